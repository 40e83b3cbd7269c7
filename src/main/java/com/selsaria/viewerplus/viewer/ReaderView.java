/*
 * Builds one child per page image and per area of each page, recording for each child its side and
 * its rectangle in page units. onMeasure and onLayout then convert those rectangles to pixels with
 * one scale that fits all sides across and one page high, and centre the whole spread. Areas
 * become in-place galleries or ExtraButtons, whose type depends on bundle icons, the extra's
 * restriction and the login state.
 */
package com.selsaria.viewerplus.viewer;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selsaria.viewerplus.R;
import com.selsaria.viewerplus.core.VPApplication;
import com.selsaria.viewerplus.core.data.issue.VPIssue;
import com.selsaria.viewerplus.core.data.sources.issue.wrapper.interfaces.IArea;
import com.selsaria.viewerplus.core.data.sources.issue.wrapper.interfaces.IExtra;
import com.selsaria.viewerplus.ui.extras.gallery.VPPhotoGalleryView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One page, or two side by side, each drawn from its page image and scaled to fit the view, with
 * the extras of its areas over it. A side with no page stays empty.
 */
public class ReaderView extends ViewGroup {

    /**
     * One or two entries, either of which may be null.
     */
    private final PDFPage[] mPages;
    private final Size mViewSize;
    /**
     * Taken from each non-null page in turn, so the last one wins and every side is laid out with
     * this one size.
     */
    private Size mPageSize;
    // for each child: its page's side, and its rectangle in the page's units
    private final List<Integer> mChildSides = new ArrayList<Integer>();
    private final List<Rect> mChildRects = new ArrayList<Rect>();

    public ReaderView(Context context, PDFPage page, Size viewSize, Reader reader) {
        this(context, new PDFPage[] {page}, viewSize, reader);
    }

    public ReaderView(Context context, PDFPage pageLeft, PDFPage pageRight, Size viewSize, Reader reader) {
        this(context, new PDFPage[] {pageLeft, pageRight}, viewSize, reader);
    }

    private ReaderView(Context context, PDFPage[] pages, Size viewSize, Reader reader) {
        super(context);
        mPages = pages;
        mViewSize = viewSize;
        VPApplication application = VPApplication.getInstance();
        VPIssue issue = application.getIssueManager().getIssue();
        long issueId = issue.getCatalogItem().getId();
        // An icons/content_types folder in the issue's extras switches every button of this view
        // to the bundle-provided icons.
        boolean bundleIcons = new File(application.getFileManager().getIssueExtrasDir(issueId), "icons/content_types").isDirectory();
        for (int side = 0; side < pages.length; side++) {
            PDFPage page = pages[side];
            // A null page adds no children, but its side still counts in mPages.length, so its
            // half of the view stays blank.
            if (page == null) {
                continue;
            }
            mPageSize = page.getSize();
            ImageView image = new ImageView(context);
            // FIT_XY stretches the bitmap to the child's rectangle, which already has the page's
            // proportions.
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setImageBitmap(BitmapFactory.decodeFile(page.getThumbFile().getAbsolutePath()));
            image.setContentDescription(context.getString(R.string.page_number, page.getNumber()));
            // The page image covers the whole page, from (0, 0) to its width and height in page
            // units.
            addChild(image, side, new Rect(0, 0, mPageSize.width, mPageSize.height));

            // the page's areas, each with its extra: an in-place gallery, else a button
            for (IArea area : issue.getAreas(page.getPage().getId())) {
                IExtra extra = issue.getExtraForPageIdAndAreaId(issueId, area.getPageId(), area.getAreaId());
                View child;
                // Only a gallery shown in place becomes an embedded gallery view; every other
                // extra becomes a button.
                if (extra.getExtraType().equals("gallery") && extra.getViewMode().equals("inplace")) {
                    child = new VPPhotoGalleryView(context, area);
                } else {
                    // An extra counts as restricted only while no user is logged in.
                    boolean restricted = extra.isRestricted() && !application.getUserManager().isUserLoggedIn();
                    // Bundle icons win over the restricted look, but the restricted flag is passed
                    // on either way.
                    child = new ExtraButton(context, area, extra, issueId, bundleIcons ? ExtraButton.ExtraButtonType.BUNDLE_PROVIDED
                            : restricted ? ExtraButton.ExtraButtonType.RESTRICTED : ExtraButton.ExtraButtonType.DEFAULT, restricted);
                }
                // The area's own coordinates, in page units, become the child's rectangle.
                addChild(child, side, new Rect(area.getX(), area.getY(), area.getX() + area.getWidth(), area.getY() + area.getHeight()));
            }
        }
    }

    /**
     * Keeps mChildSides and mChildRects aligned with the child index, which onMeasure and onLayout
     * rely on, so children must be added only through here.
     */
    private void addChild(View child, int side, Rect rect) {
        mChildSides.add(side);
        mChildRects.add(rect);
        addView(child);
    }

    private float getScale() {
        // Fits all sides across and one page high; e.g. 1200×800 pixels and two 600×900 pages give
        // min(1200/1200, 800/900) = 0.889.
        return Math.min(getMeasuredWidth() / (float) (mPages.length * mPageSize.width), getMeasuredHeight() / (float) mPageSize.height);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for mViewSize, within whatever the parent's specs allow.
        setMeasuredDimension(resolveSize(mViewSize.width, widthMeasureSpec), resolveSize(mViewSize.height, heightMeasureSpec));
        float scale = getScale();
        for (int i = 0; i < getChildCount(); i++) {
            Rect rect = mChildRects.get(i);
            // Each child is forced to its rectangle times the scale, truncated to whole pixels.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec((int) (rect.width() * scale), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec((int) (rect.height() * scale), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        float scale = getScale();
        // the pages are centred
        float left = (getWidth() - mPages.length * mPageSize.width * scale) / 2;
        float top = (getHeight() - mPageSize.height * scale) / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Rect rect = mChildRects.get(i);
            // Side 1 is shifted one page width; e.g. rect.left 100 there gives 66.7 + (600 + 100)
            // × 0.889 ≈ 688.
            int x = (int) (left + (mChildSides.get(i) * mPageSize.width + rect.left) * scale);
            int y = (int) (top + rect.top * scale);
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            // In-place galleries also receive the scale used for their layout.
            if (child instanceof VPPhotoGalleryView) {
                ((VPPhotoGalleryView) child).setScaleFactor(scale);
            }
        }
    }
}
