/*
 * Forwards every IMyMediaPlayer call to an inner AndroidMediaPlayer, built by createPlayer during
 * construction. The isExoPlayer flag sets playerType, which only getPlayerType reads; every
 * constructor builds the same inner class. Constructors that take a path hand it and isPlay
 * straight to the delegate.
 */
package com.evrovo.framework.media.audio;

import android.content.Context;

public class AudioPlayer implements IMyMediaPlayer {

    /**
     * Replaced by each createPlayer overload; set by every constructor.
     */
    private IMyMediaPlayer myMediaPlayer;
    /**
     * Defaults to the Android type; only the constructors with isExoPlayer true change it.
     */
    private PlayerType playerType = PlayerType.eAndroidPlayer;

    /**
     * Builds a delegate with no source; a path comes later through setPath.
     */
    public AudioPlayer(Context context, boolean isExoPlayer,
                       AudioPlayerListener audioPlayerListener,
                       Object... obj) {
        if (isExoPlayer) {
            playerType = PlayerType.eExoPlayer;
        }

        createPlayer(context, audioPlayerListener, obj);
    }

    public AudioPlayer(Context context, AudioPlayerListener audioPlayerListener,
                       Object... obj) {
        createPlayer(context, audioPlayerListener, obj);
    }

    /**
     * Hands path and isPlay to the delegate's loading createPlayer.
     */
    public AudioPlayer(Context context, boolean isExoPlayer,
                       String path, AudioPlayerListener audioPlayerListener,
                       boolean isPlay, Object... obj) {
        if (isExoPlayer) {
            playerType = PlayerType.eExoPlayer;
        }

        createPlayer(context, path, audioPlayerListener, isPlay, obj);
    }

    public AudioPlayer(Context context, String path,
                       AudioPlayerListener audioPlayerListener,
                       boolean isPlay, Object... obj) {
        createPlayer(context, path, audioPlayerListener, isPlay, obj);
    }

    public Object[] getmTag() {
        return myMediaPlayer.getmTag();
    }


    public void setmTag(Object... mTag) {
        myMediaPlayer.setmTag(mTag);
    }


    public int getTotalLength() {
        return myMediaPlayer.getTotalLength();
    }


    public String getPlayPath() {
        return myMediaPlayer.getPlayPath();
    }

    public void setCallBackinterval(int callBackinterval) {
        myMediaPlayer.setCallBackinterval(callBackinterval);
    }

    /**
     * Makes a new delegate on every call, so calling it after construction drops the reference to
     * the previous one.
     */
    public void createPlayer(Context context, AudioPlayerListener audioPlayerListener, Object... obj) {
        myMediaPlayer = new AndroidMediaPlayer();
        myMediaPlayer.createPlayer(context, audioPlayerListener, obj);
    }

    public void createPlayer(Context context, String path, AudioPlayerListener audioPlayerListener, boolean isPlay, Object... obj) {
        myMediaPlayer = new AndroidMediaPlayer();
        myMediaPlayer.createPlayer(context, path, audioPlayerListener, isPlay, obj);
    }

    //初始化播放器
    public void createPlayer() {
        myMediaPlayer.createPlayer();
    }

    public void setSpeed(float speed) {
        myMediaPlayer.setSpeed(speed);
    }

    /**
     * Loads the path with isPlay false.
     */
    public void setPath(String mp3Path1) {
        setPath(mp3Path1, false);
    }

    public void setPath(String mp3Path, boolean isPlay) {
        myMediaPlayer.setPath(mp3Path, isPlay);
    }

    public void play() {
        myMediaPlayer.play();
    }

    public void playByRange(int start, int end) {
        myMediaPlayer.playByRange(start, end);
    }

    public void pause() {
        myMediaPlayer.pause();
    }

    public void resume() {
        myMediaPlayer.resume();
    }

    public void stop() {
        myMediaPlayer.stop();
    }

    public void release() {
        myMediaPlayer.release();
    }

    public boolean isPlaying() {
        return myMediaPlayer.isPlaying();
    }

    public long getDuration() {
        return myMediaPlayer.getDuration();
    }

    public long getProgress() {
        return myMediaPlayer.getProgress();
    }

    public void setProgress(int start) {
        myMediaPlayer.setProgress(start);
    }

    public double getPercentage() {
        return myMediaPlayer.getPercentage();
    }

    public void runTimer() {
        myMediaPlayer.runTimer();
    }

    public void stopTimer(boolean isClearTimer) {
        myMediaPlayer.stopTimer(isClearTimer);
    }

    public void setLooping(boolean looping) {
        myMediaPlayer.setLooping(looping);
    }

    /**
     * Reports the flag given at construction, not the class of the delegate.
     */
    public PlayerType getPlayerType() {
        return playerType;
    }

    public enum PlayerType {
        eAndroidPlayer, eExoPlayer
    }
}
