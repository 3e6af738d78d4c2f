/*
 * Sends the picture-book list and homework requests through HttpUtil and parses the JSON responses
 * with fastjson. It hands results to an onDubbingListener. For the two paged lists, the page index
 * decides which callback gets the rows: page 1 gets the rows and total, any other page gets only
 * the rows. The homework request delivers a single parsed bean. Server failures and transport
 * errors both reach the listener as onFailed.
 */
package com.evrovo.yyb.dubbing.main.model;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.BookReadByHomeworkBean;
import com.evrovo.yyb.dubbing.model.KanTuPeiYinListItem;
import com.evrovo.yyb.framework.server.HttpUtil;

import java.util.ArrayList;
import java.util.List;

public class DubbingModel extends BaseModel {

    /**
     * Callers get a first page with its total, later pages without it, or a homework bean, plus
     * the failure callbacks inherited from BaseModelListener.
     */
    public interface onDubbingListener extends BaseModelListener {

        void loadAddDubbingList(List<KanTuPeiYinListItem> list, int total);

        void loadMoreDubbingList(List<KanTuPeiYinListItem> list);

        void loadDubbingItem(BookReadByHomeworkBean list);
    }

    public void loadAllDubbingList(String userId, String classId, final int pageIndex, int pageSize, final onDubbingListener listener) {
        HttpUtil.createReq().listBookRead(userId,classId,pageIndex,pageSize).enqueue(new HttpCallback<org.json.JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem modelItem) {
                // These defaults mean a null obj delivers an empty list and a total of 0.
                List<KanTuPeiYinListItem> subjects = new ArrayList<>();
                int total = 0;
                if (modelItem.obj!=null){
                    com.alibaba.fastjson.JSONObject resultJsonObject = JSON.parseObject(modelItem.getObj());
                    // The response object holds the rows under list and the count under total.
                    subjects = JSON.parseArray(resultJsonObject.getString("list"), KanTuPeiYinListItem.class);
                    total = resultJsonObject.getInteger("total");
                }
                // Page 1 goes to loadAddDubbingList with the total; any other index, such as 2,
                // goes to loadMoreDubbingList.
                if (pageIndex == 1) {
                    listener.loadAddDubbingList(subjects, total);
                } else {
                    listener.loadMoreDubbingList(subjects);
                }
            }

            @Override
            public void onMyFailure(BaseCallModelItem baseCallModelItem) {
                // A server-side failure passes the server's message to onFailed, the same callback
                // used for transport errors.
                listener.onFailed(baseCallModelItem.msg);
            }

            @Override
            public void onMyError(String error) {
                listener.onFailed(error);
            }
        });
    }

    // 读绘本作业列表（不需要显示积分）
    public void getListBookReadByHomework(String userId, String homeworkId, String[] readBooks,
                                          final onDubbingListener listener){
        HttpUtil.createReq().listBookReadByHomework(userId,homeworkId,readBooks).enqueue(new HttpCallback<org.json.JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem modelItem) {
                // Starting from an empty bean means a null obj still delivers a bean rather than
                // null.
                BookReadByHomeworkBean listDubbed = new BookReadByHomeworkBean();
                if (modelItem.obj!=null){
                    listDubbed = JSON.parseObject(modelItem.obj,BookReadByHomeworkBean.class);
                }
                listener.loadDubbingItem(listDubbed);
            }

            @Override
            public void onMyFailure(BaseCallModelItem baseCallModelItem) {
                listener.onFailed(baseCallModelItem.msg);
            }

            @Override
            public void onMyError(String error) {
                listener.onFailed(error);
            }
        });
    }

    // 我的绘本列表
    public void loadMyDubbingList(String userId, final int pageIndex, int pageSize, final onDubbingListener listener) {
        // Same parsing and page routing as loadAllDubbingList, but without a class id.
        HttpUtil.createReq().myListbookRead(userId,pageIndex,pageSize).enqueue(new HttpCallback<org.json.JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem modelItem) {
                List<KanTuPeiYinListItem> subjects = new ArrayList<>();
                int total = 0;
                if (modelItem.obj!=null){
                    com.alibaba.fastjson.JSONObject resultJsonObject = JSON.parseObject(modelItem.getObj());
                    subjects = JSON.parseArray(resultJsonObject.getString("list"), KanTuPeiYinListItem.class);
                    total = resultJsonObject.getInteger("total");
                }
                if (pageIndex == 1) {
                    listener.loadAddDubbingList(subjects, total);
                } else {
                    listener.loadMoreDubbingList(subjects);
                }
            }

            @Override
            public void onMyFailure(BaseCallModelItem baseCallModelItem) {
                listener.onFailed(baseCallModelItem.msg);
            }

            @Override
            public void onMyError(String error) {
                listener.onFailed(error);
            }
        });
    }
}
