/*
 * Reuses ActivityOrder's cached, reloading list for shop orders, changing only the adapter, the
 * script and postKey. postKey renames both the POST field carrying the state and the cache key, so
 * shop lists and buyer lists are stored apart.
 */
package com.app.lapakcod.activities;

import androidx.recyclerview.widget.RecyclerView;

import com.app.lapakcod.adapters.RecyclerAdapterOrderTokoid;
import com.app.lapakcod.utilities.Constant;

/** The seller's shop orders in one state (orderlist_id), opened from FragmentOrderlistTokoid. */
public class ActivityOrderTokoid extends ActivityOrder implements RecyclerAdapterOrderTokoid.ContactsAdapterListener {

    @Override
    RecyclerView.Adapter<?> createAdapter() {
        return new RecyclerAdapterOrderTokoid(this, orderList, this);
    }

    @Override
    String url() {
        return Constant.GET_ORDERLIST_DETAIL_NEW_TOKOID;
    }

    @Override
    String postKey() {
        return "orderlist_id_new_tokoid";
    }
}
