/*
 * Shows a list of chapter items as a bottom sheet and reports the chosen item to a listener
 * supplied by the caller before closing. showDialog packs the items into the arguments bundle, and
 * initViewsAndEvents reads them back and builds the adapter. onCreateDialog anchors the window at
 * the bottom, while setDialogWidth stretches it to the screen width.
 */
package com.evrovo.yyb.clazz.student.homework;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.evrovo.book.bean.ReceiveDatasBean;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.adapter.UnitSyncChapterAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 对话框
 */

public class UnitSyncChapterDialog extends BaseDialogFragment {

    /**
     * Kept as a plain field set by showDialog rather than stored in the bundle; it is called for
     * each accepted item click.
     */
    private OnMenuClickListener mMenuClickListener;
    public interface OnMenuClickListener{
        void onItemClick(View view, int position, ReceiveDatasBean.ListBean item);
    }
    /**
     * Returns null and shows nothing when TextTools.isEmpty reports the list empty. The cast
     * requires the caller to pass an ArrayList of Parcelable items, or a ClassCastException is
     * thrown.
     */
    public static UnitSyncChapterDialog showDialog(Activity activity, List<ReceiveDatasBean.ListBean> dialogBeanList, OnMenuClickListener menuClickListener) {
        if (TextTools.isEmpty(dialogBeanList)) return null;
        UnitSyncChapterDialog dialog = new UnitSyncChapterDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("menu_item", (ArrayList<? extends Parcelable>) dialogBeanList);
        dialog.mMenuClickListener = menuClickListener;
        dialog.showDialog(activity, dialog);
        dialog.setArguments(bundle);
        dialog.setUserVisibleHint(true);
        return dialog;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.unit_sync_chapter_dialog;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        if (null != getDialog().getWindow())
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        setBackgroundTranslucent();
        getImageView(R.id.iv_close).setOnClickListener(v -> {
            dismiss();
        });

        // Read under the same key that showDialog writes; the same list supplies the item handed
        // to the listener.
        ArrayList<ReceiveDatasBean.ListBean> dialogBeanList = getArguments().getParcelableArrayList("menu_item");

        MRecyclerView mRecyclerView = getMRecyclerView(R.id.recyclerview);
        UnitSyncChapterAdapter adapter = new UnitSyncChapterAdapter(mActivity, dialogBeanList);
        adapter.setOnItemClickListener((view, position) -> {
            // Items without an id are ignored, and the dialog stays open for them.
            if (TextUtils.isEmpty(adapter.getItem(position).getId())){
                return;
            }
            mMenuClickListener.onItemClick(view, position, dialogBeanList.get(position));
            dismiss();
        });
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(Utils.getScreenWidth(mActivity), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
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
    protected void detoryViewAndThing() {

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The BottomDialog style plus bottom gravity pins the sheet to the lower edge of the
        // screen, and setDialogWidth then gives it full width.
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);
        }
        return dialog;
    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }
}
