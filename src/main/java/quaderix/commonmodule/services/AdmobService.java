/*
 * Shows or hides the banner ad according to the stored unlock state. If ads are unlocked or
 * temporarily blocked, the view is hidden and destroyed; otherwise it is made visible and a fresh
 * ad request is loaded. Exceptions are logged rather than thrown.
 */
package quaderix.commonmodule.services;

import android.app.Activity;
import android.view.View;

import quaderix.commonmodule.settings.UnlockState;
import quaderix.commonmodule.shared_preference.PreferenceBean;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AdmobService {

	public static void manageAdmob(Activity activity, AdView admobView) {
		UnlockState unlockState = PreferenceBean.get("UNLOCK_STATE", UnlockState.class);
		try {

			if (unlockState.isUnlockADS() || unlockState.isTemporarilyBlockedADS()) {
				hideADS(admobView);
				return;
			}
			admobView.setVisibility(View.VISIBLE);
			AdRequest adRequest = new AdRequest.Builder().build();
			admobView.loadAd(adRequest);

		} catch (Exception e) {
			LogService.e(AdmobService.class, e);
		}

	}

	/**
	 * The view is first set to GONE so it stops taking layout space, then destroyed.
	 */
	public static void hideADS(AdView admobView) {
		admobView.setVisibility(View.GONE);
		admobView.destroy();
	}
}
