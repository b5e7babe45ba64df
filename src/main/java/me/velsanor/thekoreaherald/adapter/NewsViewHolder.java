/*
 * Keeps the adapter that created a list row alongside that row's view, so code handling the row
 * can reach its adapter.
 */
package me.velsanor.thekoreaherald.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class NewsViewHolder extends RecyclerView.ViewHolder {

    final ItemAdapter adapter;

    NewsViewHolder(ItemAdapter adapter, View itemView) {
        super(itemView);

        this.adapter = adapter;
    }
}
