/*
 * Shows a bottom-anchored, full-width list of sort options from which the user picks one, and
 * reports the new index only when it differs from the current one. The static showDialog puts the
 * option strings and the current index into the fragment arguments, keeps the listener on the
 * instance, and shows the dialog. initViewsAndEvents reads those arguments back to build
 * SortAdapter. SortAdapter holds the selected index and marks the matching row's text view as
 * selected. Any tap closes the dialog, whether or not the choice changed.
 */
package com.evrovo.yyb.clazz.student.clazz2.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MyDecoration;
import com.evrovo.yyb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级筛选成员
 */
public class ClazzMemberSortDialog extends BaseDialogFragment {

    /**
     * Arguments go into the Bundle under "itemDataList" and "selectedPos", which
     * initViewsAndEvents reads back by the same keys; the listener is not put in the Bundle but is
     * assigned to the field before the dialog is shown.
     */
    public static ClazzMemberSortDialog showDialog(Activity activity, ArrayList<String> itemDataList, int selectedPos, onMemberSortListener listener) {
        ClazzMemberSortDialog dialog = new ClazzMemberSortDialog();
        Bundle arguments = new Bundle();
        arguments.putStringArrayList("itemDataList", itemDataList);
        arguments.putInt("selectedPos", selectedPos);
        dialog.setArguments(arguments);
        dialog.mListener = listener;
        dialog.showDialog(activity, dialog);
        return dialog;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_clazz_member_sort;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        // Makes the window background transparent so that only the layout's own drawable shows.
        if (getDialog().getWindow() != null)
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);

        RecyclerView contentRv = (RecyclerView) rootView.findViewById(R.id.content_rv);

        contentRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // Separates rows with a light gray divider that is FitUtils.getRealSize(0.5) thick.
        contentRv.addItemDecoration(new MyDecoration(getContext(), 0, FitUtils.getRealSize(0.5), Color.parseColor("#EEEEEE")));

        // selectedPos falls back to 0 when it is absent, so the first row then starts highlighted.
        SortAdapter adapter = new SortAdapter(getContext(), getArguments().getStringArrayList("itemDataList"), getArguments().getInt("selectedPos", 0));

        // Example: with selectedPos 2, tapping row 2 only closes the dialog; tapping row 0 moves
        // the highlight to 0, reports 0 to the listener, then closes. A re-tap of the current
        // choice is therefore never reported.
        adapter.setOnItemClickListener((view, pos) -> {
            if (adapter != null && adapter.getSelectedPos() != pos) {
                adapter.setSelectedPos(pos);
                if (mListener != null) {
                    mListener.onClickItem(pos);
                }
            }

            closeDialog();
        });

        contentRv.setAdapter(adapter);
    }

    @Override
    public boolean isCancelable() {
        return true;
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
        // Uses the BottomDialog style and pins the window to the bottom edge; setDialogWidth then
        // stretches it to screen width, and getDialogAnim supplies the up/down animation.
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
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Full screen width, with the height wrapping the list content.
            dialog.getWindow().setLayout(Utils.getScreenWidth(mActivity), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }

    @Override
    public boolean isShowTitle() {
        return true;
    }

    /**
     * A non-static inner adapter that keeps the selected index apart from the string list it
     * displays.
     */
    private class SortAdapter extends MRecyclerAdapter<String> {

        private int mSelectedPos;
        public SortAdapter(Context context, List<String> list, int selectedPos) {
            super(context, list);
            this.mSelectedPos = selectedPos;
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_clazz_member_sort;
        }

        @Override
        public void setSelectedPos(int selectedPos) {
            // An unchanged index returns early and skips a rebind. A changed index rebinds every
            // row, because both the old row and the new row must update their selected state.
            if (mSelectedPos == selectedPos) {
                return;
            }

            mSelectedPos = selectedPos;

            notifyDataSetChanged();
        }

        @Override
        public int getSelectedPos() {
            return mSelectedPos;
        }

        @Override
        public void bindData(RecyclerViewHolder holder, int position, String item) {
            TextView nameTv = holder.getTextView(R.id.name_tv);
            nameTv.setText(item);
            // Setting the flag on every bind also clears it on recycled views that previously
            // showed the selected row.
            nameTv.setSelected(position == mSelectedPos);
        }
    }

    /**
     * Set by showDialog. When it is null, a new selection still moves the highlight but is not
     * reported.
     */
    private onMemberSortListener mListener;

    public interface onMemberSortListener {
        void onClickItem(int pos);
    }

}
