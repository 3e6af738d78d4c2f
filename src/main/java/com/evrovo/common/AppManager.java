/*
 * Gathers app-wide network calls behind one shared instance. Each method does one of two things:
 * it hands the request to a model object (DicModel, ProductModel or MyResouceModel) and adapts
 * that model's BaseHttpModelListener callbacks to a BaseHttpViewListener, or it enqueues a request
 * from HttpUtil.createReq() with an HttpCallback. Results arrive asynchronously. Several calls
 * write shared state instead of reporting a result: membership flags in GloableParams, entries
 * stored through Utils.putMmkvStringData, and the pending CompleteTaskBean. Many requests read the
 * current user from GloableParams when they are made, and checkIsMember is built on
 * queryMyResouce.
 */
package com.evrovo.common;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.evrovo.common.api.HttpUtil;
import com.evrovo.common.bean.CommonAttribute;
import com.evrovo.common.bean.DicItem;
import com.evrovo.common.model.DicModel;
import com.evrovo.common.model.MyResouceModel;
import com.evrovo.common.model.ProductModel;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.CompleteTaskBean;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.bean.book.MyResourceItem;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.network.NetWorkCacheUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class AppManager {

    /**
     * Private so getInstance is the only way to obtain the object.
     */
    private AppManager() {
    }

    /**
     * The JVM initializes this holder class on first access to instance, so the AppManager is
     * created on the first getInstance call, and class initialization runs once even when threads
     * call it at the same moment.
     */
    private static class AppManagerHolder {

        private static AppManager instance = new AppManager();
    }

    public static AppManager getInstance() {
        return AppManagerHolder.instance;
    }

    /**
     * Reports the dictionary items for ids through setSuccess with a null item, the list and
     * totalSize. A null list is replaced by an empty ArrayList, so callers can iterate without a
     * null check. A null callback is allowed, and results and errors are then dropped. setItem and
     * setMsg from the model are ignored.
     */
    public void queryDic(String[] ids, BaseHttpViewListener<DicItem> callback) {
        new DicModel().querySysDic(ids, new BaseHttpModelListener<DicItem>() {

            @Override
            public void setItem(DicItem item) {
            }

            @Override
            public void setListData(List<DicItem> list, int totalSize) {
                if (list == null) {
                    list = new ArrayList<DicItem>();
                }
                if (callback != null) {
                    callback.setSuccess(null, list, totalSize);
                }
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (callback != null) {
                    callback.setError(errorItem);
                }
            }

            @Override
            public void setMsg(String msg) {

            }

        });
    }

    /**
     * Uses the same adapter as queryDic, but for the comment phrases of templateType. A null list
     * becomes empty, and a null callback drops the result.
     */
    public void getCommonlyComments(String templateType, BaseHttpViewListener<DicItem> callback) {
        new DicModel().getCommonlyComments(templateType, new BaseHttpModelListener<DicItem>() {

            @Override
            public void setItem(DicItem item) {
            }

            @Override
            public void setListData(List<DicItem> list, int totalSize) {
                if (list == null) {
                    list = new ArrayList<DicItem>();
                }
                if (callback != null) {
                    callback.setSuccess(null, list, totalSize);
                }
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (callback != null) {
                    callback.setError(errorItem);
                }
            }

            @Override
            public void setMsg(String msg) {
            }

        });
    }

    /**
     * This is a single-value result. The Boolean from setItem is passed as the item, with a null
     * list and totalSize 0. List results and messages from the model are ignored.
     */
    public void addTeacherComments(String content, BaseHttpViewListener<Boolean> callback) {
        new DicModel().addTeacherComments(content, new BaseHttpModelListener<Boolean>() {

            @Override
            public void setItem(Boolean item) {
                if (callback != null) {
                    callback.setSuccess(item, null, 0);
                }
            }

            @Override
            public void setListData(List<Boolean> list, int totalSize) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (callback != null) {
                    callback.setError(errorItem);
                }
            }

            @Override
            public void setMsg(String msg) {
            }

        });
    }

    /**
     * @param userId     用户编号
     * @param productId  商品编号
     * @param type       类型
     * @param price      支付的价格
     * @param callback   返回结果
     */
    public void exchangeCommodity(String userId, String productId, String type, String price, BaseHttpViewListener<Boolean> callback) {
        // Validation happens before any request. An empty or null userId, then an empty or null
        // productId, fails at once with an HttpErrorItem built from 1 and an empty string,
        // delivered synchronously on the caller's thread. Here and below callback is used without
        // a null check, so it must be non-null.
        if (TextUtils.isEmpty(userId)) {
            callback.setError(new HttpErrorItem(1, "", "未找到用户信息"));
            return;
        }
        if (TextUtils.isEmpty(productId)) {
            callback.setError(new HttpErrorItem(1, "", "未找到资源信息"));
            return;
        }
        // type and price are forwarded as given; only userId and productId are checked above.
        new ProductModel().exchangeCommodity(userId, productId, type, price, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                //清空相关缓存
                if (TextUtils.equals("3", type)) {
                    // Only when type equals "3" does delCacheDate run for these two request paths.
                    // It runs before setSuccess, so any reload started from the callback happens
                    // after the deletion.
                    NetWorkCacheUtils.getInstance().delCacheDate("bookDubbing/getAllDubbingList");
                    NetWorkCacheUtils.getInstance().delCacheDate("book/queryMyResouce");
                }

                callback.setSuccess(item, null, 0);
            }


            @Override
            public void setListData(List<Boolean> list, int totalSize) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                callback.setError(errorItem);
            }

            @Override
            public void setMsg(String msg) {
            }

        });
    }

    /**
     * 个人资源查询
     *
     * @param pageSize     请求条目
     * @param pageIndex    查询页数
     * @param callback     回调
     */
    public void queryMyResouce(String[] dataType, String readCountNum, String[] clickNum, String[] xcxFlag, String findName, int pageSize, int pageIndex, BaseHttpViewListener<MyResourceItem> callback) {
        // Forwards every filter unchanged to MyResouceModel and returns the page with a null item,
        // turning a null list into an empty one. checkIsMember, for example, asks for page 1 with
        // size 100.
        new MyResouceModel().queryMyResouce(dataType, readCountNum, clickNum, xcxFlag, findName, pageSize, pageIndex, new BaseHttpModelListener<MyResourceItem>() {
            @Override
            public void setItem(MyResourceItem item) {

            }

            @Override
            public void setListData(List<MyResourceItem> list, int totalSize) {
                if (list == null) {
                    list = new ArrayList<>();
                }
                callback.setSuccess(null, list, totalSize);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                callback.setError(errorItem);
            }

        });
    }

    /**
     * 个人资源查询
     */
    public void getMyResouce(String[] dataType, String[] resourceChildType, String[] xcxFlag, String clickNum, BaseHttpViewListener<MyResourceItem> callback) {
        // The query is fixed at readCountNum "0", the current user id, page size 100 and page 1.
        // Only dataType, resourceChildType and xcxFlag come from the caller.
        new MyResouceModel().getMyResouce(dataType, "0", resourceChildType, xcxFlag,
                GloableParams.getCurrUserId(), 100, 1, new BaseHttpModelListener<MyResourceItem>() {
                    @Override
                    public void setItem(MyResourceItem item) {

                    }

                    @Override
                    public void setListData(List<MyResourceItem> list, int totalSize) {
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        callback.setSuccess(null, list, totalSize);
                    }

                    @Override
                    public void setMsg(String msg) {

                    }

                    @Override
                    public void onError(HttpErrorItem errorItem) {
                        callback.setError(errorItem);
                    }

                });
    }

    /**
     * 检测用户会员状态
     */
    public void checkIsMember(final BaseHttpViewListener<MyResourceItem> callback) {
        // With no current user every membership flag is cleared and the expiry is set to an empty
        // string. callback is not invoked in this branch.
        if (TextUtils.isEmpty(GloableParams.getCurrUserId())) {
            GloableParams.setIsGlodMember(false);
            GloableParams.setIsPtMember(false);
            GloableParams.setIsVipMember(false);
            GloableParams.setMemberOverTime("");
        } else {
            // Otherwise it queries data type "8" with readCountNum "0", empty clickNum and xcxFlag
            // arrays, and the current user id as findName, then derives membership from the
            // result.
            queryMyResouce(new String[]{"8"}, "0", new String[]{}, new String[]{},
                    GloableParams.getCurrUserId(), 100, 1, new BaseHttpViewListener<MyResourceItem>() {
                        @Override
                        public void setSuccess(MyResourceItem item, List<MyResourceItem> list, int totalSize, Object... params) {
                            // Only the first item counts. A null or empty list leaves resourceItem
                            // null, so no flag changes and no broadcast is sent, but callback
                            // still receives the success.
                            MyResourceItem resourceItem = null;
                            if (!TextTools.isEmpty(list)) {
                                resourceItem = list.get(0);
                            }
                            if (resourceItem != null) {
                                String vipId = resourceItem.getResourceDetailId();
                                // A resourceDetailId of "1" sets the GlodMember flag and "2" sets
                                // the PtMember flag; any other value changes neither.
                                if ("1".equals(vipId)) {
                                    GloableParams.setIsGlodMember(true);
                                } else if ("2".equals(vipId)) {
                                    GloableParams.setIsPtMember(true);
                                }
                                // The VIP flag is true only when getNewVn() equals "1", so a null
                                // newVn gives false. The expiry is copied from overDate as is.
                                GloableParams.setIsVipMember("1".equals(resourceItem.getNewVn()));
                                GloableParams.setMemberOverTime(resourceItem.getOverDate());

                                // The local broadcast is sent after the flags are written, so
                                // receivers read the new values. It goes out whenever a first item
                                // exists.
                                LocalBroadcastManager.getInstance(BaseApp.getInstance()).sendBroadcast(new Intent("com.evrovo.buy.vip.success"));
                            }
                            if (callback != null) {
                                callback.setSuccess(item, list, totalSize);
                            }
                        }

                        @Override
                        public void setError(HttpErrorItem error, Object... errorParams) {
                            // On error the state is reset exactly as in the no-user branch, and
                            // only then is the error forwarded.
                            GloableParams.setIsGlodMember(false);
                            GloableParams.setIsPtMember(false);
                            GloableParams.setIsVipMember(false);
                            GloableParams.setMemberOverTime("");
                            if (callback != null) {
                                callback.setError(error);
                            }
                        }

                    });
        }
    }

    /**
     * Created on the first addactionlog call and reused after that; every other method builds a
     * new model per call.
     */
    private ProductModel productModel;

    /**
     * 埋点上传
     */
    public void addactionlog(final CommonAttribute attribute, final List<EventsBean> events, final BaseHttpViewListener<Boolean> callback) {
        // Uploads attribute and events together. callback is called without a null check, so it
        // must be non-null.
        if (productModel == null) {
            productModel = new ProductModel();
        }
        productModel.addactionlog(attribute, events, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                callback.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<Boolean> list, int totalSize) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                callback.setError(errorItem);
            }

            @Override
            public void setMsg(String msg) {

            }

        });
    }

    /**
     * Asks about a popup coupon for the current user. A non-null obj string is parsed by fastjson
     * into CouponInfo, and a null obj is still a success with a null item, so callers must handle
     * both. A failure uses the server message and an error uses the transport message, each
     * wrapped in an HttpErrorItem with 1 and "1".
     */
    public void popupcoupon(String activityCouponId, final BaseHttpViewListener<CouponInfo> callBack) {
        HttpUtil
                .createReq()
                .popupcoupon(GloableParams.getCurrUserId(), activityCouponId)
                .enqueue(new HttpCallback<JSONObject>() {
                    @Override
                    public void onMySuccess(BaseCallModelItem item) throws JSONException {
                        if (item.getObj() != null) {
                            CouponInfo couponInfo = JSON.parseObject(item.getObj(), CouponInfo.class);
                            callBack.setSuccess(couponInfo, null, 0);
                        } else {
                            callBack.setSuccess(null, null, 0);
                        }
                    }

                    @Override
                    public void onMyFailure(BaseCallModelItem item) {
                        callBack.setError(new HttpErrorItem(1, "1", item.msg));
                    }

                    @Override
                    public void onMyError(String msg) {
                        callBack.setError(new HttpErrorItem(1, "1", msg));
                    }
                });

    }

    /**
     * Unlike queryDic, a null obj gives setSuccess with a null list rather than an empty one.
     * totalSize is always 0, whatever the array length.
     */
    public void selectwordtonelist(final BaseHttpViewListener<DicItem> callBack) {
        HttpUtil
                .createReq()
                .selectwordtonelist()
                .enqueue(new HttpCallback<JSONObject>() {
                    @Override
                    public void onMySuccess(BaseCallModelItem item) throws JSONException {
                        if (item.getObj() != null) {
                            List<DicItem> fs = JSON.parseArray(item.getObj(), DicItem.class);
                            callBack.setSuccess(null, fs, 0);
                        } else {
                            callBack.setSuccess(null, null, 0);
                        }
                    }

                    @Override
                    public void onMyFailure(BaseCallModelItem item) {
                        callBack.setError(new HttpErrorItem(1, "1", item.msg));
                    }

                    @Override
                    public void onMyError(String msg) {
                        callBack.setError(new HttpErrorItem(1, "1", msg));
                    }
                });

    }

    /**
     * 查询用户限时优惠卷
     */
    public void queryuseractivityauth(final BaseHttpViewListener<CouponInfo> callBack) {
        // Uses the same parsing and error mapping as popupcoupon, but the request takes only the
        // current user id.
        HttpUtil
                .createReq()
                .queryuseractivityauth(GloableParams.getCurrUserId())
                .enqueue(new HttpCallback<JSONObject>() {
                    @Override
                    public void onMySuccess(BaseCallModelItem item) throws JSONException {
                        if (item.getObj() != null) {
                            CouponInfo couponInfo = JSON.parseObject(item.getObj(), CouponInfo.class);
                            callBack.setSuccess(couponInfo, null, 0);
                        } else {
                            callBack.setSuccess(null, null, 0);
                        }
                    }

                    @Override
                    public void onMyFailure(BaseCallModelItem item) {
                        callBack.setError(new HttpErrorItem(1, "1", item.msg));
                    }

                    @Override
                    public void onMyError(String msg) {
                        callBack.setError(new HttpErrorItem(1, "1", msg));
                    }
                });
    }

    /**
     * 查询新会员购买状态
     */
    public void checknewvippe() {
        // Without a current user, areaCode and schoolId are sent as empty strings.
        String areaCode = "";
        String schoolId = "";
        User currUser = GloableParams.getCurrUser();
        if (currUser != null) {
            areaCode = currUser.getAreaCode();
            schoolId = String.valueOf(currUser.getSchoolId());
        }

        HttpUtil
                .createReq()
                .checknewvippe(GloableParams.getCurrUserId(), areaCode, schoolId)
                .enqueue(new HttpCallback<JSONObject>() {
                    @Override
                    public void onMySuccess(BaseCallModelItem item) throws JSONException {
                        // The server's obj is stored unchanged under new_vip_status, or "0" when
                        // it is null. Errors and failures write nothing, so the last stored value
                        // stays.
                        final String obj = item.obj;
                        if (obj != null) {
                            Utils.putMmkvStringData("new_vip_status", obj);
                        } else {
                            Utils.putMmkvStringData("new_vip_status", "0");
                        }
                    }

                    @Override
                    public void onMyError(String msg) {

                    }

                    @Override
                    public void onMyFailure(BaseCallModelItem item) {

                    }
                });
    }

    /**
     * 查询是否开启AI口语老师功能
     */
    public void checkOpenAiTeacher() {
        // Stores "true" under open_ai_teacher_status only when obj equals "1". Any other value, a
        // null obj or a null item stores "false". Errors write nothing.
        HttpUtil
                .createReq()
                .checkOpenAiTeacher(GloableParams.getCurrUserId(), "aispeakrate")
                .enqueue(new HttpCallback<JSONObject>() {
                    @Override
                    public void onMySuccess(BaseCallModelItem item) {
                        Utils.putMmkvStringData("open_ai_teacher_status",
                                (item != null && "1".equals(item.obj)) ? "true" : "false");
                    }

                    @Override
                    public void onMyError(String msg) {
                    }

                    @Override
                    public void onMyFailure(BaseCallModelItem item) {
                    }
                });
    }

    public void savecouponuser(String couponGrantId, String couponInfoId) {
        // The body carries both coupon ids, the current user id and appId. It is sent and
        // forgotten, because all three callbacks are empty.
        com.alibaba.fastjson.JSONObject j = new com.alibaba.fastjson.JSONObject();
        j.put("couponGrantId", couponGrantId);
        j.put("couponInfoId", couponInfoId);
        j.put("userId", GloableParams.getCurrUserId());
        j.put("appId", GloableParams.getAppId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), j.toString());
        HttpUtil
                .createReq()
                .savecouponuser(body)
                .enqueue(new HttpCallback<JSONObject>() {
                    @Override
                    public void onMySuccess(BaseCallModelItem item) throws JSONException {

                    }

                    @Override
                    public void onMyError(String msg) {

                    }

                    @Override
                    public void onMyFailure(BaseCallModelItem item) {

                    }
                });
    }


    /**
     * 添加或删除单词到生词本
     *
     * @param wordId   单词唯一编号
     * @param wordName 单词
     * @param delFlag  0.添加 / 其他.删除
     */
    public void addEasyWordGlossary(String wordId, String wordName, String delFlag) {
        // unitId is always an empty string; the other fields are sent as passed.
        com.alibaba.fastjson.JSONObject j = new com.alibaba.fastjson.JSONObject();
        j.put("unitId", "");
        j.put("wordId", wordId);
        j.put("name", wordName);
        j.put("delFlag", delFlag);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), j.toString());
        HttpUtil
                .createReq()
                .addEasyWordGlossary(body)
                .enqueue(new HttpCallback<JSONObject>() {
                    @Override
                    public void onMySuccess(BaseCallModelItem item) throws JSONException {
                        // Only delFlag "0" means add. For example, "0" shows the added toast and
                        // posts WordBookAdd, while "1" or null shows the removed toast and posts
                        // WordBookRemove. EventBus subscribers receive wordId with the action.
                        Utils.showToast("0".equals(delFlag) ? "单词已添加到生词本" : "单词已移除生词本");
                        EventBus.getDefault().post(new Event.EasyWordEvent(wordId,
                                "0".equals(delFlag) ? "WordBookAdd" : "WordBookRemove", 0));
                    }

                    @Override
                    public void onMyFailure(BaseCallModelItem item) {
                        // On failure or error the message text is shown as a toast, and no event
                        // is posted.
                        Utils.showToast(item.msg);
                    }

                    @Override
                    public void onMyError(String msg) {
                        Utils.showToast(msg);
                    }
                });
    }

    public void saveusertaskinfo() {
        // Uses the pending task stored in GloableParams. With no bean, or with an empty
        // activityId, the method returns without a request.
        final CompleteTaskBean completeTaskInfo = GloableParams.getCompleteTaskBean();
        if (completeTaskInfo == null || TextUtils.isEmpty(completeTaskInfo.getActivityId())) {
            return;
        }
        com.alibaba.fastjson.JSONObject j = new com.alibaba.fastjson.JSONObject();
        j.put("userId", GloableParams.getCurrUserId());
        j.put("activityCouponId", completeTaskInfo.getActivityId());
        Call<JSONObject> call;
        // An empty taskType selects sendregisteractivitysub with userId, activityCouponId and
        // code. Otherwise saveusersign is sent with userId, activityCouponId, appId and type. For
        // example, taskType "" sends code but no appId or type.
        if (TextUtils.isEmpty(completeTaskInfo.getTaskType())) {
            j.put("code", completeTaskInfo.getTaskCode());
            RequestBody taskBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), j.toString());
            call = HttpUtil.createReq().sendregisteractivitysub(taskBody);
        } else {
            j.put("appId", GloableParams.getAppId());
            j.put("type", completeTaskInfo.getTaskType());
            RequestBody taskBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), j.toString());
            call = HttpUtil.createReq().saveusersign(taskBody);
        }
        call.enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem item) throws JSONException {
                // The bean is cleared only on success. After an error or failure a later call
                // sends the same task again, and after success a second call returns early.
                GloableParams.setCompleteTaskBean(null);
            }

            @Override
            public void onMyError(String msg) {

            }

            @Override
            public void onMyFailure(BaseCallModelItem item) {

            }
        });
    }
}
