/*
 * Shows a list of Setting objects in a RecyclerView, mixing ad rows with setting rows.
 * getItemViewType turns each Setting's view type into 1 (ad) or 0 (setting), and
 * onCreateViewHolder inflates the matching layout. For ad rows, it fills the ad container once,
 * when the holder is created. onBindViewHolder fills only setting rows. Switch rows read and save
 * their state through the Setting, with the activity as context; other rows start the activity the
 * Setting names. The dataset list is held by reference, so changes to it still need RecyclerView's
 * notify calls.
 */
package com.LanroDor.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.LanroDor.R;
import com.LanroDor.models.Setting;

import java.util.ArrayList;

/**
 * Settings rows: view type 1 is an ad row; type 1 settings open their screen, type 2 are switches.
 */
public class SettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Setting> mDataset;
    private Activity activity;

    public SettingsAdapter(ArrayList<Setting> myDataset, Activity activity) {
        this.mDataset = myDataset;
        this.activity = activity;
    }

    static class SettingHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;
        SwitchCompat check;

        SettingHolder(View v) {
            super(v);
            icon = (ImageView) v.findViewById(R.id.setting_icon);
            title = (TextView) v.findViewById(R.id.setting_title);
            check = (SwitchCompat) v.findViewById(R.id.setting_switch);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any view type other than 1 becomes 0, e.g. 2 or 7 both give setting rows, so
        // onCreateViewHolder only ever sees 0 or 1.
        return mDataset.get(position).getViewType() == 1 ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 1) {
            View v = inflater.inflate(R.layout.row_ad, parent, false);
            // The ad is bound here rather than in onBindViewHolder, so a recycled ad row keeps the
            // ad it got when it was first created.
            NewsAdapter.bindAd(activity, (LinearLayout) v.findViewById(R.id.ad_container), null);
            // An anonymous holder is enough because onBindViewHolder returns early for anything
            // that is not a SettingHolder.
            return new RecyclerView.ViewHolder(v) {};
        }
        return new SettingHolder(inflater.inflate(R.layout.row_setting, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof SettingHolder))
            return;
        final SettingHolder h = (SettingHolder) holder;
        final Setting setting = mDataset.get(position);
        h.title.setText(setting.getTitle());
        try {
            h.icon.setImageResource(setting.getIcon());
        } catch (Exception e) {}
        // Cleared before setChecked below, so that a reused holder does not fire the listener of
        // the row it showed before and save this state into another Setting.
        h.check.setOnCheckedChangeListener(null);
        // Type 2 rows are switches: the switch is shown, its state comes from isCheck, and a tap
        // on the row toggles it.
        if (setting.getType() == 2) {
            h.check.setVisibility(View.VISIBLE);
            h.check.setChecked(setting.isCheck(activity));
            h.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    try {
                        setting.updateCheck(isChecked, activity);
                    } catch (Exception e) {}
                }
            });
            h.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // toggle() changes the checked state and so runs onCheckedChanged above, which
                    // means row taps and switch taps are saved the same way.
                    h.check.toggle();
                }
            });
        } else {
            // Every other type hides the switch and, on a row tap, starts the activity class
            // returned by getClassGo.
            h.check.setVisibility(View.GONE);
            h.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        activity.startActivity(new Intent(activity, setting.getClassGo()));
                    } catch (Exception e) {}
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
