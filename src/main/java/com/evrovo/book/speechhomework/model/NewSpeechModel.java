/*
 * Wraps the speech homework, ice-break, word lookup, phoneme and letter requests of
 * HttpUtil.createReq() behind callback methods. Each method builds an anonymous
 * OnBaseLoadSuccessData whose loadData turns the response's obj string into beans with fastjson.
 * It then sends either a JSON request body or plain call arguments, and enqueues the call with
 * getBaseHttpCallback3(false, callback, listener), so results reach the caller's
 * BaseHttpModelListener later, not as a return value. List results go out through
 * setListData(list, 0), single results through setItem, and the two submission calls report only
 * setItem(true). The class adds no fields; the student id and member code are read from
 * GloableParams at call time.
 */
package com.evrovo.book.speechhomework.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.book.api.HttpUtil;
import com.evrovo.book.speechhomework.bean.IceBreakBoxBean;
import com.evrovo.book.speechhomework.bean.IceBreakDetailBean;
import com.evrovo.book.speechhomework.bean.IceBreakerBean;
import com.evrovo.book.speechhomework.bean.IceReportBean;
import com.evrovo.book.speechhomework.bean.PhoneMeData;
import com.evrovo.book.speechhomework.bean.UnitSubDataBean;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.WordDetailBean;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 新语音录播课
 */
public class NewSpeechModel extends BaseModel{

    /**
     * 查询语音作业
     * @param unit
     * @param list
     */
    public void ptoralunitsubdatahk(String unit , List<String> list,
                                    final BaseHttpModelListener<UnitSubDataBean> callback){
        // loadData parses item.obj as a JSON array string; when obj is null the callback still
        // fires, with a null list, so listeners must accept null.
        BaseModel.OnBaseLoadSuccessData listener = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                //返回参数对象
                List<UnitSubDataBean> clazzList = null;
                if (item.obj!=null){
                    // Each element is built through UnitSubDataBean's setters, so tip and voice
                    // URLs are converted and waitTimes is scaled during this parse, nested entries
                    // included.
                    clazzList = JSON.parseArray(item.obj,UnitSubDataBean.class);
                }
                // Passes 0 as the second argument, as each list result in this class does.
                callback.setListData(clazzList, 0);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonInfo) {

            }
        };
        // The body is a JSON object with typeStr set to unit and ids to the id list, for example
        // {"typeStr":"u1","ids":["a","b"]}.
        com.alibaba.fastjson.JSONObject jsonQn_course=new com.alibaba.fastjson.JSONObject();
        jsonQn_course.put("typeStr", unit);
        jsonQn_course.put("ids", list);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonQn_course.toString());
        HttpUtil.createReq()
                .ptoralunitsubdatahk(body)
                .enqueue(getBaseHttpCallback3(false, callback,
                        listener));
    }

    /**
     * 提交非视频作业
     * @param homeworkId 作业id
     * @param videoPathsString 视频路径，多个用逗号分隔
     * @param clazzId 班级id
     * @param arrIds 音频+图片+内容文字  路径，多个用逗号分隔
     * @param contents 文字作业内容，多个用逗号分隔
     * @param studentId 学生id
     * @param id 提交记录id
     * @param moduleId 当前页面最后一个模块ID
     * @param submitDataList 除视频之外的语音作业列表
     */
    public void addMarkProgress(String homeworkId, String videoPathsString, String clazzId, String arrIds, String contents, String studentId, String id, String moduleId ,String submitDataList,
                                final BaseHttpModelListener<Boolean> callback){
        BaseModel.OnBaseLoadSuccessData listener = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                 // Reports success without reading item.obj; the response payload is ignored.
                 callback.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonInfo) {

            }
        };
        // Map keys differ from the parameter names: videoPathsString goes out as pyMessage, arrIds
        // as audios, contents as pics and submitDataList as moreJson, so renaming either side must
        // keep this mapping. With default settings fastjson drops null map values, so a null
        // argument removes its key from the body instead of sending null.
        Map<String,Object> params = new HashMap<>();
        params.put("homeworkId", homeworkId);
        params.put("pyMessage", videoPathsString);
        params.put("clazzId", clazzId);
        params.put("audios", arrIds);
        params.put("pics", contents);
        params.put("studentId", studentId);
        params.put("id", id);
        params.put("moduleId", moduleId);
        // submitDataList is a String, so it is serialized as a quoted and escaped JSON string, not
        // as a nested array or object.
        params.put("moreJson", submitDataList);
        HttpUtil.createReq()
                .addMarkProgress(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(params)))
                .enqueue(getBaseHttpCallback3(false, callback,
                        listener));

    }




    /**
     * 请求破冰答题结果
     * @param homeworkId
     * @param isHomeWork
     * @param catalogId
     * @param callback
     */
    public void openbox(String homeworkId, String isHomeWork, String catalogId,
                        final BaseHttpModelListener<IceBreakBoxBean> callback){
        BaseModel.OnBaseLoadSuccessData listener = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                //返回参数对象
                IceBreakBoxBean clazzList = null;
                if (item.obj!=null){
                    // Parsed as one object; setItem receives the bean, or null when obj is null.
                    clazzList = JSON.parseObject(item.obj,IceBreakBoxBean.class);
                }
                callback.setItem(clazzList);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonInfo) {

            }
        };

        // Keys do not follow the parameter names: homeworkId is sent as timeStr, isHomeWork as id
        // and catalogId as qryType; submiticebreakerdata uses the same three keys.
        Map<String,Object> params = new HashMap<>();
        params.put("timeStr", homeworkId);
        params.put("id", isHomeWork);
        params.put("qryType", catalogId);
        HttpUtil.createReq()
                .openbox(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(params)))
                .enqueue(getBaseHttpCallback3(false, callback,
                        listener));
    }

    /**
     * 提交破冰数据
     * @param homeworkId
     * @param isHomeWork
     * @param catalogId
     * @param callback
     */
    public void submiticebreakerdata(String homeworkId,String isHomeWork, String catalogId,int gestationalAge,List<String> ids,List<String> results,int videoNum,
                                final BaseHttpModelListener<Boolean> callback){
        BaseModel.OnBaseLoadSuccessData listener = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                 // Reports success without reading the response, as addMarkProgress does.
                 callback.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonInfo) {

            }
        };
        // userId comes from GloableParams, not from the arguments, and gestationalAge is sent as
        // costSecond. ids and results go out as two separate JSON arrays, each in the caller's
        // order, with videoNum as a plain number.
        Map<String,Object> params = new HashMap<>();
        params.put("userId", GloableParams.getStudentId());
        params.put("id", isHomeWork);
        params.put("qryType", catalogId);
        params.put("costSecond", gestationalAge);
        params.put("timeStr", homeworkId);
        params.put("ids", ids);
        params.put("results", results);
        params.put("videoNum", videoNum);
        HttpUtil.createReq()
                .submiticebreakerdata(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(params)))
                .enqueue(getBaseHttpCallback3(false, callback,
                        listener));
    }

    /**
     * 查询首页展示华科破冰信息
     */
    public void queryhkicebreaker(String homeworkId, String isHomeWork, String catalogId,
                                  final BaseHttpModelListener<IceBreakerBean> callback){
        BaseModel.OnBaseLoadSuccessData listener = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                //返回参数对象
                IceBreakerBean clazzList = null;
                if (item.obj!=null){
                    clazzList = JSON.parseObject(item.obj,IceBreakerBean.class);
                }
                callback.setItem(clazzList);

            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonInfo) {

            }
        };
        // Sends its values as call arguments, not a JSON body: the student id first, then the
        // three values passed in, then the current user's member code. This order must match the
        // HttpUtil declaration.
        HttpUtil.createReq()
                .queryhkicebreaker(GloableParams.getStudentId(), homeworkId, isHomeWork, catalogId,
                        GloableParams.getCurrUser().getMemberCode())
                .enqueue(getBaseHttpCallback3(false, callback,
                        listener));
    }

    /**
     * 从字典库获取单词字母的音频
     * @param word 当前语音内容
     * @param name 当前内容名称
     */
    public void findworddata(String word, String name ,final BaseHttpModelListener<WordDetailBean> callback){
        BaseModel.OnBaseLoadSuccessData listener = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                //返回参数对象
                WordDetailBean clazzList = null;
                if (item.obj!=null){
                    clazzList = JSON.parseObject(item.obj,WordDetailBean.class);
                }
                callback.setItem(clazzList);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonInfo) {

            }
        };
        // word and name go out as call arguments; the parsed WordDetailBean, or null when obj is
        // null, goes to setItem.
        HttpUtil.createReq().findworddata(word,name).enqueue(getBaseHttpCallback3(false, callback, listener));
    }


    /**
     * 获取单词信息
     * @param keyword
     * @param callback
     */
    public void finddiscourseword(String keyword, final BaseHttpModelListener<WordDetailBean> callback){
        BaseModel.OnBaseLoadSuccessData listenerRl = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                //返回参数对象
                WordDetailBean clazzList = null;
                if (item.obj!=null){
                    clazzList = JSON.parseObject(item.obj,WordDetailBean.class);
                }
                callback.setItem(clazzList);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonInfo) {

            }
        };
        // Same response handling as findworddata and finddiscoursegr; only the request method
        // called differs.
        HttpUtil.createReq().finddiscourseword(keyword).enqueue(getBaseHttpCallback3(false, callback, listenerRl));
    }

    /**
     * 获取句子信息
     * @param keyword
     * @param callback
     */
    public void finddiscoursegr(String keyword, final BaseHttpModelListener<WordDetailBean> callback){
        BaseModel.OnBaseLoadSuccessData listenerRl = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                //返回参数对象
                WordDetailBean clazzList = null;
                if (item.obj!=null){
                    clazzList = JSON.parseObject(item.obj,WordDetailBean.class);
                }
                callback.setItem(clazzList);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonInfo) {

            }
        };
        // Parses the response into the same WordDetailBean type that finddiscourseword uses.
        HttpUtil.createReq().finddiscoursegr(keyword).enqueue(getBaseHttpCallback3(false, callback, listenerRl));
    }


    /**
     * 查询华科破冰列表
     * @param homeworkId
     * @param isHomeWork
     * @param catalogId
     * @param callback
     */
    public void findjsonicebreaker(String homeworkId,String isHomeWork, String catalogId,
                                final BaseHttpModelListener<IceBreakDetailBean> callback){
        BaseModel.OnBaseLoadSuccessData listener = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                //返回参数对象
                List<IceBreakDetailBean> clazzList = null;
                if (item.obj!=null){
                    // Parsed as an array, unlike oralunitletter, which parses the same
                    // IceBreakDetailBean type as a single object.
                    clazzList = JSON.parseArray(item.obj,IceBreakDetailBean.class);
                }
                callback.setListData(clazzList, 0);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonInfo) {

            }
        };
        HttpUtil.createReq()
                .findjsonicebreaker(GloableParams.getStudentId(), homeworkId, isHomeWork, catalogId)
                .enqueue(getBaseHttpCallback3(false, callback,
                        listener));
    }

    /**
     * 请求破冰报告数据
     * @param homeworkId
     * @param isHomeWork
     * @param catalogId
     * @param callback
     */
    public void queryicreport(String homeworkId,String isHomeWork, String catalogId,
                                  final BaseHttpModelListener<IceReportBean> callback){
        BaseModel.OnBaseLoadSuccessData listener = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                //返回参数对象
                IceReportBean clazzList = null;
                if (item.obj!=null){
                    // Parsed as one IceReportBean; setItem gets null when obj is null.
                    clazzList = JSON.parseObject(item.obj,IceReportBean.class);
                }
                callback.setItem(clazzList);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonInfo) {

            }
        };
        HttpUtil.createReq()
                .queryicreport(GloableParams.getStudentId(), homeworkId, isHomeWork, catalogId)
                .enqueue(getBaseHttpCallback3(false, callback,
                        listener));
    }



    /**
     * 查询句子的标准音频
     * @param unit
     * @param sentence
     * @param callback
     */
    public void querysellcontent(String unit, String sentence,final BaseHttpModelListener<String> callback) {
        BaseModel.OnBaseLoadSuccessData listener = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // Passes item.obj through unparsed, so the caller receives the raw response
                // string, or null.
                callback.setItem(item.obj);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonInfo) {

            }
        };
        // Only unit and sentence vary; the other four arguments are fixed literals whose positions
        // must match the HttpUtil declaration.
        HttpUtil.createReq()
                .querysellcontent("english", "primary",unit,"dayb","yyx",sentence)
                .enqueue(getBaseHttpCallback3(false, callback,
                        listener));
    }

    /**
     * 查询音标释义
     * @param phonemeArr
     * @param callback
     */
    public void ptlistphonemedata(List<String> phonemeArr, final BaseHttpModelListener<PhoneMeData> callback){
        BaseModel.OnBaseLoadSuccessData listener = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                List<PhoneMeData> list = null;
                if (item.obj!=null){
                    // Parsed as a list of PhoneMeData; callback.setListData receives null when obj
                    // is null.
                    list = JSON.parseArray(item.obj,PhoneMeData.class);
                }
                callback.setListData(list, 0);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonInfo) {

            }
        };
        Map<String,Object> params = new HashMap<>();
        // The body is {"phonemes":[...]} with the list in the caller's order.
        params.put("phonemes", phonemeArr);
        HttpUtil.createReq()
                .ptlistphonemedata(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(params)))
                .enqueue(getBaseHttpCallback3(false, callback,
                        listener));
    }

    /**
     * 拼读单元获取华科课程字母相关
     * @param unit
     * @param letter
     * @param callback
     */
    public void oralunitletter(String unit, String letter ,final BaseHttpModelListener<IceBreakDetailBean> callback){
        BaseModel.OnBaseLoadSuccessData listener = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                IceBreakDetailBean list = null;
                if (item.obj!=null){
                    // Parses one object, so setItem receives a single IceBreakDetailBean, or null
                    // when obj is null.
                    list = JSON.parseObject(item.obj,IceBreakDetailBean.class);
                }
                callback.setItem(list);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonInfo) {

            }
        };
        // unit and letter are passed as plain call arguments, with no student id added.
        HttpUtil.createReq()
                .oralunitletter(unit, letter)
                .enqueue(getBaseHttpCallback3(false, callback,
                        listener));
    }

}
