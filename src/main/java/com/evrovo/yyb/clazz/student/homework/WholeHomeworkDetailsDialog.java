/*
 * Shows one lesson's answer statistics for a homework package. It draws an overall completion
 * ring, an accuracy ring and four rings from the package's daObj values for the Must and Nomust
 * parts. showDialog packs the unit name, lesson name and package item into the arguments.
 * initViewsAndEvents reads them back and fills every view once, and setDialogWidth sizes the
 * window.
 */
package com.evrovo.yyb.clazz.student.homework;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.CircleProgressView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;

public class WholeHomeworkDetailsDialog extends BaseDialogFragment {

    /**
     * Arguments are set before showing because initViewsAndEvents reads them from getArguments.
     * The lesson name is stored under the hour key.
     */
    public static WholeHomeworkDetailsDialog showDialog(Activity activity, String unitName, String hourName, ZybPackageItem zybPackageItem) {
        WholeHomeworkDetailsDialog checkDialog = new WholeHomeworkDetailsDialog();
        Bundle bundle = new Bundle();
        bundle.putString("unitName", unitName);
        bundle.putString("hour", hourName);
        bundle.putParcelable("zybPackageItem", zybPackageItem);

        checkDialog.setArguments(bundle);
        checkDialog.showDialog(activity, checkDialog);
        checkDialog.setUserVisibleHint(true);
        return checkDialog;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.check_whole_details_dialog;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        setCancelable(true);
        setBackgroundTranslucent();
        getImageView(R.id.iv_close).setOnClickListener(view -> {
            dismiss();
        });
        // zybPackageItem and its daObj are dereferenced without checks, so callers must pass a
        // non-null item with daObj set.
        String unitName = getArguments().getString("unitName");
        String hour = getArguments().getString("hour");
        ZybPackageItem zybPackageItem = getArguments().getParcelable("zybPackageItem");
        getTextView(R.id.tv_unit_name).setText(unitName);
        getTextView(R.id.tv_hour_name).setText(hour + " 作答详情数据");
        getTextView(R.id.tv_whole_explain).setOnClickListener(v -> Utils.showCenterToast(mActivity, "此处为必做题和选做题的综合统计数据"));

        CircleProgressView circleProgressView3 = (CircleProgressView) $(R.id.circleprogressview);
        circleProgressView3.setBgColor(ContextCompat.getColor(mActivity, R.color.bg3));
        circleProgressView3.setProgressColor(ContextCompat.getColor(mActivity, R.color.yybColorPrimary));
        circleProgressView3.setMaxProgress(100);
        circleProgressView3.setProgress(zybPackageItem.getFinishRate());


        // A completion rate of exactly 0 shows a dash placeholder instead of 0%, while the ring is
        // still drawn at 0.
        if (zybPackageItem.getFinishRate() == 0) {
            getTextView(R.id.progress_tv).setText("- -");
        } else {
            getTextView(R.id.progress_tv).setText(zybPackageItem.getFinishRate() + "%");

        }
        int percent = 0;

        // tfRate is shown as given. For "85%", the part before the first % parses to 85 and drives
        // the second ring. An empty tfRate leaves that ring at 0, and the rank label and its
        // divider are shown only when both tfRate and rankName are non-empty.
        if (!TextUtils.isEmpty(zybPackageItem.getTfRate())) {
            getTextView(R.id.accuracy_tv).setText(zybPackageItem.getTfRate());
            percent = Integer.parseInt(zybPackageItem.getTfRate().split("%")[0]);
            if (!TextUtils.isEmpty(zybPackageItem.getRankName())) {
                TextView tvLevel = getTextView(R.id.tv_level);
                tvLevel.setVisibility(View.VISIBLE);
                getImageView(R.id.iv_line).setVisibility(View.VISIBLE);
                tvLevel.setText(zybPackageItem.getRankName());
            }
        }

        CircleProgressView circleProgressView32 = (CircleProgressView) $(R.id.circleprogressview22);
        circleProgressView32.setBgColor(ContextCompat.getColor(mActivity, R.color.bg3));
        circleProgressView32.setProgressColor(ContextCompat.getColor(mActivity, R.color.yybColorPrimary));
        circleProgressView32.setMaxProgress(100);
        circleProgressView32.setProgress(percent);


        //数据
        ZybPackageItem.DaObjBean daObjBean = zybPackageItem.getDaObj();
        // Each of the four lower rings shows its raw value with a % suffix and uses it as progress
        // out of 100. They use a different color from the two top rings.
        CircleProgressView circleProgressView = (CircleProgressView) $(R.id.circleprogressview1);
        getTextView(R.id.progress_tv1).setText(daObjBean.getMustCm() + "%");
        circleProgressView.setBgColor(ContextCompat.getColor(mActivity, R.color.bg3));
        circleProgressView.setProgressColor(ContextCompat.getColor(mActivity, R.color.textBule));
        circleProgressView.setMaxProgress(100);
        circleProgressView.setProgress(daObjBean.getMustCm());

        CircleProgressView circleProgressView2 = (CircleProgressView) $(R.id.circleprogressview2);
        getTextView(R.id.progress_tv2).setText(daObjBean.getMustTf() + "%");
        circleProgressView2.setBgColor(ContextCompat.getColor(mActivity, R.color.bg3));
        circleProgressView2.setProgressColor(ContextCompat.getColor(mActivity, R.color.textBule));
        circleProgressView2.setMaxProgress(100);
        circleProgressView2.setProgress(daObjBean.getMustTf());

        CircleProgressView circleProgressView3c = (CircleProgressView) $(R.id.circleprogressview3);
        getTextView(R.id.progress_tv3).setText(daObjBean.getNomustCm() + "%");
        circleProgressView3c.setBgColor(ContextCompat.getColor(mActivity, R.color.bg3));
        circleProgressView3c.setProgressColor(ContextCompat.getColor(mActivity, R.color.textBule));
        circleProgressView3c.setMaxProgress(100);
        circleProgressView3c.setProgress(daObjBean.getNomustCm());

        CircleProgressView circleProgressView4c = (CircleProgressView) $(R.id.circleprogressview4);
        getTextView(R.id.progress_tv4).setText(daObjBean.getNomustTf() + "%");
        circleProgressView4c.setBgColor(ContextCompat.getColor(mActivity, R.color.bg3));
        circleProgressView4c.setProgressColor(ContextCompat.getColor(mActivity, R.color.textBule));
        circleProgressView4c.setMaxProgress(100);
        circleProgressView4c.setProgress(daObjBean.getNomustTf());

    }

    /**
     * 设置dialog的宽高
     */
    @Override
    public void setDialogWidth() {
        // The width is the screen width minus 30 dp converted to pixels, which leaves a side
        // margin, and the height wraps the content. Nothing changes while the dialog has no
        // window.
        Dialog dialog = getDialog();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(Utils.getScreenWidth(mActivity) - Utils.dp2px(30.0f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void detoryViewAndThing() {

    }


    /**
     * The visibility callbacks do nothing, since all views are filled once in initViewsAndEvents.
     */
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
