/*
 * Location helpers for the car-finding screens: checking the fine-location permission and GPS,
 * formatting distances and dates, and launching navigation. Navigation either opens a
 * google.navigation URI in an external app, after checking some app can resolve it, or hands the
 * entity to the in-app navigator. checkLocationAccess returns true only when the caller can go on
 * at once; otherwise it starts a permission request, a settings dialog or a GPS-enable request and
 * returns false.
 */
package miteto.core;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import quaderix.commonmodule.UnitaMisuraEnum;

import it.miteto.MainActivity;
import it.miteto.MethodFindCarEnum;
import it.miteto.R;
import it.miteto.RequestIntentEnum;
import it.miteto.database.ILocationEntity;
import it.miteto.database.dao.LocationHistoryDao;
import it.miteto.database.entities.LocationHistoryEntity;
import it.miteto.executors.EnableGpsExecutor;
import it.miteto.steps.StepEventEnum;
import it.miteto.steps.StepService;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.Locale;

import app.navigation.NavigatorLauncher;

import base.BaseActivity;

import app.util.PermissionCallback;
import app.util.PermissionUtils;
import app.helpers.EntityHolder;

public abstract class LocationUtils {

	private static final LocationListener noOpLocationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {

		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onProviderDisabled(String provider) {

		}
	};

	/**
	 * Permission missing: records a step event, requests it and lets the callback decide what
	 * follows. Below Android M with permission granted, the GPS provider state is the result, and
	 * when it is off a dialog offers location settings using intentType's value as request code.
	 * On M and later it always starts an EnableGpsExecutor and returns false, so the outcome
	 * arrives later.
	 */
	public static boolean checkLocationAccess(BaseActivity activity, RequestIntentEnum intentType, PermissionCallback permissionCallback) {
		boolean locationAccess = PermissionUtils.hasPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);

		if (!locationAccess) {
			StepService.onEvent(activity, StepEventEnum.step_on_request_permission_location);
			PermissionUtils.requestPermission(
					activity,
					permissionCallback,
					Manifest.permission.ACCESS_FINE_LOCATION);
			return false;
		} else {

			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
				boolean gpsEnabled = isGpsEnabled(activity);

				if (!gpsEnabled) {
					DialogUtils.showDialogByResId(activity, R.string.mex_gps_disabled, R.string.abilita_gps, () -> {
						Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						activity.startActivityForResult(intent, intentType.getValue());
					});
				}
				return gpsEnabled;
			} else {

				EnableGpsExecutor gpsEnableRequest = new EnableGpsExecutor(activity, intentType);
				gpsEnableRequest.execute();
				return false;
			}

		}
	}

	public static String formatDistance(int distance) {
		UnitaMisuraEnum unitaMisura = MeasureUnitUtils.getCurrentMeasureUnit();
		// Metres print as the whole number; feet use pattern #.##, which keeps at most two
		// decimals and drops trailing zeros, so 3.2808 prints as 3.28 and 10.0 as 10.
		if (unitaMisura.equals(UnitaMisuraEnum.METRO)) {
			return String.valueOf(distance);
		} else {
			// Metri -> Piedi
			double feet = UnitaMisuraEnum.METRO.to(distance, UnitaMisuraEnum.PIEDE);
			DecimalFormat df = new DecimalFormat("#.##");
			return df.format(feet);
		}
	}

	public static boolean isNavigatorAvailable(Context context) {
		PackageManager packageManager = context.getPackageManager();
		// The 0,0 coordinates only fill the URI; the resolve query depends on its scheme.
		Intent mapIntent = buildNavigationIntent(context, 0.0D, 0.0D);
		int resolveInfoListSize = packageManager.queryIntentActivities(mapIntent, 0).size();
		return resolveInfoListSize > 0;
	}

	public static String formatDate(Date date) {
		if (date == null) return "";
		DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT, Locale.getDefault());
		return dateFormat.format(date);
	}

	public static Intent buildNavigationIntent(Context context, double lat, double lng) {
		// Doubles are concatenated with Double.toString, so the separator is always a dot: lat
		// 45.5 and lng 9.2 give google.navigation:mode=w&q=45.5,9.2, mode w asking for walking
		// directions.
		String uri = "google.navigation:mode=w&q=" + lat + "," + lng;
		return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
	}

	private static boolean isGpsEnabled(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	public static void startNavigation(Context context, double lat, double lng) {
		Intent mapIntent = buildNavigationIntent(context, lat, lng);
		// Required when context is not an Activity, such as a widget or application context.
		mapIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mapIntent.putExtra("it.miteto.FROM_WIDGET", true);
		context.startActivity(mapIntent);
	}

	public static void navigateToCar(Context context, MethodFindCarEnum method, ILocationEntity entity) {
		// The Google navigator path ignores entity and navigates to the latest stored location,
		// parsing its string coordinates with Double.valueOf; other methods pass the entity to the
		// in-app navigator.
		if (method.equals(MethodFindCarEnum.GOOGLE_NAVIGATOR)) {

			boolean navigatorAvailable = isNavigatorAvailable(context);
			if (!navigatorAvailable) {
				MainActivity.showNavigatorNotAvailable(context);
			} else {
				LocationHistoryEntity lastEntry = LocationHistoryDao.getInstance().getLastLocation();
				LocationUtils.startNavigation(context, Double.valueOf(lastEntry.latitude), Double.valueOf(lastEntry.longitude));
			}
		} else {
			NavigatorLauncher.startNavigator(context, new EntityHolder(entity));
		}
	}

}
