/*
 * Declares scheduling a named job at a time with a flag, flushing, and exposing a Clock.
 */
package app.transport;

import app.scheduling.Clock;
import app.scheduling.ScheduleConfig;

public interface JobScheduler {

  void schedule(long time, ScheduleConfig.Flag flag, String name);
  
  void flush();
  
  Clock getClock();
}
