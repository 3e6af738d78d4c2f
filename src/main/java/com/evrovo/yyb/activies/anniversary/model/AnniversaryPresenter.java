/*
 * Connects IAnniversaryView to AnniversaryModel for the anniversary dubbing event. The
 * single-result actions wrap a per-call BaseHttpModelListener that hides loading and forwards
 * success or error to the caller's BaseHttpViewListener. The paged, like and luck-record queries
 * share one OnZnqModelListener field that pushes results to the view. Paging state lives in three
 * fields: refreshUserDubbing resets the index to 1, getNextUserDubbing advances it, and the shared
 * listener records totals only from the first page. The current user id comes from GloableParams,
 * except in queryMyLike, which takes it as an argument.
 */
package com.evrovo.yyb.activies.anniversary.model;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.yyb.activies.anniversary.model.bean.AnniversaryDubbingItem;
import com.evrovo.yyb.activies.anniversary.model.bean.AnniversaryLikeItem;
import com.evrovo.yyb.activies.anniversary.model.bean.AnniversaryRecordItem;
import com.evrovo.yyb.activies.anniversary.model.bean.LuckRecordItem;

import java.util.ArrayList;
import java.util.List;

public class AnniversaryPresenter extends BasePresenter<AnniversaryModel, IAnniversaryView> {

    //分页信息
    private int mPageIndex = 1;
    /**
     * Record count from the server, stored only when page 1 answers.
     */
    private int mTotal = 0;
    /**
     * Starts at 1, so getNextUserDubbing reports an empty list instead of advancing until a first
     * page has set the real count.
     */
    private int mTotalPage = 1;

    /**
     * setVM installs a new AnniversaryModel and this view; the inherited mModel and mView used
     * below come from it.
     */
    public AnniversaryPresenter(IAnniversaryView view) {
        setVM(new AnniversaryModel(), view);
    }


    /**
     * 获取配音作品
     */
    public void queryDubbing(final BaseHttpViewListener<AnniversaryDubbingItem> baseHttpViewListener) {
        mModel.queryDubbing(new BaseHttpModelListener<AnniversaryDubbingItem>() {
            @Override
            public void setItem(AnniversaryDubbingItem item) {

            }

            @Override
            public void setListData(List<AnniversaryDubbingItem> list, int total) {
                // The view gets only the first work. An empty or null list becomes a null success
                // result, not an error.
                mView.hideLoading();
                if (list == null || list.size() == 0) {
                    baseHttpViewListener.setSuccess(null, null, 0);
                } else {
                    baseHttpViewListener.setSuccess(list.get(0), null, 0);
                }
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                baseHttpViewListener.setError(errorItem);
            }

            @Override
            public void setMsg(String msg) {

            }

        });
    }

    /**
     * 获取当前用户的配音作品
     */
    public void queryMyDubbing(String dubbingId, final BaseHttpViewListener<AnniversaryRecordItem> baseHttpViewListener) {
        mModel.queryMyDubbing(GloableParams.getCurrUserId(), dubbingId, new BaseHttpModelListener<AnniversaryRecordItem>() {
            @Override
            public void setItem(AnniversaryRecordItem item) {

            }

            @Override
            public void setListData(List<AnniversaryRecordItem> list, int total) {
                mView.hideLoading();

                // Only the first record is passed on, so a user with several matching works still
                // yields a single item.
                if (list == null || list.size() == 0) {
                    baseHttpViewListener.setSuccess(null, null, 0);
                } else {
                    baseHttpViewListener.setSuccess(list.get(0), null, 0);
                }
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                baseHttpViewListener.setError(errorItem);
            }

            @Override
            public void setMsg(String msg) {

            }

        });
    }

    /**
     * 分页获取用户的配音作品
     */
    private void queryUserDubbing(String gradeId) {
        // Uses a fixed classId "1" and a page size of 20, and gradeId is sent in the model's
        // userId slot. The answer goes to onZnqModelListener, which reads mPageIndex when it
        // arrives.
        mModel.queryUserDubbing("1", mPageIndex, 20, gradeId, onZnqModelListener);
    }

    public void refreshUserDubbing(String gradeId) {
        // Resetting to 1 makes the shared listener overwrite mTotal and mTotalPage with the fresh
        // counts.
        mPageIndex = 1;
        queryUserDubbing(gradeId);
    }

    public void getNextUserDubbing(String gradeId) {
        // Example: with totalPage 3 after a refresh, two calls load pages 2 and 3. A third call
        // reports an empty list with index 3 and total mTotal.
        if (mPageIndex < mTotalPage) {
            // The index moves before the request is sent, so the listener labels the answer with
            // the new page number.
            mPageIndex++;
            queryUserDubbing(gradeId);
        } else {
            mView.queryUserDubbing(new ArrayList<>(), mPageIndex, mTotalPage, mTotal);
        }
    }

    /**
     * 获取我的点赞信息
     */
    public void queryMyLike(String user) {
        // The user here comes from the caller, not from GloableParams.
        mModel.queryMyLike(user, onZnqModelListener);
    }


    /**
     * 提交配音作品
     */
    public void submitDubbing(String dubbingId, String title, String userImg, final BaseHttpViewListener<Boolean> baseHttpViewListener) {
        mView.showLoading();
        // The current user id fills the model's userId parameter, after the caller's three values.
        mModel.submitDubbing(dubbingId, title, userImg, GloableParams.getCurrUserId(), new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean aBoolean) {
                mView.hideLoading();
                baseHttpViewListener.setSuccess(aBoolean, null, 0);
            }

            @Override
            public void setListData(List<Boolean> list, int total) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                baseHttpViewListener.setError(errorItem);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 点赞
     */
    public void doLike(String id, final BaseHttpViewListener<Boolean> baseHttpViewListener) {
        mView.showLoading();
        // The current user id goes first, then the work id, matching the model's parameter order.
        mModel.doLike(GloableParams.getCurrUserId(), id, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean aBoolean) {
                mView.hideLoading();
                baseHttpViewListener.setSuccess(aBoolean, null, 0);
            }

            @Override
            public void setListData(List<Boolean> list, int total) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                baseHttpViewListener.setError(errorItem);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }


    /**
     * 确认收听用户作品
     */
    public void doListen(String id, final BaseHttpViewListener<Boolean> baseHttpViewListener) {
        mModel.doListen(GloableParams.getCurrUserId(), id, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean aBoolean) {
                mView.hideLoading();
                baseHttpViewListener.setSuccess(aBoolean, null, 0);
            }

            @Override
            public void setListData(List<Boolean> list, int total) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                baseHttpViewListener.setError(errorItem);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 查询中奖记录
     */
    public void queryMyLuckRecord(String dubbingId, String period, String orderBy, String endTime) {
        // The current user id is placed between dubbingId and period, matching the model's
        // parameter order.
        mModel.queryMyLuckRecord(dubbingId, GloableParams.getCurrUserId(), period, orderBy, endTime, onZnqModelListener);
    }

    /**
     * 周年庆抽奖，错误信息为 "-1" 时视为未中奖
     */
    public void znqLuckOne(String dubbingId, final BaseHttpViewListener<Boolean> baseHttpViewListener) {
        mView.showLoading();
        mModel.znqLuckOne(GloableParams.getCurrUserId(), dubbingId, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean aBoolean) {
                mView.hideLoading();
                baseHttpViewListener.setSuccess(aBoolean, null, 0);
            }

            @Override
            public void setListData(List<Boolean> list, int total) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                // Runs after hideLoading, so the indicator is cleared on both paths. Any other
                // message reaches setError as a real failure.
                if ("-1".equals(errorItem.getMsg())) {
                    baseHttpViewListener.setSuccess(false, null, 0);
                } else {
                    baseHttpViewListener.setError(errorItem);
                }
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }


    /**
     * Shared by queryUserDubbing, queryMyLike and queryMyLuckRecord. It reads mPageIndex at
     * delivery time, so a page answer is labelled with whatever index is current when it arrives.
     */
    private AnniversaryModel.OnZnqModelListener onZnqModelListener = new AnniversaryModel.OnZnqModelListener() {

        @Override
        public void queryUserDubbing(List<AnniversaryRecordItem> list, int total, int totalPage) {
            mView.hideLoading();
            // Totals from later pages are ignored. For example, if page 1 reports total 45 and
            // totalPage 3, mTotal stays 45 and mTotalPage stays 3 even if page 2 reports other
            // values, until the next refresh.
            if (mPageIndex == 1) {
                mTotal = total;
                mTotalPage = totalPage;
            }
            // A null list becomes empty, so the view never receives null here.
            if (list == null) {
                list = new ArrayList<>();
            }
            mView.queryUserDubbing(list, mPageIndex, mTotalPage, mTotal);
        }

        @Override
        public void queryMyLike(List<AnniversaryLikeItem> list) {
            mView.hideLoading();
            if (list == null) {
                list = new ArrayList<>();
            }
            mView.queryMyLike(list);
        }

        @Override
        public void queryMyLuckRecord(List<LuckRecordItem> list) {
            mView.hideLoading();
            // Unlike the other two, this list is forwarded as received and may be null.
            mView.queryMyLuckRecord(list);
        }

        // onSuccess and onFailed are left empty; only onError reaches the view for these queries.
        @Override
        public void onSuccess(String msg) {

        }

        @Override
        public void onFailed(String msg) {

        }

        @Override
        public void onError(HttpErrorItem errorItem) {
            mView.hideLoading();
            // Errors from all three shared queries reach the view through this single setError,
            // which does not say which query failed.
            mView.setError(errorItem);
        }
    };

}
