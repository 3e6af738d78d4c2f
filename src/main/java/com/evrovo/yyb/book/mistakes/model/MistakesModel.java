/*
 * Requests the per-module mistake counts for a book, decorates each returned item with a local
 * icon resource and a display name, and passes the list to the caller's UICallback. The server
 * supplies module ids and data; the presentation fields are filled in here from a fixed switch on
 * the module id.
 */
package com.evrovo.yyb.book.mistakes.model;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.mistakes.bean.MistakesListItem;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.yyb.R;
import com.evrovo.yyb.framework.model.BaseModel;
import com.evrovo.yyb.framework.server.HttpUtil;

import java.util.List;

import org.json.JSONException;

public class MistakesModel extends BaseModel{



    /**
     * 错题模块及数量
     * @param bookId
     */
    public void getMistakesModuleAndCount(String bookId, final UICallback<List<MistakesListItem>> listener) {

        HttpUtil.createV2Req().getMistakesModuleAndCount(bookId).enqueue(new HttpCallback<org.json.JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem baseCallModelItem) throws JSONException {
                // obj holds a JSON array of MistakesListItem. A missing obj gives a null list,
                // which skips the decoration loop and is still passed to onSuccess as null.
                List<MistakesListItem> mMistakesListItemList = baseCallModelItem.obj != null ? JSON.parseArray(baseCallModelItem.obj, MistakesListItem.class) : null;
                if (mMistakesListItemList != null) {
                    for (MistakesListItem item:mMistakesListItemList) {
                        // Ids 26, 25 and 1001 each get their own icon and name. Any other id falls
                        // to the default branch, so every item in a non-null list ends up with
                        // some icon and name. Ids 25 and 26 are the same module ids that
                        // MistakesExpandableListModel branches on.
                        switch (item.getModuleId()) {
                            case "26":
                                item.setIconPath(R.drawable.mistake_tlxl_icon);
                                item.setModuleName("听力训练");
                                break;
                            case "25":
                                item.setIconPath(R.drawable.mistake_qwlx_icon);
                                item.setModuleName("趣味练习");
                                break;
                            case "1001":
                                item.setIconPath(R.drawable.mistake_qjdc_icon);
                                item.setModuleName("巧记单词");
                                break;
                            default:
                                item.setIconPath(R.drawable.cuotiji_icon_qwlx);
                                item.setModuleName("外星来物");
                                break;
                        }
                    }
                }
                listener.onSuccess(mMistakesListItemList);
            }

            @Override
            public void onMyFailure(BaseCallModelItem baseCallModelItem) {
                // Failure responses and transport errors are both reported through onError; this
                // method never calls onFailure.
                listener.onError(baseCallModelItem.msg);
            }

            @Override
            public void onMyError(String msg) {
                listener.onError(msg);
            }
        });
    }


}
