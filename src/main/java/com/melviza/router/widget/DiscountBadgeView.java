package com.melviza.router.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import app.ui.binding.DiscountBadgeBinding;

/** The badge that shows a discount's percentage. */
public class DiscountBadgeView extends FrameLayout {

    public DiscountBadgeView(Context context) {
        this(context, null);
    }

    public DiscountBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        DiscountBadgeBinding.inflate(LayoutInflater.from(context), this);
    }
}
