/*
 * Shows a tray header that switches between a not-logged-in block and a greeting with the user's
 * name, following the login state held by the application's user manager. Setup inflates the
 * layout and registers the view for its activity's lifecycle callbacks. onResume then refreshes
 * the shown block from the current state and subscribes to login events, and onPause unsubscribes,
 * so a successful login while resumed swaps in the greeting.
 */
package com.selsaria.viewerplus.ui.tray;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selsaria.viewerplus.R;
import com.selsaria.viewerplus.core.VPApplication;
import com.selsaria.viewerplus.core.VPLifeCycleCallback;
import com.selsaria.viewerplus.core.VPLifeCycleInterface;
import com.selsaria.viewerplus.core.user.AbstractVPUserManager;
import com.selsaria.viewerplus.core.user.OnLoginEventListener;
import com.selsaria.viewerplus.core.user.VPUserManager;
import com.selsaria.viewerplus.graphic.TypefacedTextView;

public class TrayLoginView extends LinearLayout implements VPLifeCycleCallback{

    private LinearLayout containerNotLoggedUser;
    private LinearLayout containerHelloUser;
    private TypefacedTextView loginTextView;
    private TypefacedTextView userNameTxt;
    private ImageView loginImage;
    private OnLoginEventListener onLoginEventListener;
    private AbstractVPUserManager userManager;


    public TrayLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TrayLoginView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context){
        inflate(context, R.layout.view_tray_login, this);
        // The hosting Context must implement VPLifeCycleInterface, since getActivity casts it to
        // that type; this registration is what makes onResume and onPause below run.
        getActivity().registerForLifeCycle(this);
        containerNotLoggedUser = findViewById(R.id.container_not_logged_user);
        containerHelloUser = findViewById(R.id.container_hello_user);
        loginTextView = findViewById(R.id.tray_login_label);
        userNameTxt = findViewById(R.id.tray_login_username_label);
        loginImage = findViewById(R.id.tray_login_image);
        userManager = VPApplication.getInstance().getUserManager();
        // One listener instance is kept so that onPause removes the same object that onResume
        // added.
        onLoginEventListener = new OnLoginEventListener() {
            @Override
            public void onLoginSuccess() {
                TrayLoginView.this.onLoginSuccess();
            }

            @Override
            public void onLoginFail(String msg, VPUserManager.WebServiceStatusCodeResponse statusCodeResponse) {

            }
        };

    }

    private VPLifeCycleInterface getActivity(){
        return (VPLifeCycleInterface)getContext();
    }

    private void onLoginSuccess(){
        userLoggedView();
    }


    @Override
    public void onPause() {
        userManager.removeOnLoginEventListener(onLoginEventListener);
    }

    @Override
    public void onResume() {
         // The state is read again on every resume because login events that happen while paused
         // are not delivered here, the listener having been removed in onPause.
         if(userManager.isUserLoggedIn()){
            userLoggedView();
        }else{
            userNotLoggedView();
        }
        userManager.addOnLoginEventListener(onLoginEventListener);
    }

    private void userLoggedView(){
        containerNotLoggedUser.setVisibility(View.GONE);
        containerHelloUser.setVisibility(View.VISIBLE);
        // Falls back to the username when the name is null or empty; for example a user with name
        // "" and username "reader01" is greeted as reader01.
        String displayName = (userManager.getUser().getName()!=null && !userManager.getUser().getName().equals(""))?userManager.getUser().getName():userManager.getUser().getUsername();

        userNameTxt.setText(displayName);
    }

    private void userNotLoggedView(){
        containerNotLoggedUser.setVisibility(View.VISIBLE);
        containerHelloUser.setVisibility(View.GONE);
    }
}
