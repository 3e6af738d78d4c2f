/*
 * Sends the home-screen and textbook HTTP requests and turns each JSON reply into beans for a
 * BaseHttpModelListener. Every public method builds an OnBaseLoadSuccessData whose loadData parses
 * the reply's obj string with fastjson. It then creates a Retrofit Call from one of two HttpUtil
 * factories and enqueues it through getBaseHttpCallback3 from BaseModel, so the listener is
 * reached asynchronously. List replies go to setListData and single objects to setItem. The two
 * methods with a required-parameter check report code 1000 through onError without sending
 * anything, and the current user id and pocket mode are read from GloableParams at call time.
 */
package com.evrovo.yyb.main.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.activities.dubbing.model.bean.ActivityInfoItem;
import com.evrovo.book.api.PocketHttpUtil;
import com.evrovo.book.bean.BookRelationBean;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SemesterBean;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.evrovo.yyb.main.model.bean.EnglishEBaoInfo;
import com.evrovo.yyb.main.model.bean.EnglishOtherResourceInfo;
import com.evrovo.yyb.main.model.bean.EnglishOtherResourceTypeInfo;
import com.evrovo.yyb.main.model.bean.ExpandReadModuleInfo;
import com.evrovo.yyb.main.model.bean.ExpandVideoVideoInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * Declares no fields of its own; each call builds its own parser and enqueues its own request, so
 * queries can be repeated or overlap freely.
 */
public class MainModel extends BaseModel {

    /**
     * 获取课本列表
     * @param userId
     * @param kjid
     * @param gradeId
     * @param modelListener
     */
    public void queryBookInfoList(String userId, String kjid, String gradeId, final BaseHttpModelListener<BookInfoItem> modelListener) {
        // Parses obj as a JSON array of BookInfoItem; a null obj gives setListData a null list.
        // The listener is checked first, so with no listener the reply is dropped unparsed.
        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem dataItem) {
                if (modelListener != null) {
                    List<BookInfoItem> dataList = null;
                    String dataStr = dataItem.getObj();
                    dataList = dataStr != null ? JSON.parseArray(dataStr, BookInfoItem.class) : null;
                    modelListener.setListData(dataList, 0);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject dataObject_) {
            }
        };

        // HttpUtil here is the imported yyb server factory with createV2Req; the book-module
        // HttpUtil is always written with its full package name, which keeps the two apart at each
        // call.
        Call<org.json.JSONObject> call = HttpUtil.createV2Req().queryBookInfoList(userId, kjid, gradeId);
        // The false flag and the parser are handed to BaseModel's callback factory; enqueue runs
        // the request asynchronously, so this method returns before the listener hears anything.
        call.enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }

    /**
     * 根据课本id,获取课本详情
     * @param bookId
     * @param modelListener
     */
    public void queryBookInfo(String bookId, final BaseHttpModelListener<BookInfoItem> modelListener) {
        // An empty or null bookId is rejected before any request: the user sees a toast, the
        // listener gets onError with code 1000, and no call is made.
        if (TextUtils.isEmpty(bookId)) {
            Utils.showToast("书本id为空！");
            if (modelListener != null) {
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
            return;
        }

        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem dataItem) {
                if (modelListener != null) {
                    BookInfoItem dataItemBean = null;
                    // A null reply item and an empty obj both end in setItem(null), so the
                    // listener must accept a null book.
                    if (dataItem != null) {
                        String dataStr = dataItem.getObj();
                        dataItemBean = TextUtils.isEmpty(dataStr) ? null : JSON.parseObject(dataItem.obj, BookInfoItem.class);
                    }
                    modelListener.setItem(dataItemBean);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject dataObject_) {
            }
        };

        Call<org.json.JSONObject> call = null;
        // Pocket mode picks the backend: any non-zero model type, for example 1, fetches the book
        // from the pocket-book API, and 0 fetches it from the book-module API. Both send the
        // current user id from GloableParams, not a parameter.
        if (GloableParams.getPocketModelType() != 0) { // 非0时走口袋课本接口
            call = PocketHttpUtil.createReq().getPocketBook(bookId, GloableParams.getCurrUserId());
            call.enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
        } else {
            call = com.evrovo.book.api.HttpUtil.createReq().getBook(bookId, GloableParams.getCurrUserId());
            call.enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
        }
    }

    /**
     * 获取（人教版）点读书的bookId与bookRelationId对应关系
     * @param modelListener
     */
    public void queryRJClickReadBookIdList(final BaseHttpModelListener<Map<String, String>> modelListener) {
        // Builds a lookup from bookId to bookRelationId for the click-read books returned by
        // getClickReadBookIds.
        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem dataItem) {
                if (modelListener != null) {
                    List<BookRelationBean> dataList = null;
                    if (dataItem != null) {
                        String dataStr = dataItem.getObj();
                        // An empty obj skips parsing and leaves the list null.
                        dataList = TextUtils.isEmpty(dataStr) ? null : JSON.parseArray(dataItem.obj, BookRelationBean.class);
                    }

                    HashMap<String, String> dataHashMap = null;

                    // When TextTools.isEmpty reports no list, the map stays null, so the listener
                    // receives null rather than an empty map.
                    if (!TextTools.isEmpty(dataList)) {
                        dataHashMap = new HashMap<>();

                        // Null entries and entries with an empty bookId are skipped. A repeated
                        // bookId keeps the last value put, for example entries (a,1) then (a,2)
                        // give {a=2}; the relation id itself is stored even when null.
                        for (BookRelationBean tmpBean : dataList) {
                            if (tmpBean != null && !TextUtils.isEmpty(tmpBean.getBookId())) {
                                dataHashMap.put(tmpBean.getBookId(), tmpBean.getBookRelationId());
                            }
                        }
                    }

                    modelListener.setItem(dataHashMap);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject dataObject_) {
            }
        };

        Call<org.json.JSONObject> call = null;
        call = com.evrovo.book.api.HttpUtil.createReq().getClickReadBookIds();
        call.enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }

    /**
     * 学期信息
     * @param modelListener
     */
    public void querySemesterInfo(final BaseHttpModelListener<SemesterBean> modelListener) {
        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem dataItem) {
                if (modelListener != null) {
                    SemesterBean dataItemBean = null;
                    if (dataItem != null) {
                        String dataStr = dataItem.getObj();
                        dataItemBean = TextUtils.isEmpty(dataStr) ? null : JSON.parseObject(dataItem.obj, SemesterBean.class);
                    }
                    modelListener.setItem(dataItemBean);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject dataObject_) {
            }
        };
        // The subject is fixed to english and the user is the current one, so callers pass no
        // query parameters.
        Call<org.json.JSONObject> call = com.evrovo.book.api.HttpUtil.createReq().querysemesterdata(GloableParams.getCurrUserId(), "english");
        call.enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }

    /**
     * 获取对应主页的模块信息
     * @param title
     * @param semesterId
     * @param subjectId
     * @param modelListener
     */
    public void querySubjectHomeModuleInfo(String title, String semesterId, String subjectId, final BaseHttpModelListener<BookInfoItem> modelListener) {
        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem dataItem) {
                if (modelListener != null) {
                    BookInfoItem dataItemBean = null;
                    String dataStr = dataItem.getObj();
                    // Only a null obj counts as missing here; otherwise the parsed book goes to
                    // setItem.
                    dataItemBean = dataStr != null ? JSON.parseObject(dataStr, BookInfoItem.class) : null;
                    modelListener.setItem(dataItemBean);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject dataObject_) {
            }
        };

        // The literal is compared first, so a null title is safe and falls to the generic
        // endpoint. Only chinese and math use the dedicated module endpoint, and every other title
        // uses querySubjectHomeModuleInfo with the same semester and subject ids.
        if ("chinese".equals(title) || "math".equals(title)) {
            Call<org.json.JSONObject> call = HttpUtil.createV2Req().queryChineseMathHomeModuleInfo(semesterId, subjectId);
            call.enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
        } else {
            Call<org.json.JSONObject> call = HttpUtil.createV2Req().querySubjectHomeModuleInfo(semesterId, subjectId);
            call.enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
        }
    }

    /**
     * 英语资源查询接口
     * @param semesterId
     * @param subjectId
     * @param modelListener
     */
    public void queryEnglishResourceInfo(String semesterId, String subjectId, final BaseHttpModelListener<EnglishOtherResourceTypeInfo> modelListener) {
        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem dataItem) {
                if (modelListener != null) {
                    List<EnglishOtherResourceTypeInfo> dataList = null;
                    String dataStr = dataItem.getObj();
                    // The reply is a list of resource types, delivered through setListData; a null
                    // obj gives a null list.
                    dataList = dataStr != null ? JSON.parseArray(dataStr, EnglishOtherResourceTypeInfo.class) : null;
                    modelListener.setListData(dataList, 0);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject dataObject_) {
            }
        };

        Call<org.json.JSONObject> call = com.evrovo.yyb.framework.server.HttpUtil.createV2Req().queryEnglishResourceInfo(semesterId, subjectId);
        call.enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }

    /**
     * 英语活动查询接口
     * @param semesterId
     * @param modelListener
     */
    public void queryEnglishActivityInfo(String semesterId, final BaseHttpModelListener<ActivityInfoItem> modelListener) {
        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem dataItem) {
                if (modelListener != null) {
                    List<ActivityInfoItem> dataList = null;
                    String dataStr = dataItem.getObj();
                    // Uses the same bean and parsing as queryBanXueActivityInfo; the two differ
                    // only in the endpoint called.
                    dataList = dataStr != null ? JSON.parseArray(dataStr, ActivityInfoItem.class) : null;
                    modelListener.setListData(dataList, 0);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject dataObject_) {
            }
        };

        // Only the semester id is sent.
        Call<org.json.JSONObject> call = HttpUtil.createV2Req().queryEnglishActivityInfo(semesterId);
        call.enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }

    /**
     * 主页，扩展阅读绘本接口
     * @param semesterId
     * @param modelListener
     */
    public void queryExpandReadPictureBookInfo(String semesterId, final BaseHttpModelListener<EnglishOtherResourceInfo> modelListener) {
        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem dataItem) {
                if (modelListener != null) {
                    List<EnglishOtherResourceInfo> dataList = null;
                    String dataStr = dataItem.getObj();
                    // Picture-book entries come back as a list of EnglishOtherResourceInfo beans;
                    // a null obj gives a null list.
                    dataList = dataStr != null ? JSON.parseArray(dataStr, EnglishOtherResourceInfo.class) : null;
                    modelListener.setListData(dataList, 0);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject dataObject_) {
            }
        };

        Call<org.json.JSONObject> call = HttpUtil.createV2Req().queryExpandReadPictureBookInfo(semesterId);
        call.enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }

    /**
     * 主页，扩展阅读模块信息接口
     * @param semesterId
     * @param modelListener
     */
    public void queryExpandReadModuleInfo(String semesterId, final BaseHttpModelListener<ExpandReadModuleInfo> modelListener) {
        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem dataItem) {
                if (modelListener != null) {
                    List<ExpandReadModuleInfo> dataList = null;
                    String dataStr = dataItem.getObj();
                    // Module entries are parsed as ExpandReadModuleInfo and delivered as a list.
                    dataList = dataStr != null ? JSON.parseArray(dataStr, ExpandReadModuleInfo.class) : null;
                    modelListener.setListData(dataList, 0);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject dataObject_) {
            }
        };

        Call<org.json.JSONObject> call = HttpUtil.createV2Req().queryExpandReadModuleInfo(semesterId);
        call.enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }

    /**
     * 伴学活动查询接口
     * @param semesterId
     * @param modelListener
     */
    public void queryBanXueActivityInfo(String semesterId, final BaseHttpModelListener<ActivityInfoItem> modelListener) {
        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem dataItem) {
                if (modelListener != null) {
                    List<ActivityInfoItem> dataList = null;
                    String dataStr = dataItem.getObj();
                    dataList = dataStr != null ? JSON.parseArray(dataStr, ActivityInfoItem.class) : null;
                    modelListener.setListData(dataList, 0);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject dataObject_) {
            }
        };

        // Only the semester id is sent; the reply shape matches the English activity query.
        Call<org.json.JSONObject> call = HttpUtil.createV2Req().queryBanXueActivityInfo(semesterId);
        call.enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }

    /**
     * 根据书本id在接口获取所有单元信息
     * @param bookId
     * @param modelListener
     */
    public void queryTextbookUnitInfoList(String bookId, final BaseHttpModelListener<BookInfoItem> modelListener) {
        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem dataItem) {
                if (modelListener != null) {
                    List<BookInfoItem> dataList = null;
                    if (dataItem != null) {
                        String dataStr = dataItem.getObj();
                        // The unit list is parsed into BookInfoItem beans; a null reply item or an
                        // empty obj gives setListData a null list.
                        dataList = TextUtils.isEmpty(dataStr) ? null : JSON.parseArray(dataItem.obj, BookInfoItem.class);
                    }
                    modelListener.setListData(dataList, 0);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject dataObject_) {
            }
        };

        Call<org.json.JSONObject> call = null;
        // bookId is passed without an empty check, unlike queryBookInfo.
        call = com.evrovo.book.api.HttpUtil.createReq().queryintgunitlist(bookId);
        call.enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }

    /**
     * 保存学习单元记录
     * @param bookId
     * @param chapterUnitId
     * @param chapterUnitName
     * @param modelListener
     */
    public void saveStudyUnitRecord(String bookId, String chapterUnitId, String chapterUnitName, final BaseHttpModelListener<String> modelListener) {
        // Both bookId and chapterUnitId must be non-empty, or onError gets code 1000 and nothing
        // is sent. chapterUnitName is not checked.
        if (TextUtils.isEmpty(bookId) || TextUtils.isEmpty(chapterUnitId)) {
            if (modelListener != null) {
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
            return;
        }

        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem dataItem) {
                if (modelListener != null) {
                    // The listener gets the raw obj string, or an empty string when no reply item
                    // arrives; nothing is parsed.
                    modelListener.setItem(dataItem != null ? dataItem.obj : "");
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject dataObject_) {

            }
        };

        Call<org.json.JSONObject> call = null;
        JSONObject dataBody = new JSONObject();
        // The body is a fastjson JSONObject carrying the current user from GloableParams.
        // chapterId and chapterName always go out as the fixed string -1 alongside the unit
        // fields.
        dataBody.put("userId", GloableParams.getCurrUserId());
        dataBody.put("bookId", bookId);
        dataBody.put("chapterUnitId", chapterUnitId);
        dataBody.put("chapterUnitName", chapterUnitName);
        dataBody.put("chapterId", "-1");
        dataBody.put("chapterName", "-1");

        // The JSON text is posted with a UTF-8 JSON media type, which OkHttp uses as the charset
        // when encoding the string.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), dataBody.toString());

        call = com.evrovo.book.api.HttpUtil.createReq().savestudyrecord(requestBody);
        call.enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }

    /**
     * 根据课本id获取对应E宝信息
     * @param bookId
     * @param modelListener
     */
    public void queryEnglishEBaoInfo(String bookId, final BaseHttpModelListener<EnglishEBaoInfo> modelListener) {
        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem dataItem) {
                if (modelListener != null) {
                    EnglishEBaoInfo dataItemBean = null;
                    if (dataItem != null) {
                        String dataStr = dataItem.getObj();
                        // An empty obj or a null reply item yields setItem(null).
                        dataItemBean = TextUtils.isEmpty(dataStr) ? null : JSON.parseObject(dataItem.obj, EnglishEBaoInfo.class);
                    }
                    modelListener.setItem(dataItemBean);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject dataObject_) {
            }
        };

        Call<org.json.JSONObject> call = null;
        // The E-bao info is looked up by bookId alone; no user id is sent.
        call = HttpUtil.createV2Req().queryEnglishEBaoInfo(bookId);
        call.enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }

    /**
     * 扩展视频的短视频信息
     * @param modelListener
     */
    public void queryExpandVideoShortVideoInfo(final BaseHttpModelListener<ExpandVideoVideoInfo> modelListener) {
        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem dataItem) {
                if (modelListener != null) {
                    ExpandVideoVideoInfo dataItemBean = null;
                    if (dataItem != null) {
                        String dataStr = dataItem.getObj();
                        dataItemBean = TextUtils.isEmpty(dataStr) ? null : JSON.parseObject(dataItem.obj, ExpandVideoVideoInfo.class);
                    }
                    modelListener.setItem(dataItemBean);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject dataObject_) {
            }
        };
        // The request carries no arguments; the parsed bean, or null for an empty obj, goes to
        // setItem.
        Call<org.json.JSONObject> call = HttpUtil.createV2Req().queryExpandVideoShortVideoInfo();
        call.enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }

    /**
     * 查询我发起的拼团中是否有该书本的拼团
     * @param userId
     * @param kjId
     * @param bookId
     * @param activityId
     * @param modelListener
     */
    public void queryStuMineGroupBuyingExists(String userId, String kjId, String bookId, String activityId, final BaseHttpModelListener<String> modelListener) {
        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem dataItem) {
                if (modelListener != null) {
                    String dataItemStr = "";
                    if (dataItem != null) {
                        // The obj is passed on as text through TextTools.toString, and an empty
                        // string is sent when no reply item arrives; no bean is parsed.
                        dataItemStr = TextTools.toString(dataItem.getObj());
                    }
                    modelListener.setItem(dataItemStr);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject dataObject_) {
            }
        };
        // All four ids are sent as given, with no empty check here.
        Call<org.json.JSONObject> call = HttpUtil.createV2Req().queryStuMineGroupBuyingExists(userId, kjId, bookId, activityId);
        call.enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }

}
