/*
 * Checks that the package's launch intent points at the splash screen, and that launching the
 * splash with that same intent inflates a layout holding both the logo and the root view.
 */
package ir.zalnetia.citizenqazvin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;

import ir.zalnetia.citizenqazvin.Activities.SplashScreenActivity;

public class LaunchTest extends AppTestBase {

    @Test
    public void launcherActivityStartsAndShowsItsScreen() throws Exception {
        // The intent is resolved through the package manager, so the assertion follows the
        // manifest's launcher entry rather than a hand-built intent.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashScreenActivity.class.getName(), launch.getComponent().getClassName());
        Activity splash = launch(SplashScreenActivity.class, launch);
        assertNotNull(splash.findViewById(R.id.imgLogo));
        assertNotNull(splash.findViewById(R.id.rootLayout));
    }
}
