/*
 * A bottom-anchored, cancelable two-column picker. showDialog packs a parcelable list and a
 * selected key into the arguments, and initViewsAndEvents reads them back. onFirstUserVisible
 * builds the left column from the list and preselects the entry whose key matches. After layout,
 * it sizes the window and fills the right column with that entry's sub-entries. Tapping a left row
 * swaps the right column. Tapping a right row reports both keys and the names to the listener,
 * then closes the dialog.
 */
package com.evrovo.choosebook;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.evrovo.bean.ChooseInfoData;
import com.evrovo.bean.HolidayBookData;
import com.evrovo.book.R;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class HolidayWorkChooseDialog extends BaseDialogFragment {

    private int dialogHeight = 0;
    MRecyclerView mRecyclerViewLeft, mRecyclerViewRight;
    /**
     * Index of the last left entry whose key equals mVersion. It stays 0 when nothing matches, so
     * the first entry is preselected.
     */
    private int selectCurrent;//默认选中下标
    private String mVersion;//当前选中的key

    private List<HolidayBookData> bookDataList;

    List<ChooseInfoData> listData;

    private HolidayChooseAdapter adapter;
    private HolidayChooseAdapter adapterRight;
    //记录上一个选中的位置  用于取消选中
    private int leftCheckPosition = -1;


    /**
     * getValue receives the tapped right key as value and the left key as key. name is the left
     * value followed by the right value, and selectName is the left value.
     */
    public interface OnChooseBookListener2 {
        void getValue(String value, String key, String name, String selectName);
    }


    public HolidayWorkChooseDialog() {
    }

    OnChooseBookListener2 chooseBookListener;

    /**
     * 展示对话框
     */
    public static void showDialog(Activity activity, List<ChooseInfoData> list, String mVersion, OnChooseBookListener2 listener) {

        HolidayWorkChooseDialog dialog = new HolidayWorkChooseDialog();
        dialog.chooseBookListener = listener;

        Bundle bundle = new Bundle();
        // The cast needs the caller's list to be an ArrayList; any other List implementation
        // throws ClassCastException here.
        bundle.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) list);
        bundle.putString("version", mVersion);
        dialog.setArguments(bundle);
        dialog.showDialog(activity, dialog);
        dialog.setUserVisibleHint(true);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.choose_book_dialog;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        listData = getArguments().getParcelableArrayList("list");
        mVersion = getArguments().getString("version");
        mRecyclerViewLeft = getMRecyclerView(R.id.recyclerview_left);
        mRecyclerViewRight = getMRecyclerView(R.id.recyclerview_right);
        // With no item animator, the notifyItemChanged calls made when the check moves redraw rows
        // without the default change animation.
        mRecyclerViewLeft.setItemAnimator(null);

    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // BOTTOM gravity pins the window to the screen's lower edge; width and height are set
        // later.
        Dialog dialog = new Dialog(getActivity());
        final Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
        return dialog;
    }

    /**
     * 动画开关
     */
    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }

    /**
     * @return true对话框可以取消  false对话框不可以取消
     */
    @Override
    public boolean isCancelable() {
        return true;
    }

    /**
     * 可以设置对话框的高度
     */
    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Full screen width with wrap-content height; the posted runnable in
            // onFirstUserVisible replaces the height once the list is measured.
            dialog.getWindow().setLayout(Utils.getScreenWidth(mActivity), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void onUserInvisible() {
    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void detoryViewAndThing() {
    }


    @Override
    protected void onFirstUserVisible() {
        // Left items are copied in list order, so an index into bookDataList also indexes
        // listData. mVersion must be non-null whenever the list has entries, because equals is
        // called on it.
        bookDataList = new ArrayList<>();
        for (int i = 0; i < listData.size(); i++) {
            HolidayBookData data = new HolidayBookData();
            data.setKey(listData.get(i).getKey());
            data.setValue(listData.get(i).getValue());
            data.setSort(listData.get(i).getSort());
            bookDataList.add(data);
            if (mVersion.equals(listData.get(i).getKey())) {
                selectCurrent = i;
            }
        }
        // This is a placeholder until the posted setRightList call sets it to selectCurrent. For
        // example, with selectCurrent 3 it reads 0 until the runnable runs.
        leftCheckPosition = 0;
        if (!bookDataList.isEmpty()) {
            bookDataList.get(selectCurrent).setChecked(true);
        }

        mRecyclerViewLeft.setLayoutManager(new MyLinearLayoutManager(mActivity));
        adapter = new HolidayChooseAdapter(mActivity, bookDataList);
        adapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Clears the previous check and marks the tapped row. setRightList then refreshes
                // the newly checked row.
                if (adapter.getItem(position) == null) {
                    return;
                }
                if (leftCheckPosition != -1) {
                    adapter.getItem(leftCheckPosition).setChecked(false);
                    adapter.notifyItemChanged(leftCheckPosition);
                }
                adapter.getItem(position).setChecked(true);
                setRightList(position, bookDataList.get(position).getKey(), bookDataList.get(position).getValue());

            }
        });
        mRecyclerViewLeft.setAdapter(adapter);
        // Posting defers the work until after layout, so getMeasuredHeight reflects the list's
        // real size.
        mRecyclerViewLeft.post(new Runnable() {
            @Override
            public void run() {
                Dialog dialog = getDialog();
                if (dialog.getWindow() != null) {
                    if (mRecyclerViewLeft.getMeasuredHeight() > 0) {
                        dialogHeight = mRecyclerViewLeft.getMeasuredHeight();
                        // Short lists get a minimum height. A measured height below
                        // FitUtils.getRealSize(200) is raised to that value.
                        if (dialogHeight < FitUtils.getRealSize(200)) {
                            dialogHeight = FitUtils.getRealSize(200);
                        }
                        dialog.getWindow().setLayout(Utils.getScreenWidth(mActivity), dialogHeight);
                    }

                }
                if (!bookDataList.isEmpty()) {
                    setRightList(selectCurrent, bookDataList.get(selectCurrent).getKey(), bookDataList.get(selectCurrent).getValue());
                }
            }
        });

    }

    /**
     * Builds a fresh adapter for the right column on each call from the sub-entries of listData at
     * the given position. The key and name captured here are the left entry's key and value.
     */
    private void setRightList(int position, String key, String name) {


        List<HolidayBookData> listRight = new ArrayList<>();
        List<ChooseInfoData.HolidayDictListBean> listRightDemo = listData.get(position).getHolidayDictList();
        for (int i = 0; i < listRightDemo.size(); i++) {
            HolidayBookData data = new HolidayBookData();
            data.setKey(listRightDemo.get(i).getKey());
            data.setValue(listRightDemo.get(i).getValue());
            data.setSort(listRightDemo.get(i).getSort());
            listRight.add(data);
        }
        adapterRight = new HolidayChooseAdapter(mActivity, listRight);
        adapterRight.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position1) {
                if (adapterRight.getItem(position1) == null) {
                    return;
                }
                if (chooseBookListener != null) {
                    // For example, a left name "A" and a right value "B" give "AB" as the third
                    // argument.
                    chooseBookListener.getValue(listRight.get(position1).getKey(), key, name + listRight.get(position1).getValue(), name);
                }

                closeDialog();
            }
        });
        mRecyclerViewRight.setAdapter(adapterRight);
        // Recording the position after the swap lets the next left tap clear this row's check.
        leftCheckPosition = position;
        if (adapter != null) {
            adapter.notifyItemChanged(leftCheckPosition);
        }

    }
}
