/*
 * Drives the setup screens end to end: races, stages, categories and competitors are created and
 * changed through their dialogs as a user would. Each test seeds rows straight through the DAOs,
 * logs in, navigates, then checks the toast texts, the visible row texts and the stored rows.
 * Incomplete or duplicate input must be refused with a toast and leave the dialog open for another
 * try, which is why the same dialog is pressed more than once.
 */
package cz.mideza.timekeeper;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.widget.Spinner;
import android.widget.TextView;

import cz.mideza.timekeeper.data.entities.Category;
import cz.mideza.timekeeper.data.entities.Competitor;
import cz.mideza.timekeeper.data.entities.Race;
import cz.mideza.timekeeper.ui.categories.CategoriesFragment;
import cz.mideza.timekeeper.ui.competitors.CompetitorsFragment;
import cz.mideza.timekeeper.ui.role.RoleFragment;
import cz.mideza.timekeeper.ui.stages.StagesFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.OffsetDateTime;
import java.util.List;
import java.util.UUID;

public class SetupScreensTest extends AppTestBase {

    /**
     * The category takes its race's id and owner so it shows under that race for that owner.
     */
    private Category seedCategory(Race race, String name) {
        Category category = new Category();
        category.id = UUID.randomUUID();
        category.name = name;
        category.raceId = race.id;
        category.ownerId = race.ownerId;
        category.modified = OffsetDateTime.now();
        db(db -> {
            db.categoryDao().insert(category);
            return null;
        });
        return category;
    }

    /**
     * Sets a field's text directly, without focus or key events.
     */
    private void type(AlertDialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    @Test
    public void racesListTheOpenOnesAndTheDialogAddsOne() {
        // Only this race should be listed: the next is closed and the third belongs to owner 2,
        // while the logged-in account is expected to be owner 1.
        seedRace("Spring Cup", "open", 1);
        seedRace("Old Cup", "closed", 1);
        seedRace("Bob's Cup", "open", 2);
        startLoggedIn();
        waitForRows(R.id.rvRaces, 1);
        // A row is the race name and its date joined by "|", the date shown as day.month.year.
        assertEquals(List.of("Spring Cup|05.04.2026"), rows(R.id.rvRaces));

        menu(R.id.menu_addRace);
        AlertDialog add = dialog();
        type(add, R.id.etRaceName, "Autumn Run");
        // A name alone, with no date, must be refused.
        press(add, BUTTON_POSITIVE);
        assertEquals("Fill all fields!", toast());

        add.findViewById(R.id.etRaceDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 9 here is the tenth month, shown as 10 in the row
        // text below.
        picker.updateDate(2026, 9, 3);
        picker.getButton(BUTTON_POSITIVE).performClick();
        idle();
        press(add, BUTTON_POSITIVE);
        assertEquals("Created", toast());
        waitForRows(R.id.rvRaces, 2);
        // The new race follows the seeded one as the second row.
        assertEquals("Autumn Run|03.10.2026", rows(R.id.rvRaces).get(1));
        // Both open races of owner 1 are now stored.
        assertEquals(2, db(db -> db.raceDao().getOpened(1)).size());
    }

    @Test
    public void addAndRegisterDialogsStillWorkAfterARotation() {
        startLoggedIn();
        menu(R.id.menu_addRace);
        // Rotating with the dialog open checks that it is shown again and still saves after
        // re-creation.
        rotate();
        AlertDialog race = dialog();
        type(race, R.id.etRaceName, "Autumn Run");
        // The date is typed as ISO text into the date field here rather than picked.
        type(race, R.id.etRaceDate, "2026-10-03");
        press(race, BUTTON_POSITIVE);
        assertEquals("Created", toast());
        waitForRows(R.id.rvRaces, 1);

        // The created race is the only row, so tapping row 0 opens its stages.
        clickRow(R.id.rvRaces, 0);
        waitFor(() -> screen() instanceof StagesFragment);
        menu(R.id.menu_addStage);
        rotate();
        AlertDialog stage = dialog();
        type(stage, R.id.etStageName, "Prologue");
        press(stage, BUTTON_POSITIVE);
        assertEquals("Created", toast());
        waitForRows(R.id.rvStages, 1);

        menu(R.id.menu_competitors);
        waitFor(() -> screen() instanceof CompetitorsFragment);
        menu(R.id.menu_register);
        rotate();
        AlertDialog register = dialog();
        TextView token = register.findViewById(R.id.etCompetitorToken);
        // Scanning after a rotate checks that the re-created dialog still gets tags; each id byte
        // is expected to become two upper-case hex digits.
        scan((byte) 0x0A, (byte) 0x0B);
        waitFor(() -> token.getText().toString().equals("0A0B"));
    }

    @Test
    public void stagesOfTheTappedRaceAddMenusAndTapToRole() {
        Race race = seedRace("Spring Cup", "open", 1);
        openRace();
        // Tapping the race row must have made it the current race.
        assertEquals(race.id, TimekeeperContext.getCurrentRace().id);

        menu(R.id.menu_addStage);
        AlertDialog add = dialog();
        // Pressed with an empty name, which must be refused.
        press(add, BUTTON_POSITIVE);
        assertEquals("Fill all fields!", toast());
        type(add, R.id.etStageName, "Prologue");
        press(add, BUTTON_POSITIVE);
        assertEquals("Created", toast());
        waitForRows(R.id.rvStages, 1);
        assertEquals(List.of("Prologue"), rows(R.id.rvStages));
        // The stage is stored under the race and owner 1.
        assertEquals(1, db(db -> db.stageDao().getByRaceId(1, race.id)).size());

        // Opening competitors and categories and going back each time must return to the stages
        // screen.
        menu(R.id.menu_competitors);
        waitFor(() -> screen() instanceof CompetitorsFragment);
        activity.onBackPressed();
        waitFor(() -> screen() instanceof StagesFragment);
        menu(R.id.menu_categories);
        waitFor(() -> screen() instanceof CategoriesFragment);
        activity.onBackPressed();
        waitFor(() -> screen() instanceof StagesFragment);

        // Rows are awaited again because the stages screen was re-created on return.
        waitForRows(R.id.rvStages, 1);
        clickRow(R.id.rvStages, 0);
        waitFor(() -> screen() instanceof RoleFragment);
        // Tapping the stage must make it current before the role screen opens.
        assertEquals("Prologue", TimekeeperContext.getCurrentStage().name);
    }

    @Test
    public void categoriesAddRenameAndSoftDelete() {
        Race race = seedRace("Spring Cup", "open", 1);
        openRace();
        menu(R.id.menu_categories);
        waitFor(() -> screen() instanceof CategoriesFragment);

        menu(R.id.menu_addCategory);
        AlertDialog add = dialog();
        // Spaces alone must be refused like an empty name.
        type(add, R.id.etCategoryName, "   ");
        press(add, BUTTON_POSITIVE);
        assertEquals("Fill all fields!", toast());
        type(add, R.id.etCategoryName, "Elite");
        press(add, BUTTON_POSITIVE);
        assertEquals("Created", toast());
        waitForRows(R.id.rvCategories, 1);
        // Read back from the database to learn the id the dialog gave the category.
        Category elite = db(db -> db.categoryDao().getByRaceId(1, race.id)).get(0);

        Competitor anna = new Competitor();
        // The competitor is put in the category so the delete below can be seen to unlink it.
        anna.id = race.id + "_A1";
        anna.name = "Anna";
        anna.categoryId = elite.id;
        anna.raceId = race.id;
        anna.ownerId = 1;
        anna.modified = OffsetDateTime.now();
        db(db -> {
            db.competitorDao().insert(anna);
            return null;
        });

        // Tapping the row opens the edit dialog filled with the current name.
        clickRow(R.id.rvCategories, 0);
        AlertDialog edit = dialog();
        assertEquals("Elite", ((TextView) edit.findViewById(R.id.etCategoryName)).getText().toString());
        type(edit, R.id.etCategoryName, "Masters");
        press(edit, BUTTON_POSITIVE);
        assertEquals("Saved", toast());
        waitFor(() -> rows(R.id.rvCategories).equals(List.of("Masters")));

        clickRow(R.id.rvCategories, 0);
        // The neutral button asks for confirmation, which the positive button of the next dialog
        // gives.
        dialog().getButton(BUTTON_NEUTRAL).performClick();
        press(dialog(), BUTTON_POSITIVE);
        assertEquals("Deleted", toast());
        // The deleted category vanishes from the list although its row stays in the database.
        waitForRows(R.id.rvCategories, 0);
        Category deleted = db(db -> db.categoryDao().get(elite.id));
        // Deletion only flags the row and moves its modified time forward, so it still differs
        // from the copy taken before.
        assertTrue(deleted.deleted);
        assertTrue(deleted.modified.isAfter(elite.modified));
        // Competitors in the deleted category are left with no category.
        assertNull(db(db -> db.competitorDao().get(anna.id)).categoryId);
    }

    @Test
    public void competitorsRegisterByTagWithCategoryAndChangeIt() {
        Race race = seedRace("Spring Cup", "open", 1);
        seedCategory(race, "Elite");
        Category junior = seedCategory(race, "Junior");
        openRace();
        menu(R.id.menu_competitors);
        waitFor(() -> screen() instanceof CompetitorsFragment);

        menu(R.id.menu_register);
        AlertDialog register = dialog();
        TextView token = register.findViewById(R.id.etCompetitorToken);
        TextView number = register.findViewById(R.id.etCompetitorNumber);
        // Seven id bytes give the 14-digit token; number 1 is expected to be offered as the first
        // free number.
        scan((byte) 0x04, (byte) 0x53, (byte) 0x2D, (byte) 0xCA, (byte) 0x39, (byte) 0x66, (byte) 0x80);
        waitFor(() -> token.getText().toString().equals("04532DCA396680") && number.getText().toString().equals("1"));
        press(register, BUTTON_POSITIVE);
        // Token and number alone, with no name, must be refused.
        assertEquals("Fill all fields!", toast());

        type(register, R.id.etCompetitorName, "Anna");
        Spinner category = register.findViewById(R.id.spCompetitorCategory);
        // Three entries are expected: index 0 for no category, then the two seeded categories, so
        // index 1 is Elite.
        waitFor(() -> category.getAdapter() != null && category.getAdapter().getCount() == 3);
        category.setSelection(1);
        press(register, BUTTON_POSITIVE);
        assertEquals("Registered", toast());
        waitForRows(R.id.rvCompetitors, 1);
        // A competitor row is "#" and the number, the name and the category name, joined by "|".
        assertEquals(List.of("#1|Anna|Elite"), rows(R.id.rvCompetitors));

        menu(R.id.menu_register);
        AlertDialog again = dialog();
        type(again, R.id.etCompetitorName, "Bob");
        // Number 1 is taken already, so this must be refused.
        type(again, R.id.etCompetitorNumber, "1");
        type(again, R.id.etCompetitorToken, "0A0B");
        press(again, BUTTON_POSITIVE);
        assertEquals("Number exists!", toast());
        type(again, R.id.etCompetitorNumber, "2");
        // A free number with the already used token must be refused too.
        type(again, R.id.etCompetitorToken, "04532DCA396680");
        press(again, BUTTON_POSITIVE);
        assertEquals("Token exists!", toast());
        again.getButton(BUTTON_NEGATIVE).performClick();

        clickRow(R.id.rvCompetitors, 0);
        // Waits for a new list dialog, not the register dialog just closed.
        waitFor(() -> dialog() != again && dialog().getListView() != null);
        // Item 0 clears the category, leaving the last part of the row empty.
        shadowOf(dialog()).clickOnItem(0);
        waitFor(() -> rows(R.id.rvCompetitors).equals(List.of("#1|Anna|")));
        clickRow(R.id.rvCompetitors, 0);
        // Reopened, the list must show the no-category entry as checked.
        waitFor(() -> dialog().getListView() != null && dialog().getListView().getCheckedItemPosition() == 0);
        shadowOf(dialog()).clickOnItem(2);
        waitFor(() -> rows(R.id.rvCompetitors).equals(List.of("#1|Anna|Junior")));
        // The stored competitor now points at the Junior category.
        assertEquals(junior.id, db(db -> db.competitorDao().getAll(1, race.id)).get(0).categoryId);
    }
}
