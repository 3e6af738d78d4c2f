/*
 * Shows the video manager menu titled 视频管理 with three clickable boxes. The activity listens to all
 * three and routes each tap to the history, collection or offline download screen.
 */
package com.evrovo.yyb.expand.manager;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.yyb.R;
import com.evrovo.yyb.expand.expandCache.ExpandPlayDownloadActivity;

public class ExpandManagerActivity extends BaseActivity {

    /**
     * Builds an explicit intent with no extras, so callers need only a context to open this
     * screen.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, ExpandManagerActivity.class);
        return intent;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.expand_manager_activity;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setToolBarTitle("视频管理");
        // All three boxes share this activity as their listener, and onClick tells them apart by
        // view id.
        $(R.id.history_box).setOnClickListener(this);
        $(R.id.collect_box).setOnClickListener(this);
        $(R.id.offline_box).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        switch (id) {
            case R.id.history_box:
                startActivity(ExpandHistoryActivity.newIntent(this));
                break;
            case R.id.collect_box:
                startActivity(ExpandCollectActivity.newIntent(this));
                break;
            case R.id.offline_box:
                // The download screen is opened with both extra arguments null, so no specific
                // item is chosen from this menu.
                startActivity(ExpandPlayDownloadActivity.newIntent(this, null, null));
                break;
        }

    }

}
