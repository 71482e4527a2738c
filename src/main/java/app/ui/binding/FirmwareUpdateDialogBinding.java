/*
 * Holds typed references to the views of the dialog_firmware_update layout, so callers reach each
 * child without their own findViewById calls. Either inflate overload inflates that layout and
 * hands the root to bind. bind looks up thirty-one children by ID in a fixed order and stops at
 * the first one that is absent, reporting its ID in a NullPointerException. The private
 * constructor runs only when every lookup succeeds, so every public field of a returned binding is
 * non-null and set once. The root itself must be a ConstraintLayout, since bind casts it twice.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melviza.router.R;

import com.melviza.router.widget.CustomCircleProgressBar;

/**
 * Instances exist only through bind, because the constructor is private. The fields are public
 * final, so callers read the views directly and cannot replace them.
 */
public final class FirmwareUpdateDialogBinding implements ViewBinding {
  /**
   * The inflated or supplied root returned by getRoot; bind also passes this same object as
   * clRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bannerImage;

  /**
   * Bound from R.id.cl_error_rect; progressRect, stepRect, updateFullRect and updateInfoRect
   * likewise come from the matching cl_..._rect IDs.
   */
  @NonNull
  public final ConstraintLayout errorRect;

  @NonNull
  public final ConstraintLayout progressRect;

  /**
   * Not a separate child: it is the root view itself, cast in bind without any lookup, so clRoot
   * and getRoot() are the same object.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ConstraintLayout stepRect;

  @NonNull
  public final ConstraintLayout updateFullRect;

  @NonNull
  public final ConstraintLayout updateInfoRect;

  /**
   * Bound from R.id.close; closeText, contentText, doneText, feedbackText, positiveText and
   * retryText each map to the ID without the Text suffix.
   */
  @NonNull
  public final TextView closeText;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView doneText;

  @NonNull
  public final LinearLayout errorButtons;

  @NonNull
  public final ImageView errorIcon;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextView feedbackText;

  @NonNull
  public final TextView positiveText;

  @NonNull
  public final RelativeLayout progressContainer;

  /**
   * progressDownload and progressInstall share the CustomCircleProgressBar type but are bound from
   * R.id.progressbar_download and R.id.progressbar_install.
   */
  @NonNull
  public final CustomCircleProgressBar progressDownload;

  @NonNull
  public final CustomCircleProgressBar progressInstall;

  @NonNull
  public final TextView retryText;

  @NonNull
  public final TextView step1Text;

  @NonNull
  public final TextView step2Text;

  @NonNull
  public final TextView step3Text;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RelativeLayout topContainer;

  @NonNull
  public final LinearLayout updateButtons;

  @NonNull
  public final ImageView uploadIcon;

  @NonNull
  public final View viewEndMask;

  @NonNull
  public final View viewSegment1;

  @NonNull
  public final View viewSegment2;

  @NonNull
  public final View viewStartMask;

  @NonNull
  public final TextView warningText;

  /**
   * Bound from R.id.warning2, the last ID that bind checks.
   */
  @NonNull
  public final TextView warning2Text;

  /**
   * Only stores references; bind is the sole caller and has already null-checked every argument.
   */
  private FirmwareUpdateDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bannerImage, @NonNull ConstraintLayout errorRect,
      @NonNull ConstraintLayout progressRect, @NonNull ConstraintLayout clRoot,
      @NonNull ConstraintLayout stepRect, @NonNull ConstraintLayout updateFullRect,
      @NonNull ConstraintLayout updateInfoRect, @NonNull TextView closeText,
      @NonNull TextView contentText, @NonNull TextView doneText,
      @NonNull LinearLayout errorButtons, @NonNull ImageView errorIcon,
      @NonNull TextView errorText, @NonNull TextView feedbackText, @NonNull TextView positiveText,
      @NonNull RelativeLayout progressContainer,
      @NonNull CustomCircleProgressBar progressDownload,
      @NonNull CustomCircleProgressBar progressInstall, @NonNull TextView retryText,
      @NonNull TextView step1Text, @NonNull TextView step2Text, @NonNull TextView step3Text,
      @NonNull TextView titleText, @NonNull RelativeLayout topContainer,
      @NonNull LinearLayout updateButtons, @NonNull ImageView uploadIcon,
      @NonNull View viewEndMask, @NonNull View viewSegment1, @NonNull View viewSegment2,
      @NonNull View viewStartMask, @NonNull TextView warningText, @NonNull TextView warning2Text) {
    this.rootView = rootView;
    this.bannerImage = bannerImage;
    this.errorRect = errorRect;
    this.progressRect = progressRect;
    this.clRoot = clRoot;
    this.stepRect = stepRect;
    this.updateFullRect = updateFullRect;
    this.updateInfoRect = updateInfoRect;
    this.closeText = closeText;
    this.contentText = contentText;
    this.doneText = doneText;
    this.errorButtons = errorButtons;
    this.errorIcon = errorIcon;
    this.errorText = errorText;
    this.feedbackText = feedbackText;
    this.positiveText = positiveText;
    this.progressContainer = progressContainer;
    this.progressDownload = progressDownload;
    this.progressInstall = progressInstall;
    this.retryText = retryText;
    this.step1Text = step1Text;
    this.step2Text = step2Text;
    this.step3Text = step3Text;
    this.titleText = titleText;
    this.topContainer = topContainer;
    this.updateButtons = updateButtons;
    this.uploadIcon = uploadIcon;
    this.viewEndMask = viewEndMask;
    this.viewSegment1 = viewSegment1;
    this.viewSegment2 = viewSegment2;
    this.viewStartMask = viewStartMask;
    this.warningText = warningText;
    this.warning2Text = warning2Text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root object on every call; nothing is inflated again.
    return rootView;
  }

  @NonNull
  public static FirmwareUpdateDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no LayoutParams from a parent and is attached to
    // nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FirmwareUpdateDialogBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent is passed with attachToParent false so the inflater can build the root's LayoutParams
    // from it, while attaching is left to the step below. When attachToParent is true, parent must
    // be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_firmware_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if a child is missing, the exception comes after the root
    // has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static FirmwareUpdateDialogBinding bind(@NonNull View rootView) {
    // Look up every required child; the first one missing is reported by its ID.
    int id;
    // id is set before each lookup, so a break out of this block leaves it holding the ID that
    // failed. The code after the block runs only on that path, because a full match returns from
    // inside the block.
    missingId: {
      // Example: if banner_img is found but cl_error_rect is not, id is R.id.cl_error_rect at the
      // break, and the message ends with that ID's resource name, in the form
      // package:id/cl_error_rect.
      id = R.id.banner_img;
      // findChildViewById searches the views under rootView and returns null when none has the ID.
      // The result is assigned as ImageView, so a view of another type under this ID throws
      // ClassCastException and never reaches the null check.
      ImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
      if (bannerImage == null) {
        break missingId;
      }

      id = R.id.cl_error_rect;
      ConstraintLayout errorRect = ViewBindings.findChildViewById(rootView, id);
      if (errorRect == null) {
        break missingId;
      }

      id = R.id.cl_progress_rect;
      ConstraintLayout progressRect = ViewBindings.findChildViewById(rootView, id);
      if (progressRect == null) {
        break missingId;
      }

      // This cast runs before the remaining lookups. A root that is not a ConstraintLayout
      // therefore throws ClassCastException as soon as the first three children are found, instead
      // of a missing-ID error.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.cl_step_rect;
      ConstraintLayout stepRect = ViewBindings.findChildViewById(rootView, id);
      if (stepRect == null) {
        break missingId;
      }

      id = R.id.cl_update_full_rect;
      ConstraintLayout updateFullRect = ViewBindings.findChildViewById(rootView, id);
      if (updateFullRect == null) {
        break missingId;
      }

      id = R.id.cl_update_info_rect;
      ConstraintLayout updateInfoRect = ViewBindings.findChildViewById(rootView, id);
      if (updateInfoRect == null) {
        break missingId;
      }

      // Here R.id.close is bound as a TextView, while other dialog layouts bind the same ID to
      // other widget types. The type always follows the layout being bound.
      id = R.id.close;
      TextView closeText = ViewBindings.findChildViewById(rootView, id);
      if (closeText == null) {
        break missingId;
      }

      id = R.id.content;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.done;
      TextView doneText = ViewBindings.findChildViewById(rootView, id);
      if (doneText == null) {
        break missingId;
      }

      id = R.id.error_buttons;
      LinearLayout errorButtons = ViewBindings.findChildViewById(rootView, id);
      if (errorButtons == null) {
        break missingId;
      }

      id = R.id.error_icon;
      ImageView errorIcon = ViewBindings.findChildViewById(rootView, id);
      if (errorIcon == null) {
        break missingId;
      }

      id = R.id.error_text;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.feedback;
      TextView feedbackText = ViewBindings.findChildViewById(rootView, id);
      if (feedbackText == null) {
        break missingId;
      }

      id = R.id.positive;
      TextView positiveText = ViewBindings.findChildViewById(rootView, id);
      if (positiveText == null) {
        break missingId;
      }

      id = R.id.progress_container;
      RelativeLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      id = R.id.progressbar_download;
      CustomCircleProgressBar progressDownload = ViewBindings.findChildViewById(rootView, id);
      if (progressDownload == null) {
        break missingId;
      }

      id = R.id.progressbar_install;
      CustomCircleProgressBar progressInstall = ViewBindings.findChildViewById(rootView, id);
      if (progressInstall == null) {
        break missingId;
      }

      id = R.id.retry;
      TextView retryText = ViewBindings.findChildViewById(rootView, id);
      if (retryText == null) {
        break missingId;
      }

      id = R.id.step1;
      TextView step1Text = ViewBindings.findChildViewById(rootView, id);
      if (step1Text == null) {
        break missingId;
      }

      id = R.id.step2;
      TextView step2Text = ViewBindings.findChildViewById(rootView, id);
      if (step2Text == null) {
        break missingId;
      }

      id = R.id.step3;
      TextView step3Text = ViewBindings.findChildViewById(rootView, id);
      if (step3Text == null) {
        break missingId;
      }

      id = R.id.title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.top_container;
      RelativeLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      id = R.id.update_buttons;
      LinearLayout updateButtons = ViewBindings.findChildViewById(rootView, id);
      if (updateButtons == null) {
        break missingId;
      }

      id = R.id.upload_icon;
      ImageView uploadIcon = ViewBindings.findChildViewById(rootView, id);
      if (uploadIcon == null) {
        break missingId;
      }

      // These four lookups are typed only as View, so they can fail only through absence, never
      // through a type mismatch.
      id = R.id.view_end_mask;
      View viewEndMask = ViewBindings.findChildViewById(rootView, id);
      if (viewEndMask == null) {
        break missingId;
      }

      id = R.id.view_segment1;
      View viewSegment1 = ViewBindings.findChildViewById(rootView, id);
      if (viewSegment1 == null) {
        break missingId;
      }

      id = R.id.view_segment2;
      View viewSegment2 = ViewBindings.findChildViewById(rootView, id);
      if (viewSegment2 == null) {
        break missingId;
      }

      id = R.id.view_start_mask;
      View viewStartMask = ViewBindings.findChildViewById(rootView, id);
      if (viewStartMask == null) {
        break missingId;
      }

      id = R.id.warning;
      TextView warningText = ViewBindings.findChildViewById(rootView, id);
      if (warningText == null) {
        break missingId;
      }

      id = R.id.warning2;
      TextView warning2Text = ViewBindings.findChildViewById(rootView, id);
      if (warning2Text == null) {
        break missingId;
      }

      // This second cast of rootView cannot fail, because the cast for clRoot already succeeded on
      // the same object. Many parameters share a type, such as the thirteen TextViews, so a
      // swapped argument still compiles; keep this list in the constructor's order.
      return new FirmwareUpdateDialogBinding((ConstraintLayout) rootView, bannerImage, errorRect,
          progressRect, clRoot, stepRect, updateFullRect, updateInfoRect, closeText, contentText,
          doneText, errorButtons, errorIcon, errorText, feedbackText, positiveText,
          progressContainer, progressDownload, progressInstall, retryText, step1Text, step2Text,
          step3Text, titleText, topContainer, updateButtons, uploadIcon, viewEndMask, viewSegment1,
          viewSegment2, viewStartMask, warningText, warning2Text);
    }
    // getResourceName turns the int ID into its package:type/entry name for the message; this line
    // is reached only after a break.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means callers of bind and inflate never receive a
    // partly bound result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
