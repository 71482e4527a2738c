/*
 * Binds the dialog_pay_method_picker layout, whose root is a LinearLayout, to a close ImageView, a
 * RecyclerView and a title TextView. inflate builds the tree and passes it to bind, which returns
 * a binding only when all three children are found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melviza.router.R;

public final class PayMethodPickerDialogBinding implements ViewBinding {
  /**
   * getRoot returns this typed as LinearLayout, so callers get LinearLayout methods without a
   * cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final RecyclerView payMethodList;

  @NonNull
  public final TextView titleText;

  private PayMethodPickerDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView closeButton, @NonNull RecyclerView payMethodList,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.payMethodList = payMethodList;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PayMethodPickerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PayMethodPickerDialogBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_pay_method_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PayMethodPickerDialogBinding bind(@NonNull View rootView) {
    // Look up every required child; the first one missing is reported by its ID.
    int id;
    missingId: {
      // The close control here uses R.id.close_button and the title uses R.id.title_text. Views
      // carrying R.id.close or R.id.title in this layout would therefore not be bound.
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.pay_method_list;
      RecyclerView payMethodList = ViewBindings.findChildViewById(rootView, id);
      if (payMethodList == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The LinearLayout cast runs after all lookups; a layout with a different root type throws
      // ClassCastException here.
      return new PayMethodPickerDialogBinding((LinearLayout) rootView, closeButton, payMethodList,
          titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
