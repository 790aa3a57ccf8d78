/*
 * Checks and requests runtime permissions, treating every permission as granted below API 23
 * (Marshmallow), where runtime checks do not exist.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import app.util2.TaggedCallback;
import base.BaseActivity;

abstract public class PermissionUtils {
	public static boolean hasPermission(Context context, String permission) {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
				context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * The callback runs at once when the device is below API 23 or the permission is already held.
	 * Otherwise the activity receives a TaggedCallback that pairs the permission with the
	 * callback, and the request goes through it.
	 */
	public static void requestPermission(BaseActivity targetActivity, PermissionCallback onPermissionGrantedCallback, String permission) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (hasPermission(targetActivity, permission)) {
				onPermissionGrantedCallback.onGranted();
			} else {
				targetActivity.requestPermission(new TaggedCallback(permission, onPermissionGrantedCallback));
			}
		} else {
			onPermissionGrantedCallback.onGranted();
		}
	}
}
