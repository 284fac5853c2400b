/*
 * Hosts the app's screens, chooses the API URL from the device's Wi-Fi address at startup and
 * reads NFC tags in reader mode. Each discovered tag ID becomes an uppercase hex token. If
 * detection is on and the foreground fragment implements ITokenDetectedInterest, the token is
 * handed to that fragment on a background task; otherwise a toast is shown. Fragments switch
 * detection and buttons through the public enable and disable methods. While buttons are disabled,
 * back and key presses are swallowed and the task is pulled back to the front when paused.
 */
package cz.mideza.timekeeper;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import cz.mideza.timekeeper.ui.ITokenDetectedInterest;

public class TimekeeperActivity extends AppCompatActivity {
    /**
     * Starts false, so every tag shows the "NO SCAN" toast until enableTokenDetection is called.
     */
    private boolean tokenDetectionOn = false;
    /**
     * When false, onBackPressed and onKeyDown consume input and onPause moves the task back to the
     * front.
     */
    private boolean buttonsEnabled = true;
    private NfcAdapter nfcAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WifiManager wm = (WifiManager) getSystemService(WIFI_SERVICE);
        // The Wi-Fi IPv4 address is an int, so it is formatted as dotted text for the string
        // prefix check below.
        String ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        // An address in the 10.0.3.x subnet picks the home API URL; otherwise apiUrl keeps its
        // default.
        if(ip.startsWith("10.0.3.")){  // check if local ip
            Settings.apiUrl = Settings.apiUrlHome;
        }

        // initNfc calls finish() without an adapter, but onCreate still runs to the end; enableNfc
        // then returns early on the null adapter.
        initNfc();
        enableNfc();

        setContentView(R.layout.activity_timekeeper);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    @Override
    public void onBackPressed() {
        if (buttonsEnabled) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!buttonsEnabled) {
            // Returning true marks the key as handled, so the default handling never runs.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!buttonsEnabled) {
            ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            // Brings this task straight back to the front while the buttons are locked.
            activityManager.moveTaskToFront(getTaskId(), 0);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Returns true only when a listening fragment received the token. That fragment runs on an
     * AsyncTask executor thread, not the UI thread. The toast goes through runOnUiThread, so this
     * method can be called from any thread.
     */
    public boolean tokenDetected(String token) {
        if (tokenDetectionOn) {
            Fragment currentFragment = getForegroundFragment();
            if (currentFragment instanceof ITokenDetectedInterest) {
                AsyncTask.execute(()->
                               ((ITokenDetectedInterest) currentFragment).tokenDetected(token));
                return true;
            }
        }
        runOnUiThread(() -> Toast.makeText(getApplicationContext(), "NO SCAN", Toast.LENGTH_LONG).show());
        Log.i("TAG", token);
        return false;
    }

    public void enableTokenDetection() {
        tokenDetectionOn = true;
    }

    public void disableTokenDetection() {
        tokenDetectionOn = false;
    }

    public void enableButtons() {
        buttonsEnabled = true;
    }

    public void disableButtons() {
        buttonsEnabled = false;
    }

    private Fragment getForegroundFragment() {
        Fragment navHostFragment = getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // Treats the nav host's first child fragment as the one on screen, so the nav host must
        // already hold a child.
        return navHostFragment == null ? null : navHostFragment.getChildFragmentManager().getFragments().get(0);
    }

    private void initNfc() {
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (nfcAdapter == null) {
            Toast.makeText(this, "No NFC", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    private void enableNfc() {
        if (nfcAdapter == null) {
            return;
        }
        // Listens for every tag technology and skips the NDEF check, because only the tag ID is
        // used.
        int ALL_NFC = NfcAdapter.FLAG_READER_NFC_A | NfcAdapter.FLAG_READER_NFC_B |
                        NfcAdapter.FLAG_READER_NFC_F | NfcAdapter.FLAG_READER_NFC_V |
                        NfcAdapter.FLAG_READER_NFC_BARCODE | NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK;
        nfcAdapter.enableReaderMode(this, new NfcReaderHandler(), ALL_NFC, null);
    }

    private class NfcReaderHandler implements NfcAdapter.ReaderCallback {

        @Override
        public void onTagDiscovered(Tag tag) {
            StringBuilder sb = new StringBuilder();
            for (byte b : tag.getId()) {
                // Each ID byte becomes two uppercase hex digits; for example, bytes 0x04 and 0xA1
                // give "04A1".
                sb.append(String.format("%02X", b));
            }
            tokenDetected(sb.toString());
        }
    }
}
