/*
 * Sends homework results to the server. Each method builds a fastjson JSONObject from a
 * HomeworkSubmitItem or from plain arguments, wraps it as a UTF-8 JSON RequestBody and enqueues it
 * on the matching HttpUtil endpoint. Success handling is the same in each method: an
 * OnBaseLoadSuccessData whose loadData reports true to the caller's listener is passed, together
 * with that listener, to getBaseHttpCallback3. The class id sent is the current one from
 * GloableParams when that is non-empty, otherwise the one stored in the item.
 */
package com.evrovo.homework.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.homework.api.HttpUtil;
import com.evrovo.homework.bean.HomeworkSubmitItem;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HomeworkModel extends BaseModel {
    /**
     * 完成作业(含预科单元、自定义单元(新增)、六上单元、六上热词听力、六上语法)
     *
     * @param model      提交作业bean
     * @param id         为空时提交作业，非空时按此ID更新已提交的作业
     * @param studentId  学生id
     * @param calback
     */
    public void studentSubmit(HomeworkSubmitItem model, String id, String studentId, final BaseHttpModelListener<Boolean> calback) {
        // Reports success only, as true; the JSON passed to loadJsonData is ignored.
        OnBaseLoadSuccessData onBaseLoadSuccess = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem result) {
                calback.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject js, JSONObject json) {

            }
        };
        JSONObject data = new JSONObject();
        data.put("studentId", studentId);
        // An empty id means a first submission with the full set of fields. A non-empty id takes
        // the update branch, which sends a smaller set plus that id.
        if (TextUtils.isEmpty(id)) {
            data.put("provinceCity", GloableParams.getCurrUser().getAreaCode());
            // Falls back to "threeGrade" when the current user has no grade id.
            data.put("grade", TextUtils.isEmpty(GloableParams.getCurrUser().getGradeId()) ? "threeGrade" : GloableParams.getCurrUser().getGradeId());
            data.put("userId", model.getUserId());
            data.put("type", model.getType());
            // detailId and tf go out as comma-joined strings built from the lists. images, vedios,
            // audios, results, rightResults and noQns below are put as lists and serialise as JSON
            // arrays.
            data.put("detailId", model.getDetailIdsStr());
            data.put("homeworkId", model.getHomeworkId());
            data.put("tf", model.getTfStr());
            // When no per-work times were set, the total cost doubles as everyCostSecond. A
            // non-empty result other than "0" is stored in the item by getCostSecond, so the
            // costSecond put below repeats it.
            if (!TextUtils.isEmpty(model.getEveryCostSecond())) {
                data.put("everyCostSecond", model.getEveryCostSecond());
            } else {
                data.put("everyCostSecond", model.getCostSecond());
            }
            data.put("images", model.getImages());
            data.put("costSecond", model.getCostSecond());
            data.put("vedios", model.getVedios());
            data.put("audios", model.getAudios());
            data.put("results", model.getResults());
            data.put("rightResults", model.getRightResults());
            data.put("moduleId", model.getModuleId());
            // Sent even while it is still -1, unlike in submitsixunithk.
            data.put("tfRate", model.getTfRate());
            data.put("receiveVal", model.getReceiveVal());
            data.put("academicYear", model.getAcademicYear());
            data.put("fascicule", model.getFascicule());
            data.put("noQns", model.getNoQns());
            //优先使用当前班级ID
            if (!TextUtils.isEmpty(GloableParams.getCurrentClazzId())) {
                data.put("clazzId", GloableParams.getCurrentClazzId());
            } else {
                data.put("clazzId", model.getClazzId());
            }
            // The body is the string form of the JSONObject; the response goes to the shared
            // callback built by getBaseHttpCallback3.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), data.toString());
            HttpUtil.createReq().studentSubmit(body).enqueue(getBaseHttpCallback3(false, calback, onBaseLoadSuccess));
        } else {
            data.put("homeworkId", model.getHomeworkId());
            data.put("images", model.getImages());
            data.put("vedios", model.getVedios());
            data.put("audios", model.getAudios());
            data.put("results", model.getResults());
            data.put("moduleId", model.getModuleId());
            if (!TextUtils.isEmpty(GloableParams.getCurrentClazzId())) {
                data.put("clazzId", GloableParams.getCurrentClazzId());
            } else {
                data.put("clazzId", model.getClazzId());
            }
            data.put("id", id);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), data.toString());
            HttpUtil.createReq().updateprodata(body).enqueue(getBaseHttpCallback3(false, calback, onBaseLoadSuccess));
        }
    }


    /**
     * 提交六年级上册单元作业   接口
     *
     * @param model
     * @param studentId
     * @param calback
     */
    public void submitsixunithk(HomeworkSubmitItem model, String studentId, final BaseHttpModelListener<Boolean> calback) {
        OnBaseLoadSuccessData onBaseLoadSuccess = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem result) {
                calback.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject js, JSONObject json) {
            }
        };
        // Per-unit payload. The optional fields below are added only when set, except results,
        // rightResults, noQns and completionRate, which are always put.
        JSONObject data = new JSONObject();
        data.put("studentId", studentId);
        data.put("detailId", model.getDetailIdsStr());
        data.put("costSecond", model.getCostSecond());
        data.put("homeworkId", model.getHomeworkId());//作业ID
        if (!TextUtils.isEmpty(model.getEveryCostSecond())) {
            data.put("everyCostSecond", model.getEveryCostSecond());
        } else {
            data.put("everyCostSecond", model.getCostSecond());
        }
        data.put("moduleId", model.getModuleId());
        //优先使用当前班级ID
        if (!TextUtils.isEmpty(GloableParams.getCurrentClazzId())) {
            data.put("clazzId", GloableParams.getCurrentClazzId());
        } else {
            data.put("clazzId", model.getClazzId());
        }
        // Example: an item whose setTfRate was never called still holds -1.0, so tfRate is left
        // out.
        if (model.getTfRate() != -1) {
            data.put("tfRate", model.getTfRate());//本次提交的正确率
        }
        // tf is sent only when at least one flag was added, so a null or empty tfs list leaves the
        // key out.
        if (model.getTfs() != null && model.getTfs().size() > 0) {
            data.put("tf", model.getTfStr());//（单元作业）（选填）
        }
        data.put("results", model.getResults());//（单元作业）（选填）
        data.put("rightResults", model.getRightResults());//（单元作业）（选填）
        data.put("noQns", model.getNoQns());//选填
        data.put("completionRate", model.getCompletionRate());//单元完成率（选填）
        // These ints default to 0, so they are sent as 0 unless a caller sets -1.
        if (model.getMustTfRate() != -1) {
            data.put("mustTfRate", model.getMustTfRate());//必做（选填）
        }
        if (model.getNomustTfRate() != -1) {
            data.put("nomustTfRate", model.getNomustTfRate());//不做（选填）
        }
        if (model.getNomustComRate() != -1) {
            data.put("nomustComRate", model.getNomustComRate());//选做（选填）
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), data.toString());
        HttpUtil.createReq().submitsixunithk(requestBody).enqueue(getBaseHttpCallback3(false, calback, onBaseLoadSuccess));
    }

    /**
     * 选做提交API
     * 提交六年级上册选做部分作业
     *
     * @param model
     * @param studentId
     * @param calback
     */
    public void submitnomusthk(HomeworkSubmitItem model, String studentId, final BaseHttpModelListener<Boolean> calback) {
        OnBaseLoadSuccessData onBaseLoadSuccess = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem result) {
                calback.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject js, JSONObject json) {
            }
        };
        // Only the student, homework and class ids are sent; no other field of the item is read.
        JSONObject data = new JSONObject();
        data.put("studentId", studentId);
        data.put("homeworkId", model.getHomeworkId());
        //优先使用当前班级ID
        if (!TextUtils.isEmpty(GloableParams.getCurrentClazzId())) {
            data.put("clazzId", GloableParams.getCurrentClazzId());
        } else {
            data.put("clazzId", model.getClazzId());
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), data.toString());
        HttpUtil.createReq().submitnomusthk(requestBody).enqueue(getBaseHttpCallback3(false, calback, onBaseLoadSuccess));
    }


    /**
     * 保存绘本单题练习结果
     *
     * @param userId
     * @param paramId
     * @param discourseId
     * @param nameType
     * @param tf
     * @param answer
     * @param tfRate
     * @param calback
     */
    public void saveCZReadAnswerQuestionRecord(String userId, String paramId, String discourseId, String nameType,
                                               String tf, String answer, double tfRate, final BaseHttpModelListener<Boolean> calback) {
        // Fails fast without a request when userId or discourseId is empty, and reports code
        // "1000" to the listener if there is one. The other arguments are sent as given, empty or
        // not.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(discourseId)) {
            if (calback != null) {
                calback.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
            return;
        }
        OnBaseLoadSuccessData onBaseLoadSuccess = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem result) {
                // The listener may be null here, so success is reported only when one was given.
                if (calback != null) {
                    calback.setItem(true);
                }
            }

            @Override
            public void loadJsonData(JSONObject js, JSONObject json) {

            }
        };
        JSONObject data = new JSONObject();
        data.put("userId", userId);
        data.put("paramId", paramId);
        data.put("discourseId", discourseId);
        data.put("nameType", nameType);
        data.put("tf", tf);
        data.put("answer", answer);
        data.put("tfRate", tfRate);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), data.toString());
        HttpUtil.createReq().saveCZReadAnswerQuestionRecord(requestBody).enqueue(getBaseHttpCallback3(false, calback, onBaseLoadSuccess));
    }

}
