/*
 * Declares a class with a static instance slot and a private constructor, so no outside code can
 * create it.
 */
package quaderix.appbeclient;

public class BillingService {
    private static BillingService instance;

    private BillingService() {

    }
}
