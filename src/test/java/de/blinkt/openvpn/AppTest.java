/*
 * Robolectric tests of the launch path, the terms checkbox and Next button, the terms screen, user
 * registration and the VPN status. The tests share the preferences read through pref() and the
 * "server" system property, which points either at a port from freePort where nothing listens or
 * at a running UserServer.
 */
package de.blinkt.openvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.TextView;

import de.blinkt.openvpn.Custom.VpnStatusCustom;
import de.blinkt.openvpn.ServerConnection.Connection;
import de.blinkt.openvpn.activities.MainActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    Context context = RuntimeEnvironment.getApplication();

    /**
     * Opens the private preferences file named by the app_id string, where the tests look for
     * usertoken, sim_country and firsttime.
     */
    SharedPreferences pref() {
        return context.getSharedPreferences(context.getString(R.string.app_id), Context.MODE_PRIVATE);
    }

    /**
     * Port 0 lets the system choose a free port; the socket closes with the try block, so nothing
     * listens there unless a test starts a server on it.
     */
    static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @Test
    public void launchStoresTokenAndCountryOnceAndOpensMainActivityAfterAcceptance() throws Exception {
        // Gives the SIM the country "de" so the test can check that the launch stored it under
        // sim_country.
        shadowOf(context.getSystemService(TelephonyManager.class)).setSimCountryIso("de");
        // Nothing listens on this port, so the launch must still reach MainActivity when
        // registration cannot reach a server.
        System.setProperty("server", "http://127.0.0.1:" + freePort());
        assertEquals(Arrays.asList("Main", "FirstActivity", "MainActivity"), StartAppTest.run(true));
        String token = pref().getString("usertoken", "");
        assertTrue(token, token.matches("\\d{40}"));
        assertEquals("de", pref().getString("sim_country", null));

        // Preferences persist within the test, so the second launch skips FirstActivity and must
        // keep the same token.
        assertEquals(Arrays.asList("Main", "MainActivity"), StartAppTest.run(false));
        assertEquals(token, pref().getString("usertoken", ""));
    }

    @Test
    public void nextActsOnlyWhileTicked() {
        FirstActivity first = Robolectric.setupActivity(FirstActivity.class);
        Button next = first.findViewById(R.id.button_next_main_activity);
        TextView box = first.findViewById(R.id.checkBox_terms_and_conditions);
        // Grey text marks Next as inactive: a click before ticking and a click after unticking
        // must start nothing, keep the screen open and leave firsttime true.
        assertEquals(context.getColor(R.color.grey), next.getCurrentTextColor());
        next.performClick();
        box.performClick();
        assertEquals(context.getColor(R.color.white), next.getCurrentTextColor());
        box.performClick();
        next.performClick();
        assertNull(shadowOf(first).getNextStartedActivity());
        assertFalse(first.isFinishing());
        assertTrue(pref().getBoolean("firsttime", true));

        // Only a click while the box is ticked clears firsttime, starts MainActivity and finishes
        // FirstActivity.
        box.performClick();
        next.performClick();
        assertFalse(pref().getBoolean("firsttime", true));
        assertEquals(MainActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());
    }

    @Test
    public void tickKeptAcrossRecreationLetsNextAct() {
        // recreate rebuilds the activity, so the white Next and its working click show that the
        // tick came back from saved state.
        ActivityController<FirstActivity> controller = Robolectric.buildActivity(FirstActivity.class).setup();
        controller.get().findViewById(R.id.checkBox_terms_and_conditions).performClick();
        FirstActivity first = controller.recreate().get();
        Button next = first.findViewById(R.id.button_next_main_activity);
        assertEquals(context.getColor(R.color.white), next.getCurrentTextColor());
        next.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void termsLinkOpensTermsAndBackReturns() {
        FirstActivity first = Robolectric.setupActivity(FirstActivity.class);
        first.findViewById(R.id.textView_4).performClick();
        Intent intent = shadowOf(first).getNextStartedActivity();
        // Robolectric only records the intent, so the terms screen is built from it by hand; Back
        // must finish only that screen.
        termsofservice terms = Robolectric.buildActivity(termsofservice.class, intent).setup().get();
        assertEquals(context.getString(R.string.terms_text), ((TextView) terms.findViewById(R.id.terms_text)).getText().toString());
        terms.onBackPressed();
        assertTrue(terms.isFinishing());
        assertFalse(first.isFinishing());
    }

    @Test
    public void mainActivityRegistersTokenWithServer() throws Exception {
        int port = freePort();
        // Runs stubs/UserServer.java as a single-file source program in its own JVM; with errors
        // merged into output, readLine waits for the listening line or a startup error.
        Process server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "stubs/UserServer.java", "" + port).redirectErrorStream(true).start();
        try {
            new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
            System.setProperty("server", "http://127.0.0.1:" + port);
            // The launch registers the stored token through MainActivity, so a second CreateUser
            // must be answered "exists".
            StartAppTest.run(true);
            assertEquals("exists", new Connection(context).CreateUser().getString("result"));
        } finally {
            // Destroying the process in finally frees the port even when an assertion fails.
            server.destroy();
        }
    }

    @Test
    public void createUserWithoutServerReturnsNull() throws Exception {
        System.setProperty("server", "http://127.0.0.1:" + freePort());
        // A refused connection gives null from CreateUser rather than an exception.
        assertNull(new Connection(context).CreateUser());
    }

    @Test
    public void vpnStatusIsSharedAndStartsEmpty() {
        // The status is reached through static calls with no instance and reads "NO STATUS" until
        // SetStatus replaces it.
        assertEquals("NO STATUS", VpnStatusCustom.GetStatusValue_());
        VpnStatusCustom.SetStatus("CONNECTED");
        assertEquals("CONNECTED", VpnStatusCustom.GetStatusValue_());
    }
}
