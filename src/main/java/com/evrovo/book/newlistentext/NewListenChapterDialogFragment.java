/*
 * Bottom sheet that lists the sections of a listening session, highlights the one playing, and
 * lets the user cycle through repeat modes. Before it is shown, the caller must put position,
 * playState, the list of ListSelectItem and, optionally, isFromUnitStudy into the arguments,
 * because initViewsAndEvents reads them without a null check. Row taps move the highlight in
 * NewListenDialogAdapter and pass the index to OnViewClickListener. Taps on the repeat icon
 * advance playState and pass the new mode on. While the sheet is open, the host can push changes
 * back through modifyItem and modifyReapt.
 */
package com.evrovo.book.newlistentext;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evrovo.framework.R;
import com.evrovo.framework.dialog.bean.ListSelectItem;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;

import java.util.ArrayList;

public class NewListenChapterDialogFragment extends BaseDialogFragment {


    /**
     * Index of the highlighted row. It is read from the arguments and overwritten by modifyItem.
     */
    private int position;
    public OnViewClickListener onViewClickListener;
    private NewListenDialogAdapter adapter;
    private ImageView ivReapt;
    private TextView tvState;
    private MRecyclerView mRecyclerView;
    /**
     * Current repeat mode. The icon click handler and modifyReapt both read and change it.
     */
    private int playState;

    /**
     * Only attaches the listener. The arguments bundle must be supplied separately with
     * setArguments.
     */
    public static NewListenChapterDialogFragment getInstance(OnViewClickListener onViewClickListener) {
        NewListenChapterDialogFragment dialogFragment = new NewListenChapterDialogFragment();
        dialogFragment.onViewClickListener = onViewClickListener;

        return dialogFragment;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);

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
            dialog.getWindow().setLayout(Utils.getScreenWidth(mActivity), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return com.evrovo.book.R.layout.listen_chapter_dialog;
    }


    @Override
    protected void initViewsAndEvents(View rootView) {
        // getArguments is dereferenced directly, so a missing bundle throws here. A missing
        // position or playState key reads as 0.
        position = getArguments().getInt("position");
        playState = getArguments().getInt("playState");
        boolean isFromUnitStudy = getArguments().getBoolean("isFromUnitStudy", false);
        ivReapt = (ImageView) rootView.findViewById(com.evrovo.book.R.id.iv_repeat);
        ArrayList<ListSelectItem> listSelectItems = getArguments().getParcelableArrayList("list");
        MRecyclerView mRecyclerView = (MRecyclerView) rootView.findViewById(com.evrovo.book.R.id.newlisten_dialog_recyclerview);
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(getContext()));

        ImageView ivClose = (ImageView) rootView.findViewById(com.evrovo.book.R.id.iv_close);
        tvState = (TextView) rootView.findViewById(com.evrovo.book.R.id.tv_state);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // 1: all in order, 2: unit loop, 3: section loop
        if (playState == 1) {
            if (isFromUnitStudy) {
                ivReapt.setImageResource(com.evrovo.book.R.drawable.newlisten_trans_icon_unit_repeat);
                tvState.setText("本单元循环");
            } else {
                ivReapt.setImageResource(com.evrovo.book.R.drawable.newlisten_trans_icon_repeat);
                tvState.setText("全书顺序播放");
            }
        } else if (playState == 2) {
            ivReapt.setImageResource(com.evrovo.book.R.drawable.newlisten_trans_icon_unit_repeat);
            tvState.setText("本单元循环");
        }else if (playState == 3) {
            ivReapt.setImageResource(com.evrovo.book.R.drawable.newlisten_trans_icon_charpt_repeat);

            tvState.setText("本节循环");
        }
        ivReapt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Cycles 1 to 2 to 3 and back to 1. For example, a tap in mode 3 returns to mode 1
                // and redraws it according to isFromUnitStudy, matching the initial display. A
                // mode outside 1 to 3 is left unchanged.
                if (playState == 1) {
                    playState = 2;
                    ivReapt.setImageResource(com.evrovo.book.R.drawable.newlisten_trans_icon_unit_repeat);

                    tvState.setText("本单元循环");

                }else if (playState == 2) {
                    playState = 3;
                    ivReapt.setImageResource(com.evrovo.book.R.drawable.newlisten_trans_icon_charpt_repeat);

                    tvState.setText("本节循环");

                } else if (playState == 3) {
                    playState = 1;

                    if (isFromUnitStudy) {
                        ivReapt.setImageResource(com.evrovo.book.R.drawable.newlisten_trans_icon_unit_repeat);
                        tvState.setText("本单元循环");
                    } else {
                        ivReapt.setImageResource(com.evrovo.book.R.drawable.newlisten_trans_icon_repeat);
                        tvState.setText("全书顺序播放");
                    }

                }


                // The listener receives the mode after the change, so leaving mode 1 reports 2.
                if (onViewClickListener != null) {
                    onViewClickListener.reaptClick(playState);
                }

            }
        });


        adapter = new NewListenDialogAdapter(getContext(), listSelectItems);
        adapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Highlights the tapped row at once, before the host reacts. The parameter shadows
                // the position field, which is not updated here.
                adapter.setMyPosition(position);
                if (onViewClickListener != null) {
                    onViewClickListener.itemClick(position);
                }
            }
        });
        // Set before the adapter is attached, so the first bind already shows the highlight.
        adapter.setMyPosition(position);

        mRecyclerView.setAdapter(adapter);


    }

    /**
     * Lets the host move the highlight, for example when playback advances. If called before
     * initViewsAndEvents runs, only the field changes, and the arguments then overwrite it.
     */
    public void modifyItem(int position) {
        this.position = position;

        if (adapter != null) {
            adapter.setMyPosition(position);

        }
    }

    /**
     * Only modes 1 and 2 change the icon and label, and they use different labels from the click
     * handler. Mode 3 or any other value updates playState alone. ivReapt and tvState must already
     * be bound, so calling this before the views exist throws.
     */
    public void modifyReapt(int state) {
        LogUtils.e("========modifyReapt" + state);
        playState = state;
        if (state == 1) {
            ivReapt.setImageResource(com.evrovo.book.R.drawable.newlisten_trans_icon_repeat);
            tvState.setText("顺序播放");

        } else if (state == 2) {
            ivReapt.setImageResource(com.evrovo.book.R.drawable.newlisten_trans_icon_unit_repeat);
            tvState.setText("循环播放");

        }
    }

    @Override
    protected void detoryViewAndThing() {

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
     * Callbacks to the host: itemClick gets the tapped row index, and reaptClick gets the new
     * repeat mode.
     */
    public interface OnViewClickListener {

        void itemClick(int position);

        void reaptClick(int state);

    }

}
