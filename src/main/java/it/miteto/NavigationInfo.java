/*
 * Timing record for one navigation. start is taken at construction, finish() stamps end and stores
 * the elapsed milliseconds, and the getters truncate that total to seconds or minutes. Both
 * getters return 0 before finish is called.
 */
package it.miteto;

import java.util.concurrent.TimeUnit;

public class NavigationInfo {
    public Float distanceStart = 1F;
    public Long end = null;
    public long totalTime;
    public final long start = System.currentTimeMillis();


    public void finish() {
        end = System.currentTimeMillis();
        totalTime = end - start;
    }

    public boolean isFinished() {
        return end != null;
    }

    public long getNavigationSeconds() {
        return TimeUnit.MILLISECONDS.toSeconds(totalTime);
    }

    public long getNavigationMinutes() {
        return TimeUnit.MILLISECONDS.toMinutes(totalTime);
    }
}
