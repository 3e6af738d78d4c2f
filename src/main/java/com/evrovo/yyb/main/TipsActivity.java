/*
 * Overlay guide screen without a title bar. It reads a rectangle from the `loc` intent extra and
 * adds a full-size `TipsView` that highlights it. A tap anywhere on the root or a back press
 * closes it, stores a true `IS_HIDE_TIP` preference and finishes with no transition animation.
 */
package com.evrovo.yyb.main;

import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;

public class TipsActivity extends BaseActivity {

    @Override
    protected boolean isShowTitle() {
        return false;
    }

    @Override
    protected int getBarColor() {
        return R.color.colorTranslucent_black;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected boolean hasBackButton() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tips;
    }

    @Override
    protected void initView() {
        RelativeLayout rootview = (RelativeLayout) findViewById(R.id.tips_rootview);
        rootview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // Passed on unchanged; TipsView reads it as left, top, right, bottom. A missing extra
        // gives null, and then nothing is drawn.
        int[] location = getIntent().getIntArrayExtra("loc");
        TipsView rectView = new TipsView(this);
        rectView.setCircleLocation(location);
        RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rootview.addView(rectView, mLayoutParams);
    }

    @Override
    protected void initData() {

    }

    private void setIsShowTip() {
        // Written on every close path, tap or back, before finishing.
        Utils.putBooleanValue(this, "IS_HIDE_TIP", true);
    }

    private void close() {
        setIsShowTip();
        finish();
        // Zero animations after finish make the overlay vanish at once instead of sliding out.
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so it goes through close and stores the flag, like a tap.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
