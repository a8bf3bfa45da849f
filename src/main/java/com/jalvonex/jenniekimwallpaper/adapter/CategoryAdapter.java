/*
 * Shows category names as a list of clickable labels and reports taps back to the caller. At bind
 * time the adapter reads each Category's selected flag to pick one of two backgrounds, so a change
 * of selection shows only after the owner updates those flags and rebinds. A tap is passed to the
 * ChooseCategory listener together with the category and its position.
 */
package com.jalvonex.jenniekimwallpaper.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvonex.jenniekimwallpaper.R;
import com.jalvonex.jenniekimwallpaper.model.Category;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

    Context context;
    ArrayList<Category> categories;
    ChooseCategory listener;


    public CategoryAdapter(Context context, ArrayList<Category> categories, ChooseCategory listener) {
        this.context = context;
        this.categories = categories;

        try {
            this.listener = listener;
        } catch (ClassCastException e) {
            throw new ClassCastException("Fragment must implement ChooseCategory");
        }

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.view_category_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // The category is looked up by the holder's current adapter position, while the click
        // below reports the position given at bind time; the two match unless items move without a
        // rebind.
        final Category category = categories.get(holder.getAdapterPosition());


        if (category.getIsSelected()) {
            holder.tvCategoryName.setBackground(AppCompatResources.getDrawable(context, R.drawable.category_bg_selected));
        } else {
            holder.tvCategoryName.setBackground(AppCompatResources.getDrawable(context, R.drawable.category_bg));
        }

        holder.tvCategoryName.setText(category.getName());


        holder.tvCategoryName.setOnClickListener(v -> {
            listener.getSelectedCategory(category, position);
        });
    }

    @Override
    public int getItemCount() {
        Log.d("TAG","categories.size() >> "+categories.size());
        return categories.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvCategoryName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvCategoryName = itemView.findViewById(R.id.tvCategoryName);
        }
    }

    /**
     * Callback for taps on a category label; the adapter changes no selection state itself and
     * leaves that to the implementer.
     */
    public interface ChooseCategory {
        void getSelectedCategory(Category category, int position);
    }
}
