/*
 * run replays a launch hop by hop, because Robolectric records each started intent instead of
 * opening it; AppTest calls it with a fixed choice, while start takes the choice from the accept
 * property.
 */
package de.blinkt.openvpn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does: opens the launcher intent's screen, then each screen that it hands on to,
 * and prints their names. With -Daccept=true the user ticks the terms and taps Next on FirstActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    /**
     * Each pass builds the screen named by the current intent, then takes the next recorded
     * intent; null means the screen started nothing and ends the loop, e.g. Main, FirstActivity,
     * MainActivity on an accepted first launch.
     */
    static List<String> run(boolean accept) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        List<String> screens = new ArrayList<>();
        while (intent != null) {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            System.out.println("screen: " + screen.getName());
            screens.add(screen.getSimpleName());
            // The box is ticked first because Next does nothing while it is unticked.
            if (accept && activity instanceof FirstActivity) {
                activity.findViewById(R.id.checkBox_terms_and_conditions).performClick();
                activity.findViewById(R.id.button_next_main_activity).performClick();
            }
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return screens;
    }

    @Test
    public void start() throws Exception {
        // Boolean.getBoolean is false when the property is absent or holds anything other than
        // true, ignoring case.
        boolean accept = Boolean.getBoolean("accept");
        List<String> screens = new ArrayList<>(Arrays.asList("Main", "FirstActivity"));
        if (accept) screens.add("MainActivity");
        assertEquals(screens, run(accept));
    }
}
