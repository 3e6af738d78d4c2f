/*
 * Shows the badge rules. The presenter's badge request answers in onSuccess with a list whose
 * first entry is the title and whose second is HTML shown in the web view. An empty list, or an
 * error without a message, shows a rules-not-set toast instead.
 */
package com.evrovo.yyb.clazz.student.panlisten;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.CustomizeWebView;
import com.evrovo.framework.widget.floating.FloatingMgr;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenViewBean;
import com.evrovo.yyb.clazz.student.panlisten.presenter.PanListenPresenter;
import com.evrovo.yyb.clazz.student.panlisten.view.PanListenView;

import java.util.List;

/**
 * 听课堂-徽章
 */
public class PanListenBadgeActivity extends BaseActivity<PanListenPresenter> implements PanListenView<PanListenViewBean> {

    // 标题
    private TextView mTitleTextView;
    // html
    private CustomizeWebView mWebView;

    public static Intent newIntent(Context context) {
        return new Intent(context, PanListenBadgeActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置字体颜色
        setStatusFontColorDark(true);
    }

    @Override
    protected void initView() {
        setToolBarTitle("徽章");
        mTitleTextView = findViewById(R.id.title_textview);
        mWebView = findViewById(R.id.rules_webview);
    }

    @Override
    protected void initData() {
        mPresenter = new PanListenPresenter(this);
        // The result comes back through onSuccess or onFailure, tagged with the PL_BADGE_INFO
        // request code.
        mPresenter.loadPanListenBadgeInfo();
    }

    @Override
    public void onSuccess(PanListenViewBean result, List<PanListenViewBean> resultList, Object... object) {
        String requestCode = object!=null && object.length > 0?TextTools.toString(object[0]):null;
        if("PL_BADGE_INFO".equals(requestCode)) {
            List<String> badgeInfoList = result!=null?result.getResultList():null;
            if(TextTools.isEmpty(badgeInfoList)) {
                showToast("规则暂未设置");
                return;
            }
            // Each part is applied on its own, so an empty title leaves the view's text as it was
            // while the HTML may still load.
            if(mTitleTextView!=null && !TextUtils.isEmpty(badgeInfoList.get(0))) {
                mTitleTextView.setText(badgeInfoList.get(0));
            }
            // The size check guards a one-entry list, which sets only the title.
            if(mWebView!=null && badgeInfoList.size()>1 && !TextUtils.isEmpty(badgeInfoList.get(1))) {
                mWebView.loadHtmlData(badgeInfoList.get(1));
            }
        }
    }

    @Override
    public void onFailure(HttpErrorItem errorItem, Object... object) {
        String requestCode = object!=null && object.length > 0?TextTools.toString(object[0]):null;
        if("PL_BADGE_INFO".equals(requestCode)) {
            // An error with a message gets the presenter's error toast; a null error or a blank
            // message falls back to the rules-not-set toast.
            if(mPresenter!=null && errorItem!=null && !TextUtils.isEmpty(errorItem.getMsg())) {
                mPresenter.showHttpErrorToast(errorItem);
            } else {
                showToast("规则暂未设置");
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The floating widget is attached only while this screen is started.
        FloatingMgr.getInstance().attach(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FloatingMgr.getInstance().detach(this);
    }

    @Override
    protected int getBarColor() {
        return R.color.colorPrimary;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pan_listen_badge;
    }
}
