/*
 * Shows a dialog that plays an audio file and a video file together, with the audio player's state
 * changes starting and pausing the video. showDialog stores both paths in the fragment arguments,
 * and initViewsAndEvents reads them back to build the video player, its controller and the
 * AudioPlayer. The audio only starts once onFirstUserVisible runs. Audio state 2 starts the video
 * at the audio's current progress, and states 4 and 5 pause it. Video state 4 pauses the audio.
 * detoryViewAndThing releases both players.
 */
package com.evrovo.activities.dubbingshow.entryactivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.evrovo.activities.R;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.media.videoplayer.MyVideoPlayer;
import com.evrovo.framework.media.videoplayer.TxVideoPlayerController;
import com.evrovo.framework.ui.BaseDialogFragment;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoDubbingShowDialog extends BaseDialogFragment {

    MyVideoPlayer myVideoPlayer;
    TxVideoPlayerController mController;

    /**
     * Video-side half of the sync: only play state 4 has an effect, pausing the audio, while
     * states 1, 3 and 7 and any other value do nothing.
     */
    private MyVideoPlayer.OnVideoPlayerListener onVideoPlayerListener = new MyVideoPlayer.OnVideoPlayerListener() {

        @Override
        public void onPlayStateChanged(int playState) {
            switch (playState) {
                case 1:
                case 3:
                case 7:
                    break;
                case 4:
                    // audioPlayer is null until initViewsAndEvents has built it, so a state change
                    // before then is ignored.
                    if (audioPlayer != null) {
                        audioPlayer.pause();
                    }
                    break;
            }
        }

        @Override
        public void onBufferingUpdate(IMediaPlayer mediaPlayer, int i) {

        }

        @Override
        public void onVideoSizeChanged(IMediaPlayer mediaPlayer, int i, int i1) {

        }

    };

    /**
     * The paths travel through the arguments Bundle under the keys "audioPath" and "videoPath",
     * which initViewsAndEvents must read with the same keys.
     */
    public static void showDialog(Activity context, String audioPath, String videoPath) {
        VideoDubbingShowDialog dialog = new VideoDubbingShowDialog();
        Bundle args = new Bundle();
        args.putString("audioPath", audioPath);
        args.putString("videoPath", videoPath);
        dialog.setArguments(args);
        dialog.showDialog(context, dialog);
        // The fragment is marked visible here; playback itself waits for onFirstUserVisible.
        dialog.setUserVisibleHint(true);
    }

    @Override
    protected void initViewsAndEvents(View rootView) {


        $(R.id.back_iv).setOnClickListener(this);

        myVideoPlayer = (MyVideoPlayer) $(R.id.expand_video);
        myVideoPlayer.setVideoPlayerListener(onVideoPlayerListener);
        myVideoPlayer.setPlayerType(222);
        mController = new TxVideoPlayerController(mActivity);

        String mp3 = getArguments().getString("audioPath");
        // The audio player is built here but not started, so onFirstUserVisible depends on this
        // method having run first.
        audioPlayer = new AudioPlayer(mActivity, mp3, audioPlayerListener, false);


        String videoPath = getArguments().getString("videoPath");
        mController.setImage(0);
        mController.setTitle("视频");
        myVideoPlayer.setUp(videoPath, null, null);
        myVideoPlayer.setController(mController);
        // With play and seek turned off on the controller, the only call in this class that starts
        // the video is the audio listener's state 2 branch.
        mController.setShowPlay(false);
        mController.setSeekEnable(false);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                closeDialog();
                break;


        }
    }

    AudioPlayer audioPlayer;


    //音频播放监听器
    private AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int state, Object... object) {
            switch (state) {
                case 2:
                    if (myVideoPlayer != null) {
                        // The video is started at the audio's current progress, so the two begin
                        // at the same point whenever the audio reports state 2.
                        long sc = audioPlayer.getProgress();
                        myVideoPlayer.start(sc);
                    }

                    break;
                case 4:

                    if (myVideoPlayer != null) {
                        myVideoPlayer.pause();
                    }
                    break;
                case 5:
                    if (myVideoPlayer != null) {
                        myVideoPlayer.pause();
                    }
                    break;
            }
        }


        @Override
        public void audioPlayerError(int state, int percent, Object... object) {

        }

        @Override
        public void audioPlayerBufferingUpdate(int state, Object... object) {

        }

    };

    /**
     * The audio is started here and not when the view is built; audioPlayer must already exist, or
     * this throws.
     */
    @Override
    protected void onFirstUserVisible() {

        audioPlayer.play();
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.video_dubbing_show_dialog;
    }

    @Override
    protected void detoryViewAndThing() {

        // Both players are released; the null checks cover a view that was never initialised.
        if (audioPlayer != null) {
            audioPlayer.release();
        }


        if (myVideoPlayer != null) {
            myVideoPlayer.release();
        }


    }
}
