package quaderix.commonmodule.application;

import quaderix.commonmodule.services.LogService;

/**
 * Uncaught exception handler that logs the error, then hands it to the handler that was the
 * default when this one was made (the platform's crash handler), so the process still ends.
 */
public class GlobalExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        LogService.e(this.getClass(), ex);
        // The runtime ignores an exception thrown here, so the error goes on to the previous
        // handler; with none, it is rethrown as before.
        if (previousHandler != null)
            previousHandler.uncaughtException(thread, ex);
        else
            throw new RuntimeException(ex);
    }
}
