package com.melviza.router.utils;

import api.ErrorResponse;

public class ResponseUtils {
    /** The status of a refusal that asks for a newer app. */
    public static final String UPGRADE_REQUIRED = "upgrade required";

    public static boolean needsUpgrade(ErrorResponse error) {
        return error != null && UPGRADE_REQUIRED.equals(error.status);
    }
}
