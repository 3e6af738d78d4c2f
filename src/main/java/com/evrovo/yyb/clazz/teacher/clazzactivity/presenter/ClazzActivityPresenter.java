/*
 * Connects ClazzActivityModel to ClazzActivityView for loading and assigning class activities and
 * unified tests. Each instance method hands a request to the model with an anonymous listener.
 * When a callback fires, the listener wraps the result in a new ClazzActivityViewBean and passes
 * it to onSuccess with a string tag naming the request; errors go to onFailure with the same tag.
 * Every callback checks mView for null before touching it. The static openActivityHomePage picks
 * the screen to open from an activity's type string.
 */
package com.evrovo.yyb.clazz.teacher.clazzactivity.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrovo.activities.dubbing.model.bean.ActivityInfoItem;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.bean.SysSetItem;
import com.evrovo.framework.bean.UpdateItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.OpenModuleUtil;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.ClazzListNewBean;
import com.evrovo.yyb.clazz.teacher.clazzactivity.model.ClazzActivityModel;
import com.evrovo.yyb.clazz.teacher.clazzactivity.model.bean.AssignClazzActivityClazzInfo;
import com.evrovo.yyb.clazz.teacher.clazzactivity.model.bean.AssignClazzActivityInfo;
import com.evrovo.yyb.clazz.teacher.clazzactivity.model.bean.ClazzActivityViewBean;
import com.evrovo.yyb.clazz.teacher.clazzactivity.model.bean.UnifiedTestResp;
import com.evrovo.yyb.clazz.teacher.clazzactivity.view.ClazzActivityView;
import com.evrovo.yyb.me.update.UpdateDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClazzActivityPresenter extends BasePresenter<ClazzActivityModel, ClazzActivityView<ClazzActivityViewBean>> {

    public ClazzActivityPresenter(ClazzActivityView<ClazzActivityViewBean> view) {
        setVM(new ClazzActivityModel(), view);
    }

    /**
     * 加载所有已布置的数据
     *
     * @param clazzId 班级id
     */
    public void loadUnifiedTestVolumeList(String clazzId) {
        // No loading indicator is shown here; the response arrives as a single object through
        // setItem, and the list and message callbacks do nothing.
        mModel.queryUnifiedTestVolumeList(clazzId, new BaseHttpModelListener<UnifiedTestResp>() {
            @Override
            public void setItem(UnifiedTestResp item) {
                if (mView != null) {
                    // The tag string is the only thing the view has to tell this response apart
                    // from the others sent to the same onSuccess.
                    mView.onSuccess(new ClazzActivityViewBean().setUnifiedTestResp(item), null, "UNIFIED_TEST_LIST");
                }
            }

            @Override
            public void setListData(List<UnifiedTestResp> list, int count) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (mView != null) {
                    mView.onFailure(httpErrorItem, "UNIFIED_TEST_LIST");
                }
            }
        });
    }

    /**
     * 加载班级数据
     *
     * @param usDbId
     * @param unifiedTestId
     * @param coId
     */
    public void loadUnifiedTestClazzList(String usDbId, String unifiedTestId, String coId) {
        if (mView != null) {
            // The indicator shown here is hidden by both setListData and onError, the two
            // callbacks this request acts on.
            mView.showLoading();
        }
        mModel.queryUnifiedTestClazzList(usDbId, unifiedTestId, coId, new BaseHttpModelListener<ClazzListNewBean>() {
            @Override
            public void setItem(ClazzListNewBean item) {

            }

            @Override
            public void setListData(List<ClazzListNewBean> list, int count) {
                if (mView != null) {
                    mView.hideLoading();
                    // The class list arrives through setListData; the count argument is ignored.
                    mView.onSuccess(new ClazzActivityViewBean().setClazzInfoList(list), null, "UNIFIED_TEST_CLAZZ_LIST");
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(httpErrorItem, "UNIFIED_TEST_CLAZZ_LIST");
                }
            }
        });
    }

    /**
     * 提交已选择的班级
     *
     * @param id
     * @param coId
     * @param teacherId
     * @param remark
     * @param clazzIds
     * @param list
     */
    public void submitAssignUnifiedTestInfo(String id, String coId, String teacherId, String remark, List<String> clazzIds, List<AssignClazzActivityClazzInfo> list) {
        if (mView != null) {
            mView.showLoading();
        }
        // Forwards the caller's values to the model together with a fixed "1" argument; the
        // Boolean outcome comes back through setItem.
        mModel.submitAssignUnifiedTestInfo(id, coId, teacherId, "1", remark, clazzIds, list, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                if (mView != null) {
                    mView.hideLoading();
                    // The selection list given by the caller is passed back as an extra argument,
                    // so the view can match the outcome to the classes it submitted.
                    mView.onSuccess(new ClazzActivityViewBean().setSuccess(item), null, "ASSIGN_UNIFIED_TEST", list);
                }
            }

            @Override
            public void setListData(List<Boolean> list, int count) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(httpErrorItem, "ASSIGN_UNIFIED_TEST");
                }
            }
        });
    }

    /**
     * 老师布置的班级活动列表
     */
    public void loadClazzActivityListByTeacher() {
        if (mView != null) {
            mView.showLoading();
        }
        // The teacher id is taken from the current user in GloableParams, so callers pass nothing;
        // the activity list comes back through setListData.
        mModel.queryClazzActivityListByTeacher(GloableParams.getCurrUserId(), new BaseHttpModelListener<ActivityInfoItem>() {

            @Override
            public void setItem(ActivityInfoItem item) {

            }

            @Override
            public void setListData(List<ActivityInfoItem> list, int count) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new ClazzActivityViewBean().setActivityInfoList(list), null, "TEACHER_CLAZZ_ACTIVITY_LIST");
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(httpErrorItem, "TEACHER_CLAZZ_ACTIVITY_LIST");
                }
            }
        });
    }

    /**
     * 获取班级活动已布置的班级信息
     *
     * @param activityId 活动id
     */
    public void loadClazzActivityAssignClazzInfo(String activityId) {
        // No loading indicator is shown; the current user id is sent along with the activity id,
        // and the returned strings are stored with setResultList.
        mModel.queryClazzActivityAssignClazzInfo(activityId, GloableParams.getCurrUserId(), new BaseHttpModelListener<String>() {
            @Override
            public void setItem(String item) {

            }

            @Override
            public void setListData(List<String> list, int count) {
                if (mView != null) {
                    mView.onSuccess(new ClazzActivityViewBean().setResultList(list), null, "ASSIGN_CLAZZ_LIST");
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (mView != null) {
                    mView.onFailure(httpErrorItem, "ASSIGN_CLAZZ_LIST");
                }
            }
        });
    }

    /**
     * 班级活动布置
     *
     * @param item
     * @param list 用于记录已选择班级
     */
    public void submitAssignClazzActivityInfo(ActivityInfoItem item, List<AssignClazzActivityClazzInfo> list) {
        if (mView != null) {
            mView.showLoading();
        }
        // Same flow as the unified-test submit: loading shown first, Boolean outcome through
        // setItem, and the selection list echoed back to the view.
        mModel.submitAssignClazzActivityInfo(item, list, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new ClazzActivityViewBean().setSuccess(item), null, "ASSIGN_CLAZZ_ACTIVITY", list);
                }
            }

            @Override
            public void setListData(List<Boolean> list, int count) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(httpErrorItem, "ASSIGN_CLAZZ_ACTIVITY");
                }
            }
        });
    }

    /**
     * 学生端或者老师对班级活动布置检查
     *
     * @param actId
     * @param stuId
     * @param classId
     */
    public void loadClazzActivityAssignCheckInfo(String actId, String stuId, String classId) {
        // The first argument is "1" in the teacher app and "2" otherwise, and the model takes
        // stuId before actId, which differs from this method's own parameter order.
        mModel.queryClazzActivityAssignCheckInfo(GloableParams.isIsTeacherApp() ? "1" : "2", stuId, actId, classId, new BaseHttpModelListener<AssignClazzActivityInfo>() {

            @Override
            public void setItem(AssignClazzActivityInfo item) {

            }

            @Override
            public void setListData(List<AssignClazzActivityInfo> list, int count) {
                if (mView != null) {
                    // Both this callback and onError call hideLoading, though this method starts
                    // no indicator itself, so any indicator shown by the caller is cleared either
                    // way.
                    mView.hideLoading();
                    mView.onSuccess(new ClazzActivityViewBean().setClazzActivityInfoList(list), null, "ASSIGN_ACTIVITY_CHECK_INFO");
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(httpErrorItem, "ASSIGN_ACTIVITY_CHECK_INFO");
                }
            }
        });
    }

    /**
     * 用于加载学生端班级信息
     *
     * @param activityIds   活动id
     * @param clazzNameMap  绑定的班级名称
     * @param tcClazzNameMap
     */
    public void queryClazzActivityInfoByIds(List<String> activityIds, Map<String, String> clazzNameMap, Map<String, List<String>> tcClazzNameMap) {
        // After loading the activities, each one gets a class name from the maps, and the list is
        // reordered to follow activityIds.
        mModel.queryClazzActivityInfoByIds(activityIds, new BaseHttpModelListener<ActivityInfoItem>() {

            @Override
            public void setItem(ActivityInfoItem item) {

            }

            @Override
            public void setListData(List<ActivityInfoItem> list, int count) {
                if (mView != null) {
                    // Both stay null when the server list is empty or clazzNameMap is missing or
                    // empty, and then the server list is sent unchanged.
                    Map<String, ActivityInfoItem> clazzInfoMap = null;
                    List<ActivityInfoItem> resultList = null;
                    // The whole step depends on clazzNameMap holding entries; a non-empty
                    // tcClazzNameMap on its own does nothing.
                    if (!TextTools.isEmpty(list) && clazzNameMap != null && !clazzNameMap.isEmpty()) {
                        clazzInfoMap = new HashMap<>();
                        for (ActivityInfoItem infoItem : list) {
                            // Items that are null or have an empty id never enter the map, so they
                            // cannot appear in the reordered result.
                            if (infoItem != null && !TextUtils.isEmpty(infoItem.getId())) {
                                String clazzName = clazzNameMap.get(infoItem.getId());
                                if (!TextUtils.isEmpty(clazzName)) {
                                    infoItem.setClazzName(clazzName);
                                }
                                // When tcClazzNameMap has a name list for this id, it replaces any
                                // name set from clazzNameMap just above.
                                if (tcClazzNameMap != null && !tcClazzNameMap.isEmpty()) {
                                    List<String> clazzNames = tcClazzNameMap.get(infoItem.getId());
                                    if (clazzNames != null) {
                                        StringBuilder sb = new StringBuilder();
                                        // Names are joined with a newline between them and none
                                        // after the last, e.g. ["Class 1", "Class 2"] becomes
                                        // "Class 1\nClass 2"; an empty list gives "".
                                        for (int i = 0; i < clazzNames.size(); i++) {
                                            if (i == clazzNames.size() - 1) {
                                                sb.append(clazzNames.get(i));
                                            } else {
                                                sb.append(clazzNames.get(i));
                                                sb.append("\n");
                                            }
                                        }
                                        infoItem.setClazzName(sb.toString());
                                    }
                                }
                                // If the server returns the same id twice, the later item replaces
                                // the earlier one in the map.
                                clazzInfoMap.put(infoItem.getId(), infoItem);
                            }
                        }
                        // Any exception in this loop, such as activityIds being null, is caught
                        // and ignored, and resultList keeps whatever was added before it.
                        try {
                            resultList = new ArrayList<>();
                            // Walks the requested ids in the caller's order. With ids [b, a, x]
                            // and a server list [a, b], the result is [b, a]: x is skipped, and a
                            // repeated id adds the same object twice.
                            for (String activityId : activityIds) {
                                ActivityInfoItem resultItem = null;
                                if (!TextUtils.isEmpty(activityId)) {
                                    resultItem = clazzInfoMap.get(activityId);
                                }
                                if (resultItem != null) {
                                    resultList.add(resultItem);
                                }
                            }
                        } catch (Throwable e) {
                        }
                    }
                    // The server list is sent instead when resultList is empty or was never built,
                    // as judged by TextTools.isEmpty; its items may already carry the names set
                    // above.
                    mView.onSuccess(new ClazzActivityViewBean().setActivityInfoList(!TextTools.isEmpty(resultList) ? resultList : list), null, "ACTIVITY_INFO");
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (mView != null) {
                    mView.onFailure(httpErrorItem, "ACTIVITY_INFO");
                }
            }
        });
    }


    public static void openActivityHomePage(Activity context, ActivityInfoItem item) {
        // Empty schoolId and userId make every branch that sends a userId fall back to the current
        // user's id.
        openActivityHomePage(context, item, "", "");
    }

    public static void openActivityHomePage(Activity context, ActivityInfoItem item, String schoolId, String userId) {
        // A null context or item opens nothing.
        if (context == null || item == null) {
            return;
        }
        SerializableMap map;
        HashMap<String, String> params;
        // The type string picks the target screen; a null type makes the String switch throw
        // NullPointerException.
        switch (item.getType()) {
            case "13":
            case "12":
                // Types 12 and 13 are handed to OpenModuleUtil with the item's id, title and type.
                OpenModuleUtil.openActivity(context, item.getId(), item.getTitle(), item.getType());
                break;
            case "10":
            case "11":
                map = new SerializableMap();
                params = new HashMap<>();
                // An empty userId argument is replaced by the current user's id.
                params.put("userId", TextUtils.isEmpty(userId) ? GloableParams.getCurrUserId() : userId);
                params.put("id", item.getId());
                try {
                    // schoolId comes from the current user only in the teacher app and is empty
                    // otherwise; if reading it throws, the key is left out and the page still
                    // opens.
                    params.put("schoolId", GloableParams.isIsTeacherApp() ? String.valueOf(GloableParams.getCurrUser().getSchoolId()) : "");
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                map.setMap(params);
                BroadcastUtils.openWebActivity(context, item.getTitle(), "63", false, true, true, map, "", "");
                break;
            case "9":
            case "8":
                // The teacher app sends a full parameter map; the student branch passes only the
                // title and activity id.
                if (GloableParams.isIsTeacherApp()) {
                    SerializableMap mapOne = new SerializableMap();
                    HashMap<String, String> paramsOne = new HashMap<>();
                    try {
                        paramsOne.put("schoolId", GloableParams.isIsTeacherApp() ? String.valueOf(GloableParams.getCurrUser().getSchoolId()) : "");
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    paramsOne.put("activityId", item.getId());
                    paramsOne.put("userId", TextUtils.isEmpty(userId) ? GloableParams.getCurrUserId() : userId);
                    mapOne.setMap(paramsOne);
                    BroadcastUtils.openWebActivity(context, item.getTitle(), "48", true, false, true, mapOne, item.getId());
                } else {
                    BroadcastUtils.openWebActivity(context, item.getTitle(), "48", true, "", item.getId());
                }
                break;
            case "6":
                map = new SerializableMap();
                params = new HashMap<>();
                try {
                    // Same schoolId rule as above, except that a failure here is not logged.
                    params.put("schoolId", GloableParams.isIsTeacherApp() ? String.valueOf(GloableParams.getCurrUser().getSchoolId()) : "");
                } catch (Throwable e) {
                }
                params.put("activityId", item.getId());
                params.put("userId", TextUtils.isEmpty(userId) ? GloableParams.getCurrUserId() : userId);
                map.setMap(params);
                BroadcastUtils.openWebActivity(context, item.getTitle(), "58", true, false, true, map, item.getId());
                break;
            case "4":
                map = new SerializableMap();
                params = new HashMap<>();
                // Unlike the other map-based branches, this one sends no schoolId.
                params.put("userId", TextUtils.isEmpty(userId) ? GloableParams.getCurrUserId() : userId);
                params.put("id", item.getId());
                map.setMap(params);
                BroadcastUtils.openWebActivity(context, item.getTitle(), "34", false, true, true, map, "", "");
                break;
            case "5":
                // The teacher app opens a native screen with the activity id in a Bundle;
                // otherwise it opens the same web page as the student branch of types 8 and 9.
                if (GloableParams.isIsTeacherApp()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("activityId", item.getId());
                    BroadcastUtils.openActivity(context, 123, bundle);
                } else {
                    BroadcastUtils.openWebActivity(context, item.getTitle(), "48", true, "", item.getId());
                }
                break;
            case "0":
                // The page title is fixed here instead of taken from the item, and no parameter
                // map is sent.
                BroadcastUtils.openWebActivity(context, "配音秀", "14", false, true, true, null, item.getId(), "");
                break;
            case "2":
                BroadcastUtils.openWebActivity(context, item.getTitle(), "7", true, "", item.getId());
                break;
            case "3":
                map = new SerializableMap();
                params = new HashMap<>();
                // holidayId is always "3", whatever the item holds.
                params.put("holidayId", "3");
                map.setMap(params);
                BroadcastUtils.openWebActivity(context, item.getTitle(), "16", false, true, true, map, item.getId(), "");
                break;
            default:
                // 不支持的活动类型：有新版本时提示升级
                int versionCode = Utils
                        .getVersionCode(BaseApp.getInstance());
                // Without system settings, no version comparison is possible and only the
                // "unsupported" alert is shown.
                SysSetItem temp = GloableParams.getBaseConstants().getSysSet();
                if (temp != null) {
                    UpdateItem updateItem = new UpdateItem();
                    updateItem.setDesc(temp.getAppDesc());
                    updateItem.setRemoteurl(temp.getRemoteUrl());
                    updateItem.setPhoneModelData(temp.getPhoneModelData());
                    updateItem.setVersionNum(temp.getVersionNum());
                    // An update is offered only when the installed version code is lower, e.g.
                    // installed 120 against 125 shows an optional update dialog (mustUpdate
                    // false), while 125 against 125 shows the alert.
                    if (versionCode < temp.getVersionNew()) {
                        updateItem.setIsneedupdate(true);
                        updateItem.setMustUpdate(false);
                        UpdateDialog.showDialog(context, updateItem, true);
                    } else {
                        AlertDialog.showDialog(context, "", "不支持此活动!");
                    }
                } else {
                    AlertDialog.showDialog(context, "", "不支持此活动!");
                }
                break;
        }
    }

}
