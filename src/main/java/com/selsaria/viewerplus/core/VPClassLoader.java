/*
 * Resolves activity classes by reading fully qualified class names from the configuration under
 * fixed keys and loading them with Class.forName, so each app picks its screens in its settings
 * file.
 */
package com.selsaria.viewerplus.core;

import com.selsaria.viewerplus.core.configuration.VPConfiguration;

/**
 * Loads the activity classes that the configuration names, so an app can choose its own screens.
 */
public class VPClassLoader {

    private final VPConfiguration mConfiguration;

    public VPClassLoader(VPConfiguration configuration) {
        mConfiguration = configuration;
    }

    public Class<?> getNewsstandActivityClass() {
        return loadClass("class.newsstandActivity");
    }

    public Class<?> getLoginActivityClass() {
        return loadClass("class.loginActivity");
    }

    public Class<?> getSettingsActivityClass() {
        return loadClass("class.settingsActivity");
    }

    private Class<?> loadClass(String key) {
        try {
            return Class.forName(mConfiguration.getProperty(key));
        } catch (ClassNotFoundException e) {
            // A name that does not resolve becomes an unchecked IllegalStateException carrying the
            // key, so callers need no checked handling.
            throw new IllegalStateException("No class for " + key, e);
        }
    }
}
