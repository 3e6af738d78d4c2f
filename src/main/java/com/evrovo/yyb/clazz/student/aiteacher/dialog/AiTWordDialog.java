/*
 * Shows a bottom sheet that lists key words from a parcelable list passed in the arguments. Each
 * row shows the word, an HTML explanation and a speaker icon that plays the word's audio through
 * the shared AudioPlayerMgr. A player listener is registered once the adapter exists and removed
 * on teardown. It reacts only to clips whose id carries the row prefix, and uses the item position
 * stored on the AudioInfo to start or stop that row's speaker animation. A missing or empty list
 * closes the dialog at once with a toast.
 */
package com.evrovo.yyb.clazz.student.aiteacher.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.media.audioplayer.AudioInfo;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
import com.evrovo.framework.media.audioplayer.OnAudioPlayerListener;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.aiteacher.model.bean.AiTWordInfo;

import java.util.ArrayList;
import java.util.List;

public class AiTWordDialog extends BaseDialogFragment {

    private MRecyclerView mWordRV;
    private WordAdapter mWordAdapter;

    public static void showDialog(Activity activity, List<AiTWordInfo> workInfoList) {
        AiTWordDialog dialog = new AiTWordDialog();
        Bundle bundle = new Bundle();
        // putParcelableArrayList needs an ArrayList, so the caller's list must be an ArrayList at
        // runtime for this cast to succeed.
        bundle.putParcelableArrayList("WORD_INFO_LIST", (ArrayList)workInfoList);
        dialog.setArguments(bundle);

        dialog.showDialog(activity, dialog);
        dialog.setUserVisibleHint(true);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(mActivity, R.style.BottomDialog);

        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;// 设置居底部显示
            window.setAttributes(lp);
        }

        return dialog;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog == null || dialog.getWindow() == null) return;
        // Example: a 1080x1920 screen gives a side of 1080 and a 1080x1404 window; basing it on
        // the shorter side gives the same size in either orientation.
        int diameter = Math.min(Utils.getScreenWidth(getContext()), Utils.getScreenHeight(getContext()));
        int width = diameter;
        int height = (int) (diameter * 1.3f);
        dialog.getWindow().setLayout(width, height);
    }

    @Override
    protected void initViewsAndEvents(View view) {
        setBackgroundTranslucent();

        List<AiTWordInfo> workInfoList = getArguments() != null ? getArguments().getParcelableArrayList("WORD_INFO_LIST") : null;
        // A null or empty list ends setup here, so neither the adapter nor the player listener is
        // set up in that case.
        if (TextTools.isEmpty(workInfoList)) {
            showToast("无重点句子数据");
            closeDialog();
            return;
        }

        view.findViewById(R.id.close_iv).setOnClickListener(v -> closeDialog());

        mWordRV = view.findViewById(R.id.word_rv);
        mWordAdapter = new WordAdapter(getContext(), workInfoList);
        mWordRV.setAdapter(mWordAdapter);

        // Added only after the adapter exists, so callbacks can reach the rows; detoryViewAndThing
        // removes it again.
        AudioPlayerMgr.getInstance().addOnPlayerListener(mAudioPlayerListener);
    }

    @Override
    protected void detoryViewAndThing() {
        AudioPlayerMgr.getInstance().removeOnPlayerListener(mAudioPlayerListener);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_ait_word;
    }

    /**音频播放监听*/
    private OnAudioPlayerListener mAudioPlayerListener = new OnAudioPlayerListener() {
        // Only clips whose id has the row prefix are handled, so audio started elsewhere leaves
        // the rows alone; the position is the one the tapped row attached with setItemPos.
        @Override
        public void onStart(AudioInfo info) {
            super.onStart(info);
            if (info != null && !TextUtils.isEmpty(info.getId()) && info.getId().startsWith("ait_main_word_") && mWordAdapter != null && mWordRV != null) {
                mWordAdapter.onChangerPlayAnimation(mWordRV, info.getItemPos(), true);
            }
        }

        // Pausing stops the row animation and resets the speaker to its grey idle drawable.
        @Override
        public void onPause(AudioInfo info) {
            super.onPause(info);
            if (info != null && !TextUtils.isEmpty(info.getId()) && info.getId().startsWith("ait_main_word_") && mWordAdapter != null && mWordRV != null) {
                mWordAdapter.onChangerPlayAnimation(mWordRV, info.getItemPos(), false);
            }
        }
    };

    private class WordAdapter extends MRecyclerAdapter<AiTWordInfo> {

        public WordAdapter(Context context, List<AiTWordInfo> data) {
            super(context, data);
        }

        @Override
        public void bindData(RecyclerViewHolder holder, int position, AiTWordInfo info) {
            TextViewUtils.setText(holder.getTextView(R.id.word_tv), info.getText());
            TextViewUtils.setTextFromHtml(holder.getTextView(R.id.content_tv), info.getExplain());

            // Rows without an audio path do nothing on tap.
            holder.getImageView(R.id.audio_iv).setOnClickListener(v -> {
                if (!TextUtils.isEmpty(info.getAudioPath())) {
                    // The id joins the shared prefix with the word id so the listener can
                    // recognise these clips, and the bound position lets it find the row to
                    // animate.
                    AudioPlayerMgr.getInstance().playAudio(AiTWordDialog.this.getContext(), new AudioInfo(String.format("ait_main_word_%s", info.getId()), Common.getOss2Url(info.getAudioPath())).setItemPos(position));
                }
            });

        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_ait_word;
        }

        /**更改播放动画*/
        public void onChangerPlayAnimation(RecyclerView rv, int position, boolean isPlay) {
            // Positions outside the adapter's range are ignored.
            if (rv == null || position < 0 || position >= getItemCount()) return;
            try {
                // The holder is null when the row is not laid out, for example scrolled off
                // screen, and then nothing is animated; a drawable that is not an
                // AnimationDrawable fails the cast and is caught and logged below.
                RecyclerView.ViewHolder targetVH = rv.findViewHolderForAdapterPosition(position);
                ImageView targetIV = targetVH != null ? targetVH.itemView.findViewById(R.id.audio_iv) : null;
                AnimationDrawable targetAD = targetIV != null ? (AnimationDrawable)targetIV.getDrawable() : null;
                if (targetAD == null) return;
                if (isPlay) {
                    targetAD.start();
                } else {
                    targetAD.stop();
                    // Setting the resource again replaces the stopped drawable with a fresh one
                    // from the same resource.
                    targetIV.setImageResource(R.drawable.anim_speaker_grey_play);
                }
            } catch (Throwable e) {
                LogUtils.e(e);
            }
        }

    }

}
