/*
 * Tells whether the app's installed package file was last written after a given release date. It
 * finds the package file through PackageManager, takes its modification time and compares it with
 * the date. An unreadable or missing package counts as "not after".
 */
package quaderix.appbeclient;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class InstallTimeChecker {

    /**
     * Returns true only when the package file's modification time is strictly later than
     * releaseDate; any lookup failure or exception gives false.
     */
    public static boolean isPromotionTime(Context context, GregorianCalendar releaseDate) {
        String packageName = context.getPackageName();
        PackageManager pm = context.getPackageManager();

        Date apkUpdateTime = apkUpdateTime(pm, packageName);

        if (apkUpdateTime != null) {
            try {
                // The release date is copied into a fresh calendar, so the caller's calendar is
                // never changed here.
                Calendar promotionEndTime = new GregorianCalendar();
                promotionEndTime.setTime(releaseDate.getTime());

                // Date.after is strict: a file modified exactly at the release instant yields
                // false.
                return apkUpdateTime.after(promotionEndTime.getTime());
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Uses the last-modified time of the file at ApplicationInfo.sourceDir as the update time, not
     * an install record.
     */
    public static Date apkUpdateTime(PackageManager pm, String packageName)
    {
        try
        {
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
            File apkFile = new File(appInfo.sourceDir);
            if (apkFile.exists())
            {
                return new Date(apkFile.lastModified());
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // no-op
        }

        // Reached when the package name is unknown or the file does not exist.
        return null;
    }
}
