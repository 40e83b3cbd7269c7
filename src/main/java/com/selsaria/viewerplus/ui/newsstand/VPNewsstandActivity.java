package com.selsaria.viewerplus.ui.newsstand;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.selsaria.viewerplus.R;
import com.selsaria.viewerplus.core.VPApplication;
import com.selsaria.viewerplus.core.VPLifeCycleActivity;
import com.selsaria.viewerplus.core.data.sources.catalog.wrapper.interfaces.ICatalogItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the issues of the catalog that the splash fetched, below the tray login header, which
 * opens the login screen, and the settings button.
 */
public class VPNewsstandActivity extends VPLifeCycleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsstand);

        List<String> titles = new ArrayList<String>();
        for (ICatalogItem issue : VPApplication.getInstance().getCatalogManager().getCatalog().getIssues()) {
            titles.add(issue.getTitle());
        }
        ListView list = (ListView) findViewById(R.id.newsstand_list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));

        findViewById(R.id.tray_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(VPNewsstandActivity.this, VPApplication.getInstance().getVPClassLoader().getLoginActivityClass()));
            }
        });
        findViewById(R.id.newsstand_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(VPNewsstandActivity.this, VPApplication.getInstance().getVPClassLoader().getSettingsActivityClass()));
            }
        });
    }
}
