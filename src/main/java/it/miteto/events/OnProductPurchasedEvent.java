/*
 * Carries one purchased product name as a final field for subscribers.
 */
package it.miteto.events;

import it.miteto.billing.ProductNames;

public class OnProductPurchasedEvent {
    public final ProductNames productName;
    public OnProductPurchasedEvent(ProductNames productName) {
        this.productName = productName;
    }
}
