/*
 * Wraps the speech-practice server endpoints. Each public method checks its required arguments,
 * builds a request through HttpUtil.createReq() with either call arguments or a JSON body, and
 * enqueues it with getBaseHttpCallback3 and an anonymous OnBaseLoadSuccessData adapter. That
 * adapter uses fastjson to turn the response item's obj text into a bean, a list, a success flag
 * or an id-to-count map, and passes it to the caller's BaseHttpModelListener. The class declares
 * no fields, so the methods share no state and need no call order. Each returns at once and
 * delivers its result later through the listener.
 */
package com.evrovo.book.newspeech.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.book.api.HttpUtil;
import com.evrovo.book.datalist.model.bean.StuHomeworkRecBean;
import com.evrovo.book.newspeech.model.bean.NewSpeechPracticeResultInfo;
import com.evrovo.book.newspeech.model.bean.NewSpeechRankingInfo;
import com.evrovo.book.newspeech.model.bean.NewSpeechReadAnswerInfo;
import com.evrovo.book.newspeech.model.bean.NewSpeechZiPinResultInfo;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.TeacherSClassList;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.utils.TextTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Every method keeps the same contract. If a required argument is null or empty, a default result
 * goes to the listener synchronously, on the calling thread, and no request is made. That default
 * is a null item, a null list with 0, or false. A result from the server reaches the listener only
 * through the adapter's loadData. Both the early-exit branch and the adapter check for a null
 * listener. TextUtils.isEmpty is true only for null or zero length, so a whitespace-only id passes
 * validation and is sent as is.
 */
public class NewSpeechModel extends BaseModel {
    // 朗读结果
    public void queryNewSpeechReadResultInfo(final String oralunitId, String userId, final BaseHttpModelListener<NewSpeechPracticeResultInfo> modelListener) {
        // Both ids are required. If either is null or empty, the listener gets a null item at
        // once, so callers must treat a null item as "no result" as well as a possible empty
        // answer from the server.
        if (TextUtils.isEmpty(oralunitId) || TextUtils.isEmpty(userId)) {
            if (modelListener != null) {
                modelListener.setItem(null);
            }
            return;
        }
        // Only loadData does work. loadJsonData is left empty here and in every other adapter in
        // this class, so the result always comes from the obj text of the item.
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener != null) {
                    // The obj text is parsed as a single JSON object into
                    // NewSpeechPracticeResultInfo. A null obj yields a null item instead of an
                    // empty bean.
                    modelListener.setItem(item.getObj() != null ? com.alibaba.fastjson.JSON.parseObject(item.getObj(), NewSpeechPracticeResultInfo.class) : null);
                }
            }

            @Override
            public void loadJsonData(JSONObject object, JSONObject object1) {
            }
        };
        // The unit and user ids go in as call arguments, not as a body. The same false first
        // argument is passed to getBaseHttpCallback3 by every method in this class.
        HttpUtil.createReq()
                .queryNewSpeechReadResultInfo(oralunitId, userId)
                .enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));

    }

    // 查询推荐模块接口
    public void queryRecommendModuleInfo(final String subject, String grade, String id, final int pageNum, String name, final BaseHttpModelListener<StuHomeworkRecBean> modelListener) {
        // Only subject and grade are checked. id, name and pageNum are forwarded without
        // validation, and on early exit the listener gets a null list with 0.
        if (TextUtils.isEmpty(subject) || TextUtils.isEmpty(grade)) {
            if (modelListener != null) {
                modelListener.setListData(null, 0);
            }
            return;
        }
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener != null) {
                    // The obj text is parsed as a JSON array of StuHomeworkRecBean. The second
                    // setListData argument is always 0 here and is never read from the response.
                    modelListener.setListData(item.getObj() != null ? com.alibaba.fastjson.JSON.parseArray(item.getObj(), StuHomeworkRecBean.class) : null, 0);
                }
            }

            @Override
            public void loadJsonData(JSONObject object, JSONObject object1) {
            }
        };
        // queryrecommendList takes name second, before grade and id, which is not this method's
        // own parameter order. pageNum goes last. Reordering the arguments here would silently
        // send values to the wrong slots.
        HttpUtil.createReq()
                .queryrecommendList(subject, name, grade, id, pageNum)
                .enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }

    // 推荐模块-点击上报
    public void clickRecommendModule(String subject, String grade, String id, String name, String recommendPoint, String userId, final BaseHttpModelListener<Boolean> callback) {
        // subject, id, recommendPoint and userId are required. grade and name are not checked, yet
        // they are still put into the body below.
        if (TextUtils.isEmpty(subject) || TextUtils.isEmpty(id) || TextUtils.isEmpty(recommendPoint)
                || TextUtils.isEmpty(userId)) {
            if (callback != null) {
                callback.setItem(false);
            }
            return;
        }
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (callback != null) {
                    // The report is reduced to a boolean that is true only when an item arrives
                    // and its isSuccess() is true. Any payload in obj is ignored.
                    callback.setItem(item != null && item.isSuccess());
                }
            }

            @Override
            public void loadJsonData(JSONObject object, JSONObject object1) {
            }
        };
        // This report sends its six fields as a flat JSON object in the request body, where the
        // queries above pass their values as call arguments.
        JSONObject params = new JSONObject();
        params.put("subject", subject);
        params.put("grade", grade);
        params.put("id", id);
        params.put("name", name);
        params.put("recommendPoint", recommendPoint);
        params.put("userId", userId);
        // The media type carries charset=UTF-8, so OkHttp encodes the JSON text as UTF-8 bytes.
        // Every body built in this class uses the same media type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), params.toString());
        HttpUtil.createReq().clickRecommendModule(body).enqueue(getBaseHttpCallback3(false, callback, loadSuccessData));
    }

    // 再次学习
    public void saveNewSpeechReadTryAgainResult(final String oralunitId, List<NewSpeechReadAnswerInfo> answers, final BaseHttpModelListener<Boolean> callback) {
        // The unit id must be non-empty, and TextTools.isEmpty must not report the answer list
        // empty. Otherwise the listener receives false at once and nothing is uploaded.
        if (TextUtils.isEmpty(oralunitId) || TextTools.isEmpty(answers)) {
            if (callback != null) {
                callback.setItem(false);
            }
            return;
        }
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (callback != null) {
                    // Success is taken from isSuccess() of the item alone. A missing item counts
                    // as failure.
                    callback.setItem(item != null && item.isSuccess());
                }
            }

            @Override
            public void loadJsonData(JSONObject object, JSONObject object1) {
            }
        };
        JSONObject params = new JSONObject();
        params.put("oralunitId", oralunitId);
        // The answers are turned into JSON text first and stored as a string. params.toString()
        // then emits them as an escaped string value such as "answers":"[{...}]", not as a nested
        // array. A reader of the body therefore gets a string that itself holds JSON.
        // queryNewSpeechReadWorksLikeNum puts its ids as a list instead.
        params.put("answers", JSON.toJSON(answers).toString());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), params.toString());
        HttpUtil.createReq().saveNewSpeechReadTryAgainResult(body).enqueue(getBaseHttpCallback3(false, callback, loadSuccessData));
    }

    // 句式-再次学习
    public void saveNewSpeechSentencePatternTryAgainResult(final String oralunitId, String reviewCategoryId, List<NewSpeechReadAnswerInfo> answers, final BaseHttpModelListener<Boolean> callback) {
        // This method follows the same flow as saveNewSpeechReadTryAgainResult. reviewCategoryId
        // is an extra required argument and becomes an extra body key.
        if (TextUtils.isEmpty(oralunitId) || TextUtils.isEmpty(reviewCategoryId) || TextTools.isEmpty(answers)) {
            if (callback != null) {
                callback.setItem(false);
            }
            return;
        }
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (callback != null) {
                    callback.setItem(item != null && item.isSuccess());
                }
            }

            @Override
            public void loadJsonData(JSONObject object, JSONObject object1) {
            }
        };
        JSONObject params = new JSONObject();
        params.put("oralunitId", oralunitId);
        params.put("reviewCategoryId", reviewCategoryId);
        // As in the other try-again uploads, the answers go into the body as a JSON string, not as
        // an array.
        params.put("answers", JSON.toJSON(answers).toString());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), params.toString());
        // 提交答案
        HttpUtil.createReq().saveNewSpeechSentencePatternTryAgainResult(body).enqueue(getBaseHttpCallback3(false, callback, loadSuccessData));
    }

    // 词组-再次学习
    public void saveNewSpeechWordGroupTryAgainResult(final String oralunitId, String wordGroupId, List<NewSpeechReadAnswerInfo> answers, final BaseHttpModelListener<Boolean> callback) {
        // This one also requires wordGroupId next to the unit id and a non-empty answer list.
        if (TextUtils.isEmpty(oralunitId) || TextUtils.isEmpty(wordGroupId)
                || TextTools.isEmpty(answers)) {
            if (callback != null) {
                callback.setItem(false);
            }
            return;
        }
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (callback != null) {
                    callback.setItem(item != null && item.isSuccess());
                }
            }

            @Override
            public void loadJsonData(JSONObject object, JSONObject object1) {
            }
        };
        JSONObject params = new JSONObject();
        params.put("oralunitId", oralunitId);
        params.put("wordGroupId", wordGroupId);
        // The answers use the same string-wrapped JSON encoding as the two try-again methods
        // above.
        params.put("answers", JSON.toJSON(answers).toString());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), params.toString());
        HttpUtil.createReq().saveNewSpeechWordGroupTryAgainResult(body).enqueue(getBaseHttpCallback3(false, callback, loadSuccessData));
    }

    // 学霸自拼
    public void queryNewSpeechZiPinResultInfo(String oralunitId, String userId, String fineResultId, final BaseHttpModelListener<NewSpeechZiPinResultInfo> modelListener) {
        // All three ids are required here, including fineResultId, which is passed as the third
        // call argument.
        if (TextUtils.isEmpty(oralunitId) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(fineResultId)) {
            if (modelListener != null) {
                modelListener.setItem(null);
            }
            return;
        }
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener != null) {
                    // The obj text is parsed as one object into NewSpeechZiPinResultInfo. A null
                    // obj gives a null item.
                    modelListener.setItem(item.getObj() != null ? com.alibaba.fastjson.JSON.parseObject(item.getObj(), NewSpeechZiPinResultInfo.class) : null);
                }
            }

            @Override
            public void loadJsonData(JSONObject object, JSONObject object1) {
            }
        };
        HttpUtil.createReq()
                .queryNewSpeechZiPinResultInfo(oralunitId, userId, fineResultId)
                .enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }


    // 我的最好成绩 - 作品成绩排行
    public void queryNewSpeechReadMyFineResultInfo(final String oralunitId, String userId, final BaseHttpModelListener<NewSpeechRankingInfo> modelListener) {
        // The listener type is NewSpeechRankingInfo, but this method reports a single object
        // through setItem. The new, hot and class works queries below report lists of the same
        // type through setListData.
        if (TextUtils.isEmpty(oralunitId) || TextUtils.isEmpty(userId)) {
            if (modelListener != null) {
                modelListener.setItem(null);
            }
            return;
        }
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener != null) {
                    // The obj text is parsed as a single NewSpeechRankingInfo object, not as an
                    // array.
                    modelListener.setItem(item.getObj() != null ? com.alibaba.fastjson.JSON.parseObject(item.getObj(), NewSpeechRankingInfo.class) : null);
                }
            }

            @Override
            public void loadJsonData(JSONObject object, JSONObject object1) {
            }
        };
        HttpUtil.createReq().queryNewSpeechReadMyFineResultInfo(oralunitId, userId).enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }

    // 最新作品 - 作品排行
    public void queryNewSpeechReadNewWorksList(final String oralunitId, String userId, final BaseHttpModelListener<NewSpeechRankingInfo> modelListener) {
        // This query and the hot-works query take the same arguments and differ only in the
        // endpoint. Both report a null list with 0 when an id is missing.
        if (TextUtils.isEmpty(oralunitId) || TextUtils.isEmpty(userId)) {
            if (modelListener != null) {
                modelListener.setListData(null, 0);
            }
            return;
        }
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener != null) {
                    // The obj text is parsed as a JSON array of NewSpeechRankingInfo, and 0 is
                    // passed as the second argument whatever the list size.
                    modelListener.setListData(item.getObj() != null ? com.alibaba.fastjson.JSON.parseArray(item.getObj(), NewSpeechRankingInfo.class) : null, 0);
                }
            }

            @Override
            public void loadJsonData(JSONObject object, JSONObject object1) {
            }
        };
        HttpUtil.createReq().queryNewSpeechReadNewWorksList(oralunitId, userId).enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }

    // 热门作品 - 作品排行
    public void queryNewSpeechReadHotWorksList(final String oralunitId, String userId, final BaseHttpModelListener<NewSpeechRankingInfo> modelListener) {
        // This method has the same validation and result shape as queryNewSpeechReadNewWorksList.
        if (TextUtils.isEmpty(oralunitId) || TextUtils.isEmpty(userId)) {
            if (modelListener != null) {
                modelListener.setListData(null, 0);
            }
            return;
        }
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener != null) {
                    // The array parsing is identical to the new-works list: a null obj gives a
                    // null list.
                    modelListener.setListData(item.getObj() != null ? com.alibaba.fastjson.JSON.parseArray(item.getObj(), NewSpeechRankingInfo.class) : null, 0);
                }
            }

            @Override
            public void loadJsonData(JSONObject object, JSONObject object1) {
            }
        };
        HttpUtil.createReq().queryNewSpeechReadHotWorksList(oralunitId, userId).enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }

    // 查看班级排行 - 作品排行
    public void queryNewSpeechReadClassWorksList(final String oralunitId, String userId, String classId, final BaseHttpModelListener<NewSpeechRankingInfo> modelListener) {
        // The class ranking also needs classId. A missing one gives a null list without any
        // request.
        if (TextUtils.isEmpty(oralunitId) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(classId)) {
            if (modelListener != null) {
                modelListener.setListData(null, 0);
            }
            return;
        }
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener != null) {
                    // The obj text is parsed as an array of NewSpeechRankingInfo, with the same 0
                    // second argument as the other ranking lists.
                    modelListener.setListData(item.getObj() != null ? com.alibaba.fastjson.JSON.parseArray(item.getObj(), NewSpeechRankingInfo.class) : null, 0);
                }
            }

            @Override
            public void loadJsonData(JSONObject object, JSONObject object1) {
            }
        };
        HttpUtil.createReq().queryNewSpeechReadClassWorksList(oralunitId, userId, classId).enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }

    // 作品播放次数上报
    public void addNewSpeechReadWorksPlay(final String oralunitId, String fineResultId, final BaseHttpModelListener<Boolean> modelListener) {
        // Both ids are required. The listener learns only whether the server marked the play
        // report successful.
        if (TextUtils.isEmpty(oralunitId) || TextUtils.isEmpty(fineResultId)) {
            if (modelListener != null) {
                modelListener.setItem(false);
            }
            return;
        }
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener != null) {
                    // A play report counts as true only for a non-null item whose isSuccess()
                    // holds.
                    modelListener.setItem(item != null && item.isSuccess());
                }
            }

            @Override
            public void loadJsonData(JSONObject object, JSONObject object1) {
            }
        };
        // The body carries exactly the unit id and fineResultId. The like report below builds the
        // same body and differs only in the endpoint.
        JSONObject params = new JSONObject();
        params.put("oralunitId", oralunitId);
        params.put("fineResultId", fineResultId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), params.toString());
        HttpUtil.createReq().addNewSpeechReadWorksPlay(body).enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }

    // 作品点赞次数上报
    public void addNewSpeechReadWorksLike(final String oralunitId, String fineResultId, final BaseHttpModelListener<Boolean> modelListener) {
        // This method does not remove duplicates. Calling it twice sends two identical like
        // requests, each reported to the listener on its own.
        if (TextUtils.isEmpty(oralunitId) || TextUtils.isEmpty(fineResultId)) {
            if (modelListener != null) {
                modelListener.setItem(false);
            }
            return;
        }
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener != null) {
                    // The outcome is reduced to the success flag. No updated like count is read
                    // from the response.
                    modelListener.setItem(item != null && item.isSuccess());
                }
            }

            @Override
            public void loadJsonData(JSONObject object, JSONObject object1) {
            }
        };
        // The body is the same two-key object as the play report.
        JSONObject params = new JSONObject();
        params.put("oralunitId", oralunitId);
        params.put("fineResultId", fineResultId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), params.toString());
        HttpUtil.createReq().addNewSpeechReadWorksLike(body).enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }

    // 谈话结果
    public void queryNewSpeechTalkResultInfo(String oralunitId, String userId, final BaseHttpModelListener<NewSpeechPracticeResultInfo> modelListener) {
        // The talk result requires the unit and user ids. It shares the
        // NewSpeechPracticeResultInfo result type with the read, letter, recite, word group and
        // sentence pattern results.
        if (TextUtils.isEmpty(oralunitId) || TextUtils.isEmpty(userId)) {
            if (modelListener != null) {
                modelListener.setItem(null);
            }
            return;
        }
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener != null) {
                    // The obj text is parsed as one NewSpeechPracticeResultInfo. A null obj gives
                    // a null item.
                    modelListener.setItem(item.getObj() != null ? com.alibaba.fastjson.JSON.parseObject(item.getObj(), NewSpeechPracticeResultInfo.class) : null);
                }
            }

            @Override
            public void loadJsonData(JSONObject object, JSONObject object1) {
            }
        };
        HttpUtil.createReq().queryNewSpeechTalkResultInfo(oralunitId, userId).enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }

    // 习字结果
    public void queryNewSpeechLetterResultInfo(String oralunitId, String userId, String categoryId, final BaseHttpModelListener<NewSpeechPracticeResultInfo> modelListener) {
        // The letter result also requires categoryId, which is passed as the third call argument.
        if (TextUtils.isEmpty(oralunitId) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(categoryId)) {
            if (modelListener != null) {
                modelListener.setItem(null);
            }
            return;
        }
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener != null) {
                    // This uses the same single-object parsing as the other practice results.
                    modelListener.setItem(item.getObj() != null ? com.alibaba.fastjson.JSON.parseObject(item.getObj(), NewSpeechPracticeResultInfo.class) : null);
                }
            }

            @Override
            public void loadJsonData(JSONObject object, JSONObject object1) {
            }
        };
        HttpUtil.createReq().queryNewSpeechLetterResultInfo(oralunitId, userId, categoryId).enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }

    // 背诵结果
    public void queryNewSpeechReciteResultInfo(String oralunitId, String userId, final BaseHttpModelListener<NewSpeechPracticeResultInfo> modelListener) {
        // The recite result needs only the unit and user ids.
        if (TextUtils.isEmpty(oralunitId) || TextUtils.isEmpty(userId)) {
            if (modelListener != null) {
                modelListener.setItem(null);
            }
            return;
        }
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener != null) {
                    modelListener.setItem(item.getObj() != null ? com.alibaba.fastjson.JSON.parseObject(item.getObj(), NewSpeechPracticeResultInfo.class) : null);
                }
            }

            @Override
            public void loadJsonData(JSONObject object, JSONObject object1) {
            }
        };
        // The endpoint method here is queryreciteresultinfo, which is named differently from its
        // sibling queries, with the ids in the same order.
        HttpUtil.createReq().queryreciteresultinfo(oralunitId, userId).enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }

    // 词组结果
    public void queryNewSpeechWordGroupResultInfo(String oralunitId, String userId, String categoryId, final BaseHttpModelListener<NewSpeechPracticeResultInfo> modelListener) {
        // The word group result requires categoryId as well. A missing one gives a null item at
        // once.
        if (TextUtils.isEmpty(oralunitId) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(categoryId)) {
            if (modelListener != null) {
                modelListener.setItem(null);
            }
            return;
        }
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener != null) {
                    // This uses the same single-object parsing into NewSpeechPracticeResultInfo.
                    modelListener.setItem(item.getObj() != null ? com.alibaba.fastjson.JSON.parseObject(item.getObj(), NewSpeechPracticeResultInfo.class) : null);
                }
            }

            @Override
            public void loadJsonData(JSONObject object, JSONObject object1) {
            }
        };
        HttpUtil.createReq().queryNewSpeechWordGroupResultInfo(oralunitId, userId, categoryId).enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }

    // 句式结果
    public void queryNewSpeechSentencePatternResultInfo(String oralunitId, String userId, String categoryId, final BaseHttpModelListener<NewSpeechPracticeResultInfo> modelListener) {
        // The sentence pattern result has the same three required ids as the word group result and
        // differs only in the endpoint.
        if (TextUtils.isEmpty(oralunitId) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(categoryId)) {
            if (modelListener != null) {
                modelListener.setItem(null);
            }
            return;
        }
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener != null) {
                    // The obj text is parsed as one NewSpeechPracticeResultInfo.
                    modelListener.setItem(item.getObj() != null ? com.alibaba.fastjson.JSON.parseObject(item.getObj(), NewSpeechPracticeResultInfo.class) : null);
                }
            }

            @Override
            public void loadJsonData(JSONObject object, JSONObject object1) {
            }
        };
        HttpUtil.createReq().queryNewSpeechSentencePatternResultInfo(oralunitId, userId, categoryId).enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }

    // 学生已加入的班级
    public void queryMyClassByStudent(String userId, final BaseHttpModelListener<ClazzInfoBean> modelListener) {
        // Only userId is checked. A missing one gives a null list with 0.
        if (TextUtils.isEmpty(userId)) {
            if (modelListener != null) {
                modelListener.setListData(null, 0);
            }
            return;
        }
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener != null) {
                    // Here item is null-checked before its public obj field is read, so a null
                    // item and a null obj both produce a null list.
                    List<ClazzInfoBean> datas = item != null && item.obj != null ? JSONArray.parseArray(item.obj, ClazzInfoBean.class) : null;
                    modelListener.setListData(datas, 0);
                }
            }

            @Override
            public void loadJsonData(JSONObject object, JSONObject object1) {
            }
        };
        HttpUtil.createReq().getJoinedClazzList(userId).enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }

    // 教师所教班级
    public void queryMyClassByTeacher(String schoolId, String teacherId, final BaseHttpModelListener<TeacherSClassList> modelListener) {
        // Only teacherId is required. schoolId is not validated and passes through
        // TextTools.toString before the call.
        if (TextUtils.isEmpty(teacherId)) {
            if (modelListener != null) {
                modelListener.setItem(null);
            }
            return;
        }
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if (modelListener != null) {
                    // The response is parsed as one TeacherSClassList object, not as an array,
                    // which is why this class query reports through setItem while the student
                    // query uses setListData.
                    TeacherSClassList datas = item != null && item.obj != null ? JSONObject.parseObject(item.obj, TeacherSClassList.class) : null;
                    modelListener.setItem(datas);
                }
            }

            @Override
            public void loadJsonData(JSONObject object, JSONObject object1) {
            }
        };
        HttpUtil.createReq().queryMyClassByTeacher2(TextTools.toString(schoolId), teacherId).enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }


    // 新口语：作品列表，作品点赞数批量查询
    public void queryNewSpeechReadWorksLikeNum(String oralunitId, List<String> ids, final BaseHttpModelListener<Map<String, Integer>> modelListener) {
        // The unit id and a non-empty id list are required. Otherwise the listener gets a null map
        // and nothing is sent.
        if(TextUtils.isEmpty(oralunitId) || TextTools.isEmpty(ids)) {
            if (modelListener != null) {
                modelListener.setItem(null);
            }
            return;
        }
        BaseModel.OnBaseLoadSuccessData loadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // likeNums stays null unless the response array has at least one element. An empty
                // array therefore yields null, not an empty map.
                Map<String, Integer> likeNums = null;
                try {
                    // An item that is null, or whose obj is null or empty, is treated as no data
                    // and is not parsed.
                    com.alibaba.fastjson.JSONArray datas = item != null && !TextUtils.isEmpty(item.obj) ? com.alibaba.fastjson.JSON.parseArray(item.obj) : null;
                    if(datas != null && datas.size() > 0) {
                        likeNums = new HashMap<>();
                        // The loop walks the array in order, and each object element adds one
                        // id-to-likeNum entry. For example,
                        // [{"id":"a","likeNum":3},{"id":"b"},{"id":"a","likeNum":5}] gives {a=5,
                        // b=0}. getIntValue yields 0 for a missing likeNum, and a repeated id
                        // overwrites the earlier entry.
                        for (int i = 0; i < datas.size(); i++) {
                            com.alibaba.fastjson.JSONObject object = datas.getJSONObject(i);
                            // Null elements in the array are skipped instead of adding an entry.
                            if(object != null) {
                                // TextTools.toString is applied to the id before it becomes the
                                // map key.
                                String id = TextTools.toString(object.getString("id"));
                                int likeNum = object.getIntValue("likeNum");
                                likeNums.put(id, likeNum);
                            }
                        }
                    }
                }catch (Throwable e){
                    // 解析失败时保留已解析的结果
                }
                // This runs after the try block whether parsing succeeded or threw. The listener
                // is therefore still called on malformed data, and it gets null when the failure
                // came before the map was created.
                if (modelListener != null) {
                    modelListener.setItem(likeNums);
                }
            }

            @Override
            public void loadJsonData(JSONObject object, JSONObject object1) {
            }
        };
        // ids is put as a List, so it is serialized as a real JSON array in the body, unlike the
        // string-wrapped answers of the try-again uploads.
        JSONObject params = new JSONObject();
        params.put("oralunitId", oralunitId);
        params.put("ids", ids);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), params.toString());
        HttpUtil.createReq().queryNewSpeechReadWorksLikeNum(body).enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }
}
