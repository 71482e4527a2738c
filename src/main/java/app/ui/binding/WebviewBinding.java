/*
 * Maps the web page screen layout onto typed fields: an included title bar held as a nested
 * binding, a progress view, a view_status_bar_holder view, a video layout, and a web view inside
 * its container. inflate builds the layout and passes its root to bind. bind checks each child in
 * order, fills the title bar binding as soon as its view is found, and returns a complete binding
 * or throws for the first absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.melviza.router.view.VivWebView;
import com.melviza.router.widget.ProgressView;

import com.melviza.router.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitleBarBinding actionBar;

  /**
   * Same object as rootView; bind assigns the cast root here rather than searching for it.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ProgressView progress;

  @NonNull
  public final RelativeLayout videoLayout;

  @NonNull
  public final View statusBarHolder;

  @NonNull
  public final VivWebView webView;

  @NonNull
  public final RelativeLayout webViewContainer;

  /**
   * videoLayout and webViewContainer are both RelativeLayout, so their argument order in bind's
   * call must match this list.
   */
  private WebviewBinding(@NonNull LinearLayout rootView, @NonNull TitleBarBinding actionBar,
      @NonNull ProgressView progress, @NonNull LinearLayout contentLayout,
      @NonNull RelativeLayout videoLayout, @NonNull View statusBarHolder,
      @NonNull VivWebView webView, @NonNull RelativeLayout webViewContainer) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.progress = progress;
    this.contentLayout = contentLayout;
    this.videoLayout = videoLayout;
    this.statusBarHolder = statusBarHolder;
    this.webView = webView;
    this.webViewContainer = webViewContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebviewBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Returns the inflated LinearLayout root because attachToRoot is false. Attaching is left to
    // addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebviewBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.action_bar;
      // Only the included view's existence is checked here. TitleBarBinding.bind then resolves its
      // contents before progress is looked up.
      View actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }
      TitleBarBinding actionBarBinding = TitleBarBinding.bind(actionBar);

      id = R.id.progress;
      ProgressView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // No lookup and no id update happen here: the root is reused, so a failure report can never
      // name this view.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.video_layout;
      RelativeLayout videoLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoLayout == null) {
        break missingId;
      }

      id = R.id.view_status_bar_holder;
      View statusBarHolder = ViewBindings.findChildViewById(rootView, id);
      if (statusBarHolder == null) {
        break missingId;
      }

      id = R.id.webview;
      VivWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.webview_container;
      RelativeLayout webViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (webViewContainer == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed in is not a LinearLayout.
      return new WebviewBinding((LinearLayout) rootView, actionBarBinding, progress, contentLayout,
          videoLayout, statusBarHolder, webView, webViewContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
