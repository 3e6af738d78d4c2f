/*
 * Shows a grid of SpinnerItem choices in a small window placed just above or below an anchor
 * rectangle, with an arrow pointing at the anchor's center. The static showDialog methods pack the
 * rect, list and optional size and column count into arguments. onCreateDialog reads them back and
 * sizes the window, then initViewsAndEvents calls initView to pick the side and the horizontal
 * position before it hides the unused arrow box and fills the grid. Tapping an item reports its
 * position and item to the listener and closes the dialog.
 */
package com.evrovo.framework.widget.spinner;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.evrovo.framework.R;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SpinnerGridDialog extends BaseDialogFragment {

    MRecyclerView mRecyclerView;

    SpinnerGridAdapter mAdapter;

    /**
     * Copy of the "rect" argument, shifted up by the toolBarPaddingTop dimension in
     * onCreateDialog; every placement in initView is measured from it.
     */
    Rect mViewRect;
    /**
     * The 300 default is replaced by the screen width in onCreateDialog, so 300 is never used; the
     * "width" argument overrides the screen width when given.
     */
    int dialogWidth = 300;
    int dialogHeight = 300;
    int arrowLeft = 0;
    /**
     * Number of grid columns; the "spanCount" argument overrides it.
     */
    int spanCount = 5;
    List<SpinnerItem> listData;

    /**
     * Set by initView: true when the dialog sits above the anchor, so the arrow is drawn at the
     * bottom of the box.
     */
    boolean isShowTop = false;
    /**
     * Assigned straight onto the instance rather than through the arguments Bundle, unlike the
     * rect and list.
     */
    private OnSpinnerListener onSpinnerListener;

      /**
       * Uses the default sizes: screen-wide and 300 px high, with 5 columns.
       */
      public static SpinnerGridDialog showDialog(Activity activity, Rect rect, ArrayList<SpinnerItem> list, OnSpinnerListener onSpinnerListener) {
        SpinnerGridDialog instance = new SpinnerGridDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("rect", rect);
        bundle.putParcelableArrayList("listData", list);
        instance.setArguments(bundle);
        instance.onSpinnerListener = onSpinnerListener;
        instance.showDialog(activity, instance);
        return instance;
    }

      public static SpinnerGridDialog showDialog(Activity activity, Rect rect, int dialogWidth, int dialogHeight, int spanCount, ArrayList<SpinnerItem> list, OnSpinnerListener onSpinnerListener) {
        SpinnerGridDialog instance = new SpinnerGridDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("rect", rect);
        bundle.putParcelableArrayList("listData", list);
        // Width and height are stored only when positive, so 0 or a negative value falls back to
        // the defaults in onCreateDialog; spanCount is always stored as given.
        if(dialogWidth > 0) {
            bundle.putInt("width", dialogWidth);
        }
        if(dialogHeight > 0) {
            bundle.putInt("height", dialogHeight);
        }
        bundle.putInt("spanCount", spanCount);
        instance.setArguments(bundle);
        instance.onSpinnerListener = onSpinnerListener;
        instance.showDialog(activity, instance);
        return instance;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.spinner_dialog;
    }

    @Override
    protected void initViewsAndEvents(View view) {

        // The content box gets the same pixel size as the window set in onCreateDialog.
        $(R.id.dialog_box).getLayoutParams().height = dialogHeight;
        $(R.id.dialog_box).getLayoutParams().width = dialogWidth;
        // Must run before the isShowTop test below, because initView is what sets isShowTop and
        // arrowLeft.
        initView(getDialog());

        View arrowView;
        if (isShowTop) {
            // Above the anchor, the top arrow box is hidden and the bottom arrow is kept, and the
            // other way round below it.
            $(R.id.top_box).setVisibility(View.GONE);
            arrowView = getImageView(R.id.spinner_bottom_arrow);
        } else {
            $(R.id.bottom_box).setVisibility(View.GONE);
            arrowView = getImageView(R.id.spinner_top_arrow);
        }

          mRecyclerView = getMRecyclerView(R.id.recyclerview);
          mAdapter = new SpinnerGridAdapter(mActivity, listData);
          mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, spanCount));
          mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
              @Override
              public void onItemClick(View itemView, int position) {
                  if(onSpinnerListener != null) {
                      onSpinnerListener.getValue(position, mAdapter.getItem(position));
                  }
                    closeDialog();
              }
          });
        mRecyclerView.setAdapter(mAdapter);

        //更新arrow位置
        FrameLayout.LayoutParams arrowLayoutParams = (FrameLayout.LayoutParams) arrowView.getLayoutParams();

        // Only the left margin moves the arrow; arrowLeft is the anchor's center measured from the
        // dialog's left edge, minus the margin used in initView.
        arrowLayoutParams.setMargins(arrowLeft, 0, 0, 0);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Sets the default width before the arguments are read, so a missing "width" yields a
        // screen-wide dialog.
        dialogWidth = Utils.getScreenWidth(mActivity);
        mViewRect = new Rect((Rect) getArguments().getParcelable("rect"));
        //去掉状态栏的高度
        mViewRect.top -= getResources().getDimensionPixelOffset(R.dimen.toolBarPaddingTop);
        mViewRect.bottom -= getResources().getDimensionPixelOffset(R.dimen.toolBarPaddingTop);
        listData = getArguments().getParcelableArrayList("listData");
        dialogWidth =getArguments().getInt("width", dialogWidth);
        dialogHeight = getArguments().getInt("height", dialogHeight);
        spanCount =getArguments().getInt("spanCount", spanCount);

        final Dialog mDialog = new Dialog(getActivity(), R.style.Translucent_NoTitle_Dialog);
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // START|TOP gravity makes lp.x and lp.y, set later in initView, absolute offsets from the
        // top-left corner.
        lp.gravity = Gravity.START | Gravity.TOP;
        lp.width = dialogWidth;
        lp.height = dialogHeight;
        dialogWindow.setAttributes(lp);
        return mDialog;
    }

    /**
     * Leaves isShowTop false and arrowLeft 0 when the rect or list is missing, so the dialog then
     * shows the top arrow at margin 0.
     */
    private void initView(Dialog dialog) {
        if (mViewRect == null || listData == null) {
            return;
        }
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        Rect xy = new Rect();

        int screenWidth = Utils.getScreenWidth(mActivity);//screen宽度
        int screenHeight = Utils.getScreenHeight(mActivity);//screen高度

        // Anchors whose bottom lies below mid-screen open the dialog above them, so it tends to
        // land in the larger free half.
        isShowTop = mViewRect.bottom > screenHeight / 2;

        int margin = Utils.dip2px(mActivity, 10);

        if (isShowTop) {
            xy.bottom = mViewRect.top;
            xy.top = xy.bottom - dialogHeight;
        } else {
            xy.top = mViewRect.bottom;
            xy.bottom = xy.top + dialogHeight;
        }
        // An anchor at least as wide as the dialog lines the dialog's left edge up with the
        // anchor's left edge.
        if (mViewRect.right - mViewRect.left >= this.dialogWidth) {
            xy.left = mViewRect.left;
            xy.right = this.dialogWidth;
            arrowLeft = mViewRect.centerX() - xy.left - margin;

        } else {
            if (mViewRect.centerX() > (screenWidth / 2)) {//靠右,先右对齐
                if (mViewRect.centerX() + this.dialogWidth / 2 <= screenWidth) {//中心对齐即可展示完全
                    xy.left = mViewRect.centerX() - this.dialogWidth / 2;
                    xy.right = xy.left +this.dialogWidth;
                    arrowLeft = mViewRect.centerX()  - xy.left - margin;
                } else {//这种情况下单独控制
                    // Example: screen 1080, dialog 300, anchor right 1060 with centerX 1000,
                    // margin 30: centering would end at 1150, so left = 1060-300-30 = 730 and
                    // arrowLeft = 1000-730-30 = 240.
                    xy.right = mViewRect.right;
                    xy.left = xy.right - dialogWidth - margin;
                    arrowLeft = mViewRect.centerX() - xy.left - margin;
                }
            } else {//靠左,先左对齐
                if (mViewRect.centerX() - this.dialogWidth / 2 >= 0) {//中心对齐即可展示完全
                    xy.left = mViewRect.centerX() - this.dialogWidth / 2;
                    xy.right = xy.left +this.dialogWidth;
                    arrowLeft = mViewRect.centerX()  - xy.left - margin;
                } else {//这种情况下单独控制
                    // When centering would start left of 0, the dialog is pinned one margin in
                    // from the screen's left edge.
                    xy.left = margin;
                    xy.right = xy.left + this.dialogWidth;
                    arrowLeft = mViewRect.centerX() - xy.left - margin;
                }
            }
        }
        // Only left and top reach the window; right and bottom serve only as steps in computing
        // top.
        lp.x = xy.left;
        lp.y = xy.top;
        window.setAttributes(lp);
    }

    @Override
    public boolean isCancelable() {
        // Always true, so outside touches and back presses can dismiss the dialog.
        return true;
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    public void setDialogWidth() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogFadeAnim;
    }
}
