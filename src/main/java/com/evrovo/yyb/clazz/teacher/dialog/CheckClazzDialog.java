/*
 * Bottom-sheet dialog that lets a teacher pick classes, grouped by grade, before assigning
 * homework. The arguments carry the preselected class ids, the class beans and the grade
 * dictionary items. initViewsAndEvents sorts the beans, and initData turns them into adapter rows
 * and seeds the selected id list. Checkbox changes arrive over EventBus, and onMessageEvent keeps
 * mClazzIds in step while locking out other grade groups. Classes without a usable grade can be
 * completed in CompleteGradeInfoActivity, whose result rebuilds the rows.
 */
package com.evrovo.yyb.clazz.teacher.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evrovo.common.bean.DicItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.CompleteGradeInfoActivity;
import com.evrovo.yyb.clazz.teacher.assignhomework.adapter.ClazzHomeworkDialogAdapter;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.CheckClazzItemEvent;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.ClazzGroupInfo;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.ClazzListNewBean;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.CreateHomeworkItem;
import com.evrovo.yyb.clazz.teacher.assignhomework.view.CreateHomeworkView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CheckClazzDialog extends BaseDialogFragment implements CreateHomeworkView {

    MRecyclerView mRecyclerView;
    ClazzHomeworkDialogAdapter mAdapter;
    /**
     * Passed to leftBtnClick and not reassigned in this class, so it stays 0.
     */
    int currentPosition = 0;

    /**
     * Set in onAttach from the host context. When the host does not implement the interface it
     * stays null, and both buttons then just close the dialog.
     */
    OnAssignModuleUnitListener onAssignModuleUnitListener;

    TextView leftBtn, rightBtn;


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.list_select_dialog;
    }

    /**
     * The three lists are cast to ArrayList for the Bundle, so callers must pass ArrayList
     * instances or a ClassCastException is thrown. The bean and dictionary elements must be
     * Parcelable.
     */
    public static CheckClazzDialog showDialog(Activity activity, List<String> clazzs, List<ClazzListNewBean> clazzListNewBeanList, List<DicItem> gradeNameList) {
        CheckClazzDialog dialog = new CheckClazzDialog();
        Bundle b = new Bundle();
        b.putStringArrayList("clazzIds", (ArrayList<String>) clazzs);
        b.putParcelableArrayList("clazzListNewBeanList", (ArrayList<? extends Parcelable>) clazzListNewBeanList);
        b.putParcelableArrayList("dicItems", (ArrayList<? extends Parcelable>) gradeNameList);
        dialog.setArguments(b);
        dialog.showDialog(activity, dialog);
        dialog.setUserVisibleHint(true);
        return dialog;
    }

    @Override
    public void onGetClazzListError(HttpErrorItem error) {

    }

    /**
     * A failed cast is caught and logged instead of crashing, which leaves the listener null.
     */
    @Override
    public void onAttach(Context context) {
        try {
            onAssignModuleUnitListener = (OnAssignModuleUnitListener) context;
        } catch (Exception e) {
            LogUtils.e("未实现OnAssignModuleUnitListener");
        }
        super.onAttach(context);
    }

    /**
     * Uses the BottomDialog style and pins the window to the screen bottom. The width is set
     * separately in setDialogWidth.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(mActivity, R.style.BottomDialog);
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
            dialog.getWindow().setLayout(Utils.getScreenWidth(mActivity), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        leftBtn = getTextView(R.id.module_left_btn);
        rightBtn = getTextView(R.id.module_right_btn);
        $(R.id.bottom_box).setVisibility(View.GONE);

        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        leftBtn.setText("取消");
        rightBtn.setText("确定");
        mDefaultClazzIds = getArguments().getStringArrayList("clazzIds");
        mClazzListNewBeanList = getArguments().getParcelableArrayList("clazzListNewBeanList");
        //根据年级选择几年级降序排列
        Collections.sort(mClazzListNewBeanList, new Comparator<ClazzListNewBean>() {
            @Override
            public int compare(ClazzListNewBean o1, ClazzListNewBean o2) {
                return o2.getChangeYear() - o1.getChangeYear();
            }
        });
        mDicItems = getArguments().getParcelableArrayList("dicItems");
        // Must be matched by the unregister in detoryViewAndThing.
        EventBus.getDefault().register(this);
        initData();
    }

    /**
     * Rebuilds the rows from mClazzListNewBeanList and resets mClazzIds to a fresh copy of the
     * default ids, so it can run again after onActivityResult. Each usable grade becomes a type 9
     * row holding its classes, followed by a type 5 row. A grade row is enabled only when one of
     * its classes is preselected. For example, grades 7, 7, 8 with the second id preselected give
     * an enabled 7 row and a disabled 8 row.
     */
    private void initData() {
        List<CreateHomeworkItem> items = new ArrayList<>();
        mClazzIds = new ArrayList<>();
        //选择中的班级
        if (mDefaultClazzIds != null) {
            for (int i = 0; i < mDefaultClazzIds.size(); i++) {
                mClazzIds.add(mDefaultClazzIds.get(i));
            }
        }
        if (mClazzListNewBeanList != null) {
            List<String> selectGrades = new ArrayList<>();
            // A LinkedHashMap keeps grades in the order they are first met in the sorted list.
            Map<String, List<ClazzListNewBean>> mapStudent1 = new LinkedHashMap();
            Set<String> keySet = null;
            boolean isStatus = false;
            for (int i = 0; i < mClazzListNewBeanList.size(); i++) {
                String grade = mClazzListNewBeanList.get(i).getGrade();
                //判断grade是否是1~6
                if (TextUtils.isEmpty(grade)|| "1".equals(grade) || "2".equals(grade) || "3".equals(grade) || "4".equals(grade) || "5".equals(grade) || "6".equals(grade)) {
                    isStatus = true;

                } else if (mapStudent1.containsKey(grade)) {
                    List<ClazzListNewBean> clazzListNewBeanListTemp = mapStudent1.get(grade);
                    mClazzListNewBeanList.get(i).setChecked(mClazzIds.contains(mClazzListNewBeanList.get(i).getId()));
                    if (mClazzListNewBeanList.get(i).isChecked() && !selectGrades.contains(grade)) {
                        selectGrades.add(grade);
                    }
                    clazzListNewBeanListTemp.add(mClazzListNewBeanList.get(i));
                    mapStudent1.put(grade, clazzListNewBeanListTemp);
                } else {
                    List<ClazzListNewBean> clazzListNewBeanListTemp = new ArrayList<>();
                    mClazzListNewBeanList.get(i).setChecked(mClazzIds.contains(mClazzListNewBeanList.get(i).getId()));
                    if (mClazzListNewBeanList.get(i).isChecked() && !selectGrades.contains(grade)) {
                        selectGrades.add(grade);
                    }
                    clazzListNewBeanListTemp.add(mClazzListNewBeanList.get(i));
                    mapStudent1.put(grade, clazzListNewBeanListTemp);
                }
            }
            keySet = mapStudent1.keySet();
            for (String key : keySet) {
                CreateHomeworkItem item = new CreateHomeworkItem();
                item.setClazzs(mapStudent1.get(key));
                item.setName(key);
                item.setItemType(9);
                item.setEnable(selectGrades.contains(key));
                items.add(item);
                items.add(new CreateHomeworkItem().setItemType(5));
            }
            if (isStatus) {
                items.add(new CreateHomeworkItem().setItemType(6));
                items.add(new CreateHomeworkItem().setItemType(4));
            }
        }

        mAdapter = new ClazzHomeworkDialogAdapter(getActivity(), items, "", false, false);

        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mAdapter);
        // Runs once after the first layout, because the listener removes itself. It then calls
        // notifyChildAdapter for each type 1 or 9 row, passing true only when no class is
        // selected.
        mRecyclerView.getViewTreeObserver().
                addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int itemCount = mAdapter.getItemCount();
                        int itemViewType;
                        for (int j = 0; j < itemCount; j++) {
                            CreateHomeworkItem item = mAdapter.getItem(j);
                            itemViewType = item.getItemType();
                            if (itemViewType == 1
                                    || itemViewType == 9) {
                                mAdapter.notifyChildAdapter(mClazzIds.size() == 0, j);
                            }
                        }
                    }
                });
        mAdapter.setOnItemClickListener(mOnItemClickListener);
    }

    /**
     * The ids from the arguments. initData copies them element by element into mClazzIds, so later
     * selection changes leave this list alone.
     */
    private List<String> mDefaultClazzIds;


    @Override
    public void onClick(View v) {
        // The listener's return value decides whether the dialog closes. Without a listener it
        // always closes.
        if (v.getId() == R.id.module_left_btn) {
            if (onAssignModuleUnitListener != null) {
                boolean cancelFlag = onAssignModuleUnitListener.leftBtnClick(currentPosition);
                if (cancelFlag) {
                    closeDialog();
                }
            } else {
                closeDialog();
            }
        } else if (v.getId() == R.id.module_right_btn) {
            // At least one selected id is required, otherwise only a toast appears.
            // mCreateHomeworkItemList is assigned only in getClazzList, so before that call the
            // listener receives null for it.
            if (mClazzIds != null && !mClazzIds.isEmpty()) {
                if (onAssignModuleUnitListener != null) {
                    boolean cancelFlag = onAssignModuleUnitListener.rightBtnClick(mClazzIds, mCreateHomeworkItemList);
                    if (cancelFlag) {
                        closeDialog();
                    }
                } else {
                    closeDialog();
                }
            } else {
                showToast("请选择班级!");
            }

        }
    }

    private List<ClazzListNewBean> mClazzListNewBeanList;
    private List<DicItem> mDicItems;
    private List<String> mClazzIds;      //选中的班级ids
    private List<CreateHomeworkItem> mCreateHomeworkItemList;


    /**
     * Other row builder, for a fetched list. Each dictionary value gets a HashMap bucket. Graded
     * classes go into their bucket and take the dictionary label as their grade name, while empty
     * or "1" to "6" grades are set aside. Each non-empty bucket becomes an enabled type 1 row plus
     * a type 5 row, and one type 4 row follows if any class was set aside. mDicItems must be
     * non-null.
     */
    @Override
    public void getClazzList(List<ClazzListNewBean> result) {
        mClazzListNewBeanList = result;
        hideLoading();
        Map<String, List<ClazzListNewBean>> map = new HashMap<>();
        for (DicItem dicItem : mDicItems) {
            String key = dicItem.getValue();
            if (!map.containsKey(key)) {
                map.put(key, new ArrayList<ClazzListNewBean>());
            }
        }
        mCreateHomeworkItemList = new ArrayList<>();
        List<ClazzListNewBean> clazzListErrorGrade = new ArrayList<>();
        for (ClazzListNewBean bean : mClazzListNewBeanList) {
            String key =bean.getGrade();
            if (TextUtils.isEmpty(key) || "1".equals(key) || "2".equals(key) || "3".equals(key) || "4".equals(key) || "5".equals(key) || "6".equals(key)) {
                clazzListErrorGrade.add(bean);
            } else {
                // A grade missing from the dictionary has no bucket, so those classes appear in no
                // row.
                if (map.containsKey(key)) {
                    map.get(key).add(bean);
                }
                for (DicItem dicItem : mDicItems) {
                    if (dicItem.getValue().equals(key)) {
                        bean.setGradeName(dicItem.getLabel());
                    }
                }
            }
        }
        // HashMap iteration order is unspecified, so the group order here need not follow the
        // dictionary order.
        Set<Map.Entry<String, List<ClazzListNewBean>>> entrySet = map.entrySet();
        for (Map.Entry<String, List<ClazzListNewBean>> mapEntry : entrySet) {
            List<ClazzListNewBean> items = mapEntry.getValue();
            if(items.size()>0){
                mCreateHomeworkItemList.add(new CreateHomeworkItem().setItemType(1).setClazzs(items).setEnable(true));
                mCreateHomeworkItemList.add(new CreateHomeworkItem().setItemType(5));
            }

        }
        if(clazzListErrorGrade.size()>0){
            mCreateHomeworkItemList.add(new CreateHomeworkItem().setItemType(4));
        }
        mAdapter = new ClazzHomeworkDialogAdapter(getActivity(), mCreateHomeworkItemList, "", false, false);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void getClazzGroupList(List<ClazzGroupInfo> clazzGroupInfoList, HttpErrorItem error) {

    }

    @Override
    protected void detoryViewAndThing() {
        EventBus.getDefault().unregister(this);
    }

    // 补全年级信息后的回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, and the request code is not checked. Each returned bean
        // replaces the bean with the same id, for example a class whose grade was just filled in.
        // initData then rebuilds the rows and resets the selection to the default ids.
        if (resultCode == Activity.RESULT_OK) {
            List<ClazzListNewBean> clazzListNewBeanList1 = data.getParcelableArrayListExtra("completeList");
            if (clazzListNewBeanList1 != null && mClazzListNewBeanList != null) {
                for (int i = 0; i < clazzListNewBeanList1.size(); i++) {
                    for (int j = 0; j < mClazzListNewBeanList.size(); j++) {
                        if (TextUtils.equals(clazzListNewBeanList1.get(i).getId(), mClazzListNewBeanList.get(j).getId())) {
                            mClazzListNewBeanList.set(j, clazzListNewBeanList1.get(i));
                        }
                    }

                }
            }
            initData();
        }
    }

    /**
     * onNoGradeClick opens CompleteGradeInfoActivity with the current beans and dictionary, and
     * its result reaches onActivityResult. The other two callbacks do nothing.
     */
    ClazzHomeworkDialogAdapter.OnItemClickListener mOnItemClickListener = new ClazzHomeworkDialogAdapter.OnItemClickListener() {
        @Override
        public void onSelectAll(List<ClazzListNewBean> clazsList) {
        }

        @Override
        public void onNoGradeClick() {
            Intent intent = CompleteGradeInfoActivity.newIntent(getActivity(), (ArrayList) mClazzListNewBeanList, (ArrayList) mDicItems);
            startActivityForResult(intent, 0);
        }

        @Override
        public void onChooseBook() {

        }
    };

    /**
     * Adds the event's class id when it is checked, skipping duplicates, or removes it when it is
     * unchecked. While any id is selected, every type 1 or 9 row other than parentPosition is
     * disabled and its classes are unchecked; once none is selected they are enabled again. For
     * example, checking a class in row 0 disables row 2, and unchecking that class enables row 2
     * again.
     */
    @Subscribe
    public void onMessageEvent(CheckClazzItemEvent clazzItemEvent) {
        int itemCount = mAdapter.getItemCount();
        int itemViewType;
        ClazzListNewBean clazz = clazzItemEvent.item;
        if(mClazzIds==null){
            mClazzIds = new ArrayList<>();
        }
        if (clazz != null) {
            if (clazz.isChecked()) {
                if (!mClazzIds.contains(clazz.getId())) {
                    mClazzIds.add(clazz.getId());
                }
            } else {
                mClazzIds.remove(clazz.getId());
            }
        }
        for (int i = 0; i < itemCount; i++) {
            itemViewType = mAdapter.getItemViewType(i);
            CreateHomeworkItem item = mAdapter.getItem(i);
            if (clazzItemEvent.parentPosition != i) {
                if (itemViewType == 1 || itemViewType == 9) {
                    if (!mClazzIds.isEmpty()) {
                        item.setEnable(false);
                        for (int j = 0; j < item.getClazzs().size(); j++) {
                            item.getClazzs().get(j).setChecked(false);
                        }
                    } else {
                        item.setEnable(true);
                    }
                    mAdapter.notifyChildAdapter(mClazzIds.size() == 0, i);
                }
            }
        }

    }

    /**
     * Implemented by the host activity. Each method returns true to let the dialog close.
     */
    public interface OnAssignModuleUnitListener {
        /**
         * 点击left按钮
         */
        boolean leftBtnClick(int position);

        /**
         * 点击right按钮
         */
        boolean rightBtnClick(List<String> clazzIds, List<CreateHomeworkItem> createHomeworkItemList);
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
     * Supplies the up-down animation style for the dialog.
     */
    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }
}
