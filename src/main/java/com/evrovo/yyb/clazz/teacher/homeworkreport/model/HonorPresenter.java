/*
 * Sits between views and HonorModel, turning each model callback into a view-listener result. Each
 * public method calls one model method with an anonymous BaseHttpModelListener. On success that
 * listener hides the view's loading indicator and forwards the data to the BaseHttpViewListener;
 * on error it hides loading and forwards the HttpErrorItem. Some arguments are filled in from
 * GloableParams, such as the current user id and the holiday-homework flag, so callers do not pass
 * them.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport.model;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.mvp.BaseView;

import java.util.ArrayList;
import java.util.List;

public class HonorPresenter extends BasePresenter<HonorModel, BaseView> {


    /**
     * setVM stores the new HonorModel and the view, which the methods below use as mModel and
     * mView; a presenter built any other way would have neither set.
     */
    public HonorPresenter(BaseView baseView) {
        setVM(new HonorModel(), baseView);
    }

    /**
     * 学生端查询达人
     */
    public void queryTopFinishByStudent(String classId, String packageId, String homeworkId, String type, BaseHttpViewListener<HonorListDetailItem> viewListener) {
        mModel.queryTopFinsihByStudent(classId, packageId, homeworkId, type, new BaseHttpModelListener<HonorListDetailItem>() {

            @Override
            public void setListData(List<HonorListDetailItem> list, int page) {
                // Loading is hidden before results are forwarded, so whatever showed it is cleared
                // on success as well as on error.
                mView.hideLoading();
                // The model already substitutes an empty list, but this guard keeps the view from
                // ever receiving null if the model changes.
                if (list == null) {
                    list = new ArrayList<>();
                }

                // List results go in the second slot with the item slot null; page comes from the
                // model, which always sends 0.
                viewListener.setSuccess(null, list, page);


            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                viewListener.setError(errorItem);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(HonorListDetailItem item) {

            }

        });

    }

    /**
     * 查询达人
     */
    public void queryTopFinsihByTeacher(String homeworkDetailIds, String packageId, String homeworkId, String type, String teacherId, boolean isAuthority, BaseHttpViewListener<HonorListDetailItem> viewListener) {


        // Always goes through queryTopFinsihByTeacher2; the isAuthority flag passed in decides
        // which endpoint the model uses.
        mModel.queryTopFinsihByTeacher2(homeworkDetailIds, packageId, homeworkId, type, teacherId, isAuthority, new BaseHttpModelListener<HonorListDetailItem>() {

            @Override
            public void setListData(List<HonorListDetailItem> list, int page) {
                mView.hideLoading();
                if (list == null) {
                    list = new ArrayList<>();
                }
                viewListener.setSuccess(null, list, page);
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                viewListener.setError(errorItem);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(HonorListDetailItem item) {

            }

        });

    }

    /**
     * 教师端查询全部学生
     */
    public void queryDetailByTeacher(String packageId, String homeworkId, BaseHttpViewListener<HonorListDetailItem> viewListener) {
        // The global holiday-homework flag selects queryDetailByTeacher2; otherwise the first
        // detail endpoint is used.
        if (GloableParams.isHolidayHomework()) {
            mModel.queryDetailByTeacher2(homeworkId, packageId, new BaseHttpModelListener<HonorListDetailItem>() {

                @Override
                public void setListData(List<HonorListDetailItem> list, int page) {
                    mView.hideLoading();
                    if (list == null) {
                        list = new ArrayList<>();
                    }

                    viewListener.setSuccess(null, list, page);


                }

                @Override
                public void onError(HttpErrorItem errorItem) {
                    mView.hideLoading();
                    viewListener.setError(errorItem);
                }

                @Override
                public void setMsg(String msg) {

                }

                @Override
                public void setItem(HonorListDetailItem item) {

                }
            });
        } else {
            mModel.queryDetailByTeacher(packageId, homeworkId, new BaseHttpModelListener<HonorListDetailItem>() {

                @Override
                public void setListData(List<HonorListDetailItem> list, int page) {
                    mView.hideLoading();
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    viewListener.setSuccess(null, list, page);
                }

                @Override
                public void onError(HttpErrorItem errorItem) {
                    mView.hideLoading();
                    viewListener.setError(errorItem);
                }

                @Override
                public void setMsg(String msg) {

                }

                @Override
                public void setItem(HonorListDetailItem item) {

                }
            });
        }

    }

    /**
     * 学生点赞
     */
    public void finishGood(String workId, String homeworkId, String studentId, String type, BaseHttpViewListener<Boolean> viewListener) {
        // finishGood is the only method here that shows the loading indicator itself; it is hidden
        // again in both callbacks below.
        mView.showLoading();
        // The logged-in user's id fills the model's infoId parameter, so callers pass only the
        // work, homework and student ids.
        mModel.finishGood(workId, homeworkId, GloableParams.getCurrUserId(), studentId, type, new BaseHttpModelListener<Boolean>() {

            @Override
            public void setItem(Boolean item) {
                mView.hideLoading();
                // A like reports a single Boolean item with no list and page 0, the reverse of the
                // list queries.
                viewListener.setSuccess(item, null, 0);
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                viewListener.setError(errorItem);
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
     * 查询当前学生可点赞的达人
     */
    public void queryMyLikeInTop(String homeworkDetailId, BaseHttpViewListener viewListener) {
        // The current user's id is sent as the username argument, so the like candidates are
        // always those of the logged-in user.
        mModel.queryMyLikeInTop(homeworkDetailId, GloableParams.getCurrUserId(), new BaseHttpModelListener<HonorLikeItem>() {

            @Override
            public void setListData(List<HonorLikeItem> list, int page) {
                mView.hideLoading();
                if (list == null) {
                    list = new ArrayList<>();
                }
                viewListener.setSuccess(null, list, page);
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                viewListener.setError(errorItem);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(HonorLikeItem item) {
                // Only hides loading; no item is forwarded to the view from this path.
                mView.hideLoading();
            }
        });

    }
}
