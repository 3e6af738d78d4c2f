package com.evrovo.activities.dubbingshow.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.activities.api.HttpUtil;
import com.evrovo.activities.dubbingshow.bean.ActivityInfoItemBean;
import com.evrovo.activities.dubbingshow.entryactivity.bean.DubbingUserItem;
import com.evrovo.activities.dubbingshow.entryactivity.bean.DubbingUserSubmitItem;
import com.evrovo.common.bean.DubbingShowResourceBean;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.AdvItem;
import com.evrovo.framework.bean.BaseCallModel;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.WordDetailBean;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * Request model for the dubbing show activity. Each method builds an OnBaseLoadSuccessData and
 * enqueues one Retrofit call, so results reach the listener asynchronously and never come back as
 * a return value. Methods that pass true to getBaseHttpCallback3 read their result in loadJsonData
 * and leave loadData empty. Methods that pass false do the reverse, so the flag and the filled-in
 * handler have to change together.
 */
public class NationwideDubbingShowModel extends BaseModel {

    /**
     * 获取用户赛区资源
     */
    public void getUserDivisionSource(String userId,String divisionId,String paperId, BaseHttpModelListener<DivisionSourceBean>listener){
        OnBaseLoadSuccessData loadSuccessData=new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                DivisionSourceBean param=null;
                // A null obj still calls the listener, with a null item.
                if(baseCallModelItem.obj!=null)
                    param= JSON.parseObject(baseCallModelItem.obj.toString(),DivisionSourceBean.class);
                listener.setItem(param);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject attObject) {
            }
        };

        Call<org.json.JSONObject> call=HttpUtil.createReq().getUserDivisionSource(userId,divisionId,paperId);
        call.enqueue(getBaseHttpCallback3(false,listener,loadSuccessData));
    }



    /**
     * 统计接口
     */

    public void submitStatistics(String unionid,String channelid,String dataId,String userId,String planPbId,BaseHttpModelListener<DubbingUserSubmitItem>listener){
        OnBaseLoadSuccessData loadSuccessData=new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                DubbingUserSubmitItem param=null;
                // Only this handler also guards against a null baseCallModelItem. The other
                // handlers dereference it without a check.
                if(baseCallModelItem!=null && baseCallModelItem.obj!=null)
                    param= JSON.parseObject(baseCallModelItem.obj.toString(),DubbingUserSubmitItem.class);
                listener.setItem(param);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject attObject) {
            }
        };

        Call<org.json.JSONObject> call=HttpUtil.createReq().submitStatistics(unionid,channelid,dataId,userId,planPbId);
        call.enqueue(getBaseHttpCallback3(false,listener,loadSuccessData));
    }

    /**
     * 查询评语列表
     */
    public void queryReviewList(String userId, int state, int sort, BaseHttpModelListener<ReviewListBean>listener){
        OnBaseLoadSuccessData loadSuccessData=new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {

            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject attObject) {
                int allCount=0;
                List<ReviewListBean>arr=null;
                if(jsonObject!=null){
                    arr=JSON.parseArray(jsonObject.getString("list"),ReviewListBean.class);
                    // getIntValue yields 0 when count is missing, so a response without a count
                    // reads the same as an empty one.
                    allCount=jsonObject.getIntValue("count");
                }
                // A null jsonObject still triggers the callback, with a null list and a count of
                // 0.
                listener.setListData(arr,allCount);
            }
        };

        Call<org.json.JSONObject> call=HttpUtil.createReq().queryReviewList(userId,state,sort);
        call.enqueue(getBaseHttpCallback3(true,listener,loadSuccessData));
    }

    /**
     * 提交评语
     */
    public void submitReview(String userId, String resourceId, String text, BaseHttpModelListener<Boolean>listener){
        OnBaseLoadSuccessData loadSuccessData=new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                // The response body is ignored. Reaching loadData alone is reported as true.
                listener.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject attObject) {
            }
        };

        // The request gets text before resourceId, the reverse of this method's own parameter
        // order. Keep that swap in step if either signature changes.
        Call<org.json.JSONObject> call=HttpUtil.createReq().submitReview(userId,text,resourceId);
        call.enqueue(getBaseHttpCallback3(false,listener,loadSuccessData));
    }

    //查询证书列表
    public void queryCertificateList(String userId, BaseHttpModelListener<CertificateBean>listener){
        OnBaseLoadSuccessData loadSuccessData=new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                List<CertificateListBean>arr=null;
                if(baseCallModelItem.obj!=null)
                    arr=JSON.parseArray(baseCallModelItem.obj.toString(),CertificateListBean.class);
                // With no attributes, info falls back to an empty string. The bean is still
                // delivered even when arr is null, so callers must handle a null list inside it.
                String info= baseCallModelItem.attributes != null ? JSON.parseObject(baseCallModelItem.attributes.toString()).getString("info") : "";
                CertificateBean certificateBean = new CertificateBean();
                certificateBean.setInfo(info);
                certificateBean.setCertificateListBeanList(arr);
                listener.setItem(certificateBean);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject attObject) {
            }
        };

        Call<org.json.JSONObject> call=HttpUtil.createReq().queryCertificateList(userId);
        call.enqueue(getBaseHttpCallback3(false,listener,loadSuccessData));
    }


    //查询优惠券列表
    public void queryCouponList(BaseHttpModelListener<CouponBean>listener){
        OnBaseLoadSuccessData loadSuccessData=new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                List<CouponListBean>arr=null;
                if(baseCallModelItem.obj!=null)
                    arr=JSON.parseArray(baseCallModelItem.obj.toString(),CouponListBean.class);
                // Same rule as the certificate list: info defaults to an empty string, and the
                // bean is sent even when the list is null.
                String info= baseCallModelItem.attributes != null ? JSON.parseObject(baseCallModelItem.attributes.toString()).getString("info") : "";
                CouponBean couponBean = new CouponBean();
                couponBean.setCouponListBeanList(arr);
                couponBean.setInfo(info);
                listener.setItem(couponBean);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject attObject) {
            }
        };

        // The current user's id is sent, because this query takes no user parameter.
        Call<org.json.JSONObject> call=HttpUtil.createReq().queryCouponList(GloableParams.getCurrUserId());
        call.enqueue(getBaseHttpCallback3(false,listener,loadSuccessData));
    }

    //提交证书申请
    public void submitCertificateApply(String userName, String userPhone, String certificateType, String remark, BaseHttpModelListener<Boolean>listener){
        OnBaseLoadSuccessData loadSuccessData=new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                // The body is ignored. Reaching loadData alone is reported as success.
                listener.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject attObject) {
            }
        };

        // The applicant's user id is taken from the current login and sent after the form fields.
        Call<org.json.JSONObject> call=HttpUtil.createReq().submitCertificateApply(userName,userPhone,certificateType,remark,GloableParams.getCurrUserId());
        call.enqueue(getBaseHttpCallback3(false,listener,loadSuccessData));
    }


    //查询卡券
    public void queryCardVoucher(String userId, BaseHttpModelListener<CardVoucherBean>listener){
        OnBaseLoadSuccessData loadSuccessData=new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                List<CardVoucherBean>arr=null;
                if(baseCallModelItem.obj!=null)
                    arr=JSON.parseArray(baseCallModelItem.obj.toString(),CardVoucherBean.class);
                // This response carries no total, so 0 is passed as the count and a missing obj
                // gives a null list.
                listener.setListData(arr,0);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject attObject) {
            }
        };

        Call<org.json.JSONObject> call=HttpUtil.createReq().queryCardVoucher(userId);
        call.enqueue(getBaseHttpCallback3(false,listener,loadSuccessData));
    }

    /**
     * 获取班级老师内排行
     */
    public void getTeacherMyRankings(String userId,String activityId,BaseHttpModelListener<RankingsBean>listener){
        OnBaseLoadSuccessData loadSuccessData=new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                RankingsBean rankingsBean=null;
                // A null obj gives the listener a null item rather than skipping the call.
                if(baseCallModelItem.obj!=null)
                    rankingsBean= JSON.parseObject(baseCallModelItem.obj.toString(),RankingsBean.class);
                listener.setItem(rankingsBean);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject attObject) {
            }
        };

        Call<org.json.JSONObject> call=HttpUtil.createReq().getTeacherMyRankings(userId,activityId);
        call.enqueue(getBaseHttpCallback3(false,listener,loadSuccessData));
    }

    /**
     * 获取学生个人班级活动配音记录
     */
    public void getStudentMyRankings(String userId, String classId, String activityId, BaseHttpModelListener<DubbingUserItem> listener){
        OnBaseLoadSuccessData loadSuccessData=new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                DubbingUserItem param=null;
                // A null obj gives the listener a null item.
                if(baseCallModelItem.obj!=null)
                    param= JSON.parseObject(baseCallModelItem.obj.toString(),DubbingUserItem.class);
                listener.setItem(param);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject attObject) {
            }
        };

        Call<org.json.JSONObject> call=HttpUtil.createReq().getStudentMyRankings(userId,classId,activityId);
        call.enqueue(getBaseHttpCallback3(false,listener,loadSuccessData));
    }

    /**
     * 获取班级活动配音记录
     */
    public void queryClazzDubbingList(String classId, String activityId, BaseHttpModelListener<ClazzDubbingListBean>listener){
        OnBaseLoadSuccessData loadSuccessData=new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                List<ClazzDubbingListBean>arr=null;
                if(baseCallModelItem.obj!=null){
                    arr=JSON.parseArray(baseCallModelItem.obj.toString(),ClazzDubbingListBean.class);
                }
                // No total is available, so the count is 0. A missing obj gives a null list.
                listener.setListData(arr,0);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject attObject) {
            }
        };

        Call<org.json.JSONObject> call=HttpUtil.createReq().queryClazzDubbingList(classId,activityId);
        call.enqueue(getBaseHttpCallback3(false,listener,loadSuccessData));
    }

    /**
     * 根据班级ID获取已报名人数
     */
    public void queryClazzRegisteredList(String classId, String detailId, String userId, BaseHttpModelListener<ClazzRegisteredListBean>listener){
        OnBaseLoadSuccessData loadSuccessData=new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                List<ClazzRegisteredListBean>arr=null;
                if(baseCallModelItem.obj!=null)
                    arr=JSON.parseArray(baseCallModelItem.obj.toString(),ClazzRegisteredListBean.class);
                // The count is always 0 here, and a missing obj gives a null list.
                listener.setListData(arr,0);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject attObject) {
            }
        };

        // userId is passed before detailId, unlike this method's parameter order.
        Call<org.json.JSONObject> call=HttpUtil.createReq().queryClazzRegisteredList(classId,userId,detailId);
        call.enqueue(getBaseHttpCallback3(false,listener,loadSuccessData));
    }

    /**
     * 根据绑定班级查询班级排序
     */
    public void queryDivision(String classId,BaseHttpModelListener<DivisionBean>listener){
        OnBaseLoadSuccessData loadSuccessData=new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                List<DivisionBean>arr=null;
                if(baseCallModelItem.obj!=null)
                    arr=JSON.parseArray(baseCallModelItem.obj.toString(),DivisionBean.class);
                // The count is always 0, and a missing obj gives a null list.
                listener.setListData(arr,0);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject attObject) {
            }
        };

        Call<org.json.JSONObject> call=HttpUtil.createReq().queryDivision(classId);
        call.enqueue(getBaseHttpCallback3(false,listener,loadSuccessData));
    }

    /**
     * 根据活动查询用户是否参与
     */
    public void queryAllUserActivity(String userId, String activityId, String classId, String status,String schoolId, int state, int sort,
                                     BaseHttpModelListener<DubbingUserItem>listener){
        OnBaseLoadSuccessData loadSuccessData=new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {

            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject attObject) {
                int allCount=0;
                List<DubbingUserItem>arr=null;
                if(jsonObject!=null){
                    arr=JSON.parseArray(jsonObject.getString("list"),DubbingUserItem.class);
                    // count falls back to 0 when absent, which matches the null-object case below.
                    allCount=jsonObject.getIntValue("count");
                }
                // A null jsonObject still reaches the listener, as a null list with a total of 0.
                listener.setListData(arr,allCount);
            }
        };

        Call<org.json.JSONObject> call=HttpUtil.createReq().queryAllUserActivity(userId,activityId,classId,status,schoolId,state,sort);
        call.enqueue(getBaseHttpCallback3(true,listener,loadSuccessData));
    }

    /**
     *获取指导教师详情列表
     */
    public void queryInstructorList(String userId,String classId,String status,int state,int sort,BaseHttpModelListener<InstructorListBean>listener){
        OnBaseLoadSuccessData loadSuccessData=new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {

            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject attObject) {
                int allCount=0;
                List<InstructorListBean>arr=null;
                if(jsonObject!=null){
                    arr=JSON.parseArray(jsonObject.getString("list"), InstructorListBean.class);
                    // A missing count reads as 0.
                    allCount=jsonObject.getIntValue("count");
                }
                // The listener is called even without data, with a null list and 0.
                listener.setListData(arr,allCount);
            }
        };

        // The arguments go in as status, classId, userId, which reverses the first three
        // parameters of this method.
        Call<org.json.JSONObject> call=HttpUtil.createReq().queryInstructorList(status,classId,userId,state,sort);
        call.enqueue(getBaseHttpCallback3(true,listener,loadSuccessData));
    }

    //获取用户活动信息
    public void getUserMatchInfo(String userId, String activityId, BaseHttpModelListener<UserMatchInfoBean>listener){
        OnBaseLoadSuccessData loadSuccessData=new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                UserMatchInfoBean userMatchInfoBean=null;
                // A null obj gives the listener a null item.
                if(baseCallModelItem.obj!=null)
                    userMatchInfoBean= JSON.parseObject(baseCallModelItem.obj.toString(),UserMatchInfoBean.class);
                listener.setItem(userMatchInfoBean);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject attObject) {
            }
        };

        // activityId goes before userId, the reverse of this method's parameters.
        Call<org.json.JSONObject> call=HttpUtil.createReq().getUserMatchInfo(activityId,userId);
        call.enqueue(getBaseHttpCallback3(false,listener,loadSuccessData));
    }


    public void updateUserMatchInfo(String activityId, String schoolName, String className, String name,
                                    String phoneNumber, String teacherName, String teacherPhone, BaseHttpModelListener<Boolean>listener){
        OnBaseLoadSuccessData loadSuccessData=new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                // The body is ignored. Reaching loadData alone counts as a successful update.
                listener.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject attObject) {
            }
        };

        // No user id is sent with this update, only activityId and the form fields.
        Call<org.json.JSONObject> call=HttpUtil.createReq().updateUserMatchInfo(activityId,schoolName,className,name,phoneNumber,teacherName,teacherPhone);
        call.enqueue(getBaseHttpCallback3(false,listener,loadSuccessData));
    }



    /**
     * 生成用户参赛信息
     */
    public void submitUserMatchInfo(String grade,String activityId, String schoolName, String className, String name,
                                    String phoneNumber, String teacherName, String teacherPhone, String userId,String groupType,String level,String levelTitle,
                                    BaseHttpModelListener<Integer>listener){
        // The result is read only from the response JSON's num field, and loadData stays empty.
        OnBaseLoadSuccessData loadSuccessData=new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject attObject) {
                int num=0;
                // num stays 0 when no JSON object comes back.
                if(jsonObject!=null)
                    num=jsonObject.getInteger("num");
                listener.setItem(num);
            }
        };

        Call<org.json.JSONObject> call=HttpUtil.createReq().submitUserMatchInfo(grade,activityId,schoolName,className,name,phoneNumber,teacherName,teacherPhone,userId,groupType,level,levelTitle);
        call.enqueue(getBaseHttpCallback3(true,listener,loadSuccessData));
    }

    /**
     * 获取活动详情信息
     */
    public void getActivityInfo(String activityId,final BaseHttpModelListener<ActivityInfoItemBean>listener){
        // An empty or null activityId is answered at once with a null item, and no request is
        // sent.
        if(TextUtils.isEmpty(activityId)){
            // listener is null-checked only on this early path. loadData below calls it without a
            // check.
            if(listener!=null){
                listener.setItem(null);
            }
            LogUtils.e("getActivityInfo: activityId is null");
            return;
        }
        OnBaseLoadSuccessData loadSuccessData=new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                ActivityInfoItemBean param=null;
                // A null obj gives the listener a null item.
                if(baseCallModelItem.obj!=null)
                    param= JSON.parseObject(baseCallModelItem.obj.toString(),ActivityInfoItemBean.class);
                listener.setItem(param);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject attObject) {
            }
        };

        Call<org.json.JSONObject> call=HttpUtil.createReq().getActivityInfo(activityId);
        call.enqueue(getBaseHttpCallback3(false,listener,loadSuccessData));
    }

    /**
     * 获取点赞列表
     */
    public void queryMylikes(String resourceId, String userId, String dataId, String state, String page,BaseHttpModelListener<MylikesBean>listener){
        OnBaseLoadSuccessData loadSuccessData=new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                List<MylikesBean>arr=null;
                if(baseCallModelItem.obj!=null)
                    arr=JSON.parseArray(baseCallModelItem.obj.toString(),MylikesBean.class);
                // The count is always 0 even though a page parameter is sent. A missing obj gives
                // a null list.
                listener.setListData(arr,0);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject attObject) {
            }
        };

        Call<org.json.JSONObject> call=HttpUtil.createReq().queryMylikes(resourceId,userId,dataId,state,page);
        call.enqueue(getBaseHttpCallback3(false,listener,loadSuccessData));
    }

    /**
     * 点赞
     */
    public void addUserLikes(String dataId, String resourceId, String userId, BaseHttpModelListener<Boolean>listener){
        OnBaseLoadSuccessData loadSuccessData=new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                // The body is ignored. Reaching loadData alone reports the like as done.
                listener.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject attObject) {
            }
        };

        Call<org.json.JSONObject> call=HttpUtil.createReq().addUserLikes(dataId,resourceId,userId);
        call.enqueue(getBaseHttpCallback3(false,listener,loadSuccessData));
    }

    /**
     *查询配音大赛活动阶段
     */
    public void queryActivity(String[] activityIds, String state,BaseHttpModelListener listener){
        OnBaseLoadSuccessData loadSuccessData=new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                // listener is raw-typed, so the ActivityInfoItemBean list reaches it without a
                // compile-time type check.
                List<ActivityInfoItemBean>arr=null;
                if(baseCallModelItem.obj!=null)
                    arr=JSON.parseArray(baseCallModelItem.obj.toString(),ActivityInfoItemBean.class);
                listener.setListData(arr,0);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject attObject) {
            }
        };

        // The activityIds array is handed to the request as-is, and no empty-array check is made.
        Call<org.json.JSONObject> call=HttpUtil.createReq().queryActivity(activityIds,state);
        call.enqueue(getBaseHttpCallback3(false,listener,loadSuccessData));
    }

    /**
     * 查询好友列表
     */
    public void queryFriendsList(String userId, String classId, BaseHttpModelListener<FriendBean>listener){
        OnBaseLoadSuccessData loadSuccessData=new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                List<FriendListBean>arr=null;
                if(baseCallModelItem.obj!=null)
                    arr=JSON.parseArray(baseCallModelItem.obj.toString(),FriendListBean.class);

                // info defaults to an empty string when attributes is missing. The FriendBean is
                // delivered even if the list is null.
                String info= baseCallModelItem.attributes != null ? JSON.parseObject(baseCallModelItem.attributes.toString()).getString("info") : "";

                FriendBean friendBean = new FriendBean();
                friendBean.setInfo(info);
                friendBean.setFriendListBeanList(arr);

                listener.setItem(friendBean);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject attObject) {
            }
        };

        Call<org.json.JSONObject> call=HttpUtil.createReq().queryFriendsList(userId,classId);
        call.enqueue(getBaseHttpCallback3(false,listener,loadSuccessData));
    }


    //查询票券列表
    public void queryTicketList(String userId, BaseHttpModelListener<DubbingTicketBean>listener){
        OnBaseLoadSuccessData loadSuccessData=new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                List<DubbingTicketDetailBean> arr=null;
                if(baseCallModelItem.obj!=null)
                    arr=JSON.parseArray(baseCallModelItem.obj.toString(),DubbingTicketDetailBean.class);

                // Same fallback: empty info without attributes, and the ticket bean is sent with a
                // possibly null list.
                String info= baseCallModelItem.attributes != null ? JSON.parseObject(baseCallModelItem.attributes.toString()).getString("info") : "";

                DubbingTicketBean dubbingTicketBean = new DubbingTicketBean();
                dubbingTicketBean.setInfo(info);
                dubbingTicketBean.setDubbingTicketDetailBeanList(arr);

                listener.setItem(dubbingTicketBean);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject attObject) {
            }
        };

        Call<org.json.JSONObject> call=HttpUtil.createReq().queryTicketList(userId);
        call.enqueue(getBaseHttpCallback3(false,listener,loadSuccessData));
    }

    //获取配音统计信息
    public void getUserActivityDubbing(String userId, BaseHttpModelListener<UserDubbingInfoItem> callback){
        BaseModel.OnBaseLoadSuccessData loadSuccessData=new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                UserDubbingInfoItem item=null;
                // A null obj gives the callback a null item.
                if(baseCallModelItem.obj!=null){
                    item= JSON.parseObject(baseCallModelItem.obj.toString(),UserDubbingInfoItem.class);
                }
                callback.setItem(item);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject attObject) {

            }
        };
        Call<org.json.JSONObject> call=HttpUtil.createReq().getUserActivityDubbing(userId);
        call.enqueue(getBaseHttpCallback3(false,callback,loadSuccessData));
    }

    /**
     * 获取城市信息
     */
    public void getCity(String provinceId, String cityId,BaseHttpModelListener<CityBean>callback) {
        BaseModel.OnBaseLoadSuccessData loadSuccessData=new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                CityBean detailBean=null;
                // A null obj gives the callback a null item.
                if(baseCallModelItem.obj!=null){
                    detailBean= JSON.parseObject(baseCallModelItem.obj.toString(),CityBean.class);
                }
                callback.setItem(detailBean);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject attObject) {

            }
        };
        Call<org.json.JSONObject> call=HttpUtil.createReq().getCity(provinceId,cityId);
        call.enqueue(getBaseHttpCallback3(false,callback,loadSuccessData));
    }

    /**
     * 通过资源id 获取资源信息
     */
    public void getByResourceIdInfo(String resourceId, BaseHttpModelListener callback) {
        BaseModel.OnBaseLoadSuccessData loadSuccessData=new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                DubbingShowResourceBean detailBean=null;
                // A null obj gives the callback a null item. callback is raw-typed, so the
                // resource bean is passed unchecked.
                if(baseCallModelItem.obj!=null){
                    detailBean= JSON.parseObject(baseCallModelItem.obj.toString(),DubbingShowResourceBean.class);
                }
                callback.setItem(detailBean);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject attObject) {

            }
        };
        // The current user's id is sent together with resourceId. No caller-supplied user id is
        // used.
        Call<org.json.JSONObject> call=HttpUtil.createReq().getByResourceIdInfo(GloableParams.getCurrUserId(),resourceId);
        call.enqueue(getBaseHttpCallback3(false,callback,loadSuccessData));
    }

    /**
     * 抽签
     */
    public void getDubbingRoll(String resourceId, BaseHttpModelListener callback) {
        BaseModel.OnBaseLoadSuccessData loadSuccessData=new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                DubbingRollBean detailBean=null;
                // A null obj gives the callback a null item. callback is raw-typed, so
                // DubbingRollBean is passed unchecked.
                if(baseCallModelItem.obj!=null){
                    detailBean= JSON.parseObject(baseCallModelItem.obj.toString(),DubbingRollBean.class);
                }
                callback.setItem(detailBean);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject attObject) {

            }
        };
        // The current user's id is sent after resourceId.
        Call<org.json.JSONObject> call=HttpUtil.createReq().getDubbingRoll(resourceId,GloableParams.getCurrUserId());
        call.enqueue(getBaseHttpCallback3(false,callback,loadSuccessData));
    }

    /**
     * 查询微课
     */
    public void queryWeiClass(String school, String grade, String type, BaseHttpModelListener<AdvItem> callback) {
        BaseModel.OnBaseLoadSuccessData loadSuccessData=new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                // Starting from an empty list means the callback gets an empty list, not null,
                // when obj is missing. Most other list queries in this class pass null in that
                // case.
                List<AdvItem> arr=new ArrayList<>();
                if(baseCallModelItem.obj!=null)
                    arr=JSON.parseArray(baseCallModelItem.obj.toString(),AdvItem.class);
                callback.setListData(arr,0);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject attObject) {

            }
        };
        Call<org.json.JSONObject> call=HttpUtil.createReq().queryWeiClass(school,grade,type);
        call.enqueue(getBaseHttpCallback3(false,callback,loadSuccessData));
    }

    /**
     * 提交视频配音
     */
    public void submitDubbing(String url, String dubbingId, String appType, String totalScore,String code,BaseHttpModelListener<String>listener){
        OnBaseLoadSuccessData loadSuccessData=new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                // The obj string is handed back unparsed, so the caller decides how to read it.
                listener.setItem(baseCallModelItem.getObj());
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject attObject) {

            }
        };

        // userId comes from the current login rather than from a parameter.
        final JSONObject obj = new JSONObject();
        obj.put("userId", GloableParams.getCurrUserId());
        // dubbingId is sent under the resourceId key, and url under dubbingInfo.
        obj.put("resourceId", dubbingId);
        obj.put("dubbingInfo", url);
        obj.put("totalScore", totalScore);
        obj.put("code", code);

        // The body is sent as JSON with an explicit UTF-8 charset rather than as form fields.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), obj.toString());
        Call<BaseCallModel> call=HttpUtil.createReq().submitDubbing(body);
        call.enqueue(getBaseHttpCallback3(false,listener,loadSuccessData));
    }

    /**
     * 旧版提交配音
     */
    public void submitdubbing(String url,String dubbingId,String appType,String totalScore,String videoName,String isClick,String bookName,String unitName,BaseHttpModelListener<String>listener){
        OnBaseLoadSuccessData loadSuccessData=new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                // The obj string is returned unparsed, the same as in the newer submit.
                listener.setItem(baseCallModelItem.getObj());
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject attObject) {

            }
        };

        JSONObject obj = new JSONObject();
        obj.put("userId", GloableParams.getCurrUserId());
        // dubbingId is sent as resourceId, and url as dubbingInfo, the same as in the newer
        // submit.
        obj.put("resourceId", dubbingId);
        obj.put("dubbingInfo", url);
        obj.put("totalScore", totalScore);
        // schoolId comes from the current user and is turned into a string by concatenation, so
        // the body always holds a string here.
        obj.put("schoolId", GloableParams.getCurrUser().getSchoolId() + "");
        obj.put("videoName", videoName);
        // Book and unit names are sent only when isClick is exactly "1". Any other value,
        // including null or empty, leaves both fields out of the body.
        if (!TextUtils.isEmpty(isClick) && isClick.equals("1")) {
            obj.put("bookName", bookName);
            obj.put("unitName", unitName);
        }
        // dubbingType repeats the same check: "1" when isClick equals "1", and "0" for anything
        // else, null included.
        if (!TextUtils.isEmpty(isClick) && isClick.equals("1")) {
            obj.put("dubbingType", "1");
        } else {
            obj.put("dubbingType", "0");
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), obj.toString());

        Call<org.json.JSONObject> call2 = HttpUtil.createReq().submitdubbing(body);
        call2.enqueue(getBaseHttpCallback3(false,listener,loadSuccessData));

    }

    /**
     * 查询我的班级
     */
    public void queryMyClassByTeacher(String phoneNumber, String schoolId, BaseHttpModelListener<ClazzInfoBean> callback) {
        BaseModel.OnBaseLoadSuccessData loadSuccessData=new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                // Same as the micro-class query: a missing obj gives an empty list rather than
                // null.
                List<ClazzInfoBean> arr = new ArrayList<>();
                if(baseCallModelItem.obj!=null)
                    arr=JSON.parseArray(baseCallModelItem.obj.toString(),ClazzInfoBean.class);
                callback.setListData(arr,0);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject attObject) {

            }
        };
        Call<org.json.JSONObject> call=HttpUtil.createReq().queryMyClassByTeacher(phoneNumber,schoolId);
        call.enqueue(getBaseHttpCallback3(false,callback,loadSuccessData));
    }

    /**
     * 查询提交配音的排名
     */
    public void querySubmitDubbingRanking(String dubbingId,String dubbingType,BaseHttpModelListener<Integer>callback){
        OnBaseLoadSuccessData loadSuccessData=new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {

            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject attObject) {
                int ranking=0;
                // ranking stays 0 when no JSON object comes back.
                if(jsonObject!=null)
                    ranking=jsonObject.getInteger("ranking");
                callback.setItem(ranking);
            }
        };
        // The current user's id is sent first, ahead of dubbingId and dubbingType.
        Call<org.json.JSONObject> call=HttpUtil.createReq().querySubmitDubbingRanking(GloableParams.getCurrUserId(),dubbingId,dubbingType);
        call.enqueue(getBaseHttpCallback3(true,callback,loadSuccessData));
    }
    /**
     * 旧版查询提交配音的排名
     */
    public void querysubmitdubbingranking(String dubbingId,String dubbingType,String appType,BaseHttpModelListener<Integer>callback){
        OnBaseLoadSuccessData loadSuccessData=new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {

            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject attObject) {
                int ranking=0;
                // ranking stays 0 when no JSON object comes back.
                if(jsonObject!=null)
                    ranking=jsonObject.getInteger("ranking");
                callback.setItem(ranking);
            }
        };
        // The current user's id goes first, followed by dubbingId, dubbingType and appType.
        Call<org.json.JSONObject> call=HttpUtil.createReq().querysubmitdubbingranking(GloableParams.getCurrUserId(),dubbingId,dubbingType,appType);
        call.enqueue(getBaseHttpCallback3(true,callback,loadSuccessData));
    }

    /**
     * 更新配音信息
     * @param url 配音信息
     * @param dubbingId 配音记录Id
     */
    public void updateDubbingInfo(String url, String dubbingId,BaseHttpModelListener<Boolean>callback) {
        // An empty or null url stops here after a toast, and the callback is never invoked.
        // Callers should not wait on it for this case.
        if(TextUtils.isEmpty(url)){
            Utils.showToast("配音信息为空！");
            return;
        }

        OnBaseLoadSuccessData loadSuccessData=new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                // The body is ignored. Reaching loadData alone reports true.
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject attObject) {

            }
        };
        final JSONObject obj = new JSONObject();
        obj.put("userId", GloableParams.getCurrUserId());
        obj.put("dubbingInfo", url);
        // dubbingId is sent under the id key, alongside the current user's id.
        obj.put("id", dubbingId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), obj.toString());
        Call<org.json.JSONObject> call=HttpUtil.createReq().updateDubbingInfo(body);
        call.enqueue(getBaseHttpCallback3(false,callback,loadSuccessData));
    }


    /**
     * 更新配音结果路径
     */
    public void updateResultPath(String dubbingId,String path ,BaseHttpModelListener<Boolean>callback) {

        OnBaseLoadSuccessData loadSuccessData=new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                // The body is ignored. Reaching loadData alone reports true.
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject attObject) {

            }
        };

        // Only the record id and the result path are sent. This body has no user id.
        final JSONObject obj = new JSONObject();
        obj.put("id", dubbingId);
        obj.put("resultPath", path);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), obj.toString());
        Call<org.json.JSONObject> call=HttpUtil.createReq().updateResultPath(body);
        call.enqueue(getBaseHttpCallback3(false,callback,loadSuccessData));

    }

    /**
     * 分享统计
     */
    public void adddubbingsharenum(String dubbingId, String dubbingType, BaseHttpModelListener<Boolean> callback) {
        OnBaseLoadSuccessData loadSuccessData=new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                // The body is ignored. Reaching loadData alone reports true.
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject attObject) {

            }
        };

        final JSONObject obj = new JSONObject();
        // dubbingId is sent under the resourceId key, and the current user's id is added below.
        obj.put("resourceId", dubbingId);
        obj.put("dubbingType", dubbingType);
        obj.put("userId", GloableParams.getCurrUserId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), obj.toString());
        Call<org.json.JSONObject> call=HttpUtil.createReq().adddubbingsharenum(body);
        call.enqueue(getBaseHttpCallback3(false,callback,loadSuccessData));
    }

    /**
     * Looks up a WordDetailBean by key. Nothing is delivered when the response has no obj.
     */
    public void findByName(String key,BaseHttpModelListener<WordDetailBean>callback) {
        OnBaseLoadSuccessData loadSuccessData=new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                // When obj is empty or null, loadData reports nothing at all, neither an item nor
                // null.
                if(!TextUtils.isEmpty(baseCallModelItem.obj)){
                    // obj is parsed directly as a string here, without the toString() call the
                    // other handlers use.
                    WordDetailBean wordDetailBean= JSON.parseObject(baseCallModelItem.obj,WordDetailBean.class);
                    callback.setItem(wordDetailBean);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject attObject) {

            }
        };
        Call<org.json.JSONObject> call=HttpUtil.createReq().findByName(key);
        call.enqueue(getBaseHttpCallback3(false,callback,loadSuccessData));
    }
}
