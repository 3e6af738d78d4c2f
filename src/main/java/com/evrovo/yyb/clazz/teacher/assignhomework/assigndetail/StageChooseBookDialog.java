/*
 * Shows a bottom-sheet dialog for picking a textbook, with book versions in a left list and the
 * books of the selected version in a right list. showDialog passes the version groups and the
 * current version through the fragment arguments, and sets the listener directly on the instance.
 * initViewsAndEvents reads those arguments. onFirstUserVisible builds the left list, checks the
 * item matching the current version, and after layout sizes the window and fills the right list.
 * Tapping a left item rebuilds the right list through setRightList. Tapping a right item sends its
 * fields to the listener and closes the dialog.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail;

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
import java.util.Map;

/**
 * 选择书籍的弹窗
 */
public class StageChooseBookDialog extends BaseDialogFragment  {
    MRecyclerView mRecyclerViewLeft;
    MRecyclerView mRecyclerViewRight;
    ChooseBookAdapter mAdapterLeft;
    ChooseBookAdapter mAdapterRight;
    List<SemesterBookBean> listData;
    /**
     * Left-column items, one per entry of listData and in the same order; setRightList builds the
     * right column from the item at the chosen index.
     */
    private List<ChooseBookItem> listBooks;
    /**
     * Starts empty, so when no group equals the passed version, no key matches in the second loop
     * and selectCurrent keeps its default of 0.
     */
    private String selectVersion = "";
    private int selectCurrent;
    private String mVersion;
    /**
     * Index of the left item currently drawn as checked; the left click handler unchecks it before
     * checking the new item, and setRightList records the new index.
     */
    private int leftCheckPosition = -1; //左边列表选择的背景，
    private int dialogHeight = 0;   

    /**
     * Set by showDialog as a field, not through the arguments bundle, so an instance recreated by
     * the framework has it null; the right click handler checks for null.
     */
    OnChooseBookListener chooseBookListener;

    public interface OnChooseBookListener {
        /**
         * Called once with the fields of the tapped right-column item, just before the dialog
         * closes.
         */
        void getValue(String id, String bookUnitId, String version, String title, String bookId, String grade);
    }


    public static void showDialog(Activity activity, List<SemesterBookBean> bookBeans, String version, OnChooseBookListener listener) {
        StageChooseBookDialog stageChooseBookDialog = new StageChooseBookDialog();
        stageChooseBookDialog.chooseBookListener = listener;
        Bundle pageBundle = new Bundle();
        pageBundle.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) bookBeans);
        pageBundle.putString("version", version);
        stageChooseBookDialog.setArguments(pageBundle);
        stageChooseBookDialog.showDialog(activity, stageChooseBookDialog);
        stageChooseBookDialog.setUserVisibleHint(true);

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

        // With no item animator, the notifyItemChanged calls that move the check mark redraw rows
        // without a change animation.
        mRecyclerViewLeft.setItemAnimator(null);


    }



    @Override
    protected void onFirstUserVisible() {
        // keys keeps the incoming order, which the HashMap does not; if two groups share a value,
        // the map holds the later group's list, so both left items show that list.
        Map<String, List<SemesterBookBean.SemesterDictListBean>> map = new HashMap<>();
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < listData.size(); i++) {
            SemesterBookBean semesterBookBean = listData.get(i);
            keys.add(semesterBookBean.getValue());
            map.put(semesterBookBean.getValue(), semesterBookBean.getList());
            // Only an exact match counts, and if several groups match, the last one wins.
            if (mVersion.equals(semesterBookBean.getValue())) {
                selectVersion = semesterBookBean.getValue();
            }
        }
        listBooks = new ArrayList<>();
        int position = 0;
        for (String key : keys) {
            ChooseBookItem chooseBookItem = new ChooseBookItem().setTitle(key).setItemList3(map.get(key)).setLeft(true);
            listBooks.add(chooseBookItem);
            // Example: keys A, B, C with selectVersion "B" leave selectCurrent at 1, so item 1 is
            // checked and its books fill the right column.
            if (selectVersion.equals(key)) {
                selectCurrent = position;
            }
            position++;
        }
        if (!listBooks.isEmpty()) {
            listBooks.get(selectCurrent).setChecked(true);
        }

        // Holds only until the post callback runs setRightList(selectCurrent), which sets it to
        // the checked index.
        leftCheckPosition = 0;

        mRecyclerViewLeft.setLayoutManager(new MyLinearLayoutManager(mActivity));
        mAdapterLeft = new ChooseBookAdapter(mActivity, listBooks);
        mAdapterLeft.setOnItemClickListener((view1, position1) -> {
            if (mAdapterLeft.getItem(position1) == null) {
                return;
            }
            // Clears the previous check mark first, so at most one left item is drawn as checked.
            if (leftCheckPosition != -1) {
                mAdapterLeft.getItem(leftCheckPosition).setChecked(false);
                mAdapterLeft.notifyItemChanged(leftCheckPosition);
            }
            mAdapterLeft.getItem(position1).setChecked(true);
            setRightList(position1);

        });
        mRecyclerViewLeft.setAdapter(mAdapterLeft);
        // Posting defers this until after layout, so the left list has a measured height. The
        // window becomes screen width wide and as tall as the left list, but never shorter than
        // FitUtils.getRealSize(200.0). A list measured below that floor gets the floor.
        mRecyclerViewLeft.post(() -> {
            Dialog dialog = getDialog();
            if (dialog.getWindow() != null && mRecyclerViewLeft.getMeasuredHeight() > 0) {
                dialogHeight = mRecyclerViewLeft.getMeasuredHeight();
                if (dialogHeight < FitUtils.getRealSize(200.0)) {
                    dialogHeight = FitUtils.getRealSize(200.0);
                }

                dialog.getWindow().setLayout(Utils.getScreenWidth(mActivity), dialogHeight);
            }

            // The right column is filled only here on first show, after the window has been sized.
            setRightList(selectCurrent);


        });

    }


    /**
     * Turns the left item's book list into right-column items, each carrying the left item's title
     * as its version. An index outside listBooks leaves the right column empty. A new adapter and
     * click handler are created on each call.
     */
    private void setRightList(int positon) {
        List<ChooseBookItem> listRight = new ArrayList<>();
        if (listBooks != null && listBooks.size() > positon) {
            for (int i = 0; i < listBooks.get(positon).getItemList3().size(); i++) {
                SemesterBookBean.SemesterDictListBean semesterBookBean = listBooks.get(positon).getItemList3().get(i);
                listRight.add(new ChooseBookItem().setId(semesterBookBean.getId())
                        .setBookUnitId(semesterBookBean.getBookUnitId())
                        .setTitle(semesterBookBean.getValue())
                        .setBookId(semesterBookBean.getBookId())
                        .setVersion(listBooks.get(positon).getTitle())
                        .setGrade(semesterBookBean.getGrade())
                );
            }
        }
        mAdapterRight = new ChooseBookAdapter(mActivity, listRight);
        mAdapterRight.setOnItemClickListener((view, position) -> {
            if (mAdapterRight.getItem(position) == null) {
                return;
            }
            if (chooseBookListener != null) {
                ChooseBookItem bookItem = mAdapterRight.getItem(position);

                chooseBookListener.getValue(bookItem.getId(), bookItem.getBookUnitId(), bookItem.getVersion(), bookItem.getTitle(), bookItem.getBookId(), bookItem.getGrade());
            }

            // Closes even when no listener is set, so a tap on a book always ends the dialog.
            closeDialog();


        });

        mRecyclerViewRight.setAdapter(mAdapterRight);

        leftCheckPosition = positon;


        if (mAdapterLeft != null) {
            // Redraws the newly checked left row; the old row was already redrawn by the click
            // handler.
            mAdapterLeft.notifyItemChanged(positon);
        }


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


    @Override
    public boolean isCancelable() {
        return true;
    }

    /**
     * Plain Dialog in the BottomDialog style, anchored to the bottom of the screen.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        Dialog dialog = new Dialog(activity, R.style.BottomDialog);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);
        }
        return dialog;
    }


    /**
     * Makes the window a square, screen width on each side; the post callback in
     * onFirstUserVisible also calls setLayout, with the measured height of the left list.
     */
    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            if (dialog.getWindow() != null)
                dialog.getWindow().setLayout(Utils.getScreenWidth(mActivity), Utils.getScreenWidth(mActivity));
        }
    }


}
