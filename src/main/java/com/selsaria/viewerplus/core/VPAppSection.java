/*
 * Enumerates two constants, SPLASH and SUBSCRIPTIONS, with no fields or methods.
 */
package com.selsaria.viewerplus.core;

public enum VPAppSection {
    SPLASH,
    SUBSCRIPTIONS
}
