/*
 * Checks that an EditText holds non-blank text, showing the shared required message through the
 * field's own error display.
 */
package quaderix.commonmodule.validation;

import android.widget.EditText;

public class EditTextValidator extends AbstractValidatorItem<EditText> {
    public EditTextValidator(EditText input) {
        super(input);
    }

    @Override
    public void setError() {
        input.setError(REQUIRED_MSG);
    }

    @Override
    public void removeError() {
        input.setError(null);
    }

    @Override
    protected boolean validateInput() {
        // Text made only of whitespace counts as empty, so "  " fails.
        return !isEmpty(input.getEditableText().toString());
    }
}
