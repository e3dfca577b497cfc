/*
 * Shows the settings list and the actions it leads to. onCreate sets up a one-column list over
 * myDataset and starts loadSettingsOptions, which reads the settings in the background; on the
 * main thread it adds them plus one row of view type 1 at the top, then notifies the adapter. The
 * other public methods each take a View and either open another screen or log the user out.
 */
package com.LanroDor;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.LanroDor.adapters.SettingsAdapter;
import com.LanroDor.models.Setting;
import com.LanroDor.models.User;
import com.facebook.login.LoginManager;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;

public class SettingActivity extends AppCompatActivity {

    public SettingsAdapter mAdapter;
    private StaggeredGridLayoutManager mLayoutManager;
    private User me;
    private RecyclerView mRecyclerView;
    private ImageButton icback;
    private ArrayList<Setting> myDataset=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        mRecyclerView = (RecyclerView) findViewById( R.id.settingsListRecyclerView);

        //icon
        icback=(ImageButton) findViewById(R.id.icback);

        //recyclerview
        try {
            mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(mLayoutManager);

            mAdapter = new SettingsAdapter(myDataset,this);
            mRecyclerView.setAdapter(mAdapter);
        }catch (Exception e){}

        //load Setting
        new loadSettingsOptions().execute();

        icback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }
    //list source
    public void gosources(View v){
        // Each of these go methods ignores its View and starts one screen on top of this one,
        // leaving this activity in the back stack.
        Intent intent=new Intent(this,ListSourcesActivity.class);
        startActivity(intent);
    }
    //support us
    public void gosupportus(View v){
        Intent intent=new Intent(this,SupportusActivity.class);
        startActivity(intent);
    }
    //privacy policy
    public void goprivacy(View v){
        Intent intent=new Intent(this,PrivacyActivity.class);
        startActivity(intent);
    }
    //cat
    public void gocats(View v){
        Intent intent=new Intent(this,ListCatActivity.class);
        startActivity(intent);
    }
    //about us
    public void goaboutus(View v){
        Intent intent=new Intent(this,AboutusActivity.class);
        startActivity(intent);
    }
    /**
     * Clears the stored user first, then signs out of Firebase and out of the Facebook login, each
     * in its own try. A failure in one still lets the other run and the app still reaches
     * MainActivity. This screen is not finished, so back can return to it.
     */
    public void logout(View v){
        User.removeUser(getActivity());

        try {
            FirebaseAuth.getInstance().signOut();
        }catch (Exception ex){}

        try {
            LoginManager.getInstance().logOut();
        }catch (Exception ex){}
        Intent i=new Intent(this,MainActivity.class);
        startActivity(i);
    }
    public Activity getActivity() {
        return this;
    }
    private class loadSettingsOptions extends AsyncTask<String,Integer,String> {
        /**
         * Filled on the background thread; myDataset is touched only in onPostExecute.
         */
        private ArrayList<Setting> settings=new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // If reading the settings throws, this list stays empty and the screen shows only
                // the view-type-1 row.
                settings.addAll(Setting.getSettings(getActivity()));
            } catch (Exception e) {}
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            myDataset.addAll(settings);
            try {
                // add(0) works even on an empty list, so this row goes first in every case that
                // reaches it.
                Setting adRow=new Setting();
                adRow.setViewType(1);
                myDataset.add(0,adRow);
            }catch (Exception e){}
            //notify adapter
            try {mAdapter.notifyDataSetChanged();}catch (Exception ex){}
        }
    }
}
