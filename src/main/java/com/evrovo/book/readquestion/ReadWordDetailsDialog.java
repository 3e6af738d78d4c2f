/*
 * Looks up one word by id and shows its name, phonetic text and first group of meanings in a
 * bottom panel; tapping the phonetic text plays its audio. showDialog stores the id in the
 * arguments, and initViewsAndEvents reads it and asks NewSpeechPresenter.finddiscourseword for the
 * details. The success callback fills the views and keeps the audio path in filePath1. onClick
 * passes that path to playAudio, which creates the AudioPlayer on first use, and onUserInvisible
 * and detoryViewAndThing release it.
 */
package com.evrovo.book.readquestion;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evrovo.book.R;
import com.evrovo.book.speechhomework.model.NewSpeechPresenter;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.WordDetailBean;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;

import java.util.List;

/**
 * 查看单词详情的dialog
 */
public class ReadWordDetailsDialog extends BaseDialogFragment<NewSpeechPresenter> {

    // 发音
    private TextView tvEnglishPron;
    /**
     * Audio path of the last "yb" or "dcyp" entry in the fetched details; it stays null until the
     * request succeeds with such an entry.
     */
    private String filePath1;
    /**
     * Created lazily in playAudio and set back to null on release, so a later tap builds a fresh
     * player.
     */
    private AudioPlayer mAudioPlayer;

    /**
     * 显示对话框
     */
    public static ReadWordDetailsDialog showDialog(final Activity activity, String wordId) {
        ReadWordDetailsDialog other = new ReadWordDetailsDialog();
        Bundle bundle = new Bundle();
        // The "wordId" key must match the one read in initViewsAndEvents.
        bundle.putString("wordId", wordId);
        other.setArguments(bundle);
        other.showDialog(activity, other);
        return other;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.setCanceledOnTouchOutside(isCancelable());
        return dialog;
    }

    @Override
    protected void onUserInvisible() {
        // Frees the player whenever the panel stops being visible; nulling the field lets
        // playAudio recreate it on the next tap.
        if (mAudioPlayer != null) {
            mAudioPlayer.release();
            mAudioPlayer = null;
        }
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void initViewsAndEvents(View view) {
        setBackgroundTranslucent();
        mPresenter = new NewSpeechPresenter(this);

        String wordId = getArguments().getString("wordId");
        tvEnglishPron = getTextView(R.id.tv_english_pron);
        // The fragment itself is the click listener, so taps land in onClick.
        tvEnglishPron.setOnClickListener(this);
        mPresenter.finddiscourseword(wordId, new BaseHttpViewListener<WordDetailBean>() {
            @Override
            public void setSuccess(@Nullable WordDetailBean wordDetailsBean, @Nullable List<WordDetailBean> doubts, int nowState, Object... args) {
                if (wordDetailsBean != null) {
                    getTextView(R.id.tv_word_name).setText(wordDetailsBean.getName());
                    List<WordDetailBean.ExpendListBean> expendList = wordDetailsBean.getExpendList();
                    // Entries of type "yb" and "dcyp" are treated alike, and the loop does not
                    // stop at a match, so if both appear the later one sets the shown text and the
                    // audio path. An entry with empty content still reveals the view and records
                    // its path.
                    if (expendList != null && wordDetailsBean.getExpendList().size() > 0) {
                        for (int i = 0; i < wordDetailsBean.getExpendList().size(); i++) {
                            String content = wordDetailsBean.getExpendList().get(i).getContent();
                            if ("yb".equals(wordDetailsBean.getExpendList().get(i).getType())) {
                                tvEnglishPron.setVisibility(View.VISIBLE);
                                if (!TextUtils.isEmpty(content)) {
                                    tvEnglishPron.setText("[" + Utils.fromHtml(content) + "]");
                                }
                                filePath1 = wordDetailsBean.getExpendList().get(i).getFilePath();
                            } else if ("dcyp".equals(wordDetailsBean.getExpendList().get(i).getType())) {
                                tvEnglishPron.setVisibility(View.VISIBLE);
                                if (!TextUtils.isEmpty(content)) {
                                    tvEnglishPron.setText("[" + Utils.fromHtml(content) + "]");
                                }
                                filePath1 = wordDetailsBean.getExpendList().get(i).getFilePath();
                            }
                        }
                    }

                    StringBuilder builder = new StringBuilder();
                    // Only the first attribute group is shown. For attribute "n." with meanings
                    // "book" and "page", the builder yields "<em>n.</em> book; page", skipping the
                    // separator after the last meaning. fromHtml then renders the em tag as
                    // emphasis.
                    if (wordDetailsBean.getAttrVoList() != null && wordDetailsBean.getAttrVoList().size() > 0 && wordDetailsBean.getAttrVoList().get(0).getMeaningsList() != null) {
                        builder.append("<em>");
                        builder.append(wordDetailsBean.getAttrVoList().get(0).getAttribute());
                        builder.append("</em>");
                        builder.append(" ");
                        List<WordDetailBean.AttrVoListBean.MeaningsListBean> meaningsList = wordDetailsBean.getAttrVoList().get(0).getMeaningsList();
                        for (int i = 0; i < meaningsList.size(); i++) {
                            if (i == meaningsList.size() - 1) {
                                builder.append(meaningsList.get(i).getName());
                            } else {
                                builder.append(meaningsList.get(i).getName());
                                builder.append("; ");
                            }
                        }
                    }
                    getTextView(R.id.tv_details).setText(Utils.fromHtml(builder.toString()));
                } else {
                    // A null bean on success means the word has no record, so a fixed notice
                    // replaces the details.
                    getTextView(R.id.tv_details).setText("该单词尚未被收录，我们正在努力收录中");
                }
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... args) {
                // Errors only raise a toast; the panel stays open with its fields unfilled.
                showToast(errorItem.getMsg());
            }
        });
    }

    @Override
    protected void detoryViewAndThing() {
        // Pausing before release stops any sound at once when the views are torn down.
        if (mAudioPlayer != null) {
            mAudioPlayer.pause();
            mAudioPlayer.release();
            mAudioPlayer = null;
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.new_speech_word_detail_dialog;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_english_pron) {
            // With no path, because the request has not returned or no matching entry exists, a
            // toast is shown instead.
            if (!TextUtils.isEmpty(filePath1)) {
                playAudio(filePath1);
            } else {
                showToast("获取播放文件失败！");
            }
        }
    }

    /**
     * Builds the player on first use, then toggles. With no path loaded, it plays the clip. On the
     * same path, it pauses or resumes. On a new path, it pauses the old clip, switches paths and
     * plays.
     */
    private void playAudio(String audioPath) {
        if (mAudioPlayer == null)
            mAudioPlayer = new AudioPlayer(mActivity, audioPlayerListener);
        if (TextUtils.isEmpty(mAudioPlayer.getPlayPath())) {
            mAudioPlayer.setPath(audioPath);
            mAudioPlayer.play();
        } else if (mAudioPlayer.getPlayPath().equals(audioPath)) {
            if (mAudioPlayer.isPlaying()) {
                mAudioPlayer.pause();
            } else {
                mAudioPlayer.play();
            }
        } else {
            if (mAudioPlayer.isPlaying()) {
                mAudioPlayer.pause();
            }
            mAudioPlayer.setPath(audioPath);
            mAudioPlayer.play();
        }
    }

    @Override
    public void setDialogWidth() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Only gravity and width are set, so the height follows the content layout, unlike the
        // two-thirds height of the discourse panel.
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }

    /**
     * Every callback is empty, so nothing on screen reacts to playback state here.
     */
    AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int i, Object... objects) {

        }

        @Override
        public void audioPlayerBufferingUpdate(int i, Object... objects) {

        }

        @Override
        public void audioPlayerError(int i, int i1, Object... objects) {
        }
    };
}
