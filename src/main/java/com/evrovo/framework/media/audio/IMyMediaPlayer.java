/*
 * Declares the operations an audio player implementation offers: creating it from a context,
 * listener, optional file path and tag values, then releasing it; transport control such as play,
 * pause, resume, stop, seeking, range playback, speed and looping; length, progress and percentage
 * queries; a callback timer with its interval; and a replaceable tag array.
 */
package com.evrovo.framework.media.audio;

import android.content.Context;

public interface IMyMediaPlayer {
	public void createPlayer();

	public void createPlayer(Context cxt, AudioPlayerListener listener,
			Object... mTag);

	public void createPlayer(Context cxt, String filepath,
			AudioPlayerListener listener, boolean readyPlay, Object... mTag);

	public void release();

	public void play();

	public void stop();

	public void pause();

	public void resume();

	public int getTotalLength();

	public long getProgress();

	public long getDuration();

	public void setProgress(int progress);

	public void runTimer();

	public void stopTimer(boolean delayStop);

	public void setPath(String filePath, boolean autoPlay);

	public boolean isPlaying();

	public String getPlayPath();

	public void setLooping(boolean isLooping);

	public void setCallBackinterval(int mInterval);

	public void setmTag(Object... mTag);

	public Object[] getmTag();

	public double getPercentage();

	public void playByRange(int start, int end);
	
	public void setSpeed(float speed);
}
