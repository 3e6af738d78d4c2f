/*
 * Runs a daily sign-in screen. initView wires the tap targets, collects the seven day boxes and
 * starts a looping pulse on the centre circle. initData draws the point total, day counts and
 * checked boxes from the SignPointInfo in UserSession; when that record is missing it fetches one
 * and draws again. Tapping the circle before today's sign-in sends the request, adds the result to
 * the session record, flips signBox and redraws after one second. The other taps open detail
 * screens.
 */
package com.evrovo.yyb.point;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatCheckedTextView;

import com.evrovo.framework.base.UserSession;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SignPointInfo;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.model.AppManager;
import com.evrovo.yyb.point.model.PointPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到界面
 *
 */

public class SignActivity extends BaseActivity {
    /**
     * 翻牌效果的控件
     */
    private FrameLayout signBox;

    /**
     * Copy of the session's today-sign flag, set by initData and by a successful sign-in. While it
     * is true, tapping the circle sends no request.
     */
    private boolean todaySigned = false;

    /**
     * 七天签到情况的checkbox
     */
    private List<AppCompatCheckedTextView> dayCheckBoxes = new ArrayList<>();

    /**
     * 签到的积分
     */
    private int signPoint = 10;

    /**
     * 中心圆圈的外圈动画
     */
    private ObjectAnimator ovalAnimator;

    /**
     * 创建窗口的Intent
     */
    public static Intent createIntent(Context context){
        return new Intent(context,SignActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sign_activity;
    }

    @Override
    protected void initView() {
        setToolBarTitle("签到");
        // 按钮
        getView(R.id.sign_oval_bg).setOnClickListener(this);
        // Kept in a field because startFlipAnimation rotates this box after a successful sign-in.
        signBox = (FrameLayout)getView(R.id.sign_box);

        // 显示签到情况
        dayCheckBoxes.add((AppCompatCheckedTextView)getView(R.id.sign_ck1));
        dayCheckBoxes.add((AppCompatCheckedTextView)getView(R.id.sign_ck2));
        dayCheckBoxes.add((AppCompatCheckedTextView)getView(R.id.sign_ck3));
        dayCheckBoxes.add((AppCompatCheckedTextView)getView(R.id.sign_ck4));
        dayCheckBoxes.add((AppCompatCheckedTextView)getView(R.id.sign_ck5));
        dayCheckBoxes.add((AppCompatCheckedTextView)getView(R.id.sign_ck6));
        dayCheckBoxes.add((AppCompatCheckedTextView)getView(R.id.sign_ck7));

        // 我的积分
        getView(R.id.sign_my_point_box).setOnClickListener(this);
        // 累积签到
        getView(R.id.sign_total_day_box).setOnClickListener(this);
        // 连续签到
        getView(R.id.sign_continuous_day_box).setOnClickListener(this);

        startOvalAnimation();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.sign_oval_bg:
                // When today is already signed, the tap falls through to the break and does
                // nothing.
                if(!todaySigned)
                    // 进行签到
                    new PointPresenter(this).updatePoint("sign_in_day","","",new BaseHttpViewListener<Integer>(){
                        @Override
                        public void setSuccess(Integer data, List<Integer> list, int pager, Object... _ext) {
                            // 签到
                            signPoint = data;
                            // Set right away so a later tap cannot sign in a second time before
                            // the redraw.
                            todaySigned = true;
                            // The session record is changed in place, not fetched again. For
                            // example, a balance of 120 with data 10 becomes 130, and a run of 3
                            // days becomes 4, along with one more total sign-in.
                            UserSession.getSignPointInfo().setTodaySign(true);
                            UserSession.getSignPointInfo().setUserPoint(UserSession.getSignPointInfo().getUserPoint() + signPoint);
                            UserSession.getSignPointInfo().setContinuous(UserSession.getSignPointInfo().getContinuous() + 1);
                            UserSession.getSignPointInfo().setUserSignCount(UserSession.getSignPointInfo().getUserSignCount() + 1);
                            // 播放动画
                            startFlipAnimation(signPoint);

                            // The interval equals the total time, so the timer only serves as a
                            // one-second delay and onTick is empty. onFinish redraws from the
                            // updated session halfway through the 2000 ms flip.
                            CountDownTimer timer = new CountDownTimer(1000, 1000) {
                                @Override
                                public void onTick(long l) {

                                }

                                @Override
                                public void onFinish() {
                                    // 刷新界面
                                    initData();
                                }
                            };
                            timer.start();
                        }

                        @Override
                        public void setError(HttpErrorItem item, Object... _ext) {
                            // todaySigned stays false after a failure, so tapping the circle again
                            // retries the request.
                            showToast(item.getMsg());
                        }
                    });
                break;

            case R.id.sign_my_point_box:
                // 积分详情
                startActivity(RecordListActivity.newIntent(this));
                break;

            case R.id.sign_total_day_box:
                // 累计签到详情
                startActivity(AccumulateSignActivity.newIntent(this));
                break;

            case R.id.sign_continuous_day_box:
                // 连续签到详情
                startActivity(ContinuitySignActivity.newIntent(this));
                break;
        }
    }

    @Override
    protected void initData() {
        // 获取用户积分信息
        if(UserSession.getSignPointInfo() != null){
            // Refreshed on every draw so the tap guard in onClick matches the session.
            todaySigned = UserSession.getSignPointInfo().isTodaySign();
            if (UserSession.getSignPointInfo().isTodaySign()) {
                // The tip text and circle colour show the signed and unsigned states. The same
                // branch runs again after a sign-in and after a fetch.
                getTextView(R.id.sign_tip).setText("今日已签到");
                getView(R.id.sign_small_oval_bg).setBackgroundResource(R.drawable.bg_oval_primary_dark);
            } else {
                getTextView(R.id.sign_tip).setText("签到送积分");
                getView(R.id.sign_small_oval_bg).setBackgroundResource(R.drawable.bg_oval_primary);
            }
            // 签到积分
            getTextView(R.id.sign_point).setText("+" + signPoint);
            // 我的积分
            getTextView(R.id.sign_my_point).setText(UserSession.getSignPointInfo().getUserPoint() + "");
            // 累计签到
            getTextView(R.id.sign_total_day).setText(UserSession.getSignPointInfo().getUserSignCount() + "天");
            // 连续签到
            getTextView(R.id.sign_continuous_day).setText(UserSession.getSignPointInfo().getContinuous() + "天");
            // Checks the first N day boxes, where N is the continuous count. For example, a count
            // of 3 checks boxes 1 to 3. Any count of 7 or more checks all seven. This loop assumes
            // that initView added exactly seven boxes.
            for (int i = 0; i < 7; i++) {
                dayCheckBoxes.get(i).setChecked(i + 1 <= UserSession.getSignPointInfo().getContinuous());
            }
        }else{
            // Session info is missing, so the screen shows loading while the info is requested.
            showLoading();
            // 没有获取到用户积分数据，重新请求
            AppManager.getInstance().getSignInfo(this, new BaseHttpViewListener<SignPointInfo>() {
                @Override
                public void setSuccess(SignPointInfo data, List<SignPointInfo> list, int pager, Object... _ext) {
                    // initData runs again, but it draws only if UserSession now holds a
                    // SignPointInfo. Otherwise it takes this branch and requests again. A null
                    // result stops here.
                    if(data != null){
                        initData();
                    }
                }

                @Override
                public void setError(HttpErrorItem item, Object... _ext) {
                    // The left button closes the screen. The right button calls initData, which
                    // sends the request again. Both handlers return true.
                    ConfirmDialog.showDialog(SignActivity.this,"获取积分信息失败", item.getMsg(), "退出","重试",new ConfirmDialog.OnConfirmListener(){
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

    /**
     * 播放中心圆圈的外圈动画
     */
    private void startOvalAnimation() {
        // Fades the circle from opaque to clear and back over 2000 ms, then starts over, with no
        // limit on repeats.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(getView(R.id.sign_oval_bg), "alpha", 1, 0, 1);
        objectAnimator.setInterpolator(new OvershootInterpolator());
        objectAnimator.setDuration(2000);
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimator.setRepeatMode(ObjectAnimator.RESTART);
        objectAnimator.start();
        // Stored only so onDestroy can stop this endless repeat.
        ovalAnimator = objectAnimator;
    }

    @Override
    protected void onDestroy() {
        if (ovalAnimator != null) {
            // Without this cancel, the infinitely repeating animator would keep running after the
            // screen is destroyed.
            ovalAnimator.cancel();
        }
        super.onDestroy();
    }

    /**
     * 播放翻牌动画
     */
    private void startFlipAnimation(int signPoint) {
        // Turns the box edge-on at 90 degrees and back in a single run of 2000 ms.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(signBox, "rotationY", 0, 90, 0);
        objectAnimator.setInterpolator(new OvershootInterpolator());
        objectAnimator.setDuration(2000);
        objectAnimator.start();
    }

    // 监听数据变化
    @Override
    public void setData(Object obj) {
        // Ignores the object passed in and redraws from UserSession, or fetches the info if the
        // session holds none.
        initData();
    }
}
