package com.evrovo.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * A divider bar the user drags up or down between two panels. It follows the finger; when let go
 * the listener gets how far it moved, to move the panel below by as much.
 */
public class DragMoveLayout extends LinearLayout {

    private OnCompleteListener mOnCompleteListener;
    private float mLastRawY;
    private int mMoved;

    public interface OnCompleteListener {
        void onComplete(int viewHeight);
    }

    public DragMoveLayout(Context context) {
        super(context);
    }

    public DragMoveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        this.mOnCompleteListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastRawY = event.getRawY();
                mMoved = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                int dy = (int) (event.getRawY() - mLastRawY);
                mLastRawY = event.getRawY();
                offsetTopAndBottom(dy);
                mMoved += dy;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mOnCompleteListener != null && mMoved != 0) {
                    mOnCompleteListener.onComplete(mMoved);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
