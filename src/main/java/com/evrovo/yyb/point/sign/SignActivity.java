/*
 * Shows the daily sign-in screen, filling the counters and a seven-slot progress row from the
 * cached SignPointInfo in GloableParams, and lets the user sign in once per day. initView sets up
 * views and click listeners. initData either renders from the cache or, when the cache is null,
 * fetches sign info and calls itself again once a non-null entity arrives. A successful sign-in
 * request sets isSigned, broadcasts the awarded points to a receiver component, then runs initData
 * again. The three stat boxes open the point record web page and the accumulated and continuous
 * sign-in screens.
 */
package com.evrovo.yyb.point.sign;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SignPointInfo;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.model.AppManager;
import com.evrovo.yyb.point.AccumulateSignActivity;
import com.evrovo.yyb.point.ContinuitySignActivity;
import com.evrovo.yyb.point.adapter.SignAdapter;
import com.evrovo.yyb.point.adapter.SignItem;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 签到
 */
public class SignActivity extends BaseActivity {


    /**
     * Builds a plain explicit intent; the screen takes no extras.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, SignActivity.class);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sign_activity;
    }

    @Override
    protected void initView() {
        setToolBarTitle("签到");

        // Reports the visit as an analytics click event each time the view is set up.
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.profile, "everyDaySign", "everyDaySign", "everyDaySign");

        $(R.id.btn_sign).setOnClickListener(this);

        FrameLayout signBox = (FrameLayout) $(R.id.sign_box);

        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setItemAnimator(null);

        ImageView iv = getImageView(R.id.iv_bg);
        ViewGroup.LayoutParams params = iv.getLayoutParams();
        // Sizes the header image from the screen width through Utils.scaling, so its height
        // follows the device instead of the layout file.
        params.height = Utils.scaling(Utils.getScreenWidth(this), 375, 234.25);
        iv.setLayoutParams(params);

        $(R.id.sign_my_point_box).setOnClickListener(this);
        $(R.id.sign_total_day_box).setOnClickListener(this);
        $(R.id.sign_continuous_day_box).setOnClickListener(this);

        FitUtils.setMargin(getTextView(R.id.sign_tv), 0, 0, 0, 88);

    }

    SignAdapter mAdapter;
    MRecyclerView mRecyclerView;

    @Override
    protected void initData() {

        // The cache decides the path: with data the screen renders at once, without it the info is
        // fetched and this method is retried.
        if(GloableParams.getSignPointInfo() != null){
            // isSigned is refreshed from the cache on every render, so it drives both the button
            // state here and the guard in onClick.
            isSigned = GloableParams.getSignPointInfo().isTodaySign();
            getTextView(R.id.sign_tv).setText("已连续签到 " + GloableParams.getSignPointInfo().getContinuous() + " 天");

            // The button is disabled once today's sign-in is recorded, and its label switches
            // between the signed and sign texts.
            getButton(R.id.btn_sign).setEnabled(!isSigned);
            if(isSigned){
                getButton(R.id.btn_sign).setText("已签到");
            }else {
                getButton(R.id.btn_sign).setText("签到");
            }

            getTextView(R.id.sign_my_point).setText("" + GloableParams.getSignPointInfo().getUserPoint());
            getTextView(R.id.sign_total_day).setText(GloableParams.getSignPointInfo().getUserSignCount() + "天");
            getTextView(R.id.sign_continuous_day).setText(GloableParams.getSignPointInfo().getContinuous() + "天");

            List<SignItem> items = new ArrayList<>();
            // Builds a fixed seven-day row where slot i (0-based) is checked when i + 1 is at most
            // the continuous count. With a count of 3, slots 1 to 3 show a tick, 4 to 6 a coin and
            // slot 7 the gift. With 7 or more, every slot shows a tick.
            for (int i = 0; i < 7; i++) {
                SignItem item = new SignItem();
                // Titles are the day numbers 1 to 7; a fixed locale keeps the digits formatted the
                // same on every device.
                item.setTitle(String.format(Locale.CANADA, "%d", i + 1));
                item.setChecked(i + 1 <= GloableParams.getSignPointInfo().getContinuous());

                if (item.isChecked()) {
                    item.setBottomImg(R.drawable.sign_tick);
                } else if (i == 6) {
                    item.setBottomImg(R.drawable.sign_gift);
                } else {
                    item.setBottomImg(R.drawable.sign_coin_one);
                }
                items.add(item);
            }

            // A new layout manager and adapter are created on every render, replacing the previous
            // ones rather than updating them.
            mRecyclerView.setLayoutManager(new GridLayoutManager(this, 7));
            mAdapter = new SignAdapter(this, items);
            mRecyclerView.setAdapter(mAdapter);

        }else {

            // While loading, the text shows zero days as a placeholder.
            getTextView(R.id.sign_tv).setText("已连续签到 0 天");
            showLoading();
            AppManager.getInstance().getSignInfo(this, new BaseHttpViewListener<SignPointInfo>() {
                @Override
                public void setSuccess(@Nullable SignPointInfo entity, @Nullable List<SignPointInfo> entityList, int flag, Object... objects) {
                    // Only a non-null entity triggers a re-render from the cache.
                    if (entity != null) {
                        initData();
                    }
                }

                @Override
                public void setError(HttpErrorItem item, Object... objects) {
                    // On failure the user chooses between leaving the screen and retrying; retry
                    // runs initData again, which refetches while the cache is still null.
                    ConfirmDialog.showDialog(SignActivity.this, "获取积分信息失败", item.getMsg(), "退出", "重试", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doLeftBtn() {
                            finish();
                            return true;
                        }

                        @Override
                        public boolean doRightBtn() {
                            initData();
                            return true;
                        }
                    });
                }
            });

        }
    }

    @Override
    public void setData(Object data) {
        // Any pushed data just triggers a full re-render from the cache; the argument itself is
        // ignored.
        initData();
    }

    /**
     * Guards against a second sign-in request; set from the cache in initData and set to true
     * after a successful request.
     */
    private boolean isSigned = false;
    /**
     * Default reward value, replaced by the server's integer when one is returned.
     */
    private int point = 5;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sign:
                // Clicks while already signed do nothing.
                if (!isSigned) {
                    showLoading();
                    AppManager.getInstance().updatePoint("sign_in_day", "", "", this, new BaseHttpViewListener<Integer>() {
                        @Override
                        public void setSuccess(@Nullable Integer entity, @Nullable List<Integer> entityList, int flag, Object... objects) {
                            hideLoading();
                            if (entity != null) {
                                point = entity;
                            }

                            // Marked signed even when the server returned no value; initData then
                            // re-reads the flag from the cache.
                            isSigned = true;

                            // The award is announced through an explicit broadcast, addressed by
                            // class name to a receiver in the package given by GloableParams. It
                            // carries the points as a string, or an empty string when the server
                            // returned none.
                            Intent pointDialogIntent = new Intent();
                            pointDialogIntent.putExtra("point", entity == null ? "" : entity.toString());
                            pointDialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            pointDialogIntent.setAction("com.evrovo.yyb.broadcastbestpractice.POINTDIALOGRECEIVER");
                            pointDialogIntent.setComponent(new ComponentName(GloableParams.getPackName(), "com.evrovo.yyb.framework.receiver.PointDialogReceiver"));
                            SignActivity.this.sendBroadcast(pointDialogIntent);

                            initData();
                        }

                        @Override
                        public void setError(HttpErrorItem item, Object... objects) {
                            hideLoading();
                            showToast(item.getMsg());
                        }
                    });

                }
                break;
            case R.id.sign_my_point_box:
                // Opens the point record page, filling the current user id into the
                // Constants.RECORD_LIST format string.
                startActivity(WebActivity.newIntent(
                        SignActivity.this,
                        "", "", false, true, true, false,
                        String.format(Constants.RECORD_LIST, GloableParams.getCurrUserId())));
                break;
            case R.id.sign_total_day_box:
                startActivity(AccumulateSignActivity.newIntent(this));
                break;
            case R.id.sign_continuous_day_box:
                startActivity(ContinuitySignActivity.newIntent(this));
                break;
        }
    }


}
