// Stands in for Lighter's me.samlss.lighter.shape.RectShape (library not served here).
package me.samlss.lighter.shape;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * A rounded-rectangle hole.
 */
public class RectShape extends LighterShape {
    private final float xRadius;
    private final float yRadius;

    public RectShape(float xRadius, float yRadius, float paddingHorizontal) {
        super(paddingHorizontal);
        this.xRadius = xRadius;
        this.yRadius = yRadius;
    }

    @Override
    public void setViewRect(RectF highlightedViewRect) {
        super.setViewRect(highlightedViewRect);
        path.reset();
        if (!isViewRectEmpty()) {
            path.addRoundRect(this.highlightedViewRect, xRadius, yRadius, Path.Direction.CW);
        }
    }
}
