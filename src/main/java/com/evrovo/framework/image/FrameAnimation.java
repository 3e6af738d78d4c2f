package com.evrovo.framework.image;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

/**
 * Plays the frames of an animation-list drawable on an ImageView, once or repeated, starting at
 * once. It can be paused (the view keeps the frame it shows), restarted from the first frame and
 * released; the listener hears the start, each repeat and the end of a single run.
 */
public class FrameAnimation {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ImageView mImageView;
    private Drawable[] mFrames;
    private int[] mDurations;
    private final boolean mIsRepeat;
    private AnimationListener mAnimationListener;
    private int mCurrentFrame;
    private boolean mPause;

    private final Runnable mNextFrame = new Runnable() {
        @Override
        public void run() {
            if (mPause || mImageView == null) {
                return;
            }
            mCurrentFrame++;
            if (mCurrentFrame >= mFrames.length) {
                if (mIsRepeat) {
                    mCurrentFrame = 0;
                    if (mAnimationListener != null) {
                        mAnimationListener.onAnimationRepeat();
                    }
                } else {
                    mPause = true;
                    if (mAnimationListener != null) {
                        mAnimationListener.onAnimationEnd();
                    }
                    return;
                }
            }
            showFrame();
        }
    };

    public FrameAnimation(Context context, ImageView imageView, int animationResId, boolean isRepeat) {
        this.mImageView = imageView;
        this.mIsRepeat = isRepeat;
        Drawable drawable = ContextCompat.getDrawable(context, animationResId);
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animation = (AnimationDrawable) drawable;
            int count = animation.getNumberOfFrames();
            mFrames = new Drawable[count];
            mDurations = new int[count];
            for (int i = 0; i < count; i++) {
                mFrames[i] = animation.getFrame(i);
                mDurations[i] = animation.getDuration(i);
            }
        } else {
            mFrames = new Drawable[]{drawable};
            mDurations = new int[]{0};
        }
        start();
        // The first run starts before a listener can be set, so the listener hears of it from the queue.
        mHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                if (mAnimationListener != null) {
                    mAnimationListener.onAnimationStart();
                }
            }
        });
    }

    private void start() {
        mHandler.removeCallbacks(mNextFrame);
        mPause = false;
        mCurrentFrame = 0;
        if (mAnimationListener != null) {
            mAnimationListener.onAnimationStart();
        }
        showFrame();
    }

    private void showFrame() {
        if (mImageView == null || mFrames.length == 0) {
            return;
        }
        mImageView.setImageDrawable(mFrames[mCurrentFrame]);
        // A repeated still image (one frame) just stays; a single run of it still ends.
        if (mFrames.length > 1 || !mIsRepeat) {
            mHandler.postDelayed(mNextFrame, mDurations[mCurrentFrame]);
        }
    }

    public void setAnimationListener(AnimationListener listener) {
        this.mAnimationListener = listener;
    }

    /**
     * Plays again from the first frame.
     */
    public void restartAnimation() {
        start();
    }

    public void pauseAnimation() {
        mPause = true;
        mHandler.removeCallbacks(mNextFrame);
    }

    public boolean isPause() {
        return mPause;
    }

    /**
     * Stops for good and lets go of the view.
     */
    public void release() {
        pauseAnimation();
        mImageView = null;
        mAnimationListener = null;
    }

    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationRepeat();
    }
}
