/*
 * Activity whose whole content is a CEMAPreferenceFragment.
 */
package com.selsaria.viewerplus.settings;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Shows CEMAPreferenceFragment.
 */
public class CEMASettingsActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation the fragment manager restores the fragment itself, so only a first start
		// adds one.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().replace(android.R.id.content, new CEMAPreferenceFragment()).commit();
		}
	}
}
