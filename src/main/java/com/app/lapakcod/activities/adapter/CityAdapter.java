package com.app.lapakcod.activities.adapter;

import android.content.Context;

import com.app.lapakcod.activities.model.city.Result;

import java.util.List;

public class CityAdapter extends TextListAdapter<Result> {

    public CityAdapter(Context context, List<Result> list) {
        super(context, list);
    }

    // The type tells a regency from the city of the same name ("Kabupaten Bandung", "Kota Bandung").
    @Override
    String text(Result item) {
        return item.getType() + " " + item.getCityName();
    }
}
