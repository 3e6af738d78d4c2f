/*
 * Shows a bottom sheet list of ListItem entries with one entry marked as selected, and reports the
 * tapped entry. showDialog packs the items, the selected id, the alignment and the selected text
 * colour into the arguments, keeps the listener in a field and returns the instance.
 * initViewsAndEvents builds a BottomListAdapter from those arguments and wires its item click to
 * close the sheet and then report the item. The returned instance can later change the selection
 * or replace the data through the adapter. Until the views have been set up, those calls do
 * nothing or return null.
 */
package com.evrovo.framework.dialog;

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
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.R;
import com.evrovo.framework.dialog.adapter.BottomListAdapter;
import com.evrovo.framework.dialog.bean.ListItem;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部列表dialog
 */

public class BottomListDialog extends BaseDialogFragment {

    /**
     * Optional. When it is null, a tap only closes the sheet.
     */
    private OnBottomListDialogListener mOnDialogListener;
    private BottomListAdapter mBottomListAdapter;

    /**
     * Receives the ListItem the user tapped.
     */
    public interface OnBottomListDialogListener {
        void clickItem(ListItem item);
    }

    /**
     * OnBottomListDialogListener under the name onItemSelected.
     */
    public interface BottomListDialogListener extends OnBottomListDialogListener {
        void onItemSelected(ListItem item);

        /**
         * Adapts the older callback so that implementers only need to write onItemSelected.
         */
        @Override
        default void clickItem(ListItem item) {
            onItemSelected(item);
        }
    }

    /**
     * No title, no left alignment, and the selected colour defaults through the next overload.
     */
    public static BottomListDialog showDialog(Activity activity, List<ListItem> itemList, String defId, OnBottomListDialogListener dialogListener) {
        return showDialog(activity, null, itemList, defId, false, dialogListener);
    }

    public static BottomListDialog showDialog(Activity activity, String title, List<ListItem> itemList, String defId, boolean isAlignLeft, OnBottomListDialogListener dialogListener) {
        // Uses colorPrimary as the text colour of the selected entry.
        return showDialog(activity, title, itemList, defId, isAlignLeft, R.color.colorPrimary, dialogListener);
    }

    /**
     * itemList is cast to ArrayList, so another List implementation throws ClassCastException.
     * selectedTextColor is a colour resource id, as the colorPrimary default shows.
     */
    public static BottomListDialog showDialog(Activity activity, String title, List<ListItem> itemList, String defId, boolean isAlignLeft, int selectedTextColor, OnBottomListDialogListener dialogListener) {
        BottomListDialog dialog = new BottomListDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putParcelableArrayList("item_list", (ArrayList<? extends Parcelable>) itemList);
        bundle.putString("def_id", defId);
        bundle.putBoolean("is_align_left", isAlignLeft);
        bundle.putInt("selected_textcolor", selectedTextColor);
        dialog.mOnDialogListener = dialogListener;
        dialog.showDialog(activity, dialog);
        dialog.setArguments(bundle);
        dialog.setUserVisibleHint(true);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Same bottom-anchored BottomDialog window as the other bottom sheets.
        final Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            dialogWindow.setAttributes(lp);
        }
        return dialog;
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog.getWindow() != null) {
            // Unlike the copy-writing sheet, the height is MATCH_PARENT, so the window spans the
            // whole screen height.
            dialog.getWindow().setLayout(Utils.getScreenWidth(mActivity), ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.bottom_list_dialog;
    }


    @Override
    protected void initViewsAndEvents(View view) {
        // Any Throwable during setup, such as a missing view or bad arguments, closes the sheet
        // instead of leaving it half built.
        try {
            if (getDialog().getWindow() != null) {
                getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
            }
            setBackgroundTranslucent();
            ArrayList<ListItem> listData = getArguments().getParcelableArrayList("item_list");
            String title = getArguments().getString("title");
            // The title and its divider line are made visible only for a non-empty title.
            // Otherwise they stay as the layout defines them.
            if (!TextUtils.isEmpty(title)) {
                TextView title_textview = (TextView) view.findViewById(R.id.title_textview);
                title_textview.setVisibility(View.VISIBLE);
                title_textview.setText(title);
                view.findViewById(R.id.title_line_view).setVisibility(View.VISIBLE);
            }
            view.findViewById(R.id.close_textview).setOnClickListener(this);
            MRecyclerView mRecyclerView = (MRecyclerView) view.findViewById(R.id.recyclerview);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            // Caps the list at half the screen height once it holds more than 10 items. For
            // example, 11 items on a 1920-pixel-tall screen give a 960-pixel list, while 10 items
            // keep the layout height. A null list skips the cap.
            if (listData != null && listData.size() > 10) {
                mRecyclerView.getLayoutParams().height = Utils.getScreenHeight(getContext()) / 2;
            }
            // A missing def_id becomes "", and the adapter uses this id to mark the selected
            // entry.
            mBottomListAdapter = new BottomListAdapter(getContext(), listData, getArguments().getString("def_id", ""),
                    getArguments().getBoolean("is_align_left", false), getArguments().getInt("selected_textcolor"));

            mRecyclerView.setAdapter(mBottomListAdapter);
            mBottomListAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // The sheet closes before the listener runs, so the listener sees it already
                    // dismissing.
                    closeDialog();
                    if (mOnDialogListener != null && mBottomListAdapter != null) {
                        mOnDialogListener.clickItem(mBottomListAdapter.getItem(position));
                    }
                }
            });
        } catch (Throwable e) {
            closeDialog();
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
    public boolean isCancelable() {
        return false;
    }

    /**
     * Returns false while no Dialog exists yet, for example right after construction.
     */
    public boolean isShowing() {
        if (getDialog() != null) {
            return getDialog().isShowing();
        }
        return false;
    }

    /**
     * Ignores a null or empty id, and does nothing before initViewsAndEvents has created the
     * adapter.
     */
    public void updateSelectedItem(String id) {
        if (mBottomListAdapter != null) {
            if (!TextUtils.isEmpty(id)) {
                mBottomListAdapter.setSelectItemId(id);
            }
        }
    }

    /**
     * Returns null until the adapter exists.
     */
    public List<ListItem> getItemList() {
        return mBottomListAdapter != null ? mBottomListAdapter.getListData() : null;
    }

    @Override
    protected void detoryViewAndThing() {

    }

    /**
     * Silently does nothing until the adapter exists, so early calls are lost.
     */
    public void setData(ArrayList<ListItem> list, String defId) {
        if (mBottomListAdapter != null)
            mBottomListAdapter.setData(list, defId);
    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }

    /**
     * close_textview is the only view registered with this fragment as click listener.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.close_textview) {
            closeDialog();
        }
    }
}
