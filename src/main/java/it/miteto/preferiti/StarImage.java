package it.miteto.preferiti;

import it.miteto.database.dao.PreferitoDao;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import app.util2.DialogUtils;

import it.miteto.R;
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
     * location. The icon is set only when a favourite exists, so a reused view keeps its previous
     * icon.
     */
    public void setLocation(LocationHistoryEntity location, Activity activity) {
        this.activity = activity;
        this.location = location;
        this.preferito = PreferitoDao.getInstance().getPreferitoCorrispondente(location);
        if(this.preferito != null) {
            setImageResource(R.drawable.ic_baseline_star_yellow_24);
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
        // The star is filled before the favourite is saved, and stays filled even if the user
        // leaves the form without saving.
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
        new o6.b_2(activity)
                .C(R.string.mex_cancellazione_preferito).E(android.R.string.no, (dialog, id) -> {
                    onDeleteCancelled(dialog, id);
                }).J(android.R.string.yes, (dialog, id) -> {
                    onDeleteConfirmed(dialog, id);
                })
                .y(false)
                .a().show();
    }
}
