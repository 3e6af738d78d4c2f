/*
 * Shows a bottom-anchored, full-width list picker whose ListSelectItem rows and optional left,
 * right and bottom button labels arrive through the fragment arguments. initViewsAndEvents reads
 * those arguments, hides buttons whose labels are empty, seeds currentPosition from the
 * pre-checked item and wires two adapter callbacks that move the checked mark. Every click is
 * reported to the OnAssignModuleUnitListener along with the current position and item, and for
 * most callbacks a true return closes the dialog. With no listener, each button closes the dialog
 * directly.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail;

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

import com.evrovo.framework.dialog.adapter.ListSelectAdapter;
import com.evrovo.framework.dialog.bean.ListSelectItem;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyDecoration;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.yyb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 模块列表选择底部弹框
 */
public class ModuleListSelectDialog extends BaseDialogFragment {

    /**
     * Stores the three labels and the items in the arguments, then shows the dialog. The listener
     * goes into a field rather than the Bundle, so it is not part of the saved arguments.
     */
    public static ModuleListSelectDialog showDialog(Activity act,
                                              String leftBtn, String rightBtn, String closeBtn, List<ListSelectItem> items,
                                              OnAssignModuleUnitListener onAssignModuleUnitListener) {

        ModuleListSelectDialog cd = new ModuleListSelectDialog();

        Bundle args = new Bundle();
        args.putString("leftBtn", leftBtn);
        args.putString("rightBtn", rightBtn);
        args.putString("closeBtn", closeBtn);

        // The cast needs items to be an ArrayList at runtime; any other List type throws
        // ClassCastException here.
        args.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) items);

        cd.setArguments(args);
        cd.onAssignModuleUnitListener = onAssignModuleUnitListener;
        cd.showDialog(act, cd);
        cd.setUserVisibleHint(true);
        return cd;
    }

    /**
     * Same as the other overload, plus isEdit, which initViewsAndEvents reads to show tv_edit and
     * force the bottom box visible with a fixed label.
     */
    public static ModuleListSelectDialog showDialog(Activity act,
                                                    String leftBtn, String rightBtn, String closeBtn, List<ListSelectItem> items,
                                                    boolean isEdit,
                                                    OnAssignModuleUnitListener onAssignModuleUnitListener) {

        ModuleListSelectDialog cd = new ModuleListSelectDialog();

        Bundle args = new Bundle();
        args.putString("leftBtn", leftBtn);
        args.putString("rightBtn", rightBtn);
        args.putString("closeBtn", closeBtn);

        args.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) items);
        args.putBoolean("isEdit", isEdit);
        cd.setArguments(args);
        cd.onAssignModuleUnitListener = onAssignModuleUnitListener;
        cd.showDialog(act, cd);
        cd.setUserVisibleHint(true);
        return cd;
    }


    /**
     * The boolean each callback returns decides closing: true closes the dialog and false keeps it
     * open. The one exception is the tv_edit click, which calls leftBtnClick and ignores the
     * result.
     */
    public interface OnAssignModuleUnitListener {

        boolean rightImgClick(int position, ListSelectItem selectItem);

        boolean itemClick(int position, ListSelectItem selectItem);

        boolean leftBtnClick(int position, ListSelectItem selectItem);

        boolean rightBtnClick(int position, ListSelectItem selectItem);

        boolean bottomClick();

    }

    OnAssignModuleUnitListener onAssignModuleUnitListener;

    TextView leftBtn, rightBtn;


    MRecyclerView mRecyclerView;
    ListSelectAdapter mAdapter;

    /**
     * Index of the row tracked as checked, or -1 when none is. It is seeded from the passed items
     * and moved by both click callbacks.
     */
    int currentPosition = -1;

    /**
     * Acts only when the adapter exists and positon lies in 0..itemCount-1. Calls made before the
     * views are built, or with an out-of-range index, do nothing, and currentPosition is left
     * unchanged.
     */
    public void updateItemByPosition(ListSelectItem item, int positon) {
        if (mAdapter != null && positon >= 0 && mAdapter.getItemCount() > positon) {

            mAdapter.update(positon, item);
        }
    }

    /**
     * Returns null when the adapter is not built yet or positon is out of range. For example, -1
     * or itemCount both return null.
     */
    public ListSelectItem getSelectItemByItem(int positon) {
        if (mAdapter != null && positon >= 0 && mAdapter.getItemCount() > positon) {

            return mAdapter.getItem(positon);
        }
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.module_list_select_dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The BottomDialog style is used and the window is pinned to the bottom edge.
        // setDialogWidth then stretches it to the screen width.
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
        return dialog;
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(Utils.getScreenWidth(mActivity), android.view.WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
    @Override
    public boolean isCancelable() {
        return true;
    }


    @Override
    protected void initViewsAndEvents(View view) {

        setBackgroundTranslucent();
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        // Item animations are off, so the update calls that flip checked flags redraw rows without
        // change animations.
        mRecyclerView.setItemAnimator(null);
        leftBtn = getTextView(R.id.module_left_btn);
        rightBtn = getTextView(R.id.module_right_btn);

        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);

        $(R.id.botton_btn).setOnClickListener(this);

        // Absent labels default to empty, and an empty label hides its button below. isEdit
        // defaults to false for the overload that never sets it.
        String leftBtnTxt = getArguments().getString("leftBtn", "");
        String rightBtnTxt = getArguments().getString("rightBtn", "");
        String bottomTxt = getArguments().getString("closeBtn", "");
        boolean isEdit = getArguments().getBoolean("isEdit", false);

        if (TextUtils.isEmpty(leftBtnTxt)) {

            leftBtn.setVisibility(View.GONE);
        } else {
            leftBtn.setText(leftBtnTxt);
        }

        if (TextUtils.isEmpty(rightBtnTxt)) {

            rightBtn.setVisibility(View.GONE);
            // The whole button row is hidden only when both the left and right labels are empty.
            if(TextUtils.isEmpty(leftBtnTxt)){
                $(R.id.btn_box).setVisibility(View.GONE);
            }
        } else {
            rightBtn.setText(rightBtnTxt);
        }

        if (!TextUtils.isEmpty(bottomTxt)) {

            $(R.id.botton_btn).setOnClickListener(this);
            getButton(R.id.botton_btn).setText(bottomTxt);
            $(R.id.bottom_box).setVisibility(View.VISIBLE);
        }else{
            $(R.id.bottom_box).setVisibility(View.GONE);
        }
        // This runs after the closeBtn branch, so it decides bottom_box last. Without isEdit the
        // box is hidden only when no closeBtn label was passed.
        if (isEdit) {

            $(R.id.botton_btn).setOnClickListener(this);
            // In edit mode this fixed text replaces any closeBtn label on the bottom button.
            getButton(R.id.botton_btn).setText("取消");
            getTextView(R.id.tv_edit).setVisibility(View.VISIBLE);
            getTextView(R.id.tv_edit).setOnClickListener(this);
            $(R.id.bottom_box).setVisibility(View.VISIBLE);
        }else if (TextUtils.isEmpty(bottomTxt)) {
            $(R.id.bottom_box).setVisibility(View.GONE);
        }

        List<ListSelectItem> list = getArguments().getParcelableArrayList("list");

        // The list may be null when none was passed. The scan is then skipped and currentPosition
        // stays -1.
        if (list != null) {

            for (int i = 0; i < list.size(); i++) {

                ListSelectItem item = list.get(i);

                // If several items arrive checked, the last one wins. Checked items at 1 and 4
                // leave currentPosition at 4, and the click handlers only uncheck the row stored
                // there.
                if(item.isChecked()){

                    currentPosition = i;
                }
            }
        }

        mAdapter = new ListSelectAdapter(mActivity, list, new ListSelectAdapter.OnListSelectListener() {

            @Override
            public void rightImageClick(int pos) {

                // The previously tracked row is unchecked before the new one is checked. If pos
                // equals lastPosition, say both are 2, row 2 is unchecked and then immediately
                // rechecked.
                int lastPosition = currentPosition;

                if(lastPosition != -1) {

                    mAdapter.update(lastPosition, mAdapter.getItem(lastPosition).setChecked(false));
                }

                currentPosition = pos;

                mAdapter.update(pos, mAdapter.getItem(pos).setChecked(true));

                // The selection changes before the listener runs, so a false return leaves the new
                // row checked with the dialog still open.
                if (null != onAssignModuleUnitListener) {

                    if(onAssignModuleUnitListener.rightImgClick(pos, mAdapter.getItem(pos))) {

                        closeDialog();
                    }
                }

            }
        });

        // Tapping the row body runs the same selection steps as the right image but reports
        // through itemClick.
        mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int pos) {

                int lastPosition = currentPosition;

                if(lastPosition != -1) {
                    mAdapter.update(lastPosition, mAdapter.getItem(lastPosition).setChecked(false));
                }

                currentPosition = pos;

                mAdapter.update(pos, mAdapter.getItem(pos).setChecked(true));

                if (null != onAssignModuleUnitListener) {

                    if(onAssignModuleUnitListener.itemClick(pos, mAdapter.getItem(pos))) {

                       closeDialog();
                    }
                }
            }
        });

        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(mActivity));
        mRecyclerView.addItemDecoration(new MyDecoration(mActivity, 0,0,R.color.gray4));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {

        // When nothing is checked, currentPosition is -1 and selectItem stays null. The button
        // callbacks then receive -1 and null.
        ListSelectItem selectItem = null;

        if(mAdapter != null && currentPosition >= 0 && currentPosition < mAdapter.getItemCount()){

            selectItem = mAdapter.getItem(currentPosition);
        }

        if (v.getId() == R.id.module_left_btn) {

            if (onAssignModuleUnitListener != null) {

                if (onAssignModuleUnitListener.leftBtnClick(currentPosition, selectItem)) {

                    closeDialog();
                }

            } else {

                // Without a listener, each button simply closes the dialog.
                closeDialog();
            }

        } else if (v.getId() == R.id.module_right_btn) {

            if (onAssignModuleUnitListener != null) {

                if (onAssignModuleUnitListener.rightBtnClick(currentPosition, selectItem)) {

                    closeDialog();
                }

            } else {

                closeDialog();
            }

        } else if(v.getId() == R.id.botton_btn){

            if (onAssignModuleUnitListener != null) {

                if (onAssignModuleUnitListener.bottomClick()) {

                    closeDialog();
                }

            } else {

                closeDialog();
            }
        }else if(v.getId() == R.id.tv_edit){

            if (onAssignModuleUnitListener != null) {

                // The return value is ignored here, so with a listener set the dialog stays open
                // whatever leftBtnClick returns.
                onAssignModuleUnitListener.leftBtnClick(currentPosition, selectItem);

            } else {

                closeDialog();
            }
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
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }
}
