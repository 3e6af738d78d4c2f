/*
 * Presenter for live sessions that turns view requests into calls on TRLiveModel and passes each
 * outcome back to the view. Most loaders follow one pattern: optionally show a loading indicator,
 * call the model with an anonymous BaseHttpModelListener, then on success or error hide the
 * indicator and call onSuccess or onFailure with a string key such as "TR_LIVE_LIST", so a single
 * view can tell responses apart. Callbacks check mView for null before touching the view. The
 * province/region list is kept in a field and reused by later calls. Two static helpers decide
 * whether the current user may watch a session and map an enrolment status code to display text.
 */
package com.evrovo.yyb.clazz.teacher.trlive.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.clazz.teacher.trlive.model.TRLiveModel;
import com.evrovo.yyb.clazz.teacher.trlive.model.bean.TRLiveCertInfo;
import com.evrovo.yyb.clazz.teacher.trlive.model.bean.TRLiveInfo;
import com.evrovo.yyb.clazz.teacher.trlive.model.bean.TRLiveParam;
import com.evrovo.yyb.clazz.teacher.trlive.model.bean.TRLiveSignUpInfo;
import com.evrovo.yyb.clazz.teacher.trlive.model.bean.TRLiveViewBean;
import com.evrovo.yyb.clazz.teacher.trlive.model.bean.TRLiveWelfareResp;
import com.evrovo.yyb.clazz.teacher.trlive.view.TRLiveView;
import com.evrovo.yyb.clazz.teacher.userinfo.ProviceInfoBean;

import java.util.List;

/**
 * Binds TRLiveModel to a view whose success payloads are always a TRLiveViewBean; each loader
 * fills only the bean field for its own key.
 */
public class TRLivePresenter extends BasePresenter<TRLiveModel, TRLiveView<TRLiveViewBean>> {

    /**
     * 直播状态：未开始
     */
    public static final int LIVE_STATUS_NOT_STARTED = 0;
    /**
     * 直播状态：直播中
     */
    public static final int LIVE_STATUS_PLAYING = 1;
    /**
     * 直播状态：直播结束
     */
    public static final int LIVE_STATUS_FINISH = 2;
    /**
     * 直播状态：回放
     */
    public static final int LIVE_STATUS_REPLAY = 3;

    /**
     * Region list cached by the first successful loadAllRegion; nothing shown here clears it, so
     * it lives as long as the presenter.
     */
    private List<ProviceInfoBean> mProviceInfoList;

    /**
     * setVM from BasePresenter stores the new model and the view as mModel and mView, which every
     * method below relies on.
     */
    public TRLivePresenter(TRLiveView<TRLiveViewBean> view) {
        setVM(new TRLiveModel(), view);
    }

    /**
     * Returns false and shows nothing when there is no error item or no view; otherwise shows
     * exactly one toast and returns true. A blank message is replaced by a default text first. A
     * message containing the timeout phrase or the no-connection phrase is swapped for a fixed,
     * friendlier text through showNetErrorToast. Any other message is shown as is through
     * showToast.
     */
    public boolean showHttpErrorToast(HttpErrorItem errorItem) {
        if (errorItem == null || mView == null) {
            return false;
        }
        String errorMsg = errorItem.getMsg();
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = "加载数据失败";
        }
        if (errorMsg.contains("连接超时")) {
            mView.showNetErrorToast("网络不给力,请稍后再试");
        } else if (errorMsg.contains("请连接网络")) {
            mView.showNetErrorToast("没有连接到网络");
        } else {
            mView.showToast(errorMsg);
        }
        return true;
    }

    /**
     * 加载直播列表数据
     */
    public void loadTRLiveInfoList() {
        // Loading is shown before the request, and both the list callback and onError hide it, so
        // the indicator is paired on these two paths.
        if (mView != null) {
            mView.showLoading();
        }
        // The first argument is "1" when GloableParams reports the teacher app and "2" otherwise.
        // The list arrives only through setListData, and the page number is not used.
        mModel.queryTRLiveInfoList(GloableParams.isIsTeacherApp() ? "1" : "2", new BaseHttpModelListener<TRLiveInfo>() {
            @Override
            public void setListData(List<TRLiveInfo> list, int page) {
                if (mView != null) {
                    mView.hideLoading();
                    // The second onSuccess argument is always null in this presenter; the view
                    // routes on the third argument, the key.
                    mView.onSuccess(new TRLiveViewBean().setTRLiveInfoList(list), null, "TR_LIVE_LIST");
                }
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(errorItem, "TR_LIVE_LIST");
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(TRLiveInfo item) {

            }
        });
    }

    /**
     * 查询直播详情信息
     *
     * @param liveId - 直播id
     */
    public void loadTRLiveDetails(String liveId) {
        if (mView != null) {
            mView.showLoading();
        }
        // Unlike the list query, details arrive as a single item through setItem, so setListData
        // and setMsg are left empty.
        mModel.queryTRLiveDetails(liveId, new BaseHttpModelListener<TRLiveInfo>() {
            @Override
            public void setItem(TRLiveInfo item) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new TRLiveViewBean().setTRLiveDetailsInfo(item), null, "TR_LIVE_DETAILS");
                }
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(errorItem, "TR_LIVE_DETAILS");
                }
            }

            @Override
            public void setListData(List<TRLiveInfo> list, int page) {

            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 查询直播在线人数
     *
     * @param liveId - 直播id
     */
    public void loadTRLiveViewers(String liveId) {
        // No loading indicator is used here, so this query can run while other screens are active
        // without flashing a spinner.
        mModel.queryTRLiveViewers(liveId, new BaseHttpModelListener<Integer>() {
            @Override
            public void setItem(Integer item) {
                if (mView != null) {
                    mView.onSuccess(new TRLiveViewBean().setCount(item), null, "TR_LIVE_VIEWERS");
                }
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (mView != null) {
                    mView.onFailure(errorItem, "TR_LIVE_VIEWERS");
                }
            }

            @Override
            public void setListData(List<Integer> list, int page) {

            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 添加直播观看记录
     *
     * @param liveId - 直播id
     */
    public void addTRLiveWatchHistory(String liveId) {
        // Records that the user watched the session. It runs without a loading indicator and
        // reports the server's Boolean under its own key.
        mModel.addTRLiveWatchHistory(liveId, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                if (mView != null) {
                    mView.onSuccess(new TRLiveViewBean().isSuccess(item), null, "TR_LIVE_WATCH_HISTORY");
                }
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (mView != null) {
                    mView.onFailure(errorItem, "TR_LIVE_WATCH_HISTORY");
                }
            }

            @Override
            public void setListData(List<Boolean> list, int page) {

            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 直播报名
     *
     * @param liveId - 直播id
     */
    public void addTRLiveSignUpInfo(String liveId) {
        // Short form that sends only the live id: every form field is null and agree is false.
        addTRLiveSignUpInfo(liveId, null, null, null, null, null, null, null, null, null, null, null, false);
    }

    /**
     * 直播报名
     *
     * @param liveId            - 直播id
     * @param name              - 真实姓名
     * @param mobile            - 手机号
     * @param email             - 邮箱
     * @param province          - 省份
     * @param city              - 城市
     * @param area              - 区/县
     * @param school            - 学校
     * @param graduationSession - 年级段
     * @param grade             - 年级
     * @param jobPosition       - 职位
     * @param remarks           - 报名备注
     * @param agree             - 是否同意
     */
    public void addTRLiveSignUpInfo(String liveId, String name, String mobile, String email, String province, String city, String area, String school, String graduationSession, String grade, String jobPosition, String remarks, boolean agree) {
        if (mView != null) {
            mView.showLoading();
        }
        // All form values go to the model unchanged; no validation happens in this presenter.
        mModel.addTRLiveSignUpInfo(liveId, name, mobile, email, province, city, area, school, graduationSession, grade, jobPosition, remarks, agree, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setListData(List<Boolean> list, int page) {

            }

            @Override
            public void setItem(Boolean item) {
                if (mView != null) {
                    mView.hideLoading();
                    // Only a true result produces onSuccess. A false result just hides loading,
                    // and any explanation comes through setMsg.
                    if (item) {
                        mView.onSuccess(new TRLiveViewBean().isSuccess(item), null, "TR_LIVE_ADD_REG");
                    }
                }
            }

            @Override
            public void setMsg(String msg) {
                // Server messages are shown as a toast only when non-empty. This runs separately
                // from setItem and does not touch the loading indicator.
                if (!TextUtils.isEmpty(msg)) {
                    if (mView != null) {
                        mView.showToast(msg);
                    }
                }
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(errorItem, "TR_LIVE_ADD_REG");
                }
            }
        });
    }

    /**
     * 查询全国省市区(多级)列表
     */
    public void loadAllRegion() {
        // When the cache already holds regions, they go to the view at once, with no loading and
        // no request. An empty cached list falls through and refetches.
        if (!TextTools.isEmpty(mProviceInfoList)) {
            if (mView != null) {
                mView.onSuccess(new TRLiveViewBean().setProviceInfoList(mProviceInfoList), null, "TR_LIVE_ALL_REGIONS");
            }
            return;
        }
        if (mView != null) {
            mView.showLoading();
        }
        mModel.queryAllRegions(new BaseHttpModelListener<ProviceInfoBean>() {
            @Override
            public void setListData(List<ProviceInfoBean> list, int page) {
                // The cache is filled before the view check, so the list is kept even if the view
                // has gone. An empty result is stored but fails the check above, so the next call
                // queries again.
                mProviceInfoList = list;
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new TRLiveViewBean().setProviceInfoList(list), null, "TR_LIVE_ALL_REGIONS");
                }
            }

            @Override
            public void setItem(ProviceInfoBean proviceInfoBean) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(errorItem, "TR_LIVE_ALL_REGIONS");
                }
            }
        });
    }

    /**
     * 查询直播参数
     *
     * @param liveId - 直播id
     */
    public void loadTRLiveParam(String liveId, boolean isShowLoading) {
        // isShowLoading gates both showing and hiding. A call with false never touches the
        // indicator, and a call with true always hides it on success or error.
        if (mView != null && isShowLoading) {
            mView.showLoading();
        }
        mModel.queryTRLiveParam(liveId, new BaseHttpModelListener<TRLiveParam>() {
            @Override
            public void setItem(TRLiveParam item) {
                if (mView != null) {
                    if (isShowLoading) {
                        mView.hideLoading();
                    }
                    mView.onSuccess(new TRLiveViewBean().setTRLiveParam(item), null, "TR_LIVE_PARAM");
                }
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (mView != null) {
                    if (isShowLoading) {
                        mView.hideLoading();
                    }
                    mView.onFailure(errorItem, "TR_LIVE_PARAM");
                }
            }

            @Override
            public void setListData(List<TRLiveParam> list, int page) {

            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 添加直播证书
     *
     * @param liveId   - 直播id
     * @param userName - 用户名
     * @param idCard   - 身份证号
     * @param phone    - 联系电话
     */
    public void addTRLiveCert(String liveId, String userName, String idCard, String phone) {
        if (mView != null) {
            mView.showLoading();
        }
        // Submits the certificate form (name, id card number, phone). Unlike sign-up, the Boolean
        // result goes to onSuccess whether it is true or false.
        mModel.addTRLiveCert(liveId, userName, idCard, phone, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new TRLiveViewBean().isSuccess(item), null, "TR_LIVE_ADD_CERT");
                }
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(errorItem, "TR_LIVE_ADD_CERT");
                }
            }

            @Override
            public void setListData(List<Boolean> list, int page) {

            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 查询直播证书相关信息
     *
     * @param liveId - 直播id
     */
    public void loadTRLiveCertInfo(String liveId) {
        if (mView != null) {
            mView.showLoading();
        }
        // Certificate details come back as one item through setItem under the key
        // "TR_LIVE_CERT_INFO".
        mModel.queryTRLiveCertInfo(liveId, new BaseHttpModelListener<TRLiveCertInfo>() {
            @Override
            public void setItem(TRLiveCertInfo item) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new TRLiveViewBean().setTRLiveCertInfo(item), null, "TR_LIVE_CERT_INFO");
                }
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(errorItem, "TR_LIVE_CERT_INFO");
                }
            }

            @Override
            public void setListData(List<TRLiveCertInfo> list, int page) {

            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 查询报名信息
     *
     * @param liveId - 直播id
     */
    public void loadTRLiveSignUpInfo(String liveId) {
        if (mView != null) {
            mView.showLoading();
        }
        // Sign-up records arrive as a list through setListData. setItem is ignored, so a
        // single-item response sends nothing to the view.
        mModel.queryTRLiveSignUpInfo(liveId, new BaseHttpModelListener<TRLiveSignUpInfo>() {
            @Override
            public void setItem(TRLiveSignUpInfo item) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(errorItem, "TR_LIVE_SIGNUP_INFO");
                }
            }

            @Override
            public void setListData(List<TRLiveSignUpInfo> list, int page) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new TRLiveViewBean().setTRLiveSignUpInfoList(list), null, "TR_LIVE_SIGNUP_INFO");
                }
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 查询直播福利
     *
     * @param liveId - 直播id
     */
    public void loadTRLiveWelfareInfo(String liveId) {
        // Welfare info is fetched without a loading indicator, and the whole response object goes
        // into the bean.
        mModel.queryTRLiveWelfareInfo(liveId, new BaseHttpModelListener<TRLiveWelfareResp>() {
            @Override
            public void setItem(TRLiveWelfareResp item) {
                if (mView != null) {
                    mView.onSuccess(new TRLiveViewBean().setTRLiveWelfareResp(item), null, "TR_LIVE_WELFARE");
                }
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (mView != null) {
                    mView.onFailure(errorItem, "TR_LIVE_WELFARE");
                }
            }

            @Override
            public void setListData(List<TRLiveWelfareResp> list, int page) {

            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 直播互动统计
     *
     * @param liveId - 直播id
     */
    public void addTRLiveInteractiveNum(String liveId) {
        // Every callback is empty, so the view is never notified of the result or an error of this
        // counting request.
        mModel.addTRLiveInteractiveNum(liveId, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {

            }

            @Override
            public void setListData(List<Boolean> list, int page) {

            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 注册IM聊天账号
     *
     * @param targetIds - 用户id
     * @param passwords - 新注册用户的密码
     */
    public void registerTRLiveIMAccount(String targetIds, String passwords) {
        // The server's string result is passed to the view through setResult under the key
        // "TR_LIVE_IM_ACCOUNT".
        mModel.registerTRLiveIMAccount(targetIds, passwords, new BaseHttpModelListener<String>() {
            @Override
            public void setItem(String result) {
                if (mView != null) {
                    mView.onSuccess(new TRLiveViewBean().setResult(result), null, "TR_LIVE_IM_ACCOUNT");
                }
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (mView != null) {
                    mView.onFailure(errorItem, "TR_LIVE_IM_ACCOUNT");
                }
            }

            @Override
            public void setListData(List<String> list, int page) {

            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 添加直播观看时长
     *
     * @param liveId  - 直播id
     * @param seconds - 观看时长
     */
    public void addTRLiveWatchTime(String liveId, int seconds, BaseHttpModelListener<Boolean> listener) {
        // Passes the caller's listener straight to the model. The presenter adds no loading, no
        // null check and no view callback, so the caller handles every outcome.
        mModel.addTRLiveWatchTime(liveId, seconds, listener);
    }

    /**
     * 查看直播参观等级是否符合
     *
     * @param activity   - 当前活动
     * @param watchGrade - 参观等级
     * @return 如果可以参观则为true，反之false
     */
    public static boolean isMeetWatchGrade(final Activity activity, String watchGrade) {
        // Returns true when viewing is allowed. It returns false only after showing an upgrade
        // dialog. Any exception thrown in the outer try is logged and the method falls through to
        // return true.
        try {
            // An empty watch grade means the session has no restriction.
            if (TextUtils.isEmpty(watchGrade)) {
                return true;
            }
            if (GloableParams.isIsTeacherApp()) {
                boolean isMeet = true;
                StringBuilder listSb = null;
                // Teacher path: the lower-cased grades are split on commas and each is rewritten
                // as a level label. For example, "az_teacher,az_teacher_vip2" gives "LV0" for the
                // first entry and, after removing "az_teacher_vip", "LV2" for the second, which
                // joins to "LV0,LV2".
                String[] tempStringArray = TextTools.splitString(watchGrade.toLowerCase(), ",");
                // If splitting yields null, listSb stays null and isMeet stays true, so the user
                // is allowed through.
                if (tempStringArray != null) {
                    listSb = new StringBuilder();
                    for (String watchGradeStr : tempStringArray) {
                        if (listSb.length() > 0) {
                            listSb.append(",");
                        }
                        if ("az_teacher".equalsIgnoreCase(watchGradeStr)) {
                            listSb.append("LV0");
                        } else {
                            listSb.append("LV").append(watchGradeStr.replace("az_teacher_vip", ""));
                        }
                    }
                    try {
                        // The user qualifies when the upper-cased member name occurs as a
                        // substring of the joined list. For example, member name "lv2" becomes
                        // "LV2", which "LV0,LV2" contains. Missing member info counts as not
                        // qualifying.
                        if (GloableParams.getOtherInfoBean() == null || !TextTools.toString(listSb).contains(TextTools.toString(GloableParams.getOtherInfoBean().getMemberName()).toUpperCase())) {
                            isMeet = false;
                        }
                    } catch (Throwable e) {
                        LogUtils.e(e);
                        isMeet = false;
                    }
                }
                if (!isMeet) {
                    // The dialog names the required levels from listSb in a highlighted font. The
                    // right button opens activity 113 through BroadcastUtils, and the left button
                    // only returns true.
                    ConfirmDialog.showDialog(activity, "认证教师特权提醒",
                            Utils.fromHtml("此资源需要<font color='#FE6D50'>" + TextTools.toString(listSb) + "</font> 等级教师才有权益观看咯，请立即升级教师等级吧。"),
                            " 下次再说", "现在就去", new ConfirmDialog.OnConfirmListener() {
                                @Override
                                public boolean doRightBtn() {
                                    BroadcastUtils.openActivity(activity, 113, null);
                                    return true;
                                }

                                @Override
                                public boolean doLeftBtn() {
                                    return true;
                                }
                            });
                    return false;
                }
                return true;
            } else {
                boolean isMeet = true;
                // Student path: only the two exact grades "az_student_v0" and "az_student_v1"
                // restrict access; any other value is allowed. v0 is met by isIsGlodMember or
                // isIsPtMember, while v1 is met only by isIsPtMember.
                if ("az_student_v0".equalsIgnoreCase(watchGrade) || "az_student_v1".equalsIgnoreCase(watchGrade)) {
                    if ((!GloableParams.isIsGlodMember() && !GloableParams.isIsPtMember() && "az_student_v0".equalsIgnoreCase(watchGrade)) || (!GloableParams.isIsPtMember() && "az_student_v1".equalsIgnoreCase(watchGrade))) {
                        isMeet = false;
                    }
                }
                if (!isMeet) {
                    ConfirmDialog.showDialog(activity, "开通会员特权提醒",
                            Utils.fromHtml("此资源需要<font color='#FE6D50'>会员</font> 才有权益观看咯，请立即开通会员权益。"),
                            " 下次再说", "现在就去", new ConfirmDialog.OnConfirmListener() {
                                @Override
                                public boolean doRightBtn() {
                                    // The right button opens the member screen with the "460"
                                    // argument and the vip type that Utils.getVipType returns for
                                    // "english".
                                    BroadcastUtils.openMemberActivity(activity, "460", Utils.getVipType("english"));
                                    return true;
                                }

                                @Override
                                public boolean doLeftBtn() {
                                    return true;
                                }
                            });
                    return false;
                }
                return true;
            }
        } catch (Throwable e) {
            // Errors are logged only, and control reaches the final return true, so a failure
            // never blocks viewing.
            LogUtils.e(e);
        }
        return true;
    }

    /**
     * 获取报名状态文本
     *
     * @param status - 状态值
     */
    public static String getEnrollStatusText(int status) {
        // Status 1 and 2 have their own texts. Every other value, including 0 and negatives, falls
        // to the default "not started" text.
        switch (status) {
            case 1:
                return "报名中";
            case 2:
                return "报名结束";
            default:
                return "未开始";
        }
    }

}
