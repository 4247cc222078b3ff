/*
 * Each download intent runs on the IntentService worker thread. The service reads the url and
 * target name from extras and streams the HTTP body into a ".part" file beside the target in the
 * external files dir. Only after both streams are closed is that file renamed to the real name.
 * Progress goes to the caller's ResultReceiver as a whole percentage, sent only when it changes.
 */
package com.ellavo.ayyappa.servercalls;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import com.ellavo.ayyappa.Supportables.ServerConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the intent's url into the external files dir under its "filename", reporting
 * "progress" to its "receiver" with code 8344. 100 is sent once, after the file is whole and
 * closed; a failed download leaves no file behind.
 */
public class DownloadService extends IntentService {
    public static final int UPDATE_PROGRESS = 8344;

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String urlToDownload = intent.getStringExtra(ServerConstants.URL);
        ResultReceiver receiver = intent.getParcelableExtra("receiver");
        File dir = getExternalFilesDir(null);
        File file = new File(dir, intent.getStringExtra("filename"));
        // A half-written file never carries the song's real name, so anything that checks for that
        // name sees either nothing or the complete file.
        File part = new File(dir, file.getName() + ".part");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(urlToDownload).openConnection();
            // Any status other than 200, such as a 404, goes to the catch below before any file is
            // opened.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + urlToDownload);
            }
            // This is -1 when the server sends no length, and progress then stays at 0 until the
            // final 100.
            long fileLength = connection.getContentLengthLong();
            InputStream input = connection.getInputStream();
            OutputStream output = new FileOutputStream(part);
            try {
                byte[] data = new byte[8192];
                long total = 0;
                int lastSent = -1;
                int n;
                while ((n = input.read(data)) != -1) {
                    total += n;
                    output.write(data, 0, n);
                    // Below 100 until the file is closed and in place.
                    int progress = fileLength > 0 ? (int) Math.min(99, total * 100 / fileLength) : 0;
                    // Sending only on change limits the copy to at most 100 messages (0 to 99),
                    // not one per 8 KB block.
                    if (progress != lastSent) {
                        send(receiver, progress);
                        lastSent = progress;
                    }
                }
            } finally {
                output.close();
                input.close();
            }
            if (!part.renameTo(file)) {
                throw new IOException("cannot move " + part + " to " + file);
            }
            send(receiver, 100);
        } catch (IOException e) {
            Log.e("DownloadService", "download failed", e);
            // The partial file is removed on any IOException, including a failed rename. The
            // receiver gets no failure message, so a waiting caller simply sees progress stop
            // below 100.
            part.delete();
        }
    }

    private void send(ResultReceiver receiver, int progress) {
        Bundle resultData = new Bundle();
        resultData.putInt("progress", progress);
        receiver.send(UPDATE_PROGRESS, resultData);
    }
}
