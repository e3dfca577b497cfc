/*
 * Searches news for a query the user submits and shows the results in a list that loads more pages
 * as the user scrolls. Submitting sets search and calls refreshsearch, which cancels any running
 * first-page task and starts a new loadingTask. That task fetches with cursor 0 and, in
 * onPostExecute, installs a scroll listener that runs loadingMoreTask for each later page, using
 * lastId() as the cursor. myDataset is the list mAdapter shows, and both tasks merge into it only
 * in onPostExecute, on the main thread.
 */
package com.LanroDor;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.LanroDor.adapters.NewsAdapter;
import com.LanroDor.models.News;
import com.LanroDor.tools.EndlessRecyclerViewScrollListener;
import com.LanroDor.tools.myStaggeredGridLayoutManager;

import java.util.ArrayList;

public class SearchACtivity extends AppCompatActivity {
    /**
     * The latest first-page search task, kept so the next submit can cancel it.
     */
    private loadingTask loadnewsTask;
    private RecyclerView mRecyclerView;
    private ImageButton backbtn;
    private SearchView searchView;
    private View loading;
    private LinearLayout no_results;
    private myStaggeredGridLayoutManager mLayoutManager;
    private NewsAdapter mAdapter;
    private ArrayList<News> myDataset=new ArrayList<>();
    /**
     * type stays 0 in this class and is sent with every request together with search.
     */
    private int type=0;//search type
    private String search="";//search key
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_a_ctivity);
        mRecyclerView = (RecyclerView) findViewById( R.id.recyclerviewList);
        //icon
        backbtn=(ImageButton) findViewById(R.id.backbtn);
        searchView=(SearchView) findViewById(R.id.searchView);
        loading=findViewById(R.id.loading);
        no_results=(LinearLayout) findViewById(R.id.no_results);

        //expand view
        try{
            // Opens the search field already expanded and focused, so the user can type without
            // tapping the icon first.
            searchView.onActionViewExpanded();
            searchView.setIconified(false);
        }catch (Exception e){}

        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });



        //search submit
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Only a submit starts a search; typing alone changes nothing, because
                // onQueryTextChange does nothing and returns false.
                search=query;
                refreshsearch();
                // Returning false leaves SearchView to run its default submit handling as well.
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {

                return false;
            }
        });

        //recyclerview
        try {
            mLayoutManager = new myStaggeredGridLayoutManager(1, myStaggeredGridLayoutManager.VERTICAL);

            mRecyclerView.setLayoutManager(mLayoutManager);

            mAdapter = new NewsAdapter(myDataset,getActivity(),0);

            mRecyclerView.setAdapter(mAdapter);
        }catch (Exception e){}
    }
    //refresh news
    private void refreshsearch(){
        try {
            // On the first search loadnewsTask is still null, so the NullPointerException is
            // caught and the new task still starts. Cancelling a running task keeps its
            // onPostExecute from running, so an older query's results cannot land after a newer
            // one's.
            loadnewsTask.cancel(true);
        }catch (Exception e){}
        try {
            loadnewsTask=new loadingTask();
            loadnewsTask.execute();
        }catch (Exception e){}

    }
    //get last id
    public int lastId(){
        // Walks back from the end past ad rows (view type 1) and returns the id of the last news
        // item, which is the cursor for the next page. An empty list, or one holding only ad rows,
        // drives the index below 0, throws, and yields 0.
        try {
            int i = myDataset.size() - 1;
            while (myDataset.get(i).getViewType() == 1) i--;
            return myDataset.get(i).getId();
        }catch (Exception e){
            return 0;
        }
    }
    private Activity getActivity(){
        return this;
    }
    private class loadingTask extends AsyncTask<String, Integer, String> {
        private boolean error=false;
        private ArrayList<News> loaded=new ArrayList<>();
        @Override
        protected void onPreExecute() {
            loading.setVisibility(View.VISIBLE);
            try {
                // Clears the old results before the fetch, so rows from the previous query never
                // sit above the new ones.
                myDataset.clear();

                mRecyclerView.getRecycledViewPool().clear();
                mAdapter.notifyDataSetChanged();
                mRecyclerView.setVisibility(View.GONE);
            }catch (Exception e){}

        }

        @Override
        protected String doInBackground(String... params) {
            try {

                // Cursor 0 requests the first page of results for the current search text.
                ArrayList<News> newsList=News.getNewsList(getActivity(),type,0,search);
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
            // The page joins the list here, on the main thread; a cancelled search never gets
            // here. An empty result shows no_results, whether the request failed or simply found
            // nothing.
            myDataset.addAll(loaded);
            if (myDataset.size()==0) {
                no_results.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }else {
                mRecyclerView.setVisibility(View.VISIBLE);
                no_results.setVisibility(View.GONE);
            }
            try {
                mRecyclerView.getRecycledViewPool().clear();

                mAdapter.notifyDataSetChanged();
            }catch (Exception e){}
            // Replaces any listener left from an earlier search, so only one listener pages this
            // list and its page count starts anew.
            mRecyclerView.clearOnScrollListeners();
            mRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    new loadingMoreTask().execute();
                }


            });
            // Ad row at index 1, after the first result; with no results add(1) throws, the catch
            // skips it and the list stays empty.
            try {
                News adRow = new News();
                adRow.setViewType(1);
                myDataset.add(1, adRow);

            }catch (Exception e){}
            loading.setVisibility(View.GONE);
        }
    }
    private class loadingMoreTask extends AsyncTask<String, Integer, String> {
        boolean adAdded=false;
        private ArrayList<News> loaded=new ArrayList<>();
        @Override
        protected void onPreExecute() {
            adAdded=false;

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // search and lastId() are read when the task runs: if the last news row has id 57,
                // the request passes 57 with the current query.
                ArrayList<News> newsList=News.getNewsList(getActivity(),type,lastId(),search);
                for(News news:newsList) {
                    // One ad row goes ahead of each page that returns at least one result; an
                    // empty page adds nothing.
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
            // Appends the page after the results already shown.
            myDataset.addAll(loaded);
            try {
                mRecyclerView.getRecycledViewPool().clear();
                mAdapter.notifyDataSetChanged();
            }catch (Exception e){}



        }
    }
}
