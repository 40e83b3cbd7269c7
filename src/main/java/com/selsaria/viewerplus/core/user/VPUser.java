/*
 * Holds a user's account fields and privacy consents; VPUserManager saves every field to shared
 * preferences and reads them back at start.
 */
package com.selsaria.viewerplus.core.user;

public class VPUser {

    /**
     * A stored id is what makes VPUserManager restore this user at start.
     */
    private String mId;
    private String mUsername;
    private String mName;
    private String mPassword;
    /**
     * Sent in the session_token header when a coupon is posted.
     */
    private String mSessionToken;
    /**
     * Both consent flags default to false, also when they are absent from preferences.
     */
    private boolean mHasAcceptedPrivacy;
    private boolean mHasAcceptedThirdPartyPrivacy;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getUsername() {
        return mUsername;
    }

    public void setUsername(String username) {
        mUsername = username;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public String getSessionToken() {
        return mSessionToken;
    }

    public void setSessionToken(String sessionToken) {
        mSessionToken = sessionToken;
    }

    public boolean hasAcceptedPrivacy() {
        return mHasAcceptedPrivacy;
    }

    public void setHasAcceptedPrivacy(boolean hasAcceptedPrivacy) {
        mHasAcceptedPrivacy = hasAcceptedPrivacy;
    }

    public boolean hasAcceptedThirdPartyPrivacy() {
        return mHasAcceptedThirdPartyPrivacy;
    }

    public void setHasAcceptedThirdPartyPrivacy(boolean hasAcceptedThirdPartyPrivacy) {
        mHasAcceptedThirdPartyPrivacy = hasAcceptedThirdPartyPrivacy;
    }
}
