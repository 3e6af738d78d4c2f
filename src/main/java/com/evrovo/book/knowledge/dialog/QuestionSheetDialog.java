/*
 * Shows a bottom dialog 500dp tall with a test name heading above a vertical list of
 * QuestionSheetBean rows. initViewsAndEvents reads the arguments and binds views, but the adapter
 * is built later in onFirstUserVisible from the list field saved there. Row taps go to a listener
 * held in a static field, so every instance reports to whichever listener the last showDialog call
 * stored. Only rows whose item view type is 1 react; they notify the listener and dismiss the
 * dialog.
 */
package com.evrovo.book.knowledge.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.book.R;
import com.evrovo.book.knowledge.adapter.QuestionSheetDilaogAdapter;
import com.evrovo.book.knowledge.bean.QuestionSheetBean;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;

import java.util.ArrayList;
import java.util.List;

public class QuestionSheetDialog extends BaseDialogFragment {

    private MRecyclerView myRecyclerView;
    private List<QuestionSheetBean> list;
    QuestionSheetDilaogAdapter mAdapter;

    /**
     * This field is static, so every instance shares one listener. Each showDialog call replaces
     * it, and it is cleared when the dialog is destroyed outside a configuration change.
     */
    private static OnChildClick childclick;

    /**
     * The static listener is assigned before the dialog is shown, so it is already in place when
     * the first row can be tapped. The list must be an ArrayList of Parcelable items for the cast
     * to succeed.
     */
    public static void showDialog(Activity activity, String testName, List<QuestionSheetBean> list, OnChildClick childclick){
        QuestionSheetDialog dialog = new QuestionSheetDialog();
        QuestionSheetDialog.childclick = childclick;
        Bundle bundle = new Bundle();
        bundle.putString("testName",testName);
        bundle.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) list);
        dialog.setArguments(bundle);
        dialog.showDialog(activity, dialog);
        dialog.setUserVisibleHint(true);
    }

    @Override
    protected void initViewsAndEvents(View view) {

        String testName = getArguments().getString("testName");
        View cancel = getTextView(R.id.tv_cancel);
        TextView tv_testname = getTextView(R.id.tv_testname);
        myRecyclerView = getMRecyclerView(R.id.recyclerview);
        // Kept in a field because the row click callback in onFirstUserVisible indexes into it.
        list = getArguments().getParcelableArrayList("list");

        tv_testname.setText(testName);

        // Cancelling only dismisses the dialog; the listener is not told.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


    }

    @Override
    protected void detoryViewAndThing() {
        // During a rotation the static listener is kept so the recreated dialog can still report
        // taps. A null activity is treated as a final teardown and clears it.
        if (getActivity() == null || !getActivity().isChangingConfigurations()) {
            childclick = null;
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.question_sheet_dialog;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }

    @Override
    protected void onFirstUserVisible() {

        // This assumes BaseDialogFragment calls onFirstUserVisible after initViewsAndEvents,
        // because myRecyclerView and list are assigned there and would still be null otherwise.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);


        mAdapter = new QuestionSheetDilaogAdapter(mActivity, list, new OnBaseRecyclerViewChildClick() {
            @Override
            public void childClick(int view, int position) {
                // The first callback value indexes list to check the row type, while the second is
                // what the listener receives. Rows of any other type are ignored and the dialog
                // stays open.
                if (list.get(view).getItemViewType() == 1) {
                    if (childclick != null) {
                        childclick.childclick(position);
                    }
                    QuestionSheetDialog.this.dismiss();
                }
            }
        });
        myRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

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
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // The height is fixed at 500dp converted to pixels, about 1000 px at density 2, so
            // long lists scroll inside the sheet rather than growing it.
            dialog.getWindow().setLayout(Utils.getScreenWidth(mActivity), Utils.dip2px(mActivity,500));
        }
    }

    public interface OnChildClick {
        void childclick(int position);
    }
}
