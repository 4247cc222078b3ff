/*
 * Binds a list of songs to rows and drives one shared MediaPlayer from row clicks and the shared
 * play, next, previous and seek controls. Positions 0 and 1 play bundled audio by resource id.
 * Later positions play a file with the song's name in the app's external files folder, or start
 * DownloadService to fetch it first when the file is absent. The static fields count (current
 * index) and toggle (1 while playing), together with the player and views in SupportConstants, are
 * shared by every listener. Each path that switches songs releases the old player, creates and
 * starts a new one, then calls setData and displayTimer in that order.
 */
package com.ellavo.ayyappa.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ellavo.ayyappa.R;
import com.ellavo.ayyappa.Supportables.ServerConstants;
import com.ellavo.ayyappa.Supportables.SupportConstants;
import com.ellavo.ayyappa.model.songs;
import com.ellavo.ayyappa.servercalls.DownloadReceiver;
import com.ellavo.ayyappa.servercalls.DownloadService;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import static com.ellavo.ayyappa.Supportables.SupportConstants.AD_COUNT;
import static com.ellavo.ayyappa.Supportables.SupportConstants.DEVI_NAME;
import static com.ellavo.ayyappa.Supportables.SupportConstants.mEndTime;
import static com.ellavo.ayyappa.Supportables.SupportConstants.mNext;
import static com.ellavo.ayyappa.Supportables.SupportConstants.mPlay;
import static com.ellavo.ayyappa.Supportables.SupportConstants.mPlayer;
import static com.ellavo.ayyappa.Supportables.SupportConstants.mPrev;
import static com.ellavo.ayyappa.Supportables.SupportConstants.mSeekbar;
import static com.ellavo.ayyappa.Supportables.SupportConstants.mSongName;
import static com.ellavo.ayyappa.Supportables.SupportConstants.mStartTime;

public class listAdapter extends BaseAdapter {

    /**
     * Shown while a song downloads; it is static so nextsong and every listener use the one made
     * by the latest adapter.
     */
    public static ProgressDialog progressDialog;
    Context context;
    /**
     * Index in pageItem of the current song; read and changed by every control and by the
     * completion handler.
     */
    public static int count = 0;
    /**
     * Set to 1 once a player has been started by these controls, and back to 0 after pause, stop
     * or release; the play button uses it to choose between playing and pausing.
     */
    public static int toggle = 0;
    /**
     * The one ticker that refreshes the elapsed time; displayTimer cancels it before scheduling a
     * new one.
     */
    public static Timer timer;
    /**
     * Static copies of the constructor arguments, so the static methods below use the list and
     * activity of the most recently built adapter.
     */
    public static ArrayList<songs> pageItem;
    public static Activity activity;
    private LayoutInflater inflater;
    String[] result;
    /**
     * Static so the static nextsong can show it as well.
     */
    static InterstitialAd mInterstitialAd;
    /**
     * Stores the list and activity in the static fields, builds a progress dialog that the back
     * key cannot dismiss, and starts loading the first interstitial.
     */
    public listAdapter(Activity activity, ArrayList pageItem) {
        this.activity = activity;
        this.pageItem = pageItem;

        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);

        mInterstitialAd = new InterstitialAd(activity);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Loading a new ad right after each close keeps one ready for the next fifth click.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();

            }
        });
        requestNewInterstitial();

    }

    public int getCount() {
        return pageItem.size();
    }

    public Object getItem(int location) {
        return pageItem.get(location);
    }

    /**
     * Row ids are the positions themselves.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Binds one row and, on every call, also rebinds the shared play, next, previous and seek
     * listeners. Those listeners read only static state, so it does not matter which row set them
     * last. The row's own listeners capture its position.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The inflater is fetched once, on the first bound row.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled row keeps its views; only a missing one is inflated, with no parent.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.songlistrow, null);
        final TextView name = convertView
                .findViewById(R.id.txtSongNameList);

        ImageView imgPlay = convertView
                .findViewById(R.id.imgPlay_SonglistRow);
        ImageView imgThumb = convertView
                .findViewById(R.id.imgSongTumb);

        setSongRowThumbImage(imgThumb);


        // A name containing .mp3 is shown cut at its first dot, for example song.mp3 as song;
        // other names are shown unchanged.
        if (pageItem.get(position).getSongName().contains(".mp3")) {
            String nm = pageItem.get(position).getSongName().substring(0,pageItem.get(position).getSongName().indexOf("."));
            name.setText(nm);
        }else{
            name.setText(pageItem.get(position).getSongName());
        }


        // While the current index is 0, the footer title shows the first song's full name,
        // extension included, before anything plays.
        if (count == 0) {
            mSongName.setText(pageItem.get(count).getSongName());

        }

        mPlay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Every fifth increment of AD_COUNT, counted across all controls, shows the
                // interstitial if one has loaded; otherwise the click goes on without an ad.
                AD_COUNT++;
                if (AD_COUNT%5==0) {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }

                // toggle 0 means nothing is playing, so the click starts or resumes; otherwise it
                // pauses.
                if (toggle == 0) {
                    // With no player, only a bundled song (0 or 1) is built here from its resource
                    // id. A server song's player is built by its row, Next, Prev or download.
                    if(mPlayer == null) {
                        if (count > 1) return;
                        releasePlayer();
                        mPlayer = MediaPlayer.create(activity,pageItem.get(count).getSongId());
                        mPlayer.start();
                        mPlay.setImageDrawable(activity.getResources()
                                .getDrawable(R.drawable.pause));
                        toggle = 1;
                        Toast.makeText(activity, "Play", Toast.LENGTH_SHORT)
                                .show();
                        setData(count);
                        displayTimer();
                    }else{
                        // Resumes the paused player from where it stopped; setData reads the
                        // duration again and displayTimer restarts the ticker that cancelled
                        // itself after the pause.
                        mPlayer.start();
                        mPlay.setImageDrawable(activity.getResources()
                                .getDrawable(R.drawable.pause));
                        toggle = 1;
                        Toast.makeText(activity, "Play", Toast.LENGTH_SHORT)
                                .show();
                        setData(count);
                        displayTimer();
                    }
                } else {
                    // Reached only with toggle 1, which is set after mPlayer was started and reset
                    // when it is released.
                    mPlayer.pause();
                    mPlay.setImageDrawable(activity.getResources()
                            .getDrawable(R.drawable.play));

                    toggle = 0;

                    Toast.makeText(activity, "Pause", Toast.LENGTH_SHORT)
                            .show();
                    // The restarted ticker's first tick finds nothing playing and cancels itself
                    // at once.
                    displayTimer();

                }


            }
        });

        // Next shares nextsong with the completion handler.
        mNext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                nextsong();
            }
        });

        mPrev.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                AD_COUNT++;
                if (AD_COUNT%5==0) {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }
                // Released first so that two players never play over each other.
                releasePlayer();
                // Stepping back from index 0 stays at 0, so the first song starts over.
                if (count > 0) {
                    count--;

                } else
                    count = 0;
                // Indexes 0 and 1 are bundled resources; higher indexes are files named by
                // getSongUrl.
                if (count <= 1) {
                    mPlayer = MediaPlayer.create(activity,pageItem.get(count).getSongId());
                    mPlayer.start();
                    mPlay.setImageDrawable(activity.getResources()
                            .getDrawable(R.drawable.pause));
                    toggle = 1;
                    Toast.makeText(activity, "Prev",
                            Toast.LENGTH_SHORT).show();
                    setData(count);
                    displayTimer();
                } else {
                    releasePlayer();
                    // A name whose canonical path leaves the files folder, such as one starting
                    // with ../, is ignored, and nothing plays.
                    if (!isInsideFilesDir(pageItem.get(count).getSongUrl())) {
                        return;
                    }
                    // The local path uses the name untrimmed, while the download below saves under
                    // the trimmed name.
                    String extStorageDirectory = activity.getExternalFilesDir(null).getAbsolutePath();
                    String path = extStorageDirectory + "/"+pageItem.get(count).getSongUrl();
                    File file = new File(path);
                    if (file.exists()){
                        // MediaPlayer.create returns null when the file cannot be prepared, and
                        // the click then ends with nothing playing.
                        mPlayer = MediaPlayer.create(activity,Uri.parse(path));
                        if (mPlayer == null) return;
                        mPlayer.start();
                        mPlay.setImageDrawable(activity.getResources()
                                .getDrawable(R.drawable.pause));
                        toggle = 1;
                        Toast.makeText(activity, "Prev",
                                Toast.LENGTH_SHORT).show();
                        setData(count);
                        displayTimer();
                    }else {
                        // With no local copy, the dialog is shown and DownloadService is given the
                        // full URL, the file name to save under, and a receiver whose Handler is
                        // bound to this thread's looper.
                        progressDialog.show();
                        Intent intent = new Intent(activity, DownloadService.class);
                        try {
                            // URLEncoder turns spaces into + signs, which are swapped for %20 to
                            // suit a URL path, so my song.mp3 becomes my%20song.mp3; a literal +
                            // has already become %2B and is not affected.
                            intent.putExtra(ServerConstants.URL, ServerConstants.serverUrl.SONG_BASEURL+DEVI_NAME+"/"+ URLEncoder.encode(pageItem.get(count).getSongUrl().trim(), "utf-8").replace("+","%20"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        intent.putExtra("filename", pageItem.get(count).getSongUrl().trim());
                        intent.putExtra("receiver", new DownloadReceiver(new Handler()));
                        activity.startService(intent);
                    }
                }
            }
        });


        // The row's play icon and the whole row both play the song at this row's position in the
        // same way.
        imgPlay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                AD_COUNT++;
                if (AD_COUNT%5==0) {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }

                releasePlayer();
                // position is the row captured when the row was bound, so the click plays that
                // song whatever count held before.
                count = position;
                if (count <= 1) {
                    mPlayer = MediaPlayer.create(activity,pageItem.get(count).getSongId());
                    mPlayer.start();
                    mPlay.setImageDrawable(activity.getResources()
                            .getDrawable(R.drawable.pause));
                    toggle = 1;
                    Toast.makeText(activity, "Play",
                            Toast.LENGTH_SHORT).show();
                    setData(count);
                    displayTimer();

                } else {
                    if (!isInsideFilesDir(pageItem.get(count).getSongUrl())) {
                        return;
                    }
                    String extStorageDirectory = activity.getExternalFilesDir(null).getAbsolutePath();
                    String path = extStorageDirectory + "/"+pageItem.get(count).getSongUrl();
                    File file = new File(path);
                    if (file.exists()){
                        mPlayer = MediaPlayer.create(activity,Uri.parse(path));
                        if (mPlayer == null) return;
                        mPlayer.start();
                        mPlay.setImageDrawable(activity.getResources()
                                .getDrawable(R.drawable.pause));
                        toggle = 1;
                        Toast.makeText(activity, "Play",
                                Toast.LENGTH_SHORT).show();
                        setData(count);
                        displayTimer();
                    }else {
                        progressDialog.show();
                        Intent intent = new Intent(activity, DownloadService.class);
                        try {
                            intent.putExtra(ServerConstants.URL, ServerConstants.serverUrl.SONG_BASEURL+DEVI_NAME+"/"+ URLEncoder.encode(pageItem.get(count).getSongUrl().trim(), "utf-8").replace("+","%20"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        intent.putExtra("filename", pageItem.get(count).getSongUrl().trim());
                        intent.putExtra("receiver", new DownloadReceiver(new Handler()));
                        activity.startService(intent);
                    }
                }

            }
        });

        // Only the end of a drag seeks; progress is in milliseconds because setData sets the
        // maximum to the duration.
        mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                if(mPlayer != null){
                    mPlayer.seekTo(seekBar.getProgress());
                    // Restarts the ticker, which stops again at once if the player is paused.
                    displayTimer();
                }

            }
        });

        // Same behavior as the row's play icon.
        convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AD_COUNT++;
                if (AD_COUNT%5==0) {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }

                releasePlayer();
                count = position;
                if (count <= 1) {
                    mPlayer = MediaPlayer.create(activity,pageItem.get(count).getSongId());
                    mPlayer.start();
                    mPlay.setImageDrawable(activity.getResources()
                            .getDrawable(R.drawable.pause));
                    toggle = 1;
                    Toast.makeText(activity, "Play",
                            Toast.LENGTH_SHORT).show();
                    setData(count);
                    displayTimer();

                } else {
                    if (!isInsideFilesDir(pageItem.get(count).getSongUrl())) {
                        return;
                    }
                    String extStorageDirectory = activity.getExternalFilesDir(null).getAbsolutePath();
                    String path = extStorageDirectory + "/"+pageItem.get(count).getSongUrl();
                    File file = new File(path);
                    if (file.exists()){
                        mPlayer = MediaPlayer.create(activity,Uri.parse(path));
                        if (mPlayer == null) return;
                        mPlayer.start();
                        mPlay.setImageDrawable(activity.getResources()
                                .getDrawable(R.drawable.pause));
                        toggle = 1;
                        Toast.makeText(activity, "Play",
                                Toast.LENGTH_SHORT).show();
                        setData(count);
                        displayTimer();
                    }else {
                        progressDialog.show();
                        Intent intent = new Intent(activity, DownloadService.class);
                        try {
                            intent.putExtra(ServerConstants.URL, ServerConstants.serverUrl.SONG_BASEURL+DEVI_NAME+"/"+URLEncoder.encode(pageItem.get(count).getSongUrl().trim(), "utf-8").replace("+","%20"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        intent.putExtra("filename", pageItem.get(count).getSongUrl().trim());
                        intent.putExtra("receiver", new DownloadReceiver(new Handler()));
                        activity.startService(intent);
                    }

                }

            }
        });

        return convertView;
    }

    /**
     * Picks the row thumbnail from DEVI_INDEX values 0 to 9. Any other value leaves the image as
     * it was, which on a recycled row is the picture it showed before.
     */
    private void setSongRowThumbImage(ImageView imgThumb) {

        switch (SupportConstants.DEVI_INDEX){

            case 0: {
                imgThumb.setImageDrawable(activity.getResources().
                        getDrawable(R.drawable.kveeramani));
            }
            break;

            case 1: {
                imgThumb.setImageDrawable(activity.getResources().
                        getDrawable(R.drawable.spb));
            }
            break;

            case 2: {
                imgThumb.setImageDrawable(activity.getResources().
                        getDrawable(R.drawable.sirkazhi));
            }
            break;

            case 3: {
                imgThumb.setImageDrawable(activity.getResources().
                        getDrawable(R.drawable.unnimenon));
            }
            break;

            case 4: {
                imgThumb.setImageDrawable(activity.getResources().
                        getDrawable(R.drawable.unnikrishnan));
            }
            break;

            case 5: {
                imgThumb.setImageDrawable(activity.getResources().
                        getDrawable(R.drawable.manikkavinayagam));
            }
            break;

            case 6: {
                imgThumb.setImageDrawable(activity.getResources().
                        getDrawable(R.drawable.seven));
            }
            break;

            case 7: {
                imgThumb.setImageDrawable(activity.getResources().
                        getDrawable(R.drawable.eight));
            }
            break;

            case 8: {
                imgThumb.setImageDrawable(activity.getResources().
                        getDrawable(R.drawable.nine));
            }
            break;

            case 9: {
                imgThumb.setImageDrawable(activity.getResources().
                        getDrawable(R.drawable.ten));
            }
            break;

            default:
                break;

        }
    }

    /**
     * Puts the player and footer into a stopped state: player released, play icon, toggle 0, seek
     * bar and elapsed time at zero. The end time, title and count keep their values, so the
     * completion handler can call nextsong right after.
     */
    public static void setAllDefaultPosition() {

        releasePlayer();

        mPlay.setImageDrawable(activity.getResources()
                .getDrawable(R.drawable.play));

        toggle = 0;

        Toast.makeText(activity, "Stop",
                Toast.LENGTH_SHORT).show();

        mSeekbar.setProgress(0);

        mStartTime.setText("0:00");


    }


    /**
     * A playing, paused or finished player is stopped, released and set to null, and toggle goes
     * back to 0.
     */
    private static void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
            toggle = 0;
        }
    }

    /**
     * Checks that a song name resolves inside the app's external files folder. Canonical paths
     * resolve .. and symbolic links, and the result must begin with the folder path plus a
     * separator. Both the raw and the trimmed name are tested, because local playback uses one and
     * the download the other. Any IOException counts as outside.
     */
    private static boolean isInsideFilesDir(String name) {
        try {
            File base = activity.getExternalFilesDir(null).getCanonicalFile();
            // The trailing separator keeps a sibling folder such as files2 from passing as inside
            // files.
            String prefix = base.getPath() + File.separator;
            return new File(base, name).getCanonicalPath().startsWith(prefix)
                    && new File(base, name.trim()).getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Must run after mPlayer is created, because it reads the duration. It sets the title, end
     * time and seek bar maximum, and attaches a completion listener to this player.
     */
    public static void setData(int pos) {
        mSongName.setText(pageItem.get(pos).getSongName());

        final int duration = mPlayer.getDuration();

        // Milliseconds are split into minutes and unpadded seconds: 125000 ms gives 125000 % 60000
        // = 5000, so 5 s, and 125000 / 60000 = 2 min, shown as 2:5.
        String seconds = String.valueOf(duration % 60000 / 1000);
        String minutes = String.valueOf(duration / 60000);
        String time = minutes + ":" + seconds;

        mEndTime.setText(time);
        mSeekbar.setMax(duration);

        // When a song ends, the footer resets and nextsong advances; on the last index nextsong
        // stays put, so the last song starts over.
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {

                setAllDefaultPosition();

                nextsong();

            }
        });


    }

    /**
     * Starts a ticker every 1000 ms, with the first tick immediately, in place of the previous one.
     * It cancels itself on the first tick that finds nothing playing, so after a pause it stops and
     * the next play must call this again.
     */
    public static void displayTimer() {

        if(mPlayer != null) {

             if (timer != null) timer.cancel();
             timer = new Timer();

            // Refreshes the elapsed time and seek bar once a second while playing
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the timer's own thread, so the check and the view updates
                    // are moved to the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mPlayer != null && mPlayer.isPlaying()) {
                                // Queues the update on the view's message queue, which runs on the
                                // same UI thread.
                                mStartTime.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        int position = mPlayer.getCurrentPosition();

                                        // Same minute and second format as setData.
                                        String seconds = String.valueOf(position % 60000 / 1000);
                                        String minutes = String.valueOf((position / 60000));

                                        String time = minutes + ":" + seconds;
                                        mStartTime.setText(time);
                                        mSeekbar.setProgress(position);
                                    }
                                });

                            } else {
                                timer.cancel();
                                timer.purge();
                            }
                        }
                    });
                }
            }, 0, 1000);
        }

    }
    /**
     * Builds a default ad request and loads it; isLoaded turns true only after the ad arrives.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Shared by the next button and by song completion. It counts an ad click, releases the player
     * and advances the index. It then plays or downloads the song the same way as the previous
     * button.
     */
    private static void nextsong(){

        AD_COUNT++;
        if (AD_COUNT%5==0) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }

        releasePlayer();
        // At the last index the count stays where it is: with 5 songs, count 4 stays 4 and that
        // song plays again.
        if (count < pageItem.size() - 1) {
            count++;

        } else {
            count = pageItem.size() - 1;
        }
        if (count <= 1) {
            mPlayer = MediaPlayer.create(activity,
                    pageItem.get(count).getSongId());
            mPlayer.start();
            mPlay.setImageDrawable(activity.getResources()
                    .getDrawable(R.drawable.pause));
            toggle = 1;
            Toast.makeText(activity, "Next",
                    Toast.LENGTH_SHORT).show();
            setData(count);
            displayTimer();
        } else {

            if (!isInsideFilesDir(pageItem.get(count).getSongUrl())) {
                return;
            }
            // Local files and downloads follow the same naming and checks as in the
            // previous-button handler.
            String extStorageDirectory = activity.getExternalFilesDir(null).getAbsolutePath();
            String path = extStorageDirectory + "/"+pageItem.get(count).getSongUrl();
            File file = new File(path);
            if (file.exists()){
                releasePlayer();
                mPlayer = MediaPlayer.create(activity,Uri.parse(path));
                if (mPlayer == null) return;
                mPlayer.start();
                mPlay.setImageDrawable(activity.getResources()
                        .getDrawable(R.drawable.pause));
                toggle = 1;
                Toast.makeText(activity, "Next",
                        Toast.LENGTH_SHORT).show();
                setData(count);
                displayTimer();
            }else {
                // No local copy: the song is downloaded with the same URL building as the previous
                // button, and nothing plays yet.
                progressDialog.show();
                Intent intent = new Intent(activity, DownloadService.class);
                try {
                    intent.putExtra(ServerConstants.URL, ServerConstants.serverUrl.SONG_BASEURL+DEVI_NAME+"/"+ URLEncoder.encode(pageItem.get(count).getSongUrl().trim(), "utf-8").replace("+","%20"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                intent.putExtra("filename", pageItem.get(count).getSongUrl().trim());
                intent.putExtra("receiver", new DownloadReceiver(new Handler()));
                activity.startService(intent);
            }
        }
    }
}
