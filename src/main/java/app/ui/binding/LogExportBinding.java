/*
 * Binds the activity_log_export layout, a LinearLayout root, to four typed fields. bind keeps
 * action_bar as a plain ConstraintLayout with no nested binding. It looks up back, export_app_log
 * and title directly under the root, and the first missing one raises a NullPointerException with
 * its resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melviza.router.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LogExportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Kept as a raw ConstraintLayout. back and title are found by their own IDs under the root, not
   * through this view.
   */
  @NonNull
  public final ConstraintLayout actionBar;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView exportAppLog;

  @NonNull
  public final TextView title;

  private LogExportBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout actionBar,
      @NonNull ImageView back, @NonNull TextView exportAppLog, @NonNull TextView title) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.back = back;
    this.exportAppLog = exportAppLog;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LogExportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LogExportBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so parent only lends layout parameters. Passing
    // attachToParent as true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_log_export, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LogExportBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.action_bar;
      ConstraintLayout actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.export_app_log;
      TextView exportAppLog = ViewBindings.findChildViewById(rootView, id);
      if (exportAppLog == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast runs after all four lookups, so a root that is not a LinearLayout still passes
      // them and then fails here with ClassCastException.
      return new LogExportBinding((LinearLayout) rootView, actionBar, back, exportAppLog, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
