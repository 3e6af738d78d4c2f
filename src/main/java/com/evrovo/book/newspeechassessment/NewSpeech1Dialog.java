/*
 * Shows a bottom-anchored, full-width dialog with a star example, a rules link and a three-column
 * grid of five help options. showDialog puts the isHomework flag into the fragment arguments and
 * stores the listener in a field; initViewsAndEvents reads the flag back, sets the stars and
 * example text, and fills the grid adapter. Tapping a grid item hands its position to the listener
 * and then closes the dialog; the close icon only closes it; the rules text opens
 * SpeechStarRatingRulesDialog, tagged "homework" or empty.
 */
package com.evrovo.book.newspeechassessment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.evrovo.book.R;
import com.evrovo.book.bean.NewSpeechSettingBean;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.MyRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class NewSpeech1Dialog extends BaseDialogFragment {
    NewSpeech1SettingDialogAdapter mAdapter;
    //口语任务
    private boolean isHomework = false;
    OnSpeechSetListener onSpeechSetListener;
    public static void showDialog(Activity activity,boolean isHomework,
                                  OnSpeechSetListener onSpeechSetListener){
        NewSpeech1Dialog dialog = new NewSpeech1Dialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isHomework",isHomework);
        dialog.setArguments(bundle);
        // The listener goes into a field, not the bundle, so an instance the system recreates has
        // a null listener; the item click handler checks for that.
        dialog.onSpeechSetListener = onSpeechSetListener;
        dialog.showDialog(activity,dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds the dialog with the BottomDialog style and pins its window to the bottom edge.
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;//设置dialog在最下方。
        window.setAttributes(lp);
        return dialog;
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (null != dialog) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            dialog.getWindow().setLayout(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.newspeech_setting_dialog;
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
    protected void initViewsAndEvents(View rootView) {
        // Falls back to false when the arguments are missing.
        isHomework = getArguments() != null && getArguments().getBoolean("isHomework");
        $(R.id.iv_close).setOnClickListener(this);
        TextView tvRule = (TextView) rootView.findViewById(R.id.star_rating_rules_tv);
        tvRule.setOnClickListener(this);
        // For homework the first two stars are full and the third empty; otherwise the layout's
        // own star images stay.
        if (isHomework) {  //口语作业则默认点亮星星
            ((ImageView) rootView.findViewById(R.id.iv_star_1)).setImageResource(R.mipmap.hw_full_star_icon);
            ((ImageView) rootView.findViewById(R.id.iv_star_2)).setImageResource(R.mipmap.hw_full_star_icon);
            ((ImageView) rootView.findViewById(R.id.iv_star_3)).setImageResource(R.mipmap.hw_empty_star_icon);
        }

        getTextView(R.id.tv_example).setText(Utils.fromHtml("<font color='#37CE8D'> I'm </font> <font color='#FE3B14'> glad </font>  to see you."));
        MyRecyclerView recyclerView = (MyRecyclerView) $(R.id.recyclerview);

        // With three columns, the five options fill one row of three and a second row of two.
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));

        // List order sets the positions passed to the listener: 0 is "网络不好" and 4 is "客服中心", so
        // reordering these lines changes what each position means to callers.
        List<NewSpeechSettingBean> datas = new ArrayList<>();
        NewSpeechSettingBean bean1 = new NewSpeechSettingBean("网络不好", R.drawable.newspeech_setting_icon_1);
        NewSpeechSettingBean bean2 = new NewSpeechSettingBean("无法录音", R.drawable.newspeech_setting_icon_2);
        NewSpeechSettingBean bean3 = new NewSpeechSettingBean("录音得分低", R.drawable.newspeech_setting_icon_3);
        NewSpeechSettingBean bean4 = new NewSpeechSettingBean("反馈", R.drawable.newspeech_setting_icon_4);
        NewSpeechSettingBean bean5 = new NewSpeechSettingBean("客服中心", R.drawable.newspeech_setting_icon_5);
        datas.add(bean1);
        datas.add(bean2);
        datas.add(bean3);
        datas.add(bean4);
        datas.add(bean5);
        recyclerView.setAdapter(mAdapter = new NewSpeech1SettingDialogAdapter(getActivity(), datas));
        // The listener runs before closeDialog, so it is called while the fragment is still
        // attached.
        mAdapter.setOnItemClickListener((view, position) -> {
            if (onSpeechSetListener != null) {
                onSpeechSetListener.onClick(position);
            }
            closeDialog();
        });
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    /**
     * Handles both views that registered this fragment as their click listener in
     * initViewsAndEvents.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            closeDialog();
        } else if (id == R.id.star_rating_rules_tv) {
            // Passes "homework" for homework mode and an empty string otherwise.
            SpeechStarRatingRulesDialog.showDialog(mActivity, isHomework ? "homework" : "");
        }
    }

    /**
     * pos is the zero-based grid position, matching the order of the list built in
     * initViewsAndEvents.
     */
    public interface OnSpeechSetListener {
        void onClick(int pos);
    }

}
