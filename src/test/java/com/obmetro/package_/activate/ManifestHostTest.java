/*
 * Starts the Robolectric application from the project's manifest and checks, through AdConfig,
 * that its application class and meta-data values are read as the SDK expects them.
 */
package com.obmetro.package_.activate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.obmetro.selnelix.out.BOkApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The host runs with the project's manifest: its application and the meta-data the SDK reads. */
@RunWith(RobolectricTestRunner.class)
public class ManifestHostTest {

    @Test
    public void theManifestsApplicationAndMetaDataAreRead() {
        Application app = RuntimeEnvironment.getApplication();
        // No @Config overrides the application here, so Robolectric creates the class the manifest
        // names.
        assertTrue(app instanceof BOkApplication);
        // readMetaData drops the first character of each value.
        assertEquals("selnelix", AdConfig.getPlatform(app));
        assertEquals("1001", AdConfig.getGameId(app));
        assertTrue(AdConfig.isDebug(app));
        // OK_VIDEO_PATH reads as an empty string here, not null.
        assertEquals("", AdConfig.readMetaDataString(app, "OK_VIDEO_PATH"));
    }
}
