/*
 * Shows a word's pinyin entries with per-entry audio playback and a button that opens a
 * word-details web page. The static showDialog puts the title, id and entry list in the arguments
 * and stores the pause listener directly on the instance. Setup filters the entries into adapter
 * rows and copies the bs and sy content onto every row. Tapping a row's child first asks the host
 * to pause, then plays, toggles or switches this dialog's single AudioPlayer. Teardown pauses and
 * releases that player.
 */
package com.evrovo.book.recitation;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.evrovo.book.R;
import com.evrovo.book.bean.ChineseWordBean.ExpendListBean;
import com.evrovo.book.recitation.adapter.ChineseTextAdapter;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChineseRecitTextDialog extends BaseDialogFragment {
    private ChineseTextAdapter mAapter;
    private OnRecitTextListener mRecitTextListener;
    private String dictionaries;
    private String syContent;
    private String wordId;
    private String name;
    private String filePath;
    private AudioPlayer audioPlayer;

    public static void showDialog(Activity activity, List<ExpendListBean> data, String title, String wordId, OnRecitTextListener mRecitTextListener) {
        BaseDialogFragment dialogFragment = new ChineseRecitTextDialog();
        Bundle bundle = new Bundle();
        bundle.putString("name", title);
        bundle.putString("id", wordId);
        // The cast requires the list to be an ArrayList of Parcelable beans; any other List type
        // throws ClassCastException.
        bundle.putParcelableArrayList("expendList", (ArrayList<? extends Parcelable>) data);
        ((ChineseRecitTextDialog) dialogFragment).mRecitTextListener = mRecitTextListener;

        dialogFragment.setArguments(bundle);
        dialogFragment.showDialog(activity, dialogFragment);
        dialogFragment.setUserVisibleHint(true);
    }

    @Override
    protected void initViewsAndEvents(View v) {
        if (getDialog().getWindow() != null)
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        List<ExpendListBean> listData = getArguments().getParcelableArrayList("expendList");
        List<ExpendListBean> mData = new ArrayList<>();
        if (listData != null && listData.size() > 0) {
            for (int i = 0; i < listData.size(); i++) {
                ExpendListBean mBean = new ExpendListBean();

                // Only py entries whose isTrue is 1 become rows, each a new bean carrying pinyin,
                // file path and word info; if bs or sy appears more than once, the last one wins.
                if ("py".equals(listData.get(i).getType()) && "1".equals(listData.get(i).getIsTrue())) {
                    mBean.setPinyin(listData.get(i).getContent());
                    mBean.setFilePath(listData.get(i).getFilePath());
                    mBean.setWordInfoList(listData.get(i).getWordInfoList());
                    mData.add(mBean);
                } else if ("bs".equals(listData.get(i).getType())) {
                    dictionaries = listData.get(i).getContent();

                } else if ("sy".equals(listData.get(i).getType())) {
                    syContent = listData.get(i).getContent();
                }
            }
        }

        name = getArguments().getString("name");
        wordId = getArguments().getString("id");
        getTextView(R.id.tv_name).setText(name);
        MRecyclerView mRecyclerView = getMRecyclerView(R.id.recyclerview);
        // Done after the filtering loop because bs and sy entries may come after the py entries in
        // the list.
        for (int i = 0; i < mData.size(); i++) {
            mData.get(i).setDictionaries(dictionaries);
            mData.get(i).setContent(syContent);
        }

        // Pausing the host first keeps two audio sources from playing together; the audio path
        // comes from the tapped row's file path via Common.getOssUrl, and a frame animation runs
        // on the tapped head image.
        mAapter = new ChineseTextAdapter(mActivity, mData, new ChineseTextAdapter.OnBaseRecyclerViewChildClick() {
            @Override
            public void childClick(int parentPosition, int childPosition, ImageView imgHead) {
                if (mRecitTextListener != null)
                    mRecitTextListener.onPausePlay();
                playAudio(Common.getOssUrl(mAapter.getItem(parentPosition).getFilePath()));
                new FrameAnimation(mActivity, imgHead, R.drawable.chinese_text_play_anim, false);
            }
        });
        mRecyclerView.setAdapter(mAapter);

        // This fragment is the click listener, and onClick handles only tv_details.
        getTextView(R.id.tv_details).setOnClickListener(this);
    }


    /**
     * Either starts a new path, toggles pause and resume on the current path, or switches to a
     * different path.
     */
    private void playAudio(String mPath) {
        // Created lazily on the first tap and reused for later taps until teardown.
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer(mActivity, audioPlayerListener);
        }
        // Without a network only a toast is shown; the player is still created but nothing plays.
        if (!Utils.isNetworkAvailable(mActivity)) {
            showToast("请连接网络");
            return;
        }

        // First play sets the path and starts playback after a 200 ms timer instead of at once.
        if (TextUtils.isEmpty(audioPlayer.getPlayPath())) {
            audioPlayer.setPath(mPath);
            new CountDownTimer(200, 200) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    // Teardown may release the player and null the field before the timer fires,
                    // so playback starts only if the player still exists.
                    if (audioPlayer != null)
                        audioPlayer.play();
                }
            }.start();
        } else {
            // Tapping the entry that is already loaded pauses it if playing and resumes it
            // otherwise.
            if (audioPlayer.getPlayPath().equals(mPath)) {
                if (audioPlayer.isPlaying())
                    audioPlayer.pause();
                else
                    audioPlayer.play();
            } else {
                // A different entry pauses the current audio, loads the new path and starts it
                // after the same 200 ms delay.
                audioPlayer.pause();

                audioPlayer.setPath(mPath);
                new CountDownTimer(200, 200) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        if (audioPlayer != null)
                            audioPlayer.play();
                    }
                }.start();
            }
        }
    }

    /**
     * All callbacks are empty, so playback errors and progress updates are ignored.
     */
    AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int type, Object... params) {

        }

        @Override
        public void audioPlayerBufferingUpdate(int bufferingProgress, Object... params) {

        }

        @Override
        public void audioPlayerError(int what, int extra, Object... params) {

        }
    };

    @Override
    public void onClick(View view) {
        // Opens wordDetails.html titled 字词详情 with the word id, the title and source kwbs in a
        // serializable map, then asks the host to pause its playback.
        if (view.getId() == R.id.tv_details) {
            SerializableMap serializableMap = new SerializableMap();
            HashMap<String, String> map = new HashMap<>(2);
            map.put("wordId", wordId);
            map.put("title", name);
            map.put("source", "kwbs");
            serializableMap.setMap(map);
            BroadcastUtils.openWebActivity(mActivity, "字词详情", "11", false, true, serializableMap, "", "wordDetails.html");
            if (mRecitTextListener != null)
                mRecitTextListener.onPausePlay();
        }
    }

    public interface OnRecitTextListener{
        void onPausePlay();
    }
    /**
     * Nulling the field after release makes any pending start timer skip playback.
     */
    @Override
    protected void detoryViewAndThing() {
        if (audioPlayer != null) {
            audioPlayer.pause();
            audioPlayer.release();
            audioPlayer = null;
        }
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.chinese_rec_text_fragment;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }


    /**
     * fragment 可见
     */
    @Override
    protected void onUserVisible() {

    }

    /**
     * fragment 第一次可见回调
     */
    @Override
    protected void onFirstUserVisible() {

    }

    /**
     * fragment 不可见
     */
    @Override
    protected void onUserInvisible() {

    }
}
