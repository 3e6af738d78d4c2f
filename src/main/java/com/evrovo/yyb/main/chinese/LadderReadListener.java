/*
 * Handles the ladder-read response that starts from the adapter. It hides the loading indicator
 * and, when a bean arrives, opens the practice web page for the current article and waits for its
 * result. Everything it needs is reached through the chain of adapter listener, quotations
 * listener, article listener and activity, so it reads the activity's ladderReadId and mPathType
 * at response time. Errors only hide loading and toast the message.
 */
package com.evrovo.yyb.main.chinese;

import androidx.annotation.Nullable;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.yyb.main.chinese.model.LadderReadBean;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.HashMap;
import java.util.List;

final class LadderReadListener implements BaseHttpViewListener<LadderReadBean> {

    /**
     * Back reference that leads to the activity and to the article row the adapter was built for.
     */
    final SyncReadAdapterListener adapterListener;

    LadderReadListener(final SyncReadAdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    @Override
    public void setError(HttpErrorItem httpErrorItem, Object... objects) {
        adapterListener.quotationsListener.articleListener.activity.hideLoading();
        adapterListener.quotationsListener.articleListener.activity.showToast(httpErrorItem.getMsg());
    }

    @Override
    public void setSuccess(@Nullable LadderReadBean ladderReadBean, @Nullable List<LadderReadBean> list,
                           int i, Object... objects) {
        // Loading is hidden before the null check, so a null body never leaves the loading
        // indicator showing.
        adapterListener.quotationsListener.articleListener.activity.hideLoading();
        if (ladderReadBean == null) {
            return;
        }

        SerializableMap serializableMap = new SerializableMap();
        HashMap<String, String> paramsMap = new HashMap<>(5);
        paramsMap.put("userId", GloableParams.getCurrUserId()); // 用户ID
        // The article id and name come from the list bean the quotations listener was built with,
        // not from this response; only ladderReadUserId is taken from the response.
        paramsMap.put("articleId", adapterListener.quotationsListener.ladderArticleListBean.getId()); // 资源ID
        paramsMap.put("ladderReadUserId", ladderReadBean.getLadderReadUserId());     //上一级 专辑用户id
        paramsMap.put("ladderReadId", adapterListener.quotationsListener.articleListener.activity.ladderReadId);        //上一级 专辑id
        paramsMap.put("unitName", adapterListener.quotationsListener.ladderArticleListBean.getName());  //资源名称
        paramsMap.put("from", "tbyd");
        paramsMap.put("pathType", adapterListener.quotationsListener.articleListener.activity.mPathType);
        serializableMap.setMap(paramsMap);
        adapterListener.quotationsListener.articleListener.activity
                .startActivityForResult(WebActivity.newIntent(
                        adapterListener.quotationsListener.articleListener.activity,
                        "同步阅读练习", "30", false, true, true,
                        false, false, serializableMap, "", ""), 0);
    }
}
