/*
 * Mediates between the public-homework screen and the network: view calls come in, requests go out
 * through PublicHomeworkModel or directly through HttpUtil, and results are pushed back to the
 * view. One shared listener handles every model reply, so loading indicators are hidden and
 * failures toasted in one place. Detail lookups by teacher or student bypass that listener and
 * report failures via loadFail instead of a toast. Committing validates the item first and shows
 * the loading indicator only once validation passes.
 */
package com.evrovo.yyb.main.holidayhomework.publichomework.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.homework.bean.HomeworkDetailFinishItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybKfItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;
import com.evrovo.yyb.main.holidayhomework.checkhomework.model.TeacherGetHolidayHomeworkModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PublicHomeworkPresenter extends BasePresenter<PublicHomeworkModel, PublicHomeworkView> {

    /**
     * Needed only to resolve the validation toast strings in checkCommitCondations.
     */
    private Context mContext;

    public PublicHomeworkPresenter(Context context, PublicHomeworkView v) {
        setVM(new PublicHomeworkModel(), v);

        mContext = context;
    }

    /**
     * One listener serves every mModel request made here, so its failure handlers apply alike to
     * listing, my-question and commit calls.
     */
    private PublicHomeworkModel.PublicHomeworkModelListener publicListener = new PublicHomeworkModel.PublicHomeworkModelListener() {
        @Override
        public void queryQuestion(List<ZybKfItem> list, int count, int pageCount) {
            mView.hideLoading();

            // A reply without a list still sets the screen's list to empty instead of passing
            // null.
            if (list == null)
                list = new ArrayList<>();

            mView.setPublicHomeworkList(list);
        }

        @Override
        public void queryMyQuestion(List<ZybKfItem> list) {
            // Unlike the other handlers this one leaves the loading indicator untouched and
            // forwards the list as the model built it.
            mView.setTeacherMyQuestion(list);
        }

        @Override
        public void doCommit(String id) {
            mView.hideLoading();

            mView.doCommit(id);
        }

        @Override
        public void onSuccess(String r) {
        }

        @Override
        public void onFailed(String msg) {
            mView.hideLoading();

            mView.showToast(msg);
        }

        @Override
        public void onError(HttpErrorItem errorItem) {
            mView.hideLoading();

            mView.showToast(errorItem.getMsg());
        }
    };

    public void queryQuestion(String whoCreate, String userType) {
        // Always asks for page 1 with 100 items, so at most the first 100 items are shown; the
        // listener ignores count and pageCount.
        mModel.queryQuestion(whoCreate, userType, 1, 100, publicListener);
    }

    public void queryMyQuestion(String whoCreate, String userType) {
        mModel.queryMyQuestion(whoCreate, userType, publicListener);
    }

    /**
     * Only the first finished-detail item is shown; an empty or null list reaches the view as
     * null.
     */
    public void queryDetailFinishByTeacher(String homeworkId, String userId) {
        new TeacherGetHolidayHomeworkModel().queryDetailFinishByTeacher(homeworkId, userId, new TeacherGetHolidayHomeworkModel.TeacherGetHolidayHomeworkModelListener() {
            @Override
            public void onFail(String msg) {
                mView.loadFail(msg);
            }

            @Override
            public void loadDetailFinishByTeacher(List<HomeworkDetailFinishItem> itemList) {
                if (itemList != null && itemList.size() > 0) {
                    mView.setCheckKFDetailsList(itemList.get(0));
                } else {
                    mView.setCheckKFDetailsList(null);
                }
            }

            @Override
            public void loadDetailByTeacher(ZybPackageItem zybPackageItem) {

            }
        });
    }

    /**
     * Same first-item rule as the teacher lookup, but the request goes straight through HttpUtil
     * with its own HttpCallback.
     */
    public void queryDetailFinishByStudent(String homeworkId, String userId) {
        HttpUtil.createV2Req().queryDetailFinishByStudent(homeworkId, userId).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem item) throws JSONException {
                List<HomeworkDetailFinishItem> finishList;

                if (item.obj != null) {
                    finishList = JSON.parseArray(item.obj, HomeworkDetailFinishItem.class);
                } else {
                    finishList = new ArrayList<>();
                }

                if (finishList != null && finishList.size() > 0) {
                    mView.setCheckKFDetailsList(finishList.get(0));
                } else {
                    mView.setCheckKFDetailsList(null);
                }
            }

            @Override
            public void onMyFailure(BaseCallModelItem item) {
                mView.loadFail(item.msg);
            }

            @Override
            public void onMyError(String errorMsg) {
                mView.loadFail(errorMsg);
            }
        });
    }

    public void queryDetailByStudent(String homeworkId, String userId) {
        HttpUtil.createV2Req().getDetailByStudent(homeworkId, userId).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem item) throws JSONException {
                ZybPackageItem packageItem;

                if (item.obj != null) {
                    packageItem = JSON.parseObject(item.obj, ZybPackageItem.class);
                } else {
                    packageItem = null;
                }

                // A missing package or an empty kfHomeworkList is treated as failure, using the
                // reply's message as the error text.
                if (packageItem == null || packageItem.getKfHomeworkList() == null
                        || packageItem.getKfHomeworkList().size() == 0) {
                    mView.loadFail(item.msg);
                    return;
                }

                ZybKfItem zybKfItem;
                // Only the first entry is used: its id becomes the homework id and its nested
                // custom homework the item shown.
                String homeworkId = packageItem.getKfHomeworkList().get(0).getId();

                zybKfItem = packageItem.getKfHomeworkList().get(0).getSysCustomHomework();

                mView.setZybKfItem(zybKfItem, homeworkId);
            }

            @Override
            public void onMyFailure(BaseCallModelItem item) {
                mView.loadFail(item.msg);
            }

            @Override
            public void onMyError(String errorMsg) {
                mView.loadFail(errorMsg);
            }
        });
    }

    /**
     * Validation runs before showLoading, so a rejected item shows a toast without ever showing
     * the loading indicator.
     */
    public void commitCustomHomework(ZybKfItem zybKfItem) {
        if (!checkCommitCondations(zybKfItem)) {
            return;
        }

        mView.showLoading();

        // The three permission flags become "1" or "0", and no media ids are sent; the new id
        // later arrives through doCommit.
        mModel.commitCustomHomework(GloableParams.getCurrUserId(),
                zybKfItem.getTitle(),
                zybKfItem.getContent(),
                zybKfItem.isCanSubmitAudioS() ? "1" : "0",
                zybKfItem.isCanSubmitPicC() ? "1" : "0",
                zybKfItem.isCanSubmitVedioS() ? "1" : "0",
                null, null, null, publicListener);
    }

    /**
     * Checks the title, then the content, then that at least one submission type is allowed,
     * showing the first failing message and stopping there.
     */
    private boolean checkCommitCondations(ZybKfItem zybKfItem) {
        if (TextUtils.isEmpty(zybKfItem.getTitle())) {
            mView.showToast(mContext.getString(R.string.public_homework_title));

            return false;
        }

        if (TextUtils.isEmpty(zybKfItem.getContent())) {
            mView.showToast(mContext.getString(R.string.public_homework_content));

            return false;
        }

        // Non-short-circuit & still yields true only when all three flags are false, e.g. audio
        // off, photo off and video off.
        if (!zybKfItem.isCanSubmitAudioS() & !zybKfItem.isCanSubmitPicC() & !zybKfItem.isCanSubmitVedioS()) {
            mView.showToast(mContext.getString(R.string.at_last));
            return false;
        }

        return true;
    }
}
