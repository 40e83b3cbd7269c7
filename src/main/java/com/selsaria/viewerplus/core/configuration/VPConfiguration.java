/*
 * Loads key-value pairs in the Properties format from a raw resource at construction and offers
 * typed readers with defaults. A read failure is rethrown unchecked, so an instance always holds
 * the file's entries.
 */
package com.selsaria.viewerplus.core.configuration;

import android.content.Context;

import com.selsaria.viewerplus.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The app's settings, read from the settings file that ships with it (res/raw/vp_configuration).
 */
public class VPConfiguration extends Properties {

    public enum Store {
        GOOGLE,
        SAMSUNG
    }

    public VPConfiguration(Context context) {
        try {
            InputStream in = context.getResources().openRawResource(R.raw.vp_configuration);
            try {
                load(in);
            } finally {
                // Closing in finally releases the stream even when load throws.
                in.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("Unreadable settings file", e);
        }
    }

    public boolean getBooleanForKey(String key, boolean defaultValue) {
        String value = getProperty(key);
        // Only a missing key gives the default; a present value is trimmed and parsed, so " true "
        // reads as true and any other text, such as "yes", as false.
        return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
    }

    public int getIntForKey(String key, int defaultValue) {
        String value = getProperty(key);
        // Unlike the boolean reader, a present value that is not a number throws
        // NumberFormatException.
        return value == null ? defaultValue : Integer.parseInt(value.trim());
    }

    public boolean isPurchasingEnabled() {
        return getBooleanForKey("purchasing", false);
    }

    public Store getStore() {
        // GOOGLE when the key is absent; otherwise the value must match a constant name exactly,
        // because valueOf does not trim and is case-sensitive, or it throws
        // IllegalArgumentException.
        return Store.valueOf(getProperty("store", Store.GOOGLE.name()));
    }
}
