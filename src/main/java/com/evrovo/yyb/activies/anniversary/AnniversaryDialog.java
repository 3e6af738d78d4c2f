/*
 * Lets the user listen to one recorded evaluation and then submit, redo or cancel it. The item
 * arrives as a Parcelable under "item". Init reads it, creates the presenter, and opens an
 * AudioPlayer on the item's evaluation path; the player's callbacks drive the progress circle and
 * the checkbox. Submit uploads the evaluation file once, keeps the URL in uploadUrl, and asks the
 * presenter to submit it with the dubbing id and score. The presenter's success callback notifies
 * the listener and closes the dialog. Cancel and remake notify the listener and close, and
 * teardown stops and releases the player.
 */
package com.evrovo.yyb.activies.anniversary;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.Nullable;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.oss.OssUploadItem;
import com.evrovo.framework.utils.oss.UpLoadProgressDialog;
import com.evrovo.framework.widget.CircleProgressView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.activies.anniversary.model.AnniversaryPresenter;
import com.evrovo.yyb.activies.anniversary.model.IAnniversaryView;
import com.evrovo.yyb.activies.anniversary.model.bean.AnniversaryItem;
import com.evrovo.yyb.activies.anniversary.model.bean.AnniversaryLikeItem;
import com.evrovo.yyb.activies.anniversary.model.bean.AnniversaryRecordItem;
import com.evrovo.yyb.activies.anniversary.model.bean.LuckRecordItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Acts as the HTTP listener for the submit call. The IAnniversaryView query callbacks are left
 * empty here.
 */
public class AnniversaryDialog extends BaseDialogFragment<AnniversaryPresenter> implements IAnniversaryView, BaseHttpViewListener<Boolean> {

    AnniversaryItem mItem;
    OnTercentenaryListener onTercentenaryListener;

    /**
     * Set to null in teardown; the player callbacks check it before touching any view.
     */
    AudioPlayer audioPlayer;

    CircleProgressView listenCpv;
    CheckBox listenCb;

    public static void showDialog(Activity activity, AnniversaryItem mItem, OnTercentenaryListener onTercentenaryListener) {
        AnniversaryDialog dialog = new AnniversaryDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("item", mItem);
        dialog.setArguments(bundle);
        dialog.onTercentenaryListener = onTercentenaryListener;
        dialog.showDialog(activity, dialog);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.tercentenary_dialog;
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
    protected void initViewsAndEvents(View view) {
        // Needs an item with an evaluation path, since the player below is built from it. The item
        // is present only when the dialog was opened through showDialog.
        mItem = getArguments().getParcelable("item");

        // Created here, so doSubmit depends on init having run.
        mPresenter = new AnniversaryPresenter(this);

        $(R.id.cancel_btn).setOnClickListener(this);
        $(R.id.submit_btn).setOnClickListener(this);
        $(R.id.listen_btn_play).setOnClickListener(this);

        $(R.id.remake_btn).setOnClickListener(this);

        listenCb = (CheckBox) $(R.id.listen_cb);
        listenCpv = (CircleProgressView) $(R.id.listen_btn_play);
        listenCpv.setProgress(0);

        // The listener field is already set at this point, because field initializers run at
        // construction, before init.
        audioPlayer = new AudioPlayer(mActivity, mItem.getEvaluationPath(), audioPlayerListener, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                if (onTercentenaryListener != null) {
                    onTercentenaryListener.cancel();
                }
                closeDialog();
                break;
            case R.id.submit_btn:
                doSubmit();
                break;
            case R.id.listen_btn_play:
                // The play button toggles between pause and play according to the player's current
                // state.
                if (audioPlayer.isPlaying()) {
                    audioPlayer.pause();
                } else {
                    audioPlayer.play();
                }
                break;
            case R.id.remake_btn:
                if (onTercentenaryListener != null) {
                    onTercentenaryListener.remake();
                }
                closeDialog();
                break;
        }
    }

    @Override
    protected void detoryViewAndThing() {

        // Stops and releases the player, then clears the field so that late callbacks skip their
        // view updates.
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer.release();
            audioPlayer = null;
        }
    }

    /**
     * 保存上传路径
     */
    String uploadUrl;

    /**
     * 提交数据
     */
    private void doSubmit() {

        // Uploads the single evaluation file as MP3 through the progress dialog.
        if (TextUtils.isEmpty(uploadUrl)) {
            ArrayList<String> listUrl = new ArrayList<String>();
            listUrl.add(mItem.getEvaluationPath());
            UpLoadProgressDialog.showDialog(mActivity, listUrl, OssUploadItem.UPLOAD_MP3, new UpLoadProgressDialog.OnUploadComplete() {

                @Override
                public void onComplete(boolean flag, LinkedHashMap<String, String> uploadimags, List<String> listName) {

                    // Only one file is uploaded, so the loop leaves uploadUrl at that file's URL.
                    // The LinkedHashMap keeps insertion order, so with more entries the last one
                    // would win.
                    if (uploadimags.size() > 0) {

                        for (String key : uploadimags.keySet()) {
                            uploadUrl = uploadimags.get(key);
                        }

                        // The score goes to the presenter as its text form.
                        mPresenter.submitDubbing(uploadUrl, mItem.getDubbingItem().getId(), mItem.getScore() + "", AnniversaryDialog.this);
                    } else {
                        // An empty result leaves uploadUrl empty, so the next submit tries the
                        // upload again.
                        showToast("上传失败");
                    }

                }
            });

        } else {
            mPresenter.submitDubbing(uploadUrl, mItem.getDubbingItem().getId(), mItem.getScore() + "", AnniversaryDialog.this);
        }

    }

    /**
     * Maps player event codes to view updates. Codes not listed, as well as errors and buffering,
     * change nothing.
     */
    AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerError(int loadType, int errorType, Object... objects) {

        }

        @Override
        public void audioPlayerUpdate(int musicEvent, Object... objects) {
            switch (musicEvent) {
                // Sets the circle's maximum to the track duration, cast to int, and checks the
                // box.
                case 2:
                    if (audioPlayer != null) {
                        listenCpv.setMaxProgress((int) audioPlayer.getDuration());
                        listenCb.setChecked(true);
                    }
                    break;
                // Moves the circle to the current playback position.
                case 6:
                    if (audioPlayer != null) {
                        listenCpv.setProgress((int) audioPlayer.getProgress());
                    }
                    break;
                // Resets progress and unchecks the box. Event 5 below does the same, while event 3
                // only unchecks and leaves progress where it is.
                case 4:
                    if (audioPlayer != null) {
                        listenCpv.setProgress(0);
                        listenCb.setChecked(false);
                    }
                    break;
                case 3:
                    if (audioPlayer != null) {
                        listenCb.setChecked(false);
                    }
                    break;
                case 5:
                    if (audioPlayer != null) {
                        listenCpv.setProgress(0);
                        listenCb.setChecked(false);
                    }
                    break;
            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int i, Object... objects) {

        }
    };

    @Override
    public void setSuccess(@Nullable Boolean flag, @Nullable List<Boolean> flags, int what, Object... obj) {

        if (onTercentenaryListener != null) {
            onTercentenaryListener.submitSuccess();
        }

        closeDialog();
    }

    @Override
    public void setError(HttpErrorItem item) {
        showToast(item.getMsg());
    }

    @Override
    public void setError(HttpErrorItem item, Object... obj) {
        showToast(item.getMsg());
    }

    @Override
    public void queryMyLike(List<AnniversaryLikeItem> mList) {

    }

    @Override
    public void queryMyLuckRecord(List<LuckRecordItem> mList) {

    }

    @Override
    public void queryUserDubbing(List<AnniversaryRecordItem> mList, int moreId, int switchId, int recommendId) {

    }


    /**
     * cancel and remake are each called just before the dialog closes; submitSuccess is called
     * after a successful submit.
     */
    public interface OnTercentenaryListener {
        void cancel();

        void remake();

        void submitSuccess();
    }
}
