/*
 * Shows a bottom-sheet grid of QuestionItem, like a question card, and adjusts it with two
 * optional flags. Three factory overloads store the list, plus none, one or both of the flags, in
 * the arguments. initViewsAndEvents reads them back to hide the result row, replace the title,
 * hide the right-hand part, and decide whether the tv_open_error action is offered. A grid tap
 * forwards the adapter's first value to the listener and dismisses the dialog. tv_cancel closes
 * it, and any other view routed to onClick reports -1 and leaves it open.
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
import com.evrovo.book.knowledge.adapter.QuestionItemAdapter2;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;

import java.util.ArrayList;
import java.util.List;

public class QuestionCardDialog extends BaseDialogFragment {

    /**
     * Sets neither flag, so both read as false later and the dialog shows its full layout.
     */
    public static QuestionCardDialog showDialog(Activity activity, List<QuestionItem> list,OnAssignModuleUnitListener onAssignModuleUnitListener){

        QuestionCardDialog dialog = new QuestionCardDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("mQuestionLists", (ArrayList<? extends Parcelable>) list);
        dialog.onAssignModuleUnitListener = onAssignModuleUnitListener;
        dialog.showDialog(activity,dialog);
        dialog.setArguments(bundle);
        dialog.setUserVisibleHint(true);

        return dialog;

    }

    /**
     * Omits isFromMistakeReport, which then reads as false because getBoolean returns false for a
     * missing key.
     */
    public static QuestionCardDialog showDialog(Activity activity, List<QuestionItem> list,boolean isFromRevision,OnAssignModuleUnitListener onAssignModuleUnitListener){

        QuestionCardDialog dialog = new QuestionCardDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("mQuestionLists", (ArrayList<? extends Parcelable>) list);
        bundle.putBoolean("isFromRevision",isFromRevision);
        dialog.onAssignModuleUnitListener = onAssignModuleUnitListener;
        dialog.showDialog(activity,dialog);
        dialog.setArguments(bundle);
        dialog.setUserVisibleHint(true);
        return dialog;

    }

    /**
     * Sets both flags. With both true, the result row and the right-hand part are hidden and
     * tv_open_error is not shown.
     */
    public static QuestionCardDialog showDialog(Activity activity, List<QuestionItem> list,boolean isFromRevision,boolean fromMistakeReport,OnAssignModuleUnitListener onAssignModuleUnitListener){

        QuestionCardDialog dialog = new QuestionCardDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("mQuestionLists", (ArrayList<? extends Parcelable>) list);
        bundle.putBoolean("isFromRevision",isFromRevision);
        bundle.putBoolean("isFromMistakeReport",fromMistakeReport);
        dialog.onAssignModuleUnitListener = onAssignModuleUnitListener;
        dialog.showDialog(activity,dialog);
        dialog.setArguments(bundle);
        dialog.setUserVisibleHint(true);

        return dialog;

    }


    /**
     * Set only by the factories and not kept in the arguments, so it is null on an instance built
     * any other way. Every call site checks for null first.
     */
    OnAssignModuleUnitListener onAssignModuleUnitListener;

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
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(Utils.getScreenWidth(mActivity), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void initViewsAndEvents(View view) {

        if(getDialog().getWindow()!=null){
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
        setBackgroundTranslucent();

        List<QuestionItem> mQuestionLists = getArguments().getParcelableArrayList("mQuestionLists");
        boolean isFromRevision = getArguments().getBoolean("isFromRevision",false);
        // With no default given, getBoolean still yields false when the two- or three-argument
        // factory left the key out.
        boolean isFromMistakeReport = getArguments().getBoolean("isFromMistakeReport");

        // Revision mode drops the result row and swaps the title text shown by the layout.
        if (isFromRevision){
            getLinearLayout(R.id.ll_result).setVisibility(View.GONE);
            getTextView(R.id.tv_title).setText("错题回顾");
        }

        if (isFromMistakeReport){
            getLinearLayout(R.id.ll_part_right).setVisibility(View.GONE);
        }

        // Routes the cancel tap into onClick, whose tv_cancel branch closes the dialog without
        // notifying the listener.
        getTextView(R.id.tv_cancel).setOnClickListener(this);

        MRecyclerView recyclerView = getMRecyclerView(R.id.recyclerview);
        // The int named view, not position, is handed to the listener, matching what the callers
        // of this dialog receive as endId.
        QuestionItemAdapter2 mQuestionItemAdapter = new QuestionItemAdapter2(mActivity, mQuestionLists,false, new OnBaseRecyclerViewChildClick() {
            @Override
            public void childClick(int view, int position) {
                if (onAssignModuleUnitListener != null) {
                    onAssignModuleUnitListener.click(view);
                }
                dismiss();
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 6));
        recyclerView.setAdapter(mQuestionItemAdapter);

        // The action is offered only to users for whom Common.isTeacherOrVip() is false, and only
        // when neither flag is set. For example, isFromRevision = true hides it for every user.
        // When shown, its click reaches onClick's else branch and reports -1.
        if (!Common.isTeacherOrVip() && !isFromRevision && !isFromMistakeReport){
            getTextView(R.id.tv_open_error).setOnClickListener(this);
            getTextView(R.id.tv_open_error).setVisibility(View.VISIBLE);
        }else{
            getTextView(R.id.tv_open_error).setVisibility(View.GONE);
        }

    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.question_card_dialog;
    }

    /**
     * Every id other than tv_cancel falls into the else branch, so the -1 value stands for "open
     * error" here. That branch does not close the dialog, so closing it is left to the listener's
     * caller.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_cancel) {
            closeDialog();
        } else {
            if (onAssignModuleUnitListener != null) {
                onAssignModuleUnitListener.click(-1);
            }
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
     * endId is either the grid adapter's reported value for a tapped cell or -1 from the
     * tv_open_error action.
     */
    public interface OnAssignModuleUnitListener {
        void click(int endId);
    }

}
