/*
 * Places every item in a row from the left padding and wraps to a new line when the next item
 * would pass the right padding. A line is as tall as its tallest item. onLayoutChildren measures
 * all items and records totalHeight. scrollVerticallyBy then moves the laid-out children by a
 * clamped offset, which the next layout pass reuses so a relayout keeps the scroll position.
 */
package com.evrovo.framework.widget.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays items out left to right and starts a new line when the next item does not fit, like words
 * in a paragraph (tags, class names). The lines scroll vertically when they are taller than the
 * list.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Height of all lines, without the list's padding.
     */
    private int totalHeight = 0;
    /**
     * Pixels scrolled past the top, kept between 0 and totalHeight minus the visible height.
     */
    private int verticalScrollOffset = 0;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // Lets the list measure itself with wrap_content from where its children end up.
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every pass starts from scratch: all attached views go to the scrap and are laid out
        // again.
        detachAndScrapAttachedViews(recycler);
        totalHeight = 0;
        if (getItemCount() == 0) {
            // With no items, the scroll position starts over from the top.
            verticalScrollOffset = 0;
            return;
        }
        int left = getPaddingLeft();
        int maxRight = getWidth() - getPaddingRight();
        int lineLeft = left;
        int lineTop = 0;
        int lineHeight = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int width = getDecoratedMeasuredWidth(view);
            int height = getDecoratedMeasuredHeight(view);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            width += lp.leftMargin + lp.rightMargin;
            height += lp.topMargin + lp.bottomMargin;
            // An item starts a new line only if it overflows and the line already holds something.
            // Example with 300 px of room: items 120, 120 and 100 place the third at 240, and 340
            // > 300 moves it to the next line. An item wider than the room stays alone on its line
            // instead of leaving an empty one.
            if (lineLeft + width > maxRight && lineLeft > left) {
                lineTop += lineHeight;
                lineLeft = left;
                lineHeight = 0;
            }
            // Subtracting the scroll offset keeps a relayout at the current scroll position.
            int top = getPaddingTop() + lineTop - verticalScrollOffset;
            layoutDecoratedWithMargins(view, lineLeft, top, lineLeft + width, top + height);
            lineLeft += width;
            lineHeight = Math.max(lineHeight, height);
        }
        totalHeight = lineTop + lineHeight;
        // A shorter list (after a data change) keeps no scroll offset past its end.
        int maxOffset = Math.max(0, totalHeight - getVerticalSpace());
        if (verticalScrollOffset > maxOffset) {
            // Moves the children down by the excess. Example: offset 200, total 500 and 400 px of
            // room give max 100, so everything shifts down 100 px.
            offsetChildrenVertical(verticalScrollOffset - maxOffset);
            verticalScrollOffset = maxOffset;
        }
    }

    private int getVerticalSpace() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int travel = dy;
        int maxOffset = Math.max(0, totalHeight - getVerticalSpace());
        // Clamps to the top: offset 50 with dy -80 travels only -50.
        if (verticalScrollOffset + dy < 0) {
            travel = -verticalScrollOffset;
        } else if (verticalScrollOffset + dy > maxOffset) {
            travel = maxOffset - verticalScrollOffset;
        }
        verticalScrollOffset += travel;
        offsetChildrenVertical(-travel);
        // Returning the pixels actually moved lets RecyclerView see when the end of the list stops
        // the scroll.
        return travel;
    }

    public int getTotalHeight() {
        return totalHeight;
    }
}
