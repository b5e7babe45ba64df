/*
 * Shows the articles passed in the "feeds" extra as swipeable pages, starting at the "position"
 * extra, and offers bookmark, open-in-browser and share actions for the shown article. onCreate
 * reads the extras and looks up the channel title, unless in bookmark mode. It then sets up the
 * toolbar and calls setupPager, which wires ViewPagerAdapter, the underline indicator and
 * PageChangeListener. That listener and a delayed SelectPageRunnable write url and position back
 * into this activity and call invalidateOptionsMenu. That call makes onCreateOptionsMenu rebuild
 * the bookmark items from url.
 */
package me.velsanor.thekoreaherald;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;

import me.velsanor.thekoreaherald.adapter.ChannelItem;
import me.velsanor.thekoreaherald.adapter.RssItem;
import me.velsanor.views.viewpagerindicator.UnderlinePageIndicator;

public class ActivityViewPager extends ActivityBase {
    private ViewPager pager;
    private UnderlinePageIndicator indicator;
    /**
     * Holds the first action mode started and is cleared when it finishes, so PageChangeListener
     * can close it when the page changes.
     */
    ActionMode actionMode;
    private ArrayList<ChannelItem> channelList;
    private ChannelItem channel;

    /**
     * One page per entry; ViewPagerAdapter reads its size and items, and the listeners read urls
     * from it by page index.
     */
    ArrayList<RssItem> feeds = new ArrayList<>();

    /**
     * Start page from the extras, later overwritten with each selected page; SelectPageRunnable
     * reads it to replay the selection.
     */
    int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vp);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            feeds = bundle.getParcelableArrayList("feeds");
            position = bundle.getInt("position", 0);
            // Bookmark mode: no channel lookup and a fixed "Bookmark" title.
            this.isBookmark = bundle.getBoolean("isBookmark", false);
        }

        indicator = (UnderlinePageIndicator) findViewById(R.id.indicator);
        pager = (ViewPager) findViewById(R.id.pager);

        // The channel id saved for the group is stored under "channelID_" + groupId
        // (HeaderChangeListener writes it), so groupId 3 reads "channelID_3". The default
        // channelList.get(0) is evaluated even when a value is saved, so the group needs at least
        // one channel.
        if (!isBookmark) {
            channelList = database.getChannelsInGroup(this.groupId);
            selectedChannelId = prefs.getInt("channelID_" + this.groupId, channelList.get(0).getId());
            channel = database.getChannelById(selectedChannelId);
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Without a toolbar in the layout, no support action bar is set and the title and up
        // button are not shown.
        if (toolbar != null) {
            if (!isBookmark) {
                toolbar.setLogo(R.drawable.logo_actionbar);
                toolbar.setTitle(channel.getTitle());
            } else {
                toolbar.setTitle("Bookmark");
            }
            this.setSupportActionBar(toolbar);
            actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            // show the logo icon
            actionBar.setDisplayShowHomeEnabled(true);
        }

        setupPager();
    }

    public void onActionModeStarted(ActionMode mode) {
        // Only the first mode is kept until it finishes; a second start while one is open does not
        // replace it.
        if (actionMode == null) {
            actionMode = mode;
        }
        super.onActionModeStarted(mode);
    }

    public void onActionModeFinished(ActionMode mode) {
        // Cleared so the next started mode is recorded again.
        actionMode = null;
        super.onActionModeFinished(mode);
    }

    public void setupPager() {
        // Each page is built by ViewPagerAdapter from feeds; offscreen limit 1 keeps one built
        // page on each side of the shown one.
        pager.setAdapter(new ViewPagerAdapter(this, getFragmentManager()));
        indicator.setViewPager(pager);
        pager.setOffscreenPageLimit(1);

        pager.setPageTransformer(true, new PageTransformer(this));

        ViewPager.OnPageChangeListener mListener = new PageChangeListener(this);
        // The page-change listener is handed to the indicator rather than set on the pager
        // directly.
        indicator.setOnPageChangeListener(mListener);
        // The pager jumps to the start page without animation. A page-change event may not fire
        // for this jump, so the runnable replays onPageSelected after 500 ms. That sets the url
        // and bookmark menu for the first shown page.
        pager.setCurrentItem(position, false);
        // The Handler is made on the UI thread in onCreate, so the runnable runs on the UI thread
        // and can touch views and the menu.
        Handler handler = new Handler();
        handler.postDelayed(new SelectPageRunnable(this, mListener), 500);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.read, menu);

        // url belongs to the current article. A null status disables both bookmark items and
        // dims "on" to alpha 60 of 255. "true" shows the off item; any other value shows the on
        // item.
        String status = database.isNewsFavorite(url);
        if (status == null) {
            menu.findItem(R.id.action_bookmark_on).setEnabled(false);
            menu.findItem(R.id.action_bookmark_on).getIcon().setAlpha(60);
            menu.findItem(R.id.action_bookmark_off).setEnabled(false);
            menu.findItem(R.id.action_bookmark_off).setVisible(false);
        } else {
            menu.findItem(R.id.action_bookmark_on).setEnabled(true);
            menu.findItem(R.id.action_bookmark_on).getIcon().setAlpha(255);
            menu.findItem(R.id.action_bookmark_off).setEnabled(true);

            if (status.equals("true")) {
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
        // Handle item selection
        int id = item.getItemId();
        // This local shadows the field and reads the pager's current page directly.
        int position = pager.getCurrentItem();
        // url and title are refreshed from the shown page before any action, so bookmark, browser
        // and share all act on the page on screen.
        url = feeds.get(position).getUrl();
        title = feeds.get(position).getTitle();

        switch (id) {
            case R.id.action_bookmark_on:
                // After storing the flag, invalidateOptionsMenu rebuilds the menu; with status
                // "true" the off item then shows instead of on.
                database.setNewsFavorite(url, true);
                invalidateOptionsMenu();
                return true;
            case R.id.action_bookmark_off:
                database.setNewsFavorite(url, false);
                invalidateOptionsMenu();
                return true;
            case android.R.id.home:
                // The toolbar's up button behaves like back and returns to the previous screen.
                onBackPressed();
                return true;
            case R.id.action_viewweb:
                Intent n = new Intent(Intent.ACTION_VIEW);
                // On Lollipop and later the browser opens as its own document in recents; older
                // versions instead clear it from the task when the task is reset.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    n.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                } else {
                    n.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                }
                n.setData(Uri.parse(url));
                startActivity(n);
                return true;
            case R.id.action_share:
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                } else {
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                }
                i.putExtra(Intent.EXTRA_SUBJECT, title);
                i.putExtra(Intent.EXTRA_TEXT, url);
                // A chooser lists the apps that accept plain text, with the title as subject and
                // the url as body.
                startActivity(Intent.createChooser(i, "Share link!"));
                return true;
        }

        // Ids not matched above go to the base class.
        return super.onOptionsItemSelected(item);
    }
}
