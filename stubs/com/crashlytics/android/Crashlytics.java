package com.crashlytics.android;

/**
 * Stand-in for the Crashlytics kit of the crash reporting service: it reports nothing.
 */
public class Crashlytics {
}
