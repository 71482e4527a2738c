package c4;

import android.util.Log;

import com.melviza.router.utils.AppContextProvider;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/** The app's tagged log; a crash is also kept in the app's files as crash.log. */
public class Logger {
    private static final Logger INSTANCE = new Logger();

    public static Logger getInstance() {
        return INSTANCE;
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public void logCrash(String stackTrace) {
        Log.e("CRASH", stackTrace);
        File file = new File(AppContextProvider.getAppContext().getFilesDir(), "crash.log");
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(stackTrace);
        } catch (IOException e) {
            Log.e("CRASH", "crash log not written", e);
        }
    }
}
