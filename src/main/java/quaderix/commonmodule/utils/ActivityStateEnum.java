/*
 * Lifecycle phases an activity can be in, from creation to destruction.
 */
package quaderix.commonmodule.utils;

/**
 * Lo stato dell'activity.
 */
public enum ActivityStateEnum {
    CREATED,
    STARTED,
    RESUMED,
    PAUSE,
    STOPPED,
    DESTROYED
}
