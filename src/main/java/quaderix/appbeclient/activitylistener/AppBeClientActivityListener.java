/*
 * Application-wide activity lifecycle listener that turns billing events into unlocks and
 * congratulation dialogs. On activity creation it gets the PurchaseService singleton if billing is
 * enabled. It registers on EventBus when an activity starts and unregisters when one stops.
 * Purchase events from PurchaseService arrive on the main thread and go through processOffer to
 * one of three execute methods. Each execute method runs a subclass hook, then records the unlock
 * in the persisted UNLOCK_STATE preference.
 */
package quaderix.appbeclient.activitylistener;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import quaderix.appbeclient.MyAppFreeDialog;
import quaderix.appbeclient.purchase.PurchaseService;
import quaderix.appbeclient.purchase.PurchasedProductEvent;
import quaderix.commonmodule.activitylistener.abstracts.AbstractActivityListener;
import quaderix.commonmodule.application.AurumApplication;
import quaderix.commonmodule.eventbus.UnlockPremiumVersionMessage;
import quaderix.commonmodule.services.LogService;
import quaderix.commonmodule.settings.UnlockState;
import quaderix.commonmodule.shared_preference.PreferenceBean;
import quaderix.commonmodule.utils.CommonUtil;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AppBeClientActivityListener extends AbstractActivityListener
{
    /**
     * Reserved product ids; processOffer matches them ignoring case, so "remove_ads" also unlocks
     * ads.
     */
    public static final String REMOVE_ADS = "REMOVE_ADS";
    public static final String UNLOCK_PREMIUM_VERSION = "UNLOCK_PREMIUM_VERSION";

    /**
     * Subclass hooks that apply an unlock to the app's UI or features; a throw from any of them
     * stops the unlock from being persisted.
     */
    protected abstract void unlockADS(Activity activity);
    protected abstract void unlockPremiumVersion(Activity activity);
    protected abstract void unlockProduct(String productId, Activity activity);

    protected abstract String getAppBeServerUrl();

    /**
     * Stays null when billing is disabled, and every use checks for that.
     */
    private PurchaseService purchaseService;
    private Gson gson = new Gson();
    /**
     * Activity most recently passed to onActivityCreated; the EventBus handlers act on it.
     */
    private Activity activity;

    /**
     * Runs the hook before saving state, so a failing hook leaves UNLOCK_STATE unchanged and
     * returns false.
     */
    public boolean executeUnlockADS(Activity activity)
    {
        LogService.i(getClass(), "executeUnlockADS");

        try
        {
            unlockADS(activity);
            ((UnlockState) PreferenceBean.get("UNLOCK_STATE", UnlockState.class)).unlockADS();

            return true;
        }
        catch (Exception e)
        {
            LogService.e(getClass(), e);
        }

        return false;
    }

    /**
     * Same order as the other execute methods, but the product id is stored in UNLOCK_STATE so
     * PurchaseService.isPurchase can later find it there.
     */
    public boolean executeUnlockProduct(String productId, Activity activity)
    {
        LogService.i(getClass(), "executeUnlockADS");

        try
        {
            unlockProduct(productId, activity);
            ((UnlockState) PreferenceBean.get("UNLOCK_STATE", UnlockState.class)).unlockProduct(productId);

            return true;
        }
        catch (Exception e)
        {
            LogService.e(getClass(), e);
        }

        return false;
    }

    public boolean executeUnlockPremiumVersion(Activity activity)
    {
        LogService.i(getClass(), "executeUnlockADS");

        try
        {
            unlockPremiumVersion(activity);
            ((UnlockState) PreferenceBean.get("UNLOCK_STATE", UnlockState.class)).setUnlockPremiumVersion();

            return true;
        }
        catch (Exception e)
        {
            LogService.e(getClass(), e);
        }

        return false;
    }

    protected AppBeClientActivityListener() {}

    /**
     * Example: "UNLOCK_PREMIUM_VERSION" goes to executeUnlockPremiumVersion, while "coins_pack"
     * falls through to executeUnlockProduct("coins_pack").
     */
    protected void processOffer(String purchased_sku, Activity activity)
    {
        if (purchased_sku.equalsIgnoreCase(REMOVE_ADS))
        {
            executeUnlockADS(activity);
        }
        else if (purchased_sku.equalsIgnoreCase(UNLOCK_PREMIUM_VERSION))
        {
            executeUnlockPremiumVersion(activity);
        }
        else
        {
            executeUnlockProduct(purchased_sku, activity);
        }
    }

    /**
     * The key is resolved to its localized text through CommonUtil before showing; a null, empty
     * or whitespace-only key shows nothing.
     */
    protected void processUnlockDialogMessageKey(String mexKey, Activity activity)
    {
        if (mexKey != null && !mexKey.trim().isEmpty())
        {
            showBatchMexDialog(CommonUtil.getString(mexKey, activity), activity);
        }
    }

    /**
     * Same blank check as for keys, but the text is shown as given.
     */
    protected void processUnlockDialogMessage(String mex, Activity activity)
    {
        if (mex != null && !mex.trim().isEmpty())
        {
            showBatchMexDialog(mex, activity);
        }
    }

    protected void showPopupMyAppFree(Activity activity)
    {
            new MyAppFreeDialog(activity);
    }

    /**
     * Any exception while building or showing the alert is logged, not rethrown, so callers never
     * fail because of the dialog.
     */
    public void showBatchMexDialog(String message, Activity activity)
    {
        try
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            builder.setMessage(message).setTitle("Congratulations!");

            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int id)
                {
                    dialog.dismiss();
                }
            });


            AlertDialog dialog = builder.create();
            dialog.show();
        }
        catch (Exception e)
        {
            LogService.e(getClass(), e);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState)
    {
        // Overwritten for each newly created activity, so later purchase events act on the latest
        // created one.
        this.activity = activity;

        AurumApplication appBeApplication = (AurumApplication)AurumApplication.getContext().getApplicationContext();

        if (appBeApplication.isAppBillingEnabled())
        {
            purchaseService = PurchaseService.getInstance();
        }
    }

    @Override
    public void onActivityStarted(Activity activity)
    {
        // The guard is needed because EventBus throws if the same subscriber registers twice, and
        // onActivityStarted runs for every activity.
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }

        super.onActivityStarted(activity);
    }

    @Override
    public void onActivityStopped(Activity activity)
    {
        EventBus.getDefault().unregister(this);

        super.onActivityStopped(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity)
    {
        // Releases the billing processor, but the PurchaseService singleton itself is kept and
        // reused.
        if (purchaseService != null) purchaseService.destroy();

        super.onActivityDestroyed(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
    {
        // Results not consumed by the billing processor are forwarded; nothing is forwarded without billing
        if (purchaseService != null && !purchaseService.handleActivityResult(requestCode, resultCode, data))
        {
            super.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    protected int getOrderToRun()
    {
        return 3;
    }

    /**
     * Runs on the main thread so the unlock hooks can touch UI.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UnlockPremiumVersionMessage purchasedProductEvent)
    {
        LogService.v(getClass(), "Ricevuto UnlockPremiumVersionMessage da EventBus");

        executeUnlockPremiumVersion(activity);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PurchasedProductEvent purchasedProductEvent)
    {
        LogService.v(getClass(), "Ricevuto PurchasedProductEvent da EventBus");

        // Uses the stored activity, not one carried by the event.
        processOffer(purchasedProductEvent.productId, activity);
    }
}
