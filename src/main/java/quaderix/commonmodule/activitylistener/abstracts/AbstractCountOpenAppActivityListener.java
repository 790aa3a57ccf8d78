package quaderix.commonmodule.activitylistener.abstracts;

import android.app.Activity;

import quaderix.commonmodule.AurumFactory;

/**
 * Base for listeners that fire on every Nth app open; the open count comes from the preference
 * service and the multiple from the subclass.
 */
public abstract class AbstractCountOpenAppActivityListener extends AbstractActivityListener {
    @Override
    public void onActivityResumed(Activity activity) {
        long countOpenApp = AurumFactory.preferenceService.getCountOpenApp();
        int multipleForEvent = getMultipleForEvent();
        // A count of zero never fires, so the first open (before any increment) is skipped; with
        // multiple 3 it fires at 3, 6, 9. A multiple of zero would throw ArithmeticException.
        if (countOpenApp != 0 && countOpenApp % multipleForEvent == 0) {
            execute(activity);
        }
    }

    /**
     * Restituisce il multiplo alla quale questo listener dovrà scattare.
     * <p>
     * Se restituisco 3 questo listener scatterà ogni 3 aperture dell'app (3, 6, 9, 12...)
     *
     * @return il multiplo alla quale questo listener dovrà scattare
     */
    protected abstract int getMultipleForEvent();

    /* metodo di esecuzione del listener */
    protected abstract void execute(Activity activity);
}
