/*
 * Fetches data for the mistakes screens from the server and hands parsed results to one listener
 * supplied by the caller. Each request is enqueued asynchronously. On success, the response's obj
 * or attributes string is parsed with fastjson into bean lists. Server-side failures and transport
 * errors are both reported through the listener's onError as a message string. getBookId first
 * checks the book list stored through Common and only goes to the network when that store is
 * empty; it then writes the response back, so later calls are answered locally.
 */
package com.evrovo.yyb.book.mistakes.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.yyb.book.download.model.UnitDownloadListItem;
import com.evrovo.yyb.book.mistakes.model.bean.MistakesListenExerciseItem;
import com.evrovo.book.mistakes.bean.MistakesUnitItem;
import com.evrovo.yyb.framework.model.BaseModel;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 错题列表二级列表Model
 * 负责加载全部错题
 */
public class MistakesExpandableListModel extends BaseModel {

    /**
     * 错题集数据
     *
     * @param bookId
     * @param usersId
     * @param moduleId
     */
    public void getMistakesChepList(String bookId, String usersId, String moduleId,
                                    MistakesExpandableListListener mistakesExpandableListListener) {

        HttpUtil.createV2Req().getMistakesChepList(bookId, usersId, moduleId).enqueue(new HttpCallback<org.json.JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem baseCallModelItem) throws JSONException {
                // obj holds a JSON array of unit items; when obj is null the listener receives
                // null rather than an empty list.
                List<MistakesUnitItem> list = baseCallModelItem.obj != null ? JSON.parseArray(baseCallModelItem.obj, MistakesUnitItem.class) : null;
                mistakesExpandableListListener.loadUnitList(list);
            }

            @Override
            public void onMyFailure(BaseCallModelItem baseCallModelItem) {
                // A failure response and a transport error both end in onError, so the listener's
                // onFailure is never reached from these callbacks.
                mistakesExpandableListListener.onError(baseCallModelItem.msg);
            }

            @Override
            public void onMyError(String msg) {
                mistakesExpandableListListener.onError(msg);
            }
        });
    }


    /**
     * 错题本下载、目录数据
     *
     * @param mUnitId
     * @param userId
     * @param mModuleId
     */
    public void getMistakesDetailList(String mUnitId, String userId, final String mModuleId, String bookId,
                                      MistakesExpandableListListener mistakesExpandableListListener) {

        // The request takes its arguments in a different order than this method's parameters:
        // user, module, unit, then book id.
        HttpUtil.createV2Req().errorListByUser(userId, mModuleId, mUnitId, bookId).enqueue(new HttpCallback<JsonObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem baseCallModelItem) throws JSONException {
                // The module id picks both the bean type and the callback: 25 parses download-list
                // items for loadUnitListData, and 26 parses listen exercise items for
                // loadListenExerciseItems. For any other id, a successful response reaches no
                // callback at all.
                if ("25".equals(mModuleId)) {
                    List<UnitDownloadListItem> list =
                            baseCallModelItem.obj != null ? JSON.parseArray(baseCallModelItem.obj, UnitDownloadListItem.class) : null;
                    mistakesExpandableListListener.loadUnitListData(list);
                } else if ("26".equals(mModuleId)) {
                    List<MistakesListenExerciseItem> list =
                            baseCallModelItem.obj != null ? JSON.parseArray(baseCallModelItem.obj, MistakesListenExerciseItem.class) : null;
                    mistakesExpandableListListener.loadListenExerciseItems(list);
                }
            }

            @Override
            public void onMyFailure(BaseCallModelItem baseCallModelItem) {
                mistakesExpandableListListener.onError(baseCallModelItem.msg);
            }

            @Override
            public void onMyError(String msg) {
                mistakesExpandableListListener.onError(msg);
            }
        });
    }

    /**
     * Delivers the user's book list via onBookIds, either from locally stored JSON or from the
     * favourites request. Both shapes must match, since each is read through the same bookList
     * key.
     */
    public void getBookId(String userId,
                          MistakesExpandableListListener mistakesExpandableListListener) {
        String mAllBookInfo = Common.getAllBookInfo(getContext());
        if (TextUtils.isEmpty(mAllBookInfo)) {
            HttpUtil.createReq().userFavoriteGetList(userId, "1").enqueue(new HttpCallback<org.json.JSONObject>() {

                @Override
                public void onMySuccess(BaseCallModelItem baseCallModelItem) throws JSONException {
                    // Starts as an empty list, so a response without attributes still yields
                    // onBookIds with zero items instead of null; in that case nothing is stored.
                    List<BookInfoItem> list = new ArrayList<>();
                    if (baseCallModelItem.attributes != null) {
                        JSONObject jsonObject = JSON.parseObject(baseCallModelItem.attributes);
                        list = JSON.parseArray(jsonObject.getString("bookList"), BookInfoItem.class);

                        // The whole attributes string is stored, not only bookList, so the cached
                        // branch below can read it with the same bookList lookup.
                        Common.setAllBookInfo(MistakesExpandableListModel.this.getContext(), baseCallModelItem.attributes);

                    }
                    mistakesExpandableListListener.onBookIds(list);
                }

                @Override
                public void onMyFailure(BaseCallModelItem baseCallModelItem) {
                    mistakesExpandableListListener.onError(baseCallModelItem.msg);
                }

                @Override
                public void onMyError(String msg) {
                    mistakesExpandableListListener.onError(msg);
                }
            });
        } else {
            // On a cache hit, parsing and the onBookIds call happen synchronously on the caller's
            // thread before getBookId returns, unlike the network branch.
            JSONObject jsonObject = JSON.parseObject(mAllBookInfo);
            List<BookInfoItem> list = JSON.parseArray(jsonObject.getString("bookList"), BookInfoItem.class);
            mistakesExpandableListListener.onBookIds(list);
        }
    }

    /**
     * One listener instance receives every result type: each load method matches one request
     * above, and onError comes from UICallback.
     */
    public interface MistakesExpandableListListener extends UICallback {

        void loadUnitList(List<MistakesUnitItem> mistakesUnitItems);

        void loadUnitListData(List<UnitDownloadListItem> listItems);

        void loadListenExerciseItems(List<MistakesListenExerciseItem> listenExerciseItems);

        void onBookIds(List<BookInfoItem> list);

    }
}
