/*
 * Stand-in for the maker's download library (package J4), which no open registry serves: what a
 * download task tells its listener, on the main thread.
 */
package J4;

public abstract class g_2 {
    /** The download completed. */
    protected abstract void b(a_2 task);

    /** The download failed. */
    protected abstract void d(a_2 task, Throwable e);

    /** A block of the file was written. */
    protected abstract void j(a_2 task);

    /** The task was refused because an equal one runs. */
    protected abstract void k(a_2 task);

    /** The task is queued: bytes so far, total bytes (-1 unknown). */
    protected abstract void m(a_2 task, long soFar, long total);

    /** Progress: bytes so far, total bytes (-1 unknown). */
    protected abstract void n(a_2 task, long soFar, long total);

    /** The task was paused. */
    protected abstract void o(a_2 task, long soFar, long total);
}
