/*
 * Wraps the dubbing server endpoints used by the student side: each public method builds a request
 * from its arguments, enqueues it through BaseModel's getBaseHttpCallback3, and hands the parsed
 * response to a BaseHttpModelListener. Arguments go out either as query parameters or as a
 * fastjson JSONObject serialized into an okhttp RequestBody. Each method creates its own anonymous
 * OnBaseLoadSuccessData; fastjson then turns the response string into one bean for setItem, or
 * into a list for setListData. The current user's id, school and nickname are read from
 * GloableParams when the method runs, not stored. Most calls go through HttpUtil.createV2Req();
 * the last three use com.evrovo.activities.api.HttpUtil.createReq().
 */
package com.evrovo.yyb.clazz.student.dubbing.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.activities.dubbing.model.bean.DubbingResourceInfo;
import com.evrovo.activities.dubbing.model.bean.InterestDubbingSubmitItem;
import com.evrovo.activities.dubbing.model.bean.ScreeningConditionsBean;
import com.evrovo.activities.dubbing.model.bean.UserCurrentRankingBean;
import com.evrovo.activities.dubbingshow.model.UserDubbingInfoItem;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.WordDetailBean;
import com.evrovo.framework.bean.book.MyResourceItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.clazz.student.clazz.NewStudentClassMemberListBean;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingClassifyResp;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingCommentResp;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingDetailsResp;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingInfo;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingRankingInfo;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingRankingResp;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingResInfo;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingResListResp;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingResSimpleInfo;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingWorksResp;
import com.evrovo.yyb.framework.server.HttpUtil;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Declares no fields of its own, so calls do not depend on each other and can be made in any
 * order. In every method, the flag given to getBaseHttpCallback3 matches the callback that does
 * the work. The three calls that pass true handle the result in loadJsonData and leave loadData
 * empty. Every call that passes false does the reverse.
 */
public class DubbingModel extends BaseModel {

    /**
     * 获取配音分类结果
     */
    public void queryDubbingClassifyInfo(final BaseHttpModelListener<DubbingClassifyResp> modelListener) {
        // Only loadData fills the listener here; loadJsonData is left empty, which matches the
        // false flag passed to getBaseHttpCallback3 below.
        BaseModel.OnBaseLoadSuccessData onSuccess = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem callModelItem) {
                if (modelListener != null) {
                    // The response obj is a JSON string; it is parsed into one
                    // DubbingClassifyResp, or null is passed when the server sent no obj. With a
                    // null listener the result is dropped.
                    modelListener.setItem(callModelItem.getObj() != null ? JSON.parseObject(callModelItem.getObj(), DubbingClassifyResp.class) : null);
                }
            }

            @Override
            public void loadJsonData(JSONObject rspObject, JSONObject callModelItem) {
            }
        };
        // No arguments are sent; the classification data depends only on the endpoint.
        HttpUtil.createV2Req().queryDubbingClassify().enqueue(getBaseHttpCallback3(false, modelListener, onSuccess));
    }

    /**
     * 获取系列剧信息
     */
    public void queryDubbingSeriesInfo(String belongSeriesId, String[] fields,final BaseHttpModelListener<DubbingResInfo> modelListener) {
        BaseModel.OnBaseLoadSuccessData onSuccess = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem callModelItem) {
                if (modelListener != null) {
                    // The series comes back as a JSON array, so setListData is used with a total
                    // of 0; the array length is the only count available.
                    modelListener.setListData(callModelItem.getObj() != null ? JSON.parseArray(callModelItem.getObj(), DubbingResInfo.class) : null, 0);
                }
            }

            @Override
            public void loadJsonData(JSONObject rspObject, JSONObject callModelItem) {
            }
        };
        // The fields array is passed through unchanged, so the caller decides which series fields
        // the server returns.
        HttpUtil.createV2Req().queryDubbingSeriesInfo(belongSeriesId, fields).enqueue(getBaseHttpCallback3(false, modelListener, onSuccess));
    }

    /**
     * 查询视频列表（带参数）
     */
    public void queryDubbingList(int pageIndex, String belongSeriesId, String keyWord, String types, String tag,
                                 int order, String ageRangeMin, int ageRangeMax, String filterTitle,
                                 final BaseHttpModelListener<DubbingResListResp> modelListener) {
        BaseModel.OnBaseLoadSuccessData onSuccess = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem callModelItem) {
                if (modelListener != null) {
                    // The whole page comes back as one DubbingResListResp object, not as a bare
                    // array, so setItem is used instead of setListData.
                    modelListener.setItem(callModelItem.getObj() != null ? JSON.parseObject(callModelItem.getObj(), DubbingResListResp.class) : null);
                }
            }

            @Override
            public void loadJsonData(JSONObject rspObject, JSONObject callModelItem) {
            }
        };
        // The page size is fixed at 20 here, between order and ageRangeMin; callers page only by
        // pageIndex.
        HttpUtil.createV2Req().queryDubbingList(pageIndex, belongSeriesId, keyWord, types, tag,
                order, 20, ageRangeMin, ageRangeMax, filterTitle)
                .enqueue(getBaseHttpCallback3(false, modelListener, onSuccess));
    }

    /**
     * 获取筛选条件
     */
    public void queryDubbingFilterCondition(String[] types, final BaseHttpModelListener<ScreeningConditionsBean> modelListener) {
        BaseModel.OnBaseLoadSuccessData onSuccess = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem callModelItem) {
                if (modelListener != null) {
                    // Same parsing as the other single-object calls, but reading the obj field
                    // directly instead of getObj().
                    modelListener.setItem(callModelItem.obj != null ? JSON.parseObject(callModelItem.obj, ScreeningConditionsBean.class) : null);
                }
            }

            @Override
            public void loadJsonData(JSONObject rspObject, JSONObject callModelItem) {
            }
        };
        HttpUtil.createV2Req().queryDubbingFilterCondition(types).enqueue(getBaseHttpCallback3(false, modelListener, onSuccess));
    }

    /**
     * 获取单视频详情
     */
    public void querySingleDubbingDetails(String id, String userId, final BaseHttpModelListener<DubbingDetailsResp> modelListener) {
        BaseModel.OnBaseLoadSuccessData onSuccess = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem callModelItem) {
                if (modelListener != null) {
                    // A missing obj gives the listener null, so the caller must treat null as "no
                    // details".
                    modelListener.setItem(callModelItem.obj != null ? JSON.parseObject(callModelItem.obj, DubbingDetailsResp.class) : null);
                }
            }

            @Override
            public void loadJsonData(JSONObject rspObject, JSONObject callModelItem) {
            }
        };
        HttpUtil.createV2Req().querySingleDubbingDetails(id, userId).enqueue(getBaseHttpCallback3(false, modelListener, onSuccess));
    }

    /**
     * 获取团体排行榜
     */
    public void querySingleDubbingRanking(int type, String id, int page, int pageSize, final BaseHttpModelListener<DubbingRankingInfo> modelListener) {
        BaseModel.OnBaseLoadSuccessData onSuccess = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem callModelItem) {
                if (modelListener != null) {
                    // Ranking rows arrive as a JSON array parsed into DubbingRankingInfo; the
                    // total is always reported as 0.
                    modelListener.setListData(callModelItem.obj != null ? JSON.parseArray(callModelItem.obj, DubbingRankingInfo.class) : null, 0);
                }
            }

            @Override
            public void loadJsonData(JSONObject rspObject, JSONObject callModelItem) {
            }
        };
        // The user id and school id are taken from the logged-in user at call time. type is sent
        // as text, so type 2 goes out as "2". getCurrUser() is dereferenced without a check, so a
        // current user must exist before calling.
        HttpUtil.createV2Req().querySingleDubbingRanking(GloableParams.getCurrUserId(),String.valueOf(type),id,String.valueOf(GloableParams.getCurrUser().getSchoolId()),page,pageSize)
                .enqueue(getBaseHttpCallback3(false, modelListener, onSuccess));
    }

    /**
     * 收藏/取消收藏视频
     */
    public void collectionDubbingRes(String id,int collectStatus,String expModuleId, final BaseHttpModelListener<Boolean> modelListener) {
        BaseModel.OnBaseLoadSuccessData onSuccess = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem callModelItem) {
                if (modelListener != null) {
                    // The listener gets true as soon as the success path runs; the response body
                    // is not inspected.
                    modelListener.setItem(true);
                }
            }

            @Override
            public void loadJsonData(JSONObject rspObject, JSONObject callModelItem) {
            }
        };
        JSONObject jsonObject = new JSONObject();
        // collectStatus is passed as given, so the same call both collects and uncollects
        // depending on its value.
        jsonObject.put("collectStatus",collectStatus);
        jsonObject.put("expModuleId",expModuleId);
        jsonObject.put("resourceId",id);
        // The resource type is fixed to "dubbing", so this body is only meant for dubbing
        // resources on the shared collection endpoint.
        jsonObject.put("type","dubbing");
        jsonObject.put("puserId", GloableParams.getCurrUserId());

        // The JSON object is turned into text with String.valueOf and sent with a UTF-8 JSON media
        // type.
        HttpUtil.createV2Req().collectionResources(RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), String.valueOf(jsonObject)))
                .enqueue(getBaseHttpCallback3(false, modelListener, onSuccess));
    }

    /**
     * 分享成功添加分享数
     */
    public void addDubbingShareNum(String dubbingId, int dubbingType, final BaseHttpModelListener<Boolean> modelListener) {
        BaseModel.OnBaseLoadSuccessData onSuccess = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem callModelItem) {
                if (modelListener != null) {
                    // As with collecting, true is reported without reading the response.
                    modelListener.setItem(true);
                }
            }

            @Override
            public void loadJsonData(JSONObject rspObject, JSONObject callModelItem) {
            }
        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("resourceId",dubbingId);
        // The sharer is always the current user; the caller supplies only the resource and its
        // dubbingType.
        jsonObject.put("userId",GloableParams.getCurrUserId());
        jsonObject.put("dubbingType",dubbingType);
        HttpUtil.createV2Req().addDubbingShareNum(RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), String.valueOf(jsonObject)))
                .enqueue(getBaseHttpCallback3(false, modelListener, onSuccess));
    }

    /**
     * 提交配音作品成功,查询作品详情
     */
    public void queryWorksDetails(String worksId, String userId, final BaseHttpModelListener<UserDubbingInfoItem> modelListener) {
        BaseModel.OnBaseLoadSuccessData onSuccess = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem callModelItem) {
                if (modelListener != null) {
                    // Parsed into UserDubbingInfoItem from the dubbingshow package, so this result
                    // can be shown by that screen's types.
                    modelListener.setItem(callModelItem.obj != null ? JSON.parseObject(callModelItem.obj, UserDubbingInfoItem.class) : null);
                }
            }

            @Override
            public void loadJsonData(JSONObject rspObject, JSONObject callModelItem) {
            }
        };
        HttpUtil.createV2Req().queryWorksDetails(worksId, userId).enqueue(getBaseHttpCallback3(false, modelListener, onSuccess));
    }

    /**
     * 获取单视频评论列表
     */
    public void queryDubbingComment(String id, int type, int page, int pageSize, final BaseHttpModelListener<DubbingCommentResp> modelListener) {
        BaseModel.OnBaseLoadSuccessData onSuccess = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem callModelItem) {
                if (modelListener != null) {
                    // Unlike most handlers here, this one also guards against a null callModelItem
                    // and passes null in that case.
                    modelListener.setItem((callModelItem != null && callModelItem.obj != null) ? JSON.parseObject(callModelItem.obj, DubbingCommentResp.class) : null);
                }
            }

            @Override
            public void loadJsonData(JSONObject rspObject, JSONObject callModelItem) {
            }
        };
        // The current user id goes first so the server can mark the comments as they relate to
        // this user.
        HttpUtil.createV2Req().queryDubbingComment(GloableParams.getCurrUserId(), id, String.valueOf(type), page, pageSize)
                .enqueue(getBaseHttpCallback3(false, modelListener, onSuccess));
    }

    /**
     * 获取我的配音
     */
    public void queryMyResouce(String[] types, String keyword, String[] bookId, String[] unitId,
                               int page, int pageSize, final BaseHttpModelListener<MyResourceItem> modelListener) {
        // Without a logged-in user id no request is made: the listener gets an empty result (null
        // list, total 0) at once, and an error is logged.
        if (TextUtils.isEmpty(GloableParams.getCurrUserId())) {
            if (modelListener != null) {
                modelListener.setListData(null, 0);
            }
            LogUtils.e("queryMyResouce: puserId is null");
            return;
        }
        // loadData stays empty because this call passes true below, so the result is read from the
        // raw JSON in loadJsonData.
        BaseModel.OnBaseLoadSuccessData onSuccess = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem callModelItem) {

            }

            @Override
            public void loadJsonData(JSONObject rspObject, JSONObject callModelItem) {
                if (modelListener != null) {
                    // The "list" entry is read back as JSON text so it can be parsed into a typed
                    // list; a missing response gives null.
                    String json = rspObject != null ? rspObject.getString("list") : null;
                    // The total comes from the "total" entry. For example, a response of a
                    // two-item list with total 57 gives setListData(two items, 57). A missing or
                    // empty list gives null, and a missing rspObject gives total 0.
                    modelListener.setListData(!TextUtils.isEmpty(json) ? JSON.parseArray(json, MyResourceItem.class) : null, rspObject != null ? rspObject.getIntValue("total") : 0);
                }
            }
        };
        // The true flag routes the response to loadJsonData, which needs both the list and the
        // total.
        HttpUtil.createV2Req().queryMyResouce(GloableParams.getCurrUserId(), types, keyword,
                bookId, unitId, page, pageSize)
                .enqueue(getBaseHttpCallback3(true, modelListener, onSuccess));
    }

    /**
     * 查询词语详情
     */
    public void queryDubbingWordDetails(String queryWord, final BaseHttpModelListener<WordDetailBean> modelListener) {
        BaseModel.OnBaseLoadSuccessData onSuccess = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem callModelItem) {
                if (modelListener != null) {
                    // The queried word's details are parsed into the shared WordDetailBean.
                    modelListener.setItem(callModelItem.obj != null ? JSON.parseObject(callModelItem.obj, WordDetailBean.class) : null);
                }
            }

            @Override
            public void loadJsonData(JSONObject rspObject, JSONObject callModelItem) {
            }
        };
        HttpUtil.createV2Req().queryDubbingWordDetails(queryWord).enqueue(getBaseHttpCallback3(false, modelListener, onSuccess));
    }

    /**
     * 提交配音评论
     */
    public void submitDubbingReview(int type, int resourceType, String resourceId, String resourceName, String content, final BaseHttpModelListener<Boolean> modelListener) {
        BaseModel.OnBaseLoadSuccessData onSuccess = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem callModelItem) {
                if (modelListener != null) {
                    // The listener gets the success flag the server reported, so a call that
                    // completes can still report false.
                    modelListener.setItem(callModelItem.success);
                }
            }

            @Override
            public void loadJsonData(JSONObject rspObject, JSONObject callModelItem) {
            }
        };
        JSONObject jsonObject = new JSONObject();
        // type and articleResourceType are passed through unchanged; resourceName and content are
        // sent as the caller gave them.
        jsonObject.put("type", type);
        jsonObject.put("articleResourceType", resourceType);
        jsonObject.put("resourceId", resourceId);
        jsonObject.put("resourceName", resourceName);
        jsonObject.put("content",content);
        HttpUtil.createV2Req().submitDubbingReview(RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), String.valueOf(jsonObject)))
                .enqueue(getBaseHttpCallback3(false, modelListener, onSuccess));
    }

    /**
     * 配音点赞
     */
    public void addDubbingUserLikes(String id, final BaseHttpModelListener<Boolean> modelListener) {
        BaseModel.OnBaseLoadSuccessData onSuccess = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem callModelItem) {
                if (modelListener != null) {
                    // As with reviews, the server's success flag is passed through, not a fixed
                    // true.
                    modelListener.setItem(callModelItem.success);
                }
            }

            @Override
            public void loadJsonData(JSONObject rspObject, JSONObject callModelItem) {
            }
        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("dubbingId", id);
        // Likes are always recorded for the current user.
        jsonObject.put("userId", GloableParams.getCurrUserId());

        HttpUtil.createV2Req().addDubbingUserLikes(RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), String.valueOf(jsonObject)))
                .enqueue(getBaseHttpCallback3(false, modelListener, onSuccess));
    }
    /**
     * 我要配音
     */
    public void submitDubbing(String type, String resourceId, String dubbingInfo,
                              String totalScore, String videoName, String belongBook, String belongUnit,
                              final BaseHttpModelListener<String> modelListener) {
        BaseModel.OnBaseLoadSuccessData onSuccess = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem callModelItem) {
                if (modelListener != null) {
                    // The response obj is not parsed into a bean; it is passed through
                    // TextTools.toString and given to the listener as a String.
                    modelListener.setItem(TextTools.toString(callModelItem.obj));
                }
            }

            @Override
            public void loadJsonData(JSONObject rspObject, JSONObject callModelItem) {
            }
        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", GloableParams.getCurrUserId());
        jsonObject.put("resourceId", resourceId);
        jsonObject.put("dubbingInfo", dubbingInfo);
        jsonObject.put("totalScore", totalScore);
        // The school id is sent as text here, while the ranking queries also turn it into text for
        // their query parameters.
        jsonObject.put("schoolId", String.valueOf(GloableParams.getCurrUser().getSchoolId()));
        jsonObject.put("videoName", videoName);
        // 类型为 "1" 时附带书名和单元名，dubbingType 传 "1"，否则传 "0"
        if (!TextUtils.isEmpty(type) && type.equals("1")){
            jsonObject.put("bookName",belongBook);
            jsonObject.put("unitName",belongUnit);
            jsonObject.put("dubbingType","1");
        }else {
            jsonObject.put("dubbingType","0");
        }
        // dubbingType is a String ("1" or "0") in this body, unlike submitCooperaterDubbing, which
        // sends an int.
        HttpUtil.createV2Req().submitDubbing(RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), String.valueOf(jsonObject)))
                .enqueue(getBaseHttpCallback3(false, modelListener, onSuccess));
    }

    /**
     * 获取我参加的社区
     */
    public void queryJoinedClazzList(final BaseHttpModelListener<ClazzInfoBean> modelListener) {
        BaseModel.OnBaseLoadSuccessData onSuccess = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem callModelItem) {
                if (modelListener != null) {
                    // The joined classes come back as an array parsed into ClazzInfoBean, with
                    // total 0.
                    modelListener.setListData(callModelItem.obj != null ? JSON.parseArray(callModelItem.obj, ClazzInfoBean.class) : null, 0);
                }
            }

            @Override
            public void loadJsonData(JSONObject rspObject, JSONObject callModelItem) {
            }
        };
        HttpUtil.createV2Req().getJoinedClazzList(GloableParams.getCurrUserId())
                .enqueue(getBaseHttpCallback3(false, modelListener, onSuccess));
    }
    /**
     * 获取当前作品合伙配音详情
     */
    public void queryCooperateDubbingDetails(String dubbingId, final BaseHttpModelListener<DubbingDetailsResp> modelListener) {
        BaseModel.OnBaseLoadSuccessData onSuccess = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem callModelItem) {
                if (modelListener != null) {
                    // Reuses DubbingDetailsResp, the same bean as the single-video details query.
                    modelListener.setItem(callModelItem.obj != null ? JSON.parseObject(callModelItem.obj, DubbingDetailsResp.class) : null);
                }
            }

            @Override
            public void loadJsonData(JSONObject rspObject, JSONObject callModelItem) {
            }
        };
        // Only the current user id and the dubbing id identify the cooperative work.
        HttpUtil.createV2Req().queryCooperateDubbingDetails(GloableParams.getCurrUserId(), dubbingId)
                .enqueue(getBaseHttpCallback3(false, modelListener, onSuccess));
    }

    /**
     * 获取当前作品合伙配音排行榜
     */
    public void queryCooperateDubbingRanking(int type, String resourceId, String dubbingId, final BaseHttpModelListener<DubbingRankingInfo> modelListener) {
        BaseModel.OnBaseLoadSuccessData onSuccess = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem callModelItem) {
                if (modelListener != null) {
                    // Same list handling as querySingleDubbingRanking: an array of
                    // DubbingRankingInfo with total 0.
                    modelListener.setListData(callModelItem.obj != null ? JSON.parseArray(callModelItem.obj, DubbingRankingInfo.class) : null, 0);
                }
            }

            @Override
            public void loadJsonData(JSONObject rspObject, JSONObject callModelItem) {
            }
        };
        // type is sent as text; resourceId and dubbingId pick the work whose ranking is returned.
        HttpUtil.createV2Req().queryCooperateDubbingRanking(GloableParams.getCurrUserId(), String.valueOf(type), resourceId, dubbingId)
                .enqueue(getBaseHttpCallback3(false, modelListener, onSuccess));
    }
    /**
     * 获取合伙单作品人员信息
     */
    public void queryUserCooperateDubbingInfo(String dubbingId, String userId, final BaseHttpModelListener<DubbingInfo> modelListener) {
        BaseModel.OnBaseLoadSuccessData onSuccess = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem callModelItem) {
                if (modelListener != null) {
                    // The member's info is one DubbingInfo object, or null when obj is missing.
                    modelListener.setItem(callModelItem.obj != null ? JSON.parseObject(callModelItem.obj, DubbingInfo.class) : null);
                }
            }

            @Override
            public void loadJsonData(JSONObject rspObject, JSONObject callModelItem) {
            }
        };
        // userId is a caller argument here, not the logged-in user, so any participant can be
        // looked up.
        HttpUtil.createV2Req().queryUserCooperateDubbingInfo(dubbingId, userId)
                .enqueue(getBaseHttpCallback3(false, modelListener, onSuccess));
    }
    /**
     * 合伙单人合伙配音 点赞
     */
    public void addCooperaterLikes(String dubbingId, String resourceId, final BaseHttpModelListener<Boolean> modelListener) {
        BaseModel.OnBaseLoadSuccessData onSuccess = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem callModelItem) {
                if (modelListener != null) {
                    // A null callModelItem is reported as false instead of being dereferenced.
                    modelListener.setItem(callModelItem != null ? callModelItem.success : false);
                }
            }

            @Override
            public void loadJsonData(JSONObject rspObject, JSONObject callModelItem) {
            }
        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("dubbingId", dubbingId);
        jsonObject.put("userId", GloableParams.getCurrUserId());
        // Unlike addDubbingUserLikes, the resource id is sent too, along with the dubbing id and
        // the current user.
        jsonObject.put("resourceId", resourceId);

        HttpUtil.createV2Req().addCooperaterLikes(RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), String.valueOf(jsonObject)))
                .enqueue(getBaseHttpCallback3(false, modelListener, onSuccess));
    }

    /**
     * 查询参与配音人数
     */
    public void queryUserCooperateNum(final BaseHttpModelListener<Integer> modelListener) {
        BaseModel.OnBaseLoadSuccessData onSuccess = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem callModelItem) {
            }

            @Override
            public void loadJsonData(JSONObject rspObject, JSONObject callModelItem) {
                if (modelListener != null) {
                    // rspObject.getInteger returns an Integer that may be null when "userCount" is
                    // missing; 0 is used only when rspObject itself is null.
                    modelListener.setItem(rspObject != null ? rspObject.getInteger("userCount") : 0);
                }
            }
        };
        // Passes true, so loadJsonData above handles the result and loadData stays empty.
        HttpUtil.createV2Req().queryUserCooperateNum(GloableParams.getCurrUserId())
                .enqueue(getBaseHttpCallback3(true, modelListener, onSuccess));
    }
    /**
     * 提交合伙配音结果
     */
    public void submitCooperaterDubbing(String resourceId, String videoName, String videoCove, int videoDuration,
                                        String dubbingInfo, String totalScore, int dubbingType, String userName,
                                        String userPhoto, String dubbingRead, String cooperateType, String readPeople,String readSex,
                                        String cooperateId, String cooperateUserId, final BaseHttpModelListener<String> modelListener) {
        // An empty userName stops the call before any request: a toast is shown and the listener
        // is never called back.
        if (TextUtils.isEmpty(userName)){
            Utils.showToast("用户名为空！");
            return;
        }
        BaseModel.OnBaseLoadSuccessData onSuccess = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem callModelItem) {
                if (modelListener != null) {
                    // The raw response obj, presumably the new work's id, goes to the listener; ""
                    // stands in when callModelItem is null.
                    modelListener.setItem(callModelItem != null ? callModelItem.obj : "");
                }
            }

            @Override
            public void loadJsonData(JSONObject rspObject, JSONObject callModelItem) {
            }
        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("resourceId",resourceId);
        jsonObject.put("videoName",videoName);
        jsonObject.put("videoCove",videoCove);
        // videoDuration and dubbingType are numbers in this body, while the other fields are
        // strings passed through unchanged.
        jsonObject.put("videoDuration",videoDuration);
        jsonObject.put("dubbingInfo",dubbingInfo);
        jsonObject.put("totalScore",totalScore);
        jsonObject.put("dubbingType",dubbingType);
        jsonObject.put("userName",userName);
        jsonObject.put("userPhoto",userPhoto);
        jsonObject.put("dubbingRead",dubbingRead);
        jsonObject.put("cooperateType",cooperateType);
        jsonObject.put("readPeople",readPeople);
        jsonObject.put("readSex",readSex);
        // cooperateId and cooperateUserId are sent as given and may be empty or null for the
        // caller's own flow.
        jsonObject.put("cooperateId",cooperateId);
        jsonObject.put("cooperateUserId",cooperateUserId);

        HttpUtil.createV2Req().submitCooperaterDubbing(RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), String.valueOf(jsonObject)))
                .enqueue(getBaseHttpCallback3(false, modelListener, onSuccess));
    }
    /**
     * 获取邀请配音用户Ids
     */
    public void queryCooperateInviteUserIds(String cooperateId, String resourceId,final BaseHttpModelListener<String> modelListener) {
        BaseModel.OnBaseLoadSuccessData onSuccess = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem callModelItem) {
                if (modelListener != null) {
                    // The response is an array of plain strings, so it is parsed with String.class
                    // and delivered as a list with total 0.
                    modelListener.setListData(callModelItem.obj != null ? JSON.parseArray(callModelItem.obj, String.class) : null, 0);
                }
            }

            @Override
            public void loadJsonData(JSONObject rspObject, JSONObject callModelItem) {
            }
        };
        HttpUtil.createV2Req().queryCooperateInviteUserIds(cooperateId,resourceId)
                .enqueue(getBaseHttpCallback3(false, modelListener, onSuccess));
    }
    /**
     * 向配音用户发送邀请
     */
    public void sendCooperateInviteUserIds(String dubbingId, String resourceId, String cooperateId, String cooperateType,
                                           String videoName, String clazzId,
                                           List<String> userIds,final BaseHttpModelListener<Boolean> modelListener) {
        BaseModel.OnBaseLoadSuccessData onSuccess = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem callModelItem) {
                if (modelListener != null) {
                    modelListener.setItem(callModelItem != null ? callModelItem.success : false);
                }
            }

            @Override
            public void loadJsonData(JSONObject rspObject, JSONObject callModelItem) {
            }
        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("dubbingId",dubbingId);
        jsonObject.put("clazzId",clazzId);
        // The List<String> is stored as is; fastjson writes it as a JSON array when the object is
        // turned into text.
        jsonObject.put("userIds",userIds);
        // The inviter's nickname comes from the current user, or "" when no user is set, so this
        // body can be built without a user.
        jsonObject.put("userName",GloableParams.getCurrUser() != null ? GloableParams.getCurrUser().getNickName() : "");
        jsonObject.put("videoName",videoName);
        jsonObject.put("resourceId",resourceId);
        jsonObject.put("cooperateId",cooperateId);
        jsonObject.put("cooperateType",cooperateType);

        HttpUtil.createV2Req().sendCooperateInviteUserIds(RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), String.valueOf(jsonObject)))
                .enqueue(getBaseHttpCallback3(false, modelListener, onSuccess));
    }


    /**
     * 获取合伙配音热榜
     */
    public void queryCooperateDubbingHotRanking(int type, int page, int pageSize,
                                                final BaseHttpModelListener<DubbingRankingResp> modelListener) {
        BaseModel.OnBaseLoadSuccessData onSuccess = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem callModelItem) {
                if (modelListener != null) {
                    // The hot ranking comes as one paged object (DubbingRankingResp) rather than a
                    // bare array, so setItem is used.
                    modelListener.setItem(callModelItem.obj != null ? JSON.parseObject(callModelItem.obj, DubbingRankingResp.class) : null);
                }
            }

            @Override
            public void loadJsonData(JSONObject rspObject, JSONObject callModelItem) {
            }
        };
        // The current user id is sent with the type as text and the paging values as given.
        HttpUtil.createV2Req().queryCooperateDubbingHotRanking(GloableParams.getCurrUserId(), String.valueOf(type), page, pageSize)
                .enqueue(getBaseHttpCallback3(false, modelListener, onSuccess));
    }
    /**
     * 合伙配音资源查询
     */
    public void queryCooperateDubbingResList(String cramInput, final BaseHttpModelListener<DubbingResSimpleInfo> modelListener) {
        BaseModel.OnBaseLoadSuccessData onSuccess = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem callModelItem) {
                if (modelListener != null) {
                    // Search results are an array of DubbingResSimpleInfo; cramInput is the only
                    // filter sent.
                    modelListener.setListData(callModelItem.obj != null ? JSON.parseArray(callModelItem.obj, DubbingResSimpleInfo.class) : null, 0);
                }
            }

            @Override
            public void loadJsonData(JSONObject rspObject, JSONObject callModelItem) {
            }
        };
        HttpUtil.createV2Req().queryCooperateDubbingResList(cramInput).enqueue(getBaseHttpCallback3(false, modelListener, onSuccess));
    }
    /**
     * 查询合伙配音作品
     */
    public void queryCooperateWorks(int type, int category, int page, final BaseHttpModelListener<DubbingWorksResp> modelListener) {
        BaseModel.OnBaseLoadSuccessData onSuccess = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem callModelItem) {
                if (modelListener != null) {
                    // One DubbingWorksResp page object is produced, or null when obj is missing.
                    modelListener.setItem(callModelItem.obj != null ? JSON.parseObject(callModelItem.obj, DubbingWorksResp.class) : null);
                }
            }

            @Override
            public void loadJsonData(JSONObject rspObject, JSONObject callModelItem) {
            }
        };
        // type is sent as text while category and page stay numeric.
        HttpUtil.createV2Req().queryCooperateWorks(GloableParams.getCurrUserId(), String.valueOf(type), category, page)
                .enqueue(getBaseHttpCallback3(false, modelListener, onSuccess));
    }
    /**
     * 查询班级配音情况
     */
    public void queryMemberByStudent(String clazzId, int schoolId, int page, String studentId, final BaseHttpModelListener<NewStudentClassMemberListBean> modelListener) {
        BaseModel.OnBaseLoadSuccessData onSuccess = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem callModelItem) {
                if (modelListener != null) {
                    // Guards both callModelItem and its obj before parsing into
                    // NewStudentClassMemberListBean.
                    modelListener.setItem((callModelItem != null && callModelItem.obj != null) ? JSON.parseObject(callModelItem.obj, NewStudentClassMemberListBean.class) : null);
                }
            }

            @Override
            public void loadJsonData(JSONObject rspObject, JSONObject callModelItem) {
            }
        };
        // schoolId comes from the caller here, not from GloableParams, while the requesting user
        // is still the logged-in one.
        HttpUtil.createV2Req().queryMemberByStudent(clazzId, GloableParams.getCurrUserId(), schoolId, page, studentId)
                .enqueue(getBaseHttpCallback3(false, modelListener, onSuccess));
    }
    /**
     * 分享自己配音作品
     */
    public void sendShareMyDubbing(String id, String resourceId, int shareRecord, final BaseHttpModelListener<Boolean> modelListener) {
        BaseModel.OnBaseLoadSuccessData onSuccess = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem callModelItem) {
                if (modelListener != null) {
                    // The server's success flag is reported, or false when callModelItem is null.
                    modelListener.setItem(callModelItem != null ? callModelItem.success : false);
                }
            }

            @Override
            public void loadJsonData(JSONObject rspObject, JSONObject callModelItem) {
            }
        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("dubbingId",id);
        jsonObject.put("resourceId",resourceId);
        // The shareRecord argument is sent under the key "wayType".
        jsonObject.put("wayType",shareRecord);

        HttpUtil.createV2Req().sendShareMyDubbing(RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), String.valueOf(jsonObject)))
                .enqueue(getBaseHttpCallback3(false, modelListener, onSuccess));
    }
    /**
     * 获取当前作品排名
     */
    public void querySubmitDubbingRanking(String resourceId, String dubbingId, final BaseHttpModelListener<Integer> modelListener) {
        BaseModel.OnBaseLoadSuccessData onSuccess = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject rspObject, JSONObject callModelItem) {
                if (modelListener != null) {
                    // The rank is read from the "ranking" entry. When rspObject is null the
                    // listener gets 1, while a missing entry gives null.
                    modelListener.setItem(rspObject != null ? rspObject.getInteger("ranking") : 1);
                }
            }

            @Override
            public void loadData(BaseCallModelItem callModelItem) {
            }
        };
        // Passes true so the ranking is read in loadJsonData. The school id again comes from
        // getCurrUser() without a null check.
        HttpUtil.createV2Req().querySubmitDubbingRanking(GloableParams.getCurrUserId(),
                resourceId, dubbingId,String.valueOf(GloableParams.getCurrUser().getSchoolId()))
                .enqueue(getBaseHttpCallback3(true, modelListener, onSuccess));
    }

    /**
     * Sends edited dubbing info for an existing work. An empty dubbingInfo ends the call with a
     * toast and no listener callback. On success, the server's success flag is reported.
     */
    public void updateDubbingInfo(String resourceId, String dubbingInfo, final BaseHttpModelListener<Boolean> modelListener) {
        if (TextUtils.isEmpty(dubbingInfo)) {
            Utils.showToast("配音信息为空！");
            return;
        }
        BaseModel.OnBaseLoadSuccessData onSuccess = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem callModelItem) {
                if (modelListener != null) {
                    modelListener.setItem(callModelItem != null ? callModelItem.success : false);
                }
            }

            @Override
            public void loadJsonData(JSONObject rspObject, JSONObject callModelItem) {
            }
        };
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", GloableParams.getCurrUserId());
        // The resourceId argument is sent under the key "id", next to the current user id.
        jsonObject.put("id", resourceId);
        jsonObject.put("dubbingInfo", dubbingInfo);
        HttpUtil.createV2Req().updateDubbingInfo(RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), String.valueOf(jsonObject)))
                .enqueue(getBaseHttpCallback3(false, modelListener, onSuccess));
    }

    /**
     * 根据id查询配音资源
     */
    public void queryDubbingResoureById(String id,final BaseHttpModelListener<DubbingResourceInfo> modelListener){
        // An empty id is answered at once with setItem(null), so the listener always hears back
        // even when no request is sent.
        if (TextUtils.isEmpty(id)){
            if (modelListener != null){
                modelListener.setItem(null);
            }
            return;
        }
        BaseModel.OnBaseLoadSuccessData onSuccess = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem callModelItem) {
                if (modelListener != null) {
                    modelListener.setItem((callModelItem != null && callModelItem.obj != null) ? JSON.parseObject(callModelItem.obj, DubbingResourceInfo.class) : null);
                }
            }

            @Override
            public void loadJsonData(JSONObject rspObject, JSONObject callModelItem) {
            }
        };
        // Uses the activities module's HttpUtil and createReq(), not the V2 client imported above,
        // but the same callback wiring.
        com.evrovo.activities.api.HttpUtil.createReq().queryDubbingResoureById(id)
                .enqueue(getBaseHttpCallback3(false, modelListener, onSuccess));
    }

    /**
     *  查询用户在某一期活动中某篇文章的排名
     * @param activityId   活动id
     * @param userId  用户id
     * @param articleId  文章id
     */
    public void queryActivityDubbingRanking(String activityId, String userId, String articleId,final BaseHttpModelListener<UserCurrentRankingBean> modelListener) {
        BaseModel.OnBaseLoadSuccessData onSuccess = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem callModelItem) {
                if (modelListener != null) {
                    // The user's current rank is parsed into UserCurrentRankingBean, or null when
                    // obj or callModelItem is missing.
                    modelListener.setItem((callModelItem != null && callModelItem.obj != null) ? JSON.parseObject(callModelItem.obj, UserCurrentRankingBean.class) : null);
                }
            }

            @Override
            public void loadJsonData(JSONObject rspObject, JSONObject callModelItem) {
            }
        };
        // The endpoint takes articleId before userId, so the arguments are passed in a different
        // order than this method declares them.
        com.evrovo.activities.api.HttpUtil.createReq().getUserCurrentRank(activityId,articleId,userId)
                .enqueue(getBaseHttpCallback3(false, modelListener, onSuccess));
    }
    /**
     * 兴趣配音提交接口  提交活动文章配音结果
     */
    public void addActivityDubbingAnswerInfo(InterestDubbingSubmitItem itItem,final BaseHttpModelListener<String> modelListener){
        BaseModel.OnBaseLoadSuccessData onSuccess = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem callModelItem) {
                if (modelListener != null) {
                    // The raw response obj is passed on as a String, or null when callModelItem is
                    // null.
                    modelListener.setItem(callModelItem != null ? callModelItem.obj : null);
                }
            }

            @Override
            public void loadJsonData(JSONObject rspObject, JSONObject callModelItem) {
            }
        };
        JSONObject jsonObject = new JSONObject();
        // Every field is copied from itItem with no checks, so itItem must not be null.
        jsonObject.put("activityId",itItem.getActivityId());
        jsonObject.put("score",itItem.getScore());
        jsonObject.put("fluency",itItem.getFluency());
        jsonObject.put("accuracy",itItem.getAccuracy());
        jsonObject.put("integrity",itItem.getIntegrity());
        // The key is spelled "dubblingId" to match the item's getter and the body the endpoint
        // reads.
        jsonObject.put("dubblingId",itItem.getDubblingId());
        jsonObject.put("startTime",itItem.getStartTime());
        jsonObject.put("endTime",itItem.getEndTime());
        jsonObject.put("spendSeconds",itItem.getSpendSeconds());
        jsonObject.put("resultPath",itItem.getResultPath());
        // The body is built the same way as in the V2 calls: JSON text with a UTF-8 JSON media
        // type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), String.valueOf(jsonObject));
        com.evrovo.activities.api.HttpUtil.createReq().submitAnsersInfo(requestBody)
                .enqueue(getBaseHttpCallback3(false, modelListener, onSuccess));
    }
}
