package com.melviza.router.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The mask over the camera preview that frames the QR code. */
public class QrCodeMaskView extends View {

    public QrCodeMaskView(Context context) {
        this(context, null);
    }

    public QrCodeMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
