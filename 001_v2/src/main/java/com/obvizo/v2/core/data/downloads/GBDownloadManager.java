package com.obvizo.v2.core.data.downloads;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.data.models.content.GBItem;

import java.io.File;

/**
 * The items kept on the device to be seen offline: one file per item, named by its id, in the app's
 * "downloads" directory (a ".part" file while it is being downloaded).
 */
public class GBDownloadManager {

    private static final String PARTIAL = ".part";

    private static GBDownloadManager sInstance;

    private GBDownloadManager() {
    }

    public static synchronized GBDownloadManager instance() {
        if (sInstance == null) {
            sInstance = new GBDownloadManager();
        }
        return sInstance;
    }

    public boolean isItemDownloadedOrDownloading(GBItem item) {
        // A lone ".part" file also counts, so an item still downloading is reported like a
        // finished one.
        return file(item, "").exists() || file(item, PARTIAL).exists();
    }

    /** Removes the item's file, whole or partial. */
    public void deleteItemFromDownloadsDirectory(GBItem item) {
        // Deleting a file that isn't there just returns false, so both deletes run whatever state
        // the item is in.
        file(item, "").delete();
        file(item, PARTIAL).delete();
    }

    private static File file(GBItem item, String suffix) {
        // For id 42 this is "42" or "42.part" in the "downloads" directory under the app's files
        // directory, with the sandbox prefix in front of "downloads".
        return new File(new File(GBApplication.getAppContext().getFilesDir(), GBApplication.getSandboxDirPrefix() + "downloads"),
                item.getId() + suffix);
    }
}
