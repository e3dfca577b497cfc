/*
 * Lists the cities the user follows and offers a button to add more. onCreate wires a CityAdapter
 * to myDataset and sends the add button to AddLocalActivity. onResume runs after onCreate and
 * again on return from that screen. Each time, it refills myDataset from DBS.getAllFollowedLocal,
 * so cities followed there appear here.
 */
package com.LanroDor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.LanroDor.adapters.CityAdapter;
import com.LanroDor.data.DBS;
import com.LanroDor.models.City;
import com.LanroDor.tools.myStaggeredGridLayoutManager;

import java.util.ArrayList;

/**
 * The followed cities, reread from the local database each time the screen shows.
 */
public class LocalACtivity extends AppCompatActivity {
    public CityAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * The adapter keeps this same list, so it is refilled in place with clear and addAll;
     * assigning a new list would leave the adapter showing the old one.
     */
    private ArrayList<City> myDataset = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local);
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        toolbar.setTitle(R.string.page_local_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerviewList);
        // A failure here leaves mAdapter null; onResume's notify call then throws inside its own
        // try and the list stays empty.
        try {
            mRecyclerView.setLayoutManager(new myStaggeredGridLayoutManager(1, myStaggeredGridLayoutManager.VERTICAL));
            mAdapter = new CityAdapter(myDataset, getActivity());
            mRecyclerView.setAdapter(mAdapter);
        } catch (Exception e) {}
        Button addlocal = (Button) findViewById(R.id.addlocal);
        addlocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is passed along; onResume picks up the new follow when this screen comes
                // back.
                startActivity(new Intent(getActivity(), AddLocalActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // getAllFollowedLocal is static and reads the shared instance, so make sure it exists.
            DBS.getInstance(getActivity());
            // Clearing first keeps rows from piling up each time the screen resumes.
            myDataset.clear();
            myDataset.addAll(DBS.getAllFollowedLocal());
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {}
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Lets anonymous listeners reach the activity, where this would mean the listener.
     */
    private Activity getActivity() {
        return this;
    }
}
