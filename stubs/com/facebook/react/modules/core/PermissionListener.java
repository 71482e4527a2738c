/*
 * Stand-in for React Native (no open registry serves it): receives the result of a permission
 * request.
 */
package com.facebook.react.modules.core;

public interface PermissionListener {

    /**
     * True when the listener is done and can be dropped.
     */
    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
