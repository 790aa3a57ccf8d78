/*
 * Resolves the length unit the app shows, a stored user choice taking priority over a resource
 * default, and turns it into a localized label.
 */
package miteto.core;

import android.content.Context;

import quaderix.commonmodule.UnitaMisuraEnum;

import app.util2.StringUtils;

import it.miteto.R;

import quaderix.commonmodule.application.AurumApplication;

public abstract class MeasureUnitUtils {

  public static String getUnitLabel(boolean capitalized) {
    final String label;
    UnitaMisuraEnum unitaMisura = getCurrentMeasureUnit();
    Context context = AurumApplication.getContext();
    // Any unit other than METRO gets the feet string.
    int unitNameResId = unitaMisura.equals(UnitaMisuraEnum.METRO) ? R.string.metri : R.string.piedi;
    String unitName = context.getString(unitNameResId);

    if (capitalized) {
      label = StringUtils.capitalize(unitName);
    } else {
      label = unitName.toLowerCase();
    }
    return label;
  }

  public static UnitaMisuraEnum getCurrentMeasureUnit() {
    UnitaMisuraEnum unitaMisura = AppPreferences.getInstance().getMeasureUnit();
    Context context = AurumApplication.getContext();

    if (unitaMisura != null) {
      return unitaMisura;
    }

    // With no stored choice, a resource value equal to pref_metri, ignoring case, means metres;
    // any other value means feet.
    return context.getString(R.string.pref_unita_misura_lunghezza_corta).equalsIgnoreCase("pref_metri") ? UnitaMisuraEnum.METRO : UnitaMisuraEnum.PIEDE;
  }
}
