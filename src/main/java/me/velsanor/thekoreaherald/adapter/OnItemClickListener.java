package me.velsanor.thekoreaherald.adapter;

import android.view.View;

/**
 * Click on one RecyclerView row, reported by RecyclerItemTouchListener.
 */
public interface OnItemClickListener {

    void onItemClick(View view, int position);
}
