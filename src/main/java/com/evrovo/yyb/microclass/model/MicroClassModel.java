/*
 * Sends the micro-class requests: paged series, class and chapter lists, class types and labels,
 * collecting and uncollecting, view counts, exercises, purchased count, progress reads and
 * updates, exercise submission and composition entries. Every method builds an
 * OnBaseLoadSuccessData and enqueues an HttpUtil.createV2Req() call through getBaseHttpCallback3.
 * It reports to the given BaseHttpModelListener, either as one item via setItem or as a list plus
 * total via setListData. Requests passing true read a JSON object in loadJsonData, and those
 * passing false use the result in loadData. Each method fills only the hook that matches its flag.
 */
package com.evrovo.yyb.microclass.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.evrovo.yyb.microclass.exercise.bean.MicroClassArticleItem;
import com.evrovo.yyb.microclass.model.bean.MicroClassCollectListBean;
import com.evrovo.yyb.microclass.model.bean.MicroClassExerciseItem;
import com.evrovo.yyb.microclass.model.bean.MicroClassProgressItem;
import com.evrovo.yyb.microclass.model.bean.MicroClassSeriesListItem;
import com.evrovo.yyb.microclass.model.bean.WeiClassLabelBean;
import com.evrovo.yyb.microclass.model.bean.WeiClassTypeBean;

import java.util.List;

/**
 *
 * 获取微课列表
 */

public class MicroClassModel extends BaseModel {
    public interface OnMicroClassListener extends BaseModelListener {

    }

    /**
     * 获取系列课列表
     */
    public void querySeriesList(int pageSize, int pageNo, final BaseHttpModelListener<MicroClassSeriesListItem> callback){

        // Parsing happens in loadJsonData. With {"count":40,"list":[20 series]} the callback gets
        // those 20 items and 40; without a "list" key it gets null and 0.
        BaseModel.OnBaseLoadSuccessData loadSuccess = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem result) {

            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject oriData) {
                int count = 0;
                List<MicroClassSeriesListItem> list = null;
                if(data!=null&& data.containsKey("list")){
                    count = data.getIntValue("count");
                    list = JSON.parseArray(data.getString("list"), MicroClassSeriesListItem.class);
                }
                callback.setListData(list, count);
            }
        };

        // pageNo is passed before pageSize, the reverse of this method's own parameter order, so
        // callers must give the size first.
        HttpUtil.createV2Req().querySeriesList(pageNo,pageSize).enqueue(getBaseHttpCallback3(true,callback,loadSuccess));
    }

    /**
     * 微课分类列表
     */
    public void queryClassList(String keyword, String gradeId, int pageSize, int pageNo, String courseId, String versionId  , String str_yrgc, String str_yrrgz, String str_jzyp, String str_dhkj, String str_jsjkj, String str_hswg, String str_djrh, final BaseHttpModelListener<MicroClassSeriesListItem> callback){

        // Same count and list handling as querySeriesList; all seven str_ filter values are
        // forwarded as given, and no argument is checked for null here.
        BaseModel.OnBaseLoadSuccessData loadSuccess = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem result) {

            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject oriData) {
                int count = 0;
                List<MicroClassSeriesListItem> list = null;
                if(data!=null&& data.containsKey("list")){
                    count = data.getIntValue("count");
                    list = JSON.parseArray(data.getString("list"), MicroClassSeriesListItem.class);
                }
                callback.setListData(list, count);
            }
        };

        // The request takes gradeId first and keyword fifth, so the order here differs from the
        // method's own parameters; swapping two String arguments would still compile, so keep the
        // positions aligned.
        HttpUtil.createV2Req().queryClassList(gradeId,pageNo,pageSize,courseId,keyword,versionId,str_yrgc, str_yrrgz, str_jzyp, str_dhkj,
                str_jsjkj,str_hswg,str_djrh).enqueue(getBaseHttpCallback3(true,callback,loadSuccess));
    }

    /**
     * 微课列表查询
     */
    public void queryClassChapter(String gradeId, String courseId, int pageNo, int pageSize, final BaseHttpModelListener<MicroClassSeriesListItem> callback){

        // Same count and list parsing as the other paged queries; here pageNo precedes pageSize in
        // both the method and the request.
        BaseModel.OnBaseLoadSuccessData loadSuccess = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem result) {

            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject oriData) {
                int count = 0;
                List<MicroClassSeriesListItem> list = null;
                if(data!=null&& data.containsKey("list")){
                    count = data.getIntValue("count");
                    list = JSON.parseArray(data.getString("list"), MicroClassSeriesListItem.class);
                }
                callback.setListData(list, count);
            }
        };

        HttpUtil.createV2Req().queryClassChapter(gradeId,courseId,pageNo,pageSize).enqueue(getBaseHttpCallback3(true,callback,loadSuccess));
    }

    /**
     * 收藏系列课
     */
    public void collectClass(String userId, String weiClassId, final BaseHttpModelListener<Boolean> callback) {

        BaseModel.OnBaseLoadSuccessData loadSuccess = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem result) {
                // Reports plain true; the response body is not read.
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject oriData) {

            }
        };

        HttpUtil.createV2Req().collectClass(userId,weiClassId).enqueue(getBaseHttpCallback3(false,callback,loadSuccess));
    }

    /**
     * 微课类型
     */
    public void queryWeiClassType(final BaseHttpModelListener<WeiClassTypeBean> callback){

        BaseModel.OnBaseLoadSuccessData loadSuccess = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem result) {
                // A null result.obj yields a null list rather than an empty one. The total passed
                // is always 0, since the obj is parsed as a bare array and no count is read.
                List<WeiClassTypeBean> item = result.obj!=null? JSON.parseArray(result.obj, WeiClassTypeBean.class):null;
                callback.setListData(item, 0);
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject oriData) {

            }
        };

        HttpUtil.createV2Req().queryWeiClassType().enqueue(getBaseHttpCallback3(false,callback,loadSuccess));
    }

    /**
     * 取消收藏
     */
    public void cancelCollectClass(String userId, String weiClassId, final BaseHttpModelListener<Boolean> callback) {

        // Works like collectClass with a different request; success is again just true.
        BaseModel.OnBaseLoadSuccessData loadSuccess = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem result) {
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject oriData) {

            }
        };

        HttpUtil.createV2Req().cancelCollectClass(userId,weiClassId).enqueue(getBaseHttpCallback3(false,callback,loadSuccess));
    }

    /**
     * 获取微课收藏列表
     */
    public void queryCollectClass(int pageNo, int pageSize, final BaseHttpModelListener<MicroClassCollectListBean.ListEntity> callback) {

        BaseModel.OnBaseLoadSuccessData loadSuccess = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem result) {
                List<MicroClassCollectListBean.ListEntity> item = null;
                int total = 0;
                // Unlike the other paged lists, result.obj is parsed as a wrapper object and the
                // total comes from its total field; a null obj leaves a null list and total 0. A
                // wrapper holding 10 entries and total 32 gives the caller those 10 and 32.
                MicroClassCollectListBean bean = result.obj!=null? JSON.parseObject(result.obj, MicroClassCollectListBean.class):null;
                if(bean!=null){
                    item = bean.getList();
                    total = bean.getTotal();
                }
                callback.setListData(item, total);
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject oriData) {

            }
        };

        HttpUtil.createV2Req().queryCollectClass(pageNo,pageSize).enqueue(getBaseHttpCallback3(false,callback,loadSuccess));
    }

    /**
     * 播放量接口
     */
    public void addViewNum(String classId,String shareUserId, String type, final BaseHttpModelListener<Boolean> callback) {

        // Only success is reported; no view count is read back.
        BaseModel.OnBaseLoadSuccessData loadSuccess = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem result) {
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject oriData) {

            }
        };

        HttpUtil.createV2Req().addViewNum(classId,shareUserId,type).enqueue(getBaseHttpCallback3(false,callback,loadSuccess));
    }

    /**
     * 获取习题
     */
    public void queryExerciseByChapterId(String id, final BaseHttpModelListener<MicroClassExerciseItem> callback) {

        BaseModel.OnBaseLoadSuccessData loadSuccess = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem result) {
                // A null result.obj leads to setItem(null), so the caller must handle a missing
                // exercise.
                MicroClassExerciseItem item = result.obj!=null? JSON.parseObject(result.obj, MicroClassExerciseItem.class):null;
                callback.setItem(item);
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject oriData) {

            }
        };

        HttpUtil.createV2Req().queryExerciseByChapterId(id).enqueue(getBaseHttpCallback3(false,callback,loadSuccess));
    }

    /**
     * 获取最新的已购课程数
     */
    public void getMyBuyNum(String gradeId, String userId, final BaseHttpModelListener<Integer> callback) {

        BaseModel.OnBaseLoadSuccessData loadSuccess = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem result) {
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject oriData) {
                // A null data object gives 0, and fastjson's getIntValue also returns 0 when
                // "count" is absent, so 0 covers both cases.
                int count = 0;
                count = data!=null? data.getIntValue("count"):0;
                callback.setItem(count);
            }
        };

        HttpUtil.createV2Req().getMyBuyNum(gradeId,userId).enqueue(getBaseHttpCallback3(true,callback,loadSuccess));
    }

    /**
     * 获取进度列表
     */
    public void queryClassProgress(String classId, String userId, final BaseHttpModelListener<MicroClassProgressItem> callback){

        BaseModel.OnBaseLoadSuccessData loadSuccess = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem result) {
                // The obj is parsed as a bare array; a null obj gives a null list, and the total
                // passed is always 0.
                List<MicroClassProgressItem> item = result.obj!=null? JSON.parseArray(result.obj, MicroClassProgressItem.class):null;
                callback.setListData(item, 0);
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject oriData) {

            }
        };

        HttpUtil.createV2Req().queryClassProgress(classId,userId).enqueue(getBaseHttpCallback3(false,callback,loadSuccess));
    }

    /**
     * 微课标签获取
     */
    public void queryWeiClassLabel(final BaseHttpModelListener<WeiClassLabelBean> callback){

        BaseModel.OnBaseLoadSuccessData loadSuccess = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem result) {
                // Labels are parsed as one object and passed through setItem; a null obj gives
                // null.
                WeiClassLabelBean item = result.obj!=null? JSON.parseObject(result.obj, WeiClassLabelBean.class):null;
                callback.setItem(item);
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject oriData) {

            }
        };

        HttpUtil.createV2Req().queryWeiClassLabel().enqueue(getBaseHttpCallback3(false,callback,loadSuccess));
    }

    /**
     * 更新进度
     */
    public void updateProgress(String id,String userId ,String chapterId, String sequenceId, String picPath, String duration, final BaseHttpModelListener<Boolean> callback){

        BaseModel.OnBaseLoadSuccessData loadSuccess = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem result) {
                // Success is just true; picPath and duration are sent as the strings given.
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject oriData) {

            }
        };

        HttpUtil.createV2Req().updateProgress(id, userId, chapterId, sequenceId, picPath, duration).enqueue(getBaseHttpCallback3(false,callback,loadSuccess));
    }

    /**
     * 提交微课做题记录
     *  @param requestCode
     * @param gradeId
     * @param classId
     * @param ids
     * @param chapterId
     * @param userId
     * @param result
     * @param startTime
     * @param endTime
     */
    public void submitExercise(final String requestCode, String gradeId, String classId, String[] ids, String chapterId, String userId, String result, String startTime, String endTime, final BaseHttpModelListener<Boolean> callback) {

        BaseModel.OnBaseLoadSuccessData loadSuccess = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem result) {
                // Inside this callback, result is the response, not the answer string passed to
                // submitExercise; only true is reported.
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject oriData) {
            }
        };

        // ids is forwarded as an array, and startTime and endTime go out as strings, so any date
        // formatting happens before this call.
        HttpUtil.createV2Req().submitExercise(requestCode, gradeId, classId, ids, chapterId, userId, result, startTime, endTime).enqueue(getBaseHttpCallback3(false,callback,loadSuccess));
    }

    /**
     * 获取我的作文信息
     */
    public void getMyArticleExercise(final String classId, final String userId, final BaseHttpModelListener<MicroClassArticleItem> callback) {
        BaseModel.OnBaseLoadSuccessData loadSuccess = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem result) {
                // Entries are parsed as an array and handed over through setListData with a total
                // of 0; a null obj gives a null list.
                List<MicroClassArticleItem> item = result.obj!=null? JSON.parseArray(result.obj, MicroClassArticleItem.class):null;
                callback.setListData(item, 0);
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject oriData) {

            }
        };

        HttpUtil.createV2Req().getMyArticleExercise(classId, userId).enqueue(getBaseHttpCallback3(false,callback,loadSuccess));
    }

}
