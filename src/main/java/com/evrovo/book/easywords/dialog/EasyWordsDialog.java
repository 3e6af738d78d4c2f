/*
 * Shows one unit's child checkpoints as a wrapping grid of checkboxes and sends a tapped
 * checkpoint to the hosting screen. initViews reads the CheckpointListBean argument and finds the
 * views; initData then calls showCheckpoints, which fills the grid or shows an empty tip.
 * populateCheckpoints first sets each child bean's buy, finish and current flags, then builds one
 * item view per child. Click handlers read those same flags later, so the flags must be set before
 * any item is clicked. attachContext stores the host as the callback that receives start and
 * not-purchased events.
 */
package com.evrovo.book.easywords.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.evrovo.book.R;
import com.evrovo.book.easywords.bean.CheckpointListBean;
import com.evrovo.book.easywords.bean.ChildCheckPointsBean;
import com.evrovo.book.easywords.model.EasyWordsCallback;
import com.evrovo.book.easywords.presenter.EasyWordsPresenter;
import com.evrovo.framework.base.UserManager;
import com.evrovo.framework.dialog.ConfirmImageDialog;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.NetworkUtils;
import com.evrovo.framework.utils.ToastUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

public class EasyWordsDialog extends BaseDialogFragment<EasyWordsPresenter> {

    /**
     * Stays null if the host context does not implement EasyWordsCallback; every use below checks
     * for null first.
     */
    private EasyWordsCallback callback;
    private MRecyclerView recyclerView;
    private FlexboxLayout flexboxView;

    /**
     * Read from the "checkpointListBean" argument. If it is null, or its child list is null, the
     * dialog shows the empty tip and builds no items.
     */
    private CheckpointListBean checkpoint;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_easy_word;
    }

    @Override
    protected void initViews(View view) {
        initDialog();
        presenter = new EasyWordsPresenter(this, UserManager.getUser());
        setCancelable(true);
        // getArguments() must be non-null here. A dialog shown without an arguments Bundle would
        // throw a NullPointerException when getParcelable is called.
        checkpoint = (CheckpointListBean) getArguments().getParcelable("checkpointListBean");
        findClickView(R.id.btn_start).setOnClickListener(this);
        recyclerView = getRecyclerView(R.id.recyclerview);
        flexboxView = (FlexboxLayout) getViewById(R.id.flexbox_view);
    }

    @Override
    protected void setupListeners() {

    }

    @Override
    protected void initData() {
        showCheckpoints();
    }

    @Override
    protected void onRetry() {

    }

    @Override
    protected void releaseResources() {

    }

    @Override
    public void attachContext(Context context) {
        try {
            // A host that does not implement the interface causes a ClassCastException. It is
            // caught here, a toast is shown, and callback keeps its previous value.
            callback = (EasyWordsCallback) context;
        } catch (Exception e) {
            ToastUtils.showToast("未实现IEasyWordsMainView");
        }
    }

    private void showCheckpoints() {
        // The unit name header is only set when there are child checkpoints to show.
        if (checkpoint != null && checkpoint.getChildCheckPoints() != null) {
            getTextView(R.id.tv_unitname).setText(checkpoint.getName());
            populateCheckpoints();
        } else {
            recyclerView.showTip(recyclerView.getEmptyTip().setTipsText("关卡建设中，敬请期待!"));
        }
    }

    private void populateCheckpoints() {
        final List<ChildCheckPointsBean> childPoints = checkpoint.getChildCheckPoints();
        // With a progress list, finish flags come from it; without one, only the first child is
        // marked as current.
        if (checkpoint.getMyCheckpointLists() != null) {
            // nowPoint is the highest index of a finished child, not a count of finished ones.
            // Example: with five children where only indices 0 and 3 are finished, nowPoint ends
            // at 3 and child 4 becomes current. If none are finished, it stays at -1 and child 0
            // becomes current.
            int nowPoint = -1;
            for (int i = 0; i < childPoints.size(); i++) {
                // Clears any earlier current flag, so only the child after the last finished one
                // ends up current.
                childPoints.get(i).setNowPoint(false);
                childPoints.get(i).setBuy(checkpoint.isBuy());
                // A child counts as finished when its id appears in the progress list, matched
                // with contains, so by equals.
                childPoints.get(i).setFinish(checkpoint.getMyCheckpointLists().contains(childPoints.get(i).getId()));
                if (childPoints.get(i).isFinish()) {
                    nowPoint = i;
                }
            }
            // If the last child is finished, nowPoint + 1 equals the list size and no child is
            // marked current.
            if (childPoints.size() > nowPoint + 1)
                childPoints.get(nowPoint + 1).setNowPoint(true);
        } else {
            // In this branch finish flags are left as they were, and no other child has its
            // current flag cleared.
            for (int i = 0; i < childPoints.size(); i++) {
                childPoints.get(i).setBuy(checkpoint.isBuy());
                if (i == 0) {
                    childPoints.get(i).setNowPoint(true);
                }
            }
        }


        final LayoutInflater inflater = LayoutInflater.from(context);
        // item size is derived from the screen width
        int itemWidth = NetworkUtils.scale(NetworkUtils.scale(NetworkUtils.getScreenWidth(context), 750, 640)
                - NetworkUtils.dpToPx(context, 20), 3, 1) - NetworkUtils.dpToPx(context, 25);
        // Height and padLeft are worked out from itemWidth alone, with fixed constant pairs, so
        // all items share one size.
        int itemHeight = NetworkUtils.scale(itemWidth, 132, 53);
        int padLeft = NetworkUtils.scale(itemWidth, 132, 30);
        for (int i = 0; i < childPoints.size(); i++) {
            View child = inflater.inflate(R.layout.easy_word_child_item, null);
            // The tag holds the child's index so the shared click handler can find the matching
            // bean.
            child.setTag(i);

            CheckBox checkBox = child.findViewById(R.id.unitname_cb);
            ChildCheckPointsBean checkPointsBean = childPoints.get(i);


            checkBox.setText(checkPointsBean.getName());
            checkBox.getLayoutParams().width = itemWidth;
            checkBox.getLayoutParams().height = itemHeight;

            // There are three looks. A free or bought finished item is disabled and padded. A free
            // or bought unfinished item is checked only if it is current. Any other item gets the
            // lock background and is unchecked. padLeft is passed as the right padding in
            // setPadding.
            if (checkPointsBean.isFree() || checkPointsBean.isBuy()) {
                checkBox.setBackgroundResource(R.drawable.easy_word_child_bg);
                if (checkPointsBean.isFinish()) {
                    checkBox.setEnabled(false);
                    checkBox.setPadding(0, 0, padLeft, 0);
                } else {
                    checkBox.setChecked(checkPointsBean.isNowPoint());
                    checkBox.setPadding(0, 0, 0, 0);
                }
            } else {
                checkBox.setBackgroundResource(R.drawable.easywords_point_lock);
                checkBox.setChecked(false);
                checkBox.setPadding(0, 0, padLeft, 0);
            }

            // The handler reads the bean's flags at click time, not when the view was built.
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A non-numeric tag ends the click here.
                    if ((view.getTag() != null) && !NetworkUtils.isNumber(view.getTag().toString()))
                        return;
                    int n = Integer.parseInt(view.getTag().toString());
                    if (childPoints.size() > n) {
                        // Access is checked against the unit's isBuy, not the child's own buy
                        // flag. Free children are always let through.
                        if (!checkpoint.isBuy() && !childPoints.get(n).isFree()) {
                            if (callback != null) {
                                callback.onNotPurchased();
                            }
                        } else {
                            ChildCheckPointsBean checkPointsBean = childPoints.get(n);
                            // Only finished children and the current one may start. Any other
                            // unlocked child shows the locked-level dialog.
                            if (checkPointsBean.isFinish() || checkPointsBean.isNowPoint()) {
                                if (callback != null) {
                                    callback.startCheckpoint(childPoints.get(n), checkpoint.getName(), false);
                                }
                            } else {
                                //提示不能玩
                                ConfirmImageDialog.show(context, "", R.drawable.easywords_lock_dialog_bg, "温馨提示", "啊哦，只有闯过前面的关卡才能开始本关哦！",
                                        "", "知道啦", new ConfirmImageDialog.OnDialogClickListener() {
                                            // Both buttons of the notice only return true and take
                                            // no other action.
                                            @Override
                                            public boolean onNegative() {
                                                return true;
                                            }

                                            @Override
                                            public boolean onPositive() {
                                                return true;
                                            }
                                        });
                            }
                        }
                    }
                }
            });

            // Wrap-content params let the width and height set on the checkbox decide each cell's
            // size, and the FlexboxLayout places the items in adding order.
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            flexboxView.addView(child, params);
        }
    }
}
