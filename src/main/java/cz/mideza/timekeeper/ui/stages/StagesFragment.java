/*
 * Lists the stages returned for the current user and race, and offers menu entries for
 * competitors, categories and adding a stage. onCreateView sets up the list and its adapter,
 * creates the add-stage dialog and starts the first load on a separate thread. refreshSyncedData
 * is the one reload path, used at start and again by the dialog after an insert. It queries on the
 * calling thread and hands the list to the adapter on the UI thread.
 */
package cz.mideza.timekeeper.ui.stages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cz.mideza.timekeeper.R;
import cz.mideza.timekeeper.TimekeeperContext;
import cz.mideza.timekeeper.data.entities.Stage;
import cz.mideza.timekeeper.ui.ASyncFragment;

import java.util.List;

public class StagesFragment extends ASyncFragment {
    /**
     * Created again with each view and reused for every add request while that view lives.
     */
    private AddStageDialog addStageDialog;
    private StagesRcvAdapter stagesAdapter;

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_stages, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_competitors) {
            NavHostFragment.findNavController(StagesFragment.this).navigate(R.id.action_StagesFragment_to_CompetitorsFragment);
            return true;
        }
        if (id == R.id.menu_categories) {
            NavHostFragment.findNavController(StagesFragment.this).navigate(R.id.action_StagesFragment_to_CategoriesFragment);
            return true;
        }
        if (id == R.id.menu_addStage) {
            // Shown through the child fragment manager so that the dialog's getParentFragment
            // returns this fragment.
            addStageDialog.show(getChildFragmentManager(), "AddStageDialog");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_stages, container, false);
        addStageDialog = new AddStageDialog(this);

        RecyclerView rvStages = v.findViewById(R.id.rvStages);
        LinearLayoutManager layoutManager = new LinearLayoutManager(v.getContext());
        rvStages.setLayoutManager(layoutManager);
        stagesAdapter = new StagesRcvAdapter(StagesFragment.this);
        rvStages.setAdapter(stagesAdapter);

        // The first load runs off the UI thread because it queries the database. The adapter must
        // already be set at this point, since refreshSyncedData posts the result to it.
        new Thread(this::refreshSyncedData).start();
        return v;
    }

    @Override
    public void refreshSyncedData() {
        // The current user's id and the current race's id are both passed to the stage query; this
        // must run off the UI thread.
        List<Stage> stages = getDb().stageDao().getByRaceId(TimekeeperContext.getCurrentUser().id, TimekeeperContext.getCurrentRace().id);
        // The query result is captured and applied on the UI thread, where adapter changes have to
        // happen.
        uiThread(() -> stagesAdapter.setStages(stages));
    }
}
