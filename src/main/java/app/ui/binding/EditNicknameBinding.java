/*
 * Binds the activity_edit_nickname layout to typed final fields. inflate builds the view tree and
 * passes its root to bind. bind finds each required child by ID, wraps the action bar view in a
 * TitleBarBinding, and builds the binding through the private constructor. A missing child ends in
 * a NullPointerException that names its resource ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melviza.router.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EditNicknameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TitleBarBinding actionBar;

  @NonNull
  public final ImageView clear;

  @NonNull
  public final Button confirm;

  @NonNull
  public final TextView hint;

  @NonNull
  public final EditText nickname;

  private EditNicknameBinding(@NonNull ConstraintLayout rootView, @NonNull TitleBarBinding actionBar,
      @NonNull ImageView clear, @NonNull Button confirm, @NonNull TextView hint,
      @NonNull EditText nickname) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.clear = clear;
    this.confirm = confirm;
    this.hint = hint;
    this.nickname = nickname;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditNicknameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditNicknameBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false means parent only supplies layout parameters. When
    // attachToParent is true, parent must be non-null. The view is added before bind runs, so a
    // bind failure leaves it already attached.
    View root = inflater.inflate(R.layout.activity_edit_nickname, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditNicknameBinding bind(@NonNull View rootView) {
    int id;
    // A lookup that returns null breaks out of this block while id still holds the ID just
    // searched. The code after the block turns that ID into the resource name used in the message.
    missingId: {
      id = R.id.action_bar;
      View actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }
      TitleBarBinding binding_actionBar = TitleBarBinding.bind(actionBar);

      id = R.id.clear;
      ImageView clear = ViewBindings.findChildViewById(rootView, id);
      if (clear == null) {
        break missingId;
      }

      id = R.id.confirm;
      Button confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.hint;
      TextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.nickname;
      EditText nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      return new EditNicknameBinding((ConstraintLayout) rootView, binding_actionBar, clear, confirm,
          hint, nickname);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
