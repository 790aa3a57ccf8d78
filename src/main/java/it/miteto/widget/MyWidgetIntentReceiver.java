/*
 * Turns two custom widget broadcast actions into a launch of the splash screen activity. It passes
 * a boolean extra that says which action fired: "MEMORIZZA" for the memorizzazione action and
 * "TROVA" for the trova action. Any other action is ignored.
 */
package it.miteto.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import it.miteto.SplashScreenActivity;

public class MyWidgetIntentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Only these two action strings start the activity; any other broadcast delivered to this
        // receiver does nothing.
        if (intent.getAction().equals("it.miteto.intent.action.memorizzazione") || intent.getAction().equals("it.miteto.intent.action.trova")) {
            Log.i("MyWidgetIntentReceiver", "onReceive");
            Log.i("MyWidgetIntentReceiver", "action: " + intent.getAction());
            Intent launchIntent = new Intent(context, SplashScreenActivity.class);
            // Il receiver non ha un'activity: serve un nuovo task
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Exactly one of the two keys is put, set to true, so the splash screen can test
            // either key to decide which mode to open in.
            Bundle bundle = new Bundle();
            if (intent.getAction().equals("it.miteto.intent.action.memorizzazione")) {
                bundle.putBoolean("MEMORIZZA", true);
            } else {
                bundle.putBoolean("TROVA", true);
            }
            launchIntent.putExtras(bundle);
            context.startActivity(launchIntent);
        }

    }

}
