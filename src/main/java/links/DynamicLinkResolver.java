/*
 * Abstract resolver looked up as a component of an f_2 instance, by default the one from f_2.l();
 * subclasses implement resolve for an Intent.
 */
package links;

import android.content.Intent;

import e6.j_2;

import u7.f_2;

public abstract class DynamicLinkResolver {

    public static synchronized DynamicLinkResolver getInstance(){
        return fromApp(f_2.l());

    }

    public static synchronized DynamicLinkResolver fromApp(f_2 firebaseApp) {
        return (DynamicLinkResolver) firebaseApp.j(DynamicLinkResolver.class);

    }


     public abstract j_2 resolve(Intent pendingDynamicLinkData);



}
