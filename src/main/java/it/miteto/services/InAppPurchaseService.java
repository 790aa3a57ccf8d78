/*
 * Wraps one shared Google Play BillingClient behind static methods that hand the client to
 * callbacks only once it is connected. Callers ask for the client through getBillingClient. Their
 * callbacks either run at once or wait in a queue until the connection setup finishes and drains
 * them. Purchase queries reconcile ownership of no_ads_product with the UnlockState stored in
 * preferences, update ads when that changes, and post an event on a new purchase. Both the
 * purchases-updated listener and the end of setup trigger such a query, so the stored unlock state
 * follows the store.
 */
package it.miteto.services;

import android.app.Activity;

import quaderix.commonmodule.application.AurumApplication;
import quaderix.commonmodule.promise.IOnResultListener;
import quaderix.commonmodule.promise.PromiseResult;
import quaderix.commonmodule.services.LogService;
import quaderix.commonmodule.settings.UnlockState;
import quaderix.commonmodule.shared_preference.PreferenceBean;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.firebase.crashlytics.internal.model.ImmutableList;

import app.ads.AdsManager;

import it.miteto.billing.ProductNames;
import it.miteto.events.OnProductPurchasedEvent;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class InAppPurchaseService {

    /**
     * Set while a startConnection is in flight, so concurrent requests only queue their callback
     * instead of building a second client. It is cleared when setup finishes, when the service
     * disconnects, or when startConnection throws.
     */
    private static boolean isBillingInStartConnection = false;
    /**
     * Set to true in onBillingSetupFinished regardless of the response code. It is set back to
     * false only on disconnect.
     */
    private static boolean isBillingConnected = false;
    /**
     * A freshly built client replaces this one each time a new connection is started, for example
     * after a disconnect.
     */
    private static BillingClient _billingClient;

    /**
     * Callbacks waiting for a connected client, added by getBillingClient and drained in FIFO
     * order when setup finishes. They are not drained on disconnect or on a failed start, so they
     * wait for the next setup that completes.
     */
    private static final Queue<IOnResultListener<BillingClient>> pendingGetBillingClientQueue = new LinkedList<>();

    /**
     * Shared by every acknowledgement call; it only logs the response code, with no retry.
     */
    private static final AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = billingResult -> {
        int code = billingResult.getResponseCode();
        LogService.i(InAppPurchaseService.class, "onAcknowledgePurchaseResponse: " + code);
    };

    /**
     * All members are static, so there are no instances.
     */
    private InAppPurchaseService(){
    }

    static {
        // Starts connecting as soon as the class is loaded, so early public calls usually find a
        // connection under way. Any exception is logged rather than rethrown, so class
        // initialisation itself does not fail.
        try {
            init();
        } catch (Exception e) {
            LogService.e(InAppPurchaseService.class, e);
        }
    }

    //region get billing client

    public synchronized static void init() {
        // The no-op callback exists only to trigger a connection. It still sits in the queue until
        // setup drains it.
        if (_billingClient == null || !isBillingConnected)
            getBillingClient(result -> { });
    }

    /**
     * Answers immediately with the connected client, or queues the callback and, if no attempt is
     * running, builds a new client and starts connecting. Because the method is synchronized on
     * the class, the state check and the enqueue are atomic for competing callers. Callbacks only
     * ever receive a success result carrying the client. If setup never completes, they are simply
     * never called.
     */
    private synchronized static void getBillingClient(IOnResultListener<BillingClient> promiseResultOnResultCallBack) {
        if(_billingClient != null && isBillingConnected){
            promiseResultOnResultCallBack.onResult(new PromiseResult<>(_billingClient, null));
        }else{
            pendingGetBillingClientQueue.add(promiseResultOnResultCallBack);
            if (_billingClient == null || !isBillingConnected) {
                // Only the first caller since the last attempt ended builds a client. Callers
                // arriving during the attempt just leave their callback queued.
                if (!isBillingInStartConnection) {
                    isBillingInStartConnection = true;
                    // Runs for purchases made through the billing flow: each returned purchase is
                    // acknowledged and its product ids are logged. A full purchase query then
                    // re-syncs the unlock state, even when the list is null or empty, as after a
                    // cancelled purchase.
                    PurchasesUpdatedListener purchasesUpdatedListener
                            = (billingResult, purchases) -> {
                                if (purchases != null && !purchases.isEmpty()) {
                                    for (Purchase purchase : purchases) {
                                        acknowledgePurchase(purchase);
                                        List<String> products = purchase.getProducts();
                                        for (String product : products)
                                            LogService.i(InAppPurchaseService.class, "Purchased: " + product);
                                    }
                                }
                                queryPurchases(null);
                            };
                    _billingClient = BillingClient.newBuilder(AurumApplication.getContext())
                            .setListener(purchasesUpdatedListener)
                            .enablePendingPurchases()
                            .build();
                    try{
                        _billingClient.startConnection(new BillingClientStateListener() {
                            @Override
                            public void onBillingSetupFinished(BillingResult billingResult) {
                                // Flags are updated before the queue is drained. A drained
                                // callback that calls getBillingClient again therefore gets the
                                // client at once instead of re-queuing.
                                isBillingInStartConnection = false;
                                isBillingConnected = true;
                                synchronized (pendingGetBillingClientQueue){
                                    if(!pendingGetBillingClientQueue.isEmpty()){
                                        IOnResultListener<BillingClient> callBack = pendingGetBillingClientQueue.poll();
                                        // poll returns null once the queue is empty, which ends
                                        // the loop. Every waiting caller receives the same client
                                        // instance.
                                        while (callBack != null){
                                            callBack.onResult(new PromiseResult<>(_billingClient, null));
                                            callBack = pendingGetBillingClientQueue.poll();
                                        }
                                    }
                                }
                                // After the waiting callbacks run, a purchase query syncs the
                                // stored ad unlock with what the store reports.
                                if(_billingClient.isReady()){
                                    queryPurchases(null);
                                }
                                // The response code is only logged. Even a non-OK setup has
                                // already marked the client connected and released the queued
                                // callbacks above.
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    LogService.i(InAppPurchaseService.class, "Billing client initialized and OK");
                                } else {

                                    LogService.e(InAppPurchaseService.class, "Errore init billing client");
                                    int responseCode = billingResult.getResponseCode();
                                    LogService.e(InAppPurchaseService.class, "Response code " + responseCode);
                                    String debugMessage = billingResult.getDebugMessage();
                                    LogService.e(InAppPurchaseService.class, "DebugMessage " + debugMessage);
                                }
                            }

                            @Override
                            public void onBillingServiceDisconnected() {
                                // Only the flags are reset, so the next getBillingClient call
                                // builds and connects a fresh client.
                                isBillingInStartConnection = false;
                                isBillingConnected = false;
                                LogService.d(getClass(), "onBillingServiceDisconnected");
                            }
                        });
                    }catch (Exception ex){
                        // Clearing the in-flight flag lets a later call retry. Callbacks queued so
                        // far stay in the queue for that retry.
                        isBillingInStartConnection = false;
                        LogService.e(InAppPurchaseService.class, ex);
                    }
                }
            }
        }
    }
    //endregion

    //region consume product

    public static void consumeProduct(ProductNames productName){
        // Finds the owned purchase of the product and, if one exists, consumes it by its purchase
        // token. Afterwards a purchase query refreshes the unlock state, so consuming
        // no_ads_product clears the stored ad unlock once the store no longer reports it.
        queryPurchase(productName, customerPurchasePromiseResult -> {
            if(customerPurchasePromiseResult.success && customerPurchasePromiseResult.result != null ){
                ConsumeParams consumeParams =
                        ConsumeParams.newBuilder()
                                .setPurchaseToken(customerPurchasePromiseResult.result.getPurchaseToken())
                                .build();
                // The consume result code is not checked; the refresh runs either way.
                ConsumeResponseListener listener = (billingResult, outToken) -> queryPurchases(null);
                getBillingClient(result -> {
                    if (result.success && result.result != null) {
                        result.result.consumeAsync(consumeParams, listener);
                    }
                });
            }
        });
    }

    /**
     * Compares each purchase's product ids case-insensitively with the enum's id and reports the
     * first purchase that contains it. No match, an empty list or a failed query all deliver a
     * result holding null, so callers must null-check the result.
     */
    public static void queryPurchase(ProductNames product,IOnResultListener<Purchase> callBack) {
        queryPurchases(curPormiseResult -> {
            if(curPormiseResult.success && curPormiseResult.result != null && !curPormiseResult.result.isEmpty()){
                for (Purchase purchase : curPormiseResult.result){
                    List<String> products = purchase.getProducts();
                    for (String singleproduct : products){
                        if(singleproduct.equalsIgnoreCase(product.getId())) {
                            callBack.onResult(new PromiseResult<>(purchase, null));
                            // Returning ends the lambda, so the null fallback below is not also
                            // delivered.
                            return;
                        }
                    }
                }
            }
            callBack.onResult(new PromiseResult<>(null, null));
        });
    }

    /**
     * Fetches owned one-time (INAPP) purchases and reconciles them with the UnlockState stored
     * under UNLOCK_STATE before calling the listener. Passing null just runs this sync, which is
     * how the listeners above refresh state.
     */
    public static void queryPurchases(IOnResultListener<List<Purchase>> onResultListener) {
        getBillingClient(promiseResult -> {
            if (promiseResult.success && promiseResult.result != null) {
                promiseResult.result.queryPurchasesAsync(
                        QueryPurchasesParams.newBuilder()
                                .setProductType(BillingClient.ProductType.INAPP)
                                .build(),
                        (billingResult, purchases) -> {
                            UnlockState unlockState = PreferenceBean.get("UNLOCK_STATE", UnlockState.class);
                            Set<ProductNames> products = new HashSet<>();
                            if(purchases != null && !purchases.isEmpty()){
                                for(Purchase purchase : purchases){
                                    List<String> singleproducts = purchase.getProducts();
                                    for (String singleproduct : singleproducts) {
                                        // valueOf requires each store product id to equal a
                                        // ProductNames constant name exactly, including case,
                                        // unlike the case-insensitive getId comparisons used
                                        // elsewhere.
                                        products.add(ProductNames.valueOf(singleproduct));
                                        LogService.d(InAppPurchaseService.class, "Product is purchased: " + singleproduct);
                                    }
                                }
                            }
                            // Example: the store reports no_ads_product while the stored state
                            // says not purchased, so the event is posted, the unlock is saved and
                            // ads are updated. The store reports nothing while the state says
                            // purchased, so the unlock is removed and ads are updated. Matching
                            // states change nothing.
                            if(products.contains(ProductNames.no_ads_product) && !unlockState.isPurchasedUnlockAds()){
                                EventBus.getDefault().post(new OnProductPurchasedEvent(ProductNames.no_ads_product));
                                unlockState.setAdsPurchased();
                                AdsManager.updateAdsState();
                            }else if(!products.contains(ProductNames.no_ads_product) && unlockState.isPurchasedUnlockAds()){
                                unlockState.removeAdsPurchased();
                                AdsManager.updateAdsState();
                            }
                            // The caller gets the raw purchase list, possibly null, after the
                            // unlock state has already been updated.
                            if(onResultListener != null)
                                onResultListener.onResult(new PromiseResult<>(purchases, null));
                            // Recorded only once, on the first completed query, after the sync
                            // above. Ads are refreshed again at that moment.
                            if(!unlockState.isFirstPurchasesQueryExecuted()) {
                                unlockState.setFirstPurchasesQueryExecuted();
                                LogService.i(InAppPurchaseService.class, "FirstPurchasesQueryExecuted");
                                AdsManager.updateAdsState();
                            }
                        }
                );
            }
        });
    }

    /**
     * Only purchases in the PURCHASED state that are not yet acknowledged get acknowledged.
     * Pending or already-acknowledged purchases are skipped.
     */
    private static void acknowledgePurchase(Purchase purchase){
        getBillingClient(promiseResult -> {
            if (promiseResult.success && promiseResult.result != null) {
                BillingClient billingClient = promiseResult.result;
                if(purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    if (!purchase.isAcknowledged()) {
                        AcknowledgePurchaseParams acknowledgePurchaseParams =
                                AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(purchase.getPurchaseToken())
                                        .build();
                        billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
                    }
                }
            }
        });
    }

    //region purchase and query products

    public static void purchase(ProductNames productName, Activity activity){
        // Needs a connected client and then the product's details before it opens the Play
        // purchase screen on the given activity. Only the launch response code is logged here,
        // while the actual outcome arrives through the purchases-updated listener. If no details
        // match, nothing is launched.
        getBillingClient(result -> {
            if (result.success && result.result != null) {
                BillingClient billingClient = result.result;
                queryProductDetails(productName, promiseResult -> {
                    if (promiseResult.success && promiseResult.result != null) {

                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                .setProductDetailsParamsList( ImmutableList.from(
                                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                                .setProductDetails(promiseResult.result)
                                                .build()
                                )).build();

                        BillingResult billingResult = billingClient.launchBillingFlow(
                                activity,
                                billingFlowParams
                        );
                        int responseCode = billingResult.getResponseCode();
                        LogService.i(InAppPurchaseService.class, "Purchase product response code: " + responseCode);
                    }
                });
            }
        });
    }

    /**
     * Always asks for no_ads_product alone, as an INAPP product. The billing result code is not
     * checked, and the returned list is passed on as it is.
     */
    public static void queryProductDetails(IOnResultListener<List<ProductDetails>> callBack) {
        getBillingClient(promiseResult -> {
            if (promiseResult.success && promiseResult.result != null) {
                promiseResult.result.queryProductDetailsAsync(
                        QueryProductDetailsParams.newBuilder()
                                .setProductList(
                                        ImmutableList.from(
                                                QueryProductDetailsParams.Product.newBuilder()
                                                        .setProductId(ProductNames.no_ads_product.getId())
                                                        .setProductType(BillingClient.ProductType.INAPP)
                                                        .build()))
                                .build(),
                        (billingResult, productDetailsList) -> {
                            if (callBack != null)
                                callBack.onResult(new PromiseResult<>(productDetailsList, null));
                        }
                );
            }
        });
    }

    /**
     * Filters that list for the requested id, ignoring case. Because only no_ads_product is
     * queried, any other product name ends in a null result.
     */
    public static void queryProductDetails(ProductNames productName, IOnResultListener<ProductDetails> callBack) {
        queryProductDetails( curPormiseResult -> {
            if(curPormiseResult.success && curPormiseResult.result != null && !curPormiseResult.result.isEmpty()){
                for (ProductDetails productDetail : curPormiseResult.result){
                    if (productDetail.getProductId().equalsIgnoreCase(productName.getId())) {
                        callBack.onResult(new PromiseResult<>(productDetail, null));
                        return;
                    }
                }
            }
            callBack.onResult(new PromiseResult<>(null, null));
        });
    }

    //endregion
}
