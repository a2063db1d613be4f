/*
 * Keeps the full list and a separate shown list. getCount, getItem and getView all read shown, and
 * each filter() call rebuilds it from list and then notifies the view. A subclass supplies only
 * text(), which is used both to match the query and to fill the row.
 */
package com.app.lapakcod.activities.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.lapakcod.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pick-list of ActivityCekOngkir: one text row per item, narrowed by filter(text) to the items
 * whose text contains it (case-insensitive). Nothing shows until the first filter call.
 */
abstract class TextListAdapter<T> extends BaseAdapter {

    private Context context;
    private List<T> list;
    /**
     * Rebuilt in place on each filter() call, so the positions the view asks for always index this
     * list.
     */
    private final List<T> shown = new ArrayList<>();

    TextListAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    abstract String text(T item);

    /**
     * Neither shown nor the view changes here; the new items appear only after the next filter()
     * call.
     */
    public void setList(List<T> list) {
        this.list = list;
    }

    public void filter(String query) {
        shown.clear();
        for (T item : list) {
            // An empty query keeps every item, since every string contains "". Both sides are
            // lowercased with the default locale, so "jawa" matches "Jawa Barat".
            if (text(item).toLowerCase().contains(query.toLowerCase())) {
                shown.add(item);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public T getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are; item_list_text must have a TextView as its root,
        // or this cast fails.
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_list_text, parent, false));
        row.setText(text(getItem(position)));
        return row;
    }
}
