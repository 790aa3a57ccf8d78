/*
 * Records its creation time and, on stop, the elapsed milliseconds; elapsedMillis stays 0 until
 * stop, and seconds truncate, so 1999 ms gives 1.
 */
package miteto.core;

import java.util.concurrent.TimeUnit;

public class Stopwatch {

  public Long stopTime = null;
  public Float scale = 1f;
  public long elapsedMillis;

  public final long startTime = System.currentTimeMillis();

  
  public void stop() {
    stopTime = System.currentTimeMillis();
    elapsedMillis = stopTime - startTime;
  }

  public long getElapsedSeconds() {
    return TimeUnit.MILLISECONDS.toSeconds(elapsedMillis);
  }

  public boolean isStopped() {
    return stopTime != null;
  }
}
