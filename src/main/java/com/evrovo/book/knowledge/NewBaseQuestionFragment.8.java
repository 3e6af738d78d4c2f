package com.evrovo.book.knowledge;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.progressbtn.ProgressButton;
import com.google.android.flexbox.FlexboxLayout;
import java.util.List;

/**
 * Base for question pages that show a one-time analysis panel under the question, inside
 * analysisFlexbox. Subclasses set mQuestionItem, mRightAnswerStr, mUserAnswerStr, analysisFlexbox
 * and, if scrolling is wanted, mScrollView before an add*AnalysisView method runs.
 */
public abstract class NewBaseQuestionFragment extends BaseFragment {

    /** 题干 */
    protected QuestionItem mQuestionItem;

    /** 正确答案 */
    protected String mRightAnswerStr = "";

    /** 用户答案 */
    protected String mUserAnswerStr = "";

    /** 来源类型 */
    protected String mFromType;

    /** 解析 */
    protected String analysisStr;

    /**
     * 解析 View
     */
    protected View analysisView;

    /**
     * 解析 流式布局
     */
    protected FlexboxLayout analysisFlexbox;

    /**
     * 解析 视频播放器
     */
    private MyVideoPlayer analysisVideoView;

    /**
     * 解析内容
     */
    private String analyzeContent;

    /** 解析内容容器，可展开/收起 */
    private View clContainer;

    /**
     * May stay null, in which case the panel is added but the page does not scroll to it.
     */
    protected NestedScrollView mScrollView;

    /**
     * 部分对
     */
    protected void addPartAnalysisView(boolean isErr) {
        // The error sound plays before the once-only guard, so a repeated call still plays the
        // sound even though no second panel is built.
        if(isErr) {
            SoundPoolUtils.playQuestionError();
        }
        // The panel is built only once per fragment. Later calls return here, so answers changed
        // after the first call never update the shown panel.
        if (analysisView != null) {
            return;
        }
        analysisView = createViewById(R.layout.bottom_analysis_dialog);

        ProgressButton progressPlayBtn = analysisView.findViewById(R.id.play_box);

        View ivClose = analysisView.findViewById(R.id.iv_close);
        View ivOpen = analysisView.findViewById(R.id.iv_open);
        ImageView ivAnalysisCb = analysisView.findViewById(R.id.analysis_cb);
        ivAnalysisCb.setImageResource(R.drawable.compose_part_right);

        // mQuestionItem is dereferenced here without a check, so it must be non-null on entry
        // despite the null check further down. INVISIBLE keeps the icon's space in the layout.
        if(mQuestionItem.isHideRightTips()) {
            //  隐藏 解析的icon
            ivAnalysisCb.setVisibility(View.INVISIBLE);
        }

        View inferFactRl = analysisView.findViewById(R.id.iv_infer_fact);
        openInferFact(inferFactRl);

        // The field is reassigned each time a panel is built, and both toggle listeners read it
        // when clicked.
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

        TextView rightAnswerTv = analysisView.findViewById(R.id.analysis_right_tv);
        if (!TextUtils.isEmpty(mRightAnswerStr)) {
            rightAnswerTv.setText(Utils.fromHtml(mRightAnswerStr));
        } else {
            rightAnswerTv.setText("");
        }

        TextView userResultTv = analysisView.findViewById(R.id.tv_user_result);
        TextView userTv = analysisView.findViewById(R.id.tv_user);

        // With no user answer, both the label and the value are hidden, not shown empty.
        if (!TextUtils.isEmpty(mUserAnswerStr)) {
            userResultTv.setText(Utils.fromHtml(mUserAnswerStr));
        } else {
            userResultTv.setVisibility(View.GONE);
            userTv.setVisibility(View.GONE);
        }

        TextView analysisTv = analysisView.findViewById(R.id.analysis_tv);
        TextView knowledgeTv = analysisView.findViewById(R.id.tv_knowledge);

        TextView analysisTitle = analysisView.findViewById(R.id.tv_analysis_info);
        TextView knowledgeTitle = analysisView.findViewById(R.id.tv_knowledge_info);


        // 知识点
        if (!TextUtils.isEmpty(mQuestionItem.getKnowledgeName()) && !mQuestionItem.isFromEasyWord()) {
            knowledgeTv.setVisibility(View.VISIBLE);
            knowledgeTitle.setVisibility(View.VISIBLE);
            knowledgeTv.setText(Utils.fromHtml(mQuestionItem.getKnowledgeName()));
        } else {
            knowledgeTitle.setVisibility(View.GONE);
            knowledgeTv.setVisibility(View.GONE);
        }

        // A non-empty analysisStr skips the whole block, so neither the analysis text nor the
        // audio, video or image file is shown.
        if (TextUtils.isEmpty(analysisStr)) {
            if (mQuestionItem != null) {
                // 解析文字
                if (!TextUtils.isEmpty(mQuestionItem.getAnalyze())) {
                    analyzeContent = mQuestionItem.getAnalyze();
                    setAnalysisContent(analysisTv);
                    analysisTv.setVisibility(View.VISIBLE);
                    analysisTitle.setVisibility(View.VISIBLE);
                } else {
                    analysisTv.setVisibility(View.GONE);
                    analysisTitle.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(mQuestionItem.getAnalyzeFile())) {
                    // The file type is picked only by a case-sensitive suffix. Any other suffix,
                    // such as ".MP3" or ".jpeg", shows no media at all.
                    if (mQuestionItem.getAnalyzeFile().endsWith(".mp3")) {
                        // 音频
                        progressPlayBtn.setVisibility(View.VISIBLE);
                        progressPlayBtn.setPlaySize(50);
                        progressPlayBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (BtnClickUtils.isFastDoubleClick()) {
                                    return;
                                }
                                if (!TextUtils.isEmpty(mQuestionItem.getAnalyzeFile())) {
                                    playAudio(mQuestionItem.getAnalyzeFile(),progressPlayBtn);
                                } else {
                                    AlertDialog.showDialog(mActivity, "", "未找到音频文件");
                                }
                            }
                        });
                    } else if (mQuestionItem.getAnalyzeFile().endsWith(".mp4")) {
                        // The video player is set up only when isTeacherOrVip returns false.
                        // Otherwise the video container keeps its layout visibility. The
                        // controller listener opens the VIP page.
                        if(!Common.isTeacherOrVip()){
                            // 视频
                            analysisVideoView = analysisView.findViewById(R.id.video_view);
                            analysisView.findViewById(R.id.cl_video_container).setVisibility(View.VISIBLE);
                            analysisView.findViewById(R.id.tv_video_explain).setVisibility(View.VISIBLE);

                            TxVideoPlayerController controller;
                            controller = new TxVideoPlayerController(mActivity);
                            controller.setOnTxVideoPlayerListener(() -> startVipPage("1801"));
                            analysisVideoView.setUp(mQuestionItem.getAnalyzeFile(), null, "");
                            analysisVideoView.setController(controller);
                        }
                    } else if (mQuestionItem.getAnalyzeFile().endsWith(".png")
                            || mQuestionItem.getAnalyzeFile().endsWith(".jpg")
                            || mQuestionItem.getAnalyzeFile().endsWith(".gif")) {
                        // 图片
                        ImageView iv = analysisView.findViewById(R.id.other_iv);
                        FitUtils.setWidthAndHeight(iv, 200.0, 150.0);
                        iv.setVisibility(View.VISIBLE);
                        iv.setTag(R.id.other_iv, mQuestionItem.getAnalyzeFile());
                        iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (BtnClickUtils.isFastDoubleClick()) {
                                    return;
                                }
                                // The first operand alone decides this test, so any non-null tag
                                // is passed to showBigImage as a string.
                                if (v.getTag(R.id.other_iv) != null
                                        || v.getTag(R.id.other_iv) instanceof String) {
                                    showBigImage(v.getTag(R.id.other_iv).toString());
                                }
                            }
                        });

                        // GIFs go through the GIF loader so they animate, while png and jpg use
                        // the plain bitmap loader.
                        if (mQuestionItem.getAnalyzeFile().endsWith(".gif")) {
                            ImageLoaderUtil.getGifBitmap(mActivity, iv, mQuestionItem.getAnalyzeFile());
                        } else {
                            ImageLoaderUtil.getBitmap(mActivity, iv, mQuestionItem.getAnalyzeFile());
                        }
                    }
                }
            }
        }

        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The panel height is capped at half the screen, for example 960 px on a 1920 px screen.
        // Longer content must fit within that.
        layoutParams.setMaxHeight(Utils.getScreenHeight(mActivity) / 2);
        analysisFlexbox.addView(analysisView, layoutParams);
        // Posted so it runs after layout, when analysisFlexbox.getTop() is valid. The target
        // deliberately passes the content end by a screen height, and NestedScrollView clamps it
        // to the bottom.
        analysisView.post(new Runnable() {
            @Override
            public void run() {
                if (mScrollView != null) {
                    // 解析时 滑到底部
                    mScrollView.scrollTo(0, analysisFlexbox.getTop() +
                            Utils.getScreenHeight(mActivity));
                }
            }
        });

        // The result is written back to the item only after the panel is built, and only on this
        // path. Repeated calls return early and never reach here.
        mQuestionItem.setAnswer(true);
        mQuestionItem.setRight(isUserAnswerRight());
        mQuestionItem.setUserAnswer(getUserAnswerStr());
        mQuestionItem.setRightAnswer(mRightAnswerStr);
        // The YDHDJ tips depend on the icon still being visible, so hiding the icon above also
        // suppresses the tips.
        if(ivAnalysisCb.getVisibility() == View.VISIBLE && "activity_ydhdj".equals(mFromType)) {
            showIncorrectAnalysisTipsByYDHDJ(analysisView);
        }
    }

    /**
     * 添加 判断题 解析显示
     * 这里选项和答案即对应
     */
    protected void addJudgeAnalysisView(List<String> optionStr, boolean isJudge, boolean isErr, boolean isAnswered) {
        if(isErr) {
            SoundPoolUtils.playQuestionError();
        }
        if (analysisView != null) {
            return;
        }
        analysisView = createViewById(R.layout.bottom_analysis_dialog);

        ProgressButton progressPlayBtn = analysisView.findViewById(R.id.play_box);

        View ivClose = analysisView.findViewById(R.id.iv_close);
        View ivOpen = analysisView.findViewById(R.id.iv_open);
        ImageView ivAnalysisCb = analysisView.findViewById(R.id.analysis_cb);

        View inferFactRl = analysisView.findViewById(R.id.iv_infer_fact);
        openInferFact(inferFactRl);

        // This must come before the isJudge override below. Otherwise the part-right icon would be
        // replaced by the error or no-answer icon.
        ivAnalysisCb.setImageResource(isAnswered ?  R.drawable.answer_error_icon2 : R.drawable.no_answer_icon);

        clContainer = analysisView.findViewById(R.id.cl_container);

        if(isJudge) {
            ivAnalysisCb.setImageResource(R.drawable.compose_part_right);
        }

        // The icon is also hidden when a teacher is checking or viewing the question. Because it
        // is INVISIBLE, not GONE, the layout does not shift.
        if(mQuestionItem.isHideRightTips() || mQuestionItem.isTeacherCheck() || mQuestionItem.isTeacherLookQuestion()) {
            //  隐藏 解析的icon
            ivAnalysisCb.setVisibility(View.INVISIBLE);
        }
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

        TextView rightAnswerTv = analysisView.findViewById(R.id.analysis_right_tv);
        if (!TextUtils.isEmpty(mRightAnswerStr)) {
            // Each ";"-separated answer is numbered from 1. For example, "A;B" renders as "1. A
            // 2. B". split drops trailing empties, so "A;" gives one entry.
            String[] rightAnswers = mRightAnswerStr.split(";");
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < rightAnswers.length; i++) {
                builder.append("<font color='#86AC76'>");
                builder.append(i + 1);
                builder.append(". ");
                builder.append("</font>");
                builder.append("<font color='#37CE8D'>");
                builder.append(rightAnswers[i]);
                builder.append("</font>");
                builder.append("&nbsp &nbsp &nbsp");
            }

            rightAnswerTv.setText(Utils.fromHtml(builder.toString()));
        } else {
            rightAnswerTv.setText("");
        }

        TextView userResultTv = analysisView.findViewById(R.id.tv_user_result);
        TextView userTv = analysisView.findViewById(R.id.tv_user);

        if (!TextUtils.isEmpty(mUserAnswerStr)) {
            // Each user answer is labelled with optionStr at the same index. Answers beyond
            // optionStr's size are dropped. For example, 3 answers with 2 labels show only the
            // first 2.
            String[] rightAnswers = mUserAnswerStr.split(";");
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < rightAnswers.length; i++) {
                if (i < optionStr.size()) {
                    builder.append("<font color='#86AC76'>");
                    builder.append(optionStr.get(i));
                    builder.append("</font>");
                    builder.append("<font color='#37CE8D'>");
                    builder.append(rightAnswers[i]);
                    builder.append("</font>");
                    builder.append("&nbsp &nbsp &nbsp");
                }
            }

            userResultTv.setText(Utils.fromHtml(builder.toString()));
        } else {
            userResultTv.setVisibility(View.GONE);
            userTv.setVisibility(View.GONE);
        }

        TextView analysisTv = analysisView.findViewById(R.id.analysis_tv);
        TextView knowledgeTv = analysisView.findViewById(R.id.tv_knowledge);

        TextView analysisTitle = analysisView.findViewById(R.id.tv_analysis_info);
        TextView knowledgeTitle = analysisView.findViewById(R.id.tv_knowledge_info);


        // 知识点
        if (!TextUtils.isEmpty(mQuestionItem.getKnowledgeName()) && !mQuestionItem.isFromEasyWord()) {
            knowledgeTv.setVisibility(View.VISIBLE);
            knowledgeTitle.setVisibility(View.VISIBLE);
            knowledgeTv.setText(Utils.fromHtml(mQuestionItem.getKnowledgeName()));
        } else {
            knowledgeTitle.setVisibility(View.GONE);
            knowledgeTv.setVisibility(View.GONE);
        }

        // This block matches addPartAnalysisView's: a non-empty analysisStr suppresses the
        // analysis text and all media.
        if (TextUtils.isEmpty(analysisStr)) {
            if (mQuestionItem != null) {
                // 解析文字
                if (!TextUtils.isEmpty(mQuestionItem.getAnalyze())) {
                    analyzeContent = mQuestionItem.getAnalyze();
                    setAnalysisContent(analysisTv);
                    analysisTv.setVisibility(View.VISIBLE);
                    analysisTitle.setVisibility(View.VISIBLE);
                } else {
                    analysisTv.setVisibility(View.GONE);
                    analysisTitle.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(mQuestionItem.getAnalyzeFile())) {
                    if (mQuestionItem.getAnalyzeFile().endsWith(".mp3")) {
                        // 音频
                        progressPlayBtn.setVisibility(View.VISIBLE);
                        progressPlayBtn.setPlaySize(50);
                        progressPlayBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (BtnClickUtils.isFastDoubleClick()) {
                                    return;
                                }
                                if (!TextUtils.isEmpty(mQuestionItem.getAnalyzeFile())) {
                                    playAudio(mQuestionItem.getAnalyzeFile(),progressPlayBtn);
                                } else {
                                    AlertDialog.showDialog(mActivity, "", "未找到音频文件");
                                }
                            }
                        });
                    } else if (mQuestionItem.getAnalyzeFile().endsWith(".mp4")) {
                        // The same membership check as in addPartAnalysisView decides whether the
                        // video player is set up.
                        if(!Common.isTeacherOrVip()){
                            // 视频
                            analysisVideoView = analysisView.findViewById(R.id.video_view);
                            analysisView.findViewById(R.id.cl_video_container).setVisibility(View.VISIBLE);
                            analysisView.findViewById(R.id.tv_video_explain).setVisibility(View.VISIBLE);

                            TxVideoPlayerController controller;
                            controller = new TxVideoPlayerController(mActivity);
                            controller.setOnTxVideoPlayerListener(() -> startVipPage("1801"));
                            analysisVideoView.setUp(mQuestionItem.getAnalyzeFile(), null, "");
                            analysisVideoView.setController(controller);
                        }
                    } else if (mQuestionItem.getAnalyzeFile().endsWith(".png")
                            || mQuestionItem.getAnalyzeFile().endsWith(".jpg")
                            || mQuestionItem.getAnalyzeFile().endsWith(".gif")) {
                        // 图片
                        ImageView iv = analysisView.findViewById(R.id.other_iv);
                        FitUtils.setWidthAndHeight(iv, 200.0, 150.0);
                        iv.setVisibility(View.VISIBLE);
                        iv.setTag(R.id.other_iv, mQuestionItem.getAnalyzeFile());
                        iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (BtnClickUtils.isFastDoubleClick()) {
                                    return;
                                }
                                // As above, any non-null tag passes this test.
                                if (v.getTag(R.id.other_iv) != null
                                        || v.getTag(R.id.other_iv) instanceof String) {
                                    showBigImage(v.getTag(R.id.other_iv).toString());
                                }
                            }
                        });

                        if (mQuestionItem.getAnalyzeFile().endsWith(".gif")) {
                            ImageLoaderUtil.getGifBitmap(mActivity, iv, mQuestionItem.getAnalyzeFile());
                        } else {
                            ImageLoaderUtil.getBitmap(mActivity, iv, mQuestionItem.getAnalyzeFile());
                        }
                    }
                }
            }
        }

        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // This uses the same half-screen height cap as addPartAnalysisView.
        layoutParams.setMaxHeight(Utils.getScreenHeight(mActivity) / 2);
        analysisFlexbox.addView(analysisView, layoutParams);
        analysisView.post(new Runnable() {
            @Override
            public void run() {
                if (mScrollView != null) {
                    // 解析时 滑到底部
                    mScrollView.scrollTo(0, analysisFlexbox.getTop() +
                            Utils.getScreenHeight(mActivity));
                }
            }
        });

        // Unlike addPartAnalysisView, this path does not write the answer state back to
        // mQuestionItem.
        if(ivAnalysisCb.getVisibility() == View.VISIBLE && "activity_ydhdj".equals(mFromType)) {
            showIncorrectAnalysisTipsByYDHDJ(analysisView);
        }

        // This runs after the panel is attached and after the YDHDJ tips, so the AI analysis view
        // works on a panel that is already in the layout.
        showAiAnalysisView(analysisView);
    }

    /**
     * 添加 填空题 解析显示
     * 这里选项和答案即对应
     */
    protected void addFillAnalysisView(List<String> optionStr, boolean isJudge, boolean isErr, boolean isAutoUpload, boolean isClick) {
        // This is a convenience overload that passes false for the extra trailing flag.
        addFillAnalysisView(optionStr, isJudge, isErr, isAutoUpload, isClick, false);
    }
}
