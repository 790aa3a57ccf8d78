/*
 * Static helpers for the car-finding screens and widgets. Location helpers check the permission
 * and GPS state, and the navigation helpers build a Google navigation intent, check that something
 * can handle it, and launch it or the map viewer. checkGpsEnabled ties the permission request,
 * step events and the GPS settings prompt together before location work starts. Remote-config and
 * preference checks decide when to promote a companion app, and two formatters render distances
 * and dates for the user's locale.
 */
package it.miteto;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import quaderix.commonmodule.UnitaMisuraEnum;
import quaderix.commonmodule.utils.CommonUtil;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.gun0912.tedpermission.PermissionListener;

import it.miteto.database.ILocationEntity;
import it.miteto.database.dao.LocationHistoryDao;
import it.miteto.database.entities.LocationHistoryEntity;
import it.miteto.executors.EnableGpsExecutor;
import it.miteto.navigator_activity.NavigatorActivityFactory;
import it.miteto.steps.StepEventEnum;
import it.miteto.steps.StepService;
import it.miteto.utility.LocationEntityUtility;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Util {

    public static final String WIDGET_ACTION_TROVA = "it.miteto.intent.action.trova";
    public static final String WIDGET_ACTION_MEMORIZZAZIONE = "it.miteto.intent.action.memorizzazione";
    public static final String FROM_WIDGET = "it.miteto.FROM_WIDGET";


    /**
     * Probes GPS by subscribing the no-op locationListener to the GPS provider (6000 ms, 10 m) and
     * reading the last known fix. The result is true only if the permission is granted and neither
     * call throws. Any exception, including a missing LocationManager, yields false.
     */
    public static boolean isGpsEnabled2(Context context) {
        boolean isActive = true;
        try {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
            // For GPS provider
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            try {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 6000, 10, locationListener);
                locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            } catch (Exception e) {
                isActive = false;
            } finally {
                try {
                    // The finally block always removes the listener, so the probe never leaves a
                    // live subscription; errors while removing are swallowed.
                    locationManager.removeUpdates(locationListener);
                } catch (Exception e) {}
            }
        } catch (Exception e) {
            isActive = false;
        }
        return isActive;
    }

    /**
     * Asks only whether the GPS provider is switched on and ignores the permission, so callers
     * check the permission first, as checkGpsEnabled does.
     */
    private static boolean isGpsEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * With GOOGLE_NAVIGATOR it ignores locationParking and navigates to the newest history entry
     * from LocationHistoryDao. Otherwise it hands locationParking to the in-app navigator factory.
     */
    public static void trovaAuto(final Context context, MethodFindCarEnum method, ILocationEntity locationParking) {
        if (method.equals(MethodFindCarEnum.GOOGLE_NAVIGATOR)){
            if (!existNavigationIntent(context)){
                MainActivity.openDownloadGoogleMapDialog(context);
            }
            else {
                LocationHistoryEntity locationHistories = LocationHistoryDao.getInstance().getLastLocation();

                startNavigation(context, locationHistories.latitude, locationHistories.longitude);
            }
        }
        else {
            NavigatorActivityFactory.goToNavigator(context, new LocationEntityUtility(locationParking));
        }
    }


    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as a widget, start the navigation.
     * FROM_WIDGET is always set to true here.
     */
    public static void startNavigation(Context context, double latitude, double longitude)
    {
        Intent intent = getNavigationIntent(context, latitude, longitude);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(FROM_WIDGET,true);
        context.startActivity(intent);
    }

    public static boolean existNavigationIntent(Context context)
    {
        PackageManager pm = context.getPackageManager();
        // Coordinates 0,0 are used only to shape the URI, since resolution depends on the scheme
        // and not on the point.
        Intent navigate = getNavigationIntent(context, 0, 0);
        List<ResolveInfo> apps  = pm.queryIntentActivities(navigate, 0);

        return apps.size()>0;
    }

    /**
     * The URI asks for walking mode (mode=w) with the destination as "lat,lng", using Java's
     * default double formatting.
     */
    public static Intent getNavigationIntent(Context context, double latitude, double longitude)
    {
        Uri gmIntentUri = Uri.parse("google.navigation:mode=w&q="
                        + latitude +","+ longitude);
        Intent intent = new Intent(Intent.ACTION_VIEW,gmIntentUri);
        return intent;
    }

    /**
     * It shows the download dialog when no navigation app resolves, then goes on to launch the
     * Maps activity by explicit class name with a "loc:" query.
     */
    public static void openMap(Context context, double latitude, double longitude)
    {
        if (!existNavigationIntent(context))
            MainActivity.openDownloadGoogleMapDialog(context);


        String format = "http://maps.google.com/maps?q=loc:" + latitude + "," + longitude;
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(format));
        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        context.startActivity(intent);
    }

    /**
     * The return value is true only when the permission is granted and, before Android M, the GPS
     * provider is already on. A false result can mean the permission was requested, the settings
     * dialog was shown, or the check was passed to the executor.
     */
    public static boolean checkGpsEnabled(Activity activity, RequestIntentEnum requestCode, PermissionListener permissionListener) {
        if (CommonUtil.checkPermissions(activity, Manifest.permission.ACCESS_FINE_LOCATION) == false) {
            StepService.onEvent(activity, StepEventEnum.step_on_request_permission_location);
            CommonUtil.requestPermission(permissionListener, Manifest.permission.ACCESS_FINE_LOCATION);
            return false;
        }
        // Below Android M it asks whether the provider is on. If not, the dialog's button opens
        // the location settings, and the result comes back under requestCode.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            boolean enabled = Util.isGpsEnabled(activity);
            if (!enabled) {
                MyAlertDialog.showAlertDialog(activity, R.string.mex_gps_disabled, R.string.abilita_gps, view -> {
                    activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode.getValue());
                    return;
                });
            }
            return enabled;
        } else {
            // From Android M on, the GPS check is passed to EnableGpsExecutor with the same
            // requestCode, so false here says nothing about the GPS state.
            EnableGpsExecutor enableGpsExecutor = new EnableGpsExecutor(activity, requestCode);
            enableGpsExecutor.execute();
            return false;
        }
    }


    /**
     * Reads a comma-separated language list from remote config, trims each entry and compares it
     * to the current language ignoring case. For example "it, EN" matches "en". Any exception
     * gives false.
     */
    public static boolean isLinguaPerPubblicitaGestioneAuto(){
        try {
            String linguaCorrente = CommonUtil.getLanguage();
            FirebaseRemoteConfig remoteConfig= FirebaseRemoteConfig.getInstance();
            String linguaEnabledString = remoteConfig.getString("LANGUAGE_ENABLED_CAR_MANAGEMENT");

            String[] list = null;
            if (linguaEnabledString != null) {
                list = linguaEnabledString.split(",");
            }
            if (list != null && list.length > 0) {
                for (String lang : list) {
                    lang = lang.trim();
                    if (lang.equalsIgnoreCase(linguaCorrente)) {
                        return true;
                    }
                }
            }
        }
        catch (Exception ex){}
        return false;
    }

    /**
     * All four must hold: the language is listed, the dialog flag in preferences is still false,
     * the app has been opened at least 3 times, and the quaderix.carmanagement package is not
     * installed. Any exception leaves the result false.
     */
    public static boolean canShowPubblicitaGestioneAutoApp(Context activity) {
        boolean canShow = false;
        try {
           if (isLinguaPerPubblicitaGestioneAuto() &&
                    !SharePreferenceService.getInstance().getBoolean("IS_SHOW_DIALOG_GESTIONE_AUTO_ADVERSING", false) &&
                   SharePreferenceService.getInstance().getCountOpenApp() >= 3 &&
                    !CommonUtil.isAppInstalled("quaderix.carmanagement"))
           {
               canShow = true;
           }
        } catch (Exception ex) {}

        return canShow;

    }

    /*
     * Listener per catturare le variazioni di posizione
     * gestori e permessi
     */

    private static final LocationListener locationListener = new LocationListener() {
        // Every callback is empty, because the listener only exists so isGpsEnabled2 can register
        // and remove a subscription.
        public void onLocationChanged(Location location) {
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onProviderDisabled(String provider) {
        }
    };



    /**
     * In metric mode the integer metres are returned unchanged. Otherwise the value is converted
     * to feet and formatted with "#.##", which keeps at most two decimals and drops trailing
     * zeros, so 328.0839 prints as 328.08.
     */
    public static String convertMetriToUnitaMisuraLocale(int distanceInMeters){
        if (UnitaMisuraUtils.getUnitaMisura().equals(UnitaMisuraEnum.METRO)){
            return String.valueOf(distanceInMeters);
        }
        else{
            double distanceConvert = UnitaMisuraEnum.METRO.to(distanceInMeters, UnitaMisuraEnum.PIEDE);
            DecimalFormat decimalFormat =  new DecimalFormat("#.##");
            return decimalFormat.format(distanceConvert);
        }
    }


    /**
     * A null date gives an empty string. Otherwise the result uses the FULL date style of the
     * device's default locale, with no time part.
     */
    public static String formatDateHistoryLocale(Date date){
        if (date == null)
            return "";

        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.FULL, Locale.getDefault());
        return dateFormat.format(date);
    }



}
