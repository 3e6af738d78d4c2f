/*
 * Sits between a view and QRCodeModel for the scan and profile screens. Each public request method
 * does four things: it shows the view's loading state, calls the same-named model method, hides
 * loading when a result or error arrives, and forwards that result to the caller's
 * BaseHttpViewListener. Single-object requests answer through setItem, and list requests answer
 * through setListData. The paged clock list and the paged progress list share one BasePagerItem.
 * Each starts with a Load call that resets the page, and each continues with a loadMore call that
 * advances the page only while more pages remain.
 */
package com.evrovo.yyb.main.profile.scan.presenter;

import com.evrovo.book.bean.AppExamPaperBean;
import com.evrovo.book.statistics.bean.StaProgressDataBean;
import com.evrovo.book.statistics.bean.StatisticsTestSubmitItem;
import com.evrovo.framework.bean.BasePagerItem;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.yyb.cclive.activity.CourseEvaluateAnswerBean;
import com.evrovo.yyb.clazz.student.clock.model.ClockDetailBean;
import com.evrovo.yyb.clazz.student.clock.model.ClockSubmitBean;
import com.evrovo.yyb.clazz.student.clock.model.MyProgressBean;
import com.evrovo.yyb.clazz.student.homework2.model.bean.MHWClockinInfo;
import com.evrovo.yyb.dubbing.model.KanTuPeiYinListItem;
import com.evrovo.yyb.main.profile.scan.bean.ExerciseUnitBean;
import com.evrovo.yyb.main.profile.scan.bean.ListvolumeunitBean;
import com.evrovo.yyb.main.profile.scan.bean.MpvolumeunitmdBean;
import com.evrovo.yyb.main.profile.scan.bean.PapervolumexamBean;
import com.evrovo.yyb.main.profile.scan.bean.QRCodeModel;
import com.evrovo.yyb.main.profile.scan.bean.RemoteLoginBean;
import com.evrovo.yyb.main.profile.scan.bean.SubmitExerciseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * mModel and mView are not declared here and come from BasePresenter. They are bound by the setVM
 * call in the constructor.
 */
public class QRCodePresenter extends BasePresenter<QRCodeModel, BaseView> {

    /**
     * Paging state shared by the clock-list flow and the my-progress flow. Running both flows on
     * one presenter mixes their page index and total.
     */
    private BasePagerItem mBasePagerItem = new BasePagerItem();
    /**
     * Creates a new QRCodeModel for each presenter and pairs it with the given view.
     */
    public QRCodePresenter(BaseView view) {
        setVM(new QRCodeModel(), view);
    }
    /**
     * Resets the page index before fetching, so a refresh always requests the first page again.
     */
    public void LoadListclock(final BaseHttpViewListener<MHWClockinInfo> listener) {
        mBasePagerItem.initPageIndex();
        listclock(listener);
    }

    /**
     * Advances the page only when the pager reports more data. Otherwise no request is made.
     */
    public void loadMoreListclock(final BaseHttpViewListener<MHWClockinInfo> listener) {
        if (mBasePagerItem.hasMore()) {
            mBasePagerItem.setNextPageIndex();
            listclock(listener);
        } else {
            // Hides loading and returns an empty list with total 0, so the caller can end its
            // load-more state in the same callback it uses for real pages.
            mView.hideLoading();
            listener.setSuccess(null, new ArrayList<>(), 0);
        }
    }

    /**
     * Reads the page index and size at call time. Callers normally go through LoadListclock or
     * loadMoreListclock, which set the page first.
     */
    public void listclock(final BaseHttpViewListener<MHWClockinInfo> listener){
        mView.showLoading();

        mModel.listclock(mBasePagerItem.getPageIndex(),mBasePagerItem.getPageSize(),new BaseHttpModelListener<MHWClockinInfo>(){

            // Results for this request arrive through setListData, so a single item is ignored
            // here and reaches neither the view nor the listener.
            @Override
            public void setItem(MHWClockinInfo data) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();

                listener.setError(error);
            }

            @Override
            public void setListData(List<MHWClockinInfo> list, int total) {
                mView.hideLoading();
                // Total is stored only from the first page's response, and later pages leave it
                // unchanged. For example, if page 1 reports total 25, that value stays in the
                // pager while pages 2 and 3 load.
                if(mBasePagerItem.getPageIndex()==1){
                    mBasePagerItem.setTotal(total);
                }

                // Passes the server total on every page, unlike the single-item methods, which
                // pass 0.
                listener.setSuccess(null,list,total);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }
    /**
     * Fetches one MHWClockinInfo for the given id. The item goes to the listener with a null list
     * and total 0.
     */
    public void clockrate(String id,final BaseHttpViewListener<MHWClockinInfo> listener){

        mView.showLoading();

        mModel.clockrate(id, new BaseHttpModelListener<MHWClockinInfo>() {
            @Override
            public void setItem(MHWClockinInfo data) {
                mView.hideLoading();
                listener.setSuccess(data,null,0);
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();

                listener.setError(error);
            }

            @Override
            public void setListData(List<MHWClockinInfo> list, int total) {
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * Same single-item pattern as clockrate, but it returns a RemoteLoginBean for the given id.
     */
    public void getinstallrequestrecord(String id,final BaseHttpViewListener<RemoteLoginBean> listener){
        mView.showLoading();
        mModel.getinstallrequestrecord(id, new BaseHttpModelListener<RemoteLoginBean>() {
            @Override
            public void setItem(RemoteLoginBean data) {
                mView.hideLoading();
                listener.setSuccess(data,null,0);
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();

                listener.setError(error);
            }

            @Override
            public void setListData(List<RemoteLoginBean> list, int total) {
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * Expects a list response. The setItem path is ignored, so only setListData or onError clears
     * the loading state.
     */
    public void queryMyClassByStudent(final BaseHttpViewListener<ClazzInfoBean> listener){
        mView.showLoading();

        mModel.queryMyClassByStudent(new BaseHttpModelListener<ClazzInfoBean>() {
            @Override
            public void setItem(ClazzInfoBean data) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();

                listener.setError(error);
            }

            @Override
            public void setListData(List<ClazzInfoBean> list, int total) {
                mView.hideLoading();

                // The list is forwarded with total 0, whatever total the model reported.
                listener.setSuccess(null,list,0);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * Single-item request keyed by id. The list callback is left empty.
     */
    public void listvolumeunit(String id,final BaseHttpViewListener<ListvolumeunitBean> listener){
        mView.showLoading();

        mModel.listvolumeunit(id, new BaseHttpModelListener<ListvolumeunitBean>() {
            @Override
            public void setItem(ListvolumeunitBean data) {
                mView.hideLoading();

                listener.setSuccess(data,null,0);
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();

                listener.setError(error);
            }

            @Override
            public void setListData(List<ListvolumeunitBean> list, int total) {

            }

            @Override
            public void setMsg(String msg) {

            }
        });

    }

    /**
     * Single-item request keyed by id that yields a KanTuPeiYinListItem.
     */
    public void selectbookread(String id,final BaseHttpViewListener<KanTuPeiYinListItem> listener){
        mView.showLoading();

        mModel.selectbookread(id, new BaseHttpModelListener<KanTuPeiYinListItem>() {
            @Override
            public void setItem(KanTuPeiYinListItem data) {
                mView.hideLoading();

                listener.setSuccess(data,null,0);
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();

                listener.setError(error);
            }

            @Override
            public void setListData(List<KanTuPeiYinListItem> list, int total) {

            }

            @Override
            public void setMsg(String msg) {

            }
        });

    }


    /**
     * Exposes the shared pager so callers can inspect its state.
     */
    public BasePagerItem getBasePagerItem() {
        return mBasePagerItem;
    }

    /**
     * Replaces the pager used by both paged flows. Subsequent Load and loadMore calls use the new
     * object.
     */
    public void setBasePagerItem(BasePagerItem basePagerItem) {
        this.mBasePagerItem = basePagerItem;
    }

    /**
     * Single-item request keyed by id that yields a MpvolumeunitmdBean.
     */
    public void mpvolumeunitmd(String id,final BaseHttpViewListener<MpvolumeunitmdBean> listener){
        mView.showLoading();

        mModel.mpvolumeunitmd(id, new BaseHttpModelListener<MpvolumeunitmdBean>() {
            @Override
            public void setItem(MpvolumeunitmdBean data) {
                mView.hideLoading();

                listener.setSuccess(data,null,0);
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();

                listener.setError(error);
            }

            @Override
            public void setListData(List<MpvolumeunitmdBean> list, int total) {

            }

            @Override
            public void setMsg(String msg) {

            }
        });

    }

    /**
     * Takes two ids and yields one PapervolumexamBean through setItem.
     */
    public void querypapervolumexam(String volumeId, String paperId, final BaseHttpViewListener<PapervolumexamBean> listener){
        mView.showLoading();

        mModel.querypapervolumexam(volumeId,paperId, new BaseHttpModelListener<PapervolumexamBean>() {
            @Override
            public void setItem(PapervolumexamBean data) {
                mView.hideLoading();

                listener.setSuccess(data,null,0);
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();

                listener.setError(error);
            }

            @Override
            public void setListData(List<PapervolumexamBean> list, int total) {

            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * Does not call showLoading itself, yet it hides loading on both success and error.
     */
    public void queryappexamPaper(String paperId,final BaseHttpViewListener<AppExamPaperBean> callback){


        mModel.queryappexamPaper(paperId, new BaseHttpModelListener<AppExamPaperBean>() {
            @Override
            public void setItem(AppExamPaperBean data) {
                mView.hideLoading();

                callback.setSuccess(data,null,0);
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();

                callback.setError(error);
            }

            @Override
            public void setListData(List<AppExamPaperBean> list, int total) {

            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * Takes the same two ids as querypapervolumexam and yields progress data through setItem.
     */
    public void querypapervolumeprodata(String volumeId,String paperId,final BaseHttpViewListener<StaProgressDataBean> callback){
        mView.showLoading();

        mModel.querypapervolumeprodata(volumeId,paperId, new BaseHttpModelListener<StaProgressDataBean>() {
            @Override
            public void setItem(StaProgressDataBean data) {
                mView.hideLoading();

                callback.setSuccess(data,null,0);
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();

                callback.setError(error);
            }

            @Override
            public void setListData(List<StaProgressDataBean> list, int total) {

            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }
    /**
     * Like queryappexamPaper, it does not show loading itself but hides it on completion. The
     * Boolean result is forwarded unchanged.
     */
    public void submitpapervolumepro(StatisticsTestSubmitItem item,final BaseHttpViewListener<Boolean> callback){

        mModel.submitpapervolumepro(item, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean data) {
                mView.hideLoading();

                callback.setSuccess(data,null,0);
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();

                callback.setError(error);
            }

            @Override
            public void setListData(List<Boolean> list, int total) {

            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }
    /**
     * Passes the submit item, the unit bean and the answer list to the model together. The
     * resulting SubmitExerciseBean carries the point and count values back to the caller. Loading
     * is hidden here but is not shown here.
     */
    public void submitexerciseunitpro(final StatisticsTestSubmitItem item, final ExerciseUnitBean bean, final List<String>mAnswerList,final BaseHttpViewListener<SubmitExerciseBean> callback){

        mModel.submitexerciseunitpro(item,bean,mAnswerList,new BaseHttpModelListener<SubmitExerciseBean>() {
            @Override
            public void setItem(SubmitExerciseBean data) {
                mView.hideLoading();

                callback.setSuccess(data,null,0);
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();

                callback.setError(error);
            }

            @Override
            public void setListData(List<SubmitExerciseBean> list, int total) {

            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }
    /**
     * Expects a list response for the given code, which reaches the listener with total 0. A
     * single item delivered through setItem is dropped.
     */
    public void getDictTitle(String code,final BaseHttpViewListener<CourseEvaluateAnswerBean> listener){
        mView.showLoading();
        mModel.getDictTitle(code, new BaseHttpModelListener<CourseEvaluateAnswerBean>() {
            @Override
            public void setItem(CourseEvaluateAnswerBean data) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();

                listener.setError(error);
            }

            @Override
            public void setListData(List<CourseEvaluateAnswerBean> list, int total) {
                mView.hideLoading();

                listener.setSuccess(null,list,0);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * Pages by the caller's own index and size rather than by mBasePagerItem, so it neither reads
     * nor changes the shared pager. The total is always reported as 0.
     */
    public void listplan(String id, int index, int size,final BaseHttpViewListener<ClockDetailBean.PlansBean> listener){
        mView.showLoading();

        mModel.listplan(id, index, size,new BaseHttpModelListener<ClockDetailBean.PlansBean>() {
            @Override
            public void setItem(ClockDetailBean.PlansBean data) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();

                listener.setError(error);
            }

            @Override
            public void setListData(List<ClockDetailBean.PlansBean> list, int total) {
                mView.hideLoading();

                listener.setSuccess(null,list,0);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * Resets the shared pager to its initial page and then fetches progress for the given id.
     */
    public void Loadlistmyprogress(String id,final BaseHttpViewListener<MyProgressBean> listener) {
        mBasePagerItem.initPageIndex();
        listmyprogress(id,listener);
    }

    /**
     * Mirrors loadMoreListclock. Because it uses the same pager, hasMore reflects whichever paged
     * flow last stored a total.
     */
    public void loadMorelistmyprogress(String id,final BaseHttpViewListener<MyProgressBean> listener) {
        if (mBasePagerItem.hasMore()) {
            mBasePagerItem.setNextPageIndex();
            listmyprogress(id,listener);
        } else {
            mView.hideLoading();
            listener.setSuccess(null, new ArrayList<>(), 0);
        }
    }

    /**
     * Requests progress for id at the current page. It is the same flow as listclock, with the id
     * passed after page index and size.
     */
    public void listmyprogress(String id,final BaseHttpViewListener<MyProgressBean> listener){
        mView.showLoading();

        mModel.listmyprogress(mBasePagerItem.getPageIndex(),mBasePagerItem.getPageSize(),id,new BaseHttpModelListener<MyProgressBean>(){

            @Override
            public void setItem(MyProgressBean data) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();

                listener.setError(error);
            }

            @Override
            public void setListData(List<MyProgressBean> list, int total) {
                mView.hideLoading();
                // As in listclock, the total is recorded only when the first page arrives.
                if(mBasePagerItem.getPageIndex()==1){
                    mBasePagerItem.setTotal(total);
                }

                listener.setSuccess(null,list,total);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * Submits a clock-in bean. The Integer from setItem is forwarded with a null list.
     */
    public void submitclock(ClockSubmitBean bean,final BaseHttpViewListener<Integer> listener){
        mView.showLoading();

        mModel.submitclock(bean,new BaseHttpModelListener<Integer>() {
            @Override
            public void setItem(Integer data) {
                mView.hideLoading();

                listener.setSuccess(data,null,0);
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();

                listener.setError(error);
            }

            @Override
            public void setListData(List<Integer> list, int total) {
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }
    /**
     * Sends installId together with the name, phone, address and description fields in one
     * request. The Boolean from setItem is handed to the listener.
     */
    public void submitinstallrequestrecord(String installId, String name,String phone,String address,String desc, final BaseHttpViewListener<Boolean> listener){
        mView.showLoading();
        mModel.submitinstallrequestrecord(installId, name, phone, address, desc , new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean data) {
                mView.hideLoading();
                listener.setSuccess(data,null,0);
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();

                listener.setError(error);
            }

            @Override
            public void setListData(List<Boolean> list, int total) {
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }
    /**
     * Single request keyed by installId. The Boolean result and any error both clear loading
     * before the listener is called.
     */
    public void cencelinstall(String installId, final BaseHttpViewListener<Boolean> listener){
        mView.showLoading();
        mModel.cencelinstall(installId ,  new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean data) {
                mView.hideLoading();
                listener.setSuccess(data,null,0);
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();

                listener.setError(error);
            }

            @Override
            public void setListData(List<Boolean> list, int total) {
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }
}
