package com.ellavo.ayyappa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ellavo.ayyappa.Supportables.ServerConstants;
import com.ellavo.ayyappa.Supportables.SupportConstants;
import com.ellavo.ayyappa.adapters.listAdapter;
import com.ellavo.ayyappa.servercalls.DownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import host.AppLauncher;
import songserver.SongServer;

/** The jobs of the app, through the launcher, the song list and the stand-in song server. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private SongServer server;
    private SongListActivity songList;

    @Before
    public void setUp() throws Exception {
        File spb = folder.newFolder("songs", "SPB");
        Files.write(new File(spb, "Song One.mp3").toPath(), new byte[50000]);
        Files.write(new File(spb, "Song Two.mp3").toPath(), new byte[10]);
        server = new SongServer(spb.getParentFile());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        AppLauncher.supplyDurations();
        SupportConstants.AD_COUNT = 0;
    }

    @After
    public void tearDown() {
        server.stop();
        if (songList != null) songList.finish();
        SupportConstants.mPlayer = null;
        listAdapter.count = 0;
        listAdapter.toggle = 0;
    }

    /** Starts the launcher, taps singer 1 (SPB) and opens the song list it asks for. */
    private ListView openSinger() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf((ListView) main.findViewById(R.id.lstSingers)).performItemClick(1);
        Intent next = shadowOf(main).getNextStartedActivity();
        songList = (SongListActivity) AppLauncher.open(next);
        return (ListView) songList.findViewById(R.id.lstSongs);
    }

    private static String text(View row) {
        return ((TextView) row.findViewById(R.id.txtSongNameList)).getText().toString();
    }

    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void choosingASingerOpensItsSongs() throws Exception {
        ListView list = openSinger();
        assertEquals(1, SupportConstants.DEVI_INDEX);
        assertEquals("SPB", SupportConstants.DEVI_NAME);
        assertEquals(R.drawable.spb, icon((ImageView) list.getChildAt(0).findViewById(R.id.imgSongTumb)));
    }

    @Test
    public void songListShowsBundledThenServerSongs() throws Exception {
        ListView list = openSinger();
        assertEquals(4, list.getChildCount());
        assertEquals("Bundled One", text(list.getChildAt(0)));
        assertEquals("Bundled Two", text(list.getChildAt(1)));
        assertEquals("Song One", text(list.getChildAt(2)));
        assertEquals("Song Two", text(list.getChildAt(3)));
        assertEquals("Bundled One.mp3", SupportConstants.mSongName.getText().toString());

        songList.finish();
        server.stop();
        list = openSinger();
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void playThenPause() throws Exception {
        openSinger();
        SupportConstants.mPlay.performClick();
        assertTrue(SupportConstants.mPlayer.isPlaying());
        assertEquals("Play", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.pause, icon(SupportConstants.mPlay));
        assertEquals("4:5", SupportConstants.mEndTime.getText().toString());

        SupportConstants.mPlay.performClick();
        assertFalse(SupportConstants.mPlayer.isPlaying());
        assertEquals("Pause", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.play, icon(SupportConstants.mPlay));
    }

    @Test
    public void serverSongIsDownloadedOnFirstPlay() throws Exception {
        ListView list = openSinger();
        list.getChildAt(2).performClick();
        assertTrue(listAdapter.progressDialog.isShowing());
        Intent intent = shadowOf(songList).getNextStartedService();
        assertEquals(ServerConstants.serverUrl.SONG_BASEURL + "SPB/Song%20One.mp3", intent.getStringExtra("url"));
        AppLauncher.runService(intent);
        File saved = new File(songList.getExternalFilesDir(null), "Song One.mp3");
        assertEquals(50000, saved.length());
        assertEquals("Progress: 100%", shadowOf(listAdapter.progressDialog).getMessage());
        assertTrue(SupportConstants.mPlayer.isPlaying());
        assertEquals("Song One.mp3", SupportConstants.mSongName.getText().toString());
    }
}
