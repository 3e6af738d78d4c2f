/*
 * Builds and sends the teacher's requests for publishing or editing a clock-in task, and loads the
 * teacher's class list. Each public method first creates a success handler that parses the
 * response item's obj string with fastjson and passes the result to the caller's listener. It then
 * enqueues a request from HttpUtil.createV2Req(), wrapped by getBaseHttpCallback3 around that
 * handler. assignClockinTask flattens a ClockinTaskInfoBean into one JSON body. Whether the task
 * id is empty decides both the endpoint (edit or publish) and whether subjectType is included.
 */
package com.evrovo.yyb.clazz.teacher.clockin.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.book.ClazzListNewBean;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinQuestionInfo;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinTaskAssignResp;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinTaskInfoBean;
import com.evrovo.yyb.framework.server.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 打卡任务数据层操作类（发表打卡任务、编辑打卡任务）
 */
public class ClockinTaskAssignModel extends BaseModel {

    //查询班级列表
    public void queryClassList(String userId, BaseHttpModelListener<ClazzListNewBean> baseHttpModelListener){
        // loadData gets the response item. When obj is null the listener still receives an empty
        // list with count 0, never null.
        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData=new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                List<ClazzListNewBean> classList = new ArrayList<>();
                if (baseCallModelItem.getObj() != null) {
                    // parseArray turns the obj JSON array string into beans. The count passed on
                    // is the number of beans parsed, not a total reported by the server.
                    classList = JSON.parseArray(baseCallModelItem.getObj(), ClazzListNewBean.class);
                }
                baseHttpModelListener.setListData(classList, classList.size());
            }

            // Left empty, so results reach the listener only through loadData.
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObject1) {

            }
        };
        // The request is asynchronous: the method returns at once, and the parsed list arrives
        // later through the handler above.
        HttpUtil.createV2Req().findClazzsByUserId(userId,"").enqueue( getBaseHttpCallback3(false,baseHttpModelListener,onBaseLoadSuccessData));
    }

    //发布或编辑打卡任务
    public void assignClockinTask(ClockinTaskInfoBean clockinTaskInfoBean,BaseHttpModelListener<ClockinTaskAssignResp> baseHttpModelListener){
        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData=new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                // With a null listener nothing is parsed, and the response is ignored.
                if (baseHttpModelListener!=null){
                    ClockinTaskAssignResp item=null;
                    if (baseCallModelItem.getObj() != null) {
                        // If obj is null, item stays null and setItem receives null, so the
                        // listener must handle a missing response body.
                        item=JSON.parseObject(baseCallModelItem.getObj(),ClockinTaskAssignResp.class);
                    }
                    baseHttpModelListener.setItem(item);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObject1) {

            }
        };
        //拼接所有参数
        JSONObject jsonObject=new JSONObject();
        // An empty or null id marks a new task. The same test later picks the publish endpoint
        // over the edit endpoint.
        jsonObject.put("id",clockinTaskInfoBean.getId());
        jsonObject.put("templateId",clockinTaskInfoBean.getTemplateId());
        // Comma-joined id lists are sent with a trailing comma. For example "12,34" becomes
        // "12,34,", "12,34," is left as is, and an empty string stays empty.
        StringBuilder classIds = new StringBuilder().append(clockinTaskInfoBean.getClazzIds());
        if (!TextUtils.isEmpty(clockinTaskInfoBean.getClazzIds()) && !clockinTaskInfoBean.getClazzIds().endsWith(",")) {
            classIds.append(",");
        }
        jsonObject.put("clazzIds", classIds.toString());
        jsonObject.put("content",clockinTaskInfoBean.getContent());
        jsonObject.put("name",clockinTaskInfoBean.getName());
        jsonObject.put("type",clockinTaskInfoBean.getType());
        // Same trailing-comma rule as clazzIds. For example "1,3,5" is sent as "1,3,5,".
        StringBuilder repeatWeek = new StringBuilder().append(clockinTaskInfoBean.getRepeatWeek());
        if (!TextUtils.isEmpty(clockinTaskInfoBean.getRepeatWeek()) && !clockinTaskInfoBean.getRepeatWeek().endsWith(",")) {
            repeatWeek.append(",");
        }
        jsonObject.put("repeatWeek",repeatWeek.toString());
        jsonObject.put("planDay",clockinTaskInfoBean.getPlanDay());
        jsonObject.put("submitType",clockinTaskInfoBean.getSubmitType());
        jsonObject.put("makeUpType",clockinTaskInfoBean.getMakeUpType());
        jsonObject.put("publishTime",clockinTaskInfoBean.getPublishTime());
        jsonObject.put("picFlag",clockinTaskInfoBean.getPicFlag());
        jsonObject.put("audioFlag",clockinTaskInfoBean.getAudioFlag());
        jsonObject.put("vedioFlag",clockinTaskInfoBean.getVedioFlag());
        // picUrl, audioUrl and vedioUrl each get the same trailing-comma treatment, so one or more
        // URLs are always sent comma-terminated.
        StringBuilder picUrl = new StringBuilder().append(clockinTaskInfoBean.getPicUrl());
        if (!TextUtils.isEmpty(clockinTaskInfoBean.getPicUrl()) && !clockinTaskInfoBean.getPicUrl().endsWith(",")) {
            picUrl.append(",");
        }
        jsonObject.put("picUrl",picUrl.toString());
        StringBuilder audioUrl = new StringBuilder().append(clockinTaskInfoBean.getAudioUrl());
        if (!TextUtils.isEmpty(clockinTaskInfoBean.getAudioUrl()) && !clockinTaskInfoBean.getAudioUrl().endsWith(",")) {
            audioUrl.append(",");
        }
        jsonObject.put("audioUrl",audioUrl.toString());
        StringBuilder vedioUrl = new StringBuilder().append(clockinTaskInfoBean.getVedioUrl());
        if (!TextUtils.isEmpty(clockinTaskInfoBean.getVedioUrl()) && !clockinTaskInfoBean.getVedioUrl().endsWith(",")) {
            vedioUrl.append(",");
        }
        jsonObject.put("vedioUrl",vedioUrl.toString());

        // Each question becomes one object holding only title, titleType and unit, in list order.
        // No other question data is copied into details.
        JSONArray jsonArray=new JSONArray();
        for (ClockinQuestionInfo clockinQuestionInfo:clockinTaskInfoBean.getQuestionInfoList()){
            JSONObject jsonObject1=new JSONObject();
            jsonObject1.put("title",clockinQuestionInfo.getTitle());
            jsonObject1.put("titleType",clockinQuestionInfo.getTitleType());
            jsonObject1.put("unit",clockinQuestionInfo.getUnit());
            jsonArray.add(jsonObject1);
        }
        jsonObject.put("details", jsonArray);
        // subjectType is sent only when creating a task. Edits leave it out, so an edit request
        // cannot change it.
        if (TextUtils.isEmpty(clockinTaskInfoBean.getId())) {
            jsonObject.put("subjectType",clockinTaskInfoBean.getSubject());
        }
        // The whole body is serialized once as a JSON string and sent with a UTF-8 JSON media
        // type.
        RequestBody requestBody= RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),jsonObject.toString());
        // Both branches share the same handler, so the listener gets a ClockinTaskAssignResp (or
        // null) whether the task was edited or published.
        if (!TextUtils.isEmpty(clockinTaskInfoBean.getId())){
            HttpUtil.createV2Req().editClockinTask(requestBody).enqueue( getBaseHttpCallback3(false,baseHttpModelListener,onBaseLoadSuccessData));
        } else {
            HttpUtil.createV2Req().publishClockinTask(requestBody).enqueue( getBaseHttpCallback3(false,baseHttpModelListener,onBaseLoadSuccessData));
        }
    }
}
