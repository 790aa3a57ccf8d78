package it.miteto.newlook;

import it.miteto.MainActivity;

/**
 * The main screen of the NUOVO_STYLE template (its other name: MaterialDesignMainActivity).
 */
public class NewLookMainActivity extends MainActivity {
}
