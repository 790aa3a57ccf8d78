/*
 * Helpers for the memory game. A card picture is loaded by name either from assets, scaled down to
 * a fraction of the display width, or from drawable resources. Other helpers format an elapsed
 * time and report a finished level to Firebase Analytics. The display width is read once and kept
 * in a static field for all later calls.
 */
package it.miteto.games.memory;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import quaderix.commonmodule.application.AurumApplication;
import quaderix.commonmodule.services.LogService;
import app.util2.StringUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.InputStream;

public class MemoryUtils {

    private static Integer displayWidth;

    /**
     * Names starting with "assets:" are asset paths; any other name, with an optional "res:"
     * prefix removed, is looked up as a drawable. A null or empty name leaves the view unchanged.
     */
    public static void setImageFromName(String name, ImageView imageView, Integer divider, Activity activity) {
        Integer size = null;
        if (divider != null) {
            if (displayWidth == null) {
                displayWidth = activity.getResources().getDisplayMetrics().widthPixels;
            }
            // A 1080 px wide display with divider 4 requests 270 px for both sides.
            size = displayWidth / divider;
        }

        if (StringUtils.isNotEmpty(name)) {

            if (name.startsWith("assets:")) {
                try {
                    Bitmap mBitmap = decodeSampledBitmapFromResource(name.replace("assets:", ""), size, size, activity);
                    imageView.setImageBitmap(mBitmap);
                } catch (Exception ex) {
                    LogService.e(MemoryUtils.class, ex);
                }
            } else {
                // getIdentifier returns 0 when no drawable has that name.
                int resId = activity.getResources().
                        getIdentifier(name.replace("res:", ""),
                                "drawable",
                                activity.getPackageName());

                imageView.setImageResource(resId);

            }
        }
    }

    public static Bitmap decodeSampledBitmapFromResource(String resourceName, int reqWidth, int reqHeight, Activity activity) throws Exception {
        InputStream open = activity.getAssets().open(resourceName);
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills in outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(open, null, options);
        // Rewinds the asset stream so the second, real decode starts again from the beginning.
        open.reset();
        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeStream(open, null, options);
    }

    public static int calculateInSampleSize(final BitmapFactory.Options options, int reqWidth, int reqHeight) {

        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Images no larger than the request keep factor 1. Example: 2000x1000 with 100x100
        // requested has halves 1000x500; the factor goes 2, 4, 8, then 500/8 = 62 stops the loop,
        // so 8 decodes about 250x125.
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    public static String formatMillisecondsToTime(long milliseconds) {
        // Hours are dropped: 3725000 ms is 62 min 5 s and prints "02:05".
        long seconds = milliseconds / 1000 % 60;
        long minutes = milliseconds / 60000 % 60;

        // Format the time string
        String formattedTime = String.format("%02d:%02d", minutes, seconds);

        return formattedTime;
    }

    public static void logLivelloTerminatoToFirebase(int livello) {
        Bundle bundle = new Bundle();
        // The level is sent as a string under LIVELLO in a MEMORY_GAME event.
        bundle.putString("LIVELLO", String.valueOf(livello));

        FirebaseAnalytics.getInstance(AurumApplication.getContext()).logEvent("MEMORY_GAME", bundle);
    }
}
