/*
 * Generic RecyclerView adapter base over a list of items. Subclasses create holders, bind an item
 * with its position and handle a tap on a whole row, while this class keeps the list and maps
 * positions to items.
 */
package com.soldeto.inst.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerAdapter<VH extends RecyclerView.ViewHolder, E> extends RecyclerView.Adapter<VH> {
    private static final String TAG = "RecyclerAdapter";

    protected List<E> data = new ArrayList<>();

    /**
     * Keeps the list by reference, with null turned into an empty list, and does not notify; the
     * caller must refresh the view.
     */
    public void setData(List<E> data) {
        this.data = data == null ? new ArrayList<>() : data;
    }

    public List<E> getData() {
        return data;
    }

    public void removeItem(E item) {
        data.remove(item);
        notifyDataSetChanged();
    }

    /**
     * Appends without notifying, and a null list throws NullPointerException from addAll.
     */
    public void appendData(List<E> data) {
        this.data.addAll(data);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public E getItem(int pos) {
        return data.get(pos);
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        onBindViewHolder(holder, data.get(position), position);
    }


    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        final VH vh = onCreateViewHolder(parent);
        vh.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The position is read at tap time, so the item matches the row's current place
                // after inserts or removals.
                int pos = vh.getPosition();
                E item = data.get(pos);
                onItemClick(v, item);
            }
        });
        return vh;
    }

    public abstract void onBindViewHolder(final VH holder, E item, int position);

    public abstract VH onCreateViewHolder(ViewGroup parent);

    public abstract void onItemClick(View itemView, E item);

}
