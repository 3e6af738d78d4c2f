/*
 * Shows a bottom-sheet filter where the user either keeps the all option or picks one city (赛区)
 * and one grade from comma-separated lists, then reports the result through a static listener.
 * showSearchDialog puts the strings in the fragment arguments and the callback in a static field.
 * initViewsAndEvents turns the strings into rows for DubbingShowSearchAdapter. EventBus selection
 * events, delivered on the main thread, keep the all row and the missing-choice hints in step with
 * the nested lists. The confirm button reads each nested list's last clicked position, and
 * detoryViewAndThing undoes the EventBus registration made in initViewsAndEvents.
 */
package com.evrovo.activities.dubbing.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.SimpleItemAnimator;

import com.evrovo.activities.R;
import com.evrovo.activities.dubbing.adapter.DubbingShowSearchAdapter;
import com.evrovo.activities.dubbing.adapter.DubbingShowSearchSecondAdapter;
import com.evrovo.activities.dubbing.bean.DubbingShowSearchEvent;
import com.evrovo.activities.dubbing.bean.DubbingShowSearchItem;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DubbingShowSearchDialog extends BaseDialogFragment {
    /**
     * Static so the callback survives the fragment being recreated, since a Bundle cannot carry
     * it; it is shared by every instance, and each call to showSearchDialog replaces it.
     */
    private static DubbingShowListener sDubbingShowListener;
    private MRecyclerView mMRecyclerView;
    private DubbingShowSearchAdapter mDubbingShowSearchAdapter;

    /**
     * Filled only on confirm, from the selected nested rows; a value from an earlier confirm stays
     * if that pass fires nothing.
     */
    private String city;
    private String grade;

    public static void showSearchDialog(Activity activity, String citys, String grades,String myCity,
                                        String myGrade,DubbingShowListener dubbingShowListener) {
        DubbingShowSearchDialog dialog = new DubbingShowSearchDialog();
        Bundle bundle = new Bundle();
        bundle.putString("citys", citys);
        bundle.putString("grades", grades);
        bundle.putString("myCity", myCity);
        bundle.putString("myGrade", myGrade);
        dialog.setArguments(bundle);
        sDubbingShowListener = dubbingShowListener;
        dialog.showDialog(activity, dialog);
    }

    @Override public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }

    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.setCanceledOnTouchOutside(isCancelable());
        return dialog;
    }

    @Override protected int getContentViewLayoutID() {
        return R.layout.dialog_dubbing_show_search;
    }

    @Override protected void onFirstUserVisible() {
    }

    @Override protected void onUserVisible() {
    }

    @Override protected void onUserInvisible() {
    }


    @Override protected void initViewsAndEvents(View view) {
        EventBus.getDefault().register(this);
        mMRecyclerView = getMRecyclerView(R.id.recyclerview);
        mMRecyclerView.setLayoutManager(new MyLinearLayoutManager(mActivity));
        getTextView(R.id.tv_cancel).setOnClickListener(this);
        getTextView(R.id.tv_sure).setOnClickListener(this);

        String citys = getArguments().getString("citys");
        String grades = getArguments().getString("grades");
        String myGrade = getArguments().getString("myGrade");
        String myCity = getArguments().getString("myCity");
        // Each comma-separated piece becomes one row, so "A,B,C" gives three city rows; a null
        // argument string would throw here.
        String cityArr[] = citys.split(",");
        String gradeArr[] = grades.split(",");


        ArrayList<DubbingShowSearchItem> secondParentList1 = new ArrayList<>();//城市
        ArrayList<DubbingShowSearchItem> secondParentList2 = new ArrayList<>();//年级
        List<DubbingShowSearchItem> firstParentList = new ArrayList<>();

        // If either saved value is empty, the all row starts selected and no city or grade is
        // marked. Otherwise the all row starts unselected and every row whose title equals the
        // saved value is marked, so myCity "B" with citys "A,B" selects only B.
        if (TextUtils.isEmpty(myCity) || TextUtils.isEmpty(myGrade)) {
            for (String city : cityArr) {
                secondParentList1.add(new DubbingShowSearchItem().setTitle(city));
            }

            for (String grade : gradeArr) {
                secondParentList2.add(new DubbingShowSearchItem().setTitle(grade));
            }

            firstParentList.add(new DubbingShowSearchItem().setItemType(0).setSelected(true));

        } else {

            firstParentList.add(new DubbingShowSearchItem().setItemType(0));

            for (String city : cityArr) {
                if (myCity.equals(city)) {
                    secondParentList1.add(new DubbingShowSearchItem().setTitle(city).setSelected(true));
                } else {
                    secondParentList1.add(new DubbingShowSearchItem().setTitle(city));
                }

            }

            for (String grade : gradeArr) {
                if (myGrade.equals(grade)) {
                    secondParentList2.add(new DubbingShowSearchItem().setTitle(grade).setSelected(true));
                } else {
                    secondParentList2.add(new DubbingShowSearchItem().setTitle(grade));
                }
            }
        }


        // Row order is relied on elsewhere: onClick treats map index 0 as cities and any other
        // index as grade, and onMessage compares header titles with "赛区" and "年级".
        firstParentList.add(new DubbingShowSearchItem().setItemType(1).setTitle("赛区").setSubTitle("请选择赛区！"));
        firstParentList.add(new DubbingShowSearchItem().setItemType(2).setMdata(secondParentList1));
        firstParentList.add(new DubbingShowSearchItem().setItemType(1).setTitle("年级").setSubTitle("请选择年级！"));
        firstParentList.add(new DubbingShowSearchItem().setItemType(2).setMdata(secondParentList2));

        mDubbingShowSearchAdapter = new DubbingShowSearchAdapter(mActivity, firstParentList);
        // Change animations are switched off next, so notifyItemChanged(0) in onMessage redraws
        // the all row without a cross-fade.
        mMRecyclerView.setAdapter(mDubbingShowSearchAdapter);
        ((SimpleItemAnimator) mMRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

    }

    @Override public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            closeDialog();
        } else if (v.getId() == R.id.tv_sure) {
            // A checked all box wins: the listener gets OnTotalChoose and the nested selections
            // are ignored.
            if (mDubbingShowSearchAdapter.getCheckBox().isChecked()) {
                if (sDubbingShowListener != null)
                    sDubbingShowListener.OnTotalChoose();
                closeDialog();
            } else {
                boolean isFire = true;
                // A last-click position of -1 means nothing was picked in that list; the loop
                // keeps going after a miss, so both hints can appear in one tap.
                for (int i = 0; i < mDubbingShowSearchAdapter.getShowSearchSecondAdapterHashMap().size(); i++) {

                    int position = mDubbingShowSearchAdapter.getShowSearchSecondAdapterHashMap()
                            .get(i).getLastClickPosition();
                    if (i == 0) {
                        if (position != -1) {
                            city = mDubbingShowSearchAdapter.getShowSearchSecondAdapterHashMap()
                                    .get(i).getItem(position).getTitle();
                        } else {
                            isFire = false;
                            mDubbingShowSearchAdapter.setCityTextVisible(true);
                        }
                    } else {
                        if (position != -1) {
                            grade = mDubbingShowSearchAdapter.getShowSearchSecondAdapterHashMap()
                                    .get(i).getItem(position).getTitle();
                        } else {
                            isFire = false;
                            mDubbingShowSearchAdapter.setGradeTextVisible(true);
                        }
                    }
                }

                // The listener hears only when both lists have a choice; otherwise the dialog
                // stays open with the hints shown.
                if (isFire) {
                    if (sDubbingShowListener != null)
                        sDubbingShowListener.onCityAndGradeChoose(city, grade);
                    closeDialog();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(DubbingShowSearchEvent event) {
        // Keeps row 0 consistent with the nested lists: with no city and no grade picked, an
        // unchecked box gets row 0 selected; once either is picked, a checked box gets it
        // deselected.
        if (mDubbingShowSearchAdapter != null) {
            CompoundButton compoundButton = mDubbingShowSearchAdapter.getCheckBox();
            if (compoundButton != null) {
                DubbingShowSearchItem item = mDubbingShowSearchAdapter.getItem(0);
                // Expects the adapter's map to hold entries 0 and 1, meaning both nested lists
                // have been bound.
                if (mDubbingShowSearchAdapter.getShowSearchSecondAdapterHashMap()
                        .get(0).getLastClickPosition() == -1
                        && mDubbingShowSearchAdapter.getShowSearchSecondAdapterHashMap()
                        .get(1).getLastClickPosition() == -1) {
                    if (!compoundButton.isChecked()) {
                        item.setSelected(true);
                        mDubbingShowSearchAdapter.notifyItemChanged(0);
                    }
                } else {
                    if (compoundButton.isChecked()) {
                        item.setSelected(false);
                        mDubbingShowSearchAdapter.notifyItemChanged(0);
                    }
                }
            }
            // Picking in a list hides that list's hint, chosen by the title of the item at the
            // event's parent position.
            if (TextUtils.equals(mDubbingShowSearchAdapter.
                    getItem(event.getLastParentPosition()).getTitle(), "赛区")) {
                mDubbingShowSearchAdapter.setCityTextVisible(false);
            }
            if (TextUtils.equals(mDubbingShowSearchAdapter.
                    getItem(event.getLastParentPosition()).getTitle(), "年级")) {
                mDubbingShowSearchAdapter.setGradeTextVisible(false);
            }
        }
    }

    /**
     * Pins the dialog window to the bottom of the screen at full width.
     */
    @Override public void setDialogWidth() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    @Override
    protected void detoryViewAndThing() {
        EventBus.getDefault().unregister(this);
        // During a configuration change the static listener is kept, so the recreated dialog can
        // still report; on a real dismissal it is cleared.
        if (getActivity() == null || !getActivity().isChangingConfigurations()) {
            sDubbingShowListener = null;
        }
    }


    public interface DubbingShowListener {
        void OnTotalChoose();
        void onCityAndGradeChoose(String city, String grade);
    }
}
