/*
 * Opens the navigation screen with the entity packed into the intent extras. A case-insensitive
 * match of the remote-config string METODO_NAVIGAZIONE to nativo_android selects
 * NavigatorMovimentiAndroidActivity; any other value selects NavigatorMovimentiMieiActivity.
 */
package app.navigation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.helpers.EntityHolder;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import it.miteto.navigator_activity.NavigatorMovimentiAndroidActivity;
import it.miteto.navigator_activity.NavigatorMovimentiMieiActivity;

public abstract class NavigatorLauncher {

    private static Class getNavigatorActivityClass() {
        if (FirebaseRemoteConfig.getInstance().getString("METODO_NAVIGAZIONE").equalsIgnoreCase("nativo_android"))
            return NavigatorMovimentiAndroidActivity.class;
        return NavigatorMovimentiMieiActivity.class;
    }

    public static void startNavigator(Context context, EntityHolder entity) {
        Intent intent = new Intent(context, getNavigatorActivityClass());
        Bundle bundle = new Bundle();
        // NavigatorActivity reads the entity back with EntityHolder.fromBundle.
        entity.saveToBundle(bundle);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
