package com.evrovo.book.knowledge;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import com.evrovo.book.R;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.media.audio.SoundPoolUtils;
import com.evrovo.framework.media.videoplayer.MyVideoPlayer;
import com.evrovo.framework.media.videoplayer.TxVideoPlayerController;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.progressbtn.ProgressButton;
import com.google.android.flexbox.FlexboxLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base for question fragments. It holds the right and user answer strings and builds a single
 * analysis panel into analysisFlexbox, which must be set before either add method is called.
 */
public abstract class NewBaseQuestionFragment extends BaseFragment {

    protected String analysisStr;

    /**
     * These default to "" so the isEmpty checks hide the right-answer and user-answer rows when
     * nothing is set.
     */
    protected String mRightAnswerStr = "";
    protected String mUserAnswerStr = "";

    protected String mFromType;

    protected NestedScrollView mScrollView;

    protected FlexboxLayout analysisFlexbox;
    protected View analysisView;
    private MyVideoPlayer analysisVideoView;
    private String analyzeContent;
    private View clContainer;
    protected QuestionItem mQuestionItem;

    /**
     * Builds the sort-question analysis panel once and adds it to analysisFlexbox. It shows the
     * correct order, the user's order, knowledge points, analysis text and one optional media
     * file. The icon shows "no answer" unless isHavRightAnswer is set. isPartRight overrides it
     * with the part-right image.
     */
    protected void addSortAnalysisView(boolean isShow, boolean isHavRightAnswer,boolean isPartRight) {
        //解析显示提示音
        if (isShow) {
            // The sound plays on every call, before the early return, even when the panel already
            // exists.
            SoundPoolUtils.playQuestionError();
        }

        // The panel is built once. Later calls only play the sound and keep the existing view.
        if (analysisView != null) {
            return;
        }

        analysisView = createViewById(R.layout.bottom_fill_analysis_dialog);
        ProgressButton progressPlayBtn = analysisView.findViewById(R.id.play_box);

        View vClose = analysisView.findViewById(R.id.iv_close);
        openInferFact(analysisView.findViewById(R.id.iv_infer_fact));
        View vOpen = analysisView.findViewById(R.id.iv_open);
        ((ImageView) analysisView.findViewById(R.id.analysis_cb)).setImageResource(isHavRightAnswer ? R.drawable.answer_error_icon2 : R.drawable.no_answer_icon);
        //部分正确
        if (isPartRight) {
            ((ImageView) analysisView.findViewById(R.id.analysis_cb)).setImageResource(R.drawable.compose_part_right);
        }
        clContainer = analysisView.findViewById(R.id.cl_container);
        // In the sort panel, the result icon is also hidden when the teacher is checking. It is
        // set INVISIBLE, not GONE, so the header layout keeps its space.
        if (mQuestionItem.isHideRightTips() || mQuestionItem.isTeacherCheck() || mQuestionItem.isTeacherLookQuestion()) {
            ((ImageView) analysisView.findViewById(R.id.analysis_cb)).setVisibility(View.INVISIBLE);
        }
        vClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clContainer.setVisibility(View.GONE);
                vOpen.setVisibility(View.VISIBLE);
                vClose.setVisibility(View.GONE);
            }
        });
        vOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clContainer.setVisibility(View.VISIBLE);
                vOpen.setVisibility(View.GONE);
                vClose.setVisibility(View.VISIBLE);
            }
        });

        FlexboxLayout mAnswerFlexLayout = analysisView.findViewById(R.id.analysis_right_tv);
        if (!TextUtils.isEmpty(mRightAnswerStr)) {
            //排序正确答案
            showSortRightInfo(mAnswerFlexLayout);

        } else {
            mAnswerFlexLayout.setVisibility(View.GONE);
        }

        //用户答案
        FlexboxLayout mOptionFlexLayout = analysisView.findViewById(R.id.tv_user_result);
        TextView userTv = analysisView.findViewById(R.id.tv_user);
        if (!TextUtils.isEmpty(mUserAnswerStr)) {
            String[] items = mUserAnswerStr.split(";");
            for (int i = 0; i < items.length; i++) {
                View item = createViewById(R.layout.fill_analysis_item);
                TextView tvSort = item.findViewById(R.id.tv_sort);
                TextView tvContent = item.findViewById(R.id.tv_content);
                tvContent.setVisibility(View.GONE);
                tvSort.setVisibility(View.VISIBLE);

                // Non-numeric entries show 0. If the joined string contains a '0' character
                // anywhere, every numeric entry is shown one lower. For example, "3;1;2" shows
                // 3,1,2, while "1;2;10" shows 0,1,9.
                tvSort.setText(Utils.isNumber(items[i])
                        ? mUserAnswerStr.contains("0") ? (Integer.parseInt(items[i]) - 1) + "" :
                        Integer.parseInt(items[i]) + "" : 0 + "");
                mOptionFlexLayout.addView(item, new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT));
            }
        } else {
            mOptionFlexLayout.setVisibility(View.GONE);
            userTv.setVisibility(View.GONE);
        }
        TextView analysisTV = analysisView.findViewById(R.id.analysis_tv);
        TextView tvKnowledge = analysisView.findViewById(R.id.tv_knowledge);

        TextView tvAnalysisInfo = analysisView.findViewById(R.id.tv_analysis_info);
        TextView tvKnowledgeInfo = analysisView.findViewById(R.id.tv_knowledge_info);

        // Knowledge points are not shown for questions from the easy-word flow.
        if (!TextUtils.isEmpty(mQuestionItem.getKnowledgeName()) && !mQuestionItem.isFromEasyWord()) {
            tvKnowledge.setVisibility(View.VISIBLE);
            tvKnowledgeInfo.setVisibility(View.VISIBLE);
            tvKnowledge.setText(Utils.fromHtml(mQuestionItem.getKnowledgeName()));
        } else {
            tvKnowledgeInfo.setVisibility(View.GONE);
            tvKnowledge.setVisibility(View.GONE);
        }
        // When analysisStr is set, the question's own analysis text, audio, video and image are
        // all skipped, and those views keep their layout defaults.
        if (TextUtils.isEmpty(analysisStr)) {
            if (mQuestionItem != null) {
                if (!TextUtils.isEmpty(mQuestionItem.getAnalyze())) {
                    analyzeContent = mQuestionItem.getAnalyze();
                    setAnalysisContent(analysisTV);
                    tvAnalysisInfo.setVisibility(View.VISIBLE);
                } else {
                    analysisTV.setVisibility(View.GONE);
                    tvAnalysisInfo.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(mQuestionItem.getAnalyzeFile())) {
                    // The file type is chosen by a case-sensitive suffix only. Any other suffix
                    // adds no media.
                    if (mQuestionItem.getAnalyzeFile().endsWith(".mp3")) {
                        progressPlayBtn.setVisibility(View.VISIBLE);
                        progressPlayBtn.setPlaySize(50);
                        progressPlayBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Rapid repeat clicks are ignored so the audio is not started
                                // twice.
                                if (BtnClickUtils.isFastDoubleClick()) {
                                    return;
                                }
                                // The file is read again at click time, because the listener uses
                                // the field's current value, not the value at binding time.
                                if (TextUtils.isEmpty(mQuestionItem.getAnalyzeFile())) {
                                    AlertDialog.showDialog(mActivity, "", "未找到音频文件");
                                    return;
                                }
                                playAudio(mQuestionItem.getAnalyzeFile(), progressPlayBtn);
                            }
                        });
                    } else if (mQuestionItem.getAnalyzeFile().endsWith(".mp4")) {
                        // The video is set up only for users who are neither teachers nor VIPs.
                        // The controller's listener sends them to the VIP page.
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
                        ImageView bigIv = analysisView.findViewById(R.id.other_iv);
                        FitUtils.setWidthAndHeight(bigIv, 200.0, 150.0);
                        bigIv.setVisibility(View.VISIBLE);
                        // The image URL is stored on the view under this id so the click handler
                        // reads it from the view that was clicked.
                        bigIv.setTag(R.id.other_iv, mQuestionItem.getAnalyzeFile());
                        bigIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                if (BtnClickUtils.isFastDoubleClick()) {
                                    return;
                                }
                                // Any non-null tag is passed on as its string form.
                                if (view.getTag(R.id.other_iv) != null || view.getTag(R.id.other_iv) instanceof String) {
                                    showBigImage(view.getTag(R.id.other_iv).toString());
                                }

                            }
                        });
                        // GIFs go through the GIF loader so they animate. PNG and JPG use the
                        // plain bitmap loader.
                        if (mQuestionItem.getAnalyzeFile().endsWith(".gif")) {
                            ImageLoaderUtil.getGifBitmap(mActivity, bigIv, mQuestionItem.getAnalyzeFile());
                        } else {
                            ImageLoaderUtil.getBitmap(mActivity, bigIv, mQuestionItem.getAnalyzeFile());
                        }

                    }
                }
            }
        }
        FlexboxLayout.LayoutParams userparams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.MATCH_PARENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        // The panel is capped at half the screen height.
        userparams.setMaxHeight(Utils.getScreenHeight(mActivity) / 2);
        analysisFlexbox.addView(analysisView, userparams);
        // 布局完成后滚动到解析区域
        analysisView.post(new Runnable() {
            @Override
            public void run() {
                if (mScrollView != null) {
                    // This scrolls a full screen height past the top of the analysis area.
                    // NestedScrollView clamps scrollTo to its content, so the result is the
                    // furthest scroll position.
                    mScrollView.scrollTo(0, analysisFlexbox.getTop() + Utils.getScreenHeight(mActivity));
                }
            }
        });

        //错题文本提示
        boolean isShowUI = analysisView.findViewById(R.id.analysis_cb).getVisibility() == View.VISIBLE;//是否显示
        // The sort panel shows this tip whenever the icon is visible, whatever the answer's
        // correctness. It only does so when opened from "activity_ydhdj".
        if (isShowUI) {
            if ("activity_ydhdj".equals(mFromType)) {
                showIncorrectAnalysisTipsByYDHDJ(analysisView);
            }
        }

        //ai考点讲解
        showAiAnalysisView(analysisView);

    }

    /**
     * Builds the math analysis panel in the same way as the sort panel. The user answer is parsed
     * as "sequence-option" pairs, and the icon distinguishes right, wrong, part right and
     * unanswered.
     */
    protected void addMathAnalysisView(boolean playErrorSound, boolean hasAnswer, boolean isPartRight) {
        //解析显示提示音
        if (playErrorSound) {
            SoundPoolUtils.playQuestionError();
        }

        if (analysisView != null) {
            return;
        }

        analysisView = createViewById(R.layout.bottom_fill_analysis_dialog);
        ProgressButton progressPlayBtn = analysisView.findViewById(R.id.play_box);

        View vClose = analysisView.findViewById(R.id.iv_close);
        openInferFact(analysisView.findViewById(R.id.iv_infer_fact));

        View vOpen = analysisView.findViewById(R.id.iv_open);

        clContainer = analysisView.findViewById(R.id.cl_container);
        // This is 1 only when the user answered, the answer is not partly right, and
        // isUserAnswerRight() holds. It decides below whether the wrong-answer tip and the AI
        // explanation appear.
        int isRight = 0;
        ImageView ivRight = analysisView.findViewById(R.id.analysis_cb);
        if (hasAnswer) {
            //部分正确
            if (isPartRight) {
                ivRight.setImageResource(R.drawable.compose_part_right);
                isRight = 0;
            } else {
                if (isUserAnswerRight()) {
                    ivRight.setImageResource(R.drawable.question_answer_right_icon);
                    isRight = 1;
                } else {
                    ivRight.setImageResource(R.drawable.answer_error_icon2);
                    isRight = 0;
                }
            }
        } else {
            ivRight.setImageResource(R.drawable.no_answer_icon);
            isRight = 0;
        }

        // The math panel hides the icon only for hidden tips or a teacher viewing the question.
        if (mQuestionItem.isHideRightTips() || mQuestionItem.isTeacherLookQuestion()) {
            ((ImageView) analysisView.findViewById(R.id.analysis_cb)).setVisibility(View.INVISIBLE);
        }

        vClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clContainer.setVisibility(View.GONE);
                vOpen.setVisibility(View.VISIBLE);
                vClose.setVisibility(View.GONE);
            }
        });
        vOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clContainer.setVisibility(View.VISIBLE);
                vOpen.setVisibility(View.GONE);
                vClose.setVisibility(View.VISIBLE);
            }
        });

        FlexboxLayout mAnswerFlexLayout = analysisView.findViewById(R.id.analysis_right_tv);
        if (!TextUtils.isEmpty(mRightAnswerStr)) {
            //数理正确答案
            showMathRightInfo(mAnswerFlexLayout);
        } else {
            mAnswerFlexLayout.setVisibility(View.GONE);
        }

        //用户答案
        FlexboxLayout mOptionFlexLayout = analysisView.findViewById(R.id.tv_user_result);
        TextView userTv = analysisView.findViewById(R.id.tv_user);
        if (!TextUtils.isEmpty(mUserAnswerStr)) {
            // String.split drops trailing empty strings, so "1-5;2-6;" gives two items. This
            // length feeds the letter offset below.
            String[] items = mUserAnswerStr.split(";");
            Map<Integer, Integer> map = new LinkedHashMap<>();// 使用LinkedHashMap保持插入顺序
            for (String str : items) {
                if (!TextUtils.isEmpty(str)) {
                    String[] parts = str.split("-");
                    if (parts.length > 1) {
                        String keyStr = parts[0]; // 获取序号部分
                        String valueStr = parts[1]; // 获取选项部分
                        if (Utils.isNumber(keyStr) && Utils.isNumber(valueStr)) {
                            // A repeated sequence number keeps the last option given for it.
                            // Anything after a second "-" is ignored.
                            map.put(Integer.parseInt(keyStr), Integer.parseInt(valueStr)); // 将序号和选项存入map中
                        }
                    }
                }
            }

            Map<Integer, Integer> sortedMap = new LinkedHashMap<>();// 按照键排序Map，并保持插入顺序
            List<Integer> keys = new ArrayList<>(map.keySet()); // 将Map的键集合转换成列表
            // Entries are shown in ascending sequence-number order, whatever order the user
            // answered in.
            Collections.sort(keys, (key1, key2) -> key1 - key2); // 对列表进行排序
            for (int i = 0; i < keys.size(); i++) {
                sortedMap.put(keys.get(i), map.get(keys.get(i))); // 将排序后的键值存入新的Map中
            }

            for (Integer key : sortedMap.keySet()) {
                View item = createViewById(R.layout.math_analysis_item);
                TextView tvSort1 = item.findViewById(R.id.tv_sort1);
                TextView tvSort2 = item.findViewById(R.id.tv_sort2);
                tvSort1.setText(String.valueOf(key));
                Integer aInteger = sortedMap.get(key);
                if (aInteger != null) {
                    // 选项序号转换为字母显示
                    tvSort2.setText("" + (char) (aInteger + 65 - items.length - 1));

                }
                mOptionFlexLayout.addView(item, new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT));
            }
        } else {
            mOptionFlexLayout.setVisibility(View.GONE);
            userTv.setVisibility(View.GONE);
        }
        TextView analysisTV = analysisView.findViewById(R.id.analysis_tv);
        TextView tvKnowledge = analysisView.findViewById(R.id.tv_knowledge);

        TextView tvAnalysisInfo = analysisView.findViewById(R.id.tv_analysis_info);
        TextView tvKnowledgeInfo = analysisView.findViewById(R.id.tv_knowledge_info);

        if (!TextUtils.isEmpty(mQuestionItem.getKnowledgeName()) && !mQuestionItem.isFromEasyWord()) {
            tvKnowledge.setVisibility(View.VISIBLE);
            tvKnowledgeInfo.setVisibility(View.VISIBLE);
            tvKnowledge.setText(Utils.fromHtml(mQuestionItem.getKnowledgeName()));
        } else {
            tvKnowledgeInfo.setVisibility(View.GONE);
            tvKnowledge.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(analysisStr)) {
            if (mQuestionItem != null) {
                if (!TextUtils.isEmpty(mQuestionItem.getAnalyze())) {
                    analyzeContent = mQuestionItem.getAnalyze();
                    setAnalysisContent(analysisTV);
                    analysisTV.setVisibility(View.VISIBLE);
                    tvAnalysisInfo.setVisibility(View.VISIBLE);
                } else {
                    analysisTV.setVisibility(View.GONE);
                    tvAnalysisInfo.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(mQuestionItem.getAnalyzeFile())) {
                    if (mQuestionItem.getAnalyzeFile().endsWith(".mp3")) {
                        progressPlayBtn.setVisibility(View.VISIBLE);
                        progressPlayBtn.setPlaySize(50);
                        progressPlayBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (BtnClickUtils.isFastDoubleClick()) {
                                    return;
                                }
                                if (TextUtils.isEmpty(mQuestionItem.getAnalyzeFile())) {
                                    AlertDialog.showDialog(mActivity, "", "未找到音频文件");
                                    return;
                                }
                                playAudio(mQuestionItem.getAnalyzeFile(), progressPlayBtn);
                            }
                        });
                    } else if (mQuestionItem.getAnalyzeFile().endsWith(".mp4")) {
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
                        ImageView bigIv = analysisView.findViewById(R.id.other_iv);
                        FitUtils.setWidthAndHeight(bigIv, 200.0, 150.0);
                        bigIv.setVisibility(View.VISIBLE);
                        bigIv.setTag(R.id.other_iv, mQuestionItem.getAnalyzeFile());
                        bigIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                if (BtnClickUtils.isFastDoubleClick()) {
                                    return;
                                }
                                if (view.getTag(R.id.other_iv) != null || view.getTag(R.id.other_iv) instanceof String) {
                                    showBigImage(view.getTag(R.id.other_iv).toString());
                                }

                            }
                        });
                        if (mQuestionItem.getAnalyzeFile().endsWith(".gif")) {
                            ImageLoaderUtil.getGifBitmap(mActivity, bigIv, mQuestionItem.getAnalyzeFile());
                        } else {
                            ImageLoaderUtil.getBitmap(mActivity, bigIv, mQuestionItem.getAnalyzeFile());
                        }

                    }
                }
            }
        }
        FlexboxLayout.LayoutParams userparams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.MATCH_PARENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        userparams.setMaxHeight(Utils.getScreenHeight(mActivity) / 2);
        analysisFlexbox.addView(analysisView, userparams);
        // 布局完成后滚动到解析区域
        analysisView.post(new Runnable() {
            @Override
            public void run() {
                if (mScrollView != null) {
                    mScrollView.scrollTo(0, analysisFlexbox.getTop() + Utils.getScreenHeight(mActivity));
                }
            }
        });

        boolean isShowUI = ivRight.getVisibility() == View.VISIBLE;//是否显示
        // The wrong-answer tip needs the result icon to be visible, so it is skipped when the icon
        // was hidden for teacher views or hidden tips.
        if (isShowUI && isRight == 0) {
            if ("activity_ydhdj".equals(mFromType)) {
                showIncorrectAnalysisTipsByYDHDJ(analysisView);
            }
        }
        // The AI explanation is added only when the answer was not fully right.
        if (isRight == 0) {
            //ai考点讲解
            showAiAnalysisView(analysisView);
        }
    }


    /**
     * Fills roTv with HTML listing each blank's standard answers and their keywords. The lists are
     * matched by index, and missing keyword lists are skipped. For one blank with answers
     * ["cat","kitty"] and keywords [["cat"],[]], it shows "1. 答案1:cat", then an indented
     * "答案2:kitty", with the keyword "cat" in green under the first answer. Any exception only
     * logs, and the text view is left as it was.
     */
    private void showExpressQaInfo(TextView roTv, List<List<List<String>>> blankKeyWordsList, List<List<String>> odAnswersList) {
        try {
            // With no answers the text view is not touched.
            if (TextTools.isEmpty(odAnswersList)) {
                return;
            }
            StringBuilder builder = new StringBuilder();
            int blankCount = odAnswersList.size();// 填空题数量
            for (int i = 0; i < blankCount; i++) {
                builder.append(i + 1)
                        .append(". ");
                // 第i个填空题
                List<String> strings = odAnswersList.get(i);
                // 判断标准答案是否不为空
                if (!TextTools.isEmpty(strings)) {
                    //获取当前填空题下关键字对象集合
                    List<List<String>> blankKeys = !TextTools.isEmpty(blankKeyWordsList) &&
                            blankKeyWordsList.size() > i ? blankKeyWordsList.get(i) : null;
                    //多项定义关键词
                    for (int j = 0; j < strings.size(); j++) {
                        //第J项
                        String answerKey = strings.get(j);
                        // The keywords for one answer are joined with commas and no trailing
                        // comma.
                        StringBuilder butKeywords = new StringBuilder();
                        //当前填空多项标准答案对应的关键字
                        List<String> strings1 = !TextTools.isEmpty(blankKeys) &&
                                blankKeys.size() > j ? blankKeys.get(j) : null;
                        if (!TextTools.isEmpty(strings1)) {
                            for (int i1 = 0; i1 < strings1.size(); i1++) {
                                if (i1 == strings1.size() - 1) {
                                    butKeywords.append(strings1.get(i1));
                                } else {
                                    butKeywords.append(strings1.get(i1)).append(",");
                                }
                            }
                        }

                        if (!TextUtils.isEmpty(answerKey)) {
                            // A single answer is unnumbered. With several answers, each is
                            // numbered, and every answer after the first is indented with three
                            // non-breaking spaces.
                            if (strings.size() == 1) {
                                //只有一条标准答案
                                builder.append("答案").append(":").append(answerKey).append("<br>");
                            } else if (j > 0) {
                                builder.append("&nbsp;&nbsp;&nbsp;");
                                builder.append("答案").append(j + 1).append(":").append(answerKey).append("<br>");
                            } else {
                                builder.append("答案").append(j + 1).append(":").append(answerKey).append("<br>");
                            }
                        }

                        if (!TextUtils.isEmpty(butKeywords)) {
                            builder.append("&nbsp;&nbsp;&nbsp;");
                            builder.append("关键词").append(":").append("<font color='#37CE8D'>")
                                    .append(butKeywords).append("</font>")
                                    .append("<br>");
                        }
                    }
                    // A blank line separates blanks, except after the last one. A blank with no
                    // answers adds only its number.
                    if (i != blankCount - 1) {
                        builder.append("<br>");
                    }
                }
            }
            String conText = builder + "";
            roTv.setText(Utils.fromHtml(conText));
        } catch (Exception e) {
            LogUtils.e("关键字配置错误！");
        }
    }

}
