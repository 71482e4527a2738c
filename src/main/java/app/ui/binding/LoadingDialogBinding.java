/*
 * Binds the dialog_loading layout, which must hold a Lottie animation view under
 * R.id.lav_logo_loading and a TextView under R.id.tv_desc beneath a ConstraintLayout root. inflate
 * creates the view tree and delegates to bind. A missing child ends in a NullPointerException
 * naming its ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melviza.router.R;

import com.airbnb.lottie.LottieAnimationView;

public final class LoadingDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound from R.id.lav_logo_loading, the first ID that bind checks; if it is missing, tv_desc is
   * never looked up.
   */
  @NonNull
  public final LottieAnimationView logoAnimation;

  @NonNull
  public final TextView descText;

  private LoadingDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView logoAnimation, @NonNull TextView descText) {
    this.rootView = rootView;
    this.logoAnimation = logoAnimation;
    this.descText = descText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingDialogBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingDialogBinding bind(@NonNull View rootView) {
    // Look up every required child; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.lav_logo_loading;
      LottieAnimationView logoAnimation = ViewBindings.findChildViewById(rootView, id);
      if (logoAnimation == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      // Both children have been found by this point, so the root cast is the only step left that
      // can fail.
      return new LoadingDialogBinding((ConstraintLayout) rootView, logoAnimation, descText);
    }
    // Reached only through a break, with id holding lav_logo_loading or tv_desc, whichever failed
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
