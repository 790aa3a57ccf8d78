/*
 * Writes messages to Android's log when their level reaches the threshold in logLevel, and can
 * forward throwables to Crashlytics. Each message method compares its fixed Log level with
 * logLevel. It skips the call when the class is null or the message is blank. Tags start with "$LS
 * " and use the simple class name, except in error and logThrowable, which use the full name.
 */
package app.util;

import android.util.Log;

import app.util2.StringUtils;

abstract public class Logger {
	/**
	 * The threshold defaults to ERROR, and Log.DEBUG, INFO and WARN are lower, so debug, info and
	 * warn print nothing until this is lowered.
	 */
	public static int logLevel = Log.ERROR;

	public static void debug(Class<?> logTag, String logMsg) {
		final int level = Log.DEBUG;
		if (level >= logLevel && logTag != null && StringUtils.isNotBlank(logMsg)) {
			Log.d(tagFor(logTag), logMsg);
		}
	}

	public static void info(Class<?> logTag, String logMsg) {
		final int level = Log.INFO;
		if (level >= logLevel && logTag != null && StringUtils.isNotBlank(logMsg)) {
			Log.i(tagFor(logTag), logMsg);
		}
	}

	public static void warn(Class<?> logTag, String logMsg) {
		final int level = Log.WARN;
		if (level >= logLevel && logTag != null && StringUtils.isNotBlank(logMsg)) {
			Log.w(tagFor(logTag), logMsg);
		}
	}

	public static void error(Class<?> logTag, String logMsg) {
		final int level = Log.ERROR;
		if (level >= logLevel && logTag != null && StringUtils.isNotBlank(logMsg)) {
			Log.e("$LS " + logTag.getName(), logMsg);
		}
	}

	public static void error(Class<?> logTag, Throwable throwable) {
		logThrowable(logTag, throwable);
	}

	private static String tagFor(Class<?> logTag) {
		return logTag != null ? "$LS " + logTag.getSimpleName() : "$LS ";
	}

	public static void debugTest(Class<?> logTag, String logMsg) {
		final int level = Log.DEBUG;
		if (level >= logLevel && logTag != null && StringUtils.isNotBlank(logMsg)) {
			Log.d("TestLog " + logTag.getName(), logMsg);
		}
	}

	/**
	 * A null throwable is ignored. Otherwise it goes to Log.e when the level allows and the
	 * context is not null.
	 */
	public static void logThrowable(Class<?> context, Throwable throwable) {
		if (throwable == null) {
			return;
		}

		final int level = Log.ERROR;
		if (level >= logLevel && context != null) {
			Log.e("$LS " + context.getName(), throwable.getMessage(), throwable);
		}
		try {
			// It is recorded in Crashlytics only when the remote config flag "log_errors" is true.
			// Any exception from Firebase is swallowed, so logging never throws.
			if (com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getBoolean("log_errors")) {
				com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(throwable);
			}
		} catch (Exception ignore) {
			// Do nothing
		}
	}
}
