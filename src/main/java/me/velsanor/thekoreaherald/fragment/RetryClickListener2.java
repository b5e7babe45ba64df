package me.velsanor.thekoreaherald.fragment;

import android.view.View;

class RetryClickListener2 implements View.OnClickListener
{
    final ArticleLoadCallback callback;


    RetryClickListener2(ArticleLoadCallback c)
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
