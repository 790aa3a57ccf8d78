/*
 * Static helpers for Android screens. They open the Play Store, a URL or a share chooser, dismiss
 * dialogs only while their activity is alive, and match the device language against a list of
 * codes. They also record consent approval, then notify listeners, analytics and ads in turn.
 * Analytics events go through the application context.
 */
package app.util2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import quaderix.commonmodule.consents.ConsentsStates;
import quaderix.commonmodule.firebase_utilities.RemoteConfigLoader;
import quaderix.commonmodule.shared_preference.PreferenceBean;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

import app.ads.AdsManager;
import org.greenrobot.eventbus.EventBus;
import quaderix.commonmodule.application.AurumApplication;
import quaderix.commonmodule.eventbus.ConsentsChangedEvent;
import it.miteto.R;
import app.util.Logger;

public abstract class DialogUtils {
    /**
     * A null or blank query adds nothing, otherwise a leading "&" is ensured, so "ref=x" yields
     * "?id=pkg&ref=x".
     */
    public static void openPlayStore(Activity activity, String packageId, String query) {
        String params = query == null ? "" : query.trim();
        if (!params.equals("") && !params.startsWith("&")) {
            params = "&" + params;
        }
        // The market: scheme is tried first. If starting that intent throws, for example because
        // no app handles the scheme, the same details page is opened as an https URL.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageId + params));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageId + params));
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent2);
        }
    }

    /**
     * Does nothing when the activity is null, finishing or destroyed, so a dialog is never
     * dismissed against a dead window.
     */
    public static void dismissDialog(DialogInterface dialogInterface, Activity activity) {
        if (!isActivityAlive(activity)) {
            return;
        }
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
    }

    /**
     * Matching is a plain substring test on the list. With "en,it" and an Italian device this
     * returns true, any list containing "*" matches every locale, and a null or blank list matches
     * none.
     */
    public static boolean matchesLocale(String languages) {
        if (StringUtils.isBlank(languages)) {
            return false;
        }
        if (languages.contains("*")) {
            return true;
        }
        return languages.contains(getLanguageCode());
    }

    /**
     * Language codes longer than two characters are cut to their first two, so "fil" becomes "fi".
     */
    public static String getLanguageCode() {
        String language = Locale.getDefault().getLanguage();
        return language.length() > 2 ? language.substring(0, 2) : language;
    }

    public static String getPlayStoreUrl() {
        return "http://play.google.com/store/apps/details?id=" + AurumApplication.getContext().getPackageName();
    }

    /**
     * An activity counts as alive only if it is non-null, not finishing and not destroyed.
     */
    public static boolean isActivityAlive(Activity activity) {
        if (activity == null) {
            return false;
        }
        boolean isDestroyed = activity.isDestroyed();
        return !activity.isFinishing() && !isDestroyed;
    }

    public static void logShareEvent() {
        FirebaseAnalytics.getInstance(AurumApplication.getContext()).logEvent("share", null);
    }

    /**
     * Marks the stored consent state as approved, then posts ConsentsChangedEvent(true), enables
     * analytics and refreshes the ads state, in that order.
     */
    public static void approveConsents(Activity activity) {
        ConsentsStates consentsStates = PreferenceBean.get("CONSENTS_STATE", ConsentsStates.class);
        consentsStates.setApproved();
        EventBus.getDefault().post(new ConsentsChangedEvent(true));
        RemoteConfigLoader.setAnalyticsEnabled(activity, true);
        AdsManager.updateAdsState();
        Logger.info(DialogUtils.class, "Consents approved");
    }

    /**
     * The intent carries FLAG_ACTIVITY_NEW_TASK, so any Context can start it, not only an
     * Activity.
     */
    public static void openUrl(String url, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }

    public static void shareApp(Activity activity, String from) {
        getPlayStoreUrl();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setType("text/plain");
        StringBuilder sb = new StringBuilder();
        sb.append(activity.getString(R.string.se_ti_piace_condividi));
        sb.append("\n\n");
        // The shared text is the localized invitation, a blank line, then the https store link
        // built from this activity's package name.
        intent.putExtra(Intent.EXTRA_TEXT, sb.toString() + "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        // The chooser is shown with an empty title.
        activity.startActivity(Intent.createChooser(intent, ""));
        Bundle bundle = new Bundle();
        // Where sharing started, sent as the "from" parameter of SHARE_APP.
        bundle.putString("from", from);
        FirebaseAnalytics.getInstance(AurumApplication.getContext()).logEvent("SHARE_APP", bundle);
    }
}
