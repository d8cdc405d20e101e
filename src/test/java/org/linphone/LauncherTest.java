package org.linphone;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.activities.LinphoneLauncherActivity;
import org.linphone.navigation.Screen1;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @BeforeClass
    public static void backend() throws Exception {
        AppHost.backend();
    }

    @After
    public void stop() {
        AppHost.stopServices();
    }

    @Test
    public void firstStartLeadsToSignIn() {
        AppHost.grantPermissions();
        LinphoneLauncherActivity launcher = Robolectric.buildActivity(LinphoneLauncherActivity.class).setup().get();
        assertEquals(Screen1.class.getName(), AppHost.nextStarted(launcher));
    }
}
