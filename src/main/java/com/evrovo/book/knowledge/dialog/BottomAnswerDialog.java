/*
 * Shows a list of QuestionItem entries as a six-column grid in a dialog pinned to the bottom of
 * the screen, and reports the tapped item's position to a listener the caller supplies. The static
 * showDialog puts the list in the argument Bundle and keeps the listener in a field.
 * initViewsAndEvents later reads the list back and builds an adapter whose child-click callback
 * forwards to that listener. The window uses the BottomDialog style with bottom gravity, is
 * stretched to the screen width with content height, and closes from the cancel text view.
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
import com.evrovo.book.knowledge.adapter.QuestionItemAdapter;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;

import java.util.ArrayList;
import java.util.List;

public class BottomAnswerDialog extends BaseDialogFragment {

    /**
     * Kept only as a field and not in the arguments, so a fragment rebuilt by the system has it
     * null; the click callback checks for null before calling it.
     */
    OnAssignModuleUnitListener onAssignModuleUnitListener ;

    public static BottomAnswerDialog showDialog(Activity activity , List<QuestionItem> mQuestionLists,OnAssignModuleUnitListener onAssignModuleUnitListener)
    {
        BottomAnswerDialog dialog = new BottomAnswerDialog();
        Bundle bundle = new Bundle();
        // The cast requires the caller's list to be an ArrayList of Parcelable items; any other
        // List implementation throws ClassCastException here.
        bundle.putParcelableArrayList("mQuestionLists",(ArrayList<? extends Parcelable>) mQuestionLists);
        dialog.onAssignModuleUnitListener = onAssignModuleUnitListener ;
        dialog.showDialog(activity,dialog);
        dialog.setArguments(bundle);
        dialog.setUserVisibleHint(true);
        return dialog ;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.bottom_answer_dialog;
    }

    @Override
    protected void onFirstUserVisible() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams wl = window.getAttributes();
            // Gravity set on the window attributes anchors the dialog to the bottom edge instead
            // of the default centre.
            wl.gravity = Gravity.BOTTOM;
            window.setAttributes(wl);
        }
        return dialog;
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            // Full screen width with height wrapping the content, so the grid spans edge to edge
            // and the dialog grows only as tall as its rows.
            window.setLayout(Utils.getScreenWidth(mActivity), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void initViewsAndEvents(View view) {
        // Swaps the window's default background for the transparent colour, so only what the
        // layout itself draws is visible.
        if(getDialog().getWindow() != null)
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        setBackgroundTranslucent();
        List<QuestionItem> mQuestionLists  = getArguments().getParcelableArrayList("mQuestionLists") ;
        getTextView(R.id.tv_cancel).setOnClickListener(this);
        MRecyclerView mRecyclerView =  getMRecyclerView(R.id.recyclerview);
        // Only the first index from childClick is forwarded; cposition is dropped, so the listener
        // receives the item's position in the list.
        QuestionItemAdapter itemAdapter = new QuestionItemAdapter(mActivity, mQuestionLists,false,new OnBaseRecyclerViewChildClick() {
            @Override
            public void childClick(int position, int cposition) {
            if(onAssignModuleUnitListener!=null)
                onAssignModuleUnitListener.click(position);
            }
        });
        // Six items per row; for example 14 questions give three rows of 6, 6 and 2.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity,6));
        mRecyclerView.setAdapter(itemAdapter);

    }

    @Override
    protected void detoryViewAndThing() {
    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void onUserInvisible() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            closeDialog();
        }
    }

    @Override
    public int getDialogAnim()
    {
        return R.style.dialogUpDownAnim;
    }

    @Override
    public boolean isCancelable()
    {
        return true;
    }

    /**
     * click receives the list position of the tapped question item.
     */
    public interface OnAssignModuleUnitListener
    {
        void click(int items);
    }



}
