/*
 * Adds a dim full-screen layer to the activity's decor view, cuts a transparent hole over the
 * target view and lays the custom view out next to that hole. The Builder fills the fields before
 * show(). onLayout then computes the hole from window positions and places the custom view, and
 * onDraw paints the colour and clears the hole. Whether a guide was seen is stored in
 * SharedPreferences under its id, so the mark lasts across restarts.
 */
package com.evrovo.framework.guideview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * A guide layer over the whole screen: it darkens everything but a hole around the target view
 * and shows a custom view (the explanation) beside the hole, placed by direction and offset. A tap
 * anywhere goes to the click callback. A guide with an id that was marked with showOnce is not
 * shown again.
 */
public class GuideView extends RelativeLayout {

    private static final String PREFS = "guide_view";

    public enum Direction {
        LEFT, TOP, RIGHT, BOTTOM, LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM, SQUARE_TOP, SQUARE_BOTTOM, RECT_BOTTOM
    }

    public enum MyShape {
        CIRCULAR, RECTANGULAR, SQUARE
    }

    public interface OnClickCallback {
        void onClickedGuideView(View view);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mHole = new RectF();
    private final int[] mTargetLocation = new int[2];
    private final int[] mSelfLocation = new int[2];
    private String mGuideViewId;
    private View mTargetView;
    private View mCustomGuideView;
    private Direction mDirection;
    private MyShape mShape = MyShape.CIRCULAR;
    private int mOffsetX;
    private int mOffsetY;
    private int mBgColor = 0xCC000000;
    private OnClickCallback mOnClickCallback;

    public GuideView(Context context) {
        super(context);
        // A ViewGroup skips onDraw by default; this turns it back on so the layer and the hole get
        // painted.
        setWillNotDraw(false);
        // A software layer gives the view its own bitmap, so the CLEAR paint in onDraw makes the
        // hole transparent and shows the screen below.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickCallback != null) {
                    mOnClickCallback.onClickedGuideView(GuideView.this);
                }
            }
        });
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private boolean hasShown() {
        // A guide without an id never counts as seen, so it can be shown every time.
        return mGuideViewId != null && prefs().getBoolean(mGuideViewId, false);
    }

    /**
     * Marks this guide as seen, so show does nothing for it from now on.
     */
    public void showOnce() {
        // Only records the mark; the guide stays on screen until hide().
        if (mGuideViewId != null) {
            prefs().edit().putBoolean(mGuideViewId, true).apply();
        }
    }

    public void show() {
        // Does nothing when the guide was already seen, is already attached (so a second call adds
        // nothing) or the context is not an Activity, since the decor view comes from its window.
        if (hasShown() || getParent() != null || !(getContext() instanceof Activity)) {
            return;
        }
        ViewGroup decor = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
        // The custom view keeps its own width if it has layout params and wraps otherwise; its
        // height always wraps. It is added only while it has no parent.
        if (mCustomGuideView != null && mCustomGuideView.getParent() == null) {
            LayoutParams lp = new LayoutParams(
                    mCustomGuideView.getLayoutParams() != null ? mCustomGuideView.getLayoutParams().width : LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            addView(mCustomGuideView, lp);
        }
        decor.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void hide() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mTargetView == null) {
            return;
        }
        mTargetView.getLocationInWindow(mTargetLocation);
        getLocationInWindow(mSelfLocation);
        // Both positions are window coordinates, so their difference places the hole in this
        // view's space. For example, a 200x80 target at (100, 300), with this view at (0, 0),
        // gives the hole (100, 300, 300, 380).
        float left = mTargetLocation[0] - mSelfLocation[0];
        float top = mTargetLocation[1] - mSelfLocation[1];
        mHole.set(left, top, left + mTargetView.getWidth(), top + mTargetView.getHeight());
        if (mCustomGuideView != null && mCustomGuideView.getParent() == this) {
            // Uses the size from the measure pass; super.onLayout has already placed the view, and
            // it is laid out again below.
            int w = mCustomGuideView.getMeasuredWidth();
            int h = mCustomGuideView.getMeasuredHeight();
            float x = mHole.left + mOffsetX;
            float y;
            // No direction means BOTTOM. mOffsetX is always added, while mOffsetY is added in the
            // side and bottom cases and subtracted in the top cases.
            Direction direction = mDirection == null ? Direction.BOTTOM : mDirection;
            switch (direction) {
                case LEFT:
                    x = mHole.left - w + mOffsetX;
                    y = mHole.top + mOffsetY;
                    break;
                case RIGHT:
                    x = mHole.right + mOffsetX;
                    y = mHole.top + mOffsetY;
                    break;
                case TOP:
                case LEFT_TOP:
                case RIGHT_TOP:
                case SQUARE_TOP:
                    if (direction == Direction.LEFT_TOP) {
                        x = mHole.left - w + mOffsetX;
                    } else if (direction == Direction.RIGHT_TOP) {
                        x = mHole.right + mOffsetX;
                    }
                    // With the hole above, h = 50 and an offset y of 20, y = 300 - 50 - 20 = 230;
                    // TOP and SQUARE_TOP keep x at the hole's left plus the offset.
                    y = mHole.top - h - mOffsetY;
                    break;
                // Covers BOTTOM, LEFT_BOTTOM, RIGHT_BOTTOM, SQUARE_BOTTOM and RECT_BOTTOM; with
                // offset (10, 20), BOTTOM gives (110, 400).
                default:
                    if (direction == Direction.LEFT_BOTTOM) {
                        x = mHole.left - w + mOffsetX;
                    } else if (direction == Direction.RIGHT_BOTTOM) {
                        x = mHole.right + mOffsetX;
                    }
                    y = mHole.bottom + mOffsetY;
                    break;
            }
            mCustomGuideView.layout((int) x, (int) y, (int) x + w, (int) y + h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(mBgColor);
        if (mTargetView != null) {
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            if (mShape == MyShape.CIRCULAR) {
                // The circle spans the target's longer side: for 200x80 the radius is 100 around
                // (200, 340). SQUARE and RECTANGULAR both cut the plain rectangle.
                float radius = Math.max(mHole.width(), mHole.height()) / 2;
                canvas.drawCircle(mHole.centerX(), mHole.centerY(), radius, mPaint);
            } else {
                canvas.drawRect(mHole, mPaint);
            }
            mPaint.setXfermode(null);
        }
        super.onDraw(canvas);
    }

    public static class Builder {

        private final GuideView guideView;

        /**
         * Private: instances come from newInstance, and each Builder wraps one GuideView that it
         * creates at once.
         */
        private Builder(Context context) {
            guideView = new GuideView(context);
        }

        public static Builder newInstance(Context context) {
            return new Builder(context);
        }

        /**
         * Takes the id, target, custom view, direction, shape, offset and background colour that
         * the item has.
         */
        public Builder setGuideViewItem(GuideViewItem item) {
            guideView.mGuideViewId = item.getId();
            guideView.mTargetView = item.getTargetView();
            guideView.mCustomGuideView = item.getCustomGuideView();
            guideView.mDirection = item.getDirection();
            // A null shape or offset and a colour of 0 keep the current values, so a fully
            // transparent background cannot be set through the item; the direction is copied even
            // when null.
            if (item.getShape() != null) {
                guideView.mShape = item.getShape();
            }
            if (item.getOffset() != null) {
                guideView.mOffsetX = item.getOffset().x;
                guideView.mOffsetY = item.getOffset().y;
            }
            if (item.getBgColor() != 0) {
                guideView.mBgColor = item.getBgColor();
            }
            return this;
        }

        public Builder setGuideViewId(String id) {
            guideView.mGuideViewId = id;
            return this;
        }

        public Builder setTargetView(View target) {
            guideView.mTargetView = target;
            return this;
        }

        public Builder setCustomGuideView(View view) {
            guideView.mCustomGuideView = view;
            return this;
        }

        public Builder setDirction(Direction direction) {
            guideView.mDirection = direction;
            return this;
        }

        public Builder setShape(MyShape shape) {
            guideView.mShape = shape;
            return this;
        }

        public Builder setOffset(int x, int y) {
            guideView.mOffsetX = x;
            guideView.mOffsetY = y;
            return this;
        }

        public Builder setBgColor(int color) {
            guideView.mBgColor = color;
            return this;
        }

        public Builder setOnclickListener(OnClickCallback callback) {
            guideView.mOnClickCallback = callback;
            return this;
        }

        public GuideView build() {
            // Returns the same GuideView on every call, and setters called after build still
            // change it.
            return guideView;
        }
    }
}
