/*
 * Keeps a process-wide preference service in a static field, plus a lazily created singleton; the
 * activity listener reads that field on every resume.
 */
package quaderix.commonmodule;

import quaderix.commonmodule.shared_preference.AbstractSharedPreferenceService;

public class AurumFactory {

    public static AbstractSharedPreferenceService preferenceService;

    private static AurumFactory instance;

    private AurumFactory() {
    }

    public static AurumFactory getInstance(){
        if(instance==null){
            instance = new AurumFactory();
        }
        return instance;
    }
}
