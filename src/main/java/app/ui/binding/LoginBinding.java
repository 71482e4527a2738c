/*
 * Binds the activity_login layout, rooted in a ConstraintLayout, to seventeen typed fields with no
 * nested bindings: every child is found directly under the root by its own ID. bind tries the IDs
 * in alphabetical order of their names, from background to ua_and_pp. It stops at the first one
 * that is missing and throws a NullPointerException naming it. When all seventeen are found, it
 * casts the root and hands everything to the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melviza.router.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LoginBinding implements ViewBinding {
  /**
   * Returned only by getRoot. bind casts the given root to ConstraintLayout after all seventeen
   * lookups succeed, so a different root type fails at that cast with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView background;

  @NonNull
  public final ConstraintLayout clProtocol;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ConstraintLayout facebook;

  @NonNull
  public final TextView gdpr;

  @NonNull
  public final AppCompatCheckBox gdprCheckbox;

  @NonNull
  public final ConstraintLayout google;

  @NonNull
  public final ImageView icFacebook;

  @NonNull
  public final ImageView icGoogle;

  @NonNull
  public final ImageView ivRuVk;

  @NonNull
  public final ConstraintLayout ruVk;

  @NonNull
  public final TextView tvDisclose;

  @NonNull
  public final ImageView tvLogo;

  @NonNull
  public final TextView tvRuVk;

  @NonNull
  public final TextView txFacebook;

  @NonNull
  public final TextView txGoogle;

  @NonNull
  public final TextView uaAndPp;

  /**
   * bind passes the seventeen views in this exact order. Several neighbours share a type, such as
   * the ImageViews and the TextViews, so two arguments swapped there would still compile but fill
   * the wrong fields.
   */
  private LoginBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView background,
      @NonNull ConstraintLayout clProtocol, @NonNull ImageView close,
      @NonNull ConstraintLayout facebook, @NonNull TextView gdpr,
      @NonNull AppCompatCheckBox gdprCheckbox, @NonNull ConstraintLayout google,
      @NonNull ImageView icFacebook, @NonNull ImageView icGoogle, @NonNull ImageView ivRuVk,
      @NonNull ConstraintLayout ruVk, @NonNull TextView tvDisclose, @NonNull ImageView tvLogo,
      @NonNull TextView tvRuVk, @NonNull TextView txFacebook, @NonNull TextView txGoogle,
      @NonNull TextView uaAndPp) {
    this.rootView = rootView;
    this.background = background;
    this.clProtocol = clProtocol;
    this.close = close;
    this.facebook = facebook;
    this.gdpr = gdpr;
    this.gdprCheckbox = gdprCheckbox;
    this.google = google;
    this.icFacebook = icFacebook;
    this.icGoogle = icGoogle;
    this.ivRuVk = ivRuVk;
    this.ruVk = ruVk;
    this.tvDisclose = tvDisclose;
    this.tvLogo = tvLogo;
    this.tvRuVk = tvRuVk;
    this.txFacebook = txFacebook;
    this.txGoogle = txGoogle;
    this.uaAndPp = uaAndPp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is not attached and its own layout parameters are not built from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The view is inflated unattached, then added to parent only when attachToParent is true. That
    // path needs a non-null parent, and it runs before bind, so a missing child throws while the
    // view is already in parent.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before every one of the seventeen lookups, so after a break it holds
    // exactly the failing ID. For example, if close and gdpr are both absent, the lookup stops at
    // close and gdpr is never searched.
    missingId: {
      id = R.id.background;
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.cl_protocol;
      ConstraintLayout clProtocol = ViewBindings.findChildViewById(rootView, id);
      if (clProtocol == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.facebook;
      ConstraintLayout facebook = ViewBindings.findChildViewById(rootView, id);
      if (facebook == null) {
        break missingId;
      }

      id = R.id.gdpr;
      TextView gdpr = ViewBindings.findChildViewById(rootView, id);
      if (gdpr == null) {
        break missingId;
      }

      id = R.id.gdpr_checkbox;
      AppCompatCheckBox gdprCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (gdprCheckbox == null) {
        break missingId;
      }

      id = R.id.google;
      ConstraintLayout google = ViewBindings.findChildViewById(rootView, id);
      if (google == null) {
        break missingId;
      }

      id = R.id.ic_facebook;
      ImageView icFacebook = ViewBindings.findChildViewById(rootView, id);
      if (icFacebook == null) {
        break missingId;
      }

      id = R.id.ic_google;
      ImageView icGoogle = ViewBindings.findChildViewById(rootView, id);
      if (icGoogle == null) {
        break missingId;
      }

      id = R.id.iv_ru_vk;
      ImageView ivRuVk = ViewBindings.findChildViewById(rootView, id);
      if (ivRuVk == null) {
        break missingId;
      }

      id = R.id.ru_vk;
      ConstraintLayout ruVk = ViewBindings.findChildViewById(rootView, id);
      if (ruVk == null) {
        break missingId;
      }

      id = R.id.tv_disclose;
      TextView tvDisclose = ViewBindings.findChildViewById(rootView, id);
      if (tvDisclose == null) {
        break missingId;
      }

      id = R.id.tv_logo;
      ImageView tvLogo = ViewBindings.findChildViewById(rootView, id);
      if (tvLogo == null) {
        break missingId;
      }

      id = R.id.tv_ru_vk;
      TextView tvRuVk = ViewBindings.findChildViewById(rootView, id);
      if (tvRuVk == null) {
        break missingId;
      }

      id = R.id.tx_facebook;
      TextView txFacebook = ViewBindings.findChildViewById(rootView, id);
      if (txFacebook == null) {
        break missingId;
      }

      id = R.id.tx_google;
      TextView txGoogle = ViewBindings.findChildViewById(rootView, id);
      if (txGoogle == null) {
        break missingId;
      }

      id = R.id.ua_and_pp;
      TextView uaAndPp = ViewBindings.findChildViewById(rootView, id);
      if (uaAndPp == null) {
        break missingId;
      }

      return new LoginBinding((ConstraintLayout) rootView, background, clProtocol, close, facebook,
          gdpr, gdprCheckbox, google, icFacebook, icGoogle, ivRuVk, ruVk, tvDisclose, tvLogo,
          tvRuVk, txFacebook, txGoogle, uaAndPp);
    }
    // The message is built from the resource name of the failing ID. For example, a missing
    // ua_and_pp yields text ending in id/ua_and_pp.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
