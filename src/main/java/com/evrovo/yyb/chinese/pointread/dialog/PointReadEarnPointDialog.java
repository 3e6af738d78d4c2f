/*
 * Shows a student's point totals from one PointReadPointsInfo, which the fragment arguments carry
 * under "pointsInfo". initViewsAndEvents fills today's panel with the score fields. When the
 * setting list gives at least one usable entry, it also builds a type-to-point map that fills a
 * second panel with the rules. Both panels share one window, and onClick swaps between them and
 * switches the title image, using the layout fields kept during setup. With no usable settings,
 * the rules link is never made visible or clickable here, so only today's panel can be reached.
 */
package com.evrovo.yyb.chinese.pointread.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.yyb.R;
import com.evrovo.yyb.chinese.pointread.model.bean.PointReadPointsConfigInfo;
import com.evrovo.yyb.chinese.pointread.model.bean.PointReadPointsInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：课后点读-获取积分详情
 */
public class PointReadEarnPointDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Switched between the today and how-to title images by onClick; stays null until
     * initViewsAndEvents binds it.
     */
    private ImageView mTitleIV;// 标题
    private ConstraintLayout mEarnPointsTodayLayout;// 今日获取积分
    /**
     * Only assigned when the rules map has entries, so otherwise it stays null and onClick's null
     * checks skip it.
     */
    private ConstraintLayout mHowEarnPointsLayout;// 获取积分规则

    /**
     * Creates the fragment, puts the info in the arguments so it is still there if the fragment is
     * re-created, and shows it through the base class; the returned instance is already showing.
     */
    public static PointReadEarnPointDialog showDialog(Activity activity,
                                                      PointReadPointsInfo pointsInfo) {
        PointReadEarnPointDialog dialog = new PointReadEarnPointDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("pointsInfo", pointsInfo);
        dialog.setArguments(bundle);
        dialog.showDialog(activity, dialog);
        return dialog;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_chinese_pr_earn_point;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void initViewsAndEvents(View view) {
        // A transparent window background leaves only the layout's own drawing visible.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
        PointReadPointsInfo pointsInfo = getArguments().getParcelable("pointsInfo");
        // A missing argument shows a toast and closes the dialog at once; returning here leaves
        // every view unbound and both layout fields null.
        if (pointsInfo == null) {
            showToast("积分信息为空");
            dismiss();
            return;
        }
        List<PointReadPointsConfigInfo> settingList = pointsInfo.getSettingList();
        // 获取积分规则
        Map<String, Object> rulesMap = null;
        // Null entries and entries with an empty type are skipped, and a later entry with the same
        // type replaces an earlier one because HashMap.put overwrites. For example, settings
        // (qwgd,5) then (qwgd,8) leave qwgd mapped to 8.
        if (!TextTools.isEmpty(settingList)) {
            rulesMap = new HashMap<>();
            for (PointReadPointsConfigInfo info : settingList) {
                if (info != null && !TextUtils.isEmpty(info.getType())) {
                    rulesMap.put(TextTools.toString(info.getType()), info.getPoint());
                }
            }
        }
        mTitleIV = view.findViewById(R.id.title_tv);
        view.findViewById(R.id.close_iv).setOnClickListener(this);
        // 今日获取积分
        mEarnPointsTodayLayout = view.findViewById(R.id.earn_points_today_layout);
        TextView pointsTV = view.findViewById(R.id.points_tv);
        // Each count is printed through String.valueOf, so the getter's value is shown as
        // returned, with no unit.
        pointsTV.setText(String.valueOf(pointsInfo.getNewScore()));
        TextView totalPointsTV = view.findViewById(R.id.total_points_tv);
        totalPointsTV.setText(String.valueOf(pointsInfo.getScoreCount()));
        TextView totalDurationTV = view.findViewById(R.id.total_duration_tv);
        // The %d format needs getTotalTime to return an integral type; a floating value would
        // throw IllegalFormatConversionException. For example, 35 is shown as 35分钟.
        totalDurationTV.setText(String.format("%d分钟", pointsInfo.getTotalTime()));
        view.findViewById(R.id.total_duration_help_iv).setOnClickListener(this);
        TextView practicePointsTV = view.findViewById(R.id.practice_points_tv);
        practicePointsTV.setText(String.valueOf(pointsInfo.getKtllScore()));
        TextView unfamiliarWordsPointsTV = view.findViewById(R.id.unfamiliar_words_points_tv);
        unfamiliarWordsPointsTV.setText(String.valueOf(pointsInfo.getSzcScore()));
        TextView textbookReadPointsTV = view.findViewById(R.id.textbook_read_points_tv);
        textbookReadPointsTV.setText(String.valueOf(pointsInfo.getQwgdScore()));
        TextView textbookRecitePointsTV = view.findViewById(R.id.textbook_recite_points_tv);
        textbookRecitePointsTV.setText(String.valueOf(pointsInfo.getQwbsScore()));
        TextView syncClassroomPointsTV = view.findViewById(R.id.sync_classroom_points_tv);
        syncClassroomPointsTV.setText(String.valueOf(pointsInfo.getTbktScore()));
        // 如何获取积分
        if (rulesMap == null || rulesMap.isEmpty()) {
            return;
        }
        TextView getRulesTV = view.findViewById(R.id.get_rules_tv);
        getRulesTV.setVisibility(View.VISIBLE);
        getRulesTV.setOnClickListener(this);
        mHowEarnPointsLayout = view.findViewById(R.id.how_earn_points_layout);
        TextView hepUnfamiliarWordsTV = view.findViewById(R.id.hep_unfamiliar_words_tv);
        // Each rule is looked up by a fixed type key. A key missing from the map gives null, which
        // String.valueOf prints as the text "null".
        hepUnfamiliarWordsTV.setText(String.valueOf(rulesMap.get("szctx")));
        TextView hepPracticeTV = view.findViewById(R.id.hep_practice_tv);
        hepPracticeTV.setText(String.valueOf(rulesMap.get("ktlxzt")));
        TextView hepReadTV = view.findViewById(R.id.hep_read_tv);
        hepReadTV.setText(String.valueOf(rulesMap.get("qwgd")));
        TextView hepReciteTV = view.findViewById(R.id.hep_recite_tv);
        hepReciteTV.setText(String.valueOf(rulesMap.get("qwbs")));
        TextView hepSyncClassroomTV = view.findViewById(R.id.hep_sync_classroom_tv);
        hepSyncClassroomTV.setText(String.valueOf(rulesMap.get("tbktgk")));
        view.findViewById(R.id.back_tv).setOnClickListener(this);
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    public void onClick(View view) {
        // The click goes to the base class before the id switch runs.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.close_iv:
                dismiss();
                break;
            case R.id.total_duration_help_iv:
                showToast("每日凌晨更新累计学习时长数据");
                break;
            // Shows the rules panel in place of today's panel and swaps the title image; this is
            // only reachable once the rules link has been given its listener.
            case R.id.get_rules_tv:// 如何获取积分
                if (mTitleIV != null) {
                    mTitleIV.setImageResource(R.drawable.chinese_pr_how_earn_points);
                }
                if (mHowEarnPointsLayout != null) {
                    mHowEarnPointsLayout.setVisibility(View.VISIBLE);
                }
                if (mEarnPointsTodayLayout != null) {
                    mEarnPointsTodayLayout.setVisibility(View.GONE);
                }
                break;
            // Reverses the rules view: today's panel and its title image come back, and the rules
            // panel is hidden.
            case R.id.back_tv:
                if (mTitleIV != null) {
                    mTitleIV.setImageResource(R.drawable.chinese_pr_earn_points_today);
                }
                if (mEarnPointsTodayLayout != null) {
                    mEarnPointsTodayLayout.setVisibility(View.VISIBLE);
                }
                if (mHowEarnPointsLayout != null) {
                    mHowEarnPointsLayout.setVisibility(View.GONE);
                }
                break;
        }
    }
}
