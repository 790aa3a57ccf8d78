/*
 * Holds one product id and has no other behaviour.
 */
package it.miteto.events;

public class PurchaseProductEvent {

    public String productId;

    public PurchaseProductEvent(String productId){
        this.productId = productId;
    }
}
