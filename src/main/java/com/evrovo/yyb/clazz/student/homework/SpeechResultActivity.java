/*
 * Shows a student's speech-practice results for one homework and lets a teacher attach a text or
 * recorded-audio comment to each sentence, then submits them. initView reads the two parcelables
 * and decides the mode: if the record already carries comment JSON, those comments are parsed and
 * shown read-only; otherwise the submit bar and the presenter are set up. initData then loads the
 * sentence list and merges scores, student audio and any existing comments into SpeechResultBean
 * rows for the adapter. On submit, any recorded comment audio is uploaded first, and its local
 * paths are swapped for the returned values before the JSON is posted.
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
import com.evrovo.activities.dubbing.model.DubbingShowPresenter;
import com.evrovo.book.bean.ModuleSubUnitItem;
import com.evrovo.book.newspeechassessment.SpeechStarRatingRulesDialog;
import com.evrovo.book.speechassessment.SpeechResultAdapter;
import com.evrovo.book.speechassessment.bean.SpeechCommentBean;
import com.evrovo.book.speechassessment.bean.SpeechEvaluationDetailItem;
import com.evrovo.book.speechassessment.bean.SpeechResultBean;
import com.evrovo.book.speechassessment.model.SpeechModel;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.oss.UpLoadProgressDialog2;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.custom.DoCustomHomeworkActivity;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;
import com.evrovo.yyb.message.AudioRecorderDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Only two modes exist, chosen once in initView: review mode, where mPresenter is set and the
 * bottom button submits, and read-only mode, where commentBeans comes from the saved JSON and
 * mPresenter stays unset.
 */
public class SpeechResultActivity extends BaseActivity<DubbingShowPresenter> {

    private MRecyclerView mRecyclerView;

    private SpeechResultAdapter mAdapter;

    private FrameAnimation frameAnimation;
    private AudioPlayer audioPlayer;


    /**
     * Supplies the parent id and chapter fields for the sentence query in newModuleDetail; unlike
     * zybDetailItem it is not null-checked before use.
     */
    private ModuleSubUnitItem unitItem;
    private ZybDetailItem zybDetailItem;
    /**
     * Scores and audio URLs are read by position, so index n is paired with the n-th sentence
     * returned by the content query.
     */
    private List<String> userResult;
    private List<String> userAudio;
    /**
     * Holds the saved comments in read-only mode; in review mode the submit handler replaces it
     * with the comments built from the rows.
     */
    private List<SpeechCommentBean> commentBeans;
    /**
     * Passed to the adapter so that rows are built for viewing rather than for editing.
     */
    private boolean isAlreadyComment;
    String dialogTipsPart = "";

    /**
     * The unit item goes in as a direct extra and the record goes in through a Bundle, but both
     * end up in the same extras, so initView reads each with getParcelableExtra under the same
     * keys.
     */
    public static Intent newIntent(Context context, ModuleSubUnitItem unitItem, ZybDetailItem recordItem) {
        Intent intent = new Intent(context, SpeechResultActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtra("submitItem", unitItem);
        bundle.putParcelable("zybDetailItem", recordItem);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.speech_result_activity;
    }

    @Override
    protected void initView() {
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setNestedScrollingEnabled(false);

        unitItem = getIntent().getParcelableExtra("submitItem");

        zybDetailItem = getIntent().getParcelableExtra("zybDetailItem");
        // Every later step reads this record, so without it the screen closes with a toast instead
        // of crashing.
        if(zybDetailItem==null){
            showToast("数据异常，请重新进入");
            finish();
            return;
        }

        findViewById(R.id.back_iv).setOnClickListener(this);
        TextViewUtils.setText(getTextView(R.id.title_tv), zybDetailItem.getStudentName() + "同学练习");

        findViewById(R.id.help_tv).setOnClickListener(this);

        userResult = zybDetailItem.getStudentResults();
        userAudio = zybDetailItem.getAudioLists();

        // An empty or null comment JSON means the work has not been reviewed yet. Only this branch
        // registers the submit listener and creates mPresenter, so addMarkProgress can be reached
        // only when the presenter exists.
        if (TextUtils.isEmpty(zybDetailItem.getPyMoreJson())) {
            getLinearLayout(R.id.ll_bottom).setVisibility(View.VISIBLE);
            getButton(R.id.btn_return).setOnClickListener(this);
            getButton(R.id.btn_return).setVisibility(View.VISIBLE);
            getButton(R.id.bottom_btn).setOnClickListener(this);
            mPresenter = new DubbingShowPresenter(this);
        } else {
            isAlreadyComment = true;
            // The parsed ids are matched later against sentence ids in setListData to fill each
            // row's comment text and audio.
            commentBeans = JSON.parseArray(zybDetailItem.getPyMoreJson(), SpeechCommentBean.class);
            getLinearLayout(R.id.ll_bottom).setVisibility(View.GONE);
        }

    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
            case R.id.btn_return:
                finish();
                break;
            case R.id.help_tv:
                SpeechStarRatingRulesDialog.showDialog(this, "homework");
                break;
            case R.id.bottom_btn:
                // The left button only closes the dialog; all submission work happens in
                // doRightBtn, which returns true in every path.
                ConfirmDialog.showDialog(this, "提交评阅", "是否提交评阅？", "取消", "确定", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doLeftBtn() {
                        return true;
                    }

                    @Override
                    public boolean doRightBtn() {
                        if (mAdapter != null) {
                            List<String> audioLists = new ArrayList<>();

                            commentBeans = new ArrayList<>();
                            // Builds one comment per row that has typed text or a recorded file.
                            // The typed text comes from the row's view through the layout
                            // manager's child at the same index, while the id and recording come
                            // from the bean.
                            for (int i = 0; i < mAdapter.getListData().size(); i++) {
                                SpeechResultBean bean = mAdapter.getItem(i);
                                EditText editText = mRecyclerView.getLayoutManager().getChildAt(i).findViewById(R.id.tch_content_edit);
                                String content = editText.getText().toString().trim();
                                String audio = bean.getMp3Path();
                                String id = bean.getId();

                                // A row with neither text nor audio is left out, and a row with
                                // only one of them gets only that field. For example, rows with
                                // text only, nothing, and audio only give two comments: one with
                                // content and one with audio.
                                if (!TextUtils.isEmpty(content)||!TextUtils.isEmpty(audio)) {
                                    SpeechCommentBean commentBean = new SpeechCommentBean();
                                    commentBean.setId(id);
                                    if (!TextUtils.isEmpty(content))
                                        commentBean.setContent(content);
                                    if (!TextUtils.isEmpty(audio))
                                        commentBean.setAudio(audio);
                                    commentBeans.add(commentBean);
                                }
                            }

                            // If nothing was entered anywhere, a toast is shown and the dialog
                            // still closes.
                            if(commentBeans.size()==0){
                                showToast("请输入批阅内容!");

                                return true;
                            }

                            // Collects the local recording paths that need uploading. When the
                            // list is empty, the comments go straight to addMarkProgress in the
                            // else branch.
                            for (int j = 0; j < commentBeans.size(); j++) {
                                if (!TextUtils.isEmpty(commentBeans.get(j).getAudio())) {
                                    audioLists.add(commentBeans.get(j).getAudio());
                                }
                            }

                            if (audioLists.size() > 0) {
                                UpLoadProgressDialog2.showDialog(SpeechResultActivity.this, audioLists, "", null, new UpLoadProgressDialog2.OnUploadComplete() {
                                    @Override
                                    public void onComplete(boolean isAllSuccess, LinkedHashMap<String, String> map, List<String> errorList) {
                                        // The server is called only when the upload reports no
                                        // errors. Otherwise a toast is shown, and commentBeans
                                        // keeps its local paths, so a later submit rebuilds and
                                        // uploads again.
                                        if (errorList == null || errorList.size() <= 0) {
                                            // Each map key is matched against a comment's audio
                                            // path and replaced with the mapped value. The break
                                            // stops at the first match, so if two comments share
                                            // one path, only the first one is rewritten.
                                            for (String entry : map.keySet()
                                            ) {
                                                for (int j = 0; j < commentBeans.size(); j++) {
                                                    if (!TextUtils.isEmpty(commentBeans.get(j).getAudio())) {

                                                        if (commentBeans.get(j).getAudio().equals(entry)) {
                                                            commentBeans.get(j).setAudio(map.get(entry));
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                            // Posts the comments as a JSON array. The empty-string
                                            // arguments are passed as shown. On success, the
                                            // activity returns GOOD_REQUEST_CODE as its result and
                                            // closes.
                                            mPresenter.addMarkProgress(zybDetailItem.getPackageHomeworkId(), "", zybDetailItem.getClazzId(), "", "", zybDetailItem.getUserId(), zybDetailItem.getProgressId(), zybDetailItem.getModuleId(), JSON.toJSONString(commentBeans), new BaseHttpViewListener<Boolean>() {
                                                @Override
                                                public void setSuccess(@Nullable Boolean result, @Nullable List<Boolean> list, int type, Object... tag) {
                                                    showToast("批阅成功");
                                                    setResult(DoCustomHomeworkActivity.GOOD_REQUEST_CODE);
                                                    finish();
                                                }

                                                @Override
                                                public void setError(HttpErrorItem error, Object... tag) {
                                                    showToast(error.getMsg());
                                                }
                                            });
                                        } else {
                                            showToast("上传失败！");
                                        }
                                    }
                                });


                            } else {
                                // Same call as in the upload branch, used when every comment is
                                // text-only, so there are no paths to replace.
                                mPresenter.addMarkProgress(zybDetailItem.getPackageHomeworkId(), "", zybDetailItem.getClazzId(), "", "", zybDetailItem.getUserId(), zybDetailItem.getProgressId(), zybDetailItem.getModuleId(), JSON.toJSONString(commentBeans), new BaseHttpViewListener<Boolean>() {
                                    @Override
                                    public void setSuccess(@Nullable Boolean result, @Nullable List<Boolean> list, int type, Object... tag) {
                                        showToast("批阅成功");
                                        setResult(DoCustomHomeworkActivity.GOOD_REQUEST_CODE);
                                        finish();
                                    }

                                    @Override
                                    public void setError(HttpErrorItem error, Object... tag) {
                                        showToast(error.getMsg());
                                    }
                                });

                            }
                        }

                        return true;
                    }
                });
                break;
        }
    }

    @Override
    protected void initData() {
        // Runs the content query. Its callback builds the adapter and fills mAdapter, which the
        // submit and click handlers rely on.
        newModuleDetail();
    }

    private void newModuleDetail() {
        SpeechModel model = new SpeechModel();
        // The query takes the literal "20" as its first argument, followed by the unit's parent
        // id, chapter number and chapter page.
        model.queryEvaluatingContentInfo("20", unitItem.getParentId(), unitItem.getChapterNo(), unitItem.getChapterPage(), new BaseHttpModelListener<SpeechEvaluationDetailItem>() {
            @Override
            public void setItem(SpeechEvaluationDetailItem speechEvaluationDetailItem) {
            }


            @Override
            public void setListData(List<SpeechEvaluationDetailItem> list, int type) {
                // Stops here if the view has already been torn down by the time the response
                // arrives.
                if (mRecyclerView == null) {
                    return;
                }
                if (TextTools.isEmpty(list)) {
                    mRecyclerView.showTips(mRecyclerView.getEmptyTip()
                            .setTipsText("暂无数据")
                            .setImageResourceId(R.drawable.empty_no_data));
                    return;
                }

                List<SpeechResultBean> newList = new ArrayList<>();

                // Builds one row per returned sentence. The text and id come from the response,
                // the score and student audio come from the parallel lists by index, and any
                // comment comes from matching ids.
                for (int n = 0; n < list.size(); n++) {
                    SpeechResultBean bean = new SpeechResultBean();
                    bean.setText(list.get(n).getText());
                    // A missing score falls back to "0". For example, with 3 sentences and 2
                    // results, rows 0 and 1 get their scores and row 2 shows "0".
                    if (userResult != null && n < userResult.size()) {
                        bean.setScore(userResult.get(n));
                    } else {
                        bean.setScore("0");
                    }

                    // Rows past the end of the audio list get no audio, so tapping play on them
                    // leads to the missing-audio toast in childClick.
                    if (userAudio != null && n < userAudio.size()) {

                        bean.setAudio(userAudio.get(n));
                    }

                    bean.setId(list.get(n).getId());

                    if (commentBeans != null && commentBeans.size() > 0) {
                        for (int j = 0; j < commentBeans.size(); j++) {
                            // Matching calls equals on the sentence id, so each returned id must
                            // be non-null when comments are present. The first comment with a
                            // matching id is used.
                            if (list.get(n).getId().equals(commentBeans.get(j).getId())) {


                                bean.setContent(commentBeans.get(j).getContent());
                                if (!TextUtils.isEmpty(commentBeans.get(j).getAudio()))
                                    bean.setMp3Path(Common.getOssUrl(commentBeans.get(j).getAudio()));
                                break;
                            }
                        }
                    }

                    newList.add(bean);
                }

                mAdapter = new SpeechResultAdapter(SpeechResultActivity.this, newList, isAlreadyComment, new SpeechResultAdapter.OnBaseRecyclerViewChildClick() {

                    @Override
                    public void childClick(int position, int viewType, ImageView imageView) {
                        // Only one playback animation is kept at a time; the previous one is
                        // stopped and released before a new one is bound to the tapped image.
                        if (frameAnimation != null) {
                            frameAnimation.pauseAnimation();
                            frameAnimation.release();
                            frameAnimation = null;
                        }
                        if (!TextUtils.isEmpty(mAdapter.getItem(position).getAudio())) {
                            // The new animation is created before playback starts so that the
                            // player listener's update calls can drive it.
                            frameAnimation = new FrameAnimation(SpeechResultActivity.this, imageView, R.drawable.speech_result_yellow_play_anim, true);
                            playAudio(mAdapter.getItem(position).getAudio());
                        } else {

                            showToast("音频数据不存在");
                        }
                    }

                    @Override
                    public void childClick(int position, int viewType) {
                        // Recording starts only when the audio permission check passes, and any
                        // current playback is paused first.
                        if (Utils.checkPermission(SpeechResultActivity.this, Manifest.permission.RECORD_AUDIO)) {
                            if (audioPlayer != null && audioPlayer.isPlaying()) {
                                audioPlayer.pause();
                            }

                            // The dialog gets 300 and the row id as shown. Its callback writes
                            // back only when the file exists, marking the row as recorded and
                            // storing the local path that the submit handler later uploads.
                            AudioRecorderDialog.showDialog(SpeechResultActivity.this, 300, mAdapter.getItem(position).getId(), null, recordPath -> {

                                if (FileHelper.fileIsExists(recordPath)) {
                                    mAdapter.getItem(position).setRecord(true);
                                    mAdapter.getItem(position).setMp3Path(recordPath);

                                    // Redraws only the affected row so it shows the new recording.
                                    mAdapter.notifyItemChanged(position);
                                }
                            });

                        }
                    }
                });
                mRecyclerView.setAdapter(mAdapter);
            }

            @Override
            public void onError(HttpErrorItem error) {
                // Load failures are shown in an alert. The list stays without an adapter, so
                // mAdapter remains null and submit does nothing.
                AlertDialog.showDialog(SpeechResultActivity.this, "", error.getMsg());
            }

            @Override
            public void setMsg(String msg) {
            }
        });
    }


    //播放音频
    private void playAudio(String path) {

        // The player is created lazily and reused for every row; it is tied to
        // audioPlayerListener, which animates whichever image is current.
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer(this, audioPlayerListener);
        }

        // This check comes after the player is created, so an offline tap still leaves a player in
        // place but plays nothing.
        if (!Utils.isNetworkAvailable(this)) {
            showToast("请连接网络");
            return;
        }

        // There are three cases: first use sets the path and starts after a 200 ms timer; the same
        // path toggles pause and play; a different path pauses, switches and starts after the same
        // delay.
        if (TextUtils.isEmpty(audioPlayer.getPlayPath())) {
            audioPlayer.setPath(path);
            new CountDownTimer(200, 200) {

                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    // The player may have been released and nulled by onDestroy during the 200 ms
                    // wait, so it is checked before play.
                    if (audioPlayer != null) {
                        audioPlayer.play();
                    }
                }
            }.start();
        } else {
            // For example, tapping row A twice toggles between playing and paused, while tapping
            // row B next stops A and schedules B.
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

    }

    /**
     * Keeps the current frameAnimation in step with the player: code 2 restarts it, and codes 3, 4
     * and 5 pause it. Any other code, along with buffering and error callbacks, leaves it
     * unchanged.
     */
    AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {

        @Override
        public void audioPlayerUpdate(int type, Object... tag) {
            switch (type) {
                case 2:
                    if (frameAnimation != null) {
                        frameAnimation.restartAnimation();
                    }
                    break;
                case 3:
                    if (frameAnimation != null) {
                        frameAnimation.pauseAnimation();
                    }
                    break;
                case 4:
                    if (frameAnimation != null) {
                        frameAnimation.pauseAnimation();
                    }
                    break;
                // This case has no break and falls into default, which only breaks, so the effect
                // is the same as a break here.
                case 5:
                    if (frameAnimation != null) {
                        frameAnimation.pauseAnimation();
                    }
                default:
                    break;
            }

        }

        @Override
        public void audioPlayerBufferingUpdate(int type, Object... tag) {
        }

        @Override
        public void audioPlayerError(int type, int status, Object... tag) {
        }

    };


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pausing before release stops any sound, and setting the field to null makes pending
        // timer callbacks skip play.
        if (audioPlayer != null) {
            audioPlayer.pause();
            audioPlayer.release();
            audioPlayer = null;
        }

        // Releases the animation so it stops driving the last tapped image.
        if (frameAnimation != null) {
            frameAnimation.pauseAnimation();
            frameAnimation.release();
            frameAnimation = null;
        }

        // The adapter owns its own player, separate from audioPlayer, so it is paused, released
        // and cleared here as well.
        if (mAdapter != null && mAdapter.getmAudioPlayer() != null) {
            mAdapter.getmAudioPlayer().pause();
            mAdapter.getmAudioPlayer().release();
            mAdapter.setmAudioPlayer(null);
        }
    }
}
