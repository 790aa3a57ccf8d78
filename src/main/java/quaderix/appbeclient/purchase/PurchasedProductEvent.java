/*
 * Carries a purchased product id from PurchaseService to EventBus subscribers.
 */
package quaderix.appbeclient.purchase;

public class PurchasedProductEvent
{
    public String productId;

    public PurchasedProductEvent(String productId)
    {
        this.productId = productId;
    }
}
