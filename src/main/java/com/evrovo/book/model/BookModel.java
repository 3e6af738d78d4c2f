/*
 * Serves as the network layer for textbook, homework-package, study-progress and login features.
 * Each public method builds one request, queues it asynchronously through HttpUtil (getBook may
 * use PocketHttpUtil instead) and hands the parsed result to a BaseHttpModelListener. Read calls
 * pass their arguments as request parameters. Write calls serialize a fastjson JSONObject into an
 * application/json RequestBody. Each request that is sent is wrapped by the inherited
 * getBaseHttpCallback3 together with an OnBaseLoadSuccessData handler, which turns the response's
 * obj string into beans and calls setItem or setListData. Many methods read the current user id,
 * app id or plan id from GloableParams when called, so that global state must be set first.
 */
package com.evrovo.book.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.bean.ChooseInfoData;
import com.evrovo.book.api.HttpUtil;
import com.evrovo.book.api.PocketHttpUtil;
import com.evrovo.book.bean.BookRelationBean;
import com.evrovo.book.bean.FinishDrawBean;
import com.evrovo.book.bean.GroundVerifyBean;
import com.evrovo.book.bean.HomeTextBookModuleInfo;
import com.evrovo.book.bean.KnowLedgeStudyInfoBean;
import com.evrovo.book.bean.ModuleItem;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.bean.ReceiveDatasBean;
import com.evrovo.book.bean.ReceivePackageBean;
import com.evrovo.book.bean.SemesterPublishBean;
import com.evrovo.book.bean.SemesterTextBookSel;
import com.evrovo.book.bean.SeriesGearBean;
import com.evrovo.book.bean.UnitStudyCompleteBean;
import com.evrovo.book.bean.UnitStudyInfoBean;
import com.evrovo.book.bean.UserSemesterBean;
import com.evrovo.book.bean.WordResultBean;
import com.evrovo.book.datalist.model.bean.AdListBean;
import com.evrovo.book.datalist.model.bean.AssistantsCount;
import com.evrovo.book.datalist.model.bean.StuHomeworkRecBean;
import com.evrovo.book.easywords.bean.RuleBean;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.BookUnitBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.LoginTokenBean;
import com.evrovo.framework.bean.SemesterBean;
import com.evrovo.framework.bean.StudentTaskBean;
import com.evrovo.framework.bean.SubmitKnowlegeMarkBean;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The class has no fields, so its methods share no state and can be called in any order.
 * getBaseHttpCallback3 and OnBaseLoadSuccessData are used unqualified and come from BaseModel.
 * Every call here passes false as the first argument of getBaseHttpCallback3 and does its work in
 * loadData, except getWordExpendResult, which passes true and works in loadJsonData. Results are
 * never returned; they reach the listener later, after enqueue has run the call.
 */
public class BookModel extends BaseModel {

    /**
     * 根据课本id获取课本信息
     * @param bookId 课本id
     * @param callback
     */
    public void getBook(String bookId, final BaseHttpModelListener<BookInfoItem> callback) {
        // A null or empty id shows a toast and returns before any request is made. The listener
        // then receives neither an item nor an error, so a caller waiting for a reply gets none.
        if(TextUtils.isEmpty(bookId)){
            Utils.showToast("书本id为空！");
            return;
        }
        // The handler is built once, before the branch, so both endpoints below parse and deliver
        // the response the same way.
        OnBaseLoadSuccessData onLoadSuccess = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // A missing obj reaches the listener as a null item, not as an empty BookInfoItem.
                BookInfoItem bookInfoItem = item.obj!=null ? JSON.parseObject(item.obj, BookInfoItem.class) : null;
                callback.setItem(bookInfoItem);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject item) {
            }
        };
        // Any pocket model type other than 0 sends the request through PocketHttpUtil; 0 uses the
        // regular HttpUtil endpoint. Both send the same book id and the current user id, and both
        // use the shared handler above.
        if(GloableParams.getPocketModelType()!= 0){
            PocketHttpUtil.createReq().getPocketBook(bookId, GloableParams.getCurrUserId()).enqueue(getBaseHttpCallback3(false, callback, onLoadSuccess));
        }else {
            HttpUtil.createReq().getBook(bookId, GloableParams.getCurrUserId()).enqueue(getBaseHttpCallback3(false, callback, onLoadSuccess));
        }
    }

    /**
     * 根据科目、年级、版本、册别查询课本列表
     * @param subjectType subjectType
     * @param callback
     */
    public void getBookList(String subjectType, String grade,String version,String fascicule, final BaseHttpModelListener<BookInfoItem> callback) {
        // The four filters are forwarded in this method's own order: subject, grade, version,
        // fascicule.
        HttpUtil.createReq().queryBook(subjectType,grade,version,fascicule).enqueue(getBaseHttpCallback3(false, callback, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // Starting from an empty list means a missing obj reaches the listener as an empty
                // list, never as null. The second argument of setListData is 0 in every list
                // result in this class.
                List<BookInfoItem> bookInfoItems = new ArrayList<>();
                bookInfoItems = item.obj!=null ? JSON.parseArray(item.obj, BookInfoItem.class) : bookInfoItems;
                callback.setListData(bookInfoItems, 0);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject item) {
            }
        }));
    }

    /**
     * 根据科目、年级、版本、册别查询课本信息
     * @param subjectType subjectType
     * @param callback
     */
    public void queryTextbookInfo(String subjectType, String grade,String version,String fascicule, final BaseHttpModelListener<BookInfoItem> callback) {
        // Takes the same four filters as getBookList but calls a different endpoint, and it
        // handles a missing body differently.
        HttpUtil.createReq().queryTextbookInfo(subjectType,grade,version,fascicule).enqueue(getBaseHttpCallback3(false, callback, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // Unlike getBookList, this checks for a null listener and a null item, and treats
                // an empty obj string like a missing one. In those cases the listener gets a null
                // list instead of an empty one.
                if(callback != null){
                    List<BookInfoItem> bookInfoItems = null;
                    if(item != null && !TextUtils.isEmpty(item.getObj())){
                        bookInfoItems = JSON.parseArray(item.getObj(), BookInfoItem.class);
                    }
                    callback.setListData(bookInfoItems, 0);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject item) {
            }
        }));
    }

    /**
     * 查询课本选择信息
     * @param subjectType subjectType
     * @param callback
     */
    public void getBookList2(String subjectType, String grade, final BaseHttpModelListener<ChooseInfoData> callback) {
        HttpUtil.createReq().queryBook2(subjectType,grade).enqueue(getBaseHttpCallback3(false, callback, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // The default here is null, so a missing obj is passed on as a null list. Callers
                // of this method must check for null, while callers of getBookList get an empty
                // list.
                List<ChooseInfoData> bookInfoItems = null;
                bookInfoItems = item.obj!=null ? JSON.parseArray(item.obj, ChooseInfoData.class) : bookInfoItems;
                callback.setListData(bookInfoItems, 0);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject item) {
            }
        }));
    }

    /**
     * 登录接口
     * @param loginName
     * @param password
     */
    public void getLoginToken(String loginName, String password, final BaseHttpModelListener<LoginTokenBean> baseModelListener){
        // Login name and password go out as plain request arguments. The obj is parsed into a
        // LoginTokenBean, or null when absent. Nothing is kept in this class, so storing the token
        // is left to the listener.
        HttpUtil.createReq().getLoginToken(loginName,password).enqueue(getBaseHttpCallback3(false, baseModelListener, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {

                LoginTokenBean bean = null;
                bean = item.obj!=null?JSON.parseObject(item.obj,LoginTokenBean.class):null;
                baseModelListener.setItem(bean);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject item) {

            }

        }));
    }

    /**
     * 登录接口(移动端)
     * @param loginName
     * @param password
     */
    public void getLoginTokenForMoblie(String loginName, String password, final BaseHttpModelListener<LoginTokenBean> baseModelListener){
        // Uses the same parsing and null handling as getLoginToken; only the HttpUtil endpoint
        // differs.
        HttpUtil.createReq().getLoginTokenForMoblie(loginName,password).enqueue(getBaseHttpCallback3(false, baseModelListener, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {

                LoginTokenBean bean = null;
                bean = item.obj!=null?JSON.parseObject(item.obj,LoginTokenBean.class):null;
                baseModelListener.setItem(bean);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject item) {

            }

        }));
    }

    /**
     * 根据课本id获取课本模块
     * @param bookId 课本id
     * @param bookAndUnitBeanBaseHttpModelListener
     */
    public void getbookunitmodule(String bookId, final BaseHttpModelListener<BookUnitBean> bookAndUnitBeanBaseHttpModelListener){
        // The obj is parsed as a JSON array of BookUnitBean. A missing obj gives a null list, not
        // an empty one.
        HttpUtil.createReq().getbookunitmodule(bookId).enqueue(getBaseHttpCallback3(false, bookAndUnitBeanBaseHttpModelListener, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                List<BookUnitBean> bookunit = null;
                bookunit = item.obj!=null?JSON.parseArray(item.obj,BookUnitBean.class):null;
                bookAndUnitBeanBaseHttpModelListener.setListData(bookunit, 0);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject item) {

            }
        }));
    }

    /**
     * 每日一练根据课本id获取课本模块
     * @param bookId 课本id
     * @param bookAndUnitBeanBaseHttpModelListener
     */
    public void getBookEveryDayunitModule(String bookId, final BaseHttpModelListener<BookUnitBean> bookAndUnitBeanBaseHttpModelListener){
        // Follows getbookunitmodule, with its own endpoint but the same BookUnitBean list parsing
        // and the same null result.
        HttpUtil.createReq().getBookEveryDayunitModule(bookId).enqueue(getBaseHttpCallback3(false, bookAndUnitBeanBaseHttpModelListener, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                List<BookUnitBean> bookunit = null;
                bookunit = item.obj!=null?JSON.parseArray(item.obj,BookUnitBean.class):null;
                bookAndUnitBeanBaseHttpModelListener.setListData(bookunit, 0);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject item) {

            }
        }));
    }



    /**
     * 根据课本id获取数量
     * @param bookId
     * @param callback
     */
    public void findBookQuantity(String bookId, final BaseHttpModelListener<Integer> callback) {
        // The current user id is sent before the book id, which is the order the request method
        // takes them in.
        HttpUtil.createReq().findBookQuantity(GloableParams.getCurrUserId(),bookId).enqueue(getBaseHttpCallback3(false, callback, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // The obj text is read as a decimal int: "12" gives 12, and null or "" gives 0.
                // Text that is not a whole number, such as "1.5", makes Integer.parseInt throw
                // NumberFormatException inside loadData, and the listener then gets no item from
                // this path.
                if(!TextUtils.isEmpty(item.obj)){
                    callback.setItem(Integer.parseInt(item.obj));
                }
                else{
                    callback.setItem(0);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject item) {

            }
        }));
    }

    /**
     * 获取课本
     * @param callback
     */
    public void getChineseBook( final BaseHttpModelListener<BookInfoItem> callback){
        // The subject is fixed to the literal "chinese", so this method takes no subject argument.
        // A missing obj gives an empty list.
        HttpUtil.createReq().queryChineseBook("chinese").enqueue(getBaseHttpCallback3(false, callback, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                List<BookInfoItem> bookInfoItems = new ArrayList<>();
                bookInfoItems = item.obj!=null ? JSON.parseArray(item.obj, BookInfoItem.class) : bookInfoItems;
                callback.setListData(bookInfoItems, 0);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject item) {

            }
        }));
    }

    public void listStudentTask(BaseHttpModelListener<StudentTaskBean> callback) {
        // Lists tasks for whichever user GloableParams holds when the call is made. Because the
        // list starts empty, a missing obj also gives an empty list.
        HttpUtil.createReq().listStudentTask(GloableParams.getCurrUserId()).enqueue(getBaseHttpCallback3(false, callback, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                List<StudentTaskBean> list = new ArrayList<>();
                list = item.obj!=null ? JSON.parseArray(item.obj, StudentTaskBean.class) : list;
                callback.setListData(list, 0);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject item) {

            }
        }));
    }

    /**
     * 获取助教相关统计数量
     * @param callback
     */
    public void getAssistantsCount(String subjectType, final BaseHttpModelListener<AssistantsCount> callback) {
        // The subject type is the only request argument; the user is not added here.
        HttpUtil.createReq().getAssistantsCount(subjectType).enqueue(getBaseHttpCallback3(false, callback, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // A missing obj is replaced by a new AssistantsCount, so the listener is never
                // handed null from this path.
                AssistantsCount count = item.getObj()!=null ? JSON.parseObject(item.getObj(), AssistantsCount.class) : new AssistantsCount();
                callback.setItem(count);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject item) {

            }
        }));
    }

    /**
     * 是否有新的诊断练习
     * @param callback
     */
    public void verify(final BaseHttpModelListener<GroundVerifyBean> callback) {
        // Takes no arguments; the endpoint decides what to check. The result is always an item,
        // never a list.
        HttpUtil.createReq().verify().enqueue(getBaseHttpCallback3(false, callback, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // Uses the same fallback as getAssistantsCount: a missing obj becomes a new
                // GroundVerifyBean, so the listener gets a non-null bean.
                GroundVerifyBean bean = item.getObj()!=null ? JSON.parseObject(item.getObj(), GroundVerifyBean.class) : new GroundVerifyBean();
                callback.setItem(bean);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject item) {

            }
        }));
    }

    /**
     * 查找已点读的课本id
     * @param callBack
     */
    public void getClickReadBookIds(final BaseHttpModelListener<Map<String, String>> callBack){
        HttpUtil.createReq().getClickReadBookIds()
                .enqueue(getBaseHttpCallback3(false, callBack, new OnBaseLoadSuccessData() {
                    @Override
                    public void loadData(BaseCallModelItem item) {
                        List<BookRelationBean> bookRelationBeanList = null;
                        // A missing obj becomes an empty list, so the loop below runs zero times
                        // and the listener gets an empty map rather than null.
                        bookRelationBeanList = item.getObj()!=null ? JSON.parseArray(item.getObj(),BookRelationBean.class) : new ArrayList<BookRelationBean>();
                        Map<String, String> map = new HashMap<>();
                        // The map's keys are book ids and its values are relation ids. A repeated
                        // book id keeps the last entry seen: beans (b1, r1) then (b1, r2) give
                        // {b1=r2}. HashMap keeps no order, so the listener must not rely on the
                        // order of the response.
                        for (BookRelationBean bookRelationBean : bookRelationBeanList) {
                            map.put(bookRelationBean.getBookId(), bookRelationBean.getBookRelationId());
                        }
                        callBack.setItem(map);
                    }

                    @Override
                    public void loadJsonData(JSONObject jsonObject, JSONObject item) {

                    }
                }));
    }

    /**
     * 根据科目，版本，年级获取系列关卡信息
     * @param subjectType subjectType 科目
     * @param version     version 版本
     * @param grade       grade 年级
     * @param callback
     */
    public void listseriesgear(String academicYear, String fascicule, String subjectType, String range,String version,String grade, final BaseHttpModelListener<SeriesGearBean> callback){
        // Arguments are forwarded in this method's own order: academic year, fascicule, subject,
        // range, version, grade. A call site must follow that order, because all six are strings
        // and a swap compiles without error.
        HttpUtil.createReq().listseriesgear(academicYear,fascicule,subjectType,range,version,grade)
                .enqueue(getBaseHttpCallback3(false, callback, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                List<SeriesGearBean> seriesGearList = null;
                // A missing obj becomes an empty list, so the listener always receives a list
                // object.
                seriesGearList = item.getObj()!=null ? JSON.parseArray(item.getObj(),SeriesGearBean.class) : new ArrayList<SeriesGearBean>();

                callback.setListData(seriesGearList, 0);

            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject item) {

            }
        }));

    }


    /**
     * 点读快速答题查询
     * @param bookUnitId 书本单元id
     * @param modelCode 模块code
     * @param callback
     */
    public void earQuestion(String bookUnitId, String modelCode, final BaseHttpModelListener<QuestionItem> callback) {
        // The unit id and module code are passed straight through as query arguments.
        HttpUtil.createReq().earQuestion(bookUnitId,modelCode).enqueue(getBaseHttpCallback3(false, callback, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // Starting from an empty list means a missing obj gives the listener an empty
                // question list, not null.
                List<QuestionItem> questionItems = new ArrayList<>();
                questionItems = item.obj!=null ? JSON.parseArray(item.obj, QuestionItem.class) : questionItems;
                callback.setListData(questionItems, 0);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject item) {

            }

        }));
    }

    /**
     * 获取作业学期数据
     * @param baseHttpModelListener
     */
    public void querysemesterdata(final BaseHttpModelListener<SemesterBean> baseHttpModelListener){
        // The subject is fixed to "english" and the user comes from GloableParams, so the method
        // takes no arguments besides the listener.
        HttpUtil.createReq().querysemesterdata(GloableParams.getCurrUserId(),"english").enqueue(getBaseHttpCallback3(false, baseHttpModelListener, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                SemesterBean semesterBean = new SemesterBean();
                // A missing obj keeps the freshly built SemesterBean, so the listener always gets
                // a non-null bean.
                semesterBean = item.obj!=null ? JSON.parseObject(item.obj, SemesterBean.class) : semesterBean;
                baseHttpModelListener.setItem(semesterBean);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject item) {

            }

        }));
    }

    /**
     * 作业查询课本
     * @param academicYear
     * @param fascicule
     * @param modelHttpModelListener
     */
    public void querysemestertextbooksel(String academicYear, String fascicule, final BaseHttpModelListener<SemesterTextBookSel> modelHttpModelListener){
        HttpUtil.createReq().querysemestertextbooksel(academicYear,fascicule).enqueue(getBaseHttpCallback3(false, modelHttpModelListener, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // Uses the empty-list default, as getBookList does, so a missing obj gives an
                // empty selection list.
                List<SemesterTextBookSel> semesterTextBookSel = new ArrayList<>();
                semesterTextBookSel = item.obj!=null ? JSON.parseArray(item.obj, SemesterTextBookSel.class) : semesterTextBookSel;
                modelHttpModelListener.setListData(semesterTextBookSel, 0);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject item) {

            }

        }));
    }

    /**
     * 作业接收发布包内容信息
     * @param itemModel
     * @param modelHttpModelListener
     */
    public void receivesemesterpublish(SemesterPublishBean itemModel, final BaseHttpModelListener<Boolean> modelHttpModelListener){
        // userId comes from GloableParams, not from itemModel. The other eight fields are copied
        // from itemModel's getters. itemModel must not be null, because the first getter would
        // throw NullPointerException before any request is built.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", GloableParams.getCurrUserId());
        jsonObject.put("subjectType",itemModel.getSubjectType());
        jsonObject.put("planNum",itemModel.getPlanNum());
        jsonObject.put("homeworkGearId",itemModel.getHomeworkGearId());
        jsonObject.put("version",itemModel.getVersion());
        jsonObject.put("grade",itemModel.getGrade());
        jsonObject.put("fascicule",itemModel.getFascicule());
        jsonObject.put("academicYear",itemModel.getAcademicYear());
        jsonObject.put("codeUserId",itemModel.getCodeUserId());
        RequestBody requestBody;
        // The JSON text is sent as an application/json body in UTF-8; every POST in this class
        // builds its body the same way.
        requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),jsonObject.toString());
        HttpUtil.createReq().receivesemesterpublish(requestBody).enqueue(getBaseHttpCallback3(false, modelHttpModelListener, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // Reaching loadData is reported as true and the response obj is ignored, so the
                // listener learns only that the call got through to this handler.
                modelHttpModelListener.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject item) {

            }

        }));
    }

    /**
     * code返回userId
     * @param modelHttpModelListener
     */
    public void getUserIdByCode(String code, final BaseHttpModelListener<String> modelHttpModelListener){
        // The code is sent as a request argument. The user id returned by the server is not stored
        // in GloableParams here.
        HttpUtil.createReq().getUserIdByCode(code).enqueue(getBaseHttpCallback3(false, modelHttpModelListener, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // The obj string is passed through unparsed and may be null.
                modelHttpModelListener.setItem(item.getObj());
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject item) {

            }

        }));
    }

    /**
     * 查科目独立包，是否当前学期全部作业包，true表示全部，false表示没全部
     * @param modelHttpModelListener
     */
    public void findindependenttype(String subjectType, final BaseHttpModelListener<String> modelHttpModelListener){
        HttpUtil.createReq().findindependenttype(subjectType).enqueue(getBaseHttpCallback3(false, modelHttpModelListener, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // The obj is handed on as raw text. No conversion to a boolean happens here, so
                // the listener receives the string form of the answer.
                modelHttpModelListener.setItem(item.getObj());

            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject item) {

            }

        }));
    }


    /**
     * 作业接收chapter信息
     * @param academicYear
     * @param baseHttpModelListener
     */
    public void queryreceivedatas(String academicYear, String fascicule, String homeworkGearId,String version, String grade, String range, final BaseHttpModelListener<ReceiveDatasBean> baseHttpModelListener){
        // The current user id is inserted third in the request arguments, between fascicule and
        // homeworkGearId; the other arguments keep the method's parameter order.
        HttpUtil.createReq().queryreceivedatas(academicYear,fascicule,GloableParams.getCurrUserId(),homeworkGearId, version,grade,range)
                .enqueue(getBaseHttpCallback3(false, baseHttpModelListener, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                ReceiveDatasBean receiveDatasBean = new ReceiveDatasBean();
                // A missing obj keeps the new ReceiveDatasBean, so the listener always receives a
                // bean.
                receiveDatasBean = item.obj!=null ? JSON.parseObject(item.obj,ReceiveDatasBean.class) : receiveDatasBean;
                baseHttpModelListener.setItem(receiveDatasBean);


            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject item) {

            }

        }));
    }

    /**
     * 偏听偏说作业发布包内容接口
     * @param academicYear
     * @param baseHttpModelListener
     */
    public void queryreceivesrpackage(String academicYear, String fascicule, String subject, String homeworkGearId, List<String> packageHomeworkIds, List<String> upPackageHomeworkIds, final BaseHttpModelListener<ReceivePackageBean> baseHttpModelListener){
        // The subject goes under the key "subject", while receivesemesterpublish uses
        // "subjectType". Both id lists are written as JSON arrays, for example ["a","b"].
        JSONObject jo = new JSONObject();
        jo.put("academicYear",academicYear);
        jo.put("fascicule",fascicule);
        jo.put("userId",GloableParams.getCurrUserId());
        jo.put("subject",subject);
        jo.put("homeworkGearId",homeworkGearId);
        jo.put("packageHomeworkIds",packageHomeworkIds);
        jo.put("upPackageHomeworkIds",upPackageHomeworkIds);
        RequestBody requestBody;
        requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),jo.toString());
        // The request goes to the ptqueryreceivesrpackage endpoint. A missing obj keeps the new
        // ReceivePackageBean, so the listener never gets null here.
        HttpUtil.createReq().ptqueryreceivesrpackage(requestBody).enqueue(getBaseHttpCallback3(false, baseHttpModelListener, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                ReceivePackageBean receivePackageBean = new ReceivePackageBean();
                receivePackageBean = item.obj!=null ? JSON.parseObject(item.obj,ReceivePackageBean.class) : receivePackageBean;
                baseHttpModelListener.setItem(receivePackageBean);


            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject item) {

            }

        }));
    }

    /**
     * 偏听偏说点读作业抽取情况
     * @param packageHomeworkIds
     * @param baseHttpModelListener
     */
    public void ptfindfinishdraw(String academicYear, String fascicule, String homeworkGearId,  List<String> packageHomeworkIds, final BaseHttpModelListener<FinishDrawBean> baseHttpModelListener){
        // The body holds the year, fascicule, gear id and current user, plus the id list written
        // as a JSON array.
        JSONObject jo = new JSONObject();
        jo.put("academicYear",academicYear);
        jo.put("fascicule",fascicule);
        jo.put("homeworkGearId",homeworkGearId);
        jo.put("userId",GloableParams.getCurrUserId());
        jo.put("packageHomeworkIds",packageHomeworkIds);
        RequestBody requestBody;
        requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),jo.toString());
        HttpUtil.createReq().ptfindfinishdraw(requestBody).enqueue(getBaseHttpCallback3(false, baseHttpModelListener, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                FinishDrawBean finishDrawBean = null;
                // A missing obj is passed on as null, unlike the default-bean methods above, so
                // the listener must check for null.
                finishDrawBean = item.obj!=null ? JSON.parseObject(item.obj,FinishDrawBean.class) : null;
                baseHttpModelListener.setItem(finishDrawBean);


            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject item) {

            }

        }));
    }

    /**
     * The body carries only the current user, the academic year and the fascicule.
     */
    public void addsharenum(String academicYear, String fascicule, final BaseHttpModelListener<Boolean> modelHttpModelListener){
        JSONObject jo = new JSONObject();
        jo.put("userId",GloableParams.getCurrUserId());
        jo.put("academicYear",academicYear);
        jo.put("fascicule",fascicule);
        RequestBody requestBody;
        requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),jo.toString());
        HttpUtil.createReq().addsharenum(requestBody).enqueue(getBaseHttpCallback3(false, modelHttpModelListener, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // True is reported once loadData runs, and the obj is not read.
                modelHttpModelListener.setItem(true);


            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject item) {

            }

        }));
    }

    /**
     * 获取 单词拓展 解析播报
     * @param wordId
     * @param callback
     */
    public void getWordExpendResult(String wordId, final BaseHttpModelListener<String> callback){
        // This is the only call that passes true to getBaseHttpCallback3, and the only handler
        // that does its work in loadJsonData; loadData is left empty here.
        HttpUtil.createReq().getWordExpendResult(wordId).enqueue(getBaseHttpCallback3(true, callback, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {

            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject item) {
                // Reads the "filePath" key. A null jsonObject gives "", while a jsonObject without
                // that key gives null from fastjson's getString, so the listener may receive
                // either.
                String filePath = jsonObject!=null ? jsonObject.getString("filePath") : "";
                callback.setItem(filePath);
            }
        }));
    }

    /**
     * 添加知识点标记
     * @param knowlegeMarkBean knowlegeMarkBean
     * @param callback
     */
    public void addPeriodKnowlegeMark(SubmitKnowlegeMarkBean knowlegeMarkBean, final BaseHttpModelListener<Boolean> callback){
        // The single mark is wrapped in a one-element list so that "paramsKey" serializes as an
        // array, for example {"paramsKey":[{...}]}.
        List<SubmitKnowlegeMarkBean> marks = new ArrayList<>();
        marks.add(knowlegeMarkBean);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("paramsKey",marks);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),jsonObject.toString());
        HttpUtil.createReq().addPeriodKnowlegeMark(requestBody).enqueue(getBaseHttpCallback3(false, callback, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject item) {

            }
        }));
    }

    /**
     * 课程进入视频版 标记视频本地地址
     * @param callback
     */
    public void addCourseKnowledgeLearn(String originalSoundVideo, String excellentVideo, String knowledgeId, int gradeScore, int readNum, int learnTime, final BaseHttpModelListener<Boolean> callback){
        JSONObject jsonObject = new JSONObject();
        List<KnowLedgeStudyInfoBean> courses = new ArrayList<>();
        // One study record is filled from the arguments, with the current user as puserId. The
        // three ints are written as JSON numbers.
        KnowLedgeStudyInfoBean course = new KnowLedgeStudyInfoBean();
        course.setExcellentVideo(excellentVideo);
        course.setKnowledgeId(knowledgeId);
        course.setGradeScore(gradeScore);
        course.setOriginalSoundVideo(originalSoundVideo);
        course.setReadNum(readNum);
        course.setLearnTime(learnTime);
        course.setPuserId(GloableParams.getCurrUserId());
        courses.add(course);
        // The record is wrapped in a one-element list under "paramsKey", the same array shape that
        // addPeriodKnowlegeMark sends.
        jsonObject.put("paramsKey",courses);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),jsonObject.toString());
        HttpUtil.createReq().addCourseKnowledgeLearn(requestBody).enqueue(getBaseHttpCallback3(false, callback, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject item) {

            }
        }));
    }

    /**
     * 知识点推荐列表
     * @param packageHomeworkId 作业包id
     * @param bookUnitId 课本单元id
     * @param homeworkGearId 作业关卡id
     * @param knowledgeType 知识点类型
     * @param callback
     */
    public void loadRecommendList(String packageHomeworkId, String bookUnitId, String homeworkGearId, String knowledgeType, final BaseHttpModelListener<StuHomeworkRecBean> callback) {
        // The installed app's version code, read through BaseApp's instance, is appended as the
        // last request argument after the four ids.
        HttpUtil.createReq().queryrecommendList(packageHomeworkId,bookUnitId,homeworkGearId,knowledgeType, Utils.getVersionCode(BaseApp.getInstance())).enqueue(getBaseHttpCallback3(false, callback, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                if(callback != null){
                    List<StuHomeworkRecBean> bookInfoItems = null;
                    // Only a null obj counts as missing here; an empty string is still passed to
                    // the parser. A null listener skips delivery, and a null item gives a null
                    // list.
                    if(item != null && item.obj != null){
                        bookInfoItems = JSON.parseArray(item.obj, StuHomeworkRecBean.class);
                    }
                    callback.setListData(bookInfoItems, 0);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject item) {

            }
        }));
    }

    /**
     * 更新推荐视频
     * @param courseId 课程id
     * @param periodId 课程期id
     * @param callback 回调
     */
    public void updateSuggestVideoDate(String courseId, String periodId, final BaseHttpModelListener<Boolean> callback){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("courseId", courseId);
        jsonObject.put("periodId", periodId);
        // planId and puserId are read from GloableParams while the body is built, so they reflect
        // global state at call time, not at response time.
        jsonObject.put("planId", GloableParams.getPlanId());
        jsonObject.put("puserId", GloableParams.getCurrUserId());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),jsonObject.toString());
        HttpUtil.createReq().updateSuggestVideoDate(requestBody).enqueue(getBaseHttpCallback3(false, callback, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject item) {

            }
        }));

    }

    /**
     * 抽取学期作业
     * @param semesterData  作业系列信息,
     * @param packageHomeworkIds   偏说偏听作业id集合,没有就null
     * @param unitNum    点读作业抽取数量,没有就0
     */
    public void drawusersemester(SemesterBean.SemesterDataBean semesterData, List<String> packageHomeworkIds,  int unitNum, final BaseHttpModelListener<UserSemesterBean> callback){
        // The "fascicule" key is filled from getSemester(). fastjson leaves out null values when
        // serializing by default, so a null packageHomeworkIds drops that key from the body.
        // unitNum is sent as a JSON number, 0 when there is nothing to draw.
        JSONObject jo = new JSONObject();
        jo.put("academicYear",semesterData.getAcademicYear());
        jo.put("fascicule",semesterData.getSemester());
        jo.put("homeworkGearId",semesterData.getHomeworkGearId());
        jo.put("userId",GloableParams.getCurrUserId());
        jo.put("packageHomeworkIds",packageHomeworkIds);
        jo.put("unitNum",unitNum);
        jo.put("appId",GloableParams.getAppId());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),jo.toString());
        HttpUtil.createReq().drawusersemester(requestBody).enqueue(getBaseHttpCallback3(false, callback, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                UserSemesterBean semesterBean = new UserSemesterBean();
                // A missing obj keeps the new UserSemesterBean, so the listener always gets a
                // bean.
                semesterBean = item.obj!=null ? JSON.parseObject(item.obj,UserSemesterBean.class) : semesterBean;
                callback.setItem(semesterBean);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject item) {

            }
        }));
    }

    /**
     * 作业接收发布包内容信息
     * @param academicYear
     * @param baseHttpModelListener
     */
    public void querysemestercontent(String academicYear, String fascicule, String contentType, final BaseHttpModelListener<String> baseHttpModelListener){
        // The three arguments are forwarded in order, and contentType chooses what the server
        // returns.
        HttpUtil.createReq().querysemestercontent(academicYear,fascicule,contentType).enqueue(getBaseHttpCallback3(false, baseHttpModelListener, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // The obj string is passed through unparsed and may be null.
                baseHttpModelListener.setItem(item.obj);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject item) {

            }

        }));
    }


    /**
     * 偏听偏说作业查询抽取信息
     * @param baseHttpModelListener
     */
    public void listuserdraw(String academicYear, String fascicule, String subjectType, String homeworkGearId, final BaseHttpModelListener<UserSemesterBean> baseHttpModelListener){
        // The current user id is appended last, after the four filter arguments.
        HttpUtil.createReq().listuserdraw(academicYear,fascicule,subjectType,homeworkGearId,GloableParams.getCurrUserId()).enqueue(getBaseHttpCallback3(false, baseHttpModelListener, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                List<UserSemesterBean> list = new ArrayList<>();
                // Uses the empty-list default, so a missing obj gives an empty draw list.
                list = item.obj!=null ? JSON.parseArray(item.obj,UserSemesterBean.class) : list;
                baseHttpModelListener.setListData(list,0);

            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject item) {

            }

        }));
    }

    /**
     * 兑换单词超人的称号
     * @param headId 称号id
     * @param modelListener
     */
    public void redeemEasyWordSuperKingAvatar(String headId, final BaseHttpModelListener<Boolean> modelListener){
        // The body carries only the app id and the head id; no user id is added here.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("appId", GloableParams.getAppId());
        jsonObject.put("headId", headId);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),jsonObject.toString());
        HttpUtil.createReq().redeemEasyWordSuperKingAvatar(requestBody).enqueue(getBaseHttpCallback3(false, modelListener, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // True is reported once loadData runs, whatever the obj holds.
                modelListener.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject item) {

            }
        }));
    }

    /**
     * 根据单元id查询听力课文章节题目
     * @param callback
     */
    public void queryListenTextChapterQuestions(String bookUnitId, final BaseHttpModelListener<QuestionItem> callback){
        // The unit id is the only request argument.
        HttpUtil.createReq().queryListenTextChapterQuestions(bookUnitId).enqueue(getBaseHttpCallback3(false, callback, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                List<QuestionItem> list = new ArrayList<>();
                // Uses the empty-list default, so a missing obj gives an empty question list.
                list = item.obj!=null ? JSON.parseArray(item.obj, QuestionItem.class) : list;
                callback.setListData(list, 0);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject item) {
            }
        }));
    }

    /**
     * 根据questionId查明细
     * @param questionId
     * @param callback
     */
    public void queryquestioninfo(String questionId, final BaseHttpModelListener<QuestionItem> callback){
        HttpUtil.createReq().queryquestioninfo(questionId).enqueue(getBaseHttpCallback3(false, callback, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                List<QuestionItem> list = null;
                // A single question id still yields a list. A missing obj gives a null list, not
                // an empty one.
                list = item.obj!=null ? JSON.parseArray(item.obj, QuestionItem.class) : null;
                callback.setListData(list, 0);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject item) {
            }
        }));
    }

    /**
     * 根据bookId查unit列表
     * @param bookId
     * @param callback
     */
    public void queryintgunitlist(String bookId, final BaseHttpModelListener<BookInfoItem> callback){
        HttpUtil.createReq().queryintgunitlist(bookId).enqueue(getBaseHttpCallback3(false, callback, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                List<BookInfoItem> list = null;
                // Each element is parsed as a BookInfoItem, and a missing obj gives a null list.
                list = item.obj!=null ? JSON.parseArray(item.obj, BookInfoItem.class) : null;
                callback.setListData(list, 0);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject item) {
            }
        }));
    }

    /**
     * 单元综合课程
     * @param bookUnitId
     * @param bookId
     * @param callback
     */
    public void getunitintginfo(String bookUnitId, String bookId, final BaseHttpModelListener<UnitStudyInfoBean> callback){
        // The unit id comes before the book id in the request arguments, in the same order as this
        // method's parameters.
        HttpUtil.createReq().getunitintginfo(bookUnitId, bookId).enqueue(getBaseHttpCallback3(false, callback, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                UnitStudyInfoBean unitStudyInfoBean = null;
                // A missing obj gives a null item.
                unitStudyInfoBean = item.obj!=null?JSON.parseObject(item.obj,UnitStudyInfoBean.class):null;
                callback.setItem(unitStudyInfoBean);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject item) {

            }
        }));
    }

    /**
     * 查询学习进度
     * @param unitId
     * @param modelCode
     * @param callback
     */
    public void queryunitintgusercompletionprog(String unitId, String modelCode, final BaseHttpModelListener<String> callback){
        // The current user id is sent first, followed by the unit id and the module code.
        HttpUtil.createReq().queryunitintgusercompletionprog(GloableParams.getCurrUserId(), unitId, modelCode).enqueue(getBaseHttpCallback3(false, callback, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                List<String> list = null;
                // The obj is parsed as a JSON array of strings, for example ["m1","m2"] gives two
                // entries, and is delivered through setListData on a String listener. A missing
                // obj gives null.
                list = item.obj!=null?JSON.parseArray(item.obj,String.class):null;
                callback.setListData(list, 0);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject item) {

            }
        }));
    }

    /**
     * 根据unitId获取视频列表
     * @param unitId
     * @param callback
     */
    public void getcourselist(String unitId, BaseHttpModelListener<ModuleItem> callback){
        // callback is not declared final, but it is never reassigned, so the anonymous class below
        // can still capture it.
        HttpUtil.createReq().getcourselist(unitId).enqueue(getBaseHttpCallback3(false, callback, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                List<ModuleItem> list = null;
                // A missing obj gives a null list of ModuleItem.
                list = item.obj!=null?JSON.parseArray(item.obj,ModuleItem.class):null;
                callback.setListData(list, 0);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject item) {

            }
        }));
    }

    /**
     * 更新课程完成进度
     * @param paramId 进度参数Id（单元类id、单词id）
     * @param subId 参数Id必须值subId
     * @param bookUnitId 单元id
     * @param callback 回调
     */
    public void saveuserkwdhcompletionprog(String paramId, String subId, String bookUnitId, final BaseHttpModelListener<Boolean> callback){
        // Each save method in this group posts the current user id with its own id fields and
        // reports true once loadData runs, ignoring the response obj. This one sends the unit id
        // under "bookUnitId".
        JSONObject jo = new JSONObject();
        jo.put("userId", GloableParams.getCurrUserId());
        jo.put("paramId",paramId);
        jo.put("subId",subId);
        jo.put("bookUnitId",bookUnitId);
        RequestBody requestBody;
        requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),jo.toString());
        HttpUtil.createReq().saveuserkwdhcompletionprog(requestBody).enqueue(getBaseHttpCallback3(false, callback, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject item) {

            }
        }));
    }

    /**
     * 更新课程完成进度故事的秘密
     * @param paramId 进度参数Id（单元类id、单词id）
     * @param subId 参数Id必须值subId
     * @param callback 回调
     */
    public void saveuserjtkwcompletionprog(String paramId, String subId, final BaseHttpModelListener<Boolean> callback){
        // Posts only the user, paramId and subId, with no unit or book id.
        JSONObject jo = new JSONObject();
        jo.put("userId", GloableParams.getCurrUserId());
        jo.put("paramId",paramId);
        jo.put("subId",subId);
        RequestBody requestBody;
        requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),jo.toString());
        HttpUtil.createReq().saveuserjtkwcompletionprog(requestBody).enqueue(getBaseHttpCallback3(false, callback, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject item) {

            }
        }));
    }

    /**
     *  更新课程完成进度，看读课堂
     * @param paramId 进度参数Id（单元类id、单词id）
     * @param subId 参数Id必须值subId、
     * @param callback 回调
     */
    public void saveuserkbddcompletionprog(String paramId, String subId,String isRjb, final BaseHttpModelListener<Boolean> callback){
        JSONObject jo = new JSONObject();
        jo.put("userId", GloableParams.getCurrUserId());
        jo.put("paramId",paramId);
        jo.put("subId",subId);
        // isRjb is passed through as the string given, and it is the only field beyond user,
        // paramId and subId.
        jo.put("isRjb",isRjb);
        RequestBody requestBody;
        requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),jo.toString());
        HttpUtil.createReq().saveuserkbddcompletionprog(requestBody).enqueue(getBaseHttpCallback3(false, callback, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject item) {

            }
        }));
    }

    /**
     * 更新课程完成进度，自主热敏听力
     * @param paramId 进度参数Id（单元类id、单词id）
     * @param subId 参数Id必须值subId、
     * @param callback 回调
     */
    public void saveuserzmrmcompletionprog(String paramId, String subId,String bookUnitId, final BaseHttpModelListener<Boolean> callback){
        JSONObject jo = new JSONObject();
        jo.put("userId", GloableParams.getCurrUserId());
        jo.put("paramId",paramId);
        jo.put("subId",subId);
        // The bookUnitId argument goes under the key "detailsId" here, not "bookUnitId".
        jo.put("detailsId",bookUnitId);
        RequestBody requestBody;
        requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),jo.toString());
        HttpUtil.createReq().saveuserzmrmcompletionprog(requestBody).enqueue(getBaseHttpCallback3(false, callback, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject item) {

            }
        }));
    }

    /**
     * 更新课程完成进度，教材讲解同步写操
     * @param paramId 进度参数Id（单元类id、单词id）
     * @param subId 参数Id必须值subId、
     * @param bookUnitId 单元课程id,没有就null
     * @param callback 回调
     */
    public void saveuserjcegcompletionprog(String paramId, String subId,String bookUnitId, final BaseHttpModelListener<Boolean> callback){
        JSONObject jo = new JSONObject();
        jo.put("userId", GloableParams.getCurrUserId());
        jo.put("paramId",paramId);
        jo.put("subId",subId);
        // As in the method above, bookUnitId is sent as "detailsId". A null bookUnitId drops the
        // key, because fastjson skips null values by default.
        jo.put("detailsId",bookUnitId);
        RequestBody requestBody;
        requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),jo.toString());
        HttpUtil.createReq().saveuserjcegcompletionprog(requestBody).enqueue(getBaseHttpCallback3(false, callback, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject item) {

            }
        }));
    }

    /**
     * 更新课程完成进度，语音评测
     * @param paramId 进度参数Id（单元类id、单词id）
     * @param subId 参数Id必须值subId、
     * @param bookUnitId 单元id
     * @param bookId 课本id
     * @param callback 回调
     */
    public void saveuseryypccompletionprog(String paramId, String subId,String bookUnitId,String bookId ,final BaseHttpModelListener<Boolean> callback){
        JSONObject jo = new JSONObject();
        jo.put("userId", GloableParams.getCurrUserId());
        jo.put("paramId",paramId);
        jo.put("subId",subId);
        // Sends the unit id and the book id under their own keys, "bookUnitId" and "bookId".
        jo.put("bookUnitId",bookUnitId);
        jo.put("bookId",bookId);
        RequestBody requestBody;
        requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),jo.toString());
        HttpUtil.createReq().saveuseryypccompletionprog(requestBody).enqueue(getBaseHttpCallback3(false, callback, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject item) {

            }
        }));
    }

    /**
     * 任务表保存操作
     * @param paramId 进度参数Id（单元类id、单词id）
     * @param subId 参数Id必须值subId、
     * @param callback 回调
     */
    public void saveuserqjdccompletionprog(String paramId, String subId, final BaseHttpModelListener<Boolean> callback){
        // Only the user, paramId and subId are posted.
        JSONObject jo = new JSONObject();
        jo.put("userId", GloableParams.getCurrUserId());
        jo.put("paramId",paramId);
        jo.put("subId",subId);
        RequestBody requestBody;
        requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),jo.toString());
        HttpUtil.createReq().saveuserqjdccompletionprog(requestBody).enqueue(getBaseHttpCallback3(false, callback, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject item) {

            }
        }));
    }


    /**
     * 翻译训练保存操作
     * @param paramId 进度参数Id（单元类id、单词id）
     * @param bookUnitId 单元id
     * @param callback 回调
     */
    public void saveuseryfjjcompletionprog(String paramId, String bookUnitId, String remark, final BaseHttpModelListener<Boolean> callback){
        // No subId is sent; the unit id and remark are added instead.
        JSONObject jo = new JSONObject();
        jo.put("userId", GloableParams.getCurrUserId());
        jo.put("paramId",paramId);
        jo.put("bookUnitId",bookUnitId);
        jo.put("remark",remark);
        RequestBody requestBody;
        requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),jo.toString());
        HttpUtil.createReq().saveuseryfjjcompletionprog(requestBody).enqueue(getBaseHttpCallback3(false, callback, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject item) {

            }
        }));
    }

    /**
     * 更新课程完成进度，针对自主规划
     * @param paramId 进度参数Id（单元类id、单词id）
     * @param subId 参数Id必须值subId
     * @param bookUnitId 单元id
     * @param callback 回调
     */
    public void saveuserzsggpletionprog(String paramId, String bookUnitId,String subId, String remark, final BaseHttpModelListener<Boolean> callback){
        // The parameter order is paramId, bookUnitId, subId, remark, with the unit id before
        // subId, unlike the neighbouring save methods. Because all of them are strings, swapping
        // arguments at a call site would compile and send values under the wrong keys.
        JSONObject jo = new JSONObject();
        jo.put("userId", GloableParams.getCurrUserId());
        jo.put("paramId",paramId);
        jo.put("subId",subId);
        jo.put("bookUnitId",bookUnitId);
        jo.put("remark",remark);
        RequestBody requestBody;
        requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),jo.toString());
        HttpUtil.createReq().saveuserzsggpletionprog(requestBody).enqueue(getBaseHttpCallback3(false, callback, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject item) {

            }
        }));
    }

    /**
     * 更新课程完成进度，短文100词默写操作
     * @param paramId 进度参数Id（单元类id、单元单词id）
     * @param subId 参数Id必须值subId
     * @param bookUnitId 单元课程id,没有就null
     * @param bookId 课本id,没有课程id的，就写0
     * @param callback 回调
     */
    public void saveuserdyzjcompletionprog(String paramId, String subId, String bookId, String bookUnitId, String remark, final BaseHttpModelListener<Boolean> callback){
        // The parameters take bookId before bookUnitId, the reverse of the Javadoc order. Both are
        // strings, so a mix-up is not caught at compile time.
        JSONObject jo = new JSONObject();
        jo.put("userId", GloableParams.getCurrUserId());
        jo.put("paramId",paramId);
        jo.put("subId",subId);
        jo.put("bookId",bookId);
        jo.put("remark",remark);
        jo.put("bookUnitId",bookUnitId);
        RequestBody requestBody;
        requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),jo.toString());
        HttpUtil.createReq().saveuserdyzjcompletionprog(requestBody).enqueue(getBaseHttpCallback3(false, callback, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject item) {

            }
        }));
    }

    /**
     * 更新课程完成进度，短文朗读操作
     * @param paramId 进度参数Id（单元类id、单元单词id）
     * @param subId 参数Id必须值subId
     * @param bookUnitId 单元课程id,没有就null
     * @param bookId 课本id,没有课程id的，就写0
     * @param callback 回调
     */
    public void saveuserkyxlcompletionprog(String paramId, String subId, String bookId, String bookUnitId, String remark, final BaseHttpModelListener<Boolean> callback){
        // Uses the same body keys and parameter order as saveuserdyzjcompletionprog, sent to a
        // different endpoint.
        JSONObject jo = new JSONObject();
        jo.put("userId", GloableParams.getCurrUserId());
        jo.put("paramId",paramId);
        jo.put("subId",subId);
        jo.put("bookId",bookId);
        jo.put("remark",remark);
        jo.put("bookUnitId",bookUnitId);
        RequestBody requestBody;
        requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),jo.toString());
        HttpUtil.createReq().saveuserkyxlcompletionprog(requestBody).enqueue(getBaseHttpCallback3(false, callback, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject item) {

            }
        }));
    }

    /**
     * 上传资源操作
     * @param paramId 进度参数Id（单元类id、单元单词id）
     * @param subId 参数Id必须值subId
     * @param resourceId 资源类id
     * @param callback 回调
     */
    public void saveusertlzxpletionprog(String paramId, String subId, String resourceId, final BaseHttpModelListener<Boolean> callback){
        // resourceId is the only key beyond user, paramId and subId.
        JSONObject jo = new JSONObject();
        jo.put("userId", GloableParams.getCurrUserId());
        jo.put("paramId",paramId);
        jo.put("subId",subId);
        jo.put("resourceId",resourceId);
        RequestBody requestBody;
        requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),jo.toString());
        HttpUtil.createReq().saveusertlzxpletionprog(requestBody).enqueue(getBaseHttpCallback3(false, callback, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject item) {

            }
        }));
    }

    /**
     * 更新课程完成进度，背诵操作
     * @param paramId 进度参数Id（单元类id、单元单词id）
     * @param subId 参数Id必须值subId
     * @param bookId 课本id，没有课程id的，就写0
     * @param callback 回调
     */
    public void saveuserkwpypletionprog(String paramId, String subId, String bookId, final BaseHttpModelListener<Boolean> callback){
        // bookId is the only key added to user, paramId and subId.
        JSONObject jo = new JSONObject();
        jo.put("userId", GloableParams.getCurrUserId());
        jo.put("paramId",paramId);
        jo.put("subId",subId);
        jo.put("bookId",bookId);
        RequestBody requestBody;
        requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),jo.toString());
        HttpUtil.createReq().saveuserkwpypletionprog(requestBody).enqueue(getBaseHttpCallback3(false, callback, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject item) {

            }
        }));
    }

    /**
     * 更新课程完成进度
     * @param paramId 进度参数Id（单元类id、单元单词id）
     * @param	bookUnitId 单元课程id
     * @param callback 回调
     */
    public void saveuserdctxpletionprog(String paramId, String bookUnitId, String remark, final BaseHttpModelListener<Boolean> callback){
        // No subId is sent; the unit id and remark are added.
        JSONObject jo = new JSONObject();
        jo.put("userId", GloableParams.getCurrUserId());
        jo.put("paramId",paramId);
        jo.put("bookUnitId",bookUnitId);
        jo.put("remark",remark);
        RequestBody requestBody;
        requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),jo.toString());
        HttpUtil.createReq().saveuserdctxpletionprog(requestBody).enqueue(getBaseHttpCallback3(false, callback, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject item) {

            }
        }));
    }

    /**
     * 快速答题正确与题目数
     * @param unitConfigId 单元配置id
     * @param allNum 题目总数
     * @param rightNum 正确数
     * @param answer 答案
     * @param callback 回调
     */
    public void insert(String unitConfigId, String allNum, String rightNum, String answer,final BaseHttpModelListener<Boolean> callback){
        // The counts are typed as strings, so they go out as JSON strings: allNum "10" and
        // rightNum "8" become "allNum":"10","rightNum":"8", not numbers. The answer text is sent
        // unchanged.
        JSONObject jo = new JSONObject();
        jo.put("userId", GloableParams.getCurrUserId());
        jo.put("unitConfigId",unitConfigId);
        jo.put("allNum",allNum);
        jo.put("rightNum",rightNum);
        jo.put("answer",answer);
        RequestBody requestBody;
        requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),jo.toString());
        HttpUtil.createReq().insert(requestBody).enqueue(getBaseHttpCallback3(false, callback, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // Reports true once loadData runs, regardless of the obj.
                callback.setItem(true);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject item) {

            }
        }));
    }

    /**
     * 获取单词默写详情
     * @param unitId 单元id
     * @param callback 回调
     */
    public void queryworddictationresult(String unitId, final BaseHttpModelListener<WordResultBean> callback){
        // The user id comes first in the request arguments, followed by the unit id.
        HttpUtil.createReq().queryworddictationresult(GloableParams.getCurrUserId(), unitId).enqueue(getBaseHttpCallback3(false, callback, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                WordResultBean wordResult = null;
                // A missing obj gives a null WordResultBean.
                wordResult = item.obj!=null ? JSON.parseObject(item.obj, WordResultBean.class) : null;
                callback.setItem(wordResult);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject item) {
            }
        }));
    }

    /**
     * 个人学习情况
     * @param bookId 课本id
     * @param callback 回调
     */
    public void querypersonalcomplete(String bookId, final BaseHttpModelListener<UnitStudyCompleteBean> callback){
        // The current user id and the book id are sent as request arguments.
        HttpUtil.createReq().querypersonalcomplete(GloableParams.getCurrUserId(), bookId).
                enqueue(getBaseHttpCallback3(false, callback, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                List<UnitStudyCompleteBean> list = null;
                // The obj is parsed into one entry per UnitStudyCompleteBean; a missing obj gives
                // null.
                list = item.obj!=null ? JSON.parseArray(item.obj, UnitStudyCompleteBean.class) : null;
                callback.setListData(list, 0);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject item) {
            }
        }));
    }

    /**
     * 领取积分
     * @param detailsId 明细Id
     * @param modelListener 回调
     */
    public void receivepoint(String detailsId, final BaseHttpModelListener<String> modelListener){
        // The body holds only the current user and the detail id.
        JSONObject jo = new JSONObject();
        jo.put("userId", GloableParams.getCurrUserId());
        jo.put("detailsId",detailsId);
        RequestBody requestBody;
        requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),jo.toString());
        HttpUtil.createReq().receivepoint(requestBody).enqueue(getBaseHttpCallback3(false, modelListener, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // The raw obj string is handed on, possibly null.
                modelListener.setItem(item.obj);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject item) {

            }
        }));
    }

    /**
     * 保存课本学习记录
     * @param bookId 课本id
     * @param chapterUnitId 单元id
     * @param chapterUnitName 单元名称
     * @param modelListener 回调
     */
    public void savestudyrecord(String bookId, String chapterUnitId, String chapterUnitName, final BaseHttpModelListener<String> modelListener){
        JSONObject jo = new JSONObject();
        jo.put("userId", GloableParams.getCurrUserId());
        jo.put("bookId",bookId);
        jo.put("chapterUnitId",chapterUnitId);
        jo.put("chapterUnitName",chapterUnitName);
        // chapterId and chapterName are always sent as the string "-1", so only the user, book and
        // unit fields change with the arguments.
        jo.put("chapterId","-1");
        jo.put("chapterName","-1");
        RequestBody requestBody;
        requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),jo.toString());
        HttpUtil.createReq().savestudyrecord(requestBody).enqueue(getBaseHttpCallback3(false, modelListener, new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem item) {
                // The raw obj string is handed on, possibly null.
                modelListener.setItem(item.obj);
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject item) {

            }
        }));
    }

    /**
     * 查找规则
     * @param ruleType ruleType
     * @param callback 回调
     */
    public void queryRuleContentByType(String ruleType, final BaseHttpModelListener<RuleBean> callback){
        // The rule type is the only request argument.
        HttpUtil.createReq().queryRuleContentByType(ruleType).
                enqueue(getBaseHttpCallback3(false, callback, new OnBaseLoadSuccessData() {
                    @Override
                    public void loadData(BaseCallModelItem item) {
                        RuleBean itemData = null;
                        // A missing obj gives a null RuleBean.
                        itemData = item.obj!=null ? JSON.parseObject(item.getObj(), RuleBean.class) : null;
                        callback.setItem(itemData);
                    }

                    @Override
                    public void loadJsonData(JSONObject jsonObject, JSONObject item) {
                    }
                }));
    }


    public void queryHomeTextbookClassifyInfo(String subjectType, final BaseHttpModelListener<HomeTextBookModuleInfo> callback){
        // The subject type is the only request argument. The result is a list of module entries
        // delivered through setListData.
        HttpUtil.createReq().queryHomeTextbookClassifyInfo(subjectType).
                enqueue(getBaseHttpCallback3(false, callback, new OnBaseLoadSuccessData() {
                    @Override
                    public void loadData(BaseCallModelItem item) {
                        if(callback != null){
                            List<HomeTextBookModuleInfo> itemData =null;
                            // A null item or an empty obj leaves the list null. A null listener
                            // skips delivery entirely.
                            if(item != null&&!TextUtils.isEmpty(item.getObj())){
                                itemData = JSON.parseArray(item.getObj(), HomeTextBookModuleInfo.class);
                            }
                            callback.setListData(itemData, 0);

                        }
                    }

                    @Override
                    public void loadJsonData(JSONObject jsonObject, JSONObject item) {
                    }
                }));
    }

    /**
     * 查找广告条，白名单接口
     * @param subjectType subjectType
     */
    public void queryAdvertiseInfoByWhite(String subjectType, int whiteState, final BaseHttpModelListener<AdListBean> callback){
        // With no subject, the listener is told at once with a null list and no request is made. A
        // null listener makes this a silent return.
        if(TextUtils.isEmpty(subjectType)) {
            if (callback != null) {
                callback.setListData(null,0);
            }
            return;
        }
        // whiteState is sent as its decimal text, so 1 becomes "1".
        HttpUtil.createReq().queryAdvertiseInfoByWhite(subjectType, String.valueOf(whiteState)).
                enqueue(getBaseHttpCallback3(false, callback, new OnBaseLoadSuccessData() {
                    @Override
                    public void loadData(BaseCallModelItem item) {
                        if(callback != null){
                            List<AdListBean> itemData =null;
                            if(item != null&&!TextUtils.isEmpty(item.getObj())){
                                itemData = JSON.parseArray(item.getObj(), AdListBean.class);
                            }
                            callback.setListData(itemData, 0);

                        }
                    }

                    @Override
                    public void loadJsonData(JSONObject jsonObject, JSONObject item) {
                    }
                }));
    }

    /**
     * 生成播放码
     * @param userId userId
     *  @param times times
     */
    public void pcMakePlayCode(String userId, String times, final BaseHttpModelListener<String> modelListener){
        // Unlike most writes in this class, the user id comes from the argument, not from
        // GloableParams. times is sent as the string given.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", userId);
        jsonObject.put("times", times);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),jsonObject.toString());
        HttpUtil.createReq().pcMakePlayCode(requestBody)
                .enqueue(getBaseHttpCallback3(false, modelListener, new OnBaseLoadSuccessData() {
                    @Override
                    public void loadData(BaseCallModelItem item) {
                        if(modelListener == null){
                            return;
                        }
                        // Only a successful item delivers its obj. Otherwise onError receives an
                        // HttpErrorItem with the fixed code -100 plus the item's code and message,
                        // or empty strings when item is null.
                        if(item != null&& item.isSuccess()){
                            modelListener.setItem(item.getObj());
                        }
                        else {
                            modelListener.onError(new HttpErrorItem(-100, item != null ? item.getCode():
                                    "", item != null ? item.getMsg() : ""));
                        }
                    }

                    @Override
                    public void loadJsonData(JSONObject jsonObject, JSONObject item) {
                    }
                }));
    }

    /**
     * 思语打卡上传课程播放记录
     * @param userId  用户id
     * @param userName   用户姓名
     * @param userPhoto   用户头像
     * @param clazzId   班级id
     * @param grade   年级
     * @param semesterType   学期
     * @param beginSemesterYear   开始学年
     * @param endSemesterYear   结束学年
     * @param subType   科目
     * @param resourceId   课程id
     * @param costSecond   观看时长
     * @param modelListener   回调
     */
    public void saveSiYuClockInModuleRecord(String userId, String userName, String userPhoto, String clazzId, String grade,
            String semesterType, String beginSemesterYear, String endSemesterYear, String subType, String resourceId,
            String costSecond, final BaseHttpModelListener<Boolean> modelListener){
        // Every field comes from the arguments and is sent as a string, so costSecond "120" is
        // sent as "120", not 120. Nothing is read from GloableParams.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", userId);
        jsonObject.put("userName", userName);
        jsonObject.put("userPhoto", userPhoto);
        jsonObject.put("clazzId", clazzId);
        jsonObject.put("grade", grade);
        jsonObject.put("semesterType", semesterType);
        jsonObject.put("beginSemesterYear", beginSemesterYear);
        jsonObject.put("endSemesterYear", endSemesterYear);
        jsonObject.put("subType", subType);
        jsonObject.put("resourceId", resourceId);
        jsonObject.put("costSecond", costSecond);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),jsonObject.toString());
        HttpUtil.createReq().saveSiYuClockInModuleRecord(requestBody)
                .enqueue(getBaseHttpCallback3(false, modelListener, new OnBaseLoadSuccessData() {
                    @Override
                    public void loadData(BaseCallModelItem item) {
                        if(modelListener != null){
                            // Failure is reported as setItem(false), not through onError, so the
                            // listener must check the boolean. A null item also counts as false.
                            modelListener.setItem(item != null && item.isSuccess());
                        }
                    }

                    @Override
                    public void loadJsonData(JSONObject jsonObject, JSONObject item) {
                    }
                }));
    }
}
