/*
 * Told on the main thread whether a login succeeded or failed.
 */
package com.selsaria.viewerplus.core.user;

public interface OnLoginEventListener {
    void onLoginSuccess();

    void onLoginFail(String msg, VPUserManager.WebServiceStatusCodeResponse statusCodeResponse);
}
