/*
 * Wraps WordDictationModel requests with loading feedback and turns model listener calls into view
 * listener calls. Each public method shows the loading indicator and starts the model request. On
 * a list result or an error it hides the indicator before notifying the caller, so each request
 * ending through those two paths pairs one show with one hide. A null list is replaced by an empty
 * ArrayList, so callers never receive null on success. setItem and setMsg results are ignored.
 */
package com.evrovo.book.worddictation.model;

import com.evrovo.book.worddictation.bean.WordDictationItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.mvp.BaseView;

import java.util.ArrayList;
import java.util.List;

public class WordDictationPresenter extends BasePresenter<WordDictationModel,BaseView> {
    public WordDictationPresenter(BaseView view) {
        // Hands a new model and the view to the base presenter; the methods below use them as
        // mModel and mView.
        setVM(new WordDictationModel(), view);
    }

    public void wordDetailList(String id, final BaseHttpViewListener<WordDictationItem> callback){
        mView.showLoading();
        mModel.wordDetailList(id, new BaseHttpModelListener<WordDictationItem>() {
            @Override
            public void setItem(WordDictationItem item) {

            }

            @Override
            public void setListData(List<WordDictationItem> listData,int totalCount) {
                mView.hideLoading();
                List<WordDictationItem> result = listData == null ? new ArrayList<WordDictationItem>() : listData;
                // Success is sent with a null item, the list, and a count of 0 regardless of
                // totalCount.
                callback.setSuccess(null, result,0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                callback.setError(errorItem);
            }
        });
    }

    public void newWordDetailList(String id, final BaseHttpViewListener<WordDictationItem> callback){
        mView.showLoading();
        mModel.newWordDetailList(id, new BaseHttpModelListener<WordDictationItem>() {
            @Override
            public void setItem(WordDictationItem item) {

            }

            @Override
            public void setListData(List<WordDictationItem> listData,int totalCount) {
                mView.hideLoading();
                List<WordDictationItem> result = listData == null ? new ArrayList<WordDictationItem>() : listData;
                // Same null-to-empty substitution as in wordDetailList, here for the newer
                // word-detail request.
                callback.setSuccess(null, result,0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                callback.setError(errorItem);
            }
        });
    }

    /**
     * 获取作业记录列表
     */
    public void gethomeworkdetaildata(String homeworkid,String homeworkrelationid, final BaseHttpViewListener<WordDictationItem> callback){
        mView.showLoading();
        // The ids are passed on in the same order they were received.
        mModel.gethomeworkdetaildata(homeworkid, homeworkrelationid, new BaseHttpModelListener<WordDictationItem>() {
            @Override
            public void setItem(WordDictationItem item) {

            }

            @Override
            public void setListData(List<WordDictationItem> listData, int totalCount) {
                mView.hideLoading();
                List<WordDictationItem> result = listData == null ? new ArrayList<WordDictationItem>() : listData;
                callback.setSuccess(null, result,0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                callback.setError(errorItem);
            }
        });
    }

}
