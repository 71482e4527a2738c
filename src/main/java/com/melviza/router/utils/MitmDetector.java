package com.melviza.router.utils;

/** Attempts to intercept the app's connections. No interception check runs in this build. */
public class MitmDetector {

    /** The log of the attempts seen; null when none was. */
    public static String getAttemptLog() {
        return null;
    }
}
