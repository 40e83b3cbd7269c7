/*
 * Restores a saved user from the vp.user preferences in the constructor, posts login and coupon
 * forms through the application's web service on a background pool, and reports results to the
 * listeners on the main thread. Subclasses turn the login reply into a status on the worker
 * thread, and storeUserData writes mUser under the same keys the constructor reads. The coupon
 * call sends the user's session token, so a user must be set before it.
 */
package com.selsaria.viewerplus.core.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.selsaria.androidlogger.XRLog;
import com.selsaria.viewerplus.core.VPApplication;
import com.selsaria.viewerplus.core.networking.MyHttpResponse;
import com.selsaria.viewerplus.core.utils.VPJsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * Logs in and sends coupons through the web service. The logged-in user is kept in shared
 * preferences and read back at start; apps read their server's login reply in
 * handleLoginResponse.
 */
public abstract class VPUserManager extends AbstractVPUserManager {

    /**
     * Paths are relative to the web service's server address.
     */
    private static final String LOGIN_PATH = "login";
    private static final String COUPON_PATH = "coupon";
    private static final String SHARED_PREFS_USER = "vp.user";

    /** The status codes of the server's replies. */
    public enum WebServiceStatusCodeResponse {
        SUCCESS(0),
        WRONG_CREDENTIALS(1),
        UNKNOW_ERROR(-1);

        private final int mCode;

        WebServiceStatusCodeResponse(int code) {
            mCode = code;
        }

        /**
         * Overloads the generated valueOf(String); any unmatched code maps to UNKNOW_ERROR, e.g. 1
         * gives WRONG_CREDENTIALS and 7 gives UNKNOW_ERROR.
         */
        public static WebServiceStatusCodeResponse valueOf(int code) {
            for (WebServiceStatusCodeResponse status : values()) {
                if (status.mCode == code) {
                    return status;
                }
            }
            return UNKNOW_ERROR;
        }
    }

    private final SharedPreferences mPreferences;

    public VPUserManager(Context context) {
        mPreferences = context.getSharedPreferences(SHARED_PREFS_USER, Context.MODE_PRIVATE);
        // The id key alone decides whether a user is restored; other missing keys come back as
        // null or false.
        if (mPreferences.contains("id")) {
            mUser = new VPUser();
            mUser.setId(mPreferences.getString("id", null));
            mUser.setUsername(mPreferences.getString("username", null));
            mUser.setName(mPreferences.getString("name", null));
            mUser.setPassword(mPreferences.getString("password", null));
            mUser.setSessionToken(mPreferences.getString("sessionToken", null));
            mUser.setHasAcceptedPrivacy(mPreferences.getBoolean("privacy", false));
            mUser.setHasAcceptedThirdPartyPrivacy(mPreferences.getBoolean("privacy3rd", false));
        }
    }

    /**
     * Reads the login reply: on success it sets mUser and stores it. Runs off the main thread;
     * returns null when there is no reply.
     */
    protected abstract WebServiceStatusCodeResponse handleLoginResponse(List<NameValuePair> params, MyHttpResponse response);

    protected void storeUserData() {
        // commit writes synchronously, and mUser must be non-null here.
        mPreferences.edit()
                .putString("id", mUser.getId())
                .putString("username", mUser.getUsername())
                .putString("name", mUser.getName())
                .putString("password", mUser.getPassword())
                .putString("sessionToken", mUser.getSessionToken())
                .putBoolean("privacy", mUser.hasAcceptedPrivacy())
                .putBoolean("privacy3rd", mUser.hasAcceptedThirdPartyPrivacy())
                .commit();
    }

    @Override
    public void login(final List<NameValuePair> params) {
        // THREAD_POOL_EXECUTOR lets this run beside other tasks rather than queue behind them on
        // the serial executor.
        new AsyncTask<Void, Void, WebServiceStatusCodeResponse>() {
            private String mMessage;

            @Override
            protected WebServiceStatusCodeResponse doInBackground(Void... nothing) {
                try {
                    // Login posts without a session token.
                    MyHttpResponse response = VPApplication.getInstance().getWebService().post(LOGIN_PATH, params, null);
                    // A body that is not a JSON object gives an empty map, so the message is null.
                    mMessage = (String) VPJsonParser.jsonToMap(response.getResponseBodyToString()).get("message");
                    return handleLoginResponse(params, response);
                } catch (IOException e) {
                    mMessage = e.getMessage();
                    // A null response tells handleLoginResponse the request failed; the exception
                    // text becomes the failure message.
                    return handleLoginResponse(params, null);
                }
            }

            @Override
            protected void onPostExecute(WebServiceStatusCodeResponse status) {
                XRLog.d("login status: " + status);
                // The copy lets a listener remove itself during its callback without breaking the
                // loop.
                for (OnLoginEventListener listener : new ArrayList<OnLoginEventListener>(mLoginListeners)) {
                    // Anything but SUCCESS, including a null status, is reported as a failure
                    // together with the reply's message.
                    if (status == WebServiceStatusCodeResponse.SUCCESS) {
                        listener.onLoginSuccess();
                    } else {
                        listener.onLoginFail(mMessage, status);
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** Sends the coupon with the user's session token; listeners get the server's reasons on failure. */
    @Override
    public void sendCoupon(final List<NameValuePair> params) {
        new AsyncTask<Void, Void, String>() {
            private boolean mSuccess;

            @Override
            protected String doInBackground(Void... nothing) {
                try {
                    // Reads mUser's session token, so a logged-in user is needed.
                    MyHttpResponse response = VPApplication.getInstance().getWebService().post(COUPON_PATH, params, mUser.getSessionToken());
                    Map<String, Object> reply = VPJsonParser.jsonToMap(response.getResponseBodyToString());
                    // Success needs HTTP 200 and a status field that parses to 0; the map keeps it
                    // as a string, e.g. "0" gives SUCCESS while "1" gives WRONG_CREDENTIALS, a
                    // failure.
                    mSuccess = response.isOk()
                            && WebServiceStatusCodeResponse.valueOf(Integer.parseInt((String) reply.get("status"))) == WebServiceStatusCodeResponse.SUCCESS;
                    return (String) reply.get("message");
                } catch (IOException e) {
                    // On a network error mSuccess stays false and the exception text becomes the
                    // reason.
                    return e.getMessage();
                }
            }

            @Override
            protected void onPostExecute(String reasons) {
                // Copied for the same reason as in login; every listener gets the same outcome.
                for (OnSendCouponEventListener listener : new ArrayList<OnSendCouponEventListener>(mSendCouponListeners)) {
                    if (mSuccess) {
                        listener.onSendCouponSuccess();
                    } else {
                        listener.onSendCouponFail(reasons);
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
