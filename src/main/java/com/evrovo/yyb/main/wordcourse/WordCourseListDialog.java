/*
 * Dialog that lists course periods and reports which one the user picks. showDialog builds the
 * fragment, puts the list and the current name into its arguments, keeps the callback in a field
 * and shows it. initViewsAndEvents reads the arguments back into a WordCourseListDialogAdapter.
 * Tapping an item reports that item's id and position to the callback, then closes the dialog; the
 * close icon only closes it.
 */
package com.evrovo.yyb.main.wordcourse;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.wordcourse.adapter.WordCourseListDialogAdapter;
import com.evrovo.yyb.main.wordcourse.model.WordCoursePeriodBean;

import java.util.ArrayList;
import java.util.List;

public class WordCourseListDialog extends BaseDialogFragment {
    private OnChooseListener chooseListener;
    private WordCourseListDialogAdapter mAdapter;

    public static WordCourseListDialog showDialog(Activity activity, List<WordCoursePeriodBean> list, String currentName, OnChooseListener chooseListener) {
        WordCourseListDialog dialog = new WordCourseListDialog();
        // The listener lives only in a field, not in the arguments. After the system recreates the
        // dialog it is null, and item taps then only close it.
        dialog.chooseListener = chooseListener;
        Bundle bundle = new Bundle();
        // The cast needs the caller's list to be an ArrayList of Parcelable items. Any other List
        // implementation throws ClassCastException here.
        bundle.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) list);
        bundle.putString("currentName",currentName);
        dialog.setArguments(bundle);
        dialog.showDialog(activity, dialog);
        return dialog;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void initViewsAndEvents(View view) {
        setBackgroundTranslucent();
        ArrayList<WordCoursePeriodBean> list = getArguments().getParcelableArrayList("list");
        String currentName = getArguments().getString("currentName");
        getImageView(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
        // The adapter gets the current period's name along with the list. The click callback
        // ignores actionId and uses only the position.
        mAdapter = new WordCourseListDialogAdapter(getActivity(), list,currentName, new OnBaseRecyclerViewChildClick() {
            @Override
            public void childClick(int position, int actionId) {
                if(chooseListener!=null){
                    // The position indexes the adapter's own data, which was built from the same
                    // list held in the arguments.
                    WordCoursePeriodBean wordCoursePeriodBean = mAdapter.getItem(position);
                    chooseListener.getValue(wordCoursePeriodBean.getId(), position);
                }
                closeDialog();
            }
        });
        getMRecyclerView(R.id.recyclerview).setAdapter(mAdapter);
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.word_course_list_dialog;
    }


    public interface OnChooseListener {
        void getValue(String id, int selectedIndex);
    }
}
