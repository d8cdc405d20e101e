package org.linphone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.activities.LinphoneLauncherActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: the backend stand-in, then the app from its launcher activity
 * under Robolectric, its host here. Prints each screen the app opens and the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {
    @Test
    public void start() throws Exception {
        AppHost.backend();
        AppHost.grantPermissions();
        Activity screen = Robolectric.buildActivity(LinphoneLauncherActivity.class).setup().get();
        print(screen);
        while (true) {
            // A final copy of the current screen, needed because the lambda below cannot capture
            // the reassigned variable.
            Activity shown = screen;
            try {
                // A timeout from waitFor is the normal end of the walk, not a failure: the last
                // screen started nothing more within 5000 ms.
                AppHost.waitFor(() -> shadowOf(shown).peekNextStartedActivity() != null, 5000);
            } catch (AssertionError idle) {
                break;
            }
            Intent intent = shadowOf(shown).getNextStartedActivity();
            @SuppressWarnings("unchecked")
            Class<? extends Activity> next = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            screen = Robolectric.buildActivity(next, intent).setup().get();
            print(screen);
        }
        AppHost.stopServices();
    }

    private static void print(Activity screen) {
        System.out.println("== screen: " + screen.getClass().getName());
        // The printed lines match texts(): visible non-empty texts, then any showing dialog.
        for (String text : AppHost.texts(screen)) {
            System.out.println("   " + text);
        }
    }
}
