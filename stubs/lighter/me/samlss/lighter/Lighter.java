// Stands in for Lighter (samlss)'s me.samlss.lighter.Lighter (library not served here): a guide
// overlay that dims the screen (or a given ViewGroup), cuts a hole around each highlighted view
// and puts its tip beside it. Each addHighlight call is one step; a tap goes to the next step,
// and after the last one the guide goes away.
package me.samlss.lighter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.samlss.lighter.interfaces.OnLighterListener;
import me.samlss.lighter.interfaces.OnLighterViewClickListener;
import me.samlss.lighter.parameter.LighterParameter;
import me.samlss.lighter.parameter.MarginOffset;

public class Lighter {
    private final ViewGroup mRootView;
    private final LighterView mLighterView;
    private final List<List<LighterParameter>> mSteps = new ArrayList<>();
    private int mStep = -1;
    private boolean isShowing;
    private OnLighterListener mOnLighterListener;
    private OnLighterViewClickListener mOnClickListener;

    public static Lighter with(Activity activity) {
        return new Lighter((ViewGroup) activity.getWindow().getDecorView());
    }

    public static Lighter with(ViewGroup rootView) {
        return new Lighter(rootView);
    }

    private Lighter(ViewGroup rootView) {
        mRootView = rootView;
        mLighterView = new LighterView(rootView.getContext());
        mLighterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(v);
                }
                if (isShowing) {
                    next();
                }
            }
        });
    }

    /** The colour of the dim background. */
    public Lighter setBackgroundColor(int color) {
        mLighterView.mPaint.setColor(color);
        return this;
    }

    public Lighter setOnLighterListener(OnLighterListener listener) {
        mOnLighterListener = listener;
        return this;
    }

    public Lighter setOnClickListener(OnLighterViewClickListener listener) {
        mOnClickListener = listener;
        return this;
    }

    /** Adds one step; the highlights given together show together. */
    public Lighter addHighlight(LighterParameter... parameters) {
        if (parameters != null && parameters.length > 0) {
            mSteps.add(Arrays.asList(parameters));
        }
        return this;
    }

    public boolean isShowing() {
        return isShowing;
    }

    /** Shows the first step over the root view. */
    public void show() {
        if (isShowing || mSteps.isEmpty()) {
            return;
        }
        isShowing = true;
        mRootView.addView(mLighterView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mStep = -1;
        next();
    }

    /** Removes the overlay and tells the listener. */
    public void dismiss() {
        if (!isShowing) {
            return;
        }
        isShowing = false;
        mRootView.removeView(mLighterView);
        if (mOnLighterListener != null) {
            mOnLighterListener.onDismiss();
        }
    }

    private void next() {
        mStep++;
        if (mStep >= mSteps.size()) {
            dismiss();
            return;
        }
        mLighterView.setParameters(mSteps.get(mStep));
        if (mOnLighterListener != null) {
            mOnLighterListener.onShow(mStep);
        }
    }

    private class LighterView extends FrameLayout {
        final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();
        private final List<LighterParameter> mParameters = new ArrayList<>();
        private final List<View> mTipViews = new ArrayList<>();

        LighterView(Context context) {
            super(context);
            setWillNotDraw(false);
            mPaint.setColor(0xB3000000);
        }

        void setParameters(List<LighterParameter> parameters) {
            removeAllViews();
            mParameters.clear();
            mTipViews.clear();
            for (LighterParameter parameter : parameters) {
                View tipView = parameter.getTipView();
                if (tipView == null && parameter.getTipLayoutId() != 0) {
                    tipView = LayoutInflater.from(getContext()).inflate(parameter.getTipLayoutId(), this, false);
                }
                if (tipView != null) {
                    if (tipView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) tipView.getParent()).removeView(tipView);
                    }
                    addView(tipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                }
                mParameters.add(parameter);
                mTipViews.add(tipView);
            }
            requestLayout();
            invalidate();
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            int[] origin = new int[2];
            getLocationInWindow(origin);
            for (int i = 0; i < mParameters.size(); i++) {
                LighterParameter parameter = mParameters.get(i);
                View target = parameter.getHighlightedView();
                if (target == null && parameter.getHighlightedViewId() != 0) {
                    target = mRootView.findViewById(parameter.getHighlightedViewId());
                }
                RectF rect = new RectF();
                if (target != null) {
                    int[] location = new int[2];
                    target.getLocationInWindow(location);
                    rect.set(location[0] - origin[0], location[1] - origin[1],
                            location[0] - origin[0] + target.getWidth(), location[1] - origin[1] + target.getHeight());
                }
                parameter.getLighterShape().setViewRect(rect);
                View tipView = mTipViews.get(i);
                if (tipView != null) {
                    placeTip(tipView, rect, parameter.getTipViewRelativeDirection(), parameter.getTipViewRelativeOffset());
                }
            }
        }

        private void placeTip(View tipView, RectF rect, int direction, MarginOffset offset) {
            int width = tipView.getMeasuredWidth();
            int height = tipView.getMeasuredHeight();
            float x = rect.left;
            float y = rect.bottom;
            if (direction == LighterParameter.LEFT) {
                x = rect.left - width;
                y = rect.top;
            } else if (direction == LighterParameter.RIGHT) {
                x = rect.right;
                y = rect.top;
            } else if (direction == LighterParameter.TOP) {
                y = rect.top - height;
            }
            if (offset != null) {
                x += offset.getLeftOffset() - offset.getRightOffset();
                y += offset.getTopOffset() - offset.getBottomOffset();
            }
            tipView.layout((int) x, (int) y, (int) x + width, (int) y + height);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            mPath.reset();
            mPath.setFillType(Path.FillType.EVEN_ODD);
            mPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            for (LighterParameter parameter : mParameters) {
                mPath.addPath(parameter.getLighterShape().getShapePath());
            }
            canvas.drawPath(mPath, mPaint);
        }
    }
}
