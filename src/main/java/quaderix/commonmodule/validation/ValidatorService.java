/*
 * Validates a fixed list of views by wrapping each one in a new validator on every call, returning
 * false if any check fails.
 */
package quaderix.commonmodule.validation;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

public class ValidatorService {
    private final View[] views;

    public ValidatorService(View... views) {
        this.views = views;
    }

    public boolean validate() {
        boolean validate = true;
        // Keeps looping after a failure so that every invalid view shows its error at once.
        for (View v : views) {
            AbstractValidatorItem abstractValidatorItem = v instanceof EditText ? new EditTextValidator((EditText) v) : v instanceof RadioGroup ? new RadioGroupValidator((RadioGroup) v) : null;
            if (!abstractValidatorItem.validate()) {
                validate = false;
            }
        }
        return validate;
    }
}
