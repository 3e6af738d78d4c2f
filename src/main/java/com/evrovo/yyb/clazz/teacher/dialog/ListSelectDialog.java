/*
 * Shows a single-choice list anchored at the bottom of the screen, with optional left and right
 * action buttons and an optional bottom close button. selectedIndex is the one piece of state
 * shared by the row click, the checkbox click and the buttons. A tap on a row moves the check mark
 * to it and then asks the listener whether to close. Every callback returns a boolean, and true
 * closes the dialog. With no listener, any button closes the dialog at once, and row taps only
 * move the check mark. updateItem and getItem let callers change or read rows while the dialog is
 * open.
 */
package com.evrovo.yyb.clazz.teacher.dialog;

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

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.AppUtils;
import com.evrovo.framework.widget.recyclerview.DividerItemDecoration;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.RecyclerEvents;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.dialog.bean.ListSelectItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名 ListSelectDialog
 */
public class ListSelectDialog extends BaseDialogFragment {

    TextView leftButton;
    TextView rightButton;
    MRecyclerView recyclerView;
    ListSelectAdapter adapter;

    OnListSelectListener listener;

    /**
     * Index of the single checked row, or -1 when none is checked; it is seeded from the incoming
     * list's checked flags.
     */
    int selectedIndex = -1;

    /**
     * 接口
     */
    public interface OnListSelectListener {

        //选中左边按钮
        boolean onLeftClick(int position, ListSelectItem item);

        //选中右边按钮
        boolean onRightClick(int position, ListSelectItem item);

        //点击条目
        boolean onItemClick(int position, ListSelectItem item);

        //点击条目checkbox
        boolean onItemChecked(int position, ListSelectItem item);

        //点击底部关闭按钮
        boolean onBottomClick();

    }

    public static ListSelectDialog show(Activity activity, String leftText, String rightText, List<ListSelectItem> list, OnListSelectListener listener) {
        // Supplies a fixed close label, so this overload always shows the bottom button.
        return show(activity, leftText, rightText, "取  消", list, listener);
    }

    public static ListSelectDialog show(Activity activity, String leftText, String rightText, String closeText, List<ListSelectItem> list, OnListSelectListener listener) {
        ListSelectDialog dialog = new ListSelectDialog();
        Bundle bundle = new Bundle();
        bundle.putString("leftBtn", leftText);
        bundle.putString("rightBtn", rightText);
        bundle.putString("closeBtn", closeText);
        // The list must be an actual ArrayList, or the cast throws a ClassCastException.
        bundle.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) list);
        dialog.setArguments(bundle);
        dialog.listener = listener;
        dialog.showDialog(activity, dialog);
        dialog.setUserVisibleHint(true);
        return dialog;

    }

    /**
     * Calls made before initViews creates the adapter, or with an index out of range, are ignored.
     */
    public void updateItem(ListSelectItem item, int index) {
        if (adapter != null && index >= 0 && adapter.getDataCount() > index) {
            adapter.setItem(index, item);
        }
    }

    /**
     * Returns null before the adapter exists or for an out-of-range index, so callers must check
     * for null.
     */
    public ListSelectItem getItem(int index) {
        if (adapter != null && index >= 0 && adapter.getDataCount() > index) {
            return (ListSelectItem) adapter.getItem(index);
        }
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_select_dialog;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public int getThemeStyle() {
        return R.style.dialogUpDownAnim;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //底部启动此对话框,对齐弹出效果
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        return dialog;
    }

    @Override
    protected void initViews(View view) {
        setupHeader();

        recyclerView = findRecyclerView(R.id.recyclerview);
        recyclerView.setItemAnimator(null);
        leftButton = findTextView(R.id.module_left_btn);
        rightButton = findTextView(R.id.module_right_btn);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        findView(R.id.botton_btn).setOnClickListener(this);

        // Missing keys default to "", which hides the matching button below.
        String leftText = getArguments().getString("leftBtn", "");
        String rightText = getArguments().getString("rightBtn", "");
        String closeText = getArguments().getString("closeBtn", "");
        if (TextUtils.isEmpty(leftText)) {
            leftButton.setVisibility(View.GONE);
        } else {
            leftButton.setText(leftText);
        }
        // The whole button row is hidden only when both the left and right labels are empty.
        if (TextUtils.isEmpty(rightText)) {
            rightButton.setVisibility(View.GONE);
            if (TextUtils.isEmpty(leftText)) {
                findView(R.id.btn_box).setVisibility(View.GONE);
            }
        } else {
            rightButton.setText(rightText);
        }

        // The bottom box is made visible only when a close label is given.
        if (!TextUtils.isEmpty(closeText)) {
            findView(R.id.botton_btn).setOnClickListener(this);
            findButton(R.id.botton_btn).setText(closeText);
            findView(R.id.bottom_box).setVisibility(View.VISIBLE);
        }

        List<ListSelectItem> list = getArguments().getParcelableArrayList("list");
        if (list != null) {
            // If several items arrive checked, the last one wins. For example, entries 1 and 3
            // checked give a selectedIndex of 3, while entry 1 keeps its checked flag in the data.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isChecked()) {
                    selectedIndex = i;
                }
            }
        }

        adapter = new ListSelectAdapter(context, list, new ListSelectAdapter.OnItemCheckListener() {
            @Override
            public void onItemCheck(int position) {
                // Unchecks the old row before checking the new one, so at most one row shows as
                // checked. Tapping the checked row again unchecks it and rechecks it.
                if (selectedIndex != -1) {
                    adapter.setItem(selectedIndex, ((ListSelectItem) adapter.getItem(selectedIndex)).setChecked(false));
                }
                selectedIndex = position;
                adapter.setItem(selectedIndex, ((ListSelectItem) adapter.getItem(selectedIndex)).setChecked(true));
                if (listener != null) {
                    if (listener.onItemChecked(position, (ListSelectItem) adapter.getItem(position))) {
                        closeDialog();
                    }
                }
            }
        });
        // Uses the same check-mark logic as the checkbox callback but reports through onItemClick,
        // so the listener can tell the two kinds of tap apart.
        adapter.setOnItemClickListener(new RecyclerEvents.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (selectedIndex != -1) {
                    adapter.setItem(selectedIndex, ((ListSelectItem) adapter.getItem(selectedIndex)).setChecked(false));
                }
                selectedIndex = position;
                adapter.setItem(selectedIndex, ((ListSelectItem) adapter.getItem(selectedIndex)).setChecked(true));
                if (listener != null) {
                    if (listener.onItemClick(position, (ListSelectItem) adapter.getItem(position))) {
                        closeDialog();
                    }
                }
            }
        });
        recyclerView.setLayoutManager(new MyLinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerItemDecoration(context, 0));
        recyclerView.setAdapter(adapter);

        // Runs after layout, once the list height is measured. The window is capped only when the
        // list is taller than the cap. For example, with a cap of 1400 and a list measuring 1600,
        // the window becomes full screen width by 1400 high; a shorter list keeps its natural
        // height.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // 列表高度最多为屏幕高度的 7/10
                int height = AppUtils.scale(AppUtils.getScreenHeight(context), 10.0, 7.0);
                if (recyclerView.getMeasuredHeight() > height) {
                    Dialog dialog = getDialog();
                    if (dialog.getWindow() != null) {
                        dialog.getWindow().setLayout(AppUtils.getScreenWidth(context), height);
                    }
                }
            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void setupFooter() {

    }

    @Override
    protected void setupExtra() {

    }

    @Override
    public void adjustWindowSize() {
        Dialog dialog = getDialog();
        // Full screen width, and a height of -2, which is WRAP_CONTENT.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(AppUtils.getScreenWidth(context), -2);
        }
    }

    @Override
    protected void setupListeners() {

    }

    @Override
    public void onClick(View view) {
        // With no valid selection, the buttons receive item null and position -1 (or whatever
        // out-of-range value selectedIndex holds).
        ListSelectItem item = null;
        if (adapter != null && selectedIndex >= 0 && selectedIndex < adapter.getDataCount()) {
            item = (ListSelectItem) adapter.getItem(selectedIndex);
        }
        // Each button asks its own callback whether to close. Without a listener the dialog closes
        // directly.
        if (view.getId() == R.id.module_left_btn) {
            if (listener != null) {
                if (listener.onLeftClick(selectedIndex, item)) {
                    closeDialog();
                }
            } else {
                closeDialog();
            }
        } else if (view.getId() == R.id.module_right_btn) {
            if (listener != null) {
                if (listener.onRightClick(selectedIndex, item)) {
                    closeDialog();
                }
            } else {
                closeDialog();
            }
        } else if (view.getId() == R.id.botton_btn) {
            if (listener != null) {
                if (listener.onBottomClick()) {
                    closeDialog();
                }
            } else {
                closeDialog();
            }
        }
    }
}
