package general;

import android.util.Log;

/**
 * Default uncaught-exception handler installed by CustomApplication: logs the crash with its
 * thread and stack trace, then hands it to the handler that was in place before, so the normal
 * crash handling still runs.
 */
public class CustomUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler defaultHandler;

    public CustomUncaughtExceptionHandler(Thread.UncaughtExceptionHandler defaultHandler) {
        this.defaultHandler = defaultHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        PrintLog.e("CustomUncaughtExceptionHandler", thread.getName() + ": " + Log.getStackTraceString(throwable));
        defaultHandler.uncaughtException(thread, throwable);
    }
}
