package me.velsanor.thekoreaherald;

import android.view.View;

import com.b.a.b.g;

import java.util.ArrayList;

import me.velsanor.thekoreaherald.adapter.RelatedItem;
import me.velsanor.thekoreaherald.data.Article;

/**
 * Handles the fetched article page. An error, a null result or an unparsable page all show the
 * retry button instead.
 */
class ArticleLoadCallback implements g<String> {

    final ActivityRead read;

    ArticleLoadCallback(ActivityRead activityRead) {
        read = activityRead;
    }

    @Override
    public void a(Exception e, String result) {
        Boolean allDone = false;
        long lastId;
        if ((e == null) && (result != null)) {
            Article p = read.newsStore.a(result);
            if (p != null) {
                String title = "";
                // An empty parsed title leaves the stored title alone and saves "" below.
                if (!p.getTitle().equals("")) {
                    title = p.getTitle();
                    read.database.a(read.feedItem.b(), title);
                }
                if (read.feedItem.a().equals("")) {
                    read.feedItem.a(p.getContent());
                }
                lastId = read.database.a(read.selectedIndex,
                        read.feedItem.a(), read.feedItem.b(),
                        title, "", p.getDate(), 0L, p.getImage(), "");
                // Related items are stored only when the insert above returned a positive row id.
                if (lastId > 0) {
                    ArrayList<RelatedItem> arr = p.getRelatedItems();
                    if (arr.size() > 0) {
                        read.database.a(read.selectedIndex, lastId, arr);
                    }
                }
                // Reloads the item from the database, so showNews uses what was stored.
                read.newsItem = read.database.b(read.feedItem.b());
                allDone = true;
            }
        }

        if (allDone) {
            read.showNews();
            read.progressContainer.setVisibility(View.GONE);
        } else {
            read.progressContainer.setVisibility(View.VISIBLE);
            read.progressBar.setVisibility(View.GONE);
            read.retryButton.setVisibility(View.VISIBLE);
            // A fresh listener is set on each failure; it reuses this callback.
            read.retryButton.setOnClickListener(new RetryClickListener(this));
        }
    }
}
