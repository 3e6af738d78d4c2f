/*
 * Issues three grammar-lesson requests through HttpUtil and turns each response into calls on a
 * BaseHttpModelListener. Each method builds an OnBaseLoadSuccessData and hands it, with the
 * listener, to getBaseHttpCallback3 as the enqueue callback. Only that object's loadData hook does
 * any work: it parses the response's obj string with fastjson. The two queries send an id plus the
 * current user id from GloableParams, while the third posts a JSON body.
 */
package com.evrovo.book.grammar.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.book.api.HttpUtil;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.grammar.bean.ExplanationGrammarListBean;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ExplanationGrammaarModel extends BaseModel {


    /**
     * 获取语法精讲资源列表
     * @param id
     * @param listener
     */
    public void findappgrammarresourceslist(String id,final BaseHttpModelListener<ExplanationGrammarListBean> listener){
        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject object, JSONObject msgObj) {

            }

            @Override
            public void loadData(BaseCallModelItem netItem) {
                // Stays null when the response has no obj, so listener.setItem can receive null
                // and must cope with it.
                ExplanationGrammarListBean item = null;
                if(netItem.getObj() != null){
                    item = JSON.parseObject(netItem.getObj(), ExplanationGrammarListBean.class);
                }
                listener.setItem(item);
            }
        };
        HttpUtil.createReq().findappgrammarresourceslist(id, GloableParams.getCurrUserId())
                .enqueue(getBaseHttpCallback3(false, listener, successData));
    }


    /**
     * 获取语法精讲习题
     * @param id
     * @param callBack
     */
    public void queryappgrammarrequestion(String id, final BaseHttpModelListener<QuestionItem> callBack) {
        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject object, JSONObject msgObj) {

            }

            @Override
            public void loadData(BaseCallModelItem netItem) {
                // A missing obj becomes an empty list rather than null, so list.size() below
                // cannot throw and the listener always gets a list.
                List<QuestionItem> list = null;
                if (netItem.getObj() != null) {
                    list = JSON.parseArray(netItem.getObj(), QuestionItem.class);
                } else {
                    list = new ArrayList<>();
                }
                // The total count is just the size of this response, e.g. five parsed questions
                // give setListData(list, 5); no separate total is read from the server.
                callBack.setListData(list, list.size());
            }
        };
        HttpUtil.createReq().queryappgrammarrequestion(id, GloableParams.getCurrUserId())
                .enqueue(getBaseHttpCallback3(false, callBack, successData));
    }


    /**
     * 语法精讲增加学习人数
     * @param id
     * @param listener
     */
    public void addGrammarUserNum(String id,final BaseHttpModelListener<Boolean> listener){
        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject object, JSONObject msgObj) {

            }

            // Nothing is read from a successful response, so this hook makes no setItem or
            // setListData call on the listener.
            @Override
            public void loadData(BaseCallModelItem netItem) {

            }
        };
        // The body is a JSON object holding only the id, e.g. {"id":"42"}, sent as UTF-8
        // application/json; unlike the two queries, no user id is sent.
        JSONObject object = new JSONObject();
        object.put("id",id);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),object.toString());
        HttpUtil.createReq().addGrammarUserNum(requestBody)
                .enqueue(getBaseHttpCallback3(false, listener, successData));
    }


}
