package app.ads;

/**
 * Handed to an ad unit by the screen that asks for it; the units take it but call nothing on it.
 */
public interface AdReadyCallback {
}
