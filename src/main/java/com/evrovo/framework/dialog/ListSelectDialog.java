/*
 * Shows a bottom-anchored, screen-wide list dialog where the user picks one ListSelectItem and
 * then acts on it through up to four buttons. A static showDialog puts the button labels, the list
 * and an optional edit flag into the arguments bundle, and sets the listener directly on the
 * instance. initViewsAndEvents later reads that bundle to hide or label buttons, find the
 * preselected row and build the adapter. currentPosition is the shared selection state: the
 * row-click and right-image handlers move the check mark and update it, and onClick passes it with
 * its item to the listener, where a return of true closes the dialog.
 */
package com.evrovo.framework.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evrovo.framework.R;
import com.evrovo.framework.dialog.adapter.ListSelectAdapter;
import com.evrovo.framework.dialog.bean.ListSelectItem;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyDecoration;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class ListSelectDialog extends BaseDialogFragment {

    MRecyclerView mRecyclerView;

    ListSelectAdapter mAdapter;

    TextView leftBtn, rightBtn;

    /**
     * Index of the single checked row, or -1 when there is none. The click handlers keep at most
     * one row checked by unchecking this index before checking the new one, and onClick passes it
     * to the listener unchanged.
     */
    int currentPosition = -1;

    /**
     * Set straight on the instance by showDialog rather than through the bundle. When it is null,
     * every button just closes the dialog and row clicks only move the check mark.
     */
    OnAssignModuleUnitListener onAssignModuleUnitListener;

    /**
     * Callbacks for the dialog's buttons and rows; in each one, returning true asks the dialog to
     * close and false keeps it open.
     */
    public interface OnAssignModuleUnitListener {
        boolean leftBtnClick(int position, ListSelectItem moduleUnitItem);

        boolean rightBtnClick(int position, ListSelectItem moduleUnitItem);

        boolean itemClick(int index, ListSelectItem moduleUnitItem);
        boolean rightImgClick(int index, ListSelectItem moduleUnitItem);

        /**
         * Unlike the other callbacks, this one receives no position or item.
         */
        boolean bottomClick();
    }

    /**
     * 弹出对话框
     */
    public static ListSelectDialog showDialog(Activity activity, String leftBtn, String rightBtn, String bottomBtn, List<ListSelectItem> moduleUnitItemList, OnAssignModuleUnitListener onAssignModuleUnitListener) {
        // A label that is empty or null hides its button in initViewsAndEvents. The list must
        // really be an ArrayList, because it is cast to one before being stored as parcelables.
        // This overload leaves isEdit unset, so it reads as false later.
        ListSelectDialog listSelectDialog = new ListSelectDialog();
        Bundle bundle = new Bundle();
        bundle.putString("leftBtn", leftBtn);
        bundle.putString("rightBtn", rightBtn);
        bundle.putString("closeBtn", bottomBtn);
        bundle.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) moduleUnitItemList);

        listSelectDialog.setArguments(bundle);
        listSelectDialog.onAssignModuleUnitListener = onAssignModuleUnitListener;
        // Right after showing, the fragment is marked as visible to the user.
        listSelectDialog.showDialog(activity, listSelectDialog);
        listSelectDialog.setUserVisibleHint(true);

        return listSelectDialog;
    }
    /**
     * Same as the overload above, but also stores isEdit, which shows the edit text and forces the
     * bottom bar visible with a fixed cancel label.
     */
    public static ListSelectDialog showDialog(Activity activity, String leftBtn, String rightBtn, String bottomBtn, List<ListSelectItem> moduleUnitItemList,boolean isEdit, OnAssignModuleUnitListener onAssignModuleUnitListener) {
        ListSelectDialog listSelectDialog = new ListSelectDialog();
        Bundle bundle = new Bundle();
        bundle.putString("leftBtn", leftBtn);
        bundle.putString("rightBtn", rightBtn);
        bundle.putString("closeBtn", bottomBtn);
        bundle.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) moduleUnitItemList);
        bundle.putBoolean("isEdit",isEdit);
        listSelectDialog.setArguments(bundle);
        listSelectDialog.onAssignModuleUnitListener = onAssignModuleUnitListener;
        listSelectDialog.showDialog(activity, listSelectDialog);
        listSelectDialog.setUserVisibleHint(true);
        return listSelectDialog;
    }

    /**
     * 根据position刷新列表信息
     */
    public void updateItemByPosition(ListSelectItem moduleUnitItem,int position){
        // Ignores the call when the adapter is not built yet or when position is outside 0 to
        // itemCount-1. For a 3-item list, positions 0 to 2 update, while 3 or -1 do nothing.
        if(mAdapter!=null&&position>=0&&mAdapter.getItemCount()>position){
            mAdapter.update(position, moduleUnitItem);
        }
    }

    /**
     * Returns null before initViewsAndEvents has built the adapter, or when position is out of
     * range.
     */
    public ListSelectItem getSelectItemByItem(int position){
        if(mAdapter!=null&&position>=0&&mAdapter.getItemCount()>position){
            return mAdapter.getItem(position);
        }
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.list_select_dialog;
    }

    @Override
    public boolean isCancelable() {
        return true;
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
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the BottomDialog style and pins the window to the bottom edge through its gravity;
        // the width is set separately in setDialogWidth.
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            dialogWindow.setAttributes(lp);
        }
        return dialog;
    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }

    @Override
    public void setDialogWidth() {
        // Stretches the window to the full screen width reported by Utils, while the height
        // follows the content.
        Dialog dialog = getDialog();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(Utils.getScreenWidth(mActivity), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void initViewsAndEvents(View view) {
        setBackgroundTranslucent();

        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        // With no item animator, the paired uncheck and check updates redraw without change
        // animations.
        mRecyclerView.setItemAnimator(null);

        leftBtn = getTextView(R.id.module_left_btn);
        rightBtn = getTextView(R.id.module_right_btn);

        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);

        $(R.id.botton_btn).setOnClickListener(this);

        // Missing keys read as empty strings and isEdit reads as false, so the overload without
        // isEdit gets the same handling as empty labels.
        String strLeftBtn = getArguments().getString("leftBtn", "");
        String strRightBtn = getArguments().getString("rightBtn", "");
        String strCloseBtn = getArguments().getString("closeBtn", "");
        boolean isEdit  = getArguments().getBoolean("isEdit",false);
        if (TextUtils.isEmpty(strLeftBtn)) {
            leftBtn.setVisibility(View.GONE);
        } else {
            leftBtn.setText(strLeftBtn);
        }
        // The whole button row is hidden only when both the left and right labels are empty; if
        // one label is non-empty, the row stays with just that button.
        if (TextUtils.isEmpty(strRightBtn)) {
            rightBtn.setVisibility(View.GONE);
            if(TextUtils.isEmpty(strLeftBtn)){
                $(R.id.btn_box).setVisibility(View.GONE);
            }
        } else {
            rightBtn.setText(strRightBtn);
        }
        // The bottom box starts visible only for a non-empty close label; the edit block below can
        // still turn it on.
        if (!TextUtils.isEmpty(strCloseBtn)) {
            $(R.id.botton_btn).setOnClickListener(this);
            getButton(R.id.botton_btn).setText(strCloseBtn);
            $(R.id.bottom_box).setVisibility(View.VISIBLE);
        } else {
            $(R.id.bottom_box).setVisibility(View.GONE);
        }
        // Edit mode replaces the bottom button text with a fixed cancel label, whatever closeBtn
        // held, and shows tv_edit, whose click onClick routes to leftBtnClick.
        if(isEdit){
            $(R.id.botton_btn).setOnClickListener(this);
            getButton(R.id.botton_btn).setText("取消");
            getTextView(R.id.tv_edit).setVisibility(View.VISIBLE);
            getTextView(R.id.tv_edit).setOnClickListener(this);
            $(R.id.bottom_box).setVisibility(View.VISIBLE);
        }else if(TextUtils.isEmpty(strCloseBtn)){
            $(R.id.bottom_box).setVisibility(View.GONE);
        }



        // Finds the preselected row. If several items are checked, the last one wins: checked rows
        // 1 and 3 leave currentPosition at 3.
        List<ListSelectItem> list = getArguments().getParcelableArrayList("list");

        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isChecked()) {
                    currentPosition = i;
                }
            }
        }

        // The right-image handler here and the row-click handler below run the same selection
        // steps and differ only in which listener method they call.
        mAdapter = new ListSelectAdapter(mActivity, list, new ListSelectAdapter.OnListSelectListener() {
            @Override
            public void rightImageClick(int position) {
                // Unchecks the previous row first so that only one row stays checked; setChecked
                // returns the item itself, which is passed straight to update.
                if(currentPosition!=-1){
                    mAdapter.update(currentPosition,mAdapter.getItem(currentPosition).setChecked(false));
                }
                currentPosition = position;
                mAdapter.update(position,mAdapter.getItem(position).setChecked(true));

                if(onAssignModuleUnitListener!=null){
                    // Closes only if the listener returns true; the selection change has already
                    // happened either way.
                    if(onAssignModuleUnitListener.rightImgClick(position,mAdapter.getItem(position))){
                        ListSelectDialog.this.closeDialog();
                    }
                }
            }
        });
        mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Example: with row 0 selected, tapping row 2 updates row 0 to unchecked and row 2
                // to checked, and sets currentPosition to 2 before itemClick receives position 2
                // and its item.
                if(currentPosition!=-1){
                    mAdapter.update(currentPosition,mAdapter.getItem(currentPosition).setChecked(false));
                }
                currentPosition = position;
                mAdapter.update(position,mAdapter.getItem(position).setChecked(true));

                if(onAssignModuleUnitListener!=null){
                    if(onAssignModuleUnitListener.itemClick(position,mAdapter.getItem(position))){
                        ListSelectDialog.this.closeDialog();
                    }
                }
            }
        });

        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(mActivity));
        mRecyclerView.addItemDecoration(new MyDecoration(mActivity, 0, 0, R.color.gray4));
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    public void onClick(View v) {

        // Stays null when nothing is selected, so the button callbacks can receive position -1
        // together with a null item.
        ListSelectItem moduleUnitItem = null;

        if (mAdapter != null&&currentPosition>=0&&currentPosition<mAdapter.getItemCount()) {
            moduleUnitItem = mAdapter.getItem(currentPosition);
        }

        // Each button asks the listener first and closes only on true; with no listener, any of
        // these clicks closes the dialog at once.
        if (v.getId() == R.id.module_left_btn) {
            if (onAssignModuleUnitListener != null) {
                if (onAssignModuleUnitListener.leftBtnClick(currentPosition, moduleUnitItem)) {
                    this.closeDialog();
                }
            } else {
                this.closeDialog();
            }
        } else if (v.getId() == R.id.module_right_btn) {
            if (onAssignModuleUnitListener != null) {
                if (onAssignModuleUnitListener.rightBtnClick(currentPosition, moduleUnitItem)) {
                    this.closeDialog();
                }
            } else {
                this.closeDialog();
            }
        } else if (v.getId() == R.id.botton_btn) {
            // bottomClick takes no selection arguments, so the current selection does not reach
            // the listener here.
            if (onAssignModuleUnitListener != null) {
                if (onAssignModuleUnitListener.bottomClick()) {
                    this.closeDialog();
                }
            } else {
                this.closeDialog();
            }
        } else if(v.getId() == R.id.tv_edit){
            if (onAssignModuleUnitListener != null) {
                if (onAssignModuleUnitListener.leftBtnClick(currentPosition, moduleUnitItem)) {
                    this.closeDialog();
                }
            } else {
                this.closeDialog();
            }
        }
    }
}
