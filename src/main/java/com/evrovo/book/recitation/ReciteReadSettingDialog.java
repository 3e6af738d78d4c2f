/*
 * Shows a bottom-anchored settings sheet for text size, play mode and screen brightness, and
 * applies size and brightness live while it is open. initViewsAndEvents first restores the saved
 * values from the comma-joined "chinese_setting_info" preference, then checks the matching radio
 * buttons, and only after that attaches the listeners, so restoring does not fire them. On
 * teardown, detoryViewAndThing writes the current values back in the same format. If the play mode
 * or text label changed, it also sends a local "setting.play.model" broadcast.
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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.book.R;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.FragmentPagerAdapter;

/**
 * 语文跟读设置界面
 */
public class ReciteReadSettingDialog extends BaseDialogFragment {

    private TextView tvContent;
    /**
     * Holds the label text of the checked size button ("大", "中" or "小"), not a size; listeners
     * compare against these exact strings.
     */
    private String textModel = "中";
    private String playModel = "列表循环";
    /**
     * Defaults to 21, the size for "中"; it is only changed by the size radio listener, so
     * reopening never resizes text by itself.
     */
    private int textSize = 21;
    private SeekBar seekBar;
    /**
     * lastPlayModel and lasTextTModel keep the values loaded at open so teardown can tell whether
     * the user changed them.
     */
    private String lastPlayModel = "列表循环";
    private String lasTextTModel = "中";
    /**
     * Copied from the optional fourth stored field and written back unchanged; this dialog never
     * edits it.
     */
    private String cbShowArea = "0";

    /**
     * Stores json under the "settingInfo" argument key and shows the dialog through the base
     * class.
     */
    public static ReciteReadSettingDialog showDialog(Activity activity, String json) {
        ReciteReadSettingDialog dialog = new ReciteReadSettingDialog();
        Bundle bundle = new Bundle();
        bundle.putString("settingInfo", json);
        dialog.setArguments(bundle);
        dialog.showDialog(activity, dialog);
        return dialog;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the BottomDialog style and bottom gravity so the sheet sits at the screen's lower
        // edge.
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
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
            // Full screen width with wrap-content height; skipped when the dialog or its window is
            // not there yet.
            dialog.getWindow().setLayout(Utils.getScreenWidth(mActivity), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void initViewsAndEvents(View view) {
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }

        seekBar = (SeekBar) $(R.id.sb_light);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags above 3 change the window; e.g. progress 128 gives 128/255 ≈
                // 0.50 brightness. The programmatic setProgress during restore is ignored because
                // fromUser is false.
                if (progress > 3 && fromUser) {
                    android.view.WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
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

        seekBar.getThumb().setColorFilter(Color.parseColor("#989E40"), PorterDuff.Mode.SRC_ATOP);

        // Stored format is "text,play,progress[,showArea]", e.g. "大,单曲循环,128,1". At least three
        // fields and a numeric third field are required, or split indexing or parseInt throws; a
        // missing fourth field leaves cbShowArea at "0".
        String settingInfo = Utils.getValue(BaseApp.getInstance(), "chinese_setting_info", "");
        if (!TextUtils.isEmpty(settingInfo)) {
            String[] split = settingInfo.split(",");
            textModel = split[0];
            lasTextTModel = split[0];
            playModel = split[1];
            lastPlayModel = split[1];
            seekBar.setProgress(Integer.parseInt(split[2]));
            if (split.length > 3) {
                cbShowArea = split[3];
            }
        }

        // Requires the host activity to have R.id.viewpager whose current page is a
        // RecitationReadMainFragment; tvContent stays null when the adapter is empty or the page
        // has no view, and size changes are then only saved.
        ViewPager mViewPager = (ViewPager) mActivity.findViewById(R.id.viewpager);
        if (mViewPager.getAdapter() != null && mViewPager.getAdapter().getCount() > 0) {
            RecitationReadMainFragment mainFragment = (RecitationReadMainFragment) ((FragmentPagerAdapter) mViewPager.getAdapter()).getItem(mViewPager.getCurrentItem());
            //获取文章的控件,用于设置文字大小
            if (mainFragment.getView() != null) {
                tvContent = (TextView) mainFragment.getView().findViewById(R.id.tv_content);
            }
        }


        RadioGroup radioGroup = (RadioGroup) $(R.id.rg_text);
        CompoundButton cbFirst = getRadioButton(R.id.rb_first);

        CompoundButton cbSecond = getRadioButton(R.id.rb_second);
        CompoundButton cbThird = getRadioButton(R.id.rb_third);
        CompoundButton cbListRepeat = getRadioButton(R.id.rb_list_repeat);
        CompoundButton cbSinglRepeat = getRadioButton(R.id.rb_single_repeat);
        // An unknown stored label checks no size button.
        switch (textModel) {
            case "大":
                cbFirst.setChecked(true);
                break;
            case "中":
                cbSecond.setChecked(true);
                break;
            case "小":
                cbThird.setChecked(true);
                break;
        }

        // Any stored play mode other than "列表循环" selects single repeat.
        if ("列表循环".equals(playModel))
            cbListRepeat.setChecked(true);
        else
            cbSinglRepeat.setChecked(true);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = (RadioButton) group.findViewById(checkedId);
                // textModel takes the button's visible text, so the layout labels must equal the
                // case strings; "大" maps to 23, "中" to 21 and "小" to 17, applied immediately to
                // the article text.
                textModel = rb.getText().toString();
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
                if (tvContent != null)
                    tvContent.setTextSize(textSize);
            }
        });

        RadioGroup radioGroup_play = (RadioGroup) $(R.id.rg_play_model);
        radioGroup_play.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = (RadioButton) group.findViewById(checkedId);
                // playModel is likewise the button's label text and is only acted on at teardown.
                playModel = rb.getText().toString();
            }
        });

    }


    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void detoryViewAndThing() {
        // Needs initViewsAndEvents to have run, since seekBar is read here; the saved string keeps
        // the field order that the restore code splits on.
        Utils.putValue(BaseApp.getInstance(), "chinese_setting_info", textModel + "," + playModel + "," + seekBar.getProgress() + "," + cbShowArea);

        // Brightness or cbShowArea changes alone send no broadcast; only a text label or play mode
        // change does.
        if (!lastPlayModel.equals(playModel) || !lasTextTModel.equals(textModel)) {
            Intent intent = new Intent();
            intent.putExtra("playModel", playModel);
            intent.putExtra("textModel", textModel);
            intent.setAction("setting.play.model");
            LocalBroadcastManager.getInstance(BaseApp.getInstance()).sendBroadcast(intent);
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.read_rec_setting_dialog;
    }


    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;    //设置Dialog的弹出动画
    }

    @Override
    public boolean isCancelable() {
        return true;
    }


    @Override
    public boolean isShowTitle() {
        return true;
    }

}
