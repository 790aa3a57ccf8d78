package app.util;

/**
 * The answer to a permission request made through PermissionUtils.requestPermission.
 */
public interface PermissionCallback {
	/**
	 * Called when the permission was granted.
	 */
	void onGranted();

	/**
	 * Called when refused, or when the result carries no answer.
	 */
	void onDenied();
}
