/*
 * Wraps three server calls used by the reading-comprehension flow: question IDs for a discourse,
 * question details for a list of IDs, and discourse details. Each method checks its input first
 * and, if it is empty, reports error code "1000" to the listener at once without sending a
 * request. Otherwise it enqueues an asynchronous call through HttpUtil.createV2Req() and
 * BaseModel's getBaseHttpCallback3, whose success hook parses the response's obj string with
 * fastjson. List results arrive through setListData with additional set to 0.
 */
package com.evrovo.flutter.module.czread.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.readquestion.bean.DisCourseBean;
import com.evrovo.flutter.module.czread.model.bean.CZReadQuestionIdInfo;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.yyb.framework.server.HttpUtil;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CZReadModel extends BaseModel {


    /**
     * 获取习题Id
     */
    public void getCZReadQuestionIdInfo(String discourseId, final BaseHttpModelListener<CZReadQuestionIdInfo> modelListener){

        if (TextUtils.isEmpty(discourseId)){
            if(modelListener != null){
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
            return;
        }

        BaseModel.OnBaseLoadSuccessData listener = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener != null){
                    // A null item or an empty obj string yields a null list, which is still passed
                    // to setListData so the caller decides how to treat it.
                    List<CZReadQuestionIdInfo> list = (item == null || TextUtils.isEmpty(item.getObj())) ? null :
                            JSON.parseArray(item.getObj(),CZReadQuestionIdInfo.class);
                    modelListener.setListData(list,0);
                }
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject jsonObject, com.alibaba.fastjson.JSONObject dataJsonObject) {

            }
        };

        HttpUtil.createV2Req().getCZReadQuestionIdInfo(discourseId)
                .enqueue(getBaseHttpCallback3(false, modelListener, listener));

    }


    /**
     * 查询题目信息
     */
    public void queryQuestionInfo(List<String> ids, final BaseHttpModelListener<QuestionItem> modelListener){

        if (TextTools.isEmpty(ids)){
            if(modelListener != null){
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
            return;
        }

        BaseModel.OnBaseLoadSuccessData listener = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener != null){
                    // Same parsing as the question-ID call: a missing obj gives null, otherwise
                    // each array element becomes a QuestionItem.
                    List<QuestionItem> list = (item == null || TextUtils.isEmpty(item.getObj())) ? null :
                            JSON.parseArray(item.getObj(),QuestionItem.class);
                    modelListener.setListData(list,0);
                }
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject jsonObject, com.alibaba.fastjson.JSONObject dataJsonObject) {

            }
        };

        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        // The IDs travel in a JSON body instead of the URL, e.g. IDs "1" and "2" give
        // {"ids":["1","2"]}.
        json.put("ids",ids);

        // The body is declared as UTF-8 JSON so the server reads the serialized ID list correctly.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),json.toString());
        HttpUtil.createV2Req().queryQuestionInfo(body)
                .enqueue(getBaseHttpCallback3(false, modelListener, listener));

    }



    /**
     * Fetches the details of one discourse. Unlike the other two calls, it delivers a single
     * parsed object, or null when the response has no obj, through setItem instead of setListData.
     */
    public void queryDiscourseInfo(String discourseId,final BaseHttpModelListener<DisCourseBean> modelListener){

        if (TextUtils.isEmpty(discourseId)){
            if(modelListener != null){
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
            return;
        }

        BaseModel.OnBaseLoadSuccessData listener = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if(modelListener != null) {
                    DisCourseBean fea = item == null || TextUtils.isEmpty(item.getObj()) ? null : JSON.parseObject(item.obj, DisCourseBean.class);
                    modelListener.setItem(fea);
                }
            }

            @Override
            public void loadJsonData(com.alibaba.fastjson.JSONObject jsonObject, com.alibaba.fastjson.JSONObject dataJsonObject) {

            }
        };

        HttpUtil.createV2Req().onehkdiscourse(discourseId)
                .enqueue(getBaseHttpCallback3(false, modelListener, listener));
    }


}
