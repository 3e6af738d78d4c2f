/*
 * Reserves room under or beside each item and paints a divider in that gap on every draw pass.
 * Each constructor picks one drawing source: the theme's listDivider drawable, a Paint filled with
 * one colour, or a drawable resource with optional extra space and insets. onDraw uses the paint
 * when it is set and the drawable otherwise. getItemOffsets and onDraw share dividerSize, so the
 * gap and the drawn strip have the same thickness, and extraSpace only widens the gap.
 */
package com.evrovo.framework.widget.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider between list items. Orientation 0 (HORIZONTAL) draws horizontal lines under the rows of
 * a vertical list, 1 (VERTICAL) vertical lines right of the items of a horizontal list. The
 * divider is the theme's list divider, a line of a given size and colour, or a drawable.
 */
public class MyDecoration extends RecyclerView.ItemDecoration {

    /**
     * HORIZONTAL puts the gap at each item's bottom; any other value puts it at each item's right.
     */
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    /**
     * The one attribute read by the theme constructor, found at index 0 of the TypedArray.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private final int orientation;
    private Drawable divider;
    private Paint paint;
    private int dividerSize;
    /**
     * Space added to each item's offset beside the divider.
     */
    private int extraSpace;
    /**
     * Insets added to the drawable's bounds: left, top, right, bottom.
     */
    private int insetLeft, insetTop, insetRight, insetBottom;

    public MyDecoration(Context context, int orientation) {
        this.orientation = orientation;
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
        if (divider != null) {
            // Thickness is the drawable's intrinsic height for HORIZONTAL and its width otherwise.
            // With no listDivider in the theme, divider stays null and dividerSize stays 0, so
            // there is neither a gap nor a line.
            dividerSize = orientation == HORIZONTAL ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth();
        }
    }

    public MyDecoration(Context context, int orientation, int dividerSize, int dividerColor) {
        this.orientation = orientation;
        this.dividerSize = dividerSize;
        // Only this constructor sets paint, and onDraw checks paint first, so divider stays null
        // on this path.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    public MyDecoration(Context context, int orientation, int drawableId, int dividerSize, int extraSpace) {
        this.orientation = orientation;
        // The drawable comes from a resource id; its thickness is the given dividerSize, not the
        // drawable's intrinsic size.
        this.divider = ContextCompat.getDrawable(context, drawableId);
        this.dividerSize = dividerSize;
        this.extraSpace = extraSpace;
    }

    public MyDecoration(Context context, int orientation, int drawableId, int dividerSize, int extraSpace,
                        int insetLeft, int insetTop, int insetRight, int insetBottom) {
        // Chains to the drawable constructor and then sets the insets, which stay 0 when the other
        // constructors are used.
        this(context, orientation, drawableId, dividerSize, extraSpace);
        this.insetLeft = insetLeft;
        this.insetTop = insetTop;
        this.insetRight = insetRight;
        this.insetBottom = insetBottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == HORIZONTAL) {
            // Every item gets the same offset, the last one included; e.g. dividerSize 2 and
            // extraSpace 8 leave 10 pixels under each row.
            outRect.set(0, 0, 0, dividerSize + extraSpace);
        } else {
            outRect.set(0, 0, dividerSize + extraSpace, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only children currently attached to the list are visited, so dividers are drawn just for
        // rows on screen.
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left, top, right, bottom;
            if (orientation == HORIZONTAL) {
                left = parent.getPaddingLeft();
                right = parent.getWidth() - parent.getPaddingRight();
                // The line starts below the child's bottom margin and follows translationY, so it
                // moves with an animating item; e.g. bottom 200, bottomMargin 4 and size 2 give a
                // strip from 204 to 206.
                top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                bottom = top + dividerSize;
            } else {
                top = parent.getPaddingTop();
                bottom = parent.getHeight() - parent.getPaddingBottom();
                // Same as the horizontal case, turned sideways: the strip starts right of the
                // child's right margin and follows translationX.
                left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                right = left + dividerSize;
            }
            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            } else if (divider != null) {
                // Each inset is added to its own edge; e.g. insetLeft 16 with the others 0 moves
                // only the left edge, by 16 pixels.
                divider.setBounds(left + insetLeft, top + insetTop, right + insetRight, bottom + insetBottom);
                divider.draw(c);
            }
        }
    }
}
