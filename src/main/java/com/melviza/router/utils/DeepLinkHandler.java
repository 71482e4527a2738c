package com.melviza.router.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Links into the app (its own URL scheme), opened on the main screen. */
public class DeepLinkHandler {
    /** The last link opened, which the main React screen hands to JS once it runs. */
    public static String lastUrl;

    /** True for a link of the app's own scheme rather than a web address. */
    public static boolean isCustomScheme(String url) {
        String scheme = url == null ? null : Uri.parse(url).getScheme();
        return scheme != null && !scheme.equalsIgnoreCase("http") && !scheme.equalsIgnoreCase("https");
    }

    /** Opens the link on the main screen. */
    public static void handleDeepLink(Context context, String url) {
        if (context == null) return;
        lastUrl = url;
        Intent main = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (main == null) return;
        main.setData(Uri.parse(url));
        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(main);
    }
}
