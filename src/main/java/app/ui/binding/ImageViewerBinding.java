/*
 * Binds the activity_image_viewer layout, a LinearLayout root with a ViewPager and a Toolbar, to
 * typed fields. bind looks up only the pager and the toolbar. The container field is the root
 * itself, so container and getRoot return the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.melviza.router.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImageViewerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The parameter order (root, pager, container, toolbar) differs from the field order, and the
   * arguments in bind follow this parameter order.
   */
  private ImageViewerBinding(@NonNull LinearLayout rootView, @NonNull ViewPager pager,
      @NonNull LinearLayout container, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.container = container;
    this.pager = pager;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageViewerBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_image_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageViewerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // No lookup is made for container: the root is cast and reused. A root that is not a
      // LinearLayout fails here with ClassCastException, before the toolbar lookup.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ImageViewerBinding((LinearLayout) rootView, pager, container, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
