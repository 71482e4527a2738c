/*
 * Binds the three TextViews of the item_notice_list layout, summary, time and title, under a
 * RelativeLayout root. inflate builds R.layout.item_notice_list without attaching it, adds it to
 * parent only when asked, and then calls bind, which checks the views in the order summary, time,
 * title and throws for the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melviza.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * ItemNoticeListBinding
 *
 * 该类是视图绑定的实现
 */
public final class ItemNoticeListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView summary;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  private ItemNoticeListBinding(@NonNull RelativeLayout rootView, @NonNull TextView summary,
      @NonNull TextView time, @NonNull TextView title) {
    this.rootView = rootView;
    this.summary = summary;
    this.time = time;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNoticeListBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_notice_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNoticeListBinding bind(@NonNull View rootView) {
    int id;
    // On each break, id still holds the id just looked up, which is how the error below names the
    // missing view; if only title is absent, the message carries the resource name of title.
    missingId: {
      id = R.id.summary;
      TextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new ItemNoticeListBinding((RelativeLayout) rootView, summary, time, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
