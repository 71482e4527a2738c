/*
 * A WebView subclass with no behavior of its own: both constructors pass straight on to WebView's.
 */
package com.melviza.router.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The app's web view. */
public class VivWebView extends WebView {

    public VivWebView(Context context) {
        this(context, null);
    }

    public VivWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
