/*
 * Binds the seventeen required views of the layout_dialog_subs_discount layout, whose root is a
 * FrameLayout, to final fields. They include a LottieAnimationView and a DiscountBadgeView beside
 * standard widgets. The inflate overloads load the layout and pass its root to bind, which looks
 * the IDs up one by one in a fixed order. Only when all of them are found does bind call the
 * private constructor. The first absent ID stops the lookups and becomes a NullPointerException
 * carrying its resource name, so callers never receive a binding with a null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.melviza.router.widget.DiscountBadgeView;

import com.melviza.router.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SubsDiscountBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout buttonSection;

  @NonNull
  public final ConstraintLayout clPriceDetail;

  @NonNull
  public final ImageView clockIcon;

  /**
   * Typed as LottieAnimationView, so the view under confettiAnimation must be that class or its
   * lookup in bind fails with a ClassCastException.
   */
  @NonNull
  public final LottieAnimationView confettiAnimation;

  @NonNull
  public final TextView countdownLabel;

  @NonNull
  public final LinearLayout countdownSection;

  @NonNull
  public final TextView countdownTime;

  /**
   * ctaButton is a Button while laterButton below is typed as a LinearLayout; a layout change that
   * swaps either view's type breaks the assignment in bind.
   */
  @NonNull
  public final Button ctaButton;

  /**
   * bind only locates this DiscountBadgeView and does not configure it.
   */
  @NonNull
  public final DiscountBadgeView discountBadge;

  @NonNull
  public final LinearLayout laterButton;

  /**
   * A CardView from androidx; like every other field here it must be present for bind to succeed.
   */
  @NonNull
  public final CardView offerDetailsCard;

  @NonNull
  public final TextView offerPrice;

  @NonNull
  public final TextView originalPrice;

  @NonNull
  public final TextView priceUnit;

  @NonNull
  public final TextView renewalInfo;

  @NonNull
  public final TextView savingsText;

  /**
   * topSection is checked last, so it is named in the error only when every other view was found.
   */
  @NonNull
  public final FrameLayout topSection;

  private SubsDiscountBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout buttonSection,
      @NonNull ConstraintLayout clPriceDetail, @NonNull ImageView clockIcon,
      @NonNull LottieAnimationView confettiAnimation, @NonNull TextView countdownLabel,
      @NonNull LinearLayout countdownSection, @NonNull TextView countdownTime,
      @NonNull Button ctaButton, @NonNull DiscountBadgeView discountBadge,
      @NonNull LinearLayout laterButton, @NonNull CardView offerDetailsCard,
      @NonNull TextView offerPrice, @NonNull TextView originalPrice, @NonNull TextView priceUnit,
      @NonNull TextView renewalInfo, @NonNull TextView savingsText,
      @NonNull FrameLayout topSection) {
    this.rootView = rootView;
    this.buttonSection = buttonSection;
    this.clPriceDetail = clPriceDetail;
    this.clockIcon = clockIcon;
    this.confettiAnimation = confettiAnimation;
    this.countdownLabel = countdownLabel;
    this.countdownSection = countdownSection;
    this.countdownTime = countdownTime;
    this.ctaButton = ctaButton;
    this.discountBadge = discountBadge;
    this.laterButton = laterButton;
    this.offerDetailsCard = offerDetailsCard;
    this.offerPrice = offerPrice;
    this.originalPrice = originalPrice;
    this.priceUnit = priceUnit;
    this.renewalInfo = renewalInfo;
    this.savingsText = savingsText;
    this.topSection = topSection;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubsDiscountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubsDiscountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout parameters only; attaching is done below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_dialog_subs_discount, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a failure leaves the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static SubsDiscountBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in field order, buttonSection first; that order decides which ID the error
      // reports when several are missing.
      id = R.id.buttonSection;
      LinearLayout buttonSection = ViewBindings.findChildViewById(rootView, id);
      if (buttonSection == null) {
        break missingId;
      }

      id = R.id.clPriceDetail;
      ConstraintLayout clPriceDetail = ViewBindings.findChildViewById(rootView, id);
      if (clPriceDetail == null) {
        break missingId;
      }

      id = R.id.clockIcon;
      ImageView clockIcon = ViewBindings.findChildViewById(rootView, id);
      if (clockIcon == null) {
        break missingId;
      }

      id = R.id.confettiAnimation;
      LottieAnimationView confettiAnimation = ViewBindings.findChildViewById(rootView, id);
      if (confettiAnimation == null) {
        break missingId;
      }

      id = R.id.countdownLabel;
      TextView countdownLabel = ViewBindings.findChildViewById(rootView, id);
      if (countdownLabel == null) {
        break missingId;
      }

      id = R.id.countdownSection;
      LinearLayout countdownSection = ViewBindings.findChildViewById(rootView, id);
      if (countdownSection == null) {
        break missingId;
      }

      id = R.id.countdownTime;
      TextView countdownTime = ViewBindings.findChildViewById(rootView, id);
      if (countdownTime == null) {
        break missingId;
      }

      id = R.id.ctaButton;
      Button ctaButton = ViewBindings.findChildViewById(rootView, id);
      if (ctaButton == null) {
        break missingId;
      }

      id = R.id.discountBadge;
      // The result is assigned to a DiscountBadgeView, so the view with this ID must be that class
      // or a subclass.
      DiscountBadgeView discountBadge = ViewBindings.findChildViewById(rootView, id);
      if (discountBadge == null) {
        break missingId;
      }

      id = R.id.laterButton;
      LinearLayout laterButton = ViewBindings.findChildViewById(rootView, id);
      if (laterButton == null) {
        break missingId;
      }

      id = R.id.offerDetailsCard;
      CardView offerDetailsCard = ViewBindings.findChildViewById(rootView, id);
      if (offerDetailsCard == null) {
        break missingId;
      }

      id = R.id.offerPrice;
      TextView offerPrice = ViewBindings.findChildViewById(rootView, id);
      if (offerPrice == null) {
        break missingId;
      }

      id = R.id.originalPrice;
      TextView originalPrice = ViewBindings.findChildViewById(rootView, id);
      if (originalPrice == null) {
        break missingId;
      }

      id = R.id.priceUnit;
      TextView priceUnit = ViewBindings.findChildViewById(rootView, id);
      if (priceUnit == null) {
        break missingId;
      }

      id = R.id.renewalInfo;
      TextView renewalInfo = ViewBindings.findChildViewById(rootView, id);
      if (renewalInfo == null) {
        break missingId;
      }

      id = R.id.savingsText;
      TextView savingsText = ViewBindings.findChildViewById(rootView, id);
      if (savingsText == null) {
        break missingId;
      }

      id = R.id.topSection;
      FrameLayout topSection = ViewBindings.findChildViewById(rootView, id);
      if (topSection == null) {
        break missingId;
      }

      // All seventeen lookups succeeded here; the root must be a FrameLayout for the cast.
      return new SubsDiscountBinding((FrameLayout) rootView, buttonSection, clPriceDetail, clockIcon,
          confettiAnimation, countdownLabel, countdownSection, countdownTime, ctaButton,
          discountBadge, laterButton, offerDetailsCard, offerPrice, originalPrice, priceUnit,
          renewalInfo, savingsText, topSection);
    }
    // id names the failing lookup; for example, with offerPrice and savingsText both absent, the
    // message names offerPrice, which is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
