/*
 * Stand-in for the maker's download library (package J4), which no open registry serves: the
 * downloader that makes download tasks.
 */
package J4;

public final class r {
    private static final r INSTANCE = new r();

    private r() {}

    public static r d() {
        return INSTANCE;
    }

    /** A task that downloads url. */
    public a_2 c(String url) {
        return new a_2(url);
    }
}
