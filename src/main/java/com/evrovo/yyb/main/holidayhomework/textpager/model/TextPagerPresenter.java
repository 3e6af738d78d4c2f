/*
 * Fetches the test papers of one book for a student and hands them to a TextPagerView. loadPages
 * builds a listener and a success handler, sends a paged V2 request through HttpUtil, and lets the
 * BaseModel's callback route the reply: parsed data goes to loadData, an HTTP error to onError.
 * Both handled paths hide the loading indicator before showing the list or the error.
 */
package com.evrovo.yyb.main.holidayhomework.textpager.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.model.TestPaperListItem;
import com.evrovo.yyb.framework.server.HttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the test papers of one textbook (student paper list) for TextPagerListActivity.
 */
public class TextPagerPresenter extends BasePresenter<BaseModel, TextPagerView> {

    /**
     * Each presenter gets its own BaseModel; loadPages later reaches the model and the view
     * through mModel and mView.
     */
    public TextPagerPresenter(TextPagerView view) {
        setVM(new BaseModel(), view);
    }

    public void loadPages(String bookId) {
        // Only onError reaches the view from this listener; onSuccess and onFailed do nothing.
        BaseModel.BaseModelListener listener = new BaseModel.BaseModelListener() {
            @Override
            public void onSuccess(String datajson) {
            }

            @Override
            public void onFailed(String errorMsg) {
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                mView.showPagesError(error);
            }
        };
        BaseModel.OnBaseLoadSuccessData loadSuccess = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem result) {
                mView.hideLoading();
                // A null obj gives an empty list instead of null; otherwise obj is parsed as a
                // JSON array of TestPaperListItem.
                List<TestPaperListItem> list = result.obj != null ? JSON.parseArray(result.obj, TestPaperListItem.class) : new ArrayList<TestPaperListItem>();
                mView.showPages(list);
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject oriData) {
            }
        };
        // Sends null as the first argument, this one book id wrapped in an array, page 1 and size
        // 100, so only the first page of up to 100 papers is requested.
        HttpUtil.createV2Req().queryTestPaperByStudent(null, new String[]{bookId}, 1, 100)
                .enqueue(mModel.getBaseHttpCallback2(false, listener, loadSuccess));
    }
}
