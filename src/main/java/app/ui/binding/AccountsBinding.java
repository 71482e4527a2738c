/*
 * Binds the six required views of the activity_accounts layout, whose root is a ConstraintLayout,
 * into final fields. The inflate overloads load the layout and pass its root to bind. bind checks
 * IDs in a fixed order and wraps action_bar in a TitleBarBinding. It throws a NullPointerException
 * naming the first absent ID, so only a fully resolved set reaches the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melviza.router.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AccountsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView accounts;

  @NonNull
  public final TitleBarBinding actionBar;

  @NonNull
  public final AppCompatButton deleteAccount;

  @NonNull
  public final ConstraintLayout facebook;

  @NonNull
  public final ImageView icEnterAccounts;

  @NonNull
  public final TextView nicknameVar;

  private AccountsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView accounts,
      @NonNull TitleBarBinding actionBar, @NonNull AppCompatButton deleteAccount,
      @NonNull ConstraintLayout facebook, @NonNull ImageView icEnterAccounts,
      @NonNull TextView nicknameVar) {
    this.rootView = rootView;
    this.accounts = accounts;
    this.actionBar = actionBar;
    this.deleteAccount = deleteAccount;
    this.facebook = facebook;
    this.icEnterAccounts = icEnterAccounts;
    this.nicknameVar = nicknameVar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater size the root for parent while
    // still returning the layout root; attaching is left to the check below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_accounts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountsBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.accounts;
      TextView accounts = ViewBindings.findChildViewById(rootView, id);
      if (accounts == null) {
        break missingId;
      }

      // accounts is checked before action_bar, so a layout missing both reports accounts.
      id = R.id.action_bar;
      View actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }
      // Any view missing inside action_bar makes TitleBarBinding.bind throw with that inner ID, so
      // delete_account and later IDs are never checked.
      TitleBarBinding binding_actionBar = TitleBarBinding.bind(actionBar);

      id = R.id.delete_account;
      AppCompatButton deleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccount == null) {
        break missingId;
      }

      id = R.id.facebook;
      ConstraintLayout facebook = ViewBindings.findChildViewById(rootView, id);
      if (facebook == null) {
        break missingId;
      }

      id = R.id.ic_enter_accounts;
      ImageView icEnterAccounts = ViewBindings.findChildViewById(rootView, id);
      if (icEnterAccounts == null) {
        break missingId;
      }

      id = R.id.nickname_var;
      TextView nicknameVar = ViewBindings.findChildViewById(rootView, id);
      if (nicknameVar == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout, or it throws a
      // ClassCastException.
      return new AccountsBinding((ConstraintLayout) rootView, accounts, binding_actionBar,
          deleteAccount, facebook, icEnterAccounts, nicknameVar);
    }
    // id names the first failed lookup, because every earlier one succeeded and no later one ran.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
