/*
 * Wraps the picture-book HTTP endpoints of the V2 request interface and passes each decoded reply
 * to the caller's BaseHttpModelListener. Each public method builds its request, either as query
 * arguments or as a JSON body. It then enqueues the request asynchronously through the callback
 * from getBaseHttpCallback3, with an anonymous OnBaseLoadSuccessData that does the decoding.
 * Methods that pass true to getBaseHttpCallback3 read named fields from the JSONObject given to
 * loadJsonData, while the rest parse BaseCallModelItem.getObj() with fastjson in loadData. Where
 * the caller does not supply them, the current user id, business id and area code are read from
 * GloableParams.
 */
package com.evrovo.yyb.picturebook.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.evrovo.yyb.picturebook.model.bean.PictureBookBestWorkInfo;
import com.evrovo.yyb.picturebook.model.bean.PictureBookHomeInfo;
import com.evrovo.yyb.picturebook.model.bean.PictureBookInfo;
import com.evrovo.yyb.picturebook.model.bean.PictureBookQuestionAnswerInfo;
import com.evrovo.yyb.picturebook.model.bean.PictureBookRecordResultInfo;
import com.evrovo.yyb.picturebook.model.bean.PictureBookResInfo;
import com.evrovo.yyb.picturebook.model.bean.PictureBookResp;
import com.evrovo.yyb.picturebook.model.bean.PictureBookWorksDetailsInfo;
import com.evrovo.yyb.picturebook.model.bean.PictureBookWorksInfo;
import com.evrovo.yyb.picturebook.model.bean.PictureBookWorksResp;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Declares no fields of its own; each method keeps its state in locals and in the anonymous
 * listener it creates, and every result reaches the caller later through the listener, never as a
 * return value.
 */
public class PictureBookModel extends BaseModel {

    /**
     * 查询绘本主页信息
     * @param userId
     * @param bookId
     * @param modelListener
     */
    public void queryPictureBookHomeInfo(String userId, String bookId, BaseHttpModelListener<PictureBookHomeInfo> modelListener) {
        // The listener captures modelListener. A null item or an empty obj string gives
        // setItem(null) without any parse attempt, so callers must handle a null home info.
        OnBaseLoadSuccessData listener = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener != null) {
                    modelListener.setItem(item == null || TextUtils.isEmpty(item.getObj()) ? null : JSON.parseObject(item.getObj(), PictureBookHomeInfo.class));
                }
            }

            // Left empty because this request passes false to getBaseHttpCallback3, and like every
            // false-flag call in this class it does its work in loadData.
            @Override
            public void loadJsonData(JSONObject result, JSONObject allData) {

            }
        };
        // bookId goes before userId here, the reverse of this method's own parameter order.
        HttpUtil.createV2Req().querybookreadhome(bookId, userId)
                .enqueue(getBaseHttpCallback3(false, modelListener, listener));
    }

    /**
     * 查询绘本列表信息
     * @param moduleId
     * @param levelId
     * @param keyword
     * @param type
     * @param sortType
     * @param pageNum
     * @param pageSize
     * @param modelListener
     */
    public void queryCategoryPictureBookInfo(String moduleId, String levelId, String keyword, String type, String sortType, int pageNum, int pageSize, BaseHttpModelListener<PictureBookResp> modelListener) {
        // Same null-or-empty guard as the home query, parsing the obj string into a
        // PictureBookResp.
        OnBaseLoadSuccessData listener = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener != null) {
                    modelListener.setItem(item == null || TextUtils.isEmpty(item.getObj()) ? null : JSON.parseObject(item.getObj(), PictureBookResp.class));
                }
            }

            @Override
            public void loadJsonData(JSONObject result, JSONObject allData) {

            }
        };
        // All filter strings and both paging ints pass straight through with no range or null
        // check, so the server receives whatever the caller sends.
        HttpUtil.createV2Req().querybookreadlist(moduleId, levelId, keyword, type, sortType, pageNum, pageSize)
                .enqueue(getBaseHttpCallback3(false, modelListener, listener));
    }

    /**
     * 在绘本主页换一换
     * @param userId
     * @param activityId
     * @param modelListener
     */
    public void saveExchangeInfo(String userId, String activityId, BaseHttpModelListener<Boolean> modelListener) {
        // Both ids are required. If either is null or empty, onError gets code "1000" with a
        // missing-parameter message on the caller's thread, and no request is built or sent.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(activityId)) {
            if (modelListener != null) {
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
            return;
        }
        OnBaseLoadSuccessData listener = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener != null) {
                    // Reports only a Boolean: true when an item arrived and isSuccess() holds,
                    // false otherwise; nothing from the reply body is read.
                    modelListener.setItem(item != null && item.isSuccess());
                }
            }

            @Override
            public void loadJsonData(JSONObject result, JSONObject allData) {

            }
        };
        // activityId is sent under the key bookReadId and userId under puserId, so the body keys
        // differ from this method's parameter names.
        JSONObject param = new JSONObject();
        param.put("bookReadId", activityId);
        param.put("puserId", userId);
        // Serialises the fastjson map and posts it as a UTF-8 JSON body; every POST in this class
        // builds its body this way.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), param.toString());
        // exchangePictureBook posts to this same endpoint with the same two keys.
        HttpUtil.createV2Req().savebookreadreadexchangeinfo(body)
                .enqueue(getBaseHttpCallback3(false, modelListener, listener));
    }


    /**
     * 查询绘本详情信息
     * @param bookReadId
     * @param resourcesId
     * @param type
     * @param modelListener
     */
    public void queryPictureBookDetailsInfo(String bookReadId,String resourcesId, String type,BaseHttpModelListener<PictureBookInfo> modelListener){
        OnBaseLoadSuccessData listener = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener != null) {
                    // Only a null obj short-circuits to setItem(null); any other string, empty
                    // included, is handed to JSON.parseObject as is.
                    modelListener.setItem(item.getObj() == null ?
                            null : JSON.parseObject(item.getObj(),PictureBookInfo.class));
                }
            }

            @Override
            public void loadJsonData(JSONObject result, JSONObject allData) {

            }
        };
        // The user id is not a parameter. GloableParams.getCurrUserId() is read when the request
        // is built, so the request carries whoever is current at that moment.
        HttpUtil.createV2Req()
                .queryPictureBookDetailsInfo(bookReadId, GloableParams.getCurrUserId(),resourcesId,type)
                .enqueue(getBaseHttpCallback3(false, modelListener, listener));
    }

    /**
     * 查询绘本地址信息
     * @param id
     * @param type
     * @param modelListener
     */
    public void queryPictureBookResInfoList(String id,String type,BaseHttpModelListener<PictureBookResInfo> modelListener){
        OnBaseLoadSuccessData listener = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener != null) {
                    // The reply is a list, delivered through setListData with 0 as the second
                    // argument rather than through setItem; a null obj delivers a null list.
                    modelListener.setListData(
                            item.getObj() == null ? null : JSON.parseArray(item.getObj(),PictureBookResInfo.class), 0);
                }
            }

            @Override
            public void loadJsonData(JSONObject result, JSONObject allData) {

            }
        };
        HttpUtil.createV2Req().queryPictureBookResInfoList(id, type)
                .enqueue(getBaseHttpCallback3(false, modelListener, listener));
    }

    /**
     * 保存绘本阅读记录
     * @param id
     * @param bookReadId
     * @param modelListener
     */
    public void addPictureBookReadRecord(String id,String bookReadId,BaseHttpModelListener<String[]> modelListener){
        // loadData stays empty. This request passes true to getBaseHttpCallback3, and, as with the
        // other true-flag calls here, its result is read in loadJsonData.
        OnBaseLoadSuccessData listener = new OnBaseLoadSuccessData(){
            @Override
            public void loadData(BaseCallModelItem item) {

            }

            @Override
            public void loadJsonData(JSONObject result, JSONObject allData) {
                if (modelListener!=null){
                    // Packs five reply fields into a fixed-order array: 0 vocabulary, 1
                    // readingVolume, 2 cumulativeReadingVolume, 3 point, 4 isTranscribe. Callers
                    // index by position, so reordering breaks them. A null result fills every slot
                    // with "0", but a key missing from a non-null result gives null from
                    // getString, not "0".
                    modelListener.setItem(new String[]{
                            result==null?"0":result.getString("vocabulary"),
                            result==null?"0":result.getString("readingVolume"),
                            result==null?"0":result.getString("cumulativeReadingVolume"),
                            result==null?"0":result.getString("point"),
                            result==null?"0":result.getString("isTranscribe")
                    });
                }
            }
        };
        // The record id, the book id and the current user id (as puserId) make up the whole body.
        JSONObject param = new JSONObject();
        param.put("id", id);
        param.put("bookReadId", bookReadId);
        param.put("puserId", GloableParams.getCurrUserId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), param.toString());
        HttpUtil.createV2Req().addPictureBookReadRecord(body)
                .enqueue(getBaseHttpCallback3(true, modelListener, listener));
    }

    /**
     * 保存录音记录
     * @param bookReadId
     * @param audioScore
     * @param isVisibility true 传 "0"，false 传 "1"
     * @param list
     * @param modelListener
     */
    public void addPictureBookAudioRecord(String bookReadId,
                                          float audioScore,
                                          boolean isVisibility,
                                          List<PictureBookRecordResultInfo> list,
                                          BaseHttpModelListener<String[]> modelListener){
        // As in the read record, loadData is unused and the true flag below goes with the JSON
        // callback.
        OnBaseLoadSuccessData listener = new OnBaseLoadSuccessData(){
            @Override
            public void loadData(BaseCallModelItem item) {

            }

            @Override
            public void loadJsonData(JSONObject result, JSONObject allData) {
                if (modelListener!=null){
                    // Four fields in fixed order: 0 soundRecordParagraphCount, 1 soundRecordCount,
                    // 2 cumulativeSoundRecordCount, 3 point. A null result gives "0" in each slot.
                    modelListener.setItem(new String[]{
                            result==null?"0":result.getString("soundRecordParagraphCount"),
                            result==null?"0":result.getString("soundRecordCount"),
                            result==null?"0":result.getString("cumulativeSoundRecordCount"),
                            result==null?"0":result.getString("point")
                    });
                }
            }
        };
        JSONObject param = new JSONObject();
        param.put("bookReadId", bookReadId);
        param.put("puserId", GloableParams.getCurrUserId());
        // The float score is put as a JSON number, not a string.
        param.put("audioScore", audioScore);
        // Inverted mapping, as the javadoc says: true sends "0" and false sends "1". The collect
        // and like methods map true to "1" instead, so these flags must not be copied between
        // methods.
        param.put("isVisibility", isVisibility?"0":"1");
        // When TextTools.isEmpty reports the list empty, the paragraphUserInfos key is left out of
        // the body entirely rather than sent as an empty array.
        if (!TextTools.isEmpty(list)){
            JSONArray array = new JSONArray();
            // Builds one JSON object per recorded paragraph, in list order, so the array keeps the
            // caller's paragraph sequence.
            for (PictureBookRecordResultInfo item:list){
                JSONObject paramItem = new JSONObject();
                paramItem.put("resourceId", item.getResourceId());
                paramItem.put("paragraphId", item.getParagraphId());
                paramItem.put("mp3File", item.getMp3File());
                // The paragraph text is taken from getImageText() but sent under the key
                // paragraphText.
                paramItem.put("paragraphText", item.getImageText());
                // Each paragraph carries its own score in addition to the overall audioScore at
                // the top level of the body.
                paramItem.put("audioScore", item.getAudioScore());
                array.add(paramItem);
            }
            param.put("paragraphUserInfos", array);
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), param.toString());
        HttpUtil.createV2Req().addPictureBookAudioRecord(body)
                .enqueue(getBaseHttpCallback3(true, modelListener, listener));
    }

    /**
     * 保存收藏操作
     * @param bookReadId
     * @param isCollect true 收藏 false 取消收藏
     * @param modelListener
     */
    public void updatePictureBookCollect(String bookReadId,boolean isCollect,BaseHttpModelListener<Boolean> modelListener){
        OnBaseLoadSuccessData listener = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener != null) {
                    // A null item reports false; otherwise the request's isSuccess() flag is
                    // passed on.
                    modelListener.setItem(item == null ? false : item.isSuccess());
                }
            }

            @Override
            public void loadJsonData(JSONObject result, JSONObject allData) {

            }
        };
        JSONObject param = new JSONObject();
        param.put("bookReadId", bookReadId);
        param.put("puserId", GloableParams.getCurrUserId());
        // Here true maps to "1" and false to "0", the opposite of isVisibility in the audio
        // record.
        param.put("isCollect", isCollect?"1":"0");
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), param.toString());
        HttpUtil.createV2Req().updatePictureBookCollect(body)
                .enqueue(getBaseHttpCallback3(false, modelListener, listener));
    }

    /**
     * 查询个人作品个数信息
     * @param userId
     * @param type 绘本类型
     * @param modelListener
     */
    public void queryPictureBookPersonalWorks(String userId,String type,BaseHttpModelListener<PictureBookWorksInfo> modelListener){
        OnBaseLoadSuccessData listener = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener != null) {
                    // Parses the whole obj as a single PictureBookWorksInfo; a null obj gives
                    // setItem(null).
                    modelListener.setItem(item.getObj() == null ?
                            null : JSON.parseObject(item.getObj(), PictureBookWorksInfo.class));
                }
            }

            @Override
            public void loadJsonData(JSONObject result, JSONObject allData) {

            }
        };
        // userId comes from the caller here, unlike the works list and details queries, which read
        // the current user from GloableParams.
        HttpUtil.createV2Req().queryPictureBookPersonalWorks(userId, type)
                .enqueue(getBaseHttpCallback3(false, modelListener, listener));
    }

    /**
     * 查询配音作品列表
     * @param bookId
     * @param dubbingResult
     * @param pageNum
     * @param pageSize
     * @param modelListener
     */
    public void queryPictureBookWorksList(String bookId,String dubbingResult,int pageNum,int pageSize,BaseHttpModelListener<PictureBookWorksResp> modelListener){
        OnBaseLoadSuccessData listener = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener != null) {
                    // Parses one PictureBookWorksResp for the requested page; a null obj gives
                    // setItem(null).
                    modelListener.setItem(item.getObj() == null ?
                          null :  JSON.parseObject(item.getObj(), PictureBookWorksResp.class));
                }
            }

            @Override
            public void loadJsonData(JSONObject result, JSONObject allData) {

            }
        };
        // The current user id is inserted as the third argument, between dubbingResult and
        // pageNum, so the order of these arguments matters.
        HttpUtil.createV2Req()
                .queryPictureBookWorksList(bookId, dubbingResult, GloableParams.getCurrUserId(),pageNum, pageSize)
                .enqueue(getBaseHttpCallback3(false, modelListener, listener));
    }

    /**
     * 查询配音作品详情信息
     * @param userDubId
     * @param modelListener
     */
    public void queryPictureBookWorksDetails(String userDubId,BaseHttpModelListener<PictureBookWorksDetailsInfo> modelListener){
        OnBaseLoadSuccessData listener = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener != null) {
                    // A null obj gives setItem(null); otherwise the obj string is parsed into one
                    // details object.
                    modelListener.setItem(item.getObj() == null ?
                            null : JSON.parseObject(item.getObj(), PictureBookWorksDetailsInfo.class));
                }
            }

            @Override
            public void loadJsonData(JSONObject result, JSONObject allData) {

            }
        };
        // Sends the dub id together with the current user id taken from GloableParams.
        HttpUtil.createV2Req().queryPictureBookWorksDetails(userDubId,GloableParams.getCurrUserId())
                .enqueue(getBaseHttpCallback3(false, modelListener, listener));
    }

    /**
     * 查询配音作品预览信息
     * @param bookId 绘本Id
     * @param type 绘本类型
     * @param modelListener
     */
    public void queryPictureBookWorksPreview(String bookId,String type,BaseHttpModelListener<PictureBookResInfo> modelListener){
        OnBaseLoadSuccessData listener = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener != null) {
                    // Like the resource list query, the preview reply is an array delivered
                    // through setListData with 0.
                    modelListener.setListData(item.getObj() == null ?
                            null : JSON.parseArray(item.getObj(), PictureBookResInfo.class), 0);
                }
            }

            @Override
            public void loadJsonData(JSONObject result, JSONObject allData) {

            }
        };
        HttpUtil.createV2Req().queryPictureBookWorksPreview( bookId,type)
                .enqueue(getBaseHttpCallback3(false, modelListener, listener));
    }

    /**
     * 点赞
     * @param userDubId
     * @param isLike true 点赞 false 取消点赞
     * @param modelListener
     */
    public void updatePictureBookUserLikes(String userDubId,boolean isLike,BaseHttpModelListener<Boolean> modelListener){
        OnBaseLoadSuccessData listener = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener != null) {
                    modelListener.setItem(item == null ? false : item.isSuccess());
                }
            }

            @Override
            public void loadJsonData(JSONObject result, JSONObject allData) {

            }
        };
        JSONObject param = new JSONObject();
        // The dub id is sent under the key bubbingId, spelled exactly as here.
        param.put("bubbingId", userDubId);
        // true sends "1" and false sends "0", matching the collect request.
        param.put("isLike", isLike?"1":"0");
        param.put("puserId", GloableParams.getCurrUserId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), param.toString());
        HttpUtil.createV2Req().updatePictureBookUserLikes(body)
                .enqueue(getBaseHttpCallback3(false, modelListener, listener));
    }

    /**
     * 分享优秀配音展示
     * @param userDubId
     * @param modelListener
     */
    public void updatePictureBookWorksVisible(String userDubId,BaseHttpModelListener<Boolean> modelListener){
        OnBaseLoadSuccessData listener = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener != null) {
                    modelListener.setItem(item == null ? false : item.isSuccess());
                }
            }

            @Override
            public void loadJsonData(JSONObject result, JSONObject allData) {

            }
        };
        JSONObject param = new JSONObject();
        // Here the dub id goes under id and the current user under userId, not puserId as in the
        // like request.
        param.put("id", userDubId);
        param.put("userId", GloableParams.getCurrUserId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), param.toString());
        HttpUtil.createV2Req().updatePictureBookWorksVisible(body)
                .enqueue(getBaseHttpCallback3(false, modelListener, listener));
    }

    /**
     * 查询绘本问题信息
     * @param bookReadId
     * @param modelListener
     */
    public void queryPictureBookQuestionInfo(String bookReadId,BaseHttpModelListener<QuestionItem> modelListener){
        OnBaseLoadSuccessData listener = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {

            }

            @Override
            public void loadJsonData(JSONObject result, JSONObject allData) {
                if (modelListener!=null){
                    modelListener.setListData(
                            result==null?null:
                            JSON.parseArray(result.getString("question"),QuestionItem.class),0);
                }
            }
        };
        // Passes true, matching the use of loadJsonData above and leaving loadData unused.
        HttpUtil.createV2Req().queryPictureBookQuestionInfo(bookReadId)
                .enqueue(getBaseHttpCallback3(true, modelListener, listener));
    }

    /**
     * 查询习题评判结果信息
     * @param bookReadId
     * @param modelListener
     */
    public void queryPictureBookQuestionAnswerInfo(String bookReadId,BaseHttpModelListener<PictureBookQuestionAnswerInfo> modelListener){
        OnBaseLoadSuccessData listener = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener != null) {
                    // A null obj gives setItem(null); otherwise the answer info is parsed from the
                    // obj string.
                    modelListener.setItem(item.getObj() == null ?
                            null : JSON.parseObject(item.getObj(),PictureBookQuestionAnswerInfo.class));
                }
            }

            @Override
            public void loadJsonData(JSONObject result, JSONObject allData) {

            }
        };
        // The book id is sent with the current user's id, so the result is always for whoever is
        // logged in.
        HttpUtil.createV2Req()
                .queryPictureBookQuestionAnswerInfo( bookReadId,GloableParams.getCurrUserId())
                .enqueue(getBaseHttpCallback3(false, modelListener, listener));
    }

    /**
     * 提交绘本中的学习记录
     * @param clazzId
     * @param studentId
     * @param id
     * @param homeworkId
     * @param moduleId
     * @param detailId
     * @param tfRate
     * @param everyCostSecond
     * @param costSecond
     * @param tf
     * @param rightResults
     * @param results
     * @param audioResults
     * @param modelListener
     */
    public void submitNewPictureBookHomework(String clazzId,
                                             String studentId,
                                             String id,
                                             String homeworkId,
                                             String moduleId,
                                             String detailId,
                                             String tfRate,
                                             String everyCostSecond,
                                             String costSecond,
                                             String tf,
                                             List<String>rightResults,
                                             List<String> results,
                                             List<PictureBookRecordResultInfo> audioResults,
                                             BaseHttpModelListener<String> modelListener) {
        OnBaseLoadSuccessData listener = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener != null) {
                    // A null item gives an empty string; otherwise the obj is converted with
                    // TextTools.toString and passed on without parsing.
                    modelListener.setItem(item == null ? "" :TextTools.toString(item.getObj()));
                }
            }

            @Override
            public void loadJsonData(JSONObject result, JSONObject allData) {

            }
        };
        JSONObject param = new JSONObject();
        param.put("studentId",studentId);
        // getCurrUser() is dereferenced directly for the area code, so a current user must be set
        // before this method is called.
        param.put("provinceCity",GloableParams.getCurrUser().getAreaCode());
        param.put("id",id);
        param.put("tfRate",tfRate);
        // businessId is read from GloableParams rather than passed in.
        param.put("businessId",GloableParams.getBusinessId());
        param.put("detailId",detailId);
        param.put("everyCostSecond",everyCostSecond);
        param.put("costSecond",costSecond);
        param.put("homeworkId",homeworkId);
        param.put("tf",tf);
        // Both result lists are put as lists, which fastjson writes as JSON arrays in their
        // existing order.
        param.put("rightResults",rightResults);
        param.put("clazzId",clazzId);
        param.put("moduleId",moduleId);
        param.put("results",results);
        List<String> audios = null;
        // audios stays null unless audioResults has entries. Because fastjson's default toString
        // omits null values, the audios key is then absent from the body.
        if (!TextTools.isEmpty(audioResults)) {
            audios = new ArrayList<>();
            for (PictureBookRecordResultInfo item : audioResults) {
                // Null entries are skipped, so positions in audios can differ from those in
                // audioResults.
                if (item == null)
                    continue;
                // Each entry joins score and file with "!!!"; for example, if getAudioScore()
                // returns 85.5 and the file is a.mp3, the entry is "85.5!!!a.mp3".
                audios.add(item.getAudioScore() + "!!!" + TextTools.toString(item.getMp3File()));
            }
        }
        param.put("audios", audios);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), param.toString());
        HttpUtil.createV2Req().submitNewPictureBookHomework(body)
                .enqueue(getBaseHttpCallback3(false, modelListener, listener));
    }


    //兑换绘本
    public void exchangePictureBook(String pUserId, String acbkReadId,
                                      BaseHttpModelListener<Boolean> modelListener) {
        // Both ids are required. An empty one yields onError with code "1000" on the caller's
        // thread, and nothing is sent.
        if (TextUtils.isEmpty(pUserId) || TextUtils.isEmpty(acbkReadId)) {
            if (modelListener != null) {
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
            return;
        }
        OnBaseLoadSuccessData listener = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener != null) {
                    modelListener.setItem(item != null && item.isSuccess());
                }
            }

            @Override
            public void loadJsonData(JSONObject result, JSONObject allData) {

            }
        };
        JSONObject param = new JSONObject();
        // Uses the same keys and endpoint as saveExchangeInfo, with the caller's ids passed
        // straight through.
        param.put("puserId", pUserId);
        param.put("bookReadId", acbkReadId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), param.toString());
        HttpUtil.createV2Req().savebookreadreadexchangeinfo(body)
                .enqueue(getBaseHttpCallback3(false, modelListener, listener));
    }

    /**
     * 保存活动中的绘本学习记录
     * @param puserid
     * @param activityid
     * @param bookreadId
     * @param acbkreadId
     * @param resourcesId
     * @param id
     * @param score
     * @param dubbingAnswers
     * @param qnAnswers
     * @param costSecond
     * @param qnScore
     * @param vocabularyQuantity
     * @param modelListener
     */
    public void savePBStudyRecordByActivity(String puserid,
                                            String activityid,
                                            String bookreadId,
                                            String acbkreadId,
                                            String resourcesId,
                                            String id,
                                            String score,
                                            String dubbingAnswers,
                                            String qnAnswers,
                                            int costSecond,
                                            String qnScore,
                                            int vocabularyQuantity,
                                            BaseHttpModelListener<Boolean> modelListener){
        // Only activityid and puserid are checked. The other ids and strings may be null and are
        // still posted.
        if (TextUtils.isEmpty(activityid) || TextUtils.isEmpty(puserid)) {
            if (modelListener != null) {
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
            return;
        }
        OnBaseLoadSuccessData listener = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener != null) {
                    modelListener.setItem(item != null && item.isSuccess());
                }
            }

            @Override
            public void loadJsonData(JSONObject result, JSONObject allData) {

            }
        };
        JSONObject param = new JSONObject();
        // The user id goes under userId here, not puserId as in the other activity calls.
        param.put("userId", puserid);
        param.put("activityId", activityid);
        param.put("bookreadId",bookreadId);
        param.put("acbkreadId",acbkreadId);
        param.put("resourcesId",resourcesId);
        param.put("id",id);
        param.put("score",score);
        param.put("dubbingAnswers",dubbingAnswers);
        param.put("qnAnswers",qnAnswers);
        // costSecond and vocabularyQuantity are ints and become JSON numbers, while score and
        // qnScore stay strings.
        param.put("costSecond",costSecond);
        param.put("qnScore",qnScore);
        param.put("vocabularyQuantity",vocabularyQuantity);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), param.toString());
        HttpUtil.createV2Req().savePBStudyRecordByActivity(body)
                .enqueue(getBaseHttpCallback3(false, modelListener, listener));
    }

    //获取绘本练习题
    public void queryQuestionInfo(List<String> questions,
                                    BaseHttpModelListener<QuestionItem> modelListener) {
        // A null or empty id list fails fast through onError with code "1000" and sends no
        // request.
        if (TextTools.isEmpty(questions)) {
            if (modelListener != null) {
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
            return;
        }
        OnBaseLoadSuccessData listener = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener != null) {
                    // A null item or empty obj delivers a null list; otherwise the obj array is
                    // parsed into QuestionItem objects.
                    modelListener.setListData(item == null || TextUtils.isEmpty(item.getObj()) ? null :
                            JSON.parseArray(item.getObj(),QuestionItem.class),0);
                }
            }

            @Override
            public void loadJsonData(JSONObject result, JSONObject allData) {

            }
        };
        JSONObject param = new JSONObject();
        // The id list is sent as a JSON array under the key ids.
        param.put("ids", questions);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), param.toString());
        HttpUtil.createV2Req().queryQuestionInfo(body)
                .enqueue(getBaseHttpCallback3(false, modelListener, listener));
    }


    //获取最佳配音
    public void queryPBBestDubbingWorkInfoByActivity(String activityid, String provinceCity, String resourcesId,
                                         BaseHttpModelListener<PictureBookBestWorkInfo> modelListener) {
        // All three strings must be non-empty; a missing one fails through onError before any
        // request is built.
        if (TextUtils.isEmpty(activityid) || TextUtils.isEmpty(provinceCity)|| TextUtils.isEmpty(resourcesId)) {
            if (modelListener != null) {
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
            return;
        }
        OnBaseLoadSuccessData listener = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener!=null){
                    // A null obj gives setItem(null); otherwise a single best-work object is
                    // parsed from it.
                    modelListener.setItem(item.getObj() == null ?
                            null : JSON.parseObject(item.getObj(), PictureBookBestWorkInfo.class));
                }
            }

            @Override
            public void loadJsonData(JSONObject result, JSONObject allData) {

            }
        };
        // These values go out as request arguments, with no JSON body.
        HttpUtil.createV2Req().queryPBBestDubbingWorkInfoByActivity(activityid, provinceCity,
                resourcesId)
                .enqueue(getBaseHttpCallback3(false, modelListener, listener));
    }

    /**
     * 提交复习题记录
     * @param userId
     * @param provinceCity
     * @param subject
     * @param bookId
     * @param unitId
     * @param moduleId
     * @param moduleUnitId
     * @param type
     * @param tfRate
     * @param falseCount
     * @param halfCount
     * @param trueCount
     * @param costSecond
     * @param everyCostSecond
     * @param tf
     * @param questionIds
     * @param results
     * @param rightResults
     * @param images
     * @param videos
     * @param audios
     * @param modelListener
     */
    public void submitCZReviewQuestionRecord(String userId,
                                             String provinceCity,
                                             String subject,
                                             String bookId,
                                             String unitId,
                                             String moduleId,
                                             String moduleUnitId,
                                             String type,
                                             String tfRate,
                                             int falseCount,
                                             int halfCount,
                                             int trueCount,
                                             int costSecond,
                                             String everyCostSecond,
                                             String tf,
                                             List<String> questionIds,
                                             List<String> results,
                                             List<String> rightResults,
                                             List<String> images,
                                             List<String> videos,
                                             List<String> audios,
                                             BaseHttpModelListener<Boolean> modelListener) {
        // Requires userId, moduleId and a non-empty questionIds list. The other lists are not
        // checked and may be null.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(moduleId)|| TextTools.isEmpty(questionIds)) {
            if (modelListener != null) {
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
            return;
        }
        OnBaseLoadSuccessData listener = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener!=null){
                    // Reports true only for a non-null item whose isSuccess() holds; nothing from
                    // the reply body is read.
                    modelListener.setItem(item!=null&&item.isSuccess());
                }
            }

            @Override
            public void loadJsonData(JSONObject result, JSONObject allData) {

            }
        };
        JSONObject param = new JSONObject();
        param.put("userId",userId);
        param.put("provinceCity",provinceCity);
        param.put("subject",subject);
        param.put("bookId",bookId);
        param.put("unitId",unitId);
        param.put("moduleId",moduleId);
        param.put("moduleUnitId",moduleUnitId);
        param.put("type",type);
        param.put("tfRate",tfRate);
        // The three counts and costSecond are ints sent as JSON numbers; the rate and timing
        // fields stay strings.
        param.put("falseCount",falseCount);
        param.put("halfCount",halfCount);
        param.put("trueCount",trueCount);
        param.put("costSecond",costSecond);
        param.put("everyCostSecond",everyCostSecond);
        param.put("tf",tf);
        // The question ids, results and right results are sent as parallel arrays in caller order,
        // so their positions should line up.
        param.put("questionIds",questionIds);
        param.put("results",results);
        param.put("rightResults",rightResults);
        param.put("images",images);
        // The videos list is sent under the key vedios, spelled exactly as here.
        param.put("vedios",videos);
        param.put("audios",audios);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), param.toString());
        // Passes false, matching the use of loadData above.
        HttpUtil.createV2Req().submitCZReviewQuestionRecord(body)
                .enqueue(getBaseHttpCallback3(false, modelListener, listener));
    }


}
