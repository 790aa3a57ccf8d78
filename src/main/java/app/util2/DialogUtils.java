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
     * str is the package id; a null or blank str2 adds nothing, otherwise a leading "&" is
     * ensured, so "ref=x" yields "?id=pkg&ref=x".
     */
    public static void openPlayStore(Activity activity, String str, String str2) {
        String str3;
        if (str2 == null) {
            str3 = "";
        } else {
            str3 = str2;
        }
        String trim = str3.trim();
        if (!trim.equals("") && !trim.startsWith("&")) {
            trim = "&" + trim;
        }
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + str + "" + trim));
            // 268435456 is FLAG_ACTIVITY_NEW_TASK (0x10000000).
            intent.setFlags(268435456);
            activity.startActivity(intent);
        } catch (Exception e) {
            Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + str + "" + trim));
            intent2.setFlags(268435456);
            activity.startActivity(intent2);
        }
    }

    public static void dismissDialog(DialogInterface dialogInterface, Activity activity) {
        // Skips dismissing on a finishing or destroyed activity; a null dialog is ignored.
        if (!isActivityAlive(activity)) {
            return;
        }
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
    }

    /**
     * "*" matches every language; otherwise a substring test, so "en,fr" matches "en".
     */
    public static boolean matchesLocale(String str) {
        if (StringUtils.isBlank(str)) {
            return false;
        }
        if (str.contains("*")) {
            return true;
        }
        return str.contains(getLanguageCode());
    }

    public static String getLanguageCode() {
        String language = Locale.getDefault().getLanguage();
        // Keeps at most two letters, e.g. "haw" becomes "ha".
        return language.length() > 2 ? language.substring(0, 2) : language;
    }

    public static String getPlayStoreUrl() {
        return "http://play.google.com/store/apps/details?id=" + AurumApplication.getContext().getPackageName();
    }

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

    public static void approveConsents(Activity activity) {
        // The consent flag is set before the event is posted and before analytics and ads are
        // switched back on.
        ConsentsStates consentsStates = (ConsentsStates) PreferenceBean.get("CONSENTS_STATE", ConsentsStates.class);
        consentsStates.setApproved();
        EventBus.getDefault().post(new ConsentsChangedEvent(true));
        RemoteConfigLoader.setAnalyticsEnabled(activity, true);
        AdsManager.updateAdsState();
        Logger.info(DialogUtils.class, "Consents approved");
    }

    public static void openUrl(String str, Context context) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setFlags(268435456);
        intent.setData(Uri.parse(str));
        // The NEW_TASK flag lets a non-activity context start it; with no handler for the URL,
        // startActivity throws.
        context.startActivity(intent);
    }

    public static void shareApp(Activity activity, String str) {
        // The result is discarded; the shared text builds its own https link below.
        getPlayStoreUrl();
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setFlags(268435456);
        intent.setType("text/plain");
        StringBuilder sb = new StringBuilder();
        sb.append(activity.getString(R.string.se_ti_piace_condividi));
        sb.append("\n\n");
        intent.putExtra("android.intent.extra.TEXT", sb.toString() + "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, ""));
        Bundle bundle = new Bundle();
        // str records where sharing started, sent as the "from" parameter of SHARE_APP.
        bundle.putString("from", str);
        FirebaseAnalytics.getInstance(AurumApplication.getContext()).logEvent("SHARE_APP", bundle);
    }
}
