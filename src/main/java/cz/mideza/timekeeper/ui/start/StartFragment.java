/*
 * Runs the start line of a stage. Each detected competitor token records a start time, then a
 * short countdown runs before the next token is accepted. tokenDetected leads to startRace, which
 * saves or re-times the result and starts a thread. That thread turns the screen green with a
 * tone, shows the remaining seconds, then turns it red and re-enables detection. The volatile
 * stopped flag, set in onPause and cleared on resume, keeps that thread from touching the screen
 * while paused.
 */
package cz.mideza.timekeeper.ui.start;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import cz.mideza.timekeeper.R;
import cz.mideza.timekeeper.TimekeeperContext;
import cz.mideza.timekeeper.data.entities.Result;
import cz.mideza.timekeeper.ui.ASyncFragment;
import cz.mideza.timekeeper.ui.ITokenDetectedInterest;

import java.time.OffsetDateTime;

public class StartFragment extends ASyncFragment implements ITokenDetectedInterest {

    /**
     * Added to the current time to form the recorded start, so 0 records the moment the token is
     * read.
     */
    private final int startDelay; //in seconds
    /**
     * Length of the countdown between starts; with 3 the screen shows 00:03, 00:02, 00:01 and then
     * 00:00.
     */
    private final int nextStartIn; //in seconds
    private TextView tvNextStartIn;
    private FrameLayout bckStart;
    /**
     * Volatile because the UI thread writes it in onPause and onResume while the countdown thread
     * reads it.
     */
    private volatile boolean stopped;
    private Thread nextStartThread;
    /**
     * One tone generator serves every start signal of the screen and is released with it.
     */
    private ToneGenerator toneGen;

    public StartFragment() {
        startDelay = 0;
        nextStartIn = 3;
        stopped = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toneGen = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        toneGen.release();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View v = inflater.inflate(R.layout.fragment_start, container, false);
        tvNextStartIn = v.findViewById(R.id.tvNextStartIn);
        bckStart = v.findViewById(R.id.bckStart);

        stopped = false;
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        disableButtons();
        enableTokenDetection();
        stopped = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        disableTokenDetection();
        stopped = true;
        // Interrupting only cuts short the current one-second sleep. The loop keeps counting, but
        // stopped suppresses its screen updates and the final re-enabling of detection.
        if (nextStartThread != null && nextStartThread.isAlive()) {
            nextStartThread.interrupt();
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_no_buttons, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_back) {
            // Buttons disabled in onResume are turned back on before leaving the screen.
            enableButtons();
            getActivity().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void tokenDetected(String token) {
        startRace(token);
    }

    private void raceStarted() {
        toast("GO!", Toast.LENGTH_LONG);
        setBackgroundColor(R.color.colorGreen);
        toneGen.startTone(ToneGenerator.TONE_CDMA_MED_L, 250);
    }

    private void startRace(String token) {
        // saveResult returns true on both of its paths, so the countdown starts right away even
        // while a re-time confirmation dialog may still be open.
        if (saveResult(token)) {
            nextStartThread = new Thread(() -> {
                // Detection is paused for the whole countdown, so a token read during it is not
                // recorded.
                disableTokenDetection();
                raceStarted();
                for (int i = nextStartIn; i > 0; i--) {
                    setNextStartIn(i);
                    // An interrupt ends the sleep early and is ignored; the stopped checks decide
                    // what still touches the screen.
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ignored) {
                    }
                    if (!stopped && i == nextStartIn + 1)
                        raceStarted();
                }
                // Only an unpaused screen turns red, shows 00:00 and re-enables detection; after a
                // pause, onResume turns detection back on instead.
                if (!stopped) {
                    toast("Next", Toast.LENGTH_LONG);
                    setBackgroundColor(R.color.colorRed);
                    setNextStartIn(0);
                    enableTokenDetection();
                }
            });
            nextStartThread.start();
        }
    }

    private boolean saveResult(String token) {
        // The id joins the current stage id and the token, so a competitor has one result per
        // stage and a second read finds it again.
        String id = TimekeeperContext.getCurrentStage().id + "_" + token;
        Result r = getDb().resultDao().get(id);
        if (r == null) {
            Result newResult = new Result();
            newResult.id = id;
            newResult.competitorToken = token;
            newResult.datetimeStart = OffsetDateTime.now().plusSeconds(startDelay);
            newResult.modified = OffsetDateTime.now();
            newResult.ownerId = TimekeeperContext.getCurrentUser().id;
            newResult.stageId = TimekeeperContext.getCurrentStage().id;
            getDb().resultDao().insert(newResult);
        } else {
            // The new start time is set only on the loaded object and reaches the database only if
            // the user confirms in the dialog.
            r.datetimeStart = OffsetDateTime.now().plusSeconds(startDelay);
            r.modified = OffsetDateTime.now();
            saveExistingResult(r);
        }
        return true;
    }

    private void saveExistingResult(Result r) {
        // The dialog has to be built on the UI thread. The confirmed update runs on a new thread
        // because the click arrives on the UI thread.
        uiThread(() -> new AlertDialog.Builder(getActivity())
                .setTitle("Already started!")
                .setMessage("Rewrite existing start time?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        new Thread(() -> getDb().resultDao().update(r)).start();
                    }
                })
                .setNegativeButton(android.R.string.no, null)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show());
    }

    private void setBackgroundColor(int color) {
        // Skipped once paused, so the countdown thread leaves the view alone after onPause.
        if (!stopped)
            uiThread(() -> bckStart.setBackgroundColor(getResources().getColor(color)));
    }

    private void setNextStartIn(int seconds) {
        // Whole seconds are shown as minutes and seconds; for example 75 becomes 01:15 and 3
        // becomes 00:03.
        if (!stopped)
            uiThread(() -> tvNextStartIn.setText(String.format("%02d:%02d", seconds / 60, seconds % 60)));
    }
}
