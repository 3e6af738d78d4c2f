// Stands in for the Aliyun VOD player 3.x (com.aliyun.vodplayer.media.IAliyunVodPlayer): player
// states and listeners.
package com.aliyun.vodplayer.media;

/**
 * Declares only the player state enum and callback interfaces, with no player methods.
 */
public interface IAliyunVodPlayer {
    enum PlayerState {
        Idle, Prepared, Started, Paused, Stopped, Replay, Completed, ChangeQuality, Error, Released
    }

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnFirstFrameStartListener {
        void onFirstFrameStart();
    }

    interface OnChangeQualityListener {
        void onChangeQualitySuccess(String finalQuality);

        void onChangeQualityFail(int code, String msg);
    }

    interface OnStoppedListener {
        void onStopped();
    }

    interface OnErrorListener {
        void onError(int errorCode, int errorEvent, String errorMsg);
    }
}
