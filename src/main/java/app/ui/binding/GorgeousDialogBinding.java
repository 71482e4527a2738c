/*
 * Binds the dialog_gorgeous layout. inflate inflates it and optionally attaches it to a parent,
 * then bind looks up four children by ID. The binding is built only if all four are present;
 * otherwise bind throws NullPointerException naming the first missing ID. The root must be a
 * ConstraintLayout, which is cast only at construction.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melviza.router.R;

public final class GorgeousDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bannerImage;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final AppCompatButton positiveButton;

  private GorgeousDialogBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bannerImage,
      @NonNull ImageView closeButton, @NonNull TextView contentText,
      @NonNull AppCompatButton positiveButton) {
    this.rootView = rootView;
    this.bannerImage = bannerImage;
    this.closeButton = closeButton;
    this.contentText = contentText;
    this.positiveButton = positiveButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GorgeousDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GorgeousDialogBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent supplies LayoutParams for the root even when the root is not attached. Attaching is
    // done by addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_gorgeous, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GorgeousDialogBinding bind(@NonNull View rootView) {
    // Look up every required child; the first one missing is reported by its ID.
    int id;
    // The IDs are checked in the order banner_img, close, content, positive. If both close and
    // positive are missing, the message names close, because the block is left at the first
    // failure.
    missingId: {
      id = R.id.banner_img;
      ImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
      if (bannerImage == null) {
        break missingId;
      }

      // In this layout R.id.close is an ImageView, not the TextView or button it is in other
      // dialogs.
      id = R.id.close;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.content;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      // R.id.positive must be an AppCompatButton here; a plain TextView under this ID throws
      // ClassCastException on assignment.
      id = R.id.positive;
      AppCompatButton positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      // The root cast happens only after all four children are found, so a root that is not a
      // ConstraintLayout throws ClassCastException rather than the missing-ID error.
      return new GorgeousDialogBinding((ConstraintLayout) rootView, bannerImage, closeButton,
          contentText, positiveButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
