/*
 * Records MP3 audio to a file path, times the recording with a single-thread scheduler, and
 * reports start, progress and completion to a listener along with the caller's tag objects. start
 * creates the recorder and timer, and stop ends both and reports the elapsed length. Progress
 * reaches the UI thread only when the context is an Activity, so the path-only constructor gets
 * start and completion callbacks but no progress.
 */
package com.evrovo.framework.media.mp3recorder;

import android.app.Activity;
import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class Recorder {

	private RecorderListener recorderListener;
	private MP3Recorder mRecorder;
	private String path;
	private int callBackinterval = 1000;
	private Context mContext;
	private ScheduledExecutorService service;
	private Object[] mTag;

	public Recorder(Context context, RecorderListener recorderListener, Object... tag) {
		this.mContext = context;
		this.recorderListener = recorderListener;
		this.mTag = tag;
	}

	public Recorder(String path, RecorderListener recorderListener, Object... tag) {
		this.path = path;
		this.recorderListener = recorderListener;
		this.mTag = tag;
	}

	/**
	 * Elapsed time in ms, written by the timer thread and reset by start and clearTimer.
	 */
	private int voiceLength;
	// Ticks every 10 ms; reports progress on the UI thread every callBackinterval ms
	private Runnable target = new Runnable() {

		@Override
		public void run() {
			voiceLength += 10;
			// With the default interval of 1000 this fires every 100 ticks; since voiceLength
			// rises by 10, only intervals that are multiples of 10 can match.
			if (voiceLength % callBackinterval == 0 && recorderListener != null) {
				if (mContext instanceof Activity) {
					((Activity) mContext).runOnUiThread(new Runnable() {

						@Override
						public void run() {
							recorderListener.recorderProgress(voiceLength, mTag);
						}
					});
				}
			}
		}
	};

	public void setPath(String path) {
		// stop reads voiceLength before clearTimer zeroes it, so this completion callback reports
		// the recorded length.
		if (mRecorder != null) {
			stop();
		}
		this.path = path;
	}

	public void start() {
		// An empty path skips recording without notifying the listener.
		if (path.length() > 0) {
			mRecorder = new MP3Recorder(new File(path));
			try {
				mRecorder.start();
				voiceLength = 0;
				runTimer();
				recorderListener.recorderStart(mTag);
			} catch (IOException | RuntimeException e) {
				// Clearing mRecorder keeps isRecordering false; the timer and start callback are
				// skipped because they come after mRecorder.start().
				mRecorder = null;
				e.printStackTrace();
			}

		}
	}

	public void stop() {
		int length = voiceLength;
		mRecorder.stop();
		clearTimer();
		mRecorder = null;
		recorderListener.recorderCompletion(length, mTag);
	}

	public interface RecorderListener {
		void recorderStart(Object... tag);

		void recorderProgress(int progress, Object... tag);

		void recorderCompletion(int length, Object... tag);
	}

	private void runTimer() {
		if (service == null) {
			ThreadFactory threadFactory = Executors.defaultThreadFactory();
			service = new ScheduledThreadPoolExecutor(1, threadFactory);
			service.scheduleAtFixedRate(target, 0, 10, TimeUnit.MILLISECONDS);
		}
	}

	private void stopTimer() {
		if (service != null) {
			service.shutdown();
			// Nulling the executor lets the next runTimer build a fresh one, since a shut-down
			// executor takes no new tasks.
			service = null;
		}
	}

	private void clearTimer() {
		stopTimer();
		voiceLength = 0;
	}

	public int getCallBackinterval() {
		return callBackinterval;
	}

	public String getPath() {
		return path;
	}

	public Object[] getmTag() {
		return mTag;
	}

	public boolean isRecordering() {
		return mRecorder != null;
	}

	public void release() {
	}

	public void setCallBackinterval(int callBackinterval) {
		this.callBackinterval = callBackinterval;
	}

	public void setmTag(Object[] mTag) {
		this.mTag = mTag;
	}

}
