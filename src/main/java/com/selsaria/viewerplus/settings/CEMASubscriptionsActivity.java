/*
 * Adds a coupon entry to the inherited subscription screen. Tapping the coupon row asks a
 * logged-in user for a code and sends anyone else toward login. The code goes to the user manager
 * as a single "coupon" parameter while a wait dialog is shown. The result comes back through
 * onSendCouponSuccess or onSendCouponFail. Success refetches the catalog before closing the wait
 * dialog and showing a toast. Failure closes the wait dialog and shows the reasons in an error
 * dialog. mCouponValue carries the entered code from the input dialog to the tracking calls in
 * both callbacks.
 */
package com.selsaria.viewerplus.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.selsaria.androidlogger.XRLog;
import com.selsaria.viewerplus.application.settings.user.VPSubscriptionActivityNew;
import com.selsaria.viewerplus.core.VPAppSection;
import com.selsaria.viewerplus.core.VPApplication;
import com.selsaria.viewerplus.core.data.catalog.interfaces.CatalogFetchCompleteListener;
import com.selsaria.viewerplus.core.data.catalog.interfaces.ICatalogNew;
import com.selsaria.viewerplus.core.data.service.enums.DownloadResult;
import com.selsaria.viewerplus.core.tracker.VPTrackerEvent2;
import com.selsaria.viewerplus.core.user.AbstractVPUserManager;
import com.selsaria.viewerplus.core.user.OnSendCouponEventListener;
import com.selsaria.viewerplus.core.utils.VPToastUtils;
import com.selsaria.viewerplus.graphic.dialog.VPUserMessageDialog;
import com.selsaria.widget.XRItemViewBuilder;

import it.prilarex.mate.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Subscription screen with an extra "activate coupon" item. Coupon results reach it through
 * OnSendCouponEventListener until it is destroyed, also while it is paused.
 */
public class CEMASubscriptionsActivity extends VPSubscriptionActivityNew implements OnSendCouponEventListener {
	/**
	 * Set in onCreate and used for the login check, for sending and for listener registration; it
	 * is null before onCreate runs.
	 */
	private AbstractVPUserManager mUserManager;
	/**
	 * Holds the code from the latest OK press, because the result callbacks receive no code but
	 * must track it; each send overwrites it.
	 */
	private String mCouponValue="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mUserManager = VPApplication.getInstance().getUserManager();
		// Registered until onDestroy, so a result that comes while paused still closes the wait dialog.
		mUserManager.addOnSendCouponEventListener(this);
		
		// Looked up after super.onCreate, so the layout holding R.id.activate_coupon must already
		// be in place by then.
		XRItemViewBuilder couponView = new XRItemViewBuilder(this, findViewById(R.id.activate_coupon));
		couponView.setTitle(getString(R.string.activate_coupon));
		
		couponView.getView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCouponItemClick();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the registration in onCreate, so the manager stops calling back into this
		// finished activity.
		mUserManager.removeOnSendCouponEventListener(this);
	}
	
	/**
	 * Only logged-in users get the input dialog; everyone else gets the login prompt instead.
	 */
	protected void onCouponItemClick() {
		if (mUserManager.isUserLoggedIn()) {
			showCouponDialog();
		} else {
			showLoginRequestedAlert();
		}
	}
	
	protected void showCouponDialog() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		String alertTitle = getString(R.string.activate_coupon);
		alert.setTitle(alertTitle);
		
		// Declared final so the OK listener can read the typed text when the button is pressed.
		final EditText input = new EditText(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		input.setLayoutParams(lp);
		input.setSingleLine(true);
		alert.setView(input);

		alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// The text is sent exactly as typed, including an empty string if nothing was
				// entered.
				mCouponValue = input.getText().toString();
	
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("coupon", mCouponValue));
	
				// The wait dialog is opened before sending, and each result callback dismisses it,
				// so every send should end in one of them.
				showWaitDialog(CEMASubscriptionsActivity.this, false);
				mUserManager.sendCoupon(params);
			}
		});

		alert.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			// An empty listener is enough, because the dialog closes itself and nothing is sent.
			public void onClick(DialogInterface dialog, int whichButton) {}
		});

		alert.show();
	}
	
	private void showLoginRequestedAlert() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(R.string.warning);
		dialog.setMessage(R.string.subscription_warning);
		// The prompt cannot be dismissed with back, so OK, and with it the move to login, is the
		// only way out.
		dialog.setCancelable(false);
		dialog.setPositiveButton(android.R.string.ok,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				startLoginActivity();
			}
		});
		dialog.show();
	}
	
	private void startLoginActivity() {
		// The login screen class is resolved at runtime through the application's class loader
		// rather than named here.
		Intent intent = new Intent(this, VPApplication.getInstance().getVPClassLoader().getLoginActivityClass());
		startActivity(intent);
	}
	
	// Coupon
	
	@Override
	public void onSendCouponSuccess() {
		XRLog.d("onSendCouponSuccess: refresh catalog");
		
		VPApplication.getInstance().getVPTracker2().trackCouponActivation(VPAppSection.SUBSCRIPTIONS, mCouponValue, VPTrackerEvent2.VPTrackerEventResult.SUCCESS);
		
		// Refresh all on valid coupon
		VPApplication.getInstance().getCatalogManager().fetchCatalog(new CatalogFetchCompleteListener() {
			@Override
			public void onFetchComplete(ICatalogNew catalog, DownloadResult result) {
				XRLog.d("onFetchComplete");
				// The wait dialog stays up until the catalog fetch finishes, and it closes
				// whatever DownloadResult the fetch reports.
				dismissWaitDialog();

				VPToastUtils.showToast(getString(R.string.coupon_sent));
			}
		});
	}

	@Override
	public void onSendCouponFail(String reasons) {
		XRLog.w("onSendCouponFail: " + reasons);
		
		VPApplication.getInstance().getVPTracker2().trackCouponActivation(VPAppSection.SUBSCRIPTIONS, mCouponValue, VPTrackerEvent2.VPTrackerEventResult.FAIL);
		
		dismissWaitDialog();
		
		String dialogTitle = getString(R.string.error);
		// The server's reasons become the message text, and no dismiss listener is attached, so
		// closing the dialog does nothing more.
		showUserMessageDialog(this, dialogTitle, reasons, null);
	}
	
	/**
	 * Protected so subclasses can change how result messages are presented.
	 */
	protected void showUserMessageDialog(Context context, String dialogTitle, String userMessage, DialogInterface.OnDismissListener onDismissListener) {
		VPUserMessageDialog dialog = new VPUserMessageDialog(context, dialogTitle, userMessage, onDismissListener);
		dialog.show();
	}
	
}
