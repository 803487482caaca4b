/*
 * Asks the platform media scanner to index a file, connecting on demand. scanFile scans at once
 * while connected; otherwise it parks the path and type and connects. The client then scans the
 * parked file once connected, and disconnects after each completed scan, so the next call
 * reconnects. getInstance shares one lazily created scanner.
 */
package com.taldatec.poq.ui.camera;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

public class MediaScanner {
    private static MediaScanner instance = null;
    private MediaScannerConnection connection = null;
    private ScannerClient client = null;
    /**
     * Only one file is parked; a second scanFile before the connection completes replaces the
     * first.
     */
    private String pendingPath = null;
    private String pendingMimeType = null;

    public static MediaScanner getInstance(Context ctxt) {
        if (instance == null) {
            instance = new MediaScanner(ctxt);
        }
        return instance;
    }

    public MediaScanner(Context ctxt) {
        if (client == null) {
            client = new ScannerClient();
        }
        if (connection == null) {
            connection = new MediaScannerConnection(ctxt, client);
        }
    }

    public void scanFile(String path, String mimeType) {
        if (connection.isConnected()) {
            connection.scanFile(path, mimeType);
            return;
        }
        pendingPath = path;
        pendingMimeType = mimeType;
        connection.connect();
    }

    private class ScannerClient implements MediaScannerConnection.MediaScannerConnectionClient {
        @Override
        public void onMediaScannerConnected() {
            if (pendingPath != null) {
                connection.scanFile(pendingPath, pendingMimeType);
            }
            pendingPath = null;
            pendingMimeType = null;
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            connection.disconnect();
        }
    }
}
