package common;

import android.content.Context;

import java.io.File;

public class StorageUtils {

    /** A folder of that name in the app's files, made if missing; null if it can't be. */
    public static File getDir(Context context, String name) {
        File dir = new File(context.getFilesDir(), name);
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }
}
