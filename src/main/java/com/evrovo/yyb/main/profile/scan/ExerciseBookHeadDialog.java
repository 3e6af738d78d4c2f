/*
 * Shows the avatar a user drew in a dialog and reports which button the user pressed. showDialog
 * packs the drawn-avatar bean, unit name, unit id and a type into the fragment arguments and
 * stores the listener on the instance. initViewsAndEvents then reads these back, fills the image
 * and text views, and picks a heading from the user level. It wires the two buttons so each calls
 * the listener with false or true before dismissing, and when type is 1 it also records a
 * user-action event through saveUserAction.
 */
package com.evrovo.yyb.main.profile.scan;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.profile.scan.bean.ExerciseUserHeadBean;

import java.util.Calendar;

/**
 * 听说练习本抽头像
 */

public class ExerciseBookHeadDialog extends BaseDialogFragment{


    /**
     * Not kept in the arguments Bundle, so it lives only on this instance; when showDialog is
     * given null, the buttons just dismiss.
     */
    private ChangeSuccessListener changeSuccessListener;

    /**
     * type 为 1 时上传用户行为
     */
    public static void showDialog(Activity mActivity,int type,ExerciseUserHeadBean exerciseUserHeadBean, String unitName, String unitId,ChangeSuccessListener changeSuccessListener) {
        ExerciseBookHeadDialog mDialog = new ExerciseBookHeadDialog();
        Bundle mBundle = new Bundle();
        mBundle.putInt("type",type);
        mBundle.putParcelable("exerciseUserHeadBean", exerciseUserHeadBean);
        mBundle.putString("unitName", unitName);
        mBundle.putString("id", unitId);
        mDialog.setArguments(mBundle);
        // Assigned here before the dialog is shown; both button handlers below call it when set.
        mDialog.changeSuccessListener=changeSuccessListener;
        mDialog.showDialog(mActivity, mDialog);
        mDialog.setUserVisibleHint(true);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.exercise_book_head_dialog;
    }


    @Override
    protected void initViewsAndEvents(View mContentView) {

        setBackgroundTranslucent();
        setCancelable(true);

        ExerciseUserHeadBean exerciseUserHeadBean = getArguments().getParcelable("exerciseUserHeadBean");
        String unitName = getArguments().getString("unitName");
        String unitId = getArguments().getString("id");

        // With no bean the method returns before any view is filled or any click handler is set,
        // so the buttons then have no effect and no action is recorded.
        if (exerciseUserHeadBean == null) {
            return;
        }

        // showDialog always stores type, so the default of 1 applies only when the arguments lack
        // the key.
        int type=getArguments().getInt("type",1);

        //听说头像
        ImageLoaderUtil.getUserBitmap(mActivity, getImageView(R.id.iv_image), exerciseUserHeadBean.getImage());
        TextView tv_get_head = getTextView(R.id.tv_get_head);
        getTextView(R.id.tv_name).setText(exerciseUserHeadBean.getName());
        getTextView(R.id.tv_introduce).setText(exerciseUserHeadBean.getContent());
        getTextView(R.id.tv_point).setText("价值" + exerciseUserHeadBean.getPoint() + "积分");

        String userLevel = exerciseUserHeadBean.getUserLevel();
        if(!TextUtils.isEmpty(userLevel)){
            // The checks run in order, so a level containing both markers, such as "v0v1", gets
            // the first heading. An empty or null level leaves the heading text from the layout
            // unchanged.
            if (userLevel.contains("v0")) {
                tv_get_head.setText("你抽中的黄金头像");
            } else if (userLevel.contains("v1")) {
                tv_get_head.setText("你抽中的VIP头像");
            } else {
                tv_get_head.setText("你抽中的普通头像");
            }
        }


        getTextView(R.id.tv_cancel).setOnClickListener((v)->{
            if (changeSuccessListener != null) changeSuccessListener.doSureBtn(false);
            dismiss();
        });

        getTextView(R.id.tv_change).setOnClickListener((v)->{
            if (changeSuccessListener != null) changeSuccessListener.doSureBtn(true);
            dismiss();
        });


        //用户行为上传
        if(type==1){
            saveUserAction(unitName, unitId);
        }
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

    @Override
    protected void detoryViewAndThing() {
    }

    //改变dialog宽高
    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(FitUtils.getRealSize(300), FitUtils.getRealSize(404));
            }
        }
    }


    /**
     * Receives false from the cancel button and true from the change button, each time just before
     * the dialog dismisses.
     */
    public interface ChangeSuccessListener{
        void doSureBtn(boolean save);
    }

    /**
     * 抽头像次数
     */
    private void saveUserAction(String unitName, String unitId) {
        // Builds one event with fixed column and content ids, the given unit as catalog, and the
        // current epoch milliseconds as text. It then hands the event's fastjson string to
        // Utils.saveActionData.
        EventsBean.KvBean kvBean = new EventsBean.KvBean();
        //栏目名称
        kvBean.setColumnName("听说练习本(学生端)");
        kvBean.setColumnId("10032");
        //目录名称
        kvBean.setCatalogName(unitName);
        //目录Id
        kvBean.setCatalogId(unitId);
        //内容名称
        kvBean.setContent("抽头像次数");
        //内容Id
        kvBean.setContentId("100070");
        //学科ID
        kvBean.setSubject("english");
        //相对时间
        kvBean.setEnTime(Calendar.getInstance().getTimeInMillis() + "");
        //事件标识（内容事件标识）
        kvBean.setEn("button");
        //提交事件信息
        Utils.saveActionData(JSON.toJSONString(kvBean));
    }
}
