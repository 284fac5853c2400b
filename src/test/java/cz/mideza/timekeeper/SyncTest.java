/*
 * Tests two-way sync between the app's database and the in-memory ApiServer. Before each test,
 * five local rows (race, category, stage, competitor, result) owned by user 1 and never synced are
 * inserted. Each test triggers sync from the menu and then checks both the database, read through
 * db(...), and the server's rows. The server rows are read by the server helpers, which act as a
 * second client of alice's. The cases cover pushing and pulling to a fresh device, merging by
 * modified time and deleted_at, deleting categories, leaving the screen while a sync hangs, and a
 * rejected token.
 */
package cz.mideza.timekeeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import cz.mideza.timekeeper.data.entities.Category;
import cz.mideza.timekeeper.data.entities.Competitor;
import cz.mideza.timekeeper.data.entities.Race;
import cz.mideza.timekeeper.data.entities.Result;
import cz.mideza.timekeeper.data.entities.Stage;
import cz.mideza.timekeeper.data.sync.AuthHandler;
import cz.mideza.timekeeper.ui.ASyncFragment;
import cz.mideza.timekeeper.ui.races.RacesFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class SyncTest extends AppTestBase {
    /**
     * One minute in the past: the pull test gives server copies either this same stamp or now plus
     * one hour. Only the later ones are expected to replace local rows.
     */
    private final OffsetDateTime before = OffsetDateTime.now().minusMinutes(1);
    private final Race race = new Race();
    private final Category category = new Category();
    private final Stage stage = new Stage();
    private final Competitor competitor = new Competitor();
    private final Result result = new Result();

    /** Alice's device holds one row of each kind, never synced. */
    @Before
    public void seed() {
        race.id = UUID.randomUUID();
        race.name = "Spring Cup";
        race.status = "open";
        race.date = OffsetDateTime.of(2026, 4, 5, 0, 0, 0, 0, ZoneOffset.UTC);
        category.id = UUID.randomUUID();
        category.name = "Elite";
        category.raceId = race.id;
        stage.id = UUID.randomUUID();
        stage.name = "Prologue";
        stage.raceId = race.id;
        // Competitor and result ids join the race or stage id, "_" and the tag token. The tests
        // look rows up by these composite ids, for example stage.id + "_0A0B".
        competitor.id = race.id + "_0A0B";
        competitor.name = "Anna";
        competitor.number = "1";
        competitor.token = "0A0B";
        competitor.categoryId = category.id;
        competitor.raceId = race.id;
        result.id = stage.id + "_0A0B";
        result.competitorToken = "0A0B";
        result.stageId = stage.id;
        result.datetimeStart = before.minusMinutes(5);
        // Owner 1 is alice's user id, the id StartLoginTest expects after her login.
        race.ownerId = category.ownerId = stage.ownerId = competitor.ownerId = result.ownerId = 1;
        race.modified = category.modified = stage.modified = competitor.modified = result.modified = before;
        db(db -> {
            db.raceDao().insert(race);
            db.categoryDao().insert(category);
            db.stageDao().insert(stage);
            db.competitorDao().insert(competitor);
            db.resultDao().insert(result);
            return null;
        });
    }

    private void sync() {
        // Clearing the last toast makes waitFor return on this sync's toast. Without the reset, a
        // second sync in the same test would return at once on the previous "Data synced".
        ShadowToast.reset();
        menu(R.id.menu_syncData);
        waitFor(() -> toast() != null);
    }

    /** Another device of alice's talking to the server. */
    private JsonObject server(String method, String path, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path).openConnection();
        connection.setRequestMethod(method);
        // A token for alice is got through AuthHandler.auth on every call. The server picks rows
        // by the user behind a token, so these calls see the same rows the app sent.
        connection.setRequestProperty("Authorization", "Token " + AuthHandler.auth("alice", "secret").token);
        connection.setRequestProperty("Content-Type", "application/json");
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        JsonObject answer = new JsonObject();
        // The parsed reply is wrapped under "body" so that lists and single objects come back the
        // same way. For status 400 and above, getInputStream throws, so a refused request fails
        // the test.
        answer.add("body", JsonParser.parseReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)));
        return answer;
    }

    private JsonArray serverList(String kind) throws Exception {
        return server("GET", kind + "/", null).getAsJsonArray("body");
    }

    private JsonObject serverRow(String kind, Object id) throws Exception {
        // Ids are compared as strings, so both UUID ids and composite String ids match. Null means
        // the row never reached the server.
        for (var row : serverList(kind)) {
            if (row.getAsJsonObject().get("id").getAsString().equals(id.toString())) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void syncSendsEveryKindAndASecondDeviceGetsThemBack() throws Exception {
        startLoggedIn();
        sync();
        assertEquals("Data synced", toast());
        // Exactly one row of each kind shows the push sent each local row once, without
        // duplicates.
        for (String kind : List.of("races", "categories", "stages", "competitors", "results")) {
            assertEquals(kind, 1, serverList(kind).size());
        }
        assertEquals(race.ownerId, serverRow("races", race.id).get("owner_id").getAsLong());
        assertEquals(category.id.toString(), serverRow("competitors", competitor.id).get("category").getAsString());
        // A set synced stamp shows the race was marked as pushed.
        assertNotNull(db(db -> db.raceDao().get(race.id)).synced);

        // Dropping and deleting the database makes the restarted app behave as a second device
        // with no local rows, while the server still holds alice's data.
        forgetDb();
        RuntimeEnvironment.getApplication().deleteDatabase("timekeeper");
        start(true);
        login("alice", "secret");
        waitFor(() -> screen() instanceof RacesFragment);
        assertEquals(0, rows(R.id.rvRaces).size());
        sync();
        assertEquals("Data synced", toast());
        waitForRows(R.id.rvRaces, 1);
        // Each row reads name|date, with the date as day.month.year: 2026-04-05 shows as
        // 05.04.2026.
        assertEquals(List.of("Spring Cup|05.04.2026"), rows(R.id.rvRaces));
        assertEquals("Elite", db(db -> db.categoryDao().getByRaceId(1, race.id)).get(0).name);
        assertEquals(race.id, db(db -> db.stageDao().get(stage.id)).raceId);
        Competitor anna = db(db -> db.competitorDao().get(competitor.id));
        assertEquals(category.id, anna.categoryId);
        assertEquals("0A0B", anna.token);
        Result pulled = db(db -> db.resultDao().get(result.id));
        // isEqual compares instants, so a different offset after the round trip through the server
        // still passes.
        assertTrue(result.datetimeStart.isEqual(pulled.datetimeStart));
        assertEquals(stage.id, pulled.stageId);
    }

    @Test
    public void pullDropsServerDeletionsAndTakesOnlyStrictlyNewerCopies() throws Exception {
        startLoggedIn();
        sync();
        // A local finish is recorded after the first sync, and modified is moved to the same
        // moment so the change counts as newer locally.
        OffsetDateTime finish = OffsetDateTime.now();
        Result local = db(db -> db.resultDao().get(result.id));
        local.datetimeFinish = finish;
        local.modified = finish;
        db(db -> {
            db.resultDao().update(local);
            return null;
        });
        // An hour ahead, so the server copies of the race, competitor and result are strictly
        // newer than any local stamp. The stage copy carries before, which the test expects not to
        // win.
        String later = OffsetDateTime.now().plusHours(1).toString();
        String newStart = OffsetDateTime.now().minusMinutes(2).toString();
        server("PUT", "races/" + race.id + "/", "{\"id\":\"" + race.id + "\",\"name\":\"Spring Cup 2026\",\"status\":\"open\","
                + "\"date\":\"" + race.date + "\",\"owner_id\":1,\"modified\":\"" + later + "\"}");
        server("PUT", "stages/" + stage.id + "/", "{\"id\":\"" + stage.id + "\",\"name\":\"Renamed\",\"race\":\"" + race.id
                + "\",\"owner_id\":1,\"modified\":\"" + before + "\"}");
        // This competitor copy has deleted_at set, so the test expects the local competitor to be
        // removed rather than updated.
        server("PUT", "competitors/" + competitor.id + "/", "{\"id\":\"" + competitor.id + "\",\"owner_id\":1,"
                + "\"modified\":\"" + later + "\",\"deleted_at\":\"" + later + "\"}");
        // The server copy of the result has a new start and no finish. The merge is expected to
        // take the start and keep the local finish, then send that finish back, as the last
        // assertion checks.
        server("PUT", "results/" + result.id + "/", "{\"id\":\"" + result.id + "\",\"competitor_token\":\"0A0B\",\"stage\":\""
                + stage.id + "\",\"owner_id\":1,\"datetime_start\":\"" + newStart + "\",\"modified\":\"" + later + "\"}");

        sync();
        assertEquals("Data synced", toast());
        // The wait is on the rows rather than the toast, because the list refresh can land after
        // the toast.
        waitFor(() -> rows(R.id.rvRaces).equals(List.of("Spring Cup 2026|05.04.2026")));
        assertEquals("Prologue", db(db -> db.stageDao().get(stage.id)).name);
        assertNull(db(db -> db.competitorDao().get(competitor.id)));
        Result merged = db(db -> db.resultDao().get(result.id));
        assertTrue(OffsetDateTime.parse(newStart).isEqual(merged.datetimeStart));
        assertTrue(finish.isEqual(merged.datetimeFinish));
        assertTrue(finish.isEqual(OffsetDateTime.parse(serverRow("results", result.id).get("datetime_finish").getAsString())));
    }

    @Test
    public void locallyDeletedCategoriesAreDeletedOnTheServerThenHere() throws Exception {
        startLoggedIn();
        sync();
        // The category that was already synced is marked deleted locally; the server row should
        // then get deleted_at.
        Category synced = db(db -> db.categoryDao().get(category.id));
        synced.deleted = true;
        synced.modified = OffsetDateTime.now();
        // This category is deleted before any sync, so it is expected to be dropped locally
        // without ever reaching the server, which is why serverRow gives null below.
        Category neverSent = new Category();
        neverSent.id = UUID.randomUUID();
        neverSent.name = "Junior";
        neverSent.raceId = race.id;
        neverSent.ownerId = 1;
        neverSent.deleted = true;
        neverSent.modified = OffsetDateTime.now();
        db(db -> {
            db.categoryDao().update(synced);
            db.categoryDao().insert(neverSent);
            return null;
        });

        sync();
        assertEquals("Data synced", toast());
        assertNull(db(db -> db.categoryDao().get(category.id)));
        assertNull(db(db -> db.categoryDao().get(neverSent.id)));
        assertNotNull(serverRow("categories", category.id).get("deleted_at"));
        assertNull(serverRow("categories", neverSent.id));
    }

    @Test
    public void leavingTheScreenWhileASyncWaitsEndsItWithoutACrash() throws Exception {
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // The default handler is swapped out to collect exceptions thrown on background threads.
        // It is restored in finally so later tests run with the usual handler.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        // Loopback socket with a backlog of one that never accepts: the connection sits in the
        // backlog and the request gets no reply, so the sync is still waiting when the screen goes
        // away.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            openRace();
            Fragment stages = screen();
            // The URL is set only after openRace, so the login inside it still used the working
            // server.
            Settings.apiUrl = "http://127.0.0.1:" + silent.getLocalPort() + "/";
            menu(R.id.menu_syncData);
            activity.onBackPressed();
            waitFor(() -> !stages.isAdded());
            // Closing the socket ends the waiting request with an error, so the sync's failure
            // path runs after the fragment is detached.
            silent.close();
            // The wait lasts until no thread's stack contains ASyncFragment, meaning the sync's
            // background work has ended before crashes are read.
            waitFor(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                    .noneMatch(frame -> frame.getClassName().equals(ASyncFragment.class.getName())));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        assertEquals(List.of(), crashes);
    }

    @Test
    public void aRefusedRequestToastsSyncFailedAndStillReloads() {
        startLoggedIn();
        waitForRows(R.id.rvRaces, 1);
        // A bad token makes the server answer 401 with "Invalid token.". The failure toast is
        // expected to carry that detail after its prefix.
        TimekeeperContext.getCurrentUser().token = "not-a-token";
        // This second race exists only locally. Two rows after the failed sync show the list is
        // reloaded even when the sync fails.
        seedRace("Autumn Run", "open", 1);

        sync();
        assertTrue(toast(), toast().startsWith("Sync data failed! "));
        assertTrue(toast(), toast().contains("Invalid token."));
        waitForRows(R.id.rvRaces, 2);
    }
}
