/*
 * Shows the news of one source in a one-column list that loads more pages as the user scrolls.
 * onCreate reads id, cat and namesource from the launching intent, builds the toolbar and list,
 * and starts loadingTask, which fetches the first page with cursor 0. Its onPostExecute installs a
 * scroll listener that starts loadingMoreTask near the end of the list, and each such task fetches
 * the next page using lastId() as the cursor. Both tasks fetch into their own list and merge it
 * into myDataset, the list the adapter shows, only on the main thread. Pull-to-refresh runs
 * refreshAll, which empties the list and starts over with a new loadingTask.
 */
package com.LanroDor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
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

public class NewssourceActivity extends AppCompatActivity {
    private RecyclerView mRecyclerView;
    private View loading;
    private LinearLayout nointernet;
    private Button btngo;
    private myStaggeredGridLayoutManager mLayoutManager;
    private NewsAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private Context context;
    /**
     * Source id and category from the intent extras; every page request in this class sends both,
     * and nothing changes them after onCreate.
     */
    private String id;
    private String cat;
    private String namesource;
    /**
     * Backing list shared with mAdapter, which is built over this same list, so each change here
     * needs a notifyDataSetChanged before the screen redraws. Rows with view type 1 are the ad
     * rows that the tasks insert.
     */
    private ArrayList<News> myDataset=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newssource);
        context=this;
        Intent intent=getIntent();
        id=intent.getStringExtra("id");
        cat=intent.getStringExtra("cat");
        namesource=intent.getStringExtra("namesource");
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle(namesource+" - أخبار ");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        loading=findViewById(R.id.loading);
        nointernet=(LinearLayout) findViewById(R.id.nointernet);
        btngo=(Button) findViewById(R.id.btngo);
        // This button sits in the no-internet panel; it opens MainActivity on top of this screen
        // without finishing this one.
        btngo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MainActivity.class);
                startActivity(intent);
            }
        });

        mRecyclerView = (RecyclerView) findViewById( R.id.recyclerviewList);
        mSwipeRefreshLayout= (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        try {
            // One column laid out vertically, so the staggered grid behaves as a plain list.
            mLayoutManager = new myStaggeredGridLayoutManager(1, myStaggeredGridLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mAdapter = new NewsAdapter(myDataset,context,0);
            mRecyclerView.setAdapter(mAdapter);
        }catch (Exception e){}

        //SwipeRefreshLayout
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshAll();

            }
        });
        //news loading
        new loadingTask().execute();


    }
    public void refreshAll() {

            // Emptying the list and notifying at once drops the old rows before the new page
            // arrives, so no stale items stay on screen while loadingTask runs.
            myDataset.clear();
        mAdapter.notifyDataSetChanged();


        //news loading
        new loadingTask().execute();

    }

    /**
     * Returns the id of the last loaded item that is not an ad row, which loadingMoreTask uses as
     * its paging cursor. An empty list makes get(-1) throw, so this returns 0, the same value the
     * first-page load passes.
     */
    public int lastId(){
        try {
            int i = myDataset.size() - 1;
            while (myDataset.get(i).getViewType() == 1) i--;
            return myDataset.get(i).getId();
        }catch (Exception e){
            return 0;
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The toolbar's up arrow, enabled in onCreate, closes this screen and returns to whatever
        // started it.
        int id = item.getItemId();
        if (id == android.R.id.home)
        {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }
    private Activity getActivity() {
        return this;
    }
    private class loadingTask extends AsyncTask<String, Integer, String> {
        /**
         * Set only when the fetch throws, which is the only case that shows the nointernet panel.
         */
        private boolean error=false;
        /**
         * Filled on the background thread and merged in onPostExecute, so myDataset itself is
         * changed only on the main thread.
         */
        private ArrayList<News> loaded=new ArrayList<>();
        @Override
        protected void onPreExecute() {
            loading.setVisibility(View.VISIBLE);

            try {
                    // Hides and empties the list before the fetch; clearing the recycled view pool
                    // keeps cached row views from being reused for the new page.
                    myDataset.clear();
                    mRecyclerView.getRecycledViewPool().clear();
                    mAdapter.notifyDataSetChanged();
                    mRecyclerView.setVisibility(View.GONE);
            }catch (Exception e){}

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Cursor 0 asks for the first page, the same value lastId() returns for an empty
                // list.
                ArrayList<News> newsList = News.getNewsSource(context, id, cat, 0);
                for(News news:newsList) {
                    loaded.add(news);

                }
            }catch (Exception e){
                e.printStackTrace();
                error=true;
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // The page joins the list here, on the main thread. An empty result without an error
            // hides the list and shows no message.
            myDataset.addAll(loaded);
            if (myDataset.size()==0) {
                    if (error) {nointernet.setVisibility(View.VISIBLE);}
                    mRecyclerView.setVisibility(View.GONE);
            }else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                nointernet.setVisibility(View.GONE);
            }
            try {
                mRecyclerView.getRecycledViewPool().clear();

                mAdapter.notifyDataSetChanged();
            }catch (Exception e){}
            // Ends the pull-to-refresh spinner, whether this load came from a swipe or from
            // onCreate.
            mSwipeRefreshLayout.setRefreshing(false);
            // Removing earlier listeners first leaves exactly one paging listener, and the new one
            // starts its page count fresh for this list.
            mRecyclerView.clearOnScrollListeners();
            mRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    new loadingMoreTask().execute();
                }


            });
            // Puts an ad row at index 1, after the first item. With one item add(1) appends it at
            // the end; with an empty list add(1) throws IndexOutOfBoundsException, the catch skips
            // it and no ad row is added.
            try {
                News adRow = new News();
                adRow.setViewType(1);
                myDataset.add(1, adRow);

            }catch (Exception e){}
            loading.setVisibility(View.GONE);
        }
    }
    private class loadingMoreTask extends AsyncTask<String, Integer, String> {
        /**
         * Lets each page get a single ad row, placed before its first item: a page of n1, n2, n3
         * becomes ad, n1, n2, n3. An empty page adds nothing, not even an ad row.
         */
        boolean adAdded=false;
        private ArrayList<News> loaded=new ArrayList<>();
        @Override
        protected void onPreExecute() {
            adAdded=false;

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // lastId() is read here, when the request starts. The items gathered in this loop
                // join the list in onPostExecute, on the main thread.
                ArrayList<News> newsList = News.getNewsSource(context, id, cat, lastId());
                for(News news:newsList) {
                    if (!adAdded) {
                        adAdded=true;
                        News adRow = new News();
                        adRow.setViewType(1);
                        loaded.add(adRow);
                    }
                    loaded.add(news);

                }

            }catch (Exception e){}

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Appends the page after the rows already shown; nothing is cleared, so pages build up
            // until a refresh.
            myDataset.addAll(loaded);
            try {

                mRecyclerView.getRecycledViewPool().clear();
                mAdapter.notifyDataSetChanged();

            }catch (Exception e){}

        }
    }

}
