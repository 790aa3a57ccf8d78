/*
 * Forwards l83 timing callbacks to the collector's errorReporter, turning each start timestamp
 * into elapsed milliseconds.
 */
package app.cytavia;

import com.google.android.gms.internal.ads.n63;
import com.google.android.gms.internal.ads.r73;

final class SignalListener implements r73 {


    final AdSignalsCollector collector;

    SignalListener(AdSignalsCollector gmsAdSigs) {
        this.collector = gmsAdSigs;
    }

    @Override
    public final void a(int signal, long startTimeMs, String identification) {
        n63 errorReporter = AdSignalsCollector.getErrorReporter(collector);
        // Example: a startTimeMs of 1000 with the clock at 1250 passes 250.
        long timeElapsed = System.currentTimeMillis() - startTimeMs;
        errorReporter.e(signal, timeElapsed, identification);
    }

    @Override
    public final void c(int eventCode, long startTimeMs) {
        n63 errorReporter = AdSignalsCollector.getErrorReporter(collector);
        long timeElapsed = System.currentTimeMillis() - startTimeMs;
        errorReporter.d(eventCode, timeElapsed);
    }
}
