/*
 * All tasks share one cached pool, which adds threads as needed and reuses idle ones, so tasks run
 * in parallel with no order between them.
 */
package utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs before() on the calling (UI) thread, main() on a background thread, then after() on the main
 * thread unless the task was cancelled.
 */
public abstract class AsyncRunner {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * volatile because cancel() and the check before after() may run on different threads.
     */
    private volatile boolean cancelled;

    public abstract void before();

    public abstract void main();

    public abstract void after();

    public void execute() {
        before();
        Handler handler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            main();
            handler.post(() -> {
                // Cancelling only skips after(); main() still runs to the end once started.
                if (!cancelled) {
                    after();
                }
            });
        });
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
