/*
 * Shows a promotional popup for a BannerItem that show passes in through the fragment arguments,
 * with the listener set directly on the instance. initView reads the item back and sizes the
 * header image to 90% of the screen width. If the item has a popup picture, it loads that picture
 * and may start a countdown in the title; otherwise it shows the title with the share page image.
 * The countdown target is the item's remarks parsed as a date, and a CountDownTimer rewrites the
 * title every second until onRelease cancels it. The two buttons report to the listener and then
 * dismiss.
 */
package com.evrovo.yyb.activies.dubbingshow.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import com.evrovo.framework.image.ImageLoader;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.LogUtil;
import com.evrovo.yyb.R;
import com.evrovo.yyb.framework.utils.CommonUtils;
import com.evrovo.yyb.main.find.model.bean.BannerItem;

import java.util.Calendar;

/**
 * 配音秀活动弹窗
 */
public class DubbingShowDialog extends BaseDialogFragment {
    
    
    /**
     * Restored from the arguments in initView and handed unchanged to onConfirm when the join
     * button is clicked.
     */
    BannerItem item;
    
    /**
     * Milliseconds from now until the end date. If that date has passed it is zero or negative,
     * and CountDownTimer then finishes at once without ticking, so the title keeps the plain item
     * title.
     */
    long remainingMillis=0;
    /**
     * Format string that receives day, hour, minute and second, each as a string, in that order on
     * every tick.
     */
    String countDownFormat;
    
    /**
     * Kept so onRelease can cancel it; otherwise the timer would keep firing after the dialog is
     * gone.
     */
    private CountDownTimer countDownTimer;
    
    /**
     * Read only when the close icon is clicked; its checked state is passed to onClose as
     * isNoShow.
     */
    private CheckBox checkBox;
    
    // --- Listener 回调
    
    public interface ShowActionListener {
        void onConfirm(BannerItem item);
        
        void onClose(boolean isNoShow);
    }
    
    /**
     * Assigned only by show and not stored in the arguments; onClick null-checks it before every
     * call.
     */
    private ShowActionListener listener;
    
    public static void show(Activity activity, BannerItem item, DubbingShowDialog.ShowActionListener listener) {
        
        DubbingShowDialog dialog = new DubbingShowDialog();
        
        Bundle bundle = new Bundle();
        bundle.putParcelable("item", item);
        
        dialog.setArguments(bundle);
        dialog.listener = listener;
        dialog.showDialog(activity, dialog);
        
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.dialog_dubbing_show;
    }
    
    @Override
    protected void initView(View view) {
        
        getDialog().getWindow().setBackgroundDrawableResource(R.color.colorTranslucent);
        
        // Every later step reads this item, so the arguments must contain a non-null "item".
        item = getArguments().getParcelable("item");
        
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        
        // Example: a 1080 px wide screen gives a 972 px wide header, and the height is derived
        // from that width.
        int displayWidth = (int) (dm.widthPixels * 0.9);
        
        findImageView(R.id.header_tv).getLayoutParams().width = displayWidth;
        findImageView(R.id.header_tv).getLayoutParams().height = CommonUtils.scale(displayWidth, 488, 427);
        
        // A popup picture selects the countdown layout. Without one, the share page image is used
        // and no timer is created.
        if (!TextUtils.isEmpty(item.getPopupPicture())) {
            
            ImageLoader.loadImage(activity, findImageView(R.id.header_tv), item.getPopupPicture());
            
            findTextView(R.id.title_tv).setText(item.getTitle());
            
            // A remarks value that cannot be parsed is only logged; the title then stays as the
            // item title and no timer starts.
            try {
                if (!TextUtils.isEmpty(item.getRemarks())) {
                    
                    countDownFormat=getResources().getString(R.string.activity_count_down);
                    
                    /**
                     * 计时
                     */
                    Calendar cDefault = Calendar.getInstance();
                    Calendar cEnd = Calendar.getInstance();
                    cEnd.setTime(CommonUtils.parseDate(item.getRemarks()));
                    // Example: an end time 1 day and 61 seconds ahead gives 86,461,000 ms.
                    remainingMillis=cEnd.getTimeInMillis()-cDefault.getTimeInMillis();
                    
                    startCountDown();
                    
                }
            } catch (Exception e) {
                LogUtil.error(Log.getStackTraceString(e));
                
            }
            
            
        } else {
            
            findTextView(R.id.title_tv).setText(item.getTitle());
            
            if (!TextUtils.isEmpty(item.getSharePage())) {
                ImageLoader.loadImage(activity, findImageView(R.id.header_tv), item.getSharePage());
            }
            
        }
        
        
        findButton(R.id.btn_join).setOnClickListener(this);
        
        findImageView(R.id.iv_delete).setOnClickListener(this);
    
        checkBox = (CheckBox) findView(R.id.checkbox);
       
    }
    
    private void startCountDown() {
        // Ticks once per second, and each tick recomputes the whole text from millisUntilFinished.
        countDownTimer = new CountDownTimer(remainingMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                
                // Trace for 90,061 s: day 1, hour 25-24=1, minute 1501-60-1440=1, second
                // 90061-60-3600-86400=1.
                long totalSeconds = millisUntilFinished / 1000;
                //天
                int day = (int) (totalSeconds / 24 / 60 / 60);
                //时
                int hour = (int) (totalSeconds / 60 / 60 - day * 24);
                //分
                int minute = (int) (totalSeconds / 60 - hour * 60 - day * 24 * 60);
                //秒
                int second = (int) (totalSeconds - minute * 60 - hour * 60 * 60 - day * 24 * 60 * 60);
                
                // The formatted string goes through CommonUtils.formatText before it replaces the
                // title.
                findTextView(R.id.title_tv).setText(CommonUtils.formatText(String.format(countDownFormat, day + "", hour + "", minute + "", second + "")));
            }
    
            // Does nothing, so the title keeps the text of the last tick.
            @Override
            public void onFinish() {
    
            }
        }.start();
    }
    
    @Override
    public void onClick(View v) {
        // The listener is called before dismissing, while checkBox is still readable.
        if (v.getId() == R.id.iv_delete) {
            if (listener != null) {
                listener.onClose(checkBox.isChecked());
            }
            dismissDialog();
        } else if (v.getId() == R.id.btn_join) {
            
            if (listener != null) {
                listener.onConfirm(item);
            }
            dismissDialog();
        }
    }
    
    @Override
    protected void initData() {
        
    }
    
    @Override
    protected void initListener() {
        
    }
    
    @Override
    protected void loadData() {
        
    }
    
    @Override
    protected void onRelease() {
        // Null when no countdown was started: there was no popup picture, no remarks, or a parse
        // failure.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        
    }
    
}
