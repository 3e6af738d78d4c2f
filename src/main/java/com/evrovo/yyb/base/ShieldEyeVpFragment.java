/*
 * Shows one page of the eye-rest pager. newFragment stores the page index in the arguments under
 * "position", and initViewsAndEvents uses it to pick the image and caption.
 */
package com.evrovo.yyb.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.yyb.R;

/**
 * 保护眼睛的fragment
 */
public class ShieldEyeVpFragment extends BaseFragment {
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.shield_eye_fragment;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        ImageView ivImg = getImageView(R.id.iv_img);
        TextView tvTitle = getTextView(R.id.tv_title);
        // Only 0 selects the first suggestion ("look into the distance"); any other value shows
        // the second ("move your body").
        if (getArguments().getInt("position") == 0) {
            ivImg.setImageResource(R.drawable.ic_shield_img1);
            tvTitle.setText("眺望远方");
        } else {
            ivImg.setImageResource(R.drawable.ic_shield_img2);
            tvTitle.setText("活动身体");
        }
    }

    @Override
    protected void detoryViewAndThing() {

    }

    /**
     * The index goes into the arguments bundle, not a field, so the fragment can still read it if
     * the system recreates it.
     */
    public static ShieldEyeVpFragment newFragment(int type) {
        ShieldEyeVpFragment fragment = new ShieldEyeVpFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", type);
        fragment.setArguments(bundle);
        return fragment;
    }
}
