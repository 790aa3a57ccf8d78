/*
 * Holds two shared string tags and two integer result codes, 8000 and 8001, used across the
 * module.
 */
package quaderix.commonmodule.utils;

public class CommonName {
    public static final String SHARE_FROM_LEFT_MENU = "SHARE_FROM_LEFT_MENU";
    public static final String WHATSAPP_SHARE = "WHATSAPP_SHARE";
    public static final int RESULT_WHATSAPP_SHARE = 8000;
    public static final int RESULT_CONDIVIDI_APP = 8001;
}
