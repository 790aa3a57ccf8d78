// Stand-in for Play Billing BillingClient. The store can't be had, so it answers unpaid: nothing
// is owned, and a purchase flow ends with USER_CANCELED and no purchase. Owned purchases are kept
// in SharedPreferences; only a test may add one (addOwnedPurchaseForTest).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BillingClient {

    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface ProductType {
        String INAPP = "inapp";
    }

    private static final String PREFS = "billing_purchases";
    private static final String KEY_OWNED = "owned";
    private static final String KEY_ACKNOWLEDGED = "acknowledged";

    private final SharedPreferences prefs;
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener purchasesUpdatedListener) {
        prefs = prefs(context);
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {

        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Ignored here; in Play Billing, build throws unless pending purchases were enabled.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    /**
     * Not in the library, for tests only: records the product as bought and not yet acknowledged,
     * as if the user had paid for it on the store. Nothing in the app calls it.
     */
    public static void addOwnedPurchaseForTest(Context context, String productId) {
        SharedPreferences prefs = prefs(context);
        Set<String> owned = new HashSet<>(prefs.getStringSet(KEY_OWNED, new HashSet<>()));
        owned.add(productId);
        prefs.edit().putStringSet(KEY_OWNED, owned).apply();
    }

    /**
     * Always reports OK on the main looper; the real client can report the service as unavailable.
     */
    public void startConnection(BillingClientStateListener listener) {
        handler.post(() -> {
            ready = true;
            listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Answers with one ProductDetails for every product asked, whatever its id; the store leaves
     * out products it does not know.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> productDetailsList = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            productDetailsList.add(new ProductDetails(product.productId));
        }
        handler.post(() -> listener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), productDetailsList));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        Set<String> acknowledged = prefs.getStringSet(KEY_ACKNOWLEDGED, new HashSet<>());
        List<Purchase> purchases = new ArrayList<>();
        for (String productId : prefs.getStringSet(KEY_OWNED, new HashSet<>())) {
            purchases.add(new Purchase(productId, token(productId), acknowledged.contains(productId)));
        }
        handler.post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), purchases));
    }

    /** The flow opens, and the buyer leaves it without paying: no store can take the payment here. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        handler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                result(BillingResponseCode.USER_CANCELED, "The purchase was not completed"), null));
        return result(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        String productId = ownedProduct(params.purchaseToken);
        if (productId != null) {
            Set<String> acknowledged = new HashSet<>(prefs.getStringSet(KEY_ACKNOWLEDGED, new HashSet<>()));
            acknowledged.add(productId);
            prefs.edit().putStringSet(KEY_ACKNOWLEDGED, acknowledged).apply();
        }
        BillingResult billingResult = productId != null ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned");
        handler.post(() -> listener.onAcknowledgePurchaseResponse(billingResult));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        String productId = ownedProduct(params.purchaseToken);
        if (productId != null) {
            Set<String> owned = new HashSet<>(prefs.getStringSet(KEY_OWNED, new HashSet<>()));
            Set<String> acknowledged = new HashSet<>(prefs.getStringSet(KEY_ACKNOWLEDGED, new HashSet<>()));
            owned.remove(productId);
            acknowledged.remove(productId);
            prefs.edit().putStringSet(KEY_OWNED, owned).putStringSet(KEY_ACKNOWLEDGED, acknowledged).apply();
        }
        BillingResult billingResult = productId != null ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned");
        handler.post(() -> listener.onConsumeResponse(billingResult, params.purchaseToken));
    }

    /**
     * Tokens are made up as "purchase." plus the product id, so "premium" gives
     * "purchase.premium", and a product is found by rebuilding each owned product's token; real
     * tokens come from the store.
     */
    private String ownedProduct(String purchaseToken) {
        for (String productId : prefs.getStringSet(KEY_OWNED, new HashSet<>())) {
            if (token(productId).equals(purchaseToken)) {
                return productId;
            }
        }
        return null;
    }

    private static String token(String productId) {
        return "purchase." + productId;
    }

    private static BillingResult result(int responseCode, String debugMessage) {
        return BillingResult.newBuilder().setResponseCode(responseCode).setDebugMessage(debugMessage).build();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
