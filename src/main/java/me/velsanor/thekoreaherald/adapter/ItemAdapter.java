/*
 * Shows spanCount blank cells ahead of a FeedAdapter's rows and hands every real row to that
 * adapter. A position p at or past spanCount is bound as feed row p - spanCount. With spanCount 2,
 * position 5 shows feed item 3, and the count is 2 plus the feed size. The constructor listens to
 * the wrapped adapter, so a full notify there also refreshes this one.
 */
package me.velsanor.thekoreaherald.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps a FeedAdapter and puts spanCount empty cells before its items, one row of space for the
 * pager header. Clicked positions are therefore offset by spanCount.
 */
public class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_PLACEHOLDER = 0;
    private static final int TYPE_ITEM = 1;

    private FeedAdapter adapter;
    private int spanCount;

    public ItemAdapter(FeedAdapter adapter, int spanCount) {
        this.adapter = adapter;
        this.spanCount = spanCount;
        // callers notify the wrapped adapter, so pass its changes on
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return position < spanCount ? TYPE_PLACEHOLDER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Placeholders are plain views, full width and 0 tall, and nothing is bound to them later.
        if (viewType == TYPE_PLACEHOLDER) {
            View view = new View(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            return new NewsViewHolder(this, view);
        }
        // Any other type gets an item view built by the wrapped adapter, which ignores viewType.
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Placeholder positions have no feed row to bind.
        if (getItemViewType(position) == TYPE_ITEM) {
            adapter.onBindViewHolder((FeedAdapter.ViewHolder) holder, position - spanCount);
        }
    }

    @Override
    public int getItemCount() {
        return spanCount + adapter.getItemCount();
    }

    public void setSpanCount(int spanCount) {
        // Changes the count without notifying the list; refreshLayout does the notify.
        this.spanCount = spanCount;
    }

    public void refreshLayout() {
        notifyDataSetChanged();
    }
}
