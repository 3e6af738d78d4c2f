/*
 * Shows a bottom sheet of the tracks in the current list, titled with the track count and scrolled
 * to the current track. Two showDialog overloads build the arguments. The second also stores a
 * type value that initViewsAndEvents forwards to BottomSyncReadAdapter; with the first, type
 * defaults to 0. A matching id both flags an item for the adapter and sets selectPos for the first
 * scroll. A row tap records the position, reports it to the listener and dismisses, while the
 * close icon dismisses without reporting.
 */
package com.evrovo.yyb.main.chinese.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.chinese.adapter.BottomSyncReadAdapter;
import com.evrovo.yyb.main.chinese.model.LadderArticleListBean;

import java.util.ArrayList;
import java.util.List;

public class BottomSyncReadPlayDialog extends BaseDialogFragment {

    private OnClickListener onClickListener;

    /**
     * Index of the flagged item. It stays 0 when no id matches, so the list then starts at its
     * top.
     */
    private int selectPos;

    public BottomSyncReadPlayDialog(){

    }


    public static BottomSyncReadPlayDialog
    showDialog(Activity activity, List<LadderArticleListBean> listData, String id, OnClickListener onClickListener){
        BottomSyncReadPlayDialog dialogFragment = new BottomSyncReadPlayDialog();

        Bundle args = new Bundle();

        args.putParcelableArrayList("listData", (ArrayList<? extends Parcelable>) listData);
        args.putString("id", id);
        // The listener lives only in this field, so a system-recreated dialog has none and row
        // taps just dismiss.
        dialogFragment.onClickListener = onClickListener;
        dialogFragment.showDialog(activity,dialogFragment);
        dialogFragment.setArguments(args);
        dialogFragment.setUserVisibleHint(true);
        return dialogFragment;
    }

    public static BottomSyncReadPlayDialog
    showDialog(Activity activity, List<LadderArticleListBean> listData, String titleId,int type, OnClickListener onClickListener){
        BottomSyncReadPlayDialog dialogFragment = new BottomSyncReadPlayDialog();

        Bundle args = new Bundle();

        args.putParcelableArrayList("listData", (ArrayList<? extends Parcelable>) listData);
        // titleId goes under the same "id" key the first overload uses, so both overloads share
        // one matching path.
        args.putString("id", titleId);
        args.putInt("type", type);
        dialogFragment.onClickListener = onClickListener;
        dialogFragment.showDialog(activity,dialogFragment);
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
            // Full screen width and a fixed height of 500 dp in pixels.
            dialog.getWindow().setLayout(Utils.getScreenWidth(mActivity), Utils.dip2px(mActivity, 500));
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.sync_read_bottom_play_dialog;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        setBackgroundTranslucent();

        ArrayList<LadderArticleListBean> listData = getArguments().getParcelableArrayList("listData");
        String id = getArguments().getString("id");
        // Defaults to 0 when the first overload built the arguments.
        int type = getArguments().getInt("type", 0);
        if (listData != null && listData.size() > 0) {
            // The title is set only for a non-empty list; 12 items show "共12条声音".
            getTextView(R.id.tv_title).setText("共" + listData.size() + "条声音");
            for (int i = 0; i < listData.size(); i++) {
                String id1 = listData.get(i).getId();
                // Empty or null item ids never match, even when the passed id is empty too. If
                // several items share the id, all of them are flagged and selectPos ends on the
                // last one.
                if (!TextUtils.isEmpty(id1) && id1.equals(id)) {
                    selectPos = i;
                    listData.get(i).setSelect(true);
                } else {
                    listData.get(i).setSelect(false);
                }
            }
        }

        MRecyclerView recyclerView = getMRecyclerView(R.id.recyclerview);

        MRecyclerAdapter adapter = new BottomSyncReadAdapter(mActivity,listData,type);

        recyclerView.scrollToPosition(selectPos);
        adapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Updated before dismissing, so the field holds the last tapped position.
                selectPos = position;
                if (onClickListener != null) {
                    onClickListener.click(position);
                }
                dismiss();
            }
        });

        recyclerView.setAdapter(adapter);

        // Closing through the icon reports nothing to the listener.
        getImageView(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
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

    public interface OnClickListener{
        void click(int pos);
    }

}
