/*
 * showDialog puts the item list and span count into the fragment arguments, keeps the listener in
 * a field and shows the fragment. onCreateDialog and setDialogWidth pin the window to the bottom
 * at full screen width. initViewsAndEvents then reads the arguments back to build the grid. The
 * listener is held only in a field and not in the arguments, so a fragment recreated by the system
 * comes back with mListener null. In that case a tap only closes the sheet.
 */
package com.evrovo.framework.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;

import com.evrovo.framework.R;
import com.evrovo.framework.dialog.adapter.InterrestShareAdapter;
import com.evrovo.framework.dialog.bean.ShareBean;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet of choices (share targets, settings) in a grid of spanCount columns, with a cancel
 * button. A tap closes the sheet and tells the listener the tapped index.
 */
public class InterrestShareDialog extends BaseDialogFragment {

    /**
     * Set only by showDialog and checked for null before use.
     */
    private OnSpeechSetListener mListener;

    /**
     * Receives the position the adapter reports for the tapped item.
     */
    public interface OnSpeechSetListener {
        void onClick(int index);
    }

    public static InterrestShareDialog showDialog(Activity activity, List<ShareBean> list, int spanCount, OnSpeechSetListener listener) {
        InterrestShareDialog dialog = new InterrestShareDialog();
        Bundle bundle = new Bundle();
        // The list is copied into an ArrayList<Parcelable> because putParcelableArrayList needs
        // that type, which means ShareBean must be Parcelable. A null list throws at this copy.
        bundle.putParcelableArrayList("share_list", new ArrayList<Parcelable>(list));
        bundle.putInt("span_count", spanCount);
        dialog.setArguments(bundle);
        dialog.mListener = listener;
        dialog.showDialog(activity, dialog);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the BottomDialog theme, and Gravity.BOTTOM anchors the window to the bottom edge of
        // the screen.
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
        return dialog;
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Sets the width to the full screen width from Utils.getScreenWidth and lets the
            // height wrap the content.
            dialog.getWindow().setLayout(Utils.getScreenWidth(mActivity), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.interrest_share_dialog;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        ArrayList<ShareBean> list = getArguments().getParcelableArrayList("share_list");
        // Falls back to 5 columns when the argument is missing.
        int spanCount = getArguments().getInt("span_count", 5);
        view.findViewById(R.id.cancel_textview).setOnClickListener(this);
        MRecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        // Math.max(1, ...) keeps the column count at least 1, since GridLayoutManager rejects span
        // counts below 1. For example, spanCount 0 or -3 gives a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), Math.max(1, spanCount)));
        final InterrestShareAdapter adapter = new InterrestShareAdapter(getContext(), list);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Closes the sheet first and then reports the position; with no listener set, a
                // tap only closes the sheet.
                closeDialog();
                if (mListener != null) {
                    mListener.onClick(position);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button is registered with this listener, so any other id does nothing.
        if (v.getId() == R.id.cancel_textview) {
            closeDialog();
        }
    }

    /**
     * The visibility and teardown hooks are left empty; nothing is done on show, hide or destroy.
     */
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
    protected void detoryViewAndThing() {
    }
}
