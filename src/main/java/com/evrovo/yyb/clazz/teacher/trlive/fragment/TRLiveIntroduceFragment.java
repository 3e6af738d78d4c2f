/*
 * Shows the introduction tab of a live training session from the TRLiveInfo passed in the
 * arguments. It fills in the title, the live time range and the HTML description, and adds either
 * a sign-up row or a certificate block depending on the status and flags. initViewsAndEvents
 * decides which views exist. onRefreshView later updates only the views that were wired, using a
 * TRLiveParam, so it has an effect only after setup. Clicks either hand sign-up to
 * TRLiveDetailsActivity or open the certificate detail screen, after an enrollment check.
 */
package com.evrovo.yyb.clazz.teacher.trlive.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.widget.CustomizeWebView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.trlive.TRLiveCertDetailActivity;
import com.evrovo.yyb.clazz.teacher.trlive.TRLiveDetailsActivity;
import com.evrovo.yyb.clazz.teacher.trlive.model.bean.TRLiveInfo;
import com.evrovo.yyb.clazz.teacher.trlive.model.bean.TRLiveParam;

/**
 * 师资培训=直播详情 直播介绍
 */

public class TRLiveIntroduceFragment extends BaseFragment implements View.OnClickListener {

    private TRLiveInfo mTRLiveInfo;
    /**
     * Each of these stays null unless its block was shown in initViewsAndEvents, and onRefreshView
     * and onClick test for null before using them.
     */
    private TextView mReceiveNumTextView, mSignUpBtn, mCerReceiveBtn;

    /**
     * Stores the info under "trlive_info", the key initViewsAndEvents reads back.
     */
    public static TRLiveIntroduceFragment newInstance(TRLiveInfo trLiveInfo) {
        TRLiveIntroduceFragment fragment = new TRLiveIntroduceFragment();
        Bundle args = new Bundle();
        args.putParcelable("trlive_info", trLiveInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_trlive_introduce;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        mTRLiveInfo = getArguments().getParcelable("trlive_info");
        // Returning here leaves every view field null, so later onRefreshView calls change
        // nothing.
        if (mTRLiveInfo == null) {
            return;
        }
        TextView titleTextView = rootView.findViewById(R.id.title_textview);
        titleTextView.setText(mTRLiveInfo.getTitle());
        TextView timeTextView = rootView.findViewById(R.id.time_textview);
        // The start shows year, date and time, while the end shows only month, day and time.
        String timeStr = "直播时间  " + String.format("%s-%s",
                TimeUtils.formatTime(mTRLiveInfo.getStartTime(), "yyyy.MM.dd HH:mm"),
                TimeUtils.formatTime(mTRLiveInfo.getEndTime(), "MM.dd HH:mm"));
        timeTextView.setText(timeStr);

        // The sign-up row appears only when enrollment is flagged "1" and the status is 0 or 1.
        // Statuses 2 and 3 go to the certificate block below, so the two blocks never both appear.
        if ("1".equals(mTRLiveInfo.getIsEnroll()) && (mTRLiveInfo.getStatus() == 0 || mTRLiveInfo.getStatus() == 1)) {
            TextView signUpTimeTextView = rootView.findViewById(R.id.signup_time_textview);
            signUpTimeTextView.setVisibility(View.VISIBLE);
            String signUpTimeStr = "报名时间  " + String.format("%s-%s",
                    TimeUtils.formatTime(mTRLiveInfo.getEnrollStartTime(), "yyyy.MM.dd HH:mm"),
                    TimeUtils.formatTime(mTRLiveInfo.getEnrollEndTime(), "MM.dd HH:mm"));
            signUpTimeTextView.setText(signUpTimeStr);

            mSignUpBtn = rootView.findViewById(R.id.signup_btn);
            mSignUpBtn.setVisibility(View.VISIBLE);
            mSignUpBtn.setOnClickListener(this);
        }

        if ((mTRLiveInfo.getStatus() == 2 || mTRLiveInfo.getStatus() == 3) && mTRLiveInfo.getIsCreditCert() == 1) {
            rootView.findViewById(R.id.certificate_info_layout).setVisibility(View.VISIBLE);
            mReceiveNumTextView = rootView.findViewById(R.id.receive_num_textview);
            mCerReceiveBtn = rootView.findViewById(R.id.cer_receive_btn);
            mCerReceiveBtn.setOnClickListener(this);
        }

        // Empty or null content skips loading, and the web view is left as the layout defines it.
        if (!TextUtils.isEmpty(mTRLiveInfo.getLiveContent())) {
            CustomizeWebView webView = rootView.findViewById(R.id.live_desc_webview);
            webView.loadHtmlData(mTRLiveInfo.getLiveContent());
        }
    }

    /**
     * Applies server state to whichever block exists. A null parameter is ignored.
     */
    public void onRefreshView(TRLiveParam trLiveParam) {
        if (trLiveParam == null) {
            return;
        }
        if (mReceiveNumTextView != null) {
            // The acquired count is formatted by TimeUtils.parseNum and wrapped in parentheses, as
            // in "(N人已领取)".
            mReceiveNumTextView.setText(String.format("(%s人已领取)", TimeUtils.parseNum(trLiveParam.getAcquiredCert(), true)));
        }
        if (mSignUpBtn != null && (mTRLiveInfo.getStatus() == 0 || mTRLiveInfo.getStatus() == 1)) {
            // Being enrolled takes priority over the enrollment window. After that, 1 means open,
            // 2 means ended, and any other value is shown as not started.
            if (trLiveParam.isEnroll()) { //已报名
                mSignUpBtn.setText("报名成功");
                mSignUpBtn.setBackgroundResource(R.drawable.green_bt);
                mSignUpBtn.setEnabled(false);
            } else if (trLiveParam.getIsCanEnrollS() == 1) { //去报名
                mSignUpBtn.setText("立即报名");
                mSignUpBtn.setBackgroundResource(R.drawable.btn_orange_round_corners6);
                mSignUpBtn.setEnabled(true);
            } else if (trLiveParam.getIsCanEnrollS() == 2) { //报名结束
                mSignUpBtn.setText("报名结束");
                mSignUpBtn.setBackgroundResource(R.drawable.btn_gray_round_corners);
                mSignUpBtn.setEnabled(false);
            } else { //报名未开始
                mSignUpBtn.setText("报名未开始");
                mSignUpBtn.setBackgroundResource(R.drawable.btn_gray_round_corners);
                mSignUpBtn.setEnabled(false);
            }
        } else if (mCerReceiveBtn != null && (mTRLiveInfo.getStatus() == 2 || mTRLiveInfo.getStatus() == 3)) {
            // This only ever enables the certificate button and never disables it, so a later
            // false status leaves the earlier look in place.
            if (trLiveParam.isCertStatus()) {
                mCerReceiveBtn.setBackgroundResource(R.drawable.c37ce8d_round_10_bg);
                mCerReceiveBtn.setEnabled(true);
            }
        }
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    public void onClick(View v) {
        // BaseFragment's own click handling runs before the per-view cases.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.signup_btn:
                if (mActivity instanceof TRLiveDetailsActivity) {
                    // The enabled state comes from onRefreshView, so taps on an ended, not-started
                    // or already-enrolled button do nothing.
                    if (mSignUpBtn != null && mSignUpBtn.isEnabled()) { //报名
                        ((TRLiveDetailsActivity) mActivity).onSignUp();
                    }
                }
                break;
            case R.id.cer_receive_btn: //领证书
                if (mTRLiveInfo == null) {
                    return;
                }
                // Enrollment is required only when the live itself demands it. Both flags come
                // from the TRLiveInfo captured at creation, not from the TRLiveParam.
                if ("1".equals(mTRLiveInfo.getIsEnroll()) && !"1".equals(mTRLiveInfo.getIsUserEnroll())) { //需报名
                    AlertDialog.showDialog(mActivity, "提示",
                            "您未报名本场直播学习\n暂不能领取证书", "知道了", () -> true);
                    return;
                }
                startActivity(TRLiveCertDetailActivity.newIntent(mActivity, mTRLiveInfo));
                break;
            default:
                break;
        }
    }
}
