/*
 * Lists countries by name and logo so the user can pick one. A tap passes the country to
 * Tools.setlocalcountry, starts MainActivity and finishes the hosting activity, so back does not
 * return to the list. A failure in any of those steps skips the rest, and it is swallowed.
 */
package com.LanroDor.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.LanroDor.MainActivity;
import com.LanroDor.R;
import com.LanroDor.models.UserCountry;
import com.LanroDor.tools.Tools;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Country rows; a tap keeps the country and opens the main screen in place of the list.
 */
public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.ViewHolder> {
    /**
     * Held by reference from the caller; each bind reads the list's current contents.
     */
    private ArrayList<UserCountry> mDataset;
    private Activity activity;

    public CountryAdapter(ArrayList<UserCountry> myDataset, Activity activity) {
        this.mDataset = myDataset;
        this.activity = activity;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView logo;

        ViewHolder(View v) {
            super(v);
            name = (TextView) v.findViewById(R.id.country_name);
            logo = (ImageView) v.findViewById(R.id.country_logo);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_country, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder h, int position) {
        final UserCountry country = mDataset.get(position);
        h.name.setText(country.getCountryname());
        try {
            // If the logo fails to load, the name is still shown.
            Picasso.with(activity).load(country.getCountrylogo()).into(h.logo);
        } catch (Exception e) {}
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // If storing the country throws, the new screen is not started and this one
                    // does not finish.
                    Tools.setlocalcountry(activity, country);
                    activity.startActivity(new Intent(activity, MainActivity.class));
                    // finish applies to the activity passed to the constructor, the one hosting
                    // the list.
                    activity.finish();
                } catch (Exception e) {}
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
