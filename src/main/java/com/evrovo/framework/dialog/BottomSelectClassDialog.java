/*
 * Lets the user pick classes from a flowing multi-select layout in a bottom dialog and hands the
 * result to a callback. showDialog puts the class list in the arguments and keeps the listener on
 * the instance, and initViewsAndEvents binds that list to ClassAdapter in a FlowLayoutManager. On
 * confirm, onClick copies the adapter's selection into each item's checked flag and passes the
 * whole list to rightBtnClick, whose boolean decides whether the dialog closes. The close button
 * closes the dialog first and then calls leftBtnClick, and isCancelable returns false.
 */
package com.evrovo.framework.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.R;
import com.evrovo.framework.bean.book.ClazzListNewBean;
import com.evrovo.framework.dialog.adapter.ClassAdapter;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.FlowLayoutManager;
import com.evrovo.framework.widget.recyclerview.NestedRecyclerView;
import com.evrovo.framework.widget.recyclerview.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class BottomSelectClassDialog extends BaseDialogFragment {

    /**
     * Callbacks for the two buttons: rightBtnClick returns true to let the dialog close, while
     * leftBtnClick's return value is ignored.
     */
    public interface OnAssignModuleUnitListener {

        boolean leftBtnClick();

        boolean rightBtnClick(List<ClazzListNewBean> list);
    }
    /**
     * Created in initViewsAndEvents and read by onClick to get the current selection and item
     * list.
     */
    private ClassAdapter mClassAdapter;
    private OnAssignModuleUnitListener onAssignModuleUnitListener;

    public static BottomSelectClassDialog showDialog(Activity activity, List<ClazzListNewBean> classInfoList, OnAssignModuleUnitListener onAssignModuleUnitListener) {
        BottomSelectClassDialog dialog = new BottomSelectClassDialog(); // 初始化Dialog
        Bundle bundle = new Bundle();
        // The cast requires an ArrayList of Parcelable items; the list is read back under
        // "class_info_list" when the views are built.
        bundle.putParcelableArrayList("class_info_list", (ArrayList<? extends Parcelable>) classInfoList);
        dialog.onAssignModuleUnitListener = onAssignModuleUnitListener;
        dialog.showDialog(activity, dialog);
        dialog.setArguments(bundle);
        dialog.setUserVisibleHint(true);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        final Window window = dialog.getWindow();
        if (window != null) {
            final WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);
        }
        return dialog;
    }

    public void setDialogWidth() {
        final Dialog d = getDialog();
        if (d.getWindow() != null)
            d.getWindow().setLayout(Utils.getScreenWidth(mActivity), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.select_class_dialog;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        if (getDialog().getWindow() != null)
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        setBackgroundTranslucent();

        mLayout.findViewById(R.id.close_btn).setOnClickListener(this);
        mLayout.findViewById(R.id.confirm_btn).setOnClickListener(this);

        RecyclerView recyclerView = (NestedRecyclerView) mLayout.findViewById(R.id.class_recyclerview);
        // Spaces the items 5 dp apart, converted to pixels for the current screen density.
        recyclerView.addItemDecoration(new SpaceItemDecoration(Utils.dip2px(getContext(), 5)));
        recyclerView.setLayoutManager(new FlowLayoutManager());

        mClassAdapter = new ClassAdapter(getContext(), getArguments().getParcelableArrayList("class_info_list"), true);
        recyclerView.setAdapter(mClassAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm_btn) {
            if (onAssignModuleUnitListener != null) {
                // For example, with items A, B and C and selected ids [A, C], A and C end up
                // checked and B unchecked, and all three items are passed on, not just the
                // selected ones.
                List<String> selectIdList = mClassAdapter.getSelectClassIdList(); // 获取班级ID列表
                List<ClazzListNewBean> classInfoList = mClassAdapter.getListData();
                for (ClazzListNewBean classInfo : classInfoList) {
                    classInfo.setChecked(selectIdList.contains(classInfo.getId()));
                }
                // A false return keeps the dialog open with the adapter's selection unchanged.
                if (onAssignModuleUnitListener.rightBtnClick(classInfoList))
                    closeDialog();
            } else {
                closeDialog();
            }

        } else if (v.getId() == R.id.close_btn) {
            if (onAssignModuleUnitListener != null) {
                // Closes before notifying and ignores leftBtnClick's result, so the listener
                // cannot keep the dialog open on this path.
                closeDialog();
                onAssignModuleUnitListener.leftBtnClick();
            } else {
                closeDialog();
            }
        }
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
        return false;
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
}
