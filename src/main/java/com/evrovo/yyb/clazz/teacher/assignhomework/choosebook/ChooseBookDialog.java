/*
 * Shows a dialog anchored at the bottom of the screen that lets the user pick a book in two steps:
 * a left list of distinct version strings and a right list of the books for the chosen version.
 * `show` puts the books into the fragment arguments and stores the listener directly on the
 * instance. `initViews` reads the books back, and `loadData` groups them by version and builds the
 * left adapter. `loadRightList` rebuilds the right adapter whenever a version is chosen and
 * records it in `selectedIndex`. Tapping a right row passes that book's id and full name to the
 * listener, then closes the dialog.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.choosebook;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.AppUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.RecyclerEvents;
import com.evrovo.yyb.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择书本Dialog
 */
public class ChooseBookDialog extends BaseDialogFragment {

    MRecyclerView leftRecycler;
    MRecyclerView rightRecycler;

    ChooseBookAdapter leftAdapter;
    ChooseBookAdapter rightAdapter;

    OnBookSelectListener listener;
    List<BookInfoItem> bookList;

    /**
     * Position of the checked row in the left list, or -1 when no version exists; it is set to 0
     * in loadData and updated only at the end of loadRightList.
     */
    private int selectedIndex = -1;

    /**
     * 接口
     */
    public interface OnBookSelectListener {
        void onBookSelected(String id, String value);
    }

    /**
     * The list must really be an ArrayList, because the cast on the bundle line throws a
     * ClassCastException for any other List type. The listener is only a field, so it is not in
     * the arguments.
     */
    public static void show(Activity activity, List<BookInfoItem> list, OnBookSelectListener listener) {

        ChooseBookDialog dialog = new ChooseBookDialog();
        dialog.listener = listener;
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) list);
        dialog.setArguments(bundle);
        dialog.showDialog(activity, dialog);
        dialog.setUserVisibleHint(true);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.choose_book_dialog;
    }

    @Override
    protected void initViews(View view) {
        // Reads back the same "list" key that show wrote.
        bookList = getArguments().getParcelableArrayList("list");
        leftRecycler = findRecyclerView(R.id.recyclerview_left);
        rightRecycler = findRecyclerView(R.id.recyclerview_right);
        leftRecycler.setItemAnimator(null);
    }

    @Override
    protected void setupListeners() {

    }

    @Override
    protected void loadData() {
        // 按版本分组书本
        Map<String, List<BookInfoItem>> multiValueMap = new HashMap<>();
        List<String> versionList = new ArrayList<>();
        // Books with an empty or null version string are skipped. versionList keeps first-seen
        // order, because iterating the HashMap would not give a stable order. For example,
        // versions A, B, A give left rows A then B, and A holds two books.
        for (int i = 0; i < bookList.size(); i++) {
            BookInfoItem item = bookList.get(i);
            if (!TextUtils.isEmpty(item.getVersionStr())) {
                List<BookInfoItem> param = new ArrayList<>();
                // The existing group list is fetched and appended to in place; the put below then
                // stores the same list again.
                if (multiValueMap.containsKey(item.getVersionStr())) {
                    param = multiValueMap.get(item.getVersionStr());
                }
                param.add(item);
                multiValueMap.put(item.getVersionStr(), param);
                if (!versionList.contains(item.getVersionStr())) {
                    versionList.add(item.getVersionStr());
                }
            }
        }
        List<ChooseBookItem> itemList = new ArrayList<>();
        for (String item : versionList) {
            itemList.add(new ChooseBookItem().setTitle(item).setItemList(multiValueMap.get(item)).setLeft(true));
        }
        // The first version starts checked. With no versions, selectedIndex stays -1 and the
        // posted task never fills the right list.
        if (!itemList.isEmpty()) {
            itemList.get(0).setChecked(true);
            selectedIndex = 0;
        }

        leftRecycler.setLayoutManager(new MyLinearLayoutManager(context));
        leftAdapter = new ChooseBookAdapter(context, itemList);
        leftAdapter.setOnItemClickListener(new RecyclerEvents.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Unchecks and refreshes the previously checked row; the newly checked row is
                // refreshed inside loadRightList, which also moves selectedIndex.
                if (leftAdapter.getItem(position) != null) {
                    if (selectedIndex != -1) {
                        ((ChooseBookItem) leftAdapter.getItem(selectedIndex)).setChecked(false);
                        leftAdapter.refreshItem(selectedIndex);
                    }
                    ((ChooseBookItem) leftAdapter.getItem(position)).setChecked(true);

                    loadRightList(position);
                }
            }
        });
        leftRecycler.setAdapter(leftAdapter);
        // Runs after layout, so the measured height of the left list is known. The dialog takes
        // that height only when it is above zero, and then the first version's books, if any,
        // fill the right list.
        leftRecycler.post(new Runnable() {
            @Override
            public void run() {
                Dialog dialog = getDialog();
                if (dialog.getWindow() != null && leftRecycler.getMeasuredHeight() > 0) {
                    dialog.getWindow().setLayout(AppUtils.getScreenWidth(context), leftRecycler.getMeasuredHeight());
                }
                if (selectedIndex != -1) {
                    loadRightList(0);
                }
            }
        });

    }

    private void loadRightList(int position) {
        List<ChooseBookItem> itemList = new ArrayList<>();
        // Builds the right rows from the chosen version's books.
        for (int i = 0; i < ((ChooseBookItem) leftAdapter.getItem(position)).getItemList().size(); i++) {
            BookInfoItem item = ((ChooseBookItem) leftAdapter.getItem(position)).getItemList().get(i);
            // The display title drops every occurrence of the version string from the book name,
            // while value keeps the full name. For example, version "V1" and name "V1 Book 3" give
            // the title " Book 3".
            String title = item.getName().replace(((ChooseBookItem) leftAdapter.getItem(position)).getTitle(), "");
            itemList.add(new ChooseBookItem().setTitle(title).setValue(item.getName()).setId(item.getId()));
        }
        // A fresh adapter and click listener are made on every call, replacing the previous right
        // list.
        rightAdapter = new ChooseBookAdapter(context, itemList);
        rightAdapter.setOnItemClickListener(new RecyclerEvents.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (rightAdapter.getItem(position) != null) {
                    if (listener != null) {
                        listener.onBookSelected(((ChooseBookItem) rightAdapter.getItem(position)).getId(), ((ChooseBookItem) rightAdapter.getItem(position)).getValue());
                    }
                    closeDialog();
                }
            }
        });
        rightRecycler.setAdapter(rightAdapter);

        // Updated only after the right list is built, so the left click handler above still sees
        // the old index when it unchecks.
        selectedIndex = position;
        leftAdapter.refreshItem(position);
    }

    @Override
    public int getThemeStyle() {
        return R.style.dialogUpDownAnim;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //底部启动此对话框,对齐弹出效果
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        // Anchors the window at the bottom so the up/down theme animation starts from the screen
        // edge.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        return dialog;

    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public void adjustWindowSize() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            // -2 is WindowManager.LayoutParams.WRAP_CONTENT: the window is full screen width and
            // as tall as its content.
            dialog.getWindow().setLayout(AppUtils.getScreenWidth(context), -2);
        }
    }

    @Override
    protected void setupExtra() {
    }

    @Override
    protected void setupFooter() {

    }
}
