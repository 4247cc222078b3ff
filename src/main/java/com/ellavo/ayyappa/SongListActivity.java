/*
 * Builds the chosen singer's song screen: two rows for songs in res/raw, then one row per name the
 * server returns for SupportConstants.DEVI_NAME. onCreate also puts the player bar's views into
 * SupportConstants' static fields, so other classes reach them without a reference to this
 * activity. The server's reply arrives later through onTaskCompleted, which appends to the same
 * list the adapter holds and refreshes it. onDestroy releases the shared player and zeroes the
 * adapter's static counters.
 */
package com.ellavo.ayyappa;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.ellavo.ayyappa.Supportables.ServerConstants;
import com.ellavo.ayyappa.Supportables.SupportConstants;
import com.ellavo.ayyappa.adapters.listAdapter;
import com.ellavo.ayyappa.model.songs;
import com.ellavo.ayyappa.servercalls.ServerRequest;
import com.ellavo.ayyappa.servercalls.VolleyCompleteListener;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * The chosen singer's songs: the two bundled ones, then those the song server lists, with the
 * player bar below.
 */
public class SongListActivity extends Activity implements VolleyCompleteListener {

    private ArrayList<songs> songList = new ArrayList<songs>();
    private listAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_list);

        SupportConstants.mSongName = findViewById(R.id.txtSongName);
        SupportConstants.mStartTime = findViewById(R.id.txtStartTime);
        SupportConstants.mEndTime = findViewById(R.id.txtEndTime);
        SupportConstants.mPlay = findViewById(R.id.imgPlay);
        SupportConstants.mNext = findViewById(R.id.imgNext);
        SupportConstants.mPrev = findViewById(R.id.imgPrev);
        SupportConstants.mSeekbar = findViewById(R.id.seekBar);

        songList.add(new songs("Bundled One.mp3", R.raw.bundled_one, "Bundled One.mp3"));
        songList.add(new songs("Bundled Two.mp3", R.raw.bundled_two, "Bundled Two.mp3"));
        adapter = new listAdapter(this, songList);
        ((ListView) findViewById(R.id.lstSongs)).setAdapter(adapter);

        // The request is asynchronous, so the bundled rows show first; if it fails, they stay the
        // only rows.
        ServerRequest.get(this, ServerConstants.serverUrl.SONGLIST + "?devi=" + SupportConstants.DEVI_NAME,
                ServerConstants.ServiceCode.SONGLIST, this);
    }

    @Override
    public void onTaskCompleted(String response, int responsercode) {
        if (responsercode != ServerConstants.ServiceCode.SONGLIST) {
            return;
        }
        try {
            JSONArray names = new JSONArray(response);
            for (int i = 0; i < names.length(); i++) {
                // Server rows carry songId 0, and the file name serves as both label and path:
                // under the singer's folder on the server and in the external files dir.
                songList.add(new songs(names.getString(i), 0, names.getString(i)));
            }
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The next singer starts at its first song with a fresh player.
        if (SupportConstants.mPlayer != null) {
            SupportConstants.mPlayer.release();
            SupportConstants.mPlayer = null;
        }
        // Zeroing these static counters lets the next singer's list start at its first song, as
        // AppTest checks after reopening.
        listAdapter.count = 0;
        listAdapter.toggle = 0;
    }
}
