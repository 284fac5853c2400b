package cz.mideza.timekeeper.ui;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import cz.mideza.timekeeper.TimekeeperActivity;
import cz.mideza.timekeeper.data.AppDb;
import cz.mideza.timekeeper.data.AppDbFactory;

/**
 * Base for the app's fragments; the token and button helpers assume the host activity is a
 * TimekeeperActivity.
 */
public abstract class AFragment extends Fragment {
    public AppDb getDb() {
        Context ctx = getActivity().getApplicationContext();
        return AppDbFactory.getAppDb(ctx);
    }

    /**
     * Safe to call from worker threads: the toast is posted to the UI thread. Skips quietly once
     * the fragment has detached, as uiThread and the token helpers do.
     */
    public void toast(String text, int duration) {
        Activity a = getActivity();
        if (a != null) {
            a.runOnUiThread(() -> Toast.makeText(a.getApplicationContext(), text, duration).show());
        }
    }

    public void uiThread(Runnable action) {
        Activity a = getActivity();
        if (a != null) {
            a.runOnUiThread(action);
        }
    }

    public void disableTokenDetection() {
        // Skips quietly when the fragment has no activity.
        TimekeeperActivity a = ((TimekeeperActivity) getActivity());
        if (a != null) {
            a.disableTokenDetection();
        }
    }

    public void enableTokenDetection() {
        TimekeeperActivity a = ((TimekeeperActivity) getActivity());
        if (a != null) {
            a.enableTokenDetection();
        }
    }

    public void disableButtons() {
        TimekeeperActivity a = ((TimekeeperActivity) getActivity());
        if (a != null) {
            a.disableButtons();
        }
    }

    public void enableButtons() {
        TimekeeperActivity a = ((TimekeeperActivity) getActivity());
        if (a != null) {
            a.enableButtons();
        }
    }
}
