// Stand-in for Play Billing ProductDetails: the store here knows a product only by the id it is
// asked for.
package com.android.billingclient.api;

public final class ProductDetails {

    private final String productId;

    ProductDetails(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }
}
