/*
 * Records a competitor's finish time when a token is detected on the finish screen, then briefly
 * pauses scanning. tokenDetected passes the token to finished, which saves it through saveResult.
 * On success it plays a tone, shows a toast and starts a worker thread that turns the background
 * red, waits 500 ms, turns detection back on and turns the background green. The stopped flag is
 * shared between the UI thread and that worker. onPause raises it so the worker neither turns
 * detection on nor repaints a paused screen, and onResume lowers it again.
 */
package cz.mideza.timekeeper.ui.finish;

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
import android.widget.Toast;

import cz.mideza.timekeeper.R;
import cz.mideza.timekeeper.TimekeeperContext;
import cz.mideza.timekeeper.data.entities.Result;
import cz.mideza.timekeeper.ui.ASyncFragment;
import cz.mideza.timekeeper.ui.ITokenDetectedInterest;

import java.time.OffsetDateTime;

public class FinishFragment extends ASyncFragment implements ITokenDetectedInterest {

    private FrameLayout bckFinish;
    /**
     * Written on the UI thread and read by the finish worker thread, hence volatile. It is true
     * from onPause until the next onResume or onCreateView.
     */
    private volatile boolean stopped = false;
    /**
     * Holds only the most recently started pause thread, so onPause interrupts just that one.
     */
    private Thread nextFinishThread;
    /**
     * One tone generator serves every finish signal of the screen and is released with it.
     */
    private ToneGenerator toneGen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toneGen = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the tone generator created in onCreate; it must not be used after this.
        toneGen.release();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_finish, container, false);
        bckFinish = v.findViewById(R.id.bckFinish);
        // Cleared here as well as in onResume, so a re-created view starts with scanning allowed.
        stopped = false;
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The disableButtons here is paired with the enableButtons in the back menu handler.
        disableButtons();
        enableTokenDetection();
        stopped = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        disableTokenDetection();
        // This must be set before the interrupt below, so the woken thread sees it and skips its
        // colour update and leaves detection off.
        stopped = true;
        if (nextFinishThread != null) {
            nextFinishThread.interrupt();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_no_buttons, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_back) {
            enableButtons();
            // enableButtons runs before leaving, so the buttons disabled in onResume are back on
            // when the previous screen shows.
            getActivity().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void tokenDetected(String token) {
        finished(token);
    }

    private void finished(String token) {

        // A token that already has a finish time for this stage returns false, so no tone, toast
        // or pause follows.
        if (saveResult(token)) {
            toneGen.startTone(ToneGenerator.TONE_CDMA_MED_L, 250);
            toast("Stage finished!", Toast.LENGTH_LONG);

            // Task create new thread, await and set color to green (ready to scan new tag)
            nextFinishThread = new Thread(() -> {
                // Detection is off for the 500 ms red phase, so a repeated read of the same token
                // in that window never reaches saveResult.
                disableTokenDetection();
                setBackgroundColor(R.color.colorRed);
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ie) {
                    // Interrupted on pause; onResume enables detection again
                }
                // After an interrupt from onPause, stopped is true, so detection stays off and
                // setBackgroundColor skips the green repaint.
                if (!stopped) {
                    enableTokenDetection();
                }
                setBackgroundColor(R.color.colorGreen);
            });
            nextFinishThread.start();
        }
    }

    private boolean saveResult(String token) {
        // The key joins stage id and token, e.g. stage 7 and token A1 give 7_A1, so lookup and
        // insert use one key per stage and competitor.
        String id = TimekeeperContext.getCurrentStage().id + "_" + token;
        Result r = getDb().resultDao().get(id);

        if (r == null) {    // Save new result with finish time
            Result newResult = new Result();
            newResult.id = id;
            newResult.competitorToken = token;
            newResult.datetimeFinish = OffsetDateTime.now();
            newResult.modified = OffsetDateTime.now();
            newResult.ownerId = TimekeeperContext.getCurrentUser().id;
            newResult.stageId = TimekeeperContext.getCurrentStage().id;
            getDb().resultDao().insert(newResult);
            return true;
        }
        // Update result with finish time
        else if (r.datetimeFinish == null) {
            r.datetimeFinish = OffsetDateTime.now();
            r.modified = OffsetDateTime.now();
            getDb().resultDao().update(r);
            return true;
        }
        else {  // Already finished, skip result update
            // A second finish for the same stage and token is refused, and the first time is kept.
            toast("Already finished",  Toast.LENGTH_LONG);
            return false;
        }
    }

    private void setBackgroundColor(int colorId) {
        // Checked before posting, so a paused screen's background is left alone. The post runs on
        // the UI thread, as view changes require.
        if (!stopped) {
            uiThread(() -> {
                bckFinish.setBackgroundColor(getResources().getColor(colorId));
            });
        }
    }
}
