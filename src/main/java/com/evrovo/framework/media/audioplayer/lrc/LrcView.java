/*
 * Draws a list of timed lyric lines stacked one line height apart and scrolled by a single pixel
 * offset, so the line at index i sits at the vertical centre when the offset is i line heights.
 * The player calls updateTime with the play position, which picks the line, marks it current and
 * animates the offset there unless the user is dragging or the indicator is up. Drags move the
 * offset directly. Lifting the finger starts a three-second timer that hides the indicator and
 * scrolls back, and a tap on the indicator time hands the line under the centre to the listener.
 * setLrcData and resetView replace the lines and reset the position.
 */
package com.evrovo.framework.media.audioplayer.lrc;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Scrolling lyrics: the line being sung sits in the middle and is highlighted, following the play
 * time. Dragging the lyrics shows an indicator line across the middle with the time of the line
 * under it, for three seconds after the finger lifts; tapping that time plays from the line (the
 * listener gets its time and text). With no lyrics a tip text is shown instead.
 */
public class LrcView extends View {

    /**
     * Paint for the lines other than the current one and for the tip; lyric text is centred
     * horizontally on the x it is drawn at.
     */
    private final Paint mNormalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCurrentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Lrc> mLrcList = new ArrayList<>();
    /**
     * Vertical spacing between lines in pixels (36 scaled pixels), and also the unit that turns a
     * line index into an offset.
     */
    private final float mLineHeight;
    private String mLrcUrl;
    private String mTip = "";
    private int mCurrentLine;
    private float mOffset;
    private ValueAnimator mScrollAnimator;
    private boolean mDragging;
    /**
     * The indicator line stays for a while after a drag, so its time can be tapped.
     */
    private boolean mShowIndicator;
    /**
     * Runs three seconds after a drag ends. Scrolling back to mCurrentLine here is needed because
     * updateTime does not scroll while the indicator is shown.
     */
    private final Runnable mHideIndicator = new Runnable() {
        @Override
        public void run() {
            mShowIndicator = false;
            scrollToLine(mCurrentLine);
        }
    };
    private float mLastY;
    private float mDownY;
    private OnPlayIndicatorLineListener mIndicatorListener;

    public interface OnPlayIndicatorLineListener {
        void onPlay(long time, String content);
    }

    public LrcView(Context context) {
        this(context, null);
    }

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        mNormalPaint.setTextSize(15 * density);
        mNormalPaint.setColor(Color.parseColor("#999999"));
        mNormalPaint.setTextAlign(Paint.Align.CENTER);
        mCurrentPaint.setTextSize(16 * density);
        mCurrentPaint.setColor(Color.parseColor("#33CC66"));
        mCurrentPaint.setTextAlign(Paint.Align.CENTER);
        mIndicatorPaint.setTextSize(12 * density);
        mIndicatorPaint.setColor(Color.parseColor("#33CC66"));
        mLineHeight = 36 * density;
    }

    public void setOnPlayIndicatorLineListener(OnPlayIndicatorLineListener listener) {
        this.mIndicatorListener = listener;
    }

    /**
     * Shows the lyrics of url; the same url again keeps the current position.
     */
    public void setLrcData(String lrcUrl, List<Lrc> lrcList) {
        // A repeat call for the url already shown returns before touching the list, so the lrcList
        // passed in is ignored and the line and offset are kept; a null url always reloads.
        if (lrcUrl != null && lrcUrl.equals(mLrcUrl) && !mLrcList.isEmpty()) {
            return;
        }
        mLrcUrl = lrcUrl;
        mLrcList.clear();
        if (lrcList != null) {
            mLrcList.addAll(lrcList);
        }
        // New lyrics start at the first line with no offset, jumping there without animation.
        mCurrentLine = 0;
        mOffset = 0;
        invalidate();
    }

    /**
     * Clears the lyrics and shows the tip.
     */
    public void resetView(String tip) {
        mLrcUrl = null;
        mLrcList.clear();
        mTip = tip;
        mCurrentLine = 0;
        mOffset = 0;
        invalidate();
    }

    public boolean isLrcEmpty() {
        return mLrcList.isEmpty();
    }

    /**
     * Moves to the line playing at time (milliseconds).
     */
    public void updateTime(long time) {
        if (mLrcList.isEmpty()) {
            return;
        }
        int line = 0;
        for (int i = 0; i < mLrcList.size(); i++) {
            if (mLrcList.get(i).getTime() <= time) {
                line = i;
            } else {
                break;
            }
        }
        if (line != mCurrentLine) {
            mCurrentLine = line;
            // While the user drags or reads the indicator, the highlight still moves but the
            // offset is left alone so the lyrics don't jump under the finger; mHideIndicator
            // catches up afterwards.
            if (!mDragging && !mShowIndicator) {
                scrollToLine(line);
            }
            invalidate();
        }
    }

    /**
     * Stops the scrolling animation (playback paused).
     */
    public void pause() {
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
        }
    }

    /**
     * Brings the playing line back to the middle (playback resumed).
     */
    public void resume() {
        if (!mDragging && !mLrcList.isEmpty()) {
            scrollToLine(mCurrentLine);
        }
    }

    private void scrollToLine(int line) {
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
        }
        // Animates from wherever the offset is now, so a scroll cut short by a cancel, a drag or a
        // new line continues smoothly. The old animator is cancelled first so two animators never
        // write mOffset at once.
        mScrollAnimator = ValueAnimator.ofFloat(mOffset, line * mLineHeight);
        mScrollAnimator.setDuration(300);
        mScrollAnimator.addUpdateListener(animation -> {
            mOffset = (float) animation.getAnimatedValue();
            invalidate();
        });
        mScrollAnimator.start();
    }

    private int indicatorLine() {
        int line = Math.round(mOffset / mLineHeight);
        return Math.max(0, Math.min(line, mLrcList.size() - 1));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        if (mLrcList.isEmpty()) {
            if (!TextUtils.isEmpty(mTip)) {
                canvas.drawText(mTip, centerX, centerY, mNormalPaint);
            }
            return;
        }
        for (int i = 0; i < mLrcList.size(); i++) {
            float y = centerY + i * mLineHeight - mOffset;
            // Lines more than one line height above or below the view are skipped; the margin
            // still lets partly visible lines near the edges be drawn.
            if (y < -mLineHeight || y > getHeight() + mLineHeight) {
                continue;
            }
            String text = mLrcList.get(i).getText();
            canvas.drawText(text == null ? "" : text, centerX, y, i == mCurrentLine ? mCurrentPaint : mNormalPaint);
        }
        if (mDragging || mShowIndicator) {
            canvas.drawLine(0, centerY, getWidth(), centerY, mIndicatorPaint);
            String time = LrcHelper.formatTime(mLrcList.get(indicatorLine()).getTime());
            // The time is right-aligned 10 pixels from the right edge and sits 10 pixels above the
            // indicator line, the spot that the tap test in onTouchEvent looks for.
            canvas.drawText(time, getWidth() - mIndicatorPaint.measureText(time) - 10, centerY - 10, mIndicatorPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no lyrics there is nothing to drag, so touches fall through to the default View
        // handling.
        if (mLrcList.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                mDownY = event.getY();
                // Stopping any scroll animation on touch down makes the drag start from the offset
                // on screen.
                if (mScrollAnimator != null) {
                    mScrollAnimator.cancel();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mLastY;
                mLastY = event.getY();
                // A move counts as a drag only once the finger is more than 10 pixels from where
                // it went down, and after that every move scrolls. The offset is clamped between
                // the first and last line, so dragging past either end stops there.
                if (mDragging || Math.abs(event.getY() - mDownY) > 10) {
                    mDragging = true;
                    mOffset = Math.max(0, Math.min(mOffset - dy, (mLrcList.size() - 1) * mLineHeight));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mDragging = false;
                    mShowIndicator = true;
                    // Removing the pending hide first gives each drag a fresh three seconds.
                    removeCallbacks(mHideIndicator);
                    postDelayed(mHideIndicator, 3000);
                } else if (mShowIndicator && event.getX() > getWidth() * 0.75f
                        && Math.abs(event.getY() - getHeight() / 2f) < mLineHeight) {
                    // A tap on the time at the right end of the indicator line plays from there.
                    removeCallbacks(mHideIndicator);
                    mShowIndicator = false;
                    // The line played is the one under the indicator, not the current line.
                    Lrc lrc = mLrcList.get(indicatorLine());
                    if (mIndicatorListener != null) {
                        mIndicatorListener.onPlay(lrc.getTime(), lrc.getText());
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture shows no indicator and goes straight back to the current
                // line.
                mDragging = false;
                scrollToLine(mCurrentLine);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
