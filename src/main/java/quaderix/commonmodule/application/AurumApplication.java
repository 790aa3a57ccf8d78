/*
 * Base Application that publishes its context statically, installs the subclass's preference
 * service into AurumFactory, checks the stored version code at start and sends each activity
 * lifecycle event to the listeners that activity supplies. onCreate sets the context first so that
 * the later steps can call getContext, and it installs the preference service before
 * checkAppIsUpdated reads it. Activity results arrive through EventBus as ActivityResultMessage
 * and reach the same per-activity listeners.
 */
package quaderix.commonmodule.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import quaderix.commonmodule.AurumFactory;
import quaderix.commonmodule.activitylistener.IActivityListener;
import quaderix.commonmodule.activitylistener.abstracts.AbstractActivityListener;
import quaderix.commonmodule.appversionmigrator.AppVersionMigrator;
import quaderix.commonmodule.eventbus.ActivityResultMessage;
import quaderix.commonmodule.services.LogService;
import quaderix.commonmodule.shared_preference.AbstractSharedPreferenceService;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AurumApplication<T extends AbstractSharedPreferenceService> extends Application {

    /**
     * Set in onCreate and null before it runs; preference readers such as AbstractAppPreference
     * depend on it.
     */
    private static Context context;
    private static final String APP_VERSION_CODE = "APP_VERSION_CODE";
    /**
     * Listener arrays keyed by activity.toString(), filled on the first event for that activity
     * and removed when it is destroyed.
     */
    final Map<String, AbstractActivityListener[]> callbacksMap = new HashMap<>();
    private MyActivityLifecycleCallbacks myActivityLifecycleCallbacks;

    /**
     * Metodo che deve creare un'istanza di T
     */
    protected abstract <T extends AbstractSharedPreferenceService> T getPreferenceService();

    protected void createFactoryInstance() {
        // Must run before checkAppIsUpdated, which reads AurumFactory.preferenceService.
        AurumFactory.preferenceService = getPreferenceService();
    }

    public abstract String getLicenseKey();

    public abstract boolean isAppBillingEnabled();

    public abstract int getVersionCode();

    protected abstract void onLastVersionIsNull(int currentVersionCode);

    protected abstract Package getAppVersionUpdatePackage();

    @Override
    public void onCreate() {
        super.onCreate();

        LogService.v(getClass(), "On App created");

        AurumApplication.context = this.getApplicationContext();

        //recupera il preferenceManger
        createFactoryInstance();

        // The reference is kept so that onMessageEvent can send activity results through the same
        // dispatcher.
        registerActivityLifecycleCallbacks((myActivityLifecycleCallbacks = new MyActivityLifecycleCallbacks()));
        // Skips a second registration, which EventBus would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        this.checkAppIsUpdated();
    }

    @Override
    public void onTerminate() {
        LogService.v(getClass(), "On App terminated");

        EventBus.getDefault().unregister(this);

        super.onTerminate();
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Delivered on the main thread, like the platform lifecycle callbacks, and forwarded to the
     * listeners of the activity named in the message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ActivityResultMessage message) {
        LogService.v(getClass(), "Ricevuto activityResultMessage da EventBus");
        myActivityLifecycleCallbacks.onActivityResult(message.activity, message.requestCode, message.resultCode, message.data);
    }

    /**
     * Effettua una verifica sul number version code dell'app.
     * Il version code viene salvato nelle preferenze; se quello salvato è inferiore a quello attuale
     * viene eseguita la migrazione di versione, se manca viene chiamato onLastVersionIsNull.
     */
    private void checkAppIsUpdated() {
        int actualVersion = this.getVersionCode();
        Integer lastVersion = AurumFactory.preferenceService.getInt(APP_VERSION_CODE, -1);
        // -1 is the default for a missing key, so a stored -1 is also treated as a first run.
        // Example: stored 5 with current 7 migrates from 5 to 7 and then saves 7; stored 7, or
        // stored 8 with current 7, does nothing and leaves the stored value.
        if (lastVersion == -1) {
            lastVersion = null;
        }

        //verifica update di versione
        if (lastVersion != null && lastVersion < actualVersion) {
            // saved only once the migration has run, so a failed one runs again on the next start
            AppVersionMigrator.updateVersion(this.getAppVersionUpdatePackage(), lastVersion, actualVersion);
            //salva
            AurumFactory.preferenceService.saveOrUpdate(APP_VERSION_CODE, actualVersion);
        } else if (lastVersion == null) {
            // The version is saved before the hook, so a later start finds the value and does not
            // call onLastVersionIsNull again.
            AurumFactory.preferenceService.saveOrUpdate(APP_VERSION_CODE, actualVersion);
            this.onLastVersionIsNull(actualVersion);
        }
    }

    /**
     * Copies the non-null entries in order; an empty or all-null input gives an empty array.
     */
    private AbstractActivityListener[] removeNulls(AbstractActivityListener[] listeners) {
        List<AbstractActivityListener> tmp = new LinkedList<>();
        for (AbstractActivityListener listener : listeners) {
            if (listener != null) {
                tmp.add(listener);
            }
        }
        return tmp.toArray(new AbstractActivityListener[0]);
    }

    private AbstractActivityListener[] getCallbacks(Activity activity) {
        // Only activities implementing IActivityListener get listeners; for any other activity the
        // map lookup returns null. The array is built once per activity key.
        if (!callbacksMap.containsKey(activity.toString()) && activity instanceof IActivityListener) {
            AbstractActivityListener[] callbacks = ((IActivityListener) activity).callbacks();
            // A null array is not cached, so callbacks() is asked again on every later event of
            // that activity.
            if (callbacks != null) {
                callbacks = this.removeNulls(callbacks);
                // Sorting uses the natural ordering of AbstractActivityListener and so sets the
                // order in which listeners are called; the elements must be Comparable, or sort
                // throws ClassCastException.
                Arrays.sort(callbacks);
                callbacksMap.put(activity.toString(), callbacks);
            }
        }
        return callbacksMap.get(activity.toString());
    }

    /**
     * Each platform callback fetches the cached, sorted listener array for the activity and calls
     * the matching method on every entry in order.
     */
    private final class MyActivityLifecycleCallbacks implements android.app.Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            AbstractActivityListener[] callbacks = getCallbacks(activity);
            if (callbacks != null) {
                for (AbstractActivityListener callbackImpl : callbacks) {
                    callbackImpl.onActivityCreated(activity, bundle);
                }
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            AbstractActivityListener[] callbacks = getCallbacks(activity);
            if (callbacks != null) {
                for (AbstractActivityListener callbackImpl : callbacks) {
                    callbackImpl.onActivityDestroyed(activity);
                }
            }
            // Removed after dispatch so the destroyed activity's listeners are not kept; a new
            // instance with a different toString gets a fresh entry.
            callbacksMap.remove(activity.toString());
        }

        @Override
        public void onActivityPaused(Activity activity) {
            AbstractActivityListener[] callbacks = getCallbacks(activity);
            if (callbacks != null) {
                for (AbstractActivityListener callbackImpl : callbacks) {
                    callbackImpl.onActivityPaused(activity);
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            AbstractActivityListener[] callbacks = getCallbacks(activity);
            if (callbacks != null) {
                for (AbstractActivityListener callbackImpl : callbacks) {
                    callbackImpl.onActivityResumed(activity);
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            AbstractActivityListener[] callbacks = getCallbacks(activity);
            if (callbacks != null) {
                for (AbstractActivityListener callbackImpl : callbacks) {
                    callbackImpl.onActivitySaveInstanceState(activity, bundle);
                }
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            AbstractActivityListener[] callbacks = getCallbacks(activity);
            if (callbacks != null) {
                for (AbstractActivityListener callbackImpl : callbacks) {
                    callbackImpl.onActivityStarted(activity);
                }
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            AbstractActivityListener[] callbacks = getCallbacks(activity);
            if (callbacks != null) {
                for (AbstractActivityListener callbackImpl : callbacks) {
                    callbackImpl.onActivityStopped(activity);
                }
            }
        }

        /**
         * Not a platform lifecycle method; it is reached only from onMessageEvent.
         */
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            AbstractActivityListener[] callbacks = getCallbacks(activity);
            if (callbacks != null) {
                for (AbstractActivityListener callbackImpl : callbacks) {
                    callbackImpl.onActivityResult(activity, requestCode, resultCode, data);
                }
            }
        }
    }
}
