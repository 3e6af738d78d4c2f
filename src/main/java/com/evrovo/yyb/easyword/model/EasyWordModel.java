/*
 * Builds and sends the HTTP requests for the word-learning feature and turns each reply into beans
 * for a listener. Every method gets a Retrofit call from HttpUtil.createV2Req(), pairs it with an
 * OnBaseLoadSuccessData adapter, and enqueues both through getBaseHttpCallback3, which is
 * inherited from BaseModel. Queries pass their identifiers straight to the call, while write
 * requests first build a fastjson JSONObject and send it as a UTF-8 JSON RequestBody. Each adapter
 * reads the reply's obj string, parses it with fastjson into one bean or a list, and hands the
 * result to the caller's BaseHttpModelListener through setItem or setListData. The model keeps no
 * state between calls, and Retrofit's enqueue returns at once, so results arrive later through the
 * listener.
 */
package com.evrovo.yyb.easyword.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.TeacherSClassList;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.yyb.easyword.model.bean.EasyWordBreakthroughReportResp;
import com.evrovo.yyb.easyword.model.bean.EasyWordBreakthroughShareInfo;
import com.evrovo.yyb.easyword.model.bean.EasyWordCategoryInfo;
import com.evrovo.yyb.easyword.model.bean.EasyWordHomeInfo;
import com.evrovo.yyb.easyword.model.bean.EasyWordLadderResp;
import com.evrovo.yyb.easyword.model.bean.EasyWordRankingResp;
import com.evrovo.yyb.easyword.model.bean.EasyWordRankingShareInfo;
import com.evrovo.yyb.easyword.model.bean.EasyWordReviewReportResp;
import com.evrovo.yyb.easyword.model.bean.EasyWordStudyRecordInfo;
import com.evrovo.yyb.easyword.model.bean.EasyWordSubmitBean;
import com.evrovo.yyb.easyword.model.bean.EasyWordSuperKingRewardInfo;
import com.evrovo.yyb.easyword.model.bean.EasyWordSuperKingShareInfo;
import com.evrovo.yyb.easyword.model.bean.EasyWordUnitMapInfo;
import com.evrovo.yyb.easyword.model.bean.EasyWordUnitPassLevelInfo;
import com.evrovo.yyb.easyword.model.bean.EasyWordUnitShareInfo;
import com.evrovo.yyb.easyword.model.bean.EasyWordWordInfo;
import com.evrovo.yyb.easyword.model.bean.EasyWordWordQuestionsInfo;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.evrovo.yyb.main.profile.scan.bean.ExerciseUserHeadBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * Has no fields, so one instance can issue any number of these requests and none of them depends
 * on an earlier one. The Call objects are typed with org.json.JSONObject, while request bodies and
 * adapter parameters use fastjson's JSONObject, which is why the org.json type is always written
 * out in full.
 */
public class EasyWordModel extends BaseModel {

    public EasyWordModel() {
    }

    /**
     * 查询记单词主页信息
     */
    public void queryEasyWordsHome(String qiaoxueId, String subject, String grade, String fascicule, String version, BaseHttpModelListener<EasyWordHomeInfo> modelListener) {

        // Most methods here build an adapter of this shape. loadData parses the reply's obj string
        // as one EasyWordHomeInfo, and loadJsonData is left empty. If obj is null, setItem(null)
        // is still called, so the listener hears back even when the reply has no body.
        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                // The request below is enqueued even when modelListener is null. In that case the
                // parsed result is simply dropped and no parsing happens.
                if (modelListener != null) {
                    modelListener.setItem(baseCallModelItem.getObj() != null ? JSON.parseObject(baseCallModelItem.getObj(), EasyWordHomeInfo.class) : null);
                }
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject jsonObject) {
            }
        };

        // All five identifiers go to the call exactly as given. Unlike
        // queryEasyWordLevelQuestions, this method does no emptiness check first.
        Call<org.json.JSONObject> call =
                HttpUtil.createV2Req().queryEasyWordsHome(qiaoxueId, subject, grade, fascicule, version);

        // The same listener goes both to the inherited callback and, through the closure, to the
        // adapter. The false flag is shared by every request in this class except
        // queryEasyWordBreakthroughRules, which passes true.
        call.enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }

    /**
     * 查询游戏关卡页面信息返回所有每个小的单元信息
     */
    public void queryEasyWordsUnitMap(String qiaoxueId, String subject, String grade, String fascicule, BaseHttpModelListener<EasyWordUnitMapInfo> modelListener) {

        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                if (modelListener != null) {
                    // The unit map arrives as a JSON array, so parseArray builds a List of
                    // EasyWordUnitMapInfo and setListData delivers it. The second argument is
                    // fixed at 0, whereas queryEasyWordThemeOrUnitInfo derives it from the reply
                    // message.
                    modelListener.setListData(baseCallModelItem.getObj() != null ? JSON.parseArray(baseCallModelItem.getObj(), EasyWordUnitMapInfo.class) : null, 0);
                }
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject jsonObject) {
            }
        };

        Call<org.json.JSONObject> call =
                HttpUtil.createV2Req().queryEasyWordUnitMap(qiaoxueId, subject, grade, fascicule);

        call.enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));

    }

    /**
     * 查询记单词阶梯信息
     */
    public void queryEasyWordLadder(String qiaoxueId, String subject, BaseHttpModelListener<EasyWordLadderResp> modelListener) {

        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                if (modelListener != null) {
                    // The ladder reply is a single object, so it goes through parseObject and
                    // setItem. Here, as in most adapters, getObj() is called on baseCallModelItem
                    // without a null check on the item itself.
                    modelListener.setItem(baseCallModelItem.getObj() != null ? JSON.parseObject(baseCallModelItem.getObj(), EasyWordLadderResp.class) : null);
                }
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject jsonObject) {
            }
        };

        Call<org.json.JSONObject> call =
                HttpUtil.createV2Req().queryEasyWordLadder(qiaoxueId, subject);

        call.enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));

    }

    /**
     * 查询加油站的单词
     */
    public void queryEasyWordGasStation(String qiaoxueId, String subject, String grade, String fascicule, BaseHttpModelListener<EasyWordWordInfo> modelListener) {

        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                if (modelListener != null) {
                    // The gas-station words come back as an array of EasyWordWordInfo. A missing
                    // obj delivers a null list, not an empty one.
                    modelListener.setListData(baseCallModelItem.getObj() != null ? JSON.parseArray(baseCallModelItem.getObj(), EasyWordWordInfo.class) : null, 0);
                }
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject jsonObject) {
            }
        };

        Call<org.json.JSONObject> call =
                HttpUtil.createV2Req().queryEasyWordGasStation(qiaoxueId, subject, grade, fascicule);

        call.enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));

    }

    /**
     * 查询关卡单词
     */
    public void queryEasyWordLevelWord(String qiaoxueId, String subject, String grade, String fascicule, String unitId, String checkpointId, BaseHttpModelListener<EasyWordWordQuestionsInfo> modelListener) {

        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                if (modelListener != null) {
                    // Parses into the same EasyWordWordQuestionsInfo type as
                    // queryEasyWordLevelQuestions. This variant, though, has no parameter check
                    // and sends no timestamp.
                    modelListener.setItem(baseCallModelItem.getObj() != null ? JSON.parseObject(baseCallModelItem.getObj(), EasyWordWordQuestionsInfo.class) : null);
                }
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject jsonObject) {
            }
        };

        Call<org.json.JSONObject> call =
                HttpUtil.createV2Req().queryEasyWordLevelWord(qiaoxueId, subject, grade, fascicule, unitId, checkpointId);

        call.enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));

    }

    /***
     * 获取关卡的单词及题目
     */
    public void queryEasyWordLevelQuestions(String qiaoxueId, String subject, String grade, String fascicule, String unitId, String checkpointId, BaseHttpModelListener<EasyWordWordQuestionsInfo> modelListener) {

        // Both qiaoxueId and subject must be non-empty; TextUtils.isEmpty treats null and ""
        // alike. For example, a null subject sends nothing to the network and returns right after
        // the error callback.
        if (TextUtils.isEmpty(qiaoxueId) || TextUtils.isEmpty(subject)) {
            if (modelListener != null) {
                // The error is built locally with code "1000", so the listener gets it through
                // onError in place of a server reply. The inherited callback is never involved on
                // this path.
                modelListener.onError(new HttpErrorItem().setCode("1000").setMsg("缺少必要参数"));
            }
            return;
        }

        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                if (modelListener != null) {
                    modelListener.setItem(baseCallModelItem.getObj() != null ? JSON.parseObject(baseCallModelItem.getObj(), EasyWordWordQuestionsInfo.class) : null);
                }
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject jsonObject) {
            }
        };

        // TimeUtils.currentTimeMillis() is sent as the last argument. Two calls with identical ids
        // therefore still differ in this value.
        Call<org.json.JSONObject> call =
                HttpUtil.createV2Req().queryEasyWordLevelQuestions(qiaoxueId, subject, grade, fascicule, unitId, checkpointId, TimeUtils.currentTimeMillis());

        call.enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));

    }

    /***
     * 加入或移出忘词本
     */
    public void addEasyWordGlossary(String unitId, String wordId, String name, boolean delFlag, BaseHttpModelListener<Boolean> modelListener) {
        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                if (modelListener != null) {
                    // Only the success flag matters here; obj is not read. A null item gives
                    // false, so the listener always receives a Boolean.
                    modelListener.setItem(baseCallModelItem != null ? baseCallModelItem.isSuccess() : false);
                }
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject jsonObject) {

            }
        };

        JSONObject json = new JSONObject();
        json.put("unitId", unitId);
        json.put("wordId", wordId);
        json.put("name", name);
        // The boolean is sent as the string "1" or "0", not as a JSON boolean. For example,
        // delFlag=true produces {"unitId":…,"wordId":…,"name":…,"delFlag":"1"}.
        json.put("delFlag", delFlag ? "1" : "0");
        String jsonStr = json.toString();
        // json.toString() gives the serialized text. The media type explicitly declares UTF-8, so
        // the bytes match the header for the Chinese word names.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonStr);
        Call<org.json.JSONObject> call =
                HttpUtil.createV2Req().addEasyWordGlossary(body);
        call.enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }

    /**
     * 获取记单词排行榜
     */
    public void queryEasyWordRanking(String qiaoxueId, String subject, String grade, String fascicule, String version, BaseHttpModelListener<EasyWordRankingResp> modelListener) {

        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                if (modelListener != null) {
                    // The ranking reply is one object wrapping the ranking data. A null obj gives
                    // setItem(null).
                    modelListener.setItem(baseCallModelItem.getObj() != null ? JSON.parseObject(baseCallModelItem.getObj(), EasyWordRankingResp.class) : null);
                }
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject jsonObject) {
            }
        };

        Call<org.json.JSONObject> call =
                HttpUtil.createV2Req().queryEasyWordRanking(qiaoxueId, subject, grade, fascicule, version);

        call.enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }

    /***
     * 排行榜点赞
     */
    public void updateEasyWordRankingLike(String pUserId, String qiaoxueId, boolean isPraise, BaseHttpModelListener<Boolean> modelListener) {
        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                if (modelListener != null) {
                    // Success is again reduced to a Boolean from isSuccess(). A null item counts
                    // as failure.
                    modelListener.setItem(baseCallModelItem != null ? baseCallModelItem.isSuccess() : false);
                }
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject jsonObject) {

            }
        };

        JSONObject json = new JSONObject();
        json.put("pUserId", pUserId);
        json.put("qiaoxueId", qiaoxueId);
        // isPraise follows the same "1"/"0" string convention as delFlag in addEasyWordGlossary.
        // pUserId identifies the ranked user, and qiaoxueId comes from the caller.
        json.put("isPraise", isPraise ? "1" : "0");
        String jsonStr = json.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonStr);
        Call<org.json.JSONObject> call =
                HttpUtil.createV2Req().updateEasyWordRankingLike(body);
        call.enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }

    /***
     * 获取主题或单元列表
     */
    public void queryEasyWordThemeOrUnitInfo(String qiaoxueId, String subject, String grade, String fascicule, String version, BaseHttpModelListener<EasyWordCategoryInfo> modelListener) {

        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                if (modelListener != null) {
                    // Unlike the other list queries, the second setListData argument comes from
                    // the reply's msg text through TextTools.toInteger. For example, msg "12"
                    // passes 12 alongside the parsed category list.
                    modelListener.setListData(baseCallModelItem.getObj() != null ? JSON.parseArray(baseCallModelItem.getObj(), EasyWordCategoryInfo.class) : null, TextTools.toInteger(baseCallModelItem.getMsg()));
                }
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject jsonObject) {
            }
        };

        Call<org.json.JSONObject> call =
                HttpUtil.createV2Req().queryEasyWordThemeOrUnitInfo(qiaoxueId, subject, grade, fascicule, version);

        call.enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));

    }

    /***
     * 按主题或单元获取单词列表
     */
    public void queryEasyWordCategoryWordInfo(String qiaoxueId, String subject, String grade, String fascicule, String category, String categoryId, BaseHttpModelListener<EasyWordWordInfo> modelListener) {

        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                if (modelListener != null) {
                    modelListener.setListData(baseCallModelItem.getObj() != null ? JSON.parseArray(baseCallModelItem.getObj(), EasyWordWordInfo.class) : null, 0);
                }
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject jsonObject) {
            }
        };

        // category selects which id slot carries categoryId. "theme" with id "t1" sends ("t1",
        // ""), and "unit" with "u1" sends ("", "u1"). Any other category sends both slots empty
        // while still passing category itself.
        Call<org.json.JSONObject> call =
                HttpUtil.createV2Req().queryEasyWordCategoryWordInfo(qiaoxueId, subject, grade, fascicule, category,
                        "theme".equals(category)?categoryId:"",
                        "unit".equals(category)?categoryId:"");

        call.enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));

    }

    /**
     * 获取单元过关数
     */
    public void queryEasyWordUnitPassLevel(String unitId, BaseHttpModelListener<EasyWordUnitPassLevelInfo> modelListener) {

        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                if (modelListener != null) {
                    // Parses a single EasyWordUnitPassLevelInfo for the given unitId. No other
                    // identifier is sent.
                    modelListener.setItem(baseCallModelItem.getObj() != null ? JSON.parseObject(baseCallModelItem.getObj(), EasyWordUnitPassLevelInfo.class) : null);
                }
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject jsonObject) {
            }
        };

        Call<org.json.JSONObject> call =
                HttpUtil.createV2Req().queryEasyWordUnitPassLevel(unitId);

        call.enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }

    /**
     * 查询是否可以领取积分
     */
    public void queryEasyWordReceivePoints(String qiaoxueId, BaseHttpModelListener<String> modelListener) {

        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                if (modelListener != null) {
                    // The raw obj string is passed through without parsing. "0" is used only when
                    // the whole item is null; a non-null item with a null obj still delivers null.
                    modelListener.setItem(baseCallModelItem != null ? baseCallModelItem.getObj() : "0");
                }
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject jsonObject) {
            }
        };

        Call<org.json.JSONObject> call =
                HttpUtil.createV2Req().queryEasyWordReceivePoints(qiaoxueId);

        call.enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }

    /**
     * 根据单词ID查询单词信息
     */
    public void queryEasyWordWordInfo(String qiaoxueId, String subject, String grade, String fascicule, String wordId, BaseHttpModelListener<EasyWordWordInfo> modelListener) {

        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                if (modelListener != null) {
                    // The reply is parsed as an array even though one word is asked for. If
                    // TextTools.isEmpty reports the list empty, null is delivered; otherwise only
                    // element 0 is, and any further elements are ignored.
                    List<EasyWordWordInfo> infos = baseCallModelItem.getObj() != null ? JSON.parseArray(baseCallModelItem.getObj(), EasyWordWordInfo.class) : null;
                    modelListener.setItem(!TextTools.isEmpty(infos) ? infos.get(0) : null);
                }
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject jsonObject) {
            }
        };

        Call<org.json.JSONObject> call =
                HttpUtil.createV2Req().queryEasyWordWordInfo(qiaoxueId, subject, grade, fascicule, wordId);

        call.enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));

    }

    /**
     * 根据多个单词ID查询单词信息，只回调第一条
     *
     * @param ids 单词ID数组
     */
    public void ptquerywordbyids(String[] ids, BaseHttpModelListener<EasyWordWordInfo> modelListener) {
        OnBaseLoadSuccessData listSuccess = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener != null) {
                    // Same first-element rule as queryEasyWordWordInfo. For ids {"a","b","c"} the
                    // server may return three words, but the listener receives just the first.
                    List<EasyWordWordInfo> infos = item.getObj() != null ? JSON.parseArray(item.getObj(), EasyWordWordInfo.class) : null;
                    modelListener.setItem(!TextTools.isEmpty(infos)?infos.get(0):null);
                }
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject jsonObject) {
            }
        };
        JSONObject json = new JSONObject();
        // The whole String array is stored under "ids", so fastjson serializes it as a JSON array
        // such as {"ids":["a","b"]}.
        json.put("ids",ids);
        String jsonStr = json.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonStr);

        Call<org.json.JSONObject> call =
                HttpUtil.createV2Req().ptquerywordbyids(body);

        call.enqueue(getBaseHttpCallback3(false, modelListener,
                listSuccess));
    }

    /**
     * 增加用户积分
     * @param qiaoxueId 清学号
     * @param checkpointId 关卡ID
     * @param point 积分
     */
    public void addEasyWordUserPoint(String qiaoxueId, String checkpointId, String type, int point, BaseHttpModelListener<String[]> modelListener) {
        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                if (modelListener != null) {
                    // The result is always a two-element array: index 0 is "1" only if the item
                    // exists and reports success, and index 1 is its msg or "". For example, a
                    // successful reply with msg "ok" gives {"1","ok"}, and a null item gives
                    // {"0",""}.
                    modelListener.setItem(new String[]{baseCallModelItem != null && baseCallModelItem.isSuccess() ? "1" : "0", baseCallModelItem != null ? baseCallModelItem.msg : ""});
                }
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject jsonObject) {

            }
        };

        JSONObject json = new JSONObject();
        json.put("qiaoxueId", qiaoxueId);
        json.put("checkpointId", checkpointId);
        json.put("type", type);
        // point is stored as an int, so it serializes as a JSON number. The other three fields go
        // out as strings.
        json.put("point", point);
        String jsonStr = json.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonStr);
        Call<org.json.JSONObject> call =
                HttpUtil.createV2Req().addEasyWordUserPoint(body);
        call.enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }

    /**
     * 抽取超级王者形象
     */
    public void drawEasyWordSuperKingAvatar(String qiaoxueId, String subject, String grade, String fascicule, BaseHttpModelListener<ExerciseUserHeadBean> modelListener) {
        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                if (modelListener != null) {
                    // The inner check repeats the outer one. The result is a single
                    // ExerciseUserHeadBean, or null when obj is absent.
                    if (modelListener != null) {
                        modelListener.setItem(baseCallModelItem.getObj() != null ? JSON.parseObject(baseCallModelItem.getObj(), ExerciseUserHeadBean.class) : null);
                    }
                }

            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject jsonObject) {
            }
        };
        // The four identifiers go directly to the call, not into a body. This draw request
        // therefore has no JSON payload, unlike the redeem request below.
        Call<org.json.JSONObject> call = HttpUtil.createV2Req().drawEasyWordSuperKingAvatar(qiaoxueId, subject, grade, fascicule);
        call.enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }

    /**
     * 兑换超级王者形象
     *
     * @param headId 形象ID
     */
    public void redeemEasyWordSuperKingAvatar(String headId, BaseHttpModelListener<Boolean> modelListener) {
        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                if (modelListener != null) {
                    modelListener.setItem(baseCallModelItem != null ? baseCallModelItem.isSuccess() : false);
                }
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject jsonObject) {

            }
        };

        JSONObject json = new JSONObject();
        // appId is read from GloableParams at call time and sent along with the caller's headId.
        // It is not a parameter of this method.
        json.put("appId", GloableParams.getAppId());
        json.put("headId", headId);
        String jsonStr = json.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonStr);

        Call<org.json.JSONObject> call =
                HttpUtil.createV2Req().redeemEasyWordSuperKingAvatar(body);
        call.enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));

    }

    /***
     * 提交单词闯关卷子记录
     */
    public void addEasyWordMasterRecord(EasyWordSubmitBean bean, BaseHttpModelListener<String> modelListener) {
        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                if (modelListener != null) {
                    // On success the listener gets the server's obj string unchanged. On failure
                    // or a null item it gets the literal text "false", so callers need to compare
                    // against that string.
                    modelListener.setItem(baseCallModelItem != null && baseCallModelItem.isSuccess() ? baseCallModelItem.obj : "false");
                }
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject jsonObject) {

            }
        };

        JSONObject json = new JSONObject();
        json.put("qiaoxueId", bean.getQiaoxueId());
        json.put("unitId", bean.getUnitId());
        json.put("checkpointId", bean.getCheckpointId());
        String currUserClazzId = GloableParams.getCurrUserClazzId();
        // The class id comes from global state, not from the bean. When it is null or empty, the
        // placeholder "noClazzId" is sent, so the key is never blank.
        json.put("clazzId", TextUtils.isEmpty(currUserClazzId)?"noClazzId":currUserClazzId);
        json.put("finishType", bean.getFinishType());
        json.put("startTime", bean.getStartTime());
        json.put("endTime", bean.getEndTime());
        json.put("spendSeconds", bean.getSpendSeconds());
        // subject is hard-coded to "english" whatever the bean holds. grade, by contrast, is taken
        // from the bean.
        json.put("subject", "english");
        json.put("grade", bean.getGrade());
        // The bean's detail list is handed to fastjson as is. Its items are serialized by
        // fastjson's own rules, not copied field by field as in addEasyWordStudyRecord.
        json.put("detailList", bean.getDetailList());
        String jsonStr = json.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonStr);

        Call<org.json.JSONObject> call =
                HttpUtil.createV2Req().addEasyWordMasterRecord(body);

        call.enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }

    /**
     * 获取记单词复习题目
     */
    public void queryEasyWordReviewQuestions(String qiaoxueId, String subject, String grade, String fascicule, String version, String unitId, String checkpointId, String category, String categoryId, BaseHttpModelListener<QuestionItem> modelListener) {

        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                if (modelListener != null) {
                    // Review questions are parsed as a list of QuestionItem from the book module,
                    // not as an easy-word bean. The count argument is 0.
                    modelListener.setListData(baseCallModelItem.getObj() != null ? JSON.parseArray(baseCallModelItem.getObj(), QuestionItem.class) : null, 0);
                }
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject jsonObject) {
            }
        };

        // All nine filters pass through unchanged, and a fresh timestamp follows them, as in
        // queryEasyWordLevelQuestions.
        Call<org.json.JSONObject> call =
                HttpUtil.createV2Req().queryEasyWordReviewQuestions(qiaoxueId, subject, grade, fascicule, version, unitId, checkpointId, category, categoryId, TimeUtils.currentTimeMillis());

        call.enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));

    }

    /**
     * 获取记单词复习报告
     */
    public void queryEasyWordReviewReport(String qiaoxueId, String subject, String grade, String fascicule, String version, String unitId, BaseHttpModelListener<EasyWordReviewReportResp> modelListener) {

        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                if (modelListener != null) {
                    if (modelListener != null) {
                        // The duplicated null check has no extra effect. A missing obj still
                        // delivers setItem(null).
                        modelListener.setItem(baseCallModelItem.getObj() != null ? JSON.parseObject(baseCallModelItem.getObj(), EasyWordReviewReportResp.class) : null);
                    }
                }
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject jsonObject) {
            }
        };

        Call<org.json.JSONObject> call =
                HttpUtil.createV2Req().queryEasyWordReviewReport(qiaoxueId, subject, grade, fascicule, version, unitId);

        call.enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));

    }

    /**
     * 记单词复习词学习答题记录
     *
     * @param isStudy 是否掌握
     */
    public void addEasyWordWordStudyRecord(String version, String subject, String grade, String fascicule, String unitId, String checkpointId, String wordId, String name,
                                           String isStudy, long startTime, long endTime, int spendSeconds, BaseHttpModelListener<Boolean> modelListener) {
        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                if (modelListener != null) {
                    // The expression yields false for a null item or an unsuccessful one, and true
                    // only when both conditions hold.
                    modelListener.setItem(baseCallModelItem != null && baseCallModelItem.isSuccess());
                }
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject jsonObject) {

            }
        };

        JSONObject json = new JSONObject();
        json.put("version", version);
        json.put("subject", subject);
        json.put("grade", grade);
        json.put("fascicule", fascicule);
        json.put("unitId", unitId);
        // The endpoint takes a list, but this method always wraps exactly one word in it.
        // Recording several words means calling it once per word.
        JSONArray qiaoxueUserWordList = new JSONArray();

        JSONObject item = new JSONObject();
        item.put("isStudy", isStudy);
        item.put("checkpointId", checkpointId);
        item.put("wordId", wordId);
        item.put("name", name);
        // Both times go out as text in the pattern yyyy-MM-dd HH:mm:ss, produced by
        // TimeUtils.formatTime. spendSeconds stays a number.
        item.put("startTime", TimeUtils.formatTime(startTime, "yyyy-MM-dd HH:mm:ss"));
        item.put("endTime", TimeUtils.formatTime(endTime, "yyyy-MM-dd HH:mm:ss"));
        item.put("spendSeconds", spendSeconds);
        qiaoxueUserWordList.add(item);

        json.put("qiaoxueUserWordList", qiaoxueUserWordList);

        String jsonStr = json.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonStr);
        Call<org.json.JSONObject> call =
                HttpUtil.createV2Req().addEasyWordWordStudyRecord(body);
        call.enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }

    /**
     * 获取冲刺报告
     *
     * @param qiaoxueId 清学号
     * @param unitId    当前单元号
     */
    public void queryEasyWordBreakthroughReport(String qiaoxueId, String subject, String grade, String fascicule, String unitId, BaseHttpModelListener<EasyWordBreakthroughReportResp> modelListener) {

        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                if (modelListener != null) {
                    // The report is a single EasyWordBreakthroughReportResp built from obj. Its
                    // query carries five identifiers, including the current unitId.
                    modelListener.setItem(baseCallModelItem.getObj() != null ? JSON.parseObject(baseCallModelItem.getObj(), EasyWordBreakthroughReportResp.class) : null);
                }
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject jsonObject) {
            }
        };

        Call<org.json.JSONObject> call =
                HttpUtil.createV2Req().queryEasyWordBreakthroughReport(qiaoxueId, subject, grade, fascicule, unitId);

        call.enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));

    }

    /***
     * 查询冲刺分享数据
     */
    public void queryEasyWordBreakthroughShare(String qiaoxueId, String unitId, BaseHttpModelListener<EasyWordBreakthroughShareInfo> modelListener) {
        OnBaseLoadSuccessData listSuccess = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener != null) {
                    modelListener.setItem(item.getObj() != null ? JSON.parseObject(item.getObj(), EasyWordBreakthroughShareInfo.class) : null);
                }
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject jsonObject) {
            }
        };
        // The caller supplies qiaoxueId and unitId, and the current user id is added from
        // GloableParams. The same pattern appears in the other three share queries.
        Call<org.json.JSONObject> call =
                HttpUtil.createV2Req().queryEasyWordBreakthroughShare(qiaoxueId, unitId, GloableParams.getCurrUserId());

        call.enqueue(getBaseHttpCallback3(false, modelListener,
                listSuccess));
    }

    /**
     * 查询排行榜页面分享相关数据
     *
     * @param qiaoxueId 清学号
     */
    public void queryEasyWordRankingShare(String qiaoxueId, BaseHttpModelListener<EasyWordRankingShareInfo> modelListener) {

        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                if (modelListener != null) {
                    modelListener.setItem(baseCallModelItem.getObj() != null ? JSON.parseObject(baseCallModelItem.getObj(), EasyWordRankingShareInfo.class) : null);
                }
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject jsonObject) {
            }
        };

        // Only qiaoxueId comes from the caller; the current user id is fetched globally at call
        // time.
        Call<org.json.JSONObject> call =
                HttpUtil.createV2Req().queryEasyWordRankingShare(qiaoxueId, GloableParams.getCurrUserId());

        call.enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));

    }

    /***
     * 查询单元分享数据
     */
    public void queryEasyWordUnitShare(String qiaoxueId, String unitId, BaseHttpModelListener<EasyWordUnitShareInfo> modelListener) {
        OnBaseLoadSuccessData listSuccess = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener != null) {
                    modelListener.setItem(item.getObj() != null ? JSON.parseObject(item.getObj(), EasyWordUnitShareInfo.class) : null);
                }
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject jsonObject) {
            }
        };
        // Same argument pattern as the breakthrough share: qiaoxueId, unitId, then the global user
        // id.
        Call<org.json.JSONObject> call =
                HttpUtil.createV2Req().queryEasyWordUnitShare(qiaoxueId, unitId, GloableParams.getCurrUserId());

        call.enqueue(getBaseHttpCallback3(false, modelListener,
                listSuccess));
    }

    /**
     * 查询超级王者分享数据
     */
    public void queryEasyWordSuperKingShare(String qiaoxueId, BaseHttpModelListener<EasyWordSuperKingShareInfo> modelListener) {
        OnBaseLoadSuccessData listSuccess = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener != null) {
                    modelListener.setItem(item.getObj() != null ? JSON.parseObject(item.getObj(), EasyWordSuperKingShareInfo.class) : null);
                }
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject jsonObject) {
            }
        };
        // The super-king share reply is parsed into one EasyWordSuperKingShareInfo. The arguments
        // follow the ranking-share pattern.
        Call<org.json.JSONObject> call =
                HttpUtil.createV2Req().queryEasyWordSuperKingShare(qiaoxueId, GloableParams.getCurrUserId());

        call.enqueue(getBaseHttpCallback3(false, modelListener,
                listSuccess));
    }


    /**
     * 添加学习记录，列表为空时直接回调 false
     */
    public void addEasyWordStudyRecord(String qiaoxueId, String subject, String grade, String type, List<EasyWordStudyRecordInfo> detailList, BaseHttpModelListener<Boolean> modelListener) {
        // With a null or empty list, the listener gets false right away and no request is built.
        // Callers therefore cannot tell this case from a server failure by the Boolean alone.
        if (TextTools.isEmpty(detailList)) {
            if (modelListener != null) {
                modelListener.setItem(false);
            }
            return;
        }

        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                if (modelListener != null) {
                    modelListener.setItem(baseCallModelItem != null ? baseCallModelItem.isSuccess() : false);
                }
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject jsonObject) {

            }
        };

        JSONObject json = new JSONObject();
        json.put("qiaoxueId", qiaoxueId);
        json.put("subject", subject);
        json.put("grade", grade);
        json.put("type", type);
        JSONArray detailArray = new JSONArray();
        // Each record is copied into a new JSON object with exactly eight keys, so only these
        // fields reach the server. For example, two records produce a detailList of two objects in
        // the original order.
        for (EasyWordStudyRecordInfo data : detailList) {
            JSONObject detail = new JSONObject();
            detail.put("questionId", data.getQuestionId());
            detail.put("wordId", data.getWordId());
            detail.put("name", data.getName());
            detail.put("voiceUrl", data.getVoiceUrl());
            detail.put("answer", data.getAnswer());
            detail.put("spendSeconds", data.getSpendSeconds());
            detail.put("status", data.getStatus());
            detail.put("starsNum", data.getStarsNum());
            detailArray.add(detail);
        }

        json.put("detailList", detailArray);
        String jsonStr = json.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonStr);
        Call<org.json.JSONObject> call =
                HttpUtil.createV2Req().addEasyWordStudyRecord(body);
        call.enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }

    /**
     * 获取冲刺规则的标题和内容
     */
    public void queryEasyWordBreakthroughRules(BaseHttpModelListener<String> modelListener) {

        // This is the only adapter here with an empty loadData whose work happens in loadJsonData
        // instead. It reads two string fields from the data object passed in, not from obj.
        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject jsonObject) {

                if (modelListener != null) {
                    List<String> list = new ArrayList<>();
                    // Index 0 always holds frontTitle and index 1 holds content. A null data
                    // object gives two empty strings, and a missing key gives whatever getString
                    // returns for it.
                    list.add(data != null ? data.getString("frontTitle") : "");
                    list.add(data != null ? data.getString("content") : "");
                    // The count argument is the fixed list size 2, not a value taken from the
                    // reply.
                    modelListener.setListData(list, 2);
                }
            }
        };

        // The rules are fetched through the queryVIPRight endpoint with a fixed string argument.
        // No user or subject parameters are sent.
        Call<org.json.JSONObject> call =
                HttpUtil.createV2Req().queryVIPRight("461");

        // This is the only call in the class passing true to getBaseHttpCallback3. It pairs with
        // the adapter above, whose work happens in loadJsonData instead of loadData.
        call.enqueue(getBaseHttpCallback3(true, modelListener, loadSuccessData));

    }

    /***
     * 获取超级王者奖励信息
     */
    public void queryEasyWordSuperKingReward(String qiaoxueId, String subject, String grade, String fascicule, BaseHttpModelListener<EasyWordSuperKingRewardInfo> modelListener) {
        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {

            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                if (modelListener != null) {
                    // Parses a single reward object for the given qiaoxueId, subject, grade and
                    // fascicule. A missing obj gives setItem(null).
                    modelListener.setItem(baseCallModelItem.getObj() != null ? JSON.parseObject(baseCallModelItem.getObj(), EasyWordSuperKingRewardInfo.class) : null);
                }
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject jsonObject) {
            }
        };

        Call<org.json.JSONObject> call =
                HttpUtil.createV2Req().queryEasyWordSuperKingReward(qiaoxueId, subject, grade, fascicule);

        call.enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }

    /**
     * 获取学生加入的班级
     */
    public void queryMyClassByStudent(String qiaoxueId, BaseHttpModelListener<ClazzInfoBean> callback) {

        OnBaseLoadSuccessData listSuccess = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (null != callback) {
                    // Unlike most adapters, this one checks the item and its obj field for null
                    // before parsing. A list of ClazzInfoBean is delivered with count 0.
                    callback.setListData(null != item && null != item.obj
                            ? JSON.parseArray(item.obj, ClazzInfoBean.class)
                            : null, 0);
                }
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject jsonObject) {
            }
        };
        Call<org.json.JSONObject> c = HttpUtil.createV2Req().getJoinedClazzList(qiaoxueId);
        c.enqueue(getBaseHttpCallback3(false, callback, listSuccess));
    }

    /**
     * 获取教师的班级列表
     */
    public void queryCurrTeacherClazz(String qiaoxueId, String subject, BaseHttpModelListener<TeacherSClassList> callback) {

        OnBaseLoadSuccessData listSuccess = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (null != callback) {
                    // The teacher's classes come back as one TeacherSClassList object through
                    // setItem, not as a list. The same null guards apply as in
                    // queryMyClassByStudent.
                    callback.setItem(null != item && null != item.obj
                            ? JSON.parseObject(item.obj, TeacherSClassList.class)
                            : null);
                }
            }

            @Override
            public void loadJsonData(JSONObject data, JSONObject jsonObject) {

            }
        };
        Call<org.json.JSONObject> c = HttpUtil.createV2Req().queryMyClassByTeacher2(qiaoxueId, subject);
        c.enqueue(getBaseHttpCallback3(false, callback, listSuccess));
    }
}
