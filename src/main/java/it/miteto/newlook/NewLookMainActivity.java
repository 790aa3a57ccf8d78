package it.miteto.newlook;

import it.miteto.MainActivity;

/**
 * The main screen of the NUOVO_STYLE template.
 */
public class NewLookMainActivity extends MainActivity {
}
