/*
 * Shows an expression question and takes the learner's answer in one of two panels. The express_qa
 * panel takes text, up to three audio clips and one video. Every other child type takes text and
 * up to six images. The submit button toggles between an editable state ("修改答案" unlocks editing)
 * and saving. Saving sorts media into remote URLs (starting with "http") and local paths, uploads
 * the local ones, and stores the merged result as JSON through setUserInfo. One lazily created
 * AudioPlayer serves every audio row, and its listener drives whichever row was bound last.
 */
package com.evrovo.book.knowledge;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.android.yyb.photopicker.PhotoPickerMgr;
import com.evrovo.bean.ExpressResultBean;
import com.evrovo.book.R;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.knowledge.adapter.CustomAudioAdapter;
import com.evrovo.book.knowledge.adapter.WirtingImageAdapter;
import com.evrovo.book.knowledge.bean.CustomAudioBean;
import com.evrovo.book.knowledge.dialog.CheckAnalysisDialog;
import com.evrovo.book.videoplayer.VideoPlayActivity;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.media.videoplayer.VideoUtil;
import com.evrovo.framework.utils.AudioRecorderDialog;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.MyVideoThumbLoader;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.UploadFileHelper;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.utils.oss.UpLoadProgressDialog2;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.JustifyContent;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.photopicker.intent.PhotoPreviewIntent;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 表达题
 */

public class NewExpressQuestionFragment extends NewBaseQuestionFragment {

    /**
     * Answer mode read from the answerType entry of the JSON array passed under "chapterNo". In
     * the express_qa panel, "1" shows only the audio row and "2" only the video row. "3", empty or
     * null shows both, and any other value hides both.
     */
    private String mAnswerType;

    /**
     * Images of the writing answer, mixing local picker paths and full URLs. It is replaced as a
     * whole by the picker callback, by requestCode 88, by a deletion and after an upload. Six
     * entries locks the add button.
     */
    private ArrayList<String> mUserImageList;
    private WirtingImageAdapter wirtingImageAdapter;

    /**
     * Passed to the video picker; onActivityResult matches it to take the chosen video's path.
     */
    private final int VIDEO_REQUEST_CODE = 77;

    /**
     * 图片选择回调
     */
    private final PhotoPickerMgr.OnPhotoPickerListener mPhotoPickerListener = new PhotoPickerMgr.OnPhotoPickerListener() {

        @Override
        public void onTakePhoto(String tempFilePath) {

        }

        @Override
        public void onChoicePhoto(ArrayList<String> resultList) {
            // Replaces the list with the picker's result instead of appending, then rebuilds the
            // image grid from it.
            mUserImageList = resultList;
            setImageAdapter();
        }
    };

    private EditText editText;
    private TextView tvCount;
    private View writingLayout;
    private View questionLayout;
    private CustomAudioAdapter audioAdapter;
    /**
     * These flags record deletions since the last save, so a save with no new uploads and
     * unchanged text still goes through. The no-upload save paths that read them reset them.
     */
    private boolean isChangeImage, isDeleteAudio, isDeleteVideo;
    /**
     * Created on the first playback request and reused for every audio row. It is paused when the
     * page is hidden or the fragment pauses.
     */
    private AudioPlayer audioPlayer;
    private View llVideoExplain;

    /**
     * Controls of the audio row last bound to the player. playAudio rebinds them, so
     * audioStuPlayerListener only ever updates that one row.
     */
    private ImageView ivStuPlay;
    private SeekBar sbStuPlay;
    private TextView tvStuCurrentTime;
    private TextView tvStuTotalTime;

    /**
     * Remote image URLs found by the latest submitImageInfo call, in reverse list order. The
     * upload callback appends them after the newly uploaded keys.
     */
    private ArrayList<String> ossImagePaths;
    /**
     * The video answer: a local path before upload, a full URL after upload or when a saved answer
     * is loaded. Empty or null means no video.
     */
    private String mVideoPath;
    private MyVideoThumbLoader myVideoThumbLoader;
    /**
     * True only when the analysis file ends in .mp4 and Common.isTeacherOrVip() returns false. It
     * decides whether the video-explanation entry is visible.
     */
    private boolean isShowVideo;


    /**
     * answerTypeStr is stored under the key "chapterNo" and must be a JSON array whose element at
     * index position holds answerType. Example: position 1 with [{},{"answerType":"2"}] yields
     * answer type "2" in initViewsAndEvents.
     */
    public static NewExpressQuestionFragment newFragment(int position, QuestionItem questionItem, String answerTypeStr) {
        NewExpressQuestionFragment fragment = new NewExpressQuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putParcelable("question", questionItem);
        bundle.putString("chapterNo", answerTypeStr);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.question_bank_base_new_fragment;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        super.initViewsAndEvents(view);
        // Any failure while parsing the arguments is only logged. mAnswerType then stays null,
        // which the panel treats the same as empty.
        try {
            // Starts negative so that a missing bundle skips parsing entirely.
            int position = -1;
            if (getArguments() != null) {
                position = getArguments().getInt("position");
            }
            if (position >= 0) {
                String chapterNo = "";
                if (getArguments() != null) {
                    chapterNo = getArguments().getString("chapterNo");
                }
                JSONArray jsonArray = null;
                if (!TextUtils.isEmpty(chapterNo)) {
                    jsonArray = new JSONArray(chapterNo);
                }
                JSONObject jsonObject = null;
                // Bounds guard: an array with fewer than position+1 elements leaves mAnswerType
                // unset.
                if (jsonArray != null && jsonArray.length() > position) {
                    jsonObject = jsonArray.getJSONObject(position);
                }

                if (jsonObject != null) {
                    // A missing key yields "", which means no restriction on the answer mode.
                    mAnswerType = jsonObject.optString("answerType", "");
                }
            }
        } catch (Throwable e) {
            LogUtils.e(e);
        }
        // Registered during view setup because the Activity Result API needs registration before
        // the fragment starts. Results go to PhotoPickerMgr, which reports picked images to
        // mPhotoPickerListener.
        mActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> PhotoPickerMgr.getInstance().onActivityResult(mActivity.getApplicationContext(), mActivityLauncher, result, mPhotoPickerListener));
    }

    @Override
    protected void onFirstUserVisible() {
        // Prepares the shared upload helper that uploadFile uses later when saving audio or video.
        UploadFileHelper.getInstance().init();
        super.onFirstUserVisible();
        // When the title image goes on top, the caption and inline items are placed in the second
        // flex box instead of the first.
        if ("1".equals(mQuestionItem.getTitleImageUp())) {
            questionFlexBox = questionFlexBox2;
        }
        // Starts empty each time; initQuestion fills it from a saved answer's image list.
        mUserImageList = new ArrayList<>();

        // A zero width means the box has not been laid out yet. Building is then deferred with
        // post; otherwise it runs immediately.
        if (questionFlexBox.getMeasuredWidth() == 0) {
            optionFlexBox.post(this::initQuestion);
        } else {
            initQuestion();
        }
    }

    /**
     * Builds the header (caption, score badge, images, inline items, title audio), then one of the
     * two answer panels. Any saved answer is parsed first and replayed into the panel in a locked
     * state. Ends by wiring the character counter and calling initQuestionFinish.
     */
    private void initQuestion() {
        if (mQuestionItem == null) {
            return;
        }
        if ("1".equals(mQuestionItem.getTitleImageUp())) {
            addCaptionView(questionFlexBox, mQuestionItem.getCaption(), mQuestionItem.getScoreVal(), mQuestionItem.getCaptionMp3());
        } else {
            addCaptionView(layoutHeader, mQuestionItem.getCaption(), mQuestionItem.getScoreVal(), mQuestionItem.getCaptionMp3());
        }

        //初始化阅读时间
        final View subView = createViewById(R.layout.new_question_caption_time_item);
        View flVideoExplain = subView.findViewById(R.id.fl_video_explain);
        llVideoExplain = subView.findViewById(R.id.ll_video_explain_container);
        llVideoExplain.setVisibility(View.GONE);
        String vatPath = mQuestionItem.getAnalyzeFile();
        isShowVideo = !TextUtils.isEmpty(vatPath) && vatPath.endsWith(".mp4") && !Common.isTeacherOrVip();
        flVideoExplain.setVisibility(isShowVideo ? View.VISIBLE : View.GONE);

        if (isShowUserScore()) {
            llVideoExplain.setVisibility(View.VISIBLE);
            final TextView readTimeView = subView.findViewById(R.id.tv_read_time);
            readTimeView.setVisibility(View.VISIBLE);
            readTimeView.setTextColor(ContextCompat.getColor(mActivity,R.color.subOrange3));
            readTimeView.setBackgroundResource(R.drawable.new_question_caption_score_bg);
            String userScore = mQuestionItem.getAnswerScore();
            // Blank or non-numeric scores show 0. Numeric scores go through
            // Utils.isContainDecimal. When it reports no decimal part, the value is cast to int,
            // so 8.0 prints as 8 while 7.5 prints as 7.5.
            if (!TextUtils.isEmpty(userScore) && Utils.isAnyNumeric(userScore)) {
                double myDoule = Double.parseDouble(userScore);
                //显示得分
                if (Utils.isContainDecimal(myDoule)) { //是否含有小数点
                    readTimeView.setText("得分  " + myDoule + "分");
                } else {
                    int realScoreView = (int) myDoule;
                    readTimeView.setText("得分  " + realScoreView + "分");
                }
            } else {
                readTimeView.setText("得分  0分");
            }
        }

        layoutHeader.setVisibility(View.VISIBLE);
        layoutHeader.addView(subView);

        if (!TextUtils.isEmpty(mQuestionItem.getImageFile())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addQuestionImageView(layoutHeader, mQuestionItem.getImageFile());
        }

        if (mQuestionItem.getViewItemList() != null && !mQuestionItem.getViewItemList().isEmpty()) {
            //除空行外只有一行时居中显示
            questionFlexBox.setVisibility(View.INVISIBLE);
            // Counts empty-line items (view type 0) so the centering check below can leave them
            // out.
            int nullLine = 0;
            for (int i = 0; i < mQuestionItem.getViewItemList().size(); i++) {
                if (mQuestionItem.getViewItemList().get(i).getViewType() == 0) {
                    nullLine++;
                }
                addChildView(questionFlexBox, mQuestionItem.getViewItemList().get(i).getViewType(), mQuestionItem.getViewItemList().get(i).getDefaultValue());
            }
            int finalNullLine = nullLine;
            // Waits 500 ms before reading getFlexLines, giving the box time to lay out the new
            // children. The box stays INVISIBLE until then. Example: 3 flex lines with 2
            // empty-line items leave 1 real line, so the content is centred.
            new CountDownTimer(500L, 500L) {
                @Override
                public void onTick(long l) {
                }

                @Override
                public void onFinish() {
                    if (questionFlexBox.getFlexLines() != null && questionFlexBox.getFlexLines().size() - finalNullLine <= 1) {
                        questionFlexBox.setJustifyContent(JustifyContent.CENTER);
                    } else {
                        questionFlexBox.setJustifyContent(JustifyContent.FLEX_START);
                    }
                    questionFlexBox.setVisibility(View.VISIBLE);
                }
            }.start();
            onRemoveLineSpace(questionFlexBox);
        }


        if (!TextUtils.isEmpty(mQuestionItem.getTitleMp3())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addPlayImageView(layoutHeader, mQuestionItem.getTitleImage(), mQuestionItem.getTitleMp3());
        }

        if (!TextUtils.isEmpty(mQuestionItem.getTitleImage())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addQuestionImageView(layoutHeader, mQuestionItem.getTitleImage());
        }
        ExpressResultBean resultBean = null;
        // Assigns mResult as a side effect. A non-empty value is the JSON of an ExpressResultBean
        // and marks the question as already answered.
        if (!TextUtils.isEmpty(mResult = mQuestionItem.getUserAnswer())) {
            resultBean = JSON.parseObject(mResult, ExpressResultBean.class);
        }
        if ("express_qa".equals(mQuestionItem.getQuestionChildType())) {//录音或录像
            questionLayout = createViewById(R.layout.new_question_express_qa_menu_item);
            View containerLayout = questionLayout.findViewById(R.id.ll_container);
            containerLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(mQuestionItem.getAnalyze())) {
                View tvTips = questionLayout.findViewById(R.id.tv_tips);
                tvTips.setVisibility(View.VISIBLE);
                tvTips.setOnClickListener(v -> CheckAnalysisDialog.showDialog(mActivity, mQuestionItem.getAnalyze()));
            }
            // The thumbnail loader is created only in this branch, and showVideoInfo uses it.
            myVideoThumbLoader = new MyVideoThumbLoader(mActivity);
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            optionFlexBox.addView(questionLayout, params);
            editText = questionLayout.findViewById(R.id.write_et);
            tvCount = questionLayout.findViewById(R.id.tv_count);
            // The video row is visible when mAnswerType is empty, "2" or "3"; any other value
            // hides it.
            ViewUtils.setVisibility(questionLayout.findViewById(R.id.ll_video), !TextUtils.isEmpty(mAnswerType) && !"2".equals(mAnswerType) && !"3".equals(mAnswerType) ? View.GONE : View.VISIBLE);
            ImageView ivAddVideo = questionLayout.findViewById(R.id.iv_add_video);
            // onActivityResult handles VIDEO_REQUEST_CODE and takes the picked video's path.
            ivAddVideo.setOnClickListener(v -> PhotoPickerMgr.getInstance().choiceVideoWrapper(getActivity(), VIDEO_REQUEST_CODE));

            MRecyclerView audioRecyclerview = questionLayout.findViewById(R.id.audio_answer_recyclerview);
            audioRecyclerview.setNestedScrollingEnabled(false);

            ViewUtils.setVisibility(questionLayout.findViewById(R.id.ll_audio), !TextUtils.isEmpty(mAnswerType) && !"1".equals(mAnswerType) && !"3".equals(mAnswerType) ? View.GONE : View.VISIBLE);
            ImageView ivAddAudio = questionLayout.findViewById(R.id.iv_add_audio);
            // Recording requires the microphone permission. Any clip that is playing is paused
            // before the recorder opens.
            ivAddAudio.setOnClickListener(v -> {
                if (Utils.checkPermission(mActivity, Manifest.permission.RECORD_AUDIO)) {
                    if (audioPlayer != null && audioPlayer.isPlaying()) {
                        audioPlayer.pause();
                    }
                    // Passes 300 and a timestamp-based name to the recorder. The callback adds a
                    // row only when the recorded file exists.
                    AudioRecorderDialog.showDialog(mActivity, 300, System.currentTimeMillis() + "", null, (path, time) -> {
                        if (FileHelper.fileIsExists(path)) {
                            CustomAudioBean bean = new CustomAudioBean();
                            bean.setPath(path);
                            bean.setTime(time);
                            // Status "0" is the editing value; changeAudioVideoStatus sets "1"
                            // after a save.
                            bean.setStatus("0");
                            bean.setChangeHomework(true);
                            // The first clip creates the adapter. This also happens again after
                            // every row was deleted, because the count is then 0. Later clips are
                            // appended.
                            if (audioAdapter == null || audioAdapter.getItemCount() == 0) {
                                audioRecyclerview.setVisibility(View.VISIBLE);
                                List<CustomAudioBean> listData = new ArrayList<>();
                                listData.add(bean);
                                setAudioAdapter(listData, ivAddAudio, audioRecyclerview);
                            } else {
                                audioAdapter.add(bean);
                            }
                            // Three clips is the cap, so the add button is locked once the count
                            // reaches it.
                            if (audioAdapter.getItemCount() == 3) {
                                ivAddAudio.setClickable(false);
                                ivAddAudio.setImageResource(R.drawable.do_custom_un_add_audio);
                            }
                        }
                    });
                }
            });
            questionLayout.findViewById(R.id.tv_check_analysis).setVisibility(View.GONE);
            TextView tvSubmit = questionLayout.findViewById(R.id.tv_submit);
            tvSubmit.setVisibility(View.VISIBLE);
            String preAnswerText = "";
            // Saved answer: text, audio and video are shown with the add buttons locked until
            // "修改答案" is tapped.
            if (resultBean != null) {//已提交答案
                tvSubmit.setText("修改答案");
                String answerText = resultBean.getText();
                preAnswerText = answerText;
                editText.setText(Utils.fromHtml(answerText));

                // Counts characters of the stored text, where line breaks are kept as <br>.
                tvCount.setText("(" + (answerText != null ? answerText.length() : 0) + "/500)");

                List<CustomAudioBean> audioAdapterList = new ArrayList<>();
                String resultBeanAudioUrl = resultBean.getAudioUrl();

                ivAddAudio.setClickable(false);
                ivAddAudio.setEnabled(false);
                ivAddAudio.setImageResource(R.drawable.do_custom_un_add_audio);
                ivAddVideo.setEnabled(false);
                ivAddVideo.setImageResource(R.drawable.question_express_video2);

                if (!TextUtils.isEmpty(resultBeanAudioUrl)) {
                    // Stored audio is a comma-separated list. Each entry is expanded with
                    // Common.getOssUrl and its duration divided by 1000 into seconds, so 12500
                    // becomes 12.
                    String[] split = resultBeanAudioUrl.split(",");
                    for (String s : split) {
                        String url = Common.getOssUrl(s);
                        if (!TextUtils.isEmpty(url)) {
                            CustomAudioBean bean = new CustomAudioBean();
                            int ringDuring = (int) VideoUtil.getRingDuring(url);
                            bean.setTime(ringDuring / 1000);
                            bean.setPath(url);
                            audioAdapterList.add(bean);
                        }
                    }
                    if (audioAdapterList.size() > 0) {
                        audioRecyclerview.setVisibility(View.VISIBLE);
                        setAudioAdapter(audioAdapterList, ivAddAudio, audioRecyclerview);
                    }
                }

                mVideoPath = resultBean.getVideoUrl();
                if (!TextUtils.isEmpty(mVideoPath)) {
                    // The delete button stays hidden while the answer is locked; the edit toggle
                    // shows it again.
                    questionLayout.findViewById(R.id.btn_delete).setVisibility(View.GONE);
                    showVideoInfo();
                }
            }
            // Text of the saved answer at build time. It is the comparison base for detecting
            // edits when no current answer string exists.
            String answerText = preAnswerText;
            tvSubmit.setOnClickListener(v -> {
                // The current answer is parsed before branching. bean is only used where that
                // string is non-empty.
                String preUserAnswerStr = getUserAnswerStr();
                ExpressResultBean bean = JSON.parseObject(preUserAnswerStr, ExpressResultBean.class);
                if ("修改答案".equals(tvSubmit.getText().toString())) {
                    tvSubmit.setText("保存答案");
                    editText.setEnabled(true);

                    // Adding audio stays possible only while fewer than three clips exist.
                    boolean canAddAudio = audioAdapter == null || audioAdapter.getItemCount() < 3;
                    ivAddAudio.setEnabled(canAddAudio);
                    ivAddAudio.setClickable(canAddAudio);
                    ivAddAudio.setImageResource(canAddAudio ? R.drawable.question_express_audio : R.drawable.do_custom_un_add_audio);
                    ivAddVideo.setEnabled(true);
                    ivAddVideo.setImageResource(R.drawable.question_express_video);
                    ImageView btnDelete = questionLayout.findViewById(R.id.btn_delete);
                    btnDelete.setVisibility(View.VISIBLE);

                    // Every row goes back to status "0", the editing value, and is redrawn.
                    if (audioAdapter != null && audioAdapter.getItemCount() > 0) {
                        for (int i = 0; i < audioAdapter.getListData().size(); i++) {
                            audioAdapter.getListData().get(i).setStatus("0");
                            audioAdapter.getListData().get(i).setChangeHomework(true);
                            audioAdapter.notifyItemChanged(i);
                        }
                    }

                    // Refreshes rows from the current answer's audio URLs by index, so row i takes
                    // the i-th URL. A null item is skipped.
                    if (!TextUtils.isEmpty(preUserAnswerStr)) {
                        String audioUrl = bean.getAudioUrl();
                        if (!TextUtils.isEmpty(audioUrl)) {
                            String[] split = audioUrl.split(",");
                            for (int i = 0; i < split.length; i++) {
                                String url = Common.getOssUrl(split[i]);
                                if (!TextUtils.isEmpty(url)) {
                                    int ringDuring = (int) VideoUtil.getRingDuring(url);
                                    final int time = ringDuring / 1000;
                                    CustomAudioBean item = audioAdapter.getItem(i);
                                    if (item != null) {
                                        item.setTime(time);
                                        item.setPath(url);
                                        item.setChangeHomework(true);
                                        item.setStatus("0");
                                        audioAdapter.notifyItemChanged(i);
                                    }
                                }

                            }
                        }
                    }
                } else {

                    // When a current answer exists, its text and video URL become the baseline for
                    // detecting edits. Otherwise the build-time text is used.
                    String preText = "", preVideoUrl = "";
                    boolean isPreEditText = false;
                    if (!TextUtils.isEmpty(preUserAnswerStr)) {
                        preText = bean.getText();
                        preVideoUrl = bean.getVideoUrl();
                        isPreEditText = true;
                    }
                    String content = editText.getText().toString();
                    // Saving requires at least one audio row or a video path.
                    if ((audioAdapter != null && audioAdapter.getItemCount() != 0) || !TextUtils.isEmpty(mVideoPath)) {
                        submitAudioVideoInfo(content, isPreEditText ? preText : answerText, preVideoUrl);
                    } else {
                        showToast("请选择音频或视频作答");
                    }
                }
            });
        } else {
            // express_writing accepts text or images. Every other type here requires images and
            // uses the text only as a remark.
            boolean isWriting = "express_writing".equals(mQuestionItem.getQuestionChildType());
            writingLayout = createViewById(R.layout.question_express_writing_item);
            writingLayout.findViewById(R.id.ll_container).setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(mQuestionItem.getAnalyze())) {
                View tvTips = writingLayout.findViewById(R.id.tv_tips);
                tvTips.setVisibility(View.VISIBLE);
                tvTips.setOnClickListener(v -> CheckAnalysisDialog.showDialog(mActivity, mQuestionItem.getAnalyze()));
            }
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            optionFlexBox.addView(writingLayout, params);
            editText = writingLayout.findViewById(R.id.write_et);
            tvCount = writingLayout.findViewById(R.id.tv_count);
            ImageView ivAddImage = writingLayout.findViewById(R.id.iv_add_image);

            // Allows up to 6 images. The picker receives the current list and reports back through
            // mActivityLauncher.
            ivAddImage.setOnClickListener(v -> PhotoPickerMgr.getInstance().choicePhotoWrapper((ComponentActivity) mActivity, mActivityLauncher, 6, mUserImageList));
            writingLayout.findViewById(R.id.tv_check_analysis).setVisibility(View.GONE);
            TextView tvSubmit = writingLayout.findViewById(R.id.tv_submit);
            tvSubmit.setVisibility(View.VISIBLE);
            String preAnswerText = "";
            if (resultBean != null) {//已提交答案
                tvSubmit.setText("修改答案");
                String answerText = resultBean.getText();
                preAnswerText = answerText;
                editText.setText(Utils.fromHtml(answerText));
                ivAddImage.setImageResource(R.drawable.question_add_image2);
                ivAddImage.setEnabled(false);


                tvCount.setText("(" + (answerText != null ? answerText.length() : 0) + "/500)");

                // Stored images are a comma-separated list, expanded with Common.getOssUrl before
                // display.
                String imageUrl = resultBean.getImageUrl();
                if (!TextUtils.isEmpty(imageUrl)) {
                    String[] split = imageUrl.split(",");
                    for (String s : split) {
                        mUserImageList.add(Common.getOssUrl(s));
                    }
                    setImageAdapter();
                }
            }
            String answerText = preAnswerText;
            tvSubmit.setOnClickListener(v -> {
                String preUserAnswerStr = getUserAnswerStr();
                ExpressResultBean bean = JSON.parseObject(preUserAnswerStr, ExpressResultBean.class);
                if ("修改答案".equals(tvSubmit.getText().toString())) {
                    tvSubmit.setText("保存答案");
                    editText.setEnabled(true);
                    ivAddImage.setImageResource(R.drawable.question_add_img);
                    ivAddImage.setEnabled(true);
                    if (!TextUtils.isEmpty(preUserAnswerStr)) {
                        // With six images already present, the add button stays locked even in
                        // edit mode.
                        if (mUserImageList.size() == 6) {
                            ivAddImage.setEnabled(false);
                            ivAddImage.setImageResource(R.drawable.question_add_image2);
                        }
                        // Clears isSubmit and passes the new value to the image adapter before it
                        // redraws.
                        isSubmit = false;
                        if (wirtingImageAdapter != null) {
                            wirtingImageAdapter.setSubmit(false);
                            wirtingImageAdapter.notifyDataSetChanged();
                        }
                    }

                } else {
                    String content = editText.getText().toString();
                    String preText = "";
                    boolean isPreText = false;
                    if (!TextUtils.isEmpty(preUserAnswerStr)) {
                        preText = bean.getText();
                        isPreText = true;
                    }
                    if (isWriting) {
                        if (mUserImageList.size() != 0 || !TextUtils.isEmpty(content)) {
                            submitImageInfo(content, isPreText ? preText : answerText);
                        } else {
                            showToast("请至少选择一种方式作答");
                        }
                    } else {
                        if (!mUserImageList.isEmpty()) {
                            submitImageInfo(content, isPreText ? preText : answerText);
                        } else {
                            showToast("请选择图片作答");
                        }
                    }
                }
            });
            // Non-writing types use the text field as a remark and hide the type label.
            if (!isWriting) {
                editText.setHint("可在此处输入作答备注信息。");
                writingLayout.findViewById(R.id.tv_type).setVisibility(View.INVISIBLE);
            }
        }

        // Live counter for the 500-character display. It is registered after any saved text was
        // set, so the initial count comes from the lines above.
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence chart, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence chart, int start, int before, int count) {
                if (tvCount != null) {
                    tvCount.setText("(" + (chart != null ? chart.length() : 0) + "/500)");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        initQuestionFinish();
        if (!TextUtils.isEmpty(mTf)) {
            onCheckQuestion(false, null);
        }
    }

    /**
     * Does nothing; answers are stored by the panel's submit button instead of these base-class
     * hooks.
     */
    @Override
    protected void onCheckQuestion(boolean showAnalyze, OnUploadListener listener) {
    }

    @Override
    protected void onSaveQuestion(OnUploadListener listener) {

    }

    @Override
    protected void onResetUserAnswer() {

    }

    /**
     * Decides whether saving needs an upload. Audio rows are split into remote URLs and local
     * paths, and every row's duration is collected in order. With nothing local, the answer is
     * written directly only if the text changed or something was deleted. Otherwise the user is
     * asked to change something first. Any local audio or local video goes through uploadFile.
     */
    private void submitAudioVideoInfo(String content, String preText, String preVideoPath) {
        // An empty path takes the previous answer's video URL, so an unchanged video is kept
        // across a save.
        if (TextUtils.isEmpty(mVideoPath)) {
            mVideoPath = preVideoPath;
        }
        boolean isContentEdit = false;
        // Empty text never counts as an edit. Example: preText "abc" and content "abcd" give true;
        // content "" gives false.
        if (!TextUtils.isEmpty(content)) {
            isContentEdit = !content.equals(preText);
        }
        List<CustomAudioBean> listData = audioAdapter != null ? audioAdapter.getListData() : null;
        List<String> netAudioUrlList = new ArrayList<>();
        List<String> timeList = new ArrayList<>();
        if ((listData != null && listData.size() > 0) || !TextUtils.isEmpty(mVideoPath)) {
            ArrayList<String> loadAudioList = new ArrayList<>();
            if (listData != null && listData.size() > 0) {
                for (int j = 0; j < listData.size(); j++) {
                    String path = listData.get(j).getPath();
                    // Durations are kept for every row, local or remote, in row order, and saved
                    // as the audio duration list.
                    timeList.add(String.valueOf(listData.get(j).getTime()));
                    if (path != null && path.startsWith("http")) {
                        netAudioUrlList.add(path);
                    } else {
                        loadAudioList.add(path);
                    }
                }
            }
            if (!TextUtils.isEmpty(mVideoPath)) {//存在视频
                // A remote video needs no upload of its own. Whether uploadFile runs then depends
                // only on local audio.
                if (mVideoPath.startsWith("http")) {//网络视频
                    String videoUrl = mVideoPath;
                    if (loadAudioList.size() == 0) { //无需上传
                        // A remote-only answer counts as changed when the text was edited or a
                        // clip was deleted.
                        if (isContentEdit || isDeleteAudio) {
                            isDeleteAudio = false;
                            showToast("修改成功！");
                            setUserInfo(content, "", Utils.listToString(netAudioUrlList), videoUrl, Utils.listToString(timeList));
                            changeAudioVideoStatus(true);
                        } else {
                            showToast("请修改后再保存");
                        }
                    } else {
                        uploadFile(loadAudioList, netAudioUrlList, videoUrl, content, Utils.listToString(timeList));
                    }
                } else {
                    // A local video always needs uploadFile, even when there is no local audio.
                    uploadFile(loadAudioList, netAudioUrlList, "", content, Utils.listToString(timeList));
                }
            } else {//没有视频
                if (loadAudioList.size() == 0) { //无需上传
                    // Without a video, deleting the earlier video also counts as a change.
                    if (isDeleteVideo || isContentEdit || isDeleteAudio) {
                        isDeleteVideo = false;
                        isDeleteAudio = false;
                        showToast("修改成功！");
                        setUserInfo(content, "", Utils.listToString(netAudioUrlList), "", Utils.listToString(timeList));
                        changeAudioVideoStatus(true);
                    } else {
                        showToast("请修改后再保存！");
                    }
                } else {
                    uploadFile(loadAudioList, netAudioUrlList, "", content, Utils.listToString(timeList));
                }
            }
        }
    }

    /**
     * Creates a new adapter over listData, replacing any earlier one. Deleting a row removes its
     * file and the row, then reopens the add button. Playing a row rebinds the shared player's
     * controls to that row.
     */
    private void setAudioAdapter(List<CustomAudioBean> listData, ImageView ivAddAudio, MRecyclerView audioRecyclerview) {
        // Exactly three rows means the cap is already reached.
        if (listData.size() == 3) {
            ivAddAudio.setClickable(false);
            ivAddAudio.setEnabled(false);
            ivAddAudio.setImageResource(R.drawable.do_custom_un_add_audio);
        }
        audioAdapter = new CustomAudioAdapter(mActivity, listData, new CustomAudioAdapter.OnBaseRecyclerViewChildClick() {
            @Override
            public void childClick(int position, int type, String audioPath) {
                // Stops playback first, since the row being removed may be the one playing.
                if (audioPlayer != null && audioPlayer.isPlaying()) {
                    audioPlayer.stop();
                }
                // FileHelper.deleteFile receives the row path whether it is local or remote.
                FileHelper.deleteFile(audioPath);
                audioAdapter.delete(position);
                if (audioAdapter.getItemCount() == 0) {
                    audioRecyclerview.setVisibility(View.GONE);
                }
                // Lets the next save go through even without new uploads or text changes.
                isDeleteAudio = true;
                ivAddAudio.setClickable(true);
                ivAddAudio.setEnabled(true);
                ivAddAudio.setImageResource(R.drawable.do_custom_add_audio);
            }

            @Override
            public void playAudio(TextView tvCurrentTime, SeekBar sbCurrentTime, TextView tvTotalTime, ImageView ivCurrentAudio, String audioPath) {
                // Resets the previously bound row's icon to play before rebinding to the new row.
                if (ivStuPlay != null) {
                    ivStuPlay.setImageResource(R.drawable.question_express_audio_play);
                }
                tvStuCurrentTime = tvCurrentTime;
                sbStuPlay = sbCurrentTime;
                tvStuTotalTime = tvTotalTime;
                ivStuPlay = ivCurrentAudio;
                playStuAudio(audioPath);
            }
        });
        audioRecyclerview.setAdapter(audioAdapter);
    }

    /**
     * Saves the writing answer. Images are split into remote URLs (ossImagePaths) and local paths.
     * With no local paths, the answer is saved directly only if the text changed or an image was
     * deleted. Otherwise the local images are uploaded through UpLoadProgressDialog2 and the
     * results merged with the remote ones. With no images at all, the text is saved straight away.
     */
    private void submitImageInfo(String content, String preText) {
        if (mUserImageList.size() > 0) {//存在图片
            ossImagePaths = new ArrayList<>();
            ArrayList<String> loadImageList = new ArrayList<>();
            for (int i = mUserImageList.size() - 1; i >= 0; i--) {
                if (mUserImageList.get(i).startsWith("http")) {
                    ossImagePaths.add(mUserImageList.get(i));
                } else {
                    loadImageList.add(mUserImageList.get(i));
                }
            }
            if (loadImageList.size() == 0) { //无需上传
                boolean isContentEdit = false;
                if (!TextUtils.isEmpty(content)) {
                    isContentEdit = !content.equals(preText);
                }
                if (isContentEdit || isChangeImage) {
                    isChangeImage = false;
                    showToast("修改成功");
                    // Every entry is a full URL at this point, so the stored image list holds full
                    // URLs.
                    setUserInfo(content, Utils.listToString(mUserImageList), "", "", "");
                    changeImageStatus(true);
                } else {
                    showToast("请修改后再保存");
                }
            } else {
                UpLoadProgressDialog2.showDialog(mActivity, null, null, loadImageList, (isSuccess, uploadImageList, fileList) -> {
                    // A non-empty list of failed files counts as failure, and nothing is saved.
                    if (fileList != null && fileList.size() > 0) {
                        showToast("上传失败！");
                    } else {
                        // Uploaded results come first, in the order the map returns its values,
                        // then the remote URLs. isContentEdit becomes true when remote images were
                        // kept.
                        List<String> newImageList = new ArrayList<>(uploadImageList.values());
                        boolean isContentEdit = false;
                        if (ossImagePaths.size() > 0) {
                            newImageList.addAll(ossImagePaths);
                            isContentEdit = true;
                        }
                        // Every entry of the displayed list goes through Common.getOssUrl.
                        // setUserInfo below receives newImageList unchanged.
                        mUserImageList = new ArrayList<>();
                        for (int i = 0; i < newImageList.size(); i++) {//拼Oss前缀
                            mUserImageList.add(Common.getOssUrl(newImageList.get(i)));
                        }

                        // Overwrites the adapter's existing list index by index, so the grid
                        // points at the new URLs without being rebuilt.
                        List<String> listData = wirtingImageAdapter != null ? wirtingImageAdapter.getListData() : null;
                        if (!TextTools.isEmpty(listData)) {
                            for (int j = 0; j < listData.size(); j++) {
                                if (j < mUserImageList.size()) {
                                    listData.set(j, mUserImageList.get(j));
                                }
                            }
                        }
                        setUserInfo(content, Utils.listToString(newImageList), "", "", "");
                        changeImageStatus(isContentEdit);
                    }
                });
            }
        } else {//无需上传
            // With no images the text is saved immediately, whether or not it changed.
            setUserInfo(content, "", "", "", "");
            boolean isContentEdit = false;
            if (!TextUtils.isEmpty(content)) {
                isContentEdit = !content.equals(preText);
            }
            changeImageStatus(isContentEdit);
        }
    }

    /**
     * Locks the writing panel after a save. It sets isSubmit, disables the text and the add
     * button, resets the button label and tells the grid adapter. It then records the answered
     * flag, userAnswerRight and the answer string on mQuestionItem.
     */
    private void changeImageStatus(boolean isContentEdit) {
        isSubmit = true;
        editText.setEnabled(false);
        ((TextView) writingLayout.findViewById(R.id.tv_submit)).setText("修改答案");
        ImageView ivAddImage = writingLayout.findViewById(R.id.iv_add_image);
        ivAddImage.setEnabled(false);
        ivAddImage.setImageResource(R.drawable.question_add_image2);
        if (wirtingImageAdapter != null) {
            wirtingImageAdapter.setSubmit(isSubmit);
            wirtingImageAdapter.notifyDataSetChanged();
        }
        showToast("保存成功");
        showCheckBtn();
        mQuestionItem.setAnswer(true);
        mQuestionItem.setRight(userAnswerRight);
        mQuestionItem.setUserAnswer(getUserAnswerStr());
    }

    /**
     * Builds the stored answer: newlines in the text become <br>, and each media field is stored
     * as given, lists comma-joined. The JSON goes to addUserAnswer after mUserAnswerStr is
     * cleared. Example: "a\nb" is stored as "a<br>b".
     */
    private void setUserInfo(String content, String imageUrl, String audioUrl, String videoUrl, String audioDureUrl) {
        ExpressResultBean bean = new ExpressResultBean();
        bean.setText(content.replace("\n", "<br>"));
        bean.setImageUrl(imageUrl);
        bean.setAudioUrl(audioUrl);
        bean.setVideoUrl(videoUrl);
        bean.setAudioDuration(audioDureUrl);
        String dataStr = JSON.toJSONString(bean);
        mUserAnswerStr = "";
        addUserAnswer(dataStr, dataStr);
    }


    @Override
    protected void onUserInvisible() {
        // Pauses playback when the page is hidden, so audio does not keep running off-screen.
        super.onUserInvisible();
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
    }

    @Override
    public void onPause() {
        // Also pauses when the host pauses.
        super.onPause();
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
    }

    /**
     * Maps player state codes onto the bound row. Code 2 shows pause and sets the bar's maximum
     * once. Codes 3 and 4 show play. Code 5 fills the bar. Code 6 moves the bar and the elapsed
     * time.
     */
    private final AudioPlayerListener audioStuPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerError(int stateCode, int extra, Object... obj) {
        }

        @Override
        public void audioPlayerBufferingUpdate(int stateCode, Object... obj) {
        }

        @Override
        public void audioPlayerUpdate(int stateCode, Object... obj) {
            switch (stateCode) {
                case 2://播放
                    if (audioPlayer != null && sbStuPlay != null) {
                        // The maximum is only set while it is still 0, that is, when
                        // getTotalLength gave 0 in playStuAudio.
                        if (sbStuPlay.getMax() == 0) {
                            sbStuPlay.setMax((int) audioPlayer.getDuration());
                            tvStuTotalTime.setText(Utils.secToTime((int) (audioPlayer.getDuration() / 1000)));
                        }
                    }
                    ivStuPlay.setImageResource(R.drawable.question_express_audio_pause);
                    break;

                case 3:
                case 4:
                    ivStuPlay.setImageResource(R.drawable.question_express_audio_play);
                    break;
                case 5: // 播放结束
                    sbStuPlay.setProgress(sbStuPlay.getMax());
                    ivStuPlay.setImageResource(R.drawable.question_express_audio_play);
                    break;
                case 6: // 更新进度
                    if (audioPlayer != null) {
                        // Progress is in milliseconds, so 65400 passes 65 seconds to secToTime.
                        int curr = (int) audioPlayer.getProgress();
                        sbStuPlay.setProgress(curr);
                        tvStuCurrentTime.setText(Utils.secToTime(curr / 1000));
                    }
                    break;
            }
        }
    };

    /**
     * A network connection is required unless the recording is a local file.
     */
    public void playStuAudio(String audioPath) {
        // The player is built once and shared by every row; audioStuPlayerListener receives its
        // events.
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer(mActivity, audioStuPlayerListener);
        }
        if (!Utils.isNetworkAvailable(mActivity) && !FileHelper.fileIsExists(audioPath)) {
            showToast("请连接网络");
            return;
        }
        if (audioPlayer != null) {
            // Three cases. With no path yet, set the path and play after 200 ms. With the same
            // path, toggle pause and play. With another path, pause, switch the path and play
            // after 200 ms.
            if (TextUtils.isEmpty(audioPlayer.getPlayPath())) {
                audioPlayer.setPath(audioPath);
                new CountDownTimer(200L, 200L) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        audioPlayer.play();
                    }
                }.start();
            } else {
                if (audioPlayer.getPlayPath().equals(audioPath)) {
                    if (audioPlayer.isPlaying()) {
                        audioPlayer.pause();
                    } else {
                        audioPlayer.play();
                    }
                } else {
                    audioPlayer.pause();
                    audioPlayer.setPath(audioPath);
                    new CountDownTimer(200L, 200L) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            audioPlayer.play();
                        }
                    }.start();
                }
            }
            // Sets the bar and total time right away from getTotalLength in milliseconds; 90000
            // shows 90 seconds.
            sbStuPlay.setMax(audioPlayer.getTotalLength());
            tvStuTotalTime.setText(Utils.secToTime(audioPlayer.getTotalLength() / 1000));
        }
    }

    /**
     * Uploads the local audio files, and the video when mVideoPath is local, through
     * UploadFileHelper. On completion it rebuilds the audio list in row order, sets mVideoPath to
     * the uploaded URL or to videoUrl, and saves through setUserInfo. On failure a confirm dialog
     * is shown and nothing is saved.
     */
    private void uploadFile(ArrayList<String> loadAudioList, List<String> netAudioUrlList, String videoUrl, String content, String timeListStr) {
        String realVideoUrl = mVideoPath;
        // A remote video is passed as empty so that only local files are uploaded; videoUrl
        // carries it through instead.
        if (!TextUtils.isEmpty(mVideoPath) && mVideoPath.startsWith("http")) {
            realVideoUrl = "";
        }
        UploadFileHelper.getInstance().uploadFile(mActivity, null, loadAudioList, realVideoUrl,
                new UploadFileHelper.OnUploadFileListener() {
                    @Override
                    public void onUploadFail(List<String> unLoadImageList, List<String> unLoadAudioList, String unLoadVideo, List<String> unLoadSoundList) {
                        //上传失败
                        ConfirmDialog.showDialog(mActivity, "", "提交失败", "取消", "重试", new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public boolean doLeftBtn() {
                                return true;
                            }

                            @Override
                            public boolean doRightBtn() {
                                return true;
                            }
                        });
                    }

                    @Override
                    public void onUploadComplete(List<String> imageList, List<String> loadAudioList, String videoPath) {
                        // A null result is treated as no uploaded audio.
                        if (loadAudioList == null) {
                            loadAudioList = new ArrayList<>();
                        }
                        boolean isEdit = false;
                        if (netAudioUrlList != null && netAudioUrlList.size() > 0) {
                            // Already-remote clips are kept at their rows' positions below.
                            isEdit = true;
                        }
                        if (!TextUtils.isEmpty(videoPath)) {
                            mVideoPath = Common.getOssUrl(videoPath);
                            isEdit = true;
                        } else {
                            mVideoPath = videoUrl;
                        }
                        if (audioAdapter != null) {
                            List<CustomAudioBean> listData = audioAdapter.getListData();
                            List<String> uploadedAudioList = loadAudioList;
                            loadAudioList = new ArrayList<>();
                            int k = 0;
                            for (int j = 0; j < listData.size(); j++) {
                                String rowPath = listData.get(j).getPath();
                                if (rowPath != null && rowPath.startsWith("http")) {
                                    loadAudioList.add(rowPath);
                                } else if (k < uploadedAudioList.size()) {
                                    loadAudioList.add(uploadedAudioList.get(k));
                                    listData.get(j).setPath(Common.getOssUrl(uploadedAudioList.get(k)));
                                    k++;
                                }
                            }
                        }
                        // Without an adapter, the list stays as the upload returned it.
                        setUserInfo(content, "", Utils.listToString(loadAudioList), mVideoPath, timeListStr);
                        changeAudioVideoStatus(isEdit);
                    }
                });
    }


    /**
     * Locks the audio and video panel after a save. It disables the text and both add buttons,
     * sets every row's status to "1" and hides the video delete button. It then records the answer
     * state on mQuestionItem.
     */
    private void changeAudioVideoStatus(boolean isContentEdit) {
        isSubmit = true;
        editText.setEnabled(false);
        ((TextView) questionLayout.findViewById(R.id.tv_submit)).setText("修改答案");
        ImageView ivAddAudio = questionLayout.findViewById(R.id.iv_add_audio);
        ivAddAudio.setEnabled(false);
        ivAddAudio.setImageResource(R.drawable.question_express_audio2);
        ImageView ivAddVideo = questionLayout.findViewById(R.id.iv_add_video);
        ivAddVideo.setEnabled(false);
        ivAddVideo.setImageResource(R.drawable.question_express_video2);
        if (audioAdapter != null) {
            for (int j = 0; j < audioAdapter.getItemCount(); j++) {
                audioAdapter.getListData().get(j).setStatus("1");
            }
            audioAdapter.notifyDataSetChanged();
        }
        View btnDelete = questionLayout.findViewById(R.id.btn_delete);
        btnDelete.setVisibility(View.GONE);
        showToast("保存成功");

        showCheckBtn();
        mQuestionItem.setAnswer(true);
        mQuestionItem.setRight(userAnswerRight);
        mQuestionItem.setUserAnswer(getUserAnswerStr());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 88 expects a non-null data intent whose "select_result" list replaces the images.
        if (requestCode == 88) {
            mUserImageList = data.getStringArrayListExtra("select_result");
            setImageAdapter();
        } else if (requestCode == VIDEO_REQUEST_CODE && data != null) {
            // Resolves the picked content URI to a file path before the size check.
            mVideoPath = Utils.getPath(mActivity, data.getData());
            uploadVideoItem();
        }
    }

    private void uploadVideoItem() {
        double fileSize = FileHelper.getFileSize(mVideoPath);
        // Converts bytes to MB. 314572800 bytes is exactly 300 and is still accepted; anything
        // larger is rejected.
        double fileSizeMb = fileSize / 1024 / 1024;
        if (fileSizeMb > 300) {
            showToast("文件太大，请重新选择！");
        } else {
            showVideoInfo();
        }
    }

    /**
     * Shows the video thumbnail with play and delete handlers, or clears mVideoPath when the path
     * fails the check. When getPocketModelType() is 0, the path must end in mp4; otherwise any
     * non-empty path passes.
     */
    private void showVideoInfo() {
        boolean isShowVideo = GloableParams.getPocketModelType() != 0 ? !TextUtils.isEmpty(mVideoPath) : !TextUtils.isEmpty(mVideoPath) && mVideoPath.endsWith("mp4");
        if (isShowVideo) {
            View rlVideoContainer = questionLayout.findViewById(R.id.rl_video_container);
            ImageView imageIv = questionLayout.findViewById(R.id.image_iv);
            ImageView btnDelete = questionLayout.findViewById(R.id.btn_delete);
            myVideoThumbLoader.showThumbByAsynctack(mVideoPath, imageIv);
            imageIv.setOnClickListener(v -> {
                if (audioPlayer != null) {
                    audioPlayer.pause();
                }
                String title = "我的视频";
                startActivity(VideoPlayActivity.newIntent(mActivity, "", title, mVideoPath,false));
            });
            // Deleting clears the path, marks isDeleteVideo and removes the video from the stored
            // answer JSON. It then hides the preview and allows adding again.
            btnDelete.setOnClickListener(v -> {
                mVideoPath = "";
                isDeleteVideo = true;
                String preUserAnswerStr = getUserAnswerStr();
                if (!TextUtils.isEmpty(preUserAnswerStr)) {
                    ExpressResultBean bean = JSON.parseObject(preUserAnswerStr, ExpressResultBean.class);
                    bean.setVideoUrl("");
                    mUserAnswerStr = JSON.toJSONString(bean);
                }
                rlVideoContainer.setVisibility(View.GONE);
                questionLayout.findViewById(R.id.iv_add_video).setClickable(true);
            });
            rlVideoContainer.setVisibility(View.VISIBLE);
            // Only one video is allowed, so adding is blocked while one is shown.
            questionLayout.findViewById(R.id.iv_add_video).setClickable(false);
        } else {
            mVideoPath = "";
            showToast("视频为空或者格式错误！");
        }
    }

    /**
     * Rebuilds the three-column image grid from mUserImageList with a new adapter, and locks
     * adding at six images. It returns early when the writing panel was never built, as on the
     * express_qa panel.
     */
    private void setImageAdapter() {
        if (writingLayout == null) {
            return;
        }
        MRecyclerView mRecyclerView = writingLayout.findViewById(R.id.recyclerview);
        ImageView ivAddImage = writingLayout.findViewById(R.id.iv_add_image);
        if (mUserImageList.size() == 6) {
            ivAddImage.setEnabled(false);
            ivAddImage.setImageResource(R.drawable.question_add_image2);
        }
        wirtingImageAdapter = new WirtingImageAdapter(mActivity, mUserImageList, isSubmit, new OnBaseRecyclerViewChildClick() {
            @Override
            public void childClick(int position, int viewType) {
                //  预览图片
                if (viewType == 0) {
                    PhotoPreviewIntent photoPreviewIntent = new PhotoPreviewIntent(mActivity);
                    photoPreviewIntent.setTypes(2);
                    photoPreviewIntent.setPhotoPaths(mUserImageList);
                    photoPreviewIntent.setCurrentItem(position);
                    startActivity(photoPreviewIntent);
                } else {//删除当前图片
                    isChangeImage = true;
                    wirtingImageAdapter.delete(position);
                    wirtingImageAdapter.notifyDataSetChanged();
                    // The adapter's list becomes the field so later saves see the deletion. The
                    // cast requires getListData to return an ArrayList.
                    mUserImageList = (ArrayList<String>) wirtingImageAdapter.getListData();

                    // After a deletion there is room again, so adding is re-enabled. An empty grid
                    // is hidden.
                    ivAddImage.setEnabled(true);
                    ivAddImage.setImageResource(R.drawable.question_add_img);
                    if (mUserImageList.size() == 0) {
                        mRecyclerView.setVisibility(View.GONE);
                    }
                }
            }
        });

        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        mRecyclerView.setAdapter(wirtingImageAdapter);
        mRecyclerView.setVisibility(View.VISIBLE);
    }
}
