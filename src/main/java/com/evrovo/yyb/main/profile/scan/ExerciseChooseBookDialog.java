/*
 * Shows a bottom dialog with two lists: textbook versions on the left and the books of the checked
 * version on the right. showDialog puts the version list and the current version name into the
 * fragment arguments, and initViewsAndEvents reads them back. onFirstUserVisible then builds the
 * left items, checks the one that matches the version, and after layout sizes the window and fills
 * the right list. A left click moves the check and rebuilds the right list through setRightList. A
 * right click reports the book to the OnChooseBookListener and closes the dialog.
 */
package com.evrovo.yyb.main.profile.scan;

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
import com.evrovo.framework.bean.ExerciseVersionBean;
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

public class ExerciseChooseBookDialog extends BaseDialogFragment {

    List<ExerciseVersionBean> listData;
    MRecyclerView mRecyclerViewLeft;
    MRecyclerView mRecyclerViewRight;
    ChooseBookAdapter mAdapterLeft, mAdapterRight;
    OnChooseBookListener chooseBookListener;
    private String mVersion;

    public static void showDialog(Activity mActivity, List<ExerciseVersionBean> list, String version, OnChooseBookListener chooseBookListener) {
        ExerciseChooseBookDialog dialog = new ExerciseChooseBookDialog();
        dialog.chooseBookListener = chooseBookListener;
        Bundle b = new Bundle();
        // The cast requires the caller's list to really be an ArrayList of Parcelable beans; any
        // other List type throws ClassCastException here.
        b.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) list);
        b.putString("version", version);
        dialog.setArguments(b);
        dialog.showDialog(mActivity, dialog);
        dialog.setUserVisibleHint(true);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.choose_book_dialog;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        listData = getArguments().getParcelableArrayList("list");
        mVersion = getArguments().getString("version");
        mRecyclerViewLeft = getMRecyclerView(R.id.recyclerview_left);
        mRecyclerViewRight = getMRecyclerView(R.id.recyclerview_right);
        mRecyclerViewLeft.setItemAnimator(null);
    }

    /**
     * Stays "" when no version name matches mVersion, so selectCurrent keeps its default 0 and the
     * first version is checked.
     */
    private String selectVersion = "";
    private int selectCurrent;
    /**
     * Adapter position of the left item currently checked; -1 means none, and setRightList updates
     * it to every position it shows.
     */
    private int leftCheckPosition = -1;

    @Override
    protected void onUserVisible() {

    }

    private List<ChooseBookItem> listBooks;

    @Override
    protected void onFirstUserVisible() {
        Map<String, List<ExerciseVersionBean.ListBean>> listBooksMap = new HashMap<>();
        List<String> listBooksTitle = new ArrayList<>();
        // mVersion must be non-null, because equals is called on it. With a duplicated version
        // name the map keeps the last list for both titles, and selectVersion still matches.
        for (int i = 0; i < listData.size(); i++) {
            ExerciseVersionBean exerciseVersionBean = listData.get(i);
            listBooksTitle.add(exerciseVersionBean.getVersionName());
            listBooksMap.put(exerciseVersionBean.getVersionName(), exerciseVersionBean.getList());
            if (mVersion.equals(exerciseVersionBean.getVersionName())) {
                selectVersion = exerciseVersionBean.getVersionName();
            }
        }
        listBooks = new ArrayList<>();
        int index = 0;
        for (String title : listBooksTitle) {
            ChooseBookItem newItem = new ChooseBookItem().setTitle(title).setItemList2(listBooksMap.get(title)).setLeft(true);
            listBooks.add(newItem);
            // The index of the last title equal to selectVersion wins; for titles [A, B, C] and
            // version "B", selectCurrent becomes 1.
            if (selectVersion.equals(title)) {
                selectCurrent = index;
            }
            index++;
        }

        // With an empty version list nothing is checked, and the right list later stays empty.
        if (!listBooks.isEmpty()) {
            listBooks.get(selectCurrent).setChecked(true);
        }
        // This is only a placeholder until the posted setRightList(selectCurrent) sets the real
        // checked position; a click before that unchecks item 0.
        leftCheckPosition = 0;
        mRecyclerViewLeft.setLayoutManager(new MyLinearLayoutManager(mActivity));
        mAdapterLeft = new ChooseBookAdapter(mActivity, listBooks);
        mAdapterLeft.setOnItemClickListener((view, position) -> {
            if (mAdapterLeft.getItem(position) != null) {
                // Unchecks and redraws the old row first; the new row is redrawn by
                // notifyItemChanged inside setRightList.
                if (leftCheckPosition != -1) {
                    mAdapterLeft.getItem(leftCheckPosition).setChecked(false);
                    mAdapterLeft.notifyItemChanged(leftCheckPosition);
                }
                mAdapterLeft.getItem(position).setChecked(true);
                setRightList(position);
            }
        });
        mRecyclerViewLeft.setAdapter(mAdapterLeft);
        // Posted so it runs after the left list has been laid out and its measured height is
        // known.
        mRecyclerViewLeft.post(() -> {
            Dialog dialog = getDialog();
            if (dialog.getWindow() != null) {
                if (mRecyclerViewLeft.getMeasuredHeight() > 0) {
                    // The window height follows the left list, with a floor of
                    // FitUtils.getRealSize(200.0) so a short version list still gives a usable
                    // dialog. The width is the screen width, and this replaces the square size
                    // from setDialogWidth.
                    dialogHeight = mRecyclerViewLeft.getMeasuredHeight();

                    if (dialogHeight < FitUtils.getRealSize(200.0)) {
                        dialogHeight = FitUtils.getRealSize(200.0);
                    }
                    dialog.getWindow().setLayout(Utils.getScreenWidth(mActivity), dialogHeight);
                }
            }
            // Fills the right list for the preselected version even when the measured height is 0
            // and the window keeps its size.
            setRightList(selectCurrent);
        });

    }

    private int dialogHeight = 0;

    @Override
    protected void onUserInvisible() {

    }

    /**
     * Builds a fresh right adapter from the version's ListBean entries. An out-of-range position
     * or a null listBooks gives an empty right list. Each entry carries the grade name as title,
     * the ListBean id as value, the book id as id, and the version title as version.
     */
    private void setRightList(int position) {
        List<ChooseBookItem> listBooks = new ArrayList<>();
        if (this.listBooks != null && this.listBooks.size() > position) {
            for (int i = 0; i < this.listBooks.get(position).getItemList2().size(); i++) {
                ExerciseVersionBean.ListBean changeBook = this.listBooks.get(position).getItemList2().get(i);
                ChooseBookItem newItem = new ChooseBookItem().setTitle(changeBook.getGradeAndfaName()).setValue(changeBook.getId()).setId(changeBook.getBookId()).setVersion(this.listBooks.get(position).getTitle());
                listBooks.add(newItem);
            }
        }
        mAdapterRight = new ChooseBookAdapter(mActivity, listBooks);
        mAdapterRight.setOnItemClickListener((view, position1) -> {
            if (mAdapterRight.getItem(position1) != null) {
                if (chooseBookListener != null) {
                    ChooseBookItem item = mAdapterRight.getItem(position1);
                    // The listener's arguments are filled in order with the item's value, id,
                    // version and title, whatever the parameter names say.
                    chooseBookListener.getValue(item.getValue(), item.getId(), item.getVersion(), item.getTitle());
                }
                closeDialog();
            }
        });
        mRecyclerViewRight.setAdapter(mAdapterRight);
        // Records the shown position so the next left click knows which row to uncheck.
        leftCheckPosition = position;
        if (mAdapterLeft != null) {
            mAdapterLeft.notifyItemChanged(position);
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the BottomDialog style, and the gravity change pins the window to the bottom of the
        // screen.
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
    protected void detoryViewAndThing() {

    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            if (dialog.getWindow() != null)
                dialog.getWindow().setLayout(Utils.getScreenWidth(mActivity), Utils.getScreenWidth(mActivity));
        }
    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }

    /**
     * Callback that receives the chosen book as value, book id, version name and grade name, in
     * that order.
     */
    public interface OnChooseBookListener {
        void getValue(String bookName, String bookId, String gradeId, String gradeName);
    }
}
