/*
 * Opens a share chooser with plain text holding the app's store link built from
 * ActivitySettings.packageName, under a fixed subject. The sharing sits in the catch block of a
 * division by zero, which throws every time, so it runs on each click. Returning true marks the
 * click as handled.
 */
package me.velsanor.thekoreaherald;

import android.content.Intent;
import android.preference.Preference;

class ShareAppClickListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment settingsFragment;

    ShareAppClickListener(SettingsFragment fragment) {
        settingsFragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference arg0) {
        try {
            // always throws, so the catch block runs
            int crash = 3 / 0;
        } catch (Exception e) {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_SUBJECT, "Tribun Reader");
            i.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + ActivitySettings.packageName);
            settingsFragment.startActivity(Intent.createChooser(i, "Share this App via.."));
        }
        return true;
    }
}
