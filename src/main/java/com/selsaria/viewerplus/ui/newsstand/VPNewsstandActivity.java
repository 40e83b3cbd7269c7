/*
 * Builds the newsstand from the catalog the catalog manager already holds: a list of issue titles
 * whose tap downloads the issue if needed and then opens ReaderActivity with its id. The login and
 * settings screens are started from classes that VPClassLoader supplies at run time. The titles
 * are built in catalog order, so a list position indexes the same issue in the catalog list.
 */
package com.selsaria.viewerplus.ui.newsstand;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.selsaria.viewerplus.R;
import com.selsaria.viewerplus.core.VPApplication;
import com.selsaria.viewerplus.core.VPLifeCycleActivity;
import com.selsaria.viewerplus.core.data.issue.interfaces.IIssueManager;
import com.selsaria.viewerplus.core.data.service.enums.DownloadResult;
import com.selsaria.viewerplus.core.data.sources.catalog.wrapper.interfaces.ICatalogItem;
import com.selsaria.viewerplus.core.utils.VPToastUtils;
import com.selsaria.viewerplus.viewer.ReaderActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the issues of the catalog that the splash fetched; a tap opens one in the reader. Above
 * the list: the tray login header, which opens the login screen, and the settings button.
 */
public class VPNewsstandActivity extends VPLifeCycleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsstand);

        // Kept final so the click listener can map a tapped position back to its catalog item.
        final List<ICatalogItem> issues = VPApplication.getInstance().getCatalogManager().getCatalog().getIssues();
        List<String> titles = new ArrayList<String>();
        for (ICatalogItem issue : issues) {
            titles.add(issue.getTitle());
        }
        ListView list = findViewById(R.id.newsstand_list);
        // The built-in simple_list_item_1 layout shows each title as a single line of text.
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position i in the list is titles[i], which was built from issues[i].
                openIssue(issues.get(position));
            }
        });

        findViewById(R.id.tray_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login screen's class comes from VPClassLoader rather than a fixed class.
                startActivity(new Intent(VPNewsstandActivity.this, VPApplication.getInstance().getVPClassLoader().getLoginActivityClass()));
            }
        });
        findViewById(R.id.newsstand_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settings screen is resolved the same way, so the class opened can differ per
                // build.
                startActivity(new Intent(VPNewsstandActivity.this, VPApplication.getInstance().getVPClassLoader().getSettingsActivityClass()));
            }
        });
    }

    /** Downloads the issue when it is not on disk, then opens it in the reader. */
    private void openIssue(final ICatalogItem issue) {
        // The reader is started only from this callback, once the download has finished.
        VPApplication.getInstance().getIssueManager().downloadIssue(issue, new IIssueManager.OnIssueDownloadListener() {
            @Override
            public void onDownloadComplete(DownloadResult result) {
                // Any result other than SUCCESS leaves the user on the newsstand with a long
                // toast.
                if (result == DownloadResult.SUCCESS) {
                    // ReaderActivity reads this id to open the issue; without it the reader would
                    // ask for issue 0.
                    startActivity(new Intent(VPNewsstandActivity.this, ReaderActivity.class).putExtra(ReaderActivity.EXTRA_ISSUE_ID, issue.getId()));
                } else {
                    VPToastUtils.showToastWithDuration(R.string.download_failed, Toast.LENGTH_LONG);
                }
            }
        });
    }
}
