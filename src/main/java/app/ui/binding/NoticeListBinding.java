/*
 * Binds the activity_notice_list layout, a LinearLayout root, to typed fields: a TitleBarBinding,
 * a TextView named empty, a RecyclerView, a HeaderRefreshView and a GUSmartRefreshLayout. A
 * container field is also set to the root itself. bind finds the five children by ID, wraps the
 * action bar, then reuses the root as container. The first missing child ends in a
 * NullPointerException naming its ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melviza.router.widget.GUSmartRefreshLayout;
import com.melviza.router.widget.HeaderRefreshView;

import com.melviza.router.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NoticeListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitleBarBinding actionBar;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView empty;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final HeaderRefreshView refreshHeader;

  @NonNull
  public final GUSmartRefreshLayout refreshLayout;

  /**
   * container comes last here, though it is declared second among the fields. bind passes the same
   * root object for both rootView and container.
   */
  private NoticeListBinding(@NonNull LinearLayout rootView, @NonNull TitleBarBinding actionBar,
      @NonNull TextView empty, @NonNull RecyclerView recyclerView,
      @NonNull HeaderRefreshView refreshHeader, @NonNull GUSmartRefreshLayout refreshLayout,
      @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.empty = empty;
    this.recyclerView = recyclerView;
    this.refreshHeader = refreshHeader;
    this.refreshLayout = refreshLayout;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoticeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoticeListBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_notice_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoticeListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.action_bar;
      View actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }
      // TitleBarBinding.bind runs on the found action bar view before any of the other four
      // lookups.
      TitleBarBinding binding_actionBar = TitleBarBinding.bind(actionBar);

      id = R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_header;
      HeaderRefreshView refreshHeader = ViewBindings.findChildViewById(rootView, id);
      if (refreshHeader == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      GUSmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The cast happens only after all five lookups succeed, so a root that is not a LinearLayout
      // passes them and then fails here with ClassCastException.
      LinearLayout container = (LinearLayout) rootView;

      return new NoticeListBinding((LinearLayout) rootView, binding_actionBar, empty, recyclerView,
          refreshHeader, refreshLayout, container);
    }
    // This line is reached only by a break. For example, a layout lacking recycler_view stops
    // there, skips refresh_header and refreshLayout, and reports recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
