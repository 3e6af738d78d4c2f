/*
 * Shows an order confirmation list for either buying dubbing tickets or opening the professional
 * evaluation pack, picked by a boolean intent extra. initData loads a price list (code 201 in
 * ticket mode, 202 otherwise) and builds fixed rows, and a click on a plan row starts online or
 * offline payment through the presenter. The PayView callbacks payWithWeChat and payWithAlipay
 * launch the matching payment SDK. Both paths end in onBuySuccess: WeChat through a broadcast
 * registered in initView, Alipay through an AsyncTask result. The dubbingNum field is written on
 * click and read later in onBuySuccess.
 */
package com.evrovo.yyb.activies.dubbingshow;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.evrovo.framework.base.UserSession;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.http.HttpCallback;
import com.evrovo.framework.share.WeChatShare;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.AppUtils;
import com.evrovo.framework.utils.LogUtil;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.activies.dubbingshow.adapter.DubbingAdapter;
import com.evrovo.yyb.activies.dubbingshow.bean.BuyDubbingTicketItem;
import com.evrovo.yyb.activies.dubbingshow.model.DubbingModel;
import com.evrovo.yyb.activies.dubbingshow.model.bean.AllPriceListBean;
import com.evrovo.yyb.pay.bean.BookPayItem;
import com.evrovo.yyb.pay.bean.BookWXPayItem;
import com.evrovo.yyb.pay.PayPresenter;
import com.evrovo.yyb.pay.PayView;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 订单确认界面(购买配音券)
 */

public class BuyDubbingTicketActivity extends BaseActivity<PayPresenter> implements PayView {
    private DubbingAdapter adapter;
    private MRecyclerView recyclerView;
    /**
     * True for ticket mode and false for the evaluation pack; it selects the price list code, the
     * row layout, the click handling and whether the local ticket count is updated.
     */
    private boolean isBuyTicket;
    /**
     * Count of the plan last clicked, set only in ticket mode; in pack mode it stays 0, so the
     * success broadcast carries 0.
     */
    private int dubbingNum;

    private DubbingModel dubbingModel;
    /**
     * Registered in initView and unregistered in onDestroy; it is the only way a finished WeChat
     * payment reaches onBuySuccess here.
     */
    private BroadcastReceiver receiver;

    public static Intent getStartIntent(Context context, boolean isBuyTicket){
        Intent intent = new Intent(context, BuyDubbingTicketActivity.class);
        intent.putExtra("isBuyDubbingTicket",isBuyTicket);
        return intent;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_dubbing_ticket;
    }

    @Override
    protected void initView() {
        // A missing extra defaults to ticket mode.
        isBuyTicket = getIntent().getBooleanExtra("isBuyDubbingTicket",true);
        setTitle(isBuyTicket?"购买配音券":"开通配音专业测评包");
        recyclerView = findView(R.id.recyclerview);
        // The WeChat result is not returned to this activity directly, so it listens for this
        // action, which must match the action broadcast when WeChat pay finishes.
        IntentFilter intentFilter = new IntentFilter("com.evrovo.yyb.after_weixin_pay_finish");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if("com.evrovo.yyb.after_weixin_pay_finish".equals(intent.getAction())){
                    onBuySuccess();
                }
            }
        };
        registerReceiver(receiver,intentFilter);
    }

    @Override
    protected void initData() {
        presenter = new PayPresenter(this);
        dubbingModel = new DubbingModel(this);
        if (isBuyTicket){
            // On success listJson holds the purchasable plans; json is not used.
            dubbingModel.getPriceList("201", new HttpCallback<AllPriceListBean>() {
                @Override
                public void onSuccess(AllPriceListBean json, List<AllPriceListBean> listJson, int code, Object... values) {
                    List<BuyDubbingTicketItem> itemList = new ArrayList<>();
                    // Rows in display order; only the type -1 row and the type 3 plan list react
                    // to clicks below.
                    itemList.add(new BuyDubbingTicketItem().setId(4).setItemViewType(-1));
                    itemList.add(new BuyDubbingTicketItem().setId(0).setItemViewType(0));
                    itemList.add(new BuyDubbingTicketItem().setId(1).setItemViewType(1).setTextContent("选择支付方式"));
                    itemList.add(new BuyDubbingTicketItem().setId(2).setItemViewType(2));
                    itemList.add(new BuyDubbingTicketItem().setId(3).setItemViewType(1).setTextContent("选择购买计划"));
                    itemList.add(new BuyDubbingTicketItem().setId(4).setItemViewType(3).setBuyDubbingTicketlist(listJson).setBuyTicket(true));
                    adapter = new DubbingAdapter(BuyDubbingTicketActivity.this, itemList, new DubbingAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int postions, int listPosition, boolean isOnLineWay) {
                            // Branching on view type makes clicks on header, payment method or
                            // other rows do nothing.
                            switch (adapter.getViewType(postions)) {
                                case -1:
                                    // Opens a second instance in pack mode on top of this one,
                                    // which stays open.
                                    startActivity(BuyDubbingTicketActivity.getStartIntent(BuyDubbingTicketActivity.this,false));
                                    break;
                                case 3:
                                    // The count is stored before payment starts so onBuySuccess
                                    // can add it later; for example, a plan count of 10 with 3
                                    // tickets held gives 13.
                                    dubbingNum = ((AllPriceListBean)((BuyDubbingTicketItem)adapter.getItem(postions)).getBuyDubbingTicketlist().get(listPosition)).getCount();
                                    // isOnLineWay comes from the adapter's payment method choice;
                                    // both calls take the user id and the chosen plan's id.
                                    if (isOnLineWay){
                                        presenter.payOnline(UserSession.getUserId(),((AllPriceListBean)((BuyDubbingTicketItem)adapter.getItem(postions)).getBuyDubbingTicketlist().get(listPosition)).getId());
                                    }else{
                                        presenter.payOffline(UserSession.getUserId(),((AllPriceListBean)((BuyDubbingTicketItem)adapter.getItem(postions)).getBuyDubbingTicketlist().get(listPosition)).getId());
                                    }
                                    break;
                            }
                        }
                    });
                    recyclerView.setAdapter(adapter);
                }

                // Errors are ignored; no adapter is set, so the list stays empty.
                @Override
                public void onError(HttpErrorItem errorItem) {

                }
            });
        }else {
            dubbingModel.getPriceList("202", new HttpCallback<AllPriceListBean>() {
                @Override
                public void onSuccess(AllPriceListBean json, List<AllPriceListBean> listJson, int code, Object... values) {
                    List<BuyDubbingTicketItem> itemList = new ArrayList<>();
                    // Pack mode has no type -1 row, and the click handler pays without checking
                    // the view type or setting dubbingNum.
                    itemList.add(new BuyDubbingTicketItem().setId(0).setItemViewType(4));
                    itemList.add(new BuyDubbingTicketItem().setId(1).setItemViewType(1).setTextContent("选择支付方式"));
                    itemList.add(new BuyDubbingTicketItem().setId(2).setItemViewType(2));
                    itemList.add(new BuyDubbingTicketItem().setId(3).setItemViewType(1).setTextContent("选择购买计划"));
                    itemList.add(new BuyDubbingTicketItem().setId(4).setItemViewType(3).setBuyDubbingTicketlist(listJson).setBuyTicket(false));
                    adapter = new DubbingAdapter(BuyDubbingTicketActivity.this, itemList, new DubbingAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int postions, int listPosition, boolean isOnLineWay) {
                            if (isOnLineWay){
                                presenter.payOnline(UserSession.getUserId(),((AllPriceListBean)((BuyDubbingTicketItem)adapter.getItem(postions)).getBuyDubbingTicketlist().get(listPosition)).getId());
                            }else{
                                presenter.payOffline(UserSession.getUserId(),((AllPriceListBean)((BuyDubbingTicketItem)adapter.getItem(postions)).getBuyDubbingTicketlist().get(listPosition)).getId());
                            }
                        }
                    });
                    recyclerView.setAdapter(adapter);
                }

                @Override
                public void onError(HttpErrorItem errorItem) {

                }
            });
        }
    }

    @Override
    public void payWithWeChat(BookWXPayItem bean) {
        // Each signed field is copied one-to-one from the server bean into the WeChat request.
        PayReq request = new PayReq();
        request.appId = bean.getAppid();
        request.partnerId = bean.getPartnerid();
        request.prepayId= bean.getPrepayid();
        request.packageValue = bean.getmPackage();
        request.nonceStr= bean.getNoncestr();
        request.timeStamp= bean.getTimestamp();
        request.sign= bean.getSign();
        // The WeChat API is registered before sendReq because the request goes through
        // WeChatShare.api.
        WeChatShare.register(BuyDubbingTicketActivity.this);
        WeChatShare.api.sendReq(request);
    }

    @Override
    public void payWithAlipay(BookPayItem bean) {
        // payV2 blocks until the Alipay flow ends, so it runs on a background thread and the
        // result is handled on the main thread in onPostExecute.
        new AlipayTask(this).execute(bean);
    }

    /**
     * Runs one Alipay payment and turns its resultStatus into a toast, an analytics event and, on
     * success, onBuySuccess.
     */
    private class AlipayTask extends AsyncTask<BookPayItem,Object,Map<String, String>>{
        private Activity activity;
        private BookPayItem payItem;
        public AlipayTask(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected Map<String, String> doInBackground(BookPayItem... bookPayItems) {
            PayTask alipay = new PayTask(activity);
            // Kept so showResult can report the order id, body and total fee to analytics.
            payItem = bookPayItems[0];
            // The second argument asks the Alipay SDK to show its loading indicator.
            return alipay.payV2(bookPayItems[0].getOrderSignInfo(), true);
        }

        @Override
        protected void onPostExecute(Map<String, String> s) {
            showResult(s);
        }

        protected void showResult(Map<String,String> payResult){
            try {
                if (payResult != null){
                    String resultStatus = payResult.get("resultStatus");

                    // Only "9000" counts as success; "4000", "6001" and "6002" each show a toast,
                    // and any other status shows nothing and leaves the screen open.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        AppUtils.showToast(activity, "支付成功");
                        Umeng.getInstance().onPayEvent(BuyDubbingTicketActivity.this, UserSession.getUserId(), payItem.getId(), payItem.getBody(), String.valueOf(payItem.getTotalFee()));
                        onBuySuccess();
                    } else if(TextUtils.equals(resultStatus, "4000")){  // 判断resultStatus 为非"9000"则代表可能支付失败
                        AppUtils.showToast(activity, "系统异常");
                    }else if(TextUtils.equals(resultStatus, "6001")){  // 判断resultStatus 为非"9000"则代表可能支付失败
                        AppUtils.showToast(activity, "支付取消");
                    }else if(TextUtils.equals(resultStatus, "6002")){  // 判断resultStatus 为非"9000"则代表可能支付失败
                        AppUtils.showToast(activity, "网络连接出错");
                    }

                }else{
                    // A null result map is reported as an error toast and logged.
                    LogUtil.e("异常：获取支付结果为空");
                    AppUtils.showErrorToast(activity,"异常：获取支付结果为空");
                }
            } catch (Exception e) {
                LogUtil.e("异常："+e.getMessage());
                AppUtils.showErrorToast(activity,"异常："+e.getMessage());
            }
            super.onPostExecute(payResult);
        }
    }

    @Override
    public void onBuySuccess() {
        Intent intent = new Intent();
        intent.putExtra("dubbingNum",dubbingNum);
        // Listeners get this action with the bought count in the "dubbingNum" extra.
        intent.setAction("DUBING_SHOW_BUY_SUCCESS");
        // Only ticket mode changes the stored ticket count; the pack purchase leaves it as it was.
        if (isBuyTicket){
            UserSession.setDubbingTicketCount(UserSession.getDubbingTicketCount() + dubbingNum);
        }
        sendBroadcast(intent);
        showToast("购买成功");
        // Closing here returns to the previous screen once the success broadcast is sent.
        finish();
    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where initView never ran and no receiver was registered.
        if (receiver!=null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }
}
