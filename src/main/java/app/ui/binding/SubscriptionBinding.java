/*
 * Maps the subscription screen layout onto typed fields: a back image, a progress view, a top
 * background view, and a web view inside its container. inflate builds the layout and passes its
 * root to bind. bind checks each looked-up child in order and returns a complete binding or throws
 * for the first absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melviza.router.view.VivWebView;
import com.melviza.router.widget.ProgressView;

import com.melviza.router.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SubscriptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  /**
   * Holds the same object as rootView, so contentLayout and getRoot() refer to one view.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ProgressView progress;

  @NonNull
  public final View topBackground;

  @NonNull
  public final VivWebView webView;

  @NonNull
  public final ConstraintLayout webViewContainer;

  /**
   * contentLayout and webViewContainer are both ConstraintLayout, so swapping them in bind's call
   * would compile and put the root where the container belongs.
   */
  private SubscriptionBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backButton,
      @NonNull ProgressView progress, @NonNull ConstraintLayout contentLayout,
      @NonNull View topBackground, @NonNull VivWebView webView,
      @NonNull ConstraintLayout webViewContainer) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.progress = progress;
    this.contentLayout = contentLayout;
    this.topBackground = topBackground;
    this.webView = webView;
    this.webViewContainer = webViewContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflated root is returned since attachToRoot is false. A true attachToParent needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The root itself, cast instead of searched, so no id is set or checked at this step and a
      // missing-view failure never names it.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.top_bg;
      View topBackground = ViewBindings.findChildViewById(rootView, id);
      if (topBackground == null) {
        break missingId;
      }

      id = R.id.webview;
      VivWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.webview_container;
      ConstraintLayout webViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (webViewContainer == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new SubscriptionBinding((ConstraintLayout) rootView, backButton, progress,
          contentLayout, topBackground, webView, webViewContainer);
    }
    // Reports the readable name of the id that failed its lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
