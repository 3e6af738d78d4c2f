// Stands in for Lighter's me.samlss.lighter.shape.LighterShape (library not served here).
package me.samlss.lighter.shape;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * The hole cut in the guide's dim background around a highlighted view. Subclasses fill
 * {@link #path} in {@link #setViewRect}, from {@link #highlightedViewRect}.
 */
public abstract class LighterShape {
    protected Path path = new Path();
    protected RectF highlightedViewRect = new RectF();
    protected float paddingHorizontal;

    /**
     * @param paddingHorizontal how far the hole reaches past the view's left and right edges
     */
    public LighterShape(float paddingHorizontal) {
        this.paddingHorizontal = paddingHorizontal;
    }

    /**
     * Takes the highlighted view's bounds (in the overlay), widened by the padding.
     */
    public void setViewRect(RectF highlightedViewRect) {
        this.highlightedViewRect.set(highlightedViewRect);
        if (!isViewRectEmpty()) {
            this.highlightedViewRect.inset(-paddingHorizontal, 0);
        }
    }

    public boolean isViewRectEmpty() {
        return highlightedViewRect.isEmpty();
    }

    public Path getShapePath() {
        return path;
    }
}
