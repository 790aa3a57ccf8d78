// Stand-in for Google Mobile Ads LoadAdError (loads never fail here; the type is what the app's
// callbacks take).
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {

    LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
