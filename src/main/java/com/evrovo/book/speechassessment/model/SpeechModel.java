/*
 * Builds speech-assessment network requests and turns their responses into listener callbacks.
 * queryEvaluatingContentInfo and uploadRecord each wrap parsing of callItem.obj in an
 * OnBaseLoadSuccessData, send a UTF-8 JSON body through HttpUtil and enqueue it with a base-class
 * callback. Content queries report through BaseHttpModelListener, and uploads report through the
 * nested OnSpeechListener.
 */
package com.evrovo.book.speechassessment.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.bean.UploadRecordItem;
import com.evrovo.book.api.HttpUtil;
import com.evrovo.book.speechassessment.bean.SpeechEvaluationDetailItem;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SpeechModel extends BaseModel {


    // 只创建回调，不发起请求
    public void modulemOduleDetail(String oralunitId,final OnSpeechListener onSpeechListener) {
        // When loadData runs, a null obj gives an empty list; otherwise obj is parsed as a JSON
        // array of SpeechEvaluationDetailItem and passed with oralunitId to the listener's
        // modulemOduleDetail.
        new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem callItem) {
                List<SpeechEvaluationDetailItem> list = new ArrayList<>();
                if(callItem.obj !=null){
                    list = JSON.parseArray(callItem.obj.toString(), SpeechEvaluationDetailItem.class);
                }
                onSpeechListener.modulemOduleDetail(oralunitId,list);
            }

            @Override
            public void loadJsonData(JSONObject json, JSONObject obj) {

            }
        };
    }

    /**
     * 查询口语评测内容明细
     *
     * @param moduleId 模块id
     * @param parentId
     * @param chapterNo
     * @param ids 使用逗号隔开
     */
    public void queryEvaluatingContentInfo(String moduleId, String parentId, String chapterNo, String ids, final BaseHttpModelListener<SpeechEvaluationDetailItem> onSpeechListener){
        // parentId and chapterNo must both be non-empty. Otherwise no request is made, and a
        // listener, if one is given, gets error code 1000 instead.
        if(!TextUtils.isEmpty(parentId) && !TextUtils.isEmpty(chapterNo)) {
            //执行网络请求
            BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
                @Override
                public void loadData(BaseCallModelItem callItem) {
                    // A null payload gives an empty list rather than null, and the result is
                    // reported as page 0.
                    List<SpeechEvaluationDetailItem> response = new ArrayList<>();
                    if (callItem.obj != null) {
                        String obj = callItem.obj;
                        response = JSON.parseArray(obj, SpeechEvaluationDetailItem.class);
                    }
                    onSpeechListener.setListData(response, 0);
                }

                @Override
                public void loadJsonData(JSONObject json, JSONObject obj) {

                }

            };

            // A toast appears only when a base address is configured. It reads "功能模块" when ids is
            // empty and "作业模块[moduleId]" otherwise; for example, moduleId 20 with ids "a,b" shows
            // "作业模块[20]".
            if(!TextUtils.isEmpty(GloableParams.getBaseConstants().getAddress())) {
                Utils.showToast(TextUtils.isEmpty(ids) ? "功能模块" : "作业模块[" + moduleId + "]");
            }

            JSONObject obj = new JSONObject();
            obj.put("moduleId", moduleId);
            obj.put("parentId", parentId);
            obj.put("chapterNo", chapterNo);
            // ids is passed through TextTools.splitString with a comma separator rather than sent
            // as the raw string.
            obj.put("ids", TextTools.splitString(ids,","));
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), obj.toString());
            // The parsed list reaches onSpeechListener only through onBaseLoadSuccessData, which
            // is handed to getBaseHttpCallback3 together with that listener.
            HttpUtil.createReq().queryEvaluatingContentInfo(requestBody).enqueue(getBaseHttpCallback3(false, onSpeechListener, onBaseLoadSuccessData));
        }else{
            if(onSpeechListener!=null) onSpeechListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
        }
    }



    /**
     * 上传口语评测
     */
    public void uploadRecord(List<UploadRecordItem> yuyinpingce, final  OnSpeechListener onSpeechListener)
    {
        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem callItem) {

                // This line expects the response to carry a non-null obj; its string form is taken
                // as the uploaded file id.
                String fildId = callItem.obj.toString();

                onSpeechListener.uploadRecordSuccess(fildId);
            }

            @Override
            public void loadJsonData(JSONObject json, JSONObject obj) {

            }
        };

              com.alibaba.fastjson.JSONObject obj = new com.alibaba.fastjson.JSONObject();
              // The body has the shape {"list": [...]}, with the upload items serialized by
              // fastjson.
              obj.put("list",yuyinpingce);
              RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), obj.toString());
              HttpUtil.createReq().uploadRecord(requestBody).enqueue(getBaseHttpCallback2(false, onSpeechListener, onBaseLoadSuccessData));

     }

    /**
     * Callbacks from this model to the presenter. The presenter's onError, onSuccess and onFailed
     * come from BaseModelListener.
     */
    public interface OnSpeechListener extends BaseModelListener {

        void modulemOduleDetail(String oralunitId, List<SpeechEvaluationDetailItem> lists);

        void uploadRecordSuccess(String fileId);

        void newModulemOduleDetail(List<SpeechEvaluationDetailItem> list);
    }
}
