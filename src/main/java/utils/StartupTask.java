/*
 * Starts in the constructor, so creating the object is enough. The fields are set before execute()
 * because the pool thread reads them.
 */
package utils;

import android.content.Context;

import db.DatabaseHelper;

/** Opens the database off the UI thread at start-up, then runs the callback, if any. */
public class StartupTask extends AsyncRunner {
    private final Context context;
    private final Runnable callback;

    public StartupTask(Context context, Runnable callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
        execute();
    }

    @Override
    public void before() { }

    @Override
    public void main() {
        // Opening for writing creates the database file and its tables on first use.
        DatabaseHelper.getInstance(context).getWritableDatabase();
    }

    @Override
    public void after() {
        if (callback != null) {
            callback.run();
        }
    }
}
