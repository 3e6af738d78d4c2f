/*
 * Records a voice clip for up to two minutes in a bottom sheet and uploads it over the web socket.
 * showDialog stores the upload token in the arguments and returns the dialog. initViewsAndEvents
 * starts a one-second CountDownTimer and begins recording to a new .pcm file. Each timer tick
 * increases mRecordDuration. sendAudio runs when the user taps send or when the timer finishes. It
 * stops recording, sends the file framed by start and end messages, reports the path and duration,
 * and closes. Cancel and view teardown stop the recorder and the timer without uploading.
 */
package com.evrovo.yyb.clazz.student.aiteacher.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.SVGAUtils;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.aiteacher.http.websocket.AiTWebSocketMgr;
import com.evrovo.yyb.clazz.student.aiteacher.mgr.AiTAudioRecordMgr;
import com.opensource.svgaplayer.SVGAImageView;

public class AiTRecordDialog extends BaseDialogFragment {

    private TextView mDurationTV;
    private SVGAImageView mRecordSVGAIV;
    private ConstraintLayout mSendLayout;
    private CountDownTimer mTimer;
    private int mRecordDuration;
    private String mWtToken, mAudioPath;
    private OnRecordListener mListener;

    public static AiTRecordDialog showDialog(Activity activity, String wtToken, OnRecordListener listener) {
        AiTRecordDialog dialog = new AiTRecordDialog();
        Bundle args = new Bundle();
        args.putString("WT_TOKEN", wtToken);
        dialog.setArguments(args);
        dialog.showDialog(activity, dialog);
        // initViewsAndEvents never reads mListener, so setting it after showDialog still comes
        // before its only use in sendAudio.
        dialog.mListener = listener;
        dialog.setUserVisibleHint(true);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(mActivity, R.style.BottomDialog);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
        return dialog;
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            int width = Math.min(Utils.getScreenWidth(getContext()), Utils.getScreenHeight(getContext()));
            // The height is 1.3 times the width: a width of 1080 gives a height of 1404.
            dialog.getWindow().setLayout(width, (int) (width * 1.3f));
        }
    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_ait_record;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        setBackgroundTranslucent();

        // The token is kept for sendAudio, which passes it in the start-of-upload message.
        mWtToken = getArguments() != null ? getArguments().getString("WT_TOKEN") : "";
        mDurationTV = view.findViewById(R.id.duration_tv);
        mRecordSVGAIV = view.findViewById(R.id.record_svga_iv);
        SVGAUtils.playSvga(getContext(), mRecordSVGAIV, "ait_voice.svga", null);
        view.findViewById(R.id.cancel_tv).setOnClickListener(view1 -> {
            AiTAudioRecordMgr.getInstance().stopRecording();
            if (mTimer != null)
                mTimer.cancel();
            closeDialog();
        });
        mSendLayout = view.findViewById(R.id.send_layout);
        // Send starts disabled; onTick enables it once enough ticks have passed.
        mSendLayout.setEnabled(false);
        mSendLayout.setOnClickListener(view1 -> sendAudio());
        // The timer runs for 120000 ms in 1000 ms steps. mRecordDuration counts onTick calls, and
        // the label shows that count as seconds.
        mTimer = new CountDownTimer(120000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                ++mRecordDuration;
                TextViewUtils.setText(mDurationTV, TimeUtils.parseDuration(mRecordDuration * 1000L, false));
                // Send is enabled from the third tick onward: counts 1 and 2 keep it disabled, and
                // 3 enables it.
                if (mRecordDuration > 2) {
                    if (mSendLayout != null)
                        mSendLayout.setEnabled(true);
                }
            }

            @Override
            public void onFinish() {
                // When the 120-second limit is reached, the clip is sent automatically.
                sendAudio();
            }
        };
        mTimer.start();

        // The file name combines the current date and the current milliseconds, so each recording
        // gets its own file.
        mAudioPath = FileHelper.crSDFile("ait", "record") + String.format("%s_%s.pcm", TimeUtils.getCurrentDate("yyyy-MM-dd"), TimeUtils.currentTimeMillis());
        AiTAudioRecordMgr.getInstance().startRecording(mActivity, mAudioPath);

    }

    private void sendAudio() {
        // Recording stops and the timer is cancelled before the file is handed to the socket.
        // Cancelling also stops onFinish from sending the clip a second time.
        AiTAudioRecordMgr.getInstance().stopRecording();
        if (mTimer != null)
            mTimer.cancel();
        // These three socket calls must stay in this order: start with the token, then the file,
        // then end.
        AiTWebSocketMgr.getInstance().sendUploadAudioStart(mWtToken);
        AiTWebSocketMgr.getInstance().sendUploadAudioFile(mAudioPath);
        AiTWebSocketMgr.getInstance().sendUploadAudioEnd();
        // The duration passed here is the tick count in seconds, not a length measured from the
        // file.
        if (mListener != null)
            mListener.onComplete(mAudioPath, mRecordDuration);
        closeDialog();
    }

    @Override
    protected void detoryViewAndThing() {
        // Stops the recorder and the timer when the view is torn down, which covers dismissals
        // that skip cancel and send.
        AiTAudioRecordMgr.getInstance().stopRecording();
        if (mTimer != null)
            mTimer.cancel();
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

    public interface OnRecordListener {

        void onComplete(String filePath, int duration);
    }
}
