/*
 * Holds mutable static state shared across classes: the index that picks row thumbnails, the name
 * used as the URL folder, the player controls, the single MediaPlayer and the ad click counter.
 */
package com.ellavo.ayyappa.Supportables;

import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

public class SupportConstants {
    public static int DEVI_INDEX = 0;
    public static  String DEVI_NAME = "";
    public static TextView mSongName, mStartTime, mEndTime;
    public  static ImageView mPlay, mNext, mPrev;
    public static SeekBar mSeekbar;

    /**
     * The one player that every control starts, pauses and releases; null while nothing is loaded.
     */
    public static MediaPlayer mPlayer = null;

    /**
     * Raised on each counted click; every fifth value shows an ad.
     */
    public static  int AD_COUNT = 0;


}
