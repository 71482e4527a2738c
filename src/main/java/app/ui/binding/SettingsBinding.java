/*
 * Maps the settings screen layout onto typed fields: an about_us row, enter_about_us and red_point
 * image views, a logout button, and an included title bar held as its own nested binding. inflate
 * builds the layout and hands its root to bind. bind checks each child in order and either returns
 * a full binding or throws for the first id not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melviza.router.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout aboutUs;

  /**
   * Holds the binding produced for the included title bar, not the bar's view itself.
   */
  @NonNull
  public final TitleBarBinding actionBar;

  @NonNull
  public final ImageView enterAboutUs;

  @NonNull
  public final AppCompatButton logoutButton;

  @NonNull
  public final ImageView redPoint;

  private SettingsBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout aboutUs,
      @NonNull TitleBarBinding actionBar, @NonNull ImageView enterAboutUs,
      @NonNull AppCompatButton logoutButton, @NonNull ImageView redPoint) {
    this.rootView = rootView;
    this.aboutUs = aboutUs;
    this.actionBar = actionBar;
    this.enterAboutUs = enterAboutUs;
    this.logoutButton = logoutButton;
    this.redPoint = redPoint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflated root comes back because attachToRoot is false. attachToParent is handled by
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.about_us;
      ConstraintLayout aboutUs = ViewBindings.findChildViewById(rootView, id);
      if (aboutUs == null) {
        break missingId;
      }

      id = R.id.action_bar;
      // Found as a plain View because only its presence is checked here. Its children are then
      // resolved by TitleBarBinding.bind before the remaining lookups run.
      View actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }
      TitleBarBinding actionBarBinding = TitleBarBinding.bind(actionBar);

      id = R.id.enter_about_us;
      ImageView enterAboutUs = ViewBindings.findChildViewById(rootView, id);
      if (enterAboutUs == null) {
        break missingId;
      }

      id = R.id.logout;
      AppCompatButton logoutButton = ViewBindings.findChildViewById(rootView, id);
      if (logoutButton == null) {
        break missingId;
      }

      id = R.id.red_point;
      ImageView redPoint = ViewBindings.findChildViewById(rootView, id);
      if (redPoint == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed to bind is not a ConstraintLayout.
      return new SettingsBinding((ConstraintLayout) rootView, aboutUs, actionBarBinding,
          enterAboutUs, logoutButton, redPoint);
    }
    // The message names the id of the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
