/*
 * Shows each courier by name only, so filter() matches the typed query against the name and never
 * against the id.
 */
package com.app.lapakcod.activities.adapter;

import android.content.Context;

import com.app.lapakcod.activities.model.expedisi.ItemExpedisi;

import java.util.List;

public class ExpedisiAdapter extends TextListAdapter<ItemExpedisi> {

    public ExpedisiAdapter(Context context, List<ItemExpedisi> list) {
        super(context, list);
    }

    @Override
    String text(ItemExpedisi item) {
        return item.getName();
    }
}
