/*
 * Handles a settings JSON response. It stores appSettingsJson when isSuccessful is true, then
 * reports the outcome to settingsManager and passes that manager's l() result to callback,
 * returning gl3.h(null).
 */
package app.cytavia;

import com.google.android.gms.internal.ads.gl3;
import com.google.android.gms.internal.ads.j23;
import com.google.android.gms.internal.ads.mk3;
import com.google.android.gms.internal.ads.y23;
import com.google.common.util.concurrent.ListenableFuture;

import org.json.JSONException;
import org.json.JSONObject;

public final class SettingsResponseHandler implements mk3 {
    public final y23 callback;
    public final j23 settingsManager;

    public SettingsResponseHandler(y23 callback, j23 settingsManager) {
        this.callback = callback;
        this.settingsManager = settingsManager;
    }

    @Override
    public final ListenableFuture b(Object body) throws JSONException {
        JSONObject json = (JSONObject) body;
        // A missing isSuccessful counts as failure. When it is true, a missing appSettingsJson
        // makes getString throw JSONException before the manager or the callback is told anything.
        boolean success = json.optBoolean("isSuccessful", false);

        if (success) {
            String settings = json.getString("appSettingsJson");
            AdsServices.getRuntime().getAppSettings().setAppSettingsJson(settings);
        }

        j23 manager = this.settingsManager;
        y23 cb = this.callback;

        // G0 receives the outcome before l() is read for the callback.
        manager.G0(success);
        cb.b(manager.l());

        return gl3.h(null);
    }
}
