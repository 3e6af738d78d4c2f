/*
 * Shows a bottom-anchored picker with four fixed playback speeds and reports the chosen speed to a
 * listener the caller passes in. showDialog puts the current speed and the label flag into the
 * arguments bundle and stores the listener on the new instance. initViewsAndEvents later reads the
 * bundle, builds the speed rows, marks the row that matches the current speed, and wires up the
 * clicks. Tapping a row reports its speed and closes the dialog. The cancel view closes it without
 * reporting anything.
 */
package com.evrovo.book.newlistentext;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.R;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ListenTextSpeedChangeDialog extends BaseDialogFragment {

    private SpeedSelectAdapter mAdapter;


    /**
     * Set only through showDialog. When it is null, item taps skip the callback but still close
     * the dialog.
     */
    private SpeedSelectedListenter mSpeedSelectedListenter;

    /**
     * listenSpeed 1.0 默认
     *
     * @param acitivity 上下文
     * @param listener  监听回掉
     */
    public static void showDialog(Activity acitivity, float listenSpeed, SpeedSelectedListenter listener) {
        showDialog(acitivity, listenSpeed, false, listener);
    }


    /**
     * The chinese flag only changes the row labels, adding a short word after each rate. The speed
     * values stay the same either way.
     */
    public static void showDialog(Activity acitivity, float listenSpeed, boolean chinese, SpeedSelectedListenter listener) {
        ListenTextSpeedChangeDialog speedChangeDialog = new ListenTextSpeedChangeDialog();

        Bundle bundle = new Bundle();
        bundle.putFloat("speed", listenSpeed);
        bundle.putBoolean("is_show_chinese", chinese);
        speedChangeDialog.setArguments(bundle);


        speedChangeDialog.mSpeedSelectedListenter = listener;

        speedChangeDialog.showDialog(acitivity, speedChangeDialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The BottomDialog style and bottom gravity anchor the window to the bottom edge.
        // setDialogWidth then stretches it to the full screen width with wrap-content height.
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
    protected int getContentViewLayoutID() {
        return com.evrovo.book.R.layout.layout_speed_change;
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();

        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(Utils.getScreenWidth(mActivity), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void initViewsAndEvents(View rootView) {

        // Falls back to 1.0 when there is no arguments bundle or no speed entry, which selects the
        // normal-speed row.
        float getListenSpeed = 1.0f;
        if (getArguments() != null) {
            getListenSpeed = getArguments().getFloat("speed", 1.0f);
        }


        boolean isShowChinese = false;
        if (getArguments() != null) {
            isShowChinese = getArguments().getBoolean("is_show_chinese", false);
        }


        // Index 2 is the 1.0X row. It stays selected when the given speed matches none of the four
        // rows.
        int checkPos = 2;


        List<SpeedInfo> speedList = new ArrayList<>();
        speedList.add(new SpeedInfo(isShowChinese ? "1.5X     较快" : "1.5X", 1.5f));
        speedList.add(new SpeedInfo(isShowChinese ? "1.25X    缓快" : "1.25X", 1.25f));
        speedList.add(new SpeedInfo(isShowChinese ? "1.0X     正常" : "1.0X", 1.0f));
        speedList.add(new SpeedInfo(isShowChinese ? "0.75X    缓慢" : "0.75X", 0.75f));


        for (int i = 0; i < speedList.size(); i++) {
            SpeedInfo speedInfo = speedList.get(i);

            // This is an exact float comparison. 1.5, 1.25, 1.0 and 0.75 are exactly
            // representable, so speeds passed as these literals match. A speed such as 1.1 matches
            // nothing, the loop ends without a break, and checkPos stays 2.
            if (speedInfo.getValue() == getListenSpeed) {
                checkPos = i;
                break;
            }
        }


        // The cancel view routes through onClick below, which only closes the dialog.
        $(com.evrovo.book.R.id.tv_cancel).setOnClickListener(this);


        mAdapter = new SpeedSelectAdapter(getContext(), speedList);


        mAdapter.setCheckPos(checkPos);
        MRecyclerView mRecyclerView = getMRecyclerView(com.evrovo.book.R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Marks the tapped row before the dialog closes. A null item is reported as speed
                // 1.0.
                mAdapter.setCheckPos(position);
                if (mSpeedSelectedListenter != null) {
                    SpeedInfo speedInfo = mAdapter.getItem(position);
                    mSpeedSelectedListenter.onSpeedSelectedListenter(speedInfo == null ? 1.0f : speedInfo.getValue());
                }

                closeDialog();
            }
        });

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

    @Override
    public void onClick(View v) {
        if (v.getId() == com.evrovo.book.R.id.tv_cancel) {
            closeDialog();
        }
    }

    public interface SpeedSelectedListenter {
        void onSpeedSelectedListenter(float newSpeed);
    }

    public class SpeedInfo {


        private String mText;

        private float mValue;


        public SpeedInfo(String text, float value) {
            mText = text;
            mValue = value;
        }

        public String getText() {
            return mText;
        }

        public float getValue() {
            return mValue;
        }
    }


}
