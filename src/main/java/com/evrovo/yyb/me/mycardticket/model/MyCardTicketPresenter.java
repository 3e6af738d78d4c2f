/*
 * Sits between a BaseView and MyCardTicketModel. Each request method forwards to the model, then
 * turns the model listener's callbacks into calls on the caller's BaseHttpViewListener, hiding the
 * view's loading indicator on both success and error. Both coupon list flows share one
 * BasePagerItem: queryMyCoupon and queryMyCoupons reset it, the queryNext methods advance it, and
 * the find methods feed its page index and size into the model. Because the payment and user-id
 * coupon lists use the same pager, interleaving their calls mixes their page positions. Only
 * redeemClickLearnTicket shows the loading indicator; the others only hide it.
 */
package com.evrovo.yyb.me.mycardticket.model;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BasePagerItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.MyCouponBean;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.yyb.me.mycardticket.bean.ClickLearnTicketBean;
import com.evrovo.yyb.me.mywallet.bean.MyWalletBean;

import java.util.ArrayList;
import java.util.List;

public class MyCardTicketPresenter extends BasePresenter<MyCardTicketModel, BaseView> {

    /**
     * Holds the paging state for both coupon list flows; getBasePagerItem exposes it, so outside
     * code can read or replace it.
     */
    private BasePagerItem mBasePagerItem = new BasePagerItem();

    public MyCardTicketPresenter(BaseView baseView) {
        setVM(new MyCardTicketModel(), baseView);
    }

    public void findCouponByPayment(String state, String type, final BaseHttpViewListener<MyCouponBean> baseHttpViewListener) {
        // Reads the page index and size when called, so the pager must already be positioned.
        // setListData is the success path, and the item and message callbacks are ignored.
        mModel.findCouponByPayment(state, type, mBasePagerItem.getPageIndex(), mBasePagerItem.getPageSize(), new BaseHttpModelListener<MyCouponBean>() {
            @Override
            public void setListData(List<MyCouponBean> items, int totalCount) {
                mView.hideLoading();
                baseHttpViewListener.setSuccess(null, items, totalCount);
            }

            @Override
            public void setItem(MyCouponBean item) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem item) {
                mView.hideLoading();
                baseHttpViewListener.setError(item);
            }
        });
    }

    public void queryMyCoupon(String state, String type, final BaseHttpViewListener<MyCouponBean> baseHttpViewListener) {
        // 重置索引
        mBasePagerItem.initPageIndex();
        // Requests from the reset index, so the result starts a fresh list.
        findCouponByPayment(state, type, baseHttpViewListener);
    }

    public void queryNextMyCoupon(String state, String type, final BaseHttpViewListener<MyCouponBean> baseHttpViewListener) {
        if (mBasePagerItem.hasMore()) {
            // The index is advanced before the request, and an error moves it back.
            mBasePagerItem.setNextPageIndex();
            // Captured now so the error path steps back from the index this request used, even if
            // the pager has moved by the time the response arrives.
            final int requestPageIndex = mBasePagerItem.getPageIndex();
            findCouponByPayment(state, type, new BaseHttpViewListener<MyCouponBean>() {
                @Override
                public void setSuccess(MyCouponBean item, List<MyCouponBean> items, int totalCount, Object... t) {
                    // Extra varargs are not forwarded; only the item, list and count reach the
                    // caller.
                    baseHttpViewListener.setSuccess(item, items, totalCount);
                }

                @Override
                public void setError(HttpErrorItem item, Object... t) {
                    mBasePagerItem.stepBackFrom(requestPageIndex);
                    baseHttpViewListener.setError(item);
                }
            });
        } else {
            // When there are no more pages, no request is made. The caller still gets a success
            // with an empty list and count 0, so it can handle this like an empty page.
            mView.hideLoading();
            baseHttpViewListener.setSuccess(null, new ArrayList<>(), 0);
        }
    }

    public void findMyCoupon(String state, String type, final BaseHttpViewListener<MyCouponBean> baseHttpViewListener) {
        // Same flow as findCouponByPayment, but against the user-id coupon endpoint and with the
        // same shared pager.
        mModel.findCouponByUserId(state, type, mBasePagerItem.getPageIndex(), mBasePagerItem.getPageSize(), new BaseHttpModelListener<MyCouponBean>() {
            @Override
            public void setListData(List<MyCouponBean> items, int totalCount) {
                mView.hideLoading();
                baseHttpViewListener.setSuccess(null, items, totalCount);
            }

            @Override
            public void setItem(MyCouponBean item) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem item) {
                mView.hideLoading();
                baseHttpViewListener.setError(item);
            }
        });
    }

    public void queryMyCoupons(String state, String type, final BaseHttpViewListener<MyCouponBean> baseHttpViewListener) {
        // 重置索引
        mBasePagerItem.initPageIndex();
        findMyCoupon(state, type, baseHttpViewListener);
    }

    public void queryNextMyCoupons(String state, String type, final BaseHttpViewListener<MyCouponBean> baseHttpViewListener) {
        if (mBasePagerItem.hasMore()) {
            // Advances the shared pager and passes the caller's listener straight through.
            mBasePagerItem.setNextPageIndex();
            findMyCoupon(state, type, baseHttpViewListener);
        } else {
            mView.hideLoading();
            baseHttpViewListener.setSuccess(null, new ArrayList<>(), 0);
        }
    }

    public void findWallet(final BaseHttpViewListener<MyWalletBean> baseHttpViewListener) {
        // The current user id is passed as the model's studentId argument. A null wallet from the
        // model arrives as a success with a null item.
        mModel.findWallet(GloableParams.getCurrUserId(), new BaseHttpModelListener<MyWalletBean>() {
            @Override
            public void setListData(List<MyWalletBean> items, int totalCount) {

            }

            @Override
            public void setItem(MyWalletBean item) {
                mView.hideLoading();
                baseHttpViewListener.setSuccess(item, null, 0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem item) {
                mView.hideLoading();
                baseHttpViewListener.setError(item);
            }
        });
    }

    public void receiveCoupon(String id, String userId, final BaseHttpViewListener<Boolean> baseHttpViewListener) {
        // Both ids come from the caller; the model adds the current user id as a further argument.
        mModel.receiveCoupon(id, userId, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setListData(List<Boolean> items, int totalCount) {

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
            public void onError(HttpErrorItem item) {
                mView.hideLoading();
                baseHttpViewListener.setError(item);
            }
        });
    }

    public void queryClickLearnTicket(String useFlag, String type, String bookId, final BaseHttpViewListener<ClickLearnTicketBean> baseHttpViewListener) {
        mModel.queryClickLearnTicket(useFlag, type, bookId, new BaseHttpModelListener<ClickLearnTicketBean>() {
            @Override
            public void setListData(List<ClickLearnTicketBean> items, int totalCount) {
                mView.hideLoading();
                // totalCount is always 0 here, matching the model, so callers cannot page this
                // list by count.
                baseHttpViewListener.setSuccess(null, items, 0);
            }

            @Override
            public void setItem(ClickLearnTicketBean item) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem item) {
                mView.hideLoading();
                baseHttpViewListener.setError(item);
            }
        });
    }

    public void redeemClickLearnTicket(String id, String bookId, final BaseHttpViewListener<Boolean> baseHttpViewListener) {
        // The loading indicator shown here is hidden again in both callbacks.
        mView.showLoading();
        mModel.redeemClickLearnTicket(id, bookId, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setListData(List<Boolean> items, int totalCount) {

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
            public void onError(HttpErrorItem item) {
                mView.hideLoading();
                baseHttpViewListener.setError(item);
            }
        });
    }

    /**
     * Returns the live pager, not a copy; changes made through it affect the next coupon request.
     */
    public BasePagerItem getBasePagerItem() {
        return mBasePagerItem;
    }

    /**
     * Replaces the pager. Later calls, including a pending queryNextMyCoupon error callback, use
     * whichever pager is set when they run, because the field is read at that moment.
     */
    public void setBasePagerItem(BasePagerItem mBasePagerItem) {
        this.mBasePagerItem = mBasePagerItem;
    }
}
