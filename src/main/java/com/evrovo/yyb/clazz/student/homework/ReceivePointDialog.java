/*
 * Shows a dialog with a finished homework's feedback and lets the student claim its reward points.
 * The dialog shows the homework's title, subject icon, teacher comment, optional voice recording,
 * optional picture and point reward. The HomeworkListItem travels in the fragment arguments, but
 * the success listener is only held in a field. Playback of the recording drives a frame animation
 * on the sound icon through AudioPlayer callbacks. Both the player and the animation are released
 * when the dialog's views are destroyed. Claiming goes through HomeworkPresenter2, and a
 * successful claim locks the button, notifies the listener and closes the dialog.
 */
package com.evrovo.yyb.clazz.student.homework;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.annotation.Nullable;

import com.android.yyb.photopicker.PhotoPickerMgr;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.homework.bean.HomeworkListItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.presenter.HomeworkPresenter2;
import com.evrovo.yyb.point.MyPointActivity;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 领取积分弹框
 */
public class ReceivePointDialog extends BaseDialogFragment<HomeworkPresenter2> {

    /**
     * Created only when the item has audio, and nulled on teardown. Click handlers check it for
     * null before use.
     */
    private AudioPlayer mAudioPlayer;
    /**
     * Rebuilt on every play. The previous instance is released first, so only one animation drives
     * the icon.
     */
    private FrameAnimation frameAnimation;
    private OnSuccessListener onSuccessListener;
    /**
     * Holds the formatted publish time sent with the claim request. If parsing fails, it keeps its
     * initial value.
     */
    private String publishTime = "";

    public static ReceivePointDialog showDialog(Activity activity, HomeworkListItem item, OnSuccessListener onSuccessListener) {
        ReceivePointDialog receivePointDialog = new ReceivePointDialog();

        Bundle bundle = new Bundle();
        bundle.putParcelable("listItem", item);
        receivePointDialog.setArguments(bundle);
        receivePointDialog.onSuccessListener = onSuccessListener;
        receivePointDialog.showDialog(activity, receivePointDialog);
        receivePointDialog.setUserVisibleHint(true);

        return receivePointDialog;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.receive_point_dialog;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        setBackgroundTranslucent();
        setCancelable(true);

        getImageView(R.id.iv_close).setOnClickListener(v -> dismiss());

        // The item must have been put in by showDialog. Without the "listItem" argument,
        // showResult would be given null.
        HomeworkListItem item = (HomeworkListItem) getArguments().getParcelable("listItem");
        // The claim button's click handler calls mPresenter, so the presenter has to exist before
        // the user can tap it.
        mPresenter = new HomeworkPresenter2(this);
        showResult(item);

    }

    private void showResult(HomeworkListItem item) {
        // 作业标题
        getTextView(R.id.tv_title).setText(item.getName());
        ImageView iv_icon = getImageView(R.id.iv_subject);
        // 作业图标
        if ("english".equals(item.getSubjectType())) { // 英语
            iv_icon.setImageResource(R.drawable.ic_subject_english);
        } else if ("chinese".equals(item.getSubjectType())) { // 语文
            iv_icon.setImageResource(R.drawable.ic_subject_chinese);
        } else if ("math".equals(item.getSubjectType())) {
            iv_icon.setImageResource(R.drawable.ic_subject_math);
        } else {
            // Subjects other than the three known ones get no icon at all.
            iv_icon.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.getComment())) {
            TextView showTv = getTextView(R.id.tv_content);
            showTv.setVisibility(View.VISIBLE);
            showTv.setText(item.getComment());
        }

        final String audios = item.getAudios();
        if (!TextUtils.isEmpty(audios)) {

            View controller = $(R.id.controller);
            controller.setVisibility(View.VISIBLE);
            final TextView mTvDuration = getTextView(R.id.duration);
            final ImageView mIvSound = getImageView(R.id.iv_sound);


            mAudioPlayer = new AudioPlayer(mActivity, new AudioPlayerListener() {

                @Override
                public void audioPlayerUpdate(int status, Object... params) {
                    switch (status) {
                        case 0:// 获取音频时长
                            // Durations over 60 s are capped at 60. For example, 75000 ms shows
                            // secToTime(60), and 45300 ms gives secs 45. Anything under 1000 ms
                            // gives secs 0, which is shown as "00:01" so the label never reads
                            // zero.
                            int mSec = mAudioPlayer.getTotalLength();
                            // 大于60秒
                            if (mSec > 60 * 1000) {
                                mTvDuration.setText(Utils.secToTime(60));
                            } else {
                                int secs = mSec / 1000;
                                // 不足一秒时显示为 00:01
                                if (secs == 0) {
                                    mTvDuration.setText("00:01");
                                } else {
                                    mTvDuration.setText(Utils.secToTime(secs));
                                }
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

                        case 5:
                            if (frameAnimation != null) {
                                frameAnimation.pauseAnimation();
                            }
                            // Unlike statuses 3 and 4, status 5 also resets the icon to the
                            // green_sound3 drawable.
                            mIvSound.setImageResource(R.drawable.green_sound3);
                            break;

                        case 2:
                            if (frameAnimation != null) {
                                frameAnimation.restartAnimation();
                            }
                            break;

                    }
                }

                @Override
                public void audioPlayerError(int flag, int type, Object... params) {
                }

                @Override
                public void audioPlayerBufferingUpdate(int type, Object... params) {
                }

            });
            mAudioPlayer.setPath(audios);

            // A tap while playing pauses, rewinds to 0 and restores the icon, so the next tap
            // starts from the beginning. A tap while idle starts a fresh animation and then plays.
            controller.setOnClickListener(v -> {
                if (mAudioPlayer != null) {
                    mAudioPlayer.setPath(audios);
                    if (mAudioPlayer.isPlaying()) {
                        mAudioPlayer.pause();
                        mAudioPlayer.setProgress(0);
                        mIvSound.setImageResource(R.drawable.green_sound3);
                    } else {
                        if (frameAnimation != null) {
                            frameAnimation.release();
                        }
                        frameAnimation = new FrameAnimation(mActivity, mIvSound,
                                R.drawable.green_sound_play_anmilist, true);
                        mAudioPlayer.play();
                    }
                }
            });
        }

        if (!TextUtils.isEmpty(item.getPics())) {
            final ImageView picView = getImageView(R.id.iv_pic);
            picView.setVisibility(View.VISIBLE);
            ImageLoaderUtil.getBitmap(mActivity, picView, item.getPics());

            // The single picture URL is wrapped in a one-element list, so the previewer opens at
            // index 0.
            final ArrayList<String> mPhotos = new ArrayList<>();
            mPhotos.add(item.getPics());
            picView.setOnClickListener(view -> PhotoPickerMgr.getInstance()
                    .previewPhotoWrapper((ComponentActivity) mActivity, mPhotos, 0));
        }

        /// 积分view
        if (item.getRePoint() > 0) {
            getLinearLayout(R.id.ll_point).setVisibility(View.VISIBLE);
            getTextView(R.id.tv_point).setText("+" + item.getRePoint() + " 积分");
        }

        TextView tvGetGift = getTextView(R.id.tv_get_gift);
        try {
            publishTime = Utils.longToString(item.getPublishTime(), "yyyy-MM-dd HH:mm:ss");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A state of "1" means the points are still unclaimed. Any other state is shown as already
        // claimed. An unclaimed reward can only be claimed while getNowTime() is strictly before
        // the deadline value; otherwise the button shows the expired state.
        if ("1".equals(item.getRePointState())) { // 领取积分
            if (item.getNowTime() < item.getRePointTimeStr()) {
                // The claim request carries the class id, homework id, homework type and the
                // formatted publish time.
                tvGetGift.setOnClickListener(v -> mPresenter.addrewardpoint(item.getClazzId(), item.getId(),
                        item.getType(), publishTime, new BaseHttpViewListener<Boolean>() {

                            @Override
                            public void setSuccess(@Nullable Boolean mSuccessItem, @Nullable List<Boolean> mListData, int type, Object... params) {
                                showToast("恭喜，积分领取成功。再接再厉！");
                                tvGetGift.setText("已领取成功");
                                tvGetGift.setBackgroundResource(R.drawable.btn_gray_round);
                                tvGetGift.setClickable(false);
                                // The caller's listener is notified before the dialog closes. It
                                // is null after the system recreates the dialog, so it is checked
                                // first.
                                if (onSuccessListener != null) {
                                    onSuccessListener.onSuccess();
                                }
                                dismiss();
                            }

                            @Override
                            public void setError(HttpErrorItem httpErrorItem, Object... params) {
                                // A failed claim only shows the server message, and the button
                                // stays clickable so the student can try again.
                                showToast(httpErrorItem.getMsg());
                            }
                        }));
                TextView tvEndTime = getTextView(R.id.tv_end_time);
                tvEndTime.setVisibility(View.VISIBLE);
                try {
                    tvEndTime.setText("领取截止日期：" + Utils.longToString(item.getRePointTimeStr(), "yyyy-MM-dd HH:mm:ss"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                tvGetGift.setText("领取超期");
                tvGetGift.setBackgroundResource(R.drawable.btn_gray_round);
                tvGetGift.setClickable(false);
            }
        } else {
            tvGetGift.setText("已领取成功");
            tvGetGift.setBackgroundResource(R.drawable.btn_gray_round);
            tvGetGift.setClickable(false);
        }

        // The points page link works in every claim state.
        getTextView(R.id.tv_to_shopping).setOnClickListener(v -> startActivity(MyPointActivity.newIntent(mActivity, "我的积分")));
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog.getWindow() != null) {
            // The dialog is 50 dp narrower than the screen, and its height fits the content. For
            // example, on a 1080 px screen at density 3, 50 dp is 150 px, so the width is 930 px.
            dialog.getWindow().setLayout(Utils.getScreenWidth(mActivity) - Utils.dp2px(50), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void detoryViewAndThing() {
        // Stopping before release halts any sound still playing. Setting the fields to null makes
        // a late controller tap skip playback.
        if (mAudioPlayer != null) {
            mAudioPlayer.stop();
            mAudioPlayer.release();
            mAudioPlayer = null;
        }
        if (frameAnimation != null) {
            frameAnimation.release();
            frameAnimation = null;
        }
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

    /**
     * Called after a successful claim, just before the dialog dismisses itself.
     */
    public interface OnSuccessListener {
        void onSuccess();
    }
}
