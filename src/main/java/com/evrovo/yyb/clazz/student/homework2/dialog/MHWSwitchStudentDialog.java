/*
 * Lets the user pick one student from a flat list of class and student records, grouped by class,
 * and passes the chosen record to a callback. showDialog packs the list and the default class and
 * student ids into the arguments. initViewsAndEvents groups the usable records by class id, builds
 * the class list in first-seen order, and fills a two-column student grid for the checked class.
 * Class clicks go through onRefreshViewByStudent, which builds the student adapter once and
 * afterwards only swaps its data. Confirm dismisses and reports the checked student.
 */
package com.evrovo.yyb.clazz.student.homework2.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.bean.MHWClazzInfo;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.clazz2.adapter.SwitchClazzAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MHWSwitchStudentDialog extends BaseDialogFragment {
    private RecyclerView mClazzRV;
    private RecyclerView mStudentRV;
    private SwitchClazzAdapter mClazzAdapter;
    private StudentAdapter mStudentAdapter;
    /**
     * Class id mapped to its student records in input order; filled in initViewsAndEvents and read
     * by onRefreshViewByStudent.
     */
    private Map<String, List<MHWClazzInfo>> mClazzStudentInfoMap;

    /**
     * Class whose students are shown now; lets onRefreshViewByStudent ignore a repeat click on the
     * same class.
     */
    private String mCurrClazzId;
    private String mDefClazzId;
    /**
     * Read from the arguments, and set to "" once the first student list is built, so the default
     * applies only to that first build.
     */
    private String mDefStudentId;

    private OnConfirmListener mListener;

    public static MHWSwitchStudentDialog showDialog(Activity activity, List<MHWClazzInfo> clazzStudentList, String defClazzId,
                                                    String defStudentId, OnConfirmListener listener) {
        MHWSwitchStudentDialog fragment = new MHWSwitchStudentDialog();
        Bundle bundle = new Bundle();
        // The cast needs the caller to pass an ArrayList; any other List type throws
        // ClassCastException here.
        bundle.putParcelableArrayList("CLAZZ_INFO_LIST", (ArrayList<MHWClazzInfo>) clazzStudentList);
        bundle.putString("DEF_CLAZZ_ID", defClazzId);
        bundle.putString("DEF_STUDENT_ID", defStudentId);
        fragment.setArguments(bundle);
        // The listener is held on the instance, not in the arguments bundle.
        fragment.mListener = listener;
        fragment.showDialog(activity, fragment);
        fragment.setUserVisibleHint(true);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_mhw_switch_student;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(mActivity, R.style.Translucent_NoTitle_Dialog);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.gravity = Gravity.CENTER;
            window.setAttributes(wl);
        }
        return dialog;
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Width is the screen width minus 60dp; height follows the content.
            dialog.getWindow().setLayout(Utils.getScreenWidth(mActivity) - Utils.dp2px(60), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogFadeAnim;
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
    protected void initViewsAndEvents(View view) {
        setBackgroundTranslucent();

        List<MHWClazzInfo> clazzStudentList = null;
        if (getArguments() != null) {
            clazzStudentList = getArguments().getParcelableArrayList("CLAZZ_INFO_LIST");
        }

        // A missing or empty list shows a toast and dismisses; the return stops any view setup.
        if (TextTools.isEmpty(clazzStudentList)) {
            showToast("班级信息列表不能为空");
            dismiss();
            return;
        }

        mDefClazzId = getArguments() != null ? getArguments().getString("DEF_CLAZZ_ID") : null;
        mDefStudentId = getArguments() != null ? getArguments().getString("DEF_STUDENT_ID") : null;

        mClazzStudentInfoMap = new HashMap<>();
        Map<String, String> clazzNameMap = new HashMap<>();
        List<String> clazzIdList = new ArrayList<>();
        for (MHWClazzInfo clazzInfo : clazzStudentList) {
            // Null records and records without a class id are skipped.
            final String clazzId = clazzInfo != null ? clazzInfo.getClazzId() : null;
            if (TextUtils.isEmpty(clazzId)) {
                continue;
            }
            // Only records with graduate type "0" and a non-empty user id are kept.
            if (clazzInfo == null || !"0".equals(clazzInfo.getGraduateType()) || TextUtils.isEmpty(clazzInfo.getUserId())) {
                continue;
            }

            // Keeps first-seen order without duplicates; this order becomes the class row order.
            if (!clazzIdList.contains(clazzId)) {
                clazzIdList.add(clazzId);
            }

            // The label is "grade-class" when a grade name exists, else just the class name. A
            // class whose kept records never carry a name gets no label and is left out of the
            // class list, though its students stay in the map.
            if (!TextUtils.isEmpty(clazzInfo.getClazzName())) {
                String clazzName = String.format("%s", clazzInfo.getClazzName());
                if (!TextUtils.isEmpty(clazzInfo.getGradeName())) {
                    clazzName = String.format("%s-%s", clazzInfo.getGradeName(), clazzInfo.getClazzName());
                }
                clazzNameMap.put(clazzId, clazzName);
            }

            // Students are appended under their class id; repeated records are not merged.
            List<MHWClazzInfo> studentList = mClazzStudentInfoMap.get(clazzId);
            if (studentList == null) {
                studentList = new ArrayList<>();
            }
            studentList.add(clazzInfo);
            mClazzStudentInfoMap.put(clazzId, studentList);
        }

        // Defaults to the first class when no default class id matches. For classes A, B and C
        // with default B, the index is read before B is added, so it is 1.
        int checkedIndex = 0;
        List<SwitchClazzAdapter.ClazzInfoItem> itemList = new ArrayList<>();
        for (String clazzId : clazzIdList) {
            if (!TextUtils.isEmpty(clazzId) && clazzNameMap.containsKey(clazzId)) {

                //默认情况下,需要是选中的班级
                if (!TextUtils.isEmpty(mDefClazzId) && mDefClazzId.equals(clazzId)) {
                    checkedIndex = itemList.size();
                }

                itemList.add(new SwitchClazzAdapter.ClazzInfoItem(clazzId, clazzNameMap.get(clazzId)));
            }
        }

        mClazzRV = view.findViewById(R.id.clazz_rv);
        mClazzRV.setLayoutManager(new LinearLayoutManager(getContext()));
        mClazzAdapter = new SwitchClazzAdapter(getContext(), itemList, checkedIndex);
        // Marks the clicked row, then shows the students of whatever is now checked; an empty id,
        // used when nothing is checked, is ignored by the refresh.
        mClazzAdapter.setOnItemClickListener((v, position) -> {
            mClazzAdapter.onCheckedItem(position);

            SwitchClazzAdapter.ClazzInfoItem clazzInfoItem = mClazzAdapter.getCheckedItem();
            final String clazzId = clazzInfoItem != null ? clazzInfoItem.getId() : "";
            onRefreshViewByStudent(clazzId);
        });
        mClazzRV.setAdapter(mClazzAdapter);

        mStudentRV = view.findViewById(R.id.student_rv);
        mStudentRV.setLayoutManager(new GridLayoutManager(getContext(),2));
        // The initial student list is shown for the checked class; any exception is logged so the
        // dialog still opens.
        if (!TextTools.isEmpty(itemList) && itemList.size() > checkedIndex) {
            try {
                onRefreshViewByStudent(itemList.get(checkedIndex).getId());
            } catch (Throwable e) {
                LogUtils.e(e);
            }
        }

        TextView cancelTV = view.findViewById(R.id.cancel_tv);
        cancelTV.setOnClickListener(v -> dismiss());

        TextView confirmTV = view.findViewById(R.id.confirm_tv);
        // Confirm needs a checked student; the dialog is dismissed before the listener is called.
        confirmTV.setOnClickListener(v -> {
            MHWClazzInfo mhwClazzInfo = mStudentAdapter != null ? mStudentAdapter.getCheckedItem() : null;
            if (mhwClazzInfo == null) {
                showToast("请选择学生");
                return;
            }

            dismiss();
            if (mListener != null) {
                mListener.onConfirm(mhwClazzInfo);
            }
        });
    }

    /**
     * Shows the students of the given class. Empty ids and the class already shown return at once.
     */
    private void onRefreshViewByStudent(String clazzId) {
        if (TextUtils.isEmpty(clazzId) || TextTools.toString(clazzId).equals(mCurrClazzId)) {
            return ;
        }

        mCurrClazzId = TextTools.toString(clazzId);
        List<MHWClazzInfo> studentList = mClazzStudentInfoMap != null && !TextUtils.isEmpty(mCurrClazzId) ?
                mClazzStudentInfoMap.get(mCurrClazzId) : null;
        // Only the first call builds the adapter. The default student is looked up here, and only
        // if the default class is the first class shown.
        if (mStudentAdapter == null) {
            int defCheckedPos = -1;
            if (!TextUtils.isEmpty(mDefStudentId) && !TextUtils.isEmpty(mDefClazzId)
                    && mDefClazzId.equals(clazzId) && !TextTools.isEmpty(studentList)) {
                for (int i=0; i<studentList.size(); i++) {
                    MHWClazzInfo studentInfo = studentList.get(i);
                    if (studentInfo != null && mDefStudentId.equals(studentInfo.getUserId())) {
                        defCheckedPos = i;
                        break;
                    }
                }
                // The defaults are cleared even when no student matched.
                mDefClazzId = "";
                mDefStudentId = "";
            }

            // A class with exactly one student gets it checked when no default applies.
            if (defCheckedPos < 0 && !TextTools.isEmpty(studentList) && studentList.size() == 1) {
                defCheckedPos = 0;
            }

            mStudentAdapter = new StudentAdapter(getContext(), studentList, defCheckedPos, (position, action) -> {
                // Action 1 comes from a radio button click in bindData.
                if (action == 1) {
                    mStudentAdapter.onCheckedItem(position);
                }
            });
            mStudentRV.setAdapter(mStudentAdapter);
        }else{
            // Later class switches reuse the adapter; setListData resets the checked row.
            mStudentAdapter.setListData(studentList);
        }
    }

    @Override
    protected void detoryViewAndThing() {

    }

    public interface OnConfirmListener {
        void onConfirm(MHWClazzInfo clazzInfo);
    }

    /**
     * Single-choice list of students. mCheckedPos holds the checked row, and -1 means none.
     */
    private static class StudentAdapter extends MRecyclerAdapter<MHWClazzInfo> {

        private int mCheckedPos;
        private OnBaseRecyclerViewChildClick mChildClick;

        public StudentAdapter(Context mContext, List<MHWClazzInfo> mListData, int checkedPos, OnBaseRecyclerViewChildClick childClick) {
            super(mContext, mListData);
            mChildClick = childClick;
            mCheckedPos = checkedPos;
            // A one-item list is always checked, overriding the passed position.
            if (!TextTools.isEmpty(mListData) && mListData.size() == 1) {
                mCheckedPos = 0;
            }
        }

        /**
         * Ignores the current row and out-of-range positions; otherwise redraws the old and the
         * new rows so their radio states update.
         */
        public void onCheckedItem(int position) {
            if (position == mCheckedPos) {
                return;
            }

            if (position < 0 || position >= getItemCount()) {
                return;
            }

            int oldCheckedPos = mCheckedPos;
            mCheckedPos = position;

            if (oldCheckedPos >= 0 && oldCheckedPos <= getItemCount()) {
                notifyItemChanged(oldCheckedPos);
            }

            if (mCheckedPos >= 0 && mCheckedPos <= getItemCount()) {
                notifyItemChanged(mCheckedPos);
            }
        }

        public MHWClazzInfo getCheckedItem() {
            return getItem(mCheckedPos);
        }

        @Override
        public void setListData(List<MHWClazzInfo> mListData) {
            mCheckedPos = -1;
            if (!TextTools.isEmpty(mListData) && mListData.size() == 1) {
                mCheckedPos = 0;
            }
            super.setListData(mListData);
        }

        @Override
        public void bindData(RecyclerViewHolder holder, final int position, MHWClazzInfo data) {
            RadioButton radioButton = holder.getRadioButton(R.id.option_rb);
            radioButton.setText(data.getStudentName());
            // The checked state is recomputed on every bind from mCheckedPos, which is why
            // redrawing the old row unchecks it.
            radioButton.setChecked(mCheckedPos == position);
            radioButton.setOnClickListener(v -> {
                if (mChildClick != null) {
                    // Clicks are forwarded to the dialog rather than checked here; the position is
                    // the one captured at bind time.
                    mChildClick.childClick(position, 1);
                }
            });
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_clazz_option_radio;
        }
    }
}
