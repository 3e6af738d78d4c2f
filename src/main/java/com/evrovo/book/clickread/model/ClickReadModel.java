/*
 * Wraps the click-read HTTP endpoints used by the reader screens and turns their replies into
 * typed results on a BaseHttpModelListener. Each request method builds an OnBaseLoadSuccessData
 * whose loadData converts the reply item's obj field (a JSON string) into the listener's type. It
 * then hands that object and the listener to getBaseHttpCallback3 and enqueues the request created
 * by HttpUtil.createReq(). Query methods pass their arguments straight to the request builder,
 * while the record, report and redeem methods post a JSON body. Several methods reject blank
 * required arguments through onError before any request is built. No fields are kept, so calls are
 * independent and may run in any order.
 */
package com.evrovo.book.clickread.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.book.api.HttpUtil;
import com.evrovo.book.bean.ModuleItem;
import com.evrovo.book.clickread.bean.ClickReadTicketInfo;
import com.evrovo.book.clickread.bean.EnClickReadIntroduceInfo;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.utils.TextTools;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Holds no state of its own; every method is asynchronous and reports only through the listener it
 * is given.
 */
public class ClickReadModel extends BaseModel {


    /**
     * 获取单元点读配置信息（只创建回调处理，不发起请求）
     *
     * @param bookId
     * @param unitId
     * @param callback
     */
    public void getListenRectInfo(String bookId, String unitId, final BaseHttpModelListener<String> callback) {

        // The handler here mirrors the one in newGetListenRectInfo: a non-null obj is passed on as
        // its string form, otherwise an error item is raised.
        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // A null obj is reported as a failure rather than as an empty result, so listeners
                // never receive a null configuration string from this path.
                if (item.obj != null) {
                    callback.setItem(item.obj.toString());
                } else {
                    callback.onError(new HttpErrorItem(0, "", "获取点读配置失败"));
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject allObject) {
            }
        };

    }


    /**
     * 获取点读配置
     *
     * @param unitId
     * @param callback
     */
    public void newGetListenRectInfo(String appId, String unitId, final BaseHttpModelListener<String> callback) {

        // A blank unitId ends the call with an error code of 0 and no request is enqueued.
        if(TextUtils.isEmpty(unitId)){
            callback.onError(new HttpErrorItem(0, "", "资源id为空！"));
            return;
        }

        // The raw configuration is passed on as text through toString() rather than being parsed
        // here, leaving parsing to the listener.
        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (item.obj != null) {
                    callback.setItem(item.obj.toString());
                } else {
                    callback.onError(new HttpErrorItem(0, "", "获取点读配置失败"));
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject allObject) {
            }
        };

        // Only unitId reaches the request; the listener given to getBaseHttpCallback3 is the same
        // one the success handler reports to.
        HttpUtil.createReq().moduleListenGetRectInfo(unitId).enqueue(getBaseHttpCallback3(false,
                callback, loadSuccessData));
    }



    /**
     * 拇指学 查询点读目录信息
     *
     * @param callback
     */
    public void queryEnClickReadCatalogInfo(String bookId, String studentId, String tmsAid, String unitId, String gzbid,
                                             String gzbUnitId, final BaseHttpModelListener<ModuleItem> callback) {


        // The reply is expected to hold a JSON array of ModuleItem objects in its obj field.
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {

                if (callback != null) {
                    // A null item or blank obj yields a null list instead of an empty one, so
                    // listeners must check for null.
                    List<ModuleItem> listData = item == null || TextUtils.isEmpty(item.getObj())
                            ? null : JSON.parseArray(item.getObj(), ModuleItem.class);

                    // The second argument is always 0 on this path.
                    callback.setListData(listData, 0);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject allObject) {
            }
        };

        // All six identifiers are forwarded unchecked; blank values reach the server as given.
        HttpUtil.createReq().moduleClickList(bookId, studentId, tmsAid, unitId, gzbid, gzbUnitId).
                enqueue(getBaseHttpCallback3(false, callback, success));
    }


    /**
     * 查询拇指学单元点读不同状态的模块信息
     *
     * @param userId
     * @param bookId
     * @param resourceId
     * @param unitId
     * @param title
     * @param gzbid
     * @param gzbUnitId
     * @param modelListener
     */

    public void queryEnClickReadIntroduce(String userId, String bookId, String resourceId, String unitId,
                                           String title, String gzbid, String gzbUnitId, final BaseHttpModelListener<EnClickReadIntroduceInfo>
                                                   modelListener) {

        // Only resourceId is required; the error uses code "-4000" and the method returns without
        // sending anything.
        if (TextUtils.isEmpty(resourceId)) {
            if (modelListener != null) {
                modelListener.onError(new HttpErrorItem().setCode("-4000").setMsg("缺少必要参数"));
            }
            return;
        }

        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener != null) {

                    // A blank obj gives a null info object, which is still delivered through
                    // setItem rather than raised as an error.
                    EnClickReadIntroduceInfo info = item != null && !TextUtils.isEmpty(item.obj) ?
                            JSON.parseObject(item.obj, EnClickReadIntroduceInfo.class) : null;
                    modelListener.setItem(info);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject allObject) {
            }
        };

        // All seven arguments go to the request builder in the same order as this method's
        // parameters.
        HttpUtil.createReq().queryEnClickReadIntroduce(userId, bookId, resourceId, unitId,
                title, gzbid, gzbUnitId).enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }


    /**
     * 点读 拇指学使用记录
     *
     * @param userId
     * @param bookId
     * @param resourceName
     * @param resourceId
     * @param bookName
     * @param unitId
     * @param unitName
     * @param modelListener
     */
    public void saveEnClickReadUseRecord(String userId, String bookId, String resourceName, String resourceId,
                                          String bookName, String unitId, String unitName, final BaseHttpModelListener<Boolean>
                                                  modelListener) {

        // userId and bookId are both required; a blank one gives error code "1000", and the else
        // branch is the only path that sends a request.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(bookId)) {
            if (modelListener != null) {
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
        } else {

            BaseModel.OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
                @Override
                public void loadData(BaseCallModelItem item) {
                    if (modelListener != null) {
                        // The listener gets true only when the reply item exists and its success
                        // flag is set; a null item maps to false.
                        modelListener.setItem(item != null && item.success);
                    }
                }

                @Override
                public void loadJsonData(JSONObject jsonObject, JSONObject allObject) {

                }
            };


            // The body is built by hand: resourceName is sent under the key "title", and unitId is
            // not part of it.
            JSONObject object = new JSONObject();
            object.put("userId", userId);
            object.put("bookId", bookId);
            object.put("resourceId", resourceId);
            object.put("title", resourceName);
            // The description joins book and unit names with one space, so bookName "English" and
            // unitName "Unit 1" give "English Unit 1".
            object.put("describe", String.format("%s %s", TextTools.toString(bookName), TextTools.toString(unitName)));

            // This local variable named JSON hides the fastjson JSON class for the rest of the
            // method, so JSON here means the media type.
            MediaType JSON = MediaType.parse("application/json; charset=UTF-8");
            RequestBody requestBody = RequestBody.create(JSON, object.toString());

            // The request is posted with the JSON body built above, and the result arrives through
            // successData.
            HttpUtil.createReq().saveEnClickReadUseRecord(requestBody).enqueue(getBaseHttpCallback3(false, modelListener, successData));

        }
    }


    /**
     * 点读 拇指学视频点读使用记录
     *
     * @param userId
     * @param bookId
     * @param resourceName
     * @param resourceId
     * @param bookName
     * @param unitId
     * @param unitName
     * @param videoId      视频id
     * @param modelListener
     */
    public void saveEnClickReadVideoRecord(String userId, String bookId, String resourceName, String resourceId,
                                            String bookName, String unitId, String unitName, String videoId, final BaseHttpModelListener<Boolean> modelListener) {

        // Same required arguments and error code as saveEnClickReadUseRecord.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(bookId)) {
            if (modelListener != null) {
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
        } else {

            BaseModel.OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
                @Override
                public void loadData(BaseCallModelItem item) {
                    if (modelListener != null) {
                        modelListener.setItem(item != null && item.success);
                    }
                }

                @Override
                public void loadJsonData(JSONObject jsonObject, JSONObject allObject) {

                }
            };


            JSONObject object = new JSONObject();
            object.put("userId", userId);
            object.put("bookId", bookId);
            object.put("title", resourceName);
            object.put("resourceId", resourceId);
            // The video identifier is sent under the key "videoUrl".
            object.put("videoUrl", videoId);
            object.put("describe", String.format("%s %s", TextTools.toString(bookName), TextTools.toString(unitName)));

            MediaType JSON = MediaType.parse("application/json; charset=UTF-8");
            RequestBody requestBody = RequestBody.create(JSON, object.toString());

            // Only the endpoint and the added video key differ from the plain use-record call.
            HttpUtil.createReq().saveEnClickReadVideoRecord(requestBody).enqueue(getBaseHttpCallback3(false, modelListener, successData));

        }
    }


    /**
     * 上报点读 拇指学或课教学点读版权信息
     *
     * @param tmsAid
     * @param gzbUnitId
     * @param modelListener
     */
    public void reportClickReadGzbOrKjbCopyrightInfo(String tmsAid, String gzbUnitId, final
    BaseHttpModelListener<Boolean> modelListener) {

        // Both tmsAid and gzbUnitId are required; a blank one gives error code "1000".
        if (TextUtils.isEmpty(tmsAid) || TextUtils.isEmpty(gzbUnitId)) {
            if (modelListener != null) {
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
        } else {

            BaseModel.OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
                @Override
                public void loadData(BaseCallModelItem item) {
                    if (modelListener != null) {
                        modelListener.setItem(item != null && item.success);
                    }
                }

                @Override
                public void loadJsonData(JSONObject jsonObject, JSONObject allObject) {

                }
            };


            JSONObject object = new JSONObject();
            // The app id comes from GloableParams, while tmsAid and gzbUnitId are sent under the
            // keys "bookId" and "unitId".
            object.put("appId", GloableParams.getAppId());
            object.put("bookId", tmsAid);
            object.put("unitId", gzbUnitId);
            MediaType JSON = MediaType.parse("application/json; charset=UTF-8");
            RequestBody requestBody = RequestBody.create(JSON, object.toString());

            HttpUtil.createReq().reportClickReadGzbOrKjbCopyrightInfo(requestBody).enqueue(getBaseHttpCallback3(false, modelListener, successData));

        }
    }


    /**
     * 点读 查询拇指学或课教学点读版权信息说明
     *
     * @param tmsAid
     * @param modelListener
     */
    public void queryClickReadGzbOrKjbCopyrightInfo(String tmsAid, final BaseHttpModelListener<String>
            modelListener) {

        // A blank tmsAid ends the call with error code "-4000" before any request is made.
        if (TextUtils.isEmpty(tmsAid)) {
            if (modelListener != null) {
                modelListener.onError(new HttpErrorItem().setCode("-4000").setMsg("缺少必要参数"));
            }
            return;
        }

        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener != null) {
                    // A null item gives an empty string, and otherwise obj is passed through
                    // TextTools.toString, so the listener receives text on both paths.
                    modelListener.setItem(item != null ? TextTools.toString(item.obj) : "");
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject allObject) {
            }
        };

        HttpUtil.createReq().queryClickReadGzbOrKjbCopyrightInfo(tmsAid).enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }


    /**
     * 点读 拇指学或课教学点读列表模块禁用
     *
     * @param userId
     * @param tmsAid
     * @param gzbid
     * @param resourceId
     * @param callback
     */
    public void queryClickReadTicketInfo(String userId, String tmsAid, String gzbid, String resourceId,
                                          final BaseHttpModelListener<ClickReadTicketInfo> callback) {

        // The listener is typed for a single ClickReadTicketInfo, but the result is delivered as a
        // list parsed from a JSON array.
        OnBaseLoadSuccessData success = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {

                if (callback != null) {
                    // As in the catalog query, a null item or blank obj gives a null list.
                    List<ClickReadTicketInfo> listData = item == null || TextUtils.isEmpty(item.getObj())
                            ? null : JSON.parseArray(item.obj, ClickReadTicketInfo.class);

                    callback.setListData(listData, 0);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject allObject) {
            }
        };

        HttpUtil.createReq().queryClickReadTicketInfo(userId, tmsAid, gzbid, resourceId).enqueue(getBaseHttpCallback3(false, callback, success));
    }


    /**
     * 自动兑换点读信息
     *
     * @param userId
     * @param bookId bookId
     * @param id
     */
    public void redeemClickLearnTicket(String userId, String bookId, String id, final BaseHttpModelListener<Boolean> callback) {
        // The success handler ignores the reply content.
        BaseModel.OnBaseLoadSuccessData baseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (callback != null) {
                    // true is reported whenever loadData runs, without checking item or its
                    // success flag.
                    callback.setItem(true);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject allObject) {
            }
        };

        // No argument is checked here, so blank or null values go into the body as given.
        JSONObject object = new JSONObject();
        object.put("userId", userId);
        object.put("bookId", bookId);
        object.put("id", id);
        // The platform field is fixed to "android" on every call.
        object.put("phonePlatform", "android");

        MediaType JSON = MediaType.parse("application/json; charset=UTF-8");
        RequestBody requestBody = RequestBody.create(JSON, object.toString());

        HttpUtil.createReq().redeemClickLearnTicket(requestBody).enqueue(getBaseHttpCallback3(false, callback, baseLoadSuccessData));
    }
}
