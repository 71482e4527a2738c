/*
 * Gives typed access to the five required views of the layout_discount_badge layout once it has
 * been inflated into a caller's container. inflate attaches the layout to parent and then binds
 * parent, so the container is the root. bind checks digitContainer, offBadge, offText, starLeft
 * and starRight in that order. It throws a NullPointerException naming the first one that is
 * missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.melviza.router.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DiscountBadgeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * The one LinearLayout among the bound views; the other four are ImageViews.
   */
  @NonNull
  public final LinearLayout digitContainer;

  @NonNull
  public final ImageView offBadge;

  @NonNull
  public final ImageView offText;

  @NonNull
  public final ImageView starLeft;

  @NonNull
  public final ImageView starRight;

  private DiscountBadgeBinding(@NonNull View rootView, @NonNull LinearLayout digitContainer,
      @NonNull ImageView offBadge, @NonNull ImageView offText, @NonNull ImageView starLeft,
      @NonNull ImageView starRight) {
    this.rootView = rootView;
    this.digitContainer = digitContainer;
    this.offBadge = offBadge;
    this.offText = offText;
    this.starLeft = starLeft;
    this.starRight = starRight;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DiscountBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected up front with the message parent, since the layout is attached to
    // parent and parent is also the view that bind searches.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The layout is attached in the inflate call itself, which is why bind is given parent and not
    // the inflater's return value.
    inflater.inflate(R.layout.layout_discount_badge, parent);
    return bind(parent);
  }

  @NonNull
  public static DiscountBadgeBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // The lookups follow the field order, so digitContainer is the ID reported when every view
      // is missing.
      id = R.id.digitContainer;
      LinearLayout digitContainer = ViewBindings.findChildViewById(rootView, id);
      if (digitContainer == null) {
        break missingId;
      }

      id = R.id.offBadge;
      ImageView offBadge = ViewBindings.findChildViewById(rootView, id);
      if (offBadge == null) {
        break missingId;
      }

      id = R.id.offText;
      ImageView offText = ViewBindings.findChildViewById(rootView, id);
      if (offText == null) {
        break missingId;
      }

      id = R.id.starLeft;
      ImageView starLeft = ViewBindings.findChildViewById(rootView, id);
      if (starLeft == null) {
        break missingId;
      }

      id = R.id.starRight;
      ImageView starRight = ViewBindings.findChildViewById(rootView, id);
      if (starRight == null) {
        break missingId;
      }

      // rootView is stored uncast, so any View type is accepted as the root.
      return new DiscountBadgeBinding(rootView, digitContainer, offBadge, offText, starLeft, starRight);
    }
    // At this point id is the ID whose lookup returned null; for example, with only starRight
    // absent, the four earlier checks pass and the message names starRight.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
