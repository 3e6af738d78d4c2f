/*
 * Turns touches on the controls overlay into player commands, and keeps a once-a-second progress
 * refresh running for the subclasses that draw the controls. Every touch first goes to a gesture
 * detector for the double tap; the rest of the handling works only in full screen during playing,
 * paused or buffering states. On a drag it picks one kind of change once the finger has moved far
 * enough, applies it on each move and finishes it when the finger lifts. Seeking is only previewed
 * while dragging and is sent to the player on lift, while brightness and volume change at once.
 * Subclasses supply the show and hide hooks and updateProgress.
 */
package com.evrovo.framework.media.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Base of the controls laid over MyVideoPlayer. The player reports its play state and mode; the
 * controller drives the player through mVideoPlayer. It runs a timer that updates the progress
 * while playing, and in full screen turns drags into seeking (sideways, unless turned off),
 * brightness (left half) and volume (right half). A double tap pauses or resumes, unless turned
 * off.
 */
public abstract class BaseVideoPlayerController extends FrameLayout implements View.OnTouchListener {

    /**
     * Distance in pixels a drag must cover along one axis before it is treated as a seek,
     * brightness or volume change.
     */
    private static final int THRESHOLD = 80;

    private final Context mControllerContext;
    /**
     * Set through setNiceVideoPlayer; touch handling and the double tap return early while it is
     * null.
     */
    protected IMyVideoPlayer mVideoPlayer;

    private Timer mUpdateProgressTimer;
    private TimerTask mUpdateProgressTimerTask;

    private boolean mNeedCrossSlip = true;
    private boolean mNeedDoubleClick = true;
    private final GestureDetector mGestureDetector;
    private float mDownX;
    private float mDownY;
    private boolean mNeedChangePosition;
    private boolean mNeedChangeVolume;
    private boolean mNeedChangeBrightness;
    /**
     * Captured when a gesture kind is chosen. Each move adds its change to these rather than to
     * the live value, so the result depends only on the total drag distance.
     */
    private long mGestureDownPosition;
    private float mGestureDownBrightness;
    private int mGestureDownVolume;
    /**
     * Seek target computed on each move and sent to the player only on lift or cancel.
     */
    private long mNewPosition;

    public BaseVideoPlayerController(Context context) {
        super(context);
        mControllerContext = context;
        setOnTouchListener(this);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!mNeedDoubleClick || mVideoPlayer == null) {
                    return false;
                }
                // Buffering counts as the state it came from: buffering while playing pauses, and
                // buffering while paused resumes. In any other state nothing changes, but the
                // double tap is still consumed.
                if (mVideoPlayer.isPlaying() || mVideoPlayer.isBufferingPlaying()) {
                    mVideoPlayer.pause();
                } else if (mVideoPlayer.isPaused() || mVideoPlayer.isBufferingPaused()) {
                    mVideoPlayer.restart();
                }
                return true;
            }
        });
    }

    public void setNiceVideoPlayer(IMyVideoPlayer videoPlayer) {
        this.mVideoPlayer = videoPlayer;
    }

    /**
     * Whether a sideways drag in full screen seeks.
     */
    public void setNeedCrossSlip(boolean needCrossSlip) {
        this.mNeedCrossSlip = needCrossSlip;
    }

    /**
     * Whether a double tap pauses and resumes.
     */
    public void setNeedDoubleClick(boolean needDoubleClick) {
        this.mNeedDoubleClick = needDoubleClick;
    }

    protected abstract void onPlayStateChanged(int playState);

    protected void onPlayModeChanged(int playMode) {
    }

    protected abstract void reset();

    protected void release() {
        cancelUpdateProgressTimer();
    }

    protected abstract void updateProgress();

    protected abstract void showCenterTip(String tip);

    protected abstract void showChangePosition(long duration, int newPositionProgress);

    protected abstract void hideChangePosition();

    protected abstract void showChangeVolume(int newVolumeProgress);

    protected abstract void hideChangeVolume();

    protected abstract void showChangeBrightness(int newBrightnessProgress);

    protected abstract void hideChangeBrightness();

    protected void startUpdateProgressTimer() {
        // Cancelling first means every start uses a new Timer and task, which is required because
        // a cancelled Timer or TimerTask can't be scheduled again; the null checks then always
        // create them.
        cancelUpdateProgressTimer();
        if (mUpdateProgressTimer == null) {
            mUpdateProgressTimer = new Timer();
        }
        if (mUpdateProgressTimerTask == null) {
            mUpdateProgressTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // The timer thread can't touch views, so each tick posts updateProgress to the
                    // view's UI thread.
                    BaseVideoPlayerController.this.post(new Runnable() {
                        @Override
                        public void run() {
                            updateProgress();
                        }
                    });
                }
            };
        }
        // The first update runs at once, then one runs every second.
        mUpdateProgressTimer.schedule(mUpdateProgressTimerTask, 0, 1000);
    }

    protected void cancelUpdateProgressTimer() {
        if (mUpdateProgressTimer != null) {
            mUpdateProgressTimer.cancel();
            mUpdateProgressTimer = null;
        }
        if (mUpdateProgressTimerTask != null) {
            mUpdateProgressTimerTask.cancel();
            mUpdateProgressTimerTask = null;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Fed before any check, so a double tap works outside full screen and in every state.
        mGestureDetector.onTouchEvent(event);
        if (mVideoPlayer == null || !mVideoPlayer.isFullScreen()) {
            return false;
        }
        // Outside the playing, paused and buffering states, any overlay left over is hidden and no
        // gesture starts.
        if (mVideoPlayer.isIdle() || mVideoPlayer.isError() || mVideoPlayer.isPreparing()
                || mVideoPlayer.isPrepared() || mVideoPlayer.isCompleted()) {
            hideChangePosition();
            hideChangeBrightness();
            hideChangeVolume();
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                // A new touch clears the gesture kind, so each gesture is chosen afresh.
                mNeedChangePosition = false;
                mNeedChangeVolume = false;
                mNeedChangeBrightness = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = x - mDownX;
                float deltaY = y - mDownY;
                float absDeltaX = Math.abs(deltaX);
                float absDeltaY = Math.abs(deltaY);
                // The kind is chosen once per gesture, and a sideways move wins over a vertical
                // one. With seeking turned off, a sideways drag sets no flag, so later moves are
                // tested again; with seeking on, the progress timer stops until the seek is sent
                // on lift.
                if (!mNeedChangePosition && !mNeedChangeVolume && !mNeedChangeBrightness) {
                    if (absDeltaX >= THRESHOLD) {
                        if (mNeedCrossSlip) {
                            cancelUpdateProgressTimer();
                        }
                        mNeedChangePosition = mNeedCrossSlip;
                        mGestureDownPosition = mVideoPlayer.getCurrentPosition();
                    } else if (absDeltaY >= THRESHOLD) {
                        // Which half applies is judged by where the finger went down, not where it
                        // is now.
                        if (mDownX < getWidth() * 0.5f) {
                            mNeedChangeBrightness = true;
                            Activity activity = VideoUtil.scanForActivity(mControllerContext);
                            mGestureDownBrightness = activity != null
                                    ? activity.getWindow().getAttributes().screenBrightness : 0;
                            // A negative window brightness means the window follows the system
                            // setting, so the start value is read from that setting (0 to 255),
                            // scaled to 0 to 1, with 255 used when it can't be read.
                            if (mGestureDownBrightness < 0) {
                                mGestureDownBrightness = Settings.System.getInt(
                                        mControllerContext.getContentResolver(),
                                        Settings.System.SCREEN_BRIGHTNESS, 255) / 255f;
                            }
                        } else {
                            mNeedChangeVolume = true;
                            mGestureDownVolume = mVideoPlayer.getVolume();
                        }
                    }
                }
                if (mNeedChangePosition) {
                    long duration = mVideoPlayer.getDuration();
                    // A drag across the full width moves through the whole duration. Example:
                    // duration 600000 ms, width 1000 px and a 250 px drag to the right from 120000
                    // ms give 270000 ms; the result is clamped to 0 through the duration and shown
                    // as a percentage, 45 here.
                    long toPosition = (long) (mGestureDownPosition + duration * deltaX / getWidth());
                    mNewPosition = Math.max(0, Math.min(duration, toPosition));
                    int newPositionProgress = duration > 0 ? (int) (100f * mNewPosition / duration) : 0;
                    showChangePosition(duration, newPositionProgress);
                }
                if (mNeedChangeBrightness) {
                    // Negated so that dragging up is positive. Only one of the brightness and
                    // volume flags is set per gesture, so deltaY is never negated twice.
                    deltaY = -deltaY;
                    // The change is three times the drag over the view height, so dragging up a
                    // third of the height adds 1.0. Example: height 900 and a 150 px drag up from
                    // 0.4 give 0.9; the result stays between 0.01 and 1.
                    float deltaBrightness = deltaY * 3 / getHeight();
                    float newBrightness = Math.max(0.01f, Math.min(mGestureDownBrightness + deltaBrightness, 1));
                    Activity activity = VideoUtil.scanForActivity(mControllerContext);
                    if (activity != null) {
                        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                        params.screenBrightness = newBrightness;
                        activity.getWindow().setAttributes(params);
                    }
                    showChangeBrightness((int) (100f * newBrightness));
                }
                if (mNeedChangeVolume) {
                    deltaY = -deltaY;
                    int maxVolume = mVideoPlayer.getMaxVolume();
                    // Uses the same scaling as brightness, truncated to whole steps. With max 15
                    // and height 900, a 100 px drag up gives 15 * 100 * 3 / 900 = 5 steps, and
                    // very small drags give 0.
                    int deltaVolume = (int) (maxVolume * deltaY * 3 / getHeight());
                    int newVolume = Math.max(0, Math.min(mGestureDownVolume + deltaVolume, maxVolume));
                    mVideoPlayer.setVolume(newVolume);
                    showChangeVolume(maxVolume > 0 ? (int) (100f * newVolume / maxVolume) : 0);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Only a seek, brightness or volume gesture consumes the lift. The seek is sent
                // here once, and the progress timer is restarted.
                if (mNeedChangePosition) {
                    mVideoPlayer.seekTo(mNewPosition);
                    hideChangePosition();
                    startUpdateProgressTimer();
                    return true;
                }
                if (mNeedChangeBrightness) {
                    hideChangeBrightness();
                    return true;
                }
                if (mNeedChangeVolume) {
                    hideChangeVolume();
                    return true;
                }
                break;
            default:
                break;
        }
        // Returning false lets the view's own onTouchEvent handle the event as well.
        return false;
    }
}
