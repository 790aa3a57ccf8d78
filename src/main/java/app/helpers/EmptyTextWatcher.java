/*
 * Gives TextWatcher empty before and after callbacks, so subclasses only need to implement
 * onTextChanged.
 */
package app.helpers;

import android.text.Editable;
import android.text.TextWatcher;

public abstract class EmptyTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
