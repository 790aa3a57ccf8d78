/*
 * Resolves the length unit the app displays, using the saved preference when there is one and
 * otherwise a default read from a localized string resource. It also turns that unit into a
 * display word.
 */
package it.miteto;

import android.content.Context;

import quaderix.commonmodule.UnitaMisuraEnum;
import app.util2.StringUtils;

public class UnitaMisuraUtils {


    public static UnitaMisuraEnum getUnitaMisura() {
        UnitaMisuraEnum unitaEnum = SharePreferenceService.getInstance().getUnitaMisuraEnum();
        Context context = MiteToApplication.getContext();
        if (unitaEnum == null) {
            String defaultUnita = context.getString(quaderix.commonmodule.R.string.pref_unita_misura_lunghezza_corta);

            // Only the resource value "pref_metri", compared ignoring case, selects metres; any
            // other value falls back to feet.
            if (defaultUnita.equalsIgnoreCase("pref_metri")) {
                unitaEnum = UnitaMisuraEnum.METRO;
            } else {
                unitaEnum = UnitaMisuraEnum.PIEDE;
            }
        }
        return unitaEnum;
    }


    public static String getDescriptionUnitaMisura(boolean isCapital) {
        Context context = MiteToApplication.getContext();
        UnitaMisuraEnum unitaEnum = getUnitaMisura();
        // Metres use this app's metri string, and any other unit uses the common module's piedi
        // string.
        String unita = (context.getString(
                unitaEnum.equals(UnitaMisuraEnum.METRO) ?
                        R.string.metri :
                        quaderix.commonmodule.R.string.piedi
        ));
        // Capitalised for labels that start a phrase; otherwise fully lower-cased using the
        // default locale.
        if (isCapital) {
            return StringUtils.capitalize(unita);
        } else {
            return unita.toLowerCase();
        }
    }

}
