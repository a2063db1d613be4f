/*
 * Shows each province by its name, which is also the only text that filter() matches the typed
 * query against.
 */
package com.app.lapakcod.activities.adapter;

import android.content.Context;

import com.app.lapakcod.activities.model.province.Result;

import java.util.List;

public class ProvinceAdapter extends TextListAdapter<Result> {

    public ProvinceAdapter(Context context, List<Result> list) {
        super(context, list);
    }

    @Override
    String text(Result item) {
        return item.getProvince();
    }
}
