/*
 * An ArrayAdapter that inflates one layout per related article and fills its title, parsed with
 * Html.fromHtml, and its excerpt. getView reuses convertView when one is passed. getRelatedItem
 * returns the same object as getItem.
 */
package me.velsanor.thekoreaherald.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import me.velsanor.thekoreaherald.R;

/**
 * Builds the related article rows. Callers add the rows to a LinearLayout themselves, so parent
 * may be null.
 */
public class RelatedItemAdapter extends ArrayAdapter<RelatedItem> {

    private int resource;

    public RelatedItemAdapter(Context context, int resource, ArrayList<RelatedItem> items) {
        super(context, resource, items);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // With a null parent, inflate has no root to build layout params from, so the layout
            // attributes of the inflated root are not applied.
            view = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }

        RelatedItem item = getItem(position);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView excerpt = (TextView) view.findViewById(R.id.excerpt);
        title.setText(Html.fromHtml(item.getTitle()));
        excerpt.setText(item.getExcerpt());

        return view;
    }

    public RelatedItem getRelatedItem(int position) {
        return getItem(position);
    }
}
