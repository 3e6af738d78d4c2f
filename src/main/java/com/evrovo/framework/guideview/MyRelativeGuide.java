/*
 * A RelativeGuide that fills in a shared tip layout. The four-argument constructor uses guide_view
 * with a text and an arrow flag. offsetMargin lets the superclass place the page, then makes one
 * arrow image visible and sets the text.
 */
package com.evrovo.framework.guideview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.hubert.guide.model.RelativeGuide;
import com.evrovo.framework.R;

public class MyRelativeGuide extends RelativeGuide {

    /**
     * true shows guide_top_iv, and false shows guide_bottom_iv.
     */
    private boolean mIsShowTopArrow;
    private String mContent;

    /**
     * These constructors leave the flag false and the text null. offsetMargin still looks up
     * guide_bottom_iv and guide_tv, so the layout passed in must contain both ids.
     */
    public MyRelativeGuide(int layoutId, int direction) {
        super(layoutId, direction);
    }

    public MyRelativeGuide(int layoutId, int anchorId, int direction) {
        super(layoutId, anchorId, direction);
    }

    public MyRelativeGuide(int anchorId, int direction, boolean isShowTopArrow, String content) {
        super(R.layout.guide_view, anchorId, direction);
        mIsShowTopArrow = isShowTopArrow;
        mContent = content;
    }

    @Override
    protected void offsetMargin(MarginInfo marginInfo, ViewGroup parent, View guidePage) {
        super.offsetMargin(marginInfo, parent, guidePage);
        if (mIsShowTopArrow) {
            guidePage.findViewById(R.id.guide_top_iv).setVisibility(View.VISIBLE);
        } else {
            guidePage.findViewById(R.id.guide_bottom_iv).setVisibility(View.VISIBLE);
        }
        ((TextView)guidePage.findViewById(R.id.guide_tv)).setText(mContent);
    }
}
