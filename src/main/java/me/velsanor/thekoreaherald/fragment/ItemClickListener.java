/*
 * Opens ActivityViewPager for a tapped feed item, passing the fragment's whole item list and the
 * tapped item's index as extras.
 */
package me.velsanor.thekoreaherald.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import me.velsanor.thekoreaherald.ActivityViewPager;
import me.velsanor.thekoreaherald.adapter.OnItemClickListener;

class ItemClickListener implements OnItemClickListener {
    final FeedFragment fragment;

    ItemClickListener(FeedFragment feed) {
        fragment = feed;
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent postDetailAct = new Intent(fragment.getActivity(), ActivityViewPager.class);
        Bundle b = new Bundle();
        b.putParcelableArrayList("feeds", fragment.items);
        // The adapter position is reduced by spanCount to get the index into items; with spanCount
        // 2, a tap at adapter position 5 opens item 3.
        b.putInt("position", position - fragment.spanCount);
        postDetailAct.putExtras(b);
        fragment.startActivity(postDetailAct);
    }
}
