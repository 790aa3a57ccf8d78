/*
 * Checks that ValidatorService fails while a text field is blank or a radio group has nothing
 * checked, putting the error on the text field and on every button of the group, and passes once
 * both are filled.
 */
package quaderix.commonmodule.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ValidatorServiceTest {

    @Test
    public void requiredFieldsAreMarkedUntilFilled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText name = new EditText(activity);
        // Spaces only, which counts as empty.
        name.setText("   ");
        RadioGroup group = new RadioGroup(activity);
        RadioButton first = new RadioButton(activity);
        // Ids are set so that group.check(2) below can select the second button.
        first.setId(1);
        group.addView(first);
        RadioButton second = new RadioButton(activity);
        second.setId(2);
        group.addView(second);

        assertFalse(new ValidatorService(name, group).validate());
        assertEquals("Campo obbligatorio", name.getError().toString());
        assertEquals("Campo obbligatorio", first.getError().toString());
        assertEquals("Campo obbligatorio", second.getError().toString());

        // a filled field loses its mark when the focus moves
        name.setText("Garage");
        // Called directly, with false meaning focus was lost; validate stays false below since no
        // button is checked yet.
        name.getOnFocusChangeListener().onFocusChange(name, false);
        assertNull(name.getError());
        assertFalse(new ValidatorService(name, group).validate());

        group.check(2);
        assertTrue(new ValidatorService(name, group).validate());
    }
}
