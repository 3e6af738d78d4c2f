/*
 * Bottom-anchored settings sheet for recitation covering text size, play mode, screen brightness,
 * a click-area switch and playback speed. Setup restores text size, play mode, brightness and the
 * switch from a comma-separated preference string, takes the speed from its arguments, and looks
 * up the fragment shown in the activity's view pager so that text-size and switch changes reach it
 * at once. Play mode and speed are only held in fields until teardown. At teardown the string is
 * saved, and if any setting differs from its starting value, one local broadcast carries all four
 * choices.
 */
package com.evrovo.book.recitation;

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

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.book.R;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.FragmentPagerAdapter;

/**
 * @desc 背诵设置dialog
 */
public class ChineseRecitSettingDialog extends BaseDialogFragment {

    private SeekBar seekBar;
    /**
     * The default 中 matches the middle text-size button, and the textSize default of 21 is the
     * value that 中 maps to.
     */
    private String textModel = "中";
    private String playModel = "列表循环";
    private int textSize = 21;
    /**
     * lastPlayModel, lasTextTModel, lastCbClickAreaState and lastSpeed hold the values seen at
     * setup, and teardown compares against them to decide whether to broadcast.
     */
    private String lastPlayModel = "列表循环";
    private String lasTextTModel = "中";
    /**
     * Stays null when the view pager has no pages, and every call on it is guarded for that case.
     */
    private ChineseRecitationMainFragment currentFragment;
    private SwitchCompat cbClickArea;
    /**
     * Stays false when the stored string has no fourth field.
     */
    private boolean lastCbClickAreaState;

    /**
     * 显示dialog
     *
     * @param activity
     */
    public static ChineseRecitSettingDialog showDialog(Activity activity, String info
            , float lastSpeed) {
        ChineseRecitSettingDialog dialogFragment = new ChineseRecitSettingDialog();
        Bundle bundle = new Bundle();
        bundle.putString("settingInfo", info);
        // lastSpeed sets where the speed slider starts and is the baseline for the teardown
        // comparison.
        bundle.putFloat("lastSpeed", lastSpeed);
        dialogFragment.setArguments(bundle);
        dialogFragment.showDialog(activity, dialogFragment);
        return dialogFragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The BottomDialog style with bottom gravity pins the sheet to the screen bottom, and
        // setDialogWidth then stretches it to full screen width with wrap-content height.
        Dialog d = new Dialog(getActivity(), R.style.BottomDialog);
        Window window = d.getWindow();
        if (window != null) {
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.BOTTOM;
            window.setAttributes(wlp);
        }
        return d;
    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }

    @Override
    public boolean isShowTitle() {
        return true;
    }

    @Override
    public void setDialogWidth() {
        Dialog d = getDialog();
        if (d != null && d.getWindow() != null)
            d.getWindow().setLayout(Utils.getScreenWidth(mActivity), ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    @Override
    protected void initViewsAndEvents(View v) {
        if (getDialog().getWindow() != null)
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);

        seekBar = (SeekBar) $(R.id.sb_light);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Only user drags above 3 change the window brightness, so the programmatic
                // setProgress during restore and very low values leave it alone; screenBrightness
                // takes a 0–1 fraction, for example progress 128 gives about 0.50.
                if (i > 3 && b) {
                    WindowManager.LayoutParams wl = mActivity.getWindow().getAttributes();
                    wl.screenBrightness = i / 255.0f;
                    mActivity.getWindow().setAttributes(wl);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seekBar.getThumb().setColorFilter(Color.parseColor("#37CE8D"), PorterDuff.Mode.SRC_ATOP);

        cbClickArea = (SwitchCompat) $(R.id.area_switch);
        speedValue = getTextView(R.id.speed_value);
        speedSeekbar = (SeekBar) $(R.id.speed_seekbar);
        // Stored format is textModel,playModel,brightness with an optional clickArea flag, as
        // written at teardown, for example 大,列表循环,120,1; the first three fields must be present
        // and the third must parse as an int.
        String info = Utils.getValue(BaseApp.getInstance(), "chinese_setting_info", "");
        if (!TextUtils.isEmpty(info)) {
            String[] infos = info.split(",");
            textModel = infos[0];
            lasTextTModel = textModel;
            playModel = infos[1];
            lastPlayModel = playModel;
            // fromUser is false here, so the brightness listener does not reapply this value.
            seekBar.setProgress(Integer.parseInt(infos[2]));

            // Click-area state is restored only when a fourth field is present.
            if (infos.length > 3) {
                lastCbClickAreaState = "1".equals(infos[3]) ? true : false;
                // The switch is set before its listener is attached further down, so restoring it
                // does not push a text size to the fragment.
                cbClickArea.setChecked("1".equals(infos[3]) ? true : false);
            }
        }
        // The speed comes from the dialog arguments, not from the stored string.
        lastSpeed = getArguments().getFloat("lastSpeed", 1.0f);
        mSpeed = lastSpeed;

        // The host activity must contain a view with id viewpager; the current page's item is cast
        // to ChineseRecitationMainFragment.
        ViewPager viewPager = (ViewPager) mActivity.findViewById(R.id.viewpager);

        if (viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 0)
            currentFragment = (ChineseRecitationMainFragment) ((FragmentPagerAdapter) viewPager.getAdapter()).getItem(viewPager.getCurrentItem());

        RadioGroup rgText = (RadioGroup) $(R.id.rg_text);
        RadioButton rbFirst = getRadioButton(R.id.rb_first);
        RadioButton rbSecond = getRadioButton(R.id.rb_second);
        RadioButton rbThird = getRadioButton(R.id.rb_third);
        RadioButton rbListRepeat = getRadioButton(R.id.rb_list_repeat);
        RadioButton rbSingleRepeat = getRadioButton(R.id.rb_single_repeat);

        // A stored value other than 大, 中 or 小 leaves no text-size button checked.
        switch (textModel) {
            case "大":
                rbFirst.setChecked(true);
                break;
            case "中":
                rbSecond.setChecked(true);
                break;
            case "小":
                rbThird.setChecked(true);
                break;

        }

        // Any stored play mode other than 列表循环 selects single repeat.
        if ("列表循环".equals(playModel))
            rbListRepeat.setChecked(true);
        else
            rbSingleRepeat.setChecked(true);


        // The listener is attached after the initial checks, so restored state does not fire it;
        // the model is read from the button's label, so labels must match the case strings.
        rgText.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                RadioButton rbCheck = radioGroup.findViewById(i);

                textModel = rbCheck.getText().toString();
                // Maps 大 to 23, 中 to 21 and 小 to 17; any other label keeps the previous textSize.
                switch (textModel) {
                    case "大":
                        textSize = 23;
                        break;
                    case "中":
                        textSize = 21;
                        break;
                    case "小":
                        textSize = 17;
                        break;

                }

                // The new size is applied right away together with the current switch state.
                if (currentFragment != null)
                    currentFragment.setTextSize(textSize, cbClickArea.isChecked());
            }
        });
        cbClickArea.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (currentFragment != null)
                    currentFragment.setTextSize(textSize, b);
            }
        });

        RadioGroup rgPlayModel = (RadioGroup) $(R.id.rg_play_model);
        rgPlayModel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                RadioButton rbCheck = radioGroup.findViewById(i);
                // Only recorded here and delivered through the teardown broadcast.
                playModel = rbCheck.getText().toString();

            }
        });

        // Speed maps to progress as (speed − 0.5) × 10, so 1.0 gives 5 and 1.5 gives 10; the
        // listener inverts this, turning progress 7 into 1.2.
        speedSeekbar.setProgress(Math.round((mSpeed - 0.5f) * 10));
        speedValue.setText(mSpeed + "");
        speedSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mSpeed = (float) (progress / 10.0 + 0.5);
                speedValue.setText(mSpeed + "");

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Recomputes the same value as the last onProgressChanged, so the shown text and
                // mSpeed agree once the drag ends.
                mSpeed = (float) (seekBar.getProgress() / 10.0 + 0.5);
                speedValue.setText(mSpeed + "");
            }
        });

    }


    /**
     * Current playback speed, always 0.5 plus one tenth of the speed slider's progress once the
     * slider is touched.
     */
    float mSpeed = 1.0f;

    private TextView speedValue;
    private SeekBar speedSeekbar;
    private float lastSpeed;


    @Override
    protected void detoryViewAndThing() {
        // The string is saved on every teardown, changed or not, with the switch written as 1 or
        // 0.
        Utils.putValue(BaseApp.getInstance(), "chinese_setting_info", textModel + "," + playModel + "," + seekBar.getProgress() + "," + (cbClickArea.isChecked() ? "1" : "0"));

        // No broadcast when play mode, text mode, switch and speed all equal their setup values;
        // the speeds are compared bit for bit, so any move to a different slider step counts as a
        // change.
        if (lastPlayModel.equals(playModel) && lasTextTModel.equals(textModel)
                && lastCbClickAreaState == cbClickArea.isChecked() && Float.floatToIntBits(lastSpeed) == Float.floatToIntBits(mSpeed))
            return;


        // The broadcast always carries all four settings under action setting.play.model, sent
        // through LocalBroadcastManager so only in-app receivers get it.
        Intent intent = new Intent();
        intent.putExtra("playModel", playModel);
        intent.putExtra("textModel", textModel);
        intent.putExtra("showClickArea", cbClickArea.isChecked());
        intent.putExtra("speed", mSpeed);
        intent.setAction("setting.play.model");
        LocalBroadcastManager.getInstance(BaseApp.getInstance()).sendBroadcast((intent));

    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.chinese_rec_setting_dialog;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    /**
     * fragment 第一次可见回调
     */
    @Override
    protected void onFirstUserVisible() {

    }

    /**
     * fragment 可见
     */
    @Override
    protected void onUserVisible() {

    }

    /**
     * fragment 不可见
     */
    @Override
    protected void onUserInvisible() {

    }

}
