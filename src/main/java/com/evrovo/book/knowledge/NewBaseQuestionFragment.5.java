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
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class NewBaseQuestionFragment extends BaseFragment {

    private View clContainer;
    private MyVideoPlayer analysisVideoView;
    private String analyzeContent;
    protected QuestionItem mQuestionItem;

    protected String mRightAnswerStr = "";

    protected String mUserAnswerStr = "";

    protected NestedScrollView mScrollView;

    protected FlexboxLayout analysisFlexbox;


    protected View analysisView;
    protected String analysisStr;
    protected String mFromType;
    public boolean userAnswerRight;

    /**
     * Builds the analysis panel for a correct answer, at most once per fragment. A non-null
     * analysisView ends the call early, so repeated calls never add a second panel. mQuestionItem
     * must be non-null here, because it is used well before the null check further down.
     */
    protected void addAnswerRightView() {
        if (analysisView != null) {
            return;
        }
        analysisView = createViewById(R.layout.bottom_analysis_dialog);
        ProgressButton progressButton = (ProgressButton) analysisView.findViewById(R.id.play_box);
        final View ivClose = analysisView.findViewById(R.id.iv_close);
        View ivInferFact = analysisView.findViewById(R.id.iv_infer_fact);
        openInferFact(ivInferFact);
        final View ivOpen = analysisView.findViewById(R.id.iv_open);


        ImageView analysisCb = (ImageView) analysisView.findViewById(R.id.analysis_cb);

        // Teacher-look questions keep the icon's space but hide it, so the layout does not shift.
        if (mQuestionItem.isTeacherLookQuestion()) {
            analysisCb.setVisibility(View.INVISIBLE);
        } else {
            analysisCb.setImageResource(R.drawable.question_answer_right_icon);
        }
        if (mQuestionItem.isHideRightTips()) {
            analysisCb.setVisibility(View.INVISIBLE);
        }


        clContainer = analysisView.findViewById(R.id.cl_container);
        // Close and open swap visibility with each other, so exactly one of the two buttons shows
        // at a time.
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


        TextView analysisRightTv = analysisView.findViewById(R.id.analysis_right_tv);
        TextView tvUserResult = analysisView.findViewById(R.id.tv_user_result);
        TextView tvUser = analysisView.findViewById(R.id.tv_user);

        if (!TextUtils.isEmpty(mUserAnswerStr)) {
            List<String> asList = Arrays.asList(mUserAnswerStr.split(";"));
            if ("question_type_match".equals(mQuestionItem.getQuestionType())) {

                // Match questions list their pairs in order of the digits in each entry. For
                // example, "3-B;1-A;2-C" is shown as "1-A;2-C;3-B". Entries with no digits count
                // as 0 and sort first. Collections.sort is stable, so entries with equal numbers
                // keep their order. Sorting works on the Arrays.asList view because set is allowed
                // even though the size is fixed.
                Collections.sort(asList, new Comparator<String>() {
                    @Override
                    public int compare(String s, String s1) {
                        int a = extractInt(s);
                        int b = extractInt(s1);
                        return a - b;
                    }

                    int extractInt(String s) {
                        // All non-digits are stripped and the rest are joined, so "A12b3" yields
                        // 123, not 12.
                        String num = s.replaceAll("\\D", "");

                        return TextUtils.isEmpty(num) || !Utils.isNumeric(num) ? 0 : Integer.parseInt(num);


                    }
                });
            }
            // Rejoins the entries with ";" and adds no trailing separator. split drops trailing
            // empty strings, so "1-A;2-B;" comes back as "1-A;2-B".
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < asList.size(); i++) {
                if (i != asList.size() - 1) {
                    stringBuilder.append(asList.get(i));

                    stringBuilder.append(";");
                } else {
                    stringBuilder.append(asList.get(i));

                }
            }
            tvUserResult.setText(stringBuilder);
        } else {
            tvUserResult.setVisibility(View.GONE);
            tvUser.setVisibility(View.GONE);
        }


        // Same sorting and joining as the user answer, so both lines list match pairs in the same
        // order.
        if (!TextUtils.isEmpty(mRightAnswerStr)) {
            List<String> asList = Arrays.asList(mRightAnswerStr.split(";"));

            if ("question_type_match".equals(mQuestionItem.getQuestionType())) {
                Collections.sort(asList, new Comparator<String>() {
                    @Override
                    public int compare(String s, String s1) {
                        int a = extractInt(s);
                        int b = extractInt(s1);
                        return a - b;
                    }

                    int extractInt(String s) {
                        String num = s.replaceAll("\\D", "");

                        return TextUtils.isEmpty(num) || !Utils.isNumeric(num) ? 0 : Integer.parseInt(num);


                    }

                });
            }
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < asList.size(); i++) {
                if (i != asList.size() - 1) {
                    stringBuilder.append(asList.get(i));

                    stringBuilder.append(";");
                } else {
                    stringBuilder.append(asList.get(i));
                }

            }

            analysisRightTv.setText(stringBuilder);
        } else {
            analysisRightTv.setText("");

        }


        TextView analysisTv = analysisView.findViewById(R.id.analysis_tv);
        TextView analysisInfoTv = analysisView.findViewById(R.id.tv_analysis_info);
        TextView knowledgeInfoTv = analysisView.findViewById(R.id.tv_knowledge_info);
        TextView knowledgeTv = analysisView.findViewById(R.id.tv_knowledge);

        if (!TextUtils.isEmpty(mQuestionItem.getKnowledgeName()) && !mQuestionItem.isFromEasyWord()) {

            knowledgeTv.setVisibility(View.VISIBLE);
            knowledgeInfoTv.setVisibility(View.VISIBLE);
            knowledgeTv.setText(Utils.fromHtml(mQuestionItem.getKnowledgeName()));
        } else {
            knowledgeInfoTv.setVisibility(View.GONE);
            knowledgeTv.setVisibility(View.GONE);
        }
        // Analysis text and analysis media are filled in only when analysisStr is empty. A
        // non-empty analysisStr leaves this whole block untouched.
        if (TextUtils.isEmpty(analysisStr) && mQuestionItem != null) {
            if (!TextUtils.isEmpty(mQuestionItem.getAnalyze())) {
                analyzeContent = mQuestionItem.getAnalyze();
                setAnalysisContent(analysisTv);
                analysisInfoTv.setVisibility(View.VISIBLE);

            } else {
                analysisTv.setVisibility(View.GONE);
                analysisInfoTv.setVisibility(View.GONE);
            }


            if (!TextUtils.isEmpty(mQuestionItem.getAnalyzeFile())) {
                if (mQuestionItem.getAnalyzeFile().endsWith(".mp3")) {
                    progressButton.setVisibility(View.VISIBLE);
                    progressButton.setPlaySize(50);
                    progressButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Ignores rapid repeat taps so the audio is not started twice.
                            if (BtnClickUtils.isFastDoubleClick()) {
                                return;
                            }
                            // Checks the file again at tap time, since the question item may have
                            // changed after the listener was set.
                            if (TextUtils.isEmpty(mQuestionItem.getAnalyzeFile())) {
                                AlertDialog.showDialog(mActivity, "", "未找到音频文件");
                                return;
                            }
                            playAudio(mQuestionItem.getAnalyzeFile(), progressButton);
                        }
                    });
                } else if (mQuestionItem.getAnalyzeFile().endsWith(".mp4")) {
                    // The video is set up only for users who are not teacher or VIP. Its
                    // controller listener sends them to the VIP page.
                    if (!Common.isTeacherOrVip()) {
                        analysisVideoView = analysisView.findViewById(R.id.video_view);
                        analysisView.findViewById(R.id.cl_video_container).setVisibility(View.VISIBLE);
                        analysisView.findViewById(R.id.tv_video_explain).setVisibility(View.VISIBLE);
                        TxVideoPlayerController controller = new TxVideoPlayerController(mActivity);
                        controller.setOnTxVideoPlayerListener(() -> {
                            startVipPage("1801");
                        });
                        analysisVideoView.setUp(mQuestionItem.getAnalyzeFile(), null, "");
                        analysisVideoView.setController(controller);
                    }
                } else if (mQuestionItem.getAnalyzeFile().endsWith(".png") || mQuestionItem.getAnalyzeFile().endsWith(".jpg") || mQuestionItem.getAnalyzeFile().endsWith(".gif")) {
                    ImageView ivOther = (ImageView) analysisView.findViewById(R.id.other_iv);
                    FitUtils.setWidthAndHeight(ivOther, 200, 150);
                    ivOther.setVisibility(View.VISIBLE);
                    // The file path is stored as a tag keyed by the view's own id, and the click
                    // handler reads it back from there.
                    ivOther.setTag(R.id.other_iv, mQuestionItem.getAnalyzeFile());
                    ivOther.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (BtnClickUtils.isFastDoubleClick()) {
                                return;
                            }
                            if (v.getTag(R.id.other_iv) != null || v.getTag(R.id.other_iv) instanceof String) {
                                showBigImage(v.getTag(R.id.other_iv).toString());
                            }
                        }
                    });
                    // GIFs go through the GIF loader so they animate; png and jpg use the plain
                    // bitmap loader.
                    if (mQuestionItem.getAnalyzeFile().endsWith(".gif")) {
                        ImageLoaderUtil.getGifBitmap(mActivity, ivOther, mQuestionItem.getAnalyzeFile());
                    } else {
                        ImageLoaderUtil.getBitmap(mActivity, ivOther, mQuestionItem.getAnalyzeFile());
                    }
                }
            }
        }

        FlexboxLayout.LayoutParams flexParams = new FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // Caps the panel at half the screen height, for example 960 px on a 1920 px screen.
        flexParams.setMaxHeight(Utils.getScreenHeight(mActivity) / 2);

        // The panel is attached only for users who are not teacher or VIP, or when there is
        // analysis text or a right answer. Otherwise it is built but never attached. Because
        // analysisView is already set, later calls return early and never attach it either.
        if (!Common.isTeacherOrVip() ||
                !TextUtils.isEmpty(mQuestionItem.getAnalyze()) || !TextUtils.isEmpty(mRightAnswerStr)
        ) {
            analysisFlexbox.addView(analysisView, flexParams);
        }


    }

    /**
     * Builds the analysis panel for a wrong or unanswered question. The error sound plays before
     * the early return, so it plays on every call even when the panel already exists. Unlike
     * addAnswerRightView, this method always attaches the panel and marks the item as answered.
     */
    protected void addSpokeAnalysisView(boolean playErrorSound, boolean hasAnswered) {
        if (playErrorSound) {
            SoundPoolUtils.playQuestionError();
        }
        if (analysisView != null) {
            return;
        }
        analysisView = createViewById(R.layout.bottom_analysis_dialog);
        ProgressButton progressButton = (ProgressButton) analysisView.findViewById(R.id.play_box);
        final View ivClose = analysisView.findViewById(R.id.iv_close);
        final View ivOpen = analysisView.findViewById(R.id.iv_open);
        View ivInferFact = analysisView.findViewById(R.id.iv_infer_fact);
        openInferFact(ivInferFact);

        ImageView analysisCb = (ImageView) analysisView.findViewById(R.id.analysis_cb);
        if (mQuestionItem.isTeacherLookQuestion()) {
            analysisCb.setVisibility(View.INVISIBLE);
        } else {
            // hasAnswered picks the icon for a wrong answer; otherwise the icon for no answer is
            // shown.
            analysisCb.setImageResource(hasAnswered ? R.drawable.answer_error_icon2 : R.drawable.no_answer_icon);
        }

        TextView tvUser = analysisView.findViewById(R.id.tv_user);
        TextView tvUserResult = analysisView.findViewById(R.id.tv_user_result);
        tvUser.setVisibility(View.GONE);
        tvUserResult.setVisibility(View.GONE);

        // Hiding the right-answer tip overrides the icon chosen above, whatever the teacher-look
        // state is.
        if (mQuestionItem.isHideRightTips()) {
            analysisCb.setVisibility(View.INVISIBLE);
        }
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


        TextView analysisRightTv = analysisView.findViewById(R.id.analysis_right_tv);
        //显示正确答案
        if (!TextUtils.isEmpty(mRightAnswerStr)) {
            // The right answer is shown as given, with no match-type sorting. Joining it to a
            // String turns the fromHtml result into plain text, so only the characters without
            // tags are displayed.
            analysisRightTv.setText("正确答案：" + Utils.fromHtml(mRightAnswerStr));
        } else {
            analysisRightTv.setText("");
        }


        TextView analysisTv = analysisView.findViewById(R.id.analysis_tv);

        TextView knowledgeTv = analysisView.findViewById(R.id.tv_knowledge);
        TextView analysisInfoTv = analysisView.findViewById(R.id.tv_analysis_info);
        TextView knowledgeInfoTv = analysisView.findViewById(R.id.tv_knowledge_info);
        if (!TextUtils.isEmpty(mQuestionItem.getKnowledgeName()) && !mQuestionItem.isFromEasyWord()) {

            knowledgeTv.setVisibility(View.VISIBLE);
            knowledgeInfoTv.setVisibility(View.VISIBLE);
            knowledgeTv.setText(Utils.fromHtml(mQuestionItem.getKnowledgeName()));
        } else {
            knowledgeTv.setVisibility(View.GONE);
            knowledgeInfoTv.setVisibility(View.GONE);

        }
        if (TextUtils.isEmpty(analysisStr) && mQuestionItem != null) {
            if (!TextUtils.isEmpty(mQuestionItem.getAnalyze())) {
                analyzeContent = mQuestionItem.getAnalyze();
                setAnalysisContent(analysisTv);

                analysisTv.setVisibility(View.VISIBLE);
                analysisInfoTv.setVisibility(View.VISIBLE);
            } else {
                analysisTv.setVisibility(View.GONE);
                analysisInfoTv.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mQuestionItem.getAnalyzeFile())) {
                if (mQuestionItem.getAnalyzeFile().endsWith(".mp3")) {
                    progressButton.setVisibility(View.VISIBLE);
                    progressButton.setPlaySize(50);
                    progressButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (BtnClickUtils.isFastDoubleClick()) {
                                return;
                            }
                            if (TextUtils.isEmpty(mQuestionItem.getAnalyzeFile())) {
                                AlertDialog.showDialog(mActivity, "", "未找到音频文件");
                                return;
                            }


                            playAudio(mQuestionItem.getAnalyzeFile(), progressButton);
                        }
                    });
                } else if (mQuestionItem.getAnalyzeFile().endsWith(".mp4")) {
                    if (!Common.isTeacherOrVip()) {
                        analysisVideoView = analysisView.findViewById(R.id.video_view);
                        analysisView.findViewById(R.id.cl_video_container).setVisibility(View.VISIBLE);
                        analysisView.findViewById(R.id.tv_video_explain).setVisibility(View.VISIBLE);
                        TxVideoPlayerController controller = new TxVideoPlayerController(mActivity);
                        controller.setOnTxVideoPlayerListener(() -> {
                            startVipPage("1801");
                        });
                        analysisVideoView.setUp(mQuestionItem.getAnalyzeFile(), null, "");
                        analysisVideoView.setController(controller);
                    }
                } else if (mQuestionItem.getAnalyzeFile().endsWith(".png") || mQuestionItem.getAnalyzeFile().endsWith(".jpg") || mQuestionItem.getAnalyzeFile().endsWith(".gif")) {
                    ImageView ivOther = (ImageView) analysisView.findViewById(R.id.other_iv);
                    FitUtils.setWidthAndHeight(ivOther, 200, 150);
                    ivOther.setVisibility(View.VISIBLE);
                    ivOther.setTag(R.id.other_iv, mQuestionItem.getAnalyzeFile());
                    ivOther.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (BtnClickUtils.isFastDoubleClick()) {
                                return;
                            }
                            if (v.getTag(R.id.other_iv) != null || v.getTag(R.id.other_iv) instanceof String) {
                                showBigImage(v.getTag(R.id.other_iv).toString());
                            }
                        }
                    });
                    if (mQuestionItem.getAnalyzeFile().endsWith(".gif")) {
                        ImageLoaderUtil.getGifBitmap(mActivity, ivOther, mQuestionItem.getAnalyzeFile());
                    } else {
                        ImageLoaderUtil.getBitmap(mActivity, ivOther, mQuestionItem.getAnalyzeFile());
                    }
                }
            }


        }

        FlexboxLayout.LayoutParams flexParams = new FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        flexParams.setMaxHeight(Utils.getScreenHeight(mActivity) / 2);
        analysisFlexbox.addView(analysisView, flexParams);


        // Posting waits until layout has run, so analysisFlexbox.getTop() includes the newly added
        // panel. Adding the screen height goes past the end, and NestedScrollView limits the
        // scroll to its maximum, which reaches the bottom.
        analysisView.post(new Runnable() {
            @Override
            public void run() {
                if (mScrollView != null) {
                    //滑动到可见的位置
                    mScrollView.scrollTo(0, analysisFlexbox.getTop() + Utils.getScreenHeight(mActivity));
                }
            }
        });
        // The answered state and its correctness are recorded only after the panel is shown, and
        // userAnswerRight must be set before this call.
        mQuestionItem.setAnswer(true);
        mQuestionItem.setRight(userAnswerRight);
        // The visibility check passes only when the question is neither teacher-look nor
        // hide-right-tips, because either one set the icon to INVISIBLE above.
        if (analysisCb.getVisibility() == View.VISIBLE) {

            if ("activity_ydhdj".equals(mFromType)) {
                showIncorrectAnalysisTipsByYDHDJ(analysisView);
            }
        }
    }
}
