/*
 * Stand-in for React Native (no open registry serves it): only the type that
 * ReactPackage.createViewManagers names.
 */
package com.facebook.react.uimanager;

public abstract class ViewManager {

    public abstract String getName();
}
