package it.miteto.widget;

/**
 * The app's home-screen widgets.
 */
public enum WidgetEnum {
    /**
     * The single widget this enum lists.
     */
    WIDGET_SEMPLICE
}
