/*
 * Wraps the billing library behind a lazily created singleton. The constructor creates and
 * initializes a BillingProcessor only when the application reports billing as enabled; otherwise
 * every processor call is skipped. Results come back through the IBillingHandler callbacks. Those
 * callbacks post EventBus events: PurchasedProductEvent after a purchase, BillingInitializedEvent
 * once billing is ready. Ownership checks look at the locally persisted unlock state first.
 */
package quaderix.appbeclient.purchase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import quaderix.appbeclient.R;
import quaderix.commonmodule.application.AurumApplication;
import quaderix.commonmodule.eventbus.BillingInitializedEvent;
import quaderix.commonmodule.services.LogService;
import quaderix.commonmodule.settings.UnlockState;
import quaderix.commonmodule.shared_preference.PreferenceBean;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

import org.greenrobot.eventbus.EventBus;

public class PurchaseService implements BillingProcessor.IBillingHandler {
    private static PurchaseService instance;

    /**
     * Not synchronized; the first call creates the instance and later calls return the same
     * object.
     */
    public static PurchaseService getInstance()
    {
        if (instance == null) instance = new PurchaseService();

        return instance;
    }

    /**
     * Null when billing is disabled.
     */
    private BillingProcessor bp;

    private PurchaseService()
    {
        Context context = AurumApplication.getContext();

        AurumApplication appBeApplication = (AurumApplication)context.getApplicationContext();

        if (appBeApplication.isAppBillingEnabled())
        {
            String licenseKey = appBeApplication.getLicenseKey();

            // The license key comes from the application and the merchant id from string
            // resources.
            bp = new BillingProcessor(context, licenseKey, context.getString(R.string.merchant_id), this);
            bp.initialize();
        }
    }

    public void destroy()
    {
        if (bp != null) bp.release();
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (bp != null) return bp.handleActivityResult(requestCode, resultCode, data);

        return false;
    }

    /**
     * Uses the enum constant's toString() as the product id and reports true if UNLOCK_STATE
     * already holds it, without asking the processor.
     */
    public boolean isPurchase(Enum product)
    {
        if (((UnlockState)PreferenceBean.get("UNLOCK_STATE", UnlockState.class)).isProductUnlocked(product.toString()))
        {
            return true;
        }
        else if (bp != null) return bp.isPurchased(product.toString());

        return false;
    }

    public boolean purchase(Activity activity, String productId)
    {
        LogService.v(getClass(), "purchase: " + productId);

        // The purchase outcome is not this return value; a success is delivered later through
        // onProductPurchased.
        return bp.purchase(activity, productId);
    }

    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details)
    {
        LogService.v(getClass(), "onProductPurchased: " + productId);

        // The posted event is what AppBeClientActivityListener turns into an unlock.
        EventBus.getDefault().post(new PurchasedProductEvent(productId));
    }

    @Override
    public void onPurchaseHistoryRestored()
    {
        LogService.v(getClass(), "onPurchaseHistoryRestored");
    }

    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error)
    {
        // Only the throwable is logged; errorCode is not recorded.
        LogService.e(getClass(), error);
    }

    @Override
    public void onBillingInitialized()
    {
        LogService.v(getClass(), "onBillingInitialized");

        EventBus.getDefault().post(new BillingInitializedEvent());
    }
}
