/*
 * Shows a two-button confirm dialog. The factory methods store the title, body, button labels and
 * optional flags in the arguments, and initViewsAndEvents reads them back into the views. Each
 * button calls the listener, and the dialog closes only when the listener returns true, or right
 * away when there is no listener. An empty title hides the main title view and shows a second
 * title view in its place. newDialog builds the dialog without showing it.
 */
package com.evrovo.framework.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.R;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;

public class ConfirmDialog extends BaseDialogFragment {

    /**
     * Each method decides whether the dialog closes. Returning false leaves the dialog open after
     * the tap.
     */
    public interface OnConfirmListener
    {
        /**
         * 点击左边的按钮，返回true表示关闭对话框
         * @return
         */
        public boolean doLeftBtn();
        /**
         * 点击右边的按钮，返回true表示关闭对话框
         * @return
         */
        public boolean doRightBtn();

    }

    /**
     * OnConfirmListener under the names onLeftClick and onRightClick.
     */
    public interface ConfirmCallback extends OnConfirmListener {
        boolean onLeftClick();

        boolean onRightClick();

        /**
         * With these defaults, an implementer only writes onLeftClick and onRightClick. Overriding
         * doLeftBtn or doRightBtn as well bypasses them.
         */
        @Override
        default boolean doLeftBtn() {
            return onLeftClick();
        }

        @Override
        default boolean doRightBtn() {
            return onRightClick();
        }
    }

    /**
     * Assigned by the factories and not stored in the Bundle, so it is lost if the fragment is
     * rebuilt from its arguments alone.
     */
    private OnConfirmListener onConfirmListener;

    public static void showDialog(Activity activity, String title,CharSequence context, OnConfirmListener onConfirmListener)
    {
        // Uses the btn_cancel and btn_sure strings as labels and drops the returned instance.
        showDialog(activity, title, context, activity.getResources().getString(R.string.btn_cancel),  activity.getResources().getString(R.string.btn_sure), onConfirmListener);
    }

    /**
     * Arguments are set before showDialog, so they are in place when the views are initialised.
     */
    public static ConfirmDialog showDialog(Activity activity, String title,CharSequence context,String leftbtn,String rightbtn, OnConfirmListener onConfirmListener)
    {
        ConfirmDialog confirmDialog = new ConfirmDialog();

        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putCharSequence("context", context);
        bundle.putString("leftbtn", leftbtn);
        bundle.putString("rightbtn", rightbtn);
        confirmDialog.onConfirmListener = onConfirmListener;

        confirmDialog.setArguments(bundle);

        confirmDialog.showDialog(activity, confirmDialog);

        return confirmDialog;
    }

    /**
     * isFromStaTest changes only how the left button looks; it does not change behaviour.
     */
    public static void showDialog(Activity activity, String title,CharSequence context,String leftbtn,String rightbtn,boolean isFromStaTest, OnConfirmListener onConfirmListener)
    {
        ConfirmDialog confirmDialog = new ConfirmDialog();

        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putCharSequence("context", context);
        bundle.putString("leftbtn", leftbtn);
        bundle.putString("rightbtn", rightbtn);
        bundle.putBoolean("isFromStaTest", isFromStaTest);
        confirmDialog.onConfirmListener = onConfirmListener;

        confirmDialog.setArguments(bundle);

        confirmDialog.showDialog(activity, confirmDialog);
    }

    /**
     * bottomText, when non-empty, is shown in the tv_remarks view below the buttons.
     */
    public static void showDialog(Activity activity, String title, CharSequence context, String leftbtn, String rightbtn, String bottomText, OnConfirmListener onConfirmListener) {
        ConfirmDialog confirmDialog = new ConfirmDialog();

        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putCharSequence("context", context);
        bundle.putString("leftbtn", leftbtn);
        bundle.putString("rightbtn", rightbtn);
        bundle.putString("bottomText", bottomText);
        confirmDialog.onConfirmListener = onConfirmListener;

        confirmDialog.setArguments(bundle);

        confirmDialog.showDialog(activity, confirmDialog);
    }

    /**
     * Only builds and configures the dialog; the caller must show it.
     */
    public static ConfirmDialog newDialog(String title,CharSequence context,String leftbtn,String rightbtn, OnConfirmListener onConfirmListener)
    {
        ConfirmDialog confirmDialog = new ConfirmDialog();

        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putCharSequence("context", context);
        bundle.putString("leftbtn", leftbtn);
        bundle.putString("rightbtn", rightbtn);

        confirmDialog.onConfirmListener = onConfirmListener;
        confirmDialog.setArguments(bundle);

        return confirmDialog;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.confirm_dialog;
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

        // The transparent window background lets the layout's own drawable set the dialog's shape.
        if (getDialog().getWindow() != null)
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);

        confirmTitle = getTextView(R.id.confirm_title);
        confirmContext = getTextView(R.id.confirm_context);
        this.confirmLeftBtn = getButton(R.id.confirm_left_btn);
        confirmRightBtn = getButton(R.id.confirm_right_btn);
        this.confirmLeftBtn.setOnClickListener(this);
        confirmRightBtn.setOnClickListener(this);

        // Both null and empty titles take this branch.
        if (TextUtils.isEmpty(getArguments().getString("title")))
        {
            confirmTitle.setVisibility(View.GONE);
            getTextView(R.id.confirm_title2).setVisibility(View.VISIBLE);
        }else {
            confirmTitle.setText(getArguments().getString("title"));
        }



        confirmContext.setText(Utils.fromHtml(TextTools.toString(getArguments().getCharSequence("context"))));
        // TextView treats a null label as empty text, so a missing label blanks the button instead
        // of keeping the layout's text.
        this.confirmLeftBtn.setText(getArguments().getString("leftbtn"));
        confirmRightBtn.setText(getArguments().getString("rightbtn"));

        // bottomText不为空，添加底部提示语
        String bottomText = getArguments().getString("bottomText");
        if (!TextUtils.isEmpty(bottomText)) {
            getTextView(R.id.tv_remarks).setText(bottomText);
            getTextView(R.id.tv_remarks).setVisibility(View.VISIBLE);
        }

        //判断是否来自StaTest,把左侧按钮完全改掉色值
        boolean isFromStaTest = getArguments().getBoolean("isFromStaTest");
        // Styling is applied every time. A missing flag reads as false, which gives the
        // green-border background with green5 text; true gives the orange background with white
        // text.
        this.confirmLeftBtn.setBackgroundResource(isFromStaTest? R.drawable.btn_orange_round:R.drawable.btn_border_green_round);
        this.confirmLeftBtn.setTextColor(ContextCompat.getColor(this.mActivity, isFromStaTest?R.color.white:R.color.green5));


    }
    /**
     * These fields are assigned in initViewsAndEvents and are null before it runs.
     */
    private TextView confirmTitle;
    private TextView confirmContext;
    private Button confirmLeftBtn;
    private Button confirmRightBtn;

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.confirm_left_btn)
        {
            if(this.onConfirmListener != null)
            {
                // The listener runs first and closeDialog follows only on true, so the listener
                // sees the dialog still open.
                if(this.onConfirmListener.doLeftBtn())
                {
                    closeDialog();

                }
            }else {
                // With no listener, either button just closes the dialog.
                closeDialog();
            }
        }
        else if (id == R.id.confirm_right_btn)
        {
            if(this.onConfirmListener != null)
            {
                if(this.onConfirmListener.doRightBtn())
                {
                    closeDialog();
                }
            }else {
                closeDialog();
            }
        }

    }


}
