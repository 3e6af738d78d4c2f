/*
 * Shows the signed-in user's wallet balance and lets them top it up. initView picks the status bar
 * colour from the "version" extra, creates the presenter and wires the click targets. initData
 * then loads the wallet and shows its balance. onClick checks the typed amount and opens the
 * payment dialog; a successful payment runs initData again to refresh the balance. The options
 * menu opens a web page of transaction details for the current user.
 */
package com.evrovo.yyb.me.mywallet;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evrovo.ad.model.bean.AdSearchBean;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.WebViewActivity;
import com.evrovo.yyb.me.mycardticket.model.MyCardTicketPresenter;
import com.evrovo.yyb.me.mywallet.bean.MyWalletBean;
import com.evrovo.yyb.pay.dialog.PayDialog;
import com.evrovo.yyb.pay.model.PayResultListener;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的钱包界面
 */
public class MyWalletActivity extends BaseActivity<MyCardTicketPresenter> {
    private TextView tvMoney;
    private EditText editMoney;

    /**
     * Result code passed to setResult after every successful balance load and after a successful
     * payment, so a caller that started this screen for a result can see it in onActivityResult.
     */
    public static final int CHARGE_MONEY_SUCESS = 2;

    /**
     * Any version other than 0 switches the status bar to colorPrimary instead of yybColorPrimary.
     */
    public static Intent newIntent(Context context, int version) {
        Intent intent = new Intent(context, MyWalletActivity.class);
        intent.putExtra("version", version);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_wallet_activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initView() {
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.profile,"MyWallet","MyWallet","MyWallet");
        setToolBarTitle("我的钱包");
        // A missing "version" extra reads as 0, so the status bar gets yybColorPrimary.
        if (getIntent().getIntExtra("version",0)==0) {
            setStatusBarColor(R.color.yybColorPrimary);
        } else {
            setStatusBarColor(R.color.colorPrimary);
        }

        // initData calls mPresenter, so the presenter must be created here before any load runs.
        mPresenter = new MyCardTicketPresenter(this);

        tvMoney = getTextView(R.id.tv_money);
        getTextView(R.id.tv_problem).setOnClickListener(this);
        editMoney = getEditText(R.id.edit_dialog_et);
        getButton(R.id.btn_charge_money).setOnClickListener(this);

        AdSearchBean adSearchBean = new AdSearchBean();
        adSearchBean.addTypes("purse_recharge");
    }

    @Override
    protected void initData() {
        // Called on first load and again from onPaySuccess, so every refresh goes through this one
        // callback.
        mPresenter.findWallet(new BaseHttpViewListener<MyWalletBean>() {
            @Override
            public void setSuccess(@Nullable MyWalletBean item, @Nullable List<MyWalletBean> list, int code, Object... obj) {
                // A null item leaves the shown text, the global balance and the result untouched,
                // and shows no toast.
                if (item != null) {
                    GloableParams.setUsableMoney(item.getRemainingSum());
                    // This runs on every successful load, not only after a top-up, so a caller
                    // receives CHARGE_MONEY_SUCESS even if nothing was charged.
                    setResult(CHARGE_MONEY_SUCESS);
                    // Locale.US keeps a dot as the decimal separator whatever the device language;
                    // for example, 12.5 is shown as "12.50".
                    tvMoney.setText(String.format(Locale.US,"%.2f", item.getRemainingSum()));

                    // Other EventBus subscribers to this event can reload their own balance
                    // display.
                    EventBus.getDefault().post(new Event.RefreshSingSoundBalanceEvent().setMessage("refrresh"));

                }
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... obj) {
                // On error only a toast appears, and the balance text keeps whatever value it had.
                showToast(errorItem.getMsg());
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_charge_money: //充值
                // A tap that BtnClickUtils counts as a fast repeat is dropped, so one burst of
                // taps opens only one payment dialog.
                if (BtnClickUtils.isFastDoubleClick()) {
                    return;
                }
                String money = editMoney.getText().toString().trim();
                if (TextUtils.isEmpty(money)) {
                    showToast("请输入充值金额");
                    return;
                }
                // Stays 0 only if parsing fails, and that path returns before the value is used.
                double moneySum = 0;
                try {
                    // Double.parseDouble also accepts forms like "1e2" (100). Text such as "abc"
                    // throws, which shows the "enter a valid amount" toast.
                    moneySum = Double.parseDouble(money);
                } catch (Exception e) {
                    showToast("请输入正确的充值金额");
                    return;
                }
                // The minimum top-up is 10: "9.99" is rejected and "10" passes.
                if (moneySum < 10) {
                    showToast("请输入正确的充值金额，最低10元");
                    return;
                }
                // The parsed amount goes to PayDialog as a double. onPayError and onPayCancel have
                // empty bodies, so the typed amount stays in the field.
                PayDialog.showDialog(this, "", "充值", moneySum, new PayResultListener() {
                    @Override
                    public void onPaySuccess() {
                        showToast("充值成功");
                        editMoney.setText("");
                        setResult(CHARGE_MONEY_SUCESS);
                        // Reloads the wallet so the balance text and GloableParams reflect the
                        // top-up.
                        initData();

                    }

                    @Override
                    public void onPayError(HttpErrorItem item) {

                    }

                    @Override
                    public void onPayCancel() {

                    }
                });
                break;
            case R.id.tv_problem:
                // Fills COMMON_RULE_ADDRESS with the app id and the fixed argument "11".
                String url = String.format(Constants.COMMON_RULE_ADDRESS, GloableParams.getAppId(), "11");
                // The help page opens with the application context, not this activity.
                startActivity(WebViewActivity.newIntent(BaseApp.getInstance(), "常见问题", url, false, true, -1));
                break;
            default:
                break;
        }
    }

    /**
     * 创建菜单
     *
     * @param menu 菜单项集合
     * @return 显示菜单
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // 通过menuInflater加载器将menu_my_wallet.xml中定义的菜单资源加载到menu中
        getMenuInflater().inflate(R.menu.menu_my_wallet, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    /**
     * 菜单点击事件监听
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 通过网页查看交易明细
        int itemId = item.getItemId();
        if (itemId == R.id.menu_my_wallet) {//交易明细
            // The transaction details page is a web page whose URL is MONEY_DETAIL_URL formatted
            // with the current user id.
            startActivity(WebActivity.newIntent(this,"交易明细", "",
                    false, true, true, false, String.format(com.evrovo.yyb.Constants.MONEY_DETAIL_URL, GloableParams.getCurrUserId())));
            return true;
        }
        // Any other item, including toolbar navigation, falls through to the base handling.
        return super.onOptionsItemSelected(item);
    }

}
