/*
 * Shows a consent dialog built from the consent_dialog layout, whose two underlined text views
 * open the terms-of-use and privacy documents through ConsentListener. The dialog cannot be
 * cancelled, so its OK button is the only way out; pressing it records approval through
 * DialogUtils and then dismisses the dialog.
 */
package quaderix.commonmodule.consents;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import quaderix.commonmodule.R;

import app.util2.DialogUtils;

public class ConsentDialogUtility
{

	private static void underlineText(TextView text)
	{
		// ORing the flag adds the underline without dropping the paint flags the view already has.
		text.setPaintFlags(text.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
	}

	/**
	 * Set to true after the first dialog is shown and never reset in this class.
	 */
	public static boolean IS_CREATED = false;

	public static void showConsentDialog(Activity activity)
	{

		MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
		// A null root means the layout's root params are not resolved against a parent; the dialog
		// hosts the view through setView.
		@SuppressLint("InflateParams")
		View consentsView = activity.getLayoutInflater().inflate(R.layout.consent_dialog, null);
		builder.setView(consentsView);
		builder.setCancelable(false);

		TextView
				termini_uso       = consentsView.findViewById(R.id.termini_uso),
				privacy = consentsView.findViewById(R.id.privacy);

		termini_uso.setOnClickListener((view) -> ConsentDialogUtility.openTermsFromDialog(activity, view));

		privacy.setOnClickListener((view) -> ConsentDialogUtility.openPrivacyFromDialog(activity, view));

		underlineText(termini_uso);
		underlineText(privacy);
		builder.setPositiveButton(android.R.string.ok, (dialog, which) -> ConsentDialogUtility.acceptConsent(activity, dialog, which));
		builder.create().show();
		IS_CREATED = true;
	}

	private static void openTermsFromDialog(Activity activity, View view)
	{
		ConsentListener.openTermsOfUse(activity);
	}


	private static void openPrivacyFromDialog(Activity activity, View view)
	{
		ConsentListener.openPrivacyPolicy(activity);
	}

	private static void acceptConsent(Activity activity, DialogInterface dialog, int which)
	{
		DialogUtils.approveConsents(activity);
		DialogUtils.dismissDialog(dialog, activity);

	}

}
