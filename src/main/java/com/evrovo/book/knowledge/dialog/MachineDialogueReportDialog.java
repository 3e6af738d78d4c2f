/*
 * Shows a report with the points earned, the elapsed seconds formatted by Utils.secToTime2, and a
 * star rating with a remark chosen by a type code from 0 to 4. The arguments travel in a Bundle,
 * but the views are filled in onFirstUserVisible rather than initViewsAndEvents, which only makes
 * the background translucent and the dialog cancelable. showDialog returns nothing, so the caller
 * keeps no handle to the dialog.
 */
package com.evrovo.book.knowledge.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovo.book.R;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;

public class MachineDialogueReportDialog extends BaseDialogFragment {

    private String exerciseUnitId ;
    private String unitName ;

    public static void showDialog(Activity activity ,int type,int point ,int time)
    {
        MachineDialogueReportDialog dialog = new MachineDialogueReportDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        bundle.putInt("point",point);
        bundle.putInt("time",time);
        dialog.setArguments(bundle);
        dialog.showDialog(activity,dialog);
        dialog.setUserVisibleHint(true);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.machine_dialogue_report_dialog;
    }

    @Override
    protected void onFirstUserVisible() {

        // getInt returns 0 for a missing key, so a missing type falls into case 0.
        int type = getArguments().getInt("type");
        int point = getArguments().getInt("point");
        int time = getArguments().getInt("time");

        TextView tv_point = getTextView(R.id.tv_point);
        String pointText = "" + point;
        // With point 120 the text is 获得120积分, and the span runs from index 2 to 5, covering
        // exactly the three digits. A negative point such as -5 yields "-5", and the span covers
        // the sign as well.
        SpannableString pointString = new SpannableString("获得" + pointText + "积分");
        // Highlight the point value after the two-character prefix
        pointString.setSpan(new ForegroundColorSpan(Color.parseColor("#FE6D50")), 2, pointText.length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_point.setText(pointString);


        TextView tv_remarks = getTextView(R.id.tv_remarks);
        TextView tv_time = getTextView(R.id.tv_time);
        tv_time.setText("用时："+ Utils.secToTime2(time));
        // Only stars 2 and 3 change; the first star keeps whatever the layout draws.
        ImageView mStar2 = getImageView(R.id.iv_star_2);
        ImageView mStar3 = getImageView(R.id.iv_star_3);
        // Each type step adds half a star: 0 leaves both empty, 1 is half and empty, 2 is full and
        // empty, 3 is full and half, and 4 is full and full. Any other value clears the remark and
        // leaves the stars as the layout sets them.
        switch (type){
            case 0:
                mStar2.setImageResource(R.drawable.newspeech_empty_star1);
                mStar3.setImageResource(R.drawable.newspeech_empty_star1);
                tv_remarks.setText("发挥失常了哦，加油！");
                break;
            case 1:
                mStar2.setImageResource(R.drawable.question_spoke_score_half_star);
                mStar3.setImageResource(R.drawable.newspeech_empty_star1);
                tv_remarks.setText("还可以做得更好，加油！");
                break;
            case 2:
                mStar2.setImageResource(R.drawable.newicon_full_star);
                mStar3.setImageResource(R.drawable.newspeech_empty_star1);
                // Types 1, 2 and 3 share the same remark and differ only in their stars.
                tv_remarks.setText("还可以做得更好，加油！");
                break;
            case 3:
                mStar2.setImageResource(R.drawable.newicon_full_star);
                mStar3.setImageResource(R.drawable.question_spoke_score_half_star);
                tv_remarks.setText("还可以做得更好，加油！");
                break;
            case  4:
                mStar2.setImageResource(R.drawable.newicon_full_star);
                mStar3.setImageResource(R.drawable.newicon_full_star);
                tv_remarks.setText("表现优秀哦~再接再厉！");
                break;
            default:
                tv_remarks.setText("");
                break;
        }
    }

    @Override
    protected void initViewsAndEvents(View view) {
        setBackgroundTranslucent();
        setCancelable(true);
    }

    @Override
    protected void detoryViewAndThing() {
    }

    @Override
    protected void onUserVisible() {

    }


    @Override
    protected void onUserInvisible() {

    }

}
