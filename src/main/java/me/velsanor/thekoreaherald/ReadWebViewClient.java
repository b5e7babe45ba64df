/*
 * Decides how links tapped in ActivityRead's WebView open. Article links containing
 * koreaherald.com/view.php open in a new ActivityRead, which downloads and parses them. Other
 * links starting with "http" go to an outside viewer, and any other link is left to the WebView.
 */
package me.velsanor.thekoreaherald;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import me.velsanor.thekoreaherald.adapter.RelatedItem;
import me.velsanor.util.AppUtils;

class ReadWebViewClient extends WebViewClient {

    final ActivityRead read;

    ReadWebViewClient(ActivityRead activityRead) {
        read = activityRead;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        AppUtils.noOp("shouldOverrideUrlLoading" + url);
        boolean override = false;
        if (url.toLowerCase().contains("koreaherald.com/view.php")) {
            // The link is wrapped as an item with empty title and image; fromUrl true and
            // relatedpage 0 mark it as opened from a link, and bookmark mode carries over.
            RelatedItem go = new RelatedItem("", url, "");
            Intent dIntent = new Intent(read.activity, ActivityRead.class);
            Bundle bun = new Bundle();
            bun.putParcelable("feed", go);
            bun.putInt("relatedpage", 0);
            bun.putBoolean("fromUrl", true);
            bun.putBoolean("isBookmark", read.isBookmark);
            dIntent.putExtras(bun);
            read.startActivity(dIntent);
            override = true;
        } else if (url.startsWith("http")) {
            Intent nw = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                nw.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            } else {
                nw.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            }
            nw.setData(Uri.parse(url));
            read.startActivity(nw);
            override = true;
        }

        // True tells the WebView the link was handled elsewhere; false lets it load the link
        // itself.
        return override;
    }
}
