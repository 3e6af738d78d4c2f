/*
 * Shows a list of menu items in a dialog pinned to the bottom of the screen and reports which item
 * was tapped. showDialog packs the items into the argument Bundle and keeps the caller's listener
 * on the new instance. initViewsAndEvents later reads the items back and binds them to a vertical
 * list through MenuItemAdapter. It wraps the caller's listener so that each tap is forwarded first
 * and then closes the dialog.
 */
package com.evrovo.framework.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.R;
import com.evrovo.framework.dialog.adapter.MenuItemAdapter;
import com.evrovo.framework.dialog.bean.MenuItem;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyDecoration;

import java.util.ArrayList;
import java.util.List;

public class BottomMenuDialog extends BaseDialogFragment {

    /**
     * Caller's tap listener, set only by showDialog and held on this instance rather than in the
     * arguments; it may be null, in which case a tap still closes the dialog.
     */
    private OnMenuClickListener mMenuClickListener;

    public static BottomMenuDialog showDialog(Activity activity, List<MenuItem> menuItemList, OnMenuClickListener menuClickListener) {
        // Returns null without showing anything when TextTools.isEmpty reports the list as empty,
        // so callers must handle a null result.
        if (TextTools.isEmpty(menuItemList)) return null;

        BottomMenuDialog dialog = new BottomMenuDialog(); // 初始化Dialog
        Bundle bundle = new Bundle();

        // The cast requires the caller's list to be an ArrayList of Parcelable MenuItem objects;
        // initViewsAndEvents reads the items back under the same "menu_item" key.
        bundle.putParcelableArrayList("menu_item", (ArrayList<? extends Parcelable>) menuItemList);
        dialog.mMenuClickListener = menuClickListener;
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
            // BOTTOM gravity anchors the window to the lower edge; setDialogWidth separately
            // stretches it to the full screen width with wrapping height.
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
        return R.layout.dialog_menu;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        if (getDialog().getWindow() != null)
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        setBackgroundTranslucent();

        List<MenuItem> menuItemList = getArguments().getParcelableArrayList("menu_item");

        MRecyclerView recyclerView = mLayout.findViewById(R.id.recyclerview);
        // Separates rows with an item decoration drawn in the colour #E5E5E5.
        recyclerView.addItemDecoration(new MyDecoration(getContext(), 0, 1, Color.parseColor("#E5E5E5")));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The adapter gets an inner listener instead of the caller's own, so the dialog closes
        // after every tap, once the caller has been notified.
        MenuItemAdapter adapter = new MenuItemAdapter(getContext(), menuItemList, new OnMenuClickListener() {
            @Override
            public void onItemClick(View rootView, int position, MenuItem menuItem) {
                // 通知监听事件
                if (mMenuClickListener != null) {
                    mMenuClickListener.onItemClick(rootView, position, menuItem);
                }
                closeDialog();
            }
        });
        recyclerView.setAdapter(adapter);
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

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    public interface OnMenuClickListener {
        void onItemClick(View rootView, int position, MenuItem item);
    }
}
