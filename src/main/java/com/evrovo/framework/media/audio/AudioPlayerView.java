/*
 * Builds its icon and time label in code and owns at most one MediaPlayer at a time. startPlay
 * creates a player for the stored url and prepares it asynchronously. The prepared callback shows
 * the length and starts playback. Completion, errors, a new url and detaching from the window all
 * lead to stopPlay, which releases the player and resets the icon.
 */
package com.evrovo.framework.media.audio;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * A small audio bar of a list row: a play/stop icon and the length of the audio. onClick plays
 * the audio from the start, or stops it while it plays; it stops by itself at the end.
 */
public class AudioPlayerView extends LinearLayout {

    private final ImageView mIconView;
    private final TextView mTimeView;
    /**
     * Non-null only between startPlay and stopPlay; stopPlay releases it and sets it to null.
     */
    private MediaPlayer mMediaPlayer;
    private String mUrl;
    /**
     * Set as soon as preparing begins, not when sound starts, so a second onClick during
     * preparation stops playback instead of starting another player.
     */
    private boolean mPlaying;

    public AudioPlayerView(Context context) {
        this(context, null);
    }

    public AudioPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mIconView = new ImageView(context);
        mIconView.setImageResource(android.R.drawable.ic_media_play);
        addView(mIconView);
        mTimeView = new TextView(context);
        mTimeView.setTextColor(Color.parseColor("#666666"));
        addView(mTimeView);
    }

    /**
     * Stops what plays and takes a new audio.
     */
    public void resetUrl(String url) {
        stopPlay();
        mUrl = url;
        // The length shows again only once the new audio is prepared and starts.
        mTimeView.setText("");
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    /**
     * Plays, or stops while playing.
     */
    public void onClick() {
        if (mPlaying) {
            stopPlay();
        } else {
            startPlay();
        }
    }

    private void startPlay() {
        // Without a url nothing happens and the view stays stopped.
        if (mUrl == null) {
            return;
        }
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(mUrl);
            mMediaPlayer.setOnPreparedListener(mp -> {
                // Whole seconds, rounded down: 65432 ms shows as 65''.
                long seconds = mp.getDuration() / 1000;
                mTimeView.setText(String.format(Locale.getDefault(), "%d''", seconds));
                mp.start();
            });
            mMediaPlayer.setOnCompletionListener(mp -> stopPlay());
            mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
                // Returning true marks the error as handled, so the completion listener is not
                // called as well.
                stopPlay();
                return true;
            });
            mMediaPlayer.prepareAsync();
            mPlaying = true;
            mIconView.setImageResource(android.R.drawable.ic_media_pause);
        } catch (Exception e) {
            // A bad data source or state lands here; stopPlay releases whatever was created.
            stopPlay();
        }
    }

    public void stopPlay() {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.stop();
            } catch (IllegalStateException ignored) {
                // Not prepared yet.
            }
            // Released whether or not stop succeeded, then dropped so that a later startPlay
            // creates a fresh player.
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPlaying = false;
        mIconView.setImageResource(android.R.drawable.ic_media_play);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops before detaching so that a removed row does not keep playing.
        stopPlay();
        super.onDetachedFromWindow();
    }
}
