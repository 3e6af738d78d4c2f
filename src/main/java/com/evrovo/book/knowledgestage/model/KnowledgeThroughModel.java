/*
 * Sends the knowledge-stage server requests: project lists, question papers, pass and progress
 * records, wrong words, word details, points, module lists and click counts. Each public method
 * builds an OnBaseLoadSuccessData handler and the request, either as query arguments or as a JSON
 * body with the UTF-8 JSON media type. It then enqueues the request with getBaseHttpCallback3 from
 * BaseModel. The calls are asynchronous, so results reach the caller only through the
 * BaseHttpModelListener it passes in: setItem for single values, setListData for lists.
 * findappknowledgedetailed is the only call that passes true to getBaseHttpCallback3, and the only
 * one whose handler fills loadJsonData instead of loadData.
 */
package com.evrovo.book.knowledgestage.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.book.api.HttpUtil;
import com.evrovo.book.bean.ModuleItem;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.knowledgestage.bean.ErrorWordBean;
import com.evrovo.book.knowledgestage.bean.KnowledgeListBean;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.WordDetailBean;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.network.HttpNoVerifyUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class KnowledgeThroughModel extends BaseModel {

    /**
     * Fetches one knowledge item's detail and hands the caller the "content" string of the JSON
     * result; loadData is empty here, so the value arrives only through loadJsonData.
     */
    public void findappknowledgedetailed(String knowledgeId, final BaseHttpModelListener<String> callBack) {
        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
            }

            @Override
            public void loadJsonData(JSONObject result, JSONObject extras) {
                // A null result still produces a callback, with a null item, so the caller is not
                // left waiting on this path.
                if (result != null) {
                    String content = result.getString("content");
                    callBack.setItem(content);
                } else {
                    callBack.setItem(null);
                }
            }
        };
        // The true flag pairs with the loadJsonData handler above; the other methods pass false
        // and use loadData.
        HttpUtil.createReq().findappknowledgedetailed(knowledgeId).enqueue(getBaseHttpCallback3(true, callBack, loadSuccessData));
    }

    /**
     * 获取过关项目列表
     *
     * @param knowledgeId
     */
    public void queryappknowledgeproject(String knowledgeId, String token, String subjectId, final BaseHttpModelListener<KnowledgeListBean> callBack) {
        // Fetches the project list for a knowledge id and subject, adding the current user id from
        // GloableParams to the request.
        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                // Starts from an empty bean so the caller gets a non-null object even when the
                // response carries no obj.
                KnowledgeListBean data = new KnowledgeListBean();
                if (baseCallModelItem.getObj() != null) {
                    // The obj text is parsed with fastjson straight into KnowledgeListBean,
                    // including the nested ktList and question items.
                    data = JSON.parseObject(baseCallModelItem.getObj(), KnowledgeListBean.class);
                }
                callBack.setItem(data);
            }

            @Override
            public void loadJsonData(JSONObject result, JSONObject extras) {
            }
        };
        HttpUtil.createReq().queryappknowledgeproject(knowledgeId, GloableParams.getCurrUserId(), token, subjectId).enqueue(getBaseHttpCallback3(false, callBack, loadSuccessData));
    }

    /**
     * 获取项目测试试卷列表
     *
     * @param categoryId
     * @param callBack
     */
    public void queryappprojectquestion(String categoryId, final BaseHttpModelListener<QuestionItem> callBack) {
        // Fetches a project's test questions for the current user; the parsed list and its size go
        // to setListData.
        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                // Starts from an empty list so a null obj yields a size of 0 rather than a null
                // list.
                List<QuestionItem> data = new ArrayList<>();
                if (baseCallModelItem.getObj() != null) {
                    data = JSON.parseArray(baseCallModelItem.getObj(), QuestionItem.class);
                }
                callBack.setListData(data, data.size());
            }

            @Override
            public void loadJsonData(JSONObject result, JSONObject extras) {
            }
        };
        HttpUtil.createReq().queryappprojectquestion(categoryId, GloableParams.getCurrUserId()).enqueue(getBaseHttpCallback3(false, callBack, loadSuccessData));
    }


    /**
     * Same flow as queryappprojectquestion, but against the grammar question endpoint.
     */
    public void queryappgrammarrequestion(String categoryId, final BaseHttpModelListener<QuestionItem> callBack) {
        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                List<QuestionItem> data = new ArrayList<>();
                if (baseCallModelItem.getObj() != null) {
                    data = JSON.parseArray(baseCallModelItem.getObj(), QuestionItem.class);
                }
                callBack.setListData(data, data.size());
            }

            @Override
            public void loadJsonData(JSONObject result, JSONObject extras) {
            }
        };
        HttpUtil.createReq().queryappgrammarrequestion(categoryId, GloableParams.getCurrUserId()).enqueue(getBaseHttpCallback3(false, callBack, loadSuccessData));
    }

    /**
     * 提交知识点项目用户记录
     *
     * @param pid
     * @param callBack
     */
    public void addknowledgeprojectuser(String pid, final BaseHttpModelListener<Boolean> callBack) {
        // Records the user on project pid; any response that reaches loadData is reported as true,
        // and its content is not read.
        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                callBack.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject result, JSONObject extras) {
            }
        };
        // The body is a one-key JSON object whose id key holds pid.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", pid);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        HttpUtil.createReq().addknowledgeprojectuser(body).enqueue(getBaseHttpCallback3(false, callBack, loadSuccessData));
    }

    /**
     * 知识点关卡通过记录
     *
     * @param params
     * @param callBack
     */
    public void addknowledgepassinguser(String params, final BaseHttpModelListener<String> callBack) {
        // params must already be JSON text; it is sent unchanged, and the raw obj string of the
        // reply is handed to the caller unparsed.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), params);
        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                callBack.setItem(baseCallModelItem.getObj());
            }

            @Override
            public void loadJsonData(JSONObject result, JSONObject extras) {
            }
        };
        HttpUtil.createReq().addknowledgepassinguser(body).enqueue(getBaseHttpCallback3(false, callBack, loadSuccessData));
    }


    /**
     * Grammar counterpart of addknowledgepassinguser, with the same unchanged JSON body and raw
     * obj result.
     */
    public void addgrammarpassinguser(String params, final BaseHttpModelListener<String> callBack) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), params);
        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                callBack.setItem(baseCallModelItem.getObj());
            }

            @Override
            public void loadJsonData(JSONObject result, JSONObject extras) {
            }
        };
        HttpUtil.createReq().addgrammarpassinguser(body).enqueue(getBaseHttpCallback3(false, callBack, loadSuccessData));
    }

    /**
     * 保存错词
     *
     * @param callBack
     */
    public void saveUserErrorWord(List<ErrorWordBean> errorWords, final BaseHttpModelListener<Boolean> callBack) {
        // Reports true whenever loadData runs; the reply content is ignored.
        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                callBack.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject result, JSONObject extras) {
            }
        };
        // fastjson turns the ErrorWordBean list into a JSON array under the errorWords key when
        // toString builds the body.
        JSONObject body = new JSONObject();
        body.put("errorWords", errorWords);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), body.toString());
        HttpUtil.createReq().saveUserErrorWord(requestBody).enqueue(getBaseHttpCallback3(false, callBack, loadSuccessData));
    }

    /**
     * 根据id获取单词详情
     *
     * @param ids
     * @param callBack
     */
    public void findByIds(List<String> ids, String type, final BaseHttpModelListener<WordDetailBean> callBack) {
        // Fetches word details by id; an obj that is null or an empty string gives an empty list,
        // so size 0, instead of being parsed.
        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                String word = baseCallModelItem.getObj();
                List<WordDetailBean> data;
                if (!TextUtils.isEmpty(word)) {
                    data = JSON.parseArray(word, WordDetailBean.class);
                } else {
                    data = new ArrayList<>();
                }
                callBack.setListData(data, data.size());
            }

            @Override
            public void loadJsonData(JSONObject result, JSONObject extras) {
            }
        };
        // ids must be non-null because it is turned into an array sized from ids.size() for the
        // request.
        HttpUtil.createReq().findByIds(ids.toArray(new String[ids.size()]), type).enqueue(getBaseHttpCallback3(false, callBack, loadSuccessData));
    }

    /**
     * 增加用户积分
     *
     * @param point
     * @param callBack
     */
    public void addUserPoint(int point, String bookId, String type, final BaseHttpModelListener<Boolean> callBack) {
        // Adds points for a book or item; success is reported as true without reading the reply.
        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                callBack.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject result, JSONObject extras) {
            }
        };
        // The body keys are point, id (taken from bookId) and type, exactly as the server call
        // receives them.
        JSONObject body = new JSONObject();
        body.put("point", point);
        body.put("id", bookId);
        body.put("type", type);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), body.toString());
        HttpUtil.createReq().addUserPoint(requestBody).enqueue(getBaseHttpCallback3(false, callBack, loadSuccessData));
    }

    /**
     * 根据引用id获取模块内容
     *
     * @param type
     * @param sourceId
     * @param status
     * @param callBack
     */
    public void findAppModuleUnitList(String type, String sourceId, String status, final BaseHttpModelListener<ModuleItem> callBack) {
        // Fetches module units for a source id; obj is read as a field and turned into text with
        // toString before fastjson parses it into ModuleItem entries.
        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                // An empty list stands in when obj is null, so the caller never receives a null
                // list from this path.
                List<ModuleItem> data = new ArrayList<>();
                if (baseCallModelItem.obj != null) {
                    data = JSON.parseArray(baseCallModelItem.obj.toString(), ModuleItem.class);
                }
                callBack.setListData(data, 0);
            }

            @Override
            public void loadJsonData(JSONObject result, JSONObject extras) {
            }
        };
        HttpUtil.createReq().findAppModuleUnitList(type, sourceId, status).enqueue(getBaseHttpCallback3(false, callBack, loadSuccessData));
    }

    /**
     * 模块点击量
     *
     * @param moduleId
     * @param callBack
     */
    public void addmoduleclicknum(String moduleId, final BaseHttpModelListener<Boolean> callBack) {
        // Both handlers are empty, so nothing is passed to callBack from this method on success.
        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
            }

            @Override
            public void loadJsonData(JSONObject result, JSONObject extras) {

            }
        };
        JSONObject body = new JSONObject();
        body.put("moduleId", moduleId);
        // subject is always the literal "english", whatever module is clicked.
        body.put("subject", "english");
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), body.toString());
        // This call goes through HttpNoVerifyUtil, unlike every other request here, which uses
        // HttpUtil.
        HttpNoVerifyUtil.createReq().addmoduleclicknum(requestBody).enqueue(getBaseHttpCallback3(false, callBack, loadSuccessData));
    }

    /**
     * Posts the given JSON unchanged and reports true when loadData runs.
     */
    public void saveQuestionUser(JSONObject json, final BaseHttpModelListener<Boolean> callBack) {
        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                callBack.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject result, JSONObject extras) {

            }
        };
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), json.toString());
        HttpUtil.createReq().saveQuestionUser(body).enqueue(getBaseHttpCallback3(false, callBack, loadSuccessData));
    }

    /**
     * 上传单元记录
     *
     * @param json
     * @param callBack
     */
    public void insertcategoryrecord(JSONObject json, final BaseHttpModelListener<String> callBack) {
        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                // The server msg, not obj, decides the result handed to the caller.
                String error = "";
                // 10001 and 10002 are passed on as an empty message
                if ("10001".equals(baseCallModelItem.msg) || "10002".equals(baseCallModelItem.msg)) {
                    error = "";
                } else {
                    // Any other msg, null included, is passed on unchanged; for example msg "ok"
                    // reaches callBack as "ok".
                    error = baseCallModelItem.msg;
                }
                callBack.setItem(error);
            }

            @Override
            public void loadJsonData(JSONObject result, JSONObject extras) {
            }
        };

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), json.toString());
        HttpUtil.createReq().insertcategoryrecord(body).enqueue(getBaseHttpCallback3(false, callBack, loadSuccessData));
    }

    /**
     * 上传项目页记录
     *
     * @param json
     * @param callBack
     */
    public void insertprojectrecord(JSONObject json, final BaseHttpModelListener<Boolean> callBack) {
        // Posts the project page record unchanged and reports true when loadData runs, without
        // reading the reply.
        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                callBack.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject result, JSONObject extras) {
            }
        };

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), json.toString());
        HttpUtil.createReq().insertprojectrecord(body).enqueue(getBaseHttpCallback3(false, callBack, loadSuccessData));
    }

    /**
     * Unlike the other methods, this one checks the listener for null and reports the response's
     * own isSuccess flag instead of a fixed true.
     */
    public void submitListenTextChapterAnswer(JSONObject json, final BaseHttpModelListener<Boolean> modelListener) {
        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                if (modelListener != null) {
                    // A null response item is reported as false rather than causing an exception.
                    modelListener.setItem(baseCallModelItem != null ? baseCallModelItem.isSuccess() : false);
                }
            }

            @Override
            public void loadJsonData(JSONObject result, JSONObject extras) {
            }
        };

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), json.toString());
        HttpUtil.createReq().submitListenTextChapterAnswer(body).enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }

    /**
     * Same flow as submitListenTextChapterAnswer against its own endpoint: null-checked listener,
     * and isSuccess or false for a null item.
     */
    public void submitMoorListenChapterAnswer(JSONObject json, final BaseHttpModelListener<Boolean> modelListener) {
        OnBaseLoadSuccessData loadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                if (modelListener != null) {
                    modelListener.setItem(baseCallModelItem != null ? baseCallModelItem.isSuccess() : false);
                }
            }

            @Override
            public void loadJsonData(JSONObject result, JSONObject extras) {
            }
        };

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), json.toString());
        HttpUtil.createReq().submitMoorListenChapterAnswer(body).enqueue(getBaseHttpCallback3(false, modelListener, loadSuccessData));
    }
}
