/*
 * Binds the fragment_profile layout to thirty typed view fields under a ConstraintLayout root.
 * inflate builds R.layout.fragment_profile, optionally adds it to parent, and delegates to bind.
 * bind looks up each required view by id in a fixed order, breaks out of the labeled block at the
 * first absent one and throws, and calls the private constructor only when all are present. The
 * fields are final and public, so callers read the views directly and the set of views cannot
 * change after binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melviza.router.R;

import com.google.android.material.imageview.ShapeableImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * ProfileFragmentBinding
 *
 * 该类是视图绑定的实现
 */
public final class ProfileFragmentBinding implements ViewBinding {
  /**
   * rootView is private and returned by getRoot; it is the same object bind received, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * avatar is typed as ShapeableImageView, a Material Components subclass of ImageView, so the
   * view with id avatar must be of that class; a plain ImageView there would throw
   * ClassCastException in bind.
   */
  @NonNull
  public final ShapeableImageView avatar;

  /**
   * bgAndProfile comes from id bg_and_profile; each field name is its id in camel case with the
   * underscores dropped.
   */
  @NonNull
  public final ConstraintLayout bgAndProfile;

  @NonNull
  public final ConstraintLayout clLoginRect;

  @NonNull
  public final ConstraintLayout clRedeem;

  @NonNull
  public final ConstraintLayout clUserInfo;

  @NonNull
  public final ConstraintLayout clUserRect;

  /**
   * debug is bound from id debug and, like every other field, is required: bind throws rather than
   * leaving it null, so the layout must contain it.
   */
  @NonNull
  public final ConstraintLayout debug;

  @NonNull
  public final TextView editProfile;

  @NonNull
  public final ConstraintLayout helpCenter;

  /**
   * The ic_ fields, from ic_enter_debug to ic_settings_badge, are all plain ImageViews.
   */
  @NonNull
  public final ImageView icEnterDebug;

  @NonNull
  public final ImageView icEnterHelpCenter;

  @NonNull
  public final ImageView icEnterMembership;

  @NonNull
  public final ImageView icEnterMsg;

  @NonNull
  public final ImageView icEnterSettings;

  @NonNull
  public final ImageView icHelpCenterBadge;

  @NonNull
  public final ImageView icMsgBadge;

  @NonNull
  public final ImageView icSettingsBadge;

  @NonNull
  public final ConstraintLayout membership;

  @NonNull
  public final ConstraintLayout message;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final ConstraintLayout settings;

  /**
   * The tv_ and tx_ ids both bind TextViews; the prefix makes no difference to how they are looked
   * up.
   */
  @NonNull
  public final TextView tvMembershipTips;

  @NonNull
  public final TextView tvRedemption;

  @NonNull
  public final TextView txDebug;

  @NonNull
  public final TextView txHelpCenter;

  @NonNull
  public final TextView txLogin;

  @NonNull
  public final TextView txLoginDesc;

  @NonNull
  public final TextView txMembership;

  @NonNull
  public final TextView txMsg;

  @NonNull
  public final TextView txSettings;

  private ProfileFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull ShapeableImageView avatar,
      @NonNull ConstraintLayout bgAndProfile, @NonNull ConstraintLayout clLoginRect,
      @NonNull ConstraintLayout clRedeem, @NonNull ConstraintLayout clUserInfo,
      @NonNull ConstraintLayout clUserRect, @NonNull ConstraintLayout debug,
      @NonNull TextView editProfile, @NonNull ConstraintLayout helpCenter,
      @NonNull ImageView icEnterDebug, @NonNull ImageView icEnterHelpCenter,
      @NonNull ImageView icEnterMembership, @NonNull ImageView icEnterMsg,
      @NonNull ImageView icEnterSettings, @NonNull ImageView icHelpCenterBadge,
      @NonNull ImageView icMsgBadge, @NonNull ImageView icSettingsBadge,
      @NonNull ConstraintLayout membership, @NonNull ConstraintLayout message,
      @NonNull TextView nickname, @NonNull ConstraintLayout settings,
      @NonNull TextView tvMembershipTips, @NonNull TextView tvRedemption, @NonNull TextView txDebug,
      @NonNull TextView txHelpCenter, @NonNull TextView txLogin, @NonNull TextView txLoginDesc,
      @NonNull TextView txMembership, @NonNull TextView txMsg, @NonNull TextView txSettings) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.bgAndProfile = bgAndProfile;
    this.clLoginRect = clLoginRect;
    this.clRedeem = clRedeem;
    this.clUserInfo = clUserInfo;
    this.clUserRect = clUserRect;
    this.debug = debug;
    this.editProfile = editProfile;
    this.helpCenter = helpCenter;
    this.icEnterDebug = icEnterDebug;
    this.icEnterHelpCenter = icEnterHelpCenter;
    this.icEnterMembership = icEnterMembership;
    this.icEnterMsg = icEnterMsg;
    this.icEnterSettings = icEnterSettings;
    this.icHelpCenterBadge = icHelpCenterBadge;
    this.icMsgBadge = icMsgBadge;
    this.icSettingsBadge = icSettingsBadge;
    this.membership = membership;
    this.message = message;
    this.nickname = nickname;
    this.settings = settings;
    this.tvMembershipTips = tvMembershipTips;
    this.tvRedemption = tvRedemption;
    this.txDebug = txDebug;
    this.txHelpCenter = txHelpCenter;
    this.txLogin = txLogin;
    this.txLoginDesc = txLoginDesc;
    this.txMembership = txMembership;
    this.txMsg = txMsg;
    this.txSettings = txSettings;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Parent may be null only when attachToParent is false; otherwise the addView call below throws
   * NullPointerException.
   */
  @NonNull
  public static ProfileFragmentBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileFragmentBinding bind(@NonNull View rootView) {
    // id is set before each lookup so that, on a break, it names the view that was not found.
    int id;
    missingId: {
      id = R.id.avatar;
      // findChildViewById returns null when no view with the id is found; a view that has the id
      // but a different class fails at this assignment with ClassCastException instead.
      ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.bg_and_profile;
      ConstraintLayout bgAndProfile = ViewBindings.findChildViewById(rootView, id);
      if (bgAndProfile == null) {
        break missingId;
      }

      id = R.id.cl_login_rect;
      ConstraintLayout clLoginRect = ViewBindings.findChildViewById(rootView, id);
      if (clLoginRect == null) {
        break missingId;
      }

      id = R.id.cl_redeem;
      ConstraintLayout clRedeem = ViewBindings.findChildViewById(rootView, id);
      if (clRedeem == null) {
        break missingId;
      }

      id = R.id.cl_user_info;
      ConstraintLayout clUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (clUserInfo == null) {
        break missingId;
      }

      id = R.id.cl_user_rect;
      ConstraintLayout clUserRect = ViewBindings.findChildViewById(rootView, id);
      if (clUserRect == null) {
        break missingId;
      }

      // Checks run in field order; if both debug and nickname were absent, the break at debug
      // comes first and only debug is reported.
      id = R.id.debug;
      ConstraintLayout debug = ViewBindings.findChildViewById(rootView, id);
      if (debug == null) {
        break missingId;
      }

      id = R.id.edit_profile;
      TextView editProfile = ViewBindings.findChildViewById(rootView, id);
      if (editProfile == null) {
        break missingId;
      }

      id = R.id.help_center;
      ConstraintLayout helpCenter = ViewBindings.findChildViewById(rootView, id);
      if (helpCenter == null) {
        break missingId;
      }

      id = R.id.ic_enter_debug;
      ImageView icEnterDebug = ViewBindings.findChildViewById(rootView, id);
      if (icEnterDebug == null) {
        break missingId;
      }

      id = R.id.ic_enter_help_center;
      ImageView icEnterHelpCenter = ViewBindings.findChildViewById(rootView, id);
      if (icEnterHelpCenter == null) {
        break missingId;
      }

      id = R.id.ic_enter_membership;
      ImageView icEnterMembership = ViewBindings.findChildViewById(rootView, id);
      if (icEnterMembership == null) {
        break missingId;
      }

      id = R.id.ic_enter_msg;
      ImageView icEnterMsg = ViewBindings.findChildViewById(rootView, id);
      if (icEnterMsg == null) {
        break missingId;
      }

      id = R.id.ic_enter_settings;
      ImageView icEnterSettings = ViewBindings.findChildViewById(rootView, id);
      if (icEnterSettings == null) {
        break missingId;
      }

      id = R.id.ic_help_center_badge;
      ImageView icHelpCenterBadge = ViewBindings.findChildViewById(rootView, id);
      if (icHelpCenterBadge == null) {
        break missingId;
      }

      id = R.id.ic_msg_badge;
      ImageView icMsgBadge = ViewBindings.findChildViewById(rootView, id);
      if (icMsgBadge == null) {
        break missingId;
      }

      id = R.id.ic_settings_badge;
      ImageView icSettingsBadge = ViewBindings.findChildViewById(rootView, id);
      if (icSettingsBadge == null) {
        break missingId;
      }

      id = R.id.membership;
      ConstraintLayout membership = ViewBindings.findChildViewById(rootView, id);
      if (membership == null) {
        break missingId;
      }

      id = R.id.message;
      ConstraintLayout message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.settings;
      ConstraintLayout settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      id = R.id.tv_membership_tips;
      TextView tvMembershipTips = ViewBindings.findChildViewById(rootView, id);
      if (tvMembershipTips == null) {
        break missingId;
      }

      id = R.id.tv_redemption;
      TextView tvRedemption = ViewBindings.findChildViewById(rootView, id);
      if (tvRedemption == null) {
        break missingId;
      }

      id = R.id.tx_debug;
      TextView txDebug = ViewBindings.findChildViewById(rootView, id);
      if (txDebug == null) {
        break missingId;
      }

      id = R.id.tx_help_center;
      TextView txHelpCenter = ViewBindings.findChildViewById(rootView, id);
      if (txHelpCenter == null) {
        break missingId;
      }

      id = R.id.tx_login;
      TextView txLogin = ViewBindings.findChildViewById(rootView, id);
      if (txLogin == null) {
        break missingId;
      }

      id = R.id.tx_login_desc;
      TextView txLoginDesc = ViewBindings.findChildViewById(rootView, id);
      if (txLoginDesc == null) {
        break missingId;
      }

      id = R.id.tx_membership;
      TextView txMembership = ViewBindings.findChildViewById(rootView, id);
      if (txMembership == null) {
        break missingId;
      }

      id = R.id.tx_msg;
      TextView txMsg = ViewBindings.findChildViewById(rootView, id);
      if (txMsg == null) {
        break missingId;
      }

      id = R.id.tx_settings;
      TextView txSettings = ViewBindings.findChildViewById(rootView, id);
      if (txSettings == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which is also the lookup order; many
      // share a type, so swapping two ConstraintLayout or TextView arguments would still compile
      // but bind views to the wrong fields.
      return new ProfileFragmentBinding((ConstraintLayout) rootView, avatar, bgAndProfile,
          clLoginRect, clRedeem, clUserInfo, clUserRect, debug, editProfile, helpCenter,
          icEnterDebug, icEnterHelpCenter, icEnterMembership, icEnterMsg, icEnterSettings,
          icHelpCenterBadge, icMsgBadge, icSettingsBadge, membership, message, nickname, settings,
          tvMembershipTips, tvRedemption, txDebug, txHelpCenter, txLogin, txLoginDesc, txMembership,
          txMsg, txSettings);
    }
    // Reached only by a break; getResourceName gives the full resource name, for example that of
    // tx_settings if it is the first view missing, and the NullPointerException carries it out to
    // the caller of bind or inflate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
