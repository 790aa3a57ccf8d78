/*
 * Declares a closeable store of events grouped by EventContext, covering persisting, batch
 * loading, deletion and failure marking, per-context next call times, and cleanup.
 */
package app.transport;

import java.io.Closeable;

import app.events.Event;
import app.events.EventContext;

public interface EventStore extends Closeable {

  long getNextCallTime(EventContext context);

  void setNextCallTime(EventContext context, long time);
  
  StoredEvent persist(EventContext context, Event event);

  void deleteEvents(Iterable events);

  Iterable loadEvents(EventContext context);

  boolean hasPendingEvents(EventContext context);

  void recordFailure(Iterable events);

  int cleanUp();

  Iterable loadAllContexts();
}
