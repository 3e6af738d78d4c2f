/*
 * Pages through one user's micro-class list in two requests per page. First queryMyClassList
 * answers in setListData, which records the total and page count. Then the weiclass ids of that
 * page go to queryCountProgress with the same listener, and its setLearnCountList hands the items
 * to the view. The user id is fixed at construction. Paging state lives in mBasePagerItem.
 */
package com.evrovo.yyb.microclass.presenter;

import com.evrovo.framework.bean.BasePagerItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.yyb.microclass.model.MyMicroClazzModel;
import com.evrovo.yyb.microclass.model.bean.MyMicroClassListItem;
import com.evrovo.yyb.microclass.view.MyMicroClazzView;

import java.util.ArrayList;
import java.util.List;

public class MyMicroClazzListPresenter extends BasePresenter<MyMicroClazzModel, MyMicroClazzView> {

    private BasePagerItem mBasePagerItem = new BasePagerItem();

    private final String mUserId;

    public MyMicroClazzListPresenter(MyMicroClazzView v, String userId) {
        this.mUserId = userId;
        setVM(new MyMicroClazzModel(), v);
    }

    /**
     * One listener serves both requests, so setListData starts the progress query and
     * setLearnCountList finishes the page.
     */
    MyMicroClazzModel.MyMicroClazzListener myMicroClazzListener = new MyMicroClazzModel.MyMicroClazzListener() {
        @Override
        public void setListData(List<MyMicroClassListItem> data, int total, int totalPage) {
            mBasePagerItem.setTotal(total);
            mBasePagerItem.setTotalPage(totalPage);
            //获取学习记录
            if (data != null) {
                // The ids are collected in the same order as data, so the id array lines up index
                // by index with the items sent along with it.
                List<String> list = new ArrayList<>();
                for (MyMicroClassListItem item : data) {
                    list.add(item.getWeiclassId());
                }
                mModel.queryCountProgress(data, list.toArray(new String[list.size()]), mUserId, myMicroClazzListener);
            } else {
                // This branch runs only when data is null, so the view receives a null list.
                mView.setListData((ArrayList<MyMicroClassListItem>) data, mBasePagerItem.getPageIndex(), mBasePagerItem.getTotalPage());
            }

        }

        @Override
        public void setLearnCountList(List<MyMicroClassListItem> data) {
            mView.setListData((ArrayList<MyMicroClassListItem>) data, mBasePagerItem.getPageIndex(), mBasePagerItem.getTotalPage());
        }

        // onSuccess and onFailed are ignored; only onError reaches the view.
        @Override
        public void onSuccess(String m) {
        }

        @Override
        public void onFailed(String m) {
        }

        @Override
        public void onError(HttpErrorItem errorItem) {
            mView.onError(errorItem);
        }
    };

    /**
     * Resets to page 1 and requests it with the shared listener.
     */
    public void loadFirstPage() {
        mBasePagerItem.initPageIndex();
        mModel.queryMyClassList(mUserId, mBasePagerItem.getPageIndex(), mBasePagerItem.getPageSize(), myMicroClazzListener);
    }

    /**
     * Requests the next page only while hasMore is true. Otherwise the view gets an empty list and
     * the unchanged page index.
     */
    public void loadNextPage() {
        if (mBasePagerItem.hasMore()) {
            mBasePagerItem.setNextPageIndex();
            mModel.queryMyClassList(mUserId, mBasePagerItem.getPageIndex(), mBasePagerItem.getPageSize(), myMicroClazzListener);
        } else {
            mView.setListData(new ArrayList<MyMicroClassListItem>(), mBasePagerItem.getPageIndex(), mBasePagerItem.getTotalPage());
        }
    }

    public BasePagerItem getBasePagerItem() {
        return mBasePagerItem;
    }

}
