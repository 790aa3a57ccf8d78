/*
 * Viewer for the photos of one location. A carousel lists them, a tap shows one scaled to the
 * screen width, pinch gestures zoom it, and a confirmed delete removes the current file. The
 * location and an optional image name come from the launch extras. onResume reloads the carousel,
 * closes the screen when no photos remain, and otherwise falls back to the first photo when the
 * current one is gone. AdDisplayHelper shows an interstitial only when the launcher asked for one,
 * and refreshes banners on every creation.
 */
package it.miteto.foto;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import app.purchase.ads.AdDisplayHelper;

import base.BaseActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.helpers.EntityHolder;
import app.helpers.ImageUtils;

import it.miteto.R;
import it.miteto.foto.carousel.IOnImagePreviewClick;
import it.miteto.foto.carousel.RecycleViewImageCarousel;
import it.miteto.utility.AdInfoEnum;
import it.miteto.utility.PagesEnum;

import java.io.File;

import it.miteto.database.ILocationEntity;

import app.util2.DialogUtils;
import app.util2.StringUtils;

/*
 * Visualizzare le foto di una determinata location
 * */
public class ViewFotoActivity extends BaseActivity implements IOnImagePreviewClick {
    private ILocationEntity location;
    private ImageView imageView;
    /**
     * Accumulated zoom, multiplied by each pinch step and kept between 0.1 and 10; it is not reset
     * when another photo is shown.
     */
    private float scaleFactor = 1.0f;
    private ScaleGestureDetector scaleDetector;
    /**
     * The file on screen; it may be null until onResume selects the first photo.
     */
    private File currentFile;
    private RecycleViewImageCarousel carousel;

    /**
     * Deletes the file and reloads the carousel. If no photo is left the screen closes; otherwise
     * it moves to the first remaining photo.
     */
    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        currentFile.delete();
        carousel.init();
        if (!carousel.hasImages())
            ViewFotoActivity.this.finish();
        else {
            currentFile = carousel.getFirstImage();
            showImage();
            DialogUtils.dismissDialog(dialog, this);
        }
    }

    private void onDeleteCancelled(DialogInterface dialog, int which) {
        DialogUtils.dismissDialog(dialog, this);
    }

    private void showDeleteDialog() {
        MaterialAlertDialogBuilder alert = new MaterialAlertDialogBuilder(this);
        alert.setMessage(R.string.mex_cancellazione_foto);
        alert.setTitle(R.string.cancella);

        alert.setPositiveButton(android.R.string.yes, this::onDeleteConfirmed);
        alert.setNegativeButton(android.R.string.no, this::onDeleteCancelled);
        alert.create().show();
    }

    private void showImage() {
        if (currentFile == null)
            return;
        // ** prendo le misure del display
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // ** imposto la risoluzione della foto allo stesso della risoluzione del display
        int width = dm.widthPixels;
        // Decodes to the display width and a height one third larger: a 1080 px wide display asks
        // for a 1080 by 1440 bound.
        Bitmap bmp = ImageUtils.decodeFileScaled(currentFile.getPath(), width, width + width / 3);
        imageView.setImageBitmap(bmp);
    }

    /**
     * The keys imageToView and showInterstitialIfPossible must match the ones onCreate reads.
     */
    public static void launch(Activity activity, EntityHolder entityHolder, String imageToViewName, boolean showIntersticial) {
        Intent intent = new Intent(activity, ViewFotoActivity.class);
        Bundle bundle = new Bundle();
        entityHolder.saveToBundle(bundle);
        bundle.putString("imageToView", imageToViewName);
        bundle.putBoolean("showInterstitialIfPossible", showIntersticial);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    private void onDeleteClicked(final View view) {
        showDeleteDialog();
    }

    private void onCloseClicked(final View view) {
        finish();
    }

    /**
     * Carousel tap callback, registered by passing this activity to the carousel constructor.
     */
    @Override
    public void onClick(File file) {
        currentFile = file;
        showImage();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_foto);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        imageView = findViewById(R.id.image);

        Bundle bundle = getIntent().getExtras();
        location = EntityHolder.fromBundle(bundle).entity;

        carousel = new RecycleViewImageCarousel(this, findViewById(R.id.carousel_recycler_view), location, this);
        carousel.init();

        scaleDetector = new ScaleGestureDetector(this, new PinchZoomListener());


        // A missing or empty name leaves currentFile null, and onResume then selects the first
        // photo.
        String imageToViewName = bundle.getString("imageToView");
        boolean showInterstitial = bundle.getBoolean("showInterstitialIfPossible");

        if (StringUtils.isNotEmpty(imageToViewName)) {
            // ** se il nome è corretto
            currentFile = carousel.getImage(imageToViewName);
        }

        findViewById(R.id.elimina).setOnClickListener(this::onDeleteClicked);
        findViewById(R.id.chiudi).setOnClickListener(this::onCloseClicked);

        // The interstitial depends on the caller's flag, while banners refresh regardless.
        if (showInterstitial)
            AdDisplayHelper.showInterstitialIfPossible(this, PagesEnum.VIEW_FOTO, AdInfoEnum.VIEW_FOTO_INTERSTITIAL, null);

        AdDisplayHelper.refreshBannersIfPossible(this, PagesEnum.VIEW_FOTO, AdInfoEnum.VIEW_FOTO_BANNER, null);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on every resume picks up photos added or removed while the screen was hidden.
        carousel.init();

        // With no photos left there is nothing to show, so the viewer closes.
        if (!carousel.hasImages())
            this.finish();
        else {
            // ** se non ho selezionato nessuna foto, prendo la prima
            if (currentFile == null || !carousel.hasImage(currentFile.getName()))
                currentFile = carousel.getFirstImage();
            // Redraws the chosen photo each time the screen comes back.
            showImage();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the pinch detector and is reported as consumed.
        scaleDetector.onTouchEvent(event);
        return true;
    }

    private class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {

            scaleFactor *= detector.getScaleFactor();
            // Clamps the zoom: for example 8 × 1.5 = 12 becomes 10, and 0.2 × 0.4 = 0.08 becomes
            // 0.1.
            scaleFactor = Math.max(0.1f, Math.min(scaleFactor, 10.0f));

            // The same factor on both axes keeps the image's proportions.
            imageView.setScaleX(scaleFactor);
            imageView.setScaleY(scaleFactor);

            return true;
        }
    }
}
