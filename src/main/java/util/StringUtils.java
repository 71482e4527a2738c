/*
 * Null-tolerant checks for strings, collections and model objects, plus a filter that keeps only
 * the valid items of a list. Each check treats null as empty or invalid instead of throwing.
 */
package util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.model.UserInfo2;
import app.urls.AppLog;
import support.Validatable;

public class StringUtils {

    public static boolean isNotEmpty(String s) {
        return s != null && !s.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> c) {
        return c != null && !c.isEmpty();
    }

    /**
     * An empty argument list yields true, since no value fails; any null element yields false.
     */
    public static boolean allNotEmpty(String... values) {
        for (String value : values) {
            if (!isNotEmpty(value)) return false;
        }
        return true;
    }

    public static boolean isNonBlank(String s) {
        // Unlike isNotEmpty, a string of only whitespace, such as "  ", counts as blank here.
        return s != null && !s.trim().isEmpty();
    }

    /** True for a value that is there and, when it can tell, says it is valid. */
    public static boolean isValid(Object value) {
        return value != null && (!(value instanceof Validatable) || ((Validatable) value).isValid());
    }

    public static boolean isValidUserInfo(UserInfo2 user) {
        return user != null && user.isValid();
    }

    /** Returns the valid items of list, logging each dropped one after logPrefix. */
    public static <T extends Validatable> List<T> removeInvalid(List<T> list, String logPrefix) {
        List<T> valid = new ArrayList<>();
        // A null list gives a new empty list, never null, so callers can iterate the result
        // directly.
        if (list == null) return valid;
        for (T item : list) {
            if (item != null && item.isValid()) {
                valid.add(item);
            } else {
                // Null items also land here and are logged as the prefix followed by "null".
                AppLog.logWarning(logPrefix + item);
            }
        }
        return valid;
    }
}
