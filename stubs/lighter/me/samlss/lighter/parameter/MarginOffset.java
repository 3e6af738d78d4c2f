// Stands in for Lighter's me.samlss.lighter.parameter.MarginOffset (library not served here).
package me.samlss.lighter.parameter;

/**
 * Moves a tip view from its place beside the highlight: left and top margins move it right and
 * down, right and bottom margins move it left and up. Values may be negative.
 */
public class MarginOffset {
    private final int leftOffset;
    private final int rightOffset;
    private final int topOffset;
    private final int bottomOffset;

    public MarginOffset(int leftOffset, int rightOffset, int topOffset, int bottomOffset) {
        this.leftOffset = leftOffset;
        this.rightOffset = rightOffset;
        this.topOffset = topOffset;
        this.bottomOffset = bottomOffset;
    }

    public int getLeftOffset() {
        return leftOffset;
    }

    public int getRightOffset() {
        return rightOffset;
    }

    public int getTopOffset() {
        return topOffset;
    }

    public int getBottomOffset() {
        return bottomOffset;
    }
}
