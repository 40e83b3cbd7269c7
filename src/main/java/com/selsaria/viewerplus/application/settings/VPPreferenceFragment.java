/*
 * Builds the settings screen by inflating the preference hierarchy from the XML resource once,
 * when the fragment is created.
 */
package com.selsaria.viewerplus.application.settings;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.selsaria.viewerplus.R;

/**
 * The settings screen, from res/xml/vp_preferences.
 */
public class VPPreferenceFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.vp_preferences);
    }
}
