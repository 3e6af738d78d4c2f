/*
 * Asks the teacher to pick a class-hour count for the named textbook from a drop-down built from
 * the passed ShowUtValBean list, then hands the chosen MenuItem to the caller. initViewsAndEvents
 * turns each bean into a MenuItem titled with its hour number plus a fixed suffix, and preselects
 * the one whose title equals defaultHour. Tapping ll_container creates the adapter on first use
 * and toggles the list, and picking a row sets currentSelectItem and collapses the list. Send
 * needs a selection, and both buttons close the dialog only when the listener returns true.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import com.evrovo.book.bean.VerAllHourBean;
import com.evrovo.framework.dialog.adapter.MenuItemAdapter;
import com.evrovo.framework.dialog.bean.MenuItem;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置课时量弹窗
 */
public class SetClassHourDialog extends BaseDialogFragment {

    /**
     * True while the drop-down is shown. Each tap on ll_container flips it, and picking a row
     * resets it.
     */
    private boolean isExpand;
    private OnEditTextDialogListener mOnEditTextDialogListener;

    private MenuItemAdapter textItemAdapter;
    private MRecyclerView mRecyclerView;

    private List<MenuItem> menuList = null;
    /**
     * This is the item given to doRightBtn. It stays null until a defaultHour match or a user pick
     * sets it.
     */
    private MenuItem currentSelectItem;


    /**
     * utValBeans must be an ArrayList at runtime for the cast to succeed. The listener is kept in
     * a field, not in the arguments.
     */
    public static void showDialog(final Activity act, String bookName, List<VerAllHourBean.ShowUtValBean> utValBeans, String defaultHour,
                                  OnEditTextDialogListener mOnEditTextDialogListener) {

        SetClassHourDialog cd = new SetClassHourDialog();
        Bundle args = new Bundle();
        args.putString("bookName", bookName);
        args.putString("defaultHour", defaultHour);
        args.putParcelableArrayList("utValBeans", (ArrayList<? extends Parcelable>) utValBeans);
        cd.mOnEditTextDialogListener = mOnEditTextDialogListener;
        cd.setArguments(args);
        cd.showDialog(act, cd);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.set_class_hour_dialog;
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

        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow()
                    .setBackgroundDrawableResource(R.color.transparent);
        }

        setCancelable(true);

        TextView content = getTextView(R.id.tv_content);
        View btnCancel = getButton(R.id.btn_cancel);
        View btnSend = getButton(R.id.btn_send);
        mRecyclerView = getMRecyclerView(R.id.recyclerview);

        btnCancel.setOnClickListener(this);
        btnSend.setOnClickListener(this);

        Bundle bundle = getArguments();
        String bookName = bundle.getString("bookName");

        String defaultHour = bundle.getString("defaultHour");

        List<VerAllHourBean.ShowUtValBean> utValBeans = bundle.getParcelableArrayList("utValBeans");

        // bookName is concatenated as is, so a null name appears as the text null.
        content.setText("亲爱的老师，您目前选择的教材是" + bookName + "，请选择好课时量，以便系统能更好为您设计单元整体作业。");

        menuList = new ArrayList<>();
        if (utValBeans != null && utValBeans.size() > 0) {
            for (int i = 0; i < utValBeans.size(); i++) {
                VerAllHourBean.ShowUtValBean item = utValBeans.get(i);
                MenuItem menuItem = new MenuItem();
                menuItem.setTitle(item.getHourNumber() + "课时");
                menuItem.setId(item.getId());
                // defaultHour must equal the full built title, suffix included. For hour number 4
                // the title is "4课时", so a defaultHour of "4" preselects nothing. If several
                // titles match, the last one is kept.
                if (menuItem.getTitle().equals(defaultHour)) {
                    currentSelectItem = menuItem;
                    getTextView(R.id.tv_hour).setText(defaultHour);
                }
                menuList.add(menuItem);


            }

        }
        getLinearLayout(R.id.ll_container).setOnClickListener(v -> {

            // With no hours built the list never opens; a toast is shown instead.
            if (menuList.isEmpty()) {
                showToast("没有设置课时量！");
                return;
            }
            // The adapter is built only on the first open. Later taps reuse it and just toggle
            // visibility.
            if (textItemAdapter == null) {
                textItemAdapter = new MenuItemAdapter(mActivity, menuList, (view1, position, item) -> {

                    currentSelectItem = textItemAdapter.getItem(position);
                    getTextView(R.id.tv_hour).setText(currentSelectItem.getTitle());
                    mRecyclerView.setVisibility(View.GONE);
                    // Resetting here makes the next tap on the container open the list again
                    // instead of closing it.
                    isExpand = false;
                });
                mRecyclerView.setAdapter(textItemAdapter);
            }
            isExpand = !isExpand;
            mRecyclerView.setVisibility(isExpand ? View.VISIBLE : View.GONE);

        });


    }


    @Override
    public void onClick(View v) {


        int viewId = v.getId();


        switch (viewId) {
            case R.id.btn_cancel:
                // With no listener, cancel does nothing and the dialog stays open.
                if (mOnEditTextDialogListener != null) {
                    if (mOnEditTextDialogListener.doLeftBtn()) {
                        closeDialog();
                    }

                }
                break;

            case R.id.btn_send:
                // Send requires a selection; the early return skips the listener entirely.
                if(currentSelectItem == null){

                    showToast("请选择课时量！");
                    return;
                }
                if (mOnEditTextDialogListener != null) {

                    if (mOnEditTextDialogListener.doRightBtn(currentSelectItem)) {

                        closeDialog();
                    }
                }
                break;
        }


    }

    @Override
    protected void detoryViewAndThing() {

    }

    public interface OnEditTextDialogListener {

        boolean doLeftBtn();

        boolean doRightBtn(MenuItem item);


    }
}
