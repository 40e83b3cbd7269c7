/*
 * Preference fragment that adds nothing of its own to VPPreferenceFragment.
 */
package com.selsaria.viewerplus.settings;

import com.selsaria.viewerplus.application.settings.VPPreferenceFragment;

public class CEMAPreferenceFragment extends VPPreferenceFragment {
}
