/*
 * Two public boolean flags, both false until a caller sets them.
 */
package app.helpers;

public class StartOptions {
  public boolean dopoMem = false;  
  public boolean activityListener = false;
}
