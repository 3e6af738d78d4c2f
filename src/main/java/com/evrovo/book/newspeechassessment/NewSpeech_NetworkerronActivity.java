/*
 * Plain screen with its own layout and a toolbar title meaning "poor network"; it loads no data.
 */
package com.evrovo.book.newspeechassessment;

import android.content.Context;
import android.content.Intent;

import com.evrovo.book.R;
import com.evrovo.book.speechassessment.model.SpeechPresenter;
import com.evrovo.framework.ui.BaseActivity;

public class NewSpeech_NetworkerronActivity extends BaseActivity<SpeechPresenter> {
    public static Intent newIntent(Context context) {
        return new Intent(context, NewSpeech_NetworkerronActivity.class);
    }
    @Override
    protected void initData() {
        setToolBarTitle("网络不好");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.newspeech_networkerron_activity;
    }

    /**
     * No views are set up; the layout from getLayoutId supplies all the content.
     */
    @Override
    protected void initView() {

    }
}
