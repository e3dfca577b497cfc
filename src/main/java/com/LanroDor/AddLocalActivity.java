/*
 * Shows a searchable list of cities. Every change to the SearchView text saves the query in search
 * and calls refreshsearch, which cancels the running loadingTask and starts a new one. That task
 * clears the shared myDataset on the main thread, fetches matching cities from DAO in the
 * background, and adds them back to myDataset in onPostExecute. onCreate itself starts no load, so
 * the list stays empty until the query text first changes.
 */
package com.LanroDor;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.LanroDor.adapters.CityAdapter;
import com.LanroDor.data.DAO;
import com.LanroDor.models.City;
import com.LanroDor.tools.myStaggeredGridLayoutManager;

import java.util.ArrayList;

public class AddLocalActivity extends AppCompatActivity {
    private ImageButton backbtn;
    private RecyclerView mRecyclerView;
    private CityAdapter mAdapter;
    private myStaggeredGridLayoutManager mLayoutManager;
    /**
     * This list is cleared and refilled in place and never reassigned, so the reference handed to
     * the adapter in onCreate stays the one that is refreshed.
     */
    private ArrayList<City> myDataset = new ArrayList<>();
    private loadingTask loadCitiesTask;
    private ProgressBar loading;
    private SearchView searchView;
    /**
     * Read by the background task when it runs, so each task queries with the latest text rather
     * than the text from when it was created.
     */
    private String search = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_local);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerviewList);
        backbtn = (ImageButton) findViewById(R.id.backbtn);
        loading = (ProgressBar) findViewById(R.id.loading);
        searchView = (SearchView) findViewById(R.id.searchView);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // use a single-column staggered grid layout manager
        try {
            // Span count 1 with vertical orientation gives one row per city.
            mLayoutManager = new myStaggeredGridLayoutManager(1, myStaggeredGridLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(mLayoutManager);
            // specify an adapter
            mAdapter = new CityAdapter(myDataset,getActivity());
            mRecyclerView.setAdapter(mAdapter);

        } catch (Exception ignored) {

        }
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
              return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                search = newText;
                refreshsearch();
                return false;
            }
        });
    }
    /**
     * On the first call loadCitiesTask is still null. The ignored exception from cancel then lets
     * the new task start anyway.
     */
    private void refreshsearch() {
        try {
            // cancel(true) may interrupt the running query, and a cancelled task skips
            // onPostExecute, so results from an older query are never appended after a newer
            // query's results.
            loadCitiesTask.cancel(true);
        } catch (Exception ignored) {
        }
        try {
            loadCitiesTask = new loadingTask();
            loadCitiesTask.execute();
        } catch (Exception ignored) {
        }
    }

    private class loadingTask extends AsyncTask<String, Integer, String> {
        /**
         * Starts empty, so if the DAO call throws, onPostExecute adds nothing.
         */
        private ArrayList<City> cities = new ArrayList<>();
        @Override
        protected void onPreExecute() {
            loading.setVisibility(View.VISIBLE);
            // This runs on the main thread before the background query, so the old results are
            // cleared first.
            myDataset.clear();
            mAdapter.notifyDataSetChanged();
        }
        @Override
        protected String doInBackground(String... args) {

            try {
                cities = DAO.getCities(getActivity(),search);
            } catch (Exception ignored) {
            }

            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            loading.setVisibility(View.GONE);
            // Added here, on the main thread; a cancelled task never gets here.
            myDataset.addAll(cities);
            try {
                mAdapter.notifyDataSetChanged();
            } catch (Exception ignored) {
            }
        }
    }
    /**
     * Inner and anonymous classes call this to reach the activity, because inside them `this`
     * refers to the inner object.
     */
    private Activity getActivity() {
        return this;
    }
}
