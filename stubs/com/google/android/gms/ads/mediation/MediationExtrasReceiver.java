// Stand-in for Google Mobile Ads MediationExtrasReceiver: the type of the adapters whose extras an
// AdRequest carries.
package com.google.android.gms.ads.mediation;

public interface MediationExtrasReceiver {
}
