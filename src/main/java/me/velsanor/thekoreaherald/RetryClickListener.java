/*
 * Retry handler wired by ArticleLoadCallback: it shows the spinner again, hides the button and
 * calls loadNews.
 */
package me.velsanor.thekoreaherald;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final ArticleLoadCallback outer;

    RetryClickListener(ArticleLoadCallback articleLoadCallback) {
        outer = articleLoadCallback;
    }

    @Override
    public void onClick(View v) {
        outer.read.progressBar.setVisibility(View.VISIBLE);
        outer.read.retryButton.setVisibility(View.GONE);
        outer.read.loadNews();
    }
}
