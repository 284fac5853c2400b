/*
 * Collects a race name and date and stores them as a new open race for the current user.
 * onCreateDialog builds the form and wires a date picker that writes the chosen date into the date
 * field as yyyy-MM-dd. onResume then replaces the Add button's click handler. The new handler runs
 * on a background task: it parses the date, validates both fields, inserts through the parent
 * races screen's database, clears the fields, asks that screen to reload its list and dismisses
 * the dialog.
 */
package cz.mideza.timekeeper.ui.races;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import cz.mideza.timekeeper.R;
import cz.mideza.timekeeper.TimekeeperContext;
import cz.mideza.timekeeper.data.entities.Race;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Calendar;
import java.util.UUID;

public class AddRaceDialog extends DialogFragment {

    private final String datePattern = "yyyy-MM-dd";
    /**
     * Holds the last picked date, starting at the current date, so reopening the picker begins
     * from it.
     */
    private final Calendar myCalendar = Calendar.getInstance();
    private EditText etRaceName;
    private EditText etRaceDate;
    private RacesFragment baseFragment;

    /**
     * Used by the fragment manager when it re-creates the dialog; onCreateDialog then takes the
     * races screen that shows it.
     */
    public AddRaceDialog() {
    }

    /**
     * Stores the races screen directly; onCreateDialog still replaces this with the parent
     * fragment.
     */
    public AddRaceDialog (RacesFragment baseFragment) {
        this.baseFragment = baseFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The races screen shows this dialog through its child fragment manager, so the parent
        // fragment is that screen.
        baseFragment = (RacesFragment) getParentFragment();
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());

        // Get the layout inflater
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        View v = inflater.inflate(R.layout.dialog_add_race, null);

        //set up Dialog
        builder.setView(v)
                .setMessage("New Race")
                .setPositiveButton("Add", null)
                .setNegativeButton("Cancel", (dialog, id) -> {});

        etRaceName = v.findViewById(R.id.etRaceName);
        etRaceDate = v.findViewById(R.id.etRaceDate);

        DatePickerDialog.OnDateSetListener date = (view, year, monthOfYear, dayOfMonth) -> {
            myCalendar.set(Calendar.YEAR, year);
            // monthOfYear is zero-based just as Calendar.MONTH is (0 is January), so it is stored
            // unchanged.
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        };

        // The picker opens at myCalendar's date: today at first, later the last choice.
        etRaceDate.setOnClickListener(view -> new DatePickerDialog(getContext(), date,
                    myCalendar.get(Calendar.YEAR),
                    myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH)
                ).show());

        return builder.create();
    }

    private void updateLabel() {
        // Uses the same pattern as the parse in onResume, so a picked date always parses back.
        etRaceDate.setText(new SimpleDateFormat(datePattern).format(myCalendar.getTime()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dialog, and so its button, exists only after it is shown, which onResume follows;
        // null means there is nothing to wire.
        AlertDialog d = (AlertDialog)getDialog();

        if(d != null) {    // Override existing OnCLickListener
            // The builder got a null Add listener and the real one is installed here. A
            // builder-set listener would close the dialog on every click, even when validation
            // fails.
            Button positiveButton = d.getButton(Dialog.BUTTON_POSITIVE);

            positiveButton.setOnClickListener(v -> {
                // Database work runs off the UI thread; the field resets are posted back through
                // uiThread.
                AsyncTask.execute(() -> {

                    // Create new Race
                    Race r = new Race();
                    r.name = etRaceName.getText().toString();

                    LocalDate ld = null;
                    try {
                        // An empty field, or text that doesn't match yyyy-MM-dd, leaves ld null so
                        // validation rejects it.
                        ld = LocalDate.parse(etRaceDate.getText().toString(), DateTimeFormatter.ofPattern(datePattern));
                    } catch (DateTimeParseException e) {
                        // Empty or invalid date is reported by the validation below
                    }
                    // Stored as midnight of the chosen day at the device's current UTC offset.
                    r.date = ld != null ? OffsetDateTime.of(ld, LocalTime.MIDNIGHT, OffsetDateTime.now().getOffset()) : null;
                    r.modified = OffsetDateTime.now();
                    r.ownerId = TimekeeperContext.getCurrentUser().id;
                    // Each new race gets a random id and starts with status open.
                    r.id = UUID.randomUUID();
                    r.status = "open";

                    // Validate all fields filled
                    if (r.name != null && !r.name.isEmpty() && r.date != null) {

                        if (baseFragment.getDb().raceDao().get(r.id) != null) {
                            baseFragment.toast("Race exists!", Toast.LENGTH_LONG);

                        } else {    // Save and close dialog
                            baseFragment.getDb().raceDao().insert(r);
                            baseFragment.toast("Created", Toast.LENGTH_LONG);
                            baseFragment.uiThread(() -> etRaceName.setText(""));  // Reset etRaceName field
                            baseFragment.uiThread(() -> etRaceDate.setText(""));  // Reset etRaceDate field
                            baseFragment.refreshSyncedData(); // Refresh the races list
                            // Reached only after a successful insert; failed validation leaves the
                            // dialog open with its fields intact.
                            d.dismiss();
                        }
                    } else {
                        baseFragment.toast("Fill all fields!", Toast.LENGTH_LONG);
                    }
                });
            });
        }
    }
}
