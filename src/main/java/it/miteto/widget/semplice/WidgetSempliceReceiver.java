/*
 * Handles two custom broadcast actions by starting SplashScreenActivity with a boolean extra that
 * names which action arrived; any other action is ignored.
 */
package it.miteto.widget.semplice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import it.miteto.SplashScreenActivity;

public class WidgetSempliceReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		if(intent.getAction().equals("it.miteto.intent.action.memorizzazione") || intent.getAction().equals("it.miteto.intent.action.trova"))
		{
		Log.i("MyWidgetIntentReceiver", "onReceive");
		
		Log.i("MyWidgetIntentReceiver", "action: " + intent.getAction());
		Intent myIntent = new Intent(context, SplashScreenActivity.class);
		// A receiver's context is not an Activity, so starting an activity from it needs
		// FLAG_ACTIVITY_NEW_TASK.
		myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundle = new Bundle();
		// Only two actions pass the outer check, so anything other than memorizzazione is trova
		// and sets TROVA.
		if(intent.getAction().equals("it.miteto.intent.action.memorizzazione"))
			bundle.putBoolean("MEMORIZZA", true);
		else
			bundle.putBoolean("TROVA", true);
		myIntent.putExtras(bundle);
		context.startActivity(myIntent);
      }
   }
}
