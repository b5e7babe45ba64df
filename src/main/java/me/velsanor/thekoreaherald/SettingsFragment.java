package me.velsanor.thekoreaherald;

import android.os.Bundle;
import android.preference.PreferenceFragment;

/**
 * Settings screen. The low-bandwidth check box is stored by the default SharedPreferences; the
 * other entries act on click.
 */
public class SettingsFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);

        findPreference("clearcache").setOnPreferenceClickListener(new ClearCacheClickListener(this));
        findPreference("reportbug").setOnPreferenceClickListener(new ReportBugClickListener(this));
        findPreference("shareapp").setOnPreferenceClickListener(new ShareAppClickListener(this));
    }
}
