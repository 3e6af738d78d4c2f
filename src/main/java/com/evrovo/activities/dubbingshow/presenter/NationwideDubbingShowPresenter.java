/*
 * Connects a view to NationwideDubbingShowModel for the dubbing contest screens. Each public
 * method forwards its arguments to the matching model call and wraps the caller's
 * BaseHttpViewListener in a BaseHttpModelListener adapter. That adapter turns the model's setItem,
 * setListData or onError into the view listener's setSuccess or setError, and most adapters first
 * call mView.hideLoading so the indicator clears on both outcomes. The review, all-user activity
 * and instructor lists page through one shared BasePagerItem: call the refresh method to restart,
 * then the next method to advance, and refresh again before paging a different list, because all
 * three read the same index. queryMyResouce alone goes through AppManager with its own pager.
 */
package com.evrovo.activities.dubbingshow.presenter;

import androidx.annotation.Nullable;

import com.evrovo.activities.dubbingshow.bean.ActivityInfoItemBean;
import com.evrovo.activities.dubbingshow.entryactivity.bean.DubbingUserItem;
import com.evrovo.activities.dubbingshow.entryactivity.bean.DubbingUserSubmitItem;
import com.evrovo.activities.dubbing.model.bean.CardVoucherBean;
import com.evrovo.activities.dubbingshow.model.CertificateBean;
import com.evrovo.activities.dubbingshow.model.CityBean;
import com.evrovo.activities.dubbingshow.model.ClazzDubbingListBean;
import com.evrovo.activities.dubbingshow.model.ClazzRegisteredListBean;
import com.evrovo.activities.dubbingshow.model.CouponBean;
import com.evrovo.activities.dubbingshow.model.DivisionBean;
import com.evrovo.activities.dubbingshow.model.DivisionSourceBean;
import com.evrovo.activities.dubbingshow.model.DubbingRollBean;
import com.evrovo.activities.dubbingshow.model.DubbingTicketBean;
import com.evrovo.activities.dubbingshow.model.FriendBean;
import com.evrovo.activities.dubbingshow.model.InstructorListBean;
import com.evrovo.activities.dubbingshow.model.MylikesBean;
import com.evrovo.activities.dubbingshow.model.NationwideDubbingShowModel;
import com.evrovo.activities.dubbingshow.model.RankingsBean;
import com.evrovo.activities.dubbingshow.model.ReviewListBean;
import com.evrovo.activities.dubbingshow.model.UserDubbingInfoItem;
import com.evrovo.activities.dubbingshow.model.UserMatchInfoBean;
import com.evrovo.common.AppManager;
import com.evrovo.common.bean.DubbingShowResourceBean;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.AdvItem;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.BasePagerItem;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.WordDetailBean;
import com.evrovo.framework.bean.book.MyResourceItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.mvp.BaseView;

import java.util.ArrayList;
import java.util.List;

public class NationwideDubbingShowPresenter extends BasePresenter<NationwideDubbingShowModel, BaseView> {

    /**
     * Pager used only by queryMyResouce. It is kept apart from mBasePagerItem so resource results
     * never move the page position of the review, activity or instructor lists. Nothing in this
     * class advances it, so each call asks for whatever page it currently holds.
     */
    private BasePagerItem pagerItem=new BasePagerItem();

    /**
     * Gives the base presenter a fresh model and the supplied view. Every method below reaches
     * them through mModel and mView, so loading calls here act on this view.
     */
    public NationwideDubbingShowPresenter(BaseView v) {
        setVM(new NationwideDubbingShowModel(), v);
    }

    /**
     * 查询用户行政区域信息
     * @param userId
     * @param userType
     * @param schoolId
     * @param baseHttpModelListener
     */
    public void getUserDivisionSource(String userId, String userType, String schoolId, final BaseHttpViewListener<DivisionSourceBean> baseHttpModelListener) {
        // Division source arrives as one item and is relayed with a null list and a count of 0.
        // List results and messages from the model are ignored by this adapter.
        mModel.getUserDivisionSource(userId, userType, schoolId, new BaseHttpModelListener<DivisionSourceBean>() {
            @Override
            public void setListData(List<DivisionSourceBean> list, int totalCount) {

            }

            @Override
            public void setItem(DivisionSourceBean item) {
                // Hiding the indicator before notifying means a listener that starts another
                // request and shows loading again is not undone by this call.
                mView.hideLoading();
                baseHttpModelListener.setSuccess(item, null, 0);
            }

            @Override
            public void setMsg(String msg) {

            }

            // Errors also clear the indicator, so a failed request does not leave the view in its
            // loading state.
            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                mView.hideLoading();
                baseHttpModelListener.setError(httpErrorItem);
            }
        });
    }

    /**
     * 获取学校排名
     * @param userId
     * @param provinceId
     * @param cityId
     * @param divisionId
     * @param baseHttpModelListener
     */
    public void submitStatistics(String userId, String provinceId, String cityId, String divisionId, String schoolId, final BaseHttpViewListener<DubbingUserSubmitItem> baseHttpModelListener) {
        // The user and all four location identifiers go to the model unchanged. The submitted
        // result comes back as a single DubbingUserSubmitItem.
        mModel.submitStatistics(userId, provinceId, cityId, divisionId, schoolId, new BaseHttpModelListener<DubbingUserSubmitItem>() {
            @Override
            public void setListData(List<DubbingUserSubmitItem> list, int totalCount) {

            }

            @Override
            public void setItem(DubbingUserSubmitItem item) {
                mView.hideLoading();
                baseHttpModelListener.setSuccess(item, null, 0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                mView.hideLoading();
                baseHttpModelListener.setError(httpErrorItem);
            }
        });
    }

    /**
     * Paging state shared by queryReviewList, queryAllUserActivity and queryInstructorList, and
     * exposed through getBasePagerItem. Whichever list last called refresh or next decides the
     * current index for all three.
     */
    private BasePagerItem mBasePagerItem = new BasePagerItem();

    public void queryReviewList(String dubbingId, final BaseHttpViewListener<ReviewListBean> baseHttpModelListener) {
        // Index and size are read when the request is sent. Callers that invoke this directly get
        // whatever page the shared pager is currently positioned at, so position it through the
        // refresh or next methods first.
        mModel.queryReviewList(dubbingId, mBasePagerItem.getPageIndex(), mBasePagerItem.getPageSize(),new BaseHttpModelListener<ReviewListBean>() {
            @Override
            public void setListData(List<ReviewListBean> list, int totalCount) {
                mView.hideLoading();

                // A null list becomes empty, so the view callback receives a non-null list on this
                // success path.
                if(list==null){
                    list=new ArrayList<>();
                }

                // The total is recorded only from the first page's response. For example, page 1
                // with totalCount 45 stores 45; a later page reporting a different count does not
                // overwrite it.
                if(mBasePagerItem.getPageIndex()==1){
                    mBasePagerItem.setTotal(totalCount);
                }

                // Unlike the single-item requests, the server's totalCount is forwarded here, so
                // the view sees the overall size alongside each page.
                baseHttpModelListener.setSuccess(null,list,totalCount);
            }

            @Override
            public void setItem(ReviewListBean item) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                mView.hideLoading();
                baseHttpModelListener.setError(httpErrorItem);
            }
        });
    }

    /**
     * Resets the shared pager with initPageIndex and reloads the reviews for dubbingId from there.
     * This also resets the page position of the ranking and instructor lists, since they use the
     * same pager.
     */
    public void refreshReivewList(String dubbingId,final BaseHttpViewListener<ReviewListBean> listener) {
        mBasePagerItem.initPageIndex();
        queryReviewList(dubbingId,listener);
    }

    public void queryNextReivewList(String dubbingId,final BaseHttpViewListener<ReviewListBean> listener) {
        // When the pager reports no further pages, no request is made. The listener instead gets
        // an empty list with count 0, which callers should treat as the end of the list.
        if(mBasePagerItem.hasMore()){
            mBasePagerItem.setNextPageIndex();
            queryReviewList(dubbingId,listener);
        }else{
            // The indicator is cleared here as well, because this branch returns without a model
            // response that would otherwise clear it.
            mView.hideLoading();
            listener.setSuccess(null,new ArrayList<ReviewListBean>(),0);
        }
    }

    /**
     * 提交评论
     * @param dubbingId
     * @param userId
     * @param content
     * @param baseHttpViewListener
     */
    public void submitReview(String dubbingId, String userId, String content, final BaseHttpViewListener<Boolean> baseHttpViewListener) {
        // Posts the review content for dubbingId on behalf of userId. The model's Boolean result
        // is passed through as the success item.
        mModel.submitReview(dubbingId, userId, content, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setListData(List<Boolean> list, int totalCount) {

            }

            @Override
            public void setItem(Boolean item) {
                mView.hideLoading();
                baseHttpViewListener.setSuccess(item, null, 0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                mView.hideLoading();
                baseHttpViewListener.setError(httpErrorItem);
            }
        });
    }

    /**
     * 查询证书列表
     * @param userId
     * @param baseHttpViewListener
     */
    public void queryCertificateList(String userId, final BaseHttpViewListener<CertificateBean> baseHttpViewListener) {
        // Certificates come back as one CertificateBean item rather than a list. Only setItem and
        // onError reach the view listener.
        mModel.queryCertificateList(userId, new BaseHttpModelListener<CertificateBean>() {
            @Override
            public void setListData(List<CertificateBean> list, int totalCount) {

            }

            @Override
            public void setItem(CertificateBean item) {
                mView.hideLoading();
                baseHttpViewListener.setSuccess(item, null, 0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                mView.hideLoading();
                baseHttpViewListener.setError(httpErrorItem);
            }
        });
    }

    /**
     * 查询配音赛优惠券
     * @param baseHttpViewListener
     */
    public void queryCouponList( final BaseHttpViewListener<CouponBean> baseHttpViewListener) {
        // Takes no identifiers, so which coupons are returned is decided entirely by the model.
        mModel.queryCouponList(new BaseHttpModelListener<CouponBean>() {
            @Override
            public void setListData(List<CouponBean> list, int totalCount) {

            }

            @Override
            public void setItem(CouponBean item) {
                mView.hideLoading();
                baseHttpViewListener.setSuccess(item, null, 0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                mView.hideLoading();
                baseHttpViewListener.setError(httpErrorItem);
            }
        });
    }

    /**
     * 提交证书申请
     * @param userId
     * @param userName
     * @param idCard
     * @param province
     * @param baseHttpViewListener
     */
    public void submitCertificateApply(String userId, String userName, String idCard, String province, final BaseHttpViewListener<Boolean> baseHttpViewListener) {
        // Sends the applicant's user id, name, identity card number and province. The Boolean
        // outcome is relayed unchanged.
        mModel.submitCertificateApply(userId, userName, idCard, province, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setListData(List<Boolean> list, int totalCount) {

            }

            @Override
            public void setItem(Boolean item) {
                mView.hideLoading();
                baseHttpViewListener.setSuccess(item, null, 0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                mView.hideLoading();
                baseHttpViewListener.setError(httpErrorItem);
            }
        });
    }

    /**
     * 查询体验卡
     * @param userId
     * @param baseHttpViewListener
     */
    public void queryCardVoucher(String userId, final BaseHttpViewListener<CardVoucherBean> baseHttpViewListener) {
        // Card vouchers reverse the usual pattern here: the model's list is forwarded, and any
        // single item it sends is ignored.
        mModel.queryCardVoucher(userId, new BaseHttpModelListener<CardVoucherBean>() {
            @Override
            public void setListData(List<CardVoucherBean> list, int totalCount) {
                mView.hideLoading();
                // The total is fixed at 0 and the list is passed as received, so a null list from
                // the model reaches the listener as null.
                baseHttpViewListener.setSuccess(null, list, 0);
            }

            @Override
            public void setItem(CardVoucherBean item) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                mView.hideLoading();
                baseHttpViewListener.setError(httpErrorItem);
            }
        });
    }

    /**
     * 老师端 获取我的排名
     * @param userId
     * @param schoolId
     * @param baseHttpViewListener
     */
    public void getTeacherMyRankings(String userId, String schoolId, final BaseHttpViewListener<RankingsBean> baseHttpViewListener) {
        // The teacher ranking takes only the user and school; the student variant below adds the
        // class id. Both relay one item.
        mModel.getTeacherMyRankings(userId, schoolId, new BaseHttpModelListener<RankingsBean>() {
            @Override
            public void setListData(List<RankingsBean> list, int totalCount) {

            }

            @Override
            public void setItem(RankingsBean item) {
                mView.hideLoading();
                baseHttpViewListener.setSuccess(item,null,0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                mView.hideLoading();
                baseHttpViewListener.setError(httpErrorItem);
            }
        });
    }

    /**
     * 学生端获取我的排名
     * @param userId
     * @param schoolId
     * @param clazzId
     * @param baseHttpViewListener
     */
    public void getStudentMyRankings(String userId, String schoolId, String clazzId, final BaseHttpViewListener<DubbingUserItem> baseHttpViewListener) {
        mModel.getStudentMyRankings(userId, schoolId, clazzId, new BaseHttpModelListener<DubbingUserItem>() {
            @Override
            public void setListData(List<DubbingUserItem> list, int totalCount) {

            }

            @Override
            public void setItem(DubbingUserItem item) {
                mView.hideLoading();
                baseHttpViewListener.setSuccess(item,null,0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                mView.hideLoading();
                baseHttpViewListener.setError(httpErrorItem);
            }
        });
    }

    /**
     * 查询班级配音列表
     * @param userId
     * @param schoolId
     * @param baseHttpViewListener
     */
    public void queryClazzDubbingList(String userId, String schoolId, final BaseHttpViewListener<ClazzDubbingListBean> baseHttpViewListener) {
        // The class dubbing list is passed through without paging, with a count of 0 and no null
        // replacement.
        mModel.queryClazzDubbingList(userId, schoolId, new BaseHttpModelListener<ClazzDubbingListBean>() {
            @Override
            public void setListData(List<ClazzDubbingListBean> list, int totalCount) {
                mView.hideLoading();
                baseHttpViewListener.setSuccess(null,list,0);
            }

            @Override
            public void setItem(ClazzDubbingListBean item) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                mView.hideLoading();
                baseHttpViewListener.setError(httpErrorItem);
            }
        });
    }

    /**
     * 查询班级报名列表
     * @param userId
     * @param userType
     * @param schoolId
     * @param baseHttpViewListener
     */
    public void queryClazzRegisteredList(String userId, String userType, String schoolId, final BaseHttpViewListener<ClazzRegisteredListBean> baseHttpViewListener) {
        // userType goes to the model alongside the user and school. Results are relayed as an
        // unpaged list with count 0.
        mModel.queryClazzRegisteredList(userId, userType, schoolId, new BaseHttpModelListener<ClazzRegisteredListBean>() {
            @Override
            public void setListData(List<ClazzRegisteredListBean> list, int totalCount) {
                mView.hideLoading();
                baseHttpViewListener.setSuccess(null,list,0);
            }

            @Override
            public void setItem(ClazzRegisteredListBean item) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                mView.hideLoading();
                baseHttpViewListener.setError(httpErrorItem);
            }
        });
    }

    /**
     * 查询最新的学校列表
     * @param provinceId
     * @param baseHttpViewListener
     */
    public void queryDivision(String provinceId, final BaseHttpViewListener<DivisionBean> baseHttpViewListener) {
        // Divisions for one province, delivered as an unpaged list with count 0 and no null
        // replacement.
        mModel.queryDivision(provinceId, new BaseHttpModelListener<DivisionBean>() {
            @Override
            public void setListData(List<DivisionBean> list, int totalCount) {
                mView.hideLoading();
                baseHttpViewListener.setSuccess(null,list,0);
            }

            @Override
            public void setItem(DivisionBean item) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                mView.hideLoading();
                baseHttpViewListener.setError(httpErrorItem);
            }
        });
    }

    /**
     * 查询学生或班级或学校排名
     * @param userId
     * @param type
     * @param keyword
     * @param baseHttpModelListener
     */
    public void queryAllUserActivity(String userId, String userType, String schoolId, String type, String keyword, final BaseHttpViewListener<DubbingUserItem> baseHttpModelListener) {
        // Same paging pattern as queryReviewList, applied to the ranking query. type and keyword
        // are sent with every page, so keep them the same between refresh and next calls for
        // consecutive pages to belong to one result.
        mModel.queryAllUserActivity(userId, userType, schoolId, type, keyword, mBasePagerItem.getPageIndex(), mBasePagerItem.getPageSize(),new BaseHttpModelListener<DubbingUserItem>() {
            @Override
            public void setListData(List<DubbingUserItem> list, int totalCount) {
                mView.hideLoading();

                if(list==null){
                    list=new ArrayList<>();
                }

                // A first-page total sets the pager total. Because this pager is shared, it
                // replaces whatever total the review or instructor list stored before.
                if(mBasePagerItem.getPageIndex()==1){
                    mBasePagerItem.setTotal(totalCount);
                }

                baseHttpModelListener.setSuccess(null,list,totalCount);
            }

            @Override
            public void setItem(DubbingUserItem item) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                mView.hideLoading();
                baseHttpModelListener.setError(httpErrorItem);
            }
        });
    }

    /**
     * Restarts the shared pager and loads the first ranking page with the given filters.
     */
    public void refreshAllUserActivity(String userId, String userType, String schoolId, String type, String keyword, BaseHttpViewListener<DubbingUserItem> listener) {
        mBasePagerItem.initPageIndex();
        queryAllUserActivity(userId, userType, schoolId, type, keyword, listener);
    }

    /**
     * Advances one page only while the pager reports more. Otherwise it reports an empty page
     * without sending a request.
     */
    public void queryNextAllUserActivity(String userId, String userType, String schoolId, String type, String keyword, BaseHttpViewListener<DubbingUserItem> listener) {
        if(mBasePagerItem.hasMore()){
            mBasePagerItem.setNextPageIndex();
            queryAllUserActivity(userId, userType, schoolId, type, keyword, listener);
        }else{
            // Loading is cleared and an empty page is reported, since no model response will
            // arrive to do either.
            mView.hideLoading();
            listener.setSuccess(null,new ArrayList<DubbingUserItem>(),0);
        }
    }

    /**
     * 查询优秀作品
     * @param userId
     * @param provinceId
     * @param cityId
     * @param baseHttpViewListener
     */
    public void queryInstructorList(String userId, String provinceId, String cityId, final BaseHttpViewListener<InstructorListBean> baseHttpViewListener) {
        // The third user of the shared pager, for the instructor list filtered by province and
        // city.
        mModel.queryInstructorList(userId, provinceId, cityId, mBasePagerItem.getPageIndex(), mBasePagerItem.getPageSize(), new BaseHttpModelListener<InstructorListBean>() {
            @Override
            public void setListData(List<InstructorListBean> list, int totalCount) {
                mView.hideLoading();

                if(list==null){
                    list=new ArrayList<>();
                }

                if(mBasePagerItem.getPageIndex()==1){
                    mBasePagerItem.setTotal(totalCount);
                }

                baseHttpViewListener.setSuccess(null,list,totalCount);
            }

            @Override
            public void setItem(InstructorListBean item) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                mView.hideLoading();
                baseHttpViewListener.setError(httpErrorItem);
            }
        });
    }

    /**
     * Restarts paging for the instructor list. The review and ranking page position is reset at
     * the same time, because the pager is shared.
     */
    public void refershInstructorList(String userId, String provinceId, String cityId, BaseHttpViewListener<InstructorListBean> listener) {
        mBasePagerItem.initPageIndex();
        queryInstructorList(userId, provinceId, cityId, listener);
    }

    /**
     * Requests the next instructor page if one remains. Otherwise the listener receives an empty
     * list and count 0.
     */
    public void queryNextInstrctorList(String userId, String provinceId, String cityId, BaseHttpViewListener<InstructorListBean> listener) {
        if(mBasePagerItem.hasMore()){
            mBasePagerItem.setNextPageIndex();
            queryInstructorList(userId, provinceId, cityId, listener);
        }else{
            mView.hideLoading();
            listener.setSuccess(null,new ArrayList<InstructorListBean>(),0);
        }
    }

    /**
     * 查询用户报名信息
     * @param userId
     * @param userType
     * @param baseHttpModelListener
     */
    public void getUserMatchInfo(String userId, String userType, final BaseHttpViewListener<UserMatchInfoBean> baseHttpModelListener) {
        // Reads the user's registration details as one item, keyed by user id and user type.
        mModel.getUserMatchInfo(userId, userType, new BaseHttpModelListener<UserMatchInfoBean>() {
            @Override
            public void setListData(List<UserMatchInfoBean> list, int totalCount) {

            }

            @Override
            public void setItem(UserMatchInfoBean item) {
                mView.hideLoading();
                baseHttpModelListener.setSuccess(item, null, 0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                mView.hideLoading();
                baseHttpModelListener.setError(httpErrorItem);
            }
        });
    }

    /**
     * 修改用户报名信息
     * @param userId
     * @param userType
     * @param schoolId
     * @param classId
     * @param userName
     * @param phone
     * @param icon
     * @param baseHttpModelListener
     */
    public void updateUserMatchInfo(String userId, String userType, String schoolId, String classId, String userName, String phone, String icon, final BaseHttpViewListener<Boolean> baseHttpModelListener) {
        // Updates registration details. School, class, name, phone and icon are passed as given,
        // and the model's Boolean is relayed.
        mModel.updateUserMatchInfo(userId, userType, schoolId, classId, userName, phone, icon, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setListData(List<Boolean> list, int totalCount) {

            }

            @Override
            public void setItem(Boolean item) {
                mView.hideLoading();
                baseHttpModelListener.setSuccess(item, null, 0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                mView.hideLoading();
                baseHttpModelListener.setError(httpErrorItem);
            }
        });
    }

    /**
     * 提交用户报名信息
     * @param userId
     * @param userType
     * @param schoolId
     * @param classId
     * @param userName
     * @param phone
     * @param icon
     * @param provinceId
     * @param cityId
     * @param divisionId
     * @param schoolName
     * @param className
     * @param baseHttpModelListener
     */
    public void submitUserMatchInfo(String userId, String userType, String schoolId, String classId, String userName, String phone, String icon, String provinceId, String cityId, String divisionId, String schoolName, String className, final BaseHttpViewListener<Integer> baseHttpModelListener) {
        // Submits a new registration that also carries the province, city and division ids and the
        // school and class names. The result is relayed as an Integer item rather than the Boolean
        // used by the update call.
        mModel.submitUserMatchInfo(userId, userType, schoolId, classId, userName, phone, icon, provinceId, cityId, divisionId, schoolName, className, new BaseHttpModelListener<Integer>() {
            @Override
            public void setListData(List<Integer> list, int totalCount) {

            }

            @Override
            public void setItem(Integer item) {
                mView.hideLoading();
                baseHttpModelListener.setSuccess(item, null, 0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                mView.hideLoading();
                baseHttpModelListener.setError(httpErrorItem);
            }
        });
    }

    /**
     * 获取活动信息
     * @param id
     * @param baseHttpModelListener
     */
    public void getActivityInfo(String id, final BaseHttpViewListener<ActivityInfoItemBean> baseHttpModelListener) {
        // Fetches one activity's info by id and relays it as a single item.
        mModel.getActivityInfo(id, new BaseHttpModelListener<ActivityInfoItemBean>() {
            @Override
            public void setListData(List<ActivityInfoItemBean> list, int totalCount) {

            }

            @Override
            public void setItem(ActivityInfoItemBean item) {
                mView.hideLoading();
                baseHttpModelListener.setSuccess(item, null, 0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                mView.hideLoading();
                baseHttpModelListener.setError(httpErrorItem);
            }
        });
    }

    /**
     * 查询点赞列表
     * @param m_userId
     * @param type
     * @param resourceId
     * @param pageIndex
     * @param pageCount
     * @param baseHttpModelListener
     */
    public void queryMylikes(String m_userId, String type, String resourceId, String pageIndex, String pageCount, final BaseHttpViewListener<MylikesBean> baseHttpModelListener) {
        // The caller controls paging for likes through the pageIndex and pageCount strings. The
        // shared pager is neither read nor updated here.
        mModel.queryMylikes(m_userId, type, resourceId, pageIndex, pageCount, new BaseHttpModelListener<MylikesBean>() {
            @Override
            public void setListData(List<MylikesBean> list, int totalCount) {
                mView.hideLoading();
                // The model's total is dropped and 0 is reported, so this result gives callers no
                // overall count to page by.
                baseHttpModelListener.setSuccess(null, list, 0);
            }

            @Override
            public void setItem(MylikesBean item) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                mView.hideLoading();
                baseHttpModelListener.setError(httpErrorItem);
            }
        });
    }

    /**
     * 点赞
     * @param userId
     * @param userType
     * @param itemId
     * @param baseHttpModelListener
     */
    public void addUserLikes(String userId, String userType, String itemId, final BaseHttpViewListener<Boolean> baseHttpModelListener) {
        // Adds a like on itemId for the given user and user type. The Boolean is relayed as the
        // success item.
        mModel.addUserLikes(userId, userType, itemId, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setListData(List<Boolean> list, int totalCount) {

            }

            @Override
            public void setItem(Boolean item) {
                mView.hideLoading();
                baseHttpModelListener.setSuccess(item, null, 0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                mView.hideLoading();
                baseHttpModelListener.setError(httpErrorItem);
            }
        });
    }

    /**
     * Activities for the given type codes come back through a listener declared without a type
     * argument. The list goes to the view callback as received, with count 0.
     */
    public void queryActivity(final String[] types, String userType, final BaseHttpViewListener<ActivityInfoItemBean> baseHttpViewListener){
        mModel.queryActivity(types, userType, new BaseHttpModelListener() {
            @Override
            public void setListData(List list, int totalCount) {
                mView.hideLoading();

                baseHttpViewListener.setSuccess(null,list,0);
            }

            @Override
            public void setItem(Object item) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                mView.hideLoading();
                baseHttpViewListener.setError(httpErrorItem);
            }
        });
    }

    /**
     * Friends come back as one FriendBean item; list responses are not forwarded.
     */
    public void queryFriendsList(String userId, String userType, final BaseHttpViewListener<FriendBean> baseHttpViewListener) {
        mModel.queryFriendsList(userId, userType, new BaseHttpModelListener<FriendBean>() {
            @Override
            public void setListData(List<FriendBean> list, int totalCount) {

            }

            @Override
            public void setItem(FriendBean item) {
                mView.hideLoading();
                baseHttpViewListener.setSuccess(item,null,0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                mView.hideLoading();
                baseHttpViewListener.setError(httpErrorItem);
            }
        });

    }

    /**
     * Ticket data for the user, relayed as one item.
     */
    public void queryTicketList(String userId, final BaseHttpViewListener<DubbingTicketBean> baseHttpViewListener) {
        mModel.queryTicketList(userId, new BaseHttpModelListener<DubbingTicketBean>() {
            @Override
            public void setListData(List<DubbingTicketBean> list, int totalCount) {

            }

            @Override
            public void setItem(DubbingTicketBean item) {
                mView.hideLoading();
                baseHttpViewListener.setSuccess(item,null,0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                mView.hideLoading();
                baseHttpViewListener.setError(httpErrorItem);
            }
        });
    }

    /**
     * 查询是否报名
     * @param userId
     * @param callback
     */
    public void getUserActivityDubbing(String userId, final BaseHttpViewListener<UserDubbingInfoItem> callback) {
        // Registration status check. On success, only the item is relayed and the loading
        // indicator is left as it is, while the error path does clear it.
        mModel.getUserActivityDubbing(userId, new BaseHttpModelListener<UserDubbingInfoItem>() {
            @Override
            public void setListData(List<UserDubbingInfoItem> list, int totalCount) {

            }

            @Override
            public void setItem(UserDubbingInfoItem item) {
                // No hideLoading here, unlike the error branch below, so a caller that showed
                // loading must clear it after this success.
                callback.setSuccess(item,null,0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                mView.hideLoading();
                callback.setError(httpErrorItem);
            }
        });

    }

    /**
     * 查询城市数据
     * @param provinceId
     * @param divisionId
     * @param callback
     */
    public void getCity(String provinceId, String divisionId, final BaseHttpViewListener<CityBean> callback) {
        // Cities for a province and division. As with the registration check, success does not
        // hide loading but failure does.
        mModel.getCity(provinceId, divisionId, new BaseHttpModelListener<CityBean>() {
            @Override
            public void setListData(List<CityBean> list, int totalCount) {

            }

            @Override
            public void setItem(CityBean item) {
                callback.setSuccess(item,null,0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                mView.hideLoading();
                callback.setError(httpErrorItem);
            }
        });
    }

    /**
     * 查询信息
     * @param activityCode
     * @param baseHttpViewListener
     */
    public void getByResourceIdInfo(String activityCode, final  BaseHttpViewListener<DubbingShowResourceBean> baseHttpViewListener) {
        // Looks up dubbing show resource info by activity code and relays one item.
        mModel.getByResourceIdInfo(activityCode, new BaseHttpModelListener<DubbingShowResourceBean>() {
            @Override
            public void setListData(List<DubbingShowResourceBean> list, int totalCount) {

            }

            @Override
            public void setItem(DubbingShowResourceBean item) {
                mView.hideLoading();
                baseHttpViewListener.setSuccess(item, null, 0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                mView.hideLoading();
                baseHttpViewListener.setError(httpErrorItem);
            }
        });
    }

    /**
     * 滚动字幕
     * @param userId
     * @param baseHttpViewListener
     */
        public void getDubbingRoll(String userId,final BaseHttpViewListener<DubbingRollBean> baseHttpViewListener){
            // Fetches the scrolling caption data for the user as a single item.
            mModel.getDubbingRoll(userId, new BaseHttpModelListener<DubbingRollBean>() {
                @Override
                public void setListData(List<DubbingRollBean> list, int totalCount) {

                }

                @Override
                public void setItem(DubbingRollBean item) {
                    mView.hideLoading();
                    baseHttpViewListener.setSuccess(item,null,0);
                }

                @Override
                public void setMsg(String msg) {

                }

                @Override
                public void onError(HttpErrorItem httpErrorItem) {
                    mView.hideLoading();
                    baseHttpViewListener.setError(httpErrorItem);
                }
            });
        }

    /**
     * Unlike most methods here, the callback may be null, and loading is not touched on either
     * path.
     */
    public void queryWeiClass(String userId, String schoolId, String activityId, BaseHttpViewListener<AdvItem> callback){
        mModel.queryWeiClass(userId, schoolId, activityId, new BaseHttpModelListener<AdvItem>() {
            @Override
            public void setListData(List<AdvItem> list, int totalCount) {
                // A null list becomes empty, and the model's totalCount is forwarded as given.
                if(list==null)list=new ArrayList<>();
                if(callback!=null){
                    callback.setSuccess(null,list,totalCount);
                }
            }

            @Override
            public void setItem(AdvItem item) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if(callback!=null){
                    callback.setError(httpErrorItem);
                }
            }
        });
    }

    /**
     * Submits a dubbing against a resource, activity and class. The model's String result is
     * relayed as the success item.
     */
    public void submitDubbing(String dubbingId, String resourceId, String userId, String activityId, String clazzId,final BaseHttpViewListener<String> baseHttpViewListener) {
        mModel.submitDubbing(dubbingId, resourceId, userId,activityId, clazzId, new BaseHttpModelListener<String>() {
            @Override
            public void setListData(List<String> list, int totalCount) {

            }

            @Override
            public void setItem(String item) {
                mView.hideLoading();
                baseHttpViewListener.setSuccess(item, null, 0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                mView.hideLoading();
                baseHttpViewListener.setError(httpErrorItem);
            }
        });
    }


    /**
     * 获取老师班级
     * @param schoolId
     * @param callback
     */
    public void queryMyClassByTeacher(String schoolId,final BaseHttpViewListener<ClazzInfoBean> callback){
        // The teacher id comes from GloableParams.getCurrUserId at call time rather than from a
        // parameter, so the current session user decides which classes load.
        mModel.queryMyClassByTeacher(schoolId, GloableParams.getCurrUserId(), new BaseHttpModelListener<ClazzInfoBean>() {
            @Override
            public void setListData(List<ClazzInfoBean> list, int totalCount) {
                // The list and total are passed through without hiding loading or replacing a null
                // list.
                callback.setSuccess(null,list,totalCount);
            }

            @Override
            public void setItem(ClazzInfoBean item) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                callback.setError(httpErrorItem);
            }
        });
    }

    /**
     * Ranking for a submitted dubbing identified by tempId. The Integer is relayed without
     * touching the loading indicator.
     */
    public void querySubmitDubbingRanking(String userId,String tempId,final BaseHttpViewListener<Integer> callback){
        mModel.querySubmitDubbingRanking(userId, tempId, new BaseHttpModelListener<Integer>() {
            @Override
            public void setListData(List<Integer> list, int totalCount) {

            }

            @Override
            public void setItem(Integer item) {
                callback.setSuccess(item,null,0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                callback.setError(httpErrorItem);
            }
        });
    }

    /**
     * 排行榜查询
     * @param userId
     * @param tempId
     * @param classId
     * @param callback
     */
    public void querysubmitdubbingranking(String userId,String tempId,String classId,final BaseHttpViewListener<Integer> callback){
        // The same ranking request narrowed by classId. It also leaves loading untouched on both
        // paths.
        mModel.querysubmitdubbingranking(userId, tempId, classId, new BaseHttpModelListener<Integer>() {
            @Override
            public void setListData(List<Integer> list, int totalCount) {

            }

            @Override
            public void setItem(Integer item) {
                callback.setSuccess(item,null,0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                callback.setError(httpErrorItem);
            }
        });
    }

    /**
     * Changes the user name recorded on an existing dubbing; the Boolean result is relayed.
     */
    public void updateDubbingInfo(String dubbingId, String userName, final BaseHttpViewListener<Boolean> baseHttpViewListener) {
        mModel.updateDubbingInfo(dubbingId, userName, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setListData(List<Boolean> list, int totalCount) {

            }

            @Override
            public void setItem(Boolean item) {
                mView.hideLoading();
                baseHttpViewListener.setSuccess(item, null, 0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                mView.hideLoading();
                baseHttpViewListener.setError(httpErrorItem);
            }
        });
    }

    /**
     * 上传配音作品地址
     * @param dubbingId
     * @param resultPath
     * @param baseHttpViewListener
     */
    public void updateResultPath(String dubbingId, String resultPath, final BaseHttpViewListener<Boolean> baseHttpViewListener) {
        // Stores the path of the finished dubbing for dubbingId; the Boolean result is relayed.
        mModel.updateResultPath(dubbingId, resultPath, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setListData(List<Boolean> list, int totalCount) {

            }

            @Override
            public void setItem(Boolean item) {
                mView.hideLoading();
                baseHttpViewListener.setSuccess(item, null, 0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                mView.hideLoading();
                baseHttpViewListener.setError(httpErrorItem);
            }
        });
    }

    /**
     * Queries resources through AppManager rather than the model, paging with pagerItem instead of
     * the shared mBasePagerItem.
     */
    public void queryMyResouce(String[] types, String userId, List<String> jbList, List<String> fgList, String keyword, BaseHttpViewListener<MyResourceItem> callback){
        // A null filter list becomes an empty array; any other list is copied into an array of its
        // size. For example, jbList ["a","b"] gives a two-element array, and null gives length 0.
        String[] jb = jbList == null ? new String[0] : jbList.toArray(new String[jbList.size()]);
        String[] fg = fgList == null ? new String[0] : fgList.toArray(new String[fgList.size()]);
        // Page size is passed before page index here, the reverse of the argument order in the
        // model calls above.
        AppManager.getInstance().queryMyResouce(types, userId, jb, fg, keyword, pagerItem.getPageSize(), pagerItem.getPageIndex(), new BaseHttpViewListener<MyResourceItem>() {
            @Override
            public void setSuccess(@Nullable final MyResourceItem loadItem, @Nullable final List<MyResourceItem> items, final int totalCount, Object... obj) {
                mView.hideLoading();
                // The resource total is recorded from the first page only, into pagerItem, leaving
                // the shared pager untouched.
                if(pagerItem.getPageIndex()==1){
                    pagerItem.setTotal(totalCount);
                }
                // Extra obj arguments from AppManager are not forwarded; the callback gets only
                // the item, list and total.
                callback.setSuccess(loadItem,items,totalCount);
            }

            @Override
            public void setError(HttpErrorItem t, Object... obj) {
                // Errors from AppManager clear loading and pass on only the error item.
                mView.hideLoading();
                callback.setError(t);
            }
        });
    }

    /**
     * Second submit variant, which sends the user name, fileType, groupId, coopType and content
     * along with the resource, user and activity. It relays the model's String result.
     */
    public void submitdubbing(String userName,String fileType,String resourceId,String groupId,String coopType,String content,String userId,String activityId,final BaseHttpViewListener<String> baseHttpViewListener) {
        mModel.submitdubbing(userName, fileType, resourceId, groupId, coopType, content,userId,activityId, new BaseHttpModelListener<String>() {
            @Override
            public void setListData(List<String> list, int totalCount) {

            }

            @Override
            public void setItem(String item) {
                mView.hideLoading();
                baseHttpViewListener.setSuccess(item, null, 0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                mView.hideLoading();
                baseHttpViewListener.setError(httpErrorItem);
            }
        });
    }

    public void adddubbingsharenum(String userId, String dubbingId, BaseHttpViewListener<BaseCallModelItem> listener) {
        mModel.adddubbingsharenum(userId, dubbingId, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setListData(List<Boolean> list, int totalCount) {

            }

            @Override
            public void setItem(Boolean item) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {

            }
        });
    }

    /**
     * Looks up word details by name and relays one WordDetailBean.
     */
    public void findByName(String name,final BaseHttpViewListener<WordDetailBean> baseHttpViewListener){
        mModel.findByName(name, new BaseHttpModelListener<WordDetailBean>() {
            @Override
            public void setListData(List<WordDetailBean> list, int totalCount) {

            }

            @Override
            public void setItem(WordDetailBean item) {
                mView.hideLoading();
                baseHttpViewListener.setSuccess(item, null, 0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                mView.hideLoading();
                baseHttpViewListener.setError(httpErrorItem);
            }
        });
    }

    /**
     * Returns the live shared pager, so callers can read its total or index for the three paged
     * lists.
     */
    public BasePagerItem getBasePagerItem() {
        return mBasePagerItem;
    }

    /**
     * Replacing the pager affects the next request of all three paged lists. Responses still in
     * flight read the field when they arrive, so they update the new object rather than the one
     * their request used.
     */
    public void setBasePagerItem(BasePagerItem mBasePagerItem) {
        this.mBasePagerItem = mBasePagerItem;
    }

}
