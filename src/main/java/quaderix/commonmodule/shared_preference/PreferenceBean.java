package quaderix.commonmodule.shared_preference;

import quaderix.commonmodule.AurumFactory;

/**
 * A settings bean kept as Gson JSON under its key in the app's preference service. get never
 * returns null: with nothing stored it gives a new instance.
 */
public abstract class PreferenceBean {

    public abstract String getKey();

    public void save() {
        // Stored under getKey(), so get must use the same key to read it back.
        AurumFactory.preferenceService.saveOrUpdate(getKey(), this);
    }

    public static <T extends PreferenceBean> T get(String key, Class<T> clazz) {
        T bean = AurumFactory.preferenceService.getObject(key, clazz);
        if (bean == null) {
            try {
                // The bean needs an accessible no-argument constructor. Without one, get throws a
                // RuntimeException.
                bean = clazz.newInstance();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return bean;
    }
}
