/*
 * Wraps the teacher-side holiday homework requests: each method enqueues an asynchronous call
 * built by HttpUtil.createV2Req() and turns the JSON payload into beans with fastjson before
 * handing them to the caller. The first two methods use their own HttpCallback and report through
 * TeacherGetHolidayHomeworkModelListener. The other three hand an OnBaseLoadSuccessData to the
 * inherited getBaseHttpCallback3. Callers passing true implement only loadJsonData, and the one
 * passing false implements only loadData, so the flag and the filled-in hook go together. The
 * model keeps no state, so calls may come in any order and results arrive only through the
 * callbacks.
 */
package com.evrovo.yyb.main.holidayhomework.checkhomework.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.homework.bean.HomeworkDetailFinishItem;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;

import java.util.ArrayList;
import java.util.List;

public class TeacherGetHolidayHomeworkModel extends BaseModel{

    //获取自由作业详情（老师）
    public void getDetailByTeacher(String zybId, final TeacherGetHolidayHomeworkModelListener listener){

        HttpUtil.createV2Req().getDetailByTeacher(zybId).enqueue(new HttpCallback<org.json.JSONObject>(){

            @Override
            public void onMySuccess(BaseCallModelItem result) {

                // Stays null when the response carries no obj, so loadDetailByTeacher can receive
                // null and must handle it.
                ZybPackageItem zybDetailItem = null;
                if(result.obj!=null){
                    zybDetailItem= JSON.parseObject(result.obj,ZybPackageItem.class);
                }
                listener.loadDetailByTeacher(zybDetailItem);

            }

            @Override
            public void onMyFailure(BaseCallModelItem httpResult) {
                // Server-side failures pass the response message and transport errors pass the
                // error string, both through onFail, so the listener cannot tell them apart.
                listener.onFail(httpResult.msg);
            }

            @Override
            public void onMyError(String error) {
                listener.onFail(error);
            }
        });

    }

    //获取检查作业完成情况
    public void queryDetailFinishByTeacher(String zybId, String classId, final TeacherGetHolidayHomeworkModelListener listener){

        // The last two request arguments are sent as null, so only the package and class narrow
        // this query.
        HttpUtil.createV2Req().queryDetailFinishByTeacher(zybId,classId,null,null).enqueue(new HttpCallback<org.json.JSONObject>(){

            @Override
            public void onMySuccess(BaseCallModelItem result) {

                // Starts empty so that a response without obj still reaches the listener as an
                // empty list rather than null.
                List<HomeworkDetailFinishItem> homeworkDetailFinishList=new ArrayList<>();
                if(result.obj!=null){
                    homeworkDetailFinishList= JSON.parseArray(result.obj,HomeworkDetailFinishItem.class);
                }
                listener.loadDetailFinishByTeacher(homeworkDetailFinishList);

            }

            @Override
            public void onMyFailure(BaseCallModelItem httpResult) {
                listener.onFail(httpResult.msg);
            }

            @Override
            public void onMyError(String error) {
                listener.onFail(error);
            }
        });
    }

    //获取检查作业统计
    public void queryVacationFinsihInfoByTeacher(String[] classIds, String bookId, String classId,String type,String homeworkId,int pageIndex,int count,final BaseHttpModelListener<CheckHolidayHomeoworkReportItem> callback){

        // Paged result: obj holds a "list" array and a total "count". For example, {"list":[three
        // items],"count":25} calls setListData with three items and 25. A null obj gives an empty
        // list and 0.
        OnBaseLoadSuccessData onBaseLoadSuccessData=new OnBaseLoadSuccessData() {

            @Override
            public void loadJsonData(JSONObject obj, JSONObject result2) {
                List<CheckHolidayHomeoworkReportItem> datas=new ArrayList<>();
                int countt=0;
                if(null!=obj){
                    datas= JSON.parseArray(obj.getString("list"),CheckHolidayHomeoworkReportItem.class);
                    countt=obj.getIntValue("count");
                }
                callback.setListData(datas,countt);
            }

            // Left empty because this request is enqueued with the flag true, which pairs with
            // loadJsonData.
            @Override
            public void loadData(BaseCallModelItem result) {

            }
        };
        HttpUtil.createV2Req().queryVacationFinsihInfoByTeacher(classIds,bookId,classId,type,homeworkId,pageIndex,count)
                .enqueue(getBaseHttpCallback3(true,callback,onBaseLoadSuccessData));
    }

    //获取检查作业统计
    public void queryVacationFinsihInfoByTeacher2(String bookId, String type, String mode, String classId, String homeworkId,final BaseHttpModelListener<VacationFinsihInfo> callback){

        OnBaseLoadSuccessData onBaseLoadSuccessData=new OnBaseLoadSuccessData() {

            @Override
            public void loadJsonData(JSONObject obj, JSONObject result2) {
                // Defaults to an empty bean so setItem never receives null when obj is missing.
                VacationFinsihInfo vacationFinsihInfo=new VacationFinsihInfo();
                if(null!=obj){
                    // Serialises the fastjson object back to a string and binds it to
                    // VacationFinsihInfo, including its nested report list.
                    vacationFinsihInfo= JSON.parseObject(obj.toString(),VacationFinsihInfo.class);
                }
                callback.setItem(vacationFinsihInfo);
            }

            // Unused for the same reason as the paged query: only loadJsonData is filled in.
            @Override
            public void loadData(BaseCallModelItem result) {

            }
        };
        HttpUtil.createV2Req().queryVacationFinsihInfoByTeacher2(bookId,type,mode,classId,homeworkId)
                .enqueue(getBaseHttpCallback3(true,callback,onBaseLoadSuccessData));
    }

    //获取在线作业更多解析页面URL
    public void querypackagescheduleurl(String packageId, String courseId, String lessonId, String boxId, final BaseHttpModelListener<String> callback){

        OnBaseLoadSuccessData onBaseLoadSuccessData=new OnBaseLoadSuccessData() {

            // This request is enqueued with the flag false, so the payload arrives here as the raw
            // BaseCallModelItem.
            @Override
            public void loadData(BaseCallModelItem result) {

                // The raw obj string is passed through Common.getOssUrl before it reaches the
                // caller as the page URL.
                callback.setItem(Common.getOssUrl(result.obj));

            }

            @Override
            public void loadJsonData(JSONObject obj, JSONObject result2) {

            }
        };

        // Inserts the current user's id between packageId and courseId, so callers never pass it
        // themselves.
        HttpUtil.createV2Req().querypackagescheduleurl(packageId, GloableParams.getCurrUserId(),courseId,lessonId,boxId)
                .enqueue(getBaseHttpCallback3(false,callback,onBaseLoadSuccessData));
    }

    /**
     * Callback contract for the two self-handled requests. Success calls one of the two load
     * methods, and any failure or error calls onFail with a message.
     */
    public interface TeacherGetHolidayHomeworkModelListener{

        void loadDetailByTeacher(ZybPackageItem zybDetailItem);
        void loadDetailFinishByTeacher(List<HomeworkDetailFinishItem> homeworkDetailFinishList);
        void onFail(String msg);

    }

}
