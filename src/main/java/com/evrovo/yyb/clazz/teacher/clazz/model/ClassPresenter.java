/*
 * Adapts the teacher-side class screens to ClassModel. Each public method builds or forwards the
 * request data, calls the model with a BaseHttpModelListener, and turns its callbacks into
 * BaseHttpViewListener calls. A single result goes out as setSuccess(obj, null, 0), a list result
 * as setSuccess(null, list, total), and a failure as setError. The two pager fields are the only
 * per-instance state: classPagerInfo drives the paged school-class query and is exposed to
 * callers, while studentPagerInfo only supplies the page of the student-apply query. Many requests
 * also read the current user id from GloableParams at call time, and some show and hide the view's
 * loading state around the request.
 */
package com.evrovo.yyb.clazz.teacher.clazz.model;

import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BasePagerItem;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.TeacherSClassList;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.yyb.clazz.model.bean.SchoolClazzListBean;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.ApplyStudentBean;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.ApplyTeacherListBean;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.ClazzApplyStudent;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.ClazzRosterResp;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.ClazzStudentResp;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.CreateClazzInfo;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.CreateOrJoinNumBean;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.NewClazzInfoDetailBean;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.SchoolInfoBean;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.TeacherApplyListBean;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.UpdateClazzSortBean;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.UseCommentBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ClassPresenter extends BasePresenter<ClassModel, BaseView> {

    //分页相关实体
    BasePagerItem classPagerInfo = new BasePagerItem();
    /**
     * Supplies pageIndex and pageSize to queryApplyByTeacher only; no method of this class moves
     * it, so repeated calls send the same page.
     */
    BasePagerItem studentPagerInfo = new BasePagerItem();


    /**
     * The presenter creates its own ClassModel and hands it to setVM together with the view; every
     * method below sends its request through mModel.
     */
    public ClassPresenter(BaseView baseView) {
        this.setVM(new ClassModel(), baseView);
    }


    /**
     * 修改班级内学生姓名
     */
    public void updateStudentName(String clazzId, String userId, String studentName, BaseHttpViewListener<Boolean> viewLister) {
        // The model takes a ready RequestBody here, so the JSON is assembled by hand from the
        // three arguments, which go out under the keys clazzId, userId and studentName.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("clazzId", clazzId);
        jsonObject.put("userId", userId);
        jsonObject.put("studentName", studentName);
        // The content type is JSON in UTF-8, so the body's characters (for example non-ASCII
        // student names) reach the server as UTF-8 JSON.
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());

        // Only setItem and onError reach the view listener; a reply that comes through setListData
        // or setMsg is dropped, and viewLister must be non-null or the callback throws.
        mModel.updateStudentName(body, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean obj) {
                viewLister.setSuccess(obj, null, 0);
            }

            @Override
            public void setListData(List<Boolean> list, int total) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                viewLister.setError(errorItem);
            }
        });
    }

    /**
     * 修改班级内年级
     */
    public void updateGrade(String clazzId, String grade, BaseHttpViewListener<Boolean> viewListener) {
        // The user id is read when the call is made, not when the presenter is built, so the
        // request always carries whoever GloableParams holds at that moment.
        mModel.updateGrade(GloableParams.getCurrUserId(), clazzId, grade, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean obj) {
                viewListener.setSuccess(obj, null, 0);
            }

            @Override
            public void setListData(List<Boolean> list, int total) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                viewListener.setError(errorItem);

            }
        });
    }

    /**
     * 修改老师排序
     *
     * @param info
     * @param viewListener
     */
    public void updateTeacherSort(List<UpdateClazzSortBean> info, BaseHttpViewListener<Boolean> viewListener) {
        // The sort entries are handed to the model as given; their order and contents are whatever
        // the caller built.
        mModel.updateTeacherSort(info, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean obj) {
                viewListener.setSuccess(obj, null, 0);
            }

            @Override
            public void setListData(List<Boolean> list, int total) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                viewListener.setError(errorItem);
            }
        });
    }

    /**
     * 创建班级
     *
     * @param classInfo
     * @param viewLister
     */
    public void createClazz(String classInfo, String clazzSerial, String grade, String segment, BaseHttpViewListener<CreateClazzInfo> viewLister) {
        // The first argument goes out under the key clazzName, with clazzSerial, grade and segment
        // beside it; each value may be null and is then passed to fastjson as such.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("clazzName", classInfo);
        jsonObject.put("clazzSerial", clazzSerial);
        jsonObject.put("grade", grade);
        jsonObject.put("segment", segment);
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());

        mModel.createClazz(body, new BaseHttpModelListener<CreateClazzInfo>() {
            @Override
            public void setItem(CreateClazzInfo obj) {
                viewLister.setSuccess(obj, null, 0);
            }

            @Override
            public void setListData(List<CreateClazzInfo> list, int total) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                viewLister.setError(errorItem);
            }
        });
    }

    /**
     * Combines the caller's school id with the current user id; the answer arrives as one
     * TeacherSClassList object, not as a list.
     */
    public void queryMyClassByTeacher(String schoolId, BaseHttpViewListener<TeacherSClassList> viewLister) {
        mModel.queryMyClassByTeacher(schoolId, GloableParams.getCurrUserId(), new BaseHttpModelListener<TeacherSClassList>() {
            @Override
            public void setItem(TeacherSClassList obj) {
                viewLister.setSuccess(obj, null, 0);
            }

            @Override
            public void setListData(List<TeacherSClassList> list, int total) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                viewLister.setError(errorItem);

            }
        });
    }


    /**
     * Counts come back as a list, so setListData carries the result and setItem is ignored; the
     * view sees setSuccess(null, list, total).
     */
    public void queryApplyCountByTeacher(String[] clazzIds, BaseHttpViewListener<ClazzApplyStudent> viewLister) {
        mModel.queryApplyCountByTeacher(clazzIds, new BaseHttpModelListener<ClazzApplyStudent>() {
            @Override
            public void setItem(ClazzApplyStudent obj) {

            }

            @Override
            public void setListData(List<ClazzApplyStudent> list, int total) {
                viewLister.setSuccess(null, list, total);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                viewLister.setError(errorItem);
            }
        });
    }

    public void queryApplyByTeacher(String clazzId, BaseHttpViewListener<ApplyStudentBean> viewLister) {
        // Unlike querySchoolClass, this model call takes the page index before the page size.
        mModel.queryApplyByTeacher(clazzId, studentPagerInfo.getPageIndex(), studentPagerInfo.getPageSize(), new BaseHttpModelListener<ApplyStudentBean>() {
            @Override
            public void setItem(ApplyStudentBean obj) {

            }

            @Override
            public void setListData(List<ApplyStudentBean> list, int total) {
                viewLister.setSuccess(null, list, total);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                viewLister.setError(errorItem);
            }
        });
    }

    /**
     * Approval reports the server's Boolean as it arrives; errors go to setError.
     */
    public void agreeApply(String applyId, String clazzId, BaseHttpViewListener<Boolean> viewLister) {
        mModel.agreeApply(applyId, clazzId, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean obj) {
                viewLister.setSuccess(obj, null, 0);

            }

            @Override
            public void setListData(List<Boolean> list, int total) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                viewLister.setError(errorItem);
            }
        });
    }

    /**
     * Same shape as agreeApply: applyId and clazzId go to the model unchanged and the Boolean
     * reply is forwarded.
     */
    public void refuseApply(String applyId, String clazzId, BaseHttpViewListener<Boolean> viewLister) {
        mModel.refuseApply(applyId, clazzId, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean obj) {
                viewLister.setSuccess(obj, null, 0);
            }

            @Override
            public void setListData(List<Boolean> list, int total) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                viewLister.setError(errorItem);
            }
        });
    }


    /**
     * The class detail is a single object, delivered through setItem.
     */
    public void getInfoByTeacher(String clazzId, BaseHttpViewListener<NewClazzInfoDetailBean> viewLister) {
        mModel.getInfoByTeacher(clazzId, new BaseHttpModelListener<NewClazzInfoDetailBean>() {
            @Override
            public void setItem(NewClazzInfoDetailBean obj) {
                viewLister.setSuccess(obj, null, 0);
            }

            @Override
            public void setListData(List<NewClazzInfoDetailBean> list, int total) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                viewLister.setError(errorItem);
            }
        });
    }

    /**
     * The school id is an int here, while queryMyClassByTeacher and queryMoreSchoolClass take it
     * as a String.
     */
    public void queryschoolbyid(int schoolId, BaseHttpViewListener<SchoolInfoBean> viewLister) {
        mModel.queryschoolbyid(schoolId, new BaseHttpModelListener<SchoolInfoBean>() {
            @Override
            public void setItem(SchoolInfoBean obj) {
                viewLister.setSuccess(obj, null, 0);

            }

            @Override
            public void setListData(List<SchoolInfoBean> list, int total) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                viewLister.setError(errorItem);
            }
        });
    }

    /**
     * 编辑班级
     *
     * @param bean
     * @param viewListener
     */
    public void updateClazz(ClazzInfoBean bean, BaseHttpViewListener<ClazzInfoBean> viewListener) {
        // Loading is shown before the request and hidden in both setItem and onError, so the
        // spinner is cleared on success and on failure; mView is not null-checked here, unlike the
        // roster methods, so a view is required.
        mView.showLoading();
        mModel.updateClazz(GloableParams.getCurrUserId(), bean, new BaseHttpModelListener<ClazzInfoBean>() {
            @Override
            public void setItem(ClazzInfoBean obj) {
                mView.hideLoading();
                // A null viewListener is allowed: the result is then dropped after the loading
                // state is cleared.
                if (viewListener != null) {
                    viewListener.setSuccess(obj, null, 0);
                }
            }

            @Override
            public void setListData(List<ClazzInfoBean> list, int total) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                if (viewListener != null) {
                    viewListener.setError(errorItem);
                }
            }
        });
    }

    /**
     * 解散班级
     *
     * @param clazzId
     * @param viewLister
     */
    public void dismissClazz(String clazzId, BaseHttpViewListener<Boolean> viewLister) {
        // Sends the current user id with the class id; the Boolean reply is forwarded as given.
        mModel.dismissClazz(GloableParams.getCurrUserId(), clazzId, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean obj) {
                viewLister.setSuccess(obj, null, 0);
            }

            @Override
            public void setListData(List<Boolean> list, int total) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                viewLister.setError(errorItem);
            }
        });
    }


    /**
     * The body is built by the caller. Any setItem reply is reported as true whatever its value,
     * so a reply carrying false still reaches the view as success; only onError signals failure.
     */
    public void teacherJoinClazz(RequestBody body, BaseHttpViewListener<Boolean> viewLister) {
        mModel.teacherJoinClazz(body, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean obj) {
                viewLister.setSuccess(true, null, 0);
            }

            @Override
            public void setListData(List<Boolean> list, int total) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                viewLister.setError(errorItem);
            }
        });
    }

    /**
     * 查询老师可创建班级人数和加入班级人数
     *
     * @param listener
     */
    public void queryClazzNum(BaseHttpViewListener<CreateOrJoinNumBean> listener) {
        // The view listener is handed straight to the model, so the model calls it directly with
        // no adaptation or loading handling here.
        mModel.queryClazzNum(GloableParams.getCurrUserId(), listener);
    }

    /**
     * 查询更多校内班级
     */
    public void queryMoreSchoolClass(String schoolId, String gradeSegment, boolean isMore, BaseHttpViewListener<SchoolClazzListBean> listener) {
        // isMore selects between loading the next page and restarting. When isMore is true and the
        // pager reports no more pages, the listener gets an empty list with total 0 at once and no
        // request is sent.
        if (isMore) {
            if (!classPagerInfo.hasMore()) {
                listener.setSuccess(null, new ArrayList<>(), 0);
                return;
            }
            // The index is moved before the request is made, and onError moves it back, so the
            // next isMore call asks for the failed page again.
            classPagerInfo.setNextPageIndex();
        } else {
            // A fresh (non-more) load resets the index before the request, so a later isMore call
            // continues from this first page.
            classPagerInfo.initPageIndex();
        }

        // Arguments go as page size then page index, the reverse of queryApplyByTeacher.
        mModel.querySchoolClass(schoolId, gradeSegment, classPagerInfo.getPageSize(), classPagerInfo.getPageIndex(),
                new BaseHttpModelListener<SchoolClazzListBean>() {

                    @Override
                    public void setListData(List<SchoolClazzListBean> list, int total) {
                        // The total is stored only for the answer to page 1, so later pages do not
                        // overwrite it; the listener still receives each response's own total.
                        if (classPagerInfo.getPageIndex() == 1) {
                            //重新设置总数
                            classPagerInfo.setTotal(total);
                        }
                        listener.setSuccess(null, list, total);
                    }

                    @Override
                    public void setItem(SchoolClazzListBean obj) {

                    }

                    @Override
                    public void setMsg(String msg) {

                    }

                    @Override
                    public void onError(HttpErrorItem errorItem) {
                        // Example: the index is 2, an isMore call moves it to 3, and the page-3
                        // request fails, so the index goes back to 2. After a failed fresh load
                        // (isMore false) the index is left at its reset value.
                        if (isMore) {
                            classPagerInfo.setPageIndex(classPagerInfo.getPageIndex() - 1);
                        }
                        listener.setError(errorItem);
                    }
                });
    }

    /**
     * 查询申请加入班级的老师
     *
     * @param clazzId
     * @param listener
     */
    public void queryApplyTeacherList(String clazzId, BaseHttpViewListener<TeacherApplyListBean> listener) {
        // Passes the listener through to the model, which reports the applying teachers itself.
        mModel.queryApplyTeacherList(clazzId, listener);
    }

    /**
     * 同意老师加入班级的申请
     *
     * @param list
     * @param listener
     */
    public void agreeTeacherApply(List<ApplyTeacherListBean> list, BaseHttpViewListener<Boolean> listener) {
        // The approval list goes to the model unchanged, and the model answers the listener
        // directly.
        mModel.agreeTeacherApply(list, listener);
    }

    /**
     * 查询班级申请加入的数量
     *
     * @param clazzId
     * @param listener
     */
    public void queryApplyCount(String clazzId, BaseHttpViewListener<Integer> listener) {
        // The count is delivered by the model straight to the listener as an Integer.
        mModel.queryApplyCount(clazzId, listener);
    }

    /**
     * 老师退出班级
     *
     * @param clazzId
     * @param listener
     */
    public void teacherExitClazz(String clazzId, BaseHttpViewListener<Boolean> listener) {
        // Pure pass-through: the exit request and its callback are handled entirely by the model.
        mModel.teacherExitClazz(clazzId, listener);
    }

    /**
     * 取消申请加入
     *
     * @param clazzId
     * @param listener
     */
    public void cancelApplayClazz(String clazzId, BaseHttpViewListener<Boolean> listener) {
        // Forwards to the model's cancelApplyClazz with the listener unchanged.
        mModel.cancelApplyClazz(clazzId, listener);
    }


    /**
     * Comments arrive as a list; the total passed to the view is always 0, whatever the server's
     * total is.
     */
    public void getTeacherComments(BaseHttpViewListener<UseCommentBean> callback) {
        mModel.getTeacherComments(new BaseHttpModelListener<UseCommentBean>() {
            @Override
            public void setListData(List<UseCommentBean> list, int total) {
                // Callers needing a count must use list.size() here, since total is fixed at 0.
                callback.setSuccess(null, list, 0);
            }

            @Override
            public void setItem(UseCommentBean obj) {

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

    public void saveTeacherCommentsList(List<UseCommentBean> list, BaseHttpViewListener<Boolean> callback) {

        // The edited list is sent as given; the Boolean result comes through setItem.
        mModel.saveTeacherCommentsList(list, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean obj) {
                callback.setSuccess(obj, null, 0);
            }

            @Override
            public void setListData(List<Boolean> list, int total) {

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
     * 教师空间修改学生人数
     *
     * @param clazzId
     * @param authorizationString
     * @param studentNum
     * @param imgRemark
     * @param callback
     */
    public void upclazzstudentnum(String clazzId, String authorizationString, int studentNum, String imgRemark, BaseHttpViewListener<Boolean> callback) {

        // All four values, including authorizationString and imgRemark, go to the model unchanged;
        // this presenter does no checking of studentNum.
        mModel.upclazzstudentnum(clazzId, authorizationString, studentNum, imgRemark, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean obj) {
                callback.setSuccess(obj, null, 0);
            }

            @Override
            public void setListData(List<Boolean> list, int total) {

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
     * 教师、学生删除班级成员
     *
     * @param clazzId
     * @param userIds
     * @param callback
     */
    public void deleteMember(String clazzId, String[] userIds, BaseHttpViewListener<Boolean> callback) {

        // The user ids are passed as an array in one request; the result is a single Boolean for
        // the whole call.
        mModel.deleteMember(clazzId, userIds, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean obj) {
                callback.setSuccess(obj, null, 0);
            }

            @Override
            public void setListData(List<Boolean> list, int total) {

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
     * 获取班级成员学生信息列表
     *
     * @param clazzId
     * @param listener
     */
    public void loadClazzStudentInfoList(String clazzId, String studentName, BaseHttpViewListener<ClazzStudentResp> listener) {
        // The current user id is sent with the class id and studentName; the answer is one
        // ClazzStudentResp object, and a null listener is tolerated on both paths.
        mModel.queryClazzStudentInfoList(GloableParams.getCurrUserId(), clazzId, studentName, new BaseHttpModelListener<ClazzStudentResp>() {

            @Override
            public void setListData(List<ClazzStudentResp> list, int total) {

            }

            @Override
            public void setItem(ClazzStudentResp obj) {
                if (listener != null) {
                    listener.setSuccess(obj, null, 0);
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (listener != null) {
                    listener.setError(errorItem);
                }
            }
        });
    }

    /**
     * 获取班级学生班内编号信息列表
     *
     * @param clazzId
     * @param listener
     */
    public void loadClazzRosterInfo(String clazzId, BaseHttpViewListener<ClazzRosterResp> listener) {
        // Roster methods null-check both mView and the listener, so they can run after the view is
        // gone; showLoading here is matched by hideLoading in both setItem and onError.
        if (mView != null) {
            mView.showLoading();
        }
        mModel.queryClazzRosterInfo(GloableParams.getCurrUserId(), clazzId, new BaseHttpModelListener<ClazzRosterResp>() {

            @Override
            public void setListData(List<ClazzRosterResp> list, int total) {

            }

            @Override
            public void setItem(ClazzRosterResp obj) {
                if (mView != null) {
                    mView.hideLoading();
                }
                if (listener != null) {
                    listener.setSuccess(obj, null, 0);
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (mView != null) {
                    mView.hideLoading();
                }
                if (listener != null) {
                    listener.setError(errorItem);
                }
            }
        });
    }


    /**
     * 修改班内学生编号
     */
    public void updateClazzRosterInfo(String clazzId, String userId, int sort, String fourthNumber, String telephone, BaseHttpViewListener<String[]> listener) {
        if (mView != null) {
            mView.showLoading();
        }
        // Sends the current user id, the target userId, sort, fourthNumber and telephone in one
        // call; the String[] reply is forwarded unchanged.
        mModel.updateClazzRosterInfo(GloableParams.getCurrUserId(), clazzId, userId, sort, fourthNumber, telephone, new BaseHttpModelListener<String[]>() {
            @Override
            public void setListData(List<String[]> list, int total) {

            }

            @Override
            public void setItem(String[] obj) {
                if (mView != null) {
                    mView.hideLoading();
                }
                if (listener != null) {
                    listener.setSuccess(obj, null, 0);
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (mView != null) {
                    mView.hideLoading();
                }
                if (listener != null) {
                    listener.setError(errorItem);
                }
            }
        });
    }


    /**
     * 增加班内学生信息
     */
    public void addClazzRosterStudentInfo(String clazzId, int sort, String fourthNumber, BaseHttpViewListener<String[]> listener) {
        if (mView != null) {
            mView.showLoading();
        }
        // Adds one roster entry from a sort value and fourthNumber, following the same loading and
        // null-check pattern as the other roster calls.
        mModel.addClazzRosterStudentInfo(GloableParams.getCurrUserId(), clazzId, sort, fourthNumber, new BaseHttpModelListener<String[]>() {
            @Override
            public void setListData(List<String[]> list, int total) {

            }

            @Override
            public void setItem(String[] obj) {
                if (mView != null) {
                    mView.hideLoading();
                }
                if (listener != null) {
                    listener.setSuccess(obj, null, 0);
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (mView != null) {
                    mView.hideLoading();
                }
                if (listener != null) {
                    listener.setError(errorItem);
                }
            }
        });
    }


    /**
     * 批量导入学生信息
     */

    public void addClazzRosterStudentInfoByBatch(String clazzId, String students, BaseHttpViewListener<String[]> listener) {
        if (mView != null) {
            mView.showLoading();
        }
        // students is passed to the model as one String; any splitting or parsing of it happens
        // outside this presenter.
        mModel.addClazzRosterStudentInfoByBatch(GloableParams.getCurrUserId(), clazzId, students, new BaseHttpModelListener<String[]>() {
            @Override
            public void setListData(List<String[]> list, int total) {

            }

            @Override
            public void setItem(String[] obj) {
                if (mView != null) {
                    mView.hideLoading();
                }
                if (listener != null) {
                    listener.setSuccess(obj, null, 0);
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (mView != null) {
                    mView.hideLoading();
                }
                if (listener != null) {
                    listener.setError(errorItem);
                }
            }
        });
    }

    /**
     * 删除班内学生
     */
    public void delClazzRosterStudent(String clazzId, String userId, String rosterId, BaseHttpViewListener<String[]> listener) {
        if (mView != null) {
            mView.showLoading();
        }
        // Both userId and rosterId are sent, together with the current user id and the class id.
        mModel.delClazzRosterStudent(GloableParams.getCurrUserId(), clazzId, userId, rosterId, new BaseHttpModelListener<String[]>() {
            @Override
            public void setListData(List<String[]> list, int total) {

            }

            @Override
            public void setItem(String[] obj) {
                if (mView != null) {
                    mView.hideLoading();
                }
                if (listener != null) {
                    listener.setSuccess(obj, null, 0);
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (mView != null) {
                    mView.hideLoading();
                }
                if (listener != null) {
                    listener.setError(errorItem);
                }
            }
        });
    }


    /**
     * 班内学生审核通过
     */
    public void passClazzRosterStudentApproved(String clazzId, List<String> rosterIds, BaseHttpViewListener<String[]> listener) {
        if (mView != null) {
            mView.showLoading();
        }
        // Approval sends the current user id along with the roster ids.
        mModel.passClazzRosterStudentApproved(GloableParams.getCurrUserId(), clazzId, rosterIds, new BaseHttpModelListener<String[]>() {
            @Override
            public void setListData(List<String[]> list, int total) {

            }

            @Override
            public void setItem(String[] obj) {
                if (mView != null) {
                    mView.hideLoading();
                }
                if (listener != null) {
                    listener.setSuccess(obj, null, 0);
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (mView != null) {
                    mView.hideLoading();
                }
                if (listener != null) {
                    listener.setError(errorItem);
                }
            }
        });
    }


    /**
     * 班内学生审核不通过
     */
    public void refuseClazzRosterStudentApproved(String clazzId, List<String> rosterIds, BaseHttpViewListener<String[]> listener) {
        if (mView != null) {
            mView.showLoading();
        }
        // Unlike passClazzRosterStudentApproved, this model call receives no user id, only the
        // class id and the roster ids.
        mModel.refuseClazzRosterStudentApproved(clazzId, rosterIds, new BaseHttpModelListener<String[]>() {
            @Override
            public void setListData(List<String[]> list, int total) {

            }

            @Override
            public void setItem(String[] obj) {
                if (mView != null) {
                    mView.hideLoading();
                }
                if (listener != null) {
                    listener.setSuccess(obj, null, 0);
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (mView != null) {
                    mView.hideLoading();
                }
                if (listener != null) {
                    listener.setError(errorItem);
                }
            }
        });
    }


    /**
     * Returns the live pager object, not a copy, so callers see the index and total that
     * queryMoreSchoolClass keeps, and any change they make affects its next request.
     */
    public BasePagerItem getClassPageInfo() {
        return classPagerInfo;
    }

}
