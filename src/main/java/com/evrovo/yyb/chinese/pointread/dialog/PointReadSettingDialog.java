/*
 * Shows a bottom-anchored settings sheet for the point-reading screen that covers text size, play
 * mode, screen brightness, click-area display and speech speed. The instance initializer and
 * initViewsAndEvents fill the controls from three sources: the presenter's default text size, the
 * saved comma-separated preference and the speed passed in the arguments. They also keep a
 * snapshot of the starting values. While the sheet is open, control changes go straight to the
 * OnSettingListener, and speed goes only when a drag ends. When the view is torn down,
 * detoryViewAndThing writes the current values back to the preference and sends a local broadcast
 * only if a reported setting differs from the snapshot.
 */
package com.evrovo.yyb.chinese.pointread.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.chinese.pointread.presenter.PointReadPresenter;

public class PointReadSettingDialog extends BaseDialogFragment {

    // 文字模式
    private String mTextModel;
    /**
     * Point size that matches mTextModel: 23 for "大", 21 for "中" and 17 for "小".
     */
    private int mTextSize;
    // 音频模式
    private String mPlayModel = "列表循环";
    // 语速
    private float mSpeed = 1;

    /**
     * Text mode as it was when the sheet opened; detoryViewAndThing compares it with the current
     * mode to decide whether to broadcast.
     */
    private String mLastTextModel;

    private String mLastPlayModel;

    /**
     * Stays false unless the saved preference has a fourth field equal to "1".
     */
    private boolean mLastClickAreaState;

    /**
     * Speed from the arguments at open time, compared bit for bit with mSpeed on close.
     */
    private float mLastSpeed;

    private SwitchCompat mClickAreaSwitch;

    private SeekBar mBrightnessSeekBar;

    private TextView mSpeedTV;

    private SeekBar mSpeedSeekBar;

    /**
     * Held only in this field and not in the arguments Bundle; every callback checks it for null
     * before use.
     */
    private OnSettingListener mListener;

    /**
     * Puts the starting speed in the arguments, attaches the listener and shows the sheet over the
     * given activity; the instance returned is the one being shown.
     */
    public static PointReadSettingDialog showDialog(Activity activity, final float lastSpeed, OnSettingListener listener) {
        PointReadSettingDialog dialog = new PointReadSettingDialog();
        Bundle bundle = new Bundle();
        bundle.putFloat("lastSpeed", lastSpeed);
        dialog.setArguments(bundle);
        dialog.mListener = listener;
        dialog.showDialog(activity, dialog);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The BottomDialog style is applied to the Dialog itself, and the gravity set below pins
        // the window to the bottom edge.
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // 设置对话框从底部显示，根据需要设置显示位置
            params.gravity = Gravity.BOTTOM;// 底部
            window.setAttributes(params);
        }
        return dialog;
    }

    {
        // Runs before any view exists. Any default size other than 23 is labelled "中", so without
        // a saved preference the mode never starts as "小". Both mode snapshots begin here and are
        // overwritten if a saved preference is found.
        mTextSize = PointReadPresenter.getDefaultTextSize();
        mTextModel = mTextSize == 23 ? "大" : "中";

        mLastPlayModel = "列表循环";
        mLastTextModel = mTextModel;
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Full screen width and content height, so the sheet spans the bottom edge.
            dialog.getWindow().setLayout(Utils.getScreenWidth(mActivity), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void initViewsAndEvents(View rootView) {

        if (getDialog().getWindow() != null) {
            // Replaces the window's default background with a transparent colour.
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }

        // 亮度
        mBrightnessSeekBar = (SeekBar) $(R.id.sb_light);
        mBrightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags above 3 change the window. The setProgress call for the saved
                // value arrives with fromUser false and leaves the brightness alone. Progress is
                // scaled by dividing by 255, so 128 gives about 0.502.
                if (progress > 3 && fromUser) {
                    WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
                    lp.screenBrightness = progress / 255f;
                    mActivity.getWindow().setAttributes(lp);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mBrightnessSeekBar.getThumb().setColorFilter(Color.parseColor("#37CE8D"), PorterDuff.Mode.SRC_ATOP);

        mClickAreaSwitch = (SwitchCompat) $(R.id.area_switch);

        mSpeedTV = getTextView(R.id.speed_tv);
        mSpeedSeekBar = (SeekBar) $(R.id.speed_seekbar);
        // Falls back to 1 when the argument is missing.
        mSpeed = getArguments().getFloat("lastSpeed", 1f);
        mLastSpeed = mSpeed;

        // 保存的设置：文字模式,播放模式,亮度,是否显示点读区域
        String last = Utils.getValue(BaseApp.getInstance(), "chinese_setting_info", "");
        if (!TextUtils.isEmpty(last)) {
            // The saved string is "text,play,brightness,clickArea". Fields 0 to 2 are read
            // unconditionally, so a non-empty value needs at least three parts. Speed is always
            // taken from the arguments.
            String[] split = last.split(",");
            mLastTextModel = mTextModel = split[0];
            mLastPlayModel = mPlayModel = split[1];
            mBrightnessSeekBar.setProgress(Integer.parseInt(split[2]));
            if (split.length > 3) {
                mLastClickAreaState = "1".equals(split[3]);
                // Checked before the switch listener is registered further down, so restoring the
                // saved state sends no callback.
                mClickAreaSwitch.setChecked("1".equals(split[3]));

                mSpeedTV.setText(String.format("语速调节 (%s)", mSpeed));
                // Speed maps to progress as (speed - 0.5) * 10, rounded: 1.0 gives 5 and 1.5
                // gives 10.
                mSpeedSeekBar.setProgress(Math.round((mSpeed - 0.5f) * 10));
            }
        }
        // The radio buttons below are checked before either group gets its listener, so restoring
        // the saved choice fires no callbacks. A text mode other than the three labels checks no
        // button and keeps the size from the initializer.
        RadioGroup rgText = (RadioGroup) $(R.id.rg_text);
        CompoundButton rbFirst = getRadioButton(R.id.rb_first);
        CompoundButton rbSecond = getRadioButton(R.id.rb_second);
        CompoundButton rbThird = getRadioButton(R.id.rb_third);
        CompoundButton rbRepeat = getRadioButton(R.id.rb_list_repeat);
        CompoundButton rbSingleRepeat = getRadioButton(R.id.rb_single_repeat);

        // 文字大小初始化
        switch (mTextModel) {
            case "大":
                rbFirst.setChecked(true);
                mTextSize = 23;
                break;
            case "中":
                rbSecond.setChecked(true);
                mTextSize = 21;
                break;
            case "小":
                rbThird.setChecked(true);
                mTextSize = 17;
                break;
        }
        // 重复模式初始化
        if ("列表循环".equals(mPlayModel)) {
            // Any play mode other than "列表循环" selects single repeat.
            rbRepeat.setChecked(true);
        } else {
            rbSingleRepeat.setChecked(true);
        }
        // 文字尺寸更改监听
        rgText.setOnCheckedChangeListener((RadioGroup group, int checkedId) -> {
            // The checked button's label becomes the new mode, so the sizes below apply only when
            // the label is exactly one of the three strings; otherwise mTextSize keeps its old
            // value. The size is sent together with the current click-area state.
            RadioButton rb = (RadioButton) group.findViewById(checkedId);
            mTextModel = rb.getText().toString();
            switch (mTextModel) {
                case "大":
                    mTextSize = 23;
                    break;
                case "中":
                    mTextSize = 21;
                    break;
                case "小":
                    mTextSize = 17;
                    break;
            }
            if (mListener != null) {
                mListener.setTextSize(mTextSize, mClickAreaSwitch.isChecked());
            }
        });

        // 显示区域设置监听
        mClickAreaSwitch.setOnCheckedChangeListener((button, isChecked) -> {
            // Re-sends the current text size with the new switch state; both settings travel
            // through the same setTextSize callback.
            if (mListener != null) {
                mListener.setTextSize(mTextSize, isChecked);
            }
        });

        // 播放模式
        RadioGroup rgModel = (RadioGroup) $(R.id.rg_play_model);

        // Stores the checked button's label as the play mode and passes it on at once.
        rgModel.setOnCheckedChangeListener((RadioGroup group, int checkedId) -> {
            RadioButton rb = (RadioButton) group.findViewById(checkedId);
            mPlayModel = rb.getText().toString();
            if (mListener != null) {
                mListener.setPlayModel(mPlayModel);
            }
        });

        // 语速设置
        mSpeedSeekBar.setProgress(Math.round((mSpeed - 0.5f) * 10));
        mSpeedTV.setText(String.format("语速调节 (%s)", mSpeed));
        mSpeedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Inverse of the mapping used when setting progress: progress 7 gives 0.7 + 0.5 =
                // 1.2. Only the label changes during the drag.
                mSpeed = (float) (progress / 10.0 + 0.5);
                mSpeedTV.setText(String.format("语速调节 (%s)", mSpeed));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Recomputes from the final progress and notifies the listener once per drag, not
                // on every step.
                mSpeed = (float) (seekBar.getProgress() / 10.0 + 0.5);
                mSpeedTV.setText(String.format("语速调节 (%s)", mSpeed));
                if (mListener != null) {
                    mListener.setSpeed(mSpeed);
                }
            }
        });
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
    protected int getContentViewLayoutID() {
        return R.layout.dialog_chinese_pr_setting;
    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public boolean isShowTitle() {
        return true;
    }

    @Override
    protected void detoryViewAndThing() {
        // Written in the order initViewsAndEvents reads it back: text mode, play mode, brightness
        // progress, then "1" or "0" for the click area.
        Utils.putValue(BaseApp.getInstance(), "chinese_setting_info",
                mTextModel + "," + mPlayModel + "," + mBrightnessSeekBar.getProgress() + "," + (mClickAreaSwitch.isChecked() ? "1" : "0"));

        // Brightness is not part of this check. Speeds are compared by their bit patterns, so any
        // float difference counts as a change.
        if (!mLastPlayModel.equals(mPlayModel) || !mLastTextModel.equals(mTextModel)
                || mLastClickAreaState != mClickAreaSwitch.isChecked() || Float.floatToIntBits(mLastSpeed) != Float.floatToIntBits(mSpeed)) {
            // Sent through the local broadcast manager under the action "setting.play.model" and
            // carries all four values whichever one changed.
            Intent intent = new Intent();
            intent.putExtra("playModel", mPlayModel);
            intent.putExtra("textModel", mTextModel);
            intent.putExtra("showClickArea", mClickAreaSwitch.isChecked());
            intent.putExtra("speed", mSpeed);
            intent.setAction("setting.play.model");
            LocalBroadcastManager.getInstance(BaseApp.getInstance()).sendBroadcast(intent);
        }
    }

    /**
    * 点读机设置监听器
    */
    public interface OnSettingListener {

        /**
        * 设置播放模式
        *
        * @param playModel
        */
        void setPlayModel(String playModel);

        /**
        * 设置文字尺寸及是否显示点读区域
        *
        * @param size
        * @param showClickArea
        */
        void setTextSize(int size, boolean showClickArea);

        /**
        * 设置语速
        *
        * @param speed
        */
        void setSpeed(float speed);
    }

}
