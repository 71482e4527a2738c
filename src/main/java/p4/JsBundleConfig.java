package p4;

/** Where a downloaded React Native bundle is kept; set once the app's files folder is known. */
public class JsBundleConfig {
    public static String bundlePath;
}
