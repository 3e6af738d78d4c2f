/*
 * Shows a centered single-choice dialog: a titled grid of radio options, an optional cancel
 * button, and a confirm button that hands the chosen SpinnerItem to the caller. showDialog stores
 * the title, items, button texts and column count in the fragment arguments and keeps the listener
 * on the instance. initViewsAndEvents reads these back, takes the first item flagged checked as
 * the starting choice, and builds OptionAdapter. OptionAdapter owns the current choice and rebinds
 * only the rows that change. The confirm handler reads the choice through getCheckedItem.
 */
package com.evrovo.yyb.clazz.student.clazz2.dialog;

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
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.spinner.SpinnerItem;
import com.evrovo.yyb.R;

import java.util.ArrayList;
import java.util.List;

public class ClazzRadioDialog extends BaseDialogFragment {

    public static ClazzRadioDialog showDialog(Activity activity, String title, List<SpinnerItem> itemList, String leftBtn, String rightBtn, int spanCount, OnConfirmListener listener) {
        ClazzRadioDialog fragment = new ClazzRadioDialog();


        Bundle arguments = new Bundle();
        arguments.putString("TITLE", title);
        // The cast requires the caller's list to be an ArrayList; any other List implementation
        // throws ClassCastException here.
        arguments.putParcelableArrayList("SPINNER_INFO_LIST", (ArrayList<? extends Parcelable>) itemList);
        arguments.putString("LEFT_BTN_TEXT", leftBtn);
        arguments.putString("RIGHT_BTN_TEXT", rightBtn);
        arguments.putInt("SPAN_COUNT", spanCount);
        fragment.setArguments(arguments);

        fragment.mListener = listener;
        fragment.showDialog(activity, fragment);
        fragment.setUserVisibleHint(true);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_clazz_radio;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        setBackgroundTranslucent();

        TextView titleTv = (TextView) rootView.findViewById(R.id.title_tv);
        // Renders the title as HTML and falls back to an empty string when there are no arguments.
        TextViewUtils.setTextFromHtml(titleTv, getArguments()!= null ? getArguments().getString("TITLE") : "");

        List<SpinnerItem> itemList = null;
        if (getArguments() != null) {
            itemList = getArguments().getParcelableArrayList("SPINNER_INFO_LIST");
        }

        // When this check skips the block, mOptionAdapter stays null, and confirm can then only
        // show the "select one" toast.
        if (!TextTools.isEmpty(itemList)) {

            int checkedPos = 0;
            RecyclerView optionRv = (RecyclerView) rootView.findViewById(R.id.option_rv);
            // The column count comes from SPAN_COUNT but is clamped to at least 1. For example, a
            // passed 0 or -3 gives a single column, and 3 gives three.
            optionRv.setLayoutManager(new GridLayoutManager(mActivity, Math.max(getArguments() != null ? getArguments().getInt("SPAN_COUNT") : 1, 1)));
            // Only the first checked item counts. If no item is checked, checkedPos stays 0 and
            // the first option starts selected.
            for (int i = 0; i < itemList.size(); i++) {
                if (itemList.get(i).isChecked()) {
                    checkedPos = i;
                    break;
                }
            }
            mOptionAdapter = new OptionAdapter(mActivity, itemList, checkedPos);
            optionRv.setAdapter(mOptionAdapter);
        }

        String leftBtnText = getArguments() != null ? getArguments().getString("LEFT_BTN_TEXT") : "";
        TextView cancelTv = (TextView) rootView.findViewById(R.id.cancel_tv);
        // An empty or null left-button text hides the cancel button, leaving only confirm.
        ViewUtils.setVisibility(cancelTv, TextUtils.isEmpty(leftBtnText) ? View.GONE : View.VISIBLE);
        TextViewUtils.setText(cancelTv, leftBtnText);
        cancelTv.setOnClickListener(v -> dismiss());


        TextView confirmTv = (TextView) rootView.findViewById(R.id.confirm_tv);
        TextViewUtils.setText(confirmTv, getArguments() != null ? getArguments().getString("RIGHT_BTN_TEXT") : "");
        // Dismisses before notifying, so the listener runs after the dialog has already been asked
        // to close.
        confirmTv.setOnClickListener(v -> {
            SpinnerItem checkedItem = mOptionAdapter != null ? mOptionAdapter.getCheckedItem() : null;
            if (checkedItem == null) {
                showToast("请选择一项");
                return;
            }
            dismiss();
            if (mListener != null) {
                mListener.onConfirm(checkedItem);
            }
        });
    }

    @Override
    protected void detoryViewAndThing() {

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
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A translucent, title-less dialog centered on screen; setDialogWidth narrows it
        // afterwards.
        Dialog dialog = new Dialog(mActivity, R.style.Translucent_NoTitle_Dialog);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
        }
        return dialog;
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            int screenWidth = Utils.getScreenWidth(mActivity);
            // The width is the screen width minus dp2px(70). For example, if dp2px(70) returns
            // 210, a 1080px screen gives 870px, and the height wraps the content.
            dialog.getWindow().setLayout(screenWidth - Utils.dp2px(70.0F), FrameLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogFadeAnim;
    }


    private OptionAdapter mOptionAdapter;
    private OnConfirmListener mListener;

    public interface OnConfirmListener {

        void onConfirm(SpinnerItem item);
    }

    /**
     * A static adapter whose checked index is separate from the items: their isChecked flags are
     * read once to seed the index and are not written back.
     */
    private static class OptionAdapter extends MRecyclerAdapter<SpinnerItem> {

        private int mCheckedPos;

        public OptionAdapter(Context context, List<SpinnerItem> list, int checkedPos) {
            super(context, list);

            mCheckedPos = checkedPos;
            // A negative starting index is clamped to 0.
            if (mCheckedPos < 0) {
                mCheckedPos = 0;
            }
        }

        public void onCheckedItem(int pos) {
            // Ignores re-taps and out-of-range positions. Otherwise it rebinds only the previous
            // row and the new row; for example, moving from 1 to 3 refreshes rows 1 and 3, not the
            // whole grid.
            if (pos == mCheckedPos || pos < 0 || pos >= getItemCount()) {
                return;
            }
            int oldCheckedPos = mCheckedPos;
            mCheckedPos = pos;

            if (oldCheckedPos >= 0 && oldCheckedPos <= getItemCount()) {
                notifyItemChanged(oldCheckedPos);
            }
            if (mCheckedPos >= 0 && mCheckedPos <= getItemCount()) {
                notifyItemChanged(mCheckedPos);
            }
        }

        public SpinnerItem getCheckedItem() {
            // Looks the item up by the stored index through the base adapter's getItem.
            return getItem(mCheckedPos);
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_clazz_option_radio;
        }

        @Override
        public void bindData(RecyclerViewHolder holder, int position, SpinnerItem item) {
            RadioButton radioButton = holder.getRadioButton(R.id.option_rb);
            radioButton.setText(item.getTitle());
            // The click captures the bound position and routes it through onCheckedItem, so the
            // adapter's index, not the RadioButton's own toggle, decides what shows as checked
            // after the rebind.
            radioButton.setChecked(mCheckedPos == position);
            radioButton.setOnClickListener(v -> onCheckedItem(position));
        }
    }
}
