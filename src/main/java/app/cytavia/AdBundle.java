/*
 * Immutable pair of an nn0 and a vl0 held in public final fields; createDefault builds a fresh
 * pair, using an hm0 as the vl0.
 */
package app.cytavia;

import com.google.android.gms.internal.ads.hm0;
import com.google.android.gms.internal.ads.nn0;
import com.google.android.gms.internal.ads.vl0;

public final class AdBundle {
    public final nn0 requestBuilder;
    public final vl0 signalEncoder;

    public static AdBundle createDefault() {
        return new AdBundle(new nn0(), new hm0());
    }

    public AdBundle(nn0 requestBuilder, vl0 signalEncoder) {
        this.requestBuilder = requestBuilder;
        this.signalEncoder = signalEncoder;
    }
}
