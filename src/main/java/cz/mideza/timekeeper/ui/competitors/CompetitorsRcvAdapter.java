/*
 * Binds each competitor to a row showing number, name and category name. Names are looked up by id
 * in a map that is rebuilt on every setCompetitors call. A tap on a row passes that competitor to
 * the fragment's chooseCategory.
 */
package cz.mideza.timekeeper.ui.competitors;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cz.mideza.timekeeper.R;
import cz.mideza.timekeeper.data.entities.Category;
import cz.mideza.timekeeper.data.entities.Competitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class CompetitorsRcvAdapter extends RecyclerView.Adapter<CompetitorsRcvAdapter.ViewHolder> {
    private final CompetitorsFragment competitorsFragment;
    private List<Competitor> competitors = new ArrayList<>();
    /**
     * Maps category id to name, and is cleared and refilled on each update.
     */
    private final HashMap<UUID, String> categoryNames = new HashMap<>();

    public CompetitorsRcvAdapter(CompetitorsFragment competitorsFragment) {
        this.competitorsFragment = competitorsFragment;
    }

    public void setCompetitors(List<Competitor> competitors, List<Category> categories) {
        // The list reference is stored as given.
        this.competitors = competitors;
        categoryNames.clear();
        for (Category c : categories) {
            categoryNames.put(c.id, c.name);
        }
        // Every row is rebound, because the list and the names may both have changed.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_competitor, parent, false);
        final ViewHolder vh = new ViewHolder(view);
        // The position is read at click time, so the tap reaches the competitor currently bound to
        // the row.
        view.setOnClickListener(v -> competitorsFragment.chooseCategory(competitors.get(vh.getAdapterPosition())));
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.competitor = competitors.get(position);
        holder.tvNumber.setText("#" + competitors.get(position).number);
        holder.tvName.setText(competitors.get(position).name);
        // A null or unknown categoryId finds no entry in the map, so the row shows an empty
        // category.
        String categoryName = categoryNames.get(competitors.get(position).categoryId);
        holder.tvCategory.setText(categoryName == null ? "" : categoryName);
    }

    @Override
    public int getItemCount() {
        return competitors.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View view;
        public final TextView tvNumber;
        public final TextView tvName;
        public final TextView tvCategory;
        /**
         * Set on each bind to the row's competitor.
         */
        public Competitor competitor;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            this.tvNumber = view.findViewById(R.id.tvCompetitorNumber);
            this.tvName = view.findViewById(R.id.tvCompetitorName);
            this.tvCategory = view.findViewById(R.id.tvCompetitorCategory);
        }
    }
}
