/*
 * Shows a bottom sheet listing the articles of one reading series. The sheet is headed by the
 * series name, chapter count, reader count and cover image. The static showDialog puts the series
 * bean, the article list and the current article id into the arguments, and keeps the click
 * listener only as a field. initViewsAndEvents reads those arguments back, flags the article whose
 * id matches and hands the list to BottomSyncReadAdapter. Tapping a row reports its position to
 * the listener and closes the sheet.
 */
package com.evrovo.yyb.main.chinese.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.chinese.adapter.BottomSyncReadAdapter;
import com.evrovo.yyb.main.chinese.model.LadderArticleListBean;
import com.evrovo.yyb.main.chinese.model.LadderReadBean;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BottomSyncReadListDialog extends BaseDialogFragment {

    /**
     * Kept outside the Bundle, so a dialog the system recreates from its arguments alone has no
     * listener, and a row tap then only dismisses.
     */
    private OnClickListener onClickListener;

    public BottomSyncReadListDialog() {

    }


    public static BottomSyncReadListDialog
    showDialog(Activity activity, LadderReadBean ladderReadBean, List<LadderArticleListBean> listData, String id, OnClickListener onClickListener) {
        BottomSyncReadListDialog dialogFragment = new BottomSyncReadListDialog();

        Bundle args = new Bundle();
        args.putParcelable("ladderReadBean", ladderReadBean);
        // The cast needs listData to be an ArrayList of Parcelable items at runtime; any other
        // List implementation throws ClassCastException here.
        args.putParcelableArrayList("listData", (ArrayList<? extends Parcelable>) listData);
        args.putString("id", id);
        dialogFragment.onClickListener = onClickListener;
        dialogFragment.showDialog(activity, dialogFragment);
        dialogFragment.setArguments(args);
        dialogFragment.setUserVisibleHint(true);
        return dialogFragment;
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
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The BottomDialog style together with BOTTOM gravity anchors the window to the bottom
        // edge of the screen.
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.gravity = Gravity.BOTTOM;
            window.setAttributes(wl);
        }
        return dialog;
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog.getWindow() != null) {
            // Full screen width and a fixed height of 500 dp, converted to pixels for the device
            // density.
            dialog.getWindow().setLayout(Utils.getScreenWidth(mActivity), Utils.dip2px(mActivity, 500));
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.sync_read_bottom_list_dialog;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        setBackgroundTranslucent();
        LadderReadBean ladderReadBean = getArguments().getParcelable("ladderReadBean");
        ArrayList<LadderArticleListBean> listData = getArguments().getParcelableArrayList("listData");
        String id = getArguments().getString("id");
        // Items whose id equals the passed id are flagged and all others are cleared, so flags
        // left from an earlier showing are reset; a null id flags none.
        if (listData != null && listData.size() > 0) {
            for (int i = 0; i < listData.size(); i++) {
                if (listData.get(i).getId().equals(id)) {
                    listData.get(i).setSelect(true);
                } else {
                    listData.get(i).setSelect(false);
                }
            }
        }


        if (ladderReadBean != null) {
            getTextView(R.id.tv_title).setText(ladderReadBean.getName());
            getTextView(R.id.tv_count).setText(ladderReadBean.getChapterNum() + "篇");
            // Counts above 10000 are shown in units of 10000 with one decimal: 12345 gives 1.2345,
            // formatted as "1.2" and shown as "1.2万人在阅读". A count of exactly 10000 takes the plain
            // branch and shows "10000人在阅读".
            if (ladderReadBean.getReadNum() > 10000) {
                double v = ladderReadBean.getReadNum() / 10000.0;
                // Locale.US fixes the decimal separator to a dot, so Double.valueOf can parse the
                // formatted text back on any device locale.
                String shownCount = "" + Double.valueOf(new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US)).format(v));
                getTextView(R.id.tv_read_count).setText(shownCount + "万人在阅读");
            } else {
                getTextView(R.id.tv_read_count).setText(ladderReadBean.getReadNum() + "人在阅读");
            }
            ImageLoaderUtil.getBitmap(mActivity, getImageView(R.id.iv_icon), ladderReadBean.getImgUrl());
        }

        MRecyclerView recyclerView = getMRecyclerView(R.id.recyclerview);
        // Type 0 is passed to the adapter, while the play dialog forwards its own type value.
        MRecyclerAdapter adapter = new BottomSyncReadAdapter(mActivity, listData, 0);
        adapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The position indexes the list in the order it was passed, so the caller can look
                // the article up by the same index.
                if (onClickListener != null) {
                    onClickListener.click(position);
                }
                dismiss();
            }
        });

        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    public interface OnClickListener {
        void click(int pos);
    }

}
