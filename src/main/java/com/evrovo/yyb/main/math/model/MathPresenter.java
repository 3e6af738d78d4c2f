/*
 * Sits between a BaseView and MathModel: each public method calls the matching model method with
 * an anonymous BaseHttpModelListener that forwards results to a BaseHttpViewListener. List results
 * are passed as setSuccess(null, list, 0) and single results as setSuccess(item, null, 0), while
 * errors go to setError. Paging for the knowledge list and the wrong-question list both runs
 * through the single mBasePagerItem. Refresh resets its index and next-page advances it only while
 * hasMore() is true. The first page's response sets the total page count. Some methods wrap the
 * request in mView.showLoading and hideLoading, and they hide on both success and error.
 */
package com.evrovo.yyb.main.math.model;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BasePagerItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.book.MathDictListBean;
import com.evrovo.framework.bean.book.MathVideoBean;
import com.evrovo.framework.bean.book.UserQuestionBean;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.yyb.main.book.model.BookAnalysisItem;
import com.evrovo.yyb.main.math.bean.KnowledgeBean;
import com.evrovo.yyb.main.math.bean.MathLearnCourseVideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The model and view are installed once in the constructor through setVM and reached afterwards as
 * mModel and mView.
 */
public class MathPresenter extends BasePresenter<MathModel, BaseView> {

    private BasePagerItem pagerItem = new BasePagerItem();
    /**
     * Shared by the knowledge and wrong-question flows. Refreshing one list resets the page index
     * the other would use next. The field can be replaced through setBasePagerItem.
     */
    private BasePagerItem mBasePagerItem = new BasePagerItem();
    /**
     * A new MathModel is created per presenter, so presenters do not share model instances.
     */
    public MathPresenter(BaseView baseView) {
        MathModel mathModel = new MathModel();
        setVM(mathModel, baseView);
    }

    /**
     * Fills appId, member id and the "math" app menu id from GloableParams. Only the list callback
     * and errors are forwarded; setItem and setMsg are ignored.
     */
    public void queryMathCourse(String firstAddress, BaseHttpViewListener<MathCourseBean> callback){
        mModel.queryMathCourse(firstAddress, GloableParams.getAppId(), GloableParams.getOtherInfoBean().getMemberId(),
                GloableParams.getBaseConstants().getAppMenuId("math"), new BaseHttpModelListener<MathCourseBean>() {
            @Override
            public void setItem(MathCourseBean item) {

            }

            @Override
            public void setListData(List<MathCourseBean> listData, int page) {
                callback.setSuccess(null, listData, 0);
            }

            @Override
            public void onError(HttpErrorItem error) {
                callback.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * Forwards the five strings in order to the model's mathType, memberId, schoolId,
     * mathSubjectType and menuId parameters.
     */
    public void listBookAnalysis(String firstAddress, String type, String isYear, String id, String menuId, BaseHttpViewListener<BookAnalysisItem> bookAnalysisItemBaseHttpViewListener) {
        mModel.listBookAnalysis(firstAddress, type, isYear, id, menuId, new BaseHttpModelListener<BookAnalysisItem>() {
            @Override
            public void setItem(BookAnalysisItem item) {

            }

            @Override
            public void setListData(List<BookAnalysisItem> listData, int page) {
                bookAnalysisItemBaseHttpViewListener.setSuccess(null, listData, 0);
            }

            @Override
            public void onError(HttpErrorItem error) {
                bookAnalysisItemBaseHttpViewListener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }


    /**
     * 教材查询
     * @param bookAnalysisItemBaseHttpViewListener
     */
    public void selectdictlistbytype(BaseHttpViewListener<MathDictListBean> bookAnalysisItemBaseHttpViewListener) {

        // The loading indicator shown here is hidden in both the success and error callbacks. A
        // response that reached neither would leave it showing.
        mView.showLoading();
        mModel.selectdictlistbytype(new BaseHttpModelListener<MathDictListBean>() {

            @Override
            public void setItem(MathDictListBean item) {

            }

            @Override
            public void setListData(List<MathDictListBean> listData, int page) {

                mView.hideLoading();
                bookAnalysisItemBaseHttpViewListener.setSuccess(null, listData, 0);
            }

            @Override
            public void onError(HttpErrorItem error) {

                mView.hideLoading();
                bookAnalysisItemBaseHttpViewListener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 选择单元
     * @param bookId
     * @param bookAnalysisItemBaseHttpViewListener
     */

    public void selectunitlistbybook(String bookId, BaseHttpViewListener<MathDictListBean> bookAnalysisItemBaseHttpViewListener) {

        mView.showLoading();
        mModel.selectunitlistbybook(bookId,new BaseHttpModelListener<MathDictListBean>() {

            @Override
            public void setItem(MathDictListBean item) {

            }

            @Override
            public void setListData(List<MathDictListBean> listData, int page) {
                mView.hideLoading();
                bookAnalysisItemBaseHttpViewListener.setSuccess(null, listData, 0);
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                bookAnalysisItemBaseHttpViewListener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }
    /**
     * 二三级单元查询
     * @param unitId
     * @param bookId
     * @param bookAnalysisItemBaseHttpViewListener
     */

    public void selecttwoandthreeunit(String unitId, String bookId, BaseHttpViewListener<MathDictListBean> bookAnalysisItemBaseHttpViewListener) {

        // No loading indicator is shown for this query, unlike the textbook and unit queries.
        mModel.selecttwoandthreeunit(unitId,bookId,new BaseHttpModelListener<MathDictListBean>() {

            @Override
            public void setItem(MathDictListBean item) {

            }

            @Override
            public void setListData(List<MathDictListBean> listData, int page) {
                bookAnalysisItemBaseHttpViewListener.setSuccess(null, listData, 0);
            }

            @Override
            public void onError(HttpErrorItem error) {
                bookAnalysisItemBaseHttpViewListener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }


    /**
     * 获取视频资源
     * @param bookId
     * @param unitId
     * @param bookAnalysisItemBaseHttpViewListener
     */
    public void selectvideoresourcelist(String bookId, String unitId, BaseHttpViewListener<MathVideoBean> bookAnalysisItemBaseHttpViewListener) {

        // Forwards a possibly null MathVideoBean as the success item. The model passes null when
        // the payload is empty.
        mModel.selectvideoresourcelist(bookId,unitId,new BaseHttpModelListener<MathVideoBean>() {

            @Override
            public void setItem(MathVideoBean item) {
                bookAnalysisItemBaseHttpViewListener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<MathVideoBean> listData, int page) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                bookAnalysisItemBaseHttpViewListener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 保存观看记录
     * @param bookId
     * @param oneUnitId
     * @param knowLedgeId
     * @param viewRate
     * @param name
     */
    public void insertuserviewrecord(String bookId, String oneUnitId, String knowLedgeId, int viewRate, String name) {
        // All callbacks are empty, so both success and errors are dropped silently and the caller
        // gets no feedback.
        mModel.insertuserviewrecord(bookId,oneUnitId,knowLedgeId,viewRate,name,new BaseHttpModelListener<Boolean>() {

            @Override
            public void setItem(Boolean item) {

            }

            @Override
            public void setListData(List<Boolean> listData, int page) {
            }

            @Override
            public void onError(HttpErrorItem error) {

            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * Resets the shared pager to its first page before fetching. This also resets paging for the
     * wrong-question list.
     */
    public void refershknowledgeList(String bookId, BaseHttpViewListener<KnowledgeBean> listener) {
        mBasePagerItem.initPageIndex();
        selectknowledgelist(bookId, listener);
    }

    /**
     * When hasMore() is false, no request is made and the listener gets an empty list. For
     * example, with a total of 3 pages and the index at 3, the call ends here.
     */
    public void queryNextknowledgeList(String bookId, BaseHttpViewListener<KnowledgeBean> listener) {
        if (mBasePagerItem.hasMore()) {
            mBasePagerItem.setNextPageIndex();
            selectknowledgelist(bookId, listener);
        } else {
            mView.hideLoading();
            listener.setSuccess(null, new ArrayList<KnowledgeBean>(), 0);
        }
    }

    /**
     * 知识点查询
     * @param bookId
     * @param bookAnalysisItemBaseHttpViewListener
     */
    public void selectknowledgelist(String bookId, BaseHttpViewListener<KnowledgeBean> bookAnalysisItemBaseHttpViewListener) {

        // The pager's current index and size are sent as the model's viewRate and userAside
        // arguments.
        mModel.selectknowledgelist(bookId,mBasePagerItem.getPageIndex(),mBasePagerItem.getPageSize(),new BaseHttpModelListener<KnowledgeBean>() {

            @Override
            public void setItem(KnowledgeBean item) {

                // Only the first page's response sets the total, so hasMore() for later pages
                // depends on that value. If page 1 was never loaded after a refresh, the total
                // stays whatever it was.
                if (mBasePagerItem.getPageIndex() == 1) {
                    mBasePagerItem.setTotal(item.getPages());
                }
                bookAnalysisItemBaseHttpViewListener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<KnowledgeBean> listData, int page) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                bookAnalysisItemBaseHttpViewListener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * Same reset as the knowledge refresh, on the same pager object.
     */
    public void refershuserquestionList(String bookId, String unitId,BaseHttpViewListener<UserQuestionBean> listener) {
        mBasePagerItem.initPageIndex();
        selectuserquestionrecord(bookId,unitId, listener);
    }

    /**
     * Mirrors queryNextknowledgeList: it advances and fetches while more pages remain; otherwise
     * it hides loading and returns an empty list.
     */
    public void queryNextuserquestionList(String bookId, String unitId,BaseHttpViewListener<UserQuestionBean> listener) {
        if (mBasePagerItem.hasMore()) {
            mBasePagerItem.setNextPageIndex();
            selectuserquestionrecord(bookId,unitId, listener);
        } else {
            mView.hideLoading();
            listener.setSuccess(null, new ArrayList<UserQuestionBean>(), 0);
        }
    }

    /**
     * 获取错题
     * @param bookId
     * @param unitId
     * @param bookAnalysisItemBaseHttpViewListener
     */
    public void selectuserquestionrecord(String bookId, String unitId, BaseHttpViewListener<UserQuestionBean> bookAnalysisItemBaseHttpViewListener) {

        // Shown before every page fetch, including next-page calls, and hidden again in setItem or
        // onError.
        mView.showLoading();

        mModel.selectuserquestionrecord(bookId,unitId,mBasePagerItem.getPageIndex(),mBasePagerItem.getPageSize(),new BaseHttpModelListener<UserQuestionBean>() {

            @Override
            public void setItem(UserQuestionBean item) {
                mView.hideLoading();
                // The total is recorded from page 1 only, as in the knowledge list.
                if (mBasePagerItem.getPageIndex() == 1) {
                    mBasePagerItem.setTotal(item.getPages());
                }
                bookAnalysisItemBaseHttpViewListener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<UserQuestionBean> listData, int page) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                bookAnalysisItemBaseHttpViewListener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * v2 数学学课程详情
     *
     * @param contentId 课程视频id
     */
    public void loadMathLearnCourseVideoInfo(String contentId,BaseHttpViewListener<MathLearnCourseVideoInfo> callback) {
        // An empty contentId makes the model call setItem(null) at once, so the view sees
        // setSuccess with a null item rather than an error.
        mModel.queryMathLearnCourseVideoInfo(contentId, new BaseHttpModelListener<MathLearnCourseVideoInfo>() {

            @Override
            public void setItem(MathLearnCourseVideoInfo item) {
                if(callback!=null){
                    callback.setSuccess(item,null,0);
                }
            }

            @Override
            public void setListData(List<MathLearnCourseVideoInfo> listData, int page) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                if(callback!=null){
                    callback.setError(error);
                }
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 观看记录保存
     * @param trainingcampid
     * @param tcmanageid
     * @param manageid
     * @param watchspeed
     * @param watchtime
     */
    public void submitMathLearnCourseVideoWatchRecord(String trainingcampid,
                                                      String tcmanageid,
                                                      String manageid,
                                                      int watchspeed,
                                                      int watchtime,final BaseHttpViewListener<String[]> callback) {
        // The user id comes from GloableParams at call time. If it is empty, the model reports
        // null without a request, which reaches the view as a successful null result.
        mModel.submitMathLearnCourseVideoWatchRecord(trainingcampid,tcmanageid,manageid, GloableParams.getCurrUserId(),watchspeed,watchtime,new BaseHttpModelListener<String[]>() {
            @Override
            public void setItem(String[] item) {
                if(callback!=null){
                    // On success the item is the model's {status, point} array, or null.
                    callback.setSuccess(item,null,0);
                }
            }

            @Override
            public void setListData(List<String[]> listData, int page) {
            }

            @Override
            public void onError(HttpErrorItem error) {
                if(callback!=null){
                    callback.setError(error);
                }
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * Exposes the shared pager so callers can read the current index or total.
     */
    public BasePagerItem getBasePagerItem() {
        return mBasePagerItem;
    }

    /**
     * Replacing the pager affects both paged lists from the next request on.
     */
    public void setBasePagerItem(BasePagerItem basePagerItem) {
        mBasePagerItem = basePagerItem;
    }
}
