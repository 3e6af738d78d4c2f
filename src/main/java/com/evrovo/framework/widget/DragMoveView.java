/*
 * Moves the piece with the finger by translation from the touch-down point. On release it tests
 * the piece's centre, in window coordinates, against each slot's bounds in list order and reports
 * the first hit to the listener before snapping back. The slot list and the listener must both be
 * set before a drop reports anything.
 */
package com.evrovo.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.evrovo.framework.bean.DragMoveBean;

import java.util.List;

/**
 * A piece the pupil drags onto one of the target slots. When it is let go over a slot (its centre
 * inside the slot's window bounds), the listener hears the slot's index, whether the slot's type
 * is this piece's answer, and the piece's content. The piece then goes back to where it started.
 */
public class DragMoveView extends FrameLayout {

    private String mAnswer;
    private String mAnswerContent;
    private List<DragMoveBean> mDragMoveBeanList;
    private OnCompleteListener mOnCompleteListener;
    private float mDownRawX;
    private float mDownRawY;
    private final int[] mLocation = new int[2];

    public interface OnCompleteListener {
        void onComplete(int needCheckedType, boolean isCompleted, String mTitle);
    }

    public DragMoveView(Context context) {
        super(context);
    }

    public DragMoveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getAnswer() {
        return mAnswer;
    }

    public void setAnswer(String answer) {
        this.mAnswer = answer;
    }

    public void setAnswerContent(String answerContent) {
        this.mAnswerContent = answerContent;
    }

    public void setDragMoveBeanList(List<DragMoveBean> dragMoveBeanList) {
        this.mDragMoveBeanList = dragMoveBeanList;
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        this.mOnCompleteListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Taking every event keeps children from consuming the drag, so the whole piece moves.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                // Draws the piece above its siblings while it is dragged.
                bringToFront();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The offset is the raw screen distance from the down point, so the piece stays
                // under the finger while its layout position is unchanged.
                setTranslationX(event.getRawX() - mDownRawX);
                setTranslationY(event.getRawY() - mDownRawY);
                return true;
            case MotionEvent.ACTION_UP:
                // checkDrop runs before the translation is cleared, so it measures where the piece
                // was let go; a cancel skips it.
                checkDrop();
                setTranslationX(0);
                setTranslationY(0);
                return true;
            case MotionEvent.ACTION_CANCEL:
                setTranslationX(0);
                setTranslationY(0);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void checkDrop() {
        if (mDragMoveBeanList == null || mOnCompleteListener == null) {
            return;
        }
        // The window location includes the current translation. A piece at window (100, 200) sized
        // 80x60 has its centre at (140, 230).
        getLocationInWindow(mLocation);
        int centerX = mLocation[0] + getWidth() / 2;
        int centerY = mLocation[1] + getHeight() / 2;
        for (int i = 0; i < mDragMoveBeanList.size(); i++) {
            DragMoveBean bean = mDragMoveBeanList.get(i);
            if (centerX >= bean.getLeft() && centerX <= bean.getRight()
                    && centerY >= bean.getTop() && centerY <= bean.getBottom()) {
                // A null answer never matches. The first slot hit wins, and a drop over no slot
                // reports nothing.
                boolean completed = mAnswer != null && mAnswer.equals(bean.getType());
                mOnCompleteListener.onComplete(i, completed, mAnswerContent);
                return;
            }
        }
    }
}
