/*
 * Shows a prize dialog announcing the points the user drew, with the number coloured, and plays a
 * box-opening frame animation. showDialog stores point, unit name and unit id as arguments.
 * initViewsAndEvents builds the message and records a pickup event only when a unit id is present.
 * The animation is created when the dialog first becomes visible and released in
 * detoryViewAndThing.
 */
package com.evrovo.yyb.main.profile.scan;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;

import java.util.Calendar;

/**
 * 听说练习本领取积分
 */

public class ExerciseBookPointDialog extends BaseDialogFragment {

    /**
     * Null before the dialog first becomes visible and again after teardown.
     */
    private FrameAnimation frameAnimation;

    public static void showDialog(Activity mActivity, int point, String unitName, String unitId) {
        ExerciseBookPointDialog mDialog = new ExerciseBookPointDialog();
        Bundle mBundle = new Bundle();
        mBundle.putInt("point", point);
        mBundle.putString("unitName", unitName);
        mBundle.putString("unitId", unitId);
        mDialog.setArguments(mBundle);
        mDialog.showDialog(mActivity, mDialog);
        mDialog.setUserVisibleHint(true);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.exercise_book_point_dialog;
    }

    @Override
    protected void initViewsAndEvents(View view) {

        setBackgroundTranslucent();
        setCancelable(true);
        $(R.id.btn_confirm).setOnClickListener((v)->closeDialog());

        int point = getArguments().getInt("point");
        String unitName = getArguments().getString("unitName");
        String unitId = getArguments().getString("unitId");

        String pointStr = point + "";
        String preStr = "非常幸运\n本次你抽中" + pointStr + "积分";

        SpannableString spannableString = new SpannableString(preStr);
        // The text before the number is ten characters long: four, then the newline, then five.
        // For point 25 the span covers indices 10 to 12, exactly the two digits. A negative point
        // such as -5 is also coloured in full, since the end index comes from pointStr's length.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FE6D50")), 10, 10 + pointStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        getTextView(R.id.tv_point).setText(spannableString);

        //用户行为上传
        if (!TextUtils.isEmpty(unitId)) {
            saveUserAction(unitName, unitId);
        }

    }


    private void saveUserAction(String unitName, String unitId) {
        EventsBean.KvBean kvBean = new EventsBean.KvBean();
        //栏目名称 听说练习本(学生端)10032
        kvBean.setColumnName("听说练习本(学生端)");
        kvBean.setColumnId("10032");
        //目录名称
        kvBean.setCatalogName(unitName);
        //目录Id
        kvBean.setCatalogId(unitId);
        //内容名称
        kvBean.setContent("小惊喜领取次数");
        //内容Id
        kvBean.setContentId("100069");
        //学科ID
        kvBean.setSubject("english");
        //相对时间
        kvBean.setEnTime(Calendar.getInstance().getTimeInMillis() + "");
        //事件标识（内容事件标识）
        kvBean.setEn("button");
        //提交事件信息
        Utils.saveActionData(JSON.toJSONString(kvBean));
    }


    @Override
    protected void onFirstUserVisible() {
        // The frames come from the prize animation drawable and play in the iv_open_box image.
        frameAnimation = new FrameAnimation(getContext(), getImageView(R.id.iv_open_box), R.drawable.knowledge_take_prize_anim, false);
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void detoryViewAndThing() {
        // The null check covers teardown of a dialog that never became visible.
        if (frameAnimation != null) {
            frameAnimation.release();
            frameAnimation = null;
        }
    }
}
