/*
 * Turns GuideViewItems into a queue of GuideView overlays and shows them one at a time.
 * addGuideView copies each set field of an item into a GuideView.Builder and appends the built
 * view. showGuideView shows the head of the queue. When the head is clicked, the listener decides
 * whether it is hidden; the head is then dropped and the next view is shown. Items are added
 * first, and showGuideView must be called once to start the sequence.
 */
package com.evrovo.framework.guideview;

import android.app.Activity;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovo.framework.R;
import com.evrovo.framework.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class GuideViewManager {

    /**
     * Index 0 is the view currently meant to be on screen. The list stays null until the first
     * addGuideView call.
     */
    List<GuideView> listGuideViews;

    Activity mActivity;

    /**
     * When this is null, every click hides the clicked view.
     */
    private OnGuideViewListener onGuideViewListener;

    public GuideViewManager(Activity activity, OnGuideViewListener onGuideViewListener) {
        mActivity = activity;
        this.onGuideViewListener = onGuideViewListener;
    }

    /**
     * Items are queued in list order, which is also their display order. A null list leaves the
     * manager empty, and nothing is shown until showGuideView is called.
     */
    public GuideViewManager(Activity activity, List<GuideViewItem> guideViewItemList, OnGuideViewListener onGuideViewListener) {
        mActivity = activity;
        this.onGuideViewListener = onGuideViewListener;
        if (guideViewItemList != null) {
            for (int i = 0; i < guideViewItemList.size(); i++) {
                addGuideView(guideViewItemList.get(i));
            }
        }
    }

    /**
     * Builds a text tip for the item's target view and then queues the item. The item must already
     * have a target view and a non-null offset, since offset x is read before the offset is
     * replaced.
     */
    private void addGuideView(GuideViewItem guideViewItem, String text) {
        View customGuideView = LayoutInflater.from(mActivity).inflate(R.layout.guide_view, null);

        customGuideView.getLayoutParams().width = Utils.getScreenWidth(mActivity) - guideViewItem.getOffset().x;
        ImageView bottomIV = customGuideView.findViewById(R.id.guide_bottom_iv);
        TextView guideTV = customGuideView.findViewById(R.id.guide_tv);
        guideTV.setText(text);

        int[] location = new int[2];
        // location receives the target's x and y within the window.
        guideViewItem.getTargetView().getLocationInWindow(location);
        // The offset is replaced by a new Point holding the target's x; its y is chosen below.
        guideViewItem.setOffset(new Point(location[0],  0));
        guideTV.setPadding(location[0], 0, 0, 0);
        ((LinearLayout.LayoutParams)bottomIV.getLayoutParams()).setMargins(location[0], 0, 0, 0);

        // The text is measured at exactly the screen width minus the target's x, with no limit on
        // height.
        guideTV.measure(View.MeasureSpec.makeMeasureSpec(Utils.getScreenWidth(mActivity) - guideViewItem.getOffset().x, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        // A fixed 60 converted by Utils.dip2px is added to the text height to give the room the
        // tip needs.
        int height = guideTV.getHeight()+ Utils.dip2px(mActivity, 60);

        // Show the tip above the target when it would run past the bottom of the screen
        if (location[1] + height > Utils.getScreenHeight(mActivity)) {
            // For example, with a screen height of 2000, a target y of 1800 and a height of 300:
            // 2100 is more than 2000, so the tip goes on top with offset y 300. With a target y of
            // 500 it goes on the bottom with y 0.
            guideViewItem.setDirection(GuideView.Direction.SQUARE_TOP);
            guideViewItem.getOffset().y = height;
        } else {
            guideViewItem.setDirection(GuideView.Direction.SQUARE_BOTTOM);
            guideViewItem.getOffset().y = 0;
        }
        guideViewItem.setCustomGuideView(customGuideView);
        addGuideView(guideViewItem);
    }



    /**
     * Only fields that are set (non-null, non-empty, or a non-zero colour) are passed to the
     * builder; the rest keep the builder's own defaults.
     */
    public void addGuideView(GuideViewItem guideViewItem) {
        if (listGuideViews == null) {
            listGuideViews = new ArrayList<>();
        }

        GuideView.Builder builder = GuideView.Builder.newInstance(mActivity);
        builder.setGuideViewItem(guideViewItem);
        if (!TextUtils.isEmpty(guideViewItem.getId())) {
            builder.setGuideViewId(guideViewItem.getId());
        }
        if (guideViewItem.getTargetView() != null) {
            builder.setTargetView(guideViewItem.getTargetView());
        }
        if (guideViewItem.getCustomGuideView() != null) {
            builder.setCustomGuideView(guideViewItem.getCustomGuideView());
        }
        if (guideViewItem.getDirection() != null) {
            builder.setDirction(guideViewItem.getDirection());
        }
        if (guideViewItem.getShape() != null) {
            builder.setShape(guideViewItem.getShape());
        }
        if (guideViewItem.getOffset() != null) {
            builder.setOffset(guideViewItem.getOffset().x, guideViewItem.getOffset().y);
        }
        if (guideViewItem.getBgColor() != 0) {
            builder.setBgColor(guideViewItem.getBgColor());
        }
        builder.setOnclickListener(new GuideView.OnClickCallback() {
            @Override
            public void onClickedGuideView(View view) {
                // If the listener returns false, the view is not hidden, but the queue below still
                // advances.
                if (onGuideViewListener == null || onGuideViewListener.onClickedGuideView(view)) {
                    // A GuideView is closed with its own hide(); any other view is just set to
                    // GONE.
                    if (view instanceof GuideView) {
                        ((GuideView) view).hide();
                    } else {
                        view.setVisibility(View.GONE);
                    }
                }
                // This removes index 0, not the clicked view looked up in the list, and then shows
                // the next one. After the last item the list is empty and showGuideView does
                // nothing.
                if (listGuideViews != null && !listGuideViews.isEmpty()) {
                    listGuideViews.remove(0);
                    showGuideView();
                }
            }
        });
        // build() runs at add time, so every GuideView exists before the first one is shown.
        listGuideViews.add(builder.build());
    }

    /**
     * This does nothing when no view has been added or the queue is used up. Otherwise it calls
     * both show() and showOnce() on the head.
     */
    public void showGuideView() {
        if (listGuideViews != null && !listGuideViews.isEmpty()) {
            listGuideViews.get(0).show();
            listGuideViews.get(0).showOnce();
        }
    }

    public interface OnGuideViewListener {
        /**
         * Return true to have the manager hide the clicked guide view.
         */
        boolean onClickedGuideView(View guideView);

    }

}
