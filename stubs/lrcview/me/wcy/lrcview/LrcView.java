// Stands in for LrcView (wangchenyan)'s me.wcy.lrcview.LrcView, with the members that the app's own
// copy of it added (getmCurrentLine, initEntryList): a scrolling list of timed lines whose current
// line (by updateTime) is highlighted and kept in the middle.
package me.wcy.lrcview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

public class LrcView extends View {

    /** Told the time of the line picked by a tap (draggable views only); true makes it current. */
    public interface OnPlayClickListener {
        boolean onPlayClick(long time);
    }

    private final List<LrcEntry> mLrcEntryList = new ArrayList<>();
    private final TextPaint mLrcPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final int mNormalTextColor = 0xFF999999;
    private final int mCurrentTextColor = 0xFF333333;
    private final float mDividerHeight;
    private int mCurrentLine;
    private float mOffset;
    private ValueAnimator mAnimator;
    private boolean isDraggable;
    private OnPlayClickListener mOnPlayClickListener;

    public LrcView(Context context) {
        this(context, null);
    }

    public LrcView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attributes are not read here: text size is fixed at 16sp, the line gap at 16dp and both
     * colours are constants, whereas LrcView reads its size, colours and spacing from its XML
     * attributes.
     */
    public LrcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLrcPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        mDividerHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
    }

    /**
     * Shows these lines: start times in ms, texts and translations, index by index.
     */
    public void loadLrc(List<Integer> times, List<String> texts, List<String> trans) {
        cancelAnimator();
        mLrcEntryList.clear();
        for (int i = 0; i < texts.size(); i++) {
            long time = times != null && i < times.size() && times.get(i) != null ? times.get(i) : 0;
            String secondText = trans != null && i < trans.size() ? trans.get(i) : null;
            mLrcEntryList.add(new LrcEntry(time, texts.get(i), secondText));
        }
        mCurrentLine = 0;
        initEntryList();
        invalidate();
    }

    /** Makes the line playing at {@code time} (ms) current and scrolls it to the middle. */
    public void updateTime(long time) {
        if (mLrcEntryList.isEmpty()) {
            return;
        }
        int line = 0;
        for (int i = 0; i < mLrcEntryList.size(); i++) {
            if (mLrcEntryList.get(i).getTime() <= time) {
                line = i;
            } else {
                break;
            }
        }
        if (line != mCurrentLine) {
            mCurrentLine = line;
            invalidate();
            smoothScrollTo(line);
        }
    }

    public int getmCurrentLine() {
        return mCurrentLine;
    }

    /** Lays the lines out again (after LrcEntry.showTrans changed) and centres the current one. */
    public void initEntryList() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            return;
        }
        float top = 0;
        for (LrcEntry entry : mLrcEntryList) {
            entry.init(mLrcPaint, width);
            entry.setOffset(top + entry.getHeight() / 2f);
            top += entry.getHeight() + mDividerHeight;
        }
        if (mCurrentLine < mLrcEntryList.size()) {
            mOffset = getHeight() / 2f - mLrcEntryList.get(mCurrentLine).getOffset();
        }
    }

    /** Scrolls {@code line} to the middle. */
    public void smoothScrollTo(int line) {
        if (line < 0 || line >= mLrcEntryList.size()) {
            return;
        }
        cancelAnimator();
        mAnimator = ValueAnimator.ofFloat(mOffset, getHeight() / 2f - mLrcEntryList.get(line).getOffset());
        mAnimator.setDuration(300);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mOffset = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    /** With {@code draggable}, a tapped line is offered to the listener. */
    public void setDraggable(boolean draggable, OnPlayClickListener onPlayClickListener) {
        isDraggable = draggable;
        mOnPlayClickListener = onPlayClickListener;
    }

    /**
     * Only a tap (ACTION_UP) on a line is handled, and the list never follows the finger, whereas
     * a draggable LrcView scrolls with the drag and offers the centred line's time through a play
     * button on its timeline.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isDraggable || mOnPlayClickListener == null || mLrcEntryList.isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float y = event.getY() - mOffset;
            for (int i = 0; i < mLrcEntryList.size(); i++) {
                LrcEntry entry = mLrcEntryList.get(i);
                if (Math.abs(y - entry.getOffset()) <= entry.getHeight() / 2f + mDividerHeight / 2
                        && mOnPlayClickListener.onPlayClick(entry.getTime())) {
                    mCurrentLine = i;
                    invalidate();
                    smoothScrollTo(i);
                    break;
                }
            }
        }
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            initEntryList();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(getPaddingLeft(), mOffset);
        // With no lines loaded this loop draws nothing, whereas LrcView draws its label text in
        // the middle when it has no lyrics.
        for (int i = 0; i < mLrcEntryList.size(); i++) {
            LrcEntry entry = mLrcEntryList.get(i);
            if (entry.getStaticLayout() == null) {
                continue;
            }
            float y = entry.getOffset() - entry.getHeight() / 2f;
            mLrcPaint.setColor(i == mCurrentLine ? mCurrentTextColor : mNormalTextColor);
            canvas.save();
            canvas.translate(0, y);
            entry.getStaticLayout().draw(canvas);
            canvas.restore();
        }
        canvas.restore();
    }

    private void cancelAnimator() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimator();
    }
}
