/*
 * Shares an invite link and records install attribution from the link that launched the app.
 * fetchDynamicLink passes the launch intent's data to handleDeepLink, which reads fixed query
 * parameters. Only on the first or second app open does it log them as an event and set a user
 * property.
 */
package app.helpers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import app.util2.DialogUtils;
import app.util2.Prefs;
import app.util2.StringUtils;
import it.miteto.R;
import it.miteto.utility.FirebaseDeepLinkConfig;
import app.util.Logger;
import miteto.core.AppPreferences;

public abstract class DeepLinkHelper {

    public static void shareInvite(Activity activity, String storeUrl) {
        String link = new FirebaseDeepLinkConfig().getDeepLinkForThisLang();
        // A null or empty per-language link sends the share to DialogUtils.shareApp with the store
        // URL instead.
        if(StringUtils.isNotEmpty(link)){
            Uri builtUri = Uri.parse(link);
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, builtUri.toString());
            activity.startActivity(Intent.createChooser(sendIntent, activity.getString(R.string.invita_un_amico)));

        }
        else DialogUtils.shareApp(activity,storeUrl);
    }

    private static String getQueryParam(String name, Uri uri) {
        // Returns null when the parameter is absent, and the isNotEmpty checks below drop such
        // values.
        return uri.getQueryParameter(name);
    }

    private static void handleDeepLink(Uri deepLink) {
        // A launch without intent data passes null here, and nothing is logged.
        if (deepLink != null) {
            Logger.debug(DeepLinkHelper.class,"Installed from deep-link");
        // Estrai i parametri dall'URI
        String from = DeepLinkHelper.getQueryParam("from", deepLink);
        String tag1 = DeepLinkHelper.getQueryParam("tag1", deepLink);
        String tag2 = DeepLinkHelper.getQueryParam("tag2", deepLink);
        String utm_source = DeepLinkHelper.getQueryParam("utm_source", deepLink);
        String utm_campaign = DeepLinkHelper.getQueryParam("utm_campaign", deepLink);
        String utm_medium = DeepLinkHelper.getQueryParam("utm_medium", deepLink);
        long appOpenCount = AppPreferences.getInstance().getCountOpenApp();
        // Attribution is recorded only while the open count is 0 or 1, so later launches through a
        // link are not logged.
        if(appOpenCount==0 || appOpenCount==1){
            Bundle bundle=new Bundle();
            // Only non-empty parameters go into the bundle, and the event is logged even when all
            // of them are absent.
            if(StringUtils.isNotEmpty(from))
                bundle.putString("from", from);
            if(StringUtils.isNotEmpty(tag1))
                bundle.putString("tag1", tag1);
            if(StringUtils.isNotEmpty(tag2))
                bundle.putString("tag2", tag2);
            if(StringUtils.isNotEmpty(utm_source))
                bundle.putString("utm_source", utm_source);
            if(StringUtils.isNotEmpty(utm_campaign))
                bundle.putString("utm_campaign", utm_campaign);
            if(StringUtils.isNotEmpty(utm_medium))
                bundle.putString("utm_medium", utm_medium);
            Prefs.logEvent("installed_from_deep_link",bundle);
            Prefs.setUserProperty("installed_from_deeplink","true");
        }
        }
    }

    private static void logDeepLinkError(Exception e) {
        Log.w("MyFirebaseDynamicLinks", "getDynamicLink:onFailure", e);
    }

    /**
     * Reads the link the launch intent carries, if any.
     */
    public static void fetchDynamicLink(Activity activity) {
        try {
            // Any exception raised while reading the intent or logging is caught and written as a
            // warning, so the caller never sees it.
            handleDeepLink(activity.getIntent().getData());
        } catch (Exception e) {
            logDeepLinkError(e);
        }
    }
}
