/*
 * Binds the dialog_gu_system_alert layout to a DialogButtonContainer, a ScrollView message area,
 * and TextViews for ignore, message and title, all under a ConstraintLayout root. inflate inflates
 * that layout and delegates to bind. bind succeeds only when all five IDs are found and otherwise
 * throws NullPointerException naming the first absent one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melviza.router.R;

import com.melviza.router.widget.DialogButtonContainer;

public final class SystemAlertDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as DialogButtonContainer, so the view under R.id.button_container must be that widget or
   * a subclass of it.
   */
  @NonNull
  public final DialogButtonContainer buttonContainer;

  @NonNull
  public final TextView ignoreText;

  @NonNull
  public final TextView messageText;

  /**
   * messageContainer and messageText are found independently; bind does not check that the message
   * TextView lies inside this ScrollView.
   */
  @NonNull
  public final ScrollView messageContainer;

  @NonNull
  public final TextView titleText;

  private SystemAlertDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull DialogButtonContainer buttonContainer, @NonNull TextView ignoreText,
      @NonNull TextView messageText, @NonNull ScrollView messageContainer,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.buttonContainer = buttonContainer;
    this.ignoreText = ignoreText;
    this.messageText = messageText;
    this.messageContainer = messageContainer;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SystemAlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SystemAlertDialogBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_gu_system_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SystemAlertDialogBinding bind(@NonNull View rootView) {
    // Look up every required child; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.button_container;
      DialogButtonContainer buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.ignore;
      TextView ignoreText = ViewBindings.findChildViewById(rootView, id);
      if (ignoreText == null) {
        break missingId;
      }

      // R.id.message is checked before R.id.message_container, so when both are missing the
      // exception names message.
      id = R.id.message;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.message_container;
      ScrollView messageContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageContainer == null) {
        break missingId;
      }

      // R.id.title is bound as a TextView here, as it also is in the firmware update and privacy
      // agreement dialogs.
      id = R.id.title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new SystemAlertDialogBinding((ConstraintLayout) rootView, buttonContainer, ignoreText,
          messageText, messageContainer, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception carries the full resource name from the line above, so the failing child can
    // be identified by name rather than by its int value.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
