/*
 * Holds typed references to the required views of the activity_about_us layout, whose root is a
 * LinearLayout. Either inflate overload loads the layout and hands the root to bind. bind looks up
 * fourteen child IDs in a fixed order and wraps the action_bar child in a nested TitleBarBinding.
 * Only then does it call the private constructor. Since the constructor is private and bind checks
 * every lookup, a returned binding never holds a null view: a layout lacking any listed ID fails
 * in bind with a NullPointerException naming that ID instead of yielding a partial binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melviza.router.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AboutUsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitleBarBinding actionBar;

  @NonNull
  public final TextView appVersion;

  @NonNull
  public final ConstraintLayout discord;

  @NonNull
  public final ConstraintLayout email;

  @NonNull
  public final ImageView enterDiscord;

  @NonNull
  public final ImageView enterGmail;

  @NonNull
  public final ImageView enterVersion;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ConstraintLayout logo;

  @NonNull
  public final TextView number;

  @NonNull
  public final TextView privacyPolicy;

  @NonNull
  public final ImageView redPoint;

  @NonNull
  public final TextView tvCopyright;

  @NonNull
  public final ConstraintLayout updateApp;

  private AboutUsBinding(@NonNull LinearLayout rootView, @NonNull TitleBarBinding actionBar,
      @NonNull TextView appVersion, @NonNull ConstraintLayout discord,
      @NonNull ConstraintLayout email, @NonNull ImageView enterDiscord,
      @NonNull ImageView enterGmail, @NonNull ImageView enterVersion, @NonNull ImageView ivLogo,
      @NonNull ConstraintLayout logo, @NonNull TextView number, @NonNull TextView privacyPolicy,
      @NonNull ImageView redPoint, @NonNull TextView tvCopyright,
      @NonNull ConstraintLayout updateApp) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.appVersion = appVersion;
    this.discord = discord;
    this.email = email;
    this.enterDiscord = enterDiscord;
    this.enterGmail = enterGmail;
    this.enterVersion = enterVersion;
    this.ivLogo = ivLogo;
    this.logo = logo;
    this.number = number;
    this.privacyPolicy = privacyPolicy;
    this.redPoint = redPoint;
    this.tvCopyright = tvCopyright;
    this.updateApp = updateApp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false, so the inflater still uses parent to build matching layout
    // parameters but returns the layout root itself; attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_about_us, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView is called on null
    // and throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so a missing ID still throws even though the root has
    // already been added to parent.
    return bind(root);
  }

  @NonNull
  public static AboutUsBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.action_bar;
      // The lookup yields null when the ID is absent under rootView, which is what routes control
      // to the throw at the end.
      View actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }
      // TitleBarBinding.bind runs its own checks, so a missing back, share or title inside
      // action_bar throws from there with that inner ID, before app_version or any later ID is
      // looked at; action_bar must also be a ConstraintLayout.
      TitleBarBinding binding_actionBar = TitleBarBinding.bind(actionBar);

      id = R.id.app_version;
      TextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.discord;
      ConstraintLayout discord = ViewBindings.findChildViewById(rootView, id);
      if (discord == null) {
        break missingId;
      }

      id = R.id.email;
      ConstraintLayout email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.enter_discord;
      ImageView enterDiscord = ViewBindings.findChildViewById(rootView, id);
      if (enterDiscord == null) {
        break missingId;
      }

      id = R.id.enter_gmail;
      ImageView enterGmail = ViewBindings.findChildViewById(rootView, id);
      if (enterGmail == null) {
        break missingId;
      }

      id = R.id.enter_version;
      ImageView enterVersion = ViewBindings.findChildViewById(rootView, id);
      if (enterVersion == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.logo;
      ConstraintLayout logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      id = R.id.privacy_policy;
      TextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.red_point;
      ImageView redPoint = ViewBindings.findChildViewById(rootView, id);
      if (redPoint == null) {
        break missingId;
      }

      id = R.id.tv_copyright;
      TextView tvCopyright = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyright == null) {
        break missingId;
      }

      id = R.id.update_app;
      ConstraintLayout updateApp = ViewBindings.findChildViewById(rootView, id);
      if (updateApp == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded; the cast assumes the layout root is a
      // LinearLayout.
      return new AboutUsBinding((LinearLayout) rootView, binding_actionBar, appVersion, discord,
          email, enterDiscord, enterGmail, enterVersion, ivLogo, logo, number, privacyPolicy,
          redPoint, tvCopyright, updateApp);
    }
    // Here id still holds the last ID tried, which is the first missing one; for example, with
    // app_version absent the message ends in the full resource name of app_version, in
    // package:id/app_version form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
