/*
 * Maps the alert dialog layout, a ConstraintLayout root with title, desc and positive and negative
 * buttons, onto typed fields. inflate builds the layout and forwards its root to bind. bind finds
 * each of the four children and either returns a binding with all of them set or throws for the
 * first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melviza.router.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogCommonAlertBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView desc;

  @NonNull
  public final AppCompatButton negativeButton;

  @NonNull
  public final AppCompatButton positiveButton;

  @NonNull
  public final TextView title;

  /**
   * Private: the only caller is bind, after all four views were found. negativeButton and
   * positiveButton share a type, so their argument order must match.
   */
  private DialogCommonAlertBinding(@NonNull ConstraintLayout rootView, @NonNull TextView desc,
      @NonNull AppCompatButton negativeButton, @NonNull AppCompatButton positiveButton,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.desc = desc;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommonAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommonAlertBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Returns the layout's own root since attachToRoot is false. If attachToParent is true, parent
    // must be non-null for addView.
    View root = inflater.inflate(R.layout.dialog_common_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommonAlertBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // Checked in order desc, negative, positive, title. For example, with negative and title both
    // absent, id is negative when the block exits, so negative is named.
    missingId: {
      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.negative;
      AppCompatButton negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.positive;
      AppCompatButton positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DialogCommonAlertBinding((ConstraintLayout) rootView, desc, negativeButton,
          positiveButton, title);
    }
    // getResourceName renders the id as package:type/entry, and the NullPointerException carries
    // that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
