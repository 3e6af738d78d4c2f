/*
 * Forwards every IMyMediaPlayer call to an inner AndroidMediaPlayer2, built during construction,
 * which plays through IjkExo2MediaPlayer. Unlike AudioPlayer, it has no player type flag.
 */
package com.evrovo.framework.media.audio;

import android.content.Context;

public class AudioPlayer2 implements IMyMediaPlayer {
    /**
     * Replaced by each createPlayer overload.
     */
    private IMyMediaPlayer myMediaPlayer;

    public AudioPlayer2(Context context,
                       AudioPlayerListener audioPlayerListener,
                       Object... obj) {
        createPlayer(context, audioPlayerListener, obj);
    }

    /**
     * Loads the path at once; with isPlay set, playback begins when the source is prepared.
     */
    public AudioPlayer2(Context context, String path,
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
     * Makes a new delegate on every call, dropping the reference to the previous one.
     */
    public void createPlayer(Context context, AudioPlayerListener audioPlayerListener, Object... obj) {
        myMediaPlayer = new AndroidMediaPlayer2();
        myMediaPlayer.createPlayer(context, audioPlayerListener, obj);
    }

    public void createPlayer(Context context, String path, AudioPlayerListener audioPlayerListener, boolean isPlay, Object... obj) {
        myMediaPlayer = new AndroidMediaPlayer2();
        myMediaPlayer.createPlayer(context, path, audioPlayerListener, isPlay, obj);
    }

    //初始化播放器
    public void createPlayer() {
        // Rebuilds only the delegate's IjkExo2MediaPlayer and keeps its listener and tags; no
        // source is loaded.
        myMediaPlayer.createPlayer();
    }

    public void setSpeed(float speed) {
        myMediaPlayer.setSpeed(speed);
    }

    /**
     * With isPlay false, the same path keeps the current source and a different path is reloaded
     * without starting.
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

    /**
     * Bounds are in milliseconds of the source; playback pauses with STATUS_COMPLETION near end.
     */
    public void playByRange(int start, int end) {
        myMediaPlayer.playByRange(start, end);
    }

    public void pause() {
        myMediaPlayer.pause();
    }

    /**
     * Continues within a range kept by pause.
     */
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
}
