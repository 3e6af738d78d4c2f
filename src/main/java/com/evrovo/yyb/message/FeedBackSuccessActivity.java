/*
 * Shows a feedback confirmation screen with a fixed toolbar title and closes itself after three
 * seconds.
 */
package com.evrovo.yyb.message;

import android.os.CountDownTimer;

import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.yyb.R;

public class FeedBackSuccessActivity extends BaseActivity{


    private CountDownTimer timer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_back_success;
    }

    @Override
    protected void initView() {
        setToolBarTitle("反馈");
    }

    @Override
    protected void initData() {
        // Runs for 3000 ms with ticks every 1000 ms. The ticks do nothing, and onFinish ends the
        // activity.
        timer = new CountDownTimer(3000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }
            @Override
            public void onFinish() {
                finish();
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer so it cannot call finish after the activity is destroyed, for example
        // when the user leaves within the three seconds.
        if(timer != null){
            timer.cancel();
            timer = null;
        }
    }
}
