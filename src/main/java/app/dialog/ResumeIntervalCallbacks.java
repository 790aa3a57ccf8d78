package app.dialog;

import android.app.Activity;

import app.stats.UsageCounter;

public abstract class ResumeIntervalCallbacks extends ActivityStateTracker {
  @Override
  public void onActivityResumed(Activity activity) {
    long appAge = UsageCounter.INSTANCE.getCount();
    int delay = getInterval();
    // Only fires on non-zero counts that are a multiple of the interval.
    if (appAge != 0) {
      // getInterval must not return zero, or the remainder throws ArithmeticException; with
      // interval 5 this fires at counts 5, 10, 15.
      if (appAge % delay == 0) {
        onIntervalReached(activity);
      }
    }
  }

  protected abstract void onIntervalReached(Activity activity);

  protected abstract int getInterval();
}
