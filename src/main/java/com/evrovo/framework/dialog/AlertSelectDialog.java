/*
 * Shows a list of strings and reports the one the user taps. showDialog puts the titles in the
 * arguments and the listener in a field. initViewsAndEvents builds an AlertSelectAdapter over
 * those titles and wires its item click to report the chosen string and then close the dialog. The
 * isCancelable override always returns true, so the user can also leave without choosing anything.
 */
package com.evrovo.framework.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.evrovo.framework.R;
import com.evrovo.framework.dialog.adapter.AlertSelectAdapter;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 警告选择dialog
 */

public class AlertSelectDialog extends BaseDialogFragment {

    /**
     * Kept in a field so the click handler can turn a position back into its string.
     */
    private AlertSelectAdapter alertSelectAdapter;
    private OnAlertListener onAlertListener;

    public interface OnAlertListener {
        /**
         * 选择按钮
         */
        void doSureBtn(String str);
    }

    /**
     * titles is cast to ArrayList, so passing any other List implementation throws
     * ClassCastException before anything is shown.
     */
    public static void showDialog(Activity mActivity, List<String> titles, OnAlertListener onAlertListener) {
        AlertSelectDialog dialog = new AlertSelectDialog();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("titles", (ArrayList<String>) titles);
        dialog.onAlertListener = onAlertListener;
        dialog.setArguments(bundle);
        dialog.showDialog(mActivity, dialog);
    }

    protected void initViewsAndEvents(View view) {
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }

        MRecyclerView recyclerView = getMRecyclerView(R.id.recyclerview);
        // Reads back the same list that showDialog stored under "titles".
        final ArrayList<String> mData = getArguments().getStringArrayList("titles");

        alertSelectAdapter = new AlertSelectAdapter(getActivity(), mData);
        alertSelectAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A listener, when set, gets the tapped title before the dialog closes.
                if (onAlertListener != null) {
                    onAlertListener.doSureBtn(alertSelectAdapter.getItem(position));
                }
                closeDialog();
            }
        });
        recyclerView.setAdapter(alertSelectAdapter);
    }

    protected void onFirstUserVisible() {

    }

    protected void onUserVisible() {

    }

    protected void onUserInvisible() {

    }

    protected int getContentViewLayoutID() {
        return R.layout.alert_select_dialog;
    }

    protected void detoryViewAndThing() {

    }

    /**
     * Returns true regardless of any setCancelable call. A dismissal through this path never
     * reaches onAlertListener, because only an item tap calls it.
     */
    @Override
    public boolean isCancelable() {
        return true;
    }
}
