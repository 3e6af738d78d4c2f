/*
 * Keeps one floating mini-player in step with the shared AudioPlayerMgr. The constructor and every
 * showPlayer call register mPlayerListener, whose callbacks push the current track, play state and
 * progress into the floating view. They do so only while FloatingMgr holds a PLFloatingPlayerView.
 * showPlayer creates that view when none exists and wires its content, play-switch and close
 * actions back to the player. onDestroy removes the view and the listener and clears the instance,
 * so the next getInstance builds a fresh manager.
 */
package com.evrovo.yyb.clazz.student.panlisten.mgr;

import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.media.audioplayer.AudioInfo;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
import com.evrovo.framework.media.audioplayer.OnAudioPlayerListener;
import com.evrovo.framework.widget.floating.FloatingContext;
import com.evrovo.framework.widget.floating.FloatingMagnetView;
import com.evrovo.framework.widget.floating.FloatingMgr;
import com.evrovo.yyb.clazz.student.StuPlayPageActivity;
import com.evrovo.yyb.clazz.student.panlisten.widget.PLFloatingPlayerView;

/**
 * 快乐随身听 - 悬浮播放播放器Mgr
 */

public class PLFloatingPlayerMgr {

    /**
     * 单例
     */
    private static PLFloatingPlayerMgr sInstance;

    /**
     * Set on every showPlayer call. While true, pause events leave the floating view showing its
     * playing state.
     */
    private boolean isCancelPause;


    /**
     * Created lazily on first call. After onDestroy clears sInstance, the next call constructs a
     * new manager, which registers its listener again.
     */
    public static synchronized PLFloatingPlayerMgr getInstance() {

        if (sInstance == null) {
            synchronized (PLFloatingPlayerMgr.class) {
                if (sInstance == null) {
                    sInstance = new PLFloatingPlayerMgr();
                }
            }
        }
        return sInstance;
    }

    private PLFloatingPlayerMgr() {
        AudioPlayerMgr.getInstance().addOnPlayerListener(mPlayerListener);
    }

    /**
     * 打开悬浮播放器
     */
    public void showPlayer(OnPlayerClickListener listener) {
        showPlayer(false, listener);
    }

    public void showPlayer(boolean isCancelPause, OnPlayerClickListener listener) {
        this.isCancelPause = isCancelPause;
        // Registers the listener on every show, not only in the constructor.
        AudioPlayerMgr.getInstance().addOnPlayerListener(mPlayerListener);

        // A view is created only when FloatingMgr holds none. If it already holds a different kind
        // of view, the instanceof check below skips all wiring.
        if (FloatingMgr.getInstance().getView() == null) {
            FloatingMgr.getInstance().addView(new PLFloatingPlayerView(FloatingContext.getApplication()));
        }

        // The listener is replaced on every show, so the latest caller's OnPlayerClickListener
        // handles content clicks. The block ends by pushing the current audio so the view shows
        // the playing track at once.
        if (FloatingMgr.getInstance().getView() instanceof PLFloatingPlayerView) {
            ((PLFloatingPlayerView) FloatingMgr.getInstance().getView()).setOnPlayerListener(new PLFloatingPlayerView.OnPlayerListener() {
                @Override
                public void onClickContent() {
                    if (listener != null) {
                        listener.onClickPlayer();
                    } else {
                        // With no caller listener, a content click opens StuPlayPageActivity from
                        // the application context.
                        BaseApp.getInstance().startActivity(StuPlayPageActivity.newIntent(BaseApp.getInstance()));
                    }
                }

                @Override
                public void onClickPlaySwitch(boolean play) {
                    AudioPlayerMgr.getInstance().changePlayStatus(play);
                }

                @Override
                public void onClickClose() {
                    // Removes the view first and then pauses playback. mPlayerListener stays
                    // registered, so a later showPlayer resumes updates.
                    closePlayer();
                    AudioPlayerMgr.getInstance().pause();
                }
            });
            ((PLFloatingPlayerView) FloatingMgr.getInstance().getView()).onChangePlayAudio(AudioPlayerMgr.getInstance().getCurrPlayAudioInfo());
        }
    }

    /**
     * 关闭悬浮播放器
     */
    public void closePlayer() {
        FloatingMgr.getInstance().removeView();
    }

    /**
     * 更新播放状态
     */
    private void updatePlayStatus(boolean play){
        // Does nothing when the floating view is absent or is another view type.
        if (FloatingMgr.getInstance().getView() instanceof PLFloatingPlayerView) {
            ((PLFloatingPlayerView) FloatingMgr.getInstance().getView()).onChangePlayStatus(play);
        }
    }

    /**
     * 切换播放音频
     */
    public void onChangePlayAudio(AudioInfo audioInfo) {
        FloatingMagnetView view = FloatingMgr.getInstance().getView();
        if (view instanceof PLFloatingPlayerView) {
            ((PLFloatingPlayerView) view).onChangePlayAudio(audioInfo);
        }
    }

    /**
     * 监听播放状态
     */
    private OnAudioPlayerListener mPlayerListener = new OnAudioPlayerListener() {

        @Override
        public void onPrepared(long duration, AudioInfo audioInfo) {
            super.onPrepared(duration, audioInfo);
            // A newly prepared track refreshes the shown audio and marks it as playing.
            onChangePlayAudio(audioInfo);
            updatePlayStatus(true);
        }

        @Override
        public void onPause(AudioInfo audioInfo) {
            super.onPause(audioInfo);
            // After showPlayer(true, ...), a pause does not switch the view to paused.
            if(!isCancelPause) {
                updatePlayStatus(false);
            }
        }

        @Override
        public void onProgress(int playTime, int progress, AudioInfo audioInfo) {
            super.onProgress(playTime, progress, audioInfo);
            if(FloatingMgr.getInstance().getView() instanceof PLFloatingPlayerView) {
                ((PLFloatingPlayerView) FloatingMgr.getInstance().getView()).onChangeProgress(progress);
            }
        }

        @Override
        public boolean onCutoverAudio(AudioInfo audioInfo, boolean isChange) {
            // A switch to a paid track for a non-VIP subject is blocked: the recharge dialog opens
            // on the top activity and false is returned. Every other case goes to the base class.
            if(isChange && audioInfo != null && audioInfo.isPayType() && !PanListenMgr.isVipUser(audioInfo.getSubject())){
                PanListenMgr.getInstance().showRechargeVipDialog(ActivityCollector.INSTANCE.peek(), audioInfo.getSubject());
                return false;
            }

            return super.onCutoverAudio(audioInfo, isChange);
        }
    };

    /**
     * 悬浮播放器是否显示中
     */
    public boolean isShowing(){
        return FloatingMgr.getInstance().getView() instanceof PLFloatingPlayerView;
    }

    public void onDestroy() {
        // Any Throwable is swallowed. If closePlayer or the listener removal throws, sInstance is
        // not cleared.
        try {
            closePlayer();
            AudioPlayerMgr.getInstance().removeOnPlayerListener(mPlayerListener);
            sInstance = null;
        } catch (Throwable throwable) {
        }
    }

    public interface OnPlayerClickListener {
        void onClickPlayer();
    }

}
