/*
 * Compact player bar for one audio path given through newFragment, with close, open and play/pause
 * icons. The play icon toggles the fragment's own AudioPlayer through playAudio, and status
 * callbacks swap that icon between play and pause. The open icon launches MiniPlayerActivity with
 * the current progress and playing state; onActivityResult takes back the returned position and
 * resumes there if the activity was left playing. onPause pauses the player whenever the fragment
 * pauses, for example while the launched activity covers its host.
 */
package com.evrovo.framework.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovo.framework.R;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.utils.Utils;

/**
 * @ClassName: MiniPlayerFragment
 * @Description: 音频小视图播放
 */

public class MiniPlayerFragment extends BaseFragment {

    private String mPath;
    private ImageView ivClose;
    private ImageView ivOpen;
    private ImageView ivPlayer;
    private TextView tvTitle;
    private TextView tvDesc;
    /**
     * Created on the first playAudio call; until then, opening the full player passes progress 0
     * and a not-playing state.
     */
    private AudioPlayer audioPlayer;

    /**
     * Start offset for playByRange, set from the activity result and from getProgress whenever
     * playAudio pauses.
     */
    private long currentTime;

    /**
     * The "path" argument is read back into mPath in initViewsAndEvents.
     */
    public static MiniPlayerFragment newFragment(String path) {
        MiniPlayerFragment fragment = new MiniPlayerFragment();
        Bundle args = new Bundle();
        args.putString("path", path);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.mini_player_fragment;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        ivClose = getImageView(R.id.iv_close);
        ivClose.setOnClickListener(this);

        ivOpen = getImageView(R.id.iv_open);
        ivOpen.setOnClickListener(this);

        ivPlayer = getImageView(R.id.iv_player);
        ivPlayer.setOnClickListener(this);

        tvTitle = getTextView(R.id.tv_title);
        tvDesc = getTextView(R.id.tv_desc);

        if (getArguments() != null) {
            mPath = getArguments().getString("path");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Hides the view, clears the global flag and pauses the player.
        if (id == R.id.iv_close) {
            // 关闭播放器
            getLinearLayout(R.id.root).setVisibility(View.GONE);
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                audioPlayer.pause();
            }
            GloableParams.setIsShowMiniPlayer(false);
        } else if (id == R.id.iv_open) {
            // 跳转小视图播放器
            if (getActivity() != null) {
                // Defaults used when the play icon was never pressed, so the activity opens at 0
                // and does not start on its own.
                boolean isAudioPlaying = false;
                long currentProgress = 0;

                if (audioPlayer != null) {
                    currentProgress = audioPlayer.getProgress();
                    isAudioPlaying = audioPlayer.isPlaying();
                }

                // Progress and state are read before the launch, ahead of onPause pausing the
                // player; e.g. playing at 42000 opens the activity with currentTime 42000 and
                // isPlay true.
                startActivityForResult(MiniPlayerActivity.newIntent(getActivity(), mPath, currentProgress, isAudioPlaying), 0);
                getActivity().overridePendingTransition(R.anim.activity_slide_in_from_bottom_with_fade_in, R.anim.activity_fade_out);
            }
        } else {
            // 暂停， 播放
            playAudio(mPath);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Neither requestCode nor resultCode is checked, so any result with data counts. E.g. the
        // activity returns 50000 and true; the path matches and onPause has paused the player, so
        // the toggle branch plays from 50000.
        if (data != null) {
            currentTime = data.getLongExtra("currentTime", 0);
            boolean isPlay = data.getBooleanExtra("isPlay", false);

            if (isPlay) {
                playAudio(mPath);
            }
        }
    }

    /**
     * Codes 0 and 2 show the pause icon, and 3, 4 and 5 show the play icon; any other code leaves
     * the icon as it is.
     */
    AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {

        @Override
        public void audioPlayerUpdate(int statusCode, Object... extraParams) {
            switch (statusCode) {
                case 0:
                    ivPlayer.setImageResource(R.drawable.icon_pause);
                    break;
                case 2:
                    ivPlayer.setImageResource(R.drawable.icon_pause);
                    break;
                case 3:
                    ivPlayer.setImageResource(R.drawable.icon_play);
                    break;
                case 4:
                    ivPlayer.setImageResource(R.drawable.icon_play);
                    break;
                case 5:
                    ivPlayer.setImageResource(R.drawable.icon_play);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int statusCode, Object... extraParams) {
        }

        @Override
        public void audioPlayerError(int statusCode, int progress, Object... extraParams) {
        }
    };


    /**
     * Same flow as MiniPlayerActivity.playAudio. currentTime is 0 until a result comes back or
     * playback is paused, so the first start begins at the beginning of the file.
     */
    private void playAudio(String path) {
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer(mActivity, audioPlayerListener);
        }

        if (!Utils.isNetworkAvailable(mActivity)) {
            showToast("请连接网络");
        } else {
            if (TextUtils.isEmpty(audioPlayer.getPlayPath())) {
                audioPlayer.setPath(path);

                new CountDownTimer(200, 200) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        audioPlayer.playByRange((int)currentTime, audioPlayer.getTotalLength());
                    }
                }.start();
            } else if (audioPlayer.getPlayPath().equals(path)) {
                // Saving the progress before pausing lets the next toggle resume at the same
                // point; e.g. pausing at 30000 makes the next tap play from 30000.
                if (audioPlayer.isPlaying()) {
                    currentTime = audioPlayer.getProgress();
                    audioPlayer.pause();
                } else {
                    audioPlayer.playByRange((int)currentTime, audioPlayer.getTotalLength());
                }
            } else {
                audioPlayer.pause();
                audioPlayer.setPath(path);

                new CountDownTimer(200, 200) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        audioPlayer.playByRange((int)currentTime, audioPlayer.getTotalLength());
                    }
                }.start();
            }
        }

    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    public void showNetErrorToast(String message) {

    }

    /**
     * Only pauses. The position is not saved here; currentTime changes through
     * onActivityResult and a pause in playAudio.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (audioPlayer != null) {
            if (audioPlayer.isPlaying()) {
                audioPlayer.pause();
            }
        }
    }

    @Override
    protected void detoryViewAndThing() {

    }
}
