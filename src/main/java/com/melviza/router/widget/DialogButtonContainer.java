package com.melviza.router.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import app.ui.binding.DialogButtonContainerBinding;

/** The row of up to three buttons at the bottom of a dialog. */
public class DialogButtonContainer extends LinearLayout {

    public DialogButtonContainer(Context context) {
        this(context, null);
    }

    public DialogButtonContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        DialogButtonContainerBinding.inflate(LayoutInflater.from(context), this);
    }
}
