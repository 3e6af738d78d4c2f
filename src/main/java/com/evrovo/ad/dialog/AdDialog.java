/*
 * Dialog fragment that shows one AdView in a fixed-size box and records ad exposure and click
 * statistics. showDialog puts the position key and the ad list into the arguments and shows the
 * dialog. initViewsAndEvents reads them back, onFirstUserVisible builds the AdView, and
 * onUserVisible reveals the close button after two seconds. The AdView listener closes the dialog
 * when there is no data, when loading fails, or when the ad is clicked. setmAdSearchBean also
 * calls addAdView, so it needs adBox to be set up first.
 */
package com.evrovo.ad.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evrovo.ad.R;
import com.evrovo.ad.model.bean.AdListBean;
import com.evrovo.ad.model.bean.AdSearchBean;
import com.evrovo.ad.view.AdView;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.stats.StatsAdMgr;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AdDialog extends BaseDialogFragment {

    private AdView mAdView;
    private LinearLayout adBox;
    private String mAdKey;
    private StatsAdMgr.AdStatsInfo mAdStatsInfo;
    private ArrayList<AdListBean> mAdInfoList;
    private AdSearchBean mAdSearchBean;

    public static AdDialog showDialog(Activity activity, String key, List<AdListBean> list) {
        AdDialog adDialog = new AdDialog();
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        // The cast throws a ClassCastException unless the caller's list really is an ArrayList.
        bundle.putParcelableArrayList("list", (ArrayList<AdListBean>) list);
        adDialog.setArguments(bundle);
        adDialog.showDialog(activity, adDialog);
        adDialog.setUserVisibleHint(true);
        return adDialog;
    }

    public void setmAdSearchBean(AdSearchBean mAdSearchBean) {
        this.mAdSearchBean = mAdSearchBean;
        addAdView();
    }

    @Override
    protected void initViewsAndEvents(View view) {
        setBackgroundTranslucent();
        // showDialog never stores "item", so when the dialog is opened through it this is null and
        // only setmAdSearchBean supplies a search bean.
        mAdSearchBean = getArguments().getParcelable("item");
        mAdInfoList = getArguments().getParcelableArrayList("list");
        mAdKey = getArguments().getString("key");
        // The search bean's position string is used as the key only when no key was passed in.
        if (TextUtils.isEmpty(mAdKey) && mAdSearchBean != null) {
            mAdKey = mAdSearchBean.getPositionsStr();
        }
        adBox = getLinearLayout(R.id.ad_box);
        FitUtils.setWidthAndHeight(adBox, 325.0, 400.0);
        $(R.id.close_iv).setOnClickListener(this);
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog.getWindow() != null) {
            // Width is computed from the screen width through Utils.scaling, and height wraps the
            // content.
            dialog.getWindow().setLayout(
                    Utils.scaling(Utils.getScreenWidth(mActivity), 750.0, 640.0), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_iv) {
            closeDialog();
        }
    }

    @Override
    protected void onFirstUserVisible() {
        FitUtils.setMargin($(R.id.close_iv), 0.0, 40.0, 0.0, 0.0);
        addAdView();
    }

    private void addAdView() {
        // Every call with a non-null list builds a new AdView, so a second call, for example from
        // setmAdSearchBean, adds another view to adBox.
        if (mAdInfoList != null) {
            mAdView = new AdView(mActivity, mAdKey, mAdInfoList, onAdListener);
        }

        // If the list is null, an AdView built earlier is added again; if none exists, the dialog
        // closes because there is nothing to show.
        if (mAdView != null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            View adIv = mAdView.findViewById(R.id.ad_iv);
            FitUtils.setWidthAndHeight(adIv, 300.0, 380.0);
            adBox.addView(mAdView, params);
        } else {
            closeDialog();
        }
    }

    @Override
    protected void onUserVisible() {
        // Both the total time and the tick interval are 2000 ms, so the timer's only useful effect
        // is onFinish, two seconds after the dialog becomes visible.
        CountDownTimer mCountDownTimer = new CountDownTimer(2000, 2000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                // The close button stays hidden if isDelete has been set by the time the timer
                // ends.
                if (!isDelete) {
                    $(R.id.close_iv).setVisibility(View.VISIBLE);
                }
            }
        };
        mCountDownTimer.start();
    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.ad_dialog;
    }

    AdView.OnAdListener onAdListener = new AdView.OnAdListener() {

        @Override
        public void loadAdData(AdListBean item) {
            // Loading data shows the close button at once, without waiting for the timer.
            $(R.id.close_iv).setVisibility(View.VISIBLE);
            if (item != null) {
                // An exposure event is recorded for each loaded item; the stored info is later
                // reused for the click event.
                mAdStatsInfo = new StatsAdMgr.AdStatsInfo(item.getId(), 1, mAdKey, "", "", item.getName());
                StatsAdMgr.addAdExposureEvent(mAdStatsInfo);
            }
        }

        @Override
        public void noData() {
            // The ad view is hidden before the dialog closes.
            if (mAdView != null) {
                mAdView.setVisibility(View.GONE);
            }
            closeDialog();
        }

        @Override
        public void loadError(HttpErrorItem errorItem) {
            closeDialog();
        }

        @Override
        public boolean doClick(AdListBean item) {
            closeDialog();
            // A click is counted only if an exposure was recorded earlier, because mAdStatsInfo is
            // set only in loadAdData.
            if (mAdStatsInfo != null) {
                StatsAdMgr.addAdClickEvent(mAdStatsInfo);
            }
            return false;
        }

        @Override
        public void update(int code) {

        }
    };

}
