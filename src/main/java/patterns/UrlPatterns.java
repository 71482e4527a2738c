/*
 * Holds a regex for a whole dotted IPv4 address: octets 0 to 255, without leading zeros.
 */
package patterns;

import java.util.regex.Pattern;

public class UrlPatterns {
    /** A dotted IPv4 address. */
    public static final Pattern ipPattern = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");
}
