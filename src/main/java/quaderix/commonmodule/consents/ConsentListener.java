/*
 * Opens the terms-of-use or privacy document whose URL the remote consent config gives, in the
 * external browser below Android 6 and in ViewDocumentActivity from Android 6 on.
 */
package quaderix.commonmodule.consents;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import quaderix.commonmodule.ViewDocumentActivity;

import app.util2.DialogUtils;

public class ConsentListener
{


	private static void openDocumentUrl(Activity activity, String url)
	{
		// A null URL, which the config returns when its data is missing or unreadable, opens
		// nothing.
		if (url != null)
		{
			// Prima di Android 6 il documento si apre nel browser esterno
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
			{
				DialogUtils.openUrl(url, activity);
			}
			else
			{
				Intent intent = new Intent(activity, ViewDocumentActivity.class);
				intent.putExtra("url", url);
				activity.startActivity(intent);
			}
		}
	}

	public static void openTermsOfUse(Activity activity)
	{
		// Each call builds a new config, re-reading the remote value.
		String url = new ConsentsFirebaseConfig().getUrlCondizioniUso();
		openDocumentUrl(activity, url);
	}

	public static void openPrivacyPolicy(Activity activity)
	{
		String url = new ConsentsFirebaseConfig().getUrlPrivacyPolicy();
		openDocumentUrl(activity, url);
	}

}
