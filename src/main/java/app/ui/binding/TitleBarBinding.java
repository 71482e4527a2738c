/*
 * Binds a title bar whose root is a ConstraintLayout and which has back, share and title children.
 * It has no inflate methods: AboutUsBinding and AccountsBinding pass it their already-inflated
 * action_bar view. Its errors therefore surface through their bind calls.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melviza.router.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TitleBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final AppCompatImageView share;

  @NonNull
  public final TextView title;

  /**
   * Refers to the same object as the root; bind fills it by casting rootView rather than by a
   * lookup.
   */
  @NonNull
  public final ConstraintLayout titleBar;

  private TitleBarBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView back,
      @NonNull AppCompatImageView share, @NonNull TextView title,
      @NonNull ConstraintLayout titleBar) {
    this.rootView = rootView;
    this.back = back;
    this.share = share;
    this.title = title;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleBarBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Only three IDs are checked; the root itself needs no lookup.
    missingId: {
      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.share;
      AppCompatImageView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView needs no null check, but it must be a ConstraintLayout or this cast throws a
      // ClassCastException.
      ConstraintLayout titleBar = (ConstraintLayout) rootView;

      return new TitleBarBinding((ConstraintLayout) rootView, back, share, title, titleBar);
    }
    // The first of back, share or title that is absent is named; for example, with share missing,
    // the message ends in the resource name of share.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
