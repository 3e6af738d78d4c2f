/*
 * Wraps the honor-list, like and like-candidate requests as asynchronous calls. Each method builds
 * an OnBaseLoadSuccessData whose loadData turns the response's obj string into typed results and
 * hands them to the caller's BaseHttpModelListener. It then enqueues the request on a fresh
 * HttpUtil.createV2Req() client through getBaseHttpCallback3. No state is kept between calls, so
 * methods can be called in any order and each result reaches only the listener passed with it.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.yyb.framework.server.HttpUtil;

import java.util.ArrayList;
import java.util.List;

public class HonorModel extends BaseModel {

    /**
     * 学生进入查询达人
     */

    public void queryTopFinsihByStudent(String classId, String packageId, String homeworkId, String type, BaseHttpModelListener<HonorListDetailItem> listener) {
        // loadJsonData is left empty in every callback of this class, so all result handling
        // happens in loadData.
        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject data, JSONObject all) {

            }

            @Override
            public void loadData(BaseCallModelItem resultItem) {
                List<HonorListDetailItem> list;
                // A missing obj becomes an empty list rather than null, so the listener always
                // gets a list. An obj such as "[{...},{...}]" yields two HonorListDetailItem
                // entries.
                if (resultItem.obj != null) {
                    list = JSON.parseArray(resultItem.obj, HonorListDetailItem.class);
                } else {
                    list = new ArrayList<>();
                }
                // The page argument is always 0 here; these requests do not page, and the
                // presenter passes that 0 on to its view.
                listener.setListData(list, 0);
            }
        };
        // getBaseHttpCallback3 receives both the listener and successData; the parsed list is
        // delivered only through successData.loadData above.
        HttpUtil.createV2Req().queryTopFinsihByStudent(classId, packageId, homeworkId, type).enqueue(getBaseHttpCallback3(false, listener, successData));
    }

    /**
     * 查询达人
     */
    public void queryTopFinsihByTeacher(String homeworkDetailIds, String packageId, String homeworkId, String type, BaseHttpModelListener<HonorListDetailItem> listener) {
        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject data, JSONObject all) {

            }

            @Override
            public void loadData(BaseCallModelItem resultItem) {
                List<HonorListDetailItem> list;
                if (resultItem.obj != null) {
                    list = JSON.parseArray(resultItem.obj, HonorListDetailItem.class);
                } else {
                    list = new ArrayList<>();
                }
                listener.setListData(list, 0);
            }
        };
        // Same request shape as the student query, but keyed by homework detail ids instead of a
        // class id.
        HttpUtil.createV2Req().queryTopFinsihByTeacher(homeworkDetailIds, packageId, homeworkId, type).enqueue(getBaseHttpCallback3(false, listener, successData));
    }

    public void queryTopFinsihByTeacher2(String homeworkDetailIds, String packageId, String homeworkId, String type, String teacherId, boolean isAuthority, BaseHttpModelListener<HonorListDetailItem> listener) {
        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject data, JSONObject all) {

            }

            @Override
            public void loadData(BaseCallModelItem resultItem) {
                List<HonorListDetailItem> list;
                if (resultItem.obj != null) {
                    list = JSON.parseArray(resultItem.obj, HonorListDetailItem.class);
                } else {
                    list = new ArrayList<>();
                }
                listener.setListData(list, 0);
            }
        };
        // isAuthority picks between two endpoints that take different arguments, so the same
        // listener may be fed from either.
        if (isAuthority) {
            // This branch sends teacherId and the logged-in user's id from GloableParams, and does
            // not send packageId.
            HttpUtil.createV2Req().queryTopFinsihByTeacher2(homeworkDetailIds, homeworkId, type, teacherId, GloableParams.getCurrUserId()).enqueue(getBaseHttpCallback3(false, listener, successData));
        } else {
            // This branch calls the three-argument overload, which takes packageId but neither
            // type nor teacherId.
            HttpUtil.createV2Req().queryTopFinsihByTeacher(homeworkDetailIds, packageId, homeworkId).enqueue(getBaseHttpCallback3(false, listener, successData));
        }
    }

    /**
     * 教师查询全部学生
     *
     * @param homeworkId
     * @param packageId
     * @param listener
     */
    public void queryDetailByTeacher(String homeworkId, String packageId, BaseHttpModelListener<HonorListDetailItem> listener) {
        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject data, JSONObject all) {

            }

            @Override
            public void loadData(BaseCallModelItem resultItem) {
                List<HonorListDetailItem> list;
                if (resultItem.obj != null) {
                    list = JSON.parseArray(resultItem.obj, HonorListDetailItem.class);
                } else {
                    list = new ArrayList<>();
                }
                listener.setListData(list, 0);
            }
        };
        // Same parsing as the other list queries; only the endpoint differs from
        // queryDetailByTeacher2.
        HttpUtil.createV2Req().queryDetailByTeacher(homeworkId, packageId).enqueue(getBaseHttpCallback3(false, listener, successData));
    }

    public void queryDetailByTeacher2(String homeworkId, String packageId, BaseHttpModelListener<HonorListDetailItem> listener) {
        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject data, JSONObject all) {

            }

            @Override
            public void loadData(BaseCallModelItem resultItem) {
                List<HonorListDetailItem> list;
                if (resultItem.obj != null) {
                    list = JSON.parseArray(resultItem.obj, HonorListDetailItem.class);
                } else {
                    list = new ArrayList<>();
                }
                listener.setListData(list, 0);
            }
        };
        // Uses the second detail endpoint; HonorPresenter picks this one when GloableParams
        // reports holiday homework.
        HttpUtil.createV2Req().queryDetailByTeacher2(homeworkId, packageId).enqueue(getBaseHttpCallback3(false, listener, successData));
    }

    /**
     * 学生点赞
     * @param workId
     */
    public void finishGood(String workId, String homeworkId, String infoId, String studentId, String type, BaseHttpModelListener<Boolean> listener) {
        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject data, JSONObject all) {

            }

            @Override
            public void loadData(BaseCallModelItem resultItem) {
                // The response body is not read: reaching loadData alone is reported to the
                // listener as true.
                listener.setItem(true);
            }
        };
        HttpUtil.createV2Req().finishGood(workId, homeworkId, infoId, studentId, type).enqueue(getBaseHttpCallback3(false, listener, successData));
    }

    /**
     * 查询当前学生可点赞的达人
     */
    public void queryMyLikeInTop(String homeworkDetailId, String username, BaseHttpModelListener<HonorLikeItem> listener) {
        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject data, JSONObject all) {

            }

            @Override
            public void loadData(BaseCallModelItem resultItem) {
                List<HonorLikeItem> list;
                // Parsed as HonorLikeItem instead of HonorListDetailItem, with the same empty-list
                // fallback when obj is null.
                if (resultItem.obj != null) {
                    list = JSON.parseArray(resultItem.obj, HonorLikeItem.class);
                } else {
                    list = new ArrayList<>();
                }
                listener.setListData(list, 0);
            }
        };
        HttpUtil.createV2Req().queryMyLikeInTop(homeworkDetailId, username).enqueue(getBaseHttpCallback3(false, listener, successData));
    }

}
