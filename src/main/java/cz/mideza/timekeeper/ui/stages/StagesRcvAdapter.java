/*
 * Feeds a RecyclerView with stage rows: setStages replaces the list and redraws every row, and
 * each row shows its stage's name. A row click first stores that stage in TimekeeperContext and
 * only then navigates from the given fragment to the role screen, so the stage is already current
 * when that screen opens. The list is the state the click listener and the binding share, so a tap
 * always reads the latest list given.
 */
package cz.mideza.timekeeper.ui.stages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import cz.mideza.timekeeper.R;
import cz.mideza.timekeeper.TimekeeperContext;
import cz.mideza.timekeeper.data.entities.Stage;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows each stage's name. Tapping a row makes it the current stage and opens the role choice.
 */
public class StagesRcvAdapter extends RecyclerView.Adapter<StagesRcvAdapter.ViewHolder> {

    /**
     * Empty until setStages, so no rows show at first; afterwards the caller's list is held as
     * given, not copied.
     */
    private List<Stage> stages = new ArrayList<>();
    /**
     * Typed as any Fragment; it is only used to find the navigation controller.
     */
    private final Fragment stagesFragment;

    public StagesRcvAdapter(Fragment stagesFragment) {
        this.stagesFragment = stagesFragment;
    }

    public void setStages(List<Stage> stages) {
        this.stages = stages;
        // A full redraw, since the new list may differ in length and order from the old one.
        this.notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_stage, parent, false);
        ViewHolder vh = new ViewHolder(view);

        // Set once per holder and reading the position only when tapped, because a recycled holder
        // shows different rows over time.
        view.setOnClickListener(v -> {
            TimekeeperContext.setCurrentStage(stages.get(vh.getAdapterPosition()));
            NavHostFragment.findNavController(stagesFragment)
                    .navigate(R.id.action_StagesFragment_to_RoleFragment);
        });

        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The bound stage is also kept on the holder, though the click reads from the list
        // instead.
        holder.stage = stages.get(position);
        holder.tvName.setText(stages.get(position).name);
    }

    @Override
    public int getItemCount() {
        return stages.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public Stage stage;
        public final View view;
        public final TextView tvName;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            this.tvName = view.findViewById(R.id.tvStageName);
        }
    }
}
