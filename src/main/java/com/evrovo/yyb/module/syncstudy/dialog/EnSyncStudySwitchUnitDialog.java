/*
 * Shows a bottom-sheet dialog that lists study units so the user can switch to one. showDialog
 * puts the unit list, the current unit id and a free-trial count into the arguments, and keeps the
 * listener in a field. initViewsAndEvents reads those values back, sets the free count to zero
 * when GloableParams.isIsPtMember() is true, and builds UnitAdapter. Each row marks the current
 * unit and shows either a free-trial button or a study button. Tapping either button passes the
 * row position back to the dialog, which sends the matching item to the listener and then closes.
 */
package com.evrovo.yyb.module.syncstudy.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.DeviceUtil;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.module.syncstudy.model.bean.EnSyncStudyUnitInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 同步学习-切换单元
 */


public class EnSyncStudySwitchUnitDialog extends BaseDialogFragment {

    private MRecyclerView mUnitRV;

    private String mCurrUnitId;
    private OnSwitchUnitListener mListener;
    private UnitAdapter mUnitAdapter;

    public static EnSyncStudySwitchUnitDialog showDialog(Activity activity, List<EnSyncStudyUnitInfo> infos, String unitId, int freeCount, OnSwitchUnitListener listener) {
        EnSyncStudySwitchUnitDialog dialog = new EnSyncStudySwitchUnitDialog();
        Bundle args = new Bundle();
        // The list is cast to ArrayList to fit the Bundle, so callers must pass an ArrayList or
        // null, or the cast throws ClassCastException.
        args.putParcelableArrayList("UNIT_INFO_LIST", (ArrayList<? extends Parcelable>) infos);
        args.putString("DEF_UNIT_ID", unitId);
        args.putInt("FREE_COUNT", freeCount);
        dialog.showDialog(activity, dialog);
        dialog.setArguments(args);
        dialog.setUserVisibleHint(true);
        // The listener is kept in a field, not in the Bundle, because it is not Parcelable.
        dialog.mListener = listener;
        return dialog;
    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BottomDialog style with BOTTOM gravity anchors the sheet to the bottom edge, and
        // getDialogAnim supplies its up/down animation.
        Dialog dialog = new Dialog(mActivity, R.style.BottomDialog);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
        return dialog;
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Full width, 70% of the screen height. For a 2000 px tall screen the sheet is 1400
            // px.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, (int) (DeviceUtil.getScreenHeight(getContext()) * 0.7f));
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_en_sync_study_switch_unit;
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        setBackgroundTranslucent();
        List<EnSyncStudyUnitInfo> unitInfos = null;
        if (getArguments() != null) {
            unitInfos = getArguments().getParcelableArrayList("UNIT_INFO_LIST");
        }
        // When there are no arguments this is null, and no row is shown as current.
        mCurrUnitId = getArguments() != null ? getArguments().getString("DEF_UNIT_ID") : null;
        rootView.findViewById(R.id.close_iv).setOnClickListener(v -> closeDialog());
        mUnitRV = rootView.findViewById(R.id.unit_rv);
        mUnitRV.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // A null or empty list leaves the adapter unset and shows the recycler view's empty state
        // instead.
        if (!TextTools.isEmpty(unitInfos)) {
            int freeCount = getArguments() != null ? getArguments().getInt("FREE_COUNT") : 1;
            // members get no free-trial units
            if (freeCount != 0 && GloableParams.isIsPtMember()) {
                freeCount = 0;
            }
            // The click type is ignored. The position is resolved to an item through the adapter,
            // so positions must match the list order given to showDialog.
            mUnitAdapter = new UnitAdapter(getContext(), unitInfos, mCurrUnitId, freeCount, (position, type) -> {
                if (mListener != null) {
                    mListener.onClick(position, mUnitAdapter.getItem(position));
                }
                // The dialog closes after any row button is tapped, even when no listener was set.
                closeDialog();
            });
            mUnitRV.setAdapter(mUnitAdapter);
        } else mUnitRV.showEmpty();
    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    /**
     * Binds one row per unit from the current unit id and the free count. Both values are fixed
     * when the adapter is built.
     */
    private static class UnitAdapter extends MRecyclerAdapter<EnSyncStudyUnitInfo> {

        private final String mUnitId;
        private final OnBaseRecyclerViewChildClick mChildClick;
        private int mFreeCount;

        public UnitAdapter(Context context, List<EnSyncStudyUnitInfo> datas, String unitId, int freeCount, OnBaseRecyclerViewChildClick click) {
            super(context, datas);
            mUnitId = unitId;
            mFreeCount = freeCount;
            mChildClick = click;
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_en_sync_study_switch_unit;
        }

        @Override
        public void bindData(RecyclerViewHolder holder, int position, EnSyncStudyUnitInfo data) {
            // A null or empty current id marks no row. Otherwise only the rows whose id equals it
            // are marked, by showing the position icon and selecting the name text.
            boolean isChecked = !TextUtils.isEmpty(mUnitId) && mUnitId.equals(data.getId());
            ViewUtils.setVisibility(holder.getView(R.id.unit_position_iv), isChecked ? View.VISIBLE : View.GONE);
            TextView unitNameTv = holder.getTextView(R.id.unit_name_tv);
            unitNameTv.setSelected(isChecked);
            TextViewUtils.setText(unitNameTv, data.getName());
            // the first mFreeCount units are free to try
            boolean isFree = mFreeCount > 0 && position < mFreeCount;
            TextView freeExperienceTv = holder.getTextView(R.id.free_experience_tv);
            ViewUtils.setVisibility(freeExperienceTv, isFree ? View.VISIBLE : View.GONE);
            freeExperienceTv.setOnClickListener(v -> {
                if (mChildClick != null) mChildClick.childClick(position, 1);
            });
            // The two buttons are mutually exclusive. With mFreeCount 2, rows 0 and 1 show only
            // the free-trial button, and row 2 onward shows only the study button. With a count of
            // 0, every row shows the study button.
            TextView goStudyTv = holder.getTextView(R.id.go_study_tv);
            ViewUtils.setVisibility(goStudyTv, isFree ? View.GONE : View.VISIBLE);
            // Both buttons report type 1 with the position captured at bind time, so the dialog
            // cannot tell them apart.
            goStudyTv.setOnClickListener(v -> {
                if (mChildClick != null) mChildClick.childClick(position, 1);
            });
            // The divider is hidden on the last row only.
            ViewUtils.setVisibility(holder.getView(R.id.divider_view), position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Receives the chosen row's position and its unit, just before the dialog closes.
     */
    public interface OnSwitchUnitListener {
        void onClick(int position, EnSyncStudyUnitInfo unitInfo);
    }

}
