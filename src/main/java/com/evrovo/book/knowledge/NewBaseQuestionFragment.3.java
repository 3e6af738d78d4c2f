package com.evrovo.book.knowledge;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import com.evrovo.book.R;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.RechargeVipDialog;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.media.audio.SoundPoolUtils;
import com.evrovo.framework.media.videoplayer.MyVideoPlayer;
import com.evrovo.framework.media.videoplayer.TxVideoPlayerController;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.progressbtn.ProgressButton;
import com.google.android.flexbox.FlexboxLayout;
import java.util.List;

public abstract class NewBaseQuestionFragment extends BaseFragment {
    /**
     * 题目
     */
    protected QuestionItem mQuestionItem;

    /**
     * 正确答案
     */
    protected String mRightAnswerStr = "";

    /**
     * 用户的答案
     */
    protected String mUserAnswerStr = "";

    /**
     * 用于分析视图的容器
     */
    protected FlexboxLayout analysisFlexbox;

    /**
     * 答案分析
     */
    protected View analysisView;

    protected String analysisStr;

    /**  来源类型  */
    protected String mFromType;

    private ModulePresenter modulePresenter;

    protected NestedScrollView mScrollView;

    /**
     * 添加答案分析视图
     */
    protected void addWritingAnalysisView() {
        // analysisView doubles as a build-once guard. After the first call every later call
        // returns here, so the panel is added to analysisFlexbox only once and the answer state at
        // the end is written only once.
        if(analysisView != null){
            return;
        }
        analysisView = createViewById(R.layout.bottom_analysis_dialog);
        ProgressButton progressPlayBtn = analysisView.findViewById(R.id.play_box);
        View close = analysisView.findViewById(R.id.iv_close);
        // ivOpen is kept in a field so the close listener can restore it. The express builder uses
        // a local for the same view.
        ivOpen = analysisView.findViewById(R.id.iv_open);
        View analysis_cb = analysisView.findViewById(R.id.analysis_cb);
        // The writing panel never shows this view.
        analysis_cb.setVisibility(View.GONE);
        openInferFact(analysisView.findViewById(R.id.iv_infer_fact));
        clContainer = analysisView.findViewById(R.id.cl_container);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clContainer.setVisibility(View.GONE);
                ivOpen.setVisibility(View.VISIBLE);
                close.setVisibility(View.GONE);
            }
        });
        ivOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clContainer.setVisibility(View.VISIBLE);
                ivOpen.setVisibility(View.GONE);
                close.setVisibility(View.VISIBLE);
            }
        });

        // 正确答案
        TextView tvRight = analysisView.findViewById(R.id.analysis_right_tv);
        // An empty correct answer leaves the row blank rather than hiding it.
        if(!TextUtils.isEmpty(mRightAnswerStr)) {
            tvRight.setText("正确答案：" + Utils.fromHtml(mRightAnswerStr));
        }else {
            tvRight.setText("");
        }

        // 用户的答案
        TextView tvUserResult = analysisView.findViewById(R.id.tv_user_result);
        TextView tvUser = analysisView.findViewById(R.id.tv_user);
        // With no user answer, both the label and the value are hidden, so no empty "your answer"
        // row is left behind.
        if (!TextUtils.isEmpty(mUserAnswerStr)) {
            tvUserResult.setText(Utils.fromHtml(mUserAnswerStr));
        } else {
            tvUserResult.setVisibility(View.GONE);
            tvUser.setVisibility(View.GONE);
        }
        TextView tvAnalysis = analysisView.findViewById(R.id.analysis_tv);
        TextView tvKnowledge = analysisView.findViewById(R.id.tv_knowledge);
        TextView tvAnalysisInfo = analysisView.findViewById(R.id.tv_analysis_info);
        TextView tvKnowledgeInfo = analysisView.findViewById(R.id.tv_knowledge_info);

        // The knowledge row is hidden when there is no knowledge name or when the question comes
        // from easy-word.
        if (TextUtils.isEmpty(mQuestionItem.getKnowledgeName()) || mQuestionItem.isFromEasyWord()) {
            tvKnowledge.setVisibility(View.GONE);
            tvKnowledgeInfo.setVisibility(View.GONE);
        } else {
            tvKnowledge.setVisibility(View.VISIBLE);
            tvKnowledgeInfo.setVisibility(View.VISIBLE);
            tvKnowledge.setText(Utils.fromHtml(mQuestionItem.getKnowledgeName()));
        }

        //没有传入答案解析时，使用题目中的解析
        if (TextUtils.isEmpty(analysisStr) && mQuestionItem != null) {
            if (!TextUtils.isEmpty(mQuestionItem.getAnalyze())) {
                analyzeContent = mQuestionItem.getAnalyze();
                setAnalysisContent(tvAnalysis);
                tvAnalysis.setVisibility(View.VISIBLE);
                tvAnalysisInfo.setVisibility(View.VISIBLE);
            } else {
                tvAnalysis.setVisibility(View.GONE);
                tvAnalysisInfo.setVisibility(View.GONE);
            }
            // The media type is chosen by file suffix, and the match is case-sensitive. A name
            // such as ".MP3" or any other suffix matches no branch and shows nothing.
            if (!TextUtils.isEmpty(mQuestionItem.getAnalyzeFile())) {
                if (mQuestionItem.getAnalyzeFile().endsWith(".mp3")) {
                    progressPlayBtn.setVisibility(View.VISIBLE);
                    // The audio button is shown only for ".mp3" files. Its click handler checks
                    // the path again before playing.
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
                    // The video player is set up only for users who are neither teacher nor VIP.
                    // Its controller listener opens the VIP dialog.
                    if (!Common.isTeacherOrVip()) {
                        analysisVideoView = analysisView.findViewById(R.id.video_view);
                        analysisView.findViewById(R.id.cl_video_container).setVisibility(View.VISIBLE);
                        analysisView.findViewById(R.id.tv_video_explain).setVisibility(View.VISIBLE);
                        TxVideoPlayerController controller = new TxVideoPlayerController(mActivity);
                        // Tapping the player's prompt opens the VIP dialog with this type, unless
                        // the question is day-and-revision.
                        controller.setOnTxVideoPlayerListener(() -> startVipPage("1801"));
                        analysisVideoView.setUp(mQuestionItem.getAnalyzeFile(), null, "");
                        analysisVideoView.setController(controller);
                    }
                } else if (mQuestionItem.getAnalyzeFile().endsWith(".png") || mQuestionItem.getAnalyzeFile().endsWith(".jpg") || mQuestionItem.getAnalyzeFile().endsWith(".gif")) {
                    ImageView iv = analysisView.findViewById(R.id.other_iv);
                    // The image view gets a fixed 200 by 150 size before the image loads, so the
                    // layout does not jump while loading.
                    FitUtils.setWidthAndHeight(iv, 200.0, 150.0);
                    iv.setVisibility(View.VISIBLE);
                    // The file path is stored as a tag on the image view, keyed by that view's own
                    // id, so the click handler reads it back from the view.
                    iv.setTag(R.id.other_iv, mQuestionItem.getAnalyzeFile());
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (BtnClickUtils.isFastDoubleClick()) {
                                return;
                            }
                            if (v.getTag(R.id.other_iv) == null &&
                                    !(v.getTag(R.id.other_iv) instanceof String)) {
                                return;
                            }
                            showBigImage(v.getTag(R.id.other_iv).toString());
                        }
                    });
                    // GIFs go through the GIF loader so they animate. PNG and JPG use the plain
                    // bitmap loader.
                    if (mQuestionItem.getAnalyzeFile().endsWith(".gif")) {
                        ImageLoaderUtil.getGifBitmap(mActivity, iv, mQuestionItem.getAnalyzeFile());
                    } else
                        ImageLoaderUtil.getBitmap(mActivity, iv, mQuestionItem.getAnalyzeFile());
                }
            }
        }

        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The panel is capped at half the screen height by integer division. A 1920 px screen
        // gives a 960 px cap, and 1921 px also gives 960.
        layoutParams.setMaxHeight(Utils.getScreenHeight(mActivity) / 2);

        analysisFlexbox.addView(analysisView, layoutParams);

        // 滚动到答案分析处
        analysisView.post(new Runnable() {
            @Override
            public void run() {
                // This runs after the panel is attached, so getTop() reflects its laid-out
                // position. Adding a full screen height aims past the end. For example, top 800
                // plus a 1920 px screen gives 2720, and NestedScrollView clamps that to its
                // furthest scroll, which shows the bottom.
                if (mScrollView != null) {
                    mScrollView.scrollTo(0, analysisFlexbox.getTop() + Utils.getScreenHeight(mActivity));//使有所显示的区域都能滑动
                }
            }
        });

        // These writes run only on the first build because of the early return. They mark the
        // shared QuestionItem as answered and copy in correctness and both answer strings.
        mQuestionItem.setAnswer(true);
        mQuestionItem.setRight(isUserAnswerRight());
        mQuestionItem.setUserAnswer(getUserAnswerStr());
        mQuestionItem.setRightAnswer(mRightAnswerStr);
    }

    /**
     * 打开会员购买弹窗
     */
    private void startVipPage(String typeParam) {
        // A day-and-revision question always uses the fixed type, overriding whatever the caller
        // passed.
        String type = mQuestionItem.isFromDayAndRevision() ? "1905" : typeParam;
        RechargeVipDialog.showDialog(mActivity, "english", "", from -> {
            BroadcastUtils.openMemberActivity(mActivity, type, from);
        });
    }

    /**
     * These fields are shared by both panel builders. Whichever builder runs first fills them in,
     * and the build-once guard stops the other from overwriting them.
     */
    private View clContainer;
    private View ivOpen;
    private String analyzeContent;
    private MyVideoPlayer analysisVideoView;

    private void openInferFact(View view) {
        // "1".equals(...) tolerates a null getHavDraw(). The entry is shown only for flagged
        // questions when the user is neither teacher nor VIP.
        if ("1".equals(mQuestionItem.getHavDraw()) && !Common.isTeacherOrVip()) {
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(v -> {
                // Users with either member flag fetch the question list. Everyone else gets the
                // VIP dialog.
                if (GloableParams.isIsPtMember() || GloableParams.isIsGlodMember()) {
                    // The presenter is created on the first click and reused for later clicks.
                    if (modulePresenter == null) {
                        modulePresenter = new ModulePresenter(this);
                    }
                    showLoading();
                    modulePresenter.listexampaperqns(mQuestionItem.getResourceId(), mQuestionItem.getId(), new BaseHttpViewListener<QuestionItem>() {
                        @Override
                        public void setSuccess(@Nullable QuestionItem questionItem, @Nullable List<QuestionItem> list, int ret, Object... objects) {
                            // Both callbacks clear the loading indicator, so it is dismissed on
                            // success and on error alike. The activity receives the list, not the
                            // single item.
                            hideLoading();
                            startActivity(InferFactQuestionActivity.newIntent(mActivity, list));
                        }

                        @Override
                        public void setError(HttpErrorItem errorInfo, Object... objects) {
                            hideLoading();
                            showToast(errorInfo.getMsg());
                        }
                    });
                } else {
                    startVipPage("1802");
                }
            });
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private void setAnalysisContent(TextView tvAnalysis) {
        // HTML parsing, including the imgGetter calls, runs on a worker thread. Only setText is
        // sent back, because views may be changed only on the main thread. analyzeContent is a
        // field read when the task runs, so it must be set before this call.
        Utils.runOnSubThread(() -> {
            final Spanned fromHtml = Html.fromHtml(analyzeContent, imgGetter, null);
            Utils.runOnMainThread(() -> {
                tvAnalysis.setText(fromHtml);
            }, 0L);
        });
    }

    /**
     * 添加参考答案解析视图
     */
    protected void addExpressAnalysisView(boolean adapterRight, List<List<String>> rightAnswer, List<List<List<String>>> qnList) {
        if (adapterRight) {
            SoundPoolUtils.playQuestionError();
        }
        // Same build-once guard as the writing panel. The error sound above plays before this
        // check, so it sounds on every call with adapterRight true, even when the panel already
        // exists.
        if(analysisView != null){
            return;
        }
        analysisView = createViewById(R.layout.bottom_analysis_dialog);
        ProgressButton progressPlayBtn = analysisView.findViewById(R.id.play_box);
        View close = analysisView.findViewById(R.id.iv_close);
        View open = analysisView.findViewById(R.id.iv_open);
        ImageView analysis_cb = analysisView.findViewById(R.id.analysis_cb);
        openInferFact(analysisView.findViewById(R.id.iv_infer_fact));
        ((TextView) analysisView.findViewById(R.id.tv_right)).setText("参考答案");
        TextView tvUser = analysisView.findViewById(R.id.tv_user);
        TextView tvUserResult = analysisView.findViewById(R.id.tv_user_result);
        tvUser.setVisibility(View.GONE);
        ViewUtils.setVisibility(tvUserResult, View.GONE);
        analysis_cb.setVisibility(View.GONE);
        // INVISIBLE keeps the view's space in the layout, while GONE removes it. Questions that
        // hide right tips therefore keep the same spacing.
        if (mQuestionItem.isHideRightTips()) {
            analysis_cb.setVisibility(View.INVISIBLE);
        }
        clContainer = analysisView.findViewById(R.id.cl_container);

        close.setOnClickListener(v -> {
            clContainer.setVisibility(View.GONE);
            open.setVisibility(View.VISIBLE);
            close.setVisibility(View.GONE);
        });
        open.setOnClickListener(v -> {
            clContainer.setVisibility(View.VISIBLE);
            open.setVisibility(View.GONE);
            close.setVisibility(View.VISIBLE);
        });
        // 正确答案
        TextView tvRight = analysisView.findViewById(R.id.analysis_right_tv);
        // The answer text here is built from qnList and rightAnswer, not from mRightAnswerStr.
        showExpressQaInfo(tvRight, qnList, rightAnswer);

        TextView tvAnalysis = analysisView.findViewById(R.id.analysis_tv);
        TextView tvKnowledge = analysisView.findViewById(R.id.tv_knowledge);
        TextView tvAnalysisInfo = analysisView.findViewById(R.id.tv_analysis_info);
        TextView tvKnowledgeInfo = analysisView.findViewById(R.id.tv_knowledge_info);

        if (TextUtils.isEmpty(mQuestionItem.getKnowledgeName()) || mQuestionItem.isFromEasyWord()) {
            tvKnowledge.setVisibility(View.GONE);
            tvKnowledgeInfo.setVisibility(View.GONE);
        } else {
            tvKnowledge.setVisibility(View.VISIBLE);
            tvKnowledgeInfo.setVisibility(View.VISIBLE);
            tvKnowledge.setText(Utils.fromHtml(mQuestionItem.getKnowledgeName()));
        }
        //没有传入答案解析时，使用题目中的解析
        if (TextUtils.isEmpty(analysisStr) && mQuestionItem != null) {
            if (!TextUtils.isEmpty(mQuestionItem.getAnalyze())) {
                analyzeContent = mQuestionItem.getAnalyze();
                setAnalysisContent(tvAnalysis);
                tvAnalysis.setVisibility(View.VISIBLE);
                tvAnalysisInfo.setVisibility(View.VISIBLE);
            } else {
                tvAnalysis.setVisibility(View.GONE);
                tvAnalysisInfo.setVisibility(View.GONE);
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
                        controller.setOnTxVideoPlayerListener(() -> startVipPage("1801"));
                        analysisVideoView.setUp(mQuestionItem.getAnalyzeFile(), null, "");
                        analysisVideoView.setController(controller);
                    }
                } else if (mQuestionItem.getAnalyzeFile().endsWith(".png") || mQuestionItem.getAnalyzeFile().endsWith(".jpg") || mQuestionItem.getAnalyzeFile().endsWith(".gif")) {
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
                            if (v.getTag(R.id.other_iv) == null &&
                                    !(v.getTag(R.id.other_iv) instanceof String)) {
                                return;
                            }
                            showBigImage(v.getTag(R.id.other_iv).toString());
                        }
                    });
                    if (mQuestionItem.getAnalyzeFile().endsWith(".gif")) {
                        ImageLoaderUtil.getGifBitmap(mActivity, iv, mQuestionItem.getAnalyzeFile());
                    } else
                        ImageLoaderUtil.getBitmap(mActivity, iv, mQuestionItem.getAnalyzeFile());
                }
            }
        }

        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMaxHeight(Utils.getScreenHeight(mActivity) / 2);
        analysisFlexbox.addView(analysisView, layoutParams);

        // 滚动到答案分析处
        analysisView.post(new Runnable() {
            @Override
            public void run() {
                if (mScrollView != null) {
                    mScrollView.scrollTo(0, analysisFlexbox.getTop() + Utils.getScreenHeight(mActivity));//使有所显示的区域都能滑动
                }
            }
        });

        // The extra tips appear only when adapterRight is true and the fragment was opened with
        // this source type.
        if (adapterRight && "activity_ydhdj".equals(mFromType)) {
            showIncorrectAnalysisTipsByYDHDJ(analysisView);
        }
    }
}
