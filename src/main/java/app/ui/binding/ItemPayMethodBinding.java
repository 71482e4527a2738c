/*
 * Binds the pay_arrow and pay_icon ImageViews and the pay_name TextView of the item_pay_method
 * layout, whose root is a ConstraintLayout. Callers either use inflate, which builds
 * R.layout.item_pay_method and delegates to bind, or call bind directly on a view inflated
 * elsewhere; both paths end in the same checks.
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

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * ItemPayMethodBinding
 *
 * 该类是视图绑定的实现
 */
public final class ItemPayMethodBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView payArrow;

  @NonNull
  public final ImageView payIcon;

  @NonNull
  public final TextView payName;

  private ItemPayMethodBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView payArrow,
      @NonNull ImageView payIcon, @NonNull TextView payName) {
    this.rootView = rootView;
    this.payArrow = payArrow;
    this.payIcon = payIcon;
    this.payName = payName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPayMethodBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build layout parameters for
    // parent without adding the view; the addView call below does that only when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.item_pay_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPayMethodBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run pay_arrow, pay_icon, pay_name; the first one returning null breaks out with id
    // still set to it, and no instance is built.
    missingId: {
      id = R.id.pay_arrow;
      ImageView payArrow = ViewBindings.findChildViewById(rootView, id);
      if (payArrow == null) {
        break missingId;
      }

      id = R.id.pay_icon;
      ImageView payIcon = ViewBindings.findChildViewById(rootView, id);
      if (payIcon == null) {
        break missingId;
      }

      id = R.id.pay_name;
      TextView payName = ViewBindings.findChildViewById(rootView, id);
      if (payName == null) {
        break missingId;
      }

      return new ItemPayMethodBinding((ConstraintLayout) rootView, payArrow, payIcon, payName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
