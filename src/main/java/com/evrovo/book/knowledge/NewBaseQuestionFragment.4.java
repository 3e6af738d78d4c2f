package com.evrovo.book.knowledge;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import com.evrovo.book.R;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.bean.QuestionOptionChildItem;
import com.evrovo.book.bean.QuestionOptionItem;
import com.evrovo.common.AppManager;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.media.audio.SoundPoolUtils;
import com.evrovo.framework.media.videoplayer.MyVideoPlayer;
import com.evrovo.framework.media.videoplayer.TxVideoPlayerController;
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

    protected String mFromType;

    protected FlexboxLayout analysisFlexbox;

    protected View analysisView;

    protected NestedScrollView mScrollView;

    private FrameAnimation captionFrameAnimation;

    private View clContainer;

    private boolean isTitlePlay;
    //判断当前单词是否已经加入生词本
    private boolean isAddBook;
    private ImageView ivCollect;

    private MyVideoPlayer analysisVideoView;

    protected String analysisStr;

    private String analyzeContent;

    protected String mRightAnswerStr = "";
    protected String mUserAnswerStr = "";

    protected QuestionItem mQuestionItem;

    /**
     * Builds the answer-analysis panel once and appends it to analysisFlexbox. The sound plays on
     * every call, but the panel is only built while analysisView is null, so later calls just
     * replay the sound. Expects mQuestionItem to be non-null.
     */
    protected void addAnalysisView(boolean isOpen,boolean isRightAnswer,boolean isHalfRightAnswer) {
        if (isOpen) {
            SoundPoolUtils.playQuestionError();
        }
        // analysisView doubles as the built-once guard; clearing it would let a second panel be
        // added to analysisFlexbox.
        if (analysisView != null) {
            return;
        }
        analysisView = createViewById(R.layout.bottom_analysis_dialog);
        ProgressButton playBox = analysisView.findViewById(R.id.play_box);
        View ivClose = analysisView.findViewById(R.id.iv_close);
        View inferFactView = analysisView.findViewById(R.id.iv_infer_fact);
        openInferFact(inferFactView);
        View ivOpen = analysisView.findViewById(R.id.iv_open);
        ImageView analysisCb = analysisView.findViewById(R.id.analysis_cb);
        // The half-right case below replaces this image, so it takes precedence over
        // isRightAnswer.
        analysisCb.setImageResource(isRightAnswer ? R.drawable.answer_error_icon2 :
                R.drawable.no_answer_icon);
        //组合题部分正确
        if(isHalfRightAnswer){
            ((ImageView)analysisView.findViewById(R.id.analysis_cb)).setImageResource(R.drawable.compose_part_right);
        }
        // The mark is made INVISIBLE rather than GONE, so it keeps its space. The check at the end
        // of this method reads this visibility.
        if (mQuestionItem.isHideRightTips() || mQuestionItem.isTeacherCheck() || mQuestionItem.isTeacherLookQuestion()) {
            analysisCb.setVisibility(View.INVISIBLE);
        }

        TextView analysisTv = analysisView.findViewById(R.id.analysis_tv);
        if(mQuestionItem.isFromEasyWordReview()) {
            TextView tvCheckDetails = analysisView.findViewById(R.id.tv_check_details);
            //是否显示单词详情
            if(!TextUtils.isEmpty(mQuestionItem.getBookUnitId())) {
                analysisView.findViewById(R.id.ll_word_container).setVisibility(View.VISIBLE);
                ivCollect = analysisView.findViewById(R.id.iv_collect);
                ivCollect.setVisibility(View.VISIBLE);
                // A getIsWordBook() value of 0 means the word is already in the word book and
                // shows a full star; any other value shows an empty star.
                isAddBook = mQuestionItem.getIsWordBook() == 0;
                ivCollect.setImageResource(isAddBook ? R.drawable.newspeech_full_star : R.drawable.newspeech_empty_star1);
                //是否收藏
                ivCollect.setOnClickListener(v -> {
                    // The operation type follows the state before the toggle. Starting from
                    // getIsWordBook() == 0, one click sends "1", flips isAddBook to false, stores
                    // 1 on mQuestionItem and shows the empty star. A second click sends "0" and
                    // restores 0.
                    String operationType = isAddBook ? "1" : "0";
                    AppManager.getInstance().addEasyWordGlossary(mQuestionItem.getWordId(), mQuestionItem.getWordName(), operationType);
                    isAddBook = !isAddBook;
                    mQuestionItem.setIsWordBook(isAddBook ? 0 : 1);
                    ivCollect.setImageResource(isAddBook ? R.drawable.newspeech_full_star : R.drawable.newspeech_empty_star1);
                });
                tvCheckDetails.setVisibility(View.VISIBLE);
                // The bundle is built once here and reused by every click on the details link.
                Bundle bundle = new Bundle();
                bundle.putString("unitId",mQuestionItem.getBookUnitId());
                bundle.putString("wordId",mQuestionItem.getWordId());
                tvCheckDetails.setOnClickListener(v -> BroadcastUtils.openActivity(mActivity, 127,bundle));
            }else{
                tvCheckDetails.setVisibility(View.GONE);
            }
            ((TextView) analysisView.findViewById(R.id.tv_word_name)).setText(mQuestionItem.getWordName());
            ImageView wordNameImageView = analysisView.findViewById(R.id.word_name_imageview);
            analysisView.findViewById(R.id.word_name_layout).setOnClickListener(v -> {
                // The frame animation is created lazily on the first tap and then reused for later
                // taps.
                if (captionFrameAnimation == null) {
                    captionFrameAnimation = new FrameAnimation(mActivity, wordNameImageView,
                            R.drawable.speech_result_yellow_play_anim, true);
                }
                isTitlePlay = false;
                playAudio(mQuestionItem.getWordMp3());
            });
            ((TextView) analysisView.findViewById(R.id.tv_details)).setText(Utils.fromHtml(mQuestionItem.getWordSymbols()));
        }

        // clContainer is shared by both toggle listeners; close hides it and shows ivOpen, open
        // does the reverse.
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

        FlexboxLayout rightAnswerLayout = analysisView.findViewById(R.id.analysis_right_flexbox);
        TextView rightAnswerTv = analysisView.findViewById(R.id.analysis_right_tv);
        addAnswerTextView(rightAnswerLayout, rightAnswerTv, mRightAnswerStr);

        // 用户答案
        FlexboxLayout userAnswerLayout = analysisView.findViewById(R.id.flexbox_user_result);
        TextView userAnswerTv = analysisView.findViewById(R.id.tv_user_result);
        TextView userPrefixTv = analysisView.findViewById(R.id.tv_user);
        // With no user answer, the answer row, its text and its prefix label are all hidden rather
        // than shown empty.
        if (!TextUtils.isEmpty(mUserAnswerStr)) {
            addAnswerTextView(userAnswerLayout, userAnswerTv, mUserAnswerStr);
        } else {
            ViewUtils.setVisibility(userAnswerLayout, View.GONE);
            ViewUtils.setVisibility(userAnswerTv, View.GONE);
            ViewUtils.setVisibility(userPrefixTv, View.GONE);
        }

        TextView knowldegeTv = analysisView.findViewById(R.id.tv_knowledge);
        TextView analysisTitle = analysisView.findViewById(R.id.tv_analysis_info);
        TextView knowldegeTitle = analysisView.findViewById(R.id.tv_knowledge_info);
        // 知识点
        if (!TextUtils.isEmpty(mQuestionItem.getKnowledgeName()) && !mQuestionItem.isFromEasyWord()) {
            knowldegeTv.setVisibility(View.VISIBLE);
            knowldegeTitle.setVisibility(View.VISIBLE);
            knowldegeTv.setText(Utils.fromHtml(mQuestionItem.getKnowledgeName()));
        }else {
            knowldegeTv.setVisibility(View.GONE);
            knowldegeTitle.setVisibility(View.GONE);
        }

        // 试题解析
        if (TextUtils.isEmpty(analysisStr) && mQuestionItem != null) {
            String analyzeFile = null;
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
                analyzeFile = mQuestionItem.getAnalyzeFile();
                // The media type is chosen by a case-sensitive file suffix. Any other extension,
                // or an upper-case one, shows no media.
                if (analyzeFile.endsWith(".mp3")) {
                    playBox.setVisibility(View.VISIBLE);
                    playBox.setPlaySize(50f);
                    playBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(BtnClickUtils.isFastDoubleClick()){
                                return;
                            }
                            // The path is read again at click time, so an empty value shows a
                            // dialog instead of playing.
                            if (!TextUtils.isEmpty(mQuestionItem.getAnalyzeFile())) {
                                playAudio(mQuestionItem.getAnalyzeFile(),playBox);
                            } else {
                                AlertDialog.showDialog(mActivity, "", "未找到音频文件");
                            }
                        }
                    });
                } else if (analyzeFile.endsWith(".mp4")) {
                    //显示视频播放控件
                    if (!Common.isTeacherOrVip()) {
                        analysisVideoView = analysisView.findViewById(R.id.video_view);
                        analysisView.findViewById(R.id.cl_video_container).setVisibility(View.VISIBLE);
                        analysisView.findViewById(R.id.tv_video_explain).setVisibility(View.VISIBLE);
                        TxVideoPlayerController txVideoPlayerController = new TxVideoPlayerController(mActivity);
                        txVideoPlayerController.setOnTxVideoPlayerListener(() -> startVipPage("1801"));
                        analysisVideoView.setUp(mQuestionItem.getAnalyzeFile(), null, "");
                        analysisVideoView.setController(txVideoPlayerController);
                    }
                } else if (analyzeFile.endsWith(".png") || analyzeFile.endsWith(".jpg") || analyzeFile.endsWith(".gif")) {
                    ImageView iv = analysisView.findViewById(R.id.other_iv);
                    FitUtils.setWidthAndHeight(iv, 200.0, 150.0);
                    iv.setVisibility(View.VISIBLE);
                    // The URL is stored on the view under R.id.other_iv, and the click listener
                    // reads it back from there.
                    iv.setTag(R.id.other_iv, mQuestionItem.getAnalyzeFile());
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(BtnClickUtils.isFastDoubleClick()){
                                return;
                            }
                            if (v.getTag(R.id.other_iv) != null) {
                                showBigImage(v.getTag(R.id.other_iv).toString());
                            }
                        }
                    });
                    // GIFs go through the GIF loader; png and jpg go through the plain bitmap
                    // loader.
                    if (mQuestionItem.getAnalyzeFile().endsWith(".gif")){
                        ImageLoaderUtil.getGifBitmap(mActivity, iv, mQuestionItem.getAnalyzeFile());
                    }else{
                        ImageLoaderUtil.getBitmap(mActivity, iv, mQuestionItem.getAnalyzeFile());
                    }
                }
            }
        }
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.MATCH_PARENT,
                FlexboxLayout.LayoutParams.WRAP_CONTENT);
        // The panel is capped at half the screen height. For example, a 1920 px screen gives a 960
        // px maximum.
        layoutParams.setMaxHeight(Utils.getScreenHeight(mActivity) / 2);
        analysisFlexbox.addView(analysisView, layoutParams);
        // The scroll is posted so it runs after the panel has been laid out. The target is past
        // the content end, so the scroll view settles at the bottom and the new panel is visible.
        analysisView.post(new Runnable() {
            @Override
            public void run() {
                if (mScrollView != null) {
                    mScrollView.scrollTo(0, analysisFlexbox.getTop() + Utils.getScreenHeight(mActivity));
                }
            }
        });
        // The extra tips depend on the result mark still being VISIBLE, so hiding it above also
        // suppresses them.
        if (analysisCb.getVisibility() == View.VISIBLE && "activity_ydhdj".equals(mFromType)) {
            showIncorrectAnalysisTipsByYDHDJ(analysisView);
        }
        // 智能分析
        showAiAnalysisView(analysisView);
    }

    /**
     * Builds a reduced analysis panel for easy-word questions. It hides the answer, analysis and
     * knowledge rows and shows the word block. Like addAnalysisView, the sound plays on every
     * call, but the panel is built only while analysisView is null.
     */
    protected void addEasyWordAnalysisView(boolean isRightAnswer) {
        if (isRightAnswer) {
            SoundPoolUtils.playQuestionError();
        }
        if (analysisView != null) {
            return;
        }
        analysisView = createViewById(R.layout.bottom_analysis_dialog);
        View ivClose = analysisView.findViewById(R.id.iv_close);
        View ivOpen = analysisView.findViewById(R.id.iv_open);
        analysisView.findViewById(R.id.analysis_right_tv).setVisibility(View.GONE);
        analysisView.findViewById(R.id.ll_word_container).setVisibility(View.VISIBLE);
        analysisView.findViewById(R.id.analysis_cb).setVisibility(View.GONE);
        analysisView.findViewById(R.id.tv_right).setVisibility(View.GONE);
        analysisView.findViewById(R.id.tv_user).setVisibility(View.GONE);
        analysisView.findViewById(R.id.tv_user_result).setVisibility(View.GONE);
        analysisView.findViewById(R.id.tv_analysis_info).setVisibility(View.GONE);
        analysisView.findViewById(R.id.analysis_tv).setVisibility(View.GONE);
        analysisView.findViewById(R.id.tv_knowledge_info).setVisibility(View.GONE);
        analysisView.findViewById(R.id.tv_knowledge).setVisibility(View.GONE);
        openInferFact(analysisView.findViewById(R.id.iv_infer_fact));
        if(mQuestionItem.isFromEasyWordReview()) {
            TextView tvCheckDetails = analysisView.findViewById(R.id.tv_check_details);
            if(!TextUtils.isEmpty(mQuestionItem.getBookUnitId())) {
                ivCollect = analysisView.findViewById(R.id.iv_collect);
                ivCollect.setVisibility(View.VISIBLE);
                // Same word-book mapping as in addAnalysisView: 0 means the word is in the book
                // and shows a full star.
                isAddBook = mQuestionItem.getIsWordBook() == 0;
                ivCollect.setImageResource(isAddBook ? R.drawable.newspeech_full_star : R.drawable.newspeech_empty_star1);
                //是否收藏
                ivCollect.setOnClickListener(v -> {
                    String operationType = isAddBook ? "1" : "0";
                    AppManager.getInstance().addEasyWordGlossary(mQuestionItem.getWordId(), mQuestionItem.getWordName(), operationType);
                    isAddBook = !isAddBook;
                    mQuestionItem.setIsWordBook(isAddBook ? 0 : 1);
                    ivCollect.setImageResource(isAddBook ? R.drawable.newspeech_full_star : R.drawable.newspeech_empty_star1);
                });
                tvCheckDetails.setVisibility(View.VISIBLE);
                Bundle bundle = new Bundle();
                bundle.putString("unitId",mQuestionItem.getBookUnitId());
                bundle.putString("wordId",mQuestionItem.getWordId());
                tvCheckDetails.setOnClickListener(v -> BroadcastUtils.openActivity(mActivity, 127,bundle));
            }else{
                tvCheckDetails.setVisibility(View.GONE);
            }
            ((TextView) analysisView.findViewById(R.id.tv_word_name)).setText(mQuestionItem.getWordName());
            ImageView wordNameImageView = analysisView.findViewById(R.id.word_name_imageview);
            analysisView.findViewById(R.id.word_name_layout).setOnClickListener(v -> {
                if (captionFrameAnimation == null) {
                    captionFrameAnimation = new FrameAnimation(mActivity, wordNameImageView,
                            R.drawable.speech_result_yellow_play_anim, true);
                }
                isTitlePlay = false;
                playAudio(mQuestionItem.getWordMp3());
            });
            ((TextView) analysisView.findViewById(R.id.tv_details)).setText(Utils.fromHtml(mQuestionItem.getWordSymbols()));
        }

        // When the first option has a child item, its content and translation overwrite the word
        // name and details set above.
        TextView tvWordName = analysisView.findViewById(R.id.tv_word_name);
        List<QuestionOptionItem> questionOptionItemList = mQuestionItem.getQuestionOptionList();
        if (questionOptionItemList != null && questionOptionItemList.size() > 0) {
            QuestionOptionChildItem questionOptionChildItem = questionOptionItemList.get(0).getQuestionOptionChildItem();
            if (questionOptionChildItem != null) {
                tvWordName.setText(questionOptionChildItem.getContent());
                // Tapping the word plays the option's own audio, not getWordMp3().
                tvWordName.setOnClickListener(v -> playAudio(questionOptionChildItem.getContentAudio()));
                ((TextView) analysisView.findViewById(R.id.tv_details))
                        .setText(Utils.fromHtml(questionOptionChildItem.getTranslation()));
            }
        }

        clContainer = analysisView.findViewById(R.id.cl_container);
        ivClose.setOnClickListener(v -> {
            clContainer.setVisibility(View.GONE);
            ivOpen.setVisibility(View.VISIBLE);
            ivClose.setVisibility(View.GONE);
        });
        ivOpen.setOnClickListener(v -> {
            clContainer.setVisibility(View.VISIBLE);
            ivOpen.setVisibility(View.GONE);
            ivClose.setVisibility(View.VISIBLE);
        });

        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(FlexboxLayout
                .LayoutParams.MATCH_PARENT,
                FlexboxLayout.LayoutParams.WRAP_CONTENT);
        // Same half-screen height cap as in addAnalysisView.
        layoutParams.setMaxHeight(Utils.getScreenHeight(mActivity) / 2);
        analysisFlexbox.addView(analysisView, layoutParams);
        // Posted for the same reason as in addAnalysisView: the scroll must run after layout, and
        // the over-large target settles at the bottom.
        analysisView.post(() -> {
            if (mScrollView != null) {
                mScrollView.scrollTo(0, analysisFlexbox.getTop() + Utils.getScreenHeight(mActivity));
            }
        });
    }
}
