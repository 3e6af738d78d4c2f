/*
 * Lets a reviewer go through one student's spoken practice: it loads the unit's sentences, pairs
 * each with the student's score and recording, and lets the reviewer play recordings, type a
 * comment or record a voice comment per sentence. initView reads the intent extras and picks one
 * of two modes: review mode when no saved comments exist, read-only mode when they do.
 * newModuleDetail then fetches the unit data and builds the adapter. Submitting collects the
 * non-empty comments, uploads any local voice recordings first, and sends the list as JSON through
 * the presenter. One AudioPlayer and one FrameAnimation are shared by all rows, and onDestroy
 * releases them along with the adapter's own player.
 */
package com.evrovo.yyb.clazz.student.homework;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.bean.ModuleSubUnitItem;
import com.evrovo.book.newspeechassessment.SpeechStarRatingRulesDialog;
import com.evrovo.book.speechassessment.bean.SpeechCommentBean;
import com.evrovo.book.speechassessment.bean.SpeechResultBean;
import com.evrovo.book.speechhomework.bean.UnitSubDataBean;
import com.evrovo.book.speechhomework.model.NewSpeechPresenter;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.oss.UpLoadProgressDialog2;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.adapter.NewSpeechResultAdapter;
import com.evrovo.yyb.clazz.student.homework.custom.DoCustomHomeworkActivity;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;
import com.evrovo.yyb.message.AudioRecorderDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

/**
 *  口语批改
 */
public class NewSpeechResultActivity extends BaseActivity<NewSpeechPresenter> {
    /**
     * One row per practice sentence; on submit, each row's typed comment is read straight from its
     * row view through the layout manager.
     */
    private MRecyclerView mRecyclerView;

    /**
     * Built only after the unit data request succeeds, so it stays null until then; the submit
     * handler and onDestroy both check for that.
     */
    private NewSpeechResultAdapter mAdapter;

    //提交作业Item
    private ModuleSubUnitItem unitItem;

    String dialogTipsPart = "";

    //得分集合
    private List<String> userResult;
    //录音地址集合
    private List<String> userAudio;

    /**
     * In read-only mode it holds the comments parsed from saved JSON, used to fill the rows. On
     * submit it is rebuilt from the rows, and its audio fields are rewritten after upload before
     * being serialized.
     */
    private List<SpeechCommentBean> commentBeans;

    /**
     * Animates the play icon of the row whose student recording was last tapped;
     * audioPlayerListener restarts or pauses it as the player state changes.
     */
    private FrameAnimation frameAnimation;

    /**
     * Set when saved comments exist; passed to the adapter, and the submit bar stays hidden in
     * that mode.
     */
    private boolean isAlreadyComment = false;

    /**
     * Supplies the student name, scores, recordings, saved comments and the ids sent with the
     * submission.
     */
    private ZybDetailItem zybDetailItem;

    /**
     * unitItem is put on the intent directly and zybDetailItem through a Bundle merged in by
     * putExtras; both become extras on the same intent, which initView reads back under the same
     * keys.
     */
    public static Intent newIntent(Context context, ModuleSubUnitItem unitItem, ZybDetailItem zybDetailItem) {
        Intent intent = new Intent(context, NewSpeechResultActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtra("submitItem", unitItem);
        bundle.putParcelable("zybDetailItem", zybDetailItem);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void initView() {
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setNestedScrollingEnabled(false);

        unitItem = getIntent().getParcelableExtra("submitItem");

        zybDetailItem = getIntent().getParcelableExtra("zybDetailItem");

        // Nothing on the screen can be filled without this item, so the activity closes and the
        // rest of setup is skipped.
        if (zybDetailItem == null) {
            showToast("缺少必要数据，请重新进入");
            finish();
            return;
        }
        findViewById(R.id.back_iv).setOnClickListener(this);

        TextViewUtils.setText(getTextView(R.id.title_tv),zybDetailItem.getStudentName() + "同学练习");

        findViewById(R.id.help_tv).setOnClickListener(this);

        // Both lists are matched to sentences by position, not by id; see the loop in
        // newModuleDetail.
        userResult = zybDetailItem.getStudentResults();
        userAudio = zybDetailItem.getAudioLists();

        // newModuleDetail uses mPresenter and unitItem, so it depends on both being assigned here
        // first.
        mPresenter = new NewSpeechPresenter(this);

        // An empty or null pyMoreJson means the work has not been commented yet, so the bottom bar
        // with the return and submit buttons is shown. Otherwise the saved comments are parsed and
        // the bar is hidden, which leaves no way to submit.
        if (TextUtils.isEmpty(zybDetailItem.getPyMoreJson())) {
            getLinearLayout(R.id.ll_bottom).setVisibility(View.VISIBLE);
            getButton(R.id.btn_return).setOnClickListener(this);
            getButton(R.id.btn_return).setVisibility(View.VISIBLE);
            getButton(R.id.bottom_btn).setOnClickListener(this);
        } else {
            isAlreadyComment = true;
            commentBeans = JSON.parseArray(zybDetailItem.getPyMoreJson(), SpeechCommentBean.class);
            getLinearLayout(R.id.ll_bottom).setVisibility(View.GONE);
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This case has no break and falls through to btn_return, so the back icon and the
            // return button both just finish.
            case R.id.back_iv: // 后退

            case R.id.btn_return:
                finish();
                break;

            case R.id.help_tv: {
                SpeechStarRatingRulesDialog.showDialog(NewSpeechResultActivity.this, "homework");
            }
            break;
            case R.id.bottom_btn:
                ConfirmDialog.showDialog(NewSpeechResultActivity.this, "提交评阅", "是否提交评阅？", "取消", "确定", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doRightBtn() {
                        // If the unit data has not loaded yet, there are no rows and nothing is
                        // submitted.
                        if (mAdapter != null) {

                            final ArrayList<String> audioList = new ArrayList<>();

                            commentBeans = new ArrayList<>();

                            // The typed comment comes from the row view at child index i, while
                            // the voice comment path comes from the adapter item at the same
                            // index.
                            for (int i = 0; i < mAdapter.getListData().size(); i++) {

                                SpeechResultBean item = mAdapter.getItem(i);

                                View childAt = mRecyclerView.getLayoutManager().getChildAt(i);
                                EditText edit = childAt.findViewById(R.id.tch_content_edit);
                                String editStr = edit.getText().toString().trim();

                                String mp3Path = item.getMp3Path();

                                String id = item.getId();
                                // A row is included only if it has text or a recording. For
                                // example, text "good" with no recording gives a bean holding the
                                // id and content "good", with audio left unset.
                                if (!TextUtils.isEmpty(editStr) || !TextUtils.isEmpty(mp3Path)) {
                                    SpeechCommentBean speechCommentBean = new SpeechCommentBean();
                                    speechCommentBean.setId(id);
                                    if (!TextUtils.isEmpty(editStr)) {
                                        speechCommentBean.setContent(editStr);
                                    }
                                    if (!TextUtils.isEmpty(mp3Path)) {
                                        speechCommentBean.setAudio(mp3Path);
                                    }
                                    commentBeans.add(speechCommentBean);

                                }
                            }

                            //没有内容或录音
                            if (commentBeans.size() == 0) {
                                showToast("请输入批阅内容!");
                                return true;
                            }

                            // These are local recording paths, kept in the order of commentBeans,
                            // and they are the only files handed to the upload dialog.
                            for (int i = 0; i < commentBeans.size(); i++) {
                                if (!TextUtils.isEmpty(commentBeans.get(i).getAudio())) {
                                    audioList.add(commentBeans.get(i).getAudio());
                                }
                            }

                            // With recordings, the submission waits for the upload callback.
                            // Without them, it is sent at once with text content only.
                            if (audioList.size() > 0) {
                                UpLoadProgressDialog2.showDialog(NewSpeechResultActivity.this, audioList, "", null, new UpLoadProgressDialog2.OnUploadComplete() {
                                    @Override
                                    public void onComplete(boolean isSucceed, LinkedHashMap<String, String> uriHashMap, List<String> failUrl) {
                                        // This runs only when no upload failed. Each key of
                                        // uriHashMap is compared with the beans' audio paths, and
                                        // the first bean with an equal path gets the mapped value
                                        // instead. The break means that if two beans held the same
                                        // path, only the first would be rewritten.
                                        if (failUrl == null || failUrl.size() <= 0) {
                                            for (String url : uriHashMap.keySet()) {
                                                for (int i = 0; i < commentBeans.size(); i++) {
                                                    if (!TextUtils.isEmpty(commentBeans.get(i).getAudio()) && commentBeans.get(i).getAudio().equals(url)) {
                                                        commentBeans.get(i).setAudio(uriHashMap.get(url));
                                                        break;
                                                    }
                                                }
                                            }

                                            // Empty strings are passed for three of the
                                            // parameters; the comments travel as one JSON array
                                            // string.
                                            mPresenter.addMarkProgress(zybDetailItem.getPackageHomeworkId(), "", zybDetailItem.getClazzId(), "", "", zybDetailItem.getUserId(), zybDetailItem.getProgressId(), zybDetailItem.getModuleId(),
                                                    JSON.toJSONString(commentBeans), new BaseHttpViewListener<Boolean>() {
                                                        @Override
                                                        public void setSuccess(@Nullable Boolean data, @Nullable List<Boolean> mList, int count, Object... keyData) {
                                                            showToast("批阅成功");
                                                            // Returns GOOD_REQUEST_CODE as the result code so
                                                            // the calling screen can tell the review was saved.
                                                            setResult(DoCustomHomeworkActivity.GOOD_REQUEST_CODE);
                                                            finish();
                                                        }

                                                        @Override
                                                        public void setError(HttpErrorItem httpErrorItem, Object... keyData) {
                                                            showToast(httpErrorItem.getMsg());
                                                        }
                                                    });
                                        } else {
                                            // Any failed file cancels the whole submission.
                                            // Confirming again is possible because commentBeans is
                                            // rebuilt from the rows each time.
                                            showToast("上传失败！");
                                        }

                                    }
                                });
                            } else {
                                // The same request as in the upload branch; here every bean's
                                // audio is still unset.
                                mPresenter.addMarkProgress(zybDetailItem.getPackageHomeworkId(), "", zybDetailItem.getClazzId(), "", "", zybDetailItem.getUserId(), zybDetailItem.getProgressId(), zybDetailItem.getModuleId(),
                                        JSON.toJSONString(commentBeans), new BaseHttpViewListener<Boolean>() {
                                            @Override
                                            public void setSuccess(@Nullable Boolean data, @Nullable List<Boolean> mList, int count, Object... keyData) {
                                                showToast("批阅成功");
                                                setResult(DoCustomHomeworkActivity.GOOD_REQUEST_CODE);
                                                finish();
                                            }

                                            @Override
                                            public void setError(HttpErrorItem httpErrorItem, Object... keyData) {
                                                showToast(httpErrorItem.getMsg());
                                            }
                                        });
                            }
                        }

                        return true;
                    }

                    @Override
                    public boolean doLeftBtn() {
                        return true;
                    }
                });
                break;
        }
    }

    @Override
    protected void initData() {
        newModuleDetail();
    }

    /**
     * chapterNo is comma-separated: "3,5" becomes ["3","5"], and an empty value leaves an empty
     * list.
     */
    private void newModuleDetail() {
        List<String> charts = new ArrayList<>();
        if (!TextUtils.isEmpty(unitItem.getChapterNo()))
            charts = Arrays.asList(unitItem.getChapterNo().split(","));
        mPresenter.ptoralunitsubdatahk(unitItem.getTypeStr(), charts, new BaseHttpViewListener<UnitSubDataBean>() {
            @Override
            public void setSuccess(@Nullable @org.jetbrains.annotations.Nullable UnitSubDataBean unitSubDataBean, @Nullable @org.jetbrains.annotations.Nullable List<UnitSubDataBean> list, int resultCode, Object... obj) {
                // With no unit data, the adapter is never created, so the list stays empty and
                // submitting does nothing.
                if (list == null || list.size() == 0) {
                    showToast("单元数据不存在！");
                    return;
                }
                List<SpeechResultBean> beans = new ArrayList<>();
                // Flattens the groups into rows, giving the first row of each group that group's
                // name and tips. Groups A (2 items) and B (1 item) become rows 0 and 1 from A and
                // row 2 from B, with rows 0 and 2 carrying the group names.
                for (int i = 0; i < list.size(); i++) {
                    UnitSubDataBean dataBean = list.get(i);
                    for (int j = 0; j < dataBean.getList().size(); j++) {
                        UnitSubDataBean.ListBean listBean = dataBean.getList().get(j);
                        SpeechResultBean speechBean = new SpeechResultBean();
                        if (j == 0) {
                            speechBean.setGroupName(dataBean.getName());
                            speechBean.setTips(dataBean.getTips());
                        }
                        speechBean.setText(listBean.getContent());
                        speechBean.setId(listBean.getId());
                        beans.add(speechBean);
                    }
                }
                // Scores and recordings are matched by flattened index, so row 2 takes
                // userResult.get(2). A missing score becomes "0", and a missing recording leaves
                // audio unset.
                for (int i = 0; i < beans.size(); i++) {
                    SpeechResultBean bean = beans.get(i);
                    if (userResult != null && i < userResult.size()) {
                        bean.setScore(userResult.get(i));
                    } else {
                        bean.setScore("0");
                    }

                    if (userAudio != null && i < userAudio.size()) {
                        bean.setAudio(userAudio.get(i));
                    }

                    // Saved comments are matched by id, and the first match wins. A saved audio
                    // value is passed through Common.getOssUrl before it is stored as the row's
                    // mp3Path.
                    if (commentBeans != null && commentBeans.size() > 0) {
                        for (int index = 0; index < commentBeans.size(); index++) {
                            if (bean.getId().equals(commentBeans.get(index).getId())) {
                                bean.setContent(commentBeans.get(index).getContent());

                                if (!TextUtils.isEmpty(commentBeans.get(index).getAudio()))
                                    bean.setMp3Path(Common.getOssUrl(commentBeans.get(index).getAudio()));
                                break;
                            }
                        }
                    }
                }

                // The three-argument callback plays the student's recording; the two-argument one
                // records a voice comment.
                mAdapter = new NewSpeechResultAdapter(NewSpeechResultActivity.this, beans, isAlreadyComment, new NewSpeechResultAdapter.OnBaseRecyclerViewChildClick() {
                    @Override
                    public void childClick(int position, int operType, ImageView recordImg) {
                        // Releases the previous row's animation so only the newly tapped row
                        // animates.
                        if (frameAnimation != null) {
                            frameAnimation.pauseAnimation();
                            frameAnimation.release();
                            frameAnimation = null;
                        }

                        if (!TextUtils.isEmpty(mAdapter.getItem(position).getAudio())) {
                            // Created before playAudio so the listener's state updates have this
                            // animation to restart or pause.
                            frameAnimation = new FrameAnimation(NewSpeechResultActivity.this, recordImg, R.drawable.speech_result_yellow_play_anim, true);
                            playAudio(mAdapter.getItem(position).getAudio());
                        } else {
                            showToast("音频数据不存在");
                        }
                    }

                    @Override
                    public void childClick(int position, int operType) {
                        // Recording goes ahead only if the RECORD_AUDIO check passes; any student
                        // playback is paused first.
                        if (Utils.checkPermission(NewSpeechResultActivity.this, Manifest.permission.RECORD_AUDIO)) {
                            if (audioPlayer != null && audioPlayer.isPlaying()) {
                                audioPlayer.pause();
                            }

                            AudioRecorderDialog.showDialog(NewSpeechResultActivity.this, 300, mAdapter.getItem(position).getId(), null, (localPath) -> {
                                // Only a recording whose file exists is kept: the row is marked
                                // recorded, its mp3Path is set to the local file, and the row is
                                // redrawn. The submit handler later uploads that path.
                                if (FileHelper.fileIsExists(localPath)) {
                                    mAdapter.getItem(position).setRecord(true);
                                    mAdapter.getItem(position).setMp3Path(localPath);
                                    mAdapter.notifyItemChanged(position);
                                }
                            });
                        }
                    }
                });

                // The adapter is attached only here, after the data has arrived.
                mRecyclerView.setAdapter(mAdapter);
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... obj) {
                showToast(httpErrorItem.getMsg());
            }
        });

    }

    /**
     * Created lazily by playAudio and shared by every row's play button.
     */
    private AudioPlayer audioPlayer;

    AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int state, Object... obj) {
            // 2 resumes the play animation, 3/4/5 pause it
            switch (state) {
                case 2:
                    if (frameAnimation != null) {
                        frameAnimation.restartAnimation();
                    }
                    break;
                case 3:
                case 4:
                    if (frameAnimation != null) {
                        frameAnimation.pauseAnimation();
                    }

                    break;
                case 5:
                    if (frameAnimation != null) {
                        frameAnimation.pauseAnimation();
                    }
                    break;

            }
        }

        @Override
        public void audioPlayerError(int errorCode, int errorMsg, Object... obj) {

        }

        @Override
        public void audioPlayerBufferingUpdate(int arg0, Object... obj) {
        }
    };

    /**
     * Has three cases. With no path loaded yet, it loads the path and plays. Tapping the same path
     * again toggles between pause and play. A different path pauses the current one, loads the new
     * one and plays it. Playback needs a network connection, checked before any of these.
     */
    private void playAudio(String path) {
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer(this, audioPlayerListener);
        }
        if (!Utils.isNetworkAvailable(this)) {
            showToast("请连接网络");
            return;
        }
        // An empty play path means this player has never been given a recording.
        if (TextUtils.isEmpty(audioPlayer.getPlayPath())) {
            audioPlayer.setPath(path);

            // Playback starts after a 200 ms timer instead of right after setPath. The null check
            // covers onDestroy clearing audioPlayer during that wait.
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
        } else if (audioPlayer.getPlayPath().equals(path)) {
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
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

        if (mAdapter != null && mAdapter.getmAudioPlayer() != null) {
            mAdapter.getmAudioPlayer().pause();
            mAdapter.getmAudioPlayer().release();
            mAdapter.setmAudioPlayer(null);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.speech_result_activity;
    }
}
