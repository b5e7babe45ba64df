/*
 * Shared base activity that loads the article groups from the reader database when it is created.
 * It also reads the default shared preferences and picks the current group id from them.
 * Subclasses use the database, categories and prefs fields after calling super.onCreate.
 * getTotalMemory reads the device's total memory from the Linux meminfo file.
 */
package me.velsanor.thekoreaherald;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import me.velsanor.thekoreaherald.adapter.GroupItem;
import me.velsanor.thekoreaherald.adapter.ReaderDatabase;

public class ActivityBase extends AppCompatActivity {

    public String[] sectionTitles;
    public String title, url;
    public Boolean isBookmark = false, isRefreshing = false;
    public int selectedChannelId, groupId;
    ActivityBase activity;
    public SharedPreferences prefs;
    public ArrayList<GroupItem> categories;
    public ReaderDatabase database;
    protected ActionBar actionBar;
    protected Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        database = ReaderDatabase.getInstance(this);
        categories = database.getAllGroups();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Falls back to the first category's id when no "groupID" is stored; the default is
        // evaluated every time, so an empty group list fails here even if a value is saved.
        groupId = prefs.getInt("groupID", categories.get(0).getId());
    }

    public long getTotalMemory() {

        // The first line of this file has the form "MemTotal:  2048000 kB".
        String memInfoPath = "/proc/meminfo";
        String firstLine;
        String[] fields;
        long initial_memory = 0;

        try {
            FileReader fileReader = new FileReader(memInfoPath);
            BufferedReader bufferedReader = new BufferedReader(
                    fileReader, 8192);
            firstLine = bufferedReader.readLine();
            // Splitting "MemTotal:  2048000 kB" on whitespace runs gives ["MemTotal:", "2048000",
            // "kB"], so fields[1] is the size in kB.
            fields = firstLine.split("\\s+");

            initial_memory = Integer.parseInt(fields[1]);
            bufferedReader.close();

        } catch (IOException e) {

        }
        // Stays 0 if the file cannot be opened or read.
        return initial_memory;
    }
}
