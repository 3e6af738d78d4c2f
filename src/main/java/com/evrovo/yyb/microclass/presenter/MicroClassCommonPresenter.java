/*
 * Drives the comment list for one micro-class, and fetches or posts the current user's own
 * comments. The paged list works in steps: refreshCommonList resets the shared BasePagerItem,
 * loadNextCommonList advances it, and loadCommonList sends the request and reports each page to
 * the view, or an empty page on failure. queryMyClassComments and submitComments bypass the pager
 * and report through the callback each caller supplies.
 */
package com.evrovo.yyb.microclass.presenter;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BasePagerItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.microclass.model.MicroClassCommonModel;
import com.evrovo.yyb.microclass.model.bean.MicroClassCommonItem;
import com.evrovo.yyb.microclass.view.IMicroClassCommonView;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表
 *
 */

public class MicroClassCommonPresenter extends BasePresenter<MicroClassCommonModel, IMicroClassCommonView> {
    private BasePagerItem basePagerItem = new BasePagerItem();
    /**
     * User id fixed at construction and sent with every paged comment query; the other two
     * requests read the current user from GloableParams instead.
     */
    private final String mUserId;

    public MicroClassCommonPresenter(IMicroClassCommonView view, String userId) {
        setVM(new MicroClassCommonModel(), view);
        mUserId = userId;
    }

    /**
     * 查询评论信息
     *
     * @param weiClassId
     */
    private void loadCommonList(String weiClassId) {
        // Kept so onError steps back from the page this request asked for, not from whatever index
        // the pager holds when the error arrives.
        final int requestPageIndex = basePagerItem.getPageIndex();

        mModel.queryClassComments(weiClassId, mUserId, basePagerItem.getPageSize(), basePagerItem.getPageIndex(), new BaseHttpModelListener<MicroClassCommonItem>() {
            @Override
            public void setListData(List<MicroClassCommonItem> list, int count) {
                if (list == null) {
                    list = new ArrayList<>();
                }

                // Only the first page's count sets the total, which later pages use for
                // getTotalPage.
                if (basePagerItem.getPageIndex() == 1) {
                    basePagerItem.setTotal(count);
                }

                mView.setMicroClassCommonList(list,basePagerItem.getPageIndex(),basePagerItem.getTotalPage());
            }

            @Override
            public void setItem(MicroClassCommonItem item) {

            }

            // On error the page index goes back to the last loaded page and the view gets an empty
            // list for the failed page: a later page then adds no rows to those already shown.
            @Override
            public void onError(HttpErrorItem item) {
                // Runs on any failure, including one for the first page.
                basePagerItem.stepBackFrom(requestPageIndex);
                mView.setMicroClassCommonList(new ArrayList<>(), requestPageIndex, basePagerItem.getTotalPage());
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 加载下一页评论列表
     *
     * @param weiClassId
     */
    public void loadNextCommonList(String weiClassId) {
        if (basePagerItem.hasMore()) {
            basePagerItem.setNextPageIndex();
            loadCommonList(weiClassId);
        } else {
            // When no page remains, no request is sent, and the view is called with an empty list
            // and the unchanged index.
            mView.setMicroClassCommonList(new ArrayList<>(), basePagerItem.getPageIndex(), basePagerItem.getTotalPage());
        }
    }

    /**
     * 刷新评论列表
     */
    public void refreshCommonList(String weiClassId) {
        basePagerItem.initPageIndex();
        loadCommonList(weiClassId);
    }

    /**
     * Fetches the current user's comments on one class in a single unpaged request.
     */
    public void queryMyClassComments(String classId, String weiClassId, final BaseHttpViewListener<MicroClassCommonItem> callback) {
        mModel.queryMyClassComments(classId, GloableParams.getCurrUserId(), weiClassId, new BaseHttpModelListener<MicroClassCommonItem>() {
            @Override
            public void setListData(List<MicroClassCommonItem> list, int count) {
                if (list == null) {
                    list = new ArrayList<>();
                }

                // Success carries only the list: the item is null and the count passed is 0,
                // whatever the server returned.
                callback.setSuccess(null, list, 0);
            }

            @Override
            public void setItem(MicroClassCommonItem item) {

            }

            @Override
            public void onError(HttpErrorItem item) {
                callback.setError(item);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    public void submitComments(String weiClassId, String commentsContent, final BaseHttpViewListener<Boolean> callback) {

        User user = GloableParams.getCurrUser();
        // Without a logged-in user no request is sent; the callback gets error code 1 with an
        // empty second field.
        if (user == null) {
            callback.setError(new HttpErrorItem(1, "", "获取用户信息失败"));
            return;
        }


        // The text goes through Utils.emoji2String before sending, and the user's nickname, name,
        // login name and photo travel with it.
        mModel.submitComments(weiClassId, Utils.emoji2String(commentsContent), GloableParams.getCurrUserId()
                , user.getNickName(), user.getName(), user.getLoginName(), user.getPhoto(), new BaseHttpModelListener<Boolean>() {
                    @Override
                    public void setItem(Boolean item) {
                        // The server's Boolean is passed through as the success item, with no
                        // list.
                        callback.setSuccess(item, null, 0);
                    }

                    @Override
                    public void onError(HttpErrorItem item) {
                        callback.setError(item);
                    }

                    @Override
                    public void setListData(List<Boolean> list, int count) {

                    }

                    @Override
                    public void setMsg(String msg) {

                    }
                });
    }

    public BasePagerItem getBasePagerItem() {
        return basePagerItem;
    }
}
