/*
 * Turns the dubbing screen's server calls into typed results for a listener. Each public method
 * builds a request through HttpUtil.createReq() and enqueues it, so it returns at once and the
 * result arrives later in an anonymous HttpCallback. A successful reply is parsed with fastjson
 * from modelItem.obj and handed to a matching OnDubbingListener method. A server-side failure
 * (onMyFailure) and a transport error (onMyError) both end in onFailed, except that a failed like
 * goes to addLikeFail. Values such as position are not sent to the server; they are captured by
 * the callback and handed back unchanged.
 */
package com.evrovo.yyb.dubbing.model;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.yyb.framework.server.HttpUtil;

import org.json.JSONObject;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class DubbingModel extends BaseModel {

    /**
     * Loads a book's picture pages and quiz questions for one user and resource. Each entry in
     * readResources is copied into a KanTuPeiYinPictureItem, and the list goes out with the bean's
     * sysAudio flag and questions.
     */
    public void getBookRead(String puserId, String resourceId, OnDubbingListener callback) {
        HttpUtil.createReq().getBookRead(puserId, resourceId)
                .enqueue(new HttpCallback<JSONObject>() {
                    @Override
                    public void onMySuccess(BaseCallModelItem modelItem) {
                        // A success reply with no payload is still reported as a failure, with a
                        // fixed message rather than the server's msg.
                        if (modelItem.obj == null) {
                            callback.onFailed("无数据");
                        } else {
                            DubbingBookReadBean bookReadBean = JSON.parseObject(modelItem.obj, DubbingBookReadBean.class);
                            List<KanTuPeiYinPictureItem> list = new ArrayList<>();
                            if (null != bookReadBean) {
                                // Picture items are built in the server's order. For example,
                                // three read resources become a list of three items at indexes 0
                                // to 2, each carrying that resource's image, id, mp3, read time,
                                // translation, audio name and picture name.
                                for (int i = 0; i < bookReadBean.getReadResources().size(); i++) {
                                    KanTuPeiYinPictureItem item = new KanTuPeiYinPictureItem();

                                    item.setPictureFile(bookReadBean.getReadResources().get(i).getImageFile());
                                    item.setPictureId(bookReadBean.getReadResources().get(i).getId());
                                    item.setSysAudio(bookReadBean.getReadResources().get(i).getMp3File());
                                    item.setReadTime(bookReadBean.getReadResources().get(i).getReadTime());
                                    item.setTranslate(bookReadBean.getReadResources().get(i).getTranslate());
                                    item.setAudioName(bookReadBean.getReadResources().get(i).getAudioName());
                                    item.setPictureName(bookReadBean.getReadResources().get(i).getPictureName());
                                    list.add(item);
                                }
                            } else {
                                // If the payload parses to null, an empty bean is used so the
                                // listener call below can still read its flag and questions, and
                                // the list stays empty.
                                bookReadBean = new DubbingBookReadBean();
                            }
                            // The whole bean is passed along as well as the pieces taken from it,
                            // so the listener can read fields that are not copied here.
                            callback.loadDubbingPictureList(bookReadBean.isShowSysAudio(), list, bookReadBean.getReadQuestions(), bookReadBean);
                        }
                    }

                    @Override
                    public void onMyFailure(BaseCallModelItem modelItem) {
                        callback.onFailed(modelItem.msg);
                    }

                    @Override
                    public void onMyError(String errMsg) {
                        callback.onFailed(errMsg);
                    }
                });
    }

    /**
     * Fetches one page of users who dubbed the resource, filtered by name, together with the
     * caller's own entry.
     */
    public void listDubbingUsers(String puserId, String resourceId, String name, final int pageSize, final int pageNum, final OnDubbingListener callback) {
        try {
            // The name is URL-encoded before it is handed to the request. For example, "Tom Li"
            // becomes "Tom+Li", because URLEncoder turns a space into '+'.
            HttpUtil.createReq().listDubbingUsers(puserId, resourceId, URLEncoder.encode(name, "UTF-8"), pageSize, pageNum)
                    .enqueue(new HttpCallback<JSONObject>() {
                        @Override
                        public void onMySuccess(BaseCallModelItem modelItem) {
                            if (modelItem.obj != null) {
                                com.alibaba.fastjson.JSONObject obj = JSON.parseObject(modelItem.obj);
                                // The payload holds two nested objects. "pages" carries the paging
                                // totals and this page's users, and "self" carries the requesting
                                // user's own entry.
                                DubbingUsersPagesBean pagesBean = JSON.parseObject(obj.getString("pages"), DubbingUsersPagesBean.class);
                                KanTuPeiYinUserItem selfItem = JSON.parseObject(obj.getString("self"), KanTuPeiYinUserItem.class);
                                callback.loadDubbingUserList(pagesBean.getTotal(), pagesBean.getPages(), selfItem, pagesBean.getList());
                            } else {
                                // An empty payload is reported as zero users, zero pages, no self
                                // entry and an empty list, not as a failure.
                                callback.loadDubbingUserList(0, 0, null, new ArrayList<>());
                            }
                        }

                        @Override
                        public void onMyFailure(BaseCallModelItem modelItem) {
                            callback.onFailed(modelItem.msg);
                        }

                        @Override
                        public void onMyError(String errMsg) {
                            callback.onFailed(errMsg);
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            callback.onFailed(e.getMessage());
        }

    }

    /**
     * The JSON body carries the current user id from GloableParams and the dubbing id. position is
     * only echoed back to addLikeSuccess or addLikeFail.
     */
    public void addLikes(final int position, String resourceId, String puerDubbingId, final OnDubbingListener callback) {
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.put("puserId", GloableParams.getCurrUserId());
        params.put("id", puerDubbingId);

        // The body is sent as JSON text with an explicit UTF-8 charset.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),
                params.toString());
        HttpUtil.createReq().addLikes(requestBody)
                .enqueue(new HttpCallback<JSONObject>() {
                    @Override
                    public void onMySuccess(BaseCallModelItem modelItem) {
                        callback.addLikeSuccess(position);
                    }

                    @Override
                    public void onMyFailure(BaseCallModelItem modelItem) {
                        // A server refusal keeps the position so the caller can undo that row,
                        // while a transport error below goes to the generic onFailed.
                        callback.addLikeFail(position, modelItem.msg);
                    }

                    @Override
                    public void onMyError(String errMsg) {
                        callback.onFailed(errMsg);
                    }
                });
    }

    /**
     * Records a share of a dubbing. On success the server's msg is forwarded through the generic
     * onSuccess.
     */
    public void addShare(String puserId, String resourceId, String pueDubbingId, final OnDubbingListener callback) {
        HttpUtil.createReq().addShare(puserId, resourceId, pueDubbingId)
                .enqueue(new HttpCallback<JSONObject>() {
                    @Override
                    public void onMySuccess(BaseCallModelItem modelItem) {
                        callback.onSuccess(modelItem.msg);
                    }

                    @Override
                    public void onMyFailure(BaseCallModelItem modelItem) {
                        callback.onFailed(modelItem.msg);
                    }

                    @Override
                    public void onMyError(String errMsg) {
                        callback.onFailed(errMsg);
                    }
                });
    }


    public void getUserDubbingAudio(String puserId, String resourceId, String pueDubbingId, final OnDubbingListener callback) {
        // Only resourceId and the dubbing id are sent with this request.
        HttpUtil.createReq().getUserDubbingAudio(resourceId, pueDubbingId)
                .enqueue(new HttpCallback<JSONObject>() {
                    @Override
                    public void onMySuccess(BaseCallModelItem modelItem) {
                        if (modelItem.obj != null) {
                            com.alibaba.fastjson.JSONObject object = JSON.parseObject(modelItem.obj);
                            // "userAudioList" is parsed as an array of user audio items.
                            // getBooleanValue yields false when "isSubmit" is absent.
                            List<KanTuPeiYinUserAudioItem> userAudioModelList = JSON.parseArray(object.getString("userAudioList"), KanTuPeiYinUserAudioItem.class);
                            boolean isSubmit = object.getBooleanValue("isSubmit");
                            callback.loadUserAudioList(isSubmit, userAudioModelList);
                        } else {
                            // With no payload, the listener gets false and a null list rather than
                            // an empty one.
                            callback.loadUserAudioList(false, null);
                        }
                    }

                    @Override
                    public void onMyFailure(BaseCallModelItem modelItem) {
                        callback.onFailed(modelItem.msg);
                    }

                    @Override
                    public void onMyError(String errMsg) {
                        callback.onFailed(errMsg);
                    }
                });
    }

    /**
     * Uploads one recorded audio file as a multipart request. On success the server's mp3 location
     * and picture id are returned along with the caller's position.
     */
    public void audioUpload(final int position, String puserId, String resourceId, File file, final OnDubbingListener callback) {
        RequestBody reqFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The form field is named "fileInput" and keeps the local file's name as the uploaded file
        // name.
        MultipartBody.Part body = MultipartBody.Part.createFormData("fileInput", file.getName(), reqFile);
        HttpUtil.createReq().audioUpload(puserId, resourceId, body).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem modelItem) {
                // The reply must carry a payload object with "mp3File" and "pictureId". Both are
                // passed to uploadSuccess as strings.
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(modelItem.obj);
                String mp3File = jsonObject.getString("mp3File");
                String pictureId = jsonObject.getString("pictureId");
                callback.uploadSuccess(position, mp3File, pictureId);
            }

            @Override
            public void onMyFailure(BaseCallModelItem modelItem) {
                callback.onFailed(modelItem.msg);
            }

            @Override
            public void onMyError(String errMsg) {
                callback.onFailed(errMsg);
            }
        });
    }

    /**
     * Posts a JSON body holding only puserId and resourceId to addDubbingUser. Success is reported
     * through submitSuccess.
     */
    public void dubbingSubmit(String puserId, String resourceId, String sysAudioId, String pictureId, final OnDubbingListener listener) {
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.put("puserId", puserId);
        params.put("resourceId", resourceId);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),
                params.toString());
        HttpUtil.createReq().addDubbingUser(requestBody).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem modelItem) {
                listener.submitSuccess();
            }

            @Override
            public void onMyFailure(BaseCallModelItem modelItem) {
                listener.onFailed(modelItem.msg);
            }

            @Override
            public void onMyError(String errMsg) {
                listener.onFailed(errMsg);
            }
        });
    }

    // 作品评论
    public void getEvaluateList(String puserId, String resourceId, String sort, int pageSize, int pageNum, final OnDubbingListener listener) {
        // Requests one page of comments, sorted by the given key.
        HttpUtil.createReq().getEvaluateList(puserId, resourceId, sort, pageSize, pageNum)
                .enqueue(new HttpCallback<JSONObject>() {
                    @Override
                    public void onMySuccess(BaseCallModelItem modelItem) {
                        // The reply holds "total", a "userIsEvaluated" flag and an "evaluateList"
                        // array of comment items.
                        com.alibaba.fastjson.JSONObject result = JSON.parseObject(modelItem.obj);
                        int total = result.getIntValue("total");
                        boolean isEvaluated = result.getBoolean("userIsEvaluated");
                        List<KanTuPeiYinEvaluateListItem> list = JSON.parseArray(result.getString("evaluateList"), KanTuPeiYinEvaluateListItem.class);
                    }

                    @Override
                    public void onMyFailure(BaseCallModelItem modelItem) {
                        listener.onFailed(modelItem.msg);
                    }

                    @Override
                    public void onMyError(String errMsg) {
                        listener.onFailed(errMsg);
                    }
                });
    }

    /**
     * Posts a comment with its content and star value. On success the server's msg goes to the
     * generic onSuccess.
     */
    public void addComment(String puserId, String dubbingId, String puerDubbingId, String content, String star, final OnDubbingListener listener) {
        HttpUtil.createReq().addComment(puserId, dubbingId, puerDubbingId, content, star)
                .enqueue(new HttpCallback<JSONObject>() {
                    @Override
                    public void onMySuccess(BaseCallModelItem modelItem) {
                        listener.onSuccess(modelItem.msg);
                    }

                    @Override
                    public void onMyFailure(BaseCallModelItem modelItem) {
                        listener.onFailed(modelItem.msg);
                    }

                    @Override
                    public void onMyError(String errMsg) {
                        listener.onFailed(errMsg);
                    }
                });
    }

    /**
     * Listener for this model's results. onSuccess, onFailed and onError come from
     * BaseModelListener, and the methods declared here carry each request's typed result.
     */
    public interface OnDubbingListener extends BaseModelListener {

        /**
         * questionItem is the bean's readQuestions. readBean is the parsed bean itself, or an
         * empty one when the payload parsed to null.
         */
        void loadDubbingPictureList(boolean showSysAudio, List<KanTuPeiYinPictureItem> pictureItemList, List<QuestionItem> questionItem, DubbingBookReadBean readBean);

        /**
         * total is the overall user count and totalPage the page count, both taken from the
         * "pages" object. fromUserModel is the caller's own entry and may be null.
         */
        void loadDubbingUserList(int total, int totalPage, KanTuPeiYinUserItem fromUserModel, List<KanTuPeiYinUserItem> userList);

        /**
         * position is the value passed to addLikes, returned unchanged.
         */
        void addLikeSuccess(int position);

        void addLikeFail(int position, String msg);

        void loadUserAudioList(boolean isSubmit, List<KanTuPeiYinUserAudioItem> userAudioModelList);

        /**
         * position is the value given to audioUpload. mp3File and pictureId come from the upload
         * reply.
         */
        void uploadSuccess(int position, String mp3File, String pictureId);

        void submitSuccess();

    }

}
