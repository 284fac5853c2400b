/*
 * Feeds a RecyclerView with category rows for CategoriesFragment. setCategories swaps in a new
 * list and redraws every row, onBindViewHolder writes each row's name, and a row click hands that
 * row's category back to the fragment's showCategoryDialog. The list is the state the click
 * listener and the binding share, so both always see the latest list given.
 */
package cz.mideza.timekeeper.ui.categories;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cz.mideza.timekeeper.R;
import cz.mideza.timekeeper.data.entities.Category;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows each category's name. Tapping a row opens the dialog that renames or deletes it.
 */
public class CategoriesRcvAdapter extends RecyclerView.Adapter<CategoriesRcvAdapter.ViewHolder> {

    /**
     * Empty at first, so getItemCount is 0 before setCategories; later the caller's own list is
     * held as given, not copied.
     */
    private List<Category> categories = new ArrayList<>();
    private final CategoriesFragment categoriesFragment;

    public CategoriesRcvAdapter(CategoriesFragment categoriesFragment) {
        this.categoriesFragment = categoriesFragment;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
        // A full redraw, since the new list may differ in length and order from the old one.
        this.notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_category, parent, false);
        ViewHolder vh = new ViewHolder(view);
        // Set once per holder, the listener reads the position when tapped, because a recycled
        // holder shows different rows over time.
        view.setOnClickListener(v -> categoriesFragment.showCategoryDialog(categories.get(vh.getAdapterPosition())));
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The bound category is also kept on the holder, though the click reads from the list
        // instead.
        holder.category = categories.get(position);
        holder.tvName.setText(categories.get(position).name);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public Category category;
        public final View view;
        public final TextView tvName;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            this.tvName = view.findViewById(R.id.tvCategoryName);
        }
    }
}
