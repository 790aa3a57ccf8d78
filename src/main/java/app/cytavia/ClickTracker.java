/*
 * Decides whether an ad click needs tracking and, if it does, reports the navigation URL either to
 * the ad's rh0 web view or by pinging the URL templates in he0. markSent sets a flag that
 * isClickHandled reads. A click counts as handled when tracking is not needed or that flag is set.
 */
package app.cytavia;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.internal.ads.he0;
import com.google.android.gms.internal.ads.rh0;

import java.util.Collections;
import java.util.List;

import adutil.AdUtil;

public final class ClickTracker {

    private final Context context;
    private final rh0 webView;
    private final he0 adConfig;
    private boolean sent;

    public ClickTracker(Context context, rh0 webView, he0 adConfig) {
        this.context = context;
        this.webView = webView;
        // A null config becomes one with o false and an empty list, so adConfig is never null
        // afterwards.
        this.adConfig = adConfig != null ? adConfig : new he0(false, Collections.emptyList());
    }

    private final boolean shouldTrack() {
        rh0 currentWebView = this.webView;
        return (currentWebView != null && currentWebView.a().t) || this.adConfig.o;
    }

    public final void markSent() {
        this.sent = true;
    }

    public final void trackClick(String navigationUrl) {
        if (shouldTrack()) {
            String safeUrl = navigationUrl != null ? navigationUrl : "";

            // When a web view exists it takes precedence, even if only adConfig.o made tracking
            // necessary; pings are sent only for ads without a web view.
            if (this.webView != null) {
                // Web-based ad
                this.webView.b(safeUrl, null, 3);
            } else if (this.adConfig.o) {
                // Ping each configured URL with the navigation URL filled in
                List<String> replacements = this.adConfig.p;
                if (replacements != null) {
                    for (String trackingUrl : replacements) {
                        if (!TextUtils.isEmpty(trackingUrl)) {
                            // Example: the navigation URL a/b?c=d is encoded to a%2Fb%3Fc%3Dd
                            // before it replaces {NAVIGATION_URL}; empty templates are skipped.
                            String encoded = Uri.encode(safeUrl);
                            String finalUrl = trackingUrl.replace("{NAVIGATION_URL}", encoded);
                            AdsServices.getUtil();
                            AdUtil.sendPing(this.context, "", finalUrl);
                        }
                    }
                }
            }
        }
    }

    public final boolean isClickHandled() {
        return !shouldTrack() || sent;
    }
}
