/*
 * Shows a bottom sheet listing saved login accounts, where the user can switch to another account,
 * remove one from the local list, or add a new one. showDialog packs the list into the fragment
 * arguments and keeps the listener in a field; initViewsAndEvents reads the list back, builds
 * AccountAdapter and wires its clicks to the listener. Removal is two-step: the remove button
 * opens a confirmation, the listener's onRemoveAccount receives this dialog, and removeAccount,
 * given the same account, deletes its row while the dialog is still showing. The current user,
 * taken from GloableParams, is marked checked and can be neither chosen nor removed.
 */
package com.evrovo.yyb.user.dialog;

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
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.DeviceUtil;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.clazz2.dialog.ClazzTipsDialog;
import com.evrovo.yyb.user.model.bean.LoginAccountInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换登录账号
 */
public class ChangeLoginAccountDialog extends BaseDialogFragment {

    /**
     * Every call site checks the listener for null, so a dialog shown without one still closes on
     * add or switch but reports nothing.
     */
    public interface OnClickListener {

        /**
         * 切换账号
         *
         * @param item 切换的账号
         */
        void onChangeAccount(LoginAccountInfo item);

        /**
         * 从列表中移出账号
         *
         * @param item   移出的账号
         * @param dialog 当前对话框
         */
        void onRemoveAccount(ChangeLoginAccountDialog dialog, LoginAccountInfo item);

        /**
         * 添加账号
         */
        void onAddAccount();
    }

    /**
     * Set only by showDialog and kept out of the arguments bundle, so it is null if the fragment
     * is created any other way.
     */
    private OnClickListener mListener;

    public static ChangeLoginAccountDialog showDialog(
            Activity activity, List<LoginAccountInfo> infoList, OnClickListener listener) {
        ChangeLoginAccountDialog dialog = new ChangeLoginAccountDialog();
        Bundle bundle = new Bundle();
        // The cast requires infoList to be an ArrayList at runtime; any other List implementation
        // throws ClassCastException here.
        bundle.putParcelableArrayList("ACCOUNT_INFO_LIST", (ArrayList<? extends Parcelable>) infoList);
        dialog.setArguments(bundle);
        dialog.mListener = listener;
        dialog.showDialog(activity, dialog);
        dialog.setUserVisibleHint(true);
        return dialog;
    }

    private RecyclerView mAccountRV;
    private AccountAdapter mAccountAdapter;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Anchored to the bottom edge and stretched to full width; setDialogWidth later sets the
        // window layout to full width with wrap-content height.
        Dialog dialog = new Dialog(mActivity, R.style.BottomDialog);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        return dialog;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        setBackgroundTranslucent();

        // Stays null when the fragment has no arguments.
        List<LoginAccountInfo> infoList = null;
        if (getArguments() != null) {
            infoList = getArguments().getParcelableArrayList("ACCOUNT_INFO_LIST");
        }

        mAccountRV = rootView.findViewById(R.id.account_rv);
        mAccountRV.setLayoutManager(new LinearLayoutManager(getContext()));
        // When the list is judged empty no adapter is created, so mAccountAdapter stays null and
        // removeAccount has to check for that.
        if (!TextTools.isEmpty(infoList)) {
            // 如果账号数量太多，将列表最大高度限制在屏幕一半
            if (infoList.size() > 6) {
                // For example, seven accounts on a 1920-pixel-high screen give the list a fixed
                // height of 960; six or fewer keep the height from the layout.
                int maxHeight = DeviceUtil.getScreenHeight(getContext()) / 2;
                mAccountRV.setLayoutParams(new ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_PARENT, maxHeight));
            }

            // The child-click callback gets the row position and an action type; type 1, sent by
            // the remove button in bindData, is the only one handled.
            mAccountAdapter = new AccountAdapter(getContext(), infoList, (pos, type) -> {
                LoginAccountInfo item = mAccountAdapter.getItem(pos);
                if (item == null) {
                    return;
                }

                if (type == 1) {
                    // Removal waits for the user to confirm, and the listener receives this dialog
                    // so it can call removeAccount on it.
                    ClazzTipsDialog.showDialog(mActivity, "确定移出此账号？",
                            "仅清除本地登录记录，不会注销此账号", "取消", "确认", () -> {

                                if (mListener != null) {
                                    mListener.onRemoveAccount(ChangeLoginAccountDialog.this, item);
                                }
                            });
                }
            });
            // Tapping a row switches account: the current account is ignored, any other goes to
            // the listener and then the sheet closes.
            mAccountAdapter.setOnItemClickListener((childView, position) -> {
                LoginAccountInfo item = mAccountAdapter.getItem(position);
                if (item == null) {
                    return;
                }

                // Uses the same user-id comparison as bindData, so the row that shows the check
                // mark is exactly the one that cannot be selected.
                if (TextTools.toString(GloableParams.getCurrUserId()).equals(item.getUserId())) {
                    // 不能选择当前使用的账号
                    return;
                }

                if (mListener != null) {
                    mListener.onChangeAccount(mAccountAdapter.getItem(position));
                }
                closeDialog();
            });
            mAccountRV.setAdapter(mAccountAdapter);
        }

        // The add-account row notifies the listener first and then closes the sheet.
        rootView.findViewById(R.id.add_account_layout).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onAddAccount();
            }
            closeDialog();
        });
    }

    /**
     * Does nothing for a null account or one without a user id, for a dialog that is gone or
     * hidden, or for an empty list; any exception is logged instead of thrown.
     */
    public void removeAccount(LoginAccountInfo info) {
        try {
            if (info == null || TextUtils.isEmpty(info.getUserId())) {
                return;
            }

            if (getDialog() == null || !getDialog().isShowing()) {
                return;
            }

            List<LoginAccountInfo> infoList = mAccountAdapter != null ? mAccountAdapter.getListData() : null;
            if (TextTools.isEmpty(infoList)) {
                // 列表为空
                return;
            }

            // Null entries are skipped and the loop stops at the first match, so only one row is
            // deleted even if user ids repeat.
            for (int i = 0; i < infoList.size(); i++) {
                LoginAccountInfo item = infoList.get(i);
                if (item == null) {
                    continue;
                }

                if (TextTools.toString(item.getUserId()).equals(info.getUserId())) {
                    mAccountAdapter.delete(i);
                    break;
                }
            }
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_change_login_account;
    }

    @Override
    protected void detoryViewAndThing() {

    }

    /**
     * Overrides the base sizing so the bottom sheet matches the parent width and is only as tall
     * as its content.
     */
    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // 设置宽度为屏宽
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }

    @Override
    public boolean isCancelable() {
        return true;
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
     * Binds each LoginAccountInfo to a row and reports remove-button taps through mChildClick with
     * type 1; row taps go through the item click listener set in initViewsAndEvents.
     */
    private class AccountAdapter extends MRecyclerAdapter<LoginAccountInfo> {

        private OnBaseRecyclerViewChildClick mChildClick;

        public AccountAdapter(Context context, List<LoginAccountInfo> dataList, OnBaseRecyclerViewChildClick childClick) {
            super(context, dataList);
            mChildClick = childClick;
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_change_login_account;
        }

        @Override
        public void bindData(RecyclerViewHolder holder, int position, LoginAccountInfo item) {
            ImageView avatarIV = holder.getImageView(R.id.avatar_iv);
            // Without a photo the default avatar is shown; a photo path is passed through
            // Common.getImgUrl before loading.
            if (!TextUtils.isEmpty(item.getPhoto())) {
                ImageLoaderUtil.loadPicture(ChangeLoginAccountDialog.this.getContext(),
                        Common.getImgUrl(item.getPhoto()), avatarIV);
            } else {
                avatarIV.setImageResource(R.drawable.user_default);
            }
            TextViewUtils.setText(holder.getTextView(R.id.user_name_tv), item.getNickName());

            TextViewUtils.setText(holder.getTextView(R.id.account_tv), item.getLoginName());

            // The row for the signed-in user gets the checked icon and hides its remove button, so
            // the current account cannot be removed from this list.
            boolean selected = TextTools.toString(item.getUserId()).equals(GloableParams.getCurrUserId());
            holder.getImageView(R.id.selected_iv).setImageResource(selected ?
                    R.drawable.homework_rb_check : R.drawable.homework_rb_uncheck);

            View removeLayout = holder.getView(R.id.remove_account_layout);
            ViewUtils.setVisibility(removeLayout, selected ? View.GONE : View.VISIBLE);
            if (!selected) {
                // The click listener is attached only when the button is visible, and it reports
                // the position captured at bind time.
                removeLayout.setOnClickListener(v -> {
                    if (mChildClick != null) {
                        mChildClick.childClick(position, 1);
                    }
                });
            }
        }
    }
}
