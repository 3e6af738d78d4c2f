/*
 * Shows a bottom sheet listing units for single choice and reports the confirmed one to a
 * listener. showDialog puts the default unit id and the unit list into the arguments.
 * initViewsAndEvents wires the close and confirm buttons, then initData builds a UnitAdapter with
 * the default unit highlighted. The adapter keeps the selection itself, and confirm reads it back
 * through getSelectedItem.
 */
package com.evrovo.framework.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.R;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.dialog.bean.UnitItem;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择单元
 */
public class ChooseUnitDialog extends BaseDialogFragment {

    private MRecyclerView mUnitRV;

    private UnitAdapter mUnitAdapter;

    private OnChooseUnitListener mListener;

    /**
     * Id passed in as the default; confirm skips the listener when the chosen unit has this id.
     */
    private String mDefUnitId;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_choose_unit;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        setBackgroundTranslucent();

        view.findViewById(R.id.close_iv).setOnClickListener(v -> closeDialog());

        mUnitRV = view.findViewById(R.id.unit_rv);
        mUnitRV.setLayoutManager(new LinearLayoutManager(getContext()));

        // An empty or id-less selection keeps the dialog open with a prompt; otherwise it closes
        // whether or not the listener fired.
        view.findViewById(R.id.confirm_tv).setOnClickListener(view1 -> {
            UnitItem item = mUnitAdapter != null ? mUnitAdapter.getSelectedItem() : null;
            if (item == null || TextUtils.isEmpty(item.getId())) {
                showToast("请选择单元");
                return;
            }
            if (mListener != null && !item.getId().equals(mDefUnitId)) {
                mListener.onChooseValue(item);
            }
            closeDialog();
        });

        initData();
    }

    /**
     * Unlike the textbook dialog's grade list, a selection always exists once the list is
     * non-empty: when the default id is empty or not found, the first unit is highlighted.
     * Example: ids [u1, u2, u3] with default u2 give position 1, and with default u9 they give 0.
     */
    private void initData() {
        mDefUnitId = getArguments() != null ? getArguments().getString("defUnitId") : "";
        List<UnitItem> unitList = getArguments() != null ? getArguments().getParcelableArrayList("unitItemList") : null;

        // No adapter is created for an empty list, so confirm finds mUnitAdapter null and shows
        // the prompt.
        if (TextTools.isEmpty(unitList)) {
            mUnitRV.showEmpty();
            return;
        }

        int selectedPos = -1;
        if (!TextUtils.isEmpty(mDefUnitId)) {
            for (int i = 0; i < unitList.size(); i++) {
                UnitItem item = unitList.get(i);
                if (item == null || !mDefUnitId.equals(item.getId())) {
                    continue;
                }
                selectedPos = i;
                break;
            }
        }
        if (selectedPos < 0) {
            selectedPos = 0;
        }

        mUnitAdapter = new UnitAdapter(getContext(), unitList, selectedPos);
        // Taps on null rows are ignored, leaving the previous unit selected.
        mUnitAdapter.setOnItemClickListener((view, position) -> {
            UnitItem item = mUnitAdapter.getItem(position);
            if (item == null) {
                return;
            }
            mUnitAdapter.updateSelectedPos(position);
        });
        mUnitRV.setAdapter(mUnitAdapter);
    }

    @Override
    protected void detoryViewAndThing() {

    }

    /**
     * Being a static nested class, it holds no reference to the dialog; mSelectedPos is the
     * highlighted row, -1 for none.
     */
    private static class UnitAdapter extends MRecyclerAdapter<UnitItem> {

        private int mSelectedPos;

        public UnitAdapter(Context context, List<UnitItem> list, int selectedPos) {
            super(context, list);
            mSelectedPos = selectedPos;
        }

        /**
         * Same highlight logic as the textbook adapter: an index past the end means none, and only
         * the old and new rows are redrawn.
         */
        public void updateSelectedPos(int selectedPos) {
            if (selectedPos >= getItemCount()) {
                selectedPos = -1;
            }
            if (selectedPos == mSelectedPos || (selectedPos < 0 && mSelectedPos < 0)) {
                return;
            }
            int lastSelectedPos = mSelectedPos;
            mSelectedPos = selectedPos;
            if (lastSelectedPos >= 0 && lastSelectedPos < getItemCount()) {
                notifyItemChanged(lastSelectedPos);
            }
            if (mSelectedPos >= 0) {
                notifyItemChanged(mSelectedPos);
            }
        }

        /**
         * The confirm button reads the choice from here rather than from a field on the dialog.
         */
        public UnitItem getSelectedItem() {
            return getItem(mSelectedPos);
        }

        @Override
        public void bindData(RecyclerViewHolder holder, int position, UnitItem item) {
            TextView nameTV = holder.getTextView(R.id.name_tv);

            TextViewUtils.setText(nameTV, item.getName());

            // The highlight is recomputed from mSelectedPos on each bind, matching the rows
            // refreshed by updateSelectedPos.
            final boolean isSelected = position == mSelectedPos;
            nameTV.setSelected(isSelected);

            ViewUtils.setVisibility(holder.getView(R.id.mark_view), !isSelected ? View.INVISIBLE : View.VISIBLE);
        }

        @Override
        public int getItemLayoutId(int itemType) {
            return R.layout.item_choose_unit;
        }

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Bottom-sheet style with the window pinned to the screen bottom.
        Dialog dialog = new Dialog(mActivity, R.style.BottomDialog);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
        return dialog;
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(Utils.getScreenWidth(mActivity), Utils.getScreenWidth(mActivity));
        }
    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    /**
     * The list must be an ArrayList of Parcelable items for the cast to succeed; the listener goes
     * on the instance, not in the bundle.
     */
    public static void showDialog(Activity activity, String defUnitId, List<UnitItem> unitItemList, OnChooseUnitListener listener) {
        ChooseUnitDialog dialog = new ChooseUnitDialog();
        Bundle bundle = new Bundle();
        bundle.putString("defUnitId", defUnitId);
        bundle.putParcelableArrayList("unitItemList", (ArrayList<? extends Parcelable>) unitItemList);
        dialog.setArguments(bundle);
        dialog.mListener = listener;
        dialog.showDialog(activity, dialog);
        dialog.setUserVisibleHint(true);
    }

    public interface OnChooseUnitListener {
        void onChooseValue(UnitItem unitItem);
    }

}
