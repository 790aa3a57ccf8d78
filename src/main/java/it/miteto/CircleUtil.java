/*
 * Bearing helpers in degrees: normalize adds 360 to values of zero or below and turns an exact 0
 * into 360, so calculateResultBearing(10, 30) gives -20 + 360 = 340.
 */
package it.miteto;

public class CircleUtil {

	public static float calculateResultBearing(float b1, float b2) {

		return normalize(normalize(b1) - normalize(b2));

	}

	public static float normalize(float bearing) {
		if (bearing > 0) {
			return normalizeZero(bearing);
		} else {
			return normalizeZero(bearing + 360);
		}
	}

	public static float normalizeZero(float degree) {
		if (degree == 0) {
			return 360;
		} else {
			return degree;
		}
	}


}
