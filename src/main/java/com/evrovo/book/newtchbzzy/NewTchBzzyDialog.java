/*
 * Shows a bottom sheet where a teacher picks classes from a single grade and then confirms. Each
 * row is one grade from the "list" argument, shown by NewTchBzzyDialogAdapter. Selection changes
 * arrive in two ways: a grade's "select all" button comes back through onSelectAll, and a tap on a
 * single class comes in as a CheckClazzItemEvent on EventBus. Both paths update the same state:
 * mClazzIds, lastClazzs, lastPosition, selectGrade and selectGradeName. They then push enable and
 * highlight changes back into the adapter. The OK button hands the grade, the grade name and the
 * class ids to OnViewClickListener.
 */
package com.evrovo.book.newtchbzzy;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.evrovo.framework.R;
import com.evrovo.framework.bean.book.ClazzListNewBean;
import com.evrovo.framework.bean.book.CreateHomeworkItem;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 班级布置底部弹窗
 *
 */
public class NewTchBzzyDialog extends BaseDialogFragment {
    /**
     * Holds the class beans touched in the current selection, so that a tap in a different grade
     * can uncheck them.
     */
    private List<ClazzListNewBean> lastClazzs; //点击了items
    NewTchBzzyDialogAdapter mAdapter;
    List<CreateHomeworkItem> list;
    /**
     * Ids of the checked classes. An empty or null list blocks the OK button, and its emptiness
     * decides whether the adapter's grade lock is released.
     */
    List<String> mClazzIds;
    /**
     * Both selectGrade and selectGradeName are taken from the last non-null class that was
     * selected.
     */
    String selectGrade;
    String selectGradeName;
    private MRecyclerView mMRecyclerView;
    public OnViewClickListener onViewClickListener;
    private NewTchBzzyDialogAdapter.OnItemClickListener mOnItemClickListener = new NewTchBzzyDialogAdapter.OnItemClickListener() {
        @Override
        public void onChooseBook() {
        }

        @Override
        public void onNoGradeClick() {
        }

        @Override
        public void onSelectAll(List<ClazzListNewBean> clazzListBeans, int parentPosition) {  //全选点击
            int itemCount = mAdapter.getItemCount();
            // Toggles the grade by comparing counts. For example, with 3 classes and 1 already
            // checked, 1 != 3, so all 3 become checked. A second tap then sees 3 == 3 and clears
            // them all. The count includes null entries, which are never added to mClazzIds.
            if (null == mClazzIds || mClazzIds.size() != clazzListBeans.size()) {
                if (lastClazzs == null)
                    lastClazzs = new ArrayList<>();
                // Remembers which grade owns the selection, so that a later single-class tap in
                // another grade can clear it.
                lastPosition = parentPosition;
                mClazzIds = new ArrayList<>();
                for (int i = 0; i < clazzListBeans.size(); i++) {
                    if (clazzListBeans.get(i) != null) {
                        lastClazzs.add(clazzListBeans.get(i));
                        clazzListBeans.get(i).setChecked(true);
                        selectGrade = clazzListBeans.get(i).getGrade();
                        selectGradeName = clazzListBeans.get(i).getGradeName();
                        if (!mClazzIds.contains(clazzListBeans.get(i).getId())) {
                            mClazzIds.add(clazzListBeans.get(i).getId());
                        }
                    }
                }
                // Marks every grade item disabled when ids were collected. Passing false keeps the
                // adapter's grade lock in place.
                for (int i = 0; i < itemCount; i++) {
                    mAdapter.getItemViewType(i);
                    CreateHomeworkItem item = mAdapter.getItem(i);
                    if (!mClazzIds.isEmpty()) {
                        item.setEnable(false);
                    } else {
                        item.setEnable(true);
                    }
                    mAdapter.notifyChildAdapter(false, i);
                }

            } else {
                // Deselect branch: unchecks the grade's classes and empties both selection lists.
                for (int i = 0; i < clazzListBeans.size(); i++) {
                    ClazzListNewBean clazzListNewBean = clazzListBeans.get(i);
                    if (null != clazzListNewBean)
                        clazzListNewBean.setChecked(false);

                }
                mClazzIds.clear();
                if (lastClazzs!=null)
                lastClazzs.clear();
                for (int i = 0; i < itemCount; i++) {
                    mAdapter.getItemViewType(i);
                    CreateHomeworkItem item = mAdapter.getItem(i);

                    // mClazzIds was just cleared, so every item is re-enabled here. Passing true
                    // to notifyChildAdapter resets the adapter's lastPostion to -1, which lets any
                    // grade be picked again.
                    if (!mClazzIds.isEmpty()) {
                        item.setEnable(false);
                    } else {
                        item.setEnable(true);
                        mAdapter.notifyChildAdapter(true, i);
                    }
                }

            }

        }
    };

    /**
     * The cast requires the caller to pass an ArrayList, otherwise it throws ClassCastException.
     * The listener is stored as a field and is not put into the bundle.
     */
    public static void getInstance(Activity activity, List<CreateHomeworkItem> list, OnViewClickListener mOnViewClickListener) {
        NewTchBzzyDialog mBottomDialog = new NewTchBzzyDialog();
        Bundle bundle = new Bundle();
        ArrayList<CreateHomeworkItem> obj = (ArrayList<CreateHomeworkItem>) list;
        bundle.putParcelableArrayList("list", obj);
        mBottomDialog.setArguments(bundle);
        mBottomDialog.onViewClickListener = mOnViewClickListener;
        mBottomDialog.showDialog(activity, mBottomDialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceView) {
        // Uses the BottomDialog style and gravity BOTTOM to anchor the window to the bottom of the
        // screen.
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        Window window = dialog.getWindow();
        if (null != window) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
        return dialog;
    }

    @Override
    protected int getContentViewLayoutID() {
        return com.evrovo.book.R.layout.newtch_bzzy_dialog;
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();

        if (dialog.getWindow() != null) {
            // The window takes the full screen width and a fixed height of 330dp, converted to
            // pixels.
            dialog.getWindow().setLayout(Utils.getScreenWidth(mActivity), Utils.dip2px(mActivity, 330));
        }
    }

    @Override
    public int getDialogAnim() {
        return com.evrovo.framework.R.style.dialogUpDownAnim;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        list = getArguments().getParcelableArrayList("list");
        // Setup only happens for a non-empty list. Otherwise EventBus is not registered, no
        // adapter is created and neither button gets a listener.
        if (null != list && list.size() > 0) {
            EventBus.getDefault().register(this);
            mMRecyclerView = getMRecyclerView(com.evrovo.book.R.id.newlisten_dialog_recyclerview);
            // Clears any checked flags on the incoming beans, so every open starts with nothing
            // selected.
            for (int i = 0; i < list.size(); i++) {

                for (int j = 0; j < list.get(i).getClazzs().size(); j++) {
                    list.get(i).getClazzs().get(j).setChecked(false);
                }
            }
            mAdapter = new NewTchBzzyDialogAdapter(mActivity, list);
            mMRecyclerView.setAdapter(mAdapter);

            mAdapter.setOnItemClickListener(mOnItemClickListener);

            rootView.findViewById(com.evrovo.book.R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback fires only when at least one class id is collected. Otherwise a
                    // toast asks for a class and the dialog stays open.
                    if (null != mClazzIds && mClazzIds.size() > 0) {
                        Log.e("onClick2222", "onClick: " + mClazzIds.toString() + "  " + selectGrade + "  " + selectGradeName + "  " + mClazzIds.size());
                        onViewClickListener.btnOnClick(selectGrade, selectGradeName, mClazzIds);
                        dismiss();
                    } else {
                        showToast("请选择要布置作业的班级!");
                    }

                }
            });
            rootView.findViewById(com.evrovo.book.R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }


    }

    @Override
    protected void onFirstUserVisible() {
        // Resets all selection state and re-attaches the same adapter. The class beans' checked
        // flags are left untouched.
        lastClazzs = new ArrayList<ClazzListNewBean>();
        mClazzIds = new ArrayList<String>();
        selectGrade = "";
        selectGradeName = "";
        if (mMRecyclerView != null)
            mMRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onUserVisible() {
        lastClazzs = new ArrayList<ClazzListNewBean>();
        mClazzIds = new ArrayList<String>();
        selectGrade = "";
        selectGradeName = "";
        if (mMRecyclerView != null)
            mMRecyclerView.setAdapter(mAdapter);

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void detoryViewAndThing() {
        // Pairs with the register call in initViewsAndEvents.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Adapter position of the grade that owns the current selection; -1 means none yet.
     */
    private int lastPosition = -1; //上次点击的是哪个item, 初始=-1

    /**
     * 点击items监听
     */
    @Subscribe
    public void onMessageEvent(CheckClazzItemEvent event) {
        int itemCount = mAdapter.getItemCount();
        String lastGradeName = "";
        String gradeName = "";

        ClazzListNewBean item = event.item; //事件item, 最新的item
        // A tap in a grade other than lastPosition drops the earlier selection. For example,
        // classes chosen in grade 0 and then a tap in grade 1: the ids are cleared, the grade 0
        // beans are unchecked, and that grade's "select all" highlight is recomputed with its lock
        // reset.
        if (lastPosition != -1 && lastPosition != event.parentPosition) {  //不能跨年级选择班级
            //取消上次点击的items的选中状态, 并取其gradeName
            if (lastClazzs != null && lastClazzs.size() > 0) {

                if (mClazzIds != null)
                    mClazzIds.clear();
                for (int i = 0; i < lastClazzs.size(); i++) {
                    if (lastClazzs.get(i) != null) {
                        lastGradeName = lastClazzs.get(i).getGradeName();
                        lastClazzs.get(i).setChecked(false);
                    }
                }
                mAdapter.notifySelectState(lastPosition, lastGradeName, true);
                //清空所有点击缓存
                lastClazzs.clear();
            } else {
                lastClazzs = new ArrayList<>();
            }
        } else {
            if (lastClazzs == null)
                lastClazzs = new ArrayList<ClazzListNewBean>();
        }

        // The tapped item is recorded even when null, so lastClazzs can hold null entries; the
        // loops that read it skip nulls.
        lastClazzs.add(item);  //最后item状态

        if (null == mClazzIds)
            mClazzIds = new ArrayList<>();
        lastPosition = event.parentPosition;  //最后的item位置
        if (item != null) {
            gradeName = item.getGradeName();
            selectGrade = item.getGrade();
            selectGradeName = gradeName;

            // Reads the item's current checked flag to decide whether to add or remove its id. The
            // contains checks keep ids unique.
            if (item.isChecked()) {
                if (!mClazzIds.contains(item.getId())) {
                    mClazzIds.add(item.getId());
                }
            } else {
                if (mClazzIds.contains(item.getId())) {
                    mClazzIds.remove(item.getId());
                }
            }
        }

        // Every grade item is disabled. The adapter's grade lock is released only when no ids
        // remain.
        for (int i = 0; i < itemCount; i++) {
            mAdapter.getItemViewType(i);
            CreateHomeworkItem item1 = mAdapter.getItem(i);
            //全部设置为不能选年级和点击全选
            item1.setEnable(false);
            if (mClazzIds.size() == 0) {
                mAdapter.notifyChildAdapter(true, i);
            } else {
                mAdapter.notifyChildAdapter(false, i);
            }
        }
        // Recomputes the "select all" highlight of the tapped grade, and clears the lock when the
        // selection became empty.
        mAdapter.notifySelectState(event.parentPosition, gradeName, mClazzIds.size() == 0);

    }

    public interface OnViewClickListener {
        void btnOnClick(String grade, String gradeName, List<String> classIds);
    }

}
