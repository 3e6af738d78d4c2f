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
 * Base for question pages that build one analysis panel under the question. Subclasses must set
 * mQuestionItem and analysisFlexbox before either add method runs, since both are used without
 * null checks.
 */
public abstract class NewBaseQuestionFragment extends BaseFragment {

    protected QuestionItem mQuestionItem;
    protected String mRightAnswerStr = "";//正确答案字符串
    protected String mUserAnswerStr = "";//用户答案字符串
    private MyVideoPlayer analysisVideoView;
    protected String mFromType;

    protected NestedScrollView mScrollView;

    private View clContainer;

    protected String analysisStr;
    protected FlexboxLayout analysisFlexbox;

    protected View analysisView;

    private String analyzeContent;

    /**
     * 显示答题解析弹框
     *
     * @param isPlayError 是否播放错误声音
     */
    protected void addMathAnalysisView(List<String> labels, boolean isPlayError, boolean xz, boolean isSpecialRight, List<List<String>> userXzList) {
        // The error sound plays before the guard below, so a repeat call plays it again even when
        // the panel is already shown.
        if (isPlayError)
            SoundPoolUtils.playQuestionError();
        // Only one panel per fragment: analysisView is never cleared here, so later calls do
        // nothing past the sound.
        if (analysisView != null)
            return;

        analysisView = createViewById(R.layout.bottom_analysis_dialog);
        ProgressButton progressPlayBtn = analysisView.findViewById(R.id.play_box);
        View iv_close = analysisView.findViewById(R.id.iv_close);
        View ivInferFact = analysisView.findViewById(R.id.iv_infer_fact);
        openInferFact(ivInferFact);
        View iv_open = analysisView.findViewById(R.id.iv_open);
        ImageView isCorrect = analysisView.findViewById(R.id.analysis_cb);
        // ret stays 0 when xz is false or isSpecialRight is true. Only a graded right answer sets
        // it to 1, so the AI analysis view at the end also appears for those two cases.
        int ret = 0;
        if (xz) {
            if (isSpecialRight) {
                isCorrect.setImageResource(R.drawable.compose_part_right);
            } else {
                if (isUserAnswerRight()) {
                    ret = 1;
                    isCorrect.setImageResource(R.drawable.question_answer_right_icon);
                } else {
                    isCorrect.setImageResource(R.drawable.answer_error_icon2);
                    ret = 0;
                }
            }
        } else {
            isCorrect.setImageResource(R.drawable.no_answer_icon);
        }
        // INVISIBLE rather than GONE keeps the icon's space. The visibility check near the end
        // relies on this to skip the YDHDJ tip.
        if (mQuestionItem.isHideRightTips() || mQuestionItem.isTeacherLookQuestion()) {
            isCorrect.setVisibility(View.INVISIBLE);
        }
        // Kept in a field because the close and open listeners toggle it after this method
        // returns.
        clContainer = analysisView.findViewById(R.id.cl_container);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clContainer.setVisibility(View.GONE);
                iv_open.setVisibility(View.VISIBLE);
                iv_close.setVisibility(View.GONE);
            }
        });
        iv_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clContainer.setVisibility(View.VISIBLE);
                iv_open.setVisibility(View.GONE);
                iv_close.setVisibility(View.VISIBLE);
            }
        });
        TextView tv_right_result = analysisView.findViewById(R.id.analysis_right_tv);
        if (!TextUtils.isEmpty(mRightAnswerStr)) {
            showClassificRightInfo(tv_right_result, null);
        } else {
            tv_right_result.setText("");
        }
        TextView tv_user_result = analysisView.findViewById(R.id.tv_user_result);
        TextView tv_user = analysisView.findViewById(R.id.tv_user);
        if (!TextUtils.isEmpty(mUserAnswerStr)) {
            // A null userXzList selects the plain split path below. An empty list hides both
            // user-answer rows even when mUserAnswerStr is not empty.
            if (userXzList != null) {
                if (userXzList.size() > 0) {
                    StringBuilder result = new StringBuilder();
                    for (int xzIndex = 0; xzIndex < userXzList.size(); xzIndex++) {
                        StringBuilder xzStr = new StringBuilder();
                        // A null or empty inner list still yields a numbered line with no text
                        // after it.
                        if (userXzList.get(xzIndex) != null && userXzList.get(xzIndex).size() > 0) {
                            for (int xztemp = 0; xztemp < userXzList.get(xzIndex).size(); xztemp++) {
                                String temp = userXzList.get(xzIndex).get(xztemp);
                                if (xztemp == (userXzList.get(xzIndex).size() - 1)) {
                                    xzStr.append(temp);
                                } else {
                                    xzStr.append(temp).append("、");
                                }
                            }
                        }
                        // Rows beyond labels.size() are dropped, but numbering uses the index, not
                        // the label text. Example: [["A","B"],["C"]] with two labels gives "1.
                        // A、B<br>2. C<br>", and every line keeps its break.
                        if (xzIndex < labels.size()) {
                            result.append((xzIndex + 1)).append(". ").append(xzStr).append("<br>");
                        }
                    }
                    tv_user_result.setText(Utils.fromHtml(result.toString()));
                } else {
                    tv_user_result.setVisibility(View.GONE);
                    tv_user.setVisibility(View.GONE);
                }
            } else {
                // split(";") drops trailing empty parts, so "x;y;" gives two parts. With labels
                // ["(1)","(2)"], "x;y" gives "(1)x<br>(2)y". When there are more parts than
                // labels, the last kept line still ends in a break, because the last-line test
                // uses the part count.
                String[] tempArray = mUserAnswerStr.split(";");
                StringBuilder result = new StringBuilder();
                for (int i = 0; i < tempArray.length; i++) {
                    if (i < labels.size()) {
                        if (i == tempArray.length - 1) {
                            result.append(labels.get(i)).append(tempArray[i]);
                        } else {
                            result.append(labels.get(i)).append(tempArray[i]).append("<br>");
                        }
                    }
                }
                tv_user_result.setText(Utils.fromHtml(result.toString()));
            }

        } else {
            tv_user_result.setVisibility(View.GONE);
            tv_user.setVisibility(View.GONE);
        }
        TextView tv_analysis = analysisView.findViewById(R.id.analysis_tv);
        TextView tv_knowledge = analysisView.findViewById(R.id.tv_knowledge);
        TextView tv_analysis_info = analysisView.findViewById(R.id.tv_analysis_info);
        TextView tv_knowledge_info = analysisView.findViewById(R.id.tv_knowledge_info);
        // Knowledge rows are hidden for easy-word questions even when a knowledge name exists.
        if (TextUtils.isEmpty(mQuestionItem.getKnowledgeName()) || mQuestionItem.isFromEasyWord()) {
            tv_knowledge_info.setVisibility(View.GONE);
            tv_knowledge.setVisibility(View.GONE);
        } else {
            tv_knowledge.setVisibility(View.VISIBLE);
            tv_knowledge_info.setVisibility(View.VISIBLE);
            tv_knowledge.setText(Utils.fromHtml(mQuestionItem.getKnowledgeName()));
        }
        // The analysis text and attachment are filled only when analysisStr is empty. Otherwise
        // these views keep their layout defaults.
        if (TextUtils.isEmpty(analysisStr) && mQuestionItem != null) {
            if (!TextUtils.isEmpty(mQuestionItem.getAnalyze())) {
                analyzeContent = mQuestionItem.getAnalyze();
                setAnalysisContent(tv_analysis);
                tv_analysis.setVisibility(View.VISIBLE);
                tv_analysis_info.setVisibility(View.VISIBLE);
            } else {
                tv_analysis.setVisibility(View.GONE);
                tv_analysis_info.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mQuestionItem.getAnalyzeFile())) {
                // The attachment type comes only from a case-sensitive suffix. ".MP3" or any other
                // ending shows no attachment.
                if (mQuestionItem.getAnalyzeFile().endsWith(".mp3")) {
                    progressPlayBtn.setVisibility(View.VISIBLE);
                    progressPlayBtn.setPlaySize(50);
                    progressPlayBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (BtnClickUtils.isFastDoubleClick()) {
                                return;
                            }
                            // Checked again at click time because the item's file may change after
                            // the listener is set.
                            if (TextUtils.isEmpty(mQuestionItem.getAnalyzeFile())) {
                                AlertDialog.showDialog(mActivity, "", "未找到音频文件");
                                return;
                            }
                            playAudio(mQuestionItem.getAnalyzeFile(), progressPlayBtn);
                        }
                    });
                } else if (mQuestionItem.getAnalyzeFile().endsWith(".mp4")) {
                    // The video block is set up only when Common.isTeacherOrVip() returns false.
                    // Its controller listener opens the VIP page with the code "1801".
                    if (!Common.isTeacherOrVip()) {
                        analysisVideoView = analysisView.findViewById(R.id.video_view);
                        analysisView.findViewById(R.id.cl_video_container).setVisibility(View.VISIBLE);
                        analysisView.findViewById(R.id.tv_video_explain).setVisibility(View.VISIBLE);
                        TxVideoPlayerController controller = new TxVideoPlayerController(mActivity);
                        controller.setOnTxVideoPlayerListener(() ->
                                startVipPage("1801")
                        );
                        analysisVideoView.setUp(mQuestionItem.getAnalyzeFile(), null, "");
                        analysisVideoView.setController(controller);
                    }

                } else if (mQuestionItem.getAnalyzeFile().endsWith(".png") || mQuestionItem.getAnalyzeFile().endsWith(".jpg") || mQuestionItem.getAnalyzeFile().endsWith(".gif")) {
                    ImageView iv = analysisView.findViewById(R.id.other_iv);
                    // Sets a fixed 200 by 150 size before loading, so the panel does not resize
                    // when the image arrives.
                    FitUtils.setWidthAndHeight(iv, 200, 150);
                    iv.setVisibility(View.VISIBLE);
                    // The path is stored on the view under its own id, so the click handler reads
                    // it from the view and not from mQuestionItem.
                    iv.setTag(R.id.other_iv, mQuestionItem.getAnalyzeFile());
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (BtnClickUtils.isFastDoubleClick()) {
                                return;
                            }
                            if ((v.getTag(R.id.other_iv) != null || (v.getTag(R.id.other_iv) instanceof String))) {
                                showBigImage(v.getTag(R.id.other_iv).toString());
                            }
                        }
                    });
                    // GIFs need the animated loader; png and jpg use the static one.
                    if (mQuestionItem.getAnalyzeFile().endsWith(".gif")) {
                        ImageLoaderUtil.getGifBitmap(mActivity, iv, mQuestionItem.getAnalyzeFile());
                    } else {
                        ImageLoaderUtil.getBitmap(mActivity, iv, mQuestionItem.getAnalyzeFile());
                    }
                }
            }
        }

        FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Caps the panel at half the screen height so it cannot cover the whole page.
        lp.setMaxHeight(Utils.getScreenHeight(mActivity) / 2);
        analysisFlexbox.addView(analysisView, lp);
        // Posted so the scroll runs after the panel is laid out. Adding a full screen height to
        // the target overshoots on purpose, and the scroll view clamps to its bottom.
        analysisView.post(new Runnable() {
            @Override
            public void run() {
                if (mScrollView != null) {
                    mScrollView.scrollTo(0, analysisFlexbox.getTop() + Utils.getScreenHeight(mActivity));
                }
            }
        });
        // The YDHDJ tip needs the icon visible, ret 0 and that source type. Hiding right tips or
        // teacher viewing suppresses it.
        if (isCorrect.getVisibility() == View.VISIBLE) {
            if (ret == 0 && "activity_ydhdj".equals(mFromType)) {
                showIncorrectAnalysisTipsByYDHDJ(analysisView);
            }
        }
        if (ret == 0) {
            showAiAnalysisView(analysisView);
        }

    }

    /**
     * 显示部分正确的答题解析
     *
     * @param isPlayError 是否播放错误声音
     */
    protected void addPartAnalysisView(List<String> labels, boolean isPlayError) {
        // As in addMathAnalysisView, the sound comes before the guard and plays on every call.
        if (isPlayError) {
            SoundPoolUtils.playQuestionError();
        }
        //已经展示了解析框就不再展示了
        if (analysisView != null)
            return;
        analysisView = createViewById(R.layout.bottom_analysis_dialog);
        ProgressButton progressPlayBtn = analysisView.findViewById(R.id.play_box);
        View iv_close = analysisView.findViewById(R.id.iv_close);
        View iv_open = analysisView.findViewById(R.id.iv_open);
        ImageView isCorrect = analysisView.findViewById(R.id.analysis_cb);
        // This path always shows the part-right icon. Unlike the math path, it does not hide the
        // icon for teacher viewing.
        isCorrect.setImageResource(R.drawable.compose_part_right);
        if (mQuestionItem.isHideRightTips()) {
            isCorrect.setVisibility(View.INVISIBLE);
        }
        View ivInferFact = analysisView.findViewById(R.id.iv_infer_fact);
        openInferFact(ivInferFact);
        clContainer = analysisView.findViewById(R.id.cl_container);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clContainer.setVisibility(View.GONE);
                iv_open.setVisibility(View.VISIBLE);
                iv_close.setVisibility(View.GONE);
            }
        });
        iv_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clContainer.setVisibility(View.VISIBLE);
                iv_open.setVisibility(View.GONE);
                iv_close.setVisibility(View.VISIBLE);
            }
        });
        TextView tv_right_result = analysisView.findViewById(R.id.analysis_right_tv);
        if (!TextUtils.isEmpty(mRightAnswerStr)) {
            // Right answers are numbered from 1 and do not use labels. Example: "x;y" gives "1.
            // x<br>2. y", with no break after the last line.
            String[] tempArray = mRightAnswerStr.split(";");
            StringBuilder result = new StringBuilder();
            for (int i = 0; i < tempArray.length; i++) {
                if (i == tempArray.length - 1) {
                    result.append((i + 1)).append(". ").append(tempArray[i]);
                } else {
                    result.append((i + 1)).append(". ").append(tempArray[i]).append("<br>");
                }
            }
            tv_right_result.setText(Utils.fromHtml(result.toString()));
        } else {
            tv_right_result.setText("");
        }
        TextView tv_user_result = analysisView.findViewById(R.id.tv_user_result);
        TextView tv_user = analysisView.findViewById(R.id.tv_user);
        if (!TextUtils.isEmpty(mUserAnswerStr)) {
            String[] tempArray = mUserAnswerStr.split(";");
            StringBuilder result = new StringBuilder();
            // Same labeling as the math split path: parts beyond labels.size() are dropped.
            for (int i = 0; i < tempArray.length; i++) {
                if (i < labels.size()) {
                    if (i == tempArray.length - 1) {
                        result.append(labels.get(i)).append(tempArray[i]);
                    } else {
                        result.append(labels.get(i)).append(tempArray[i]).append("<br>");
                    }
                }
            }
            tv_user_result.setText(Utils.fromHtml(result.toString()));
        } else {
            tv_user_result.setVisibility(View.GONE);
            tv_user.setVisibility(View.GONE);
        }
        TextView tv_analysis = analysisView.findViewById(R.id.analysis_tv);
        TextView tv_knowledge = analysisView.findViewById(R.id.tv_knowledge);
        TextView tv_analysis_info = analysisView.findViewById(R.id.tv_analysis_info);
        TextView tv_knowledge_info = analysisView.findViewById(R.id.tv_knowledge_info);
        if (TextUtils.isEmpty(mQuestionItem.getKnowledgeName()) || mQuestionItem.isFromEasyWord()) {
            tv_knowledge_info.setVisibility(View.GONE);
            tv_knowledge.setVisibility(View.GONE);
        } else {
            tv_knowledge.setVisibility(View.VISIBLE);
            tv_knowledge_info.setVisibility(View.VISIBLE);
            tv_knowledge.setText(Utils.fromHtml(mQuestionItem.getKnowledgeName()));
        }
        if (TextUtils.isEmpty(analysisStr) && mQuestionItem != null) {
            if (!TextUtils.isEmpty(mQuestionItem.getAnalyze())) {
                analyzeContent = mQuestionItem.getAnalyze();
                setAnalysisContent(tv_analysis);
                tv_analysis.setVisibility(View.VISIBLE);
                tv_analysis_info.setVisibility(View.VISIBLE);
            } else {
                tv_analysis.setVisibility(View.GONE);
                tv_analysis_info.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mQuestionItem.getAnalyzeFile())) {
                if (mQuestionItem.getAnalyzeFile().endsWith(".mp3")) {
                    progressPlayBtn.setVisibility(View.VISIBLE);
                    progressPlayBtn.setPlaySize(50);
                    progressPlayBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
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
                        controller.setOnTxVideoPlayerListener(() ->
                                startVipPage("1801")
                        );
                        analysisVideoView.setUp(mQuestionItem.getAnalyzeFile(), null, "");
                        analysisVideoView.setController(controller);
                    }

                } else if (mQuestionItem.getAnalyzeFile().endsWith(".png") || mQuestionItem.getAnalyzeFile().endsWith(".jpg") || mQuestionItem.getAnalyzeFile().endsWith(".gif")) {
                    ImageView iv = analysisView.findViewById(R.id.other_iv);
                    FitUtils.setWidthAndHeight(iv, 200, 150);
                    iv.setVisibility(View.VISIBLE);
                    iv.setTag(R.id.other_iv, mQuestionItem.getAnalyzeFile());
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (BtnClickUtils.isFastDoubleClick()) {
                                return;
                            }
                            if ((v.getTag(R.id.other_iv) != null || (v.getTag(R.id.other_iv) instanceof String))) {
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

        FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMaxHeight(Utils.getScreenHeight(mActivity) / 2);
        analysisFlexbox.addView(analysisView, lp);
        // Same deferred overshoot scroll as in addMathAnalysisView.
        analysisView.post(new Runnable() {
            @Override
            public void run() {
                if (mScrollView != null) {
                    mScrollView.scrollTo(0, analysisFlexbox.getTop() + Utils.getScreenHeight(mActivity));
                }
            }
        });
        // Here the tip does not depend on any result, since a partial answer counts as incorrect.
        // This path never shows the AI analysis view.
        if (isCorrect.getVisibility() == View.VISIBLE) {
            if ("activity_ydhdj".equals(mFromType)) {
                showIncorrectAnalysisTipsByYDHDJ(analysisView);
            }
        }
    }

}
