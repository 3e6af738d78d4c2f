/*
 * Bottom dialog for picking a textbook: the left list shows versions, and the right list shows the
 * books of the selected version. showDialog puts the book list and the current version into the
 * arguments, and initViewsAndEvents reads them back. onFirstUserVisible builds the version rows
 * and preselects the one equal to the passed version, or index 0 if none match. After layout it
 * sizes the window to the left list's height and fills the right list. setRightList rebuilds the
 * right adapter on each call and records which left row is checked; tapping a book reports its
 * fields to the listener and closes the dialog.
 */
package com.evrovo.yyb.clazz.teacher.checkpractice;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.evrovo.choosebook.ChooseBookAdapter;
import com.evrovo.choosebook.ChooseBookItem;
import com.evrovo.framework.bean.book.SemesterBookBean;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.yyb.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UnitSyncChooseBookDialog extends BaseDialogFragment {
    MRecyclerView mRecyclerViewLeft;
    MRecyclerView mRecyclerViewRight;
    List<SemesterBookBean> listData;
    private List<ChooseBookItem> listBooks;
    ChooseBookAdapter mAdapterLeft;
    ChooseBookAdapter mAdapterRight;
    /**
     * Set directly by showDialog rather than stored in the arguments bundle.
     */
    OnChooseBookListener chooseBookListener;
    /**
     * Index in listBooks of the version equal to mVersion; it stays 0 when no version matches.
     */
    private int selectCurrent;
    private String selectVersion = "";
    /**
     * Left row currently marked checked; the left click handler unchecks it before checking the
     * new row.
     */
    private int leftCheckPosition = -1;
    /**
     * Window height in pixels, taken from the left list and raised to at least
     * FitUtils.getRealSize(200).
     */
    private int dialogHeight = 0;
    private String mVersion;

    /**
     * The list is cast to ArrayList for the bundle, so callers must pass an ArrayList.
     */
    public static void showDialog(Activity activity, List<SemesterBookBean> list, String version, OnChooseBookListener listener) {
        UnitSyncChooseBookDialog chooseBookDialog = new UnitSyncChooseBookDialog();
        chooseBookDialog.chooseBookListener = listener;
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) list);
        bundle.putString("version", version);
        chooseBookDialog.setArguments(bundle);
        chooseBookDialog.showDialog(activity, chooseBookDialog);
        chooseBookDialog.setUserVisibleHint(true);
    }

    public interface OnChooseBookListener {
        /**
         * As filled by setRightList: id is the homeworkGearId, title is the book's value, version
         * is the left row's title, and grade is the book's key.
         */
        void getValue(String id, String title, String academicYear, String fascicule, String version, String grade);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.choose_book_dialog;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        listData = getArguments().getParcelableArrayList("list");
        mVersion = getArguments().getString("version");
        mRecyclerViewLeft = getMRecyclerView(R.id.recyclerview_left);
        mRecyclerViewRight = getMRecyclerView(R.id.recyclerview_right);
        mRecyclerViewLeft.setItemAnimator(null);

    }

    @Override
    protected void onFirstUserVisible() {
        // Maps each version value to its books; if two beans share a value, the later list
        // replaces the earlier one, and both left rows then show that later list.
        HashMap<String, List<SemesterBookBean.SemesterDictListBean>> mMapList = new HashMap<>();
        List<String> vList = new ArrayList<>();
        for (int i = 0; i < listData.size(); i++) {
            SemesterBookBean bookBean = listData.get(i);
            vList.add(bookBean.getValue());
            mMapList.put(bookBean.getValue(), bookBean.getSemesterDictList());

            if (mVersion.equals(bookBean.getValue())) {
                selectVersion = bookBean.getValue();
            }
        }
        listBooks = new ArrayList<>();
        int i = 0;
        for (String s : vList) {
            ChooseBookItem chooseBookItem = new ChooseBookItem()
                    .setTitle(s)
                    .setItemList3(mMapList.get(s))
                    .setLeft(true);
            listBooks.add(chooseBookItem);
            // For example, with versions [A, B, C] and mVersion B, selectCurrent becomes 1; if
            // several match, the last match wins.
            if (selectVersion.equals(s)) {
                selectCurrent = i;
            }
            i++;
        }
        // The guard keeps an empty book list from failing on get(selectCurrent).
        if (!listBooks.isEmpty()) {
            listBooks.get(selectCurrent).setChecked(true);
        }
        leftCheckPosition = 0;
        mRecyclerViewLeft.setLayoutManager(new MyLinearLayoutManager(mActivity));
        mAdapterLeft = new ChooseBookAdapter(mActivity, listBooks);
        // A null item is ignored; otherwise the old row is unchecked and redrawn, the new row is
        // checked, and setRightList notifies it.
        mAdapterLeft.setOnItemClickListener((view, position) -> {
            if (mAdapterLeft.getItem(position) == null) {
                return;
            }
            //取消上次选中的项
            if (leftCheckPosition != -1) {
                mAdapterLeft.getItem(leftCheckPosition).setChecked(false);
                mAdapterLeft.notifyItemChanged(leftCheckPosition);
            }

            mAdapterLeft.getItem(position).setChecked(true);

            setRightList(position);
        });
        mRecyclerViewLeft.setAdapter(mAdapterLeft);
        // Posting waits until the left list has been measured. The window is set to the screen
        // width and the clamped list height only when that height is positive, but the right list
        // is filled in either case.
        mRecyclerViewLeft.post(() -> {
            Dialog dialog = getDialog();
            if (dialog.getWindow() != null && mRecyclerViewLeft.getMeasuredHeight() > 0) {
                dialogHeight = mRecyclerViewLeft.getMeasuredHeight();
                if (dialogHeight < FitUtils.getRealSize(200)) {
                    dialogHeight = FitUtils.getRealSize(200);
                }
                dialog.getWindow().setLayout(Utils.getScreenWidth(mActivity), dialogHeight);
            }
            setRightList(selectCurrent);
        });
    }

    /**
     * A null listBooks or an out-of-range position leaves the right list empty; each book is
     * copied into a ChooseBookItem tagged with its version title.
     */
    private void setRightList(int position) {
        List<ChooseBookItem> mItems = new ArrayList<>();
        if (listBooks != null && listBooks.size() > position) {
            for (int i = 0; i < listBooks.get(position).getItemList3().size(); i++) {
                SemesterBookBean.SemesterDictListBean itemListBean = listBooks.get(position).getItemList3().get(i);
                ChooseBookItem chooseBookItem = new ChooseBookItem().setId(itemListBean.getHomeworkGearId())
                        .setValue(itemListBean.getAcademicYear())
                        .setTitle(itemListBean.getValue())
                        .setName(itemListBean.getFascicule())
                        .setGrade(itemListBean.getKey())
                        .setVersion(listBooks.get(position).getTitle());
                mItems.add(chooseBookItem);
            }
        }
        // A fresh adapter and click listener replace the previous ones on every call.
        mAdapterRight = new ChooseBookAdapter(mActivity, mItems);
        mAdapterRight.setOnItemClickListener((view, position1) -> {
            if (mAdapterRight.getItem(position1) == null) {
                return;
            }
            if (chooseBookListener != null) {
                ChooseBookItem chooseBookItem = mAdapterRight.getItem(position1);
                chooseBookListener.getValue(chooseBookItem.getId()
                        , chooseBookItem.getTitle()
                        , chooseBookItem.getValue()
                        , chooseBookItem.getName()
                        , chooseBookItem.getVersion()
                        , chooseBookItem.getGrade());
            }
            // The dialog closes after a book is picked even when no listener was set.
            closeDialog();
        });
        mRecyclerViewRight.setAdapter(mAdapterRight);

        // Recording the position lets the next left click uncheck this row; the null check covers
        // calls made before the left adapter exists.
        leftCheckPosition = position;
        if (null != mAdapterLeft) {
            mAdapterLeft.notifyItemChanged(position);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the BottomDialog style, with the window gravity set to the bottom edge.
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        Window window = dialog.getWindow();
        if (null != window) {
            WindowManager.LayoutParams windowParams = window.getAttributes();
            windowParams.gravity = Gravity.BOTTOM;
            window.setAttributes(windowParams);
        }
        return dialog;
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }


    /**
     * Makes the window a square of screen width by screen width; onFirstUserVisible applies its
     * own height separately from the measured left list.
     */
    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(Utils.getScreenWidth(mActivity), Utils.getScreenWidth(mActivity));
        }
    }

    @Override
    protected void detoryViewAndThing() {

    }
}
