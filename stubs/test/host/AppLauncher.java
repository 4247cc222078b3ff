// Stand-in for the Android host, under Robolectric: starts the stand-in song server on the folder
// -Dsongs names, points the app at it, starts the launcher activity and delivers the -Dtaps
// (comma-separated: a singer, a song as its row shows it, play, next, prev), doing the host's part
// only: it runs the main looper, runs a service the app started, supplies media durations, and
// prints the screen after each tap. Not part of the default test run (README says how to start it).
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ellavo.ayyappa.MainActivity;
import com.ellavo.ayyappa.R;
import com.ellavo.ayyappa.Supportables.SupportConstants;
import com.ellavo.ayyappa.adapters.listAdapter;
import com.ellavo.ayyappa.servercalls.DownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import songserver.SongServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class AppLauncher {
    private static boolean ranService;

    @Test
    public void start() throws Exception {
        SongServer server = new SongServer(new File(System.getProperty("songs", "songs")));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        supplyDurations();
        Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        show("start", screen);
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (tap.trim().isEmpty()) continue;
            screen = deliver(screen, tap.trim());
            show(tap.trim(), screen);
        }
        server.stop();
    }

    /** ShadowMediaPlayer decodes nothing: every source lasts 4:05.3. */
    public static void supplyDurations() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(245300, 0));
    }

    /** Runs the main looper for a moment, as Android would between events. */
    public static void settle() throws InterruptedException {
        Thread.sleep(25);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens an activity that screen started, and waits for its list to fill. */
    public static ActivityController<? extends Activity> open(Intent intent) throws Exception {
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        ListView list = screen.get().findViewById(R.id.lstSongs);
        for (int i = 0; i < 120 && list != null && list.getChildCount() <= 2; i++) settle();
        return screen;
    }

    /**
     * Runs a DownloadService the app started, on its own thread, delivering its results on the
     * main thread as Android's ResultReceiver does with the app's Handler (Robolectric's calls back
     * on the sending thread).
     */
    public static void runService(Intent intent) throws InterruptedException {
        final ResultReceiver app = intent.getParcelableExtra("receiver");
        final Handler main = new Handler(Looper.getMainLooper());
        intent.putExtra("receiver", new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(final int resultCode, final Bundle resultData) {
                main.post(() -> app.send(resultCode, resultData));
            }
        });
        ServiceController<DownloadService> service =
                Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
        for (int i = 0; i < 400 && !shadowOf(service.get()).isStoppedBySelf(); i++) settle();
        settle();
    }

    private static Activity deliver(Activity screen, String tap) throws Exception {
        if (tap.equals("play")) SupportConstants.mPlay.performClick();
        else if (tap.equals("next")) SupportConstants.mNext.performClick();
        else if (tap.equals("prev")) SupportConstants.mPrev.performClick();
        else {
            ListView list = screen.findViewById(screen instanceof MainActivity ? R.id.lstSingers : R.id.lstSongs);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (texts(row).contains("[" + tap + "]") && !row.performClick()) {
                    list.performItemClick(row, i, list.getItemIdAtPosition(i));
                }
            }
        }
        settle();
        Intent started = shadowOf(screen).getNextStartedActivity();
        if (started != null) return open(started).get();
        Intent service = shadowOf(screen).getNextStartedService();
        ranService = service != null;
        if (ranService) runService(service);
        return screen;
    }

    private static String texts(View view) {
        if (view instanceof TextView) return "[" + ((TextView) view).getText() + "]";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    private static void show(String tap, Activity screen) {
        System.out.println("== " + tap + ": " + screen.getClass().getSimpleName());
        System.out.println("   screen: " + texts(screen.findViewById(android.R.id.content)));
        System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
        if (listAdapter.progressDialog != null && (listAdapter.progressDialog.isShowing() || ranService)) {
            System.out.println("   dialog (" + (listAdapter.progressDialog.isShowing() ? "showing" : "closed") + "): "
                    + shadowOf(listAdapter.progressDialog).getMessage());
        }
    }
}
