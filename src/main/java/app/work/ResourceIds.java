/*
 * Holds a single integer resource identifier constant.
 */
package app.work;

public abstract class ResourceIds {
    public static final int RESOURCE_ID = 2131034118;
}
