/*
 * Shows a bottom sheet that cannot be cancelled and asks the user to accept the consents, with
 * tappable links to the terms of use and the privacy policy whose URLs come from
 * ConsentsFirebaseConfig. Pressing OK records approval in ConsentsStates, posts a
 * ConsentsChangedEvent on the default EventBus, notifies AdService and dismisses the sheet. The
 * static IS_CREATED flag is raised as soon as any instance is constructed.
 */
package quaderix.commonmodule.consents;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import quaderix.commonmodule.R;
import quaderix.commonmodule.ViewDocumentActivity;
import quaderix.commonmodule.eventbus.ConsentsChangedEvent;
import quaderix.commonmodule.services.LogService;
import quaderix.commonmodule.services.admob.AdService;
import quaderix.commonmodule.utils.CommonUtil;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * Widget per la richiesta del consenso
 */
public class ConsentsDialogBuilder extends BottomSheetDialog implements DialogInterface.OnClickListener, View.OnClickListener {

    /**
     * Set to true by the constructor and never cleared in this class, so it only tells whether a
     * dialog has been built at some point in the process.
     */
    public static boolean IS_CREATED = false;
    private Activity activity;
    private ConsentsStates consentsStates;
    private ConsentsFirebaseConfig consentsFirebaseConfig;

    public ConsentsDialogBuilder(@NonNull Activity context, ConsentsStates consentsStates, ConsentsFirebaseConfig consentsFirebaseConfig) {
        super(context);
        setContentView(R.layout.dialog_consents_bottom);
        IS_CREATED = true;
        this.activity = context;
        this.consentsStates = consentsStates;
        this.consentsFirebaseConfig = consentsFirebaseConfig;

        // Back presses and taps outside the sheet cannot close it, so it goes away only through
        // the OK button or the host activity ending.
        setCancelable(false);

        TextView condizioniUso = findViewById(R.id.link_condizioni_uso);
        TextView privacyPolicy = findViewById(R.id.link_privacy_policy);
        condizioniUso.setOnClickListener(this);
        privacyPolicy.setOnClickListener(this);
        addUnderlineToTextView(condizioniUso);
        addUnderlineToTextView(privacyPolicy);

        findViewById(R.id.okButton).setOnClickListener(v -> {
            onApproved();
            this.dismiss();
        });
    }

    private void addUnderlineToTextView(TextView textView) {
        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * The state is stored before anyone is notified, so subscribers to the event and AdService
     * already see the consents as approved when they react.
     */
    private void onApproved() {
        consentsStates.setApproved();

        // Notifico a tutti l'accettazione
        EventBus.getDefault().post(new ConsentsChangedEvent(true));

        // Notifico il cambio di stato al servizio pubblicitario
        AdService.onStateChanged();
        LogService.i(getClass(), "Consents approved");
    }

    /**
     * Declining finishes the whole host activity, not just the dialog.
     */
    private void onClose() {
        activity.finish();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The positive button approves and the negative one closes the host activity; any other
        // button value is ignored.
        switch (which) {
            case Dialog.BUTTON_POSITIVE:
                onApproved();
                break;
            case Dialog.BUTTON_NEGATIVE:
                onClose();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        String url;
        // Any view other than the terms link is treated as the privacy policy link, which covers
        // the two views given this listener in the constructor.
        if (v.getId() == R.id.link_condizioni_uso) {
            url = consentsFirebaseConfig.getUrlCondizioniUso();
        } else {
            url = consentsFirebaseConfig.getUrlPrivacyPolicy();
        }
        // If the config has no URL for the tapped link, the tap does nothing.
        if (url == null) return;

        // Apro l'URL
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            CommonUtil.openExternalDocument(url, activity);
        } else {
            Intent myIntent = new Intent(activity, ViewDocumentActivity.class);
            myIntent.putExtra("url", url);
            activity.startActivity(myIntent);
        }
    }
}
