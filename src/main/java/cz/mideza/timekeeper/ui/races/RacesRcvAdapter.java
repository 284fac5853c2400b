/*
 * Shows races as rows with name and date, and opens a race's stages when its row is tapped. The
 * list starts empty until the first setRaces, which replaces it whole and redraws every row. A tap
 * stores the tapped race in TimekeeperContext before navigating, so the stages screen can read it
 * from there.
 */
package cz.mideza.timekeeper.ui.races;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import cz.mideza.timekeeper.R;
import cz.mideza.timekeeper.TimekeeperContext;
import cz.mideza.timekeeper.data.entities.Race;

import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

public class RacesRcvAdapter extends RecyclerView.Adapter<RacesRcvAdapter.ViewHolder> {

    private List<Race> races;
    private final Fragment racesFragment;

    public RacesRcvAdapter(Fragment racesFragment) {
        this.racesFragment = racesFragment;
        this.races = new ArrayList<>();

    }

    /**
     * The given list is kept as passed, and every row is redrawn.
     */
    public void setRaces(List<Race> races) {
        this.races = races;
        this.notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_race, parent, false);
        RacesRcvAdapter.ViewHolder vh = new RacesRcvAdapter.ViewHolder(view);

        // Set once per holder. It reads the holder's position at tap time, so it still picks the
        // right race after the row is rebound.
        view.setOnClickListener(v -> {

            // Open stages of the selected race
            int idx = vh.getAdapterPosition();
            // Set before navigate, so the stages screen already sees the chosen race.
            TimekeeperContext.setCurrentRace(races.get(idx));
            NavHostFragment.findNavController(racesFragment)
                    .navigate(R.id.action_RacesFragment_to_StagesFragment);
        });

        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        holder.race = races.get(position);
        holder.tvName.setText(races.get(position).name);

        DateTimeFormatter dtf = DateTimeFormatter.ofPattern("dd.MM.yyyy");
        // Shown as day.month.year with two-digit day and month, unlike the yyyy-MM-dd pattern used
        // when the race is entered.
        holder.tvDate.setText(dtf.format(races.get(position).date));
    }

    @Override
    public int getItemCount() {
        return races.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Replaced on each bind with the race at that row's position.
         */
        public Race race;
        public final View view;
        public final TextView tvName;
        public final TextView tvDate;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            this.tvName = view.findViewById(R.id.tvRaceName);
            this.tvDate= view.findViewById(R.id.tvRaceDate);
        }

    }
}
