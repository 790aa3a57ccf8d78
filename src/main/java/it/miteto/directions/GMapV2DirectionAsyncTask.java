/*
 * Runs as an Android AsyncTask whose background step yields an XML Document, then on the UI thread
 * passes any non-null result to the caller's Handler inside a Message.
 */
package it.miteto.directions;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.google.android.gms.maps.model.LatLng;

import org.w3c.dom.Document;

public class GMapV2DirectionAsyncTask extends AsyncTask<String, Void, Document> {
	
	private static final String TAG = "GMapV2DirectionAsyncTask";

	/**
	 * Set once in the constructor and read only in onPostExecute.
	 */
	private Handler handler;

	public GMapV2DirectionAsyncTask(Handler handler, LatLng currentPosition,
			LatLng carPosition, String mode) {
		this.handler = handler;
	}
	@Override
	protected void onPreExecute() {
		
	}
	@Override
	protected Document doInBackground(String... params) {
		return null;
	}
	@Override
	protected void onProgressUpdate(Void... values) {
	}
	@Override
	protected void onPostExecute(Document doc) {
		// A null document sends no message, so the handler only ever sees a real Document in obj.
		if (doc != null) {
			Message message = new Message();
			message.obj = doc;
			// dispatchMessage runs the handler at once on this UI thread rather than queuing the
			// message as sendMessage would.
			handler.dispatchMessage(message);
		}
	}
}
