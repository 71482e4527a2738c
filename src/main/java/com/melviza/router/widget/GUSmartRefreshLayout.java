package com.melviza.router.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The layout that lets its list be pulled to refresh. */
public class GUSmartRefreshLayout extends FrameLayout {

    public GUSmartRefreshLayout(Context context) {
        this(context, null);
    }

    public GUSmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
