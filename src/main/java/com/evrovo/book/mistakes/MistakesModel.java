/*
 * Loads and edits a learner's mistake records over HTTP for the mistakes screens. Each public
 * method builds an OnBaseLoadSuccessData callback, starts a request through HttpUtil.createReq()
 * and enqueues it with getBaseHttpCallback3, which receives both the listener and that callback.
 * List and count queries parse the response into bean lists and pass them on with
 * listener.setListData. Submit and remove calls report success with listener.setItem(true). Some
 * user details come from GloableParams rather than from parameters, and the class keeps no state
 * of its own between calls.
 */
package com.evrovo.book.mistakes;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.book.R;
import com.evrovo.book.api.HttpUtil;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.mistakes.bean.MistakesListItem;
import com.evrovo.book.mistakes.bean.MistakesNewUnitItem;
import com.evrovo.book.mistakes.bean.MistakesSubmitBean;
import com.evrovo.book.mistakes.bean.MistakesUnitItem;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Has no fields, so calls can run concurrently without sharing data here. Each method's results
 * reach the caller only through the listener it was given.
 */
public class MistakesModel extends BaseModel {

    /**
     * Asks for the unit list of the given user and book and turns the response's obj into
     * MistakesUnitItem beans. The count passed to the listener is always 0.
     */
    public void getMistakesChepList(String moduleId, String puserId, String bookId, final BaseHttpModelListener<MistakesUnitItem> listener) {
        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject rootObject) {

            }

            @Override
            public void loadData(BaseCallModelItem t) {
                // When obj is null the listener gets null, not an empty list, so listeners must
                // handle null.
                List<MistakesUnitItem> list = t.obj != null ? JSON.parseArray(t.obj.toString(), MistakesUnitItem.class) : null;
                listener.setListData(list, 0);
            }
        };
        HttpUtil.createReq().getMistakesChepListNew2(puserId, bookId).enqueue(getBaseHttpCallback3(false, listener, successData));
    }

    /**
     * ExtraIf picks the endpoint: true calls chepListNew and false calls getMistakesChepListNew2.
     * In both cases puserId and moduleId go in that order, and the result is parsed into
     * MistakesNewUnitItem beans.
     */
    public void getMistakesChepListNew(boolean ExtraIf, String puserId, String moduleId, final BaseHttpModelListener<MistakesNewUnitItem> listener) {
        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject rootObject) {

            }

            @Override
            public void loadData(BaseCallModelItem t) {
                List<MistakesNewUnitItem> list = t.obj != null ? JSON.parseArray(t.obj.toString(), MistakesNewUnitItem.class) : null;
                listener.setListData(list, 0);
            }
        };
        if(ExtraIf){
            HttpUtil.createReq().chepListNew(puserId, moduleId).enqueue(getBaseHttpCallback3(false, listener, successData));
        }else{
            HttpUtil.createReq().getMistakesChepListNew2(puserId, moduleId).enqueue(getBaseHttpCallback3(false, listener, successData));
        }
    }

    /**
     * Fetches the mistaken questions for one user, book, module and unit as QuestionItem beans,
     * sent to the listener with count 0.
     */
    public void getExerciseMistakesList(boolean showLoading, String moduleid, String puserId, String bookId, String unitId, final BaseHttpModelListener<QuestionItem> listener) {
        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject rootObject) {

            }

            @Override
            public void loadData(BaseCallModelItem t) {
                List<QuestionItem> list = new ArrayList<>();
                // A null obj keeps the empty list created above, so unlike the unit-list methods
                // this listener never receives null.
                list = t.obj != null ? JSON.parseArray(t.obj.toString(), QuestionItem.class) : list;
                listener.setListData(list, 0);
            }
        };
        HttpUtil.createReq().errorListByUser(puserId, bookId, moduleid, unitId).enqueue(getBaseHttpCallback3(false, listener, successData));
    }

    /**
     * Posts one practice result as a JSON body and reports true to the listener on success.
     */
    public void addpubquestionpro(MistakesSubmitBean mistakesSubmitBean, final BaseHttpModelListener<Boolean> listener) {
        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject rootObject) {

            }

            @Override
            public void loadData(BaseCallModelItem t) {
                listener.setItem(true);
            }
        };
        //不做提交了
        if (TextUtils.isEmpty(mistakesSubmitBean.getEveryCostSecond())) {
            // Returning here means the listener gets neither a success nor a failure callback, so
            // a caller waiting on it will wait forever when everyCostSecond is null or empty.
            return;
        }
        JSONObject jsonObject = new JSONObject();
        // GloableParams.getCurrUser() is called several times and must return a non-null user, or
        // these lines throw a NullPointerException.
        jsonObject.put("provinceCity", GloableParams.getCurrUser().getAreaCode());
        // TextUtils.isEmpty treats both null and "" as empty, so a user with either value is sent
        // as grade "threeGrade".
        jsonObject.put("grade", TextUtils.isEmpty(GloableParams.getCurrUser().getGradeId()) ? "threeGrade" : GloableParams.getCurrUser().getGradeId());
        jsonObject.put("userId", GloableParams.getCurrUserId());
        // The subject is fixed, so every submission from this method is filed under "english".
        jsonObject.put("subject", "english");
        jsonObject.put("results", mistakesSubmitBean.getResults());
        jsonObject.put("tf", mistakesSubmitBean.getTf());
        jsonObject.put("questionIds", mistakesSubmitBean.getQuestionIds());
        jsonObject.put("everyCostSecond", mistakesSubmitBean.getEveryCostSecond());
        jsonObject.put("moduleId", mistakesSubmitBean.getModuleId());
        jsonObject.put("sourceType", mistakesSubmitBean.getSourceType());
        jsonObject.put("specificType", mistakesSubmitBean.getSpecificType());
        // The fastjson object is serialized with toString and sent with a UTF-8 JSON content type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        HttpUtil.createReq().addpubquestionpro(body).enqueue(getBaseHttpCallback3(false, listener, successData));

    }

    /**
     * Sends the module id, type and question ids to the unitTestRemoveErrorSub endpoint and
     * reports true on success.
     */
    public void removeMistakes(String modulId, int type, String[] questionIds, final BaseHttpModelListener<Boolean> listener) {
        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject rootObject) {

            }

            @Override
            public void loadData(BaseCallModelItem t) {
                listener.setItem(true);
            }
        };

        HttpUtil.createReq().unitTestRemoveErrorSub(modulId, type, questionIds).enqueue(getBaseHttpCallback3(false, listener, successData));
    }


    /**
     * Makes the same request with the same arguments and callback as removeMistakes, so the two
     * methods behave the same.
     */
    public void unitTestRemoveErrorSub(String modulId, int type, String[] questionIds, final BaseHttpModelListener<Boolean> listener) {
        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject rootObject) {

            }

            @Override
            public void loadData(BaseCallModelItem t) {
                listener.setItem(true);
            }
        };

        HttpUtil.createReq().unitTestRemoveErrorSub(modulId, type, questionIds).enqueue(getBaseHttpCallback3(false, listener, successData));
    }

    /**
     * Loads per-module mistake counts for the current user and book, then sets an icon and a
     * display name on each item before passing the list on.
     */
    public void moduleCounts(String bookId, final BaseHttpModelListener<MistakesListItem> listener) {
        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject rootObject) {

            }

            @Override
            public void loadData(BaseCallModelItem t) {
                List<MistakesListItem> list = null;
                if (t.obj != null) {
                    list = JSON.parseArray(t.obj, MistakesListItem.class);
                    // The three checks run in order and a later match overwrites an earlier one.
                    // For example, an item with moduleId "1001" and type "1" first gets "巧记单词",
                    // then falls to the switch default and ends as "外星来物" with mistake_qjdc_icon.
                    for (MistakesListItem item : list) {
                        if ("1001".equals(item.getModuleId())) {
                            item.setIconPath(R.drawable.error_list_icon);
                            item.setModuleName("巧记单词");
                        }
                        if ("1".equals(item.getType())) {
                            // A switch on a String throws a NullPointerException when moduleId is
                            // null, so type-"1" items must carry a module id.
                            switch (item.getModuleId()) {
                                case "25":
                                    item.setIconPath(R.drawable.error_list_icon);
                                    item.setModuleName("趣味练习");
                                    break;
                                case "51":
                                    item.setIconPath(R.drawable.error_list_icon);
                                    item.setModuleName("单元测试");
                                    break;
                                case "50":
                                    item.setIconPath(R.drawable.error_list_icon);
                                    item.setModuleName("复习回顾");
                                    break;
                                default:
                                    item.setIconPath(R.drawable.mistake_qjdc_icon);
                                    item.setModuleName("外星来物");
                                    break;
                            }

                        }
                        // Applies whatever the type is, so an item with moduleId "unifiedtest"
                        // always ends with the "统测活动" name.
                        if("unifiedtest".equals(item.getModuleId())){
                            item.setIconPath(R.drawable.error_list_icon);
                            item.setModuleName("统测活动");
                        }
                    }
                }
                // When obj is null the listener gets a null list with count 0.
                listener.setListData(list, 0);
            }
        };
        // The user id comes from GloableParams, not from a parameter, so the counts are always for
        // the logged-in user.
        HttpUtil.createReq().moduleCounts(GloableParams.getCurrUserId(), bookId).enqueue(getBaseHttpCallback3(false, listener, successData));
    }
    //统测列表
    public void unifiedtestlist(String bookId, final BaseHttpModelListener<MistakesUnitItem> listener) {
        // Parses the same way as getMistakesChepList, but sends the current user's id from
        // GloableParams along with bookId.
        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject rootObject) {

            }

            @Override
            public void loadData(BaseCallModelItem t) {
                List<MistakesUnitItem> list = t.obj != null ? JSON.parseArray(t.obj.toString(), MistakesUnitItem.class) : null;
                listener.setListData(list, 0);
            }
        };
        HttpUtil.createReq().unifiedtestlist(GloableParams.getCurrUserId(), bookId).enqueue(getBaseHttpCallback3(false, listener, successData));
    }

    /**
     * Paged query whose parsing happens in loadJsonData, reading the "list" and "total" fields of
     * the JSON object it is given.
     */
    public void listErrorQuestionPage(final String moduleId,final int pageNo,final int pageSize,String key,final BaseHttpModelListener<QuestionItem> listener){
        OnBaseLoadSuccessData successData=new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject rootObject) {
               List<QuestionItem> list=null;
                // With no JSON object the listener gets a null list and a count of 1. A present
                // object with no "total" gives 0, because fastjson's getIntValue returns 0 for a
                // missing key.
                int count=1;
                if(jsonObject!=null){
                    list = JSON.parseArray(jsonObject.getString("list"), QuestionItem.class);
                    count=jsonObject.getIntValue("total");
                }
                listener.setListData(list, count);
            }

            @Override
            public void loadData(BaseCallModelItem t) {

            }
        };
        // The endpoint takes pageSize before pageNo, and a fixed "2" comes before the key. Passing
        // true here differs from the non-paged calls above.
        HttpUtil.createReq().listErrorQuestionPage(GloableParams.getCurrUserId(), moduleId, pageSize, pageNo, "2", key).
                     enqueue(getBaseHttpCallback3(true, listener, successData));
    }
    /**
     * Paged word-question query for the given user and book, parsed in loadJsonData.
     */
    public void errorWordQueList( String puserId, String bookId,int pageNo,int pageSize, final BaseHttpModelListener<QuestionItem> listener){
        OnBaseLoadSuccessData successData=new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject rootObject) {
                List<QuestionItem> list=new ArrayList<>();
                // Unlike listErrorQuestionPage, the count defaults to 0 and is read from "count",
                // not "total". With no JSON object the listener gets an empty list and 0.
                int count=0;
                if(jsonObject!=null){
                     list = JSON.parseArray(jsonObject.getString("list"), QuestionItem.class);
                    if(jsonObject.containsKey("count")){
                        count=jsonObject.getIntValue("count");
                    }
                }
                listener.setListData(list, count);
            }

            @Override
            public void loadData(BaseCallModelItem t) {

            }
        };
        HttpUtil.createReq().errorWordQueList(puserId, bookId, pageNo, pageSize).
                enqueue(getBaseHttpCallback3(true, listener, successData));
    }

    /**
     * Posts the ids to removeQuestion as a JSON body and reports true on success.
     */
    public void removeQuestion(String puserId,String[] questionIds, final BaseHttpModelListener<Boolean> listener) {


        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject rootObject) {

            }

            @Override
            public void loadData(BaseCallModelItem t) {
                listener.setItem(true);
            }
        };
        JSONObject object = new JSONObject();
        // Arrays.asList wraps the array so fastjson writes it as a JSON array. A null questionIds
        // throws here before any request is made.
        object.put("questionIds", Arrays.asList(questionIds));
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());
        HttpUtil.createReq().removeQuestion(body).enqueue(getBaseHttpCallback3(false, listener, successData));
    }
    /**
     * Posts a JSON body with questionIds, the current user's id as puserId, and modeId as
     * moduleId. For example, ids ["a","b"] with module "25" send those two ids under module "25".
     * The listener gets true on success.
     */
    public void removeErrorUserQuestion(List<String> questionIds, String modeId,final BaseHttpModelListener<Boolean> listener){
        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject rootObject) {

            }

            @Override
            public void loadData(BaseCallModelItem t) {
                listener.setItem(true);
            }
        };
        JSONObject object = new JSONObject();
        object.put("questionIds", questionIds);
        object.put("puserId",GloableParams.getCurrUserId());
        object.put("moduleId",modeId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), object.toString());
        HttpUtil.createReq().removeErrorUserQuestion(body).enqueue(getBaseHttpCallback3(false, listener, successData));
    }
}
