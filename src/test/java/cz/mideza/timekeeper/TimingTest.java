/*
 * Tests the start and finish timing screens reached from a stage. The @Before seeds one open race
 * with one stage, opens it and clicks the stage row, ending on the role choice. Each test then
 * picks a role and simulates tag scans through scan(...). It checks the stored Result rows,
 * toasts, background colours, the start countdown and whether volume-up is consumed. Results are
 * read back by the id stage id + "_" + token; scanning bytes 0x04 0xA1 is expected to store token
 * "04A1".
 */
package cz.mideza.timekeeper;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cz.mideza.timekeeper.data.entities.Race;
import cz.mideza.timekeeper.data.entities.Result;
import cz.mideza.timekeeper.data.entities.Stage;
import cz.mideza.timekeeper.ui.finish.FinishFragment;
import cz.mideza.timekeeper.ui.role.RoleFragment;
import cz.mideza.timekeeper.ui.start.StartFragment;

import org.junit.Before;
import org.junit.Test;

import java.time.OffsetDateTime;
import java.util.UUID;

public class TimingTest extends AppTestBase {
    private Stage stage;

    /** Logs in, picks the race and its stage, and ends on the role choice. */
    @Before
    public void openStage() {
        Race race = seedRace("Spring Cup", "open", 1);
        stage = new Stage();
        stage.id = UUID.randomUUID();
        stage.name = "Prologue";
        stage.raceId = race.id;
        stage.ownerId = 1;
        stage.modified = OffsetDateTime.now();
        db(db -> {
            db.stageDao().insert(stage);
            return null;
        });
        openRace();
        waitForRows(R.id.rvStages, 1);
        clickRow(R.id.rvStages, 0);
        waitFor(() -> screen() instanceof RoleFragment);
    }

    private Result result(String token) {
        // Gives null while no result exists for that tag on this stage.
        return db(db -> db.resultDao().get(stage.id + "_" + token));
    }

    private int color(int viewId) {
        // Assumes the background is a plain ColorDrawable; any other drawable makes the cast
        // throw.
        return ((ColorDrawable) view(viewId).getBackground()).getColor();
    }

    private int color(String name) {
        // Any name other than "green" gives red.
        return activity.getColor(name.equals("green") ? R.color.colorGreen : R.color.colorRed);
    }

    private boolean keySwallowed() {
        // The activity's onKeyDown answer: true means the current screen consumed volume-up.
        return activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
    }

    @Test
    public void roleButtonsOpenStartAndFinish() {
        view(R.id.btnRoleStart).performClick();
        waitFor(() -> screen() instanceof StartFragment);
        menu(R.id.menu_back);
        waitFor(() -> screen() instanceof RoleFragment);
        view(R.id.btnRoleFinish).performClick();
        waitFor(() -> screen() instanceof FinishFragment);
    }

    @Test
    public void tagWithDetectionOffSaysNoScan() {
        // On the role choice, with no role picked, a scan is expected to store nothing.
        scan((byte) 0x04, (byte) 0xA1);
        assertEquals("NO SCAN", toast());
        assertNull(result("04A1"));
    }

    @Test
    public void startStoresTheStartCountsDownAndAsksBeforeRewriting() {
        view(R.id.btnRoleStart).performClick();
        waitFor(() -> screen() instanceof StartFragment);
        // On the start screen, volume-up is consumed and back press is expected to keep the
        // screen.
        assertTrue(keySwallowed());
        activity.onBackPressed();
        idle();
        assertTrue(screen() instanceof StartFragment);

        scan((byte) 0x04, (byte) 0xA1);
        TextView next = view(R.id.tvNextStartIn);
        // A start is shown by a "GO!" toast with a green background.
        waitFor(() -> "GO!".equals(toast()) && color(R.id.bckStart) == color("green"));
        // The countdown is followed down to 00:00, when the background turns red.
        waitFor(() -> next.getText().toString().equals("00:02"));
        Result started = result("04A1");
        assertEquals("04A1", started.competitorToken);
        assertEquals(stage.id, started.stageId);
        assertNotNull(started.datetimeStart);
        assertNull(started.datetimeFinish);

        waitFor(() -> "Next".equals(toast()));
        waitFor(() -> next.getText().toString().equals("00:00") && color(R.id.bckStart) == color("red"));

        // Scanning a tag that already has a start opens a confirm dialog instead of overwriting
        // straight away.
        scan((byte) 0x04, (byte) 0xA1);
        waitFor(() -> dialog() != null && dialog().isShowing());
        View message = dialog().findViewById(android.R.id.message);
        assertEquals("Rewrite existing start time?", ((TextView) message).getText().toString());
        dialog().getButton(BUTTON_POSITIVE).performClick();
        // Confirming stores a new start later than the first one.
        waitFor(() -> result("04A1").datetimeStart.isAfter(started.datetimeStart));

        menu(R.id.menu_back);
        waitFor(() -> screen() instanceof RoleFragment);
        // Once the timing screen is left, volume-up is no longer consumed.
        assertFalse(keySwallowed());
    }

    @Test
    public void finishStoresOrCompletesTheFinishOnce() {
        // A result for token 0A0B with a start and no finish, so its finish is expected to
        // complete this row. Tag 0C0D has no row yet.
        Result started = new Result();
        started.id = stage.id + "_0A0B";
        started.competitorToken = "0A0B";
        started.stageId = stage.id;
        started.ownerId = 1;
        started.datetimeStart = OffsetDateTime.now().minusMinutes(5);
        started.modified = started.datetimeStart;
        db(db -> {
            db.resultDao().insert(started);
            return null;
        });
        view(R.id.btnRoleFinish).performClick();
        waitFor(() -> screen() instanceof FinishFragment);
        assertTrue(keySwallowed());

        // A tag with no result is expected to get a new row with a finish only and a null start.
        scan((byte) 0x0C, (byte) 0x0D);
        waitFor(() -> "Stage finished!".equals(toast()));
        assertNotNull(result("0C0D").datetimeFinish);
        assertNull(result("0C0D").datetimeStart);
        // The background flashes red after each finish, then goes back to green.
        waitFor(() -> color(R.id.bckFinish) == color("red"));
        waitFor(() -> color(R.id.bckFinish) == color("green"));

        scan((byte) 0x0A, (byte) 0x0B);
        waitFor(() -> "Stage finished!".equals(toast()));
        Result finished = result("0A0B");
        assertEquals(started.datetimeStart, finished.datetimeStart);
        assertNotNull(finished.datetimeFinish);
        waitFor(() -> color(R.id.bckFinish) == color("red"));
        waitFor(() -> color(R.id.bckFinish) == color("green"));

        // A third scan of a finished tag must keep the first finish time unchanged.
        scan((byte) 0x0A, (byte) 0x0B);
        waitFor(() -> "Already finished".equals(toast()));
        assertEquals(finished.datetimeFinish, result("0A0B").datetimeFinish);

        menu(R.id.menu_back);
        waitFor(() -> screen() instanceof RoleFragment);
        assertFalse(keySwallowed());
    }
}
