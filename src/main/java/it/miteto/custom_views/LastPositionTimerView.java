/*
 * Shows how long ago the newest stored location was recorded, as days, hours and minutes, in
 * either a normal View tree or a RemoteViews. The same view IDs are written through setValue and
 * setVisibility, which pick the API by the runtime type of the view object. startLoop and stopLoop
 * control a one-minute refresh on the main looper, and all three loop methods share the loop flag
 * and handler under one lock.
 */
package it.miteto.custom_views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import quaderix.commonmodule.services.LogService;

import it.miteto.R;
import it.miteto.database.dao.LocationHistoryDao;
import it.miteto.database.entities.LocationHistoryEntity;

import java.util.concurrent.TimeUnit;

public class LastPositionTimerView {
    private final Context context;
    /**
     * Must be a RemoteViews or a View; any other type fails with a ClassCastException in the cast
     * branch.
     */
    private final Object view;
    private Handler handler;
    private Boolean loop = false;
    private final Object lock = new Object();

    public LastPositionTimerView(Context context, Object view) {
        this.context = context;
        this.view = view;
    }

    public void setValues() {
        LocationHistoryDao locationHistoryDao = LocationHistoryDao.getInstance();
        LocationHistoryEntity lastLocation = locationHistoryDao.getLastLocation();
        if (lastLocation != null && lastLocation.date != null) {
            setVisibility(R.id.timeUltimaPosizione, true);
            // For example, 93,784,000 ms elapsed gives 1 day, 2 hours and 3 minutes; hours wrap at
            // 24 and minutes at 60, while days are unbounded.
            long differenceMilliseconds = System.currentTimeMillis() - lastLocation.date.getTime();
            long minuti = (differenceMilliseconds / (1000 * 60)) % 60;
            long ore = (differenceMilliseconds / (1000 * 60 * 60)) % 24;
            long giorni = (differenceMilliseconds / (1000 * 60 * 60 * 24));
            setValue(R.id.giorni, String.valueOf(giorni));
            setValue(R.id.ore, String.valueOf(ore));
            setValue(R.id.minuti, String.valueOf(minuti));
            setValue(R.id.titoloUltimaPosizione, context.getString(R.string.ultima_posizione_memorizzata));
        } else {
            setVisibility(R.id.timeUltimaPosizione, false);
            setValue(R.id.titoloUltimaPosizione, context.getString(R.string.no_posizioni_mem));
        }
    }

    private void setValue(int idView, String text) {
        if (view instanceof RemoteViews) {
            ((RemoteViews) view).setTextViewText(idView, text);
        } else {
            TextView textView = ((View) view).findViewById(idView);
            textView.setText(text);
        }
    }

    private void setVisibility(int idView, boolean visibility) {
        int visibilityCode = visibility ? View.VISIBLE : View.GONE;
        if (view instanceof RemoteViews) {
            ((RemoteViews) view).setViewVisibility(idView, visibilityCode);
        } else {
            ((View) view).findViewById(idView).setVisibility(visibilityCode);
        }

    }

    public void stopLoop() {
        // Locks on one fixed object, so every caller holds the same monitor.
        synchronized (lock) {
            loop = false;
            if (handler != null) {
                try {
                    handler.removeCallbacksAndMessages(null);
                    // Clearing the handler lets a later startLoop begin a new refresh cycle.
                    handler = null;
                } catch (Exception e) {
                    LogService.e(getClass(), e);
                }
            }
        }
    }

    public void startLoop() {
        boolean startLoop = false;
        synchronized (lock) {
            // Only schedules a new refresh when none is pending, so repeated starts do not stack
            // timers; the loop itself runs outside the lock.
            if (handler == null) {
                startLoop = true;
            }
            loop = true;
        }
        if (startLoop) {
            loop();
        }
    }

    /**
     * Refreshes the fields, then schedules itself again one minute later; a fresh Handler replaces
     * the old one on every pass, and a false loop flag ends the cycle.
     */
    private void loop() {
        synchronized (lock) {
            if (!loop) {
                return;
            }
            setValues();
            handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> loop(), TimeUnit.MINUTES.toMillis(1));
        }
    }

}
