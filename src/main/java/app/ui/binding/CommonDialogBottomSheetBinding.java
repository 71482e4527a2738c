/*
 * Maps the bottom-sheet layout holding four action buttons, a cancel button and their dividers
 * onto typed fields. inflate builds the layout, optionally attaches it to a parent, and hands its
 * root to bind. bind can also be called on a root inflated elsewhere. bind either returns a
 * binding with every field set or throws, naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import com.melviza.router.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CommonDialogBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton button1;

  @NonNull
  public final AppCompatButton button2;

  @NonNull
  public final AppCompatButton button3;

  @NonNull
  public final AppCompatButton button4;

  @NonNull
  public final AppCompatButton cancelButton;

  @NonNull
  public final View cancelDivider;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  /**
   * Private, so instances come only from bind after each view was found. cancelDivider is the last
   * parameter but is declared before the other dividers. All four are View, so swapped arguments
   * would still compile and bind the wrong view.
   */
  private CommonDialogBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton button1, @NonNull AppCompatButton button2,
      @NonNull AppCompatButton button3, @NonNull AppCompatButton button4,
      @NonNull AppCompatButton cancelButton, @NonNull View divider1, @NonNull View divider2,
      @NonNull View divider3, @NonNull View cancelDivider) {
    this.rootView = rootView;
    this.button1 = button1;
    this.button2 = button2;
    this.button3 = button3;
    this.button4 = button4;
    this.cancelButton = cancelButton;
    this.cancelDivider = cancelDivider;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonDialogBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonDialogBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the returned view is the layout's own root, not the
    // parent; a parent only supplies layout params. Attaching is done by hand below, so a true
    // flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.common_dialog_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonDialogBottomSheetBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // id holds the last id tried, so after a break it names the absent view. Example: if button_3
    // is missing, button_1 and button_2 pass, id becomes button_3, the block exits and that name
    // is reported.
    missingId: {
      id = R.id.button_1;
      AppCompatButton button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.button_2;
      AppCompatButton button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.button_3;
      AppCompatButton button3 = ViewBindings.findChildViewById(rootView, id);
      if (button3 == null) {
        break missingId;
      }

      id = R.id.button_4;
      AppCompatButton button4 = ViewBindings.findChildViewById(rootView, id);
      if (button4 == null) {
        break missingId;
      }

      id = R.id.cancel;
      AppCompatButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.divider_cancel;
      View cancelDivider = ViewBindings.findChildViewById(rootView, id);
      if (cancelDivider == null) {
        break missingId;
      }

      // Throws ClassCastException if the view passed to bind is not a LinearLayout.
      return new CommonDialogBottomSheetBinding((LinearLayout) rootView, button1, button2, button3,
          button4, cancelButton, divider1, divider2, divider3, cancelDivider);
    }
    // getResourceName turns the numeric id into its readable package:type/entry form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
