/*
 * Loads the list of countries once, when the activity is created, and shows it in a RecyclerView.
 * One loadingTask fetches the countries from DAO in the background. On the main thread it then
 * appends them to myDataset, the list the adapter was built with, and notifies the adapter. A
 * failed fetch leaves the list empty and shows a no-internet toast. The progress bar is visible
 * from onPreExecute until the end of onPostExecute.
 */
package com.LanroDor;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.LanroDor.adapters.CountryAdapter;
import com.LanroDor.data.DAO;
import com.LanroDor.models.UserCountry;
import com.LanroDor.tools.myStaggeredGridLayoutManager;

import java.util.ArrayList;

public class CountriesActivity extends AppCompatActivity {
    private RecyclerView mRecyclerView;
    private CountryAdapter mAdapter;
    private myStaggeredGridLayoutManager mLayoutManager;
    private ArrayList<UserCountry> myDataset = new ArrayList<>();
    private ProgressBar loading;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_countries);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerviewList);
        loading = (ProgressBar) findViewById(R.id.loading);
        // use a single-column staggered grid layout manager
        try {
            mLayoutManager = new myStaggeredGridLayoutManager(1, myStaggeredGridLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(mLayoutManager);
            // specify an adapter
            mAdapter = new CountryAdapter(myDataset,getActivity());
            mRecyclerView.setAdapter(mAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
           // This is the only load, so the screen is not refreshed after a failure unless the
           // activity is created again.
           new loadingTask().execute();
        } catch (Exception ignored) {
        }
    }
    private class loadingTask extends AsyncTask<String, Integer, String> {
        /**
         * Set on the background thread and read in onPostExecute, which AsyncTask runs after
         * doInBackground returns.
         */
        private boolean error = false;
        private ArrayList<UserCountry> countries = new ArrayList<>();
        @Override
        protected void onPreExecute() {
            loading.setVisibility(View.VISIBLE);
        }
        @Override
        protected String doInBackground(String... args) {
            try {
                countries = DAO.getCountries(getActivity());
            } catch (Exception e) {
                e.printStackTrace();
                error = true;
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            // On failure `countries` is still the empty initial list, so this adds nothing, and
            // the toast below explains the empty screen.
            myDataset.addAll(countries);
            if (error) Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_SHORT).show();
            try {
                mAdapter.notifyDataSetChanged();
            } catch (Exception ignored) {
            }
            loading.setVisibility(View.GONE);
        }
    }
    private Activity getActivity() {
        return this;
    }
}
