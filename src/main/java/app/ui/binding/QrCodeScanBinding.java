/*
 * Maps the QR-code scan screen layout onto typed fields: a camera PreviewView, a QrCodeMaskView, a
 * Lottie loading animation, back, flashlight and help image views, and three text views. inflate
 * builds the layout and passes its root to bind. bind checks the nine required children in order
 * and either returns a complete binding or throws for the first absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.melviza.router.widget.QrCodeMaskView;

import com.melviza.router.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class QrCodeScanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView bindDesc;

  @NonNull
  public final TextView bindTitle;

  @NonNull
  public final PreviewView cameraPreview;

  @NonNull
  public final QrCodeMaskView cameraMask;

  @NonNull
  public final ImageView flashlightButton;

  @NonNull
  public final ImageView helpButton;

  @NonNull
  public final LottieAnimationView loadingView;

  @NonNull
  public final TextView wifiBindText;

  /**
   * Private and only reached from bind. Three ImageView and three TextView parameters sit side by
   * side, so the argument order in bind must match this list; a swap compiles but would, for
   * example, wire the help view into flashlightButton.
   */
  private QrCodeScanBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backButton,
      @NonNull ImageView flashlightButton, @NonNull ImageView helpButton,
      @NonNull LottieAnimationView loadingView, @NonNull PreviewView cameraPreview,
      @NonNull QrCodeMaskView cameraMask, @NonNull TextView bindDesc, @NonNull TextView bindTitle,
      @NonNull TextView wifiBindText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.flashlightButton = flashlightButton;
    this.helpButton = helpButton;
    this.loadingView = loadingView;
    this.cameraPreview = cameraPreview;
    this.cameraMask = cameraMask;
    this.bindDesc = bindDesc;
    this.bindTitle = bindTitle;
    this.wifiBindText = wifiBindText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QrCodeScanBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent with no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QrCodeScanBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the returned view is the inflated root and the parent only
    // lends layout params. Attaching happens in the next step, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_qrcode_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QrCodeScanBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // id is updated before each lookup, so on a break it still names the view just searched.
    // Example: a layout with no lav_loading passes back, iv_flashlight and iv_help, then breaks
    // with id set to lav_loading.
    missingId: {
      id = R.id.back;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.iv_flashlight;
      ImageView flashlightButton = ViewBindings.findChildViewById(rootView, id);
      if (flashlightButton == null) {
        break missingId;
      }

      id = R.id.iv_help;
      ImageView helpButton = ViewBindings.findChildViewById(rootView, id);
      if (helpButton == null) {
        break missingId;
      }

      id = R.id.lav_loading;
      LottieAnimationView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.pv_camera_image;
      PreviewView cameraPreview = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreview == null) {
        break missingId;
      }

      id = R.id.pv_camera_mask;
      // The lookup's generic result is cast to QrCodeMaskView on assignment, so a view of another
      // class under this id throws ClassCastException rather than reporting a missing id.
      QrCodeMaskView cameraMask = ViewBindings.findChildViewById(rootView, id);
      if (cameraMask == null) {
        break missingId;
      }

      id = R.id.tv_bind_desc;
      TextView bindDesc = ViewBindings.findChildViewById(rootView, id);
      if (bindDesc == null) {
        break missingId;
      }

      id = R.id.tv_bind_title;
      TextView bindTitle = ViewBindings.findChildViewById(rootView, id);
      if (bindTitle == null) {
        break missingId;
      }

      id = R.id.tv_wifi_bind;
      TextView wifiBindText = ViewBindings.findChildViewById(rootView, id);
      if (wifiBindText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new QrCodeScanBinding((ConstraintLayout) rootView, backButton, flashlightButton,
          helpButton, loadingView, cameraPreview, cameraMask, bindDesc, bindTitle, wifiBindText);
    }
    // Builds the message from the readable resource name of the failing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
