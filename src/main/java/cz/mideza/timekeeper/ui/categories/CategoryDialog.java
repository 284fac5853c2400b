/*
 * Dialog that creates, renames or deletes one category, depending on whether it was given an
 * existing category. Button listeners are attached in onResume instead of through the builder, so
 * a click does not close the dialog on its own. Database work runs on the AsyncTask executor.
 * Afterwards the list is refreshed on that worker thread and the dialog is dismissed on the UI
 * thread. Delete first detaches the category's competitors, then marks the category deleted,
 * giving every touched row the same timestamp.
 */
package cz.mideza.timekeeper.ui.categories;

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
import cz.mideza.timekeeper.data.entities.Category;
import cz.mideza.timekeeper.data.entities.Competitor;

import java.time.OffsetDateTime;
import java.util.List;
import java.util.UUID;

public class CategoryDialog extends DialogFragment {
    private EditText etCategoryName;
    private final CategoriesFragment baseFragment;
    /**
     * Null means create mode; otherwise this object is changed in place and written back.
     */
    private final Category category;

    public CategoryDialog(CategoriesFragment baseFragment, Category category) {
        this.baseFragment = baseFragment;
        this.category = category;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = requireActivity().getLayoutInflater();

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        @SuppressLint("InflateParams") View v = inflater.inflate(R.layout.dialog_category, null);
        builder.setView(v)
                .setMessage(category == null ? "New Category" : "Edit Category")
                .setPositiveButton(category == null ? "Add" : "Save", null)
                .setNegativeButton("Cancel", (dialog, id) -> {
                }); // Do nothing.

        if (category != null) {
            // Delete is offered only for an existing category.
            builder.setNeutralButton("Delete", null);
        }

        etCategoryName = v.findViewById(R.id.etCategoryName);

        if (category != null) {
            etCategoryName.setText(category.name);
        }

        return builder.create();
    }

    @Override
    public void onResume() {
        super.onResume();
        // getDialog can be null here, in which case no listeners are attached.
        AlertDialog d = (AlertDialog) getDialog();
        if (d != null) {
            Button positiveButton = d.getButton(Dialog.BUTTON_POSITIVE);
            positiveButton.setOnClickListener(v -> {
                // The text is read on the UI thread before work moves to the worker.
                String name = etCategoryName.getText().toString().trim();

                AsyncTask.execute(() -> {
                    // A name of only spaces is empty after trim; the dialog stays open and only a
                    // toast is shown.
                    if (name.isEmpty()) {
                        baseFragment.toast("Fill all fields!", Toast.LENGTH_LONG);
                        return;
                    }

                    if (category == null) {
                        create(name);
                    } else {
                        rename(name);
                    }

                    baseFragment.refreshSyncedData();
                    baseFragment.uiThread(d::dismiss);
                });
            });

            Button deleteButton = d.getButton(Dialog.BUTTON_NEUTRAL);
            // In create mode no neutral button was set, so getButton returns null and no listener
            // is attached.
            if (deleteButton != null) {
                deleteButton.setOnClickListener(v -> {
                    // Asks for a second confirmation before deleting.
                    new AlertDialog.Builder(getActivity())
                            .setMessage("Delete category \"" + category.name + "\"? Competitors in it will be left without a category.")
                            .setPositiveButton("Delete", (dialog, id) -> AsyncTask.execute(() -> {
                                delete();
                                baseFragment.refreshSyncedData();
                                baseFragment.uiThread(d::dismiss);
                            }))
                            .setNegativeButton("Cancel", null)
                            .show();
                });
            }
        }
    }

    private void create(String name) {
        Category c = new Category();
        // Each new category gets a random UUID as its id.
        c.id = UUID.randomUUID();
        c.name = name;
        c.modified = OffsetDateTime.now();
        c.ownerId = TimekeeperContext.getCurrentUser().id;
        // Owner and race come from the current context, so the category appears in that user's
        // list for that race.
        c.raceId = TimekeeperContext.getCurrentRace().id;

        baseFragment.getDb().categoryDao().insert(c);

        baseFragment.toast("Created", Toast.LENGTH_LONG);
    }

    private void rename(String name) {
        category.name = name;
        category.modified = OffsetDateTime.now();

        baseFragment.getDb().categoryDao().update(category);

        baseFragment.toast("Saved", Toast.LENGTH_LONG);
    }

    private void delete() {
        // Remove all competitors from the category.
        OffsetDateTime now = OffsetDateTime.now();
        // Looks up competitors by the category's own owner id, not the current user's id.
        List<Competitor> competitors = baseFragment.getDb().competitorDao().getByCategoryId(category.ownerId, category.id);
        for (Competitor competitor : competitors) {
            competitor.categoryId = null;
            competitor.modified = now;
        }

        // All changed competitors go to the DAO in one update call.
        baseFragment.getDb().competitorDao().update(competitors.toArray(new Competitor[0]));

        // Delete the category.
        category.deleted = true;
        category.modified = now;

        baseFragment.getDb().categoryDao().update(category);

        baseFragment.toast("Deleted", Toast.LENGTH_LONG);
    }
}
