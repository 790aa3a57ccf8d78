package it.miteto.newlook;

import it.miteto.UpdatePositionActivity;

/**
 * The acquiring screen of the NUOVO_STYLE template: UpdatePositionActivity already gives that template its
 * layout and grey background.
 */
public class NewLookUpdatePositionActivity extends UpdatePositionActivity {
}
