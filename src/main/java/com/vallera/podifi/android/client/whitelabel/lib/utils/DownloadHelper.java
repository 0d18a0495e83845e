/*
 * Turns a URL into a system download request after checking its scheme and that the download
 * service exists. It names the file after the URL's last path segment and tells the user with a
 * short toast. The returned id is the download manager's, or -1 when nothing was queued.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;

import timber.log.Timber;

/**
 * Downloads a long-pressed link or image into the public Downloads folder through the system
 * download manager, with the app's user agent.
 */
public class DownloadHelper {

    public long download(String url, WhiteLabelApplication app) {
        Uri uri = url != null ? Uri.parse(url) : null;
        // Only http and https go on, since DownloadManager.Request rejects other schemes with an
        // exception. A null URL, a null app or, for example, a mailto: link returns -1 and shows
        // no toast.
        if (uri == null || app == null
                || !("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()))) {
            return -1;
        }
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null) {
            Timber.w("No download manager");
            return -1;
        }
        String name = uri.getLastPathSegment() != null ? uri.getLastPathSegment() : "download";
        DownloadManager.Request request = new DownloadManager.Request(uri)
                .setTitle(name)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
        if (app.getDeviceUserAgent() != null) {
            request.addRequestHeader("User-Agent", app.getDeviceUserAgent());
        }
        // enqueue returns at once with the id. The file arrives later, and the system shows the
        // completion notification requested above.
        long id = manager.enqueue(request);
        ViewUtils.shortToast(TextUtils.getThemeString(app, R.string.EE_DOWNLOAD_STARTED), app);
        return id;
    }
}
