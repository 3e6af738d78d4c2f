// Stands in for Lighter's me.samlss.lighter.shape.CircleShape (library not served here).
package me.samlss.lighter.shape;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * A round hole that takes in the whole highlighted view.
 */
public class CircleShape extends LighterShape {

    public CircleShape() {
        super(0);
    }

    @Override
    public void setViewRect(RectF highlightedViewRect) {
        super.setViewRect(highlightedViewRect);
        path.reset();
        if (!isViewRectEmpty()) {
            float radius = (float) Math.hypot(this.highlightedViewRect.width(), this.highlightedViewRect.height()) / 2;
            path.addCircle(this.highlightedViewRect.centerX(), this.highlightedViewRect.centerY(), radius, Path.Direction.CW);
        }
    }
}
