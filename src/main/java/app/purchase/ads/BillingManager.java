/*
 * Wraps one shared Play Billing client for the no-ads in-app product: connecting, querying
 * purchases and product details, launching the purchase flow and acknowledging purchases. Every
 * operation goes through executeWhenReady. It either calls back at once with the ready client, or
 * queues the callback and starts one connection whose setup listener drains the queue. Purchase
 * results update the stored UnlockState (ads unlocked or not, first query done) and then
 * AdsManager.updateAdsState(). Connecting starts when the class is loaded, and a disconnect clears
 * ready so the next request builds a new client.
 */
package app.purchase.ads;

import android.app.Activity;

import app.ads.AdsManager;

import quaderix.commonmodule.settings.UnlockState;
import quaderix.commonmodule.shared_preference.PreferenceBean;

import callbacks.Outcome;
import callbacks.ResultCallback;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;

import quaderix.commonmodule.application.AurumApplication;

import events.PurchaseEvent;

import ic.c_2;

import it.miteto.billing.ProductNames;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import k3.a_2;
import k3.b_2;
import k3.d_2;
import k3.g_2;
import k3.h_2;

import app.util.Logger;

import r7.n;

/**
 * Manages Google Play Billing lifecycle and purchase queries for no-ads product.
 */
public abstract class BillingManager {
    /**
     * Raw-typed, but it only ever receives ResultCallback instances; they run in FIFO order when
     * setup finishes.
     */
    private static final Queue pendingRequests = new LinkedList<>();
    /**
     * Replaced on each new connection attempt; non-null alone does not mean usable, ready must
     * also be true.
     */
    private static BillingClient billingClient;
    private static final b_2 acknowledgeListener;
    /**
     * ready means callbacks can run at once; connecting means a setup is in flight, so new
     * requests only queue.
     */
    private static boolean ready = false;
    private static boolean connecting = false;
    static {
        try{
            // Any exception from the first attempt is logged and swallowed so class loading still
            // completes; ready stays false, so later requests try again.
            connect();
        } catch (Exception e) {
            Logger.error(BillingManager.class, e);
        }
        // Shared by every acknowledgement call; it only logs the result.
        acknowledgeListener = billingResult -> {
            logAcknowledgeResponse(billingResult);
        };
    }







    /**
     * Logs payment acknowledgement response code.
     *
     * @param billingResult Billing response
     */
    private static void logAcknowledgeResponse(BillingResult billingResult) {
        // Logs the value of b() from the result, labelled as the response code.
        int responseCode= billingResult.b();
        Logger.info(BillingManager.class, "onAcknowledgePurchaseResponse: "+responseCode);
    }

    /**
     * Package-level access to shared state; setReady and setConnecting change the flags without
     * taking the class lock that executeWhenReady holds.
     */
    static BillingClient getBillingClient() {
        return billingClient;
    }
    static Queue getPendingQueue() {
        return pendingRequests;
    }
    static void setReady(boolean ready) {
        BillingManager.ready = ready;
    }
    static void setConnecting(boolean connecting) {
        BillingManager.connecting = connecting;
    }

    public static void queryPurchases(ResultCallback callback) {
        // callback may be null, as the setup listener and onPurchasesUpdated pass; the billing
        // work is deferred until a client is ready.
        executeWhenReady( result -> {
            queryInAppPurchases(callback, result);
        });
    }

    private static void queryInAppPurchases(ResultCallback callback, Outcome result) {
        // When the outcome is not a success or carries no client, the query is skipped and
        // callback is never invoked.
        if(result.success && result.value !=null) {
            ((BillingClient) result.value).f(h_2.a()
                            .b("inapp")
                            .a(),
                    (billingResult, list) -> {
                        handlePurchasesResult(callback, billingResult, list);
                    });
        }
    }


    private static void handlePurchasesResult(ResultCallback callback, BillingResult billingResult, List list) {
        // UnlockState is read afresh for each result, and the checks below compare what the query
        // reports with this stored state.
        UnlockState unlockState = PreferenceBean.get("UNLOCK_STATE", UnlockState.class);
        Set<ProductNames> productAcquired= new HashSet<>();

        if(list != null && !list.isEmpty())
            for (Object objPurchase : list) {
                Purchase purchase = (Purchase) objPurchase;  //inside there is all information about purchase
                List<String> products = purchase.c(); //identifiers of purchased products
                for (String productId : products) {
                    // Enum.valueOf needs each id to match a ProductNames constant name exactly;
                    // any other id throws IllegalArgumentException and ends the handler before the
                    // state or callback is touched.
                    productAcquired.add(ProductNames.valueOf(productId));
                    Logger.debug(BillingManager.class, "Product is purchased: "+ productId);
                }
            }

        // Example: the list holds no_ads_product and the stored state says not purchased, so the
        // event is posted, the state is set and ads are updated. If the product is absent but the
        // state says purchased, the unlock is revoked. When both agree nothing changes here.
        if (productAcquired.contains(ProductNames.no_ads_product) && !unlockState.isPurchasedUnlockAds()) {
            c_2.c().l(new PurchaseEvent(ProductNames.no_ads_product));
            unlockState.setAdsPurchased();
            AdsManager.updateAdsState();

        } else if (!productAcquired.contains(ProductNames.no_ads_product)  && unlockState.isPurchasedUnlockAds()) {
            unlockState.removeAdsPurchased();
            AdsManager.updateAdsState();
        }


        // The callback gets the unfiltered list, possibly null or empty, after the unlock state
        // has already been updated.
        if(callback!=null)
            callback.onResult(new Outcome<>(list, null));

        // The flag is set only on the first completed query, and the ads state is updated again
        // once it is set.
        if(!unlockState.isFirstPurchasesQueryExecuted()) {
            unlockState.setFirstPurchasesQueryExecuted();
            Logger.info(BillingManager.class, "FirstPurchasesQueryExecuted");
            AdsManager.updateAdsState();
        }
    }

    public static void queryNoAdsDetails(ResultCallback callback) {
        executeWhenReady(result -> {
            requestNoAdsDetails(callback, result);
        });
    }

    private static void requestNoAdsDetails(ResultCallback resultCallback, Outcome result) {
        // Asks only for the no-ads product with type inapp; the callback receives the details list
        // as delivered, without any check of billingResult.
        if(result.success && result.value !=null) {
            ((BillingClient) result.value).queryProductDetailsAsync(QueryProductDetailsParams.a()
                            .setProductList(n.L(QueryProductDetailsParams.Product.a()
                                    .b(ProductNames.no_ads_product.getId())
                                    .c("inapp")
                                    .a()))
                            .a(),
                    (billingResult, productDetails) -> {
                        notifyQueryResult(resultCallback, billingResult, productDetails);
                    });

        }
    }


    private static void notifyQueryResult(ResultCallback callback, BillingResult billingResult, List productDetails) {
        if(callback!=null)
            callback.onResult(new Outcome<>(productDetails, null));
    }


    public static void queryProductDetails(ProductNames product, ResultCallback resultCallback) {
        // The query always asks for the no-ads product and then filters by id, so only a product
        // whose id matches no_ads_product's id can yield non-null details.
        queryNoAdsDetails((result) -> findProductDetails(product, resultCallback, result));
    }

    public static void queryOwnedPurchase(ProductNames product, ResultCallback resultCallback) {
        // Runs a full purchases query, which also syncs UnlockState, then picks the first purchase
        // that contains the product.
        queryPurchases((result) -> findOwnedPurchase(product, resultCallback, result));
    }

    private static void findOwnedPurchase(ProductNames product, ResultCallback resultCallback, Outcome result) {
        // Null, empty or failed results fall through to a null value, so this method invokes
        // resultCallback exactly once.
        if(result.success && result.value!=null && !((List) result.value).isEmpty()) {
            List<Purchase> purchases= (List<Purchase>) result.value;
            boolean isOwn;
            for (Purchase purchase : purchases) {
                isOwn=false;
                List<String> products= purchase.c();
                for (String prod : products) {
                    // Ids compare case-insensitively here, unlike the exact valueOf match in
                    // handlePurchasesResult.
                    isOwn= prod.equalsIgnoreCase(product.getId());
                    if(isOwn)
                        break;
                }
                if(isOwn) {
                    resultCallback.onResult(new Outcome<>(purchase, null));
                    return;
                }
            }
        }
        resultCallback.onResult(new Outcome<>(null, null));
    }

    private static void findProductDetails(ProductNames product, ResultCallback resultCallback, Outcome result) {
        if(result.success && result.value!=null && !((List) result.value).isEmpty()) {
            List<ProductDetails> productDetailsList = (List<ProductDetails>) result.value;
            for (ProductDetails productDetails : productDetailsList) {
                // The first details entry whose b() equals the product id, ignoring case, is
                // returned.
                if(productDetails.b().equalsIgnoreCase(product.getId())) {
                    resultCallback.onResult(new Outcome<>(productDetails, null));
                    return;
                }
            }
        }
        resultCallback.onResult(new Outcome<>(null, null));
    }




    public static void launchPurchaseFlow(ProductNames product, Activity activity) {
        // Three nested asynchronous steps: wait for the client, query product details (which waits
        // for the client again), then launch the flow with those details.
        executeWhenReady( result -> {
            startPurchase(product, activity, result);
        });
    }



    private static void startPurchase(ProductNames product, Activity activity, Outcome result) {
        if(result.success && result.value!=null) {
            BillingClient billingClient= (BillingClient) result.value;
            queryProductDetails(product, (params) -> {
                launchBillingFlow(billingClient, activity, params);
            });
        }
    }

    private static void launchBillingFlow(BillingClient billingClient, Activity activity, Outcome params) {
        // If no matching details were found, the flow is not launched and nothing is reported back
        // to the caller.
        if(params.success && params.value!=null) {
            ProductDetails productDetails= (ProductDetails) params.value;
            BillingResult bres = billingClient.launchBillingFlow(
                    activity,
                    BillingFlowParams.a()
                            .setProductDetailsParamsList(n.L(
                                    BillingFlowParams.ProductDetailsParams.a()
                                            .setProductDetails(productDetails)
                                            .a()))
                            .a()); // lancia la schermata per acquisto

            // Only the value of bres.b() from starting the flow is logged here.
            Logger.info(BillingManager.class, "Purchase product response code: "+bres.b());
        }
    }



    /**
     * Synchronized on the class, so the flag checks and client creation run atomically with
     * respect to other callers of this method. When ready, the callback runs synchronously on the
     * caller's thread; otherwise it is queued and runs later from the setup listener.
     */
    private static synchronized void executeWhenReady(ResultCallback callback) {
        if(billingClient!=null && ready)
            callback.onResult(new Outcome<>(billingClient, null));
        else {
            pendingRequests.add(callback);
            // Always true in this branch. With a setup already in flight, the queued callback is
            // served when it completes and no second client is built.
            if(billingClient==null || !ready) {
                if(connecting)
                    return;
                else {
                    connecting = true;
                    // Every purchase update from this client is routed to onPurchasesUpdated.
                    g_2 purchasesUpdatedListener = (billingResult, purchases) -> {
                        onPurchasesUpdated(billingResult, purchases);
                    };

                    billingClient = BillingClient.newBuilder(AurumApplication.getContext())
                            .c(purchasesUpdatedListener)
                            .b()
                            .a();
                    try {
                        billingClient.g(new d_2() {
                            @Override
                            public void a(BillingResult billingResult) {
                                // ready becomes true whatever billingResult holds, so queued
                                // callbacks receive the client even when setup reported a non-zero
                                // code.
                                connecting = false;
                                ready = true;
                                // The queue is drained under its own lock; a callback that calls
                                // executeWhenReady again finds ready true and runs at once.
                                synchronized (pendingRequests) {
                                    if (!pendingRequests.isEmpty()) {
                                        ResultCallback callback = (ResultCallback) pendingRequests.poll();
                                        while (callback != null) {
                                            callback.onResult(new Outcome<>(billingClient, null));
                                            callback = (ResultCallback) pendingRequests.poll();
                                        }
                                    }
                                }
                                // When b() on the client is true, a purchases query with no
                                // callback runs right after connecting and syncs UnlockState.
                                if(billingClient.b())
                                    queryPurchases(null);
                                // A value of 0 from b() is logged as success; anything else logs
                                // b() and a() as warnings.
                                if(billingResult.b() == 0)
                                    Logger.info(BillingManager.class, "Billing client initialized and OK");
                                else {
                                    Logger.warn(BillingManager.class, "Errore init billing client");
                                    Logger.warn(BillingManager.class, "Response code "+billingResult.b());
                                    Logger.warn(BillingManager.class, "DebugMessage "+billingResult.a());
                                }
                            }

                            @Override
                            public void b() {
                                // Clearing both flags makes the next executeWhenReady call build
                                // and connect a fresh client.
                                connecting=false;
                                ready=false;
                                Logger.debug(this.getClass(), "onBillingServiceDisconnected");
                            }
                        });
                    } catch (Exception e) {
                        // Only connecting is reset; the callback stays queued and runs once a
                        // later connection finishes setup.
                        connecting=false;
                        Logger.error(BillingManager.class, e);
                    }
                }
            }
        }
    }

    public static synchronized void connect() {
        // Queues a no-op callback only to trigger the connection logic; does nothing when the
        // client is already ready.
        if(billingClient==null || !ready)
            executeWhenReady(result -> {ignoreResult(result);});
    }

    private static void ignoreResult(Outcome result) {

    }

    /**
     * Each purchase is handed to acknowledgeIfNeeded. A full purchases query then refreshes
     * UnlockState, even when the list is null or empty.
     */
    private static void onPurchasesUpdated(BillingResult billingResult, List purchases) {
        if (purchases != null && !purchases.isEmpty()) {
            for (Object objPurchase : purchases) {
                Purchase purchase = (Purchase) objPurchase;
                acknowledgeIfNeeded(purchase);
                List<String> products= purchase.c();
                for (String productId : products) {
                    Logger.info(BillingManager.class, "Purchased: " + productId);
                }
            }
        }
        queryPurchases(null);
    }

    private static void acknowledgeIfNeeded(Purchase purchase) {
        // Goes through executeWhenReady, so after a disconnect the acknowledgement waits for a
        // fresh connection.
        executeWhenReady(result -> {
            acknowledgePurchase(purchase, result);
        });
    }

    private static void acknowledgePurchase(Purchase purchase, Outcome result) {
        if(result.success && result.value!=null) {
            BillingClient billingClient= (BillingClient) result.value;
            // Acknowledges only when d() equals PurchaseState.PURCHASED and g() is false, passing
            // e() into the params; the shared acknowledgeListener logs the outcome.
            if (purchase.d() == Purchase.PurchaseState.PURCHASED) {
                if (!purchase.g()) {
                    billingClient.a(
                            a_2.b()
                                    .b(purchase.e())
                                    .a(),
                            acknowledgeListener);
                }
            }
        }
    }
}
