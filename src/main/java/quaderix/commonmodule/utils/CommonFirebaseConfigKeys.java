/*
 * Groups three string keys, each equal to its constant's name, for looking up feature flags.
 */
package quaderix.commonmodule.utils;

public class CommonFirebaseConfigKeys {

    public static final String SHOW_ADD_WIDGET_TO_HOME = "SHOW_ADD_WIDGET_TO_HOME";
    public static final String SHARE_WHATSAPP = "SHARE_WHATSAPP";
    public static final String CONDIVIDI_APP = "CONDIVIDI_APP";

}
