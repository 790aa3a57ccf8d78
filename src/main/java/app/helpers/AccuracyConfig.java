/*
 * Plain holder of an enabled flag and accuracy and time thresholds. Every field starts at zero or
 * false.
 */
package app.helpers;

public class AccuracyConfig  {

    public boolean enabled;
    public int minCountAccuracy;
    public int minTimeSeconds;
    public float minAccuracy;

    public int criticalTimeSeconds;
    public float minAccuracyCriticalTime;

}
