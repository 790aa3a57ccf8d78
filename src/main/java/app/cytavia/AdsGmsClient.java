/*
 * Passes a context, looper, tag and connection callbacks on to BaseGmsClient without adding any
 * behaviour; subclasses supply the concrete client.
 */
package app.cytavia;

import android.content.Context;
import android.os.Looper;

import app.cytavia.BaseGmsClient;

public abstract class AdsGmsClient extends BaseGmsClient {
    protected AdsGmsClient(Context context, Looper looper, int clientTag,
                            BaseGmsClient.BaseConnectionCallbacks callbacks,
                            BaseGmsClient.BaseOnConnectionFailedListener connectionFailedListener,
                            String targetUrl) {
        super(context, looper, clientTag, callbacks,
                connectionFailedListener, null);
    }
}
