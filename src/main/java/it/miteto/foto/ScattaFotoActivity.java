/*
 * Camera screen that previews the rear camera and saves still photos for one location, with that
 * location's existing photos in a carousel. The location arrives in the launch extras through
 * EntityHolder. onResume checks the CAMERA permission and only then requests the CameraX provider,
 * whose listener binds preview and capture on the UI thread. Between onStart and onStop an
 * orientation listener keeps the capture rotation matched to how the phone is held. A capture
 * writes a file named from the location on a single-thread executor, and success refreshes the
 * carousel and notifies the media scanner.
 */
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

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;

import base.BaseActivity;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import app.helpers.EntityHolder;
import app.helpers.ImageUtils;

import com.google.common.util.concurrent.ListenableFuture;

import it.miteto.R;
import it.miteto.foto.carousel.RecycleViewImageCarousel;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import it.miteto.database.ILocationEntity;

import app.util.Logger;
import app.util.PermissionCallback;
import app.util.PermissionUtils;

public class ScattaFotoActivity extends BaseActivity {

    private PreviewView previewView;
    /**
     * Stays null until bindUseCases runs; takePhoto and the orientation listener both check for
     * that.
     */
    private ImageCapture imageCapture;
    /**
     * Single thread that receives capture results; it is created in onCreate and shut down in
     * onDestroy.
     */
    private ExecutorService executor;
    private ExtendedFloatingActionButton captureButton;
    /**
     * Requested at most once per activity instance, so repeated onResume calls do not add more
     * listeners.
     */
    private ListenableFuture<ProcessCameraProvider> cameraFuture;
    private OrientationEventListener orientationListener = null;
    /**
     * Last rotation computed by the orientation listener. It starts at 0 (Surface.ROTATION_0) and
     * becomes the target rotation when the capture use case is built.
     */
    private int rotation;
    private RecycleViewImageCarousel carousel;
    /**
     * Taken from the launch extras and used both for the carousel and for naming new photos.
     */
    private ILocationEntity location;

    /**
     * Broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE with the file Uri so the system media index picks
     * up the new photo.
     */
    private void scanMedia(File file) {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(Uri.fromFile(file));
        sendBroadcast(scanIntent);
    }

    /**
     * Writes the EntityHolder into the extras bundle; onCreate reads it back with
     * EntityHolder.fromBundle.
     */
    public static void launch(Activity activity,EntityHolder entityHolder) {
        Intent intent = new Intent(activity, ScattaFotoActivity.class);
        Bundle bundle = new Bundle();
        entityHolder.saveToBundle(bundle);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    private void initCameraProvider() {
        // The null guard makes repeat calls harmless: this runs on every onResume when permission
        // is already held, and also from the permission callback.
        if (cameraFuture == null) {
            cameraFuture = ProcessCameraProvider.getInstance(this);
            // The listener already runs on the main executor, and runOnUiThread runs its task at
            // once when called on the UI thread.
            cameraFuture.addListener(this::bindCameraOnUiThread, ContextCompat.getMainExecutor(this));
        }
    }

    private void bindCamera() {
        try {
            // Does not wait here, because the listener fires only after the future completes. A
            // failed provider request surfaces as ExecutionException and is logged, which leaves
            // the camera unbound and imageCapture null.
            ProcessCameraProvider cameraProvider = cameraFuture.get();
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

    /**
     * Reloads the carousel so the new photo appears, then asks the media scanner to index it.
     */
    private void onPhotoSaved(File file) {
        Logger.info(getClass(), "Foto scattata " + file.getPath());
        carousel.init();
        scanMedia(file);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scatta_foto);

        Toolbar toolbar = findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        // Not null here, because setSupportActionBar was just called with the layout's toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Must exist before the first capture, since takePhoto passes it to takePicture.
        executor = Executors.newSingleThreadExecutor();

        previewView = findViewById(R.id.previewView);
        // toolbar abilitare questa opzione
        previewView.setFitsSystemWindows(true);

        captureButton = findViewById(R.id.captureButton);
        captureButton.setOnClickListener(this::onCaptureClicked);

        Bundle bundle = getIntent().getExtras();
        // Expects the extras written by launch(); the entity becomes the location for both the
        // carousel and the photo names.
        location = EntityHolder.fromBundle(bundle).entity;

        carousel = new RecycleViewImageCarousel(this, findViewById(R.id.carousel_recycler_view), location);
        // Shows the photos already stored for this location before any new shot.
        carousel.init();
        findViewById(R.id.chiudi).setOnClickListener(this::onCloseClicked);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown lets an already queued callback finish but accepts no new tasks.
        executor.shutdown();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Denial closes the screen; a grant, or a permission already held, leads to
        // initCameraProvider.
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
        // Created once and reused, so onStart and onStop only enable and disable it and
        // orientation updates stop while the screen is hidden.
        if (orientationListener == null) {
            orientationListener = new OrientationEventListener(this) {
                @Override
                public void onOrientationChanged(int orientation) {
                    if (orientation == ORIENTATION_UNKNOWN) {
                        return;
                    }

                    // Maps device orientation in degrees to a Surface rotation in the opposite
                    // direction: 90 gives ROTATION_270 and 270 gives ROTATION_90. Values of 315
                    // and above, or below 45, give ROTATION_0.
                    if (45 <= orientation && orientation < 135) {
                        rotation = Surface.ROTATION_270;
                    } else if (135 <= orientation && orientation < 225) {
                        rotation = Surface.ROTATION_180;
                    } else if (225 <= orientation && orientation < 315) {
                        rotation = Surface.ROTATION_90;
                    } else {
                        rotation = Surface.ROTATION_0;
                    }
                    // Before the first bind there is nothing to update; bindUseCases uses the
                    // stored rotation instead.
                    if (imageCapture != null) {
                        imageCapture.setTargetRotation(rotation);
                    }
                }
            };
        }
        orientationListener.enable();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    /**
     * Both use cases use the back lens, and the preview draws into the layout's PreviewView.
     */
    private void bindUseCases(ProcessCameraProvider cameraProvider, PreviewView previewView) {
        Preview preview = new Preview.Builder().build();
        // fotocamera posteriore
        CameraSelector cameraSelector = new CameraSelector.Builder()
                .requireLensFacing(CameraSelector.LENS_FACING_BACK)
                .build();

        preview.setSurfaceProvider(previewView.getSurfaceProvider());

        // modalità di scatto a latenza minima
        imageCapture = new ImageCapture.Builder()
                .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                .setTargetRotation(rotation)
                .build();

        // Clears any use cases already bound to the process-wide provider, then ties preview and
        // capture to this activity's lifecycle so the camera starts and stops with it.
        cameraProvider.unbindAll();
        cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageCapture);
    }

    /**
     * Set by takePhoto and read back by the saved callback to refresh the carousel and the media
     * scanner.
     */
    File photoFile;

    /**
     * Builds the file name from the location; the button is deactivated until the callback runs.
     * A tap before the camera is bound does nothing.
     */
    private void takePhoto() {
        if (imageCapture == null) {
            return;
        }
        // The name comes from FotoUtility for this location, and the folder is the app media
        // directory given by ImageUtils.
        String photoFileName = FotoUtility.createImageName(location);
        File photoDir = ImageUtils.getAppMediaDir(this);
        photoFile = new File(photoDir, photoFileName);

        // Explicitly keeps the saved image unmirrored on both axes.
        ImageCapture.Metadata metadata = new ImageCapture.Metadata();
        metadata.setReversedHorizontal(false);
        metadata.setReversedVertical(false);

        captureButton.setActivated(false);
        ImageCapture.OutputFileOptions outputFileOptions = new ImageCapture.OutputFileOptions.Builder(photoFile)
                .setMetadata(metadata)
                .build();

        // Saving happens on the executor, and photoCallback is told the outcome on that thread.
        imageCapture.takePicture(outputFileOptions, executor, photoCallback);
    }

    /**
     * Runs on the executor thread; both paths touch the button on the UI thread.
     */
    private ImageCapture.OnImageSavedCallback photoCallback = new ImageCapture.OnImageSavedCallback() {

        @Override
        public void onImageSaved(ImageCapture.OutputFileResults outputFileResults) {
            // Switches to the UI thread because the carousel and the button are views.
            runOnUiThread(this::onImageSavedOnUiThread);
        }

        @Override
        public void onError(ImageCaptureException exception) {
            // Re-enables the button on failure so the user can try again; the log call itself runs
            // on the executor thread.
            runOnUiThread(() -> captureButton.setActivated(true));
            Logger.error(getClass(), "Errore durante il salvataggio dell'immagine: " + exception.getMessage());
        }

        // Refreshes the carousel and the media index first, then re-enables the button.
        private void onImageSavedOnUiThread() {
            onPhotoSaved(photoFile);
            captureButton.setActivated(true);
        }
    };
}
