/*
 * Shows a result summary with a remark and a frame animation picked by an int type, a time line
 * with an optional average rate, and an optional points line. The two factories differ only in
 * whether a point string is stored, and a missing or empty one hides the points line.
 * initViewsAndEvents creates the FrameAnimation, and detoryViewAndThing releases it.
 */
package com.evrovo.book.knowledge.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovo.book.R;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.ui.BaseDialogFragment;

public class StuReportDialog extends BaseDialogFragment {

    private FrameAnimation frameAnimation;

    /**
     * Stores no "point" key, so getString returns null later and tv_point is hidden.
     */
    public static StuReportDialog showDialog(Activity activity, int type, String avgRate, String time){

        StuReportDialog dialog = new StuReportDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        bundle.putString("avgRate",avgRate);
        bundle.putString("time",time);
        dialog.setArguments(bundle);
        dialog.showDialog(activity,dialog);
        dialog.setUserVisibleHint(true);

        return dialog;
    }

    public static StuReportDialog showDialog(Activity activity, int type, String avgRate, String time,String point){

        StuReportDialog dialog = new StuReportDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        bundle.putString("avgRate",avgRate);
        bundle.putString("time",time);
        bundle.putString("point",point);
        dialog.setArguments(bundle);
        dialog.showDialog(activity,dialog);
        dialog.setUserVisibleHint(true);

        return dialog;
    }

    @Override
    protected void initViewsAndEvents(View view) {

        setBackgroundTranslucent();
        // Makes back presses and outside taps close the dialog, in addition to the close icon.
        setCancelable(true);

        ImageView iv_anim = getImageView(R.id.iv_anim);
        int type = getArguments().getInt("type",0);
        String avgRate = getArguments().getString("avgRate");
        String time = getArguments().getString("time");
        String point = getArguments().getString("point");
        TextView tv_remarks = getTextView(R.id.tv_remarks);
        // Types 3 and 4 share submit_result_anim4 but show different remarks. Any type outside 0
        // to 4 leaves the layout's remark text unchanged and frameAnimation null.
        if (type == 0) {
            tv_remarks.setText("发挥失常了哦，加油！");
            frameAnimation = new FrameAnimation(mActivity, iv_anim, R.drawable.submit_result_anim2, false);
        }else if (type == 1){
            tv_remarks.setText("还可以做得更好，加油！");
            frameAnimation = new FrameAnimation(mActivity, iv_anim, R.drawable.submit_result_anim1, false);
        }else if (type == 2){
            tv_remarks.setText("做得不错，继续加油！");
            frameAnimation = new FrameAnimation(mActivity, iv_anim, R.drawable.submit_result_anim3, false);
        }else if (type ==3){
            tv_remarks.setText("你太棒了，全答对啦！");
            frameAnimation = new FrameAnimation(mActivity, iv_anim, R.drawable.submit_result_anim4, false);
        }else if (type ==4){
            tv_remarks.setText("非常棒，继续保持！");
            frameAnimation = new FrameAnimation(mActivity, iv_anim, R.drawable.submit_result_anim4, false);
        }
        TextView tv_cost_time = getTextView(R.id.tv_cost_time);
        // A null or empty avgRate shows only the time. Otherwise the rate comes first, followed by
        // two spaces and the time, all in one line.
        if (TextUtils.isEmpty(avgRate)){
            tv_cost_time.setText("用时 " + time);
        }else{
            tv_cost_time.setText("平均正确率" + avgRate + "  用时 " + time);
        }

        TextView tv_point = getTextView(R.id.tv_point);
        // TextUtils.isEmpty treats both null and "" as absent, so the first factory and an empty
        // point both hide this line.
        if (!TextUtils.isEmpty(point)){
            tv_point.setVisibility(View.VISIBLE);
            tv_point.setText("获得" + point + "积分");
        }else{
            tv_point.setVisibility(View.GONE);

        }

        getImageView(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


    }

    @Override
    protected void detoryViewAndThing() {
        // The null check covers types outside 0 to 4, where no animation was created. Clearing the
        // field afterwards keeps release from running twice on the same animation.
        if (frameAnimation!=null){
            frameAnimation.release();
            frameAnimation = null;
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.stu_report_dialog;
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

}
