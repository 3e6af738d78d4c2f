/*
 * Shows the breakthrough rules screen. initData creates an EasyWordPresenter and asks it to load
 * the rules, and the answer comes back through the EasyWordView callbacks onSuccess or onFailure.
 * Both callbacks act only when the first extra argument is the group id EW_BT_RULES. onSuccess
 * fills the title view and web view, so initView must have looked them up first.
 */
package com.evrovo.yyb.easyword;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.CustomizeWebView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.easyword.model.bean.EasyWordViewBean;
import com.evrovo.yyb.easyword.presenter.EasyWordPresenter;
import com.evrovo.yyb.easyword.view.EasyWordView;

import java.util.List;

public class EWBreakthroughRulesActivity extends BaseActivity<EasyWordPresenter> implements EasyWordView<EasyWordViewBean> {

    /**
     * Builds a plain launch intent with no extras, because the screen takes no arguments.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, EWBreakthroughRulesActivity.class);
        return intent;
    }

    private TextView mTitleTextView;
    private CustomizeWebView mWebView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusFontColorDark(true);
    }

    @Override
    protected void initView() {
        setToolBarTitle("\u95ef\u5173\u89c4\u5219");
        findViewById(R.id.back_btn).setOnClickListener(v -> {
            finish();
        });
        mTitleTextView = findViewById(R.id.title_textview);
        mWebView = findViewById(R.id.rules_webview);
    }

    @Override
    protected void initData() {
        mPresenter = new EasyWordPresenter(this);
        //加载闯关规则
        mPresenter.loadEasyWordBreakthroughRules();
    }

    @Override
    protected int getBarColor() {
        return R.color.white;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ew_breakthrough_rules;
    }

    @Override
    public void onSuccess(EasyWordViewBean obj, List<EasyWordViewBean> dataList, Object... object) {
        // The first varargs element carries the request's group id. Null or empty varargs give
        // null, which matches no branch, so the callback is ignored.
        String groupId = object != null && object.length > 0 ? TextTools.toString(object[0]) : null;
        if ("EW_BT_RULES".equals(groupId)) {
            // The first result entry becomes the title text and the second is loaded as HTML into
            // the web view. Each is applied only when present and non-empty, so a one-element list
            // sets the title alone.
            List<String> resultList = obj != null ? obj.getResultList() : null;
            if (!TextTools.isEmpty(resultList)) {
                if (mTitleTextView != null && !TextUtils.isEmpty(resultList.get(0))) {
                    mTitleTextView.setText(resultList.get(0));
                }
                if (mWebView != null && resultList.size() > 1 && !TextUtils.isEmpty(resultList.get(1))) {
                    mWebView.loadHtmlData(resultList.get(1));
                }
            } else {
                showToast("\u89c4\u5219\u6682\u672a\u8bbe\u7f6e");
            }
        }
    }

    @Override
    public void onFailure(HttpErrorItem item, Object... object) {
        String groupId = object != null && object.length > 0 ? TextTools.toString(object[0]) : null;
        if ("EW_BT_RULES".equals(groupId)) {
            // The presenter's error toast is used only when the error item has a message.
            // Otherwise the same fallback toast as an empty success result is shown.
            if (mPresenter != null && item != null && !TextUtils.isEmpty(item.getMsg())) {
                mPresenter.showHttpErrorToast(item);
            } else {
                showToast("\u89c4\u5219\u6682\u672a\u8bbe\u7f6e");
            }
        }
    }
}
