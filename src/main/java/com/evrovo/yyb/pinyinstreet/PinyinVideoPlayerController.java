package com.evrovo.yyb.pinyinstreet;

import android.content.Context;

import com.evrovo.framework.media.videoplayer.TxVideoPlayerController;

/**
 * The player controls of the pinyin street video: those of TxVideoPlayerController, with the back
 * button (outside full screen) handed to the screen's listener.
 */
public class PinyinVideoPlayerController extends TxVideoPlayerController {

    private OnVideoPlayerControllerListener onVideoPlayerControllerListener;

    public PinyinVideoPlayerController(Context context) {
        super(context);
    }

    public void setOnVideoPlayerControllerListener(OnVideoPlayerControllerListener onVideoPlayerControllerListener) {
        this.onVideoPlayerControllerListener = onVideoPlayerControllerListener;
    }

    @Override
    protected void onBackClicked() {
        if (onVideoPlayerControllerListener != null) {
            onVideoPlayerControllerListener.doBack();
        } else {
            super.onBackClicked();
        }
    }

    public interface OnVideoPlayerControllerListener {
        void nextLevel();

        void doBack();
    }
}
