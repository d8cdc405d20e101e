/*
 * Meant to be installed as an uncaught exception handler. It logs the throwable tagged with the
 * class of the given context, then passes it on to the handler found when it was built.
 */
package org.linphone.navigation;

import android.content.Context;
import android.util.Log;

/**
 * Logs an uncaught exception with the screen it happened on, then hands it on to the handler
 * that was in place before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final Context context;
    private final Thread.UncaughtExceptionHandler previous;

    public CrashHandler(Context context) {
        this.context = context;
        // The previous handler is read here, so this object must be built before it is installed
        // as the default; otherwise it would pass exceptions on to itself.
        this.previous = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e("CrashHandler", "Uncaught exception on " + context.getClass().getSimpleName(), throwable);
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
