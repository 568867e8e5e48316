/*
 * Binds earning records to rows in a RecyclerView. Each holder looks up its four text views once
 * when the row is inflated. Binding then copies four string fields of the record at that position
 * into those views.
 */
package com.alsalia.earncash.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsalia.earncash.R;
import com.alsalia.earncash.model.UserProfile;

import java.util.ArrayList;

/**
 * Earning history rows; each UserProfile carries a record as EarningFragment fills it: name the
 * type, email the date, phone the time and image the points.
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.Holder> {

    /**
     * Used only to get the inflater for new rows.
     */
    private Context context;
    private ArrayList<UserProfile> items;

    public HistoryAdapter(Context context, ArrayList<UserProfile> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.history_row, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        UserProfile item = items.get(position);
        holder.type.setText(item.getName());
        holder.date.setText(item.getEmail());
        holder.time.setText(item.getPhone());
        // All four views are set on every bind, so a recycled row shows nothing left over from its
        // previous record.
        holder.points.setText(item.getImage());
    }

    @Override
    public int getItemCount() {
        // Counts the list that was passed in. Changes to that list appear only after the adapter
        // is notified.
        return items.size();
    }

    /**
     * Caches the row's views so that binding does no view lookups.
     */
    static class Holder extends RecyclerView.ViewHolder {
        TextView type, date, time, points;

        Holder(View view) {
            super(view);
            type = view.findViewById(R.id.tvType);
            date = view.findViewById(R.id.tvDate);
            time = view.findViewById(R.id.tvTime);
            points = view.findViewById(R.id.tvPoints);
        }
    }
}
