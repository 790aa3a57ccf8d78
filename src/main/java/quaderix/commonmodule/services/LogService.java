/*
 * Filters and tags Android log output by a global level, and forwards exceptions to Crashlytics
 * when a Remote Config flag allows it. Each method prints only if its Android level is at or above
 * LEVEL, the class is non-null and the text passes StringUtils.isNotEmpty. Tags are "LogService "
 * or "TestLog " followed by the class's full name.
 */
package quaderix.commonmodule.services;

import android.util.Log;

import app.util2.StringUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class LogService {

    /**
     * Android levels rise from VERBOSE (2) to ERROR (6), so the default ERROR lets only the e()
     * methods print. Setting Log.DEBUG enables d, i, w, e and logTest, but not v.
     */
    public static int LEVEL= Log.ERROR;

    private static final String LOGSERVICE_FILTER="LogService ";
    private static final String TESTLOG_FILTER="TestLog ";

    private static String getTag(Class<?> aClass){
        return aClass!=null ? LOGSERVICE_FILTER+aClass.getName() : LOGSERVICE_FILTER;
    }

    public static void v(Class<?> aClass, String s) {
        if(Log.VERBOSE>=LEVEL && aClass!=null && StringUtils.isNotEmpty(s))
            Log.v(getTag(aClass), s);
    }

    public static void d(Class<?> aClass, String s) {
        if(Log.DEBUG>=LEVEL && aClass!=null && StringUtils.isNotEmpty(s))
            Log.d(getTag(aClass), s);
    }

    public static void i(Class<?> aClass, String s) {
        if(Log.INFO>=LEVEL && aClass!=null && StringUtils.isNotEmpty(s))
            Log.i(getTag(aClass), s);
    }

    public static void w(Class<?> aClass, String s) {
        if(Log.WARN>=LEVEL && aClass!=null && StringUtils.isNotEmpty(s))
            Log.w(getTag(aClass), s);
    }

    public static void e(Class<?> aClass, Throwable th) {
        if(th!=null){
            if(Log.ERROR>=LEVEL && aClass!=null){
                Log.e(LOGSERVICE_FILTER+aClass.getName(), th.getMessage(), th);
            }
            // Runs regardless of LEVEL and of a null class. Any exception from Remote Config or
            // Crashlytics is swallowed, so failures here do not reach the caller.
            try {
                if(FirebaseRemoteConfig.getInstance().getBoolean("log_errors"))
                    FirebaseCrashlytics.getInstance().recordException(th);
            }catch(Exception e){
            }
        }
    }

    public static void e(Class<?> aClass, String s) {
        if(Log.ERROR>=LEVEL && aClass!=null && StringUtils.isNotEmpty(s))
            Log.e(LOGSERVICE_FILTER+aClass.getName(), s);
    }

    /**
     * Uses the same DEBUG threshold as d(), under a separate tag prefix so test lines can be
     * filtered apart.
     */
    public static void logTest(Class<?> aClass, String s) {
        if(Log.DEBUG>=LEVEL && aClass!=null && StringUtils.isNotEmpty(s))
            Log.d(TESTLOG_FILTER+aClass.getName(), s);
    }
}
