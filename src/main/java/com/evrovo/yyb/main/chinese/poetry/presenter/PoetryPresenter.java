/*
 * Drives the poetry screens' network requests. Each public request method shows the view's loading
 * state and hands its parameters to PoetryModel with an anonymous BaseHttpModelListener. On a
 * reply it hides loading and forwards the result to the caller's BaseHttpViewListener. A reply
 * arrives either as one item through setItem or as a list with a total through setListData, and
 * each method reacts only to the one its endpoint uses, leaving the other callbacks empty. The
 * ranking list is the only one paged through shared state: LoadPoetryranking resets the
 * BasePagerItem, loadMorePoetryranking advances it, and both go through pagepoetryranking, which
 * reads the current page index and size from it.
 */
package com.evrovo.yyb.main.chinese.poetry.presenter;

import com.evrovo.framework.bean.BasePagerItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.yyb.clazz.student.clock.model.ClockDetailBean;
import com.evrovo.yyb.clazz.student.homework2.model.bean.MHWClockinInfo;
import com.evrovo.yyb.main.chinese.poetry.model.PoetryInfoBean;
import com.evrovo.yyb.main.chinese.poetry.model.PoetryLevelListBean;
import com.evrovo.yyb.main.chinese.poetry.model.PoetryModel;
import com.evrovo.yyb.main.chinese.poetry.model.PoetryRankingBean;
import com.evrovo.yyb.main.chinese.poetry.model.PoetryScreenBean;
import com.evrovo.yyb.main.chinese.poetry.model.UserPoetryDataBean;
import com.evrovo.yyb.me.user.bean.HeadInfoBean;

import java.util.ArrayList;
import java.util.List;

public class PoetryPresenter extends BasePresenter<PoetryModel, BaseView> {

    /**
     * Binds a new PoetryModel and the given view through setVM; the request methods below use
     * mModel and mView and rely on this having run.
     */
    public PoetryPresenter(BaseView mView) {
        setVM(new PoetryModel(), mView);
    }

    /**
     * Paging cursor shared by the ranking methods. Its page index and size go into every
     * pagepoetryranking request, the first page's total is stored here, and hasMore() is checked
     * on it before each further page.
     */
    private BasePagerItem mBasePagerItem = new BasePagerItem();



    /**
     * 古诗
     * @param listener
     */
    public void LoadPoetryranking(final BaseHttpViewListener<PoetryRankingBean> listener) {
        // Restarts the cursor so this call fetches from the first page again and the total is
        // recorded afresh in pagepoetryranking.
        mBasePagerItem.initPageIndex();
        pagepoetryranking(listener);
    }
    //加载更多
    public void loadMorePoetryranking(final BaseHttpViewListener<PoetryRankingBean> listener) {
        // Advances and requests only when the cursor reports more pages. Otherwise the caller
        // still gets a success callback with a null item, an empty list and total 0, so it can end
        // its load-more state without a network call.
        if (mBasePagerItem.hasMore()) {
            mBasePagerItem.setNextPageIndex();
            pagepoetryranking(listener);
        }else{
            // No request is made on this path, so loading is only hidden here.
            mView.hideLoading();
            //没有更多数据
            listener.setSuccess(null, new ArrayList<>(),0);
        }
    }
    /**
     * 古诗排行
     *
     * @param listener
     */
    public void pagepoetryranking( final BaseHttpViewListener<PoetryRankingBean> listener) {
        // Sends the cursor's current page index and size. The reply is expected through
        // setListData; setItem and setMsg do nothing for this endpoint.
        mView.showLoading();
        mModel.pagepoetryranking(mBasePagerItem.getPageIndex(), mBasePagerItem.getPageSize(), new BaseHttpModelListener<PoetryRankingBean>() {

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(PoetryRankingBean info) {

            }

            @Override
            public void setListData(List<PoetryRankingBean> list, int total) {
                mView.hideLoading();
                // Only the first page's total is kept in the cursor, and later pages pass their
                // total to the listener without overwriting it. For example, a first reply with
                // total 45 stores 45, and the reply for page 2 leaves the stored value as it is.
                if (mBasePagerItem.getPageIndex() == 1) {
                    mBasePagerItem.setTotal(total);
                }
                // The page's list is passed on as received, with the reply's total; joining pages
                // together is left to the listener.
                listener.setSuccess(null, list, total);
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);

            }
        });
    }



    /**
     * 古诗筛选
     *
     * @param page
     * @param listener
     */
    public void pagepoetryscreen( String page,final BaseHttpViewListener<PoetryScreenBean> listener) {
        // The page value goes to the model as a string, without parsing. No paging state is kept
        // for this list, so the caller chooses each page, and the reply's list and total are
        // forwarded unchanged.
        mView.showLoading();
        mModel.pagepoetryscreen(page, new BaseHttpModelListener<PoetryScreenBean>() {

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(PoetryScreenBean info) {

            }

            @Override
            public void setListData(List<PoetryScreenBean> list, int total) {
                mView.hideLoading();
                listener.setSuccess(null, list, total);
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);

            }
        });
    }


    /**
     * 古诗详情
     *
     * @param id
     * @param page
     * @param listener
     */
    public void pagepoetryinfo( String id,String page, final BaseHttpViewListener<PoetryInfoBean> listener) {
        // Follows the same list-shaped flow as pagepoetryscreen, keyed by the poem id and a page
        // string chosen by the caller.
        mView.showLoading();
        mModel.pagepoetryinfo(id, page, new BaseHttpModelListener<PoetryInfoBean>() {

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(PoetryInfoBean info) {

            }

            @Override
            public void setListData(List<PoetryInfoBean> list, int total) {
                mView.hideLoading();
                listener.setSuccess(null, list, total);
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);

            }
        });
    }

    /**
     * 古诗详情
     *
     * @param id
     * @param listener
     */
    public void poetryinfobyid( String id,  final BaseHttpViewListener<PoetryInfoBean> listener) {
        mView.showLoading();
        // Fetches one poem by id. Only a single-item reply through setItem reaches the listener,
        // which gets it with a null list and total 0.
        mModel.poetryinfobyid(id, new BaseHttpModelListener<PoetryInfoBean>() {

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(PoetryInfoBean info) {
                mView.hideLoading();
                listener.setSuccess(info, null, 0);
            }

            @Override
            public void setListData(List<PoetryInfoBean> list, int total) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);

            }
        });
    }

    /**
     * 获取打卡情况
     *
     * @param id
     * @param listener
     */
    public void clockrate( String id,  final BaseHttpViewListener<MHWClockinInfo> listener) {
        mView.showLoading();
        // Check-in status for the given id is delivered as one MHWClockinInfo item; a list reply
        // would be ignored.
        mModel.clockrate(id, new BaseHttpModelListener<MHWClockinInfo>() {

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(MHWClockinInfo info) {
                mView.hideLoading();
                listener.setSuccess(info, null, 0);
            }

            @Override
            public void setListData(List<MHWClockinInfo> list, int total) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);

            }
        });
    }



    /**
     * 我的古诗数据
     *
     * @param listener
     */
    public void queryuserpoetrydata(final BaseHttpViewListener<UserPoetryDataBean> listener) {
        mView.showLoading();
        // Takes no arguments, so which user's data comes back is decided inside the model; the
        // result arrives as a single item.
        mModel.queryuserpoetrydata(new BaseHttpModelListener<UserPoetryDataBean>() {

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(UserPoetryDataBean info) {
                mView.hideLoading();
                listener.setSuccess(info, null, 0);
            }

            @Override
            public void setListData(List<UserPoetryDataBean> list, int total) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);

            }
        });
    }




    /**
     * 古诗排行
     *
     * @param listener
     */
    public void onepoetryranking(final BaseHttpViewListener<PoetryRankingBean> listener) {
        mView.showLoading();
        // Unlike pagepoetryranking, this ranking request expects one object through setItem and
        // never touches the paging cursor.
        mModel.onepoetryranking(new BaseHttpModelListener<PoetryRankingBean>() {

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(PoetryRankingBean info) {
                mView.hideLoading();
                listener.setSuccess(info, null, 0);
            }

            @Override
            public void setListData(List<PoetryRankingBean> list, int total) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);

            }
        });
    }


    /**
     * 头部图片标题
     *
     * @param listener
     */
    public void findbyfrommodule(final BaseHttpViewListener<HeadInfoBean.VosBean> listener) {
        mView.showLoading();
        // Header data arrives as one VosBean item through setItem; setListData is left empty.
        mModel.findbyfrommodule(new BaseHttpModelListener<HeadInfoBean.VosBean>() {

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(HeadInfoBean.VosBean info) {
                mView.hideLoading();
                listener.setSuccess(info, null, 0);
            }

            @Override
            public void setListData(List<HeadInfoBean.VosBean> list, int total) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);

            }
        });
    }



    /**
     * 古诗关卡列表
     * @param listener
     */
    public void querypoetrylevellist(final BaseHttpViewListener<PoetryLevelListBean> listener) {
        mView.showLoading();
        // The level list comes back as a single PoetryLevelListBean through setItem, not through
        // setListData, so any list of levels is carried inside that bean.
        mModel.querypoetrylevellist(new BaseHttpModelListener<PoetryLevelListBean>() {

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(PoetryLevelListBean info) {
                mView.hideLoading();
                listener.setSuccess(info, null, 0);
            }

            @Override
            public void setListData(List<PoetryLevelListBean> list, int total) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);

            }
        });
    }



    /**
     * 闯关计划
     *
     * @param id
     * @param pageIndex
     * @param pageSize
     * @param listener
     */
    public void listplan( String id,  int pageIndex, int pageSize, final BaseHttpViewListener<ClockDetailBean.PlansBean> listener) {
        mView.showLoading();
        // Paging here uses the caller's pageIndex and pageSize rather than the shared cursor. The
        // reply list is forwarded with 0 in place of the model's total.
        mModel.listplan(id, pageIndex, pageSize, new BaseHttpModelListener<ClockDetailBean.PlansBean>() {

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(ClockDetailBean.PlansBean info) {

            }

            @Override
            public void setListData(List<ClockDetailBean.PlansBean> list, int total) {
                mView.hideLoading();
                listener.setSuccess(null, list, 0);
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);

            }
        });
    }



    /**
     * 增减铜钱
     * @param days
     * @param listener
     */
    public void addcutpoetrycopper(String days,final BaseHttpViewListener<Integer> listener) {
        mView.showLoading();
        // The days value is passed as a string, and the single Integer the model returns is
        // forwarded as the success item.
        mModel.addcutpoetrycopper(days, new BaseHttpModelListener<Integer>() {
            @Override
            public void setMsg(String s) {

            }

            @Override
            public void setItem(Integer i) {
                mView.hideLoading();
                listener.setSuccess(i, null, 0);
            }

            @Override
            public void setListData(List<Integer> list, int i) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }
        });
    }

    /**
     * Returns the shared cursor itself, so callers can read paging state such as the current index
     * after a ranking load.
     */
    public BasePagerItem getBasePagerItem() {
        return mBasePagerItem;
    }

    /**
     * After a replacement, the next pagepoetryranking and loadMorePoetryranking calls read and
     * update the new object; this presenter no longer touches the old one.
     */
    public void setBasePagerItem(BasePagerItem mBasePagerItem) {
        this.mBasePagerItem = mBasePagerItem;
    }
}
