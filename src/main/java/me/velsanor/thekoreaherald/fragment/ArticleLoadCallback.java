package me.velsanor.thekoreaherald.fragment;

import android.view.View;

import java.util.ArrayList;

import me.velsanor.thekoreaherald.adapter.RelatedItem;
import me.velsanor.thekoreaherald.data.Article;

class ArticleLoadCallback implements com.b.a.b.g<String>
{
    final ArticleFragment fragment;


    ArticleLoadCallback(ArticleFragment f)
    {
        fragment = f;
    }


    @Override
    public void a(Exception e, String result)
    {
        boolean success = false;
        if (e == null && result != null) {
            Article page = fragment.cache.parseArticle(result);
            if (page != null) {
                String title = "";
                if (!page.getTitle().equals("")) {
                    title = page.getTitle();
                    fragment.channelAdapter.updateTitle(fragment.feedItem.getLink(), title);
                }
                if (fragment.feedItem.getTitle().equals(""))
                    fragment.feedItem.setTitle(page.getContent());
                long id = fragment.channelAdapter.insertNews(fragment.titles, fragment.feedItem.getTitle(), fragment.feedItem.getLink(), title, "", page.getDate(), 0L, page.getImage(), "");
                if (id > 0) {
                    ArrayList<RelatedItem> related = page.getRelatedItems();
                    if (related.size() > 0) fragment.channelAdapter.insertRelatedItems(fragment.titles, id, related);
                }
                fragment.article = fragment.channelAdapter.getNews(fragment.feedItem.getLink());
                success = true;
            }
        }
        if (success) {
            fragment.showArticle();
            fragment.progressContainer.setVisibility(View.GONE);
        }
        else {
            fragment.progressContainer.setVisibility(View.VISIBLE);
            fragment.progressBar.setVisibility(View.GONE);
            fragment.retryButton.setVisibility(View.VISIBLE);
            fragment.retryButton.setOnClickListener(new RetryClickListener2(this));
        }
    }
}
