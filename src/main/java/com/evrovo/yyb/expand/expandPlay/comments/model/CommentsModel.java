/*
 * Supplies a page of comments to an OnCommentsListener. getCommentsList builds a one-item list
 * locally and hands it to the callback before returning; none of its arguments change the result.
 */
package com.evrovo.yyb.expand.expandPlay.comments.model;

import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.mvp.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 *
 */
public class CommentsModel extends BaseModel {

    public interface OnCommentsListener extends BaseModelListener {

        void getCommentsList(int pageIndex, int pageCount, List<ExpandPlayCommentsItem> commentsList);

    }

    public void getCommentsList(String themeId, String sourceId, int pageSize, int pageIndex, final OnCommentsListener callback) {

        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem item) {

            }

            @Override
            public void loadJsonData(JSONObject object, JSONObject returnObject) {

            }
        };

        // 模拟数据
        List<ExpandPlayCommentsItem> list = new ArrayList<>();
        list.add(new ExpandPlayCommentsItem("1", "张三", "", "好好好", 10, 0, "2017-05-01"));

        // The callback gets 10 and 1 as its first two arguments. CommentsPresenter ignores the
        // first and passes the 1 on as the page count, so the list counts as a single page.
        callback.getCommentsList(10, 1, list);
    }
}
