/*
 * Base for checking one input view. Subclasses decide whether the view is valid and how to show or
 * clear an error on it. validate() runs the check and shows or clears the error. After a failure
 * has been shown, the focus listener clears it on the next focus change where the check passes.
 */
package quaderix.commonmodule.validation;

import android.view.View;

import quaderix.commonmodule.R;
import quaderix.commonmodule.application.AurumApplication;

@SuppressWarnings("all")
public abstract class AbstractValidatorItem<I extends View> {
    /**
     * Resolved once when the class loads, so the application context must exist before any
     * validator is first used.
     */
    protected static final String REQUIRED_MSG = AurumApplication.getContext().getResources().getString(R.string.input_required);
    protected final I input;
    private boolean hasError = false;

    public AbstractValidatorItem(I input) {
        this.input = input;
        // Replaces any focus listener already set on the view.
        this.input.setOnFocusChangeListener(new OnFocusChange());
    }

    /**
     * Failure is remembered and shown; success clears a shown error.
     */
    public boolean validate() {
        boolean validate = validateInput();
        if (!validate) {
            hasError = true;
            setError();
        } else {
            removeError();
        }
        return validate;
    }

    protected abstract boolean validateInput();

    protected static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    public abstract void setError();

    public abstract void removeError();

    // Clears a previously shown error once the input becomes valid
    private class OnFocusChange implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasError && validateInput()) {
                hasError = false;
                removeError();
            }
        }
    }
}
