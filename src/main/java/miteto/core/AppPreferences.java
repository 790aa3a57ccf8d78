/*
 * Singleton store of app settings kept through the inherited shared-preference service: the
 * measuring unit saved by enum name, when the splash screen last ran, and whether to show the
 * manual.
 */
package miteto.core;

import quaderix.commonmodule.UnitaMisuraEnum;

import quaderix.commonmodule.shared_preference.AbstractSharedPreferenceService;

public class AppPreferences extends AbstractSharedPreferenceService {

  private static AppPreferences instance;

  private AppPreferences() {
  }

  public static AppPreferences getInstance() {
    if (instance == null) {
      instance = new AppPreferences();
    }
    return instance;
  }

  @Override
  protected String getPackageName() {
    return "it.miteto";
  }

  public UnitaMisuraEnum getMeasureUnit() {
    // Returns null when nothing is stored; a stored name matching no constant makes Enum.valueOf
    // throw IllegalArgumentException.
    String enumName = getString("UNITA_MISURA", null);
    if (enumName == null) {
      return null;
    }
    return Enum.valueOf(UnitaMisuraEnum.class, enumName);
  }

  public void setMeasureUnit(UnitaMisuraEnum unitaMisuraEnum) {
    String enumName = unitaMisuraEnum.name();
    saveOrUpdate("UNITA_MISURA", enumName);
  }

  public void updateLastSplashTime() {
    saveOrUpdate("LAST_EXECUTED_SPLASH_SCREEN", System.currentTimeMillis());
  }

  public long getLastSplashTime() {
    return getLong("LAST_EXECUTED_SPLASH_SCREEN", -1);
  }

  /**
   * A non-null argument is stored first; either way the stored flag is returned, defaulting to
   * true.
   */
  public boolean shouldShowManual(Boolean show) {
    if (show != null) {
      saveOrUpdate("show_man", (boolean) show);
    }
    return getBoolean("show_man", true);
  }
}
