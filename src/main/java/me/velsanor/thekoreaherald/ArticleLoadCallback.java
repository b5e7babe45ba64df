/*
 * Receives the downloaded page string for ActivityRead and parses it into an article. It stores
 * the article and its related items in the database, reloads read.newsItem by url and shows it. A
 * download error, a null result or a null parse all end on the failure path. That path keeps the
 * progress container visible, swaps the spinner for a retry button and wires RetryClickListener to
 * load again.
 */
package me.velsanor.thekoreaherald;

import android.view.View;

import com.koushikdutta.async.future.FutureCallback;

import java.util.ArrayList;

import me.velsanor.thekoreaherald.adapter.RelatedItem;
import me.velsanor.thekoreaherald.data.Article;

class ArticleLoadCallback implements FutureCallback<String> {

    final ActivityRead read;

    ArticleLoadCallback(ActivityRead activityRead) {
        read = activityRead;
    }

    @Override
    public void onCompleted(Exception e, String result) {
        Boolean allDone = false;
        long lastId;
        if ((e == null) && (result != null)) {
            Article article = read.articleParser.parseArticle(result);
            if (article != null) {
                String image = "";
                // An empty parsed image leaves the stored image alone and saves "" below.
                if (!article.getImage().equals("")) {
                    image = article.getImage();
                    read.database.updateNewsImage(read.feedItem.getUrl(), image);
                }
                // An empty title on the feed item is filled from the parsed article before the
                // insert.
                if (read.feedItem.getTitle().equals("")) {
                    read.feedItem.setTitle(article.getTitle());
                }
                lastId = read.database.insertNews(read.selectedChannelId,
                        read.feedItem.getTitle(), read.feedItem.getUrl(),
                        image, "", article.getContent(), 0L, article.getDate(), "");
                // A positive id counts as a new row; related items are saved against it only then
                // and only when there is at least one.
                if (lastId > 0) {
                    ArrayList<RelatedItem> related = article.getRelatedItems();
                    if (related.size() > 0) {
                        read.database.saveRelated(read.selectedChannelId, lastId, related);
                    }
                }
                // Reloaded by url so newsItem reflects the stored row, including any image update
                // above.
                read.newsItem = read.database.getNewsByUrl(read.feedItem.getUrl());
                allDone = true;
            }
        }

        if (allDone) {
            read.showNews();
            read.progressContainer.setVisibility(View.GONE);
            // now stored, so the bookmark items can be enabled
            read.invalidateOptionsMenu();
        } else {
            read.progressContainer.setVisibility(View.VISIBLE);
            read.progressBar.setVisibility(View.GONE);
            read.retryButton.setVisibility(View.VISIBLE);
            read.retryButton.setOnClickListener(new RetryClickListener(this));
        }
    }
}
