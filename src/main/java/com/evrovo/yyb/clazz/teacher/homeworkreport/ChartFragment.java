/*
 * Shows one progress ring with the class and homework names, in one of two modes chosen by
 * isCompletePercent: completion rate with average time, or accuracy rate. newFragment packs the
 * values into the arguments bundle, and initViewsAndEvents reads them back when building the view.
 * The previous and next arrows only forward taps to the OnBtnListener given to newFragment.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.widget.CircleProgressView;
import com.evrovo.yyb.R;

/**
 * 完成情况上饼状图
 *
 */

public class ChartFragment extends BaseFragment {

    CircleProgressView circleProgressView;
    /**
     * Set directly by newFragment rather than through the bundle, so only that instance holds it;
     * when it is null, arrow taps do nothing.
     */
    private OnBtnListener onBtnListener;

    /**
     * The homework name is stored under the key "name". Both percentages are stored, although the
     * view shows only the one picked by isCompletePercent.
     */
    public static ChartFragment newFragment(double avgRightPercent, double avgCompletePercent, String avgTime, String clazzName, String homeworkName, boolean isCompletePercent,OnBtnListener onBtnListener) {
        ChartFragment fragment = new ChartFragment();
        Bundle bundle = new Bundle();
        bundle.putDouble("avgRightPercent", avgRightPercent);
        bundle.putDouble("avgCompletePercent", avgCompletePercent);
        bundle.putString("avgTime", avgTime);
        bundle.putString("clazzName", clazzName);
        bundle.putString("name", homeworkName);
        bundle.putBoolean("isCompletePercent", isCompletePercent);
        fragment.onBtnListener=onBtnListener;
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        FitUtils.setWidthAndHeight($(R.id.iv_pre),35.0,35.0);
        FitUtils.setWidthAndHeight($(R.id.iv_next),35.0,35.0);
        double avgRightPercent = getArguments().getDouble("avgRightPercent");
        double avgCompletePercent = getArguments().getDouble("avgCompletePercent");

        String avgTime = getArguments().getString("avgTime");
        String clazzName = getArguments().getString("clazzName");
        String name = getArguments().getString("name");
        boolean isCompletePercent = getArguments().getBoolean("isCompletePercent");
        circleProgressView = (CircleProgressView) $(R.id.circleprogress);
        FitUtils.setWidthAndHeight(circleProgressView,168.0,168.0);
        circleProgressView.setmCircleLineStrokeWidth(FitUtils.getRealSize(35.0));
        circleProgressView.setProgressColor(ContextCompat.getColor(mActivity,R.color.subOrange));
        circleProgressView.setBgColor(ContextCompat.getColor(mActivity,R.color.bg2));
        // A 0 to 100 scale lets the percentages below be passed straight in as progress.
        circleProgressView.setMaxProgress(100);
        getTextView(R.id.tv_clazz_name).setText(clazzName);
        getTextView(R.id.tv_homework_date).setText(name);
        if (isCompletePercent) {
            getTextView(R.id.tv_percent).setText("完成率");
            getTextView(R.id.progress_tv).setText(avgCompletePercent + "%");
            // The cast truncates, so 87.6 draws 87 on the ring while the text reads 87.6%.
            // Concatenating a double keeps a decimal, so 80 shows as 80.0%.
            circleProgressView.setProgress((int) avgCompletePercent);
            getTextView(R.id.tv_avg_time).setText("平均时长: " + avgTime);
        } else {
            getTextView(R.id.tv_percent).setText("正确率");
            getTextView(R.id.progress_tv).setText(avgRightPercent + "%");
            circleProgressView.setProgress((int) avgRightPercent);
            // In this mode the bottom line repeats the accuracy rather than showing a time, and
            // avgTime goes unused.
            getTextView(R.id.tv_avg_time).setText("平均正确率: " + avgRightPercent + "%");
        }
        $(R.id.iv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onBtnListener!=null){
                    onBtnListener.nextBtn();
                }
            }
        });
        $(R.id.iv_pre).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onBtnListener!=null){
                    onBtnListener.preBtn();
                }
            }
        });

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.complete_chart_fragment;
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
    /**
     * Receives taps on iv_pre through preBtn and on iv_next through nextBtn; the fragment does
     * nothing else with them.
     */
    public interface OnBtnListener{
        void preBtn();
        void nextBtn();
    }
}
