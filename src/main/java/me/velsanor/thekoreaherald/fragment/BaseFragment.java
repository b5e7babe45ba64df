/*
 * Provides the shared setup for the app's fragments. onCreate keeps the instance across
 * configuration changes and makes an HttpHelper, and onActivityCreated caches the host
 * ActivityBase, the default SharedPreferences and that activity's database. onCreateView inflates
 * whatever layout the subclass returns from layoutId into rootView. Subclasses must not read
 * activity, prefs or database before onActivityCreated has run, because those fields are only set
 * there.
 */
package me.velsanor.thekoreaherald.fragment;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.velsanor.thekoreaherald.ActivityBase;
import me.velsanor.thekoreaherald.adapter.ChannelItem;
import me.velsanor.thekoreaherald.adapter.ReaderDatabase;
import me.velsanor.thekoreaherald.data.ArticleParser;
import me.velsanor.thekoreaherald.data.RssParser;
import me.velsanor.util.HttpHelper;

public abstract class BaseFragment extends Fragment {

    protected ActivityBase activity;
    SharedPreferences prefs;
    protected ReaderDatabase database;
    protected ChannelItem channel;
    View rootView;

    protected Boolean lowBandwidth;
    /**
     * Static, so one parser is shared by every fragment instance and is also reached through the
     * class name by RssTask; whichever fragment assigns it last replaces it for all.
     */
    protected static RssParser parser;
    protected ArticleParser articleParser;
    protected int selectedChannelId;
    protected HttpHelper helper;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps fields such as items and the pending futures through a
        // rotation instead of building a new fragment.
        setRetainInstance(true);
        helper = new HttpHelper();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be an ActivityBase; any other activity makes this cast throw
        // ClassCastException.
        activity = (ActivityBase)getActivity();
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        database = activity.database;
    }

    protected abstract @LayoutRes int layoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to container itself.
        rootView = inflater.inflate(layoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
