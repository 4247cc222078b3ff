/*
 * Drives the app end to end under Robolectric. Each test builds an SPB folder holding two files,
 * starts a SongServer over it on a local port and routes the app's HTTP there through the proxy
 * system properties. It then opens the launcher, taps SPB and checks rows, the player bar,
 * downloads, toasts and ads. The app keeps its state in static fields of SupportConstants and
 * listAdapter, so setUp and tearDown reset them and no test sees another's player or counters.
 * AppLauncher fills in what Robolectric lacks: a fixed duration per source, looper settling, and
 * running DownloadService on its own thread.
 */
package com.ellavo.ayyappa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ellavo.ayyappa.Supportables.ServerConstants;
import com.ellavo.ayyappa.Supportables.SupportConstants;
import com.ellavo.ayyappa.adapters.listAdapter;
import com.ellavo.ayyappa.model.songs;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import host.AppLauncher;
import songserver.SongServer;

/** The jobs of the app, through the launcher, the song list and the stand-in song server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class AppTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private SongServer server;
    private ActivityController<? extends Activity> songScreen;
    private SongListActivity songList;

    @Before
    public void setUp() throws Exception {
        // Song One's 50000 bytes let a test check that the player opens only the complete file,
        // while Song Two stays tiny.
        File spb = folder.newFolder("songs", "SPB");
        Files.write(new File(spb, "Song One.mp3").toPath(), new byte[50000]);
        Files.write(new File(spb, "Song Two.mp3").toPath(), new byte[10]);
        server = new SongServer(spb.getParentFile());
        // The app keeps its own server URLs; with this proxy set, its HTTP requests reach the
        // local server as absolute URLs.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        AppLauncher.supplyDurations();
        // The ad counter starts from 0 so that everyFifthTapShowsAnAd sees exactly the fifth tap.
        SupportConstants.AD_COUNT = 0;
    }

    @After
    public void tearDown() {
        server.stop();
        // The player and adapter counters are static and outlive the activity, so they are cleared
        // to keep one test's song and position out of the next.
        SupportConstants.mPlayer = null;
        listAdapter.count = 0;
        listAdapter.toggle = 0;
    }

    /** Starts the launcher, taps singer 1 (SPB) and opens the song list it asks for. */
    private ListView openSinger() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Row 1 is the second singer, which must be named SPB to match the folder made in setUp.
        shadowOf((ListView) main.findViewById(R.id.lstSingers)).performItemClick(1);
        Intent next = shadowOf(main).getNextStartedActivity();
        // open waits until the list holds more than two rows, so callers can use the server rows
        // at once.
        songScreen = AppLauncher.open(next);
        songList = (SongListActivity) songScreen.get();
        return songList.findViewById(R.id.lstSongs);
    }

    private static String text(View row) {
        return ((TextView) row.findViewById(R.id.txtSongNameList)).getText().toString();
    }

    private static int icon(ImageView view) {
        // Robolectric records the resource id a drawable was created from, so icons compare as
        // R.drawable ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void choosingASingerOpensItsSongs() throws Exception {
        ListView list = openSinger();
        assertEquals(1, SupportConstants.DEVI_INDEX);
        assertEquals("SPB", SupportConstants.DEVI_NAME);
        // The row thumbnail follows the chosen singer, here SPB's drawable.
        assertEquals(R.drawable.spb, icon(list.getChildAt(0).findViewById(R.id.imgSongTumb)));
    }

    @Test
    public void songListShowsBundledThenServerSongs() throws Exception {
        ListView list = openSinger();
        // There are two bundled rows, then the server's two files in sorted order. Row text drops
        // ".mp3", while the player bar name keeps it.
        assertEquals(4, list.getChildCount());
        assertEquals("Bundled One", text(list.getChildAt(0)));
        assertEquals("Bundled Two", text(list.getChildAt(1)));
        assertEquals("Song One", text(list.getChildAt(2)));
        assertEquals("Song Two", text(list.getChildAt(3)));
        // Before any tap, the player bar already names the first row.
        assertEquals("Bundled One.mp3", SupportConstants.mSongName.getText().toString());

        // Leaving the list after a play: the next singer starts at its first song, without the server's.
        list.getChildAt(1).performClick();
        // Destroying the song screen must release the shared player and clear it to null.
        songScreen.pause().stop().destroy();
        assertNull(SupportConstants.mPlayer);
        // With the server stopped, the reopened list's request fails, so only the two bundled rows
        // remain and the bar is back at the first song.
        server.stop();
        list = openSinger();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Bundled One.mp3", SupportConstants.mSongName.getText().toString());
    }

    @Test
    public void playThenPause() throws Exception {
        ListView list = openSinger();
        SupportConstants.mPlay.performClick();
        assertTrue(SupportConstants.mPlayer.isPlaying());
        assertEquals("Play", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.pause, icon(SupportConstants.mPlay));
        // Every source lasts 245300 ms; 245 s is 4 min 5 s, shown without zero padding as "4:5".
        assertEquals("4:5", SupportConstants.mEndTime.getText().toString());

        SupportConstants.mPlay.performClick();
        assertFalse(SupportConstants.mPlayer.isPlaying());
        assertEquals("Pause", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.play, icon(SupportConstants.mPlay));

        // A row that must be downloaded first releases the paused song, and play waits for the download.
        MediaPlayer paused = SupportConstants.mPlayer;
        // Row 2, Song One, is not yet in the external files dir, so the tap must release the
        // paused player (END) and start a download.
        list.getChildAt(2).performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(paused).getState());
        SupportConstants.mPlay.performClick();
        // A play tap before the download ends finds no player and starts nothing.
        assertNull(SupportConstants.mPlayer);
    }

    @Test
    public void serverSongIsDownloadedOnFirstPlay() throws Exception {
        ListView list = openSinger();
        SupportConstants.mPlay.performClick();
        list.getChildAt(2).performClick();
        assertTrue(listAdapter.progressDialog.isShowing());
        SupportConstants.mPlay.performClick();
        assertNull(SupportConstants.mPlayer);
        Intent intent = shadowOf(songList).getNextStartedService();
        // The song URL is the base URL, the singer's folder and the file name with its space
        // encoded as %20.
        assertEquals(ServerConstants.serverUrl.SONG_BASEURL + "SPB/Song%20One.mp3", intent.getStringExtra("url"));
        File saved = new File(songList.getExternalFilesDir(null), "Song One.mp3");
        List<Long> lengthsAtPlay = new ArrayList<>();
        // The provider runs when the player opens a source, so recording the file's length then
        // shows the player opened only the complete 50000-byte file, and only once.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            lengthsAtPlay.add(saved.length());
            return new ShadowMediaPlayer.MediaInfo(245300, 0);
        });
        AppLauncher.runService(intent);
        assertEquals(Arrays.asList(50000L), lengthsAtPlay);
        // The dialog's last message is 100%, which the service sends only after the rename.
        assertEquals("Progress: 100%", shadowOf(listAdapter.progressDialog).getMessage());
        assertTrue(SupportConstants.mPlayer.isPlaying());
        assertEquals("Song One.mp3", SupportConstants.mSongName.getText().toString());

        // Rows added straight to the static pageItem list: "../x.mp3" leads outside the singer's
        // folder, and "Missing.mp3" gets a 404.
        listAdapter.pageItem.add(new songs("../x.mp3", 0, "../x.mp3"));
        listAdapter.pageItem.add(new songs("Missing.mp3", 0, "Missing.mp3"));
        ((listAdapter) list.getAdapter()).notifyDataSetChanged();
        AppLauncher.settle();
        list.getChildAt(4).performClick();
        // The path leading outside the folder starts no download at all.
        assertNull(shadowOf(songList).getNextStartedService());
        list.getChildAt(5).performClick();
        AppLauncher.runService(shadowOf(songList).getNextStartedService());
        // After the 404, the dir holds only Song One, with no file or ".part" left for
        // Missing.mp3.
        assertArrayEquals(new String[] {"Song One.mp3"}, saved.getParentFile().list());

        // A song that can't be opened plays nothing, once downloaded and when tapped again.
        ShadowMediaPlayer.addException(DataSource.toDataSource(songList,
                Uri.parse(saved.getParent() + "/Song Two.mp3")), new IOException());
        // Song Two downloads, then the player fails to open it with the IOException registered for
        // its path; neither this nor a second tap on the now-local file leaves a player.
        list.getChildAt(3).performClick();
        AppLauncher.runService(shadowOf(songList).getNextStartedService());
        list.getChildAt(3).performClick();
        assertNull(SupportConstants.mPlayer);
    }

    @Test
    public void tappingARowPlaysIt() throws Exception {
        ListView list = openSinger();
        list.getChildAt(1).performClick();
        assertTrue(SupportConstants.mPlayer.isPlaying());
        assertEquals("Bundled Two.mp3", SupportConstants.mSongName.getText().toString());
        assertEquals("4:5", SupportConstants.mEndTime.getText().toString());

        Files.write(new File(songList.getExternalFilesDir(null), "Song Two.mp3").toPath(), new byte[10]);
        // Song Two is already in the external files dir, so the row's own play button plays it
        // without starting a download.
        list.getChildAt(3).findViewById(R.id.imgPlay_SonglistRow).performClick();
        assertTrue(SupportConstants.mPlayer.isPlaying());
        assertEquals("Song Two.mp3", SupportConstants.mSongName.getText().toString());
        assertNull(shadowOf(songList).getNextStartedService());
    }

    @Test
    public void nextAndPrevWalkTheListAndStopAtItsEnds() throws Exception {
        openSinger();
        // Both server songs are written locally first, so next and prev play them without
        // downloads.
        for (String name : new String[] {"Song One.mp3", "Song Two.mp3"}) {
            Files.write(new File(songList.getExternalFilesDir(null), name).toPath(), new byte[10]);
        }
        // From Bundled One, next walks rows 1 to 3; a fourth next stays on the last song, still
        // playing.
        for (String name : new String[] {"Bundled Two.mp3", "Song One.mp3", "Song Two.mp3", "Song Two.mp3"}) {
            SupportConstants.mNext.performClick();
            assertEquals(name, SupportConstants.mSongName.getText().toString());
            assertTrue(SupportConstants.mPlayer.isPlaying());
        }
        // prev walks back the same way and stays on Bundled One at the start.
        for (String name : new String[] {"Song One.mp3", "Bundled Two.mp3", "Bundled One.mp3", "Bundled One.mp3"}) {
            SupportConstants.mPrev.performClick();
            assertEquals(name, SupportConstants.mSongName.getText().toString());
            assertTrue(SupportConstants.mPlayer.isPlaying());
        }
    }

    @Test
    public void lettingGoOfTheSeekBarSeeks() throws Exception {
        openSinger();
        SupportConstants.mPlay.performClick();
        // The play's Timer is kept so the test can check below that the seek cancelled it.
        Timer ticking = listAdapter.timer;
        SupportConstants.mSeekbar.setProgress(60000);
        shadowOf(SupportConstants.mSeekbar).getOnSeekBarChangeListener().onStopTrackingTouch(SupportConstants.mSeekbar);
        AppLauncher.settle();
        // After the seek, the position is within 100 ms of the 60000 the bar was set to.
        assertEquals(60000, SupportConstants.mPlayer.getCurrentPosition(), 100);
        // The seek's timer replaces the play's, which no longer ticks.
        assertThrows(IllegalStateException.class, () -> ticking.schedule(new TimerTask() {
            public void run() {}
        }, 0));
    }

    @Test
    public void elapsedTimeFollowsThePlayerUntilPaused() throws Exception {
        openSinger();
        SupportConstants.mPlay.performClick();
        // idleFor advances Robolectric's clock, which sets the player position: 63 s shows as
        // "1:3". The sleep lets the real Timer tick at least once, and settle then runs what the
        // tick posted to the main thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(63));
        Thread.sleep(1100);
        AppLauncher.settle();
        assertEquals("1:3", SupportConstants.mStartTime.getText().toString());
        assertEquals(63000, SupportConstants.mSeekbar.getProgress(), 100);

        // After pause, the label must not follow a seek to 90 s; it stays at "1:3".
        SupportConstants.mPlay.performClick();
        SupportConstants.mPlayer.seekTo(90000);
        Thread.sleep(1100);
        AppLauncher.settle();
        assertEquals("1:3", SupportConstants.mStartTime.getText().toString());
    }

    @Test
    public void atTrackEndTheBarResetsAndTheNextSongStarts() throws Exception {
        openSinger();
        SupportConstants.mPlay.performClick();
        // 100 s in, the bar has reached at least 100000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        Thread.sleep(1100);
        AppLauncher.settle();
        assertTrue(SupportConstants.mSeekbar.getProgress() >= 100000);
        // 146 more seconds pass the 245.3 s end, so completion should toast Stop then Next, reset
        // the bar to 0 and start Bundled Two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(146));
        // The new song's first tick may already have run.
        assertTrue(SupportConstants.mStartTime.getText().toString().startsWith("0:0"));
        assertEquals(0, SupportConstants.mSeekbar.getProgress(), 100);
        assertEquals("Next", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowToast.showedToast("Stop"));
        assertEquals("Bundled Two.mp3", SupportConstants.mSongName.getText().toString());
        assertTrue(SupportConstants.mPlayer.isPlaying());
    }

    @Test
    public void everyFifthTapShowsAnAd() throws Exception {
        openSinger();
        // Four play taps show no ad; the fifth logs one InterstitialAd line, and the next five log
        // exactly one more.
        for (int i = 0; i < 4; i++) SupportConstants.mPlay.performClick();
        assertEquals(0, ShadowLog.getLogsForTag("InterstitialAd").size());
        SupportConstants.mPlay.performClick();
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
        for (int i = 0; i < 5; i++) SupportConstants.mPlay.performClick();
        assertEquals(2, ShadowLog.getLogsForTag("InterstitialAd").size());
    }
}
