// Stands in for NewbieGuide's com.app.hubert.guide.model.RelativeGuide (library not served here):
// a guide page inflated from a layout and placed on one side (Gravity.LEFT, TOP, RIGHT or BOTTOM)
// of a highlighted area; subclasses may change its margins in offsetMargin.
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class RelativeGuide {

    /** The margins (in the parent) and FrameLayout gravity that place the guide page. */
    public static class MarginInfo {
        public int leftMargin;
        public int topMargin;
        public int rightMargin;
        public int bottomMargin;
        public int gravity;
    }

    protected int layout;
    protected int anchorId;
    protected int gravity;

    public RelativeGuide(int layout, int gravity) {
        this(layout, View.NO_ID, gravity);
    }

    /**
     * @param anchorId the view (in the parent) that the page sits beside
     */
    public RelativeGuide(int layout, int anchorId, int gravity) {
        this.layout = layout;
        this.anchorId = anchorId;
        this.gravity = gravity;
    }

    /**
     * Inflates the page and sets its FrameLayout.LayoutParams beside {@code highlight} (the
     * anchor view's bounds in the parent when an anchor id was given).
     */
    public View getGuideLayout(ViewGroup parent, RectF highlight) {
        View guidePage = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        View anchor = anchorId != View.NO_ID ? parent.findViewById(anchorId) : null;
        RectF rect = highlight != null ? new RectF(highlight) : new RectF();
        if (anchor != null) {
            int[] parentLocation = new int[2];
            int[] location = new int[2];
            parent.getLocationInWindow(parentLocation);
            anchor.getLocationInWindow(location);
            rect.set(location[0] - parentLocation[0], location[1] - parentLocation[1],
                    location[0] - parentLocation[0] + anchor.getWidth(), location[1] - parentLocation[1] + anchor.getHeight());
        }
        MarginInfo marginInfo = new MarginInfo();
        switch (gravity) {
            case Gravity.LEFT:
                marginInfo.gravity = Gravity.END;
                marginInfo.rightMargin = (int) (parent.getWidth() - rect.left);
                marginInfo.topMargin = (int) rect.top;
                break;
            case Gravity.TOP:
                marginInfo.gravity = Gravity.BOTTOM;
                marginInfo.bottomMargin = (int) (parent.getHeight() - rect.top);
                marginInfo.leftMargin = (int) rect.left;
                break;
            case Gravity.RIGHT:
                marginInfo.leftMargin = (int) rect.right;
                marginInfo.topMargin = (int) rect.top;
                break;
            default:
                marginInfo.topMargin = (int) rect.bottom;
                marginInfo.leftMargin = (int) rect.left;
                break;
        }
        offsetMargin(marginInfo, parent, guidePage);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, marginInfo.gravity);
        params.setMargins(marginInfo.leftMargin, marginInfo.topMargin, marginInfo.rightMargin, marginInfo.bottomMargin);
        guidePage.setLayoutParams(params);
        return guidePage;
    }

    /**
     * Lets a subclass move the page (or fill it) before it is placed.
     */
    protected void offsetMargin(MarginInfo marginInfo, ViewGroup parent, View guidePage) {
    }
}
