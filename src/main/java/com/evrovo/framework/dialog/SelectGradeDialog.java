/*
 * Shows a bottom-anchored, full-width dialog with a single-choice list of ListSelectItem rows and
 * reports taps to a caller-supplied listener. The taps come from the rows, a row icon, two header
 * buttons, an edit link and a bottom button. The static showDialog factories pack the labels and
 * list into arguments, attach the listener and show the dialog. initViewsAndEvents then reads
 * those arguments back, hides controls whose labels are empty, finds the preselected row and wires
 * up the adapter. currentPosition is the selection state shared by the row handlers and onClick,
 * and a true return from a listener method closes the dialog.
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

import com.evrovo.framework.R;
import com.evrovo.framework.dialog.adapter.SelectGradeAdapter;
import com.evrovo.framework.dialog.bean.ListSelectItem;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class SelectGradeDialog extends BaseDialogFragment{

    SelectGradeAdapter mAdapter;
    MRecyclerView mRecyclerView;
    OnAssignModuleUnitListener onAssignModuleUnitListener;
    TextView leftBtn, rightBtn;
    /**
     * Index of the checked row, or -1 when none is checked. It starts at the last checked item in
     * the passed list and afterwards follows each row or icon tap.
     */
    int currentPosition = -1;

    /**
     * A null or empty label hides its control. The list must really be an ArrayList, or the cast
     * throws ClassCastException.
     */
    public static SelectGradeDialog showDialog(Activity activity, String leftBtn, String rightBtn, String closeBtn,
                                             List<ListSelectItem> list, OnAssignModuleUnitListener onAssignModuleUnitListener) {
        SelectGradeDialog dialog = new SelectGradeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("leftBtn", leftBtn);
        bundle.putString("rightBtn", rightBtn);
        bundle.putString("closeBtn", closeBtn);
        bundle.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) list);
        dialog.setArguments(bundle);
        dialog.onAssignModuleUnitListener = onAssignModuleUnitListener;
        dialog.showDialog(activity, dialog);
        dialog.setUserVisibleHint(true);
        return dialog;
    }

    /**
     * Same as the other factory, but also stores isEdit. When isEdit is true, the edit link is
     * shown and the bottom button reads "取消" whatever closeBtn holds.
     */
    public static SelectGradeDialog showDialog(Activity activity, String leftBtn, String rightBtn, String closeBtn,
                                             List<ListSelectItem> list, boolean isEdit, OnAssignModuleUnitListener onAssignModuleUnitListener) {
        SelectGradeDialog dialog = new SelectGradeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("leftBtn", leftBtn);
        bundle.putString("rightBtn", rightBtn);
        bundle.putString("closeBtn", closeBtn);
        bundle.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) list);
        bundle.putBoolean("isEdit", isEdit);
        dialog.setArguments(bundle);
        dialog.onAssignModuleUnitListener = onAssignModuleUnitListener;
        dialog.showDialog(activity, dialog);
        dialog.setUserVisibleHint(true);
        return dialog;
    }


    /**
     * 更新item
     */
    public void updateItemByPosition(ListSelectItem item, int position) {
        if (mAdapter != null) {
            // Calls made before initViewsAndEvents, or with an out-of-range position, are silently
            // ignored.
            if (position >= 0 && mAdapter.getItemCount() > position) {
                mAdapter.update(position, item);
            }
        }
    }

    /**
     * 根据下标返回Item
     */
    public ListSelectItem getSelectItemByItem(int position) {
        // Returns null before the adapter exists or when position is outside 0..itemCount-1.
        if (mAdapter != null) {
            if (position >= 0 && mAdapter.getItemCount() > position) {
                return mAdapter.getItem(position);
            }
        }
        return null;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        setBackgroundTranslucent();
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setItemAnimator(null);
        leftBtn = getTextView(R.id.module_left_btn);
        rightBtn = getTextView(R.id.module_right_btn);
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        $(R.id.botton_btn).setOnClickListener(this);

        // Missing keys fall back to "", so they are treated as empty labels below.
        String leftString = getArguments().getString("leftBtn", "");
        String rightString = getArguments().getString("rightBtn", "");
        String closeString = getArguments().getString("closeBtn", "");
        boolean isEdit = getArguments().getBoolean("isEdit", false);
        if (TextUtils.isEmpty(leftString)) {
            leftBtn.setVisibility(View.GONE);
        } else {
            leftBtn.setText(leftString);
        }

        // The whole button box is hidden only when both header labels are empty; with one label
        // the box stays and only the empty button is gone.
        if (TextUtils.isEmpty(rightString)) {
            rightBtn.setVisibility(View.GONE);
            if (TextUtils.isEmpty(leftString)) {
                $(R.id.btn_box).setVisibility(View.GONE);
            }
        } else {
            rightBtn.setText(rightString);
        }

        // The bottom box is decided here from closeString, but the isEdit block below can show it
        // again.
        if (TextUtils.isEmpty(closeString)) {
            $(R.id.bottom_box).setVisibility(View.GONE);
        } else {
            $(R.id.botton_btn).setOnClickListener(this);
            getButton(R.id.botton_btn).setText(closeString);
            $(R.id.bottom_box).setVisibility(View.VISIBLE);
        }

        // Edit mode wins over an empty close label and forces the bottom box visible; the else
        // branch repeats the hide for the non-edit case.
        if (isEdit) {
            $(R.id.botton_btn).setOnClickListener(this);
            getButton(R.id.botton_btn).setText("取消");
            getTextView(R.id.tv_edit).setVisibility(View.VISIBLE);
            getTextView(R.id.tv_edit).setOnClickListener(this);
            $(R.id.bottom_box).setVisibility(View.VISIBLE);
        }else if (TextUtils.isEmpty(closeString)) {
            $(R.id.bottom_box).setVisibility(View.GONE);
        }

        // The loop has no break, so the last checked item wins: with items 1 and 3 checked,
        // currentPosition becomes 3.
        List<ListSelectItem> list = getArguments().getParcelableArrayList("list");
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isChecked()) {
                    currentPosition = i;
                }
            }
        }

        // Icon taps change the selection just like row taps, but report through rightImgClick.
        mAdapter = new SelectGradeAdapter(mActivity, list, new SelectGradeAdapter.OnListSelectListener() {
            @Override
            public void rightImageClick(int pos) {
                //rightImgBtn
                if (currentPosition != -1) {
                    // Unchecks the previous row first so that at most one row stays checked.
                    // setChecked's return value is passed to update as the new item.
                    mAdapter.update(currentPosition, mAdapter.getItem(currentPosition).setChecked(false));
                }
                // Example: with currentPosition 2 and a tap on 5, row 2 is unchecked, row 5 is
                // checked and currentPosition becomes 5. This happens before the listener is
                // asked, so the selection changes even when it returns false.
                currentPosition = pos;
                //点击选中
                mAdapter.update(pos,mAdapter.getItem(currentPosition).setChecked(true));
                if(onAssignModuleUnitListener!=null){
                    if(onAssignModuleUnitListener.rightImgClick(pos,mAdapter.getItem(pos))){
                        closeDialog();
                    }
                }
            }
        });


        // Whole-row taps use the same single-selection update as the icon, then ask itemClick
        // whether to close.
        mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                //点击运行行为
                if (currentPosition != -1) {
                    mAdapter.update(currentPosition, mAdapter.getItem(currentPosition).setChecked(false));
                }
                currentPosition = pos;
                //点击选中
                mAdapter.update(pos,mAdapter.getItem(currentPosition).setChecked(true));
                if(onAssignModuleUnitListener!=null){
                    if(onAssignModuleUnitListener.itemClick(pos,mAdapter.getItem(pos))){
                        closeDialog();
                    }
                }
            }
        });
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        // With no selection, the listener gets pos -1 and a null item.
        ListSelectItem item = null;
        if (mAdapter != null) {
            if (currentPosition >= 0 && currentPosition <mAdapter.getItemCount()){
                item = mAdapter.getItem(currentPosition);
            }
        }
        // Without a listener, every button simply closes the dialog.
        if(v.getId()==R.id.module_left_btn){
            if (onAssignModuleUnitListener != null) {
                if(onAssignModuleUnitListener.leftBtnClick(currentPosition,item)){
                    closeDialog();
                }
            }else{
                closeDialog();
            }
        }else if(v.getId()==R.id.module_right_btn){
            if (onAssignModuleUnitListener != null) {
                if(onAssignModuleUnitListener.rightBtnClick(currentPosition,item)){
                    closeDialog();
                }
            }else{
                closeDialog();
            }
        }else if(v.getId()==R.id.botton_btn){
            if (onAssignModuleUnitListener != null) {
                if(onAssignModuleUnitListener.bottomClick()){
                    closeDialog();
                }
            }else{
                closeDialog();
            }
        }else if(v.getId()==R.id.tv_edit){
            if (onAssignModuleUnitListener != null) {
                onAssignModuleUnitListener.leftBtnClick(currentPosition,item);
            }else{
                closeDialog();
            }
        }
    }

    /**
     * dialog show获取不同样式方式
     */
    @Override
    public int getDialogAnim() {
        // Dialog animation style supplied to the base class.
        return R.style.dialogUpDownAnim;
    }

    @Override
    public boolean isCancelable() {
        // Always true, so back presses and outside taps are allowed to dismiss the dialog.
        return true;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is built with the BottomDialog style, and its window gravity is set to BOTTOM
        // so it sits at the screen's lower edge.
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
    protected int getContentViewLayoutID() {
        return R.layout.list_select_dialog;
    }

    @Override
    public void setDialogWidth() {
        // The window gets the full screen width from Utils, and its height wraps the list and
        // buttons.
        Dialog dialog = getDialog();
        if (dialog.getWindow() != null) {
                dialog.getWindow().setLayout(Utils.getScreenWidth(mActivity), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * The visibility and teardown hooks are left empty; this dialog does nothing on these events.
     */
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

    /**
     * Each boolean return tells the dialog whether to close after that event.
     */
    public interface OnAssignModuleUnitListener {

        /**
         * Bottom button tap; it gets no position or item.
         */
        boolean bottomClick();

        /**
         * Left header button; also called for the edit link, where the return value is ignored.
         */
        boolean leftBtnClick(int pos, ListSelectItem item);

        boolean rightBtnClick(int pos, ListSelectItem item);

        //只能点击的图标按钮
        boolean rightImgClick(int pos, ListSelectItem item);

        /**
         * Row tap, called after the tapped row has been checked.
         */
        boolean itemClick(int pos, ListSelectItem item);

    }
}
