/*
 * Wraps a set of HTTP endpoints for messages, homework review, feedback, share images,
 * recommendations and adverts, and turns each response into calls on a BaseHttpModelListener. Each
 * method builds an anonymous OnBaseLoadSuccessData and enqueues its request through
 * getBaseHttpCallback3. The code puts its handling in loadJsonData wherever it passes true to
 * getBaseHttpCallback3, and in loadData wherever it passes false. Some endpoints get a fastjson
 * JSONObject serialized into a UTF-8 JSON RequestBody, while others take their parameters
 * directly. No fields are kept between calls, and every request is asynchronous, so results only
 * reach callers through the listener.
 */
package com.evrovo.yyb.message.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.utils.BooleanUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.homework.bean.HomeworkListItem;
import com.evrovo.yyb.clazz.student.homework.model.CompletionDataBean;
import com.evrovo.yyb.clazz.student.homework.model.StuHomeworkRecBean;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.evrovo.yyb.main.home.model.AdvertiseInfo;
import com.evrovo.yyb.me.feedback.NewMyFeedbackBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Holds no state of its own, so methods may be called in any order and in parallel. Each call owns
 * only its local request body and handler object.
 */
public class MessageModel extends BaseModel {



    /**
     * 获取消息列表
     *
     * @param page
     * @param pagesize
     * @param mListener
     */
    public void queryNewsUserReceive(int page, int pagesize,
                                     final BaseHttpModelListener<MessageListBean> mListener) {
        // The paged message list is read from the parsed JSON object, which is why loadJsonData
        // carries the logic and loadData is empty.
        OnBaseLoadSuccessData load = new OnBaseLoadSuccessData() {

            @Override
            public void loadJsonData(JSONObject allData, JSONObject objects) {
                List<MessageListBean> beanList = new ArrayList<>();
                int totalCount = 0;
                // When allData is null, the listener still gets a callback, with an empty list and
                // a total of 0, so a page view can clear itself.
                if (allData != null) {
                    beanList = JSON.parseArray(allData.getString("list"), MessageListBean.class);
                    // The total is the server's overall count, not the size of this page. A page
                    // of 10 items out of 35 messages reports 35.
                    totalCount = allData.getIntValue("total");
                }
                mListener.setListData(beanList, totalCount);
            }

            @Override
            public void loadData(BaseCallModelItem modelItem) {
            }
        };
        // page and pagesize are forwarded unchanged. No range check is done, so zero or negative
        // values go to the server as given.
        HttpUtil.createV2Req().queryNewsUserReceive(page, pagesize)
                .enqueue(getBaseHttpCallback3(true, mListener, load));
    }

    /**
     * 转入业务消息
     *
     * @param id
     * @param mListener
     */

    public void addToBusinessMessage(String id,
                                     final BaseHttpModelListener<Boolean> mListener) {
        OnBaseLoadSuccessData load = new OnBaseLoadSuccessData() {

            @Override
            public void loadJsonData(JSONObject allData, JSONObject objects) {
                // Success is reported as true without reading anything from the response. Reaching
                // this handler is the only signal used.
                mListener.setItem(true);

            }

            @Override
            public void loadData(BaseCallModelItem modelItem) {
            }
        };
        // The body is a single-key JSON object. For id "m1" the sent text is {"id":"m1"}.
        JSONObject object = new JSONObject();
        object.put("id", id);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());
        HttpUtil.createV2Req().addToBusinessMessage(body)
                .enqueue(getBaseHttpCallback3(true, mListener, load));
    }

    /**
     * 获取是否最新系统消息及作业状态
     *
     * @param clazzId
     * @param userId
     * @param role
     * @param homeWorkId  作业Id
     * @param holidayCode 假簿code
     * @param mListener
     */
    public void queryNewsStatus(String clazzId,
                                String userId, String role, String homeWorkId, String holidayCode, final BaseHttpModelListener<Boolean> mListener) {
        OnBaseLoadSuccessData load = new OnBaseLoadSuccessData() {

            @Override
            public void loadJsonData(JSONObject allData, JSONObject objects) {

            }

            @Override
            public void loadData(BaseCallModelItem modelItem) {
                // The flag is derived from the raw obj string of the response by
                // BooleanUtils.toBoolTrue, not parsed as JSON.
                boolean status = BooleanUtils.toBoolTrue(modelItem.obj);
                mListener.setItem(status);
            }
        };
        HttpUtil.createV2Req().queryNewsStatus(clazzId, userId, role, homeWorkId, holidayCode)
                .enqueue(getBaseHttpCallback3(false, mListener, load));
    }


    /**
     * 消息状态改变已读
     *
     * @param mListener
     */

    public void updateReadStatus(String[] ids, final BaseHttpModelListener<Boolean> mListener) {
        OnBaseLoadSuccessData load = new OnBaseLoadSuccessData() {

            @Override
            public void loadJsonData(JSONObject allData, JSONObject objects) {

            }

            @Override
            public void loadData(BaseCallModelItem modelItem) {
                // Reports true on any success callback. The response content is ignored.
                mListener.setItem(true);
            }
        };
        JSONObject object = new JSONObject();
        // fastjson writes the String array as a JSON array. For ids {"a","b"} the body becomes
        // {"newsUserReceiveIds":["a","b"]}.
        object.put("newsUserReceiveIds", ids);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());
        HttpUtil.createV2Req().updateReadStatus(body)
                .enqueue(getBaseHttpCallback3(false, mListener, load));
    }


    /**
     * 批量消息列表删除
     *
     * @param mListener
     */

    public void deleteNewsUserReceive(String[] ids, final BaseHttpModelListener<Boolean> mListener) {
        OnBaseLoadSuccessData load = new OnBaseLoadSuccessData() {

            @Override
            public void loadJsonData(JSONObject allData, JSONObject objects) {

            }

            @Override
            public void loadData(BaseCallModelItem modelItem) {
                // Like updateReadStatus, success is signalled as true with no response content
                // read.
                mListener.setItem(true);
            }
        };
        JSONObject object = new JSONObject();
        // Uses the same key and body shape as updateReadStatus. Only the endpoint differs, so both
        // must change together if the server field is renamed.
        object.put("newsUserReceiveIds", ids);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());
        HttpUtil.createV2Req().deleteNewsUserReceive(body)
                .enqueue(getBaseHttpCallback3(false, mListener, load));
    }


    /**
     * 发送点评
     *
     * @param homeworkRecordIds
     * @param homeworkId
     * @param teacherId
     * @param mListener
     */
    public void sendSubmitCommentsOrAwards(String[] homeworkRecordIds, String homeworkId, String teacherId,
                                           final BaseHttpModelListener<Boolean> mListener) {
        OnBaseLoadSuccessData load = new OnBaseLoadSuccessData() {

            @Override
            public void loadJsonData(JSONObject allData, JSONObject objects) {

            }

            @Override
            public void loadData(BaseCallModelItem modelItem) {
                // Completion of the request is reported as true. No result data is passed on.
                mListener.setItem(true);
            }
        };
        // The three arguments are sent under the keys homeworkId, userIds and type, as written
        // below. Callers must supply values in the form the server expects for those keys.
        JSONObject object = new JSONObject();
        object.put("homeworkId", homeworkId);
        object.put("userIds", homeworkRecordIds);
        object.put("type", teacherId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());
        HttpUtil.createV2Req().sendSubmitCommentsOrAwards(body)
                .enqueue(getBaseHttpCallback3(false, mListener, load));
    }


    /**
     * 评阅假期答题记录
     *
     * @param point     分数
     * @param comment   评语
     * @param clazzId   班级Id
     * @param teacherId
     * @param holidayId 假簿Id
     * @param mListener
     */


    public void rewardAndMarkHoliday(String point, String comment, String clazzId, String teacherId, String holidayId, String audios, String pics,
                                     final BaseHttpModelListener<Boolean> mListener) {
        OnBaseLoadSuccessData load = new OnBaseLoadSuccessData() {

            @Override
            public void loadJsonData(JSONObject allData, JSONObject objects) {

            }

            @Override
            public void loadData(BaseCallModelItem modelItem) {
                // Success is reported as true without inspecting modelItem.
                mListener.setItem(true);
            }
        };
        // All values are put as strings, including point, so a score such as "95" travels as text.
        // fastjson leaves null values out of its output by default, so a null argument drops its
        // key from the body.
        JSONObject object = new JSONObject();
        object.put("point", point);
        object.put("comment", comment);
        object.put("clazzId", clazzId);
        object.put("type", teacherId);
        object.put("holidayId", holidayId);
        // audios and pics are forwarded as single strings exactly as the caller built them. No
        // splitting or encoding happens here.
        object.put("audios", audios);
        object.put("pics", pics);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());
        HttpUtil.createV2Req().rewardAndMarkHoliday(body)
                .enqueue(getBaseHttpCallback3(false, mListener, load));
    }



    /**
     * Calls the same request-interface method name as sendSubmitCommentsOrAwards, but passes the
     * three values as separate arguments instead of a JSON body. Its listener handling is
     * identical.
     */
    public void sendSubmitCommentsOrAwards1(String[] homeworkRecordIds, String homeworkId, String teacherId,
                                           final BaseHttpModelListener<Boolean> mListener) {
        OnBaseLoadSuccessData load = new OnBaseLoadSuccessData() {

            @Override
            public void loadJsonData(JSONObject allData, JSONObject objects) {

            }

            @Override
            public void loadData(BaseCallModelItem modelItem) {
                // Reports true once the request succeeds.
                mListener.setItem(true);
            }
        };

        HttpUtil.createV2Req().sendSubmitCommentsOrAwards(homeworkRecordIds, homeworkId, teacherId)
                .enqueue(getBaseHttpCallback3(false, mListener, load));
    }


    /**
     * 列表查询下一次未完成作业
     *
     * @param clazzId
     * @param homeId
     * @param studentId
     * @param isComment
     * @param mListener
     */
    public void queryNewFinishNext(String clazzId, String homeId, String studentId, String isComment,
                                   final BaseHttpModelListener<HomeworkListItem> mListener) {
        OnBaseLoadSuccessData load = new OnBaseLoadSuccessData() {

            @Override
            public void loadJsonData(JSONObject allData, JSONObject objects) {

            }

            @Override
            public void loadData(BaseCallModelItem modelItem) {
                // The next homework item arrives as a JSON string in obj.
                String nextData = modelItem.obj;
                HomeworkListItem item = null;
                // A null obj leads to setItem(null), so callers must treat a null item as "no next
                // homework" rather than as an error callback.
                if (nextData != null) {
                    item = JSON.parseObject(nextData, HomeworkListItem.class);
                }
                mListener.setItem(item);
            }
        };
        HttpUtil.createV2Req().queryNewFinishNext(clazzId, homeId, studentId, isComment)
                .enqueue(getBaseHttpCallback3(false, mListener, load));
    }


    /**
     * 意见反馈
     *
     * @param body
     * @param listener
     */
    public void addadvice(RequestBody body, final BaseHttpModelListener<Boolean> listener) {
        OnBaseLoadSuccessData load = new OnBaseLoadSuccessData() {

            @Override
            public void loadJsonData(JSONObject allData, JSONObject objects) {

            }

            @Override
            public void loadData(BaseCallModelItem modelItem) {

                // The request body is prepared entirely by the caller. This method only reports
                // true when the call succeeds.
                listener.setItem(true);

            }
        };
        HttpUtil.createV2Req().addAdvice(body)
                .enqueue(getBaseHttpCallback3(false, listener, load));
    }


    /**
     * 同课悟分享图片
     */
    public void getTkwShareImage(String id,String unitId,int[] type, String moduleId, final BaseHttpModelListener<String> mListener) {
        // Share image addresses are read from the list field of the parsed response.
        OnBaseLoadSuccessData load = new OnBaseLoadSuccessData() {

            @Override
            public void loadJsonData(JSONObject allData, JSONObject objects) {
                List<String> res;
                // A missing allData or an empty list string both yield an empty list, so
                // setListData always gets a non-null list. The count equals its size.
                if(allData != null && !TextUtils.isEmpty(allData.getString("list"))){
                    res = JSON.parseArray(allData.getString("list"),String.class);
                }else{
                    res=new ArrayList<>();
                }
                // The count here is the actual number of returned entries, unlike the server total
                // used by queryNewsUserReceive.
                mListener.setListData(res,res.size());
            }

            @Override
            public void loadData(BaseCallModelItem modelItem) {

            }
        };

        JSONObject object = new JSONObject();
        object.put("unitId", unitId);
        // The current user's id is read at call time from GloableParams, so the request reflects
        // whoever is logged in when the method runs.
        object.put("puserId", GloableParams.getCurrUserId());
        object.put("id", id);
        object.put("moduleId", moduleId);
        // The int array is serialized as a JSON array. For type {1,3} the body carries
        // "types":[1,3].
        object.put("types", type);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());
        HttpUtil.createV2Req().getTkwShareImage(body)
                .enqueue(getBaseHttpCallback3(true, mListener, load));

    }

    /**
     * 云配音评测分享图片
     */
    public void getYypcShareImage(String id,String unitId, int scoreNum, String moduleId, final BaseHttpModelListener<String> mListener) {
        // Same response handling as getTkwShareImage. Only the request body differs, with scoreNum
        // replacing types.
        OnBaseLoadSuccessData load = new OnBaseLoadSuccessData() {

            @Override
            public void loadJsonData(JSONObject allData, JSONObject objects) {
                List<String> res;
                if(allData != null && !TextUtils.isEmpty(allData.getString("list"))){
                    res = JSON.parseArray(allData.getString("list"),String.class);
                }else{
                    res=new ArrayList<>();
                }
                // Passes the list size as the count. An empty result gives 0.
                mListener.setListData(res,res.size());
            }

            @Override
            public void loadData(BaseCallModelItem modelItem) {

            }
        };

        JSONObject object = new JSONObject();
        object.put("unitId", unitId);
        object.put("puserId", GloableParams.getCurrUserId());
        object.put("id", id);
        object.put("moduleId", moduleId);
        // scoreNum is put as a number, not a string, so it serializes without quotes, for example
        // "scoreNum":88.
        object.put("scoreNum", scoreNum);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());
        HttpUtil.createV2Req().getYypcShareImage(body)
                .enqueue(getBaseHttpCallback3(true, mListener, load));

    }






    /**
     * 用户反馈反馈列表接口接口
     *
     * @param pmId
     * @param limit
     * @param page
     * @param homeworkRecordWorkId
     * @param mListener
     */
    public void finduseradvices(String pmId, String limit, String page, String homeworkRecordWorkId, final BaseHttpModelListener<NewMyFeedbackBean> mListener) {
        OnBaseLoadSuccessData load = new OnBaseLoadSuccessData() {

            @Override
            public void loadJsonData(JSONObject allData, JSONObject objects) {

            }

            @Override
            public void loadData(BaseCallModelItem modelItem) {
                // The feedback page arrives as one JSON object string in obj, which is mapped to
                // NewMyFeedbackBean as a whole.
                String listJson = modelItem.obj;
                NewMyFeedbackBean res = null;
                // A null obj gives setItem(null). Paging values limit and page are passed to the
                // server as strings without checks.
                if (listJson != null) {
                    res = JSON.parseObject(listJson, NewMyFeedbackBean.class);
                }
                mListener.setItem(res);
            }
        };
        HttpUtil.createV2Req().finduseradvices(pmId, limit, page,
                homeworkRecordWorkId)
                .enqueue(getBaseHttpCallback3(false, mListener, load));
    }


    public void queryStudentCompletion(String units,
                                       String homeWorkId,
                                       String clazzId,
                                       final BaseHttpModelListener<CompletionDataBean> mListener) {
        OnBaseLoadSuccessData load = new OnBaseLoadSuccessData() {

            @Override
            public void loadJsonData(JSONObject allData, JSONObject objects) {

            }

            @Override
            public void loadData(BaseCallModelItem modelItem) {
                // The completion data is parsed from obj as a single object.
                String listJson = modelItem.obj;
                CompletionDataBean res = null;
                if (listJson != null) {
                    // When obj is null, the listener receives null instead of an empty bean.
                    res = JSON.parseObject(listJson, CompletionDataBean.class);
                }
                mListener.setItem(res);
            }
        };
        // The current user's id is inserted as the third argument, between homeWorkId and clazzId.
        // The argument order must match the request interface's parameter order.
        HttpUtil.createV2Req().queryStudentCompletion(units, homeWorkId, GloableParams.getCurrUserId(), clazzId)
                .enqueue(getBaseHttpCallback3(false, mListener, load));
    }

    /**
     * 布置作业获取推荐作业
     *
     * @param userId
     * @param homeworkType 作业类型
     * @param isRandom
     * @param limit        推荐数量
     * @param mListener
     */

    public void loadRecommendList(String userId, String homeworkType, String isRandom, String limit, final BaseHttpModelListener<StuHomeworkRecBean> mListener) {
        OnBaseLoadSuccessData load = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem modelItem) {
                // This method and loadAdvertiseList are the only ones that check the listener and
                // modelItem for null before use.
                if (mListener != null) {
                    List<StuHomeworkRecBean> data = null;
                    if (modelItem != null && modelItem.obj != null) {
                        // Recommended homework comes back as a JSON array in obj. If obj is null,
                        // data stays null and is passed on as null.
                        data = JSON.parseArray(modelItem.obj, StuHomeworkRecBean.class);
                    }
                    // The count argument is always 0 here, whatever the list size. Callers must
                    // read the list length themselves.
                    mListener.setListData(data, 0);
                }
            }

            @Override
            public void loadJsonData(JSONObject allData, JSONObject objects) {

            }
        };
        // Uses the book API's HttpUtil rather than the V2 request used elsewhere in this class.
        // The app version code is appended as the last argument.
        com.evrovo.book.api.HttpUtil.createReq().queryrecommendList(userId, homeworkType, isRandom, limit, Utils.getVersionCode(BaseApp.getInstance()))
                .enqueue(getBaseHttpCallback3(false, mListener, load));
    }


    /**
     * 获取广告方法
     * @param channelCode
     * @param mListener
         */
    public void loadAdvertiseList(String channelCode,final  BaseHttpModelListener<AdvertiseInfo> mListener) {
        OnBaseLoadSuccessData load = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem modelItem) {
                if (mListener!=null){
                    List<AdvertiseInfo> data=null;
                    if (modelItem!=null&&modelItem.obj!=null){
                        // Adverts are parsed from a JSON array in obj. A null response leaves data
                        // as null.
                        data = JSON.parseArray(modelItem.obj,AdvertiseInfo.class);
                    }
                    // As in loadRecommendList, the count is always 0, and data may be null.
                    mListener.setListData(data,0);
                }

            }

            @Override
            public void loadJsonData(JSONObject allData, JSONObject objects) {

            }
        };
        // The version code is converted to a String for this endpoint, while loadRecommendList
        // passes it without conversion. The current user id is read at call time.
        HttpUtil.createV2Req().queryAdvertiseList(channelCode, GloableParams.getCurrUserId(),
                String.valueOf(Utils.getVersionCode(BaseApp.getInstance())))
                .enqueue(getBaseHttpCallback3(false, mListener, load));
    }




}
