/*
 * Binds the activity_edit_profile layout, rooted in a LinearLayout, to fourteen typed final
 * fields. Both inflate overloads end in bind. bind looks up the fourteen children by ID in a fixed
 * order, wraps the action bar in a TitleBarBinding and passes everything to the private
 * constructor. The first ID whose lookup returns null is the one named in the
 * NullPointerException, and the IDs after it are not checked.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;

import com.melviza.router.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EditProfileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accounts;

  @NonNull
  public final ConstraintLayout accountsContainer;

  @NonNull
  public final TitleBarBinding actionBar;

  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final ConstraintLayout avatarContainer;

  @NonNull
  public final ImageView icEnterAccounts;

  @NonNull
  public final ImageView icEnterAvatar;

  @NonNull
  public final ImageView icEnterNickname;

  /**
   * Named id after the layout ID it comes from. Inside bind the same name is taken by the int
   * holding the current lookup ID.
   */
  @NonNull
  public final TextView id;

  @NonNull
  public final TextView idVar;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final ConstraintLayout nicknameContainer;

  @NonNull
  public final TextView nicknameVar;

  @NonNull
  public final TextView textView;

  private EditProfileBinding(@NonNull LinearLayout rootView, @NonNull TextView accounts,
      @NonNull ConstraintLayout accountsContainer, @NonNull TitleBarBinding actionBar,
      @NonNull ShapeableImageView avatar, @NonNull ConstraintLayout avatarContainer,
      @NonNull ImageView icEnterAccounts, @NonNull ImageView icEnterAvatar,
      @NonNull ImageView icEnterNickname, @NonNull TextView id, @NonNull TextView idVar,
      @NonNull TextView nickname, @NonNull ConstraintLayout nicknameContainer,
      @NonNull TextView nicknameVar, @NonNull TextView textView) {
    this.rootView = rootView;
    this.accounts = accounts;
    this.accountsContainer = accountsContainer;
    this.actionBar = actionBar;
    this.avatar = avatar;
    this.avatarContainer = avatarContainer;
    this.icEnterAccounts = icEnterAccounts;
    this.icEnterAvatar = icEnterAvatar;
    this.icEnterNickname = icEnterNickname;
    this.id = id;
    this.idVar = idVar;
    this.nickname = nickname;
    this.nicknameContainer = nicknameContainer;
    this.nicknameVar = nicknameVar;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditProfileBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps inflate from adding the view itself. The explicit addView below
    // runs only on request and needs a non-null parent. It happens before bind, so a missing child
    // throws after the view is already in parent.
    View root = inflater.inflate(R.layout.activity_edit_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditProfileBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first overwrites id and then either continues or breaks here. After a break, id
    // therefore holds exactly the ID whose view was not found.
    missingId: {
      id = R.id.accounts;
      TextView accounts = ViewBindings.findChildViewById(rootView, id);
      if (accounts == null) {
        break missingId;
      }

      id = R.id.accounts_container;
      ConstraintLayout accountsContainer = ViewBindings.findChildViewById(rootView, id);
      if (accountsContainer == null) {
        break missingId;
      }

      id = R.id.action_bar;
      View actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }
      // The action bar view goes to TitleBarBinding.bind as soon as it is found. Any failure
      // inside that call happens before the eleven lookups that follow it.
      TitleBarBinding binding_actionBar = TitleBarBinding.bind(actionBar);

      id = R.id.avatar;
      // A view found under this ID but of another class throws ClassCastException here rather
      // than the missing-view error.
      ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.avatar_container;
      ConstraintLayout avatarContainer = ViewBindings.findChildViewById(rootView, id);
      if (avatarContainer == null) {
        break missingId;
      }

      id = R.id.ic_enter_accounts;
      ImageView icEnterAccounts = ViewBindings.findChildViewById(rootView, id);
      if (icEnterAccounts == null) {
        break missingId;
      }

      id = R.id.ic_enter_avatar;
      ImageView icEnterAvatar = ViewBindings.findChildViewById(rootView, id);
      if (icEnterAvatar == null) {
        break missingId;
      }

      id = R.id.ic_enter_nickname;
      ImageView icEnterNickname = ViewBindings.findChildViewById(rootView, id);
      if (icEnterNickname == null) {
        break missingId;
      }

      // The local int id is still needed for the error message, so the TextView for R.id.id is held
      // as id_ and stored in the field id.
      id = R.id.id;
      TextView id_ = ViewBindings.findChildViewById(rootView, id);
      if (id_ == null) {
        break missingId;
      }

      id = R.id.id_var;
      TextView idVar = ViewBindings.findChildViewById(rootView, id);
      if (idVar == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.nickname_container;
      ConstraintLayout nicknameContainer = ViewBindings.findChildViewById(rootView, id);
      if (nicknameContainer == null) {
        break missingId;
      }

      id = R.id.nickname_var;
      TextView nicknameVar = ViewBindings.findChildViewById(rootView, id);
      if (nicknameVar == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new EditProfileBinding((LinearLayout) rootView, accounts, accountsContainer,
          binding_actionBar, avatar, avatarContainer, icEnterAccounts, icEnterAvatar,
          icEnterNickname, id_, idVar, nickname, nicknameContainer, nicknameVar, textView);
    }
    // getResourceName turns the numeric ID into its package:type/name form. For example, a missing
    // avatar view yields a message ending in id/avatar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
