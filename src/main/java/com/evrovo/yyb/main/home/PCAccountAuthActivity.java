/*
 * Shows the play code that authorizes a PC account, or an error message. Callers start it with the
 * Intent from newIntent, which carries a user id and a times value. initData passes those extras
 * to BookPresenter.pcMakePlayCode. The result callback then shows either the success layout
 * holding the code or the failure layout holding a message. Both callbacks write into the views
 * that initView looked up.
 */
package com.evrovo.yyb.main.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrovo.book.model.BookPresenter;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.yyb.R;

import java.util.List;

public class PCAccountAuthActivity extends BaseActivity<BookPresenter> {

    private ConstraintLayout mAuthSuccLayout;

    private TextView mAuthCodeTV;

    private ConstraintLayout mAuthFailLayout;

    private TextView mAuthFailMsgTV;

    /**
     * The extra keys "userId" and "times" must match the ones read in initData; both values are
     * passed through unchanged as strings.
     */
    public static Intent newIntent(Context context, String userId, String times) {
        Intent intent = new Intent(context, PCAccountAuthActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("times", times);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lays the page under an image status bar and asks for dark status-bar text.
        setImageToStatus();
        setStatusFontColorDark(true);
    }

    @Override
    protected void initView() {
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());

        mAuthSuccLayout = findViewById(R.id.auth_succ_layout);
        mAuthCodeTV = findViewById(R.id.auth_code_tv);

        mAuthFailLayout = findViewById(R.id.auth_fail_layout);
        mAuthFailMsgTV = findViewById(R.id.fail_msg_tv);
    }

    @Override
    protected void initData() {
        // The presenter is created here, not in onCreate, and is used at once for the single code
        // request.
        mPresenter = new BookPresenter(this);
        mPresenter.pcMakePlayCode(getIntent().getStringExtra("userId"),
                getIntent().getStringExtra("times"),
                new BaseHttpViewListener<String>() {

            @Override
            public void setSuccess(String playCode, List<String> pVals, int retNo, Object... args) {
                // An empty code counts as a failure and gets a fixed message, because there is
                // nothing to show in the success layout.
                if (TextUtils.isEmpty(playCode)) {
                    ViewUtils.setVisibility(mAuthSuccLayout, View.GONE);
                    ViewUtils.setVisibility(mAuthFailLayout, View.VISIBLE);
                    TextViewUtils.setText(mAuthFailMsgTV, "服务器未返回验证码");
                } else {
                    // On success the code view shows the value and the failure layout is hidden,
                    // so only one of the two layouts is visible.
                    ViewUtils.setVisibility(mAuthSuccLayout, View.VISIBLE);
                    TextViewUtils.setText(mAuthCodeTV, TextTools.toString(playCode));
                    ViewUtils.setVisibility(mAuthFailLayout, View.GONE);
                }
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... args) {
                ViewUtils.setVisibility(mAuthSuccLayout, View.GONE);
                ViewUtils.setVisibility(mAuthFailLayout, View.VISIBLE);
                // Uses the server's message when the error item and its text are present;
                // otherwise it shows a generic prompt to scan and retry.
                TextViewUtils.setText(mAuthFailMsgTV, null != httpErrorItem && !TextUtils.isEmpty(httpErrorItem.getMsg()) ? httpErrorItem.getMsg() : "验证失败，请扫码重试");
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pc_account_auth;
    }
}
