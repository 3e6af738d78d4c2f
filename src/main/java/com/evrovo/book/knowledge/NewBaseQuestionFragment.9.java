package com.evrovo.book.knowledge;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import com.evrovo.book.R;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.statistics.bean.UnifiedTestQuestionBean;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.media.audio.SoundPoolUtils;
import com.evrovo.framework.media.videoplayer.MyVideoPlayer;
import com.evrovo.framework.media.videoplayer.TxVideoPlayerController;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.progressbtn.ProgressButton;
import com.google.android.flexbox.FlexboxLayout;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Base for question fragments; it builds the answer-analysis panel into analysisFlexbox from
 * mQuestionItem, mRightAnswerStr and mUserAnswerStr, which must be set first.
 */
public abstract class NewBaseQuestionFragment extends BaseFragment {
    /**
     * 解析页面的外层容器
     **/
    protected FlexboxLayout analysisFlexbox;
    /**
     * 解析页面
     **/
    protected View analysisView;

    /**
     * 问题
     **/
    protected QuestionItem mQuestionItem;
    /**
     * 解析内容
     **/
    protected String analysisStr;

    /**
     * 正确答案
     **/
    protected String mRightAnswerStr = "";
    /**
     * 玩家回答
     **/
    protected String mUserAnswerStr = "";

    protected NestedScrollView mScrollView;
    private View clContainer;
    private String analyzeContent;
    private MyVideoPlayer analysisVideoView;
    protected String mFromType;

    /**
     * 添加填空解析的页面
     *
     * @param sortList        序号
     * @param isFillTitle     为true时答案项按内容宽度排列，否则占满一行
     * @param isShowRightIcon 是否显示部分正确图标
     * @param isAutoPlay      是否播放答错音效
     * @param isRightAnswer   玩家是否作答（作答显示错误图标，否则显示未作答图标）
     * @param isShowError     答案是否正确（正确时显示正确图标，且不显示AI解析）
     */
    protected void addFillAnalysisView(List<String> sortList, boolean isFillTitle, boolean isShowRightIcon, boolean isAutoPlay, boolean isRightAnswer, boolean isShowError) {
        // The error sound plays before the guard below, so every call plays it even though the
        // panel is only built on the first call.
        if (isAutoPlay) {
            SoundPoolUtils.playQuestionError();
        }

        // The panel is built at most once per fragment; later calls only replay the sound.
        if (analysisView != null) {
            return;
        }

        analysisView = createViewById(R.layout.bottom_fill_analysis_dialog);
        ProgressButton progressPlayBtn = analysisView.findViewById(R.id.play_box);
        View ivClose = analysisView.findViewById(R.id.iv_close);
        openInferFact(analysisView.findViewById(R.id.iv_infer_fact));
        View ivOpen = analysisView.findViewById(R.id.iv_open);
        ImageView ivRight = analysisView.findViewById(R.id.analysis_cb);
        // Icon priority: a correct answer wins over partly correct, which wins over wrong or
        // unanswered.
        if (isShowError) {
            ivRight.setImageResource(R.drawable.question_answer_right_icon);
        } else if (isShowRightIcon) {
            ivRight.setImageResource(R.drawable.compose_part_right);
        } else {
            ivRight.setImageResource(isRightAnswer ? R.drawable.answer_error_icon2 : R.drawable.no_answer_icon);
        }

        // 隐藏正确提示 和 老师点评隐藏正确解析，则隐藏正确图标
        if (mQuestionItem.isHideRightTips() || mQuestionItem.isTeacherCheck() || mQuestionItem.isTeacherLookQuestion()) {
            ivRight.setVisibility(View.INVISIBLE);
        }

        clContainer = analysisView.findViewById(R.id.cl_container);

        // Collapsing hides the content and swaps the close button for the open button; the open
        // button reverses this.
        ivClose.setOnClickListener(view -> {
            clContainer.setVisibility(View.GONE);
            ivOpen.setVisibility(View.VISIBLE);
            ivClose.setVisibility(View.GONE);
        });

        ivOpen.setOnClickListener(view -> {
            clContainer.setVisibility(View.VISIBLE);
            ivOpen.setVisibility(View.GONE);
            ivClose.setVisibility(View.VISIBLE);
        });
        FlexboxLayout psringFlexbox = analysisView.findViewById(R.id.analysis_right_tv);
        if (!TextUtils.isEmpty(mRightAnswerStr)) {
            // split drops trailing empty parts, so "a;b;" yields two items, while "a;;b" yields
            // three with an empty middle item.
            String[] effect = mRightAnswerStr.split(";");
            for (int i = 0; i < effect.length; i++) {
                View view = createViewById(R.layout.fill_analysis_item);
                TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
                TextView tvSort = (TextView) view.findViewById(R.id.tv_sort);
                tvSort.setVisibility(View.VISIBLE);
                // sortList must have at least as many entries as there are ';' parts in the right
                // answer, otherwise get(i) throws.
                tvSort.setText(sortList.get(i));
                tvContent.setText(effect[i]);
                if (isFillTitle) {
                    psringFlexbox.addView(view, new FlexboxLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
                } else {
                    psringFlexbox.addView(view, new FlexboxLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
                }
            }
        } else {
            psringFlexbox.setVisibility(View.GONE);
        }

        FlexboxLayout userFlexbox = analysisView.findViewById(R.id.tv_user_result);
        TextView tvUser = analysisView.findViewById(R.id.tv_user);
        if (!TextUtils.isEmpty(mUserAnswerStr)) {
            String[] userAnswers = mUserAnswerStr.split(";");
            for (int i = 0; i < userAnswers.length; i++) {
                View view = createViewById(R.layout.fill_analysis_item);
                TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
                TextView tvSort = (TextView) view.findViewById(R.id.tv_sort);
                tvSort.setVisibility(View.VISIBLE);
                // sortList must also cover every ';' part of the user answer.
                tvSort.setText(sortList.get(i));
                tvContent.setText(userAnswers[i]);
                if (isFillTitle) {
                    userFlexbox.addView(view, new FlexboxLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
                } else {
                    userFlexbox.addView(view, new FlexboxLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
                }
            }
        } else {
            userFlexbox.setVisibility(View.GONE);
            tvUser.setVisibility(View.GONE);
        }
        TextView tvAnalysis = (TextView) analysisView.findViewById(R.id.analysis_tv);
        TextView tvAnalysisInfo = (TextView) analysisView.findViewById(R.id.tv_analysis_info);
        TextView tvKnowlegeInfo = (TextView) analysisView.findViewById(R.id.tv_knowledge_info);
        TextView tvLookEffectVideo = (TextView) analysisView.findViewById(R.id.tv_knowledge);
        // The knowledge point is shown only when a name exists and the question does not come from
        // the easy-word flow.
        if (!TextUtils.isEmpty(mQuestionItem.getKnowledgeName()) && !mQuestionItem.isFromEasyWord()) {
            tvLookEffectVideo.setVisibility(View.VISIBLE);
            tvKnowlegeInfo.setVisibility(View.VISIBLE);
            tvLookEffectVideo.setText(Utils.fromHtml(mQuestionItem.getKnowledgeName()));
        } else {
            tvLookEffectVideo.setVisibility(View.GONE);
            tvKnowlegeInfo.setVisibility(View.GONE);
        }
        // When analysisStr is already set, this whole block is skipped, so neither the analysis
        // text nor the analysis file is shown here.
        if (TextUtils.isEmpty(analysisStr)) {
            if (mQuestionItem != null) {
                if (!TextUtils.isEmpty(mQuestionItem.getAnalyze())) {
                    analyzeContent = mQuestionItem.getAnalyze();
                    setAnalysisContent(tvAnalysis);
                    tvAnalysisInfo.setVisibility(View.VISIBLE);
                } else {
                    tvAnalysis.setVisibility(View.GONE);
                    tvAnalysisInfo.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(mQuestionItem.getAnalyzeFile())) {
                    // The file kind is picked by a case-sensitive suffix; ".MP3" or any other
                    // suffix shows nothing.
                    if (mQuestionItem.getAnalyzeFile().endsWith(".mp3")) {
                        progressPlayBtn.setVisibility(View.VISIBLE);
                        progressPlayBtn.setPlaySize(50.0F);
                        progressPlayBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Rapid repeated taps are ignored.
                                if (BtnClickUtils.isFastDoubleClick()) {
                                    return;
                                }
                                // The path is checked again at click time rather than relying on
                                // the check made when the listener was attached.
                                if (TextUtils.isEmpty(mQuestionItem.getAnalyzeFile())) {
                                    AlertDialog.showDialog(mActivity, "", "未找到音频文件");
                                    return;
                                }
                                // 解析音频播放
                                playAudio(mQuestionItem.getAnalyzeFile(), progressPlayBtn);
                            }
                        });
                    } else if (mQuestionItem.getAnalyzeFile().endsWith(".mp4")) {
                        // The video player is only set up for users who are neither teacher nor
                        // VIP; its controller listener opens the VIP page.
                        if (!Common.isTeacherOrVip()) {
                            analysisVideoView = analysisView.findViewById(R.id.video_view);
                            analysisView.findViewById(R.id.cl_video_container).setVisibility(View.VISIBLE);
                            analysisView.findViewById(R.id.tv_video_explain).setVisibility(View.VISIBLE);
                            TxVideoPlayerController controller = new TxVideoPlayerController(mActivity);
                            controller.setOnTxVideoPlayerListener(() -> startVipPage("1801"));

                            analysisVideoView.setUp(mQuestionItem.getAnalyzeFile(), null, "");
                            analysisVideoView.setController(controller);
                        }
                    } else if (mQuestionItem.getAnalyzeFile().endsWith(".png") || mQuestionItem.getAnalyzeFile().endsWith(".jpg") || mQuestionItem.getAnalyzeFile().endsWith(".gif")) {
                        ImageView otherImg = analysisView.findViewById(R.id.other_iv);
                        FitUtils.setWidthAndHeight(otherImg, 200.0, 150.0);
                        otherImg.setVisibility(View.VISIBLE);
                        // The file path is stored on the view under its own id, so the click
                        // handler reads it from the clicked view.
                        int key = R.id.other_iv;
                        otherImg.setTag(key, mQuestionItem.getAnalyzeFile());
                        otherImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (BtnClickUtils.isFastDoubleClick()) {
                                    return;
                                }
                                if (v.getTag(key) == null && !(v.getTag(key) instanceof String)) {
                                    return;
                                }
                                showBigImage(v.getTag(R.id.other_iv).toString());
                            }
                        });
                        if (mQuestionItem.getAnalyzeFile().endsWith(".gif")) {
                            ImageLoaderUtil.getGifBitmap(mActivity, otherImg, mQuestionItem.getAnalyzeFile());
                        } else {
                            ImageLoaderUtil.getBitmap(mActivity, otherImg, mQuestionItem.getAnalyzeFile());
                        }
                    }
                }
            }
        }
        FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        // The panel is capped at half the screen height, e.g. 960 px on a 1920 px screen.
        lp.setMaxHeight(Utils.getScreenHeight(mActivity) / 2);
        analysisFlexbox.addView(analysisView, lp);

        analysisView.post(new Runnable() {
            @Override
            public void run() {
                // 滑动到指定位置
                if (mScrollView != null) {
                    // The target is deliberately past the content; NestedScrollView clamps
                    // scrollTo to its maximum offset, so this scrolls to the very bottom. Posting
                    // defers it until the newly added panel has been laid out and getTop() is
                    // current.
                    mScrollView.scrollTo(0, analysisFlexbox.getTop() + Utils.getScreenHeight(mActivity));
                }
            }
        });
        // The extra tip needs a visible icon, an answer that is not correct, and mFromType
        // "activity_ydhdj".
        if (ivRight.getVisibility() == View.VISIBLE && !isShowError && "activity_ydhdj".equals(mFromType)) {
            showIncorrectAnalysisTipsByYDHDJ(analysisView);
        }
        // AI analysis is added only when the answer is not marked correct.
        if (!isShowError) {
            showAiAnalysisView(analysisView);
        }
    }

    /**
     * 老师点评页面
     */
    protected void addTecCheckAnalysisView(boolean isShowPie, List<List<List<String>>> clozeOption, List<List<String>> clozeAnswer, List<String> classforicOption) {
        // Built at most once, like the fill panel.
        if (analysisView != null) {
            return;
        }
        analysisView = createViewById(R.layout.bottom_techer_check_analysis_dialog);
        View ivClose = analysisView.findViewById(R.id.iv_close);
        View ivOpen = analysisView.findViewById(R.id.iv_open);
        clContainer = analysisView.findViewById(R.id.cl_container);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clContainer.setVisibility(View.GONE);
                ivOpen.setVisibility(View.VISIBLE);
                ivClose.setVisibility(View.GONE);
            }
        });

        ivOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clContainer.setVisibility(View.VISIBLE);
                ivOpen.setVisibility(View.GONE);
                ivClose.setVisibility(View.VISIBLE);
            }
        });

        FlexboxLayout rightFlexbox = analysisView.findViewById(R.id.analysis_right_tv);
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        View view = createViewById(R.layout.tec_check_analysis_item);
        TextView tvRight = view.findViewById(R.id.tv_right);
        TextView tvContent = view.findViewById(R.id.tv_content);
        View llOption = view.findViewById(R.id.ll_option_container);
        tvContent.setVisibility(View.GONE);
        FlexboxLayout rightResultFlexbox = view.findViewById(R.id.fl_right_result);
        rightResultFlexbox.setVisibility(View.GONE);
        TextView tvRemarks = view.findViewById(R.id.tv_remarks);
        // With no right answer, the answer title and result area stay hidden and only option
        // statistics, if any, are shown.
        if (!TextUtils.isEmpty(mRightAnswerStr)) {
            tvRight.setVisibility(View.VISIBLE);
            if (isShowPie) {
                // isShowPie only changes this caption.
                tvRemarks.setText("各选项分布情况");
            } else {
                tvRemarks.setText("答题分布情况");
            }
            // The right answer is rendered according to the question's child type; unknown types
            // show it as HTML text.
            if ("express_qa".equals(mQuestionItem.getQuestionChildType())) {
                tvContent.setVisibility(View.VISIBLE);
                showExpressQaInfo(tvContent, clozeOption, clozeAnswer);
            } else if ("normal".equals(mQuestionItem.getQuestionChildType())) {
                rightResultFlexbox.setVisibility(View.VISIBLE);
                showMathRightInfo(rightResultFlexbox);
            } else if ("sort_image".equals(mQuestionItem.getQuestionChildType())) {
                rightResultFlexbox.setVisibility(View.VISIBLE);
                showSortRightInfo(rightResultFlexbox);
            } else if ("classific".equals(mQuestionItem.getQuestionChildType())) {
                tvContent.setVisibility(View.VISIBLE);
                showClassificRightInfo(tvContent, classforicOption);
            } else if ("express_rb".equals(mQuestionItem.getQuestionChildType())) {
                tvContent.setVisibility(View.VISIBLE);
                showCompositeRightInfo(tvContent);
            } else {
                tvContent.setVisibility(View.VISIBLE);
                tvContent.setText(Utils.fromHtml(mRightAnswerStr));
            }
        } else {
            tvRight.setVisibility(View.GONE);
            rightResultFlexbox.setVisibility(View.GONE);
        }
        rightFlexbox.addView(view, params);
        // Per-sub-question statistics take precedence over whole-question option statistics.
        if (mQuestionItem.getComObj() != null) {
            for (int i = 0; i < mQuestionItem.getComObj().size(); i++) {
                View tiltleView = createViewById(R.layout.option_sub_titile_item);
                TextView tvSort = tiltleView.findViewById(R.id.tv_sort);
                // Sub-questions are numbered from 1.
                tvSort.setText("第" + (i + 1) + "小题");
                rightFlexbox.addView(tiltleView, params);
                for (int z = 0; z < mQuestionItem.getComObj().get(i).getVoList().size(); z++) {
                    UnifiedTestQuestionBean.OptionObjBean voItem = mQuestionItem.getComObj().get(i).getVoList().get(z);
                    View optionView = createViewById(R.layout.option_percent_item);
                    TextView tvOption = optionView.findViewById(R.id.tv_content);
                    tvOption.setText(voItem.getOpentionkey());
                    ProgressBar progressBar = optionView.findViewById(R.id.progress);
                    // The cast truncates, e.g. 33.7 draws the bar at 33 while the label shows
                    // "33.7%".
                    progressBar.setProgress((int) voItem.getProportionDou());
                    TextView tvPercent = optionView.findViewById(R.id.tv_percent);
                    tvPercent.setText(voItem.getProportionDou() + "%");
                    rightFlexbox.addView(optionView, params);
                }
            }
        } else if (mQuestionItem.getOptionObj() != null) {
            for (int i = 0; i < mQuestionItem.getOptionObj().size(); i++) {
                UnifiedTestQuestionBean.OptionObjBean voItem = mQuestionItem.getOptionObj().get(i);
                View optionView = createViewById(R.layout.option_percent_item);
                TextView tvOption = optionView.findViewById(R.id.tv_content);
                tvOption.setText(voItem.getOpentionkey());
                ProgressBar progressBar = optionView.findViewById(R.id.progress);
                progressBar.setProgress((int) voItem.getProportionDou());
                TextView tvPercent = optionView.findViewById(R.id.tv_percent);
                tvPercent.setText(voItem.getProportionDou() + "%");
                rightFlexbox.addView(optionView, params);
            }
        } else {
            // Without any option statistics, the option container is hidden.
            llOption.setVisibility(View.GONE);
        }

        // The same params instance was passed to every row above and now to analysisView as well,
        // so this half-screen max height belongs to all of them; changing it changes every one.
        params.setMaxHeight(Utils.getScreenHeight(mActivity) / 2);
        analysisFlexbox.addView(analysisView, params);
        analysisView.post(() -> {
            // 滑动到指定位置
            if (mScrollView != null) {
                mScrollView.scrollTo(0, analysisFlexbox.getTop() + Utils.getScreenHeight(mActivity));
            }
        });
    }

    private void showCompositeRightInfo(TextView tvContent) {
        // Only twenty circled numerals exist, so fill answers with more than twenty "#&" parts
        // show just the first twenty.
        String[] num = {"①", "②", "③", "④", "⑤", "⑥", "⑦", "⑧", "⑨", "⑩", "⑪", "⑫", "⑬", "⑭", "⑮", "⑯", "⑰", "⑱", "⑲", "⑳"};
        List<QuestionItem> questionChildList = mQuestionItem.getQuestionChildList();
        String[] rightAnswers = mRightAnswerStr.split(";");
        StringBuilder builder = new StringBuilder();
        // This iterates over the child questions, not the answers; a child with no matching ';'
        // part gets an empty answer.
        for (int i = 0; i < questionChildList.size(); i++) {
            String answer = "";
            if (i < rightAnswers.length) {
                answer = rightAnswers[i];
            }
            // Each child type must be non-null, because a switch on a null String throws; types
            // not listed add nothing.
            switch (questionChildList.get(i).getQuestionChildType()) {
                case "judge":
                case "radio":
                    if (i != 0) {
                        builder.append("<br>");
                    }
                    // A single child omits the "1." prefix.
                    if (questionChildList.size() == 1) {
                        builder.append("&nbsp;答案：").append(answer).append("<br>");
                    } else {
                        builder.append(i + 1).append(".").append("&nbsp;答案：").append(answer).append("<br>");
                    }
                    if (!TextUtils.isEmpty(questionChildList.get(i).getAnalyze())) {
                        builder.append("&nbsp;&nbsp;&nbsp;解析：<br>").append("&nbsp;&nbsp;&nbsp;").append(questionChildList.get(i).getAnalyze());
                    }
                    break;
                case "fillOpType":
                case "qaOpfillType":
                case "selOpfillType":
                    if (i != 0) {
                        builder.append("<br>");
                    }
                    if (questionChildList.size() == 1) {
                        builder.append("&nbsp;答案：").append("<br>");
                    } else {
                        builder.append(i + 1).append(".")
                                .append("&nbsp;答案：").append("<br>");
                    }
                    // With an empty answer, the answer header is still written but the child's
                    // analysis is skipped.
                    if (!TextUtils.isEmpty(answer)) {
                        String[] split = answer.split("#&");
                        for (int j = 0; j < split.length; j++) {
                            // A single part is shown without a circled numeral.
                            if (split.length == 1) {
                                builder.append("&nbsp;&nbsp;").append("&nbsp;").append(split[j]).append("<br>");
                            } else {
                                if (j < 20) {
                                    builder.append("&nbsp;&nbsp;").append(num[j]).append("&nbsp;").append(split[j]).append("<br>");
                                }
                            }
                        }
                        if (!TextUtils.isEmpty(questionChildList.get(i).getAnalyze())) {
                            builder.append("&nbsp;&nbsp;&nbsp;解析：<br>").append("&nbsp;&nbsp;&nbsp;")
                                    .append(questionChildList.get(i).getAnalyze());
                        }
                    }
                    break;
                case "multi":
                    // With an empty answer, the whole child is skipped, including its line break
                    // and analysis.
                    if (!TextUtils.isEmpty(answer)) {
                        // Multiple choices are shown space-separated, e.g. "A#&C" becomes "A C".
                        String replace = answer.replace("#&", " ");
                        if (i != 0) {
                            builder.append("<br>");
                        }
                        if (questionChildList.size() == 1) {
                            builder.append("&nbsp;答案：").append(replace).append("<br>");
                        } else {
                            builder.append(i + 1).append(".").append("&nbsp;答案：").append(replace).append("<br>");
                        }
                        if (!TextUtils.isEmpty(questionChildList.get(i).getAnalyze())) {
                            builder.append("&nbsp;&nbsp;&nbsp;解析：<br>").append("&nbsp;&nbsp;&nbsp;").append(questionChildList.get(i).getAnalyze());
                        }
                    }
                    break;
            }
        }
        tvContent.setText(Utils.fromHtml(builder.toString()));
    }

    /**
     * Each line is prefixed with the matching classification label, or "n. " when no label exists
     * for that index; the last line has no trailing break.
     */
    private void showClassificRightInfo(TextView tvContent, List<String> classforicOption) {
        String[] rightAnswers = mRightAnswerStr.split(";");
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < rightAnswers.length; i++) {
            if (classforicOption != null && i < classforicOption.size()) {
                if (i == rightAnswers.length - 1) {
                    builder.append(classforicOption.get(i)).append(rightAnswers[i]);
                } else {
                    builder.append(classforicOption.get(i)).append(rightAnswers[i]).append("<br>");
                }
            } else {
                if (i == rightAnswers.length - 1) {
                    builder.append(i + 1).append(". ").append(rightAnswers[i]);
                } else {
                    builder.append(i + 1).append(". ").append(rightAnswers[i]).append("<br>");
                }
            }
        }

        tvContent.setText(Utils.fromHtml(builder.toString()));
    }

    /**
     * Each right answer is shown in the order label only; the content text is hidden.
     */
    private void showSortRightInfo(FlexboxLayout rightResultFlexbox) {
        String[] rightAnswers = mRightAnswerStr.split(";");
        for (int i = 0; i < rightAnswers.length; i++) {
            View sortView = createViewById(R.layout.fill_analysis_item);
            TextView tvSort = sortView.findViewById(R.id.tv_sort);
            sortView.findViewById(R.id.tv_content).setVisibility(View.GONE);
            tvSort.setVisibility(View.VISIBLE);
            tvSort.setText(rightAnswers[i]);
            rightResultFlexbox.addView(sortView, new FlexboxLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
        }
    }

    /**
     * Right answers are sorted by their digits, then each "a-b" pair is split into two labels.
     */
    private void showMathRightInfo(FlexboxLayout rightResultFlexbox) {
        // Arrays.asList gives a fixed-size list that can still be sorted in place.
        List<String> rightAnswers = Arrays.asList(mRightAnswerStr.split(";"));
        // 按答案中包含的数字升序排列
        Collections.sort(rightAnswers, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                int o1Number = extractNumber(o1);
                int o2Number = extractNumber(o2);

                // extractNumber never returns a negative value, so this subtraction cannot
                // overflow.
                return o1Number - o2Number;
            }

            int extractNumber(String str) {
                // All digits are joined into one number, e.g. "3-12" gives 312 and "a" gives 0, so
                // "2-x" sorts before "10-y".
                String digits = str.replaceAll("\\D", "");
                if (!TextUtils.isEmpty(digits) && Utils.isNumeric(digits)) {
                    return Integer.parseInt(digits);
                }
                return 0;
            }
        });
        for (int i = 0; i < rightAnswers.size(); i++) {
            View sortView = createViewById(R.layout.math_analysis_item);
            TextView tvSort1 = sortView.findViewById(R.id.tv_sort1);
            TextView tvSort2 = sortView.findViewById(R.id.tv_sort2);
            if (!TextUtils.isEmpty(rightAnswers.get(i))) {
                String[] split = rightAnswers.get(i).split("-");
                // Entries without "-" still add a row, but both of its labels stay empty.
                if (split.length > 1) {
                    tvSort1.setText(split[0]);
                    tvSort2.setText(split[1]);
                }
            }
            rightResultFlexbox.addView(sortView, new FlexboxLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
        }
    }

}
