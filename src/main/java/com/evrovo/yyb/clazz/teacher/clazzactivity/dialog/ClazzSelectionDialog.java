/*
 * Shows a bottom sheet where a teacher picks classes, grouped by grade. initViewsAndEvents groups
 * the class list from the arguments by grade and orders the groups by Utils.getAllGradeList. It
 * feeds them to an outer grade adapter, and each grade row builds an inner flow-layout class
 * adapter. Selection lives in each ClazzInfoBean's checked flag. The same bean objects are read
 * and written by the select-all checkbox, each class click and the confirm button, so they stay in
 * step without a separate selection set. On confirm, the checked beans are collected in display
 * order and handed to the listener.
 */
package com.evrovo.yyb.clazz.teacher.clazzactivity.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.FlowLayoutManager;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.clazzactivity.model.item.ClazzSelectionGradeItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择班级对话框
 */
public class ClazzSelectionDialog extends BaseDialogFragment {
    private RecyclerView mClazzRV; // 班级列表
    private GradeAdapter mGradeAdapter; // 年级列表适配器
    private TextView mConfirmTV; // 确认按钮
    private CheckBox mSelectAllCB; // 全选复选框

    private OnClazzSelectionListener mListener;

    /**
     * Filled from the arguments in initViewsAndEvents. The checked flags on these beans are the
     * selection state.
     */
    private List<ClazzInfoBean> mClazzInfoList; // 班级列表
    /**
     * Matched against each class's getId() to show the assigned marker. It may be null, and the
     * binding code checks for that.
     */
    private List<String> mAssignClazzIdList; // 已布置活动班级ID列表

    /**
     * Both lists are cast to ArrayList, so callers must pass ArrayList instances or the casts
     * throw ClassCastException. The listener stays in a field, not in the Bundle.
     */
    public static ClazzSelectionDialog showDialog(Activity activity, List<ClazzInfoBean> clazzInfoList, List<String> assignClazzIdList, OnClazzSelectionListener listener) {
        ClazzSelectionDialog dialog = new ClazzSelectionDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("clazzInfoList", (ArrayList<? extends Parcelable>) clazzInfoList);
        bundle.putStringArrayList("assignClazzIdList", (ArrayList<String>) assignClazzIdList);
        dialog.mListener = listener;
        dialog.showDialog(activity, dialog);
        dialog.setArguments(bundle);
        dialog.setUserVisibleHint(true);
        return dialog;
    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }

    /**
     * Always cancelable, whatever the base class would return.
     */
    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The BottomDialog style plus bottom gravity pins the window to the lower edge, and
        // setDialogWidth then stretches it to full width.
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
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void initViewsAndEvents(View view) {
        setBackgroundTranslucent();

        // 初始化班级及可选择列表
        mClazzInfoList = getArguments().getParcelableArrayList("clazzInfoList");
        // With no classes, the dialog shows a toast and dismisses before any view is wired. The
        // close, select-all and confirm buttons then get no listeners.
        if (TextTools.isEmpty(mClazzInfoList)) {
            showToast("无班级数据");
            dismiss();
            return;
        }
        mAssignClazzIdList = getArguments().getStringArrayList("assignClazzIdList");

        // Groups classes by grade string. For example, classes a(grade "1"), b("3") and c("1")
        // give {"1":[a,c], "3":[b]}, keeping input order inside each group.
        Map<String, List<ClazzInfoBean>> clazzInfoMap = new HashMap<>();
        for (ClazzInfoBean clazzInfoBean : mClazzInfoList) {
            if (clazzInfoBean == null) {
                continue;
            }
            // Creates the grade's list on first sight. Calling put again on later hits stores the
            // same list and changes nothing.
            List<ClazzInfoBean> clazzInfoList = clazzInfoMap.get(clazzInfoBean.getGrade());
            if (clazzInfoList == null) {
                clazzInfoList = new ArrayList<>();
            }
            clazzInfoList.add(clazzInfoBean);
            clazzInfoMap.put(clazzInfoBean.getGrade(), clazzInfoList);
        }

        List<ClazzSelectionGradeItem> clazzSelectionGradeItemList = new ArrayList<>();
        if (clazzInfoMap.size() > 0) {
            List<String> allGradeList = Utils.getAllGradeList();
            // Groups are emitted in the order of getAllGradeList. A class whose grade is empty or
            // not in that list is grouped but never shown. A listed grade with no classes gets no
            // row.
            for (String grade : allGradeList) {
                List<ClazzInfoBean> gradeClazzInfoList = null;
                if (!TextUtils.isEmpty(grade)) {
                    gradeClazzInfoList = clazzInfoMap.get(grade);
                }
                if (!TextTools.isEmpty(gradeClazzInfoList)) {
                    clazzSelectionGradeItemList.add(new ClazzSelectionGradeItem(Utils.getGradeStr(grade), gradeClazzInfoList));
                }
            }
        }
        // Closing sends no callback, but any flags already toggled stay set on the beans.
        view.findViewById(R.id.close_iv).setOnClickListener(v -> dismiss());
        mClazzRV = view.findViewById(R.id.clazz_rv);
        mClazzRV.setLayoutManager(new LinearLayoutManager(getContext()));
        mGradeAdapter = new GradeAdapter(getContext(), clazzSelectionGradeItemList);
        mClazzRV.setAdapter(mGradeAdapter);

        // 全选处理
        mSelectAllCB = view.findViewById(R.id.select_all_cb);
        // The checkbox has already toggled when this runs, so isChecked() is the new state. Every
        // bean is set to match it. Only grade rows where a flag actually changed get
        // notifyItemChanged(i), which rebinds that row and its inner adapter. Index i is valid
        // because listData is the adapter's own list.
        mSelectAllCB.setOnClickListener(v -> {
            List<ClazzSelectionGradeItem> listData = mGradeAdapter != null ? mGradeAdapter.getListData() : null;
            if (TextTools.isEmpty(listData)) {
                return;
            }
            // 是否全选
            boolean selectAll = mSelectAllCB != null && mSelectAllCB.isChecked();
            for (int i = 0; i < listData.size(); i++) {
                ClazzSelectionGradeItem clazzSelectionGradeItem = listData.get(i);
                List<ClazzInfoBean> itemClazzInfoList = clazzSelectionGradeItem != null ? clazzSelectionGradeItem.getClazzInfoList() : null;
                if (TextTools.isEmpty(itemClazzInfoList)) {
                    continue;
                }
                boolean hasChanged = false;
                for (ClazzInfoBean clazzInfoBean : itemClazzInfoList) {
                    if (clazzInfoBean == null) {
                        continue;
                    }
                    if (clazzInfoBean.isChecked() == selectAll) {
                        continue;
                    }
                    clazzInfoBean.setChecked(selectAll);
                    hasChanged = true;
                }
                if (hasChanged) {
                    mGradeAdapter.notifyItemChanged(i);
                }
            }
        });

        // 确认处理
        mConfirmTV = view.findViewById(R.id.confirm_tv);
        mConfirmTV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_tv:
                // With no listener, the dialog closes without collecting anything.
                if (mListener == null) {
                    closeDialog();
                    return;
                }
                // Collects checked beans grade by grade in display order. For example, rows [a✓,
                // b✗] and [c✓] give [a, c].
                List<ClazzInfoBean> selectedClazzInfoList = null;
                List<ClazzSelectionGradeItem> listData = mGradeAdapter != null ? mGradeAdapter.getListData() : null;
                if (!TextTools.isEmpty(listData)) {
                    selectedClazzInfoList = new ArrayList<>();
                    for (ClazzSelectionGradeItem clazzSelectionGradeItem : listData) {
                        if (clazzSelectionGradeItem == null || TextTools.isEmpty(clazzSelectionGradeItem.getClazzInfoList())) {
                            continue;
                        }
                        for (ClazzInfoBean clazzInfoBean : clazzSelectionGradeItem.getClazzInfoList()) {
                            if (clazzInfoBean == null) {
                                continue;
                            }
                            if (clazzInfoBean.isChecked()) {
                                selectedClazzInfoList.add(clazzInfoBean);
                            }
                        }
                    }
                }
                // An empty selection keeps the dialog open with a toast, so onComplete never
                // receives an empty list.
                if (TextTools.isEmpty(selectedClazzInfoList)) {
                    showToast("请选择要布置活动的班级");
                    return;
                }

                // The listener runs before the dialog closes, and it receives the same bean
                // objects the dialog displayed.
                mListener.onComplete(selectedClazzInfoList);
                closeDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 年级列表适配器
     */
    private class GradeAdapter extends MRecyclerAdapter<ClazzSelectionGradeItem> {
        public GradeAdapter(Context context, List<ClazzSelectionGradeItem> mListData) {
            super(context, mListData);
        }

        @Override
        public void bindData(RecyclerViewHolder holder, int position, ClazzSelectionGradeItem data) {
            // 年级名称
            holder.setText(R.id.grade_name_tv, TextTools.toString(data.getGradeName()));

            // Each bind creates a fresh layout manager and ClazzAdapter over the grade's bean
            // list. Checked state survives rebinds because it lives on the beans, not in the
            // adapter.
            RecyclerView clazzRV = holder.itemView.findViewById(R.id.clazz_rv);
            clazzRV.setLayoutManager(new FlowLayoutManager());
            // Nested scrolling is off so the inner grid lets the outer grade list do the
            // scrolling.
            clazzRV.setNestedScrollingEnabled(false);
            ClazzAdapter clazzAdapter = new ClazzAdapter(ClazzSelectionDialog.this.getContext(), data.getClazzInfoList());
            clazzRV.setAdapter(clazzAdapter);
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_clazz_selection_grade;
        }
    }

    /**
     * 班级列表适配器
     */
    private class ClazzAdapter extends MRecyclerAdapter<ClazzInfoBean> {
        public ClazzAdapter(Context context, List<ClazzInfoBean> data) {
            super(context, data);
        }

        @Override
        public void bindData(RecyclerViewHolder holder, int position, ClazzInfoBean data) {
            // 班级名称
            TextView clazzNameTV = holder.getTextView(R.id.clazz_name_tv);
            clazzNameTV.setText(TextTools.toString(data.getClazzFullName()));
            // The name view's selected state mirrors the bean's checked flag at bind time.
            clazzNameTV.setSelected(data.isChecked());
            // Toggles the flag and updates this one view directly, without notifying any adapter.
            // Then the select-all checkbox is brought in line with the new state.
            holder.itemView.setOnClickListener(v -> {
                if (data == null) {
                    return;
                }
                data.setChecked(!data.isChecked());
                if (clazzNameTV != null) {
                    clazzNameTV.setSelected(data.isChecked());
                }

                // Unchecking any class always clears select-all. Checking one requires a scan of
                // every grade to decide whether all classes are now checked.
                if (!data.isChecked()) {
                    if (mSelectAllCB != null) {
                        mSelectAllCB.setChecked(false);
                    }
                } else {
                    // 是否全部已选中
                    boolean isAllSelected = true;
                    List<ClazzSelectionGradeItem> listData = mGradeAdapter != null ? mGradeAdapter.getListData() : null;
                    if (!TextTools.isEmpty(listData)) {
                        for (ClazzSelectionGradeItem gradeItem : listData) {
                            List<ClazzInfoBean> itemClazzInfoList = gradeItem != null ? gradeItem.getClazzInfoList() : null;
                            if (TextTools.isEmpty(itemClazzInfoList)) {
                                continue;
                            }
                            for (ClazzInfoBean clazzInfoBean : itemClazzInfoList) {
                                // A null bean counts as unselected. For example, rows [a✓, b✓] and
                                // [c✗] stop at c with false. If no row has beans, the value stays
                                // true.
                                isAllSelected = clazzInfoBean != null && clazzInfoBean.isChecked();
                                if (!isAllSelected) {
                                    break;
                                }
                            }
                            if (!isAllSelected) {
                                break;
                            }
                        }
                    }
                    if (mSelectAllCB != null) {
                        mSelectAllCB.setChecked(isAllSelected);
                    }
                }
            });


            TextView assignMarkTV = holder.getTextView(R.id.assign_mark_tv);
            // The marker shows when this class's id is in mAssignClazzIdList. INVISIBLE rather
            // than GONE keeps the marker's space, so item sizes stay the same.
            assignMarkTV.setVisibility(!TextTools.isEmpty(mAssignClazzIdList) && mAssignClazzIdList.contains(data.getId()) ? View.VISIBLE : View.INVISIBLE);

        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_clazz_selection_clazz;
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_clazz_selection;
    }

    @Override
    protected void onUserInvisible() {
    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void onFirstUserVisible() {
    }

    @Override
    protected void detoryViewAndThing() {
    }

    /**
     * Called only from the confirm button, with a non-empty list of checked beans in display
     * order.
     */
    public interface OnClazzSelectionListener {
        /**
         * @param selectedClazzInfoList 选中的班级列表
         */
        void onComplete(List<ClazzInfoBean> selectedClazzInfoList);
    }
}
