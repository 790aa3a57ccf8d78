/*
 * Immutable event, posted on the default EventBus by EnableGpsExecutor, pairing the request enum
 * that asked for location with its OK or KO outcome.
 */
package it.miteto.events;

import it.miteto.EnableGpsResultEnum;
import it.miteto.RequestIntentEnum;

public class EnableGpsResultEvent {
    public final RequestIntentEnum requestIntentEnum;
    public final EnableGpsResultEnum enableGpsResultEnum;

    public EnableGpsResultEvent(RequestIntentEnum requestIntentEnum, EnableGpsResultEnum enableGpsResultEnum) {
        this.requestIntentEnum = requestIntentEnum;
        this.enableGpsResultEnum = enableGpsResultEnum;
    }
}
