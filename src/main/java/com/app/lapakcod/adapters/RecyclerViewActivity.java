/*
 * Base screen that inflates a layout with a RecyclerView, stores it in recyclerView, then calls
 * onCreateRecyclerView so that subclasses configure the list after the view exists.
 */
package com.app.lapakcod.adapters;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.lapakcod.R;

public abstract class RecyclerViewActivity extends AppCompatActivity {

    protected RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_recyclerview);
        recyclerView = findViewById(R.id.recycler_view);
        onCreateRecyclerView(savedInstanceState);
    }

    /**
     * Called at the end of onCreate, once recyclerView is assigned.
     */
    public abstract void onCreateRecyclerView(Bundle savedInstanceState);

}
