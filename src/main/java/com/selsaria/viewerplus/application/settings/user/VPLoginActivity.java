/*
 * Sends the typed username and password to the shared user manager as name-value pairs when the
 * login button is tapped, then reacts to the outcome through the login listener callbacks. The
 * activity is registered as a listener only between onResume and onPause. On success it finishes;
 * on failure it shows the message as a toast and leaves the form as typed.
 */
package com.selsaria.viewerplus.application.settings.user;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.selsaria.viewerplus.R;
import com.selsaria.viewerplus.core.VPApplication;
import com.selsaria.viewerplus.core.user.AbstractVPUserManager;
import com.selsaria.viewerplus.core.user.OnLoginEventListener;
import com.selsaria.viewerplus.core.user.VPUserManager;
import com.selsaria.viewerplus.core.utils.VPToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Logs in with username and password. It closes on success, and shows the server's message and
 * stays on failure.
 */
public class VPLoginActivity extends AppCompatActivity implements OnLoginEventListener {

    /**
     * Taken from the application in onCreate; used by the click handler and by the listener
     * registration.
     */
    private AbstractVPUserManager mUserManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mUserManager = VPApplication.getInstance().getUserManager();

        findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are read at tap time, so the request carries whatever the user typed
                // last; "username" and "password" are the parameter names handed to login.
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("username", ((EditText) findViewById(R.id.login_username)).getText().toString()));
                params.add(new BasicNameValuePair("password", ((EditText) findViewById(R.id.login_password)).getText().toString()));
                mUserManager.login(params);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Adding here and removing in onPause pairs the calls, so the manager holds this activity
        // as a listener only while it is in the foreground.
        mUserManager.addOnLoginEventListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mUserManager.removeOnLoginEventListener(this);
    }

    @Override
    public void onLoginSuccess() {
        finish();
    }

    @Override
    public void onLoginFail(String msg, VPUserManager.WebServiceStatusCodeResponse statusCodeResponse) {
        VPToastUtils.showToast(msg);
    }
}
