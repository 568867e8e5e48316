package com.alsalia.earncash.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alsalia.earncash.model.UserProfile;

import java.util.ArrayList;

/** Skeleton. */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.Holder> {

    public HistoryAdapter(Context context, ArrayList<UserProfile> items) {
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View view) {
            super(view);
        }
    }
}
