/*
 * Shows a result summary for a mistakes exercise: a remark and a frame animation chosen by a type
 * code from 1 to 3, the number of correct answers, and the elapsed time. The two showDialog
 * overloads store the count under different keys (an int allRightCount together with a
 * BreakThroughLevelBean, or a double rightCount), and initViewsAndEvents reads whichever one is
 * present. It registers a screen-off broadcast receiver on the host activity that removes
 * mRunnable from mHandler. detoryViewAndThing releases the animation and unregisters that
 * receiver.
 */
package com.evrovo.book.knowledge.dialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovo.book.R;
import com.evrovo.book.bean.BreakThroughLevelBean;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.ui.BaseDialogFragment;

public class MistakesResultDialog extends BaseDialogFragment {

    private FrameAnimation frameAnimation;
    private BroadcastReceiver broadcastReceiver;
    private Handler mHandler;
    private Runnable mRunnable;

    public static MistakesResultDialog showDialog(Activity activity , int type, int allRightCount, BreakThroughLevelBean breakThroughLevelBean, String time)
    {
        MistakesResultDialog dialog = new MistakesResultDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        bundle.putInt("allRightCount",allRightCount);
        bundle.putParcelable("breakThroughLevelBean",breakThroughLevelBean);
        bundle.putString("time",time);
        dialog.setArguments(bundle);
        dialog.showDialog(activity,dialog);
        dialog.setUserVisibleHint(true);
        return dialog ;
    }

    public static MistakesResultDialog showDialog(Activity activity , int type, double rightCount , String time)
    {
        MistakesResultDialog dialog = new MistakesResultDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        bundle.putDouble("rightCount",rightCount);
        bundle.putString("time",time);
        dialog.setArguments(bundle);
        dialog.showDialog(activity,dialog);
        dialog.setUserVisibleHint(true);
        return dialog ;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.mistakes_result_dialog;
    }

    @Override
    protected void onFirstUserVisible() {
    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void initViewsAndEvents(View view) {
        setBackgroundTranslucent();
        setCancelable(true);
        ImageView mStartImg = getImageView(R.id.iv_anim);
        int type = getArguments().getInt("type",0);
        // Reads rightCount first, falls back to allRightCount, and then to 0. For example, the int
        // overload with 7 has no rightCount key, so the result is 7.0.
        double rightCount = getArguments().getDouble("rightCount",getArguments().getInt("allRightCount",0));
        String time = getArguments().getString("time");
        TextView tv_remarks = getTextView(R.id.tv_remarks);
        // Type 0 or any other value leaves the remark as the layout sets it and frameAnimation
        // null; teardown checks for that null.
        switch (type){
            case 1:
                tv_remarks.setText("需要更努力哦，加油！");
                frameAnimation = new FrameAnimation(mActivity, mStartImg, R.drawable.submit_result_anim1, false);
                break;
            case 2:
                tv_remarks.setText("还可以做得更好，加油！");
                frameAnimation = new FrameAnimation(mActivity, mStartImg, R.drawable.submit_result_anim3, false);
                break;
            case 3:
                tv_remarks.setText("你太棒了！全答对啦，继续保持！");
                frameAnimation = new FrameAnimation(mActivity, mStartImg, R.drawable.submit_result_anim4, false);
                break;
        }

        TextView tv_right_total = getTextView(R.id.tv_right_total);
        TextView tv_cost_time = getTextView(R.id.tv_cost_time);
        // The cast truncates toward zero, so a rightCount of 7.9 shows as 7.
        tv_right_total.setText("共答对"+(int)rightCount + "题");
        tv_cost_time.setText("用时 "+time);

        // Built here on the main thread, so its tasks run there too.
        mHandler = new Handler();
        // Each run dismisses the dialog and schedules itself again 3000 ms later on mHandler, so
        // it repeats until it is removed. This same instance is the one the screen-off receiver
        // removes.
        mRunnable = new Runnable(){
            public void run() {
                dismiss();
                mHandler.postDelayed(this, 3000);
            }
        };


        // Stop the pending dismiss when the screen turns off
        IntentFilter mScreenStatusFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        // The receiver reads mHandler and mRunnable, which are assigned above, so it has to be
        // created after them.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mHandler.removeCallbacks(mRunnable);
            }
        };
        // Registered on the activity rather than the fragment, so it must be unregistered from
        // that same activity in detoryViewAndThing; otherwise Android reports a leaked receiver
        // when the activity is destroyed.
        mActivity.registerReceiver(broadcastReceiver, mScreenStatusFilter);

        ImageView iv_close = getImageView(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close icon dismisses the dialog directly, without going through mHandler.
                dismiss();
            }
        });
    }

    @Override
    protected void detoryViewAndThing() {
        if(frameAnimation != null){
            frameAnimation.release();
            frameAnimation = null;
        }
        // The null check covers a teardown that runs before initViewsAndEvents has registered
        // anything.
        if(broadcastReceiver != null){
            mActivity.unregisterReceiver(broadcastReceiver);
        }
    }

    @Override
    protected void onUserInvisible() {
    }


}
