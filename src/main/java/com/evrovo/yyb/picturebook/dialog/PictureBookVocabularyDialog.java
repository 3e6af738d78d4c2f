/*
 * Shows a bottom-anchored vocabulary list that plays each word's audio and animates the icon of
 * the row being played. mPlayerListener is registered with the shared AudioPlayerMgr when the
 * dialog is created. It is removed in detoryViewAndThing, which also pauses playback and releases
 * the animation. mAudioInfoList is a playlist built from the rows that have an audio URL, and each
 * AudioInfo has an id starting with "Vocabulary_" and carries its row position. The continuous
 * button plays the whole playlist, and the player callbacks use that prefix and position to move
 * the icon animation and to end continuous mode. Tapping a single row plays only that word and
 * turns continuous mode off.
 */
package com.evrovo.yyb.picturebook.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.media.audioplayer.AudioInfo;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
import com.evrovo.framework.media.audioplayer.OnAudioPlayerListener;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.picturebook.adapter.PictureBookBottomAdapter;
import com.evrovo.yyb.picturebook.model.bean.PictureBookDialogInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 词汇
 */
public class PictureBookVocabularyDialog extends BaseDialogFragment {

    /**
     * Button that toggles continuous playback. Its label is kept in step with isContinuous by
     * updateContinuousState.
     */
    private TextView mContinuousBtn;
    private MRecyclerView mRecyclerView;
    private PictureBookBottomAdapter mAdapter;
    /**
     * 连续播放
     **/
    private boolean isContinuous;

    /**
     * Stays null unless initViewsAndEvents finds list entries. It holds only rows with an audio
     * URL, and each itemPos maps back to the adapter position. Example: with rows 0 to 4 where row
     * 2 has no URL, it holds itemPos 0, 1, 3 and 4.
     */
    private List<AudioInfo> mAudioInfoList;
    /**
     * At most one row animation exists at a time. playVocabulary releases the old one before
     * creating the next.
     */
    private FrameAnimation mPlayAnimation;

    /**
     * Takes no listener. dialogInfoList must be an ArrayList or null for the cast below.
     */
    public static PictureBookVocabularyDialog showDialog(Activity activity, List<PictureBookDialogInfo> dialogInfoList) {
        PictureBookVocabularyDialog dialog = new PictureBookVocabularyDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("dialog_info_list", (ArrayList<? extends android.os.Parcelable>) dialogInfoList);
        dialog.showDialog(activity, dialog);
        dialog.setArguments(bundle);
        dialog.setUserVisibleHint(true);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // 设置Content前设定
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
        // Registration happens here, and detoryViewAndThing removes the same listener instance.
        AudioPlayerMgr.getInstance().addOnPlayerListener(mPlayerListener);
        return dialog;
    }

    /**
     * 重写该方法设置是否允许使用back键取消对话框
     */
    @Override
    public boolean isCancelable() {
        // Always false, so the back key cannot cancel this dialog. It closes only through the
        // close button.
        return false;
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(Utils.getScreenWidth(mActivity), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_picturebook_vocabulary;
    }

    @Override
    protected void initViewsAndEvents(View instanceStateView) {
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
        setBackgroundTranslucent();
        ArrayList<PictureBookDialogInfo> dialogInfoList = getArguments().getParcelableArrayList("dialog_info_list");
        // The playlist is built only when TextTools.isEmpty reports entries. Otherwise
        // mAudioInfoList stays null and the continuous button does nothing.
        if (!TextTools.isEmpty(dialogInfoList)) {
            mAudioInfoList = new ArrayList<>();
            for (int i = 0; i < dialogInfoList.size(); i++) {
                PictureBookDialogInfo.VocabularyInfo vocabularyInfo = dialogInfoList.get(i) != null ? dialogInfoList.get(i).getVocabularyInfo() : null;
                if (vocabularyInfo != null && !TextUtils.isEmpty(vocabularyInfo.getAudioUrl())) {
                    // The "Vocabulary_" id prefix is what every player callback below filters on.
                    // setItemPos(i) records the row index, not the index inside the playlist.
                    mAudioInfoList.add(new AudioInfo("Vocabulary_" + vocabularyInfo.getVocabulary(), vocabularyInfo.getAudioUrl()).setItemPos(i));
                }
            }
        }
        mContinuousBtn = instanceStateView.findViewById(R.id.continuous_btn);
        mContinuousBtn.setOnClickListener(v -> {
            if (!TextTools.isEmpty(mAudioInfoList)) {
                // Toggles the mode and then acts on the new value: true starts the playlist and
                // false pauses the player.
                updateContinuousState(!isContinuous);
                if (isContinuous) {
                    AudioPlayerMgr.getInstance().playAudio(getContext(), mAudioInfoList);
                    // The player already has the whole playlist, so autoPlay is false. This call
                    // only moves the icon animation to the first playable row without starting
                    // that audio a second time.
                    playVocabulary(mAudioInfoList.get(0).getItemPos(), false);
                } else {
                    AudioPlayerMgr.getInstance().pause();
                }
            }
        });
        instanceStateView.findViewById(R.id.close_btn).setOnClickListener(v -> dismiss());
        mRecyclerView = (MRecyclerView) instanceStateView.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setNestedScrollingEnabled(false);
        // View type 1 is passed to the adapter for vocabulary rows, and the raw argument list is
        // passed, including rows without audio.
        mAdapter = new PictureBookBottomAdapter(getContext(), 1, dialogInfoList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((view, position) -> {
            // Plays just the tapped word and then clears continuous mode, so the label goes back
            // to its start state.
            playVocabulary(position, true);
            updateContinuousState(false);
        });
    }

    @Override
    protected void detoryViewAndThing() {
        // Removing the listener first means the pause below does not call back into this dialog's
        // animation handling.
        AudioPlayerMgr.getInstance().removeOnPlayerListener(mPlayerListener);
        AudioPlayerMgr.getInstance().pause();
        if (mPlayAnimation != null) {
            mPlayAnimation.pauseAnimation();
            mPlayAnimation.release();
            mPlayAnimation = null;
        }
    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }

    /**
     * 播放单词
     */
    private void playVocabulary(int position, boolean autoPlay) {
        // Positions outside the adapter's range, and calls made before the views exist, do
        // nothing.
        if (mRecyclerView != null && mAdapter != null && position >= 0 && position < mAdapter.getItemCount()) {
            try {
                PictureBookDialogInfo item = mAdapter.getItem(position);
                PictureBookDialogInfo.VocabularyInfo vocabularyInfo = item != null ? item.getVocabularyInfo() : null;
                if (vocabularyInfo != null && !TextUtils.isEmpty(vocabularyInfo.getAudioUrl())) {
                    // findViewByPosition returns null for rows not currently laid out. In that
                    // case no animation is created, but the word's audio can still play.
                    View rootView = mRecyclerView.getLayoutManager().findViewByPosition(position);
                    // The previous row's animation is stopped and released first, so switching
                    // rows never leaves two icons animating.
                    if (mPlayAnimation != null) {
                        mPlayAnimation.pauseAnimation();
                        mPlayAnimation.release();
                        mPlayAnimation = null;
                    }
                    ImageView iconImageView = rootView != null ? (ImageView) rootView.findViewById(R.id.left_icon_imageview) : null;
                    if (iconImageView != null) {
                        // The animation is tied to the current row's icon. The player's onStart
                        // callback then restarts it when audio with a "Vocabulary_" id begins.
                        mPlayAnimation = new FrameAnimation(requireContext(), iconImageView, R.drawable.speech_result_yellow_play_anim, true);
                    }
                    // autoPlay is true only for a direct row tap. Continuous mode and audio
                    // cutovers pass false because the player is already handling the audio.
                    if (autoPlay) {
                        AudioPlayerMgr.getInstance().playAudio(getContext(), new AudioInfo("Vocabulary_" + vocabularyInfo.getVocabulary(), vocabularyInfo.getAudioUrl()));
                    }
                }
            } catch (Throwable ignored) {

            }
        }
    }

    /**
     * 更新连续播放按钮状态
     */
    private void updateContinuousState(boolean isContinuous) {
        this.isContinuous = isContinuous;
        // The flag is always stored, but the label is rewritten only while the button is visible.
        if (mContinuousBtn != null && mContinuousBtn.getVisibility() == View.VISIBLE) {
            mContinuousBtn.setText(this.isContinuous ? "停止播放" : "连续播放");
        }
    }

    /**
     * 播放器监听
     */
    private OnAudioPlayerListener mPlayerListener = new OnAudioPlayerListener() {
        @Override
        public void onStart(AudioInfo data) {
            super.onStart(data);
            // Only audio whose id starts with "Vocabulary_" drives the icon animation. Other audio
            // on the shared player leaves it alone, and onPause and onStop use the same filter.
            if (mPlayAnimation != null && data != null && !TextUtils.isEmpty(data.getId()) && data.getId().startsWith("Vocabulary_")) {
                mPlayAnimation.restartAnimation();
            }
        }

        @Override
        public void onPause(AudioInfo data) {
            super.onPause(data);
            if (mPlayAnimation != null && data != null && !TextUtils.isEmpty(data.getId()) && data.getId().startsWith("Vocabulary_")) {
                mPlayAnimation.pauseAnimation();
            }
            String audioId = data != null ? data.getId() : null;
            if (!TextUtils.isEmpty(audioId) && audioId.startsWith("Vocabulary_")) {
                // A pause on the last playlist entry ends continuous mode. Example: with 5 rows where
                // row 4 has no audio URL, a pause at itemPos 3 resets the button label.
                if (!TextTools.isEmpty(mAudioInfoList) && data.getItemPos() == mAudioInfoList.get(mAudioInfoList.size() - 1).getItemPos()) {
                    updateContinuousState(false);
                }
            }
        }

        @Override
        public void onStop(AudioInfo data) {
            super.onStop(data);
            // Stopping vocabulary audio freezes the icon animation. Unlike onPause, it does not
            // change the continuous state.
            if (mPlayAnimation != null && data != null && !TextUtils.isEmpty(data.getId()) && data.getId().startsWith("Vocabulary_")) {
                mPlayAnimation.pauseAnimation();
            }
        }

        @Override
        public boolean onCutoverAudio(AudioInfo data, boolean isPlay) {
            // Called when the player switches to another entry. For vocabulary audio it moves the
            // animation to that entry's row and defers to the base result. For any other audio it
            // returns false.
            String audioId = data != null ? data.getId() : null;
            if (!TextUtils.isEmpty(audioId) && audioId.startsWith("Vocabulary_")) {
                playVocabulary(data.getItemPos(), false);
                return super.onCutoverAudio(data, isPlay);
            }
            return false;
        }
    };

    /** -------------------------------------------------------懒加载回调--------------------------------------------------------------- **/
    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }
}
