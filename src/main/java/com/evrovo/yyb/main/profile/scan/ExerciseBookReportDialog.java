/*
 * Shows a practice-unit report in a translucent, cancelable dialog: time spent, a reward line, a
 * two-star rating and a remark. The static showDialog packs every value into fragment arguments,
 * and onFirstUserVisible reads them back to fill the views. The view model is created in
 * initViewsAndEvents. The unit id and name that onFirstUserVisible saves in fields are used later
 * by onClick. Tapping the gift text asks the view model for a draw, and its result opens the
 * points dialog.
 */
package com.evrovo.yyb.main.profile.scan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.profile.scan.bean.SubmitExerciseBean;
import com.evrovo.yyb.main.profile.scan.presenter.ExerciseBookViewModel;

/**
 * 练习册报告
 */
public class ExerciseBookReportDialog extends BaseDialogFragment {
    /**
     * Created in initViewsAndEvents; onClick calls it, so that setup must run before any click.
     */
    private ExerciseBookViewModel exerciseBookViewModel;
    /**
     * Copied from the arguments in onFirstUserVisible and passed to the draw request and the
     * points dialog in onClick.
     */
    private String exerciseUnitId;
    private String unitName;

    /**
     * The bundle keys must match the ones read in onFirstUserVisible. The value passed as type is
     * read back there as the score. mData may be null, in which case the reward and point texts
     * are not set here.
     */
    public static void showDialog(Activity mActivity, int type, String costTime, SubmitExerciseBean mData, String exerciseUnitId,String unitName) {
        ExerciseBookReportDialog mDialog = new ExerciseBookReportDialog();
        Bundle mBundle = new Bundle();
        mBundle.putInt("type",type);
        mBundle.putString("time",costTime);
        mBundle.putParcelable("submitExerciseBean", mData);
        mBundle.putString("exerciseUnitId",exerciseUnitId);
        mBundle.putString("unitName",unitName);
        mDialog.setArguments(mBundle);
        mDialog.showDialog(mActivity, mDialog);
        mDialog.setUserVisibleHint(true);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.exercise_book_report_dialog;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        setBackgroundTranslucent();
        setCancelable(true);

        //创建ViewModel
        exerciseBookViewModel = new ViewModelProvider(this).get(ExerciseBookViewModel.class);
    }

    @Override
    protected void onFirstUserVisible() {
        // The "type" argument holds the score; only 0 to 5 are handled below.
        int score = getArguments().getInt("type");
        String costTime = getArguments().getString("time");
        exerciseUnitId = getArguments().getString("exerciseUnitId");
        unitName = getArguments().getString("unitName");
        SubmitExerciseBean mData = getArguments().getParcelable("submitExerciseBean");
        getTextView(R.id.tv_time).setText("用时：" + costTime);
        TextView tv_point = getTextView(R.id.tv_point);
        String remarks = "";

        // With a null bean, fl_container and tv_point keep whatever the layout gives them.
        if(mData != null) {
            // A positive cumulative count shows the reward container in place of the point text,
            // with the bean's min and max as the range, e.g. 5~20 gives "随机奖励    5~20积分".
            if(mData.getNum() > 0) {
                $(R.id.fl_container).setVisibility(View.VISIBLE);
                tv_point.setVisibility(View.GONE);
                getTextView(R.id.tv_complete).setText("本册书你已累计完成" + mData.getNum() + "次单元听说\n练习，小惊喜等着你领取哦。");
                getTextView(R.id.tv_random_point).setText("随机奖励    " + mData.getMinPoint() + "~" + mData.getMaxPoint() + "积分");
            } else {
                if(mData.getPoint() != 0) { //避免显示“获得0积分”
                    String point = mData.getPoint() + "";
                    // "获得" is two characters, so the colour span runs from 2 to 2 + point length.
                    // For a point of 15 it covers indexes 2 to 4, colouring only "15".
                    SpannableString spanString = new SpannableString("获得" + point + "积分");
                    ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FE6D50"));
                    spanString.setSpan(span, 2, 2 + point.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    tv_point.setText(spanString);
                }
            }
        }
        TextView tv_remarks = getTextView(R.id.tv_remarks);
        // onClick acts only on this view's id; any other id falls to the empty default.
        getTextView(R.id.tv_get_gift).setOnClickListener(this);

        ImageView iv_star_2 = getImageView(R.id.iv_star_2);
        ImageView iv_star_3 = getImageView(R.id.iv_star_3);
        // Only the second and third stars change. For example, score 3 gives full then half, and
        // score 1 gives half then empty. A score outside 0 to 5 leaves remarks empty and both
        // stars as the layout sets them.
        switch (score){
            case 5:
                remarks = "你太棒了 全答对啦，继续保持！";
                iv_star_2.setImageResource(R.drawable.newicon_full_star);
                iv_star_3.setImageResource(R.drawable.newicon_full_star);
                break;
            case 4:
                remarks = "表现优秀哦~再接再厉！";
                iv_star_2.setImageResource(R.drawable.newicon_full_star);
                iv_star_3.setImageResource(R.drawable.newicon_full_star);
                break;
            case 3:
                remarks = "还可以做得更好，加油！";
                iv_star_2.setImageResource(R.drawable.newicon_full_star);
                iv_star_3.setImageResource(R.drawable.question_spoke_score_half_star);
                break;
            case 2:
                remarks = "还可以做得更好，加油！";
                iv_star_2.setImageResource(R.drawable.newicon_full_star);
                iv_star_3.setImageResource(R.drawable.newspeech_empty_star1);
                break;
            case 1:
                remarks = "还可以做得更好，加油！";
                iv_star_2.setImageResource(R.drawable.question_spoke_score_half_star);
                iv_star_3.setImageResource(R.drawable.newspeech_empty_star1);
                break;
            case 0:
                remarks = "发挥失常了哦，加油！";
                iv_star_2.setImageResource(R.drawable.newspeech_empty_star1);
                iv_star_3.setImageResource(R.drawable.newspeech_empty_star1);
                break;
        }
        tv_remarks.setText(remarks);
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_get_gift:  //抽奖
                // exerciseUnitId is the value stored by onFirstUserVisible.
                exerciseBookViewModel.drawexerciseunit(exerciseUnitId);
                // The draw result arrives through this observer. It first broadcasts the submit
                // action so listeners can refresh, then opens the points dialog with the same unit
                // id and name, and only then dismisses this dialog. One observer only, so a second
                // tap opens no second dialog.
                exerciseBookViewModel.getSubmitExerciseLiveData().removeObservers(this);
                exerciseBookViewModel.getSubmitExerciseLiveData().observe(this, data -> {
                    LocalBroadcastManager.getInstance(mActivity).sendBroadcast(new Intent("com.evrovo.yyb.qrcode.submit"));
                    ExerciseBookPointDialog.showDialog(mActivity,data,unitName,exerciseUnitId);
                    dismiss();
                });
                break;
            default: break;
        }
    }

    /**
     * Nothing to release here; the observer in onClick uses this fragment as its lifecycle owner.
     */
    @Override
    protected void detoryViewAndThing() {
    }
}
