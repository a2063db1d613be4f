/*
 * Shows each category as a grid cell with its name and an icon loaded from the server, and passes
 * the tapped Category to ContactsAdapterListener. The adapter keeps the caller's list by reference
 * rather than copying it, so after changing it the caller must notify the adapter. Each tap looks
 * up its row at click time.
 */
package com.app.lapakcod.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.lapakcod.R;
import com.app.lapakcod.models.Category;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Home category grid: icon and name of each category.
 */
public class RecyclerAdapterCategory extends RecyclerView.Adapter<RecyclerAdapterCategory.MyViewHolder> {

    private Context context;
    private List<Category> categoryList;
    /**
     * Must not be null, since every accepted tap calls it.
     */
    private ContactsAdapterListener listener;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView category_name;
        public ImageView category_image;

        public MyViewHolder(View view) {
            super(view);
            category_name = view.findViewById(R.id.category_name);
            category_image = view.findViewById(R.id.category_image);
            // Attached once per holder, and the row is read on each click, so the result stays
            // right after the holder is recycled to another position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    // NO_POSITION occurs while a row is being removed or a layout is pending, and
                    // such taps are ignored.
                    if (position != RecyclerView.NO_POSITION) {
                        listener.onContactSelected(categoryList.get(position));
                    }
                }
            });
        }
    }

    public RecyclerAdapterCategory(Context context, List<Category> categoryList, ContactsAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        this.categoryList = categoryList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Category c = categoryList.get(position);
        holder.category_name.setText(c.getCategory_name());
        // The icon comes from a fixed upload path plus the category's image file name, and the
        // placeholder shows until Picasso finishes loading into the reused view.
        Picasso.with(context).load("https://shop.example/app1/upload/category/" + c.getCategory_image()).placeholder(R.drawable.ic_loading).into(holder.category_image);
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    public interface ContactsAdapterListener {
        void onContactSelected(Category category);
    }

}
