package com.selsaria.viewerplus.core.data.sources.issue.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selsaria.viewerplus.core.VPApplication;

/**
 * Implements helper methods for descriptor database
 *
 */
public class IssueDBHelper extends SQLiteOpenHelper {

    /**
     * Each issue id opens its own database file, located through the FileManager. The null cursor
     * factory means default cursors are used.
     */
    public IssueDBHelper(Context context, Long issueId) {
		/* 
		 * super constructor call
		 */
        super(context, VPApplication.getInstance().getFileManager().getIssueDescriptorDatabase(issueId).getAbsolutePath(), null,
                1);
    }

    @Override
    public void close() {
        super.close();
    }

    /**
     * Called when the database is created for the first time. This is where
     * the creation of the tables and the initial population of the tables
     * should happen.
     *
     * @param db The database.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * Called when the database needs to be upgraded. The implementation
     * should use this method to drop tables, add tables, or do anything else it
     * needs to upgrade to the new schema version.
     * <p/>
     * <p>
     * The SQLite ALTER TABLE documentation can be found
     * <a href="http://sqlite.org/lang_altertable.html">here</a>. If you add new
     * columns you can use ALTER TABLE to insert them into a live table. If you
     * rename or remove columns you can use ALTER TABLE to rename the old table,
     * then create the new table and then populate the new table with the
     * contents of the old table.
     * </p><p>
     * This method executes within a transaction.  If an exception is thrown, all changes
     * will automatically be rolled back.
     * </p>
     *
     * @param db         The database.
     * @param oldVersion The old database version.
     * @param newVersion The new database version.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /*
     * -------------------------------------------------------------
     * ISSUE DESCRIPTOR DATABASE TABLES
     * -------------------------------------------------------------
     */

    /**
     * Page set table
     */
    public static class TablePageSet {

        public static final String TABLE_NAME = "page_set";

        public static final String CN_ID = "id";
        /**
         * A page set is bounded by the positions of its first and last page.
         */
        public static final String CN_FIRST_PAGE_POSITION = "first_page_position";
        public static final String CN_LAST_PAGE_POSITION = "last_page_position";
    }

   
    /**
     * Section
     */
    public static class TableSection {

        public static final String TABLE_NAME = "section";

        public static final String CN_ID = "id";
        public static final String CN_POSITION = "position";
        public static final String CN_NAME = "name";
        /**
         * Links a section to its issue.
         */
        public static final String CN_ISSUE_ID = "issue_id";

    }

    /**
     * Page table
     */
    public static class TablePage {

        public static final String TABLE_NAME = "page";

        public static final String CN_ID = "id";
        public static final String CN_POSITION = "position";
        public static final String CN_HEIGHT = "height";
        public static final String CN_WIDTH = "width";
        public static final String CN_LABEL = "label";
        public static final String CN_PREVIEW = "preview";
        public static final String CN_RASTER = "raster";
        /**
         * Rows for every issue share these columns, and issue_id tells them apart.
         */
        public static final String CN_ISSUE_ID = "issue_id";
    }
    
    /**
     * Extra Content
     */
    public static class TableExtraContent {
    	
    	public static final String TABLE_NAME = "extra_content";
    	
    	/**
    	 * Extra content is attached to a page and an area through these two ids.
    	 */
    	public static final String CN_PAGE_ID = "page_id";
    	public static final String CN_AREA_ID = "area_id";
    	public static final String CN_GROUP_ID = "group_id";
    	public static final String CN_TYPE = "type";
    	public static final String CN_TITLE = "title";
    	public static final String CN_VIEW_MODE = "view_mode";
    	public static final String CN_CAPTION = "caption";
    	public static final String CN_DEFINITION = "definition";
    	public static final String CN_RESTRICTED = "restricted";
    	public static final String CN_EMBEDDED = "embedded";
    	public static final String CN_ICON = "icon";
    	public static final String CN_ANCHOR_POSITION = "anchor_position";

    }

    /**
     * Article Page
     */
    public static class TableArticlePage {

        public static final String TABLE_NAME = "article_page";

        public static final String CN_PAGE_ID = "page_id";
        public static final String CN_ARTICLE_ID = "article_id";

    }

    /**
     * Article
     */
    public static class TableArticle {

        public static final String TABLE_NAME = "article";

        public static final String CN_ID = "id";
        public static final String CN_TITLE = "title";
        public static final String CN_AUTHOR = "author";
        public static final String CN_SUMMARY = "summary";
        public static final String CN_TEASER = "teaser";
        public static final String CN_TYPE = "type";
        /**
         * An article refers to its section and its issue through these ids.
         */
        public static final String CN_SECTION_ID = "section_id";
        public static final String CN_ISSUE_ID = "issue_id";

    }

    /**
     * Area
     */
    public static class TableArea {

        public static final String TABLE_NAME = "area";

        /**
         * An area is keyed by area_id and belongs to the page given in page_id.
         */
        public static final String CN_AREA_ID = "area_id";
        public static final String CN_PAGE_ID = "page_id";
        public static final String CN_X = "x";
        public static final String CN_Y = "y";
        public static final String CN_HEIGHT = "height";
        public static final String CN_WIDTH = "width";
        public static final String CN_X_NORM = "x_norm";
        public static final String CN_Y_NORM = "y_norm";
        public static final String CN_TYPE = "type";

    }
}
