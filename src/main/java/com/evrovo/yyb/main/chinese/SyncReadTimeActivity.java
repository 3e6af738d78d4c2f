/*
 * Shows a cover image with a countdown that closes the screen when the number of seconds passed in
 * the intent runs out. The remaining time is shown each second as "定时关闭" plus the formatted time,
 * and the down arrow closes the screen early with the same animation. The play button only
 * switches its own icon. The timer starts in initView and is cancelled in onDestroy so it stops
 * once the activity is destroyed.
 */
package com.evrovo.yyb.main.chinese;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.chinese.model.ChinesePresenter;

public class SyncReadTimeActivity extends BaseActivity<ChinesePresenter> {

    /**
     * time is in seconds; startCountDown converts it to milliseconds.
     */
    public static Intent newIntent(Context context, String imageUrl, int time) {
        Intent intent = new Intent(context, SyncReadTimeActivity.class);
        intent.putExtra("imageUrl", imageUrl);
        intent.putExtra("time", time);
        return intent;
    }

    @Override
    protected void initView() {
        setStatusBarColor(R.color.green10);
        setStatusFontColorDark(true);
        getImageView(R.id.iv_down).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_slide_out_to_bottom_with_fade_out);
            }
        });
        String imageUrl = getIntent().getStringExtra("imageUrl");
        // A missing extra gives 0, a zero-length countdown that finishes almost at once.
        int time = getIntent().getIntExtra("time", 0);
        startCountDown(time);
        FitUtils.setWidthAndHeight($(R.id.cardview), 187.0, 250.0);
        ImageLoaderUtil.getBitmap(this, getImageView(R.id.iv_image), imageUrl);
        ivPlay = getImageView(R.id.iv_play);
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the local flag and icon change; isPlay is not read anywhere else.
                isPlay = !isPlay;
                ivPlay.setImageResource(isPlay ?
                        R.drawable.sync_read_play3 : R.drawable.sync_read_play_pause2);
            }
        });
        tvTime = getTextView(R.id.tv_time);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sync_read_time_activity;
    }

    private ImageView ivPlay;
    /**
     * Starts true, so the first tap switches to the sync_read_play_pause2 icon.
     */
    private boolean isPlay = true;

    private void startCountDown(int time) {
        // 步长，每隔多少秒
        countDownTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // 每隔countDownInterval毫秒会回调一次onTick()方法
                int t = (int) (millisUntilFinished / 1000);
                // t is whole seconds left, rounded down by integer division; 89500 ms gives 89.
                tvTime.setText("定时关闭 " + Utils.secToTime(t));
            }

            @Override
            public void onFinish() {
                // Same exit animation as the down arrow.
                finish();
                overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_slide_out_to_bottom_with_fade_out);
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick and onFinish calls, so tvTime is not updated and finish
        // is not called again after destroy.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    private TextView tvTime;
    private CountDownTimer countDownTimer;
}
