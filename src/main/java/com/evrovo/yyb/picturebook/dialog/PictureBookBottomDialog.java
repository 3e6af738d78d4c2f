/*
 * Shows a bottom-anchored dialog, as wide as the screen, that lists PictureBookDialogInfo rows in
 * a vertical RecyclerView under an optional title, with a close button. The static showDialog
 * packs the title, view type and list into the arguments Bundle and keeps the listener in a field.
 * initViewsAndEvents later reads those arguments back to build a PictureBookBottomAdapter. A row
 * tap goes to the listener, and its boolean return decides whether the dialog dismisses. The same
 * listener decides through isCancelable whether cancelling is allowed. With no listener, every tap
 * dismisses and isCancelable is false.
 */
package com.evrovo.yyb.picturebook.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.picturebook.adapter.PictureBookBottomAdapter;
import com.evrovo.yyb.picturebook.model.bean.PictureBookDialogInfo;

import java.util.ArrayList;
import java.util.List;

public class PictureBookBottomDialog extends BaseDialogFragment {

    /**
     * Set directly by showDialog and not stored in the Bundle. It may be null, and both
     * isCancelable and the item click handler have a separate branch for that.
     */
    private OnPictureBookDialogListener mDialogListener;

    public static PictureBookBottomDialog showDialog(Activity activity, String title, int viewType, List<PictureBookDialogInfo> dialogInfoList
            , OnPictureBookDialogListener listener) {
        PictureBookBottomDialog dialog = new PictureBookBottomDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putInt("view_type", viewType);
        // The cast requires dialogInfoList to be an ArrayList or null. Any other List
        // implementation throws ClassCastException here.
        bundle.putParcelableArrayList("dialog_info_list", (ArrayList<? extends android.os.Parcelable>) dialogInfoList);
        dialog.mDialogListener = listener;
        dialog.showDialog(activity, dialog);
        // initViewsAndEvents reads "title", "view_type" and "dialog_info_list" from these
        // arguments, so the Bundle must be attached before the dialog's view is built.
        dialog.setArguments(bundle);
        dialog.setUserVisibleHint(true);
        return dialog;
    }

    /**
     * Builds a plain Dialog with the BottomDialog theme and sets window gravity to BOTTOM before
     * any content is set, so the window sits on the bottom edge. Width is applied separately in
     * setDialogWidth.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // 设置Content前设定
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
        return dialog;
    }

    /**
     * 重写该方法设置是否允许使用back键取消对话框
     */
    @Override
    public boolean isCancelable() {
        // Cancelling needs both a listener and its consent. A null listener yields false, so such
        // a dialog closes only through the close button or a row tap.
        return mDialogListener != null && mDialogListener.isCancelable();
    }

    /**
     * Width is the full screen width from Utils.getScreenWidth and height wraps the content. This
     * assumes getDialog() is non-null when the base class calls it.
     */
    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(Utils.getScreenWidth(mActivity), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_picturebook_bottom;
    }

    @Override
    protected void initViewsAndEvents(View instanceStateView) {
        // A transparent window background lets the layout's own shape show instead of the theme's
        // window background.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
        setBackgroundTranslucent();
        String title = getArguments().getString("title");
        int viewType = getArguments().getInt("view_type");
        // This is whatever list showDialog received, possibly null, and it goes to the adapter
        // unchanged.
        ArrayList<PictureBookDialogInfo> dialogInfoList = getArguments().getParcelableArrayList("dialog_info_list");
        // A null or empty title leaves the text that the layout already defines.
        if (!TextUtils.isEmpty(title)) {
            TextView titleTextView = (TextView) instanceStateView.findViewById(R.id.title_textview);
            titleTextView.setText(title);
        }
        instanceStateView.findViewById(R.id.close_btn).setOnClickListener(v -> dismiss());
        MRecyclerView recyclerView = (MRecyclerView) instanceStateView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // With nested scrolling off, the list does not take part in nested scrolling with a parent
        // container.
        recyclerView.setNestedScrollingEnabled(false);
        PictureBookBottomAdapter adapter = new PictureBookBottomAdapter(getContext(), viewType, dialogInfoList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((view, position) -> {
            if (mDialogListener != null) {
                // The icon passed on is the tapped row's left_icon_imageview. It is null when the
                // adapter reports no row view.
                ImageView iconImageView = view != null ? ((ImageView) view.findViewById(R.id.left_icon_imageview)) : null;
                // Returning true dismisses the dialog. Returning false keeps it open, so the
                // caller can react, for example by animating the icon, without closing.
                if (mDialogListener.onClick(adapter.getItem(position), iconImageView)) {
                    dismiss();
                }
            } else {
                dismiss();
            }
        });
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }


    /** -------------------------------------------------------懒加载回调--------------------------------------------------------------- **/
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
     * Callbacks for the bottom dialog. onClick receives the tapped row's item and its icon view,
     * which may be null, and returns whether to dismiss. isCancelable is asked each time the
     * dialog checks whether cancelling is allowed.
     */
    public interface OnPictureBookDialogListener {
        /**
         * 点击事件
         */
        boolean onClick(PictureBookDialogInfo entity, ImageView view);

        /**
         * 是否允许用户触摸或按back键相应点击事件
         */
        boolean isCancelable();
    }
}
