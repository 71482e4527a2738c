/*
 * Binds the views of the fragment_splash layout to typed fields so callers reach them without
 * repeated lookups. inflate builds R.layout.fragment_splash and hands the result to bind, which
 * looks up eight required child views by id, stops at the first one missing and throws, and
 * otherwise passes the root and all eight views to the private constructor. Every field is final
 * and set once, so an instance keeps the views it was bound with.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melviza.router.widget.ForegroundImageView;

import com.melviza.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * FragmentSplashBinding
 *
 * 该类是视图绑定的实现
 */
public final class FragmentSplashBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * failedContainer is the LinearLayout with id failed_container; like every view field below, it
   * is never null, since bind throws before the constructor runs if a view is missing.
   */
  @NonNull
  public final LinearLayout failedContainer;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView jump;

  @NonNull
  public final Button retry;

  @NonNull
  public final RelativeLayout splashContainer;

  @NonNull
  public final ForegroundImageView splashImage;

  @NonNull
  public final TextView splashSkip;

  @NonNull
  public final View statusBar;

  private FragmentSplashBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout failedContainer, @NonNull ImageView imageView, @NonNull ImageView jump,
      @NonNull Button retry, @NonNull RelativeLayout splashContainer,
      @NonNull ForegroundImageView splashImage, @NonNull TextView splashSkip,
      @NonNull View statusBar) {
    this.rootView = rootView;
    this.failedContainer = failedContainer;
    this.imageView = imageView;
    this.jump = jump;
    this.retry = retry;
    this.splashContainer = splashContainer;
    this.splashImage = splashImage;
    this.splashSkip = splashSkip;
    this.statusBar = statusBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The view is inflated with attachToRoot false, so parent only supplies layout parameters;
    // attaching happens separately below, and with attachToParent true a null parent makes addView
    // throw a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSplashBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it names the first view not found; if
    // splash_image is absent, the five earlier lookups succeed and id ends as R.id.splash_image.
    int id;
    missingId: {
      id = R.id.failed_container;
      LinearLayout failedContainer = ViewBindings.findChildViewById(rootView, id);
      if (failedContainer == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.jump;
      ImageView jump = ViewBindings.findChildViewById(rootView, id);
      if (jump == null) {
        break missingId;
      }

      id = R.id.retry;
      Button retry = ViewBindings.findChildViewById(rootView, id);
      if (retry == null) {
        break missingId;
      }

      id = R.id.splash_container;
      RelativeLayout splashContainer = ViewBindings.findChildViewById(rootView, id);
      if (splashContainer == null) {
        break missingId;
      }

      id = R.id.splash_image;
      ForegroundImageView splashImage = ViewBindings.findChildViewById(rootView, id);
      if (splashImage == null) {
        break missingId;
      }

      id = R.id.splash_skip;
      TextView splashSkip = ViewBindings.findChildViewById(rootView, id);
      if (splashSkip == null) {
        break missingId;
      }

      id = R.id.status_bar;
      View statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new FragmentSplashBinding((FrameLayout) rootView, failedContainer, imageView, jump,
          retry, splashContainer, splashImage, splashSkip, statusBar);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
