/*
 * Fills the info screen: onCreate puts the installed versionName into the version line and hands
 * this activity to ConsentListener from the two link listeners, which open the terms of use and
 * the privacy policy.
 */
package it.miteto;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import quaderix.commonmodule.consents.ConsentListener;

/**
 * The info screen: the app's version and its terms of use and privacy policy.
 */
public class InformazioniActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_informazioni);

        TextView versione = findViewById(R.id.versione);
        try {
            // The string resource takes the versionName of the app's own package as its format
            // argument; a NameNotFoundException is rethrown unchecked, so the screen fails rather
            // than showing a blank version.
            versione.setText(getString(R.string.versione, getPackageManager().getPackageInfo(getPackageName(), 0).versionName));
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
        findViewById(R.id.link_condizioni_uso).setOnClickListener(v -> ConsentListener.openTermsOfUse(this));
        findViewById(R.id.link_privacy_policy).setOnClickListener(v -> ConsentListener.openPrivacyPolicy(this));
    }
}
