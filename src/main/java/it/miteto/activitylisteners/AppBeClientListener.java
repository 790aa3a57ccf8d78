/*
 * Singleton activity listener that plugs the app into the AppBeClient base listener by supplying
 * its server URL and routing unlock requests to MainActivity. The lifecycle and result overrides
 * only delegate to the base class.
 */
package it.miteto.activitylisteners;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import quaderix.appbeclient.activitylistener.AppBeClientActivityListener;

import it.miteto.MainActivity;

public class AppBeClientListener extends AppBeClientActivityListener {

    private static AppBeClientListener instance;

    private AppBeClientListener(){}

    /**
     * Created lazily on the first call; later calls return the same instance.
     */
    public static AppBeClientListener getInstance(){
        if(instance == null)
            instance = new AppBeClientListener();
        return instance;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        super.onActivityCreated(activity, savedInstanceState);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
    }


    /**
     * Each unlock callback casts the activity to MainActivity, so passing any other activity
     * throws ClassCastException.
     */
    @Override
    protected void unlockADS(Activity activity) {
        ((MainActivity) activity).unlockADS();
    }

    @Override
    protected void unlockProduct(String sku, Activity activity) {
        ((MainActivity) activity).unlockProduct(sku);

    }

    @Override
    protected void unlockPremiumVersion(Activity activity) {
        ((MainActivity) activity).unlockPremiumVersion();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
    }


    @Override
    protected String getAppBeServerUrl() {
        // Server URL handed to the base class.
        return "https://backend.example";
    }
}
