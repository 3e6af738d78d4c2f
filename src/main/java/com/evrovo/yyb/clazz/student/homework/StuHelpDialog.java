/*
 * Bottom-anchored help dialog that shows five fixed help options in a three-column grid and
 * reports the tapped option's position to a caller-supplied listener. showDialog builds the
 * dialog, attaches the listener and shows it. onCreateDialog pins the window to the bottom, and
 * setDialogWidth stretches it to the full screen width. The cancel view closes the dialog.
 */
package com.evrovo.yyb.clazz.student.homework;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.book.bean.NewSpeechSettingBean;
import com.evrovo.book.newspeechassessment.NewSpeech1SettingDialogAdapter;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.ArrayList;
import java.util.List;

public class StuHelpDialog extends BaseDialogFragment  {

    public static void showDialog(Activity mActivity, HelpItemClickListener listener) {
        StuHelpDialog dialog = new StuHelpDialog();
        dialog.setHelpItemClickListener(listener);
        dialog.showDialog(mActivity, dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog's window gravity is set to BOTTOM so it opens from the bottom edge instead of
        // the center.
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        //这里配置为底部弹出
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        return dialog;
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if(dialog!=null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The width is the display's full pixel width and the height wraps the content.
            // Nothing happens when no dialog exists yet.
            dialog.getWindow().setLayout(dm.widthPixels, WindowManager.LayoutParams.WRAP_CONTENT);
        }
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
    public void onClick(View view) {
        // Only the cancel view is registered with this click handler; grid taps go through the
        // adapter listener instead.
        switch (view.getId()) {
            case R.id.tv_cancel:
                closeDialog();
                break;
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.stu_homework_help_dialog;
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
        RecyclerView recyclerview = getRecyclerView(R.id.recyclerview);
        // With three columns the five options fill two rows: three in the first and two in the
        // second.
        recyclerview.setLayoutManager(new GridLayoutManager(mActivity, 3, GridLayoutManager.VERTICAL, false));

        $(R.id.tv_cancel).setOnClickListener(this);

        // The order of these entries defines positions 0 to 4 sent to the listener, so reordering
        // them changes what callers receive.
        List<NewSpeechSettingBean> listData = new ArrayList<>();
        listData.add(new NewSpeechSettingBean("网络不好", R.drawable.newspeech_setting_icon_1));
        listData.add(new NewSpeechSettingBean("无法录音", R.drawable.newspeech_setting_icon_2));
        listData.add(new NewSpeechSettingBean("录音得分低", R.drawable.newspeech_setting_icon_3));
        listData.add(new NewSpeechSettingBean("反馈", R.drawable.newspeech_setting_icon_4));
        listData.add(new NewSpeechSettingBean("客服中心", R.drawable.newspeech_setting_icon_5));

        MRecyclerAdapter adapter = new NewSpeech1SettingDialogAdapter(mActivity, listData);
        adapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Without a listener, taps on options are ignored and the dialog stays open.
                if (helpItemClickListener != null) {
                    helpItemClickListener.onItemClick(position);
                }
            }
        });
        recyclerview.setAdapter(adapter);
    }

    @Override
    protected void detoryViewAndThing() {

    }

    private HelpItemClickListener helpItemClickListener;

    public interface HelpItemClickListener {
        void onItemClick(int postion);
    }

    /**
     * Must be called before the dialog is shown to take effect for taps; showDialog does this.
     */
    public void setHelpItemClickListener(HelpItemClickListener helpItemClickListener) {
        this.helpItemClickListener = helpItemClickListener;
    }
}
