/*
 * Shows the report screen for a speech ice-breaking stage. It reads its parameters from the
 * launching intent and plays a looping SVGA background. It asks the presenter for an IceReportBean
 * and fills the layout in one of three ways, chosen by qryType: "1", "2", or any other value.
 * setStars turns a score into two star images and a 0–2 level that picks the encouragement text.
 * showDetails splits the practice items into two parallel lists of titles and contents, each shown
 * in its own recycler view.
 */
package com.evrovo.book.speechhomework;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.evrovo.book.R;
import com.evrovo.book.speechhomework.adapter.DetailsTextAdapter;
import com.evrovo.book.speechhomework.bean.IceBreakerBean;
import com.evrovo.book.speechhomework.bean.IceReportBean;
import com.evrovo.book.speechhomework.model.NewSpeechPresenter;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 语音破冰
 */
public class SpeechFirstStageReportActivity extends BaseActivity<NewSpeechPresenter> {

    /**
     * Read from the intent in initData and kept as a field because both the next-button listener
     * and the report callback branch on it: "1", "2", or anything else, including null when the
     * extra is missing.
     */
    private String qryType;
    /**
     * Kept as a field so the "2" branch of the report callback can change its text after initData
     * has already set its visibility from isOpenBox.
     */
    private TextView tvBox;

    /**
     * Builds the launch intent without a student name. The keys written here must match the ones
     * initData reads; num is read with a default of 0 and isOpenBox with a default of false.
     */
    public static Intent newIntent(Context context, String id, String qryType, String timeStr, boolean isOpenBox, int num) {
        Intent intent = new Intent(context, SpeechFirstStageReportActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("qryType", qryType);
        intent.putExtra("timeStr", timeStr);
        intent.putExtra("isOpenBox", isOpenBox);
        intent.putExtra("num", num);
        return intent;
    }

    // 跳转到页面
    public static Intent newIntent(Context context, String id, String qryType, String timeStr, boolean isOpenBox, String stuName, int num) {
        Intent intent = new Intent(context, SpeechFirstStageReportActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("qryType", qryType);
        intent.putExtra("timeStr", timeStr);
        intent.putExtra("isOpenBox", isOpenBox);
        intent.putExtra("stuName", stuName);
        intent.putExtra("num", num);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.speech_first_stage_report_activity;
    }

    @Override
    protected void initView() {
        setStatusFontColorDark(true);
        setStatusBarColor(R.color.white);
        getImageView(R.id.iv_back).setOnClickListener(v -> finish());
        SVGAImageView svga1 = (SVGAImageView) $(R.id.svga1);
        playSvga1(svga1);
    }

    private void playSvga1(SVGAImageView mSVGAImage1) {
        // A loop count of 0 makes the SVGA player repeat the animation indefinitely.
        mSVGAImage1.setLoops(0);
        SVGAParser parser1 = new SVGAParser(this);
        // Parsing runs through the library callback. The drawable is attached and started only in
        // onComplete, so the view stays empty until the asset has been decoded.
        parser1.decodeFromAssets("ice_report_bg.svga", new SVGAParser.ParseCompletion() {
            @RequiresApi(api = Build.VERSION_CODES.P)
            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                SVGADrawable drawable1 = new SVGADrawable(videoItem);
                mSVGAImage1.setImageDrawable(drawable1);
                mSVGAImage1.startAnimation();
            }

            // If decoding fails, nothing is set, so the view shows no animation and there is no
            // message to the user.
            @Override
            public void onError() {
            }
        }, null);
    }

    @Override
    protected void initData() {
        // The presenter is created here, before queryicreport below needs it.
        mPresenter = new NewSpeechPresenter(this);
        qryType = getIntent().getStringExtra("qryType");
        String timeStr = getIntent().getStringExtra("timeStr");
        String stuName = getIntent().getStringExtra("stuName");
        String id = getIntent().getStringExtra("id");

        int num = getIntent().getIntExtra("num", 0);
        boolean isOpenBox = getIntent().getBooleanExtra("isOpenBox", false);
        Button btnNext = getButton(R.id.btn_next);
        tvBox = getTextView(R.id.tv_box);
        // When the box has already been opened, the box hint is hidden and the button reads as a
        // return button. Otherwise the hint is shown and the button continues the flow.
        if (isOpenBox) {
            tvBox.setVisibility(View.GONE);
            btnNext.setText("返回");
        } else {
            tvBox.setVisibility(View.VISIBLE);
            btnNext.setText("继续");
        }
        // For qryType "1" the button only closes this screen. For any other type it first opens
        // the honor screen when the box is not open yet, passing a bean with typeStr "3" and the
        // icon count num, and then closes this screen in both cases.
        btnNext.setOnClickListener(v -> {
            if ("1".equals(qryType)) {
                finish();
            } else {
                if (!isOpenBox) {
                    IceBreakerBean iceBreakerBean = new IceBreakerBean();
                    iceBreakerBean.setTimeStr(timeStr);
                    iceBreakerBean.setId(id);
                    iceBreakerBean.setTypeStr("3");
                    iceBreakerBean.setIcNum(num);
                    startActivity(SpeechIceBreakHonorActivity.newIntent(SpeechFirstStageReportActivity.this, iceBreakerBean));
                }
                finish();
            }
        });
        // Requests the report with the intent's id, qryType and timeStr. Only mainItem is used
        // from the success call; list and totalCount are ignored.
        mPresenter.queryicreport(id, qryType, timeStr, new BaseHttpViewListener<IceReportBean>() {
            @Override
            public void setSuccess(@Nullable IceReportBean mainItem, @Nullable List<IceReportBean> list, int totalCount, Object... object) {
                // A null report shows a toast and leaves every view in its layout default.
                if (mainItem == null) {
                    showToast("数据异常！");
                    return;
                }
                // Per-section report: column count, base and dare counts, video count, time,
                // stars, pronunciation comparison, practice details and a study tip.
                if ("1".equals(qryType)) {
                    getTextView(R.id.tv_remarks).setText("恭喜你，本节完成了" + mainItem.getColumnNum() + "项发音练习");
                    // The dare count is added only when it is nonzero. With baseNum 5 and dareNum
                    // 0 the line lists only the 5 basic items.
                    if (mainItem.getDareNum() != 0)
                        getTextView(R.id.tv_sub_remarks).setText("含" + mainItem.getBaseNum() + "条基础练习   " + mainItem.getDareNum() + "条挑战练习");
                    else
                        getTextView(R.id.tv_sub_remarks).setText("含" + mainItem.getBaseNum() + "条基础练习   ");

                    View videoContainer = getLinearLayout(R.id.ll_video_container);
                    int videoNum = mainItem.getVideoNum();
                    // The video row appears only for a positive count, so a count of 0 or a
                    // negative value hides it.
                    if (videoNum > 0) {
                        videoContainer.setVisibility(View.VISIBLE);
                        getTextView(R.id.tv_video_count).setText(videoNum + "");
                    } else {
                        videoContainer.setVisibility(View.GONE);
                    }
                    // The time label has three tiers by seconds. For example, 120 s gets the first
                    // label; 180 s, or 200 s, gets the second because the test is strictly less
                    // than 180; 300 s or more gets the plain label.
                    int costS = mainItem.getCostSecond();
                    getTextView(R.id.tv_time).setText(Utils.secToTime(mainItem.getCostSecond()));
                    // 时间3分钟以内显示 快如闪电
                    if (costS < 180) {
                        getTextView(R.id.tv_status).setText("快如闪电");
                    } else if (costS < 300) {
                        getTextView(R.id.tv_status).setText("熟练快手");
                    } else {
                        getTextView(R.id.tv_status).setText("用时");
                    }
                    // The level returned for the average score drives both the label below and the
                    // study-rule text further down. For example, an average of 85 gives level 1.
                    int level = setStars(mainItem.getAvgScore(), getImageView(R.id.iv_star_2), getImageView(R.id.iv_star_3));
                    String[] random = new String[]{"完美", "超级棒"};
                    TextView tvStarStatus = getTextView(R.id.tv_star_status);
                    if (level == 0) {
                        tvStarStatus.setText("加油");
                    } else if (level == 1) {
                        tvStarStatus.setText("一展锋芒");
                    } else {
                        // The index comes from Utils.getRandomNum(2) and must stay within this
                        // two-element array.
                        tvStarStatus.setText(random[Utils.getRandomNum(2)]);
                    }

                    // The comparison block appears only when the overall score is below the
                    // average. For example, overall 65 and average 82 shows both rows with their
                    // own stars and scores; when they are equal the block is hidden.
                    if (mainItem.getOverallScore() < mainItem.getAvgScore()) {
                        getLinearLayout(R.id.ll_pron_container).setVisibility(View.VISIBLE);
                        setStars(mainItem.getOverallScore(), getImageView(R.id.iv_star_22), getImageView(R.id.iv_star_33));
                        getTextView(R.id.tv_score1).setText(mainItem.getOverallScore() + "分");
                        setStars(mainItem.getAvgScore(), getImageView(R.id.iv_star_222), getImageView(R.id.iv_star_333));
                        getTextView(R.id.tv_score2).setText(mainItem.getAvgScore() + "分");
                    } else {
                        getLinearLayout(R.id.ll_pron_container).setVisibility(View.GONE);
                    }

                    showDetails(mainItem.getMoreVal());

                    getTextView(R.id.tv_study).setVisibility(View.VISIBLE);
                    TextView tvRule = getTextView(R.id.tv_study_rule);
                    tvRule.setVisibility(View.VISIBLE);
                    // Level 0 (average below 70) gets the advice to keep recording and comparing
                    // with the original audio. Levels 1 and 2 get the practice-more text.
                    if (level == 0) {
                        tvRule.setText("坚持多录音、听原音音频，不断将自己的录音和原音进行对比，对提升学习效果很有帮助。");
                    } else {
                        tvRule.setText("多做口语练习，不断将自己的录音和原音进行对比，可以有效提升你的发音和流利度！朝着升级迸发吧！");
                    }

                } else if ("2".equals(qryType)) {
                    // Whole-practice completion: the sub-remarks, video row, comparison block,
                    // details and both tips are hidden, leaving only the time and the stars.
                    getTextView(R.id.tv_remarks).setText("恭喜你，发音练习全部完成啦!");
                    getTextView(R.id.tv_sub_remarks).setVisibility(View.GONE);
                    getLinearLayout(R.id.ll_video_container).setVisibility(View.GONE);
                    int costS = mainItem.getCostSecond();
                    getTextView(R.id.tv_time).setText(Utils.secToTime(mainItem.getCostSecond()));
                    // 时间3分钟以内显示 快如闪电
                    if (costS < 180) {
                        getTextView(R.id.tv_status).setText("快如闪电");
                    } else if (costS < 300) {
                        getTextView(R.id.tv_status).setText("熟练快手");
                    } else {
                        getTextView(R.id.tv_status).setText("用时");
                    }
                    int level = setStars(mainItem.getAvgScore(), getImageView(R.id.iv_star_2), getImageView(R.id.iv_star_3));
                    String[] random = new String[]{"完美", "超级棒"};
                    TextView tvStarStatus = getTextView(R.id.tv_star_status);
                    if (level == 0) {
                        tvStarStatus.setText("加油");
                    } else if (level == 1) {
                        tvStarStatus.setText("一展锋芒");
                    } else {
                        tvStarStatus.setText(random[Utils.getRandomNum(2)]);
                    }

                    getLinearLayout(R.id.ll_pron_container).setVisibility(View.GONE);
                    getLinearLayout(R.id.ll_details).setVisibility(View.GONE);
                    getTextView(R.id.tv_tips).setVisibility(View.GONE);
                    getTextView(R.id.tv_tips2).setVisibility(View.GONE);
                    // Only the text changes here; whether the box hint is visible was already
                    // decided by isOpenBox in initData.
                    tvBox.setText("去点亮荣誉吧");
                } else {
                    // Summary report for any other qryType. It adds the student name to the title
                    // and shows the completion date from the report.
                    getTextView(R.id.tv_title).setText(stuName + "语音破冰行动总结报告");
                    getTextView(R.id.tv_complete_time).setText("（完成时间：" + mainItem.getUpdateDateStr() + "）");
                    getTextView(R.id.tv_remarks).setText("恭喜你，本期语音破冰行动完成！");
                    getTextView(R.id.tv_sub_remarks).setText("共完成了" + mainItem.getColumnNum() + "项发音练习，" + mainItem.getBaseNum() + "条基础练习，" + mainItem.getDareNum() + "条挑战练习");
                    View videoContainer = getLinearLayout(R.id.ll_video_container);
                    int videoNum = mainItem.getVideoNum();
                    if (videoNum > 0) {
                        videoContainer.setVisibility(View.VISIBLE);
                        getTextView(R.id.tv_video_count).setText(videoNum + "");
                    } else {
                        videoContainer.setVisibility(View.GONE);
                    }
                    int costS = mainItem.getCostSecond();
                    getTextView(R.id.tv_time).setText(Utils.secToTime(mainItem.getCostSecond()));
                    // 时间3分钟以内显示 快如闪电
                    if (costS < 180) {
                        getTextView(R.id.tv_status).setText("快如闪电");
                    } else if (costS < 300) {
                        getTextView(R.id.tv_status).setText("熟练快手");
                    } else {
                        getTextView(R.id.tv_status).setText("用时");
                    }
                    int level = setStars(mainItem.getAvgScore(), getImageView(R.id.iv_star_2), getImageView(R.id.iv_star_3));
                    String[] random = new String[]{"完美", "超级棒"};
                    TextView tvStarStatus = getTextView(R.id.tv_star_status);
                    if (level == 0) {
                        tvStarStatus.setText("加油");
                    } else if (level == 1) {
                        tvStarStatus.setText("一展锋芒");
                    } else {
                        tvStarStatus.setText(random[Utils.getRandomNum(2)]);
                    }
                    getTextView(R.id.tv_tips).setText("本计划为你量身定制的内容");
                    getTextView(R.id.tv_tips2).setVisibility(View.GONE);
                    showDetails(mainItem.getMoreVal());
                    // This branch hides the per-section comparison block and uses the separate
                    // ll_pron_container1 block with its own star views. The rule for showing it is
                    // the same: overall below average.
                    getLinearLayout(R.id.ll_pron_container).setVisibility(View.GONE);
                    if (mainItem.getOverallScore() < mainItem.getAvgScore()) {
                        getLinearLayout(R.id.ll_pron_container1).setVisibility(View.VISIBLE);
                        setStars(mainItem.getOverallScore(), getImageView(R.id.iv_star_2222), getImageView(R.id.iv_star_3333));
                        getTextView(R.id.tv_score11).setText(mainItem.getOverallScore() + "分");
                        setStars(mainItem.getAvgScore(), getImageView(R.id.iv_star_22222), getImageView(R.id.iv_star_33333));
                        getTextView(R.id.tv_score22).setText(mainItem.getAvgScore() + "分");
                    } else {
                        getLinearLayout(R.id.ll_pron_container1).setVisibility(View.GONE);
                    }

                    // The tip heading and the report's content text are made visible only in this
                    // branch.
                    getTextView(R.id.tv_tips11).setVisibility(View.VISIBLE);
                    TextView tipsContent = getTextView(R.id.tv_tips22);
                    tipsContent.setText(mainItem.getContent());
                    tipsContent.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... object) {
                // A failed request only shows the error message; the report views are left
                // unchanged.
                showToast(errorItem.getMsg());
            }
        });
    }

    /**
     * 显示练习详情
     */
    private void showDetails(List<IceReportBean.MoreValBean> list) {
        // The titles and contents are kept in step: index i of listTitle describes index i of
        // listContent. The two recycler views show the same row order only because both lists are
        // filled together in this loop.
        List<String> listTitle = new ArrayList<>();
        List<String> listContent = new ArrayList<>();
        // A null or empty list leaves both lists empty. The adapters are still attached, so both
        // recycler views show no rows.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                String addVal = list.get(i).getTypeStr();
                List<String> names = list.get(i).getNames();
                StringBuilder content = new StringBuilder();
                // Formatting depends on typeStr. "zm" and "zrpd" join names with two spaces and
                // keep a trailing gap. "dccz" joins with commas and has no trailing separator. Any
                // other value, including null, counts as sentences, one per line. For example,
                // names ["a","b"] give "a  b  " for "zm", "a,b" for "dccz" and "a\nb\n" otherwise.
                if ("zm".equals(addVal)) {
                    listTitle.add("字母");
                    for (int j = 0; j < names.size(); j++) {
                        content.append(names.get(j)).append("  ");
                    }
                } else if ("zrpd".equals(addVal)) {
                    listTitle.add("自然拼读");
                    for (int j = 0; j < names.size(); j++) {
                        content.append(names.get(j)).append("  ");
                    }
                } else if ("dccz".equals(addVal)) {
                    listTitle.add("单词词组");
                    for (int j = 0; j < names.size(); j++) {
                        if (j == names.size() - 1) {
                            content.append(names.get(j));
                        } else {
                            content.append(names.get(j)).append(",");
                        }
                    }
                } else {
                    listTitle.add("句型");
                    for (int j = 0; j < names.size(); j++) {
                        content.append(names.get(j)).append("\n");
                    }
                }
                listContent.add(content.toString());
            }
        }
        MRecyclerView detailRecycle = getMRecyclerView(R.id.recyclerview1);
        // Nested scrolling is turned off on both lists so they do not take part in nested-scroll
        // handling.
        detailRecycle.setNestedScrollingEnabled(false);
        DetailsTextAdapter adapter = new DetailsTextAdapter(this, listTitle, true);
        detailRecycle.setAdapter(adapter);

        MRecyclerView detailRecycle2 = getMRecyclerView(R.id.recyclerview2);
        detailRecycle2.setNestedScrollingEnabled(false);
        DetailsTextAdapter adapter2 = new DetailsTextAdapter(this, listContent, false);
        detailRecycle2.setAdapter(adapter2);
    }

    /**
     * 设置星星  0,1,2表示几星
     */
    private int setStars(int score, ImageView iv1, ImageView iv2) {
        // Maps a score to two images and a level. Below 60 both images use star2 (level 0). From
        // 60 to 69 the first uses half_star and the second star2 (level 0). From 70 to 79 the
        // first uses star1 and the second star2 (level 1). From 80 to 89 they use star1 and
        // half_star (level 1). At 90 or more both use star1 (level 2). For example, 89 gives
        // star1, half_star and level 1, and 90 gives level 2. Negative scores fall into the first
        // case.
        int level = 0;//几星
        if (score < 60) {
            iv1.setImageResource(R.drawable.question_spoke_score_star2);
            iv2.setImageResource(R.drawable.question_spoke_score_star2);
            level = 0;
        } else if (score < 70) {
            iv1.setImageResource(R.drawable.question_spoke_score_half_star);
            iv2.setImageResource(R.drawable.question_spoke_score_star2);
            level = 0;
        } else if (score < 80) {
            iv1.setImageResource(R.drawable.question_spoke_score_star1);
            iv2.setImageResource(R.drawable.question_spoke_score_star2);
            level = 1;
        } else if (score < 90) {
            iv1.setImageResource(R.drawable.question_spoke_score_star1);
            iv2.setImageResource(R.drawable.question_spoke_score_half_star);
            level = 1;
        } else {
            iv1.setImageResource(R.drawable.question_spoke_score_star1);
            iv2.setImageResource(R.drawable.question_spoke_score_star1);
            level = 2;
        }
        return level;
    }
}
