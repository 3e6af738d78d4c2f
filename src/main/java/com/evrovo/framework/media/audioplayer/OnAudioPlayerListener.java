package com.evrovo.framework.media.audioplayer;

/**
 * Callback base with empty defaults, so a subclass overrides only the events it needs.
 */
public abstract class OnAudioPlayerListener {

    /**
     * 准备好
     *
     * @param duration 时长
     * @param info     音频信息
     */
    public void onPrepared(long duration, AudioInfo info) {
    }


    /**
     * 开始播放
     */
    public void onStart(AudioInfo oldInfo) {
    }

    /**
     * 切换音频
     */
    public boolean onCutoverAudio(AudioInfo info, boolean checkPlayState) {
        // A subclass that does not override this always returns true.
        return true;
    }

    /**
     * 进度回调
     *
     * @param currentDuration 当前进度
     * @param totalDuration   总进度
     * @param oldInfo         音频信息
     */
    public void onProgress(int currentDuration, int totalDuration, AudioInfo oldInfo) {
    }

    /**
     * 音频停止
     *
     * @param stopInfo 停止的音频信息
     */
    public void onStop(AudioInfo stopInfo) {
    }

    /**
     * 音频播放完成
     *
     * @param completionInfo 播放完成的音频信息
     */
    public void onCompletion(AudioInfo completionInfo) {
    }

    /**
     * 音频暂停
     *
     * @param pauseInfo 暂停的音频信息
     */
    public void onPause(AudioInfo pauseInfo) {
    }

    /**
     * 音频准备播放前的倒计时进度
     *
     * @param currentSecond 当前倒计时
     * @param audioUrl      音频地址
     */
    public void onCountDownProgress(int currentSecond, String audioUrl) {
    }

    /**
     * 音频准备播放前的倒计时结束
     */
    public void onCountDownFinish() {
    }

}
