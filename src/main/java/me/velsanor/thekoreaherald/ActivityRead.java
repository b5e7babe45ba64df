/*
 * Shows a single article. onCreate takes the feed item from the intent extras and looks the
 * article up in the database by its URL. When the article is stored, showNews renders it at once;
 * otherwise loadNews downloads the page with Ion and hands the string result to
 * ArticleLoadCallback. showNews wraps the stored content in an HTML page for the WebView, fills in
 * the title and date, and may list related articles from the database. The options menu shares the
 * link, toggles the bookmark and opens the URL externally, while the banner ad is loaded, paused
 * and destroyed with the activity lifecycle.
 */
package me.velsanor.thekoreaherald;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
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

import me.velsanor.thekoreaherald.adapter.NewsItem;
import me.velsanor.thekoreaherald.adapter.RelatedItem;
import me.velsanor.thekoreaherald.adapter.RelatedItemAdapter;
import me.velsanor.thekoreaherald.data.ArticleParser;
import me.velsanor.util.AppUtils;

public class ActivityRead extends ActivityBase {
	/**
	 * Depth counter from the "relatedpage" extra; showNews lists related articles only while it is
	 * below 3.
	 */
	Integer relatedPage;
	RelatedItem feedItem;
	NewsItem newsItem;
	protected ArticleParser articleParser;
	TextView titleView;
	TextView dateView;
	ImageView imageView;
	FrameLayout imageContainer;
	LinearLayout relatedContainer;
	LinearLayout relatedList;
	LinearLayout paddingContainer;
	WebView webView;
	Typeface typeface;
	View paddingView;
	FrameLayout progressContainer;
	NestedScrollView scroller;
	Button retryButton;
	ProgressBar progressBar;
	Future<String> request;
	/**
	 * Set from the "fromUrl" extra; when true no related articles are listed.
	 */
	private Boolean fromUrl = false;
	AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_read);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			feedItem = extras.getParcelable("feed");
			fromUrl = extras.getBoolean("fromUrl");
			// getInt yields 0 when the extra is absent, so an article opened without it counts as
			// depth 0.
			relatedPage = extras.getInt("relatedpage");
			isBookmark = extras.getBoolean("isBookmark", false);
		}
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		if (toolbar != null) {
			if (!isBookmark) {
				toolbar.setLogo(R.drawable.logo_actionbar);
				toolbar.setTitle("The Korea Herald");
			} else {
				toolbar.setTitle("Bookmark");
			}
			setSupportActionBar(toolbar);
			actionBar = getSupportActionBar();

			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayShowHomeEnabled(true);
		}
		articleParser = new ArticleParser(this);
		url = feedItem.getUrl();
		title = feedItem.getTitle();
		// A null result means the article is not stored yet and must be downloaded. The choice
		// between the two paths is made only at the end of onCreate, after every view is bound,
		// because both paths use those views.
		newsItem = database.getNewsByUrl(url);

		typeface = Typeface.createFromAsset(getAssets(),
				"fonts/RobotoSlab-Light.ttf");

		imageContainer = (FrameLayout) findViewById(R.id.imagecontainer);
		titleView = (TextView) findViewById(R.id.newsTitle);
		dateView = (TextView) findViewById(R.id.newsDate);
		titleView.setTypeface(typeface, Typeface.BOLD);

		webView = (WebView) findViewById(R.id.newsContent);

		imageView = (ImageView) findViewById(R.id.newsImage);
		adView = (AdView) findViewById(R.id.ad);
		relatedContainer = (LinearLayout) findViewById(R.id.newsRelatedContainer);
		relatedList = (LinearLayout) findViewById(R.id.relatedlist);
		paddingContainer = (LinearLayout) findViewById(R.id.newsPadding);
		paddingView = findViewById(R.id.newsPadding2);
		progressContainer = (FrameLayout) findViewById(R.id.progresscontainer);
		scroller = (NestedScrollView) findViewById(R.id.scroller);

		retryButton = (Button) findViewById(R.id.btnretry);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		if (newsItem == null) {
			loadNews();
		} else {
			showNews();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adView != null) {
			// The emulator is registered as a test device, and a fresh ad is requested on every
			// resume.
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();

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
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Requires newsItem to be non-null. Hides the progress panel and shows the scroll view and
	 * WebView, keeping the related block hidden until loadRelated finds items. It builds the page
	 * as one string: a fixed 320-pixel viewport with zoom disabled, the asset stylesheet, then the
	 * stored content inside a content div.
	 */
	public void showNews() {
		Boolean lowMode = prefs.getBoolean("lowbandwidthmode", false);

		progressContainer.setVisibility(View.GONE);
		scroller.setVisibility(View.VISIBLE);
		relatedContainer.setVisibility(View.GONE);
		webView.setVisibility(View.VISIBLE);
		titleView.setText(Html.fromHtml(newsItem.getTitle()));

		paddingView.setVisibility(View.GONE);
		imageContainer.setVisibility(View.VISIBLE);

		String mimeType = "text/html";
		String encoding = "utf-8";
		// Relative links and images in the content resolve against baseUrl; failUrl is passed as
		// the history URL argument of loadDataWithBaseURL.
		String baseUrl = "http://www.koreaherald.com";
		String failUrl = "http://www.google.com";

		String finalHtml = "";

		finalHtml += "<html><head><meta charset='utf-8'>"
				+ "<meta http-equiv='cleartype' content='on'>" +

				"<meta name='viewport' content='width=320, "
				+ "initial-scale=1.0, maximum-scale=1.0, user-scalable=0'/>";

		// Get style first
		finalHtml += "<link rel=stylesheet href='file:///android_asset/css/style.css'/>";

		finalHtml += "</head>";

		finalHtml += "<body>";
		finalHtml += "<div id='content'>";

		// Timestamps are stored in seconds but Date takes milliseconds, so 1500000000 becomes
		// 1500000000000 before it is formatted with US day and month names. A zero or negative
		// timestamp falls back to the stored date text.
		if (newsItem.getTimestamp() > 0) {
			SimpleDateFormat sdf = new SimpleDateFormat("E dd MMM yyyy HH:mm",
					Locale.US);
			dateView.setText(sdf.format(new Date(newsItem.getTimestamp() * 1000L)));
		} else {
			dateView.setText(newsItem.getDate());
		}
		// The content is inserted as is, so it must already be HTML that fits inside the div.
		finalHtml += newsItem.getContent();
		finalHtml += "</div></body></html>";

		webView.setWebViewClient(new ReadWebViewClient(this));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setWebChromeClient(new WebChromeClient());
		webView.loadDataWithBaseURL(baseUrl, finalHtml, mimeType, encoding,
				failUrl);
		// With relatedPage 2 the list loads; at 3 or more, or when the article was opened from a
		// URL, it stays hidden.
		if (!fromUrl && relatedPage < 3) {
			loadRelated();
		}
	}

	/**
	 * Reads the related items for the article id. A null result leaves the block hidden, while an
	 * empty list shows the block with no rows. Rows go into a plain LinearLayout, so each one is
	 * built through adapter.getView with no recycled view, and the old rows are removed first so a
	 * second call does not duplicate them.
	 */
	private void loadRelated() {
		ArrayList<RelatedItem> loadedData;
		loadedData = database.getRelatedItems(newsItem.getId());

		if (loadedData != null) {
			relatedContainer.setVisibility(View.VISIBLE);
			RelatedItemAdapter adapter = new RelatedItemAdapter(activity,
					R.layout.related_item, loadedData);

			relatedList.removeAllViews();
			for (int i = 0; i < loadedData.size(); i++) {
				View v = adapter.getView(i, null, null);
				v.setClickable(true);
				RelatedItem item = adapter.getRelatedItem(i);
				// Add view to child
				relatedList.addView(v);

				// Handling on relevant
				// Click
				v.setOnClickListener(new RelatedItemClickListener(this, item));
			}
		}
	}

	/**
	 * Shows the progress panel in place of the article and starts an asynchronous UTF-8 download
	 * with a desktop browser user agent. The pending Future is kept in request, and the result
	 * goes to ArticleLoadCallback.
	 */
	final void loadNews() {
		scroller.setVisibility(View.GONE);
		progressContainer.setVisibility(View.VISIBLE);

		String processedUrl = AppUtils.identity(feedItem.getUrl());

		// Every "%20" is deleted rather than decoded, so "a%20b" becomes "ab".
		processedUrl = processedUrl.replace("%20", "");

		AppUtils.noOp("loadnews url=" + processedUrl);

		ArticleLoadCallback loadCallback = new ArticleLoadCallback(this);

		request = Ion.with(this).load(processedUrl)
				.userAgent("Mozilla/5.0 (Windows NT 6.3; WOW64; rv:39.0)"
						+ " Gecko/20100101 Firefox/39.0")
				.asString(Charset.forName("utf-8")).setCallback(loadCallback);
	}

	/**
	 * Re-reads the horizontal margin and image height from resources, whose values can depend on
	 * the new configuration, and applies them again. The image and related blocks are adjusted
	 * only when visible; the middle padding block is always adjusted.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		int paddingHorizontal = getResources().getDimensionPixelSize(
				R.dimen.reader_horizontal_margin);

		if (imageContainer.getVisibility() == View.VISIBLE) {
			int imageHeight = getResources().getDimensionPixelSize(
					R.dimen.reader_image_height);

			FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) imageView
					.getLayoutParams();

			imageParams.height = imageHeight;
			imageView.setLayoutParams(imageParams);
			imageView.requestLayout();

			imageContainer.setPadding(paddingHorizontal,
					imageContainer.getPaddingTop(), paddingHorizontal,
					imageContainer.getPaddingBottom());
		}

		// Padding
		paddingContainer.setPadding(paddingHorizontal,
				paddingContainer.getPaddingTop(), paddingHorizontal,
				paddingContainer.getPaddingBottom());

		// Related
		if (relatedContainer.getVisibility() == View.VISIBLE) {
			relatedContainer.setPadding(paddingHorizontal,
					relatedContainer.getPaddingTop(), paddingHorizontal,
					relatedContainer.getPaddingBottom());
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.read, menu);
		// A null answer means the URL is not in the database, so both bookmark actions are
		// disabled and the add icon is dimmed to alpha 60 out of 255. Otherwise "true" shows the
		// remove action, and any other value shows the add action.
		String isBookmarked = database.isNewsFavorite(url);
		if (isBookmarked == null) {
			menu.findItem(R.id.action_bookmark_on).setEnabled(false);
			menu.findItem(R.id.action_bookmark_on).getIcon().setAlpha(60);

			menu.findItem(R.id.action_bookmark_off).setEnabled(false);
			menu.findItem(R.id.action_bookmark_off).setVisible(false);
		} else {
			menu.findItem(R.id.action_bookmark_on).setEnabled(true);
			menu.findItem(R.id.action_bookmark_on).getIcon().setAlpha(255);
			menu.findItem(R.id.action_bookmark_off).setEnabled(true);
			if (isBookmarked.equals("true")) {
				menu.findItem(R.id.action_bookmark_on).setVisible(false);
				menu.findItem(R.id.action_bookmark_off).setVisible(true);
			} else {
				menu.findItem(R.id.action_bookmark_on).setVisible(true);
				menu.findItem(R.id.action_bookmark_off).setVisible(false);
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		case R.id.action_share:
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			// FLAG_ACTIVITY_NEW_DOCUMENT is the API 21 name for the same flag value as
			// FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET, so both branches set one flag.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
			} else {
				sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			}
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
			sendIntent.putExtra(Intent.EXTRA_TEXT, url);
			startActivity(Intent.createChooser(sendIntent, "Share link!"));
			return true;
		case R.id.action_bookmark_on:
			// invalidateOptionsMenu makes onCreateOptionsMenu run again, which re-reads the
			// bookmark state just written.
			database.setNewsFavorite(url, true);
			invalidateOptionsMenu();
			return true;
		case R.id.action_bookmark_off:
			database.setNewsFavorite(url, false);
			invalidateOptionsMenu();
			return true;
		case R.id.action_viewweb:
			// Hands the article URL to whichever app handles viewing it, with the same flag as
			// sharing.
			Intent intent = new Intent(Intent.ACTION_VIEW);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
			} else {
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			}

			intent.setData(Uri.parse(url));
			startActivity(intent);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
