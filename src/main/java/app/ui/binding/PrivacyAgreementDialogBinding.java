/*
 * Binds the dialog_privacy_agreement layout to five typed children: a ScrollView for the content,
 * AppCompatButtons under R.id.close and R.id.positive, and TextViews under R.id.content and
 * R.id.title. inflate creates the tree and calls bind. bind checks the IDs in order and either
 * returns a full binding or throws NullPointerException naming the first missing one. The root
 * must be a ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melviza.router.R;

public final class PrivacyAgreementDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound from R.id.cl_content_rect, the first ID that bind checks.
   */
  @NonNull
  public final ScrollView contentScroll;

  @NonNull
  public final AppCompatButton closeButton;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final AppCompatButton positiveButton;

  @NonNull
  public final TextView titleText;

  private PrivacyAgreementDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ScrollView contentScroll, @NonNull AppCompatButton closeButton,
      @NonNull TextView contentText, @NonNull AppCompatButton positiveButton,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.contentScroll = contentScroll;
    this.closeButton = closeButton;
    this.contentText = contentText;
    this.positiveButton = positiveButton;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivacyAgreementDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivacyAgreementDialogBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, the root is added to parent before bind runs. A missing child
    // therefore throws after the root is already in parent.
    View root = inflater.inflate(R.layout.dialog_privacy_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivacyAgreementDialogBinding bind(@NonNull View rootView) {
    // Look up every required child; the first one missing is reported by its ID.
    int id;
    missingId: {
      // Lookup is by ID only: the view under R.id.cl_content_rect must be a ScrollView, or
      // assigning it throws ClassCastException.
      id = R.id.cl_content_rect;
      ScrollView contentScroll = ViewBindings.findChildViewById(rootView, id);
      if (contentScroll == null) {
        break missingId;
      }

      id = R.id.close;
      // In this layout R.id.close must be an AppCompatButton, unlike the TextView and ImageView
      // bound to it elsewhere.
      AppCompatButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.content;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.positive;
      // As in dialog_gorgeous, R.id.positive is an AppCompatButton here, while
      // dialog_firmware_update binds the same ID as a TextView.
      AppCompatButton positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new PrivacyAgreementDialogBinding((ConstraintLayout) rootView, contentScroll,
          closeButton, contentText, positiveButton, titleText);
    }
    // id holds whichever of the five IDs broke out of the block. For example, a layout lacking
    // only R.id.title passes four checks and reports title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
