/*
 * Lazily created singleton over the shared-preference base class, holding the app's own keys: the
 * length unit, the show-man toggle and when the splash screen last ran. Every value is written
 * through saveOrUpdate and read back through the typed getters.
 */
package it.miteto;

import quaderix.commonmodule.UnitaMisuraEnum;
import quaderix.commonmodule.shared_preference.AbstractSharedPreferenceService;

public class SharePreferenceService extends AbstractSharedPreferenceService {

    private static SharePreferenceService instance;

    private static final String UNITA_MISURA_LABEL = "UNITA_MISURA";

    public static SharePreferenceService getInstance() {
        if (instance == null) {
            instance = new SharePreferenceService();
        }
        return instance;
    }

    private SharePreferenceService() {
    }

    public void saveUnitaMisura(UnitaMisuraEnum value) {
        saveOrUpdate(UNITA_MISURA_LABEL, value.name());
    }

    /**
     * Returns null when no unit has been saved, which lets UnitaMisuraUtils fall back to a
     * default. valueOf throws if the stored name matches no UnitaMisuraEnum constant.
     */
    public UnitaMisuraEnum getUnitaMisuraEnum() {
        String name = getString(UNITA_MISURA_LABEL, null);
        if (name == null) {
            return null;
        }
        return UnitaMisuraEnum.valueOf(UnitaMisuraEnum.class, name);
    }

    private static final String SHOW_MAN = "show_man";

    /**
     * Combined setter and getter: a non-null argument is saved first, and null only reads. The
     * value defaults to true when never saved.
     */
    public boolean showMan(Boolean show) {
        if (show != null) {
            saveOrUpdate(SHOW_MAN, show.booleanValue());
        }
        return getBoolean(SHOW_MAN, true);
    }

    private static final String LAST_EXECUTED_SPLASH_SCREEN = "LAST_EXECUTED_SPLASH_SCREEN";

    public void setExecutedSplashScreean(){

        saveOrUpdate(LAST_EXECUTED_SPLASH_SCREEN, Long.valueOf(System.currentTimeMillis()));
    }

    /**
     * Returns -1 when never recorded, which makes the 30-minute check in
     * AbstractMainActivity.onResume restart through the splash screen.
     */
    public long getExecutedSplashScreean(){
        return getLong(LAST_EXECUTED_SPLASH_SCREEN, -1L);
    }

    @Override
    protected String getPackageName() {
        return "it.miteto";
    }

}
