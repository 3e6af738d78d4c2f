/*
 * Shows one question page and collects, uploads or restores the learner's answer. For question
 * kind "0" it builds a free-answer area: a text box plus either an image grid or one audio
 * recording and one video. For any other kind it builds three mutually exclusive self-judging
 * checkboxes (right, half right, wrong). initViewsAndEvents prepares the video compressor and the
 * result launcher, then onFirstUserVisible calls initQuestion once the flex box has a width, and
 * input handlers keep the check button in step through changeCheckBtnState. onCheckQuestion either
 * replays a stored answer from mResult or mTf, or sends audio, a compressed video and images
 * through compressVideo and uploadFile into submitSuccess, with mUserImageList, mVideoPath,
 * recordPath and editText as the shared answer state.
 */
package com.evrovo.book.knowledge;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.android.yyb.photopicker.PhotoPickerMgr;
import com.evrovo.book.R;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.knowledge.adapter.WirtingImageAdapter;
import com.evrovo.book.knowledge.dialog.CheckAnalysisDialog;
import com.evrovo.book.knowledge.dialog.ExpressSubmitSuccessDialog;
import com.evrovo.book.knowledge.dialog.SubmitSuccessDialog;
import com.evrovo.book.videoplayer.VideoPlayActivity;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.ProgressDialog;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.media.videoplayer.VideoUtil;
import com.evrovo.framework.utils.AudioRecorderDialog;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.MyVideoThumbLoader;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.oss.UpLoadProgressDialog;
import com.evrovo.framework.utils.videocompress.CompressListener;
import com.evrovo.framework.utils.videocompress.Compressor;
import com.evrovo.framework.utils.videocompress.InitListener;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import me.nereo.multi_image_selector.photopicker.intent.PhotoPreviewIntent;

public class NewWriteQuestionFragment extends NewBaseQuestionFragment {

    /**
     * Root of the spoken-answer layout. It stays null outside express_qa questions, which is why
     * submitSuccess checks it before hiding the audio and video controls.
     */
    private View questionLayout;

    /**
     * The play icon, seek bar and time labels below exist only in the spoken-answer layout, so the
     * audio listener null-checks each one before use.
     */
    private ImageView ivPlay;

    private TextView tvCurrenTime;

    private TextView tvTotalTime;

    private SeekBar sbPlay;

    /**
     * Created on the first playAudio call, then released and nulled in detoryViewAndThing. The
     * delayed play timers check for null because of that.
     */
    private AudioPlayer audioPlayer;

    /**
     * Path of the accepted recording. An empty string or null means there is no audio, and
     * onCheckQuestion adds the path to the upload list when it is set.
     */
    private String recordPath;

    /**
     * Fixed destination for the compressed video, so every compression writes the same file and
     * the latest result is the one uploaded.
     */
    private String currentOutputVideoPath = FileHelper.crSDFile("tempvideo") + "myvideo2.mp4";

    private Compressor mCompressor;

    private String mVideoPath;

    /**
     * Set from the asynchronous loadBinary callback. While it is false, compressVideo closes its
     * dialog and reports a failure instead of compressing.
     */
    private boolean isCouldCompressor;

    /**
     * Image paths chosen for the answer. The list is created in onFirstUserVisible and replaced
     * wholesale by picker results. changeCheckBtnState and onCheckQuestion read its size, so it
     * must exist before they run.
     */
    private ArrayList<String> mUserImageList;

    private EditText editText;

    private MyVideoThumbLoader myVideoThumbLoader;

    /**
     * True when the analysis file ends in .mp4 and Common.isTeacherOrVip() is false. After a
     * judged answer that is not right, it reveals the video explanation block.
     */
    private boolean isShowVideo;

    private View llVideoExplain;

    /**
     * Request code handed to choiceVideoWrapper and matched in onActivityResult to route the
     * picked video to uploadVideoItem.
     */
    private final int VIDEO_REQUEST_CODE = 77;

    private ImageView ivRight;

    private ImageView ivError;

    private ImageView ivHalfRight;

    /**
     * Judge-mode checkboxes. They stay null for kind "0" questions, and onCheckQuestion returns
     * early when cbRight is null.
     */
    private CheckBox cbRight;
    private CheckBox cbHalfRight;
    private CheckBox cbError;

    /**
     * Compression progress dialog, rebuilt on each compressVideo call and closed on each
     * compressor outcome.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Rebuilt on every setImageAdapter call. submitSuccess refreshes it with the submitted flag so
     * the grid switches to read-only display.
     */
    private WirtingImageAdapter wirtingImageAdapter;

    /**
     * Root of the written-answer layout that holds the image grid. It is null for spoken answers
     * and judge mode, so setImageAdapter does nothing then.
     */
    private View writingLayout;

    /**
     * The arguments carry the position and question under the keys "position" and "question";
     * these keys must match wherever the arguments are read back.
     */
    public static NewWriteQuestionFragment newFragment(int position, QuestionItem questionItem) {
        NewWriteQuestionFragment fragment = new NewWriteQuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putParcelable("question", questionItem);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Every question type shares this one base layout; the answer area is added to it at runtime
     * in initQuestion.
     */
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.question_bank_base_new_fragment;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        // Runs the inherited setup before this fragment adds its own compressor and launcher.
        super.initViewsAndEvents(rootView);
        // The compressor binary loads asynchronously, so isCouldCompressor stays false until
        // onLoadSuccess. A load failure is shown as a toast with the reported error.
        mCompressor = new Compressor(mActivity);
        // 加载binary
        mCompressor.loadBinary(new InitListener() {
            @Override
            public void onLoadSuccess() {
                isCouldCompressor = true;
            }

            @Override
            public void onLoadFail(String error) {
                isCouldCompressor = false;
                showToast("视频压缩工具初始化失败：" + error);
            }
        });

        // registerForActivityResult must be called during initialization, before the fragment is
        // started, so the launcher is registered here. Each result is handed to PhotoPickerMgr,
        // which reports picked photos through mPhotoPickerListener.
        mActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> PhotoPickerMgr.getInstance().onActivityResult(mActivity.getApplicationContext(),
                        mActivityLauncher, result, mPhotoPickerListener));

    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        // A title-image-up value of "1" swaps the field to the second flex box, so initQuestion
        // lays the question text out there instead.
        if ("1".equals(mQuestionItem.getTitleImageUp())) {
            questionFlexBox = questionFlexBox2;
        }
        // A fresh empty list must exist before any input handler calls changeCheckBtnState, which
        // reads its size.
        mUserImageList = new ArrayList<>();

        // A measured width of 0 means the flex box has not been laid out yet. Posting defers
        // initQuestion until after the layout pass, so the flex lines can be computed.
        if (questionFlexBox.getMeasuredWidth() == 0) {
            optionFlexBox.post(new Runnable() {
                @Override
                public void run() {
                    initQuestion();
                }
            });
        } else {
            initQuestion();
        }
    }

    /**
     * Builds the page from mQuestionItem: the caption, the score and video-explanation row, images
     * and question text, then the answer area for the question kind. When mTf already holds a
     * result, it calls onCheckQuestion with a null listener to replay it.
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

        View captionView = createViewById(R.layout.new_question_caption_time_item);
        View videoExplain = captionView.findViewById(R.id.fl_video_explain);
        llVideoExplain = captionView.findViewById(R.id.ll_video_explain_container);
        llVideoExplain.setVisibility(View.GONE);
        String downloadFile = mQuestionItem.getAnalyzeFile();
        // For example, an analysis file "a.mp4" for a regular user gives true, while "a.mp3" or an
        // empty value gives false. Even when true, the container stays hidden until a judged
        // answer is not right.
        isShowVideo = !TextUtils.isEmpty(downloadFile) && downloadFile.endsWith(".mp4")
                && !Common.isTeacherOrVip();
        videoExplain.setVisibility(isShowVideo ? View.VISIBLE : View.GONE);

        TextView tvLine = captionView.findViewById(R.id.tv_read_time);

        //跟随上面的显示分数
        if (isShowUserScore()) {
            llVideoExplain.setVisibility(View.VISIBLE);
            tvLine.setVisibility(View.VISIBLE);
            tvLine.setTextColor(ContextCompat.getColor(mActivity, R.color.subOrange3));
            tvLine.setBackgroundResource(R.drawable.new_question_caption_score_bg);
            String answerScoreVal = mQuestionItem.getAnswerScore();
            // A numeric score such as "7.5" is shown with its fraction when Utils.isContainDecimal
            // reports one; otherwise the int cast shows "8.0" as 8. An empty or non-numeric score
            // falls back to 0.
            if (!TextUtils.isEmpty(answerScoreVal) && Utils.isAnyNumeric(answerScoreVal)) {
                double scoreVal = Double.parseDouble(answerScoreVal);
                if (Utils.isContainDecimal(scoreVal)) {
                    tvLine.setText("得分  " + scoreVal + "分");
                } else {
                    tvLine.setText("得分  " + (int) scoreVal + "分");
                }
            } else {
                tvLine.setText("得分  0分");
            }
        }

        // The caption row is added every time, so the header is made visible here whatever else
        // follows.
        layoutHeader.setVisibility(View.VISIBLE);
        layoutHeader.addView(captionView);

        //添加问题图片
        if (!TextUtils.isEmpty(mQuestionItem.getImageFile())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addQuestionImageView(layoutHeader, mQuestionItem.getImageFile());
        }

        //添加题目
        if (mQuestionItem.getViewItemList() != null && !mQuestionItem.getViewItemList().isEmpty()) {
            // nullLine counts the empty rows so that they are left out when deciding whether the
            // text fits on one line.
            int nullLine = 0;
            // The text stays invisible until the timer below has chosen a justification, so it is
            // never drawn first with the wrong alignment.
            questionFlexBox.setVisibility(View.INVISIBLE);
            for (int i = 0; i < mQuestionItem.getViewItemList().size(); i++) {
                // view type 0 counts as an empty line
                if (mQuestionItem.getViewItemList().get(i).getViewType() == 0) {
                    nullLine++;
                }
                addChildView(questionFlexBox, mQuestionItem.getViewItemList().get(i).getViewType(), mQuestionItem.getViewItemList().get(i).getDefaultValue());
            }
            int finalNullLine = nullLine;
            // The 500 ms delay gives the flex box time to lay out its lines. For example, 3 flex
            // lines with 2 empty rows leave 1 real line, so the text is centred; 2 or more real
            // lines keep it aligned to the start.
            new CountDownTimer(500, 500) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // 2 = center, 0 = flex start
                    if (questionFlexBox.getFlexLines() != null && questionFlexBox.getFlexLines().size() - finalNullLine <= 1) {
                        questionFlexBox.setJustifyContent(2);
                    } else {
                        questionFlexBox.setJustifyContent(0);
                    }
                    questionFlexBox.setVisibility(View.VISIBLE);
                }
            }.start();
            onRemoveLineSpace(questionFlexBox);
        }

        // Title audio gets a play button with the title image. The image itself is also added on
        // its own below when present.
        if (!TextUtils.isEmpty(mQuestionItem.getTitleMp3())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addPlayImageView(layoutHeader, mQuestionItem.getTitleImage(), mQuestionItem.getTitleMp3());
        }

        //添加题目图片
        if (!TextUtils.isEmpty(mQuestionItem.getTitleImage())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addQuestionImageView(layoutHeader, mQuestionItem.getTitleImage());
        }

        // "0" marks a free answer that is typed, drawn or spoken. Any other kind is self-judged
        // with the checkboxes in the else branch.
        if ("0".equals(mQuestionItem.getQuestionKind())) {
            // Spoken question and answer: text plus at most one audio recording and one video,
            // each optional.
            if ("express_qa".equals(mQuestionItem.getQuestionChildType())) {
                //口语问答
                myVideoThumbLoader = new MyVideoThumbLoader(mActivity);
                questionLayout = createViewById(R.layout.question_express_qa_menu_item);
                FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                optionFlexBox.addView(questionLayout, layoutParams);
                editText = questionLayout.findViewById(R.id.write_et);
                // The picked video comes back in onActivityResult under VIDEO_REQUEST_CODE.
                questionLayout.findViewById(R.id.iv_add_video).setOnClickListener(v -> // 拍照或录制视频
                        PhotoPickerMgr.getInstance().choiceVideoWrapper(getActivity(), VIDEO_REQUEST_CODE));
                View llPlayContainer = questionLayout.findViewById(R.id.ll_play_container);
                ivPlay = questionLayout.findViewById(R.id.iv_play);
                tvCurrenTime = questionLayout.findViewById(R.id.tv_current_time);
                sbPlay = questionLayout.findViewById(R.id.sb_play);
                sbPlay.getThumb().setColorFilter(Color.parseColor("#37CE8D"), PorterDuff.Mode.SRC_ATOP);
                tvTotalTime = questionLayout.findViewById(R.id.tv_total_time);
                ImageView delIv = questionLayout.findViewById(R.id.del_iv);

                View addAudio = questionLayout.findViewById(R.id.iv_add_audio);
                addAudio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (audioPlayer != null && audioPlayer.isPlaying()) {
                            audioPlayer.pause();
                        }
                        AudioRecorderDialog.showDialog(mActivity, 300, mQuestionItem.getId(), null, new AudioRecorderDialog.OnConfirmCallback() {
                            @Override
                            public void onConfirm(final String filePath, int time) {
                                // A recording is only accepted if its file exists. The add button
                                // is then disabled, so the answer holds at most one recording
                                // until it is deleted.
                                if (FileHelper.fileIsExists(filePath)) {
                                    recordPath = filePath;
                                    llPlayContainer.setVisibility(View.VISIBLE);
                                    addAudio.setClickable(false);
                                    // The play handler captures this recording's path, so each new
                                    // recording installs a new handler.
                                    ivPlay.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            playAudio(filePath);
                                        }
                                    });

                                    // Deleting stops playback, removes the file, clears recordPath
                                    // and re-enables recording. It then re-evaluates the check
                                    // button, since the answer may now be empty.
                                    delIv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (audioPlayer != null && audioPlayer.isPlaying()) {
                                                audioPlayer.stop();
                                            }
                                            FileHelper.deleteFile(recordPath);
                                            recordPath = "";
                                            llPlayContainer.setVisibility(View.GONE);
                                            addAudio.setClickable(true);
                                            changeCheckBtnState();
                                        }
                                    });
                                    changeCheckBtnState();
                                }
                            }
                        });
                    }
                });

                questionLayout.findViewById(R.id.tv_check_analysis).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckAnalysisDialog.showDialog(mActivity, mQuestionItem.getAnalyze());
                    }
                });
            } else {
                //其他类别的书写
                writingLayout = createViewById(R.layout.question_express_writing_item);
                // Written answer: text plus a three-column grid of picked images.
                FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                optionFlexBox.addView(writingLayout, layoutParams);
                editText = writingLayout.findViewById(R.id.write_et);
                // The picker receives the current list so earlier choices carry over. Results
                // return through the launcher to mPhotoPickerListener.
                writingLayout.findViewById(R.id.iv_add_image).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //拍照或者选择照片
                        PhotoPickerMgr.getInstance().choicePhotoWrapper((ComponentActivity) mActivity, mActivityLauncher, 6, mUserImageList);
                    }
                });
                writingLayout.findViewById(R.id.tv_check_analysis).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckAnalysisDialog.showDialog(mActivity, mQuestionItem.getAnalyze());
                    }
                });
            }

            // Each edit re-checks whether the answer has any content, which decides whether the
            // check button is shown.
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    changeCheckBtnState();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            initQuestionFinish();

            // A non-empty mTf means a result already exists, so the answer is checked at once with
            // no listener to notify.
            if (!TextUtils.isEmpty(mTf)) {
                onCheckQuestion(false, null);
            }
        } else {
            // Self-judged answer: the learner marks their own answer as right, half right or
            // wrong.
            View judgeView = createViewById(R.layout.question_option_express_judge_item);
            cbRight = judgeView.findViewById(R.id.cb_right);
            cbError = judgeView.findViewById(R.id.cb_error);
            ivError = judgeView.findViewById(R.id.iv_error);
            ivRight = judgeView.findViewById(R.id.iv_right);
            cbHalfRight = judgeView.findViewById(R.id.cb_half_right);
            // The half-right option appears only when isShowPartRight() is true; otherwise its
            // container is removed from the layout.
            if (mQuestionItem.isShowPartRight()) {
                judgeView.findViewById(R.id.fl_half_container).setVisibility(View.VISIBLE);
            } else {
                judgeView.findViewById(R.id.fl_half_container).setVisibility(View.GONE);
            }

            ivHalfRight = judgeView.findViewById(R.id.iv__half_right);

            // The three checkboxes act as one choice: clicking one clears the other two and resets
            // their icons. Checking a box submits at once through onCheckQuestion. Unchecking it
            // hides the check button and restores the analysis button when analysis text exists.
            cbRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cbError.isChecked()) {
                        cbError.setChecked(false);
                        ivError.setImageResource(R.drawable.express_judge_error_un_select);
                    }
                    if (cbHalfRight.isChecked()) {
                        cbHalfRight.setChecked(false);
                        ivHalfRight.setImageResource(R.drawable.express_judge_half_right_un_select);
                    }

                    if (cbRight.isChecked()) {
                        ivRight.setImageResource(R.drawable.express_judge_right_select);
                        hideAnalysisBtn();
                        // A non-null listener, even an empty one, makes onCheckQuestion treat this
                        // as a live choice. A right answer then opens SubmitSuccessDialog instead
                        // of adding the inline right view, and the analysis views receive true as
                        // their first argument.
                        onCheckQuestion(false, new OnUploadListener() {
                            @Override
                            public void onUploadEnd() {
                            }
                        });
                    } else {
                        ivRight.setImageResource(R.drawable.express_judge_right_un_select);
                        if (!TextUtils.isEmpty(mQuestionItem.getAnalyze())) {
                            showAnalysisBtn();
                        }
                        hideCheckBtn();
                    }
                }
            });

            // Same exclusion rule for the half-right box, with its own select and unselect icons.
            cbHalfRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cbError.isChecked()) {
                        cbError.setChecked(false);
                        ivError.setImageResource(R.drawable.express_judge_error_un_select);
                    }
                    if (cbRight.isChecked()) {
                        cbRight.setChecked(false);
                        ivRight.setImageResource(R.drawable.express_judge_right_un_select);
                    }
                    if (cbHalfRight.isChecked()) {
                        ivHalfRight.setImageResource(R.drawable.express_judge_half_right_select);
                        hideAnalysisBtn();
                        onCheckQuestion(false, new OnUploadListener() {
                            @Override
                            public void onUploadEnd() {
                            }
                        });
                    } else {
                        ivHalfRight.setImageResource(R.drawable.express_judge_half_right_un_select);
                        if (!TextUtils.isEmpty(mQuestionItem.getAnalyze())) {
                            showAnalysisBtn();
                        }
                        hideCheckBtn();
                    }
                }
            });

            // Same exclusion rule for the wrong box. A scored wrong answer later also gets the red
            // background in onCheckQuestion.
            cbError.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cbRight.isChecked()) {
                        cbRight.setChecked(false);
                        ivRight.setImageResource(R.drawable.express_judge_right_un_select);
                    }
                    if (cbHalfRight.isChecked()) {
                        cbHalfRight.setChecked(false);
                        ivHalfRight.setImageResource(R.drawable.express_judge_half_right_un_select);
                    }
                    if (cbError.isChecked()) {
                        ivError.setImageResource(R.drawable.express_judge_error_select);
                        hideAnalysisBtn();
                        onCheckQuestion(false, new OnUploadListener() {
                            @Override
                            public void onUploadEnd() {
                            }
                        });
                    } else {
                        ivError.setImageResource(R.drawable.express_judge_error_un_select);
                        if (!TextUtils.isEmpty(mQuestionItem.getAnalyze())) {
                            showAnalysisBtn();
                        }
                        hideCheckBtn();
                    }
                }
            });

            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            optionFlexBox.addView(judgeView, layoutParams);
            initQuestionFinish();
            // Restores an earlier self-judgement, which locks the checkboxes.
            if (!TextUtils.isEmpty(mTf)) {
                onCheckQuestion(false, null);
            }
            // Runs after the restore, so analysis text brings the button back even though
            // onCheckQuestion hid it.
            if (!TextUtils.isEmpty(mQuestionItem.getAnalyze())) {
                showAnalysisBtn();
            }
        }
    }


    /**
     * Only gallery choices are handled. Each result replaces the whole image list and rebuilds the
     * grid; a taken photo is ignored here.
     */
    private PhotoPickerMgr.OnPhotoPickerListener mPhotoPickerListener = new PhotoPickerMgr.OnPhotoPickerListener() {

        @Override
        public void onTakePhoto(String photoPath) {
        }

        @Override
        public void onChoicePhoto(ArrayList<String> photoPaths) {
            mUserImageList = photoPaths;
            setImageAdapter();
        }
    };

    /**
     * Request code 88 delivers a path list under "select_result", which replaces the images. The
     * video code resolves the returned Uri to a file path and shows the video. Results without
     * data are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 88 && data != null) {
            mUserImageList = data.getStringArrayListExtra("select_result");
            setImageAdapter();
        } else if (requestCode == VIDEO_REQUEST_CODE && data != null) {// 视频
            mVideoPath = Utils.getPath(mActivity, data.getData());
            uploadVideoItem();
        }
    }

    /**
     * Validates the picked video and shows it in the answer; the upload itself happens later in
     * onCheckQuestion. Files over 300 MB are refused: 314572800 bytes is exactly 300.0 and passes,
     * one byte more fails. With pocket model type 0 the path must end in "mp4"; any other type
     * accepts any non-empty path.
     */
    private void uploadVideoItem() {
        if (FileHelper.getFileSize(mVideoPath) / 1024.0 / 1024.0 > 300) {
            showToast("文件太大，请重新选择！");
        } else {
            boolean isVideoCorrect;
            if (GloableParams.getPocketModelType() != 0) {
                isVideoCorrect = !TextUtils.isEmpty(mVideoPath);
            } else {
                isVideoCorrect = !TextUtils.isEmpty(mVideoPath) && mVideoPath.endsWith("mp4");
            }
            if (isVideoCorrect) {
                View rv_video_container = questionLayout.findViewById(R.id.rl_video_container);
                ImageView image_iv = questionLayout.findViewById(R.id.image_iv);
                ImageView btn_delete = questionLayout.findViewById(R.id.btn_delete);
                myVideoThumbLoader.showThumbByAsynctack(mVideoPath, image_iv);
                image_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the thumbnail plays the local file in VideoPlayActivity.
                        startActivity(VideoPlayActivity.newIntent(mActivity, "", "我的视频", mVideoPath, false));
                    }
                });
                // Deleting clears mVideoPath and hides the preview, which re-enables picking and
                // lets the check button reflect the remaining content.
                btn_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mVideoPath = "";
                        rv_video_container.setVisibility(View.GONE);
                        changeCheckBtnState();
                        questionLayout.findViewById(R.id.iv_add_video).setClickable(true);
                    }
                });
                rv_video_container.setVisibility(View.VISIBLE);
                // While a video is attached, the add button ignores clicks, so the answer holds at
                // most one video.
                questionLayout.findViewById(R.id.iv_add_video).setClickable(false);
                changeCheckBtnState();
            } else {
                // A rejected video clears the path, so neither changeCheckBtnState nor
                // onCheckQuestion sees it.
                mVideoPath = "";
                showToast("视频为空或者格式错误！");
            }
        }
    }

    /**
     * Checks or submits the answer. Free answers either replay mResult or upload new content.
     * Judge answers apply mTf, lock the checkboxes and score the choice. Callers in this file pass
     * a null listener when replaying a stored result.
     */
    @Override
    protected void onCheckQuestion(boolean isClick, OnUploadListener onUploadListener) {
        // Clears mUserAnswerId before anything else, even when the question turns out to be
        // missing.
        mUserAnswerId = "";
        if (mQuestionItem == null) {
            return;
        }
        if ("0".equals(mQuestionItem.getQuestionKind())) {
            // 图片、录音、视频、文字
            List<String> list = null;
            // mResult stores an answer as parts joined by ";". Part 0 is restored as the single
            // image path, part 1 as the text, and any further parts are ignored. For example,
            // "a.jpg;hello" shows a.jpg in the grid and hello in the text box. The replay passes
            // true to submitSuccess, so no success dialog appears.
            if (!TextUtils.isEmpty(mResult)) {
                list = Arrays.asList(mResult.split(";"));
            }

            if (list != null) {
                addUserAnswer(mResult, mResult);
                for (int i = 0; i < list.size(); i++) {
                    if (i == 0) {
                        mUserImageList = new ArrayList<>();
                        mUserImageList.add(list.get(i));
                        setImageAdapter();
                    } else if (i == 1) {
                        if (editText != null) {
                            editText.setText(list.get(i));
                        }
                    }
                }
                submitSuccess(onUploadListener, true);
            } else {
                // With no image, video or recording, the answer is the text alone and needs no
                // upload. This path needs editText, which both free-answer layouts set.
                if (mUserImageList.isEmpty() && TextUtils.isEmpty(mVideoPath) && TextUtils.isEmpty(recordPath)) {
                    addUserAnswer(editText.getText().toString(), editText.getText().toString());
                    submitSuccess(onUploadListener, false);
                } else {
                    // The recording goes in first. A video is compressed and appended before
                    // uploadFile runs, while images travel separately as mUserImageList.
                    ArrayList<String> filePaths = new ArrayList<>();
                    if (!TextUtils.isEmpty(recordPath)) {
                        filePaths.add(recordPath);
                    }
                    if (!TextUtils.isEmpty(mVideoPath)) {
                        compressVideo(onUploadListener, filePaths);
                    } else {
                        uploadFile(onUploadListener, filePaths);
                    }
                }
            }
        } else {
            // cbRight is null until initQuestion builds the judge views, so an early call does
            // nothing.
            if (cbRight == null){
                return;
            }
            isSubmit = true;
            // A stored mTf of "1" re-checks the right box. The final branch clears right and half
            // right, which leads to the wrong outcome below.
            if (!TextUtils.isEmpty(mTf)) {
                if ("1".equals(mTf)) {
                    cbRight.setChecked(true);
                    ivRight.setImageResource(R.drawable.express_judge_right_select);
                    cbError.setChecked(false);
                    cbHalfRight.setChecked(false);
                } else if ("2".endsWith(mTf)) {
                    cbHalfRight.setChecked(true);
                    ivHalfRight.setImageResource(R.drawable.express_judge_half_right_select);
                    cbError.setChecked(false);
                    cbRight.setChecked(false);
                } else {
                    cbRight.setChecked(false);
                    cbHalfRight.setChecked(false);
                }
            }
            // Once checked, the choice can no longer be changed.
            cbRight.setClickable(false);
            cbError.setClickable(false);
            cbHalfRight.setClickable(false);
            mQuestionItem.setAnswer(true);
            hideAnalysisBtn();
            // Scoring is skipped when isFromReport() is true; only the lock, buttons and video
            // explanation change.
            if (!mQuestionItem.isFromReport()) {
                // The three outcomes map to tfRate 100, 50 and 0. Half right records tf "0" like
                // wrong but keeps a rate of 50. The wrong branch leaves tf and the user answer
                // untouched and marks the box red.
                if (cbRight.isChecked()) {
                    userAnswerRight = true;
                    mQuestionItem.setRight(true);
                    mQuestionItem.setTfRate(100);
                    mQuestionItem.setTf("1");
                    mQuestionItem.setUserAnswer("1");
                    if (onUploadListener != null) {
                        SubmitSuccessDialog.showDialog(mActivity);
                    } else {
                        addAnswerRightView();
                    }
                } else if (cbHalfRight.isChecked()) {
                    userAnswerRight = false;
                    mQuestionItem.setTfRate(50);
                    mQuestionItem.setRight(false);
                    mQuestionItem.setTf("0");
                    mQuestionItem.setUserAnswer("0");
                    addPartAnalysisView(onUploadListener != null);
                } else {
                    mQuestionItem.setTfRate(0);
                    mQuestionItem.setRight(false);
                    userAnswerRight = false;
                    cbError.setBackgroundResource(R.drawable.btn_red_round_bg);
                    ivError.setImageResource(R.drawable.question_option_express_answer_error);
                    addAnalysisView(onUploadListener != null, true, false);
                }
            }
            hideCheckBtn();

            // The video explanation appears only for answers that were not right, and only when
            // isShowVideo allowed it.
            if (userAnswerRight == false && isShowVideo) {
                llVideoExplain.setVisibility(View.VISIBLE);
            }
            // The host is told which position was checked before the next button is shown.
            if (iQuestionView != null) {
                iQuestionView.checkQuestion(mPosition);
            }
            showNextBottom();
        }
    }


    /**
     * Rebuilds the image grid from mUserImageList on each call, passing isSubmit so a submitted
     * answer is shown without editing. Child position 0 opens a preview at the tapped image; any
     * other child position deletes it.
     */
    private void setImageAdapter() {
        if (writingLayout == null) {
            return;
        }
        MRecyclerView recyclerview = writingLayout.findViewById(R.id.recyclerview);
        wirtingImageAdapter = new WirtingImageAdapter(mActivity, mUserImageList, isSubmit, new OnBaseRecyclerViewChildClick() {
            @Override
            public void childClick(int position, int childPosition) {
                if (childPosition == 0) {
                    PhotoPreviewIntent intent = new PhotoPreviewIntent(mActivity);
                    intent.setTypes(2);
                    intent.setPhotoPaths(mUserImageList);
                    intent.setCurrentItem(position);
                    startActivity(intent);
                } else {
                    // After a delete, the list is read back from the adapter. The grid is hidden
                    // and the button re-evaluated only when the list becomes empty, since the
                    // button stays shown while images remain.
                    wirtingImageAdapter.delete(position);
                    wirtingImageAdapter.notifyDataSetChanged();
                    mUserImageList = (ArrayList<String>) wirtingImageAdapter.getListData();
                    if (mUserImageList.size() == 0) {
                        recyclerview.setVisibility(View.GONE);
                        changeCheckBtnState();
                    }
                }
            }
        });
        recyclerview.setLayoutManager(new GridLayoutManager(mActivity, 3));
        recyclerview.setAdapter(wirtingImageAdapter);
        recyclerview.setVisibility(View.VISIBLE);
        changeCheckBtnState();
    }


    /**
     * 网上提交压缩后的视频文件
     */
    private void compressVideo(OnUploadListener onUploadListener, ArrayList<String> filePaths) {
        // Compresses the chosen video, then uploads it with the other files. dialogShown records
        // whether the progress dialog opened, so the catch block closes it only in that case.
        // Cancelling the dialog kills the compressor processes.
        boolean dialogShown = false;
        try {
            if (!TextUtils.isEmpty(mVideoPath)) {
                mProgressDialog = ProgressDialog.newDialog("视频压缩", "正在压缩", new ProgressDialog.OnProgressListener() {
                    @Override
                    public void cancelUpload() {
                        if (mCompressor != null) {
                            mCompressor.killProcesses();
                        }
                    }
                });
                //获取文件的时长
                int duration = (int) (VideoUtil.getVideoDuration(mVideoPath) / 1000);
                //显示压缩视频的对话框
                mProgressDialog.showDialog(mActivity, mProgressDialog);
                dialogShown = true;
                // Without a loaded compressor binary nothing is compressed: the dialog closes and
                // the user is asked to retry.
                if (isCouldCompressor) {
                    //执行视频压缩操作
                    mCompressor.execVideoCompressor(mVideoPath, currentOutputVideoPath, new CompressListener() {
                        // On success, the compressed copy at currentOutputVideoPath is appended
                        // and the upload starts.
                        @Override
                        public void onExecSuccess(String data) {
                            mProgressDialog.closeDialog();
                            filePaths.add(currentOutputVideoPath);
                            uploadFile(onUploadListener, filePaths);
                        }

                        @Override
                        public void onExecFail(String reason) {
                            // On failure, the user may upload the original uncompressed video
                            // instead. Cancelling leaves the answer unsubmitted.
                            mProgressDialog.closeDialog();
                            ConfirmDialog.showDialog(mActivity, "", "视频压缩失败!", "取消", "继续上传", new ConfirmDialog.OnConfirmListener() {
                                @Override
                                public boolean doRightBtn() {
                                    filePaths.add(mVideoPath);
                                    uploadFile(onUploadListener, filePaths);
                                    return true;
                                }

                                @Override
                                public boolean doLeftBtn() {
                                    return true;
                                }
                            });
                        }

                        // The duration was truncated to whole seconds, so 90500 ms becomes 90. The
                        // reported value is divided by it with Utils.div at scale 2 and multiplied
                        // by 100 for the dialog text.
                        @Override
                        public void onExecProgress(int percentage) {
                            //进度
                            int currentProgress = (int) (Utils.div(percentage, duration, 2) * 100);
                            mProgressDialog.setProgressRightText(currentProgress);
                        }
                    });
                } else {
                    mProgressDialog.closeDialog();
                    showToast("视频压缩失败！请重试！");
                }
            } else {
                AlertDialog.showDialog(mActivity, "", "视频路径为空，请重新选择！");
            }
        } catch (Exception e) {
            // Any exception during setup or compression start ends as a retry toast rather than a
            // crash.
            e.printStackTrace();
            if (dialogShown) {
                mProgressDialog.closeDialog();
            }
            showToast("视频压缩失败！请重试！");
        }
    }

    /**
     * Uploads the files and images, then turns the resulting URLs into answer parts. A null or
     * empty values list counts as success. Otherwise a retry dialog reruns onCheckQuestion, which
     * compresses and uploads everything again.
     */
    private void uploadFile(OnUploadListener onUploadListener, ArrayList<String> filePaths) {
        uploadWriteAnswer(filePaths, mUserImageList, new UpLoadProgressDialog.OnUploadComplete() {
            @Override
            public void onComplete(boolean isSuccess, LinkedHashMap<String, String> map, List<String> values) {
                if (values == null || values.isEmpty()) {
                    String audioUrl = "";
                    String videoUrl = "";
                    List<String> tempImageUrls = new ArrayList<>();
                    for (String value : map.values()) {
                        // Each uploaded URL is sorted by its last three characters: "mp4" or "3gp"
                        // becomes the video, "mp3" the audio, and anything else, such as "jpg", an
                        // image. If two URLs of the same kind arrive, the later one overwrites the
                        // earlier.
                        String suffix = value.substring(value.length() - 3);
                        switch (suffix) {
                            case "3gp":
                            case "mp4":
                                videoUrl = value;
                                break;
                            case "mp3":
                                audioUrl = value;
                                break;
                            default:
                                tempImageUrls.add(value);
                                break;
                        }
                    }
                    // Parts are added in a fixed order: audio, video, the joined image URLs, then
                    // the text. Audio and video are passed even when empty, but the text only when
                    // present.
                    addUserAnswer(audioUrl, audioUrl);
                    addUserAnswer(videoUrl, videoUrl);
                    addUserAnswer(Utils.listToString(tempImageUrls), Utils.listToString(tempImageUrls));
                    if (editText != null && !TextUtils.isEmpty(editText.getText().toString())) {
                        addUserAnswer(editText.getText().toString(), editText.getText().toString());
                    }
                    // false makes submitSuccess show ExpressSubmitSuccessDialog.
                    submitSuccess(onUploadListener, false);
                } else {
                    ConfirmDialog.showDialog(mActivity, "", "提交失败", "取消", "重试", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doRightBtn() {
                            onCheckQuestion(false, onUploadListener);
                            return true;
                        }

                        @Override
                        public boolean doLeftBtn() {
                            return true;
                        }
                    });
                }
            }
        });
    }

    /**
     * Locks a submitted free answer. It hides the add controls of both layouts and the delete
     * buttons, refreshes the grid in submitted mode and disables the text box. userAnswerRight is
     * set to true for any free answer. isMualSubmit is true for a replayed answer and suppresses
     * the success dialog.
     */
    private void submitSuccess(OnUploadListener onUploadListener, boolean isMualSubmit) {
        isSubmit = true;
        userAnswerRight = true;
        View wirtingAddImageIv;
        if (writingLayout != null) {
            wirtingAddImageIv = writingLayout.findViewById(R.id.iv_add_image);
            wirtingAddImageIv.setVisibility(View.GONE);
            if (wirtingImageAdapter != null) {
                wirtingImageAdapter.setSubmit(isSubmit);
                wirtingImageAdapter.notifyDataSetChanged();
            }
        }


        View questionAddAudioIv;
        View questionAddVideoIv;
        if (questionLayout != null) {
            questionAddAudioIv = questionLayout.findViewById(R.id.ll_audio);
            questionAddAudioIv.setVisibility(View.GONE);
            questionAddVideoIv = questionLayout.findViewById(R.id.ll_video);
            questionAddVideoIv.setVisibility(View.GONE);
            questionLayout.findViewById(R.id.btn_delete).setVisibility(View.GONE);
            questionLayout.findViewById(R.id.del_iv).setVisibility(View.GONE);
        }

        // Requires editText, which both free-answer layouts set in initQuestion.
        editText.setEnabled(false);
        if (iQuestionView != null) {
            iQuestionView.checkQuestion(mPosition);
        }

        // The caller's listener is notified before the check button is hidden and the next button
        // is shown.
        if (onUploadListener != null) {
            onUploadListener.onUploadEnd();
        }

        hideCheckBtn();

        showNextBottom();

        mQuestionItem.setAnswer(true);

        if (!isMualSubmit) {
            ExpressSubmitSuccessDialog.showDialog(mActivity);
        }
    }


    /**
     * Shows the check button when the answer has any content: a video, a recording, at least one
     * image or some text. isEditEmpty is true when there is text, so text "abc" alone is enough,
     * while all four empty hides the button.
     */
    private void changeCheckBtnState() {
        boolean isEmptyImg = mUserImageList.isEmpty();
        boolean isEditEmpty = editText != null && !TextUtils.isEmpty(editText.getText().toString());
        if (TextUtils.isEmpty(mVideoPath) && TextUtils.isEmpty(recordPath)  && (isEmptyImg && !isEditEmpty)) {
            hideCheckBtn();
        } else {
            showCheckBtn();
        }
    }


    @Override
    protected void onResetUserAnswer() {

    }

    /**
     * Releasing and nulling the player lets the delayed play timers see that it is gone, and makes
     * the next playAudio build a new one.
     */
    @Override
    protected void detoryViewAndThing() {
        super.detoryViewAndThing();
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
    }

    @Override
    public void playAudio(String path) {
        // The player is created on first use. Playback of a file that is not stored locally is
        // refused without a network.
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer(mActivity, audioPlayerListener);
        }
        if (!Utils.isNetworkAvailable(mActivity) && !FileHelper.fileIsExists(path)) {
            showToast("请连接网络");
            return;
        }
        // 音频播放
        if (TextUtils.isEmpty(audioPlayer.getPlayPath())) {
            // First playback sets the path, and play starts after a 200 ms timer. The timer checks
            // for null because the fragment may be destroyed in the meantime.
            audioPlayer.setPath(path);
            new CountDownTimer(200, 200) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if (audioPlayer != null) {
                        audioPlayer.play();
                    }
                }
            }.start();
        } else {
            // The same path toggles between pause and play. A different path pauses the current
            // file and switches to the new one with the same delayed start.
            if (audioPlayer.getPlayPath().equals(path)) {
                if (audioPlayer.isPlaying()) {
                    audioPlayer.pause();
                } else {
                    audioPlayer.play();
                }
            } else {
                audioPlayer.pause();
                audioPlayer.setPath(path);
                new CountDownTimer(200, 200) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        if (audioPlayer != null) {
                            audioPlayer.play();
                        }
                    }
                }.start();
            }
        }

        // The maximum and total time come from getTotalLength right after the path is set. The
        // state-2 event later fills them from getDuration if the maximum is still 0.
        if (sbPlay != null) {
            sbPlay.setMax(audioPlayer.getTotalLength());
            tvTotalTime.setText(Utils.secToTime(audioPlayer.getTotalLength() / 1000));
        }
    }


    @Override
    protected void onSaveQuestion(OnUploadListener onUploadListener) {
    }

    // 声音播放
    private AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {

        // Events arrive as numeric states. Each view is null-checked because the playback controls
        // exist only in the spoken-answer layout.
        @Override
        public void audioPlayerUpdate(int updateState, Object... args) {
            switch (updateState) {
                // playback started: set the total length once, show the pause icon
                case 2:
                    if (audioPlayer != null && sbPlay != null) {
                        // The maximum is set only while it is still 0, so a value already set by
                        // playAudio is kept.
                        if (!(sbPlay.getMax() != 0)) {
                            sbPlay.setMax((int) audioPlayer.getDuration());
                            tvTotalTime.setText(Utils.secToTime((int) (audioPlayer.getDuration() / 1000)));
                        }
                    }
                    if (ivPlay != null) {
                        ivPlay.setImageResource(R.drawable.question_express_audio_pause);
                    }
                    break;
                // playback no longer running: show the play icon
                case 3:
                case 4:
                case 5:
                    if (ivPlay != null) {
                        ivPlay.setImageResource(R.drawable.question_express_audio_play);
                    }
                    break;

                // progress update
                case 6:
                    if (audioPlayer != null && tvCurrenTime != null) {
                        // The seek bar takes the raw progress value, and the label takes it
                        // divided by 1000, so 65000 gives 65 for Utils.secToTime.
                        int progress = (int) audioPlayer.getProgress();
                        if (sbPlay != null) {
                            sbPlay.setProgress(progress);
                        }
                        tvCurrenTime.setText(Utils.secToTime(progress / 1000));
                    }
                    break;
            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int bufferPercent, Object... args) {

        }

        @Override
        public void audioPlayerError(int whatError, int extra, Object... args) {
        }
    };


}
