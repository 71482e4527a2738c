/*
 * Stand-in for React Native (no open registry serves it): the activity's own back handling, for
 * when JS does not take a back press.
 */
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {

    void invokeDefaultOnBackPressed();
}
