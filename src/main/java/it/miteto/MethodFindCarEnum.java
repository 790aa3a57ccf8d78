package it.miteto;

/**
 * How the user is led back to the car: the app's own navigator or Google Maps navigation.
 */
public enum MethodFindCarEnum {
    /**
     * The navigator built into the app.
     */
    MY_NAVIGATOR,
    /**
     * Navigation handed to Google Maps.
     */
    GOOGLE_NAVIGATOR
}
