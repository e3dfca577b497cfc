/*
 * Runs the news feed for one category. onCreate reads the category from the "type" extra and wires
 * the search, settings and retry buttons. It also sets up a NewsAdapter over myDataset,
 * pull-to-refresh and endless scrolling, then starts loadingTask. loadingTask replaces the list
 * with the first page and places one ad row after the first item. loadingMoreTask appends the page
 * that follows lastId(), behind an ad row. Both tasks fetch with News.getNewsList off the main
 * thread and change myDataset only in onPostExecute; the adapter reads that list in place.
 */
package com.LanroDor;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.LanroDor.adapters.NewsAdapter;
import com.LanroDor.models.News;
import com.LanroDor.tools.EndlessRecyclerViewScrollListener;
import com.LanroDor.tools.myStaggeredGridLayoutManager;

import java.util.ArrayList;

/**
 * The news feed. The intent extra "type" picks the category, 0 (all news) when absent.
 */
public class MainActivity extends AppCompatActivity {
    public NewsAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private View loading;
    private LinearLayout nointernet;
    private myStaggeredGridLayoutManager mLayoutManager;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * The category id passed to News.getNewsList; ListCatActivity supplies it from a category's
     * id.
     */
    private int type = 0;
    /**
     * Shared with mAdapter by reference: every change is made on this list and followed by a
     * notify call, never by replacing it.
     */
    private ArrayList<News> myDataset = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        type = getIntent().getIntExtra("type", 0);
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        toolbar.setTitle(R.string.app_name);
        setSupportActionBar(toolbar);

        ImageButton btnsearch = (ImageButton) findViewById(R.id.btnsearch);
        btnsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchACtivity.class));
            }
        });
        ImageButton btnsetting = (ImageButton) findViewById(R.id.btnsetting);
        btnsetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SettingActivity.class));
            }
        });

        loading = findViewById(R.id.loading);
        nointernet = (LinearLayout) findViewById(R.id.nointernet);
        Button btnretry = (Button) findViewById(R.id.btnretry);
        btnretry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message is hidden before reloading; loadingTask shows it again only if the
                // new load fails and leaves nothing to show.
                nointernet.setVisibility(View.GONE);
                refreshAll();
            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerviewList);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        try {
            mLayoutManager = new myStaggeredGridLayoutManager(1, myStaggeredGridLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(mLayoutManager);
            // The last argument 0 picks the full news row layout instead of the small one.
            mAdapter = new NewsAdapter(myDataset, getActivity(), 0);
            mRecyclerView.setAdapter(mAdapter);
        } catch (Exception e) {}

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshAll();
            }
        });
        // Each onLoadMore starts a separate loadingMoreTask, which reads lastId() when its
        // background work runs.
        mRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                new loadingMoreTask().execute();
            }
        });
        new loadingTask().execute();
    }

    /** Pull-to-refresh: empties the list and reloads from the first page. */
    public void refreshAll() {
        try {
            // Clearing here empties the screen at once; loadingTask.onPreExecute clears again
            // before its fetch.
            myDataset.clear();
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {}
        new loadingTask().execute();
    }

    /** Paging cursor: id of the last item that is not an ad row, 0 for an empty list (first page). */
    public int lastId() {
        try {
            // Walks back from the end, skipping ad rows. Example: ids 50, ad, 48, 47 give i = 3
            // and return 47. If every item is an ad row, i reaches -1, get throws and 0 is
            // returned, the same as for an empty list.
            int i = myDataset.size() - 1;
            while (myDataset.get(i).getViewType() == 1) i--;
            return myDataset.get(i).getId();
        } catch (Exception e) {
            return 0;
        }
    }

    private Activity getActivity() {
        return this;
    }

    /** Full reload of the first page; a view type 1 item goes at index 1. */
    private class loadingTask extends AsyncTask<String, Integer, String> {
        private boolean error = false;
        private ArrayList<News> newsList = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            loading.setVisibility(View.VISIBLE);
            try {
                myDataset.clear();
                // Drops pooled row holders, so rows, ad rows included, are built afresh for the
                // new content.
                mRecyclerView.getRecycledViewPool().clear();
                mAdapter.notifyDataSetChanged();
                mRecyclerView.setVisibility(View.GONE);
            } catch (Exception e) {}
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // 0 in the last-id position requests the first page, matching lastId() on an empty
                // list.
                newsList = News.getNewsList(getActivity(), type, 0, "");
            } catch (Exception e) {
                e.printStackTrace();
                // Tells onPostExecute to show the no-internet view if nothing loaded.
                error = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            myDataset.addAll(newsList);
            // An empty result with an error shows the retry view; an empty result without one
            // hides the list and shows no message.
            if (myDataset.size() == 0) {
                if (error) {nointernet.setVisibility(View.VISIBLE);}
                mRecyclerView.setVisibility(View.GONE);
            } else {
                mRecyclerView.setVisibility(View.VISIBLE);
                nointernet.setVisibility(View.GONE);
            }
            // With an empty list add(1, ...) throws and nothing is inserted.
            try {
                // With exactly one news item, index 1 equals the size, so the ad row goes after
                // it. With more items, it sits between the first and the second.
                News adRow = new News();
                adRow.setViewType(1);
                myDataset.add(1, adRow);
            } catch (Exception e) {}
            try {
                mRecyclerView.getRecycledViewPool().clear();
                mAdapter.notifyDataSetChanged();
            } catch (Exception e) {}
            // Stops the pull-to-refresh spinner, whether the load came from a swipe, the retry
            // button or onCreate.
            mSwipeRefreshLayout.setRefreshing(false);
            loading.setVisibility(View.GONE);
        }
    }

    /** Appends the page after lastId(), with one view type 1 item before a non-empty page. */
    private class loadingMoreTask extends AsyncTask<String, Integer, String> {
        private ArrayList<News> newsList = new ArrayList<>();

        @Override
        protected String doInBackground(String... params) {
            try {
                // Failures are swallowed and newsList stays empty, so onPostExecute adds nothing,
                // not even an ad row.
                newsList = News.getNewsList(getActivity(), type, lastId(), "");
            } catch (Exception e) {}
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // An empty page appends no ad row, so repeated empty loads at the end of the feed
            // leave the list unchanged.
            if (newsList.size() > 0) {
                News adRow = new News();
                adRow.setViewType(1);
                myDataset.add(adRow);
                myDataset.addAll(newsList);
            }
            try {
                mRecyclerView.getRecycledViewPool().clear();
                mAdapter.notifyDataSetChanged();
            } catch (Exception e) {}
        }
    }
}
