// Stands in for ShapeView (getActivity)'s com.hjq.shape.builder.ShapeDrawableBuilder (library not
// served here): builds a rectangle GradientDrawable (solid colour or left-to-right gradient,
// corner radii in px, stroke) and sets it as the view's background.
package com.hjq.shape.builder;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

public class ShapeDrawableBuilder {
    private final View mView;
    private int mSolidColor;
    private int[] mGradientColors;
    private int mStrokeColor;
    private int mStrokeWidth;
    private float mTopLeftRadius;
    private float mTopRightRadius;
    private float mBottomLeftRadius;
    private float mBottomRightRadius;

    /**
     * Takes the view's layout attributes shape_solidColor, shape_strokeColor, shape_strokeWidth
     * and shape_radius (declared by the app as attrs), and sets the background when any is given.
     */
    public ShapeDrawableBuilder(View view, AttributeSet attrs) {
        mView = view;
        if (attrs == null) {
            return;
        }
        Context context = view.getContext();
        boolean found = false;
        TypedArray a = obtain(context, attrs, "shape_solidColor");
        if (a != null && a.hasValue(0)) {
            mSolidColor = a.getColor(0, 0);
            found = true;
        }
        recycle(a);
        a = obtain(context, attrs, "shape_strokeColor");
        if (a != null && a.hasValue(0)) {
            mStrokeColor = a.getColor(0, 0);
            found = true;
        }
        recycle(a);
        a = obtain(context, attrs, "shape_strokeWidth");
        if (a != null && a.hasValue(0)) {
            mStrokeWidth = a.getDimensionPixelSize(0, 0);
            found = true;
        }
        recycle(a);
        a = obtain(context, attrs, "shape_radius");
        if (a != null && a.hasValue(0)) {
            setRadius(a.getDimension(0, 0));
            found = true;
        }
        recycle(a);
        if (found) {
            intoBackground();
        }
    }

    /**
     * Attributes are looked up by name in the app's own package, so any attribute the app does not
     * declare gives id 0 and is skipped. The library declares and reads its own attributes, and
     * far more than these four, such as pressed colours and shadows.
     */
    private static TypedArray obtain(Context context, AttributeSet attrs, String name) {
        int id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        return id == 0 ? null : context.obtainStyledAttributes(attrs, new int[]{id});
    }

    private static void recycle(TypedArray a) {
        if (a != null) {
            a.recycle();
        }
    }

    public ShapeDrawableBuilder setSolidColor(int color) {
        mSolidColor = color;
        mGradientColors = null;
        return this;
    }

    /** Fills with a left-to-right gradient of these colours instead of the solid colour. */
    public ShapeDrawableBuilder setGradientColor(int[] colors) {
        mGradientColors = colors;
        return this;
    }

    public ShapeDrawableBuilder setStrokeColor(int color) {
        mStrokeColor = color;
        return this;
    }

    public ShapeDrawableBuilder setRadius(float radius) {
        return setRadius(radius, radius, radius, radius);
    }

    public ShapeDrawableBuilder setRadius(float topLeftRadius, float topRightRadius, float bottomLeftRadius, float bottomRightRadius) {
        mTopLeftRadius = topLeftRadius;
        mTopRightRadius = topRightRadius;
        mBottomLeftRadius = bottomLeftRadius;
        mBottomRightRadius = bottomRightRadius;
        return this;
    }

    private GradientDrawable buildBackgroundDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        if (mGradientColors != null && mGradientColors.length > 1) {
            drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            drawable.setColors(mGradientColors);
        } else {
            drawable.setColor(mGradientColors != null && mGradientColors.length == 1 ? mGradientColors[0] : mSolidColor);
        }
        drawable.setCornerRadii(new float[]{mTopLeftRadius, mTopLeftRadius, mTopRightRadius, mTopRightRadius,
                mBottomRightRadius, mBottomRightRadius, mBottomLeftRadius, mBottomLeftRadius});
        if (mStrokeWidth > 0) {
            drawable.setStroke(mStrokeWidth, mStrokeColor);
        }
        return drawable;
    }

    /** Sets the built drawable as the view's background. */
    public void intoBackground() {
        mView.setBackground(buildBackgroundDrawable());
    }
}
