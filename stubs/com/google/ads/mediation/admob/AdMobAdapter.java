// Stand-in for Google Mobile Ads AdMobAdapter: only its class is used, as the key of the network
// extras (e.g. "npa") in an AdRequest.
package com.google.ads.mediation.admob;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

public class AdMobAdapter implements MediationExtrasReceiver {
}
