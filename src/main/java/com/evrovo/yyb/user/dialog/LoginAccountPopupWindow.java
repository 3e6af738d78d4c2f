/*
 * Shows a popup list of SpinnerItem accounts, centred in the anchor's window, and reports the one
 * the user taps. The constructor inflates the content, sizes and configures the PopupWindow, and
 * binds a SpinnerAdapter whose click handler keeps one checked item, notifies the listener and
 * dismisses. show and dismiss both check whether the popup is showing, so repeated calls do
 * nothing.
 */
package com.evrovo.yyb.user.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.widget.recyclerview.MyDecoration;
import com.evrovo.framework.widget.spinner.SpinnerAdapter;
import com.evrovo.framework.widget.spinner.SpinnerItem;
import com.evrovo.yyb.R;

import java.util.List;

/**
 * 用于展示选择账号登录
 */
public class LoginAccountPopupWindow {

    /**
     * Receives the tapped item after its checked flag has been set to true.
     */
    public interface OnLoginAccountListener {

        /**
         * 选择了某个登录账号
         *
         * @param item 选中的账号
         */
        void onSelected(SpinnerItem item);
    }

    private final PopupWindow mPopupWindow;    // 显示的弹窗
    private final View mPopContentView;        // 弹窗内容
    private Context mContext;
    private OnLoginAccountListener mListener;

    private RecyclerView mAccountRV;
    private SpinnerAdapter mAdapter;

    /**
     * Passes 0 for both sizes, so the popup fills its parent in both directions.
     */
    public LoginAccountPopupWindow(Context context, List<SpinnerItem> dataList, OnLoginAccountListener listener) {
        this(context, 0, 0, dataList, listener);
    }

    public LoginAccountPopupWindow(Context context, int width, int height, List<SpinnerItem> dataList, OnLoginAccountListener listener) {
        mContext = context;
        mListener = listener;
        mPopContentView = LayoutInflater.from(context).inflate(R.layout.popup_window_login_account, null);
        // PopupWindow宽/高：大于0表示特定宽高，否则填充父布局
        int popWidth = (width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT);
        int popHeight = (height > 0 ? height : ViewGroup.LayoutParams.MATCH_PARENT);
        // For example, sizes 600 and 0 give a popup 600 pixels wide that fills the parent's
        // height.
        mPopupWindow = new PopupWindow(mPopContentView, popWidth, popHeight);
        // Must run after mPopupWindow and mPopContentView are assigned, since configPopupWindow
        // only touches them when they are non-null.
        configPopupWindow();

        mAccountRV = mPopContentView.findViewById(R.id.account_rv);
        mAccountRV.setLayoutManager(new LinearLayoutManager(mContext));
        mAccountRV.addItemDecoration(new MyDecoration(mContext, 0, 1,
                ContextCompat.getColor(mContext, R.color.line)));

        mAdapter = new SpinnerAdapter(context, dataList);
        // Single-choice selection: the tapped item becomes the only checked one before the
        // listener hears about it.
        mAdapter.setOnItemClickListener((view, position) -> {
            SpinnerItem item = mAdapter.getItem(position);
            if (item == null) {
                return;
            }

            // Unchecks the first checked item found; if that is the tapped item itself it is
            // unchecked here and checked again just below.
            for (int i = 0; i < mAdapter.getItemCount(); i++) {
                SpinnerItem item2 = mAdapter.getItem(i);
                if (item2 != null && item2.isChecked()) {
                    item2.setChecked(false);
                    mAdapter.notifyItemChanged(i);
                    break;
                }
            }

            item.setChecked(true);
            mAdapter.notifyItemChanged(position);

            // The listener is called before dismiss, with the selection already redrawn.
            if (mListener != null) {
                mListener.onSelected(item);
            }

            dismiss();
        });
        mAccountRV.setAdapter(mAdapter);
    }

    /**
     * 初始化PopWindow相关配置
     */
    private void configPopupWindow() {
        if (mPopupWindow != null) {
            //设置可获取焦点
            mPopupWindow.setFocusable(true);
            //设置点击空白处不关闭
            mPopupWindow.setOutsideTouchable(false);
            //设置动画
            mPopupWindow.setAnimationStyle(0);
        }
        if (mPopContentView != null) {
            mPopContentView.setFocusable(true);
            mPopContentView.setFocusableInTouchMode(true);
        }
    }

    /**
     * 设置是否允许点击返回键关闭弹窗
     *
     * @param cancel 是否允许点击返回键关闭弹窗
     */
    @Deprecated
    public void setBackPressedCancel(boolean cancel) {
        if (mPopupWindow == null) {
            return;
        }

        if (cancel) {
            // 如果设置了空白背景，点击返回键默认关闭
            mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        } else {
            mPopupWindow.setBackgroundDrawable(null);
        }
    }

    private boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    /**
     * 展示弹窗
     *
     * @param anchor 锚点view
     * @param offset 偏移
     */
    public void show(View anchor, int offset) {
        // Ignores a second show while the popup is already visible.
        if (isShowing()) {
            return;
        }

        if (mPopupWindow == null || anchor == null) {
            return;
        }

        // Placed at the centre of the anchor's window, moved vertically by offset pixels with no
        // horizontal shift.
        mPopupWindow.showAtLocation(anchor, Gravity.CENTER, 0, offset);
    }

    /**
     * 消失
     */
    public void dismiss() {
        // Does nothing when the popup is not showing, so the click handler and outside callers can
        // both call it.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
}
