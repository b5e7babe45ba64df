/*
 * Keeps one SQLite store for a news reader: groups of channels, feed items and related links in
 * the rss table, and full articles with favorite flags in the news table. getInstance hands out a
 * single helper bound to the application context. The Android open helper runs onCreate on the
 * first open and onUpgrade when the version given to the constructor rises; both build the five
 * tables and then seed them through insertDefaultData. Each query maps its rows through a readX
 * method that looks columns up by name, so column names in the CREATE statements and in the
 * readers must stay in step. List getters return null, not an empty list, when nothing matches,
 * and deleteOldItems prunes rows by their created time while keeping favorite articles.
 */
package me.velsanor.thekoreaherald.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * SQL Database Table for Reading Channel, Content, and Favorites
 *
 */
public class ReaderDatabase extends SQLiteOpenHelper {
  // get singleton instance
  private static ReaderDatabase instance;
  /**
   * Synchronized so two threads cannot both see a null instance and build two helpers. Holding the
   * application context keeps the single instance from pinning a short-lived context such as an
   * activity.
   */
  public static synchronized ReaderDatabase getInstance(Context context){
    if (instance==null) instance = new ReaderDatabase(context.getApplicationContext());
    return instance;
  }

  /**
   * The database file is "readerdb" at version 1. Raising this number makes the next open run
   * onUpgrade, which drops every table.
   */
  private ReaderDatabase(Context context) {
    super(context, "readerdb", null, 1);
  }

  //create our database table used
  @Override
  public void onCreate(SQLiteDatabase db) {
    // group_t has no key or unique constraint. Its ids are given explicitly by the seed inserts,
    // which is why getGroup adds LIMIT 1.
    db.execSQL("CREATE TABLE group_t(" +
        "id INTEGER," +
        "title TEXT," +
        "icon TEXT)"
    );

    // The last_update, last_date and last_item columns start at 0, so readChannel sees 0 for a
    // channel that has never been refreshed. updateChannelLastUpdate writes only last_update.
    db.execSQL("CREATE TABLE channel(" +
        "id INTEGER," +
        "group_id INTEGER," +
        "title TEXT," +
        "url TEXT," +
        "channelname TEXT," +
        "urut INTEGER," +
        "feedtype TEXT," +
        "icon TEXT," +
        "last_update INTEGER DEFAULT 0," +
        "last_date INTEGER DEFAULT 0," +
        "last_item INTEGER DEFAULT 0)");

    // UNIQUE(name) ON CONFLICT IGNORE makes a second insert with the same name a silent no-op, not
    // an overwrite, so re-seeding keeps existing values.
    db.execSQL("CREATE TABLE options(" +
        "id INTEGER PRIMARY KEY AUTOINCREMENT," +
        "name TEXT," +
        "value TEXT," +
        "created_at TIMESTAMP DEFAULT CURRENT_TIMESTAMP," +
        "  UNIQUE(name) ON CONFLICT IGNORE)"
    );

    // rss holds two kinds of row: top-level feed items with parent 0, and related links whose
    // parent is the id of the item they belong to. The unique triple drops a repeat insert. For
    // example, the same url twice in channel 1000002 with parent 0 gives one row, while that url
    // as a related link with parent 5 is a separate row.
    db.execSQL("CREATE TABLE rss(" +
        "id INTEGER PRIMARY KEY AUTOINCREMENT," +
        "channel_id INTEGER," +
        "title TEXT," +
        "rssdate INTEGER," +
        "datestring TEXT," +
        "imageurl TEXT," +
        "exceprt TEXT," +
        "url TEXT," +
        "guid TEXT," +
        "parent INTEGER DEFAULT 0," +
        "isloaded INTEGER DEFAULT 0," +
        "created TIMESTAMP DEFAULT CURRENT_TIMESTAMP," +
        "  UNIQUE(channel_id,url,parent) ON CONFLICT IGNORE)");

    // UNIQUE(url) ON CONFLICT IGNORE stores each article once. A later insertNews for the same url
    // leaves the first row, with its content and favorite flag, untouched. isfave holds 0 or 1,
    // and updated holds the seconds value written by setNewsFavorite.
    db.execSQL("CREATE TABLE news(" +
        "id INTEGER PRIMARY KEY AUTOINCREMENT," +
        "channel_id INTEGER," +
        "title TEXT," +
        "rssdate INTEGER," +
        "datestring TEXT," +
        "imageurl TEXT," +
        "imagecaption TEXT," +
        "content TEXT," +
        "exceprt TEXT," +
        "url TEXT," +
        "guid TEXT," +
        "isfave INTEGER DEFAULT 0," +
        "updated INTEGER DEFAULT 0," +
        "created TIMESTAMP DEFAULT CURRENT_TIMESTAMP," +
        "  UNIQUE(url) ON CONFLICT IGNORE)");

    // Seeding has to follow the CREATE statements because the inserts target these tables.
    insertDefaultData(db);
  }

  //upgrade db, remove older database table
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // Every table is dropped, news included, so any version bump erases stored articles and
    // favorites. The CREATE statements below repeat those in onCreate, so a schema change must be
    // made in both places.
    db.execSQL("DROP TABLE IF EXISTS options");
    db.execSQL("DROP TABLE IF EXISTS group_t");
    db.execSQL("DROP TABLE IF EXISTS channel");
    db.execSQL("DROP TABLE IF EXISTS rss");
    db.execSQL("DROP TABLE IF EXISTS news");
    //create new database table
    db.execSQL("CREATE TABLE group_t(" +
        "id INTEGER," +
        "title TEXT," +
        "icon TEXT)"
    );
    db.execSQL("CREATE TABLE channel(" +
        "id INTEGER," +
        "group_id INTEGER," +
        "title TEXT," +
        "url TEXT," +
        "channelname TEXT," +
        "urut INTEGER," +
        "feedtype TEXT," +
        "icon TEXT," +
        "last_update INTEGER DEFAULT 0," +
        "last_date INTEGER DEFAULT 0," +
        "last_item INTEGER DEFAULT 0)");
    db.execSQL("CREATE TABLE options(" +
        "id INTEGER PRIMARY KEY AUTOINCREMENT," +
        "name TEXT," +
        "value TEXT," +
        "created_at TIMESTAMP DEFAULT CURRENT_TIMESTAMP," +
        "  UNIQUE(name) ON CONFLICT IGNORE)"
    );

    db.execSQL("CREATE TABLE rss(" +
        "id INTEGER PRIMARY KEY AUTOINCREMENT," +
        "channel_id INTEGER," +
        "title TEXT," +
        "rssdate INTEGER," +
        "datestring TEXT," +
        "imageurl TEXT," +
        "exceprt TEXT," +
        "url TEXT," +
        "guid TEXT," +
        "parent INTEGER DEFAULT 0," +
        "isloaded INTEGER DEFAULT 0," +
        "created TIMESTAMP DEFAULT CURRENT_TIMESTAMP," +
        "  UNIQUE(channel_id,url,parent) ON CONFLICT IGNORE)");

    db.execSQL("CREATE TABLE news(" +
        "id INTEGER PRIMARY KEY AUTOINCREMENT," +
        "channel_id INTEGER," +
        "title TEXT," +
        "rssdate INTEGER," +
        "datestring TEXT," +
        "imageurl TEXT," +
        "imagecaption TEXT," +
        "content TEXT," +
        "exceprt TEXT," +
        "url TEXT," +
        "guid TEXT," +
        "isfave INTEGER DEFAULT 0," +
        "updated INTEGER DEFAULT 0," +
        "created TIMESTAMP DEFAULT CURRENT_TIMESTAMP," +
        "  UNIQUE(url) ON CONFLICT IGNORE)");

    // The same seed as in onCreate, so an upgraded database starts with the same groups and
    // channels as a new one.
    insertDefaultData(db);
  }

  //function to insert default initial data
  public void insertDefaultData(SQLiteDatabase db) {
    db.execSQL("INSERT INTO options ( name,value) VALUES ('dbversion','1')");

    db.execSQL("INSERT INTO options ( name,value) VALUES ('lastgetfeeddurl','0')");

    // Seven groups with ids 1 to 7. Each channel row below points at one of them through group_id.
    db.execSQL("INSERT INTO group_t ( id,title,icon) VALUES (1,'National','ico_national')");
    db.execSQL("INSERT INTO group_t ( id,title,icon) VALUES (2,'Business','ico_business')");
    db.execSQL("INSERT INTO group_t ( id,title,icon) VALUES (3,'Life&Style','ico_life')");
    db.execSQL("INSERT INTO group_t ( id,title,icon) VALUES (4,'Entertainment','ico_entertainment')");
    db.execSQL("INSERT INTO group_t ( id,title,icon) VALUES (5,'Sports','ico_sports')");
    db.execSQL("INSERT INTO group_t ( id,title,icon) VALUES (6,'World','ico_world1')");
    db.execSQL("INSERT INTO group_t ( id,title,icon) VALUES (7,'Opinion','ico_opinion')");

    // Each channel gets an explicit id from 1000002 upward, a code string in url, feedtype 'html'
    // and an urut number. urut values repeat across channels, and no query in this class sorts on
    // urut; channel lists order by id.
    db.execSQL("INSERT INTO channel ( group_id,id,title,url,urut,feedtype,icon)" +
        " VALUES " +
        " (1, 1000002,'Politics','020101000000',2,'html','ico_politic')");
    db.execSQL("INSERT INTO channel ( group_id,id,title,url,urut,feedtype,icon)" +
        " VALUES " +
        " (1, 1000003,'Social Affairs','020102000000',3,'html','ico_socialaffair')");
    db.execSQL("INSERT INTO channel ( group_id,id,title,url,urut,feedtype,icon)" +
        " VALUES " +
        " (1, 1000004,'Foreign Affairs','020103000000',4,'html','ico_embassy')");
    db.execSQL("INSERT INTO channel ( group_id,id,title,url,urut,feedtype,icon)" +
        " VALUES " +
        " (1, 1000005,'Defense','020106000000',5,'html','ico_defense')");
    db.execSQL("INSERT INTO channel ( group_id,id,title,url,urut,feedtype,icon)" +
        " VALUES " +
        " (1, 1000006,'North Korea','020104000000',6,'html','ico_star')");
    db.execSQL("INSERT INTO channel ( group_id,id,title,url,urut,feedtype,icon)" +
        " VALUES " +
        " (1, 1000007,'Science','020107000000',7,'html','ico_sains')");
    db.execSQL("INSERT INTO channel ( group_id,id,title,url,urut,feedtype,icon)" +
        " VALUES " +
        " (1, 1000008,'Diplomatic Circuit','020103010000',8,'html','ico_embassy')");
    db.execSQL("INSERT INTO channel ( group_id,id,title,url,urut,feedtype,icon)" +
        " VALUES " +
        " (1, 1000009,'Education','020109000000',9,'html','ico_book')");
    db.execSQL("INSERT INTO channel ( group_id,id,title,url,urut,feedtype,icon)" +
        " VALUES " +
        " (1, 1000010,'Environment','020110000000',10,'html','ico_env')");


    // Group 2 channels. Their urut values continue from group 1 but are not unique across groups.
    db.execSQL("INSERT INTO channel ( group_id,id,title,url,urut,feedtype,icon)" +
        " VALUES " +
        " (2, 1000011,'Economy','020201000000',10,'html','ico_business1')");
    db.execSQL("INSERT INTO channel ( group_id,id,title,url,urut,feedtype,icon)" +
        " VALUES " +
        " (2, 1000012,'Finance','020202000000',11,'html','ico_won')");
    db.execSQL("INSERT INTO channel ( group_id,id,title,url,urut,feedtype,icon)" +
        " VALUES " +
        " (2, 1000013,'Industry','020203000000',12,'html','ico_business1')");
    db.execSQL("INSERT INTO channel ( group_id,id,title,url,urut,feedtype,icon)" +
        " VALUES " +
        " (2, 1000014,'Technology','020206000000',13,'html','ico_mouse')");
    db.execSQL("INSERT INTO channel ( group_id,id,title,url,urut,feedtype,icon)" +
        " VALUES " +
        " (2, 1000015,'Automode','020205000000',14,'html','ico_oto')");


    db.execSQL("INSERT INTO channel ( group_id,id,title,url,urut,feedtype,icon)" +
        " VALUES " +
        " (3, 1000016,'Culture','020307000000',15,'html','ico_mouse')");
    db.execSQL("INSERT INTO channel ( group_id,id,title,url,urut,feedtype,icon)" +
        " VALUES " +
        " (3, 1000017,'Travel','020301000000',16,'html','ico_travel')");
    db.execSQL("INSERT INTO channel ( group_id,id,title,url,urut,feedtype,icon)" +
        " VALUES " +
        " (3, 1000018,'Fashion','020302000000',17,'html','ico_lifestyle')");
    db.execSQL("INSERT INTO channel ( group_id,id,title,url,urut,feedtype,icon)" +
        " VALUES " +
        " (3, 1000019,'Food & Beverage','020303000000',12,'html','ico_food')");
    db.execSQL("INSERT INTO channel ( group_id,id,title,url,urut,feedtype,icon)" +
        " VALUES " +
        " (3, 1000020,'Books','020304000000',12,'html','ico_book')");
    db.execSQL("INSERT INTO channel ( group_id,id,title,url,urut,feedtype,icon)" +
        " VALUES " +
        " (3, 1000021,'People','020305000000',13,'html','ico_people')");
    db.execSQL("INSERT INTO channel ( group_id,id,title,url,urut,feedtype,icon)" +
        " VALUES " +
        " (3, 1000022,'Expat Living','020306000000',13,'html','ico_embassy')");
    db.execSQL("INSERT INTO channel ( group_id,id,title,url,urut,feedtype,icon)" +
        " VALUES " +
        " (3, 1000023,'Design','020308000000',13,'html','ico_rss')");
    db.execSQL("INSERT INTO channel ( group_id,id,title,url,urut,feedtype,icon)" +
        " VALUES " +
        " (3, 1000024,'Health','020309000000',13,'html','ico_health')");

    db.execSQL("INSERT INTO channel ( group_id,id,title,url,urut,feedtype,icon)" +
        " VALUES " +
        " (4, 1000025,'Film','020401000000',9,'html','ico_movie')");
    db.execSQL("INSERT INTO channel ( group_id,id,title,url,urut,feedtype,icon)" +
        " VALUES " +
        " (4, 1000026,'Television','020402000000',9,'html','ico_movie')");
    db.execSQL("INSERT INTO channel ( group_id,id,title,url,urut,feedtype,icon)" +
        " VALUES " +
        " (4, 1000027,'Music','020403000000',9,'html','ico_music')");
    db.execSQL("INSERT INTO channel ( group_id,id,title,url,urut,feedtype,icon)" +
        " VALUES " +
        " (4, 1000028,'Arts','020404000000',9,'html','ico_mask')");
    db.execSQL("INSERT INTO channel ( group_id,id,title,url,urut,feedtype,icon)" +
        " VALUES " +
        " (4, 1000029,'Hallyu','020405000000',9,'html','ico_seleb')");


    db.execSQL("INSERT INTO channel ( group_id,id,title,url,urut,feedtype,icon)" +
        " VALUES " +
        " (5, 1000030,'Soccer','020501000000',9,'html','ico_soccer')");
    db.execSQL("INSERT INTO channel ( group_id,id,title,url,urut,feedtype,icon)" +
        " VALUES " +
        " (5, 1000031,'Baseball','020502000000',9,'html','ico_baseball')");
    db.execSQL("INSERT INTO channel ( group_id,id,title,url,urut,feedtype,icon)" +
        " VALUES " +
        " (5, 1000032,'Golf','020503000000',9,'html','ico_golf')");
    db.execSQL("INSERT INTO channel ( group_id,id,title,url,urut,feedtype,icon)" +
        " VALUES " +
        " (5, 1000033,'More Sports','020504000000',9,'html','ico_sport')");


    db.execSQL("INSERT INTO channel ( group_id,id,title,url,urut,feedtype,icon)" +
        " VALUES " +
        " (6, 1000034,'World News','021201000000',9,'html','ico_world')");
    db.execSQL("INSERT INTO channel ( group_id,id,title,url,urut,feedtype,icon)" +
        " VALUES " +
        " (6, 1000035,'World Business','021202000000',9,'html','ico_business1')");
    db.execSQL("INSERT INTO channel ( group_id,id,title,url,urut,feedtype,icon)" +
        " VALUES " +
        " (6, 1000036,'Tidbit','021203000000',9,'html','ico_rss')");
    db.execSQL("INSERT INTO channel ( group_id,id,title,url,urut,feedtype,icon)" +
        " VALUES " +
        " (6, 1000037,'Asia','021204000000',9,'html','ico_asia')");


    db.execSQL("INSERT INTO channel ( group_id,id,title,url,urut,feedtype,icon)" +
        " VALUES " +
        " (7, 1000038,'Editorial','020601000000',9,'html','ico_rss')");
    db.execSQL("INSERT INTO channel ( group_id,id,title,url,urut,feedtype,icon)" +
        " VALUES " +
        " (7, 1000039,'Viewpoints','020603000000',9,'html','ico_rss')");
    db.execSQL("INSERT INTO channel ( group_id,id,title,url,urut,feedtype,icon)" +
        " VALUES " +
        " (7, 1000040,'Voice','020604000000',9,'html','ico_rss')");
  }

  //function to get all groups
  public ArrayList<GroupItem> getAllGroups() {
    // A new list is built on each call; the caller owns it.
    ArrayList<GroupItem> groups = new ArrayList<GroupItem>();
    // Select All Query
    String selectQuery = "SELECT  * FROM group_t";

    //readable database for reading
    SQLiteDatabase db = this.getReadableDatabase();
    // The cursor is closed on both the found and the empty path before returning.
    Cursor cursor = db.rawQuery(selectQuery, null);

    // looping through all rows and adding to list
    if (cursor.moveToFirst()) {
      do {
        groups.add( readGroup(cursor) );
      } while (cursor.moveToNext());
      cursor.close();
      return groups;
    }
    cursor.close();

    // An empty group_t table yields null, not an empty list, so callers must check for null.
    return null;
  }

  //function to get groups based on its id
  public GroupItem getGroup(int id) {
    // id is an int, so only a number is concatenated into the SQL text.
    String selectQuery = "SELECT  * FROM group_t WHERE id = "+id+" LIMIT 1";
    SQLiteDatabase db = this.getReadableDatabase();

    Cursor cursor = db.rawQuery(selectQuery, null);
    // Returns null when no group has this id.
    GroupItem group = cursor.moveToFirst() ? readGroup(cursor) : null;
    cursor.close();
    return group;
  }

  //function to read group data
  public GroupItem readGroup(Cursor cursor) {
    // Works on any cursor positioned on a row of SELECT * from group_t. The caller moves and
    // closes the cursor.
    int id = cursor.getInt(cursor.getColumnIndex("id"));
    String title = cursor.getString(cursor.getColumnIndex("title"));
    String icon = cursor.getString(cursor.getColumnIndex("icon"));

    return new GroupItem(id,title,icon);
  }

  //function to get first channel in group, based on its group id
  public ChannelItem getFirstChannelInGroup(int group_id) {
    // Picks the lowest id in the group. With the seed data, group 1 gives channel 1000002,
    // 'Politics'.
    String selectQuery = "SELECT  * FROM channel WHERE "
        + "group_id="+group_id+" ORDER BY id ASC LIMIT 1";
    SQLiteDatabase db = this.getReadableDatabase();

    Cursor cursor = db.rawQuery(selectQuery, null);
    ChannelItem channel = cursor.moveToFirst() ? readChannel(cursor) : null;
    cursor.close();
    return channel;
  }

  //function to get channel by id
  public ChannelItem getChannelById(int id) {
    String selectQuery = "SELECT  * FROM channel WHERE "
        + "id = "+id+"  LIMIT 1";
    SQLiteDatabase db = this.getReadableDatabase();

    Cursor cursor = db.rawQuery(selectQuery, null);
    // Returns null when the id is not present.
    ChannelItem channel = cursor.moveToFirst() ? readChannel(cursor) : null;
    cursor.close();
    return channel;
  }

  //function to get all channels from group
  public ArrayList<ChannelItem> getChannelsInGroup(int group_id) {
    ArrayList<ChannelItem> channels = new ArrayList<ChannelItem>();

    // Select All Query
    String selectQuery = "SELECT  * FROM channel WHERE "
        + "group_id="+group_id+" ORDER BY id ASC";

    SQLiteDatabase db = this.getReadableDatabase();
    Cursor cursor = db.rawQuery(selectQuery, null);

    // looping through all rows and adding to list
    if (cursor.moveToFirst()) {
      do {
        channels.add(readChannel(cursor));
      } while (cursor.moveToNext());
      cursor.close();
      return channels;
    }
    cursor.close();
    // A group with no channels returns null rather than an empty list.
    return null;
  }

  //function to update channel last update time on channel table
  public boolean updateChannelLastUpdate(int id, long last)
  {
    boolean ret = false;
    //writable database for writing
    SQLiteDatabase db = this.getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put("last_update", last);
    // updating row
    ret = (db.update("channel", values, "id=" + id, null) > 0);

    return ret;
  }

  //function to read channel data
  public ChannelItem readChannel(Cursor cursor) {
    int id = cursor.getInt(cursor.getColumnIndex("id"));
    int group_id = cursor.getInt(cursor.getColumnIndex("group_id"));
    String title = cursor.getString(cursor.getColumnIndex("title"));
    String urlRss = cursor.getString(cursor.getColumnIndex("url"));
    // The last_* values are read with getInt and widened to long.
    long lastUpdate = cursor.getInt(cursor.getColumnIndex("last_update"));
    long lastDate = cursor.getInt(cursor.getColumnIndex("last_date"));
    long lastItem = cursor.getInt(cursor.getColumnIndex("last_item"));
    String feedType = cursor.getString(cursor.getColumnIndex("feedtype"));
    String icon = cursor.getString(cursor.getColumnIndex("icon"));

    // The constructor receives lastItem before lastDate, which is not the column order; keep this
    // argument order matched to ChannelItem's parameters.
    return new ChannelItem(group_id,id,title,urlRss,lastUpdate,lastItem,lastDate,feedType,icon);
  }

  //function to insert rss item data to table
  public long insertRss(RssItem item) {
    //writable database for writing
    SQLiteDatabase db = this.getWritableDatabase();

    ContentValues values = new ContentValues();

    // parent and isloaded are left out, so the row takes parent 0 and counts as a top-level feed
    // item that getRecentRss can return.
    values.put("channel_id", item.getChannelId() );
    values.put("title", item.getTitle());
    values.put("url", item.getUrl());
    values.put("imageurl", item.getImageUrl());
    values.put("exceprt", item.getExcerpt());
    values.put("datestring", item.getDateString());
    values.put("rssdate", item.getPubDate());
    values.put("guid", item.getGuid());

    // Insert Row, return item id
    long rowID = db.insert("rss", null, values);
    return rowID;
  }

  //function to update news image
  public boolean updateNewsImage(String url, String image) {

    boolean ret = false;
    //writable database for writing
    SQLiteDatabase db = this.getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put("imageurl", image);
    // updating row
    ret = (db.update("news", values, "url=?", new String[]{String.valueOf(url)}) > 0);

    return ret;
  }

  //function to get 15 latest rss data from channel
  public ArrayList<RssItem> getRecentRss(int channelId) {
    ArrayList<RssItem> recentRss = new ArrayList<RssItem>();
    // Select All Query
    String selectQuery = "SELECT  * FROM rss WHERE channel_id = "+channelId+" AND parent = 0 "
        + "ORDER BY rssdate DESC LIMIT 15";

    SQLiteDatabase db = this.getReadableDatabase();
    Cursor cursor = db.rawQuery(selectQuery, null);

    if (cursor.moveToFirst()) {
      do {
        recentRss.add(readRss(cursor));
      } while (cursor.moveToNext());
      cursor.close();
      return recentRss;
    }
    cursor.close();

    // No matching items gives null.
    return null;
  }

  //function to read rss data from cursor
  public RssItem readRss(Cursor cursor) {
    int id = cursor.getInt(cursor.getColumnIndex("id"));
    String title = cursor.getString(cursor.getColumnIndex("title"));
    String url = cursor.getString(cursor.getColumnIndex("url"));
    String imageurl = cursor.getString(cursor.getColumnIndex("imageurl"));
    String excerpt = cursor.getString(cursor.getColumnIndex("exceprt"));
    int channel_id = cursor.getInt(cursor.getColumnIndex("channel_id"));
    // rssdate is read with getInt and widened to long, the same way readChannel reads its
    // timestamps.
    long pubDate = cursor.getInt(cursor.getColumnIndex("rssdate"));
    String pubDateStr = cursor.getString(cursor.getColumnIndex("datestring"));
    String guid = cursor.getString(cursor.getColumnIndex("guid"));

    return new RssItem(id,channel_id,title,url,imageurl,excerpt,pubDate,pubDateStr,guid);
  }

  //function to insert news into sqlite database
  public long insertNews(int channelId,
                         String title,
                         String url,
                         String imageurl,
                         String imagecaption,
                         String content,
                         long pubDate,
                         String pubDateStr,
                         String excerpt)
  {
    SQLiteDatabase db = this.getWritableDatabase();
    ContentValues values = new ContentValues();
    // isfave and updated are left to their defaults of 0, so a newly stored article is not a
    // favorite.
    values.put("channel_id", channelId);
    values.put("title", title);
    values.put("url", url);
    values.put("imageurl", imageurl);
    values.put("imagecaption", imagecaption);
    values.put("rssdate", pubDate);
    values.put("datestring", pubDateStr);
    values.put("content", content);
    values.put("exceprt", excerpt);

    // Inserting Row
    long rowID = db.insert("news", null, values);
    return rowID;
  }

  //function to set news as favorite
  public boolean setNewsFavorite(String url, Boolean isFave) {
    boolean ret = false;

    //writable database for writing
    SQLiteDatabase db = this.getWritableDatabase();

    ContentValues values = new ContentValues();

    // isFave is a Boolean object, so unboxing it here throws NullPointerException if null is
    // passed.
    if (isFave) {
      values.put("isfave", 1);
      // Stores Unix seconds, which getFavoriteNews sorts on. For example, 1,234,567,890,123 ms
      // becomes 1,234,567,890.
      values.put("updated", System.currentTimeMillis() / 1000L); // current timestamp
    } else {
      values.put("isfave", 0);
      // Unfavoriting resets updated to 0, so the row no longer carries a favorite time.
      values.put("updated", 0);
    }

    // updating row
    ret = (db.update("news", values, "url=?", new String[]{String.valueOf(url)}) > 0);

    return ret;
  }

  /**
   * Unmarks every favorite in one update. Returns false when no article was a favorite. The
   * cleared rows then become eligible for deletion by deleteOldItems once they are old enough.
   */
  public boolean clearFavorites() {
    boolean ret = false;

    //writable database for writing
    SQLiteDatabase db = this.getWritableDatabase();

    ContentValues values = new ContentValues();

    values.put("isfave", 0);
    values.put("updated", 0);

    ret = (db.update("news", values, "isfave=1", null) > 0);

    return ret;
  }

  //function to know news favorite status
  public String isNewsFavorite(String url) {
    // Returns three states as strings: "true", "false", or null when the url is not stored at all.
    String selectQuery = "SELECT  * FROM news WHERE url= ? LIMIT 1";
    SQLiteDatabase db = this.getReadableDatabase();

    Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(url)});
    if (cursor.moveToFirst()) {
      int is_fav = cursor.getInt(cursor.getColumnIndex("isfave"));
      cursor.close();
      return (is_fav == 1) ? "true" : "false";
    }
    cursor.close();
    return null;
  }

  //function to get all favorite news
  public ArrayList<RssItem> getFavoriteNews() {
    ArrayList<RssItem> favorites = new ArrayList<RssItem>();

    // Select All Query
    String selectQuery = "SELECT  * FROM news WHERE isfave = 1 ORDER BY updated DESC";

    SQLiteDatabase db = this.getReadableDatabase();
    Cursor cursor = db.rawQuery(selectQuery, null);

    // looping through all rows and adding to list
    if (cursor.moveToFirst()) {
      do {
        favorites.add(readNewsSummary(cursor));
      } while (cursor.moveToNext());
      cursor.close();
      return favorites;
    }
    cursor.close();

    // No favorites gives null, not an empty list.
    return null;
  }

  //function to read news data
  public RssItem readNewsSummary(Cursor cursor) {
    int id = cursor.getInt(cursor.getColumnIndex("id"));
    String title = cursor.getString(cursor.getColumnIndex("title"));
    String url = cursor.getString(cursor.getColumnIndex("url"));
    String imageurl = cursor.getString(cursor.getColumnIndex("imageurl"));
    String excerpt = cursor.getString(cursor.getColumnIndex("exceprt"));
    int channel_id = cursor.getInt(cursor.getColumnIndex("channel_id"));
    long pubDate = cursor.getInt(cursor.getColumnIndex("rssdate"));
    String pubDateStr = cursor.getString(cursor.getColumnIndex("datestring"));

    return new RssItem(id,channel_id,title,url,imageurl,excerpt,pubDate,pubDateStr,"");
  }

  //news data by url
  public NewsItem getNewsByUrl(String url){
    String selectQuery = "SELECT  * FROM news WHERE url= ? LIMIT 1";

    SQLiteDatabase db = this.getReadableDatabase();

    Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(url)});
    // Returns null when no article with this url is stored.
    NewsItem news = cursor.moveToFirst() ? readNews(cursor) : null;
    cursor.close();
    return news;
  }

  //function to read news data
  public NewsItem readNews(Cursor cursor) {
    int channel_id = cursor.getInt(cursor.getColumnIndex("channel_id"));
    String title = cursor.getString(cursor.getColumnIndex("title"));
    String url = cursor.getString(cursor.getColumnIndex("url"));
    String imageUrl = cursor.getString(cursor.getColumnIndex("imageurl"));
    String content = cursor.getString(cursor.getColumnIndex("content"));
    int id = cursor.getInt(cursor.getColumnIndex("id"));
    long pubDate = cursor.getInt(cursor.getColumnIndex("rssdate"));
    String pubDateStr = cursor.getString(cursor.getColumnIndex("datestring"));
    int is_fav = cursor.getInt(cursor.getColumnIndex("isfave"));

    // Only an isfave value of exactly 1 counts as a favorite; any other value reads as false.
    Boolean isFav = true;
    if (is_fav != 1) isFav = false;

    // A zero rssdate selects the constructor that takes the stored date string. Any other value
    // uses the numeric date.
    if (pubDate == 0) {
      return new NewsItem(id,channel_id,title,url,imageUrl,content,pubDateStr,isFav);
    } else {
      return new NewsItem(id,channel_id,title,url,imageUrl,content,pubDate,isFav);
    }
  }

  //function to insert related data
  public long insertRelated(SQLiteDatabase db, int channelId, long parentID, String title, String url,
                            String guid, String image, String excerpt) {
    ContentValues values = new ContentValues();

    values.put("channel_id", channelId);
    // parent must be the id of the owning item. A parent of 0 would make these rows show up in
    // getRecentRss as ordinary feed items.
    values.put("parent", parentID);
    values.put("title", title);
    values.put("imageurl", image);
    values.put("url", url);
    values.put("guid", guid);
    values.put("exceprt", excerpt);

    return db.insert("rss", null, values);
  }

  //saving related article
  public void saveRelated(int channelId, long parentID, ArrayList<RelatedItem> items) {
    // Each item is a separate insert whose result is not checked. An empty list writes nothing,
    // and a url repeated for the same channel and parent is dropped by the table constraint.
    SQLiteDatabase db = this.getWritableDatabase();
    for(RelatedItem item : items) {
      this.insertRelated(db, channelId,parentID,item.getTitle(),item.getUrl(),item.getGuid(),item.getImageUrl(),item.getExcerpt());
    }
  }

  //read related articles
  public  ArrayList<RelatedItem> getRelatedItems(long parent) {
    ArrayList<RelatedItem> items = new ArrayList<RelatedItem>();
    // Select All Query
    String selectQuery = "SELECT  * FROM rss WHERE parent = " + parent;

    SQLiteDatabase db = this.getReadableDatabase();
    Cursor cursor = db.rawQuery(selectQuery, null);
    if (cursor.moveToFirst()) {
      do {
        RelatedItem item = new RelatedItem(
            cursor.getString(cursor.getColumnIndex("title")),
            cursor.getString(cursor.getColumnIndex("url")),
            cursor.getString(cursor.getColumnIndex("guid")),
            cursor.getString(cursor.getColumnIndex("imageurl")),
            cursor.getString(cursor.getColumnIndex("exceprt"))
        );

        items.add(item);
      } while (cursor.moveToNext());
      cursor.close();
      return items;
    }
    cursor.close();

    // No related rows for this parent gives null.
    return null;
  }

  //delete older data, older than 20 days
  public void deleteOldItems() {
    SQLiteDatabase db = this.getWritableDatabase();

    // The cutoff uses the same "yyyy-MM-dd HH:mm:ss" text form as the created column, so text
    // comparison matches time order. Locale.US keeps the digits ASCII.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    // CURRENT_TIMESTAMP is UTC, so the cutoff is written in UTC too.
    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
    Calendar c = Calendar.getInstance();
    // 20 days back from now. For example, a row created 21 days ago is older than the cutoff and
    // is deleted, while one from 19 days ago stays.
    c.add(Calendar.DAY_OF_MONTH, -20);

    // rss rows are removed by age alone, both feed items and related links.
    db.execSQL("DELETE FROM rss WHERE created < '" + sdf.format(c.getTime())+"'");
    // Old articles are removed only when they are not favorites, so favorites stay until
    // clearFavorites or setNewsFavorite unmarks them.
    db.execSQL("DELETE FROM news WHERE created < '" + sdf.format(c.getTime())+"' AND isfave = 0");

  }

  //function to delete RSS data on certain channel
  public void deleteRssByChannel(int channel) {
    // Removes both feed items and related links carrying this channel_id. News articles from the
    // channel are kept.
    String whereClause = "DELETE FROM rss WHERE channel_id="+channel;
    SQLiteDatabase db = this.getWritableDatabase();
    db.execSQL(whereClause);
  }

  //close database
  public void closeDatabase() {
    // getWritableDatabase opens the database if needed before it is closed. Because the helper is
    // a shared singleton, this closes it for every user, and the next getReadableDatabase or
    // getWritableDatabase call reopens it.
    SQLiteDatabase db = this.getWritableDatabase();
    if (db!=null && db.isOpen())
      db.close();
  }
}
