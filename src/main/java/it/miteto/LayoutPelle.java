/*
 * Linear layout that inflates activity_main_pelle into itself and replaces the image on the save
 * button with the pelle-style save drawable.
 */
package it.miteto;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class LayoutPelle extends LinearLayout {

    public LayoutPelle(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.activity_main_pelle, this, true);

        ImageView mCercaButton;

        // The nested lookup finds the widgetButton inside buttonMemorizzaPosizione specifically,
        // rather than the first view in the layout with that id.
        mCercaButton = findViewById(R.id.buttonMemorizzaPosizione).findViewById(R.id.widgetButton);
        mCercaButton.setImageResource(R.drawable.buttone_pelle_memorizza);
    }
}
