package me.velsanor.thekoreaherald;

import android.preference.Preference;

import com.koushikdutta.ion.Ion;

import me.velsanor.util.AppUtils;

/**
 * Clears Ion's download cache, then shows "cache cleared". Returning true marks the
 * click as handled.
 */
class ClearCacheClickListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment settingsFragment;

    ClearCacheClickListener(SettingsFragment fragment) {
        settingsFragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference arg0) {
        Ion.getDefault(settingsFragment.getActivity()).getCache().clear();
        AppUtils.showToast(settingsFragment.getActivity(), "cache cleared", true);
        return true;
    }
}
