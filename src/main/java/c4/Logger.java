package c4;

import android.util.Log;

import com.melviza.router.utils.AppContextProvider;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

/** The app's tagged log; a crash is also kept in the app's files as crash.log. */
public class Logger {
    private static final String CRASH_LOG = "crash.log";
    private static final Logger INSTANCE = new Logger();
    /** The instance, as Kotlin callers name it. */
    public static final Logger log = INSTANCE;

    private final FileLogger fileLogger = new FileLogger();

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

    public void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public FileLogger getFileLogger() {
        return fileLogger;
    }

    public void logCrash(String stackTrace) {
        Log.e("CRASH", stackTrace);
        File file = new File(AppContextProvider.getAppContext().getFilesDir(), CRASH_LOG);
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(stackTrace);
        } catch (IOException e) {
            Log.e("CRASH", "crash log not written", e);
        }
    }

    /** The log files that the app keeps among its files. */
    public static final class FileLogger {
        /** Each kept log file that exists, with true where it may be deleted once it was sent. */
        public List<Pair<File, Boolean>> getLogFiles() {
            List<Pair<File, Boolean>> files = new ArrayList<>();
            File crash = new File(AppContextProvider.getAppContext().getFilesDir(), CRASH_LOG);
            if (crash.exists()) files.add(new Pair<>(crash, true));
            return files;
        }
    }
}
