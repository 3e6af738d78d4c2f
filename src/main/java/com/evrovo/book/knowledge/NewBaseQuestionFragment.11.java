package com.evrovo.book.knowledge;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.evrovo.book.R;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.questionbank.model.IQuestionView;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.videoplayer.MyVideoPlayer;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.oss.OssUploadItem;
import com.evrovo.framework.utils.oss.UpLoadProgressDialog;
import com.evrovo.framework.utils.oss.UpLoadProgressDialog2;
import com.evrovo.framework.widget.progressbtn.ProgressButton;
import java.util.ArrayList;

import me.nereo.multi_image_selector.photopicker.intent.PhotoPreviewIntent;

/**
 * Base for a single question page. Buttons and navigation go to the IQuestionView host, always
 * keyed by mPosition, and each call is skipped when there is no host.
 */
public abstract class NewBaseQuestionFragment extends BaseFragment
{
    protected IQuestionView iQuestionView;

    protected QuestionItem mQuestionItem; //题目数据

    protected int mPosition; //题目的position

    public interface OnPlayListener {
        void onPause();

        void onComplete();
    }

    public interface OnUploadListener {
        void onUploadEnd();
    }

    protected AudioPlayer mTitleAudioPlayer;

    private AudioPlayer audioPlayer;

    protected String mRightAnswerId = "";//正确答案的答案id

    protected String mRightAnswerStr = "";//正确答案的答案内容

    protected String mUserAnswerId = "";//用户答案的答案id

    protected String mUserAnswerStr = "";//用户答案的答案内容



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // If the host context does not implement IQuestionView, the cast throws and the error is
        // logged. iQuestionView then stays null, and every show/hide helper below does nothing.
        try {
            iQuestionView = (IQuestionView) context;
        }catch (Exception e){
            LogUtils.e("未实现IQuestionView");
        }
    }


    /**
     * Leaving the page releases the audio players and drops them, so later playback needs a new
     * instance. onPause below only pauses, so playback can resume.
     */
    @Override
    protected void onUserInvisible() {
        if (mTitleAudioPlayer!=null){
            mTitleAudioPlayer.release();
            mTitleAudioPlayer = null;
        }

        if (analysisVideoView!=null)
            analysisVideoView.pause();

        if (audioPlayer != null) {
            audioPlayer.pause();
            audioPlayer.release();
            audioPlayer = null;
        }
        if(myVideoPlayer != null && myVideoPlayer.isVideoPlayer()){
            myVideoPlayer.pause();
        }
    }

    public void onPause() {
        super.onPause();
        if (mTitleAudioPlayer != null) {
            mTitleAudioPlayer.pause();
        }

        if (analysisVideoView!=null)
            analysisVideoView.pause();

        if (audioPlayer != null) {
            audioPlayer.pause();
        }
    }

    @Override
    protected void detoryViewAndThing() {
        if (mTitleAudioPlayer!=null)
            mTitleAudioPlayer.release();

        if (analysisVideoView!=null)
            analysisVideoView.release();

        if (swipeRefreshLayout != null) {
            // Clearing the listener keeps the layout from holding this fragment's callback after
            // teardown.
            swipeRefreshLayout.setOnRefreshListener(null);
        }

        if (audioPlayer != null) {
            audioPlayer.pause();
            audioPlayer.release();
            audioPlayer = null;
        }

        if (frameAnimation != null) {
            frameAnimation.pauseAnimation();
            frameAnimation.release();
            frameAnimation = null;
        }
        if (captionFrameAnimation != null){
            captionFrameAnimation.pauseAnimation();
            captionFrameAnimation.release();
            captionFrameAnimation = null;
        }
    }

    protected void showCheckBtn() {
        if (iQuestionView != null) {
            iQuestionView.showCheckBtn(mPosition);
        }
    }

    protected void hideCheckBtn() {
        if (iQuestionView != null) {
            iQuestionView.hideCheckBtn(mPosition);
        }
    }

    protected void showAnalysisBtn() {
        if (iQuestionView != null) {
            iQuestionView.showAnalysisBtn(mPosition);
        }
    }

    protected void hideNextBtn() {
        if (iQuestionView!=null) {
            iQuestionView.hideNextBottom(mPosition);
        }
    }

    protected void hideAnswerCard(){
        if (iQuestionView != null)
            iQuestionView.hideAnswerCard(mPosition);
    }

    protected void showAnswerCard(){
        if (iQuestionView != null)
            iQuestionView.showAnswerCard(mPosition);
    }

    protected void showAgainBtn(){
        if (iQuestionView != null)
            iQuestionView.showAgainBtn(mPosition);
    }

    protected void hideAgainBtn(){
        if (iQuestionView != null){
            iQuestionView.hideAgainBtn(mPosition);
        }
    }

    protected void openNextPage(){
        if (iQuestionView != null){
            iQuestionView.openNextPage(mPosition);
        }
    }

    /**
     * Pull-to-refresh is turned off once the next button shows, except for items that only show
     * next.
     */
    protected void showNextBottom() {
        if (swipeRefreshLayout != null && mQuestionItem!=null) {
            if (!mQuestionItem.isOnlyShowNext())
                swipeRefreshLayout.setEnabled(false);
        }

        if (iQuestionView!=null)
            iQuestionView.showNextBottom(mPosition);
    }

    /**
     * Submitting always turns off pull-to-refresh, whatever the item.
     */
    protected void submitResult() {
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setEnabled(false);

        if (iQuestionView!=null)
            iQuestionView.submitResult(mPosition);

    }

    protected SwipeRefreshLayout swipeRefreshLayout;

    /**
     * 判断题目，答对且有上传回调时不显示下一题按钮
     */
    public void checkQuestion(boolean close, OnUploadListener onUploadListener) {
        // The four answer fields are cleared before onCheckQuestion, so values from an earlier
        // check never carry into this one.
        mUserAnswerId = "";//用户答案的答案id
        mRightAnswerStr = "";//正确答案的答案内容
        mRightAnswerId = "";//正确答案的答案id
        mUserAnswerStr = "";//用户答案的答案内容
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
        onCheckQuestion(close,onUploadListener);
        if(!(this instanceof CompositeQuestionFragment)){

            // Outside composite pages, the next button is shown unless an upload listener is given
            // and the item is answered right. A missing item counts as not right.
            if(onUploadListener==null||(mQuestionItem==null||!mQuestionItem.isRight()))
                showNextBottom();
        }
    }

    /**
     * 判断题目
     */
    public void checkQuestionTwo(boolean close, OnUploadListener onUploadListener) {
        // Same reset and check as checkQuestion, but the next button is never shown here; the
        // caller decides.
        mUserAnswerId = "";//用户答案的答案id
        mRightAnswerStr = "";//正确答案的答案内容
        mRightAnswerId = "";//正确答案的答案id
        mUserAnswerStr = "";//用户答案的答案内容
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
        onCheckQuestion(close,onUploadListener);
    }

    /**
     * Same answer reset as checkQuestion, then hands off to onSaveQuestion instead of checking.
     */
    public void saveQuestion(OnUploadListener onUploadListener) {
        mUserAnswerId = "";//用户答案的答案id
        mRightAnswerStr = "";//正确答案的答案内容
        mRightAnswerId = "";//正确答案的答案id
        mUserAnswerStr = "";//用户答案的答案内容
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
        onSaveQuestion(onUploadListener);
    }

    /**
     * The subclass clears its answer in onResetUserAnswer before resetQuestion runs.
     */
    public void resetUserAnswer() {
        onResetUserAnswer();
        resetQuestion();
    }


    protected LinearLayout layoutHeader;

    /**
     * Returns -1 when the tag is missing or not an Integer.
     */
    protected int getViewIndex(View view) {
        Object object = view.getTag();
        if (object instanceof Integer) {
            return (int) object;
        }
        return -1;
    }

    /**
     * Returns "" when the tag is missing or not a String.
     */
    protected String getViewTag(View view) {
        Object object = view.getTag();
        if (object instanceof String) {
            return (String) object;
        }
        return "";
    }

    LayoutInflater mFactory;

    protected View createViewById(int resId) {
        // The inflater is created on first use and reused for every later view.
        if (mFactory == null)
            mFactory = LayoutInflater.from(mActivity);

        // Inflating with a null root ignores the layout_ attributes of the XML root. Callers must
        // supply LayoutParams when adding the view, as addCaptionView does.
        View child = mFactory.inflate(resId, null);
        return child;

    }


    private MyVideoPlayer analysisVideoView;

    protected void showBigImage(String url) {
        // A null or empty url opens nothing; otherwise a one-image preview opens at index 0.
        if (!TextUtils.isEmpty(url)) {
            ArrayList<String> urls = new ArrayList<>();
            urls.add(url);
            PhotoPreviewIntent intent = new PhotoPreviewIntent(mActivity);
            intent.setTypes(2);
            intent.setPhotoPaths(urls);
            intent.setCurrentItem(0);
            startActivity(intent);

        }
    }

    /**
     * type picks the upload target: 0 homework image, 1 mp3, 2 record, 3 holiday mp3, 4 holiday
     * video. Any other value falls back to HOMEWORK_IMG.
     */
    protected void uploadAnswer(@Nullable ArrayList<String> imgList,int type, UpLoadProgressDialog.OnUploadComplete onUploadComplete) {
        OssUploadItem ossUploadItem = OssUploadItem.HOMEWORK_IMG;
        switch (type) {
            case 0:
                ossUploadItem = OssUploadItem.HOMEWORK_IMG;
                break;
            case 1:
                ossUploadItem = OssUploadItem.UPLOAD_MP3;
                break;
            case 2:
                ossUploadItem = OssUploadItem.UPLOAD_RECORD;
                break;

            case 3:
                ossUploadItem = OssUploadItem.HOLIDAY_MP3;
                break;
            case 4:
                ossUploadItem = OssUploadItem.HOLIDAY_VIDEO;
                break;
        }

        UpLoadProgressDialog.showDialog(mActivity, imgList,ossUploadItem, onUploadComplete);
    }

    /**
     * Same type mapping as uploadAnswer, shown through UpLoadProgressDialog2.
     */
    protected void uploadAnswer2(@Nullable ArrayList<String> imgList,int type, UpLoadProgressDialog2.OnUploadComplete onUploadComplete) {
        OssUploadItem ossUploadItem = OssUploadItem.HOMEWORK_IMG;
        switch (type) {
            case 0:
                ossUploadItem = OssUploadItem.HOMEWORK_IMG;
                break;
            case 1:
                ossUploadItem = OssUploadItem.UPLOAD_MP3;
                break;
            case 2:
                ossUploadItem = OssUploadItem.UPLOAD_RECORD;
                break;

            case 3:
                ossUploadItem = OssUploadItem.HOLIDAY_MP3;
                break;
            case 4:
                ossUploadItem = OssUploadItem.HOLIDAY_VIDEO;
                break;
        }

        UpLoadProgressDialog2.showDialog(mActivity, imgList,ossUploadItem, onUploadComplete);
    }

    protected void uploadWriteAnswer(@Nullable ArrayList<String> imgList,ArrayList<String> mp3List, UpLoadProgressDialog.OnUploadComplete onUploadComplete) {
        UpLoadProgressDialog.showDialog(mActivity, imgList,null,mp3List, onUploadComplete);
    }


    /**
     * ivOpen, when present, is shown exactly while the analysis container is hidden.
     */
    public void showAnalysis() {
        // 解析布局未创建时先创建，否则切换其显示状态
        if (clContainer==null) {
            addWritingAnalysisView();
        }else{
            if (clContainer.getVisibility()==View.VISIBLE) {
                clContainer.setVisibility(View.GONE);
                if (ivOpen!=null)
                    ivOpen.setVisibility(View.VISIBLE);
            }
            else {
                clContainer.setVisibility(View.VISIBLE);
                if (ivOpen!=null)
                    ivOpen.setVisibility(View.GONE);
            }
        }
    }

    private MyVideoPlayer myVideoPlayer;
    public boolean isSubmit;
    private ImageView ivCaptionPlay;
    private boolean isTitlePlay;
    private OnPlayListener onPlayListener;
    private FrameAnimation frameAnimation;
    private FrameAnimation captionFrameAnimation;

    private void setPlayView(ProgressButton progressPlayBtn, boolean ruing, int cpvMax, int cpvProgress){
        // A null button makes this a no-op.
        if (progressPlayBtn==null)
            return;

        progressPlayBtn.setCpvMax(cpvMax);
        progressPlayBtn.setCpvProgress(cpvProgress);
        progressPlayBtn.setRuning(ruing);
    }
    protected void addCaptionView(ViewGroup cotentContainer, String titleHtml, double drTitleScore, final  String mp3, final OnPlayListener onPlayListener) {
        double titleScore = drTitleScore;
        // mQuestionItem must be set before this call. Hidden scores become 0 for users who are not
        // teacher or VIP. That removes the score suffix and, with no title or audio, the whole
        // header.
        if (mQuestionItem.isHideScore() && !Common.isTeacherOrVip())
            titleScore = 0;
        this.onPlayListener = onPlayListener;
        View headerView = createViewById(R.layout.new_question_caption_item);

        //计算距离上级view的距离
        LinearLayout.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        headerLayoutParams.setMargins(Utils.dp2px(24), Utils.dp2px(20), Utils.dp2px(13), Utils.dp2px(10));


        //音频，目前只有一个
        if (!TextUtils.isEmpty(mp3)) {
            ivCaptionPlay = headerView.findViewById(R.id.iv_caption_play);
            ivCaptionPlay.setVisibility(View.VISIBLE);
            ivCaptionPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (captionFrameAnimation==null){
                        // The animation is created on the first click and reused afterwards.
                        captionFrameAnimation = new FrameAnimation(mActivity,ivCaptionPlay,R.drawable.speech_result_yellow_play_anim,true);
                    }
                    isTitlePlay = false;
                    // onPlayListener is called without a null check, so callers passing an mp3
                    // must also pass a listener.
                    onPlayListener.onPause();
                    playAudio(mp3);
                }
            });
            if (mQuestionItem.isAutoPlayCaptionMp3()) {
                // A single 500 ms tick delays auto-play. The timer is never cancelled, so the
                // checks in onFinish are what stop a finishing activity, a submitted question or a
                // hidden page from starting audio.
                new CountDownTimer(500, 500) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        if (mActivity.isFinishing())
                            return;
                        if (!isSubmit && fragmentIsShow)
                            ivCaptionPlay.performClick();
                    }
                }.start();
            }
        }

        if (!TextUtils.isEmpty(titleHtml) || titleScore != 0) {
            TextView tvTitleText = headerView.findViewById(R.id.tv_caption);
            tvTitleText.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(titleHtml) && titleScore != 0) {
                // The nine leading spaces are added only when the play icon is shown.
                if (!TextUtils.isEmpty(mp3))
                    titleHtml = "         " + titleHtml;
                SpannableString spanTitle;
                // Whole scores drop the ".0": 3.0 shows as "(共3分)", while 2.5 stays "(共2.5分)".
                if (Utils.isContainDecimal(titleScore)) {
                    spanTitle = new SpannableString(titleHtml +" (" + "共" + titleScore + "分)");
                }else{
                    int titleScoreInt = (int)titleScore;
                    spanTitle = new SpannableString(titleHtml +" (" + "共" + titleScoreInt + "分)");
                }
                // The colour span starts at titleHtml.length(), measured after the padding is
                // prepended, so only the " (共…分)" suffix is coloured. Padding added after this
                // line would shift that range.
                spanTitle.setSpan(new ForegroundColorSpan(Color.parseColor("#EF9073")), titleHtml.length(), spanTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvTitleText.setText(spanTitle);
            } else if (!TextUtils.isEmpty(titleHtml)) {
                if (mQuestionItem.isFromCheckQuestion()) {
                    SpannableString spanTitle;
                    spanTitle = new SpannableString(titleHtml + "(试题ID号 " + mQuestionItem.getQuestionNumber()+")");
                    spanTitle.setSpan(new ForegroundColorSpan(Color.parseColor("#EB5A5C")), titleHtml.length(), spanTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The padding is concatenated outside spanTitle, so the span range computed on
                    // the bare title still covers only the ID suffix. TextUtils.concat keeps the
                    // spans.
                    if (!TextUtils.isEmpty(mp3))
                        tvTitleText.setText(TextUtils.concat("         ", spanTitle));
                    else
                        tvTitleText.setText(spanTitle);
                }else {
                    if (!TextUtils.isEmpty(mp3))
                        tvTitleText.setText("         " + titleHtml);
                    else
                        tvTitleText.setText(titleHtml);
                }
            } else {
                tvTitleText.setText("(" + "共" + (Utils.isContainDecimal(titleScore) ? titleScore : (int)titleScore) + "分)");
            }
        }

        // The header is attached only when there is audio, a title or a nonzero score. Otherwise
        // the container's visibility is left unchanged.
        if (!TextUtils.isEmpty(mp3) || !TextUtils.isEmpty(titleHtml) || titleScore != 0) {
            cotentContainer.setVisibility(View.VISIBLE);
            cotentContainer.addView(headerView, headerLayoutParams);
        }
    }

    protected void addCaptionView(ViewGroup cotentContainer, String titleHtml, double drTitleScore, final  String mp3) {
        double titleScore = drTitleScore;
        if (mQuestionItem.isHideScore() && !Common.isTeacherOrVip())
            titleScore = 0;

        View headerView = createViewById(R.layout.new_question_caption_item);

        //计算距离上级view的距离
        LinearLayout.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Captions in layoutHeader get a 20 dp left margin; in any other container they start at
        // 0.
        if (cotentContainer.equals(layoutHeader))
            headerLayoutParams.setMargins(Utils.dp2px(20), Utils.dp2px(20), Utils.dp2px(13), Utils.dp2px(10));
        else
            headerLayoutParams.setMargins(0, Utils.dp2px(20), Utils.dp2px(13), Utils.dp2px(10));

        //音频，目前只有一个
        if (!TextUtils.isEmpty(mp3)) {
            ivCaptionPlay = headerView.findViewById(R.id.iv_caption_play);
            ivCaptionPlay.setVisibility(View.VISIBLE);
            ivCaptionPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (captionFrameAnimation==null){
                        captionFrameAnimation = new FrameAnimation(mActivity,ivCaptionPlay,R.drawable.speech_result_yellow_play_anim,true);
                    }
                    isTitlePlay = false;
                    playAudio(mp3);
                }
            });
            if (mQuestionItem.isAutoPlayCaptionMp3()) {
                // Same delayed auto-play as the other overload, but with a 50 ms delay, and the
                // click does not call a pause callback.
                new CountDownTimer(50, 50) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        if (mActivity.isFinishing())
                            return;
                        if (!isSubmit && fragmentIsShow)
                            ivCaptionPlay.performClick();
                    }
                }.start();
            }
        }

        if (!TextUtils.isEmpty(titleHtml) || titleScore != 0) {
            TextView tvTitleText = headerView.findViewById(R.id.tv_caption);
            tvTitleText.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(titleHtml) && titleScore != 0) {
                if (!TextUtils.isEmpty(mp3))
                    titleHtml = "         " + titleHtml;
                SpannableString spanTitle;
                if (Utils.isContainDecimal(titleScore)) {
                    spanTitle = new SpannableString(titleHtml +" (" + "共" + titleScore + "分)");
                }else{
                    int titleScoreInt = (int)titleScore;
                    spanTitle = new SpannableString(titleHtml +" (" + "共" + titleScoreInt + "分)");
                }
                spanTitle.setSpan(new ForegroundColorSpan(Color.parseColor("#EF9073")), titleHtml.length(), spanTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvTitleText.setText(spanTitle);
            } else if (!TextUtils.isEmpty(titleHtml)) {
                if (mQuestionItem.isFromCheckQuestion()) {
                    SpannableString spanTitle;
                    spanTitle = new SpannableString(titleHtml + "(试题ID号 " + mQuestionItem.getQuestionNumber()+")");
                    spanTitle.setSpan(new ForegroundColorSpan(Color.parseColor("#EB5A5C")), titleHtml.length(), spanTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (!TextUtils.isEmpty(mp3))
                        tvTitleText.setText(TextUtils.concat("         ", spanTitle));
                    else
                        tvTitleText.setText(spanTitle);
                }else {
                    if (!TextUtils.isEmpty(mp3))
                        tvTitleText.setText("         " + titleHtml);
                    else
                        tvTitleText.setText(titleHtml);
                }
            } else {
                tvTitleText.setText("(" + "共" + (Utils.isContainDecimal(titleScore) ? titleScore : (int)titleScore) + "分)");
            }
        }

        if (!TextUtils.isEmpty(mp3) || !TextUtils.isEmpty(titleHtml) || titleScore != 0) {
            cotentContainer.setVisibility(View.VISIBLE);
            cotentContainer.addView(headerView, headerLayoutParams);
        }
    }

    /**
     * Pauses only the answer audio; the title player and videos are left as they are.
     */
    public void pause() {
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
    }

    private View clContainer;

    private View ivOpen;

    /**
     * strText is rendered as HTML. The view gets a 24 dp left margin and 10 dp right and bottom
     * margins, and is returned so the caller can update it.
     */
    protected TextView addScoreView(ViewGroup cotentContainer, String strText) {
        final TextView titleView = new TextView(mActivity);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        final int dimension = (int) Utils.dip2px(mActivity, 10);
        layoutParams.setMargins(Utils.dip2px(mActivity, 24), 0, dimension, dimension);
        titleView.setText(Utils.fromHtml(strText));
        titleView.setGravity(Gravity.LEFT);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(ContextCompat.getColor(mActivity, R.color.green4));
        cotentContainer.addView(titleView, layoutParams);
        return titleView;
    }
}
