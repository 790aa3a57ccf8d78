/*
 * Checks that a RadioGroup has a selection. It marks every RadioButton child with the required
 * message on failure and clears them on success.
 */
package quaderix.commonmodule.validation;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class RadioGroupValidator extends AbstractValidatorItem<RadioGroup> {
    public RadioGroupValidator(RadioGroup input) {
        super(input);
    }


    /**
     * Only direct children are visited, and children that are not RadioButtons are skipped.
     */
    private void setError(boolean error) {
        int childs = input.getChildCount();
        for (int i = 0; i < childs; i++) {
            View view = input.getChildAt(i);
            if (view instanceof RadioButton) {
                RadioButton radioButton = (RadioButton) view;
                if (error) {
                    radioButton.setError(REQUIRED_MSG);
                } else {
                    radioButton.setError(null);
                }
            }
        }
    }

    @Override
    public void setError() {
        setError(true);
    }

    @Override
    public void removeError() {
        setError(false);
    }

    @Override
    protected boolean validateInput() {
        // getCheckedRadioButtonId returns -1 when nothing is checked, so any checked id passes.
        return input.getCheckedRadioButtonId() > -1;
    }
}
