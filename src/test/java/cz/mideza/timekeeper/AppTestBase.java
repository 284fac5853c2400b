/*
 * Base for Robolectric UI tests. Before each test a fresh ApiServer with two accounts is started,
 * Settings.apiUrl points at it and the static current user, race and stage are cleared; after it
 * the server stops and the cached database is closed and dropped. Helpers find the visible
 * fragment in the navigation host, type, click rows, menu items and dialog buttons, read list rows
 * as text, and wait for background threads by idling the main looper in a poll loop.
 */
package cz.mideza.timekeeper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cz.mideza.timekeeper.data.AppDb;
import cz.mideza.timekeeper.data.AppDbFactory;
import cz.mideza.timekeeper.data.entities.Race;
import cz.mideza.timekeeper.stubs.ApiServer;
import cz.mideza.timekeeper.ui.races.RacesFragment;
import cz.mideza.timekeeper.ui.stages.StagesFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

/**
 * Starts the server stand-in with users alice and bob, points Settings.apiUrl at it, and drives
 * TimekeeperActivity as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ApiServer server;
    /**
     * Kept so rotate can re-create this same activity.
     */
    protected ActivityController<TimekeeperActivity> controller;
    protected TimekeeperActivity activity;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer("alice:secret", "bob:pass");
        Settings.apiUrl = server.url();
        // TimekeeperContext is static, so values left by an earlier test would otherwise leak into
        // this one.
        TimekeeperContext.setCurrentUser(null);
        TimekeeperContext.setCurrentRace(null);
        TimekeeperContext.setCurrentStage(null);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        // Without this the next test would get the same Room instance and every row stored here.
        forgetDb();
    }

    /** The factory keeps one database per process; each test (or device) has a new one. */
    protected void forgetDb() throws Exception {
        // Reflection reaches the private static field, because the factory has no way to reset it.
        Field field = AppDbFactory.class.getDeclaredField("appDb");
        field.setAccessible(true);
        AppDb db = (AppDb) field.get(null);
        if (db != null) {
            // Closed before the reference is dropped, so its connections do not outlive the test.
            db.close();
        }
        field.set(null, null);
    }

    /** Runs database work off the main thread, where Room allows it. */
    protected <T> T db(Function<AppDb, T> work) {
        AtomicReference<T> result = new AtomicReference<>();
        // Room refuses queries on the main thread by default, so the work runs on a new thread
        // that join waits for; if the work throws, that thread ends and null is returned.
        Thread thread = new Thread(() -> result.set(work.apply(AppDbFactory.getAppDb(RuntimeEnvironment.getApplication()))));
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return result.get();
    }

    protected Race seedRace(String name, String status, long ownerId) {
        Race race = new Race();
        race.id = UUID.randomUUID();
        race.name = name;
        race.status = status;
        race.ownerId = ownerId;
        // A fixed race date keeps the row text assertable.
        race.date = OffsetDateTime.of(2026, 4, 5, 0, 0, 0, 0, ZoneOffset.UTC);
        race.modified = OffsetDateTime.now();
        db(db -> {
            db.raceDao().insert(race);
            return null;
        });
        return race;
    }

    protected TimekeeperActivity start(boolean nfc) {
        // Set before the activity is built, because setup runs its creation callbacks, which may
        // check the feature.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, nfc);
        controller = Robolectric.buildActivity(TimekeeperActivity.class).setup();
        activity = controller.get();
        // Idles so work the creation posted has run before the test goes on.
        idle();
        return activity;
    }

    /** Turns the device: the activity and its fragments are re-created from their saved state. */
    protected void rotate() {
        // recreate destroys the old activity, so the field must point at the new one.
        activity = controller.recreate().get();
        idle();
    }

    /** Starts with NFC and logs in as alice, ending on the races screen. */
    protected void startLoggedIn() {
        start(true);
        login("alice", "secret");
        // Login runs on its own thread, so the switch to the races screen has to be polled for.
        waitFor(() -> screen() instanceof RacesFragment);
    }

    /** Logs in as alice and opens the stages of her only open race. */
    protected void openRace() {
        startLoggedIn();
        // Waits for exactly one row, so callers seed a single open race for owner 1.
        waitForRows(R.id.rvRaces, 1);
        clickRow(R.id.rvRaces, 0);
        waitFor(() -> screen() instanceof StagesFragment);
    }

    protected void login(String username, String password) {
        this.<TextView>view(R.id.etUsername).setText(username);
        this.<TextView>view(R.id.etPassword).setText(password);
        view(R.id.btnLogin).performClick();
    }

    protected Fragment screen() {
        List<Fragment> fragments = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getFragments();
        // The first child of the navigation host is taken as the current screen; null before any
        // destination is shown.
        return fragments.isEmpty() ? null : fragments.get(0);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T view(int id) {
        // The cast is unchecked, so a wrong type fails only where the caller uses the result.
        return (T) screen().requireView().findViewById(id);
    }

    protected void menu(int id) {
        // Clicks the item as the menu would, then lets the screen's reaction run.
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    protected AlertDialog dialog() {
        // Idles first so a dialog opened by pending main-thread work is already the latest one.
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Clicks a dialog button, then waits for the background work to toast. */
    protected void press(AlertDialog dialog, int button) {
        // Cleared first, or a toast from an earlier step would end the wait at once.
        ShadowToast.reset();
        dialog.getButton(button).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts of a list's rows, each row's text views joined by "|". */
    protected List<String> rows(int listId) {
        idle();
        RecyclerView rv = view(listId);
        // A list in this test window has no real size, so it is measured and laid out at 1000 by
        // 2000 pixels to create its row views; only rows within that height are counted.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 2000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) rv.getChildAt(i);
            List<String> texts = new ArrayList<>();
            for (int j = 0; j < row.getChildCount(); j++) {
                // Each child of a row is cast to TextView, so a row holding any other view makes
                // this throw.
                texts.add(((TextView) row.getChildAt(j)).getText().toString());
            }
            rows.add(String.join("|", texts));
        }
        return rows;
    }

    protected void waitForRows(int listId, int count) {
        waitFor(() -> rows(listId).size() == count);
    }

    protected void clickRow(int listId, int position) {
        // Lays the list out first so its children exist; position is a child index, which equals
        // the adapter position while the list is not scrolled.
        rows(listId);
        ((RecyclerView) view(listId)).getChildAt(position).performClick();
        idle();
    }

    /** Brings a tag with the given id bytes to the NFC adapter's reader callback. */
    protected void scan(byte... id) {
        ShadowToast.reset();
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
        // The mock tag has the given id and no technologies or extras.
        shadowOf(adapter).dispatchTagDiscovered(Tag.createMockTag(id, new int[0], new Bundle[0], 0L));
        idle();
    }

    protected void idle() {
        // Runs every task queued on the main looper, including those posted from worker threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void waitFor(BooleanSupplier condition) {
        // A 10-second limit; each round idles, checks and sleeps 20 ms, so about 500 rounds at
        // most.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Fails the test with "timed out" once the limit passes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
