/*
 * Stand-in for React Native (no open registry serves it): an activity that asks for runtime
 * permissions on behalf of native modules.
 */
package com.facebook.react.modules.core;

public interface PermissionAwareActivity {

    int checkPermission(String permission, int pid, int uid);

    int checkSelfPermission(String permission);

    void requestPermissions(String[] permissions, int requestCode, PermissionListener listener);
}
