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
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.media.audio.SoundPoolUtils;
import com.evrovo.framework.media.videoplayer.MyVideoPlayer;
import com.evrovo.framework.media.videoplayer.TxVideoPlayerController;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.progressbtn.ProgressButton;
import com.google.android.flexbox.FlexboxLayout;
import java.util.HashMap;
import java.util.List;

/**
 * Base for question pages that show one collapsible analysis panel under the question. Before
 * calling addCompositeAnalysisView, subclasses must set mQuestionItem and analysisFlexbox. They
 * must also set mUserAnswerStr, mRightAnswerStr and a non-null correctness map when there is a
 * user answer to render.
 */
public abstract class NewBaseQuestionFragment extends BaseFragment {

    protected View analysisView;
    protected FlexboxLayout analysisFlexbox;
    protected QuestionItem mQuestionItem;
    protected String mResult; //对错
    protected String mRightAnswerStr = ""; //显示出来的正确答案
    protected String mUserAnswerStr = "";//显示出来的用户答案
    protected String mFromType; //来自哪里
    protected NestedScrollView mScrollView;
    private View clContainer;
    /**
     * When non-empty, the analysis text and analysis file of mQuestionItem are not loaded into the
     * panel.
     */
    protected String analysisStr;
    private MyVideoPlayer analysisVideoView;
    private String analyzeContent;

    //题目一体式分析查看
    protected void addCompositeAnalysisView(final int tag, boolean isShowError, final boolean isTranslate, HashMap<Integer, List<String>> map) {
        // The error sound is played before the guard below, so it plays on every call, even after
        // the panel already exists.
        if (isShowError) {
            SoundPoolUtils.playQuestionError();//播放错误音效
        }
        // The panel is built and added only once. Later calls leave it and its listeners as they
        // are, so new answers or tags passed in are ignored.
        if (analysisView != null) {
            return;
        }
        //tag类型 0：错误  1：全部正确  其他：部分正确
        analysisView = createViewById(R.layout.bottom_analysis_dialog);
        ProgressButton playBox = analysisView.findViewById(R.id.play_box);
        final View ivClose = analysisView.findViewById(R.id.iv_close);
        final View ivOpen = analysisView.findViewById(R.id.iv_open);
        ImageView analysisCb = analysisView.findViewById(R.id.analysis_cb);
        TextView tv_translate_info = analysisView.findViewById(R.id.tv_translate_info);
        TextView translate_tv = analysisView.findViewById(R.id.translate_tv);
        TextView translateTitle_tv = analysisView.findViewById(R.id.translateTitle_tv);
        // Translation is shown only when the caller asks for it, the text is non-empty, and this
        // is not the teacher app.
        if (isTranslate && !TextUtils.isEmpty(mQuestionItem.getTranslate()) && !GloableParams.isIsTeacherApp()) {
            tv_translate_info.setVisibility(View.VISIBLE);
            translate_tv.setVisibility(View.VISIBLE);
            translateTitle_tv.setVisibility(View.VISIBLE);
            translateTitle_tv.setText(mQuestionItem.getTranslateTitle());//获取"翻译"主标题
            translate_tv.setText(Utils.fromHtml(mQuestionItem.getTranslate()));
        }
        boolean isAllRight = false;
        if (tag == 0) {
            analysisCb.setImageResource(R.drawable.answer_error_icon2);
            isAllRight = false;
        } else if (tag == 1) {
            analysisCb.setImageResource(R.drawable.question_answer_right_icon);
            isAllRight = true;
        } else {
            isAllRight = false;
            analysisCb.setImageResource(R.drawable.compose_part_right);
        }
        // INVISIBLE keeps the icon's space in the layout. It also turns off the tips shown further
        // down, because that check needs the icon to be visible.
        if (mQuestionItem.isHideRightTips()) {
            analysisCb.setVisibility(View.INVISIBLE);
        }
        final View ivInferFact = analysisView.findViewById(R.id.iv_infer_fact);
        openInferFact(ivInferFact);
        clContainer = analysisView.findViewById(R.id.cl_container);
        // Close and open toggle the body. Exactly one of the two icons is visible at a time.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clContainer.setVisibility(View.GONE);
                ivOpen.setVisibility(View.VISIBLE);
                ivClose.setVisibility(View.GONE);
            }
        });
        ivOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clContainer.setVisibility(View.VISIBLE);
                ivOpen.setVisibility(View.GONE);
                ivClose.setVisibility(View.VISIBLE);
            }
        });
        TextView analysisRightTv = analysisView.findViewById(R.id.analysis_right_tv);
        // The circled numbers cover blanks 1 to 20 only. Blank index j uses circled_str[j], so j =
        // 0 gives ① and j = 19 gives ⑳.
        final String[] circled_str = new String[]{"①", "②", "③", "④", "⑤", "⑥", "⑦", "⑧", "⑨", "⑩", "⑪", "⑫", "⑬", "⑭", "⑮", "⑯", "⑰", "⑱", "⑲", "⑳"};

        if (!TextUtils.isEmpty(mRightAnswerStr)) {
            showCompositeRightInfo(analysisRightTv);
        } else {
            analysisRightTv.setText("");
        }
        TextView user_result = analysisView.findViewById(R.id.tv_user_result);
        TextView tv_user = analysisView.findViewById(R.id.tv_user);
        if (!TextUtils.isEmpty(mUserAnswerStr)) {
            if (GloableParams.isIsTeacherApp() && TextUtils.isEmpty(mResult)) {//教师端没有作答结果时不显示用户答案
                user_result.setVisibility(View.GONE);
                tv_user.setVisibility(View.GONE);
            } else {
                // Padding each ';' with spaces keeps empty answers in the split. "a;" alone splits
                // to ["a"], while "a ; " splits to ["a ", " "]. The lone space is treated as
                // unanswered further down.
                String[] alluserAnswerArr = mUserAnswerStr.replace(";", " ; ").split(";");
                StringBuilder userResultSB = new StringBuilder();
                for (int k = 0; k < alluserAnswerArr.length; k++) {
                    String userItemAnswerStr = alluserAnswerArr[k];
                    userItemAnswerStr = TextTools.toString(userItemAnswerStr);
                    // A single answer gets only an indent. Several answers get numbered "1. ", "2.
                    // " and so on.
                    if (alluserAnswerArr.length == 1) {
                        userResultSB.append("&nbsp;&nbsp;&nbsp;&nbsp;");
                    } else {
                        userResultSB.append((k + 1) + ".&nbsp;");
                    }
                    // The map is keyed by answer index k, with one flag per blank: "0" is wrong,
                    // "1" is right, and anything else is partly right. A missing or empty list
                    // counts as right.
                    List<String> isRIghtList = map.get(k);
                    //为空时显示未作答
                    if (!TextUtils.isEmpty(userItemAnswerStr)) {
                        //如果含有 #& 说明是多空题
                        if (userItemAnswerStr.contains("#&")) {
                            boolean isMulti = false;
                            List<QuestionItem> allList = mQuestionItem.getQuestionChildList();
                            // The child list may be shorter than the answer list. Answers past its
                            // end are treated as not "multi".
                            if (k < allList.size()) {
                                QuestionItem item = allList.get(k);
                                if ("multi".equals(item.getQuestionChildType())) {
                                    isMulti = true;
                                }
                            }
                            // For a "multi" child the separators are dropped. The whole answer is
                            // coloured by the first flag only.
                            if (isMulti) {
                                userItemAnswerStr = userItemAnswerStr.replace("#&", "");
                                String itemIsRight = TextTools.isEmpty(isRIghtList) ? "1" : isRIghtList.get(0);//默认正确
                                if ("0".equals(itemIsRight)) {//错
                                    userResultSB.append("<font color='#FE6D50'>");
                                    userResultSB.append(userItemAnswerStr);
                                    userResultSB.append("</font>");
                                    userResultSB.append("<br>");
                                } else {
                                    userResultSB.append(userItemAnswerStr);
                                    userResultSB.append("<br>");
                                }
                            } else {
                                // Padding "#&" works like the ';' padding above: blanks at the end
                                // still produce elements. For example "a#&#&" gives three blanks:
                                // "a ", "  " and " ".
                                userItemAnswerStr = userItemAnswerStr.replace("#&", " #& ");
                                String[] userspaceArrayStr = userItemAnswerStr.split("#&");
                                if (userspaceArrayStr.length == 0) {
                                    // The fallback array holds nulls, one per blank (separators +
                                    // 1). Each null is then passed to TextTools.toString before
                                    // display.
                                    userspaceArrayStr = new String[TextTools.countWithRegex(userItemAnswerStr, "#&") + 1];
                                }
                                for (int j = 0; j < userspaceArrayStr.length; j++) {
                                    String isT = "1";
                                    // Blanks without a matching flag default to right.
                                    if (!TextTools.isEmpty(isRIghtList) && j < isRIghtList.size()) {
                                        isT = isRIghtList.get(j);
                                    }
                                    String userStr = TextTools.toString(userspaceArrayStr[j]);
                                    // A single space is the padding left by the splits above, so
                                    // it is shown as unanswered.
                                    if (TextUtils.isEmpty(userStr) || " ".equals(userStr)) {
                                        userStr = "<font color='#FE6D50'>未作答</font>";
                                    }
                                    if (j > 0) { //大于0个
                                        // Blanks from the 21st on have no circled number and are
                                        // left out of the text.
                                        if (j < 20) {
                                            if ("0".equals(isT)) {//错
                                                userResultSB.append("&nbsp;&nbsp;&nbsp;&nbsp;");
                                                userResultSB.append(circled_str[j]);
                                                userResultSB.append("&nbsp;");
                                                userResultSB.append("<font color='#FE6D50'>");
                                                userResultSB.append(userStr);
                                                userResultSB.append("</font>");
                                                userResultSB.append("<br>");
                                            } else if ("1".equals(isT)) {//正确
                                                userResultSB.append("&nbsp;&nbsp;&nbsp;&nbsp;");
                                                userResultSB.append(circled_str[j]);
                                                userResultSB.append("&nbsp;");
                                                userResultSB.append(userStr);
                                                userResultSB.append("<br>");
                                            } else {//半错
                                                userResultSB.append("&nbsp;&nbsp;&nbsp;&nbsp;");
                                                userResultSB.append(circled_str[j]);
                                                userResultSB.append("&nbsp;");
                                                userResultSB.append("<font color='#FE934E'>");
                                                userResultSB.append(userStr);
                                                userResultSB.append("</font>");
                                                userResultSB.append("<br>");
                                            }
                                        }
                                    } else {
                                        // A lone blank is shown without a circled number. With
                                        // several blanks, the first one gets ①.
                                        if (userspaceArrayStr.length == 1) {
                                            if ("0".equals(isT)) {//错
                                                userResultSB.append("&nbsp;");
                                                userResultSB.append("<font color='#FE6D50'>");
                                                userResultSB.append(userStr);
                                                userResultSB.append("</font>");
                                                userResultSB.append("&nbsp;");
                                                userResultSB.append("<br>");
                                            } else if ("1".equals(isT)) {//正确
                                                userResultSB.append("&nbsp;");
                                                userResultSB.append(userStr);
                                                userResultSB.append("&nbsp;");
                                                userResultSB.append("<br>");
                                            } else {//半错
                                                userResultSB.append("&nbsp;");
                                                userResultSB.append("<font color='#FE934E'>");
                                                userResultSB.append(userStr);
                                                userResultSB.append("</font>");
                                                userResultSB.append("&nbsp;");
                                                userResultSB.append("<br>");
                                            }
                                        } else {
                                            if ("0".equals(isT)) {//错
                                                userResultSB.append(circled_str[j]);
                                                userResultSB.append("&nbsp;");
                                                userResultSB.append("<font color='#FE6D50'>");
                                                userResultSB.append(userStr);
                                                userResultSB.append("</font>");
                                                userResultSB.append("&nbsp;");
                                                userResultSB.append("<br>");
                                            } else if ("1".equals(isT)) {//正确
                                                userResultSB.append(circled_str[j]);
                                                userResultSB.append("&nbsp;");
                                                userResultSB.append(userStr);
                                                userResultSB.append("&nbsp;");
                                                userResultSB.append("<br>");
                                            } else {//半错
                                                userResultSB.append(circled_str[j]);
                                                userResultSB.append("&nbsp;");
                                                userResultSB.append("<font color='#FE934E'>");
                                                userResultSB.append(userStr);
                                                userResultSB.append("</font>");
                                                userResultSB.append("&nbsp;");
                                                userResultSB.append("<br>");
                                            }
                                        }
                                    }
                                }

                            }
                        } else {
                            //不含有 #& 说明只有一个空

                            String isT = "1";
                            if (!TextTools.isEmpty(isRIghtList)) {
                                isT = isRIghtList.get(0);
                            }
                            String userStr = "";
                            if (TextUtils.isEmpty(userItemAnswerStr) || " ".equals(userItemAnswerStr)) {
                                userStr = "<font color='#FE6D50'>未作答</font>";
                            } else {
                                // Spaces become &nbsp; so that fromHtml does not collapse runs of
                                // them.
                                userStr = userItemAnswerStr.replaceAll(" ", "&nbsp;");
                            }
                            // Same colours as the blank-by-blank branch: #FE6D50 for wrong,
                            // #FE934E for partly right.
                            if ("0".equals(isT)) {//错
                                userResultSB.append("<font color='#FE6D50'>");
                                userResultSB.append(userStr);
                                userResultSB.append("</font>");
                                userResultSB.append("<br>");
                            } else if ("1".equals(isT)) {//正确
                                userResultSB.append(userStr);
                                userResultSB.append("<br>");
                            } else {//半错
                                userResultSB.append("<font color='#FE934E'>");
                                userResultSB.append(userStr);
                                userResultSB.append("</font>");
                                userResultSB.append("<br>");
                            }
                        }
                    } else {
                        userResultSB.append("<font color='#FE6D50'>未作答</font>");
                        userResultSB.append("<br>");
                    }
                }
                user_result.setText(Utils.fromHtml(userResultSB.toString()));
            }
        } else {
            user_result.setVisibility(View.GONE);
            tv_user.setVisibility(View.GONE);
        }

        TextView analysisTv = analysisView.findViewById(R.id.analysis_tv);
        TextView knowledge_name = analysisView.findViewById(R.id.tv_knowledge);
        TextView analysisTitle = analysisView.findViewById(R.id.tv_analysis_info);
        analysisTitle.setText("整题解析");//题目解析
        TextView knowledgeTitle = analysisView.findViewById(R.id.tv_knowledge_info);
        // Knowledge point is hidden for questions that come from easy-word.
        if (!TextUtils.isEmpty(mQuestionItem.getKnowledgeName()) && !mQuestionItem.isFromEasyWord()) {
            knowledge_name.setVisibility(View.VISIBLE);
            knowledgeTitle.setVisibility(View.VISIBLE);
            knowledge_name.setText(Utils.fromHtml(mQuestionItem.getKnowledgeName()));
        } else {
            knowledgeTitle.setVisibility(View.GONE);
            knowledge_name.setVisibility(View.GONE);
        }
        String paramAnalysisStr = analysisStr;
        // Text, audio, video and image from mQuestionItem are loaded only when no analysisStr was
        // set.
        if (TextUtils.isEmpty(paramAnalysisStr) && mQuestionItem != null) {//解析内容
            if (!TextUtils.isEmpty(mQuestionItem.getAnalyze())) {
                // Stored in the field just before setAnalysisContent is called on the view.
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
                    playBox.setVisibility(View.VISIBLE);
                    playBox.setPlaySize(50.0F);
                    playBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (BtnClickUtils.isFastDoubleClick()) {
                                return;
                            }
                            // Checked again at click time, since the click can come long after the
                            // panel was built.
                            if (TextUtils.isEmpty(mQuestionItem.getAnalyzeFile())) {
                                AlertDialog.showDialog(mActivity, "", "未找到音频文件");
                                return;
                            }
                            playAudio(mQuestionItem.getAnalyzeFile(), playBox);
                        }
                    });
                } else if (mQuestionItem.getAnalyzeFile().endsWith(".mp4")) {
                    // The video player is set up only when Common.isTeacherOrVip() is false.
                    // Otherwise its container stays as the layout defines it.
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
                } else if (mQuestionItem.getAnalyzeFile().endsWith(".png") || mQuestionItem.getAnalyzeFile().endsWith(".jpg")
                        || mQuestionItem.getAnalyzeFile().endsWith(".gif")) {
                    ImageView mainIv = analysisView.findViewById(R.id.other_iv);
                    FitUtils.setWidthAndHeight(mainIv, 200.0, 150.0);
                    mainIv.setVisibility(View.VISIBLE);
                    // The file path is stored as a view tag under R.id.other_iv, and the click
                    // handler reads it back to open the large image.
                    mainIv.setTag(R.id.other_iv, mQuestionItem.getAnalyzeFile());
                    mainIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (BtnClickUtils.isFastDoubleClick()) {
                                return;
                            }
                            if (view.getTag(R.id.other_iv) == null && !(view.getTag(R.id.other_iv) instanceof String)) {
                                return;
                            }
                            showBigImage(view.getTag(R.id.other_iv).toString());
                        }
                    });
                    // GIF files go through a separate loader from png and jpg.
                    if (mQuestionItem.getAnalyzeFile().endsWith(".gif")) {
                        ImageLoaderUtil.getGifBitmap(mActivity, mainIv, mQuestionItem.getAnalyzeFile());
                    } else {
                        ImageLoaderUtil.getBitmap(mActivity, mainIv, mQuestionItem.getAnalyzeFile());
                    }
                }
            }
        }

        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Caps the panel at half the screen height, for example 960 px on a 1920 px screen.
        layoutParams.setMaxHeight(Utils.getScreenHeight(mActivity) / 2);

        analysisFlexbox.addView(analysisView, layoutParams);
        // Posted so the scroll runs after the added panel has been laid out. The target is a full
        // screen height past the flexbox top, so the scroll ends at the bottom of the content.
        analysisView.post(new Runnable() {
            @Override
            public void run() {
                if (mScrollView != null) {
                    mScrollView.scrollTo(0, analysisFlexbox.getTop() + Utils.getScreenHeight(mActivity));
                }
            }
        });
        // These extra tips appear only for "activity_ydhdj", when the result icon is visible and
        // the answer is not all right.
        if (analysisCb.getVisibility() == View.VISIBLE && !isAllRight && "activity_ydhdj".equals(mFromType)) {
            showIncorrectAnalysisTipsByYDHDJ(analysisView);
        }
        // Shown for both wrong and partly right answers (tag other than 1).
        if (!isAllRight) {
            showAiAnalysisView(analysisView);
        }
    }
}
