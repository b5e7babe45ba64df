/*
 * Handles the end of an article download: it parses the HTML, stores the article, its image and
 * its related items in the database, and then re-reads the row so showArticle displays the stored
 * copy. A failed request, a null body or a null parse result all lead to the retry state, where
 * the progress bar is hidden and a retry button is wired to this same callback.
 */
package me.velsanor.thekoreaherald.fragment;

import android.view.View;

import com.koushikdutta.async.future.FutureCallback;

import java.util.ArrayList;

import me.velsanor.thekoreaherald.adapter.RelatedItem;
import me.velsanor.thekoreaherald.data.Article;

class ArticleLoadCallback implements FutureCallback<String>
{
    final ArticleFragment fragment;


    ArticleLoadCallback(ArticleFragment f)
    {
        fragment = f;
    }


    @Override
    public void onCompleted(Exception e, String result)
    {
        boolean success = false;
        if (e == null && result != null) {
            // Success needs three things: no exception, a non-null body and a non-null parse
            // result.
            Article page = fragment.articleParser.parseArticle(result);
            if (page != null) {
                String image = "";
                if (!page.getImage().equals("")) {
                    image = page.getImage();
                    // The image is written against the feed URL before the row is inserted below,
                    // and the same image is passed to insertNews as well.
                    fragment.database.updateNewsImage(fragment.feedItem.getUrl(), image);
                }
                // An empty feed title is replaced by the title parsed from the page.
                if (fragment.feedItem.getTitle().equals(""))
                    fragment.feedItem.setTitle(page.getTitle());
                long id = fragment.database.insertNews(fragment.selectedChannelId, fragment.feedItem.getTitle(), fragment.feedItem.getUrl(), image, "", page.getContent(), 0L, page.getDate(), "");
                // Related items are saved only when the insert returns a positive row id, since
                // they are keyed by that id.
                if (id > 0) {
                    ArrayList<RelatedItem> related = page.getRelatedItems();
                    if (related.size() > 0) fragment.database.saveRelated(fragment.selectedChannelId, id, related);
                }
                // The article is read back by URL so that showArticle uses the same row a later
                // cached load would use.
                fragment.article = fragment.database.getNewsByUrl(fragment.feedItem.getUrl());
                success = true;
            }
        }
        if (success) {
            fragment.showArticle();
            fragment.progressContainer.setVisibility(View.GONE);
            // now stored, so the bookmark items can be enabled
            fragment.getActivity().invalidateOptionsMenu();
        }
        else {
            fragment.progressContainer.setVisibility(View.VISIBLE);
            fragment.progressBar.setVisibility(View.GONE);
            fragment.retryButton.setVisibility(View.VISIBLE);
            // The retry listener receives this callback so it can be reused for the next attempt.
            fragment.retryButton.setOnClickListener(new ArticleRetryClickListener(this));
        }
    }
}
