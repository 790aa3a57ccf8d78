// Stand-in for Google Mobile Ads InitializationStatus (no adapters here, so no members are called).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
