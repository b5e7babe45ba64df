/*
 * Retry button handler: shows the progress bar and hides the retry button on the callback's
 * fragment, then has that fragment fetch the article again.
 */
package me.velsanor.thekoreaherald.fragment;

import android.view.View;

class ArticleRetryClickListener implements View.OnClickListener
{
    final ArticleLoadCallback callback;


    ArticleRetryClickListener(ArticleLoadCallback c)
    {
        callback = c;
    }


    @Override
    public void onClick(View v)
    {
        callback.fragment.progressBar.setVisibility(View.VISIBLE);
        callback.fragment.retryButton.setVisibility(View.GONE);
        callback.fragment.fetchArticle();
    }
}
