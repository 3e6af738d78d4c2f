/*
 * Audio panel around the shared MediaPlayerHelp player. setMusicpath stores the file, and play
 * stops whatever was playing and prepares the new file asynchronously. The play/pause label is
 * kept in step through the prepared and completion callbacks. The close label hides the panel and
 * stops playback through dismiss. Because the player is shared, other code using MediaPlayerHelp
 * changes what these buttons control.
 */
package com.galveren.ienglish.book.view;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galveren.flippedjxb.sdk.Help.MediaPlayerHelp;
import com.galveren.flippedjxb.utils.FlippedjxbUtils;

/**
 * 听音频的面板：播放“太阳”菜单里的一段音频，可暂停/继续，关闭即停
 */
public class MusicRelaitive extends RelativeLayout {

    private final TextView playButton;
    private String musicpath;

    public MusicRelaitive(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.parseColor("#CC30324B"));
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        playButton = new TextView(context);
        playButton.setTextColor(Color.WHITE);
        playButton.setPadding(pad, pad, pad, pad);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles whatever the shared player currently holds and sets the label to match
                // the new state.
                MediaPlayer mp = MediaPlayerHelp.getInstance();
                if (mp.isPlaying()) {
                    mp.pause();
                    playButton.setText("播放");
                } else {
                    mp.start();
                    playButton.setText("暂停");
                }
            }
        });
        // Width 0 with weight 1 gives the play label all the space the close label leaves.
        bar.addView(playButton, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView close = new TextView(context);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setPadding(pad, pad, pad, pad);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                dismiss();
            }
        });
        bar.addView(close);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setMusicpath(String musicpath) {
        this.musicpath = musicpath;
    }

    public void play(Context context) {
        // Stopping first keeps two sources from playing through the shared player. setMusicpath
        // must have been called before play.
        MediaPlayerHelp.stop();
        MediaPlayer mp = MediaPlayerHelp.getInstance();
        try {
            mp.setDataSource(musicpath);
            // Setting the listeners on each play replaces any left on the shared player by earlier
            // use.
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    player.start();
                    playButton.setText("暂停");
                }
            });
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    playButton.setText("播放");
                }
            });
            // Returns immediately; playback and the label change happen later, in onPrepared.
            mp.prepareAsync();
        } catch (Exception e) {
            FlippedjxbUtils.showToast(context, "播放错误：" + e.getMessage(), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Also called by the close label after hiding; it resets the label so the next opening starts
     * in the stopped look.
     */
    public void dismiss() {
        MediaPlayerHelp.stop();
        playButton.setText("播放");
    }
}
