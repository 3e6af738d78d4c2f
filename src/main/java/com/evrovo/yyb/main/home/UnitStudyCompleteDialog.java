/*
 * Dialog that reports the unit-study award for one progress record. showDialog stores the ProgBean
 * under "allCompleteInfo" and keeps the listener. onFirstUserVisible reads the record: a
 * completion degree of 100 shows the points, the medal count and the claim deadline, and the claim
 * button works until the end of the deadline day. Any other non-empty degree switches to the
 * not-yet-earned tips. A successful claim calls the listener and then dismisses the dialog.
 */
package com.evrovo.yyb.main.home;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovo.book.bean.UnitStudyCompleteBean;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;

import java.util.Calendar;

/**
 * @describle 单元学习完成提示
 **/
public class UnitStudyCompleteDialog extends BaseDialogFragment {

    /**
     * Held only in memory and set by showDialog; it is not part of the arguments bundle.
     */
    private OnCompleteListener onCompleteListener;

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        Window dialogWindow = dialog.getWindow();

        if (null != dialogWindow) {
            dialogWindow.setLayout(Utils.getScreenWidth(mActivity) - Utils.dp2px(100f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * The record goes into the arguments under the key read in onFirstUserVisible, and the
     * listener is assigned directly to the instance.
     */
    public static UnitStudyCompleteDialog showDialog(Activity activity, UnitStudyCompleteBean.ProgBean progBean,
                                                     OnCompleteListener onCompleteListener) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("allCompleteInfo", progBean);
        UnitStudyCompleteDialog dialog = new UnitStudyCompleteDialog();
        dialog.onCompleteListener = onCompleteListener;
        dialog.showDialog(activity, dialog);
        dialog.setUserVisibleHint(true);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        // Uses a translucent background; tapping outside or the close icon dismisses the dialog.
        setBackgroundTranslucent();
        setCancelable(true);
        getImageView(R.id.iv_close).setOnClickListener(v -> dismiss());
    }

    @Override
    protected void onFirstUserVisible() {
        // Reads back the record stored by showDialog.
        UnitStudyCompleteBean.ProgBean allCompleteinfo = getArguments().getParcelable("allCompleteInfo");
        String compDegree = allCompleteinfo.getCompDegree();

        TextView tv_title = getTextView(R.id.tv_title);
        ImageView iv_light = getImageView(R.id.iv_light);
        TextView tv_point = getTextView(R.id.tv_point);
        TextView tv_get_point = getTextView(R.id.tv_get_point);
        TextView tv_time = getTextView(R.id.tv_time);
        TextView tv_tips = getTextView(R.id.tv_tips);
        TextView tv_count = getTextView(R.id.tv_count);
        // An empty degree leaves the layout with its defaults; a non-numeric degree makes parseInt
        // throw.
        if (!TextUtils.isEmpty(compDegree)) {
            int i = Integer.parseInt(compDegree);
            // 100 means fully complete. The remark fills both the points multiplier and the medal
            // ordinal.
            if (i == 100) {
                String compDatestr = allCompleteinfo.getCompDatestr();
                tv_point.setText("10积分 X " + allCompleteinfo.getRemark());
                tv_count.setText("本册收获第" + allCompleteinfo.getRemark() + "枚");
                tv_time.setText("领取截止日期：" + compDatestr + "\n" + "积分请在3日内领取，过期作废");

                if(!TextUtils.isEmpty(compDatestr)){
                    try {
                        // The deadline is the parsed yyyy-MM-dd date plus 24 hours. If the date
                        // parses to midnight of day D, claiming works until midnight after D;
                        // later than that, the button turns gray, reads expired and gets no
                        // listener. A parse failure is logged and leaves the button without a
                        // listener.
                        long comptimeStart = Utils.stringToLong(compDatestr, "yyyy-MM-dd");
                        long daytime = 24 * 60 * 60 * 1000;
                        long comptimeend = comptimeStart + daytime;

                        Calendar instance = Calendar.getInstance();
                        if(instance.getTimeInMillis() > comptimeend){
                            tv_get_point.setText("已过期");
                            tv_get_point.setBackgroundResource(R.drawable.btn_gray_round);
                        }else {
                            tv_get_point.setOnClickListener(v -> {
                                onCompleteListener.onSuccess();
                                dismiss();
                            });
                        }

                    }catch (Throwable   e){
                        LogUtils.e(e);
                    }
                }
                // Returns here so the not-complete changes below never touch the completed layout.
                return;
            }
            // Below 100, the claim button and deadline are hidden, the tips are shown, and the
            // medal image switches to its unearned form.
            tv_get_point.setVisibility(View.GONE);
            tv_tips.setVisibility(View.VISIBLE);
            tv_time.setVisibility(View.GONE);
            tv_title.setText("本章节基础重点模块学习完，可获得“勤学小达人”奖章一枚，并获得丰厚积分奖励。");
            iv_light.setImageResource(R.drawable.unit_study_un_honor);
        }
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.unit_study_complete_dialog;
    }

    @Override
    protected void detoryViewAndThing() {

    }

    /**
     * Called once when the user claims the points before the deadline passes.
     */
    public interface OnCompleteListener {
        void onSuccess();
    }
}
