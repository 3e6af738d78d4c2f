/*
 * Shows a bottom-sheet dialog for reordering the groups of an assignment's items and reports the
 * new order to a callback. showDialog puts the flat item list, and optionally a ready grouped
 * list, into the fragment arguments. initViewsAndEvents either uses the grouped list as given or
 * builds one parent item per group from the flat list, ranks the groups, and gives them to
 * HomeworkSortAdapter, whose move callback swaps neighbours and sets isSortClazz. On confirm,
 * onClick copies each group's new position onto the flat items through getGroupId, sorts the flat
 * list and passes both lists to the callback. The grouping step writes newModuleId onto the flat
 * items, and the confirm step relies on it.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evrovo.book.model.BookPresenter;
import com.evrovo.framework.bean.book.BookModelPermissionItem;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.adapter.HomeworkSortAdapter;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailChildBean;
import com.evrovo.yyb.main.holidayhomework.bean.ZybSubmitDetailItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class HomeworkSortDialog extends BaseDialogFragment {

    /**
     * The flat item list from the "list" argument. The grouping step writes newModuleId onto these
     * same objects, and confirm re-sorts this list in place.
     */
    private ArrayList<ZybSubmitDetailItem> dataList;
    private HomeworkSortAdapter mAdapter;
    private HomeworkSortDialog.HomeworkDatePickerCallBack mHomeworkDatePickerCallBack;
    /**
     * Set only when a move actually swaps two rows. If it stays false, confirm dismisses without
     * calling the callback.
     */
    private boolean isSortClazz;
    /**
     * Set while groups are built, when an item with id "41" is found. It stays false when a
     * grouped list is passed in, because that path skips the grouping loop.
     */
    private boolean isContainsCustom;
    /**
     * Filled on the first lookup in getNameByModelId and reused afterwards.
     */
    private Map<String, BookModelPermissionItem> dicModels;

    /**
     * Both lists are cast to ArrayList for the Bundle, so each must be an ArrayList or null at
     * runtime. Otherwise the cast throws ClassCastException. Pass null as listData2 to have the
     * groups built from listData.
     */
    public static HomeworkSortDialog showDialog(Activity activity, List<ZybSubmitDetailItem> listData, List<ZybSubmitDetailItem> listData2, HomeworkSortDialog.HomeworkDatePickerCallBack callback) {
        HomeworkSortDialog dialog = new HomeworkSortDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) listData);
        bundle.putParcelableArrayList("dialogData", (ArrayList<? extends Parcelable>) listData2);
        dialog.setArguments(bundle);
        // The callback is held by this dialog instance only.
        dialog.mHomeworkDatePickerCallBack = callback;
        dialog.showDialog(activity, dialog);
        return dialog;
    }

    public interface HomeworkDatePickerCallBack {
        void btnSureClick(List<ZybSubmitDetailItem> oldSort, List<ZybSubmitDetailItem> newSort);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the BottomDialog style and pins the window to the bottom edge.
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        final Window window = dialog.getWindow();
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
            // Full screen width, and screen height minus 100dp, so a strip of the screen stays
            // visible above the sheet.
            dialog.getWindow().setLayout(Utils.getScreenWidth(mActivity), Utils.getScreenHeight(mActivity) - Utils.dip2px(mActivity, 100));
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.homework_sort_dialog;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public boolean isShowTitle() {
        return true;
    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
        TextView cancelTv = getTextView(R.id.cancel_tv);
        cancelTv.setOnClickListener(this);
        TextView confirmTv = getTextView(R.id.confirm_tv);
        confirmTv.setOnClickListener(this);
        MRecyclerView recyclerView = getMRecyclerView(R.id.recyclerview);

        // If "dialogData" is present, it is shown as it is. Otherwise one parent item is built per
        // distinct group id in "list".
        dataList = getArguments().getParcelableArrayList("list");
        ArrayList<ZybSubmitDetailItem> listData2 = getArguments().getParcelableArrayList("dialogData");
        List<ZybSubmitDetailItem> newDataList = new ArrayList<>();
        if (listData2 != null) {
            newDataList = listData2;
        } else {
            List<String> moudelIds = new ArrayList<>();
            // If the flat list is empty, no groups are built and the adapter gets an empty list.
            if (!TextTools.isEmpty(dataList)) {
                for (ZybSubmitDetailItem item : dataList) {
                    String id = "";
                    if (item != null) {
                        id = item.getModuleId();
                    }
                    // Items that are null or have an empty moduleId are skipped, so they never
                    // form a group.
                    if (!TextUtils.isEmpty(id)) {
                        // reading modules are grouped under one combined entry
                        if ("24".equals(id) || "52".equals(id) || "521".equals(id) || "2224".equals(id) || "2225".equals(id)) {
                            // This changes the caller's item. getGroupId in onClick later reads
                            // the new id to match the item to its group.
                            item.setNewModuleId("4321");
                        }
                        if (!TextUtils.isEmpty(item.getNewModuleId())) {
                            id = item.getNewModuleId();
                        }
                        // The group ids are de-duplicated, and first-seen order is kept until the
                        // sort below.
                        if (!moudelIds.contains(id)) {
                            moudelIds.add(id);
                        }
                    }
                }
                for (String moduleId : moudelIds) {
                    if (TextUtils.isEmpty(moduleId)) {
                        continue;
                    }
                    List<ZybDetailChildBean> childBeanList = new ArrayList<>();
                    ZybSubmitDetailItem parentBean = new ZybSubmitDetailItem();
                    String moudelName = "";
                    String unitName = "";
                    // Rescans the whole flat list for each group id, so the work grows with groups
                    // × items.
                    for (ZybSubmitDetailItem bean : dataList) {
                        String id = "";
                        if (bean != null) {
                            id = bean.getModuleId();
                        }
                        if (TextUtils.isEmpty(id)) {
                            continue;
                        }
                        if (!TextUtils.isEmpty(bean.getNewModuleId())) {
                            id = bean.getNewModuleId();
                        }
                        if (moduleId.equals(id)) {
                            ZybDetailChildBean childBean = new ZybDetailChildBean();
                            // The "2224" test reads the original moduleId, because the group id
                            // has already become "4321" at this point.
                            if ("57".equals(id) || "58".equals(id) || "59".equals(id) || "60".equals(id) || "61".equals(id) || "62".equals(id) || "63".equals(id) || "64".equals(id) || "65".equals(id) || "66".equals(id) || "1111".equals(id) || "2222".equals(id) || "2223".equals(id) || "3333".equals(id)|| "2224".equals(bean.getModuleId())) {
                                String chapterNoStr = bean.getChapterNo();
                                if (!TextUtils.isEmpty(chapterNoStr)) {
                                    // The count is the number of comma-separated entries in
                                    // chapterNo; for example, "3,5,7" gives 3.
                                    childBean.setResourceName("共" + chapterNoStr.split(",").length + "题");
                                } else {
                                    childBean.setResourceName(bean.getResourceName());
                                }
                            } else {
                                childBean.setResourceName(bean.getResourceName());
                            }
                            childBean.setChapterPage(bean.getChapterPage());
                            childBean.setListenTimes(bean.getListenTimes());
                            childBean.setModuleId(bean.getModuleId());
                            String name = bean.getUnitName();
                            String nameReal = bean.getUnitName();
                            // Clears the unit name when it matches the previous child's unit, so a
                            // run of children from one unit shows the name only once. nameReal
                            // keeps the unblanked value for the next comparison.
                            if (unitName.equals(name)) {
                                name = "";
                            }
                            childBean.setUnitName(name);
                            childBean.setClassHourName(bean.getClassHourName());
                            // Each child sets the parent's name again, and every child in a group
                            // has the same id, so the result is the same. Ids without a case here
                            // fall through to getNameByModelId.
                            if ("3131".equals(id)) {
                                parentBean.setModuleName("基础训练");
                            } else if ("41".equals(id)) {
                                isContainsCustom = true;
                                parentBean.setModuleName("自定义练习");
                            } else if ("1111".equals(id)) {
                                parentBean.setModuleName("词汇识记");
                                childBean.setModuleName(bean.getChapterPage());
                            } else if ("2222".equals(id)) {
                                parentBean.setModuleName("同步强化");
                                childBean.setModuleName(bean.getChapterPage());
                            } else if ("2223".equals(id)) {
                                parentBean.setModuleName("口语习题");
                                childBean.setModuleName(bean.getChapterPage());
                            } else if ("3333".equals(id)) {
                                parentBean.setModuleName("句型巩固");
                                childBean.setModuleName(bean.getChapterPage());
                            } else if ("2000".equals(id)) {
                                parentBean.setModuleName("语音评测");
                            } else if ("4321".equals(id)) {
                                parentBean.setModuleName("阅读专项");
                                switch (bean.getModuleId()) {
                                    case "24":
                                        childBean.setModuleName("双语阅读");
                                        break;
                                    case "52":
                                    case "521":
                                        childBean.setModuleName("绘本阅读");
                                        // Marks picture-book children with an exercise flag when
                                        // chapterNo is present, and with a dubbing flag when
                                        // readTimes is "1".
                                        childBean.setExercise(!TextUtils.isEmpty(bean.getChapterNo()));
                                        childBean.setDubbing("1".equals(bean.getReadTimes()));
                                        break;
                                    case "2224":
                                        childBean.setModuleName("精读（阅读理解）");
                                        break;
                                    case "2225":
                                        childBean.setModuleName("泛读（快乐阅读）");
                                        break;
                                }

                                // only the first child of each reading type shows the type name
                                String currentName = childBean.getModuleName();
                                if (moudelName.equals(childBean.getModuleName())) {
                                    childBean.setModuleName("");
                                }
                                moudelName = currentName;
                            } else {
                                parentBean.setModuleName(getNameByModelId(id));
                            }
                            childBeanList.add(childBean);
                            // The parent keeps the original moduleId of the last matching child.
                            // For the reading group this is e.g. "24", not "4321", so onClick
                            // matches on the group key kept in newModuleId.
                            parentBean.setModuleId(bean.getModuleId());
                            unitName = nameReal;
                        }
                    }
                    // Gives each group id a fixed display rank. For example, "32" gets 1 and is
                    // listed first, while "41" gets 26. Ids without a case keep the parent's
                    // initial sort value.
                    switch (moduleId) {
                        case "13":
                            parentBean.setSort(2);
                            break;
                        case "26":
                            parentBean.setSort(16);
                            break;
                        case "25":
                            parentBean.setSort(11);
                            break;
                        case "23":
                            parentBean.setSort(8);
                            break;
                        case "47":
                            parentBean.setSort(6);
                            break;
                        case "71":
                            parentBean.setSort(5);
                            break;
                        case "52":
                        case "521":
                            parentBean.setSort(14);
                            break;
                        case "3131":
                            parentBean.setSort(13);
                            break;
                        case "3333":
                            parentBean.setSort(9);
                            break;
                        case "2222":
                            parentBean.setSort(10);
                            break;
                        case "1111":
                            parentBean.setSort(7);
                            break;
                        case "2223":
                            parentBean.setSort(12);
                            break;
                        case "20":
                            parentBean.setSort(4);
                            break;
                        case "41":
                            parentBean.setSort(26);
                            break;
                        case "32":
                            parentBean.setSort(1);
                            break;
                        case "57":
                            parentBean.setSort(3);
                            break;
                        case "58":
                            parentBean.setSort(19);
                            break;
                        case "59":
                            parentBean.setSort(20);
                            break;
                        case "60":
                            parentBean.setSort(18);
                            break;
                        case "61":
                            parentBean.setSort(17);
                            break;
                        case "62":
                            parentBean.setSort(21);
                            break;
                        case "63":
                            parentBean.setSort(22);
                            break;
                        case "64":
                            parentBean.setSort(24);
                            break;
                        case "65":
                            parentBean.setSort(23);
                            break;
                        case "66":
                            parentBean.setSort(25);
                            break;
                        case "24":
                            parentBean.setSort(15);
                            break;
                        case "4321":
                            parentBean.setSort(27);
                            break;
                    }
                    parentBean.setZybDetailChildBeans(childBeanList);
                    // Holds the group key that getGroupId compares on confirm. For the reading
                    // group this is "4321", even though moduleId holds a child's original id.
                    parentBean.setNewModuleId(moduleId);
                    newDataList.add(parentBean);
                }
                // Ascending by rank. Collections.sort is stable, so groups with equal rank keep
                // their first-seen order.
                Collections.sort(newDataList, (o1, o2) -> o1.getSort() - o2.getSort());
                for (int i = 0; i < newDataList.size(); i++) {
                    // Moves the first group whose moduleId is "41" to the end of the list. This
                    // breaks after one move, so only one such group is moved.
                    if ("41".equals(newDataList.get(i).getModuleId())) {
                        newDataList.add(newDataList.remove(i));
                        break;
                    }
                }
            }
        }
        // direction 0 moves the row at position up one place; any other value moves it down. Swaps
        // change the adapter's own list in place, and that list is what confirm reads.
        mAdapter = new HomeworkSortAdapter(mActivity, newDataList, false, isContainsCustom, (position, direction) -> {
            List<ZybSubmitDetailItem> listData = mAdapter != null ? mAdapter.getListData() : null;
            if (TextTools.isEmpty(listData)) {
                return;
            }
            if (direction == 0) {
                // The top row cannot move up.
                if (position != 0) {
                    isSortClazz = true;
                    Collections.swap(listData, position, position - 1);
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                // the custom practice entry stays last
                if (isContainsCustom) {
                    // With custom practice last, a row can move down only if the target is not the
                    // last index. For example, with 5 rows, positions 0 to 2 can move down, but
                    // position 3 cannot swap with the custom entry at 4.
                    if (position < listData.size() - 2) {
                        isSortClazz = true;
                        Collections.swap(listData, position, position + 1);
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (position != listData.size() - 1) {
                        isSortClazz = true;
                        Collections.swap(listData, position, position + 1);
                        mAdapter.notifyDataSetChanged();
                    }
                }

            }
        });
        recyclerView.setAdapter(mAdapter);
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
    protected void detoryViewAndThing() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_tv:
                dismiss();
                break;
            case R.id.confirm_tv:
                if (mHomeworkDatePickerCallBack != null) {
                    List<ZybSubmitDetailItem> newList = dataList;
                    if (isSortClazz) {
                        // First, each group's new index is written as its sort: the group at row 0
                        // gets 0, row 1 gets 1, and so on.
                        List<ZybSubmitDetailItem> oldList = mAdapter.getListData();
                        for (int i = 0; i < oldList.size(); i++) {
                            oldList.get(i).setSort(i);
                            Log.e(oldList.get(i).getModuleId(), i + "");
                        }

                        // Every original item whose group id (newModuleId, else moduleId) equals a
                        // group's id takes that group's index. Items matching no group keep their
                        // previous sort.
                        for (int i = 0; i < oldList.size(); i++) {
                            for (int j = 0; j < newList.size(); j++) {
                                if (getGroupId(oldList.get(i)).equals(getGroupId(newList.get(j)))) {
                                    newList.get(j).setSort(oldList.get(i).getSort());
                                    Log.e(newList.get(j).getModuleId(), oldList.get(i).getSort() + "");
                                }
                            }
                        }
                        // The sort is stable, so items in the same group keep their relative
                        // order. For example, groups reordered to [B, A] turn items A1, B1, A2
                        // into B1, A1, A2.
                        Collections.sort(newList, new Comparator<ZybSubmitDetailItem>() {
                            @Override
                            public int compare(ZybSubmitDetailItem o1, ZybSubmitDetailItem o2) {
                                return o1.getSort() - o2.getSort();
                            }
                        });
                        mHomeworkDatePickerCallBack.btnSureClick(newList, oldList);
                    }
                }
                dismiss();
                break;
        }
    }

    private String getNameByModelId(String modelId) {
        if (dicModels == null) {
            // Builds the model map once, on the first call.
            dicModels = BookPresenter.getBzzyModelItem();
        }
        // Returns an empty name for an unknown model id.
        return dicModels.containsKey(modelId) ? dicModels.get(modelId).getAliasName() : "";
    }

    private String getGroupId(ZybSubmitDetailItem item) {
        // The key shared by a group and its flat items: newModuleId when set, else moduleId.
        return TextUtils.isEmpty(item.getNewModuleId()) ? item.getModuleId() : item.getNewModuleId();
    }
}
