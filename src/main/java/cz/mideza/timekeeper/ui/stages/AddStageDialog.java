/*
 * Dialog that creates a new stage for the current race and user. It is opened by StagesFragment as
 * a child fragment. onCreateDialog builds the form and picks up the stages screen. onResume then
 * attaches the real Add handler, which checks the name, stores the stage through the host's
 * database on a background task and asks the host to reload its list. The host supplies database
 * access, toasts, UI-thread posting and the refresh, so the dialog depends on being shown from
 * that screen.
 */
package cz.mideza.timekeeper.ui.stages;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import cz.mideza.timekeeper.R;
import cz.mideza.timekeeper.TimekeeperContext;
import cz.mideza.timekeeper.data.entities.Stage;

import java.time.OffsetDateTime;
import java.util.UUID;

public class AddStageDialog extends DialogFragment {
    private StagesFragment baseFragment;
    private EditText etStageName;

    /**
     * Used by the fragment manager when it re-creates the dialog; onCreateDialog then takes the
     * stages screen that shows it.
     */
    public AddStageDialog() {
    }

    public AddStageDialog(StagesFragment baseFragment) {
        this.baseFragment = baseFragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The host is read back from the parent fragment, so a dialog re-created through the
        // no-argument constructor still has it. The cast holds only when the dialog is shown with
        // a StagesFragment's child fragment manager.
        baseFragment = (StagesFragment) getParentFragment();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = requireActivity().getLayoutInflater();
        @SuppressLint("InflateParams") View v = inflater.inflate(R.layout.dialog_add_stage, null);

        // The Add button gets a null listener here and its handler is set in onResume instead.
        // That way a click no longer closes the dialog by itself, and a failed check leaves the
        // form open.
        builder.setView(v).setMessage("New Stage")
                .setPositiveButton("Add", null)
                .setNegativeButton("Cancel", (dialog, id) -> {
                });

        etStageName = v.findViewById(R.id.etStageName);

        return builder.create();
    }

    @Override
    public void onResume() {
        super.onResume();
        // getDialog is null when no dialog exists, and then no handler is attached.
        final AlertDialog alertDialog = (AlertDialog) getDialog();
        if (alertDialog != null) {
            Button positiveButton = alertDialog.getButton(Dialog.BUTTON_POSITIVE);
            // The stage is built and stored on a background task so database calls stay off the UI
            // thread; the text field is cleared through uiThread.
            positiveButton.setOnClickListener(v -> AsyncTask.execute(() -> {
                Stage s = new Stage();
                s.name = etStageName.getText().toString();
                s.modified = OffsetDateTime.now();
                s.ownerId = TimekeeperContext.getCurrentUser().id;
                s.id = UUID.randomUUID();
                s.raceId = TimekeeperContext.getCurrentRace().id;

                // An empty name stops here with a toast, the dialog stays open and the built stage
                // is dropped.
                if (s.name == null || s.name.isEmpty()) {
                    baseFragment.toast("Fill all fields!", Toast.LENGTH_LONG);
                    return;
                }

                // The lookup uses the freshly generated random id, so it finds a row only on an id
                // collision.
                if (baseFragment.getDb().stageDao().get(s.id) != null) {
                    baseFragment.toast("Stage exists!", Toast.LENGTH_LONG);
                    return;
                }

                baseFragment.getDb().stageDao().insert(s);
                baseFragment.toast("Created", Toast.LENGTH_LONG);
                // The field is cleared because the host reuses the same dialog instance for the
                // next add. The refresh follows the insert so the list includes the new stage.
                baseFragment.uiThread(() -> etStageName.setText(""));
                baseFragment.refreshSyncedData();
                alertDialog.dismiss();
            }));
        }
    }
}
