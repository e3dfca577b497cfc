/*
 * Shows the news categories as a list. onCreate sets up the RecyclerView with a CatAdapter over
 * myDataset and then starts loadingTask. loadingTask fetches categories with DAO.loadcat off the
 * main thread. Back on the main thread, it appends them to myDataset and refreshes the adapter.
 * CatAdapter reads the activity's myDataset directly, so the list and the adapter share one
 * source. Tapping a row passes that category's id to MainActivity under the extra "type".
 */
package com.LanroDor;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.LanroDor.data.DAO;
import com.LanroDor.models.Cat;
import com.LanroDor.tools.myStaggeredGridLayoutManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Lists the news categories; a tap opens MainActivity with the category id as "type".
 */
public class ListCatActivity extends AppCompatActivity {
    public CatAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private ProgressBar loading;
    /**
     * Filled by loadingTask.onPostExecute and read by CatAdapter for every bind; changes show only
     * after a notify call on the adapter.
     */
    private ArrayList<Cat> myDataset = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_cat);
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        toolbar.setTitle(R.string.page_cats_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerviewList);
        loading = (ProgressBar) findViewById(R.id.loading);
        // If setup throws, mAdapter stays null; the notify call in onPostExecute sits in its own
        // try, so the screen just stays empty.
        try {
            mRecyclerView.setLayoutManager(new myStaggeredGridLayoutManager(1, myStaggeredGridLayoutManager.VERTICAL));
            mAdapter = new CatAdapter();
            mRecyclerView.setAdapter(mAdapter);
        } catch (Exception e) {}
        // Started after the adapter exists, because onPostExecute notifies it.
        new loadingTask().execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen; the item is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Lets the inner task and adapter classes reach the activity, where a plain this would mean
     * the inner object.
     */
    private Activity getActivity() {
        return this;
    }

    private class loadingTask extends AsyncTask<String, Integer, String> {
        /**
         * Starts empty, so a failed load leaves nothing to add and the screen ends with no rows.
         */
        private ArrayList<Cat> cats = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            loading.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                // Runs on a background thread and writes only the task's own list; the shared
                // myDataset is touched in onPostExecute on the main thread.
                cats = DAO.loadcat(getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            myDataset.addAll(cats);
            try {
                mAdapter.notifyDataSetChanged();
            } catch (Exception e) {}
            // The spinner is hidden whether or not any category arrived.
            loading.setVisibility(View.GONE);
        }
    }

    public class CatAdapter extends RecyclerView.Adapter<CatAdapter.ViewHolder> {
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView catname;
            ImageView catlogo;

            ViewHolder(View v) {
                super(v);
                catname = (TextView) v.findViewById(R.id.catname);
                catlogo = (ImageView) v.findViewById(R.id.catlogo);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_cat, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Final so the click listener captures the category of this bind; each rebind of a
            // reused holder sets a new listener.
            final Cat cat = myDataset.get(position);
            holder.catname.setText(cat.getName());
            try {
                // Image failures are ignored; the row still shows the name.
                Picasso.with(getActivity()).load(cat.getLogo()).into(holder.catlogo);
            } catch (Exception e) {}
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.putExtra("type", cat.getId());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return myDataset.size();
        }
    }
}
