/*
 * Presenter between a class screen's view and a `Clazz2Model`. Each public method passes its
 * arguments, plus the current user id from `GloableParams` where needed, to one model call, then
 * adapts that call's `BaseHttpModelListener` callbacks for the UI. Results reach the UI in one of
 * two ways. Some go to `mView.onSuccess`/`onFailure` as a `Clazz2ViewBean` with a string tag, so
 * the view can tell requests apart. Others go to a `BaseHttpViewListener` supplied by the caller.
 * Most loaders call `showLoading` before the request and `hideLoading` in their callbacks. The
 * three paged loaders share the `mPageNum` and `hasNextPage` fields, so after another list has
 * been paged, a new list must start with `isRefresh` true. The static `jumpDynamicDetails` uses no
 * presenter state; it turns a dynamic's type string and link JSON into the activity to open.
 */
package com.evrovo.yyb.clazz.student.clazz2.presenter;

import android.text.TextUtils;

import com.evrovo.book.bean.ModuleSubUnitItem;
import com.evrovo.book.newspeech.NewSpeechListActivity;
import com.evrovo.book.newspeech.NewSpeechMainActivity;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.ClazzMemberInfo;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.bean.book.BookStudyRecordInfo;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.Constants;
import com.evrovo.yyb.OpenModuleUtil;
import com.evrovo.yyb.base.model.AppManager;
import com.evrovo.yyb.chinese.pointread.PointReadFullTextReciteActivity;
import com.evrovo.yyb.chinese.pointread.presenter.PointReadPresenter;
import com.evrovo.yyb.clazz.student.clazz2.model.Clazz2Model;
import com.evrovo.yyb.clazz.student.clazz2.model.bean.Clazz2ViewBean;
import com.evrovo.yyb.clazz.student.clazz2.model.bean.ClazzDeskmateInfo;
import com.evrovo.yyb.clazz.student.clazz2.model.bean.ClazzDynamicsInfo;
import com.evrovo.yyb.clazz.student.clazz2.model.bean.ClazzDynamicsResp;
import com.evrovo.yyb.clazz.student.clazz2.model.bean.ClazzMemberResp;
import com.evrovo.yyb.clazz.student.clazz2.model.bean.ClazzStudyExampleInfo;
import com.evrovo.yyb.clazz.student.clazz2.model.bean.FamilyMemberInfo;
import com.evrovo.yyb.clazz.student.clazz2.view.Clazz2View;
import com.evrovo.yyb.clazz.student.homework.model.StuHomeworkRecBean;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.NewClazzInfoDetailBean;
import com.evrovo.yyb.main.chinese.SyncReadDetailsActivity;
import com.evrovo.yyb.main.chinese.poetry.PoetryMainActivity;
import com.evrovo.yyb.me.user.StuUserAvatarActivity;
import com.evrovo.yyb.module.syncstudy.EnSyncStudyMainActivity;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * The type arguments bind the presenter to `Clazz2Model` and to a view typed on `Clazz2ViewBean`,
 * so every `mView.onSuccess` call here wraps its data in a `Clazz2ViewBean` and tells it apart
 * only by the tag string that follows it.
 */
public class Clazz2Presenter extends BasePresenter<Clazz2Model, Clazz2View<Clazz2ViewBean>> {

    /**
     * Paging flag shared by the member, class-dynamic and student-dynamic loaders. A response with
     * no next page sets it to false, and every later non-refresh call then returns before any
     * request until a refresh sets it back to true.
     */
    private boolean hasNextPage = true;
    /**
     * Number of the last page requested, shared by the three paged loaders. It is pre-incremented
     * just before each request, so from 0 the first request asks for page 1, and a failed request
     * decrements it so the same page is asked for again. The loaders treat a negative value like a
     * refresh.
     */
    private int mPageNum;

    /**
     * `setVM` gives each presenter its own new `Clazz2Model` and stores it with the view as
     * `mModel` and `mView`, which every instance method below reads.
     */
    public Clazz2Presenter(Clazz2View<Clazz2ViewBean> vu) {
        this.setVM(new Clazz2Model(), vu);
    }

    /**
     * Fetches the classes the current user has joined and sends them to the view under the tag
     * `JOINED_CLAZZ_LIST`. `defClazzId` is not sent to the server; it is passed back as an extra
     * argument so the view can match the result to its request. This method never calls
     * `showLoading` itself.
     */
    public void loadJoinClazzInfoList(final String defClazzId) {
        mModel.queryJoinClazzInfoList(GloableParams.getCurrUserId(), new BaseHttpModelListener<ClazzInfoBean>() {
            @Override
            public void setListData(List<ClazzInfoBean> list, int count) {
                if (mView != null) {
                    // Loading is hidden here only when the list is null or empty. With a non-empty
                    // list this method leaves the indicator as it is and still reports success
                    // below.
                    if (TextTools.isEmpty(list)) {
                        mView.hideLoading();
                    }
                    // Runs for empty and non-empty lists alike, so the bean the view receives may
                    // hold a null or empty class list.
                    mView.onSuccess(new Clazz2ViewBean().setClazzInfoList(list), null, "JOINED_CLAZZ_LIST", defClazzId);
                }
            }

            @Override
            public void onError(HttpErrorItem error) {
                // On failure loading is always hidden, and the same tag and `defClazzId` go with
                // the error so the view can pair it with the request.
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(error, "JOINED_CLAZZ_LIST", defClazzId);
                }
            }

            // This query reports through `setListData`; the single-item and message callbacks are
            // left empty, a pattern repeated in most listeners below.
            @Override
            public void setItem(ClazzInfoBean bean) {

            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * Sends a join request for a class number and reports only to the caller's listener; `mView`
     * is not touched and no loading indicator is shown. `inviteUserName` is final so the callback
     * can pass it back as an extra `setSuccess` argument.
     */
    public void applyJoinClazz(String clazzNo, int joinMethod, final String inviteUserName, BaseHttpViewListener<String[]> commBaseHttpViewListener) {
        mModel.applyJoinClazz(clazzNo, joinMethod, inviteUserName, new BaseHttpModelListener<String[]>() {

            @Override
            public void onError(HttpErrorItem error) {
                if (commBaseHttpViewListener != null) {
                    commBaseHttpViewListener.setError(error);
                }
            }

            @Override
            public void setItem(String[] bean) {
                if (commBaseHttpViewListener != null) {
                    // A null list and a count of 0 mark this as a single-item result; the
                    // `String[]` the server returned is the first argument.
                    commBaseHttpViewListener.setSuccess(bean, null, 0, inviteUserName);
                }
            }

            @Override
            public void setListData(List<String[]> list, int count) {

            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * Passes the word array to the model's sensitive-word check and forwards the resulting string
     * unchanged. With a null listener the request still goes out and its result is dropped.
     */
    public void checkSensitiveWord(String[] wordArr, BaseHttpViewListener<String> listener) {
        mModel.checkSensitiveWord(wordArr, new BaseHttpModelListener<String>() {

            @Override
            public void onError(HttpErrorItem error) {
                if (listener != null) {
                    listener.setError(error);
                }
            }

            @Override
            public void setItem(String bean) {
                if (listener != null) {
                    listener.setSuccess(bean, null, 0);
                }
            }

            @Override
            public void setListData(List<String> list, int count) {

            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * Shows loading, queries with the current user id, and on either outcome hides loading before
     * calling the listener.
     */
    public void loadMyFamilyJoinClassList(BaseHttpViewListener<ClazzMemberInfo> commBaseHttpViewListener) {
        if (mView != null) {
            mView.showLoading();
        }
        mModel.queryMyFamilyJoinClassList(GloableParams.getCurrUserId(), new BaseHttpModelListener<ClazzMemberInfo>() {
            @Override
            public void onError(HttpErrorItem error) {
                if (mView != null) {
                    mView.hideLoading();
                }
                if (commBaseHttpViewListener != null) {
                    commBaseHttpViewListener.setError(error);
                }
            }

            @Override
            public void setItem(ClazzMemberInfo bean) {

            }

            @Override
            public void setListData(List<ClazzMemberInfo> list, int count) {
                if (mView != null) {
                    mView.hideLoading();
                }
                if (commBaseHttpViewListener != null) {
                    // The list travels in the second argument with the item null. The count is
                    // sent as 0, whatever the model reported.
                    commBaseHttpViewListener.setSuccess(null, list, 0);
                }
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * Queries with the fixed literal `"1"` instead of a user or class value; the single string
     * returned goes to the listener.
     */
    public void loadMyFamilyPrecautions(BaseHttpViewListener<String> commBaseHttpViewListener) {
        if (mView != null) {
            mView.showLoading();
        }
        mModel.queryMyFamilyPrecautions("1", new BaseHttpModelListener<String>() {
            @Override
            public void onError(HttpErrorItem error) {
                if (mView != null) {
                    mView.hideLoading();
                }
                if (commBaseHttpViewListener != null) {
                    commBaseHttpViewListener.setError(error);
                }
            }

            @Override
            public void setItem(String bean) {
                if (mView != null) {
                    mView.hideLoading();
                }
                if (commBaseHttpViewListener != null) {
                    commBaseHttpViewListener.setSuccess(bean, null, 0);
                }
            }

            @Override
            public void setListData(List<String> list, int count) {

            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * Removes a family member record identified by `userId` and `id`, sending a reason. Both
     * callbacks hide loading before telling the listener, so the indicator is gone when the
     * listener runs.
     */
    public void delMyFamilyMember(String userId, String id, String reason, BaseHttpViewListener<Boolean> commBaseHttpViewListener) {
        if (mView != null) {
            mView.showLoading();
        }
        mModel.delMyFamilyMember(userId, id, reason, new BaseHttpModelListener<Boolean>() {
            @Override
            public void onError(HttpErrorItem error) {
                if (mView != null) {
                    mView.hideLoading();
                }
                if (commBaseHttpViewListener != null) {
                    commBaseHttpViewListener.setError(error);
                }
            }

            @Override
            public void setItem(Boolean bean) {
                if (mView != null) {
                    mView.hideLoading();
                }
                if (commBaseHttpViewListener != null) {
                    commBaseHttpViewListener.setSuccess(bean, null, 0);
                }
            }

            @Override
            public void setListData(List<Boolean> list, int count) {

            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * Does not call `showLoading`. Its error branch calls `hideLoading` but the success branch
     * does not, so a caller that showed the indicator itself must hide it in its listener after
     * success.
     */
    public void updateMyFamilyMember(String userId, String id, String familyName, String remark, BaseHttpViewListener<Boolean> commBaseHttpViewListener) {
        mModel.updateMyFamilyMember(userId, id, familyName, remark, new BaseHttpModelListener<Boolean>() {
            @Override
            public void onError(HttpErrorItem error) {
                if (mView != null) {
                    mView.hideLoading();
                }
                if (commBaseHttpViewListener != null) {
                    commBaseHttpViewListener.setError(error);
                }
            }

            @Override
            public void setItem(Boolean bean) {
                // Success goes straight to the listener with no view call.
                if (commBaseHttpViewListener != null) {
                    commBaseHttpViewListener.setSuccess(bean, null, 0);
                }
            }

            @Override
            public void setListData(List<Boolean> list, int count) {

            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * Same callback shape as `updateMyFamilyMember`: no `showLoading` here, and `hideLoading` only
     * on error. The phone number and remark go to the model with the names.
     */
    public void addMyFamilyMember(String userId, String userName, String familyName, String phoneNum, String remark, BaseHttpViewListener<Boolean> commBaseHttpViewListener) {
        mModel.addMyFamilyMember(userId, userName, familyName, phoneNum, remark, new BaseHttpModelListener<Boolean>() {
            @Override
            public void onError(HttpErrorItem error) {
                if (mView != null) {
                    mView.hideLoading();
                }
                if (commBaseHttpViewListener != null) {
                    commBaseHttpViewListener.setError(error);
                }
            }

            @Override
            public void setItem(Boolean bean) {
                if (commBaseHttpViewListener != null) {
                    commBaseHttpViewListener.setSuccess(bean, null, 0);
                }
            }

            @Override
            public void setListData(List<Boolean> list, int count) {

            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * Sends the current user id together with class number, family name and school name. The
     * model's single string answer goes to the listener once loading is hidden.
     */
    public void loadMyFamilyStudentNameAssociationInfo(String clazzNo, String familyName, String schoolName, final BaseHttpViewListener<String> commBaseHttpViewListener) {
        if (mView != null) {
            mView.showLoading();
        }
        mModel.queryMyFamilyStudentNameAssociationInfo(GloableParams.getCurrUserId(), clazzNo, familyName, schoolName, new BaseHttpModelListener<String>() {
            @Override
            public void onError(HttpErrorItem error) {
                if (mView != null) {
                    mView.hideLoading();
                }
                if (commBaseHttpViewListener != null) {
                    commBaseHttpViewListener.setError(error);
                }
            }

            @Override
            public void setItem(String bean) {
                if (mView != null) {
                    mView.hideLoading();
                }
                if (commBaseHttpViewListener != null) {
                    commBaseHttpViewListener.setSuccess(bean, null, 0);
                }
            }

            @Override
            public void setListData(List<String> list, int count) {

            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * Looks up class members by user name within a class for the current user. Matches come back
     * as a list in the second `setSuccess` argument, with count 0.
     */
    public void loadMyFamilyClassStudentInfoByUserName(String clazzNo, String userName, final BaseHttpViewListener<ClazzMemberInfo> commBaseHttpViewListener) {
        if (mView != null) {
            mView.showLoading();
        }
        mModel.queryMyFamilyClassStudentInfoByUserName(GloableParams.getCurrUserId(), clazzNo, userName, new BaseHttpModelListener<ClazzMemberInfo>() {
            @Override
            public void onError(HttpErrorItem error) {
                if (mView != null) {
                    mView.hideLoading();
                }
                if (commBaseHttpViewListener != null) {
                    commBaseHttpViewListener.setError(error);
                }
            }

            @Override
            public void setItem(ClazzMemberInfo bean) {

            }

            @Override
            public void setListData(List<ClazzMemberInfo> list, int count) {
                if (mView != null) {
                    mView.hideLoading();
                }
                if (commBaseHttpViewListener != null) {
                    commBaseHttpViewListener.setSuccess(null, list, 0);
                }
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * Queries a user name for the current user within the given class and forwards the one string
     * result.
     */
    public void loadMyFamilyClassUserName(String clazzNo, final BaseHttpViewListener<String> commBaseHttpViewListener) {
        if (mView != null) {
            mView.showLoading();
        }
        mModel.queryMyFamilyClassUserName(GloableParams.getCurrUserId(), clazzNo, new BaseHttpModelListener<String>() {
            @Override
            public void onError(HttpErrorItem error) {
                if (mView != null) {
                    mView.hideLoading();
                }
                if (commBaseHttpViewListener != null) {
                    commBaseHttpViewListener.setError(error);
                }
            }

            @Override
            public void setItem(String bean) {
                if (mView != null) {
                    mView.hideLoading();
                }
                if (commBaseHttpViewListener != null) {
                    commBaseHttpViewListener.setSuccess(bean, null, 0);
                }
            }

            @Override
            public void setListData(List<String> list, int count) {

            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * Takes the user id from the caller rather than from `GloableParams`, so the family members
     * listed belong to whichever user is passed.
     */
    public void loadMyFamilyJoinMemberList(String userId, String clazzNo, final BaseHttpViewListener<FamilyMemberInfo> commBaseHttpViewListener) {
        if (mView != null) {
            mView.showLoading();
        }
        mModel.queryMyFamilyJoinMemberList(userId, clazzNo, new BaseHttpModelListener<FamilyMemberInfo>() {
            @Override
            public void onError(HttpErrorItem error) {
                if (mView != null) {
                    mView.hideLoading();
                }
                if (commBaseHttpViewListener != null) {
                    commBaseHttpViewListener.setError(error);
                }
            }

            @Override
            public void setItem(FamilyMemberInfo bean) {

            }

            @Override
            public void setListData(List<FamilyMemberInfo> list, int count) {
                if (mView != null) {
                    mView.hideLoading();
                }
                if (commBaseHttpViewListener != null) {
                    commBaseHttpViewListener.setSuccess(null, list, 0);
                }
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * `defClazzId` is not part of the query; it only goes back to the listener as an extra
     * `setSuccess` argument, so the caller can pick a default entry from the returned class list.
     */
    public void loadMyFamilyClassList(final String defClazzId, final BaseHttpViewListener<ClazzInfoBean> commBaseHttpViewListener) {
        if (mView != null) {
            mView.showLoading();
        }
        mModel.queryMyFamilyClassList(GloableParams.getCurrUserId(), new BaseHttpModelListener<ClazzInfoBean>() {
            @Override
            public void onError(HttpErrorItem error) {
                if (mView != null) {
                    mView.hideLoading();
                }
                if (commBaseHttpViewListener != null) {
                    commBaseHttpViewListener.setError(error);
                }
            }

            @Override
            public void setItem(ClazzInfoBean bean) {

            }

            @Override
            public void setListData(List<ClazzInfoBean> list, int count) {
                if (mView != null) {
                    mView.hideLoading();
                }
                if (commBaseHttpViewListener != null) {
                    commBaseHttpViewListener.setSuccess(null, list, 0, defClazzId);
                }
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * Calls `mView` without a null check, so the view must still be attached both when this runs
     * and when the response arrives.
     */
    public void loadClazzMyDeskmateInfo(BaseHttpViewListener<ClazzDeskmateInfo> listener) {
        mView.showLoading();
        mModel.queryClazzMyDeskmateInfo(GloableParams.getCurrUserId(), new BaseHttpModelListener<ClazzDeskmateInfo>() {
            @Override
            public void onError(HttpErrorItem error) {
                // Loading is hidden before the listener is called, on error as on success.
                mView.hideLoading();
                if (listener != null) {
                    listener.setError(error);
                }
            }

            @Override
            public void setItem(ClazzDeskmateInfo bean) {
                mView.hideLoading();
                if (listener != null) {
                    listener.setSuccess(bean, null, 0);
                }
            }

            @Override
            public void setListData(List<ClazzDeskmateInfo> list, int count) {

            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * Deletes one dynamic of a class and reports the `Boolean` result to the listener. Like the
     * deskmate loader it needs a non-null `mView` at call time and callback time.
     */
    public void deleteClazzDynamicInfo(String dynamicId, String clazzNo, BaseHttpViewListener<Boolean> listener) {
        mView.showLoading();
        mModel.deleteClazzDynamicInfo(dynamicId, clazzNo, new BaseHttpModelListener<Boolean>() {
            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                if (listener != null) {
                    listener.setError(error);
                }
            }

            @Override
            public void setItem(Boolean bean) {
                mView.hideLoading();
                if (listener != null) {
                    listener.setSuccess(bean, null, 0);
                }
            }

            @Override
            public void setListData(List<Boolean> list, int count) {

            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * Loads one class by its number and wraps it with `setClazzInfo`. The view tells this result
     * from the others only by the `CLAZZ_INFO` tag, so the tag here must match what the view's
     * handler checks.
     */
    public void loadClazzInfoByClazzNo(String clazzNo) {
        if (mView != null) {
            mView.showLoading();
        }
        mModel.queryClazzInfoByClazzNo(clazzNo, new BaseHttpModelListener<ClazzInfoBean>() {
            @Override
            public void setItem(ClazzInfoBean bean) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new Clazz2ViewBean().setClazzInfo(bean), null, "CLAZZ_INFO");
                }
            }

            @Override
            public void onError(HttpErrorItem error) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(error, "CLAZZ_INFO");
                }
            }

            @Override
            public void setListData(List<ClazzInfoBean> list, int count) {

            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * Same flow as `loadClazzInfoByClazzNo`, but the model returns a `NewClazzInfoDetailBean`,
     * which is wrapped with `setClazzDetailInfo` and tagged `CLAZZ_DETAIL_INFO`.
     */
    public void loadClazzDetailInfo(String clazzNo) {
        if (mView != null) {
            mView.showLoading();
        }
        mModel.queryClazzDetailInfo(clazzNo, new BaseHttpModelListener<NewClazzInfoDetailBean>() {

            @Override
            public void setItem(NewClazzInfoDetailBean bean) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new Clazz2ViewBean().setClazzDetailInfo(bean), null, "CLAZZ_DETAIL_INFO");
                }
            }

            @Override
            public void onError(HttpErrorItem error) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(error, "CLAZZ_DETAIL_INFO");
                }
            }

            @Override
            public void setListData(List<NewClazzInfoDetailBean> list, int count) {

            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 更新班级访问排序
     *
     * @param clazzNo
     */
    public void updateClazzPriority(String clazzNo) {
        // A null listener is passed, so the outcome is never reported and the view is not involved
        // at all.
        mModel.updateClazzPriority(clazzNo, null);
    }

    /**
     * 加入以后退出班级
     *
     * @param userId
     * @param clazzNo
     */
    public void exitClazz(String userId, String clazzNo) {
        // Callers pass `userId` first, but the model call below takes `clazzNo` first; keep that
        // order if either signature changes.
        if (mView != null) {
            mView.showLoading();
        }
        mModel.exitClazz(clazzNo, userId, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean bean) {
                if (mView != null) {
                    mView.hideLoading();
                    // The class number goes with the success result so the view knows which class
                    // was left; the failure call below sends only the tag.
                    mView.onSuccess(new Clazz2ViewBean().setSuccess(bean), null, "EXIT_CLAZZ", clazzNo);
                }
            }

            @Override
            public void onError(HttpErrorItem error) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(error, "EXIT_CLAZZ");
                }
            }

            @Override
            public void setListData(List<Boolean> list, int count) {

            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 班级成员（整个列表一次返回），按真实姓名或加入时间排序
     */
    public void loadClazzMemberInfoByFamily(String clazzId, boolean isOrderByRealName, final BaseHttpViewListener<ClazzMemberInfo> commBaseHttpViewListener) {
        // The boolean picks the sort key string: true sends `realName`, false sends `joinTime`.
        // Unlike the other list loaders here, this one passes the model's count on to the listener
        // and never touches the loading indicator.
        mModel.queryClazzMemberInfoByFamily(GloableParams.getCurrUserId(), clazzId, isOrderByRealName ? "realName" : "joinTime", new BaseHttpModelListener<ClazzMemberInfo>() {
            @Override
            public void onError(HttpErrorItem error) {
                if (commBaseHttpViewListener != null) {
                    commBaseHttpViewListener.setError(error);
                }
            }

            @Override
            public void setItem(ClazzMemberInfo bean) {

            }

            @Override
            public void setListData(List<ClazzMemberInfo> list, int count) {
                if (commBaseHttpViewListener != null) {
                    commBaseHttpViewListener.setSuccess(null, list, count);
                }
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * @param isRefresh
     * @param clazzNo
     * @param isOrderByRealName 是否根据真实姓名排序
     */
    @Deprecated
    public void loadClazzMemberInfo(boolean isRefresh, String clazzNo, boolean isOrderByRealName) {
        //班级成员
        if (isRefresh || mPageNum < 0) {
            // A refresh, or a page number that went negative, starts again from page 0 and reopens
            // paging.
            mPageNum = 0;
            hasNextPage = true;
        }
        // After the last page, further load-more calls return here, and the view gets neither a
        // success nor a failure callback.
        if (!hasNextPage) {
            return;
        }
        // The pre-increment makes page numbers 1-based. From `mPageNum` 0 the first call asks for
        // page 1 of 50 members; with no error and a next page, the second asks for page 2.
        mModel.queryClazzMemberInfo(clazzNo, GloableParams.getCurrUserId(), isOrderByRealName ? "realName" : "joinTime", ++mPageNum, 50, new BaseHttpModelListener<ClazzMemberResp>() {
            @Override
            public void setItem(ClazzMemberResp bean) {
                if (mView != null) {
                    mView.hideLoading();
                }
                // A null response is taken as the last page, which stops further load-more calls.
                hasNextPage = bean != null ? bean.isHasNextPage() : false;
                if (mView != null) {
                    // For a null response the view gets a null bean and a total of 0. Otherwise it
                    // gets the page's member list, with `isRefresh`, `hasNextPage` and the server
                    // total as extra arguments.
                    mView.onSuccess(bean != null ? new Clazz2ViewBean().setMemberInfoList(bean.getList()) : null, null, "MEMBER_LIST", isRefresh, hasNextPage, bean != null ? bean.getTotal() : 0);
                }
            }

            @Override
            public void onError(HttpErrorItem error) {
                // Undoes the pre-increment so the next call asks for the failed page again. For
                // example, if page 3 fails, `mPageNum` drops back to 2 and the next call requests
                // 3. This branch leaves the loading indicator as it is.
                mPageNum--;
                if (mView != null) {
                    mView.onFailure(error, "MEMBER_LIST", isRefresh, hasNextPage);
                }
            }

            @Override
            public void setListData(List<ClazzMemberResp> list, int count) {

            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    public void updateStudentNum(String clazzNo, String userId, int studentNum, String userName, final BaseHttpViewListener<Boolean> commBaseHttpViewListener) {
        if (mView != null) {
            mView.showLoading();
        }
        mModel.updateStudentNum(clazzNo, userId, studentNum, userName, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean bean) {
                if (mView != null) {
                    mView.hideLoading();
                }
                if (commBaseHttpViewListener != null) {
                    commBaseHttpViewListener.setSuccess(bean, null, 0);
                }
            }

            @Override
            public void onError(HttpErrorItem error) {
                if (mView != null) {
                    mView.hideLoading();
                }
                if (commBaseHttpViewListener != null) {
                    commBaseHttpViewListener.setError(error);
                }
            }

            @Override
            public void setListData(List<Boolean> list, int count) {

            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 班级动态
     *
     * @param isRefresh
     * @param clazzNo
     */
    public void loadClazzClassDynamic(boolean isRefresh, String clazzNo) {
        // Resets the shared paging state on refresh or a negative page number. Because the member
        // and student-dynamic loaders use the same fields, a switch to this list must pass
        // `isRefresh` true.
        if (isRefresh || mPageNum < 0) {
            mPageNum = 0;
            hasNextPage = true;
        }
        if (!hasNextPage) {
            return;
        }
        // Asks for 50 dynamics per page for the class, sending the current user id after the class
        // number.
        mModel.queryClazzClassDynamic(clazzNo, GloableParams.getCurrUserId(), ++mPageNum, 50, new BaseHttpModelListener<ClazzDynamicsResp>() {
            @Override
            public void setItem(ClazzDynamicsResp bean) {
                if (mView != null) {
                    mView.hideLoading();
                }
                // Same result as the null-checked ternary in the member loader: a null bean means
                // no next page.
                hasNextPage = bean != null && bean.isHasNextPage();
                if (mView != null) {
                    // The dynamics are read from the response's `getContent` list. Unlike the
                    // member loader, no total is passed, only `isRefresh` and `hasNextPage`.
                    mView.onSuccess(bean != null ? new Clazz2ViewBean().setDynamicsInfoList(bean.getContent()) : null, null, "CLASS_DYNAMICS_LIST", isRefresh, hasNextPage);
                }
            }

            @Override
            public void onError(HttpErrorItem error) {
                // Undoes the pre-increment so the failed page is asked for again; the failure call
                // passes `isRefresh` but not `hasNextPage`.
                mPageNum--;
                if (mView != null) {
                    mView.onFailure(error, "CLASS_DYNAMICS_LIST", isRefresh);
                }
            }

            @Override
            public void setListData(List<ClazzDynamicsResp> list, int count) {

            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 班级同学动态
     *
     * @param isRefresh
     * @param clazzNo
     * @param userId
     */
    public void loadClazzStudentDynamic(boolean isRefresh, String clazzNo, String userId) {
        //班级动态(班级同学)
        if (isRefresh || mPageNum < 0) {
            // Shares `mPageNum` and `hasNextPage` with the class-dynamic loader. Opening one
            // classmate's list without `isRefresh` true would continue the page count left by the
            // previous list.
            mPageNum = 0;
            hasNextPage = true;
        }
        if (!hasNextPage) {
            return;
        }
        // `userId` is the classmate whose dynamics are listed; the current user id is sent as a
        // separate argument after it.
        mModel.queryClazzStudentDynamic(clazzNo, userId, GloableParams.getCurrUserId(), ++mPageNum, 50, new BaseHttpModelListener<ClazzDynamicsResp>() {
            @Override
            public void setItem(ClazzDynamicsResp bean) {
                // Neither branch of this loader calls `showLoading` or `hideLoading`; any
                // indicator is left to the caller.
                hasNextPage = bean != null && bean.isHasNextPage();
                if (mView != null) {
                    mView.onSuccess(bean != null ? new Clazz2ViewBean().setDynamicsInfoList(bean.getContent()) : null, null, "STUDENT_DYNAMICS_LIST", isRefresh, hasNextPage);
                }
            }

            @Override
            public void onError(HttpErrorItem error) {
                mPageNum--;
                if (mView != null) {
                    mView.onFailure(error, "STUDENT_DYNAMICS_LIST", isRefresh);
                }
            }

            @Override
            public void setListData(List<ClazzDynamicsResp> list, int count) {

            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 班级动态 点赞
     *
     * @param dynamicId
     * @param clazzNo
     * @param position  item下标
     */
    public void addClazzDynamicLike(String dynamicId, String clazzNo, int position) {
        //班级动态点赞
        if (mView != null) {
            // Shows loading for the like request; both callbacks hide it before telling the view.
            mView.showLoading();
        }
        mModel.addClazzDynamicLike(dynamicId, clazzNo, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean bean) {
                if (mView != null) {
                    mView.hideLoading();
                    // `position` is not sent to the server; it goes with the success result so the
                    // view can update the item at that index.
                    mView.onSuccess(new Clazz2ViewBean().setSuccess(bean), null, "ADD_DYNAMICS_LIKE", position);
                }
            }

            @Override
            public void onError(HttpErrorItem error) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(error, "ADD_DYNAMICS_LIKE");
                }
            }

            @Override
            public void setListData(List<Boolean> list, int count) {

            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 同学风采
     */
    public void loadClazzStudyStarExampleInfo() {
        // With no logged-in user this returns before `showLoading`, so the view gets no callback
        // at all.
        User user = GloableParams.getCurrUser();
        if (user == null) {
            return;
        }
        if (mView != null) {
            mView.showLoading();
        }
        // The current user's province, city and address are the only query inputs; the results
        // arrive as a list wrapped with `setStudyExampleInfoList`.
        mModel.queryClazzStudyStarExampleInfo(user.getProvince(), user.getCity(), user.getAddress(), new BaseHttpModelListener<ClazzStudyExampleInfo>() {
            @Override
            public void setListData(List<ClazzStudyExampleInfo> list, int count) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new Clazz2ViewBean().setStudyExampleInfoList(list), null, "STUDY_STAR_LIST");
                }
            }

            @Override
            public void onError(HttpErrorItem error) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(error, "STUDY_STAR_LIST");
                }
            }

            @Override
            public void setItem(ClazzStudyExampleInfo bean) {

            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 同学风采 推荐
     */
    public void loadClazzStudyStarRecommendInfo(String clazzNo, String module, String subject, String memberGroup) {
        if (mView != null) {
            mView.showLoading();
        }
        // All four filters go to the model as given, and the resulting homework recommendations
        // are tagged `RECOMMEND_LIST`.
        mModel.queryClazzStudyStarRecommendInfo(clazzNo, module, subject, memberGroup, new BaseHttpModelListener<StuHomeworkRecBean>() {
            @Override
            public void setListData(List<StuHomeworkRecBean> list, int count) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new Clazz2ViewBean().setRecommendInfoList(list), null, "RECOMMEND_LIST");
                }
            }

            @Override
            public void onError(HttpErrorItem error) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(error, "RECOMMEND_LIST");
                }
            }

            @Override
            public void setItem(StuHomeworkRecBean bean) {

            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * Opens the page that belongs to the type of a class dynamic; link parameters come from its JSON link url.
     *
     * @param act
     * @param item
     */
    public static void jumpDynamicDetails(BaseActivity act, ClazzDynamicsInfo item) {
        // A null item gives a null type, which takes the same toast-and-return path as a null
        // activity or an empty type.
        String dataType = item != null ? item.getType() : null;
        if (act == null || TextUtils.isEmpty(dataType)) {
            Utils.showToast("不支持动态类型");
            return;
        }
        // `linkUrl` is expected to hold a JSON object. Any parse failure is swallowed and
        // `contentObj` stays null, so each later `optString` read gives null. The cases that check
        // their parameters then show a toast instead of opening a page.
        JSONObject contentObj = null;
        if (!TextUtils.isEmpty(item.getLinkUrl())) {
            try {
                contentObj = new JSONObject(item.getLinkUrl());
            } catch (Throwable e) {
            }
        }
        // Type strings not listed fall to `default` and do nothing, with no toast.
        switch (dataType) {
            case "myt":
                try {
                    SerializableMap serializableMap = new SerializableMap();
                    HashMap<String, String> params = new HashMap<>();
                    params.put("userId", GloableParams.getCurrUserId());
                    serializableMap.setMap(params);
                    // The web page gets a parameter map holding only the current user id. Any
                    // exception while starting it is swallowed.
                    act.startActivity(WebActivity.newIntent(act, "谜语", "46", false, true, true, false, false, serializableMap, "", ""));
                } catch (Throwable e) {
                }
                break;
            case "lx":
                act.startActivity(PoetryMainActivity.newIntent(act));
                break;
            case "kkl":
                // `optString` with a `""` default turns a missing key into an empty string, and a
                // missing object gives null. `TextUtils.isEmpty` treats both the same, so all
                // three ids must be present and non-empty.
                String bookId = contentObj != null ? contentObj.optString("bookId", "") : null;
                String bookUnitId = contentObj != null ? contentObj.optString("bookUnitId", "") : null;
                String unitConfigId = contentObj != null ? contentObj.optString("unitConfigId", "") : null;
                if (!TextUtils.isEmpty(bookId) && !TextUtils.isEmpty(bookUnitId) && !TextUtils.isEmpty(unitConfigId)) {
                    try {
                        SerializableMap serializableMap = new SerializableMap();
                        HashMap<String, String> params = new HashMap<>();
                        params.put("userId", GloableParams.getCurrUserId());
                        params.put("bookId", bookId);
                        params.put("bookUnitId", bookUnitId);
                        params.put("unitConfigId", unitConfigId);
                        // Constant module, permission and user-type entries are added next to the
                        // three ids from the link.
                        params.put("moduleId", "146");
                        params.put("permission", "bj");
                        params.put("userType", "stu");
                        serializableMap.setMap(params);
                        act.startActivity(WebActivity.newIntent(act, "巩固练习", "36", false, true, true, false, false, serializableMap, "", "info.html"));
                    } catch (Throwable e) {
                        // Only this case and `szctx` report a launch failure to the user; other
                        // cases swallow it or log it.
                        Utils.showToast("打开巩固练习模块失败");
                    }
                } else {
                    Utils.showToast("参数不完整");
                }
                break;
            case "tbydxljc":
                String articleId = (contentObj != null ? contentObj.optString("articleId", "") : null);
                String ladderReadId = (contentObj != null ? contentObj.optString("ladderReadId", "") : null);
                // Returns straight after the toast, which has the same effect as `break` because
                // nothing follows the switch.
                if (TextUtils.isEmpty(articleId) || TextUtils.isEmpty(ladderReadId)) {
                    Utils.showToast("参数不完整");
                    return;
                }
                act.startActivity(SyncReadDetailsActivity.newIntent(act, articleId, ladderReadId));
                break;
            case "ztz":
                // `studyPlanId` is not checked before it is formatted into the plan page URL with
                // the current user id and an empty third value.
                String studyPlanId = contentObj != null ? contentObj.optString("studyPlanId", "") : null;
                act.startActivity(WebActivity.newIntent(act, "", "", false, true, true, false,
                        String.format(com.evrovo.framework.base.Constants.WINTER_PLAN_MAIN_PAGE, GloableParams.getCurrUserId(), studyPlanId, "")));
                break;
            case "bjtx":
                try {
                    // `bjtx` and `hjtx` open the same avatar screen with the same argument 1.
                    act.startActivity(StuUserAvatarActivity.newIntent(act, 1));
                } catch (Throwable e) {
                }
                break;
            case "hjtx":
                try {
                    act.startActivity(StuUserAvatarActivity.newIntent(act, 1));
                } catch (Throwable e) {
                }
                break;
            case "ywqwld":
                // Reads `moduleUnitConfigId`, `name`, `moduleResourceReciteId` and `reciteType`
                // from the link. Both ids must be non-empty; the title may be empty.
                String unitConfigId1 = contentObj != null ? contentObj.optString("moduleUnitConfigId", "") : null;
                String title1 = contentObj != null ? contentObj.optString("name", "") : null;
                String itemId1 = contentObj != null ? contentObj.optString("moduleResourceReciteId", "") : null;
                String type1 = contentObj != null ? contentObj.optString("reciteType", "") : null;
                if (!TextUtils.isEmpty(unitConfigId1) && !TextUtils.isEmpty(itemId1)) {
                    // Maps `reciteType` as follows: `"0"` becomes `"1"`, `"2"` stays `"2"`, and
                    // anything else, including missing or null, becomes `"3"`. This case passes
                    // true where `ywqwbs` passes false; otherwise the two cases are the same.
                    act.startActivity(PointReadFullTextReciteActivity.newIntent(act, unitConfigId1, itemId1, title1,
                            "0".equals(type1) ? "1" : ("2".equals(type1) ? "2" : "3"), true, PointReadPresenter.getDefaultTextSize()));
                } else {
                    Utils.showToast("参数不完整");
                }
                break;
            case "ywqwbs":
                String unitConfigId2 = contentObj != null ? contentObj.optString("moduleUnitConfigId", "") : null;
                String title2 = contentObj != null ? contentObj.optString("name", "") : null;
                String itemId2 = contentObj != null ? contentObj.optString("moduleResourceReciteId", "") : null;
                String type2 = contentObj != null ? contentObj.optString("reciteType", "") : null;
                if (!TextUtils.isEmpty(unitConfigId2) && !TextUtils.isEmpty(itemId2)) {
                    // Same key reads and `reciteType` mapping as `ywqwld`, differing only in the
                    // false flag.
                    act.startActivity(PointReadFullTextReciteActivity.newIntent(act, unitConfigId2, itemId2, title2,
                            "0".equals(type2) ? "1" : ("2".equals(type2) ? "2" : "3"), false, PointReadPresenter.getDefaultTextSize()));
                } else {
                    Utils.showToast("参数不完整");
                }
                break;
            case "xxdazda":
                try {
                    // A failure while formatting the URL or starting the page is logged rather
                    // than shown to the user.
                    act.startActivity(WebActivity.newIntent(act, "", "", false, true, true, false,
                            String.format(Constants.STU_MODULE_GROWTH_RECORD_WEEKLY_REPORT_URL, TextTools.toString(GloableParams.getCurrUserId()))));
                } catch (Throwable e) {
                    LogUtils.e(e);
                }
                break;
            case "xxdaxy":
                // Not wrapped in `try`, so an exception from formatting the URL or starting the
                // activity propagates to the caller.
                act.startActivity(WebActivity.newIntent(act, "", "", false, true, true, false,
                        String.format(Constants.STU_MODULE_GROWTH_RECORD_URL, TextTools.toString(GloableParams.getCurrUserId()))));
                break;
            case "bjhy":
                try {
                    SerializableMap serializableMap = new SerializableMap();
                    HashMap<String, String> params = new HashMap<>();
                    params.put("moduleConfigId", "37");
                    params.put("type", GloableParams.getRecommMemberType());
                    params.put("channel", GloableParams.getChannel());
                    params.put("promote_group", "37");
                    params.put("promote_plan", "2");
                    // `moduleType` is `"1"` when `AppManager` reports that module enabled and
                    // `"0"` otherwise; the other entries are fixed values or come from
                    // `GloableParams`.
                    params.put("moduleType", AppManager.getInstance().isModuleEnable("aivip") ? "1" : "0");
                    serializableMap.setMap(params);
                    // Unlike the other web pages here, this one builds its intent from the
                    // application context instead of the activity.
                    act.startActivity(WebActivity.newIntent(act.getApplicationContext(), "会员中心", "20", false, true, true, false, false, serializableMap, "", ""));
                } catch (Throwable e) {
                }
                break;
            case "dytbx":
                // Uses the globally stored current book rather than anything in the dynamic's link
                // JSON. With no current book the method returns silently.
                BookInfoItem bookInfoItem = GloableParams.getBookInfoItem();
                if (bookInfoItem == null) {
                    return;
                }
                BookStudyRecordInfo bookStudyRecordVO = bookInfoItem.getBookStudyRecordVO();
                // Chapter unit id and name fall back to `""` when the book has no study record.
                act.startActivity(EnSyncStudyMainActivity.newIntent(act, bookInfoItem.getId(), bookInfoItem.getName(), bookInfoItem.getImage(),
                        bookStudyRecordVO != null ? bookStudyRecordVO.getChapterUnitId() : "",
                        bookStudyRecordVO != null ? bookStudyRecordVO.getChapterUnitName() : "", 1));
                break;
            case "yxzw":
                // This id is passed to `newIntent` as its own argument, beside a parameter map
                // that holds only the fixed type entry.
                String yxzwId = contentObj != null ? contentObj.optString("id", "") : null;
                if (TextUtils.isEmpty(yxzwId)) {
                    Utils.showToast("参数不完整");
                    return;
                }
                SerializableMap serializableMap = new SerializableMap();
                HashMap<String, String> params = new HashMap<>();
                params.put("type", "2");
                serializableMap.setMap(params);
                act.startActivity(WebActivity.newIntent(act, "", "37", false, true, true, false, false, serializableMap, yxzwId, "publicDetails.html"));
                break;
            case "yypc":
                try {
                    // None of these values are checked. A missing key is stored as `""`, or as
                    // null when the link did not parse, and the screen still opens.
                    String bId_ = contentObj != null ? contentObj.optString("bookId", "") : null;
                    String moduleConfigId = contentObj != null ? contentObj.optString("moduleConfigId", "") : null;
                    String unitConfigId_ = contentObj != null ? contentObj.optString("moduleUnitConfigId", "") : null;
                    String unitId_ = contentObj != null ? contentObj.optString("unitId", "") : null;
                    String unitName_ = contentObj != null ? contentObj.optString("unitName", "") : null;
                    String oralunitId = contentObj != null ? contentObj.optString("oralunitId", "") : null;
                    String chapterName = contentObj != null ? contentObj.optString("chapterName", "") : null;
                    ModuleSubUnitItem subUnit = new ModuleSubUnitItem();
                    subUnit.setUnitConfigId(unitConfigId_);
                    subUnit.setUnitId(unitId_);
                    // `oralunitId` fills both the parent id and the oral unit id, and
                    // `chapterName` fills both the name and the chapter number.
                    subUnit.setParentId(oralunitId);
                    subUnit.setOralunitId(oralunitId);
                    subUnit.setName(chapterName);
                    subUnit.setChapterNo(chapterName);

                    // If either membership flag from `GloableParams` is set, the list screen opens
                    // directly with the built sub-unit. Otherwise the main speech screen opens
                    // with only the book id and fixed values.
                    if (GloableParams.isIsGlodMember() || GloableParams.isIsPtMember()) {
                        act.startActivity(NewSpeechListActivity.newIntent(act, bId_, unitId_, unitName_, subUnit, moduleConfigId, null,
                                null, 0, true, ""));
                    } else {
                        act.startActivity(NewSpeechMainActivity.newIntent(act, bId_, "2000", ""));
                    }
                } catch (Throwable e) {
                }
                break;
            case "szctx":
                // Only the unit config id is required. It is sent under the key `unitId`, and the
                // unit name may be empty.
                String unitConfigId_ = contentObj != null ? contentObj.optString("moduleUnitConfigId", "") : null;
                String unitName_ = contentObj != null ? contentObj.optString("unitName", "") : null;
                if (TextUtils.isEmpty(unitConfigId_)) {
                    Utils.showToast("参数不完整");
                    return;
                }
                try {
                    SerializableMap serializableMap_ = new SerializableMap();
                    HashMap<String, String> params_ = new HashMap<>();
                    params_.put("unitId", unitConfigId_);
                    params_.put("title", unitName_);
                    params_.put("userId", GloableParams.getCurrUserId());
                    serializableMap_.setMap(params_);
                    act.startActivity(WebActivity.newIntent(act, "字词听写", "11", false, true, true, false, false, serializableMap_, "", "textDetails.html"));
                } catch (Throwable e) {
                    Utils.showToast("打开字词听写章节详情失败");
                }
                break;
            case "zwtg":
                try {
                    // The student works page gets only the current user id; a launch failure is
                    // swallowed.
                    SerializableMap serializableMap_ = new SerializableMap();
                    HashMap<String, String> params_ = new HashMap<>();
                    params_.put("userId", GloableParams.getCurrUserId());
                    serializableMap_.setMap(params_);
                    act.startActivity(WebActivity.newIntent(act, "学生作品", "37", false, true, true, false, false, serializableMap_, "", "studentWork.html"));
                } catch (Throwable e) {
                }
                break;
            case "csjlx":
                // The paper id comes from the link JSON, while the subject passed below is read
                // from the dynamic item itself.
                String examPaperId = contentObj != null ? contentObj.optString("examPaperId", "") : null;
                if (TextUtils.isEmpty(examPaperId)) {
                    Utils.showToast("参数不完整");
                    return;
                }
                // Apart from the paper id and subject, every argument is a fixed value that marks
                // the call as coming from a class dynamic.
                OpenModuleUtil.openDanYuanPingJiaAnswer(act, item.getSubject(), examPaperId, "单元", "否", 23, "", "", "clazzDynamic");
                break;
            default:
                break;
        }
    }

}
