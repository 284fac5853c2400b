/*
 * Lists the current user's open races and offers an add menu item that opens the add-race dialog.
 * onCreateView sets up the list and its adapter, then starts a thread that runs refreshSyncedData.
 * That method reads the open races from the database and hands them to the adapter on the UI
 * thread. The add dialog calls refreshSyncedData again after inserting a race, so a new race
 * appears without reopening the screen.
 */
package cz.mideza.timekeeper.ui.races;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cz.mideza.timekeeper.R;
import cz.mideza.timekeeper.TimekeeperContext;
import cz.mideza.timekeeper.data.entities.Race;
import cz.mideza.timekeeper.ui.ASyncFragment;

import java.util.List;

public class RacesFragment extends ASyncFragment {

    private RacesRcvAdapter racesAdapter;
    private AddRaceDialog addRaceDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to run, so the add item appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_races, container, false);
        // A new dialog is made with each view. It is shown through the child fragment manager, so
        // it finds this fragment as its parent.
        addRaceDialog = new AddRaceDialog(RacesFragment.this);

        // Set recycler view
        RecyclerView rvRaces = view.findViewById(R.id.rvRaces);
        Context context = view.getContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rvRaces.setLayoutManager(layoutManager);
        rvRaces.addItemDecoration(new DividerItemDecoration(context, layoutManager.getOrientation()));
        racesAdapter = new RacesRcvAdapter(RacesFragment.this);
        rvRaces.setAdapter(racesAdapter);
        // The first load runs on its own thread because it queries the database.
        new Thread(this::refreshSyncedData).start();

        return view;
    }

    @Override
    public void refreshSyncedData() {
        // Runs on worker threads; only the adapter update is posted to the UI thread.
        List<Race> races = getDb().raceDao().getOpened(TimekeeperContext.getCurrentUser().id);
        uiThread(() -> racesAdapter.setRaces(races));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_races, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_addRace) {
            addRaceDialog.show(getChildFragmentManager(), "AddRaceDialog");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
