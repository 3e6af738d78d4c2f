/*
 * Shows an explanation text with an optional audio clip, both taken from the fragment arguments.
 * When an audio path is given, it is resolved through Common.getOssUrl. A play button then toggles
 * an AudioPlayer created on the first tap, and a delayed simulated tap starts playback about half
 * a second after setup. mAudioPlayerListener runs a frame animation on the play icon from player
 * events. Playback pauses when the page becomes invisible or the close icon is tapped, and
 * detoryViewAndThing releases the player.
 */
package com.evrovo.yyb.chinese.pointread.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovo.framework.base.Common;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.chinese.pointread.presenter.PointReadPresenter;

/**
 * 讲解框
 */
public class PointReadInterpretDialog extends BaseDialogFragment {

    private ImageView mPlayIV;// 播放
    /**
     * Built on the first start event, then restarted on later ones; paused on stop or error.
     */
    private FrameAnimation mPlayAnimation;// 播放动画
    private TextView mContentTV;// 内容
    private ImageView mCloseIV;// 关闭
    /**
     * Resolved URL, compared against the player's current path to choose between pause and play.
     */
    private String mAudioUrl;// 音频地址

    /**
     * Created on the first tap; released and set to null in detoryViewAndThing.
     */
    private AudioPlayer mAudioPlayer;// 音频播放器
    /**
     * Assigned directly by showDialog rather than through the arguments; only the close icon calls
     * it.
     */
    private OnInterpretDialogListener mListener;// 监听

    public static PointReadInterpretDialog showDialog(Activity activity, String mp3Url, String content,
                                                      OnInterpretDialogListener listener) {
        PointReadInterpretDialog dialog = new PointReadInterpretDialog();
        Bundle bundle = new Bundle();
        bundle.putString("mp3Url", mp3Url);
        bundle.putString("content", content);
        dialog.setArguments(bundle);
        dialog.mListener = listener;
        dialog.showDialog(activity, dialog);
        return dialog;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_chinese_pr_interpret;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    /**
     * Reports the dialog as cancelable whatever setCancelable was given.
     */
    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public void setDialogWidth() {
        // Full screen width and 70% of screen height, truncated by the int cast; for example, a
        // 2000 px tall screen gives 1400 px.
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(Utils.getScreenWidth(mActivity),
                    (int) (Utils.getScreenHeight(mActivity) * 0.7f));
        }
    }

    @Override
    protected void initViewsAndEvents(View view) {
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
        mAudioUrl = getArguments().getString("mp3Url");
        // A null or empty path is left unresolved, and the play button then stays as the layout
        // defines it.
        if (!TextUtils.isEmpty(mAudioUrl)) {
            mAudioUrl = Common.getOssUrl(mAudioUrl);
        }
        String content = getArguments().getString("content");
        mPlayIV = view.findViewById(R.id.play_iv);
        if (!TextUtils.isEmpty(mAudioUrl)) {
            mPlayIV.setVisibility(View.VISIBLE);
            // Each tap makes sure a player exists, then needs a network connection before doing
            // anything else.
            mPlayIV.setOnClickListener(v -> {
                if (mAudioPlayer == null) {
                    mAudioPlayer = new AudioPlayer(mActivity, mAudioPlayerListener);
                }
                if (!Utils.isNetworkAvailable(mActivity)) {
                    showToast("请连接网络");
                    // Stops any running animation, since nothing will play.
                    if (mPlayAnimation != null) {
                        mPlayAnimation.pauseAnimation();
                    }
                    return;
                }
                // Pauses only when this same URL is playing right now; in any other state the URL
                // is set again and played from the timer.
                if (!TextUtils.isEmpty(mAudioPlayer.getPlayPath()) && mAudioPlayer.getPlayPath().equals(mAudioUrl)
                        && mAudioPlayer.isPlaying()) {
                    mAudioPlayer.pause();
                } else {
                    mAudioPlayer.setPath(mAudioUrl);
                    // play() is put off by a 200 ms one-shot timer after setPath. onFinish checks
                    // the player again because detoryViewAndThing may have set it to null in the
                    // meantime.
                    new CountDownTimer(200, 200) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            if (mAudioPlayer != null) {
                                mAudioPlayer.play();
                            }
                        }
                    }.start();
                }
            });
            // 500 ms after setup, this starts playback by simulating a tap. It only does so if the
            // icon is still attached and nothing is playing, so a tap the user made first is not
            // toggled back to pause.
            mPlayIV.postDelayed(() -> {
                if (mPlayIV != null && mPlayIV.isAttachedToWindow()) {
                    if (mAudioPlayer == null || !mAudioPlayer.isPlaying()) {
                        mPlayIV.performClick();
                    }
                }
            }, 500);
        }
        mCloseIV = view.findViewById(R.id.close_iv);
        // Pauses the audio and notifies the listener before dismissing.
        mCloseIV.setOnClickListener(v -> {
            if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                mAudioPlayer.pause();
            }
            if (mListener != null) {
                mListener.onClose();
            }
            dismiss();
        });
        mContentTV = view.findViewById(R.id.content_tv);
        // Lets long text scroll inside the fixed-height window.
        mContentTV.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The content passes through TextTools.toString, has its tags rewritten by
        // PointReadPresenter.replaceContentTag with false, and is then parsed as HTML.
        mContentTV.setText(Utils.fromHtml(PointReadPresenter.replaceContentTag(TextTools.toString(content), false)));
    }

    @Override
    protected void onUserInvisible() {
        // Only pauses; the player stays allocated for the next tap.
        if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
            mAudioPlayer.pause();
        }
    }

    @Override
    protected void detoryViewAndThing() {
        // Pauses, releases, then drops the reference, so the timer's onFinish check skips play.
        if (mAudioPlayer != null) {
            mAudioPlayer.pause();
            mAudioPlayer.release();
            mAudioPlayer = null;
        }
    }

    private AudioPlayerListener mAudioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int what, Object... obj) {
            // 2：开始播放；3、4、5：播放停止
            if (what == 2) {
                // The first start builds the animation on the play icon; later starts restart the
                // existing one.
                if (mPlayAnimation == null) {
                    mPlayAnimation = new FrameAnimation(mActivity, mPlayIV, R.drawable.chinese_recita_play_anim2, true);
                } else {
                    mPlayAnimation.restartAnimation();
                }
            } else if (what == 3 || what == 4 || what == 5) {
                if (mPlayAnimation != null) {
                    mPlayAnimation.pauseAnimation();
                }
            }
        }

        @Override
        public void audioPlayerError(int what, int extra, Object... obj) {
            // Any error stops the animation; the player itself is left as it is.
            if (mPlayAnimation != null) {
                mPlayAnimation.pauseAnimation();
            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... obj) {

        }
    };

    public interface OnInterpretDialogListener {
        void onClose();
    }
}
