package com.selsaria.viewerplus.core.data.files;

import android.content.Context;

import java.io.File;

/**
 * Where each issue's files lie on disk: one folder per issue, holding its descriptor database,
 * its pages and its extras.
 */
public class FileManager {

    private final Context mContext;

    public FileManager(Context context) {
        mContext = context;
    }

    public static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory == null) {
            return;
        }
        File[] children = fileOrDirectory.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }

    public File getIssueDir(long issueId) {
        // read each time: the files folder may have been purged since start
        return new File(mContext.getFilesDir(), "issues/" + issueId);
    }

    public File getIssueDescriptorDatabase(long issueId) {
        return new File(getIssueDir(issueId), "issue.sqlite");
    }

    public File getIssueExtrasDir(long issueId) {
        return new File(getIssueDir(issueId), "extras");
    }

    public File getIssueExtrasFile(long issueId, String fileName) {
        return new File(getIssueExtrasDir(issueId), fileName);
    }
}
