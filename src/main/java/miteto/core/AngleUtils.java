/*
 * Shifts angles in degrees so that zero or negative values get 360 added and zero becomes 360, and
 * subtracts two angles after shifting both.
 */
package miteto.core;

public abstract class AngleUtils {

  
  public static float normalizeDegrees(float value) {
    if (value > 0)
      return toPositiveDegrees(value);
    else {
      return toPositiveDegrees(360 + value);
    }
  }

  public static float toPositiveDegrees(float degrees) {
    if (degrees == 0) {
      return 360f;
    } else {
      return degrees;
    }
  }

  /**
   * For 10 and 350 the raw difference is -340, which becomes 20.
   */
  public static float angleDifference(float value1, float value2) {
    float normalized1 = AngleUtils.normalizeDegrees(value1);
    float normalized2 = AngleUtils.normalizeDegrees(value2);
    float difference = normalized1 - normalized2;
    return AngleUtils.normalizeDegrees(difference);
  }
}
