/*
 * Builds a circular highlight path centred on the highlighted view's rectangle, rebuilt each time
 * the rectangle is set.
 */
package com.evrovo.framework.widget.shape;

import android.graphics.Path;
import android.graphics.RectF;

import me.samlss.lighter.shape.LighterShape;

/**
 * 圆形
 */
public class CircleShape extends LighterShape {

    public CircleShape() {
        super(15);
    }

    public CircleShape(float paddingHorizontal) {
        super(paddingHorizontal);
    }

    @Override public void setViewRect(RectF highlightedViewRect) {
        super.setViewRect(highlightedViewRect);

        if (isViewRectEmpty()) {
            return;
        }

        path.reset();
        // Radius is half the shorter side, so a 200x80 rect gives radius 40 and the circle fits
        // its height.
        path.addCircle(
                this.highlightedViewRect.centerX(),
                this.highlightedViewRect.centerY(),
                Math.min(this.highlightedViewRect.width(), this.highlightedViewRect.height()) / 2,
                Path.Direction.CW);
    }
}
