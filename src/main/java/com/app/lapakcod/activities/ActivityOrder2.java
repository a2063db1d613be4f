package com.app.lapakcod.activities;

import androidx.recyclerview.widget.RecyclerView;

import com.app.lapakcod.adapters.RecyclerAdapterOrder2;
import com.app.lapakcod.utilities.Constant;

/** The orders of one state of a user with an upline: his own and his referrals', from the downline script. */
public class ActivityOrder2 extends ActivityOrder implements RecyclerAdapterOrder2.ContactsAdapterListener {

    @Override
    RecyclerView.Adapter<?> createAdapter() {
        return new RecyclerAdapterOrder2(this, orderList, this);
    }

    @Override
    String url() {
        return Constant.GET_ORDERLIST_DETAIL_NEW2;
    }
}
