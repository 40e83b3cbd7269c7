/*
 * Wraps one issue's descriptor database through IssueDBHelper and turns its rows into pages, areas
 * and extras. The page list is read once in the constructor; areas, extras and page-set positions
 * are queried afresh on each call. Every query goes through one helper that binds the arguments as
 * strings and copies each cursor row into a ContentValues, so the wrappers hold plain values after
 * the cursor is closed. Page file names are resolved against the issue folder given at
 * construction. IssueManager calls close before it opens another issue.
 */
package com.selsaria.viewerplus.core.data.issue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.selsaria.viewerplus.core.data.sources.catalog.wrapper.interfaces.ICatalogItem;
import com.selsaria.viewerplus.core.data.sources.issue.helper.IssueDBHelper;
import com.selsaria.viewerplus.core.data.sources.issue.helper.IssueDBHelper.TableArea;
import com.selsaria.viewerplus.core.data.sources.issue.helper.IssueDBHelper.TableExtraContent;
import com.selsaria.viewerplus.core.data.sources.issue.helper.IssueDBHelper.TablePage;
import com.selsaria.viewerplus.core.data.sources.issue.helper.IssueDBHelper.TablePageSet;
import com.selsaria.viewerplus.core.data.sources.issue.wrapper.interfaces.IArea;
import com.selsaria.viewerplus.core.data.sources.issue.wrapper.interfaces.IExtra;
import com.selsaria.viewerplus.core.data.sources.issue.wrapper.interfaces.IPage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A downloaded issue, read from its descriptor database.
 */
public class VPIssue {

    /**
     * The catalog entry this issue was opened from; getCatalogItem returns it.
     */
    private final ICatalogItem mCatalogItem;
    /**
     * Folder that page file names are resolved against.
     */
    private final File mDir;
    private final IssueDBHelper mDBHelper;
    private final List<IPage> mPages = new ArrayList<IPage>();

    VPIssue(Context context, ICatalogItem catalogItem, File dir) {
        mCatalogItem = catalogItem;
        mDir = dir;
        mDBHelper = new IssueDBHelper(context, catalogItem.getId());
        // Page rows are filtered by this issue's id and sorted by position, so the list is built
        // in reading order.
        for (ContentValues row : query(TablePage.TABLE_NAME, TablePage.CN_ISSUE_ID + " = ?", TablePage.CN_POSITION, catalogItem.getId())) {
            mPages.add(new Page(row));
        }
    }

    /**
     * Each argument goes through String.valueOf because SQLite selection arguments are strings;
     * for example pageId 12 binds as "12". A null orderBy leaves the row order to the database.
     * Returns an empty list when nothing matches.
     */
    private List<ContentValues> query(String table, String selection, String orderBy, Object... args) {
        String[] selectionArgs = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            selectionArgs[i] = String.valueOf(args[i]);
        }
        List<ContentValues> rows = new ArrayList<ContentValues>();
        SQLiteDatabase database = mDBHelper.getReadableDatabase();
        // Null columns select every column, so each ContentValues carries the whole row.
        Cursor cursor = database.query(table, null, selection, selectionArgs, null, null, orderBy);
        while (cursor.moveToNext()) {
            ContentValues row = new ContentValues();
            DatabaseUtils.cursorRowToContentValues(cursor, row);
            rows.add(row);
        }
        // Only the cursor is closed; the database stays open for later queries.
        cursor.close();
        return rows;
    }

    public void close() {
        mDBHelper.close();
    }

    public ICatalogItem getCatalogItem() {
        return mCatalogItem;
    }

    /** The pages in position order. */
    public List<IPage> getPages() {
        return mPages;
    }

    public List<IArea> getAreas(long pageId) {
        List<IArea> areas = new ArrayList<IArea>();
        // Sorted by area id, so a page's areas come back in the same order on every call.
        for (ContentValues row : query(TableArea.TABLE_NAME, TableArea.CN_PAGE_ID + " = ?", TableArea.CN_AREA_ID, pageId)) {
            areas.add(new Area(row));
        }
        return areas;
    }

    /** The issue id names the database, which holds this issue's extras only. */
    public IExtra getExtraForPageIdAndAreaId(long issueId, long pageId, long areaId) {
        // When several rows share the page and area, only the first is used; null when none
        // matches.
        List<ContentValues> rows = query(TableExtraContent.TABLE_NAME,
                TableExtraContent.CN_PAGE_ID + " = ? AND " + TableExtraContent.CN_AREA_ID + " = ?", null, pageId, areaId);
        return rows.isEmpty() ? null : new Extra(rows.get(0));
    }

    /** The extras of the group, but the group's own. */
    public List<IExtra> getExtrasOfGroup(long groupId) {
        List<IExtra> extras = new ArrayList<IExtra>();
        for (ContentValues row : query(TableExtraContent.TABLE_NAME,
                TableExtraContent.CN_GROUP_ID + " = ? AND " + TableExtraContent.CN_TYPE + " <> ?", null, groupId, "group")) {
            extras.add(new Extra(row));
        }
        return extras;
    }

    public int getPageSetFirstPagePosition(long pageSetId) {
        // Expects a matching row: an unknown page-set id makes get(0) throw
        // IndexOutOfBoundsException.
        return query(TablePageSet.TABLE_NAME, TablePageSet.CN_ID + " = ?", null, pageSetId).get(0).getAsInteger(TablePageSet.CN_FIRST_PAGE_POSITION);
    }

    private static boolean isSet(ContentValues row, String column) {
        // Compares the column's text with "1": a stored 1 reads as true, while 0, null or any
        // other value reads as false.
        return "1".equals(row.getAsString(column));
    }

    /**
     * Not static, so it can resolve file names against the issue folder of its enclosing VPIssue.
     */
    private class Page implements IPage {
        private final ContentValues mRow;

        Page(ContentValues row) {
            mRow = row;
        }

        public long getId() {
            // The int and long getters unbox the stored value, so a null column throws
            // NullPointerException.
            return mRow.getAsLong(TablePage.CN_ID);
        }

        public int getPosition() {
            return mRow.getAsInteger(TablePage.CN_POSITION);
        }

        public int getWidth() {
            return mRow.getAsInteger(TablePage.CN_WIDTH);
        }

        public int getHeight() {
            return mRow.getAsInteger(TablePage.CN_HEIGHT);
        }

        public File getPDFFile() {
            // The raster column holds a name relative to the issue folder, so pages/3.pdf becomes
            // <issue folder>/pages/3.pdf.
            return new File(mDir, mRow.getAsString(TablePage.CN_RASTER));
        }

        public File getThumbFile() {
            return new File(mDir, mRow.getAsString(TablePage.CN_PREVIEW));
        }
    }

    /**
     * Static, since an area needs nothing but its own row.
     */
    private static class Area implements IArea {
        private final ContentValues mRow;

        Area(ContentValues row) {
            mRow = row;
        }

        public long getPageId() {
            return mRow.getAsLong(TableArea.CN_PAGE_ID);
        }

        public long getAreaId() {
            return mRow.getAsLong(TableArea.CN_AREA_ID);
        }

        public String getExtraType() {
            return mRow.getAsString(TableArea.CN_TYPE);
        }

        public int getX() {
            return mRow.getAsInteger(TableArea.CN_X);
        }

        public int getY() {
            return mRow.getAsInteger(TableArea.CN_Y);
        }

        public int getWidth() {
            return mRow.getAsInteger(TableArea.CN_WIDTH);
        }

        public int getHeight() {
            return mRow.getAsInteger(TableArea.CN_HEIGHT);
        }
    }

    private static class Extra implements IExtra {
        private final ContentValues mRow;

        Extra(ContentValues row) {
            mRow = row;
        }

        public long getPageId() {
            return mRow.getAsLong(TableExtraContent.CN_PAGE_ID);
        }

        public long getAreaId() {
            return mRow.getAsLong(TableExtraContent.CN_AREA_ID);
        }

        public long getGroupId() {
            return mRow.getAsLong(TableExtraContent.CN_GROUP_ID);
        }

        public String getExtraType() {
            return mRow.getAsString(TableExtraContent.CN_TYPE);
        }

        public String getTitle() {
            return mRow.getAsString(TableExtraContent.CN_TITLE);
        }

        public String getViewMode() {
            return mRow.getAsString(TableExtraContent.CN_VIEW_MODE);
        }

        public String getCaption() {
            return mRow.getAsString(TableExtraContent.CN_CAPTION);
        }

        public String getDefinition() {
            return mRow.getAsString(TableExtraContent.CN_DEFINITION);
        }

        public boolean isRestricted() {
            // Goes through isSet, so only a stored 1 makes the extra restricted.
            return isSet(mRow, TableExtraContent.CN_RESTRICTED);
        }

        public boolean isEmbedded() {
            return isSet(mRow, TableExtraContent.CN_EMBEDDED);
        }

        public String getIcon() {
            return mRow.getAsString(TableExtraContent.CN_ICON);
        }
    }
}
