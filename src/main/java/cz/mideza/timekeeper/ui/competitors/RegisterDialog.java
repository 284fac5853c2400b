/*
 * Dialog that registers a competitor with a name, number, token and optional category for the
 * current race. Token detection is switched on when the dialog is built and switched off by
 * Cancel, by back or an outside tap, and by a successful register. While it is on, each detected
 * id fills the token field, and ids found in KnownTags also fill the number. Register checks the
 * fields and the uniqueness of token and number on a worker thread. It then inserts the
 * competitor, clears the fields, refreshes the list and closes the dialog.
 */
package cz.mideza.timekeeper.ui.competitors;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import cz.mideza.timekeeper.R;
import cz.mideza.timekeeper.TimekeeperContext;
import cz.mideza.timekeeper.data.entities.Category;
import cz.mideza.timekeeper.data.entities.Competitor;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;

public class RegisterDialog extends DialogFragment {
    private EditText etCompetitorName;
    private EditText etCompetitorNumber;
    private EditText etCompetitorToken;
    private Spinner spCompetitorCategory;
    /**
     * Reassigned in onCreateDialog from the parent fragment, which also covers a dialog re-created
     * with the no-argument constructor.
     */
    private CompetitorsFragment baseFragment;
    /**
     * Empty until loadCategories finishes, which is why the spinner position is range-checked
     * before use.
     */
    private List<Category> categories = new ArrayList<>();

    /**
     * Used by the fragment manager when it re-creates the dialog; onCreateDialog then takes the
     * competitors screen that shows it.
     */
    public RegisterDialog() {
    }

    public RegisterDialog(CompetitorsFragment baseFragment) {
        this.baseFragment = baseFragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Works only because CompetitorsFragment shows the dialog through its child fragment
        // manager.
        baseFragment = (CompetitorsFragment) getParentFragment();
        // Detection stays on from here until cancel or a successful register.
        baseFragment.enableTokenDetection();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = requireActivity().getLayoutInflater();

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        @SuppressLint("InflateParams") View v = inflater.inflate(R.layout.dialog_register, null);
        builder.setView(v)
                .setMessage("Register Competitor")
                .setPositiveButton("Register", null)
                .setNegativeButton("Cancel", (dialog, id) -> baseFragment.disableTokenDetection());

        etCompetitorName = v.findViewById(R.id.etCompetitorName);
        etCompetitorNumber = v.findViewById(R.id.etCompetitorNumber);
        etCompetitorToken = v.findViewById(R.id.etCompetitorToken);
        spCompetitorCategory = v.findViewById(R.id.spCompetitorCategory);

        // Loads on a worker thread; until it finishes, the spinner has no adapter.
        loadCategories();

        etCompetitorName.requestFocus();

        InputMethodManager imm = (InputMethodManager) baseFragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks for the soft keyboard so the user can start typing the name.
        imm.showSoftInput(etCompetitorName, InputMethodManager.SHOW_IMPLICIT);

        return builder.create();
    }

    @Override
    public void onResume() {
        super.onResume();
        AlertDialog d = (AlertDialog) getDialog();
        if (d != null) {
            Button positiveButton = d.getButton(Dialog.BUTTON_POSITIVE);
            positiveButton.setOnClickListener(v -> {
                // Read on the UI thread. Position 0 is "(none)", and each later position is one
                // more than its index in categories.
                int categoryPosition = spCompetitorCategory.getSelectedItemPosition();

                AsyncTask.execute(() -> {
                    Competitor c = new Competitor();
                    c.name = etCompetitorName.getText().toString();
                    c.number = etCompetitorNumber.getText().toString();
                    c.token = etCompetitorToken.getText().toString();
                    c.raceId = TimekeeperContext.getCurrentRace().id;
                    c.modified = OffsetDateTime.now();
                    c.ownerId = TimekeeperContext.getCurrentUser().id;
                    // The id joins the race id and the token with an underscore, so one token
                    // gives one id per race.
                    c.id = c.raceId + "_" + c.token;
                    // Positions 0, -1 or past the loaded list give no category; position 2 gives
                    // categories.get(1).
                    c.categoryId = (categoryPosition <= 0 || categoryPosition > categories.size()) ? null : categories.get(categoryPosition - 1).id;

                    // Fields are taken as typed, without trimming, and all three are required.
                    if (c.name == null || c.name.isEmpty() || c.number == null || c.number.isEmpty() || c.token == null || c.token.isEmpty()) {
                        baseFragment.toast("Fill all fields!", Toast.LENGTH_LONG);
                        return;
                    }

                    // The token check runs before the number check; each failure shows a toast and
                    // leaves the dialog open with detection still on.
                    if (baseFragment.getDb().competitorDao().existsByRaceIdAndToken(c.ownerId, c.raceId, c.token)) {
                        baseFragment.toast("Token exists!", Toast.LENGTH_LONG);
                        return;
                    }

                    if (baseFragment.getDb().competitorDao().existsByRaceIdAndNumber(c.ownerId, c.raceId, c.number)) {
                        baseFragment.toast("Number exists!", Toast.LENGTH_LONG);
                        return;
                    }

                    baseFragment.getDb().competitorDao().insert(c);

                    baseFragment.disableTokenDetection();
                    baseFragment.toast("Registered", Toast.LENGTH_LONG);
                    // Clearing runs on the UI thread. The same instance is shown again the next
                    // time, so the fields start blank.
                    baseFragment.uiThread(() -> etCompetitorName.setText(""));
                    baseFragment.uiThread(() -> etCompetitorNumber.setText(""));
                    baseFragment.uiThread(() -> etCompetitorToken.setText(""));

                    // Runs on this worker thread, then posts the new list to the UI thread.
                    baseFragment.refreshSyncedData();
                    d.dismiss();
                });
            });
        }
    }

    /**
     * Closing with the back key or a tap outside ends detection, as Cancel does.
     */
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // baseFragment is set by this point, because onCreateDialog assigns it before the dialog
        // can be shown.
        baseFragment.disableTokenDetection();
    }

    private void loadCategories() {
        AsyncTask.execute(() -> {
            // Replaced from the worker thread; the register click reads this field when it maps a
            // spinner position.
            categories = baseFragment.getDb().categoryDao().getByRaceId(TimekeeperContext.getCurrentUser().id, TimekeeperContext.getCurrentRace().id);
            List<String> names = new ArrayList<>();
            // "(none)" fills position 0, which shifts every category down by one.
            names.add("(none)");
            for (Category category : categories) {
                names.add(category.name);
            }

            baseFragment.uiThread(() -> spCompetitorCategory.setAdapter(
                    new ArrayAdapter<>(baseFragment.getActivity(), android.R.layout.simple_spinner_dropdown_item, names)));
        });
    }

    /**
     * Fields are null until the dialog is created, so tokens arriving earlier are ignored. Called
     * on a worker thread, so the fields are set through uiThread.
     */
    public void tokenDetected(String id) {
        // A null field means the dialog has not been created yet, so the id is dropped.
        if (etCompetitorToken != null) {
            baseFragment.uiThread(() -> etCompetitorToken.setText(id));
        }

        // Only ids present in KnownTags fill the number, with the value stored for that id; other
        // ids leave the number as it was.
        if (KnownTags.values.containsKey(id) && etCompetitorNumber != null) {
            baseFragment.uiThread(() -> etCompetitorNumber.setText(KnownTags.values.get(id)));
        }
    }
}
