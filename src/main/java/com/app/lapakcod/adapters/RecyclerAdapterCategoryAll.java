/*
 * Lists categories with one name per row and passes the tapped Category to
 * ContactsAdapterListener. It works on the caller's list without copying it, so the caller must
 * notify the adapter after changing that list.
 */
package com.app.lapakcod.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.lapakcod.R;
import com.app.lapakcod.models.Category;

import java.util.List;

/**
 * Category list beside the product grid of the category screens: one name per row.
 */
public class RecyclerAdapterCategoryAll extends RecyclerView.Adapter<RecyclerAdapterCategoryAll.MyViewHolder> {

    private Context context;
    private List<Category> categoryList;
    private ContactsAdapterListener listener;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView category_name;

        public MyViewHolder(View view) {
            super(view);
            category_name = view.findViewById(R.id.category_name);
            // One listener per holder, and the position is read at click time, so a recycled
            // holder reports the row it now shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    // Taps during a pending layout or a removal return NO_POSITION and are
                    // dropped.
                    if (position != RecyclerView.NO_POSITION) {
                        listener.onContactSelected(categoryList.get(position));
                    }
                }
            });
        }
    }

    public RecyclerAdapterCategoryAll(Context context, List<Category> categoryList, ContactsAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        this.categoryList = categoryList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the inflated view to the parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_all, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Only the name is bound, and these rows load no image.
        holder.category_name.setText(categoryList.get(position).getCategory_name());
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    public interface ContactsAdapterListener {
        void onContactSelected(Category category);
    }

}
