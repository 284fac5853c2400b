/*
 * Shows the current race's competitors with their category names. Tapping a row lets the user pick
 * that competitor's category, and a menu item opens the register dialog. Detected tokens are
 * passed on to that dialog. Lists are loaded on worker threads and handed to the adapter on the UI
 * thread.
 */
package cz.mideza.timekeeper.ui.competitors;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cz.mideza.timekeeper.R;
import cz.mideza.timekeeper.TimekeeperContext;
import cz.mideza.timekeeper.data.entities.Category;
import cz.mideza.timekeeper.data.entities.Competitor;
import cz.mideza.timekeeper.ui.ASyncFragment;
import cz.mideza.timekeeper.ui.ITokenDetectedInterest;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;

public class CompetitorsFragment extends ASyncFragment implements ITokenDetectedInterest {
    /**
     * Reused for every showing of the register menu, and also the target of every forwarded token.
     */
    private RegisterDialog registerDialog;
    private CompetitorsRcvAdapter competitorsAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_competitors, container, false);

        // Only one dialog instance exists, so tokenDetected always reaches the dialog the menu
        // shows; after a rotation that is the one the fragment manager re-created.
        registerDialog = (RegisterDialog) getChildFragmentManager().findFragmentByTag("RegisterDialog");
        // When there is nothing to restore, a new dialog is built that is bound to this fragment.
        if (registerDialog == null) {
            registerDialog = new RegisterDialog(this);
        }

        // Set up the recycler view.
        RecyclerView rvCompetitors = v.findViewById(R.id.rvCompetitors);
        Context context = v.getContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rvCompetitors.setLayoutManager(layoutManager);
        // Adds dividers along the list's own orientation.
        rvCompetitors.addItemDecoration(new DividerItemDecoration(context, layoutManager.getOrientation()));
        competitorsAdapter = new CompetitorsRcvAdapter(this);
        rvCompetitors.setAdapter(competitorsAdapter);

        // Load data.
        new Thread(this::refreshSyncedData).start();

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_competitors, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.menu_register) {
            // Showing the dialog through the child manager makes this fragment its
            // getParentFragment, which the dialog relies on in onCreateDialog.
            registerDialog.show(getChildFragmentManager(), "RegisterDialog");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void refreshSyncedData() {
        // Competitors and categories are loaded together, so the adapter can turn category ids
        // into names in a single update.
        List<Competitor> competitors = getDb().competitorDao().getAll(TimekeeperContext.getCurrentUser().id, TimekeeperContext.getCurrentRace().id);
        List<Category> categories = getDb().categoryDao().getByRaceId(TimekeeperContext.getCurrentUser().id, TimekeeperContext.getCurrentRace().id);
        uiThread(() -> competitorsAdapter.setCompetitors(competitors, categories));
    }

    /**
     * Loads the race's categories on a worker thread and builds a single-choice list with "(none)"
     * at index 0. A category at list index i therefore appears at choice i + 1. The competitor's
     * current category is preselected, or "(none)" if it matches none. For example, with
     * categories [A, B] and a competitor in B, the names are ["(none)", "A", "B"] and checked is
     * 2.
     */
    public void chooseCategory(Competitor competitor) {
        new Thread(() -> {
            List<Category> categories = getDb().categoryDao().getByRaceId(TimekeeperContext.getCurrentUser().id, TimekeeperContext.getCurrentRace().id);
            List<String> names = new ArrayList<>();
            names.add("(none)");
            int checked = 0;
            for (Category c : categories) {
                names.add(c.name);
                if (c.id.equals(competitor.categoryId)) {
                    checked = names.size() - 1;
                }
            }

            // An effectively final copy, because checked is reassigned and the lambda cannot
            // capture it.
            int checkedItem = checked;
            uiThread(() -> new AlertDialog.Builder(getActivity())
                    .setTitle("#" + competitor.number + " " + competitor.name)
                    .setSingleChoiceItems(names.toArray(new String[0]), checkedItem, (dialog, which) -> {
                        // The chooser closes at once, and the write happens on a new thread.
                        dialog.dismiss();
                        new Thread(() -> {
                            // Choice 0 clears the category; choice 2, for example, maps to
                            // categories.get(1).
                            competitor.categoryId = which == 0 ? null : categories.get(which - 1).id;
                            competitor.modified = OffsetDateTime.now();
                            getDb().competitorDao().update(competitor);
                            // Reloads the list so the row shows the new category name.
                            refreshSyncedData();
                        }).start();
                    })
                    .setNegativeButton("Cancel", null)
                    .show());
        }).start();
    }

    @Override
    public void tokenDetected(String id) {
        registerDialog.tokenDetected(id);
    }
}
