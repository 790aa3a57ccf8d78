/*
 * Mixes image decoding with UI and settings helpers. Both scaled decoders first read only the
 * image size, choose a power-of-two sample size and then decode at that reduced size. The file
 * path also rotates the result to match its EXIF orientation.
 */
package app.helpers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import quaderix.commonmodule.shared_preference.PreferenceBean;

import it.miteto.settings.MiteToSettings;
import it.miteto.widget.WidgetEnum;
import app.util.Logger;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class ImageUtils {

    /**
     * Needs options already filled by a bounds-only decode. The factor doubles while both halves
     * still reach the target. Example: 4000x3000 to 1000x750 gives halves of 2000x1500, so the
     * factor goes from 1 to 2 to 4 and stops before 8.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Altezza e larghezza dell'immagine originale
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            // Calcola il rapporto di scala ottimale
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calcola il multiplo più grande di 2 che rende l'immagine più piccola
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    public static Bitmap decodeFileScaled(String filename, int targetWidth, int targetHeight){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; // Ottieni solo le dimensioni senza caricare l'intera immagine
        // With inJustDecodeBounds set, only outWidth and outHeight are filled, and no bitmap is
        // kept.
        BitmapFactory.decodeFile(filename, options);

        options.inSampleSize = calculateInSampleSize(options, targetWidth, targetHeight);

        // Decodifica l'immagine ridimensionata
        options.inJustDecodeBounds = false;

        // Returns null when the file cannot be decoded.
        return decodeWithRotation(filename,options);
    }
    public static Bitmap decodeUrlScaled(String urlStr,int targetWidth, int targetHeight)  {
        try {
            URL url = new URL(urlStr);
            HttpURLConnection connection = (HttpURLConnection)url.openConnection();
            InputStream inputStream = connection.getInputStream();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Each stream is closed and its connection let go, even when a decode fails.
            try {
                BitmapFactory.decodeStream(inputStream, null, options);
            } finally {
                inputStream.close();
                connection.disconnect();
            }

            // The first stream was used up by the bounds pass, so a second connection downloads
            // the image again for the real decode.
            connection = (HttpURLConnection)url.openConnection();
            inputStream = connection.getInputStream();
            options.inSampleSize = calculateInSampleSize(options, targetWidth, targetHeight);
            options.inJustDecodeBounds = false;
            try {
                // May return null if the downloaded data is not a decodable image.
                return BitmapFactory.decodeStream(inputStream, null, options);
            } finally {
                inputStream.close();
                connection.disconnect();
            }
        }
        catch (Exception ex){
            // Failures in the URL, the network or the streams are logged and then rethrown
            // unchecked.
            Logger.logThrowable(ImageUtils.class,ex);
            throw new RuntimeException(ex);
        }
    }
    public static File getAppMediaDir(Context context) {
        // Uses the first external media directory. If the folder cannot be created, the failure is
        // only logged and the path is still returned.
        File mediaStorageDir = new File(context.getExternalMediaDirs()[0], "FindParkedCar");
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Logger.error(ImageUtils.class,"Impossibile creare la directory di output");
            }
        }
        return mediaStorageDir;
    }

    public static void hideKeyboard(Activity activity) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);

            View view = activity.getCurrentFocus();

            // When nothing has focus, a new View stands in so there is still a view to ask for a
            // window token.
            if (view == null) view = new View(activity);

            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            Logger.logThrowable(ImageUtils.class,e);
        }
    }
    /**
     * When the decode returns null, the EXIF read is skipped and null goes back to the caller.
     */
    private static Bitmap decodeWithRotation(String filename, BitmapFactory.Options options) {
        Bitmap bitmap = BitmapFactory.decodeFile(filename, options);
        if(bitmap==null)return null;

        File file=new File(filename);
        try {
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int rotationAngle = 0;
            // Only the three plain rotations are handled. Any other orientation value, including
            // mirrored ones, leaves the bitmap as it was decoded.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotationAngle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotationAngle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotationAngle = 270;
                    break;
            }

            if (rotationAngle != 0) {
                Bitmap mutableBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                Matrix matrix = new Matrix();
                matrix.postRotate(rotationAngle);
                // Produces a new, turned bitmap: at 90 or 270 degrees the width and height swap.
                bitmap = Bitmap.createBitmap(mutableBitmap, 0, 0, mutableBitmap.getWidth(), mutableBitmap.getHeight(), matrix,true);
            }
            return bitmap;
        }
        catch (Exception e){
            // An unreadable EXIF block becomes an unchecked exception even though the bitmap
            // itself decoded.
            throw new RuntimeException(e);
        }

    }

    /**
     * Saves the flag in the settings stored under CAR_FIND_SETTINGS, then reports it as a user
     * property through WidgetPreferences.
     */
    public static void setWidgetUsed(WidgetEnum widgetEnum,boolean used) {
        Logger.debug(ImageUtils.class,"Usa widget: "+used);

        MiteToSettings miteToSettings = PreferenceBean.get("CAR_FIND_SETTINGS", MiteToSettings.class);
        miteToSettings.setUsaWidget(widgetEnum, used);
        miteToSettings.save();
        WidgetPreferences.saveWidgetUsage(widgetEnum,used);
    }
}
