/*
 * Decides where a link tapped inside the article WebView goes. Links whose URL contains the site's
 * article path open another reader screen in this app. Other links starting with "http" go to an
 * external viewer through ACTION_VIEW. Any other scheme is left for the WebView to handle itself.
 */
package me.velsanor.thekoreaherald.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import me.velsanor.util.AppUtils;
import me.velsanor.thekoreaherald.ActivityRead;
import me.velsanor.thekoreaherald.adapter.RelatedItem;

class ArticleWebClient extends WebViewClient
{
    final ArticleFragment fragment;


    ArticleWebClient(ArticleFragment f)
    {
        fragment = f;
    }


    @Override
    @SuppressLint("DefaultLocale")
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        boolean handled = false;
        AppUtils.noOp("shouldOverrideUrlLoading" + url);
        // check full url
        Boolean isHerald = false;
        // The URL is lowercased before the check, so a link written in upper case still matches.
        if (url.toLowerCase().contains("koreaherald.com/view.php")) {
            isHerald = true;
        }
        if (isHerald) {
            // The item is built with only the URL, and the reader screen is flagged with fromUrl
            // so it loads from that address.
            RelatedItem item = new RelatedItem("", url, "");
            Intent intent = new Intent(fragment.getActivity(), ActivityRead.class);
            Bundle b = new Bundle();
            b.putParcelable("feed", item);
            b.putInt("relatedpage", 0);
            b.putBoolean("fromUrl", true);
            b.putBoolean("isBookmark", fragment.activity.isBookmark);
            intent.putExtras(b);
            fragment.startActivity(intent);
            handled = true;
        } else if (url.startsWith("http")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);

            // both constants share the same value
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            } else {
                // noinspection deprecation
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            }

            intent.setData(Uri.parse(url));
            fragment.startActivity(intent);

            handled = true;
        }
        // Returning true stops the WebView from navigating itself; false lets it load the URL in
        // place.
        return handled;
    }

}
