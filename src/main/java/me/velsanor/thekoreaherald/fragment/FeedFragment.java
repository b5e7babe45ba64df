/*
 * Shows one news channel's items in a grid RecyclerView, reading them from the local database
 * while they are under 30 minutes old and otherwise downloading the channel page with Ion. A
 * download runs from fetchRss to RssCallback, then startRssLoad hands an RssRequest to RssTask,
 * whose updateFeed merges the parsed items and calls showFeeds; loadMore and LoadMoreCallback
 * append further pages. The listener classes in this package read and write this fragment's
 * package-private fields, so items, the views, refreshing and both futures are shared state among
 * them. rssFuture and loadMoreFuture serve as in-flight flags: while one is non-null, a new
 * request of that kind is skipped.
 */
package me.velsanor.thekoreaherald.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.LayoutRes;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;
import com.github.florent37.materialviewpager.MaterialViewPagerHelper;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.concurrent.Future;

import me.velsanor.thekoreaherald.R;
import me.velsanor.thekoreaherald.adapter.FeedAdapter;
import me.velsanor.thekoreaherald.adapter.ItemAdapter;
import me.velsanor.thekoreaherald.adapter.RecyclerItemTouchListener;
import me.velsanor.thekoreaherald.adapter.RssItem;
import me.velsanor.thekoreaherald.data.RssParser;
import me.velsanor.util.AppUtils;

public class FeedFragment extends BaseFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    public FeedAdapter feedAdapter;

    RecyclerView recyclerView;
    Boolean restored = false;
    /**
     * True when the pending download came from pull-to-refresh, false for a full load; RssCallback
     * and RssTask branch on it.
     */
    Boolean refreshing;

    ArrayList<RssItem> items = new ArrayList<>();
    /**
     * Handle returned by com.a.a.a.a in startRssLoad, kept so cancelRequests can pass it back.
     */
    com.a.a.f rssCall;
    Future<String> rssFuture, loadMoreFuture;

    ItemAdapter wrapperAdapter;
    GridLayoutManager layoutManager;

    int channelId, position, spanCount;
    Boolean loadingMore;
    /**
     * Number of the last page shown; loadMore asks for loadMorePage + 1, LoadMoreCallback raises
     * it only when that page yields items, and ScrollListener hides the load-more button once it
     * reaches 5.
     */
    int loadMorePage = 1;

    LinearLayout progressContainer, footer, footerButtons;
    ProgressBar progressBar, loadMoreProgress;
    TextView progressText, goTopButton, loadMoreButton;
    Button retryButton;
    SwipeRefreshLayout swipeRefresh;

    /**
     * param1 is the channel id stored under "cid" and param2 the pager position; onCreate reads
     * both back, using channel 1 and position 0 when no arguments are set.
     */
    public static FeedFragment newInstance(int param1, int param2) {
        FeedFragment fragment = new FeedFragment();
        Bundle args = new Bundle();
        args.putInt("cid", param1);
        args.putInt("position", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        channelId = getArguments() != null ? getArguments().getInt("cid") : 1;
        position = getArguments() != null ? getArguments().getInt("position") : 0;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.feedrecyclerView);
        footer = (LinearLayout) rootView.findViewById(R.id.footer);
        footerButtons = (LinearLayout) rootView.findViewById(R.id.footer_buttons);
        goTopButton = (TextView) rootView.findViewById(R.id.gotop);
        goTopButton.setOnClickListener(new GoTopClickListener(this));
        loadMoreButton = (TextView) rootView.findViewById(R.id.loadmore);
        loadMoreButton.setOnClickListener(new LoadMoreClickListener(this));
        loadMoreProgress = (ProgressBar) rootView.findViewById(R.id.progressmore);
        progressContainer = (LinearLayout) rootView.findViewById(R.id.progresscontainer);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
        progressText = (TextView) rootView.findViewById(R.id.progresstext);
        retryButton = (Button) rootView.findViewById(R.id.btnretry);
        retryButton.setOnClickListener(new RetryClickListener(this));

        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.horizontal_spacing);
        // The decoration puts this spacing on the left, right and bottom of every cell.
        recyclerView.addItemDecoration(new GridSpacingDecoration(this, spacingInPixels));

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(new RefreshListener(this));
        swipeRefresh.setProgressViewOffset(false, 0, 25);
        // Pull-to-refresh stays off until showFeeds has put items on screen, so a refresh cannot
        // start during the first load.
        swipeRefresh.setEnabled(false);
    }

    @Override
    protected @LayoutRes int layoutId() { return R.layout.feedpager; }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            //Restore the fragment's state here
            restored = true;
            loadMorePage = savedInstanceState.getInt("loadmorePage", 1);
            items = savedInstanceState.getParcelableArrayList("feeds");
        } else {
            restored = false;
        }

        // The parser is rebuilt for the current activity before loadFeeds, whose fetch path
        // reaches it through RssTask.
        parser = new RssParser(activity);
        loadFeeds();
    }

    @Override
    public void onResume() {
        super.onResume();

        // receive force update broadcasts
        LocalBroadcastManager.getInstance(activity).registerReceiver(forceUpdateReceiver,
                new IntentFilter("forceUpdate"));
        // Registered here and removed in onPause, so force updates and preference changes reach
        // the fragment only while it is resumed.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(forceUpdateReceiver);
        PreferenceManager.getDefaultSharedPreferences(getActivity()).unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }
    @Override
    public void onSaveInstanceState (Bundle outState) {
        //Save the fragment's state here
        super.onSaveInstanceState(outState);
        // Nothing is saved when items is null; onActivityCreated then finds no "loadmorePage" key
        // and falls back to page 1.
        if (items != null) {
            outState.putParcelableArrayList("feeds", items);
            outState.putInt("loadmorePage", loadMorePage);
        }
    }

    /**
     * Cancels each pending download and the parsing task that exist; the fields themselves are
     * left set.
     */
    public void cancelRequests() {
        if (rssFuture != null) rssFuture.cancel(true);
        if (loadMoreFuture != null) loadMoreFuture.cancel(true);
        if (rssCall != null) com.a.a.a.a(rssCall, true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // grid_rows is a resource integer that can differ by orientation or screen size. The
        // wrapper adapter is told the new count so its spans stay in step with the layout manager.
        spanCount = getResources().getInteger(R.integer.grid_rows);
        layoutManager.setSpanCount(spanCount);
        recyclerView.setLayoutManager(layoutManager);

        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        recyclerView.setPadding(spacingInPixels, recyclerView.getPaddingTop(), spacingInPixels, recyclerView.getPaddingBottom());

        if (wrapperAdapter != null) {
            wrapperAdapter.setSpanCount(spanCount);
            wrapperAdapter.refreshLayout();
        }
    }

    /**
     * Picks the channel, falling back to the first channel of the activity's group when channelId
     * has no row, then either serves cached items or starts a network fetch.
     */
    public void loadFeeds() {
        channel = database.getChannelById(channelId);
        spanCount = getResources().getInteger(R.integer.grid_rows);
        layoutManager = new GridLayoutManager(activity, spanCount);
        recyclerView.setLayoutManager(layoutManager);

        if (channel == null) {
            channel = database.getFirstChannelInGroup(activity.groupId);
            channelId = channel.getId();
        }

        cancelRequests();

        if (channel == null) {
            channel = database.getFirstChannelInGroup(activity.groupId);
            channelId = channel.getId();
        }

        // check from cached db
        Long lastupdate = channel.getLastUpdate();
        long curtime = (System.currentTimeMillis()/1000);
        // invalid when 30 minute old
        if (lastupdate - curtime < -1800) {
            database.deleteRssByChannel(channelId);
            items = null;
        } else {
            items = database.getRecentRss(channelId);
        }

        // Reached after the expiry branch above, or when getRecentRss returns null.
        if (items == null) {
            loadMorePage = 1;
            progressContainer.setVisibility(View.VISIBLE);
            fetchRss(false);
        } else {
            showFeeds();
        }
    }

    /**
     * Builds and installs a fresh adapter over items on every call. Unless low-bandwidth mode is
     * on, the first item with a non-empty image URL becomes this pager position's entry in
     * activity.sectionTitles.
     */
    public void showFeeds() {
        if (items != null) {
            Boolean isSmallCard = prefs.getBoolean("isSmallCard", false);
            lowBandwidth = prefs.getBoolean("lowbandwidthmode", false);

            if (!lowBandwidth) {
                for (int i = 0; i < items.size(); i++) {
                    RssItem item = items.get(i);
                    if (!item.getImageUrl().equals("")) {
                        if (activity.sectionTitles != null) {
                            try {
                                activity.sectionTitles[position] = item.getImageUrl();
                            } catch (IndexOutOfBoundsException ex) {}
                        }

                        break;
                    }
                }
            }

            // view_list gives small cards and view_grid the default large cards.
            if (isSmallCard) {
                feedAdapter = new FeedAdapter(items, R.layout.view_list, lowBandwidth);
            } else {
                feedAdapter = new FeedAdapter(items, R.layout.view_grid, lowBandwidth);
            }

            // ItemAdapter wraps the feed adapter with the span count; ItemClickListener subtracts
            // spanCount from the tapped position to index into items.
            wrapperAdapter = new ItemAdapter(feedAdapter, spanCount);
            recyclerView.addOnItemTouchListener(
                    new RecyclerItemTouchListener(activity, new ItemClickListener(this)));
            recyclerView.setAdapter(wrapperAdapter);
            recyclerView.addOnScrollListener(new ScrollListener(this));

            // Links this list's scrolling to the host activity's MaterialViewPager header.
            MaterialViewPagerHelper.registerRecyclerView(activity, recyclerView, null);

            recyclerView.setVisibility(View.VISIBLE);
            progressContainer.setVisibility(View.GONE);
            swipeRefresh.setEnabled(true);
        }

        // Clearing rssFuture allows a later fetchRss(false) to proceed.
        rssFuture = null;
    }

    /**
     * With refresh true the list stays visible and the swipe spinner shows. With false the list is
     * swapped for the progress panel, and the call returns early while rssFuture is set.
     */
    public void fetchRss(Boolean refresh) {
        refreshing = refresh;
        if(!refresh) {
            if (rssFuture != null) return;

            recyclerView.setVisibility(View.GONE);
            progressContainer.setVisibility(View.VISIBLE);
            progressText.setText("Loading News");
            retryButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            swipeRefresh.setRefreshing(true);
        }

        // Built from the channel's section and type; RssTask uses the same type to choose rss,
        // html or json parsing.
        String url = AppUtils.buildCategoryUrl("http://www.koreaherald.com", channel.getSection(), channel.getType());
        AppUtils.noOp("getRss url=" + url);
        // Ion ties the request to this fragment and delivers either the UTF-8 body or an exception
        // to RssCallback.
        rssFuture = Ion.with(this).load(url)
                .userAgent("Mozilla/5.0 (Windows NT 6.3; WOW64; rv:39.0) Gecko/20100101 Firefox/39.0")
                .asString(Charset.forName("utf-8"))
                .setCallback(new RssCallback(this));
    }

    void startRssLoad(String content) {
        // The request captures channel, channelId, refreshing and feedAdapter now, so parsing
        // compares against the adapter current when the download finished.
        RssRequest req = new RssRequest(this, content, channel.getSection(), channelId, refreshing, feedAdapter, channel.getType());

        // parse off the UI thread, then update the fragment
        rssCall = com.a.a.a.a(new RssTask()
                .b(this)
                .a(req));
    }

    /**
     * Fetches page loadMorePage + 1, so with loadMorePage 1 it asks for page 2; skipped while an
     * earlier page request is pending.
     */
    public void loadMore() {
        if (loadMoreFuture != null) return;

        loadingMore = true;
        loadMoreProgress.setVisibility(View.VISIBLE);
        footerButtons.setVisibility(View.GONE);

        String url = AppUtils.buildCategoryPageUrl("http://www.koreaherald.com", channel.getSection(), channel.getType(), loadMorePage + 1);
        AppUtils.noOp("loadmore url=" + url);
        loadMoreFuture = Ion.with(this).load(url)
                .userAgent("Mozilla/5.0 (Windows NT 6.3; WOW64; rv:39.0) Gecko/20100101 Firefox/39.0")
                .asString(Charset.forName("utf-8"))
                .setCallback(new LoadMoreCallback(this));
    }

    @Override
    public void onDestroy() {
        // Requests are cancelled before items is dropped and the adapter detached.
        cancelRequests();
        items = null;
        recyclerView.setAdapter(null);
        recyclerView.removeAllViews();

        // Unregister since the activity is about to be closed.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(forceUpdateReceiver);

        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
        //react for desired preference only
        if(s.equals("isSmallCard") && feedAdapter != null) {
            Boolean isSmallCard = sharedPreferences.getBoolean("isSmallCard", false);
            if (isSmallCard) {
                feedAdapter = new FeedAdapter(items, R.layout.view_list, lowBandwidth);
            } else {
                feedAdapter = new FeedAdapter(items, R.layout.view_grid, lowBandwidth);
            }
            wrapperAdapter = new ItemAdapter(feedAdapter, spanCount);
            recyclerView.setAdapter(wrapperAdapter);
        }
    }

    /**
     * Created with the fragment, so the same receiver object is registered in onResume and
     * unregistered in onPause and onDestroy.
     */
    private BroadcastReceiver forceUpdateReceiver = new ForceUpdateReceiver(this);
}
