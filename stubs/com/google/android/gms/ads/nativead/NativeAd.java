// Stand-in for Google Mobile Ads NativeAd: an ad with no content; TemplateView shows it as a
// plain label.
package com.google.android.gms.ads.nativead;

public class NativeAd {

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
