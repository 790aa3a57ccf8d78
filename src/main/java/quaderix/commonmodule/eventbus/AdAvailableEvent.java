/*
 * Immutable event object carrying one boolean, isAvailable, fixed at construction.
 */
package quaderix.commonmodule.eventbus;

public class AdAvailableEvent {
    public final boolean isAvailable;

    public AdAvailableEvent(boolean isAvailable) {
        this.isAvailable = isAvailable;
    }
}
