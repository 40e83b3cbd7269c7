/*
 * Downloads an issue's bundle as a zip archive and unpacks it into that issue's folder from the
 * FileManager, then opens downloaded issues as VPIssue objects. A descriptor database already on
 * disk counts as a finished download, so the listener hears SUCCESS at once, without a network
 * request. At most one issue is held open: opening another one first closes the previous one's
 * database. Extra definitions are parsed into ExtraDefinition objects on request.
 */
package com.selsaria.viewerplus.core.data.issue;

import android.content.Context;
import android.os.AsyncTask;

import com.selsaria.androidlogger.XRLog;
import com.selsaria.viewerplus.core.VPApplication;
import com.selsaria.viewerplus.core.data.issue.interfaces.IIssueManager;
import com.selsaria.viewerplus.core.data.service.enums.DownloadResult;
import com.selsaria.viewerplus.core.data.sources.catalog.wrapper.interfaces.ICatalogItem;
import com.selsaria.viewerplus.core.data.sources.issue.wrapper.extras.ExtraDefinition;
import com.selsaria.viewerplus.core.data.sources.issue.wrapper.interfaces.IExtra;
import com.selsaria.viewerplus.core.networking.MyHttpResponse;
import com.selsaria.viewerplus.core.utils.VPJsonParser;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads issue bundles into the FileManager's folders, and opens the current issue.
 */
public class IssueManager implements IIssueManager {

    private final Context mContext;
    private VPIssue mIssue;

    public IssueManager(Context context) {
        mContext = context;
    }

    @Override
    public void downloadIssue(final ICatalogItem item, final OnIssueDownloadListener listener) {
        final VPApplication application = VPApplication.getInstance();
        if (application.getFileManager().getIssueDescriptorDatabase(item.getId()).exists()) {
            // Called synchronously on the caller's thread here, while the download path reports
            // through onPostExecute on the main thread.
            listener.onDownloadComplete(DownloadResult.SUCCESS);
            return;
        }
        new AsyncTask<Void, Void, DownloadResult>() {
            @Override
            protected DownloadResult doInBackground(Void... params) {
                File dir = application.getFileManager().getIssueDir(item.getId());
                try {
                    MyHttpResponse response = application.getWebService().get(item.getBundle());
                    if (!response.isOk()) {
                        return DownloadResult.FAILED;
                    }
                    // The whole archive is held in memory as the response body before unpacking.
                    ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(response.getResponseBody()));
                    byte[] buffer = new byte[8192];
                    for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                        // Entry names are resolved under the issue folder, so an entry named
                        // pages/1.pdf lands in issues/<id>/pages/1.pdf.
                        File file = new File(dir, entry.getName());
                        if (entry.isDirectory()) {
                            // Directory entries are skipped; folders come from mkdirs on each
                            // file's parent instead.
                            continue;
                        }
                        file.getParentFile().mkdirs();
                        OutputStream out = new FileOutputStream(file);
                        // read returns -1 at the end of the current entry, which ends this copy;
                        // the next getNextEntry moves to the following entry.
                        for (int n; (n = zip.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                        out.close();
                    }
                    zip.close();
                    // Reported only after every entry has been written; the listener receives it
                    // through onPostExecute.
                    return DownloadResult.SUCCESS;
                } catch (IOException e) {
                    XRLog.w("Issue download failed: " + e);
                    return DownloadResult.FAILED;
                }
            }

            @Override
            protected void onPostExecute(DownloadResult result) {
                listener.onDownloadComplete(result);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public VPIssue openIssue(long issueId) {
        VPApplication application = VPApplication.getInstance();
        // Closing first releases the previous issue's database before a new one is opened.
        if (mIssue != null) {
            mIssue.close();
            mIssue = null;
        }
        for (ICatalogItem item : application.getCatalogManager().getCatalog().getIssues()) {
            // When no catalog issue has this id, the field stays null and null is returned; with
            // duplicate ids the last match wins.
            if (item.getId() == issueId) {
                mIssue = new VPIssue(mContext, item, application.getFileManager().getIssueDir(issueId));
            }
        }
        return mIssue;
    }

    @Override
    public VPIssue getIssue() {
        return mIssue;
    }

    @Override
    public ExtraDefinition parseExtra(IExtra extra) {
        // The definition string is parsed afresh on each call; nothing is cached.
        return new ExtraDefinition(VPJsonParser.jsonToMap(extra.getDefinition()));
    }
}
