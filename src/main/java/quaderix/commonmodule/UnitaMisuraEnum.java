/*
 * Converts distances between units via metres; each constant holds its size in metres, METRO fixed
 * at 1.0, the others read from float dimension resources when the enum loads.
 */
package quaderix.commonmodule;

import android.util.TypedValue;

import quaderix.commonmodule.R;

import quaderix.commonmodule.application.AurumApplication;

public enum UnitaMisuraEnum
{
     METRO(1.0),
    PIEDE(R.dimen.piede),
    CHILOMETRO(R.dimen.chilometro),
    MIGLIO(R.dimen.miglio);

    private final double unitaInMetri;

    UnitaMisuraEnum(double unitaInMetri)
    {
        this.unitaInMetri = unitaInMetri;
    }


    UnitaMisuraEnum(int resourceId)
    {
        TypedValue value = new TypedValue();
        AurumApplication.getContext().getResources().getValue(resourceId, value, true);
        this.unitaInMetri = value.getFloat();
    }

    public double to(double distanza, UnitaMisuraEnum unitaDest)
    {
       // A destination factor of 1000 turns 2500 METRO into 2500 * 1.0 / 1000 = 2.5.
       return  distanza * unitaInMetri/unitaDest.unitaInMetri;
    }

}
