package it.miteto;

import it.miteto.utility.FindLocationFirebaseConfig;

/**
 * Accuracy thresholds (metres) of the acquiring screen's light, from the find-location config: green up to
 * the accuracy a fix is accepted with, yellow up to the one accepted after the critical time, red above.
 */
public enum AccuracyEnum {
    /**
     * Read once, when the enum is first used, so later config changes do not reach these values.
     * The casts truncate toward zero.
     */
    ACCURACY_MIN((int) new FindLocationFirebaseConfig().getFusedConfig().minAccuracy),
    ACCURACY_SEMAPHORE_YELLOW((int) new FindLocationFirebaseConfig().getFusedConfig().minAccuracyCriticalTime);

    public final int value;

    AccuracyEnum(int value) {
        this.value = value;
    }
}
