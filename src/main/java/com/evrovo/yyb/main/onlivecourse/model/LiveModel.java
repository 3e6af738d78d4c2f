/*
 * Issues the live-course network requests. Each public method builds a call through
 * HttpUtil.createV2Req() and enqueues it with the callback returned by
 * BaseModel.getBaseHttpCallback3. Along with that callback it passes an OnBaseLoadSuccessData
 * whose loadData parses the response's obj string with fastjson and passes the bean, or list of
 * beans, to the caller's BaseHttpModelListener. loadJsonData is empty in every method, so loadData
 * is the only path that delivers results. When obj is null, the listener still gets a freshly
 * constructed bean or an empty list rather than null.
 */
package com.evrovo.yyb.main.onlivecourse.model;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.evrovo.yyb.main.onlivecourse.NewOnlineQuestionBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class LiveModel extends BaseModel {

    /**
     * 查询所有课程价格
     *
     * @param callBack
     */
    public void queryLiveCourseCommodityPrice(final BaseHttpModelListener<LiveCoursePriceBean> callBack) {
        OnBaseLoadSuccessData onBaseLoadSuccess = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObject2) {

            }

            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {

                List<LiveCoursePriceBean> list = new ArrayList<>();
                // For example, obj "[{\"id\":\"a\"},{\"id\":\"b\"}]" parses into two
                // LiveCoursePriceBean objects; a null obj leaves the empty list from the line
                // above.
                if (baseCallModelItem.obj != null) {
                    list = JSON.parseArray(baseCallModelItem.obj, LiveCoursePriceBean.class);
                }
                // The count passed here is always 0, whatever the list size.
                callBack.setListData(list, 0);
            }
        };

        // The two request arguments are fixed, "android" and "9", so callers cannot choose them.
        HttpUtil.createV2Req().queryCommodityPrice("android", "9").enqueue(getBaseHttpCallback3(false, callBack, onBaseLoadSuccess));
    }

    public void queryCourseLivePage(String[] arr, final BaseHttpModelListener<LiveCourseBean> callBack) {
        OnBaseLoadSuccessData onBaseLoadSuccess = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObject2) {

            }

            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {

                LiveCourseBean liveCourseBean = new LiveCourseBean();
                if (baseCallModelItem.obj != null) {
                    // A null obj leaves a default LiveCourseBean whose fields are all unset;
                    // otherwise a single JSON object is parsed.
                    liveCourseBean = JSON.parseObject(baseCallModelItem.obj, LiveCourseBean.class);
                }
                callBack.setItem(liveCourseBean);
            }
        };

        // The caller's array is passed to the request unchanged.
        HttpUtil.createV2Req().queryCourseLivePage(arr).enqueue(getBaseHttpCallback3(false, callBack, onBaseLoadSuccess));
    }

    public void newQueryCourseLivePage(String[] arr,String bigType,String gradeType,String liveType,final BaseHttpModelListener<MyCourseLiveShareBean> callBack) {
        OnBaseLoadSuccessData onBaseLoadSuccess = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObject2) {

            }

            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {

                MyCourseLiveShareBean neMyCourseLiveShareBean = new MyCourseLiveShareBean();
                if (baseCallModelItem.obj != null) {
                    // Same pattern as queryCourseLivePage, but the result is parsed into a
                    // MyCourseLiveShareBean.
                    neMyCourseLiveShareBean = JSON.parseObject(baseCallModelItem.obj, MyCourseLiveShareBean.class);
                }
                callBack.setItem(neMyCourseLiveShareBean);
            }
        };

        // arr and the three type strings are forwarded in the order received.
        HttpUtil.createV2Req().newQueryCourseLivePage(arr,bigType,gradeType,liveType).enqueue(getBaseHttpCallback3(false, callBack, onBaseLoadSuccess));
    }

    /**
     * 获取用户购买直播信息
     *
     * @param courseId
     * @param periodId
     * @param type
     * @param status
     * @param callBack
     */
    public void queryCourseLiveIndexPage(String courseId, String periodId, String type, String status, final BaseHttpModelListener<LiveCourseBean.CourseLiveShareListBean> callBack) {
        OnBaseLoadSuccessData onBaseLoadSuccess = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObject2) {

            }

            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                List<LiveCourseBean.CourseLiveShareListBean> list = new ArrayList<>();
                if (baseCallModelItem.obj != null) {
                    list = JSON.parseArray(baseCallModelItem.obj, LiveCourseBean.CourseLiveShareListBean.class);
                }
                // Unlike the other list queries here, this one passes the parsed size as the
                // count: three entries give setListData(list, 3), and a null obj gives
                // setListData(emptyList, 0).
                callBack.setListData(list, list.size());
            }
        };

        // "android" is supplied as the fourth request argument after courseId, periodId and type.
        HttpUtil.createV2Req().queryCourseLiveIndexPage(courseId, periodId, type, "android").enqueue(getBaseHttpCallback3(false, callBack, onBaseLoadSuccess));

    }

    /**
     * 获取用户购买直播信息
     *
     * @param courseId
     * @param periodId
     * @param status
     * @param callBack
     */
    public void queryCourseLiveBySeries(String courseId, String periodId, String type, String seriesId, String status, final BaseHttpModelListener<LiveCourseBean.CourseLiveShareListBean> callBack) {
        OnBaseLoadSuccessData onBaseLoadSuccess = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObject2) {

            }

            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {

                List<LiveCourseBean.CourseLiveShareListBean> list = new ArrayList<>();
                if (baseCallModelItem.obj != null) {
                    list = JSON.parseArray(baseCallModelItem.obj, LiveCourseBean.CourseLiveShareListBean.class);
                }
                // The count is 0 here, even though the same bean type as queryCourseLiveIndexPage
                // is parsed.
                callBack.setListData(list, 0);
            }
        };

        // Five values go to the request, and "android" is appended last.
        HttpUtil.createV2Req().queryCourseLiveBySeries(courseId, periodId, type, seriesId, "android").enqueue(getBaseHttpCallback3(false, callBack, onBaseLoadSuccess));

    }

    /**
     * 获取往期内容课程
     *
     * @param courseid
     * @param periodid
     * @param libraryId
     * @param pageIndex
     * @param callBack
     */
    public void getLiveList(String courseid, String periodid, String libraryId, String pageIndex, final BaseHttpModelListener<PublicClassBean> callBack) {
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObject2) {

            }

            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                PublicClassBean publicClassBean = new PublicClassBean();
                if (baseCallModelItem.obj != null) {
                    // The response is parsed as a single PublicClassBean, not as a list.
                    publicClassBean = JSON.parseObject(baseCallModelItem.obj, PublicClassBean.class);
                }
                callBack.setItem(publicClassBean);
            }
        };

        // pageIndex is forwarded as a String, exactly as the caller gives it.
        HttpUtil.createV2Req().getLiveList(courseid, periodid, libraryId, pageIndex).enqueue(getBaseHttpCallback3(false, callBack, onBaseLoadSuccessData));
    }

    /**
     * 我的课接口
     *
     * @param sourceId
     * @param pageNumber
     * @param pageSize not sent to the server
     */
    public void queryUserBuyCommodity(String sourceId, String pageNumber, String pageSize, final BaseHttpModelListener<MyClassBean> callourseBean) {
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObject2) {

            }

            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                List<MyClassBean> myClassBean = new ArrayList<>();
                if (baseCallModelItem.obj != null) {
                    // The response is a JSON array, and each element becomes one MyClassBean.
                    myClassBean = JSON.parseArray(baseCallModelItem.obj, MyClassBean.class);
                }
                callourseBean.setListData(myClassBean, 0);
            }
        };

        // "android" takes the third request position, right after sourceId and pageNumber.
        HttpUtil.createV2Req().queryUserBuyCommodity(sourceId, pageNumber, "android").enqueue(getBaseHttpCallback3(false, callourseBean, onBaseLoadSuccessData));
    }

    /**
     * 获取上课回顾数据
     *
     * @param sectionid
     * @param homeworkid
     * @param callBack
     */
    public void queryhomeworkresult(String sectionid, String homeworkid, final BaseHttpModelListener<NewOnlineResultBean> callBack) {
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObject2) {

            }

            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                NewOnlineResultBean newOnlineResultBean = new NewOnlineResultBean();
                if (baseCallModelItem.obj != null) {
                    newOnlineResultBean = JSON.parseObject(baseCallModelItem.obj, NewOnlineResultBean.class);
                }
                callBack.setItem(newOnlineResultBean);
            }
        };

        // The user id is read from GloableParams at call time and sent ahead of sectionid and
        // homeworkid.
        HttpUtil.createV2Req().queryhomeworkresult(GloableParams.getCurrUserId(), sectionid, homeworkid).enqueue(getBaseHttpCallback3(false, callBack, onBaseLoadSuccessData));
    }

    /**
     * 上课回顾里的作业回顾
     *
     * @param homeworkid
     * @param sectionid
     * @param callBack
     */
    public void queryquetions(String homeworkid, String sectionid, final BaseHttpModelListener<NewOnlineQuestionBean> callBack) {
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObject2) {

            }

            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                NewOnlineQuestionBean newOnlineQuestionBean = new NewOnlineQuestionBean();
                if (baseCallModelItem.obj != null) {
                    newOnlineQuestionBean = JSON.parseObject(baseCallModelItem.obj, NewOnlineQuestionBean.class);
                }
                callBack.setItem(newOnlineQuestionBean);
            }
        };

        // The order here is user id, homeworkid, sectionid, which is the reverse of the
        // sectionid/homeworkid order in queryhomeworkresult.
        HttpUtil.createV2Req().queryquetions(GloableParams.getCurrUserId(), homeworkid, sectionid).enqueue(getBaseHttpCallback3(false, callBack, onBaseLoadSuccessData));
    }

    public void submithomeworkdetail(String homeworkid, String sectionid, String libaryid, String answerlistAnswer, String library_module, String subject, final BaseHttpModelListener<BaseCallModelItem> callBack) {
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObject2) {

            }

            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                BaseCallModelItem baseCallModelItems = new BaseCallModelItem();
                if (baseCallModelItem.obj != null) {
                    // obj is itself parsed as a BaseCallModelItem, so the listener receives the
                    // nested item, not the outer response.
                    baseCallModelItems = JSON.parseObject(baseCallModelItem.obj, BaseCallModelItem.class);
                }
                callBack.setItem(baseCallModelItems);
            }
        };

        // All six strings are forwarded in their parameter order.
        HttpUtil.createV2Req().submithomeworkdetail(homeworkid, sectionid, libaryid, answerlistAnswer, library_module, subject).enqueue(getBaseHttpCallback3(false, callBack, onBaseLoadSuccessData));
    }


    /**
     * 提交上课练习结果
     *
     * @param homeworkid
     * @param sectionid
     * @param libaryid
     * @param rightRate
     * @param questionids
     * @param rightResults
     * @param results
     * @param library_module
     * @param callBack
     */
    public void submithomeworkmobile(String homeworkid, String sectionid, String libaryid, String status, int rightRate, List<String> questionids, List<String> rightResults, List<String> results, String library_module, final BaseHttpModelListener<BaseCallModelItem> callBack) {
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject jsonObject2) {

            }

            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                BaseCallModelItem baseCallModelItems = new BaseCallModelItem();
                if (baseCallModelItem.obj != null) {
                    baseCallModelItems = JSON.parseObject(baseCallModelItem.obj, BaseCallModelItem.class);
                }
                callBack.setItem(baseCallModelItems);
            }
        };

        // Parameters are renamed for the JSON body: homeworkid becomes courseId, sectionid becomes
        // periodId, libaryid becomes type, status becomes homeworkStatus, and library_module
        // becomes tf.
        JSONObject map = new JSONObject();
        // GloableParams.getCurrUser() is used directly, so a current user must exist when this
        // runs.
        map.put("provinceCity", GloableParams.getCurrUser().getAreaCode());
        // An empty or null gradeId falls back to "threeGrade"; a set gradeId is sent unchanged.
        map.put("grade", TextUtils.isEmpty(GloableParams.getCurrUser().getGradeId()) ? "threeGrade" : GloableParams.getCurrUser().getGradeId());
        map.put("courseId", homeworkid);
        map.put("periodId", sectionid);
        map.put("type", libaryid);
        map.put("homeworkStatus", status);
        map.put("rightRate", rightRate);
        // fastjson writes these lists as JSON arrays in their own order; for example, questionids
        // ["q1","q2"] is sent as "questionIds":["q1","q2"].
        map.put("questionIds", questionids);
        map.put("rightResults", rightResults);
        map.put("results", results);
        // These four entries are fixed and are sent the same way on every call.
        map.put("moduleId", "141");
        map.put("sourceType", "kc");
        map.put("specificType", "1");
        map.put("tf", library_module);
        map.put("subject", "english");

        Log.e("submithomeworkmobile", "submithomeworkmobile: " + questionids + "  " + rightResults + "  " + results + "  " + library_module);

        // map.toString() produces JSON text, which is sent with a JSON UTF-8 media type.
        RequestBody route = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), map.toString());

        // The whole map goes to the request as one body, not as separate arguments.
        HttpUtil.createV2Req().submithomeworkmobile(route).enqueue(getBaseHttpCallback3(false, callBack, onBaseLoadSuccessData));
    }
}
