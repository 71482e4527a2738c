package com.melviza.router.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The header that a pull to refresh shows. */
public class HeaderRefreshView extends FrameLayout {

    public HeaderRefreshView(Context context) {
        this(context, null);
    }

    public HeaderRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
