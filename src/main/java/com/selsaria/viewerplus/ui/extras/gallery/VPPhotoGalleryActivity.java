/*
 * Looks up the current issue's extra from the page and area ids in the intent, turns each of its
 * items into a file URI, and pages through them in a full-screen ViewPager that starts at the
 * requested image.
 */
package com.selsaria.viewerplus.ui.extras.gallery;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.selsaria.viewerplus.core.VPApplication;
import com.selsaria.viewerplus.core.data.issue.interfaces.IIssueManager;
import com.selsaria.viewerplus.core.data.sources.issue.wrapper.interfaces.IExtra;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen gallery of the current issue's extra at the page and area given (extras pageId,
 * areaId), starting at the image itemPositionStart.
 */
public class VPPhotoGalleryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The gallery takes the whole screen, so the action bar is hidden before any content is
        // set.
        getSupportActionBar().hide();

        IIssueManager issueManager = VPApplication.getInstance().getIssueManager();
        long issueId = issueManager.getIssue().getCatalogItem().getId();
        // A missing pageId or areaId extra reads as 0.
        IExtra extra = issueManager.getIssue().getExtraForPageIdAndAreaId(issueId,
                getIntent().getLongExtra("pageId", 0), getIntent().getLongExtra("areaId", 0));
        List<String> uris = new ArrayList<String>();
        // the activity has an ExtraData class of its own
        for (com.selsaria.viewerplus.core.data.sources.issue.wrapper.extras.ExtraData item : issueManager.parseExtra(extra).getItems()) {
            // The item builds its URI from whether the extra is embedded and from the issue's id.
            uris.add(item.getUri(extra.isEmbedded(), issueId));
        }

        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new VPPhotoGalleryInPlaceAdapter(uris));
        // The start position is an adapter position; with the repeating adapter, 0 is the first
        // image of the first round.
        pager.setCurrentItem(getIntent().getIntExtra("itemPositionStart", 0));
        setContentView(pager);
    }
}
