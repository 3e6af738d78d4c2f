/*
 * Shows a centred popup with the rules for the hottest works ranking, built as an HTML string and
 * rendered through Utils.fromHtml. isCancelable returns false, and the got-it button is the
 * closing path wired here, calling dismiss. The window is 80% of the screen wide with wrapped
 * height, and the visibility hooks are empty.
 */
package com.evrovo.book.newspeech.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evrovo.book.R;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;

public class NewSpeechHottestRuleDescDialog extends BaseDialogFragment {
    public static NewSpeechHottestRuleDescDialog showDialog(Activity activity) {
        NewSpeechHottestRuleDescDialog alertDialog = new NewSpeechHottestRuleDescDialog();
        alertDialog.showDialog(activity, alertDialog);
        alertDialog.setUserVisibleHint(true);
        return alertDialog;
    }

    @Override
    public Dialog onCreateDialog(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        // Same ChooseDialog style and centred window as the completion dialog; the null check
        // guards a missing window.
        Dialog dialog = new Dialog(getActivity(), R.style.ChooseDialog);
        Window window = dialog.getWindow();
        if(window != null){
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }
        return dialog;
    }

    @Override
    public boolean isCancelable() {
        return false;
    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_newspeech_hottest_rule_desc;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        setBackgroundTranslucent();
        TextView contentTv = rootView.findViewById(R.id.content_tv);
        // The <font> tag colours the heat-value term and each <br> puts a numbered rule on its own
        // line; the text gives heat as likes times ten plus plays minus days since publishing, so
        // 3 likes, 50 plays and 2 days give 78.
        String content = "" +
                "最热作品是根据<font color='#FE6D50'>热度值</font>进行排行,具体规则：<br>1.热度值=点赞数*10+作品播放次数-最佳作品发布的天数<br>2.作品得到2颗星以上<br>3.每人每天可被点赞一次，排行数据每日24点更新记录<br>" +
                "<br>提高录音水平，且多分享作品获得点赞，就 有机会上榜哦。";
        contentTv.setText(Utils.fromHtml(content));
        // Tapping the got-it button calls dismiss().
        rootView.findViewById(R.id.got_it_tv).setOnClickListener(v -> {
            dismiss();
        });
    }

    @Override
    protected void detoryViewAndThing() {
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
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog.getWindow() != null) {
            // 80% of screen width, e.g. 1080 px gives 864 px; height wraps the content.
            dialog.getWindow().setLayout((int) ((float) Utils.getScreenWidth(mActivity) * 0.8F), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
