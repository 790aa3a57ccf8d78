/*
 * Singleton lifecycle listener that ties consent checks, remote config and open tracking to
 * activity resumes. On each resume it records the visible activity, subscribes to the default
 * EventBus, starts a remote config fetch and checks consents at once. When the fetch finishes, its
 * callback posts an event that brings control back on the main thread, so consents are checked
 * again with fresh config against whatever activity is still visible. Resumes also update open
 * counts and a days-sum user property through the shared preference service. Stopping the visible
 * activity clears it and unsubscribes, so the subscription lasts from a resume to the matching
 * stop.
 */
package quaderix.commonmodule.activitylistener;

import android.app.Activity;

import quaderix.commonmodule.AurumFactory;
import quaderix.commonmodule.activitylistener.abstracts.AbstractActivityListener;
import quaderix.commonmodule.consents.ConsentDialogUtility;
import quaderix.commonmodule.consents.ConsentsFirebaseConfig;
import quaderix.commonmodule.consents.ConsentsStates;
import quaderix.commonmodule.eventbus.FirebaseFetchConfigCompleteEvent;
import quaderix.commonmodule.firebase_utilities.RemoteConfigLoader;
import quaderix.commonmodule.services.LogService;
import quaderix.commonmodule.services.UpdateAppService;
import quaderix.commonmodule.shared_preference.PreferenceBean;
import quaderix.commonmodule.utils.FirebaseLogUtils;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AurumActivityListener extends AbstractActivityListener {
    private static AurumActivityListener instance;
    /**
     * Most recently resumed activity; null after it stops, which leaves late config events with no
     * target.
     */
    private Activity visibleActivity;

    private AurumActivityListener(){}

    public static AurumActivityListener getInstance(){
        if(instance==null){
            instance = new AurumActivityListener();
        }
        return instance;
    }

    private void checkNewVersion(Activity current){
        UpdateAppService.checkAndUpdate(current);
    }

    private void checkConsents(Activity current) {
        ConsentsStates consentsStates = PreferenceBean.get("CONSENTS_STATE",ConsentsStates.class);
        // Consents are checked on every resume and again after every fetch; the static created
        // flag keeps a dialog that already exists from being shown a second time.
        if (!consentsStates.isApproved()
                && !ConsentDialogUtility.IS_CREATED
                && new ConsentsFirebaseConfig().isEnabledForUserLang()) {
            ConsentDialogUtility.showConsentDialog(current);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        super.onActivityStarted(activity);
    }

    @Override
    public void onActivityResumed(Activity current) {
        super.onActivityResumed(current);
        visibleActivity = current;

        // Guarded because resume runs again and again, and EventBus throws if the same subscriber
        // registers twice.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        initFirebaseRemoteConfig();

        checkConsents(current);

        // A resume counts as a new app open only after 30 minutes since the last one
        Date lastOpen = AurumFactory.preferenceService.getAndSetLastOpenApp();
        long timeInterval = TimeUnit.MINUTES.toMillis(30);
        // The gap is measured from the stored last-open time, for example a resume 45 minutes
        // later gives 2,700,000 ms, at least the 1,800,000 ms limit, so it counts and checks for
        // updates; a null date or a zero count always counts.
        if(lastOpen==null || AurumFactory.preferenceService.getCountOpenApp()==0 || System.currentTimeMillis() - lastOpen.getTime()>=timeInterval){
            AurumFactory.preferenceService.increasesCountOpenApp();
            checkNewVersion(current);

        }

        // Reports 1 unless at least one whole day passed since lastOpen: 30 hours truncates to 1
        // day and bumps the stored sum, while 23 hours truncates to 0.
        int daysSumValue = 1;
        if(lastOpen!=null && TimeUnit.DAYS.convert(System.currentTimeMillis() - lastOpen.getTime(), TimeUnit.MILLISECONDS)>=1){
            AurumFactory.preferenceService.increaseDaysSum();
            daysSumValue = AurumFactory.preferenceService.getDaysSum();
        }
        FirebaseLogUtils.setUserProperty("X_D_S",String.valueOf(daysSumValue));
    }
    @Override
    public void onActivityStopped(Activity activity){
        super.onActivityStopped(activity);
        LogService.d(AurumActivityListener.class,"onActivityStopped");
        // Cleared so a config event arriving after stop does not show a dialog on a hidden
        // activity; an earlier screen stopping after the next one resumed leaves it alone.
        if(activity != visibleActivity){
            return;
        }
        visibleActivity = null;
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * MAIN delivery runs this on the main thread whatever thread posted the event, which showing a
     * dialog requires.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FirebaseFetchConfigCompleteEvent e){
        LogService.d(AurumActivityListener.class,"FirebaseFetchConfigCompleteEvent " + visibleActivity);

        // If the activity already stopped, the event is dropped and the next resume checks again.
        if(visibleActivity!=null){
            checkConsents(visibleActivity);
        }
    }

    private void initFirebaseRemoteConfig() {
        RemoteConfigLoader.fetchRemoteConfig(() -> {
            LogService.d(AurumActivityListener.class,"initFirebaseRemoteConfig complete");
            EventBus.getDefault().post(new FirebaseFetchConfigCompleteEvent());
        });
    }


    @Override
    protected int getOrderToRun() {
        // Fixed order value this listener reports to its base class.
        return 1;
    }
}
