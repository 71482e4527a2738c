/*
 * Binds the dialog_qrcode_guide layout: a Button, a FrameLayout and a TextureView under a
 * LinearLayout root. inflate produces the tree and calls bind. bind looks up the children in a
 * fixed order and only then builds the binding, throwing NullPointerException with the first
 * missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melviza.router.R;

public final class QrcodeGuideDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button okButton;

  @NonNull
  public final FrameLayout videoContainer;

  /**
   * Bound from R.id.tv_video and looked up separately from videoContainer, so the binding does not
   * check that it sits inside that FrameLayout.
   */
  @NonNull
  public final TextureView videoTexture;

  private QrcodeGuideDialogBinding(@NonNull LinearLayout rootView, @NonNull Button okButton,
      @NonNull FrameLayout videoContainer, @NonNull TextureView videoTexture) {
    this.rootView = rootView;
    this.okButton = okButton;
    this.videoContainer = videoContainer;
    this.videoTexture = videoTexture;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QrcodeGuideDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QrcodeGuideDialogBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with false lets the inflater give the root LayoutParams from parent without
    // attaching it. addView below then attaches it and needs parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_qrcode_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QrcodeGuideDialogBinding bind(@NonNull View rootView) {
    // Look up every required child; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.btn_ok;
      // R.id.btn_ok must be a Button or a subclass of it; any other view type here throws
      // ClassCastException at this assignment instead of the missing-ID error.
      Button okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.fl_video_container;
      FrameLayout videoContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }

      // The view under R.id.tv_video must be a TextureView, or assigning the lookup result throws
      // ClassCastException.
      id = R.id.tv_video;
      TextureView videoTexture = ViewBindings.findChildViewById(rootView, id);
      if (videoTexture == null) {
        break missingId;
      }

      return new QrcodeGuideDialogBinding((LinearLayout) rootView, okButton, videoContainer,
          videoTexture);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
