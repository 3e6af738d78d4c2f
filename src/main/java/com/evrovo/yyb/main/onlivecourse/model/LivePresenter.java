/*
 * Connects a view to LiveModel for the live-course screens. Each public method passes its
 * arguments to the LiveModel call of the same name, together with an anonymous
 * BaseHttpModelListener, and that listener relays the outcome to the caller's
 * BaseHttpViewListener. Results come back either as one item through setItem or as a list through
 * setListData. Each method forwards only the shape its request uses and puts null in the other
 * slot of setSuccess. Every method relays onError to setError and ignores setMsg, and no state is
 * kept between calls apart from what the constructor sets up.
 */
package com.evrovo.yyb.main.onlivecourse.model;

import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.yyb.main.onlivecourse.NewOnlineQuestionBean;

import java.util.List;

/**
 * The first type argument fixes the model as LiveModel, so each mModel call below is checked
 * against LiveModel's own method signatures.
 */
public class LivePresenter extends BasePresenter<LiveModel,BaseView> {

    public LivePresenter(BaseView mView) {
        // Each presenter builds its own LiveModel here. setVM therefore has to have run before any
        // query method, since every one of them dereferences mModel.
        setVM(new LiveModel(),mView);
    }
    /**
     * 获取公开课程的价格
     * @param viewListener
     */
    public void queryLiveCourseCommodityPrice(final BaseHttpViewListener<LiveCoursePriceBean> viewListener) {
        // Price data is expected as a list, so only setListData and onError reach the view, and a
        // single item from the model would be dropped.
        mModel.queryLiveCourseCommodityPrice(new BaseHttpModelListener<LiveCoursePriceBean>() {
            @Override
            public void setListData(List<LiveCoursePriceBean> data, int page) {
                // The page number from the model is passed through unchanged. The other list
                // queries in this class pass a fixed 0 instead.
                viewListener.setSuccess(null,data,page);
            }

            // Model messages are ignored here and in every other method of this class, so a view
            // gets no text from setMsg through this presenter.
            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(LiveCoursePriceBean item) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                viewListener.setError(errorItem);
            }
        });
    }


    /**
     * 公开课详情
     *
     * @param timeLongArr
     * @param viewListener
     */
    public void queryCourseLivePage(String[] timeLongArr, final BaseHttpViewListener<LiveCourseBean> viewListener) {
        // timeLongArr goes to the model untouched. Only a single LiveCourseBean reaches the view,
        // as setSuccess(item, null, 0), and any list callback is discarded.
        mModel.queryCourseLivePage(timeLongArr, new BaseHttpModelListener<LiveCourseBean>() {
            @Override
            public void setListData(List<LiveCourseBean> data, int page) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(LiveCourseBean item) {
                viewListener.setSuccess(item,null,0);
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                viewListener.setError(errorItem);
            }
        });
    }


    /**
     * Uses the same single-item flow as queryCourseLivePage. The extra cId, pId and pAction
     * strings are forwarded as given, and the view reads the share entries out of the returned
     * MyCourseLiveShareBean item.
     */
    public void newQueryCourseLivePage(String[] timeLongArr,String cId,String pId,String pAction,final BaseHttpViewListener<MyCourseLiveShareBean> viewListener) {
        mModel.newQueryCourseLivePage(timeLongArr, cId, pId, pAction, new BaseHttpModelListener<MyCourseLiveShareBean>() {
            @Override
            public void setListData(List<MyCourseLiveShareBean> data, int page) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(MyCourseLiveShareBean item) {
                viewListener.setSuccess(item,null,0);
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                viewListener.setError(errorItem);
            }
        });
    }


    /**
     * 获取公开课列表
     *
     * @param viewListener
     */
    public void getLiveList(String suject, String grade, String version, String sort, final BaseHttpViewListener<PublicClassBean> viewListener) {
        // The filter and sort strings go to the model without checks. The result is one
        // PublicClassBean item rather than a list, so the view receives it in the item slot with
        // page 0.
        mModel.getLiveList(suject, grade, version, sort, new BaseHttpModelListener<PublicClassBean>() {
            @Override
            public void setListData(List<PublicClassBean> data, int page) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(PublicClassBean item) {
                viewListener.setSuccess(item,null,0);
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                viewListener.setError(errorItem);
            }
        });
    }

    public void queryUserBuyCommodity(String userId, String pageNo, String pageSize, final BaseHttpViewListener<MyClassBean> viewListener) {

        // Purchased commodities come back as a list of MyClassBean. The page reported to the view
        // is always 0 whatever pageNo was, so the caller must remember which page it asked for.
        mModel.queryUserBuyCommodity(userId, pageNo, pageSize, new BaseHttpModelListener<MyClassBean>() {
            @Override
            public void setListData(List<MyClassBean> data, int page) {
                viewListener.setSuccess(null,data,0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(MyClassBean item) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                viewListener.setError(errorItem);
            }
        });
    }

    /**
     * 获取公开课的月课表
     */
    public void queryCourseLiveIndexPage(String cId, String pageNo, String pageSize, String userId, final BaseHttpViewListener<LiveCourseBean.CourseLiveShareListBean> viewListener) {
        // Monthly timetable entries arrive as a list. As in queryCourseLiveBySeries, the page
        // handed to the view is 0, e.g. a request with pageNo "3" still yields setSuccess(null,
        // data, 0).
        mModel.queryCourseLiveIndexPage(cId, pageNo, pageSize, userId, new BaseHttpModelListener<LiveCourseBean.CourseLiveShareListBean>() {
            @Override
            public void setListData(List<LiveCourseBean.CourseLiveShareListBean> data, int page) {
                viewListener.setSuccess(null, data, 0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(LiveCourseBean.CourseLiveShareListBean item) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                viewListener.setError(errorItem);
            }
        });
    }

    /**
     * 公开课当前课的往期
     */
    public void queryCourseLiveBySeries(String cId, String sId, String pageNo, String pageSize, String userId, final BaseHttpViewListener<LiveCourseBean.CourseLiveShareListBean> viewListener) {
        // Adds the series id sId to the arguments of queryCourseLiveIndexPage. Result and error
        // handling are the same as in that method.
        mModel.queryCourseLiveBySeries(cId, sId, pageNo, pageSize, userId, new BaseHttpModelListener<LiveCourseBean.CourseLiveShareListBean>() {
            @Override
            public void setListData(List<LiveCourseBean.CourseLiveShareListBean> data, int page) {
                viewListener.setSuccess(null, data, 0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(LiveCourseBean.CourseLiveShareListBean item) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                viewListener.setError(errorItem);
            }
        });
    }

    public void queryhomeworkresult(String periodId,String userId,final BaseHttpViewListener<NewOnlineResultBean> viewListener) {
        // This method takes periodId before userId, while the two submit methods below take userId
        // first, so check the argument order at call sites.
        mModel.queryhomeworkresult(periodId,userId, new BaseHttpModelListener<NewOnlineResultBean>() {
            @Override
            public void setListData(List<NewOnlineResultBean> data, int page) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(NewOnlineResultBean item) {
                viewListener.setSuccess(item,null,0);
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                viewListener.setError(errorItem);
            }
        });
    }



    /**
     * The questions for one homework arrive as a single NewOnlineQuestionBean item. List callbacks
     * from the model are ignored.
     */
    public void queryquetions(String homeworkId, String userId, final BaseHttpViewListener<NewOnlineQuestionBean> viewListener) {
        mModel.queryquetions(homeworkId, userId, new BaseHttpModelListener<NewOnlineQuestionBean>() {
            @Override
            public void setListData(List<NewOnlineQuestionBean> data, int page) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(NewOnlineQuestionBean item) {
                viewListener.setSuccess(item, null, 0);
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                viewListener.setError(errorItem);
            }
        });
    }

    public void submithomeworkdetail( String userId, String periodId, String periodName, String homeworkId, String answers, String states,
                                     final BaseHttpViewListener<BaseCallModelItem> viewListener) {
        // answers and states are forwarded as single strings exactly as the caller built them. A
        // BaseCallModelItem in the item slot reports the server's reply.
        mModel.submithomeworkdetail(userId, periodId, periodName, homeworkId, answers, states,new BaseHttpModelListener<BaseCallModelItem>() {
            @Override
            public void setListData(List<BaseCallModelItem> data, int page) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(BaseCallModelItem item) {
                viewListener.setSuccess(item,null,0);
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                viewListener.setError(errorItem);
            }
        });
    }


    public void submithomeworkmobile( String userId, String periodId, String periodName, String homeworkId,int questionSize,
                                     List<String> answerImgs, List<String> answerMps, List<String> answerMbs, String remarks,
                                     final BaseHttpViewListener<BaseCallModelItem> viewListener) {
        // questionSize and the three lists are forwarded as given. This method does not compare
        // the list sizes with questionSize or replace null lists.
        mModel.submithomeworkmobile(userId, periodId,  periodName, homeworkId,  questionSize, answerImgs, answerMps, answerMbs,  remarks,new BaseHttpModelListener<BaseCallModelItem>() {
            @Override
            public void setListData(List<BaseCallModelItem> data, int page) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(BaseCallModelItem item) {
                // A successful upload reaches the view as the reply item with a null list and page
                // 0, the same shape as submithomeworkdetail.
                viewListener.setSuccess(item,null,0);
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                viewListener.setError(errorItem);
            }
        });
    }
}
