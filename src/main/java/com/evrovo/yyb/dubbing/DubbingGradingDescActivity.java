/*
 * Shows the picture-book grading description in a web view. initView sets a default title and
 * finds the web view. initData creates the presenter and requests the description. On success, row
 * 0 of the returned list replaces the title and row 1 is loaded as HTML. On error, messages
 * containing a timeout or no-network phrase get network toasts, other messages are shown as they
 * are, and a missing message gets a generic toast.
 */
package com.evrovo.yyb.dubbing;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.CustomizeWebView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.dubbing.presenter.NewDubbingPresenter;

import java.util.List;

// 绘本分级说明页面

public class DubbingGradingDescActivity extends BaseActivity<NewDubbingPresenter> {
    private CustomizeWebView mWebView;

    public static Intent newIntent(Context context){
        return new Intent(context, DubbingGradingDescActivity.class);
    }

    @Override
    protected void initView() {
        setToolBarTitle(String.format("%s绘本分级说明", GloableParams.getShowName(false)));
        mWebView = findViewById(R.id.grading_desc_webview);
    }

    @Override
    protected void initData() {
        // The presenter is created here, just before its first use, rather than when the activity
        // is constructed.
        mPresenter = new NewDubbingPresenter(this);
        mPresenter.loadPictureBookGradingDesc(new BaseHttpViewListener<String>() {
            @Override
            public void setSuccess(String result, List<String> rowList, int total, Object... object) {
                // An empty row list changes nothing, so the default title stays and the web view
                // stays blank.
                if(TextTools.isEmpty(rowList)) return;
                if(!TextUtils.isEmpty(rowList.get(0))) {
                    setToolBarTitle(rowList.get(0));
                }

                // The HTML is loaded only when a second, non-empty row exists; a title-only
                // response still updates the title.
                if(mWebView != null && rowList.size() > 1 && !TextUtils.isEmpty(rowList.get(1))) {
                    mWebView.loadHtmlData(rowList.get(1));
                }
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... object) {
                // A null error or an empty message falls back to one generic toast.
                if(httpErrorItem == null || TextUtils.isEmpty(httpErrorItem.getMsg())) {
                    showToast("加载分级说明失败, 请稍后再试");
                    return;
                }

                // Only these two phrases are mapped to network toasts; any other message is shown
                // unchanged.
                if(httpErrorItem.getMsg().contains("连接超时")) {
                    showNetErrorToast("网络不给力,请稍后再试");
                } else if(httpErrorItem.getMsg().contains("请连接网络")) {
                    showNetErrorToast("没有连接到网络");
                }else {
                    Utils.showToast(httpErrorItem.getMsg());
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dubbing_grading_desc;
    }
}
