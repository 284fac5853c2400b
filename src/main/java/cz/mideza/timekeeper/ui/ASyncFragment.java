/*
 * Adds a sync item to a screen's options menu and runs the sync when it is chosen.
 * SyncData.process runs on a new thread and the outcome is shown as a toast. refreshSyncedData is
 * then called on that same thread; subclasses override it to reload their lists, and the base
 * version does nothing.
 */
package cz.mideza.timekeeper.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;

import cz.mideza.timekeeper.R;
import cz.mideza.timekeeper.data.sync.SyncData;

public abstract class ASyncFragment extends AFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's options-menu callbacks are never invoked, so the sync
        // item would not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_sync, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.menu_syncData) {
            // The sync must stay off the UI thread; toast posts back to the UI thread by itself.
            new Thread(() -> {
                try {
                    SyncData.process(getContext());
                    toast("Data synced", Toast.LENGTH_LONG);
                } catch (Exception e) {
                    e.printStackTrace();
                    toast("Sync data failed! " + e, Toast.LENGTH_LONG);
                }
                // Runs whether the sync succeeded or failed, so the list always shows the current
                // database; skipped once the user has left the screen.
                if (isAdded()) {
                    refreshSyncedData();
                }
            }).start();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void refreshSyncedData() {
        // Do nothing.
    }
}
