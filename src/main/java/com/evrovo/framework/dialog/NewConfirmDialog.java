/*
 * Shows a two-button confirmation with a title and a message. Callers either show it at once with
 * showDialog or get an unshown instance from newDialog. Both put the title, message and button
 * labels into the arguments and set the listener on the field. initViewsAndEvents fills the views
 * from those arguments, and onClick calls doLeftBtn or doRightBtn and closes only when that
 * returns true, or closes right away when no listener is set.
 */
package com.evrovo.framework.dialog;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evrovo.framework.R;
import com.evrovo.framework.ui.BaseDialogFragment;

public class NewConfirmDialog extends BaseDialogFragment {

    private TextView confirmTitle;
    private TextView confirmContext;
    private Button confirmLeftBtn;
    private Button confirmRightBtn;

    private OnConfirmListener onConfirmListener;

    /**
     * Return true from either method to close the dialog, or false to keep it open, for example
     * after a failed check.
     */
    public interface OnConfirmListener{
        boolean doLeftBtn();
        boolean doRightBtn();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.newconfirm_dialog;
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
     * 确认弹框
     */
    public static void showDialog(Activity activity, String title, CharSequence context,OnConfirmListener onConfirmListener){
        // Default labels come from the btn_cancel string resource for the left button and btn_sure
        // for the right.
        Resources mResources = activity.getResources();
        String leftBtn = mResources.getString(R.string.btn_cancel);
        String rightBtn = mResources.getString(R.string.btn_sure);
        NewConfirmDialog.showDialog(activity,title,context,leftBtn,rightBtn,onConfirmListener);
    }

    /**
     * 确认弹框
     */
    public static void showDialog(Activity activity, String title, CharSequence context,
                                  String leftbtn, String rightbtn,OnConfirmListener onConfirmListener){
        NewConfirmDialog confirmDialog = new NewConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title",title);
        bundle.putCharSequence("context",context);
        bundle.putString("leftbtn",leftbtn);
        bundle.putString("rightbtn",rightbtn);
        // The listener lives on the field, not in the bundle.
        confirmDialog.onConfirmListener = onConfirmListener;
        confirmDialog.setArguments(bundle);
        confirmDialog.showDialog(activity,confirmDialog);
    }

    /**
     * 确认弹框(不显示)
     */
    public static NewConfirmDialog newDialog(Activity activity, String title, CharSequence context,
                                  String leftbtn, String rightbtn,OnConfirmListener onConfirmListener){
        // Same setup as showDialog but without showing; the caller decides when to display the
        // returned instance.
        NewConfirmDialog confirmDialog = new NewConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title",title);
        bundle.putCharSequence("context",context);
        bundle.putString("leftbtn",leftbtn);
        bundle.putString("rightbtn",rightbtn);
        confirmDialog.onConfirmListener = onConfirmListener;
        confirmDialog.setArguments(bundle);
        return confirmDialog;
    }

    @Override
    protected void initViewsAndEvents(View view) {

        // Clears the window background so only the layout's own drawing shows.
        if(getDialog().getWindow() != null){
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }

        confirmTitle = getTextView(R.id.confirm_title);
        confirmContext = getTextView(R.id.confirm_context);

        confirmLeftBtn = getButton(R.id.confirm_left_btn);
        confirmRightBtn = getButton(R.id.confirm_right_btn);
        confirmLeftBtn.setOnClickListener(this);
        confirmRightBtn.setOnClickListener(this);

        // An empty or missing title hides confirm_title and shows confirm_title2 in its place.
        if(TextUtils.isEmpty(getArguments().getString("title"))){
            confirmTitle.setVisibility(View.GONE);
            getTextView(R.id.confirm_title2).setVisibility(View.VISIBLE);
        }else{
            confirmTitle.setText(getArguments().getString("title"));
        }
        // The message is read as a CharSequence, so callers may pass styled text rather than a
        // plain String.
        confirmContext.setText(getArguments().getCharSequence("context"));
        confirmLeftBtn.setText(getArguments().getString("leftbtn"));
        confirmRightBtn.setText(getArguments().getString("rightbtn"));

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.confirm_left_btn) {
            // With a listener set, the dialog stays open whenever the callback returns false.
            if(onConfirmListener!=null){
                if(onConfirmListener.doLeftBtn()) closeDialog();
            }else{
                closeDialog();
            }
        } else if (id == R.id.confirm_right_btn) {
            if(onConfirmListener!=null){
                if(onConfirmListener.doRightBtn()) closeDialog();
            }else{
                closeDialog();
            }
        }
    }

    @Override
    protected void detoryViewAndThing() {

    }
}
