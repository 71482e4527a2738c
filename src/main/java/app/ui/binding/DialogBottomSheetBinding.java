/*
 * Maps the bottom-sheet dialog layout onto typed fields: title, desc and content texts, two action
 * texts, a cancel text and two spacer views. inflate creates the layout and passes its root to
 * bind. bind checks each child in turn, returning a complete binding or throwing for the first id
 * it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melviza.router.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView button1;

  @NonNull
  public final TextView button2;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView desc;

  /**
   * Typed only as View, so any view class with this id satisfies the lookup; only its presence is
   * required.
   */
  @NonNull
  public final View spaceBottom;

  @NonNull
  public final View spaceTop;

  @NonNull
  public final TextView title;

  /**
   * Five parameters share TextView and two share View, so the order in bind's constructor call
   * must match this list exactly. A swap compiles and silently binds the wrong view.
   */
  private DialogBottomSheetBinding(@NonNull LinearLayout rootView, @NonNull TextView button1,
      @NonNull TextView button2, @NonNull TextView cancelButton, @NonNull TextView content,
      @NonNull TextView desc, @NonNull View spaceBottom, @NonNull View spaceTop,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.button1 = button1;
    this.button2 = button2;
    this.cancelButton = cancelButton;
    this.content = content;
    this.desc = desc;
    this.spaceBottom = spaceBottom;
    this.spaceTop = spaceTop;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflated root, not the parent, comes back and is what bind
    // inspects. attachToParent is honoured by the addView below.
    View root = inflater.inflate(R.layout.dialog_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomSheetBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // Lookups follow the order button_1, button_2, button_cancel, content, desc, space_bottom,
    // space_top, title. If several are missing, the one earliest in that list is reported.
    missingId: {
      id = R.id.button_1;
      TextView button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.button_2;
      TextView button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.button_cancel;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.space_bottom;
      View spaceBottom = ViewBindings.findChildViewById(rootView, id);
      if (spaceBottom == null) {
        break missingId;
      }

      id = R.id.space_top;
      View spaceTop = ViewBindings.findChildViewById(rootView, id);
      if (spaceTop == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Cast fails with ClassCastException if the root is not a LinearLayout.
      return new DialogBottomSheetBinding((LinearLayout) rootView, button1, button2, cancelButton,
          content, desc, spaceBottom, spaceTop, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
