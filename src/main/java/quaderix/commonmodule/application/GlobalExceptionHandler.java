package quaderix.commonmodule.application;

import quaderix.commonmodule.services.LogService;

/**
 * Uncaught exception handler that logs the error before rethrowing it.
 */
public class GlobalExceptionHandler implements Thread.UncaughtExceptionHandler {
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        LogService.e(this.getClass(), ex);
        // Rethrowing on the failing thread still ends the thread after the error is logged.
        throw new RuntimeException(ex);
    }
}
