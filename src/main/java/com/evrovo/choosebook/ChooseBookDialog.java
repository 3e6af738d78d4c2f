/*
 * Bottom-sheet dialog for picking a book in two steps. The left list shows versions, built by
 * grouping the passed BookInfoItem list by version string, and the right list shows the books of
 * the checked version. showDialog stores the list and version in the arguments and keeps the
 * listener on the instance. initViewsAndEvents reads them back and finds both recycler views.
 * onFirstUserVisible then builds the groups and the left adapter, and after layout it sizes the
 * window and fills the right list. Tapping a right row reports its id, name, version and grade to
 * the listener and closes the dialog.
 */
package com.evrovo.choosebook;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.evrovo.book.R;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseBookDialog extends BaseDialogFragment {

    /**
     * listData must be an ArrayList at runtime, or the cast throws ClassCastException; the
     * listener is kept on the instance, not in the bundle.
     */
    public static void showDialog(Activity context, List<BookInfoItem> listData, String version, OnChooseBookListener listener) {
        ChooseBookDialog dialog = new ChooseBookDialog();
        dialog.chooseBookListener = listener;
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) listData);
        bundle.putString("version", version);

        dialog.setArguments(bundle);
        dialog.showDialog(context, dialog);
        dialog.setUserVisibleHint(true);
    }

    OnChooseBookListener chooseBookListener;

    /**
     * Version string of the book whose version equals the passed version; if none matches,
     * selectCurrent keeps its default 0 and the first group is checked.
     */
    private String selectVersion = "";
    private  List<ChooseBookItem> listBooks;
    private String mVersion;
    private int selectCurrent;
    /**
     * Index of the left row whose checked flag the next tap must clear; -1 means none.
     */
    private int leftCheckPosition = -1;

    private int dialogHeight = 0;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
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
    protected void initViewsAndEvents(View view) {
        listData = getArguments().getParcelableArrayList("list");
        mVersion = getArguments().getString("version");
        mRecyclerViewLeft = getMRecyclerView(R.id.recyclerview_left);
        mRecyclerViewRight = getMRecyclerView(R.id.recyclerview_right);

        // With no item animator, notifyItemChanged rebinds the row in place instead of
        // cross-fading it.
        mRecyclerViewLeft.setItemAnimator(null);
    }

    /**
     * size
     */
    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // The initial size is a square, with the screen width used for both sides; the posted
            // block in onFirstUserVisible later replaces the height.
            dialog.getWindow().setLayout(Utils.getScreenWidth(mActivity), Utils.getScreenWidth(mActivity));
        }
    }

    @Override
    protected void onFirstUserVisible() {
        // Groups books by version string in first-seen order: versions A, B, A give A mapped to
        // two books, B to one, and listVersionStr [A, B]. Books with an empty version string join
        // no group but can still set selectVersion. mVersion must be non-null, since equals is
        // called on it.
        Map<String, List<BookInfoItem>> map = new HashMap<>();
        List<String> listVersionStr = new ArrayList<>();

        for (int i = 0; i < listData.size(); i++) {
            BookInfoItem item = listData.get(i);
            if (!TextUtils.isEmpty(item.getVersionStr())) {
                List<BookInfoItem> list = new ArrayList<>();
                if (map.containsKey(item.getVersionStr())) {
                    list = map.get(item.getVersionStr());
                }
                list.add(item);
                map.put(item.getVersionStr(), list);

                if (!listVersionStr.contains(item.getVersionStr())) {
                    listVersionStr.add(item.getVersionStr());
                }
            }

            if (mVersion.equals(item.getVersion())) {
                // If several books match, the last one's version string wins.
                selectVersion = item.getVersionStr();
            }
        }

        listBooks = new ArrayList<>();
        int i = 0;
        for (String s : listVersionStr) {
            ChooseBookItem bookItem = new ChooseBookItem().setTitle(s).setItemList(map.get(s)).setLeft(true);
            listBooks.add(bookItem);

            if (selectVersion.equals(s)) {
                selectCurrent = i;
            }

            i++;
        }

        if (!listBooks.isEmpty()) {
            listBooks.get(selectCurrent).setChecked(true);
        }
        leftCheckPosition = 0;
        //init
        mRecyclerViewLeft.setLayoutManager(new MyLinearLayoutManager(mActivity));
        mAdapterLeft = new ChooseBookAdapter(mActivity, listBooks);
        mAdapterLeft.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap clears the previously checked row, checks the tapped one and rebuilds the
                // right list; setRightList then records the new position and redraws that row.
                if (mAdapterLeft.getItem(position) == null) {
                    return;
                }
                if (leftCheckPosition != -1) {
                    mAdapterLeft.getItem(leftCheckPosition).setChecked(false);
                    mAdapterLeft.notifyItemChanged(leftCheckPosition);
                }
                mAdapterLeft.getItem(position).setChecked(true);

                setRightList(position);
            }
        });
        mRecyclerViewLeft.setAdapter(mAdapterLeft);
        // Posted so the left list has been measured: the window takes that height, raised to at
        // least FitUtils.getRealSize(200.0), at full screen width. The right list is filled even
        // when the measured height is still 0.
        mRecyclerViewLeft.post(() -> {
            Dialog dialog = getDialog();
            if (dialog.getWindow() != null && mRecyclerViewLeft.getMeasuredHeight() > 0) {
                dialogHeight = mRecyclerViewLeft.getMeasuredHeight();
                if (dialogHeight < FitUtils.getRealSize(200.0)) {
                    dialogHeight = FitUtils.getRealSize(200.0);
                }
                dialog.getWindow().setLayout(Utils.getScreenWidth(mActivity), dialogHeight);
            }
            setRightList(selectCurrent);
        });
    }

    /**
     * Rebuilds the right column from the group at position; an out-of-range position, a null group
     * list or null books give fewer or no rows rather than an error.
     */
    private void setRightList(int position) {
        List<ChooseBookItem> listRights = new ArrayList<>();
        List<BookInfoItem> list = null;
        ChooseBookItem item = null;
        if (!TextTools.isEmpty(listBooks) && listBooks.size() > position) {
            item = listBooks.get(position);
        }
        if (item != null) {
            list = item.getItemList();
        }
        if (!TextTools.isEmpty(list)) {
            for (BookInfoItem item1 : list) {
                if (item1 == null) {
                    continue;
                }
                ChooseBookItem item2 = new ChooseBookItem();
                // The title joins the grade and fascicule strings with no separator, e.g. G3 and
                // F1 give G3F1.
                item2.setTitle(String.format("%s%s", TextTools.toString(item1.getGradeStr()), TextTools.toString(item1.getFasciculeStr())));
                item2.setValue(item1.getName()).setId(item1.getId()).setGrade(item1.getGrade()).setVersion(item1.getVersion());
                listRights.add(item2);
            }
        }

        // A new adapter replaces the old one on each call, so right-row state does not carry over
        // between versions.
        mAdapterRight = new ChooseBookAdapter(mActivity, listRights);
        mAdapterRight.setOnItemClickListener((view, position1) -> {
            if (mAdapterRight.getItem(position1) == null) {
                return;
            }
            if (chooseBookListener != null) {
                // value holds the book's name, set in the loop above.
                chooseBookListener.getValue(mAdapterRight.getItem(position1).getId(), mAdapterRight.getItem(position1).getValue(),
                        mAdapterRight.getItem(position1).getVersion(), mAdapterRight.getItem(position1).getGrade());
            }
            closeDialog();
        });
        mRecyclerViewRight.setAdapter(mAdapterRight);

        leftCheckPosition = position;
        if (mAdapterLeft != null) {
            mAdapterLeft.notifyItemChanged(position);
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.choose_book_dialog;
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

    ChooseBookAdapter mAdapterLeft;
    ChooseBookAdapter mAdapterRight;
    List<BookInfoItem> listData;

    MRecyclerView mRecyclerViewLeft;
    MRecyclerView mRecyclerViewRight;

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void onUserInvisible() {
    }

    public interface OnChooseBookListener {
        void getValue(String id, String value, String version, String grade);
    }
}
