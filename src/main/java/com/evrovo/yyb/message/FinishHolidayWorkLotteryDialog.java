/*
 * Shows a dialog announcing one lottery chance, with a later button and a draw-now button.
 * showDialog sets the listener directly on a new fragment and displays it. initViewsAndEvents
 * wires both buttons, and onClick notifies the listener and then closes the dialog.
 */
package com.evrovo.yyb.message;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.yyb.R;

public class FinishHolidayWorkLotteryDialog extends BaseDialogFragment {


    /**
     * Optional; when it is null the buttons still close the dialog.
     */
    private OnConfirmListener onConfirmListener;
    public static void showDialog(Activity activity,OnConfirmListener onConfirmListener){
        FinishHolidayWorkLotteryDialog fragment = new FinishHolidayWorkLotteryDialog();
        fragment.onConfirmListener = onConfirmListener;
        fragment.showDialog(activity,fragment);
    }



    @Override
    protected int getContentViewLayoutID() {
        return R.layout.finish_holidaywork_lottery_dialog;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        if(getDialog().getWindow() != null){
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
        TextView mNextTimeTv = (TextView)$(R.id.btn_next_time);
        TextView mLotteryNowTv = (TextView)$(R.id.btn_lottery_now);
        TextView mLotteryChance = (TextView)$(R.id.tv_lottery_chance);
        // Html.fromHtml renders the font tag, so the number 1 shows in its own colour within the
        // message.
        mLotteryChance.setText(Html.fromHtml("获得<font color='#FE6D50'>1</font>次抽奖机会哦!"));
        mNextTimeTv.setOnClickListener(this);
        mLotteryNowTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Unlike the edit dialogs, each button closes the dialog whatever the listener returns,
        // and the boolean results are not read.
        switch (v.getId()){
            case R.id.btn_next_time:
                if(onConfirmListener != null){
                    onConfirmListener.doLeftBtn();
                }
                closeDialog();
                break;
            case R.id.btn_lottery_now:
                if(onConfirmListener != null){
                    onConfirmListener.doRightBtn();
                }
                closeDialog();
                break;
        }
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    /**
     * This dialog ignores both return values.
     */
    public interface OnConfirmListener {
        boolean doLeftBtn();

        boolean doRightBtn();
    }
}
