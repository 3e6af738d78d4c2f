/*
 * Shows a picker list in a dialog at the bottom end of the screen. A factory method stores the
 * title, items, default id and an optional freeCount in the arguments, and initViewsAndEvents
 * reads them back to build the RecyclerView adapter. Tapping a row calls closeDialog and then
 * passes the adapter's item at that position to the listener. When the screen is wider than tall,
 * the dialog slides in from the right at full height; otherwise it animates up and down and wraps
 * its content height. After setup, updateSelectedItem, getItemList and setData work through the
 * adapter.
 */
package com.evrovo.framework.dialog;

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

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.R;
import com.evrovo.framework.dialog.adapter.ClickReadBottomListAdapter;
import com.evrovo.framework.dialog.bean.ListItem;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.DeviceUtil;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.hjq.shape.layout.ShapeConstraintLayout;

import java.util.ArrayList;
import java.util.List;

public class ClickReadBottomListDialog extends BaseDialogFragment {

    /**
     * Created only in initViewsAndEvents, so it stays null until the view is built; the public
     * helpers below check for that.
     */
    private ClickReadBottomListAdapter mBottomListAdapter;

    /**
     * Set directly by the factory methods and not kept in the Bundle, so an instance rebuilt only
     * from its arguments has no listener, and a row tap then only closes the dialog.
     */
    private OnBottomListDialogListener mOnDialogListener;

    public interface OnBottomListDialogListener {
        void clickItem(ListItem item);
    }

    /**
     * Leaves "freeCount" unset, so initViewsAndEvents reads its default of -2. The cast needs
     * itemList to really be an ArrayList; any other List type throws ClassCastException here.
     */
    public static ClickReadBottomListDialog showDialog(Activity activity, String title, List<ListItem> itemList, String defId, OnBottomListDialogListener l) {
        ClickReadBottomListDialog dialog = new ClickReadBottomListDialog();

        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putParcelableArrayList("item_list", (ArrayList<? extends Parcelable>) itemList);
        bundle.putString("def_id", defId);

        dialog.mOnDialogListener = l;
        dialog.showDialog(activity, dialog);
        dialog.setArguments(bundle);

        dialog.setUserVisibleHint(true);
        return dialog;
    }

    /**
     * Same as the factory above, but also stores freeCount, which goes unchanged to the adapter.
     */
    public static ClickReadBottomListDialog showDialog(Activity activity, String title, List<ListItem> itemList, String defId, int freeCount, OnBottomListDialogListener l) {
        ClickReadBottomListDialog dialog = new ClickReadBottomListDialog();

        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putParcelableArrayList("item_list", (ArrayList<? extends Parcelable>) itemList);
        bundle.putString("def_id", defId);
        bundle.putInt("freeCount", freeCount);

        dialog.mOnDialogListener = l;
        dialog.showDialog(activity, dialog);
        dialog.setArguments(bundle);

        dialog.setUserVisibleHint(true);
        return dialog;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.click_read_bottom_list_dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Bottom plus end gravity pins the window to a bottom corner, so the narrow,
            // full-height landscape layout from setDialogWidth sits along the trailing edge.
            params.gravity = Gravity.BOTTOM | Gravity.END;
            window.setAttributes(params);
        }
        return dialog;
    }

    @Override
    public int getDialogAnim() {
        try {
            // If the screen size lookup throws, the error is logged and the up-down animation is
            // used.
            int[] screenSize = DeviceUtil.getScreenSize(getContext());
            if (screenSize[0] > screenSize[1]) {
                return R.style.dialogRightAnim;
            }
        } catch (Throwable throwable) {
            LogUtils.e(throwable);
        }

        return R.style.dialogUpDownAnim;
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            int[] screenSize = DeviceUtil.getScreenSize(getContext());
            // The width is always the shorter side. For 1920x1080 it is 1080 and the layout
            // becomes 1080x1080 (full height); for 1080x1920 it is 1080 wide with wrapped height.
            int width = Math.min(screenSize[0], screenSize[1]);
            if (width > 0) {//传入0时，显示不出来
                if (screenSize[0] > screenSize[1]) {
                    dialog.getWindow().setLayout(width, screenSize[1]);
                } else {
                    // -2 is ViewGroup.LayoutParams.WRAP_CONTENT.
                    dialog.getWindow().setLayout(width, -2);
                }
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
    protected void initViewsAndEvents(View rootView) {
        // Any failure during setup, such as missing arguments or a missing view, ends in
        // closeDialog, so a half-built list is not left on screen.
        try {
            if (getDialog().getWindow() != null)
                getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
            setBackgroundTranslucent();

            try {
                int[] screenSize = DeviceUtil.getScreenSize(getContext());
                if (screenSize[0] > screenSize[1]) {
                    ShapeConstraintLayout root_rl = rootView.findViewById(R.id.root_layout);
                    // In landscape only, the root shape gets radius 10 on two corners and 0 on the
                    // other two.
                    root_rl.getShapeDrawableBuilder().setRadius(10, 0, 10, 0);
                }
            } catch (Throwable throwable) {
                LogUtils.e(throwable);
            }

            ArrayList<ListItem> listItems = getArguments().getParcelableArrayList("item_list");
            String title = getArguments().getString("title");
            // -2 marks that the factory without freeCount was used.
            int freeCount = getArguments().getInt("freeCount", -2);

            // With a null or empty title, the title view keeps whatever visibility the layout
            // gives it.
            if (!TextUtils.isEmpty(title)) {
                TextView textView = (TextView) rootView.findViewById(R.id.title_textview);
                textView.setVisibility(View.VISIBLE);
                textView.setText(title);
            }

            //点击关闭
            View close_textview = rootView.findViewById(R.id.close_textview);
            close_textview.setOnClickListener(this);

            MRecyclerView recyclerview = (MRecyclerView) rootView.findViewById(R.id.recyclerview);
            recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
            // getString with a default also returns "" when def_id was stored as null.
            mBottomListAdapter = new ClickReadBottomListAdapter(getContext(), listItems, getArguments().getString("def_id", ""), freeCount);
            recyclerview.setAdapter(mBottomListAdapter);
            mBottomListAdapter.setOnItemClickListener((view, position) -> {
                // closeDialog runs before the listener is called, so the callback fires while the
                // dialog is already closing.
                closeDialog();

                if (mOnDialogListener != null && mBottomListAdapter != null) {
                    mOnDialogListener.clickItem(mBottomListAdapter.getItem(position));
                }
            });
        } catch (Throwable throwable) {
            closeDialog();
        }
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_textview) {
            closeDialog();
        }
    }

    @Override
    public boolean isCancelable() {
        // Back presses and outside taps can always dismiss this dialog.
        return true;
    }

    public boolean isShowing() {
        // Returns false before the dialog is created or after it is gone.
        if (getDialog() == null) {
            return false;
        }
        return getDialog().isShowing();
    }

    public void updateSelectedItem(String itemId) {
        if (mBottomListAdapter == null) {
            return;
        }
        mBottomListAdapter.setSelectItemId(itemId);
    }

    public List<ListItem> getItemList() {
        // Returns null until initViewsAndEvents has built the adapter.
        return mBottomListAdapter != null ? mBottomListAdapter.getListData() : null;
    }

    public void setData(ArrayList<ListItem> listItems, String itemId) {
        // Calls made before the view is built are dropped, not queued.
        if (null != mBottomListAdapter) {
            mBottomListAdapter.setData(listItems, itemId);
        }
    }

}
