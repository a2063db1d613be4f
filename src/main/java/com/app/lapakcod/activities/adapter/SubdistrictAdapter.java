/*
 * Shows each subdistrict by its name alone, so filter() matches the query against that name and
 * not against its city.
 */
package com.app.lapakcod.activities.adapter;

import android.content.Context;

import com.app.lapakcod.activities.model.subdistrict.Result;

import java.util.List;

public class SubdistrictAdapter extends TextListAdapter<Result> {

    public SubdistrictAdapter(Context context, List<Result> list) {
        super(context, list);
    }

    @Override
    String text(Result item) {
        return item.getSubdistrictName();
    }
}
