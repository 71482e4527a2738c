/*
 * Binds the activity_help_center layout, rooted in a RelativeLayout, to typed fields: the title
 * bar, ll_top_rect, a ProgressView, view_status_bar_holder, a VivWebView and its RelativeLayout
 * container. bind checks the six children in declaration order and wraps the action bar in a
 * TitleBarBinding. Only when all six are found does it cast the root and call the private
 * constructor; otherwise it throws a NullPointerException naming the first missing ID.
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

public final class HelpCenterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TitleBarBinding actionBar;

  @NonNull
  public final LinearLayout llTopRect;

  @NonNull
  public final ProgressView progress;

  /**
   * Held as a plain View, so bind accepts any view class under view_status_bar_holder.
   */
  @NonNull
  public final View viewStatusBarHolder;

  @NonNull
  public final VivWebView webview;

  @NonNull
  public final RelativeLayout webviewContainer;

  private HelpCenterBinding(@NonNull RelativeLayout rootView, @NonNull TitleBarBinding actionBar,
      @NonNull LinearLayout llTopRect, @NonNull ProgressView progress,
      @NonNull View viewStatusBarHolder, @NonNull VivWebView webview,
      @NonNull RelativeLayout webviewContainer) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.llTopRect = llTopRect;
    this.progress = progress;
    this.viewStatusBarHolder = viewStatusBarHolder;
    this.webview = webview;
    this.webviewContainer = webviewContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HelpCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HelpCenterBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added by hand only when attachToParent is true. With a
    // null parent, that addView call throws NullPointerException before bind is reached.
    View root = inflater.inflate(R.layout.activity_help_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HelpCenterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.action_bar;
      View actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }
      TitleBarBinding binding_actionBar = TitleBarBinding.bind(actionBar);

      id = R.id.ll_top_rect;
      LinearLayout llTopRect = ViewBindings.findChildViewById(rootView, id);
      if (llTopRect == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.view_status_bar_holder;
      View viewStatusBarHolder = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarHolder == null) {
        break missingId;
      }

      id = R.id.webview;
      VivWebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      id = R.id.webview_container;
      RelativeLayout webviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (webviewContainer == null) {
        break missingId;
      }

      return new HelpCenterBinding((RelativeLayout) rootView, binding_actionBar, llTopRect,
          progress, viewStatusBarHolder, webview, webviewContainer);
    }
    // This line is reached only through a break, so id is the first ID, in the order above, whose
    // lookup returned null. For example, a layout lacking both progress and webview reports
    // progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
