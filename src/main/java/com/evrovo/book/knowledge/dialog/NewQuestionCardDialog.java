/*
 * Shows a bottom-anchored dialog, as wide as the screen, that lays out a list of QuestionItem as a
 * six-column grid. The list reaches the fragment through its arguments under the key
 * "mQuestionLists", while the callback is stored directly in an instance field by the static
 * factory. Tapping a grid cell passes the adapter's first callback value to that listener and then
 * dismisses the dialog. The empty lifecycle hooks only fill in what BaseDialogFragment requires.
 */
package com.evrovo.book.knowledge.dialog;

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

import com.evrovo.book.R;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.knowledge.adapter.QuestionItemAdapter3;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class NewQuestionCardDialog extends BaseDialogFragment {

    /**
     * The list is cast to ArrayList, so the caller must pass an ArrayList of Parcelable items or a
     * ClassCastException is thrown. The listener exists only on this instance, so a fragment
     * rebuilt from its arguments has none, and the null checks below then skip the call.
     */
    public static NewQuestionCardDialog showDialog(Activity activity, List<QuestionItem> list, OnAssignModuleUnitListener onAssignModuleUnitListener){

        NewQuestionCardDialog dialog = new NewQuestionCardDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("mQuestionLists", (ArrayList<? extends Parcelable>) list);
        dialog.onAssignModuleUnitListener = onAssignModuleUnitListener;
        dialog.showDialog(activity,dialog);
        dialog.setArguments(bundle);
        dialog.setUserVisibleHint(true);

        return dialog;

    }

    OnAssignModuleUnitListener onAssignModuleUnitListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The BottomDialog style plus Gravity.BOTTOM pins the window to the lower edge, and
        // setDialogWidth then stretches it across the screen.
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
        if (dialog.getWindow() != null) {
            // The width is the full screen width in pixels and the height wraps the content, so
            // the grid's row count sets how tall the sheet is.
            dialog.getWindow().setLayout(Utils.getScreenWidth(mActivity), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void initViewsAndEvents(View view) {

        if(getDialog().getWindow()!=null){
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
        setBackgroundTranslucent();

        // This relies on the arguments the factory attached, so getArguments() is non-null only
        // for dialogs created through showDialog.
        List<QuestionItem> mQuestionLists = getArguments().getParcelableArrayList("mQuestionLists");

        // With the submit text hidden, the -1 branch in onClick runs only if this view is made
        // visible and clicked some other way.
        getTextView(R.id.tv_submit).setVisibility(View.GONE);

        MRecyclerView recyclerView = getMRecyclerView(R.id.recyclerview);

        // The listener gets the adapter's first int, view1, not position1. The dialog is dismissed
        // even when no listener is set.
        QuestionItemAdapter3 mQuestionItemAdapter = new QuestionItemAdapter3(mActivity, mQuestionLists, (view1, position1) -> {
            if (onAssignModuleUnitListener != null) {
                onAssignModuleUnitListener.click(view1);
            }
            dismiss();
        });

        // Six cells per row, so for example 14 questions fill rows of 6, 6 and 2.
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 6));
        recyclerView.setAdapter(mQuestionItemAdapter);


    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.new_question_card_dialog;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Reports -1 instead of a question value so the caller can tell a submit from a cell tap,
        // then closes the dialog.
        if (i == R.id.tv_submit) {
            if (onAssignModuleUnitListener != null) {
                onAssignModuleUnitListener.click(-1);
            }
            closeDialog();
        }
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

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    /**
     * Receives either the value the grid adapter reports for a tapped cell or -1 from the submit
     * action.
     */
    public interface OnAssignModuleUnitListener {
        void click(int position);
    }

}
