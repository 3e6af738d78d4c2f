/*
 * Wraps three contest requests, the user ranking list, a like and a share, and turns each HTTP
 * outcome into calls on one ContestUserListListener. The list call parses the attributes JSON into
 * totals, the page's users, the caller's own entry and a joined flag. Likes carry the list
 * position through so the listener can update or roll back that row. Shares report through the
 * base onSuccess and onFailed. Nothing is stored between calls, so several requests can be in
 * flight at once.
 */
package com.evrovo.yyb.contest.module;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.yyb.contest.module.bean.WritingContestUserItem;
import com.evrovo.yyb.framework.server.HttpUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WritingContestUserListModule extends BaseModel {

    //用户列表监听器
    public interface ContestUserListListener extends BaseModelListener {

        /**
         * Delivers one page: total and totalPage come from the response, self is the caller's own
         * entry and may be null, and isJoined is passed through as received.
         */
        void loadWritingUserList(int total, int totalPage, WritingContestUserItem self, List<WritingContestUserItem> list, boolean isJoined);

        //点赞成功
        void addLikeSuccess(int position);

        //点赞失败
        void addLikeFail(int position, String msg);

    }

    /**
     * 获取用户列表
     */
    public void getWritingUserList(String userId, String userGradeId, String userSchoolId, int pageSize, int pageIndex, final ContestUserListListener contestListener) {
        String userSchoolName = "";
        try {
            // The school value is URL-encoded as UTF-8 before it goes into the request. If
            // encoding fails, the listener gets onFailed and no request is sent.
            userSchoolName = URLEncoder.encode(userSchoolId, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();

            contestListener.onFailed(e.getMessage());
            return;
        }

        HttpUtil.createReq().getActivityUsers(userId, userGradeId, userSchoolName, pageSize, pageIndex).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem callDatas) {
                if (callDatas.attributes != null) {
                    // attributes holds a JSON object whose dataList and self fields are read back
                    // as strings and parsed a second time into WritingContestUserItem objects.
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(callDatas.attributes);
                    int total = jsonObject.getIntValue("total");
                    int totalPage = jsonObject.getIntValue("totalPage");
                    String dataList = jsonObject.getString("dataList");
                    List<WritingContestUserItem> list = JSON.parseArray(dataList, WritingContestUserItem.class);
                    String self = jsonObject.getString("self");
                    WritingContestUserItem userItem = JSON.parseObject(self, WritingContestUserItem.class);
                    boolean isJoined = jsonObject.getBoolean("isJoined");

                    contestListener.loadWritingUserList(total, totalPage, userItem, list, isJoined);
                } else {
                    // With no attributes the listener still gets a call, with zero totals, no self
                    // entry, an empty list and isJoined set to true.
                    contestListener.loadWritingUserList(0, 0, null, new ArrayList<WritingContestUserItem>(), true);
                }
            }

            @Override
            public void onMyFailure(BaseCallModelItem callDatas) {
                contestListener.onFailed(callDatas.msg);
            }

            @Override
            public void onMyError(String error) {
                // Unlike ContestModule, this reports a transport error through onFailed with the
                // raw error text rather than through onError.
                contestListener.onFailed(error);
            }
        });
    }


    /**
     * 用户点赞
     */

    public void addLikes(final int position, String userId, String puserId, String contestId, final ContestUserListListener contestUserListListener) {
        HttpUtil.createReq().writingAddLikes(userId, puserId, contestId).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem callDatas) throws JSONException {
                // position is never sent to the server; the callback keeps it and hands it back so
                // the caller knows which row changed.
                contestUserListListener.addLikeSuccess(position);
            }

            @Override
            public void onMyFailure(BaseCallModelItem callDatas) {
                contestUserListListener.addLikeFail(position, callDatas.msg);
            }

            @Override
            public void onMyError(String error) {
                // A transport error goes to addLikeFail too, so the like shown at once is undone.
                contestUserListListener.addLikeFail(position, error);
            }
        });
    }

    /**
     * 用户分享
     */
    public void addShare(String userId, String puserId, String contestId, final ContestUserListListener contestUserListListener) {
        // The request call takes contestId before puserId, which is the reverse of this method's
        // own parameter order.
        HttpUtil.createReq().addActivityShare(userId, contestId, puserId).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem callDatas) throws JSONException {
                // A share reports success through the base onSuccess with the server message.
                contestUserListListener.onSuccess(callDatas.msg);
            }

            @Override
            public void onMyFailure(BaseCallModelItem callDatas) {
                contestUserListListener.onFailed(callDatas.msg);
            }

            @Override
            public void onMyError(String error) {
                contestUserListListener.onFailed(error);
            }
        });
    }

}
