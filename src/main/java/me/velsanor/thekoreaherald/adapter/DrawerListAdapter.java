/*
 * Turns NavDrawerEntry objects into drawer rows, all built from one layout, and styles each row by
 * kind. getItemViewType and getViewTypeCount keep header views and item views in separate recycle
 * pools. isEnabled turns header rows off, so the list ignores clicks on them. getView reuses
 * convertView when one is given, then sets the title, the icon visibility and, for headers, the
 * text style.
 */
package me.velsanor.thekoreaherald.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import me.velsanor.thekoreaherald.R;

/**
 * Drawer rows from NavDrawerEntry. Headers use the same layout with small grey bold text and
 * cannot be clicked.
 */
public class DrawerListAdapter extends ArrayAdapter<NavDrawerEntry> {

    /**
     * Layout inflated for every row, header or item alike.
     */
    private int resource;

    public DrawerListAdapter(Context context, int resource, ArrayList<NavDrawerEntry> items) {
        super(context, resource, items);
        this.resource = resource;
    }

    // headers and items get separate views, so styling never carries over on reuse
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 for headers and 0 for items; both must stay below the count from
        // getViewTypeCount.
        return getItem(position).isHeader() ? 1 : 0;
    }

    @Override
    public boolean isEnabled(int position) {
        return !getItem(position).isHeader();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Only a fresh row is inflated; a recycled one comes from the same type pool, so it
        // already has the right styling.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }

        NavDrawerEntry entry = getItem(position);
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(entry.getTitle());

        if (entry.isHeader()) {
            icon.setVisibility(View.GONE);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            title.setTextColor(Color.GRAY);
            title.setTypeface(Typeface.DEFAULT_BOLD);
        } else if (entry.getIconId() == 0) {
            // Id 0 is no drawable, so the icon is hidden rather than set.
            icon.setVisibility(View.GONE);
        } else {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(entry.getIconId());
        }

        return view;
    }
}
