/*
 * Deletes a file, giving false both for null and for a delete that fails.
 */
package common;

import java.io.File;

public class FileUtils {

    public static boolean delete(File file) {
        return file != null && file.delete();
    }
}
