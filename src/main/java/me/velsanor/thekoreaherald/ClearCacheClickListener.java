package me.velsanor.thekoreaherald;

import android.preference.Preference;

import com.b.b.x;

import me.velsanor.util.AppUtils;

/**
 * Runs the chained call on the activity, then shows "cache cleared". Returning true marks the
 * click as handled.
 */
class ClearCacheClickListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment settingsFragment;

    ClearCacheClickListener(SettingsFragment fragment) {
        settingsFragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference arg0) {
        x.b(settingsFragment.getActivity()).d().c();
        AppUtils.showToast(settingsFragment.getActivity(), "cache cleared", true);
        return true;
    }
}
