/*
 * Lists news sources with their logo, name and a switch. The switch is on when DBS has no ban row
 * for the source's id. Flipping the switch adds or removes that row, then calls
 * DAO.upBannedSources with the same context. Tapping the row opens NewssourceActivity for that
 * source. Holders are reused, so each bind sets the switch state with no listener attached and
 * only then attaches a new one.
 */
package com.LanroDor.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.LanroDor.NewssourceActivity;
import com.LanroDor.R;
import com.LanroDor.data.DAO;
import com.LanroDor.data.DBS;
import com.LanroDor.models.Source;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Source rows; the switch shows or hides the source's news (kept in DBS, then sent to the server).
 */
public class sourcesAdapter extends RecyclerView.Adapter<sourcesAdapter.ViewHolder> {
    private ArrayList<Source> mDataset;
    private Context context;

    public sourcesAdapter(ArrayList<Source> myDataset, Context context) {
        this.mDataset = myDataset;
        this.context = context;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView logo;
        SwitchCompat shown;

        ViewHolder(View v) {
            super(v);
            name = (TextView) v.findViewById(R.id.source_name);
            logo = (ImageView) v.findViewById(R.id.source_logo);
            shown = (SwitchCompat) v.findViewById(R.id.source_switch);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_source, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder h, int position) {
        final Source source = mDataset.get(position);
        h.name.setText(source.getName());
        try {
            // Picasso loads the logo asynchronously into the reused ImageView.
            Picasso.with(context).load(source.getLogo()).into(h.logo);
        } catch (Exception e) {}
        // Cleared first so that setting this row's state does not trigger the listener left from
        // the holder's previous row, which would ban or unban that other source.
        h.shown.setOnCheckedChangeListener(null);
        try {
            // Checked means shown, i.e. not banned: if id 12 is in banned_sources, its row shows
            // the switch off.
            h.shown.setChecked(!DBS.getInstance(context).isSourceBanned(source.getId()));
        } catch (Exception e) {}
        h.shown.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    DBS db = DBS.getInstance(context);
                    if (isChecked)
                        db.unbanSource(source.getId());
                    else
                        db.banSource(source.getId());
                    // Called only after the local ban or unban has been written.
                    DAO.upBannedSources(context);
                } catch (Exception e) {}
            }
        });
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(context, NewssourceActivity.class);
                    // The id travels as a String under "id" and the name under "namesource"; the
                    // receiving activity has to read both with these keys and as strings.
                    intent.putExtra("id", String.valueOf(source.getId()));
                    intent.putExtra("namesource", source.getName());
                    // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                    // context that is not an Activity.
                    if (!(context instanceof Activity))
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {}
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
