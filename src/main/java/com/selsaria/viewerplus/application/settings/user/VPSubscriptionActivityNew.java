/*
 * Builds a plain text list of those subscriptions, in the catalog currently held by the catalog
 * manager, whose app id equals the configured one. Each row shows the string resource that the
 * user manager's subscriptionNaming map gives for the subscription's type, or the raw SKU when the
 * map has no entry for it. The list is built once in onCreate, so a later catalog fetch does not
 * change it.
 */
package com.selsaria.viewerplus.application.settings.user;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.selsaria.viewerplus.R;
import com.selsaria.viewerplus.core.VPApplication;
import com.selsaria.viewerplus.core.data.catalog.Catalog;
import com.selsaria.viewerplus.core.data.catalog.CatalogManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the subscriptions of the current app, each named by the user manager's
 * subscriptionNaming for its type, else by its SKU.
 */
public class VPSubscriptionActivityNew extends AppCompatActivity {

    private ProgressDialog mWaitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscriptions);

        CatalogManager catalogManager = VPApplication.getInstance().getCatalogManager();
        List<String> names = new ArrayList<String>();
        for (Catalog.Subscription subscription : catalogManager.getCatalog().getSubscriptions(catalogManager.getCurrentAppId())) {
            Integer nameResId = VPApplication.getInstance().getUserManager().subscriptionNaming.get(subscription.getType());
            names.add(nameResId != null ? getString(nameResId) : subscription.getSku());
        }
        ((ListView) findViewById(R.id.subscriptions_list)).setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }

    protected void showWaitDialog(Context context, boolean cancelable) {
        // Keeps the shown dialog in the field so dismissWaitDialog can close it later.
        mWaitDialog = ProgressDialog.show(context, null, context.getString(R.string.wait), true, cancelable);
    }

    protected void dismissWaitDialog() {
        // The field is nulled after dismissing, so a second call, or one before any show, does
        // nothing.
        if (mWaitDialog != null) {
            mWaitDialog.dismiss();
            mWaitDialog = null;
        }
    }
}
