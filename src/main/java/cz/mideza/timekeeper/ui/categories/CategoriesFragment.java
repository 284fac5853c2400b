/*
 * Lists the current user's categories for the current race and adds an "add category" item after
 * the inherited sync item. The list is loaded on a worker thread when the view is built. It is
 * reloaded after a sync or whenever CategoryDialog saves a change.
 */
package cz.mideza.timekeeper.ui.categories;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cz.mideza.timekeeper.R;
import cz.mideza.timekeeper.TimekeeperContext;
import cz.mideza.timekeeper.data.entities.Category;
import cz.mideza.timekeeper.ui.ASyncFragment;

import java.util.List;

public class CategoriesFragment extends ASyncFragment {
    private CategoriesRcvAdapter categoriesAdapter;

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // super runs first, so the sync item is inflated before the category items.
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_categories, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.menu_addCategory) {
            // A null category opens the dialog in create mode.
            showCategoryDialog(null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_categories, container, false);
        RecyclerView rvCategories = v.findViewById(R.id.rvCategories);
        rvCategories.setLayoutManager(new LinearLayoutManager(v.getContext()));
        // The adapter receives this fragment.
        categoriesAdapter = new CategoriesRcvAdapter(this);
        rvCategories.setAdapter(categoriesAdapter);

        // Load data.
        new Thread(this::refreshSyncedData).start();

        return v;
    }

    public void showCategoryDialog(Category category) {
        // The dialog keeps this fragment so it can refresh the list and post toasts after it
        // saves.
        new CategoryDialog(this, category).show(getActivity().getSupportFragmentManager(), "CategoryDialog");
    }

    @Override
    public void refreshSyncedData() {
        // Runs on a worker thread, since the DAO call must stay off the UI thread. Rows are
        // filtered by both the current user id and the current race id.
        List<Category> categories = getDb().categoryDao().getByRaceId(TimekeeperContext.getCurrentUser().id, TimekeeperContext.getCurrentRace().id);
        // The adapter is replaced on the UI thread, and the update is dropped if the fragment has
        // already detached.
        uiThread(() -> categoriesAdapter.setCategories(categories));
    }
}
