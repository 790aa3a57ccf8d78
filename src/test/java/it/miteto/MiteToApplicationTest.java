/*
 * Checks that the application reports version code 269 and has stored it under APP_VERSION_CODE;
 * the -1 default would mean nothing was stored.
 */
package it.miteto;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import miteto.core.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class MiteToApplicationTest {
    @Test
    public void firstStartStoresTheVersionCode() {
        MiteToApplication app = (MiteToApplication) RuntimeEnvironment.getApplication();
        assertEquals(269, app.getVersionCode());
        assertEquals(269, AppPreferences.getInstance().getInt("APP_VERSION_CODE", -1));
    }
}
