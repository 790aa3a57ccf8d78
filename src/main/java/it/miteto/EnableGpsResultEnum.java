package it.miteto;

/**
 * Outcome of a request to turn on location (GPS), carried by EnableGpsResultEvent.
 */
public enum EnableGpsResultEnum {
    /**
     * OK when location was turned on, KO otherwise.
     */
    OK,
    KO
}
