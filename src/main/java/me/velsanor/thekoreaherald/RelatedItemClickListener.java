/*
 * Opens a tapped related article in a new ActivityRead, passing the item, relatedpage one deeper
 * than the current page, fromUrl false and the current bookmark mode. From relatedPage 2, the new
 * screen gets 3.
 */
package me.velsanor.thekoreaherald;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import me.velsanor.thekoreaherald.adapter.RelatedItem;

class RelatedItemClickListener implements View.OnClickListener {

    final ActivityRead read;
    final RelatedItem item;

    RelatedItemClickListener(ActivityRead activityRead, RelatedItem relatedItem) {
        read = activityRead;
        item = relatedItem;
    }

    @Override
    public void onClick(View v) {
        Intent dIntent = new Intent(read.activity, ActivityRead.class);
        Bundle bun = new Bundle();
        bun.putParcelable("feed", item);
        bun.putInt("relatedpage", (read.relatedPage + 1));
        bun.putBoolean("fromUrl", false);
        bun.putBoolean("isBookmark", read.isBookmark);
        dIntent.putExtras(bun);
        read.startActivity(dIntent);
    }
}
