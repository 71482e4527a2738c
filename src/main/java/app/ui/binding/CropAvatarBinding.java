/*
 * Resolves the four required children of the activity_crop_avatar layout, whose root is a
 * RelativeLayout, and keeps them in final fields. inflate loads the layout and calls bind, which
 * looks up bottom_bar, cancel, photo_view and select in that order. bind either builds the binding
 * or throws a NullPointerException naming the first one not found. Unlike the about and accounts
 * bindings, no nested binding is involved.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ps.photoviewer.PhotoView;

import com.melviza.router.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CropAvatarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bottomBar;

  @NonNull
  public final TextView cancel;

  /**
   * A PhotoView from the com.ps.photoviewer package, located like any other view by its ID.
   */
  @NonNull
  public final PhotoView photoView;

  @NonNull
  public final TextView select;

  private CropAvatarBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout bottomBar,
      @NonNull TextView cancel, @NonNull PhotoView photoView, @NonNull TextView select) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.cancel = cancel;
    this.photoView = photoView;
    this.select = select;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CropAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CropAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here; attaching happens below and needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_crop_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CropAvatarBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.bottom_bar;
      RelativeLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.photo_view;
      // The lookup's result is assigned to a PhotoView, so the view under photo_view must be of
      // that type or the assignment fails with a ClassCastException.
      PhotoView photoView = ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      id = R.id.select;
      TextView select = ViewBindings.findChildViewById(rootView, id);
      if (select == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; rootView must be a RelativeLayout for the
      // cast.
      return new CropAvatarBinding((RelativeLayout) rootView, bottomBar, cancel, photoView, select);
    }
    // The message carries the full resource name of the ID that failed, for example the one for
    // cancel when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
