/*
 * Screen that lists bookmarked articles from the reader database in a RecyclerView grid, with a
 * navigation drawer of categories. onCreate wires the views, grid and touch listeners and builds
 * the drawer. onPostCreate and onResume both call loadBookmarks, which creates a FeedAdapter whose
 * card layout depends on the "isSmallCard" preference. The menu's list/grid actions write that
 * preference. While the activity is resumed, its change listener swaps in an adapter with the new
 * layout. A configuration change only updates the span count and padding, keeping the current
 * adapter.
 */
package me.velsanor.thekoreaherald;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import me.velsanor.thekoreaherald.adapter.DrawerHeaderFactory;
import me.velsanor.thekoreaherald.adapter.DrawerItemFactory;
import me.velsanor.thekoreaherald.adapter.DrawerListAdapter;
import me.velsanor.thekoreaherald.adapter.FeedAdapter;
import me.velsanor.thekoreaherald.adapter.GroupItem;
import me.velsanor.thekoreaherald.adapter.NavDrawerEntry;
import me.velsanor.thekoreaherald.adapter.RecyclerItemTouchListener;
import me.velsanor.thekoreaherald.adapter.RssItem;
import me.velsanor.util.AppUtils;

public class ActivityBookmark extends ActivityBase implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	RecyclerView recyclerView;
	public ArrayList<RssItem> bookmarks;
	public FeedAdapter bookmarkAdapter;
	private GridLayoutManager gridLayoutManager;
	/**
	 * gridRows is the span count passed to the GridLayoutManager, read from a resource so it can
	 * differ per configuration.
	 */
	int gridRows, scrollPosition = 0;
	LinearLayout footer;
	/**
	 * Captured in loadBookmarks and reused when the layout preference changes, so a later change
	 * to "lowbandwidthmode" is only seen after the next load.
	 */
	protected Boolean lowBandwidthMode;
	protected ActionBarDrawerToggle toggle;
	protected ArrayList<NavDrawerEntry> drawerItems;
	protected ListView navigationList;
	NavigationView navigationView;
	DrawerLayout drawerLayout;
	private TextView goTopView;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		setContentView(R.layout.activity_bookmark);

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		navigationView = (NavigationView) findViewById(R.id.navigation_view);
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		
		
		// The action bar is only configured when the layout provides a toolbar; the home button
		// set up here is handled in onOptionsItemSelected.
		if (toolbar != null) {
			toolbar.setTitle("Bookmark");
			setSupportActionBar(toolbar);
			actionBar = getSupportActionBar();
			if (actionBar != null) {
				actionBar.setDisplayHomeAsUpEnabled(true);
				actionBar.setDisplayShowHomeEnabled(true);
				actionBar.setDisplayShowTitleEnabled(true);
				actionBar.setDisplayUseLogoEnabled(false);
				actionBar.setHomeButtonEnabled(true);
			}
		}

		gridRows = getResources().getInteger(R.integer.grid_rows);
		gridLayoutManager = new GridLayoutManager(activity, gridRows);
		recyclerView.setLayoutManager(gridLayoutManager);
		int gridSpacing = getResources().getDimensionPixelSize(R.dimen.horizontal_spacing);
		recyclerView.addItemDecoration(new SpacingItemDecoration(this, gridSpacing));
		// Taps on bookmark cards are detected by the touch listener rather than by the adapter.
		recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(activity, new BookmarkOpenListener(this)));

		footer = (LinearLayout) findViewById(R.id.footer);
		goTopView = (TextView) findViewById(R.id.gotop);
		goTopView.setOnClickListener(new ScrollToTopClickListener(this));

		setupDrawer();

	}

	/**
	 * Rebuilds the adapter from the database on every call, so bookmarks removed elsewhere
	 * disappear when the screen resumes.
	 */
	public void loadBookmarks() {

		bookmarks = database.getFavoriteNews();
		// A null result is treated as "no bookmarks": a toast is shown and the previous adapter,
		// if any, stays attached.
		if (bookmarks == null) {
			AppUtils.showToast(activity, "No Bookmark found");
		} else {
			Boolean showSmallCard = prefs.getBoolean("isSmallCard", false);
			lowBandwidthMode = prefs.getBoolean("lowbandwidthmode", false);

			// "isSmallCard" true selects the list row layout, false the grid card layout.
			if (showSmallCard == true) {
				bookmarkAdapter = new FeedAdapter(bookmarks, R.layout.view_list, lowBandwidthMode);
			} else {
				bookmarkAdapter = new FeedAdapter(bookmarks, R.layout.view_grid, lowBandwidthMode);
			}

			recyclerView.setAdapter(bookmarkAdapter);

		}
	}

	/**
	 * toggle is only created when a drawer layout exists; onPostCreate checks the same condition
	 * before syncing it.
	 */
	protected void setupDrawer() {

		if (drawerLayout != null) {
			toggle = new ActionBarDrawerToggle(activity, drawerLayout, R.string.drawer_open, R.string.drawer_close);
			setupDrawerItems();
		}

	}

	/**
	 * Drawer order: Bookmark (id 1001), a "Category" header (1000), one entry per group using the
	 * group's own id, an empty header (2000), then "Rate this App" (1002). The item click listener
	 * is expected to tell these apart by id.
	 */
	public void setupDrawerItems() {
		drawerItems = new ArrayList<>();

		drawerItems.add(DrawerItemFactory.create(1001, "Bookmark", "ic_drawer_bookmarks", false, activity));
		drawerItems.add(DrawerHeaderFactory.create(1000, "Category"));

		for (GroupItem item : categories) {
			drawerItems.add(DrawerItemFactory.create(item.getId(), item.getName(), item.getIcon(), false, activity));
		}

		drawerItems.add(DrawerHeaderFactory.create(2000, ""));

		drawerItems.add(DrawerItemFactory.create(1002, "Rate this App", "ic_drawer_rate", true, activity));

		// show in drawer
		navigationList = (ListView) findViewById(R.id.navigation_list);
		navigationList.setAdapter(new DrawerListAdapter(activity, R.layout.navdrawer_item, drawerItems));
		navigationList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// Position 0 is the Bookmark entry, marking this screen as the current one.
		navigationList.setItemChecked(0, true);
		navigationList.setOnItemClickListener(new BookmarkDrawerItemListener(this));
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (drawerLayout != null) {
			// Syncs the toggle indicator with the drawer state after the activity's state has been
			// restored.
			toggle.syncState();
		}
		// Also called from onResume, so on first start the bookmarks are loaded twice.
		loadBookmarks();
	}

	public void openDrawer() {
		// Opens the drawer on the left edge; called when the toolbar's home button is pressed.
		drawerLayout.openDrawer(Gravity.LEFT);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.rss, menu);
		// Only the action for the other mode is shown: in grid mode (false) the list action
		// appears, in list mode the grid action.
		Boolean showSmallCard = prefs.getBoolean("isSmallCard", false);

		// Enable or Disable menu item depending on display mode
		menu.findItem(R.id.action_list).setVisible(!showSmallCard);
		menu.findItem(R.id.action_grid).setVisible(showSmallCard);
		// Reload and test actions from the shared menu do not apply to bookmarks and are hidden.
		menu.findItem(R.id.action_reload).setVisible(false);
		menu.findItem(R.id.action_test).setVisible(false);
		menu.findItem(R.id.action_clearbookmark).setVisible(true);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		// Handle item selection
		boolean retValue = true;
		int menuId = menuItem.getItemId();
		// One editor is created per selection even if the chosen item does not write any
		// preference.
		SharedPreferences.Editor edit = prefs.edit();

		switch (menuId) {

			// Clearing happens only after the user confirms with "Yes" in the dialog.
			case R.id.action_clearbookmark:

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);

				alertDialogBuilder.setTitle("Clear Bookmark");

				alertDialogBuilder.setMessage("Are you sure want to clear bookmark?");

				alertDialogBuilder.setPositiveButton("Yes", new ClearBookmarksDialogListener(this));

				alertDialogBuilder.show();
				break;
			case R.id.action_list:
				// commit writes synchronously; while resumed, the change fires
				// onSharedPreferenceChanged, which rebuilds the adapter, and invalidateOptionsMenu
				// swaps which mode action is visible.
				edit.putBoolean("isSmallCard", true);
				edit.commit();

				invalidateOptionsMenu();

				break;
			case R.id.action_grid:
				edit.putBoolean("isSmallCard", false);
				edit.commit();

				invalidateOptionsMenu();

				break;
			case android.R.id.home:
				// The home button opens the drawer instead of navigating up.
				openDrawer();
				break;
			default:
				retValue = super.onOptionsItemSelected(menuItem);
		}

		return retValue;
	}

	@Override
	public void onResume() {
		super.onResume();
		loadBookmarks();
		// Registered only while resumed and removed in onPause, so preference changes made on
		// other screens take effect through the loadBookmarks call above rather than the listener.
		prefs.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		prefs.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		// Re-read the grid column count for the new configuration
		gridRows = getResources().getInteger(R.integer.grid_rows);
		// Only the span count changes; the same layout manager is set again and the adapter is
		// refreshed if one exists.
		gridLayoutManager.setSpanCount(gridRows);
		recyclerView.setLayoutManager(gridLayoutManager);
		int padding = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
		recyclerView.setPadding(padding, recyclerView.getPaddingTop(), padding, recyclerView.getPaddingBottom());
		if (bookmarkAdapter != null) bookmarkAdapter.notifyDataSetChanged();

	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences p, String key) {
		// Ignores other keys, and does nothing before the first adapter has been created.
		if ((key.equals("isSmallCard")) && bookmarkAdapter != null) {

			Boolean showSmallCard = p.getBoolean("isSmallCard", false);

			if (showSmallCard) {
				bookmarkAdapter = new FeedAdapter(bookmarks, R.layout.view_list, lowBandwidthMode);
			} else {
				bookmarkAdapter = new FeedAdapter(bookmarks, R.layout.view_grid, lowBandwidthMode);
			}
			recyclerView.setAdapter(bookmarkAdapter);

		}

	}

	@Override
	public void onBackPressed() {
		// Finishes the screen directly rather than closing an open drawer first.
		finish();
	}

}
