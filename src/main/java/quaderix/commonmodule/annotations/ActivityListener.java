package quaderix.commonmodule.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Permette di definire quale classe usare per l'implementazione
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ActivityListener {
    /**
     * Listener classes to be instantiated for the annotated type.
     */
    Class<?>[] impl();
}
