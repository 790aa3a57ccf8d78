package it.miteto.foto;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import base.BaseActivity;

import carousel.PhotoCarousel;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import app.helpers.EntityHolder;
import app.helpers.ImageUtils;

import it.miteto.R;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import it.miteto.database.ILocationEntity;

import photo.PhotoFileNames;

import t7.d_2;

import u.e0_2;
import u.f0_2;
import u.p_2;
import u.t0_2;

import app.util.Logger;
import app.util.PermissionCallback;
import app.util.PermissionUtils;

/**
 * Takes photos for a location; the preview and capture use cases stay bound to this activity's
 * lifecycle.
 */
public class ScattaFotoActivity extends BaseActivity {

    private PreviewView previewView;
    private e0_2 imageCapture;
    private ExecutorService executor;
    private ExtendedFloatingActionButton captureButton;
    private d_2 cameraFuture;
    private OrientationEventListener orientationListener = null;
    private int rotation;
    private PhotoCarousel carousel;
    private ILocationEntity location;

    /**
     * Tells the media scanner about the new file so that it appears in the gallery.
     */
    private void scanMedia(File file) {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(Uri.fromFile(file));
        sendBroadcast(scanIntent);
    }

    /**
     * The entity travels inside the intent extras and is read back in onCreate.
     */
    public static void launch(Activity activity,EntityHolder entityHolder) {
        Intent intent = new Intent(activity, ScattaFotoActivity.class);
        Bundle bundle = new Bundle();
        entityHolder.saveToBundle(bundle);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * The provider is requested only once, because onResume runs many times.
     */
    private void initCameraProvider() {
        if (cameraFuture == null) {
            cameraFuture = ProcessCameraProvider.getInstance(this);
            cameraFuture.e(this::bindCameraOnUiThread, ContextCompat.getMainExecutor(this));
        }
    }

    /**
     * Called once the future has completed, so get() returns without waiting; errors are only
     * logged.
     */
    private void bindCamera() {
        try {
            ProcessCameraProvider cameraProvider = (ProcessCameraProvider) cameraFuture.get();
            bindUseCases(cameraProvider, previewView);
        } catch (ExecutionException | InterruptedException e) {
            Logger.error(getClass(), "Errore nel collegare la fotocamera");
            Logger.logThrowable(getClass(), e);
        }
    }

    private void bindCameraOnUiThread() {
        runOnUiThread(this::bindCamera);
    }

    private void onCaptureClicked(View view) {
        takePhoto();
    }

    private void onCloseClicked(View view) {
        finish();
    }

    private void onPhotoSaved(File file) {
        Logger.info(getClass(), "Foto scattata " + file.getPath());
        carousel.reload();
        scanMedia(file);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scatta_foto);

        Toolbar toolbar = findViewById(R.id.toolbar);
        this.e0(toolbar);
        U().r(true);

        // One background thread does the photo writes; it is shut down in onDestroy.
        executor = Executors.newSingleThreadExecutor();

        previewView = findViewById(R.id.previewView);
        // toolbar abilitare questa opzione
        previewView.setFitsSystemWindows(true);

        captureButton = findViewById(R.id.captureButton);
        captureButton.setOnClickListener(this::onCaptureClicked);

        Bundle bunble = getIntent().getExtras();
        location = EntityHolder.fromBundle(bunble).entity;

        carousel = new PhotoCarousel(this, findViewById(R.id.carousel_recycler_view), location);
        // The carousel shows the photos already saved for this location.
        findViewById(R.id.chiudi).setOnClickListener(this::onCloseClicked);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        executor.shutdown();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!PermissionUtils.hasPermission(this, Manifest.permission.CAMERA)) {
            PermissionUtils.requestPermission(this, new PermissionCallback() {
                @Override
                public void onGranted() {
                    initCameraProvider();
                }

                @Override
                public void onDenied() {
                    finish();
                }
            }, Manifest.permission.CAMERA);
        } else
            initCameraProvider();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (orientationListener == null) {
            orientationListener = new OrientationEventListener(this) {
                @Override
                public void onOrientationChanged(int orientation) {
                    if (orientation == ORIENTATION_UNKNOWN) {
                        return;
                    }

                    if (45 <= orientation && orientation < 135) {
                        rotation = Surface.ROTATION_270;
                    } else if (135 <= orientation && orientation < 225) {
                        rotation = Surface.ROTATION_180;
                    } else if (225 <= orientation && orientation < 315) {
                        rotation = Surface.ROTATION_90;
                    } else {
                        rotation = Surface.ROTATION_0;
                    }
                }
            };
        }
        orientationListener.enable();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops orientation updates while the activity is not visible.
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    private void bindUseCases(ProcessCameraProvider cameraProvider, PreviewView previewView) {
        t0_2 preview = new t0_2.a_2().c();
        // fotocamera posteriore
        p_2 cameraSelector = new p_2.a_2()
                .d(1)
                .b();

        preview.g0(previewView.getSurfaceProvider());

        // modalità di scatto a latenza minima
        imageCapture = new e0_2.b_2()
                .f(1)
                .n(rotation)
                .c();

        // Unbinding first prevents the same use cases from being bound twice when onResume runs
        // again.
        cameraProvider.unbindAll();
        cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageCapture);
    }

    /**
     * Kept in a field so the callback knows which file was saved.
     */
    File photoFile;

    /**
     * Builds the file name from the location; the button is deactivated until the callback runs.
     */
    private void takePhoto() {
        String photoFileName = PhotoFileNames.createFileName(location);
        File photoDir = ImageUtils.getAppMediaDir(this);
        photoFile = new File(photoDir, photoFileName);

        e0_2.d_2 metadata = new e0_2.d_2();
        metadata.d(false);
        metadata.e(false);

        captureButton.setActivated(false);
        e0_2.g_2 outputFileOptions = new e0_2.g_2.a_2(photoFile)
                .b(metadata)
                .a();

        imageCapture.r0(outputFileOptions, executor, photoCallback);
    }

    /**
     * Runs on the executor thread; success is moved onto the UI thread, while the failure path
     * touches the button directly.
     */
    private e0_2.f_2 photoCallback = new e0_2.f_2() {

        @Override
        public void b(e0_2.h_2 outputFileResults) {
            runOnUiThread(this::d);
        }

        @Override
        public void a(f0_2 exception) {
            captureButton.setActivated(true);
            Logger.error(getClass(), "Errore durante il salvataggio dell'immagine: " + exception.getMessage());
        }

        private void d() {
            onPhotoSaved(photoFile);
            captureButton.setActivated(true);
        }
    };
}
