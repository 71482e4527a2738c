/*
 * A ProgressBar with no behavior of its own beyond its style.
 */
package com.melviza.router.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The thin loading bar above a web page. */
public class ProgressView extends ProgressBar {

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        // The style attribute makes it draw as a horizontal bar instead of the default spinner.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
