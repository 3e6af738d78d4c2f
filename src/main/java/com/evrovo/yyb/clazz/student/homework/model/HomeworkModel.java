/*
 * Sends a student's homework submission as a multipart request and fetches challenge detail lists,
 * with results going to OnHomeworkListener. submitHomework wraps each image and audio path in a
 * body that reports progress. It counts finished uploads per group in the uploadProgress map,
 * which all submissions share. It then sends the parts together with the item's scalar fields. The
 * reply is read by a JSON handler that extracts isComplete. findChallengeDetail parses the reply's
 * obj string into HomeworkSpeechShowItem objects, and both calls are enqueued, so callbacks arrive
 * after the method returns.
 */
package com.evrovo.yyb.clazz.student.homework.model;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.network.FileRequestBody;
import com.evrovo.framework.network.ProgressListener;
import com.evrovo.yyb.framework.server.HttpUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 练习提交模型
 */
public class HomeworkModel extends BaseModel{

    /*---------------------------接口----------------------------------*/
    public interface OnHomeworkListener extends BaseModelListener {
        /**
         * 进度回调
         */
        void uploadProgress(String flag, int process, int max);
        //提交作业成功
        void submitHomework(boolean isComplete);
        /**
         * Receives null when the reply carries no obj string; otherwise it receives the parsed
         * list.
         */
        void findChallengeDetail(List<HomeworkSpeechShowItem> list);
    }

    /**
     * 进度集合
     */
    private Map<String, Integer> uploadProgress=new HashMap<>();

    /**
     * 表单提交
     *
     * @param submitItem
     * @param callback
     */
    public void submitHomework(final HomeworkSubmitItem submitItem, final OnHomeworkListener callback) {
        // Submission results are read in loadJsonData, and loadData is left empty. This goes with
        // the true flag passed to getBaseHttpCallback below, while findChallengeDetail passes
        // false and handles its reply in loadData.
        OnBaseLoadSuccessData successData=new OnBaseLoadSuccessData() {

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObjectData) {
                boolean isComplete=false;
                // With no data object the callback receives false. Otherwise it receives the
                // isComplete field, or false when that field is missing.
                if (jsonObjectData!=null){
                    isComplete=jsonObjectData.getBooleanValue("isComplete");
                }
                callback.submitHomework(isComplete);
            }

            @Override
            public void loadData(BaseCallModelItem data) {

            }
        };

        // Stays null when both file arrays are null, and then null is passed as the parts argument
        // of the request.
        List<MultipartBody.Part> listpart = null;
        if (submitItem.getImageFiles() != null) {
            // Resets the image counter to 0 for this submission; it counts how many image bodies
            // have finished writing, not bytes.
            uploadProgress.put("imageFiles", 0);
            listpart = new ArrayList<>();
            for (int i = 0; i < submitItem.getImageFiles().length; i++) {
                String filepath = submitItem.getImageFiles()[i];
                File file = new File(filepath);
                // 创建 RequestBody，用于封装 请求RequestBody
                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"),file);
                //传递进度
                FileRequestBody fileRequestBody = new FileRequestBody(requestFile, new ProgressListener() {
                    @Override
                    public void onProgress(long bytesRead, long contentLength, boolean done) {
                        Log.d("imagefiles-onProgress", "bytesRead:" + bytesRead + ";contentLength" + contentLength);
                        // Intermediate progress events are only logged; only the final event of a
                        // file advances the count, so the listener gets one call per finished
                        // file.
                        if (done) {
                            if (callback != null) {
                                int process = uploadProgress.get("imageFiles") + 1;
                                uploadProgress.put("imageFiles", process);
                                callback.uploadProgress("imageFiles", process, submitItem.getImageFiles().length);
                                // Example with 3 images: the calls report (imageFiles, 1, 3),
                                // (imageFiles, 2, 3) and (imageFiles, 3, 3), after which the entry
                                // is removed from the map.
                                if (process >= submitItem.getImageFiles().length) {
                                    uploadProgress.remove("imageFiles");
                                }
                            }
                        }
                    }
                });
                // Each image part uses the form field imageFiles and the file's own name, so the
                // request carries one part per path.
                MultipartBody.Part body = MultipartBody.Part.createFormData("imageFiles", file.getName(), fileRequestBody);
                listpart.add(body);
            }
        }
        // Audio parts are appended to the same list after the images; the list is created here
        // only when there were no images.
        if (submitItem.getMp3Files() != null) {
            if (listpart == null) {
                listpart = new ArrayList<>();
            }
            // The progress key is audioFiles while the form field below is mp3Files, so listeners
            // receive audioFiles as the flag.
            uploadProgress.put("audioFiles", 0);
            for (int i = 0; i < submitItem.getMp3Files().length; i++) {
                String filepath = submitItem.getMp3Files()[i];
                File file = new File(filepath);
                // 创建 RequestBody，用于封装 请求RequestBody
                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"),file);
                //传递进度
                FileRequestBody fileRequestBody = new FileRequestBody(requestFile, new ProgressListener() {
                    @Override
                    public void onProgress(long bytesRead, long contentLength, boolean done) {
                        Log.d("audiofiles-onProgress", "bytesRead:" + bytesRead + ";contentLength" + contentLength);
                        if (done) {
                            if (callback != null) {
                                int process = uploadProgress.get("audioFiles") + 1;
                                uploadProgress.put("audioFiles", process);
                                callback.uploadProgress("audioFiles", process, submitItem.getMp3Files().length);
                                if (process >= submitItem.getMp3Files().length) {
                                    uploadProgress.remove("audioFiles");
                                }
                            }
                        }
                    }
                });
                MultipartBody.Part body = MultipartBody.Part.createFormData("mp3Files", file.getName(), fileRequestBody);
                listpart.add(body);
            }
        }


        // Argument order must match the request method's parameter order. The call is enqueued, so
        // this method returns before any upload progress or result callback.
        HttpUtil.createReq().submitHomework(submitItem.getUserId(),
                submitItem.getHomeworkId(),
                submitItem.getClazzId(),
                submitItem.getResourceId(),
                submitItem.getChapterNo(),
                submitItem.getChapterPage(),
                submitItem.getListenTimes(),
                submitItem.getStatus(),
                submitItem.getVoicetestTimes(),
                submitItem.getChallengeTimes(),
                submitItem.getDetailId(),
                submitItem.getUnitId(),
                submitItem.getUnitDetailIds(),
                submitItem.getScores(),listpart,submitItem.getTf()).enqueue(getBaseHttpCallback(true,callback,successData));
    }

    public void findChallengeDetail(String homeworkId,OnHomeworkListener callback) {
        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem data) {
                // fastjson fills each item through its setters, so setMp3File turns every mp3File
                // into an OSS URL during parsing.
                List<HomeworkSpeechShowItem> list = null;
                if (data.obj != null) {
                    list = JSON.parseArray(data.obj, HomeworkSpeechShowItem.class);
                }
                callback.findChallengeDetail(list);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObjectData) {

            }
        };
        HttpUtil.createReq().findChallengeDetail(homeworkId).enqueue(getBaseHttpCallback(false, callback, successData));
    }

}
