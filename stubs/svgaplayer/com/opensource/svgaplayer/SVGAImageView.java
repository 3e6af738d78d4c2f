// Stands in for SVGAPlayer-Android's com.opensource.svgaplayer.SVGAImageView (library not served
// here). It runs the timeline of the SVGADrawable it shows: frames, loops, callbacks and the state
// after the end.
package com.opensource.svgaplayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {

    /** What stays on screen after the last loop: the last frame (Forward) or the first (Backward). */
    public enum FillMode {
        Backward,
        Forward
    }

    private int mLoops;
    private boolean mClearsAfterStop = true;
    private FillMode mFillMode = FillMode.Forward;
    private SVGACallback mCallback;
    private ValueAnimator mAnimator;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** How many times the animation runs; 0 (or less) repeats it without end. */
    public int getLoops() {
        return mLoops;
    }

    public void setLoops(int loops) {
        mLoops = loops;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        mClearsAfterStop = clearsAfterStop;
    }

    public void setFillMode(FillMode fillMode) {
        mFillMode = fillMode;
    }

    public void setCallback(SVGACallback callback) {
        mCallback = callback;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        setImageDrawable(videoItem == null ? null : new SVGADrawable(videoItem));
    }

    public void startAnimation() {
        play(0);
    }

    public void stopAnimation() {
        stopAnimation(mClearsAfterStop);
    }

    public void stopAnimation(boolean clear) {
        cancelAnimator();
        SVGADrawable drawable = getSVGADrawable();
        if (drawable != null) {
            drawable.setCleared(clear);
        }
    }

    /** Shows {@code frame}; with {@code andPlay} the animation goes on from there. */
    public void stepToFrame(int frame, boolean andPlay) {
        SVGADrawable drawable = getSVGADrawable();
        if (drawable == null) {
            return;
        }
        cancelAnimator();
        int frames = drawable.getVideoItem().getFrames();
        frame = Math.max(0, Math.min(frames - 1, frame));
        drawable.setCleared(false);
        drawable.setCurrentFrame(frame);
        if (andPlay) {
            play(frame);
        } else if (mCallback != null) {
            mCallback.onStep(frame, (frame + 1d) / frames);
        }
    }

    /** Like {@link #stepToFrame} at {@code percentage} (0 to 1, larger values give the last frame). */
    public void stepToPercentage(double percentage, boolean andPlay) {
        SVGADrawable drawable = getSVGADrawable();
        if (drawable == null) {
            return;
        }
        int frames = drawable.getVideoItem().getFrames();
        stepToFrame((int) (Math.max(0, Math.min(1, percentage)) * frames), andPlay);
    }

    private void play(int fromFrame) {
        final SVGADrawable drawable = getSVGADrawable();
        if (drawable == null) {
            return;
        }
        cancelAnimator();
        final int frames = drawable.getVideoItem().getFrames();
        drawable.setCleared(false);
        final ValueAnimator animator = ValueAnimator.ofInt(fromFrame, frames - 1);
        animator.setInterpolator(new LinearInterpolator());
        // The stub's SVGAVideoEntity always reports 20 frames at 20 fps, so a loop from frame 0
        // lasts (20 - 0) * 1000 / 20 = 1000 ms and one from frame 10 lasts 500 ms, whatever the
        // file; the library takes both numbers from the decoded movie.
        animator.setDuration((long) ((frames - fromFrame) * 1000f / drawable.getVideoItem().getFPS()));
        animator.setRepeatCount(mLoops > 0 ? mLoops - 1 : ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int frame = (Integer) animation.getAnimatedValue();
                drawable.setCurrentFrame(frame);
                if (mCallback != null) {
                    mCallback.onStep(frame, (frame + 1d) / frames);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (mCallback != null) {
                    mCallback.onRepeat();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mCanceled) {
                    return;
                }
                mAnimator = null;
                if (mClearsAfterStop) {
                    drawable.setCleared(true);
                } else if (mFillMode == FillMode.Backward) {
                    drawable.setCurrentFrame(0);
                }
                if (mCallback != null) {
                    mCallback.onFinished();
                }
            }
        });
        mAnimator = animator;
        animator.start();
    }

    private void cancelAnimator() {
        if (mAnimator != null) {
            ValueAnimator animator = mAnimator;
            mAnimator = null;
            animator.cancel();
        }
    }

    private SVGADrawable getSVGADrawable() {
        Drawable drawable = getDrawable();
        return drawable instanceof SVGADrawable ? (SVGADrawable) drawable : null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimator();
    }
}
