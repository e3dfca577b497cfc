/*
 * Shows cities with a follower count and a follow button. Each bind fills in the name and calls
 * show, which reads the follow state from DBS. A tap flips that state in DBS and reports it with
 * DAO.followCity (1 to follow, 0 to unfollow). It then adjusts the local follower count and calls
 * show again to redraw the row.
 */
package com.LanroDor.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.LanroDor.R;
import com.LanroDor.data.DAO;
import com.LanroDor.data.DBS;
import com.LanroDor.models.City;

import java.util.ArrayList;

/**
 * City rows with one follow/unfollow button, kept in DBS and sent to the server.
 */
public class CityAdapter extends RecyclerView.Adapter<CityAdapter.ViewHolder> {
    /**
     * Held by reference, so the owning screen can refill it and notify the adapter.
     */
    private ArrayList<City> mDataset;
    private Activity activity;

    public CityAdapter(ArrayList<City> myDataset, Activity activity) {
        this.mDataset = myDataset;
        this.activity = activity;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, followers;
        Button follow;

        ViewHolder(View v) {
            super(v);
            name = (TextView) v.findViewById(R.id.city_name);
            followers = (TextView) v.findViewById(R.id.city_followers);
            follow = (Button) v.findViewById(R.id.city_follow);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_city, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder h, int position) {
        final City city = mDataset.get(position);
        h.name.setText(city.getName_city());
        show(h, city);
        h.follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The follow state is read from DBS on each tap, so the tap acts on the stored
                    // state rather than on the button's label.
                    DBS db = DBS.getInstance(activity);
                    if (db.isLocalFollowed(city.getId_c())) {
                        db.unfollowLocal(city);
                        DAO.followCity(activity, city, 0);
                        // Math.max keeps the count at 0 or above; for example, 0 followers stays 0
                        // after an unfollow.
                        city.setFollowers(Math.max(0, city.getFollowers() - 1));
                    } else {
                        // The count is raised before followLocal and DAO.followCity receive the
                        // city.
                        city.setFollowers(city.getFollowers() + 1);
                        db.followLocal(city);
                        DAO.followCity(activity, city, 1);
                    }
                } catch (Exception e) {}
                show(h, city);
            }
        });
    }

    private void show(ViewHolder h, City city) {
        h.followers.setText(activity.getString(R.string.list_city_followers, city.getFollowers()));
        boolean followed = false;
        try {
            // If DBS throws, the row is shown as not followed.
            followed = DBS.getInstance(activity).isLocalFollowed(city.getId_c());
        } catch (Exception e) {}
        h.follow.setText(followed ? R.string.list_city_unfollow : R.string.list_city_follow);
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
