/*
 * Handles result callbacks on the given Handler's thread and shows download progress in the shared
 * list adapter's progress dialog. When progress reaches 100, it closes the dialog and replaces the
 * shared player with one that reads the downloaded file from the app's external files directory.
 * It then updates the play button and the adapter state. All of this state lives in static fields
 * of listAdapter and SupportConstants, which must already be set.
 */
package com.ellavo.ayyappa.servercalls;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.widget.Toast;

import com.ellavo.ayyappa.R;
import com.ellavo.ayyappa.Supportables.SupportConstants;
import com.ellavo.ayyappa.adapters.listAdapter;

public class DownloadReceiver extends ResultReceiver {
    public DownloadReceiver(Handler handler) {
        super(handler);
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
        // progress update sent while a song is being downloaded
        if (resultCode == DownloadService.UPDATE_PROGRESS) {
            // A missing "progress" key reads as 0, and a null resultData would throw here.
            int progress = resultData.getInt("progress");
            listAdapter.progressDialog.setMessage("Progress: " + progress + "%");
            if (progress == 100) {
                listAdapter.progressDialog.dismiss();
                String exPath = listAdapter.activity.getExternalFilesDir(null)
                        .getAbsolutePath();
                // Stops and releases the old player first so that only one player holds the audio
                // when the field is reassigned.
                if (SupportConstants.mPlayer != null) {
                    SupportConstants.mPlayer.stop();
                    SupportConstants.mPlayer.release();
                    SupportConstants.mPlayer = null;
                }
                // The path is the external files directory, a slash, and the song URL of the item
                // at listAdapter.count.
                SupportConstants.mPlayer = MediaPlayer.create(listAdapter.activity, Uri.parse(exPath + "/" + listAdapter.pageItem.get(listAdapter.count).getSongUrl()));
                // A file that can't be opened or decoded gives no player, and nothing plays.
                if (SupportConstants.mPlayer == null) return;
                SupportConstants.mPlayer.start();
                SupportConstants.mPlay.setImageDrawable(listAdapter.activity.getResources().getDrawable(R.drawable.pause));
                listAdapter.toggle = 1;
                Toast.makeText(listAdapter.activity, "Next", Toast.LENGTH_SHORT).show();
                listAdapter.setData(listAdapter.count);
                listAdapter.displayTimer();
            }
        }
    }

}
