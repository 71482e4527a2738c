/*
 * An AppCompatImageView subclass with no behavior of its own; both constructors pass straight
 * through to the parent.
 */
package com.ps.photoviewer;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatImageView;

/** An image view for showing a photo. */
public class PhotoView extends AppCompatImageView {

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
