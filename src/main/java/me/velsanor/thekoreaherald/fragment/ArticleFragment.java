/*
 * Shows one news article. The feed item passed in the fragment arguments is looked up in the local
 * database by URL; if no stored copy exists, the page is downloaded, and ArticleLoadCallback
 * parses and saves it, then calls back into showArticle. showArticle wraps the stored HTML body in
 * a page shell for the WebView, fills in the title and date, and lists any stored related items as
 * clickable rows. Links inside the body are routed through ArticleWebClient. The running download
 * is kept in loadTask so onDestroy can cancel it before the WebView is torn down.
 */
package me.velsanor.thekoreaherald.fragment;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.widget.NestedScrollView;
import android.text.Html;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.ion.Ion;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import me.velsanor.util.AppUtils;
import me.velsanor.thekoreaherald.R;
import me.velsanor.thekoreaherald.adapter.NewsItem;
import me.velsanor.thekoreaherald.adapter.RelatedItem;
import me.velsanor.thekoreaherald.adapter.RelatedItemAdapter;
import me.velsanor.thekoreaherald.adapter.RssItem;
import me.velsanor.thekoreaherald.data.ArticleParser;

/**
 * The helper classes in this package, such as ArticleLoadCallback, read and write these
 * package-private fields directly, for example article, feedItem, progressContainer and
 * retryButton.
 */
public class ArticleFragment extends BaseFragment {
    WebView webView;
    ImageView imageView;
    View padding2View;
    FrameLayout progressContainer;
    Button retryButton;
    ProgressBar progressBar;
    TextView titleView;
    TextView dateView;
    Typeface typeface;
    NewsItem article;
    FrameLayout imageContainer;
    LinearLayout relatedContainer;
    LinearLayout paddingLayout;
    NestedScrollView scrollView;
    AdView adView;
    /**
     * Handle of the running download. It stays null until fetchArticle runs and is kept so
     * cancelLoad can stop it.
     */
    Future<String> loadTask;

    RssItem feedItem;
    /**
     * Becomes true only in showArticle, once the views hold a stored article.
     */
    Boolean loaded = false;
    private LinearLayout relatedList;
    int position;


    /**
     * Puts the feed item and position in the arguments Bundle, so the framework can hand them back
     * when it recreates the fragment.
     */
    public static ArticleFragment newInstance(RssItem feedItem, int position) {
        ArticleFragment fragment = new ArticleFragment();
        Bundle args = new Bundle();
        args.putParcelable("feedItem", feedItem);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework recreates fragments through this no-argument constructor, so it must stay
     * public and empty.
     */
    public ArticleFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // loadArticle and fetchArticle both dereference feedItem, so these arguments must have
        // been set through newInstance.
        feedItem = getArguments().getParcelable("feedItem");
        position = getArguments() != null ? getArguments().getInt("position") : 0;
    }

    @Override
    @LayoutRes
    protected int layoutId() {
        return R.layout.readlayout;
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The slab typeface is loaded from app assets and is applied, in bold, to the title only.
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/RobotoSlab-Light.ttf");
        imageContainer = (FrameLayout) rootView.findViewById(R.id.imagecontainer);
        titleView = (TextView) rootView.findViewById(R.id.newsTitle);
        dateView = (TextView) rootView.findViewById(R.id.newsDate);
        titleView.setTypeface(typeface, Typeface.BOLD);
        webView = (WebView) rootView.findViewById(R.id.newsContent);
        imageView = (ImageView) rootView.findViewById(R.id.newsImage);
        adView = (AdView) rootView.findViewById(R.id.ad);
        relatedContainer = (LinearLayout) rootView.findViewById(R.id.newsRelatedContainer);
        relatedList = (LinearLayout) rootView.findViewById(R.id.relatedlist);
        paddingLayout = (LinearLayout) rootView.findViewById(R.id.newsPadding);
        padding2View = rootView.findViewById(R.id.newsPadding2);
        progressContainer = (FrameLayout) rootView.findViewById(R.id.progresscontainer);
        scrollView = (NestedScrollView) rootView.findViewById(R.id.scroller);
        retryButton = (Button) rootView.findViewById(R.id.btnretry);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reads the low-bandwidth preference into the inherited field; it is false when the
        // preference has never been set.
        lowBandwidth = prefs.getBoolean("lowbandwidthmode", false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume. The article is re-read from the database each time, so one that is
        // already stored is shown again without any network use.
        loadArticle();
        if (adView != null) {
            // Create an ad request with the emulator registered as test device.
            AdRequest adRequest  = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
            // Start loading the ad in the background.
            adView.loadAd(adRequest);
            adView.resume();
        }
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Cancels the download first, so its callback is not left to call showArticle on a WebView
        // that is about to be destroyed and set to null.
        cancelLoad();
        if (webView != null) {
            webView.setTag(null);
            webView.clearHistory();
            // Loading a blank page stops the article content before the WebView is destroyed.
            webView.loadUrl("about:blank");
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // reapply margins for the new configuration
        int padding = getResources().getDimensionPixelSize(R.dimen.reader_horizontal_margin);
        if (imageContainer.getVisibility() == View.VISIBLE) {
            int height = getResources().getDimensionPixelSize(R.dimen.reader_image_height);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            params.height = height;
            imageView.setLayoutParams(params);
            imageView.requestLayout();
            imageContainer.setPadding(padding, imageContainer.getPaddingTop(), padding, imageContainer.getPaddingBottom());
        }
        paddingLayout.setPadding(padding, paddingLayout.getPaddingTop(), padding, paddingLayout.getPaddingBottom());
        if (relatedContainer.getVisibility() == View.VISIBLE) {
            relatedContainer.setPadding(padding, relatedContainer.getPaddingTop(), padding, relatedContainer.getPaddingBottom());
        }
    }

    public void loadArticle() {
        // The parser is created before branching because, after a download, ArticleLoadCallback
        // uses fragment.articleParser to parse the page.
        articleParser = new ArticleParser(getActivity());
        article = database.getNewsByUrl(feedItem.getUrl());
        // A null result means the URL has never been stored, so the page is downloaded. Otherwise
        // the cached row is shown at once.
        if (article == null) fetchArticle();
        else showArticle();
    }

    public void cancelLoad() {
        // Passing true asks Ion to interrupt the request if it is already running.
        if (loadTask != null) loadTask.cancel(true);
    }

    public void showArticle() {
        // Switches from the progress view to the article view; fetchArticle does the reverse.
        progressContainer.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        relatedContainer.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        loaded = true;

        // set title
        titleView.setText(Html.fromHtml(article.getTitle()));


        // hide header image
        imageContainer.setVisibility(View.GONE);
        padding2View.setVisibility(View.VISIBLE);


        // set html body
        String htmlPage = "<html><head><meta charset='utf-8'><meta http-equiv='cleartype' content='on'>";
        // viewport for mobile sites
        htmlPage = htmlPage + "<meta name='viewport' content='width=320, initial-scale=1.0, maximum-scale=1.0, user-scalable=0'/>";
        // The stylesheet comes from the app's assets, so the article is styled without a network
        // request.
        htmlPage = htmlPage + "<link rel=stylesheet href='file:///android_asset/css/style.css'/>";
        // header
        htmlPage = htmlPage + "</head><body><div id='content'>";

        // set content date
        if (article.getTimestamp() > 0) {
            // The timestamp is stored in seconds and Date expects milliseconds, so it is
            // multiplied by 1000; a stored 60 becomes 60000 ms.
            SimpleDateFormat dateformat = new SimpleDateFormat("E dd MMM yyyy HH:mm", Locale.US);
            String timeStr = dateformat.format(new Date(article.getTimestamp() * 1000L));
            dateView.setText(timeStr);
        } else {
            // When the timestamp is zero or negative, the date string saved from the parsed page
            // is shown as it is.
            dateView.setText(article.getDate());
        }

        // The stored body is inserted into the page as raw HTML, without escaping.
        htmlPage = htmlPage + article.getContent();
        // footer
        htmlPage = htmlPage + "</div></body></html>";
        webView.setWebViewClient(new ArticleWebClient(this));
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebChromeClient(new WebChromeClient());
        String mime = "text/html";
        String encoding = "utf-8";
        String base = "http://www.koreaherald.com";
        String failUrl = "http://www.google.com";
        // The base URL makes relative links and images in the body resolve against the site. The
        // last argument is the history URL that WebView records for this page.
        webView.loadDataWithBaseURL(base, htmlPage, mime, encoding, failUrl);

        // show related items, if any
        showRelated();
    }

    private void showRelated() {
        ArrayList<RelatedItem> listItems = database.getRelatedItems(article.getId());
        // Only a null list hides the section. An empty list still makes the container visible,
        // with no rows in it.
        if (listItems != null) {
            relatedContainer.setVisibility(View.VISIBLE);
            RelatedItemAdapter ria = new RelatedItemAdapter(activity, R.layout.related_item, listItems );

            // Old rows are cleared first, because showArticle runs again on every resume and would
            // otherwise add duplicate rows.
            relatedList.removeAllViews();
            for (int i = 0; i < listItems.size(); i++) {

                // The adapter serves only as a row factory. Each row is built fresh with no
                // recycled view or parent and is added to a plain LinearLayout inside the scroll
                // view.
                View listItem = ria.getView(i, null, null);
                listItem.setClickable(true);
                RelatedItem item = ria.getRelatedItem(i);

                relatedList.addView(listItem);
                listItem.setOnClickListener(new RelatedClickListener(this, item));

            }
        }
    }

    final void fetchArticle() {
        // Hides the article and shows the progress container until the callback decides between
        // showing the article and offering a retry.
        scrollView.setVisibility(View.GONE);
        progressContainer.setVisibility(View.VISIBLE);
        String url = AppUtils.identity(feedItem.getUrl());
        AppUtils.noOp("loadnews url=" + url);
        // A desktop browser user agent is sent with the request for the article page.
        String ua = "Mozilla/5.0 (Windows NT 6.3; WOW64; rv:39.0) Gecko/20100101 Firefox/39.0";
        ArticleLoadCallback cb = new ArticleLoadCallback(this);
        // The response is decoded as UTF-8. The returned Future is stored so the download can be
        // cancelled from onDestroy.
        loadTask = Ion.with(getActivity()).load(url).userAgent(ua).asString(Charset.forName("utf-8")).setCallback(cb);
    }


}
