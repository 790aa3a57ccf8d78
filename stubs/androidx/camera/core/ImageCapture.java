// Stand-in for CameraX ImageCapture: the camera is a device, so takePicture writes a plain image
// (a small solid grey JPEG) to the file the app asks for, then reports it saved.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Executor;

public final class ImageCapture extends UseCase {

    public static final int CAPTURE_MODE_MINIMIZE_LATENCY = 1;
    public static final int ERROR_FILE_IO = 1;

    private final int captureMode;
    private int targetRotation;

    private ImageCapture(Builder builder) {
        captureMode = builder.captureMode;
        targetRotation = builder.targetRotation;
    }

    /**
     * Writes the file whether or not the use case is bound, unlike CameraX, which reports an error
     * when it is not bound to a camera.
     */
    public void takePicture(OutputFileOptions outputFileOptions, Executor executor, OnImageSavedCallback callback) {
        executor.execute(() -> {
            Bitmap image = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            image.eraseColor(0xFF808080);
            try (OutputStream out = new FileOutputStream(outputFileOptions.file)) {
                image.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                callback.onError(new ImageCaptureException(ERROR_FILE_IO, "Failed to write the image to " + outputFileOptions.file, e));
                return;
            }
            callback.onImageSaved(new OutputFileResults(Uri.fromFile(outputFileOptions.file)));
        });
    }

    /**
     * Stored but never applied; CameraX uses the target rotation to orient the saved image.
     */
    public void setTargetRotation(int rotation) {
        targetRotation = rotation;
    }

    public interface OnImageSavedCallback {
        void onImageSaved(OutputFileResults outputFileResults);

        void onError(ImageCaptureException exception);
    }

    public static final class Builder {

        private int captureMode;
        private int targetRotation;

        public Builder setCaptureMode(int captureMode) {
            this.captureMode = captureMode;
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            targetRotation = rotation;
            return this;
        }

        public ImageCapture build() {
            return new ImageCapture(this);
        }
    }

    public static final class Metadata {

        private boolean reversedHorizontal;
        private boolean reversedVertical;

        /**
         * The reversal flags are only stored; CameraX mirrors the saved image when they are set.
         */
        public void setReversedHorizontal(boolean reversedHorizontal) {
            this.reversedHorizontal = reversedHorizontal;
        }

        public void setReversedVertical(boolean reversedVertical) {
            this.reversedVertical = reversedVertical;
        }
    }

    public static final class OutputFileOptions {

        final File file;
        private final Metadata metadata;

        private OutputFileOptions(File file, Metadata metadata) {
            this.file = file;
            this.metadata = metadata;
        }

        public static final class Builder {

            private final File file;
            private Metadata metadata = new Metadata();

            public Builder(File file) {
                this.file = file;
            }

            public Builder setMetadata(Metadata metadata) {
                this.metadata = metadata;
                return this;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(file, metadata);
            }
        }
    }

    public static class OutputFileResults {

        private final Uri savedUri;

        public OutputFileResults(Uri savedUri) {
            this.savedUri = savedUri;
        }
    }
}
