/*
 * Wraps a signal source behind the bl interface and chooses between two delegates built in run():
 * an el stored in primarySignals (mode 1) or a yk stored in fallbackSignals (mode 2), selected by
 * FlagStore flags read in the constructor. run() executes either inline in the constructor or on
 * qk0.a, and its finally block always releases readyLatch. c, e and h, and d when flag ga is set,
 * block on that latch. Touch and size events that arrive before a delegate exists are queued and
 * replayed in order by the next call that finds one.
 */
package app.cytavia;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.internal.ads.bl;
import com.google.android.gms.internal.ads.dk0;
import com.google.android.gms.internal.ads.el;
import com.google.android.gms.internal.ads.gw;
import com.google.android.gms.internal.ads.jk0;
import com.google.android.gms.internal.ads.l83;
import com.google.android.gms.internal.ads.n63;
import com.google.android.gms.internal.ads.pw;
import com.google.android.gms.internal.ads.q73;
import com.google.android.gms.internal.ads.qk0;
import com.google.android.gms.internal.ads.vj0;
import com.google.android.gms.internal.ads.yk;

import adclient.ClientServices;
import adclient.FlagStore;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import adutil.AdUtil;

public final class AdSignalsCollector implements Runnable, bl {

    /**
     * Set by createPrimarySignals; getActiveDelegate reads it whenever getSignalMode() is not 2.
     */
    private final AtomicReference primarySignals = new AtomicReference();
    /**
     * Holds the yk built in run()'s mode-2 branch; getActiveDelegate reads it only when
     * getSignalMode() returns 2.
     */
    private final AtomicReference fallbackSignals = new AtomicReference();
    /**
     * originalConfig and appContext keep the constructor arguments because run() nulls config and
     * context in its finally block, while the executor task started there may still need them.
     */
    private final jk0 originalConfig;
    private final Executor executor;
    private Context context;
    /**
     * Result of l83.d(1) from createFallbackSignals. While it is false and preferSecondary is set,
     * getSignalMode reports 1 whatever mode holds.
     */
    protected boolean usingFallback;
    /**
     * Either 1 or 2, taken from flag i2. run() lowers it to 1 when the yk throws
     * NullPointerException or, with retryOnFailure set, when r() reports false.
     */
    private int mode;

    /**
     * Counted down once, in run()'s finally block, whether or not a delegate was built, so callers
     * that await it may still find no delegate.
     */
    final CountDownLatch readyLatch;
    private final n63 errorReporter;

    private final Context appContext;
    /**
     * Nulled at the end of run(), so createPrimarySignals works only while run() is executing.
     */
    private jk0 config;

    private final boolean useBackground;
    private final boolean preferSecondary;
    private final boolean retryOnFailure;
    /**
     * Each entry is an Object[]: one MotionEvent from a(), or three Integers (width, height,
     * level) from f(). Vector's synchronized add lets several threads queue entries.
     */
    private final List pendingEvents = new Vector();

    static n63 getErrorReporter(AdSignalsCollector collector) {
        return collector.errorReporter;
    }

    /**
     * Example: mode 2 with preferSecondary set and usingFallback false gives signal mode 1, so
     * primarySignals is read even though mode is 2. Returns null until run() has stored the
     * matching delegate.
     */
    private final bl getActiveDelegate() {
        int mode = getSignalMode();
        Object primary = mode == 2 ? this.fallbackSignals : this.primarySignals;
        return (bl) ((AtomicReference) primary).get();
    }

    /**
     * Replays entries by their array length, then clears the list; an entry of any other length is
     * skipped and cleared with the rest. Without a delegate nothing is replayed and the queue is
     * kept.
     */
    private final void flushPendingEvents() {
        List list = this.pendingEvents;
        bl base = getActiveDelegate();
        if (list.isEmpty() || base == null) return;

        for (Object p : this.pendingEvents) {
            Object[] objArr = (Object[]) p;
            int length = objArr.length;
            if (length == 1) {
                base.a((MotionEvent) objArr[0]);
            } else if (length == 3) {
                base.f((Integer) objArr[0], (Integer) objArr[1], (Integer) objArr[2]);
            }
        }
        this.pendingEvents.clear();
    }

    /**
     * Needs config and context, which run() nulls in its finally block.
     */
    private final void createPrimarySignals(boolean shouldForce) {
        el signal = el.y(
                this.config.o,
                getAppContext(this.context),
                shouldForce,
                this.mode
        );
        this.primarySignals.set(signal);
    }

    /**
     * Uses the given context itself when getApplicationContext() returns null.
     */
    private static final Context getAppContext(Context appContext) {
        Context applicationContext = appContext.getApplicationContext();
        return applicationContext != null ? applicationContext : appContext;
    }

    @Override
    public final void a(MotionEvent motionEvent) {
        bl base = getActiveDelegate();
        if (base != null) {
            flushPendingEvents();
            base.a(motionEvent);
            return;
        }

        this.pendingEvents.add(new Object[]{motionEvent});
    }

    @Override
    public final void b(View view) {
        bl base = getActiveDelegate();
        if (base != null) base.b(view);
    }

    @Override
    public final void c(StackTraceElement[] stackTraceElementArr) {
        // Blocks the calling thread until run() finishes; if the thread is interrupted, the call
        // does nothing.
        if (!awaitInitialization()) return;

        bl base = getActiveDelegate();
        if (base != null) base.c(stackTraceElementArr);
    }

    @Override
    public final String d(Context ctx, View view, Activity act) {
        gw flag = pw.ga;
        if ((Boolean) FlagStore.getInstance().get(flag)) {
            if (!awaitInitialization()) return "";
        }

        bl base = getActiveDelegate();
        gw flag2 = pw.ha;

        if ((Boolean) FlagStore.getInstance().get(flag2)) {
            AdsServices.getUtil();
            AdUtil.inspectView(view, 2, null);
        }

        return base != null ? base.d(ctx, view, act) : "";
    }

    @Override
    public final String e(Context ctx) {
        // Replays queued events first so the delegate sees them before producing its string, and
        // passes it the application context.
        if (!awaitInitialization()) return "";

        bl base = getActiveDelegate();
        if (base == null) return "";

        flushPendingEvents();
        return base.e(getAppContext(ctx));
    }

    @Override
    public final void f(int width, int height, int level) {
        bl base = getActiveDelegate();
        if (base != null) {
            flushPendingEvents();
            base.f(width, height, level);
            return;
        }

        this.pendingEvents.add(new Object[]{width, height, level});
    }

    @Override
    public final String g(Context ctx, String input, View view) {
        return h(ctx, input, view, null);
    }

    @Override
    public final String h(Context ctx, String input, View view, Activity act) {
        if (!awaitInitialization()) return "";

        bl base = getActiveDelegate();
        gw flag = pw.ha;

        if ((Boolean) FlagStore.getInstance().get(flag)) {
            AdsServices.getUtil();
            AdUtil.inspectView(view, 4, null);
        }

        if (base == null) return "";

        flushPendingEvents();
        return base.h(getAppContext(ctx), input, view, act);
    }


    /**
     * Reads each flag once here. useBackground is assigned inside the n63.a argument list, so it
     * is set before errorReporter exists. When flag m3 is set, createFallbackSignals is left to
     * run(). Example: with f3 false and vj0.y() false, run() completes on the calling thread
     * before the constructor returns; in every other case it is queued on qk0.a.
     */
    public AdSignalsCollector(Context context, jk0 config) {
        this.context = context;
        this.appContext = context;
        this.config = config;

        this.originalConfig = config;
        this.executor = Executors.newCachedThreadPool();
        this.readyLatch = new CountDownLatch(1);

        this.errorReporter = n63.a(
                context,
                executor,
                this.useBackground = ((Boolean) FlagStore.getInstance().get(pw.j2)).booleanValue()
        );

        this.preferSecondary = ((Boolean) FlagStore.getInstance().get(pw.f2)).booleanValue();
        this.retryOnFailure = ((Boolean) FlagStore.getInstance().get(pw.k2)).booleanValue();

        this.mode = ((Boolean) FlagStore.getInstance().get(pw.i2)).booleanValue() ? 2 : 1;

        if (!((Boolean) FlagStore.getInstance().get(pw.m3)).booleanValue()) {
            this.usingFallback = createFallbackSignals();
        }

        if (!((Boolean) FlagStore.getInstance().get(pw.f3)).booleanValue()) {
            ClientServices.getInstance();
            if (!vj0.y()) {
                run();
                return;
            }
        }

        qk0.a.execute(this);
    }


    /**
     * Starts an l83 with a SignalListener that forwards timings to errorReporter, and returns
     * l83.d(1) for callers to store as usingFallback.
     */
    protected final boolean createFallbackSignals() {
        Context ctx = this.context;
        SignalListener listener = new SignalListener(this);
        int type = q73.b(ctx, this.errorReporter);
        boolean write = ((Boolean) FlagStore.getInstance().get(pw.g2)).booleanValue();

        l83 gen = new l83(this.context, type, listener, write);
        return gen.d(1);
    }

    /**
     * Returns false only when interrupted; the wait has no timeout, so callers wait as long as
     * run() takes.
     */
    public final boolean awaitInitialization() {
        try {
            this.readyLatch.await();
            return true;
        } catch (InterruptedException e) {
            dk0.h("Interrupted during GADSignals creation.", e);
            return false;
        }
    }

    protected final int getSignalMode() {
        if (this.preferSecondary && !this.usingFallback) return 1;
        return this.mode;
    }

    @Override
    public final void run() {
        try {
            if (((Boolean) FlagStore.getInstance().get(pw.m3)).booleanValue()) {
                this.usingFallback = createFallbackSignals();
            }

            // Collection is requested only when config.r is true and flag W0 is off.
            boolean collectEnabled = this.config.r && !((Boolean) FlagStore.getInstance().get(pw.W0)).booleanValue();

            if (getSignalMode() == 1) {
                createPrimarySignals(collectEnabled);
                // Reaching the next step means mode is 2 but preferSecondary forced signal mode 1,
                // so a yk is also built on executor; it is started but never stored.
                if (this.mode != 2) return;

                this.executor.execute(() -> {
                    // A NullPointerException is reported with code 2027 and the milliseconds
                    // elapsed since this point.
                    long start = System.currentTimeMillis();
                    try {
                        yk signal = yk.i(
                                this.originalConfig.o,
                                getAppContext(this.appContext),
                                collectEnabled,
                                this.useBackground
                        );
                        signal.p();
                    } catch (NullPointerException e) {
                        this.errorReporter.c(2027, System.currentTimeMillis() - start, e);
                    }
                });

            } else {
                long start2 = System.currentTimeMillis();
                try {
                    yk fallbackSignal = yk.i(
                            this.config.o,
                            getAppContext(this.context),
                            collectEnabled,
                            this.useBackground
                    );

                    this.fallbackSignals.set(fallbackSignal);

                    // With retryOnFailure set and r() false, mode drops to 1 and the el is built,
                    // so getActiveDelegate switches to primarySignals.
                    if (this.retryOnFailure && !fallbackSignal.r()) {
                        this.mode = 1;
                        createPrimarySignals(collectEnabled);
                    }

                } catch (NullPointerException e2) {
                    // The same switch to the el happens on a NullPointerException, which is then
                    // reported with code 2031 and the elapsed milliseconds.
                    this.mode = 1;
                    createPrimarySignals(collectEnabled);
                    this.errorReporter.c(2031, System.currentTimeMillis() - start2, e2);
                }
            }

        } finally {
            // Releases waiters and drops context and config even if building threw something other
            // than NullPointerException.
            this.readyLatch.countDown();
            this.context = null;
            this.config = null;
        }
    }

}
