package com.melviza.router.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The round progress of a firmware download or install. */
public class CustomCircleProgressBar extends View {

    public CustomCircleProgressBar(Context context) {
        this(context, null);
    }

    public CustomCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
