/*
 * Main screen for one channel group. onCreate purges old items from the database, takes its
 * toolbar from the MaterialViewPager and builds the navigation drawer. It then loads the group's
 * channels as pager pages, opening on the channel last saved for that group. The drawer lists a
 * bookmark entry, a header, one entry per category and a rate entry. The menu switches the card
 * layout preference and broadcasts a reload for the current page, and leaving takes two back
 * presses within five seconds.
 */
package me.velsanor.thekoreaherald;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.github.florent37.materialviewpager.MaterialViewPager;

import java.util.ArrayList;

import me.velsanor.thekoreaherald.adapter.ChannelItem;
import me.velsanor.thekoreaherald.adapter.DrawerHeaderFactory;
import me.velsanor.thekoreaherald.adapter.DrawerItemFactory;
import me.velsanor.thekoreaherald.adapter.DrawerListAdapter;
import me.velsanor.thekoreaherald.adapter.GroupItem;
import me.velsanor.thekoreaherald.adapter.NavDrawerEntry;
import me.velsanor.thekoreaherald.data.RssParser;
import me.velsanor.util.AppUtils;

public class ActivityRss extends ActivityBase {
	/**
	 * Number of channels in the most recently loaded group.
	 */
	static int channelCount;
	public ArrayList<ChannelItem> channels;
	public int selectedPosition = 0;
	/**
	 * Sent as the position extra of the reload broadcast.
	 */
	public int currentPosition;
	DrawerLayout drawerLayout;
	protected ListView drawerList;
	MaterialViewPager viewPager;
	NavigationView navigationView;
	RssParser parser;
	protected ArrayList<NavDrawerEntry> drawerItems;
	protected ActionBarDrawerToggle drawerToggle;

	/**
	 * Drawer row shown as checked; it is applied again on every resume.
	 */
	int drawerCheckedIndex = 0;

	/**
	 * Time in milliseconds of the last back press that did not exit; 0 before the first press.
	 */
	private long lastBackPress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		database.deleteOldItems();
		setContentView(R.layout.activity_main);

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		navigationView = (NavigationView) findViewById(R.id.navigation_view);
		viewPager = (MaterialViewPager) findViewById(R.id.materialViewPager);

		// The toolbar belongs to the pager layout, so the pager must be bound first.
		toolbar = viewPager.getToolbar();

		if (toolbar != null) {
			toolbar.setTitle("The Korea Herald");

			setSupportActionBar(toolbar);
			actionBar = getSupportActionBar();

			if (actionBar != null) {
				// Show menu icon
				actionBar.setDisplayHomeAsUpEnabled(true);
				actionBar.setDisplayShowHomeEnabled(true);
				actionBar.setDisplayShowTitleEnabled(true);
				actionBar.setDisplayUseLogoEnabled(false);
				actionBar.setHomeButtonEnabled(true);

			}
		}
		setupDrawer();
		loadChannels();

	}

	/**
	 * Rebuilds the pager for the current group, dropping the old adapter and page views before the
	 * new adapter is attached so a reload keeps no stale pages. The group needs at least one
	 * channel, because the first channel's id is read as the default even when a saved id exists.
	 */
	public void loadChannels() {
		GroupItem selectedItem = database.getGroup(groupId);

		viewPager.getViewPager().setAdapter(null);
		viewPager.getViewPager().removeAllViews();
		toolbar.setLogo(R.drawable.logo_actionbar);
		toolbar.setTitle(selectedItem.getName());
		channels = database.getChannelsInGroup(groupId);
		channelCount = channels.size();
		// The saved channel is kept per group; for group 3 it is stored under "channelID_3".
		selectedChannelId = prefs.getInt(("channelID_" + groupId), channels.get(0)
				.getId());

		sectionTitles = new String[channels.size()];

		parser = new RssParser(this);

		viewPager.getViewPager().setAdapter(
				new RssPagerAdapter(this, getFragmentManager()));

		// Above the memory threshold every page stays alive offscreen; below it, only one page on
		// each side of the current one is kept.
		if (getTotalMemory() > 1001204L) {
			// Cached all it needs in memory...
			viewPager.getViewPager().setOffscreenPageLimit(channels.size());
		} else {
			viewPager.getViewPager().setOffscreenPageLimit(1);
		}

		viewPager.getPagerTitleStrip().setViewPager(viewPager.getViewPager());

		viewPager.setMaterialViewPagerListener(new HeaderChangeListener(this));

		// Page of the saved channel, first page if it is not found
		int selectedCateg = 0;
		// If the saved id belongs to the third channel, the pager opens on page 2; an id not in
		// the list leaves page 0.
		for (int i = 0; i < channels.size(); i++) {
			if (channels.get(i).getId() == selectedChannelId) {
				selectedCateg = i;
				break;
			}
		}
		viewPager.getViewPager().setCurrentItem(selectedCateg);
		selectedPosition = selectedCateg;

	}

	/**
	 * Native drawer setup
	 */
	protected void setupDrawer() {
		if (drawerLayout != null) {
			drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
					R.string.drawer_open, R.string.drawer_close);

			buildDrawerItems();
		}
	}

	/**
	 * Row positions are fixed: 0 is Bookmark, 1 is the Category header, categories start at 2,
	 * then come a blank header and the rate entry. If the current group is the second category,
	 * row 3 is checked; if it matches none, row 1 stays checked. The fixed entries carry ids 1001,
	 * 1000, 2000 and 1002.
	 */
	public void buildDrawerItems() {
		drawerLayout.closeDrawers();
		drawerItems = new ArrayList<>();

		drawerItems.add(DrawerItemFactory.create(1001, "Bookmark",
				"ic_drawer_bookmarks", false, this));
		drawerItems.add(DrawerHeaderFactory.create(1000, "Category"));

		int i = 2;
		drawerCheckedIndex = 1;
		for (final GroupItem item : categories) {
			if (item.getId() == groupId) {
				drawerCheckedIndex = i;
			}

			drawerItems.add(DrawerItemFactory.create(item.getId(), item.getName(),
					item.getIcon(), false, this));

			i++;
		}

		drawerItems.add(DrawerHeaderFactory.create(2000, ""));

		drawerItems.add(DrawerItemFactory.create(1002, "Rate this App",
				"ic_drawer_rate", true, this));

		drawerList = (ListView) findViewById(R.id.navigation_list);
		drawerList.setAdapter(new DrawerListAdapter(this,
				R.layout.navdrawer_item, drawerItems));

		drawerList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		drawerList.setItemChecked(drawerCheckedIndex, true);

		drawerList.setOnItemClickListener(new DrawerItemClickListener(this));
	}

	@Override
	public void onResume() {

		super.onResume();
		drawerList.setItemChecked(drawerCheckedIndex, true);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (drawerLayout != null) {
			// The toggle exists only when the layout has a drawer, hence the same check as in
			// setupDrawer. syncState runs after state restore so the icon matches the drawer.
			drawerToggle.syncState();
		}
	}

	public void openDrawer() {
		drawerLayout.openDrawer(Gravity.LEFT);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.rss, menu);
		// Each layout action switches to the other mode, so only the action for the mode not in
		// use is shown.
		Boolean isSmallCard = prefs.getBoolean("isSmallCard", false);

		menu.findItem(R.id.action_list).setVisible(!isSmallCard);
		menu.findItem(R.id.action_grid).setVisible(isSmallCard);
		menu.findItem(R.id.action_test).setVisible(false);
		menu.findItem(R.id.action_clearbookmark).setVisible(false);
		menu.findItem(R.id.action_reload).setVisible(true);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		SharedPreferences.Editor editor = prefs.edit();
		switch (id) {

		case R.id.action_test:
			return true;
		case R.id.action_list:
			editor.putBoolean("isSmallCard", true);
			// commit writes synchronously, before the menu is rebuilt to show the opposite action.
			editor.commit();
			invalidateOptionsMenu();
			return true;
		case R.id.action_grid:
			editor.putBoolean("isSmallCard", false);
			editor.commit();
			invalidateOptionsMenu();
			return true;
		case R.id.action_reload:
			// A local broadcast with action "forceUpdate"; receivers get the page index in
			// "position".
			Intent intent = new Intent("forceUpdate");
			intent.putExtra("position", currentPosition);
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
			return true;
		// The home button opens the drawer instead of navigating up.
		case android.R.id.home:
			openDrawer();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {

		// A press at time t followed by one at t+4000 closes the database and finishes. A second
		// press at t+6000 only shows the toast again and restarts the window. Because
		// lastBackPress starts at 0, the first press always shows the toast.
		if (lastBackPress + 5000 > System.currentTimeMillis()) {
			database.closeDatabase();
			finish();
		} else {
			AppUtils.showToast(this, "Press again to exit", true);
			lastBackPress = System.currentTimeMillis();
		}
	}
}
