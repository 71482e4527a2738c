/*
 * Binds three buttons from the layout_dialog_button_container layout after it has been inflated
 * straight into a caller-supplied parent. inflate attaches the layout to parent and then binds
 * parent itself. As a result, parent becomes the binding's root rather than a view of its own.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.melviza.router.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogButtonContainerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Button button1;

  @NonNull
  public final Button button2;

  @NonNull
  public final Button button3;

  private DialogButtonContainerBinding(@NonNull View rootView, @NonNull Button button1,
      @NonNull Button button2, @NonNull Button button3) {
    this.rootView = rootView;
    this.button1 = button1;
    this.button2 = button2;
    this.button3 = button3;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogButtonContainerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation does not stop a null at run time, so a null parent is rejected here with the
    // message parent before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null parent attaches the inflated content to parent, so
    // its return value is not needed and the buttons become reachable from parent.
    inflater.inflate(R.layout.layout_dialog_button_container, parent);
    // bind receives parent, so button1 to button3 are searched for among everything beneath
    // parent.
    return bind(parent);
  }

  @NonNull
  public static DialogButtonContainerBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.button1;
      Button button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.button2;
      Button button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.button3;
      Button button3 = ViewBindings.findChildViewById(rootView, id);
      if (button3 == null) {
        break missingId;
      }

      // No cast is needed because the root is kept as a plain View.
      return new DialogButtonContainerBinding(rootView, button1, button2, button3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
