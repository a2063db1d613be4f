package com.app.lapakcod.activities;

import androidx.recyclerview.widget.RecyclerView;

import com.app.lapakcod.adapters.RecyclerAdapterOrderAdmin;

/** The orders of one state for an admin: every user's, each with its buttons. */
public class ActivityOrderAdmin extends ActivityOrder implements RecyclerAdapterOrderAdmin.ContactsAdapterListener {

    @Override
    RecyclerView.Adapter<?> createAdapter() {
        return new RecyclerAdapterOrderAdmin(this, orderList, this);
    }
}
