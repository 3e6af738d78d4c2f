/*
 * Presents a bottom sheet that lists word-course options in a single grid row. Tapping an option
 * plays its audio, and a correct choice is reported to the caller. showDialog puts the options
 * into the arguments and stores the callback. initViewsAndEvents reads the options back and sizes
 * the grid, and onFirstUserVisible builds the adapter over that same list. One lazily created
 * AudioPlayer serves every option tap and is released in detoryViewAndThing.
 */
package com.evrovo.book.questionbank.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.evrovo.book.R;
import com.evrovo.book.questionbank.bean.WordCourseOptionAdapter;
import com.evrovo.book.questionbank.bean.WordCourseOptionItem;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BottomOptionDialog extends BaseDialogFragment {
    private MRecyclerView mRecyclerView;
    private List<WordCourseOptionItem> list;
    private WordCourseOptionAdapter mAdapter;
    /**
     * The callback is held only in this field, not in the arguments bundle.
     */
    private OnChooseistener chooseistener;
    public static void showDialog(Activity activity,List<WordCourseOptionItem> list, OnChooseistener chooseistener) {
        BottomOptionDialog dialog = new BottomOptionDialog();
        dialog.chooseistener=chooseistener;
        Bundle bundle = new Bundle();
        // The cast requires the caller's list to really be an ArrayList of Parcelable items. The
        // key "list" is the one initViewsAndEvents reads back.
        bundle.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) list);
        dialog.setArguments(bundle);
        dialog.showDialog(activity, dialog);
        dialog.setUserVisibleHint(true);
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.bottom_options_dialog;
    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onFirstUserVisible() {
        mAdapter = new WordCourseOptionAdapter(getActivity(), list, true, new WordCourseOptionAdapter.OnBaseRecyclerViewChildClick() {
            @Override
            public void childClick(int position, int extra, ImageView imageView) {
                // The tapped option's content audio goes through playAudio, which toggles pause
                // and play when the same option is tapped again.
                playAudio(mAdapter.getItem(position).getQuestionOptionItem().getContentAudio());
                new FrameAnimation(mActivity, imageView,R.drawable.word_course_option_play_anim, false);

            }

            @Override
            public void clickRight() {
                // A correct answer closes the sheet only when a listener is present. Without one,
                // the sheet stays open.
                if(chooseistener!=null){
                    chooseistener.clickRight();
                    closeDialog();
                }
            }
        });

        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        // The options are restored from the arguments, and onFirstUserVisible later hands this
        // list to the adapter.
        list = getArguments().getParcelableArrayList("list");
        mRecyclerView=getMRecyclerView(R.id.recyclerview);
        if(list!=null){
            // The span count equals the option count, so every option shares one row. At least one
            // item is needed, because GridLayoutManager rejects a span count below one. A null
            // list leaves no layout manager set.
            mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(),list.size()));
        }
        // With no item animator, adapter updates redraw without the default change animations.
        mRecyclerView.setItemAnimator(null);
        getImageView(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
    }



    AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int state, Object... obj) {
        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... obj) {

        }

        @Override
        public void audioPlayerError(int errorType, int errorCode, Object... obj) {
        }

    };

    private AudioPlayer audioPlayer;

    /**
     * Chooses among three cases: first play, the same url again, or a new url. For example,
     * tapping A starts A after 200 ms. Tapping A again pauses it, and a third tap resumes it.
     * Tapping B then pauses A, switches the path to B and starts B after 200 ms.
     */
    private void playAudio(String url){
        // The player is created before the network check, so it exists even when playback is
        // refused with a toast.
        if(audioPlayer == null)
            audioPlayer = new AudioPlayer(mActivity, audioPlayerListener);
        if (!Utils.isNetworkAvailable(mActivity)) {
            showToast("请连接网络");
            return;
        }
        // An empty play path means nothing has been loaded yet. Playback then starts through a 200
        // ms CountDownTimer rather than at once.
        if(TextUtils.isEmpty(audioPlayer.getPlayPath())) {
            audioPlayer.setPath(url);
            new CountDownTimer(200, 200) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // This null check covers teardown during the 200 ms wait, since
                    // detoryViewAndThing clears audioPlayer.
                    if (audioPlayer != null) {
                        audioPlayer.play();
                    }
                }
            }.start();
        } else{
                if(audioPlayer.getPlayPath().equals(url)){
                    if(audioPlayer.isPlaying()){
                        audioPlayer.pause();
                    }else{
                        audioPlayer.play();
                    }
                }else{
                    audioPlayer.pause();
                    audioPlayer.setPath(url);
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
    public interface OnChooseistener{
        void clickRight();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }

        return dialog;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // The value -2 is WRAP_CONTENT, so the sheet spans the screen width and is only as
            // tall as its content.
            dialog.getWindow().setLayout(Utils.getScreenWidth(mActivity), -2);
        }
    }
    @Override
    protected void detoryViewAndThing() {
        // The player is paused before it is released. Nulling the field also makes any pending
        // delayed play skip its play call.
        AudioPlayer audioPlayer = this.audioPlayer;
        if (audioPlayer != null) {
            audioPlayer.pause();
            this.audioPlayer.release();
            this.audioPlayer = null;
        }
    }
}
