/*
 * Binds a list of RssItem to rows inflated from a layout the caller picks, so one adapter serves
 * both the card look and the list look. onBindViewHolder fills the title (parsed as HTML), the
 * date string and the excerpt. It loads the thumbnail with Ion only when low-bandwidth mode is off
 * and the item has an image URL. The list is held by reference, so a caller's later changes to it
 * show after a notify call. contains lets callers skip items that are already listed.
 */
package me.velsanor.thekoreaherald.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

import me.velsanor.thekoreaherald.R;

/**
 * Feed rows as cards (view_grid) or compact rows (view_list). In low-bandwidth mode no
 * thumbnails are loaded.
 */
public class FeedAdapter extends RecyclerView.Adapter<FeedAdapter.ViewHolder> {

    private ArrayList<RssItem> items;
    private int layoutId;
    private boolean lowBandwidth;

    /**
     * lowBandwidth is unboxed here, so it must not be null.
     */
    public FeedAdapter(ArrayList<RssItem> items, int layoutId, Boolean lowBandwidth) {
        this.items = items;
        this.layoutId = layoutId;
        this.lowBandwidth = lowBandwidth;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RssItem item = items.get(position);
        holder.title.setText(Html.fromHtml(item.getTitle()));
        holder.date.setText(item.getDateString());
        holder.excerpt.setText(item.getExcerpt());

        String imageUrl = item.getImageUrl();
        // A null URL and an empty URL both count as no image.
        if (!lowBandwidth && imageUrl != null && !imageUrl.equals("")) {
            holder.thumbnail.setVisibility(View.VISIBLE);
            Ion.with(holder.thumbnail).load(imageUrl);
        } else {
            // Clearing the drawable keeps a recycled holder from showing the previous item's
            // picture.
            holder.thumbnail.setImageDrawable(null);
            holder.thumbnail.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    // true when an item with the same url is already listed
    public boolean contains(RssItem item) {
        if (items == null) return false;
        for (RssItem listed : items) {
            // Matching is by url alone, so every listed item needs a non-null url, and an item
            // with another title but the same url counts as present.
            if (listed.getUrl().equals(item.getUrl())) return true;
        }
        return false;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView title;
        TextView date;
        TextView excerpt;

        ViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            title = (TextView) view.findViewById(R.id.title);
            date = (TextView) view.findViewById(R.id.date);
            excerpt = (TextView) view.findViewById(R.id.excerpt);
        }
    }
}
