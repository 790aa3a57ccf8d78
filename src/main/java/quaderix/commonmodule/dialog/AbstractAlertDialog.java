/*
 * Builds an OK/Cancel dialog around an inflated layout, and OK closes it only after validation
 * passes. The constructor inflates the layout and installs both buttons with no listeners.
 * create() then rewires the buttons once the dialog is shown. The OK handler runs the field
 * validator, then otherValidation(), then onOkPress(), and only then dismisses. Subclasses supply
 * the views to check and the two hooks.
 */
package quaderix.commonmodule.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import quaderix.commonmodule.validation.ValidatorService;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public abstract class AbstractAlertDialog extends MaterialAlertDialogBuilder {

    private ValidatorService validatorService=null;
    protected AlertDialog thisDialog=null;
    protected final View rootLayout;

    public AbstractAlertDialog(Context context, int layoutResId) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootLayout = inflater.inflate(layoutResId, null);
        setView(rootLayout);
        setPositiveButton(android.R.string.ok, null);
        setNegativeButton(android.R.string.cancel, null);
        // Back presses and taps outside do not close the dialog, so only the two buttons close it.
        setCancelable(false);
    }

    @Override
    public AlertDialog create() {
        thisDialog = super.create();
        // The button listeners are replaced once the dialog is shown, which bypasses the builder's
        // automatic dismissal on click. As a result, a failed validation leaves the dialog open
        // with its input intact.
        thisDialog.setOnShowListener(di -> {
            Button okButton = thisDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            okButton.setOnClickListener(new OnOkClick());

            Button cancelButton = thisDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    thisDialog.cancel();
                }
            });
        });
        return thisDialog;
    }

    protected abstract boolean otherValidation();
    protected abstract void onOkPress();
    protected abstract View[] getViewsToValidate();

    /**
     * Searches only the inflated layout; the caller must cast the returned view.
     */
    protected Object findViewById(int viewId){
        return rootLayout.findViewById(viewId);
    }

    class OnOkClick implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            // The validator is built once, on the first OK press, from the views that
            // getViewsToValidate() returns at that moment.
            if(validatorService==null)
                validatorService=new ValidatorService(getViewsToValidate());

            boolean valid=validatorService.validate();
            if(!valid) return;

            boolean otherValidation=otherValidation();
            if(otherValidation){
                onOkPress();
                secureDismiss();
            }
        }
    }

    private void secureDismiss(){
        if(thisDialog!=null && thisDialog.isShowing()){
            thisDialog.dismiss();
        }
    }

}
