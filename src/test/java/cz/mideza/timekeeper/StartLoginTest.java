/*
 * Robolectric tests of app launch and login. Each test drives the activity through helpers
 * inherited from AppTestBase, then asserts on the shown fragment, the last toast, the static
 * current user in TimekeeperContext and Settings.apiUrl. The cases are: launch with and without
 * NFC, choice of the API URL from the Wi-Fi address, online login against the test server, and
 * offline login against the stored password hash once that server is stopped.
 */
package cz.mideza.timekeeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.nfc.NfcAdapter;

import cz.mideza.timekeeper.data.Utils;
import cz.mideza.timekeeper.data.entities.User;
import cz.mideza.timekeeper.ui.login.LoginFragment;
import cz.mideza.timekeeper.ui.races.RacesFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;

public class StartLoginTest extends AppTestBase {

    @Test
    public void startShowsToolbarAndLogInFormWithReaderMode() {
        start(true);
        assertNotNull(activity.findViewById(R.id.toolbar));
        assertNotNull(activity.getSupportActionBar());
        assertTrue(screen() instanceof LoginFragment);
        // Reader mode is expected to be on as soon as the login screen shows, before any login.
        assertTrue(shadowOf(NfcAdapter.getDefaultAdapter(activity)).isInReaderMode());
        // No Wi-Fi connection info is set here, so the URL is expected to stay at the test
        // server's address.
        assertEquals(server.url(), Settings.apiUrl);
    }

    @Test
    public void startWithoutNfcToastsAndFinishes() {
        start(false);
        assertEquals("No NFC", toast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeWifiAddressPicksHomeApiUrl() throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The address is put on the Wi-Fi manager's connection info before start(true), so it is
        // already there when the activity starts up.
        shadowOf(info).setInetAddress(InetAddress.getByName("10.0.3.15"));
        WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wm).setConnectionInfo(info);
        start(true);
        assertEquals(Settings.apiUrlHome, Settings.apiUrl);
    }

    @Test
    public void rightPasswordOpensRacesWithTheUserKept() throws Exception {
        startLoggedIn();
        User user = TimekeeperContext.getCurrentUser();
        assertEquals("alice", user.username);
        assertEquals(1, user.id);
        assertNotNull(user.token);
        // The stored row keeps the hash of the password, not the password itself; the offline test
        // below logs in against this hash.
        assertEquals(Utils.getHash("secret"), db(db -> db.userDao().getByUsername("alice")).password);
    }

    @Test
    public void wrongPasswordStaysWithTheServersMessage() {
        start(true);
        login("alice", "wrong");
        waitFor(() -> toast() != null);
        assertTrue(toast(), toast().contains("Unable to log in with provided credentials."));
        assertTrue(screen() instanceof LoginFragment);
        assertNull(TimekeeperContext.getCurrentUser());
    }

    @Test
    public void withNoServerAStoredUserLogsInByItsHash() {
        startLoggedIn();
        // Stopping the server and clearing the current user before a fresh start means the next
        // logins can only be checked against the user row that startLoggedIn left in the database.
        server.stop();
        TimekeeperContext.setCurrentUser(null);
        start(true);

        login("alice", "wrong");
        waitFor(() -> toast() != null);
        assertTrue(toast(), toast().startsWith("Login failed!"));
        assertTrue(screen() instanceof LoginFragment);

        login("alice", "secret");
        waitFor(() -> screen() instanceof RacesFragment);
        assertEquals("alice", TimekeeperContext.getCurrentUser().username);
        // A user logged in without the server is expected to carry no token.
        assertNull(TimekeeperContext.getCurrentUser().token);
    }
}
