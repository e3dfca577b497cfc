/*
 * Shows the news sources in a single-column list, with an Up button that closes the screen.
 * onCreate sets up the toolbar and starts a SourcesLoadingTask. That task shows the loading
 * layout, appends the sources from DAO to the sources list on a background thread, and then, on
 * the main thread, hides the loading layout and attaches a new layout manager and adapter. The
 * RecyclerView therefore has no adapter until the load finishes. If the load fails, the adapter is
 * still attached, over an empty list.
 */
package com.LanroDor;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.LanroDor.adapters.sourcesAdapter;
import com.LanroDor.data.DAO;
import com.LanroDor.models.Source;

import java.util.ArrayList;

public class ListSourcesActivity extends AppCompatActivity {
    private Context thisContext;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private sourcesAdapter mAdapter;
    private View loading_layout;
    private ArrayList<Source> sources = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_sources);
        // Kept so the inner task can pass this activity as a Context to DAO and the adapter.
        thisContext = this;

        Toolbar sources_toolbar = (Toolbar) findViewById(R.id.sources_toolbar);
        sources_toolbar.setTitle("اختيار مصادر الأخبار");
        sources_toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(sources_toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        mRecyclerView = (RecyclerView) findViewById(R.id.sourcesListRecyclerView);

        loading_layout = findViewById(R.id.loading_layout);

        new SourcesLoadingTask().execute();

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The Up arrow enabled above reports android.R.id.home, and finishing returns to the
        // previous screen.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private class SourcesLoadingTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            loading_layout.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                // The list is filled on the background thread before any adapter uses it. If the
                // call throws, nothing is added and the list stays as it was.
                sources.addAll(DAO.loadSources(thisContext));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            loading_layout.setVisibility(View.GONE);

            // The layout manager and adapter are created only here, after the load, so the list
            // appears complete in one step.
            mLayoutManager = new StaggeredGridLayoutManager(
                    1, StaggeredGridLayoutManager.VERTICAL);

            mRecyclerView.setLayoutManager(mLayoutManager);

            // specify an adapter
            mAdapter = new sourcesAdapter(sources,thisContext);
            mRecyclerView.setAdapter(mAdapter);
        }
    }

}
