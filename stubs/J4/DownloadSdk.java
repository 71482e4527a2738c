/*
 * Stand-in for the maker's download SDK, which no open registry serves: its set-up and the
 * download manager that the app starts. Downloads themselves run through J4's downloader.
 */
package J4;

import R4.DownloadConfig;

public final class DownloadSdk {
    private static final DownloadSdk INSTANCE = new DownloadSdk();
    private static final Manager MANAGER = new Manager();
    private Interceptor interceptor;
    private DownloadConfig config;

    /** Decides for each download task whether (and how) it goes on; 1 lets it run. */
    public interface Interceptor {
        int intercept(int taskId, String url, String fileName, long position);
    }

    public static DownloadSdk getInstance() {
        return INSTANCE;
    }

    public static Manager getManager() {
        return MANAGER;
    }

    public DownloadSdk setInterceptor(Interceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    public DownloadSdk setConfig(DownloadConfig config) {
        this.config = config;
        return this;
    }

    public static final class Manager {
        /** Starts the download service; it needs the notification of the SDK's config. */
        public void start() {
            if (INSTANCE.config == null || INSTANCE.config.notification == null) {
                throw new IllegalStateException("download config without a notification");
            }
        }
    }
}
