/*
 * Logging facade with a process-wide replaceable instance. By default it creates a DefaultLogger
 * that forwards to android.util.Log and filters each call by a minimum level.
 */
package app.work;

import android.util.Log;

public abstract class Logger {
    /**
     * Limit on the caller-supplied part of a tag, not counting the "WM-" prefix.
     */
    private static final int MAX_TAG_LENGTH = 20;
    private static Logger instance;

    public abstract void debug(String str, String str2, Throwable... thArr);

    public abstract void error(String str, String str2, Throwable... thArr);

    public abstract void info(String str, String str2, Throwable... thArr);

    public abstract void verbose(String str, String str2, Throwable... thArr);

    public abstract void warning(String str, String str2, Throwable... thArr);

    /**
     * Lazily creates a DefaultLogger at level 3 on first use, which lets debug and higher through
     * and suppresses verbose.
     */
    public static synchronized Logger getInstance() {
        Logger logger;
        synchronized (Logger.class) {
            if (instance == null) {
                instance = new DefaultLogger(3);
            }
            logger = instance;
        }
        return logger;
    }

    /**
     * Replaces the shared logger; later getInstance calls return this one, including null, which
     * makes the next call create a fresh default.
     */
    public static synchronized void setInstance(Logger logger) {
        synchronized (Logger.class) {
            instance = logger;
        }
    }

    /**
     * The level argument is ignored here; DefaultLogger keeps its own copy.
     */
    public Logger(int i) {
    }

    // Prefixes the tag with "WM-" and cuts it to MAX_TAG_LENGTH characters
    public static String createLogTag(String str) {
        int i;
        int length = str.length();
        StringBuilder sb = new StringBuilder(23);
        sb.append("WM-");
        if (length >= MAX_TAG_LENGTH) {
            i = MAX_TAG_LENGTH;
        } else {
            i = str.length();
        }
        sb.append(str.substring(0, i));
        return sb.toString();
    }

    public static class DefaultLogger extends Logger {
        /**
         * A message is emitted when this is at or below its method's threshold. Those thresholds,
         * verbose 2 to error 6, are the values of the android.util.Log priority constants.
         */
        private int mLoggingLevel;

        public DefaultLogger(int i) {
            super(i);
            this.mLoggingLevel = i;
        }

        @Override
        public void verbose(String str, String str2, Throwable... thArr) {
            if (this.mLoggingLevel <= 2) {
                // Only the first throwable is passed on; a null or empty array logs the message
                // alone.
                if (thArr == null || thArr.length < 1) {
                    Log.v(str, str2);
                } else {
                    Log.v(str, str2, thArr[0]);
                }
            }
        }

        @Override
        public void debug(String str, String str2, Throwable... thArr) {
            if (this.mLoggingLevel <= 3) {
                if (thArr == null || thArr.length < 1) {
                    Log.d(str, str2);
                } else {
                    Log.d(str, str2, thArr[0]);
                }
            }
        }

        @Override
        public void info(String str, String str2, Throwable... thArr) {
            if (this.mLoggingLevel <= 4) {
                if (thArr == null || thArr.length < 1) {
                    Log.i(str, str2);
                } else {
                    Log.i(str, str2, thArr[0]);
                }
            }
        }

        @Override
        public void warning(String str, String str2, Throwable... thArr) {
            if (this.mLoggingLevel <= 5) {
                if (thArr == null || thArr.length < 1) {
                    Log.w(str, str2);
                } else {
                    Log.w(str, str2, thArr[0]);
                }
            }
        }

        @Override
        public void error(String str, String str2, Throwable... thArr) {
            if (this.mLoggingLevel <= 6) {
                if (thArr == null || thArr.length < 1) {
                    Log.e(str, str2);
                } else {
                    Log.e(str, str2, thArr[0]);
                }
            }
        }
    }
}
