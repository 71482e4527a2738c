/*
 * A badge that shows a whole-number percentage as a single text view, which it builds in code
 * inside the digit container of its inflated layout.
 */
package com.melviza.router.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ui.binding.DiscountBadgeBinding;

/** The badge that shows a discount's percentage. */
public class DiscountBadgeView extends FrameLayout {
    private final DiscountBadgeBinding binding;

    public DiscountBadgeView(Context context) {
        this(context, null);
    }

    public DiscountBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = DiscountBadgeBinding.inflate(LayoutInflater.from(context), this);
    }

    /** Shows the discount, e.g. 40 as "40%" in the digit row. */
    public void setDiscountPercentage(int percentage) {
        // Clearing first leaves exactly one text view however often this runs; 0 shows as "0%",
        // and -5 as "-5%".
        binding.digitContainer.removeAllViews();
        TextView digits = new TextView(getContext());
        digits.setText(percentage + "%");
        binding.digitContainer.addView(digits);
    }
}
