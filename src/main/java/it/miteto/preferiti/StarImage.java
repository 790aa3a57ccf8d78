package it.miteto.preferiti;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.util2.DialogUtils;

import it.miteto.R;
import it.miteto.database.dao.PreferitoDao;
import it.miteto.database.entities.LocationHistoryEntity;
import it.miteto.database.entities.PreferitoEntity;

/**
 * Star toggle for a history location. A filled star means a favourite exists. A tap either opens
 * PreferitoActivity to create one or asks to delete the existing one.
 */
public class StarImage extends AppCompatImageView implements View.OnClickListener {


    private LocationHistoryEntity location;
    private PreferitoEntity preferito;
    private Activity activity;

    public StarImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    /**
     * Must be called before the view is clicked, because the click handlers use activity and
     * location. The icon is set on each call, so a reused view shows this location's state.
     */
    public void setLocation(LocationHistoryEntity location, Activity activity) {
        this.activity = activity;
        this.location = location;
        this.preferito = PreferitoDao.getInstance().getPreferitoCorrispondente(location);
        if(this.preferito != null) {
            setImageResource(R.drawable.ic_baseline_star_yellow_24);
        } else {
            setImageResource(R.drawable.ic_baseline_star_border_24);
        }
    }

    public StarImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(preferito != null) {
            showDeleteDialog();
        } else {
            addToFavorites();
        }
    }

    private void addToFavorites() {
        // The star is filled before the favourite is saved; the screens set it again from the
        // stored favourites when they come back, so it empties if the form is left unsaved.
        setImageResource(R.drawable.ic_baseline_star_yellow_24);
        PreferitoActivity.launch(activity, location.id, true);
    }

    private void onDeleteCancelled(DialogInterface dialog, int id) {
        DialogUtils.dismissDialog(dialog, activity);
    }

    private void onDeleteConfirmed(DialogInterface dialog, int id) {
        preferito.remove();
        preferito = null;
        setImageResource(R.drawable.ic_baseline_star_border_24);
        DialogUtils.dismissDialog(dialog, activity);
    }

    private void showDeleteDialog() {
        new MaterialAlertDialogBuilder(activity)
                .setMessage(R.string.mex_cancellazione_preferito).setNegativeButton(android.R.string.no, (dialog, id) -> {
                    onDeleteCancelled(dialog, id);
                }).setPositiveButton(android.R.string.yes, (dialog, id) -> {
                    onDeleteConfirmed(dialog, id);
                })
                .setCancelable(false)
                .create().show();
    }
}
