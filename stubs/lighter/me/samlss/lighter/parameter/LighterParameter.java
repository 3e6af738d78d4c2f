// Stands in for Lighter's me.samlss.lighter.parameter.LighterParameter (library not served here).
package me.samlss.lighter.parameter;

import android.view.View;

import me.samlss.lighter.shape.LighterShape;
import me.samlss.lighter.shape.RectShape;

/**
 * One highlight: the view (or its id), the hole's shape, and the tip (a view or a layout id) with
 * its side of the view (LEFT, RIGHT, TOP or BOTTOM) and offset.
 */
public class LighterParameter {
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int TOP = 2;
    public static final int BOTTOM = 3;

    private View highlightedView;
    private int highlightedViewId;
    private View tipView;
    private int tipLayoutId;
    private LighterShape lighterShape;
    private int tipViewRelativeDirection = BOTTOM;
    private MarginOffset tipViewRelativeOffset;

    public View getHighlightedView() {
        return highlightedView;
    }

    public int getHighlightedViewId() {
        return highlightedViewId;
    }

    public View getTipView() {
        return tipView;
    }

    public int getTipLayoutId() {
        return tipLayoutId;
    }

    public LighterShape getLighterShape() {
        return lighterShape;
    }

    public int getTipViewRelativeDirection() {
        return tipViewRelativeDirection;
    }

    public MarginOffset getTipViewRelativeOffset() {
        return tipViewRelativeOffset;
    }

    public static class Builder {
        private final LighterParameter parameter = new LighterParameter();

        public Builder setHighlightedView(View highlightedView) {
            parameter.highlightedView = highlightedView;
            return this;
        }

        public Builder setHighlightedViewId(int highlightedViewId) {
            parameter.highlightedViewId = highlightedViewId;
            return this;
        }

        public Builder setTipView(View tipView) {
            parameter.tipView = tipView;
            return this;
        }

        public Builder setTipLayoutId(int tipLayoutId) {
            parameter.tipLayoutId = tipLayoutId;
            return this;
        }

        public Builder setLighterShape(LighterShape lighterShape) {
            parameter.lighterShape = lighterShape;
            return this;
        }

        public Builder setTipViewRelativeDirection(int direction) {
            parameter.tipViewRelativeDirection = direction;
            return this;
        }

        public Builder setTipViewRelativeOffset(MarginOffset offset) {
            parameter.tipViewRelativeOffset = offset;
            return this;
        }

        public LighterParameter build() {
            if (parameter.lighterShape == null) {
                parameter.lighterShape = new RectShape(0, 0, 0);
            }
            return parameter;
        }
    }
}
