/*
 * Immutable event object carrying one boolean, approved, fixed at construction.
 */
package quaderix.commonmodule.eventbus;

public class ConsentsChangedEvent {
    public final boolean approved;

    public ConsentsChangedEvent(boolean approved) {
        this.approved = approved;
    }
}
