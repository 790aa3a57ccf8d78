/*
 * Connects the billing library's callbacks to the app's stored UnlockState and to visible changes
 * on MainActivity. A purchase callback first records the product in UnlockState and then applies
 * its UI effect, such as a template change or ad handling. On initialization it checks the four
 * known SKUs against the billing processor and records any that are owned but not yet unlocked
 * locally. setBillingProcessor must be called before the library invokes onBillingError or
 * onBillingInitialized, because both read bp.
 */
package it.miteto;

import quaderix.commonmodule.services.LogService;
import quaderix.commonmodule.settings.UnlockState;
import quaderix.commonmodule.shared_preference.PreferenceBean;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

public class BillingHandlerImpl implements BillingProcessor.IBillingHandler{

	private boolean readyToPurchase = false;
	private MainActivity main;
	public BillingProcessor bp;


	public BillingHandlerImpl(MainActivity activity){
		main = activity;
	}

	public void setBillingProcessor(BillingProcessor bp){
		this.bp = bp;
	}

	@Override
	public void onProductPurchased(String product,
			TransactionDetails transactionDetail) {

		setProductPurchased(product);

	}

	/**
	 * The two special SKUs set their own dedicated flags; any other SKU is unlocked by its name,
	 * so template products and unknown ids all go through unlockProduct.
	 */
	public void updateMyBeanProductPurchased(String product) {
		UnlockState unlockState = PreferenceBean.get("UNLOCK_STATE",UnlockState.class);
		if(product.equals("premium_version"))
			unlockState.setUnlockPremiumVersion();
		else if(product.equals("no_ads_product"))
			unlockState.unlockADS();
		else
			unlockState.unlockProduct(product);
	}

	/**
	 * The unlock state is updated outside the try, so its errors propagate; only failures of the
	 * MainActivity calls are caught and logged, after the unlock has already been recorded.
	 */
	public void setProductPurchased(String product) {

		updateMyBeanProductPurchased(product);
		try{
			if(product.equals("template_legno_product"))
				main.changeTemplate(TemplateEnum.LEGNO);
			else if(product.equals("template_pelle_product"))
				main.changeTemplate(TemplateEnum.PELLE);

			else if (product.equals("no_ads_product"))
				main.manageAdMob();
		}
		catch (Exception e){
			LogService.e(getClass(),e);
		}


	}

	@Override
	public void onBillingError(int errorCode, Throwable throwable) {
		// For error code 110 it reloads owned purchases, and the throwable is logged only when
		// that reload returns true; every other error code is ignored.
		if(errorCode == 110){
			if (bp.loadOwnedPurchasesFromGoogle()){
				LogService.e(getClass(),throwable);
			}
		}


	}

	@Override
	public void onBillingInitialized() {
		readyToPurchase = true;
		UnlockState unlockState = PreferenceBean.get("UNLOCK_STATE",UnlockState.class);
		if(bp.isPurchased("premium_version") && !unlockState.isUnlockPremiumVersion())
			updateMyBeanProductPurchased("premium_version");
		if(bp.isPurchased("template_legno_product") && !unlockState.isProductUnlocked("template_legno_product"))
			updateMyBeanProductPurchased("template_legno_product");
		if(bp.isPurchased("template_pelle_product") && !unlockState.isProductUnlocked("template_pelle_product"))
			updateMyBeanProductPurchased("template_pelle_product");
		// Unlike the other SKUs, no_ads goes through setProductPurchased so that manageAdMob also
		// runs; owned templates are only recorded here and do not change the current template.
		if(bp.isPurchased("no_ads_product") && !unlockState.isUnlockADS())
			setProductPurchased("no_ads_product");

	}

	@Override
	public void onPurchaseHistoryRestored() {

	}

}
