/*
 * Stand-in for React Native's SoLoader (no open registry serves it): the type of a native library
 * mapping.
 */
package com.facebook.soloader;

public interface ExternalSoMapping {
}
