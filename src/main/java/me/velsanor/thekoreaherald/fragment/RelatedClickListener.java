/*
 * Opens the reader screen for one related item when its row is tapped. The item is passed as the
 * feed, with fromUrl false, and the current bookmark flag is carried over from the hosting
 * activity.
 */
package me.velsanor.thekoreaherald.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import me.velsanor.thekoreaherald.ActivityRead;
import me.velsanor.thekoreaherald.adapter.RelatedItem;

class RelatedClickListener implements View.OnClickListener
{
    final ArticleFragment fragment;
    final RelatedItem item;


    RelatedClickListener(ArticleFragment f, RelatedItem i)
    {
        fragment = f;
        item = i;
    }


    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(fragment.getActivity(), ActivityRead.class);
        Bundle b = new Bundle();
        b.putParcelable("feed", item);
        b.putInt("relatedpage", 0);
        b.putBoolean("fromUrl", false);
        b.putBoolean("isBookmark", fragment.activity.isBookmark);
        intent.putExtras(b);
        fragment.startActivity(intent);
    }
}
