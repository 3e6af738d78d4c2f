package com.evrovo.framework.media.videoplayer;

import java.util.Map;

/**
 * What a video player controller can ask of the player (MyVideoPlayer).
 */
public interface IMyVideoPlayer {

    void setUp(String url, Map<String, String> headers);

    void setUp(String url, Map<String, String> headers, String cover);

    void start();

    /**
     * Starts from the given position in milliseconds.
     */
    void start(long skip);

    /**
     * Resumes after pause, or plays again after completion or an error.
     */
    void restart();

    void pause();

    void seekTo(long time);

    void setVolume(int volume);

    void setSpeed(float speed);

    int getMaxVolume();

    int getVolume();

    long getDuration();

    long getCurrentPosition();

    boolean isVideoPlayer();

    float getSpeed(float speed);

    long getTcpSpeed();

    void setIsPlayNoWifi(boolean isPlayNoWifi);

    void enterFullScreen();

    boolean exitFullScreen();

    void enterTinyWindow();

    boolean exitTinyWindow();

    void releasePlayer();

    void release();

    void continueFromLastPosition(boolean continueFromLastPosition);

    int getBufferPercentage();

    String getPlayUrl();

    boolean isBufferingPaused();

    boolean isBufferingPlaying();

    boolean isCompleted();

    boolean isError();

    boolean isFullScreen();

    boolean isIdle();

    boolean isNormal();

    boolean isPaused();

    boolean isPlaying();

    boolean isPrepared();

    boolean isPreparing();

    boolean isTinyWindow();

    void setPlayVideo(boolean isVideoPlayer);
}
