/*
 * Advertisement dialog for a banner item, with an optional live countdown in its title. showDialog
 * passes the BannerItem through the arguments and keeps the callback in a field.
 * initViewsAndEvents sizes the header image from the screen width and loads either the popup
 * picture or the share page image. When the item has a popup picture and remarks, it parses the
 * remarks as an end time and starts a one-second CountDownTimer that rewrites the title. The close
 * and join buttons report to the callback, with close also passing the checkbox state, and both
 * then dismiss; detoryViewAndThing cancels the timer.
 */
package com.evrovo.yyb.message;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.find.model.bean.BannerItem;

import java.util.Calendar;
import java.util.Date;

/**
 * 配音秀广告
 */

public class DubbingShowDialog extends BaseDialogFragment {

    private OnDubbingShowDialogListener callback;
    /**
     * Format pattern from resources, which onTick fills with the day, hour, minute and second
     * strings in that order.
     */
    String countDownStr;
    /**
     * Milliseconds from now until the end time. It stays 0 when no countdown is set up.
     */
    long totalCountDownTime = 0;
    /**
     * Kept so detoryViewAndThing can cancel it. It is null when no countdown was started.
     */
    private CountDownTimer countDownTimer;
    private CheckBox mCheckBox;
    /**
     * 实体
     */
    BannerItem mItem;

    public static void showDialog(Activity activity, BannerItem item, OnDubbingShowDialogListener callback) {
        DubbingShowDialog dialog = new DubbingShowDialog();
        Bundle args = new Bundle();
        args.putParcelable("item", item);
        dialog.setArguments(args);
        dialog.callback = callback;
        dialog.showDialog(activity, dialog);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_dubbing_show;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        setBackgroundTranslucent();
        // The item must be in the arguments, since it is used below without a null check.
        mItem = (BannerItem) getArguments().getParcelable("item");
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The width is derived from the screen width through Utils.scaling with the design sizes
        // 750 and 640. Only the header height derived from it, using 488 and 427, is applied.
        int width = Utils.scaling(Utils.getScreenWidth(mActivity), 750, 640);//照UI给的尺寸按比例缩小
        getImageView(R.id.header_tv).getLayoutParams().height = Utils.scaling(width, 488, 427);
        //加载背景图
        if (!TextUtils.isEmpty(mItem.getPopupPicture())) {
            ImageLoaderUtil.getBitmap(mActivity, getImageView(R.id.header_tv), mItem.getPopupPicture());
            getTextView(R.id.title_tv).setText(mItem.getTitle());
            //活动倒计时
            try {
                // Remarks hold the end time, parsed by Utils.stringToDate. Any exception here,
                // including one from a bad date, is logged and leaves the plain title in place.
                if(!TextUtils.isEmpty(mItem.getRemarks())){
                    countDownStr = getResources().getString(R.string.activity_count_down);
                    Calendar currentTime = Calendar.getInstance();
                    Calendar lastTime = Calendar.getInstance();
                    Date date = Utils.stringToDate(mItem.getRemarks());
                    lastTime.setTime(date);
                    // If the end time has already passed, this value is not positive and the
                    // CountDownTimer finishes without ticking.
                    totalCountDownTime = lastTime.getTimeInMillis() - currentTime.getTimeInMillis();
                    startTime();
                }
            } catch (Exception e) {
                LogUtils.e(Log.getStackTraceString(e));
            }
        } else {
            getTextView(R.id.title_tv).setText(mItem.getTitle());
            //加载背景图
            if (!TextUtils.isEmpty(mItem.getSharePage())) {
                ImageLoaderUtil.getBitmap(mActivity, getImageView(R.id.header_tv), mItem.getSharePage());
            }
        }

        getButton(R.id.btn_join).setOnClickListener(this);
        getImageView(R.id.iv_delete).setOnClickListener(this);

        mCheckBox = (CheckBox) $(R.id.checkbox);
    }

    @Override
    protected void detoryViewAndThing() {
        // Cancelling stops onTick from writing to the title after the views are torn down.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_delete) {
            if (callback != null) {
                // doClose receives whether the checkbox is ticked at the moment of closing.
                callback.doClose(mCheckBox.isChecked());
            }
            closeDialog();
        } else if (v.getId() == R.id.btn_join) {
            if (callback != null) {
                callback.join(mItem);
            }
            closeDialog();
        }
    }

    private void startTime() {
        // Ticks about once per second until totalCountDownTime milliseconds have passed.
        countDownTimer = new CountDownTimer(totalCountDownTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // 剩余时间换算成秒
                long secondsUntilFinished = millisUntilFinished / 1000;
                // Example: with 90061 seconds left, this gives day 1, hour 25-24=1, minute
                // 1501-1440-60=1 and second 90061-86400-3600-60=1.
                int day = (int) (secondsUntilFinished / (60 * 60 * 24));
                int hour = (int) (secondsUntilFinished / (60 * 60) - day * 24);
                int minute = (int) (secondsUntilFinished / 60 - day * 24 * 60 - hour * 60);
                int second = (int) (secondsUntilFinished - day * 24 * 60 * 60 - hour * 60 * 60 - minute * 60);
                // Each part is passed as a string into countDownStr, and the result goes through
                // Utils.formatStringIntoHtml before it is set on the title.
                getTextView(R.id.title_tv).setText(Utils.formatStringIntoHtml(String.format(countDownStr, "" + day, "" + hour, "" + minute, "" + second)));
            }

            @Override
            public void onFinish() {
            }
        }.start();
    }

    public interface OnDubbingShowDialogListener {
        void doClose(boolean isCheck);

        void join(BannerItem dubbingShow);
    }
}
