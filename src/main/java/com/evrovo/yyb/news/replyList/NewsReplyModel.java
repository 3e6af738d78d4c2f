/*
 * Network layer for reply lists and reply submission, for both news articles and writing-contest
 * entries. The two load methods parse the response into NewsReplyItem lists plus total and page
 * counts. The two add methods report only success or a failure message. All results reach the
 * caller through OnNewsReplyListener.
 */
package com.evrovo.yyb.news.replyList;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.framework.server.HttpUtil;

import java.util.List;

import org.json.JSONException;

public class NewsReplyModel extends BaseModel {


    /**
     * pageSize is final because the callback below uses it to turn the server's total into a page
     * count.
     */
    public void loadData(String newsId, final int pageSize, int pageIndex, final OnNewsReplyListener newsReplyListener){
        OnBaseLoadSuccessData baseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {

            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject bodyJson, com.alibaba.fastjson.JSONObject bodyDataJson) {
                List<NewsReplyItem> tList = null;
                int total = 0,pageTotal=1;
                // With no body, the listener gets a null list, a total of 0 and a page total of 1;
                // the presenter replaces the null with an empty list.
                if(bodyJson!=null){
                    total = bodyJson.getIntValue("total");
                    pageTotal = Utils.getTotalPage(total,pageSize);
                    // News replies are read from "dataList" in the outer body JSON, unlike the
                    // contest load, which reads the nested data JSON.
                    tList = JSON.parseArray(bodyJson.getString("dataList"), NewsReplyItem.class);
                }

                newsReplyListener.loadData(tList,total,pageTotal);

            }
        };

        // Both load methods share the base class callback builder, which passes parsed JSON to
        // loadJsonData and reports errors to the same listener.
        HttpUtil.createReq().newsGetReplyList(newsId,pageSize,pageIndex).enqueue(
                getBaseHttpCallback2(true, newsReplyListener, baseLoadSuccessData)
        );

    }


    /**
     * Success and failure are handled directly here: a failure passes the server message and an
     * error passes the error string, both to onFailed.
     */
    public void addReply(String userId, String content, String newsId, final OnNewsReplyListener newsReplyListener){
        HttpUtil.createReq().newsAddNewsReply(userId,content,newsId).enqueue(
                new HttpCallback<org.json.JSONObject>() {
                    @Override
                    public void onMySuccess(BaseCallModelItem baseModel) {
                        newsReplyListener.addReplySuccess();
                    }

                    @Override
                    public void onMyFailure(BaseCallModelItem baseModel) {
                        newsReplyListener.onFailed(baseModel.msg);

                    }

                    @Override
                    public void onMyError(String error) {
                        newsReplyListener.onFailed(error);

                    }
                }
        );
    }


    /**
     * The request takes toUserId before content, the reverse of this method's parameter order, and
     * its last argument is null.
     */
    public void addWritingContestReply(String pUserId, String cId,String content ,String toUserId, final OnNewsReplyListener newsReplyListener){
        HttpUtil.createReq().addWritingContestComment(pUserId,cId,toUserId,content,null).enqueue(
                new HttpCallback<org.json.JSONObject>() {
                    @Override
                    public void onMySuccess(BaseCallModelItem baseModel) throws JSONException {
                        newsReplyListener.addReplySuccess();
                    }

                    @Override
                    public void onMyFailure(BaseCallModelItem baseModel) {
                        newsReplyListener.onFailed(baseModel.msg);

                    }

                    @Override
                    public void onMyError(String error) {
                        newsReplyListener.onFailed(error);

                    }
                }
        );
    }

    /**
     * Same flow as loadData, but for writing-contest evaluations selected by contest, grade and
     * user.
     */
    public void loadWritingContestData(String pUserId, String cId, String gradeId, final int pageSize, final int pageIndex, final OnNewsReplyListener newsReplyListener){
        OnBaseLoadSuccessData baseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {

            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject bodyJson, com.alibaba.fastjson.JSONObject bodyDataJson) {
                List<NewsReplyItem> tList = null;
                int total = 0,pageTotal=1;
                // The count and list come from the nested data object, under "total" and
                // "evaluateList".
                if(bodyDataJson!=null){
                    total = bodyDataJson.getIntValue("total");
                    pageTotal = Utils.getTotalPage(total,pageSize);
                    tList = JSON.parseArray(bodyDataJson.getString("evaluateList"), NewsReplyItem.class);
                }

                newsReplyListener.loadData(tList,total,pageTotal);

            }
        };

        HttpUtil.createReq().getWritingContestEvaluateList(cId,gradeId,pUserId, pageSize, pageIndex).enqueue(
                getBaseHttpCallback2(true, newsReplyListener, baseLoadSuccessData)
        );


    }


    /**
     * Extends the base listener with a page-result callback and a reply-success callback; failures
     * arrive through the inherited methods.
     */
    public interface OnNewsReplyListener extends BaseModelListener {
        void loadData(List<NewsReplyItem> list, int total, int pageTotal);
        void addReplySuccess();

    }
}
