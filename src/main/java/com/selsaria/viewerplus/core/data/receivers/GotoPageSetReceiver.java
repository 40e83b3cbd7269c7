/*
 * Carries an in-app request to jump to a page set of an issue. The static sendBroadcast puts the
 * app, issue and page-set ids into an intent on a private action, and a subclass registered
 * through registerReceiver gets them back through onGotoPageSet.
 */
package com.selsaria.viewerplus.core.data.receivers;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

public abstract class GotoPageSetReceiver extends VPBroadcastReceiver {

    public final static String EXTRA_APP_ID = "appId";
    public final static String EXTRA_ISSUE_ID = "issueId";
    public final static String EXTRA_PAGE_SET_ID = "pageSetId";

    private static final String GOTO_PAGE_SET_NOTIFICATIONS = "com.selsaria.viewerplus.issue.gotopageset";

    @Override
    public void registerReceiver(Context context) {
        super.registerReceiver(context);
        IntentFilter intentFilter = new IntentFilter(GOTO_PAGE_SET_NOTIFICATIONS);
        // Registering with LocalBroadcastManager means only broadcasts sent inside this app's
        // process reach the receiver.
        LocalBroadcastManager.getInstance(context).registerReceiver(this, intentFilter);
    }


    public static void sendBroadcast(Context context, String appId, Long issueId, Long pageSetId){
        Intent updateIntent = new Intent(GOTO_PAGE_SET_NOTIFICATIONS);
        updateIntent.putExtra(EXTRA_APP_ID, appId);
        updateIntent.putExtra(EXTRA_ISSUE_ID, issueId);
        updateIntent.putExtra(EXTRA_PAGE_SET_ID, pageSetId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(updateIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        String appId = extras.getString(EXTRA_APP_ID);
        // Bundle.getLong gives 0 for a missing key, so a missing issue or page-set id reaches
        // onGotoPageSet as 0, not null.
        Long issueId = extras.getLong(EXTRA_ISSUE_ID);
        Long pageSetId = extras.getLong(EXTRA_PAGE_SET_ID);
        onGotoPageSet(appId, issueId, pageSetId);
    }

    public abstract void onGotoPageSet(String appId, Long issueId, Long pageSetId);
}
