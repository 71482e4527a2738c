/*
 * Stand-in for React Native (no open registry serves it): the context the native modules are
 * created with.
 */
package com.facebook.react.bridge;

import android.content.Context;

public class ReactApplicationContext extends ReactContext {

    public ReactApplicationContext(Context context) {
        super(context);
    }
}
