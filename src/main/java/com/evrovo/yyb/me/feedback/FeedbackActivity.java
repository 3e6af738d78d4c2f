/*
 * A feedback form that sends the entered content and an optional contact, together with the
 * current user id, through HttpUtil's addFeedback request. initView sets the title, reports an
 * analytics click and keeps the two text views. It also routes the submit button to onClick, which
 * calls doSubmit. The button is disabled while a request is pending and enabled again on failure
 * or error, so only one request can be pending from this button. On success the screen returns
 * result code 0 with a success extra, which FeedbackListActivity uses to reload its list.
 */
package com.evrovo.yyb.me.feedback;

import android.view.View;
import android.widget.TextView;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.framework.server.HttpUtil;

import org.json.JSONException;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity {

    private TextView fb_content;
    private TextView fb_contact;

    @Override
    protected void initView() {
        setToolBarTitle("意见反馈");
        // This event is reported when initView runs, before any input is given, not when the form
        // is submitted.
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.profile, "feedback", "feedback", "feedback");

        fb_content = (TextView) findViewById(R.id.fb_content);
        fb_contact = (TextView) findViewById(R.id.fb_contact);
        // The activity itself is passed as the listener, so the click arrives in onClick below.
        $(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                doSubmit();
                break;
        }
    }

    /**
     * 提交意见
     */
    private void doSubmit() {
        String content = fb_content.getText().toString();
        String contact = fb_contact.getText().toString();
        // Only empty content is rejected: content made only of spaces passes, and the contact
        // field may stay empty.
        if (content.length() == 0) {
            Utils.showShortToast("请输入您的反馈~");
        } else {
            // Disabled before sending so a second tap cannot post a duplicate. It is re-enabled
            // only in the failure and error callbacks, since success closes the screen.
            findViewById(R.id.btn_submit).setEnabled(false);
            HttpUtil.createReq().addFeedback(GloableParams.getCurrUserId(), content, contact)
                    .enqueue(new HttpCallback<org.json.JSONObject>() {
                        @Override
                        public void onMySuccess(BaseCallModelItem baseCallModelItem) throws JSONException {
                            hideLoading();
                            // FeedbackListActivity reloads only when it gets code 0 with a
                            // non-null Intent, so these values must change together with that
                            // check.
                            setResult(0,getIntent().putExtra("success",true));
                            Utils.showShortToast("反馈成功~");
                            BroadcastUtils.addPoint(FeedbackActivity.this, "feedback", "", "");
                            finish();
                        }

                        @Override
                        public void onMyFailure(BaseCallModelItem baseCallModelItem) {
                            hideLoading();
                            findViewById(R.id.btn_submit).setEnabled(true);
                            Utils.showShortToast(baseCallModelItem.msg);
                        }

                        @Override
                        public void onMyError(String e) {
                            hideLoading();
                            findViewById(R.id.btn_submit).setEnabled(true);
                            Utils.showShortToast(e);
                        }
                    });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }
}
