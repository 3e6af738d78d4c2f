/*
 * Dialog showing a horizontal strip of sign-in days that signs the user in automatically when
 * today is not yet signed. Sign info comes from GloableParams and is fetched through AppManager
 * when absent. setViewData then builds one bean per day across a whole number of weeks and marks
 * the days already signed. If today is unsigned, a 200 ms timer calls autoSign, which sends the
 * "sign_in_day" point update and, on success, marks the bean at index. The sign and close buttons
 * both just close the dialog.
 */
package com.evrovo.yyb.me.mission;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SignPointInfo;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.model.AppManager;
import com.evrovo.yyb.me.mission.adapter.MissionSignAdapter;
import com.evrovo.yyb.me.mission.bean.MissionSignBean;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MissionSignDialog extends BaseDialogFragment {

    private Button btnSign;
    private RecyclerView recyclerView;
    private TextView tvSignDay, tvSignStatus;
    private MissionSignAdapter mAdapter;


    public MissionSignDialog() {
    }

    /**
     * The arguments bundle is empty; the base class's showDialog displays the dialog on the given
     * activity.
     */
    public static void showDialog(Activity activity) {
        MissionSignDialog dialog = new MissionSignDialog();
        Bundle bundle = new Bundle();
        dialog.setArguments(bundle);
        dialog.showDialog(activity, dialog);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.mission_sign_layout;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
        recyclerView = view.findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        // Horizontal orientation lays the day items out in a single scrolling row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        tvSignDay = view.findViewById(R.id.tv_sign_day);
        tvSignStatus = view.findViewById(R.id.tv_status);
        btnSign = view.findViewById(R.id.btn_sign);
        btnSign.setOnClickListener(this);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        // Called last because setViewData writes to the views bound above.
        initSignData();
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
    protected void detoryViewAndThing() {

    }

    private void initSignData() {
        if (GloableParams.getSignPointInfo() == null) {
            showLoading();
            // On success, setViewData reads the info from GloableParams again rather than from the
            // callback argument. On error the loading view is hidden and the list stays empty.
            AppManager.getInstance().getSignInfo(this, new BaseHttpViewListener<SignPointInfo>() {
                @Override
                public void setSuccess(@Nullable SignPointInfo signPointInfo, @Nullable List<SignPointInfo> list, int i, Object... objects) {
                    hideLoading();
                    setViewData();
                }

                @Override
                public void setError(HttpErrorItem item, Object... objects) {
                    hideLoading();
                }
            });
        } else {
            setViewData();
        }
    }

    /**
     * Position of today's slot in the list; setViewData sets it and autoSign marks the item at
     * this position.
     */
    private int index;

    private void setViewData() {
        boolean todaySign = GloableParams.getSignPointInfo().isTodaySign();
        tvSignStatus.setText(todaySign ? "已签到" : "未签到");
        tvSignDay.setText(MessageFormat.format("连续签到第{0}天", GloableParams.getSignPointInfo().getContinuous()));
        // Number of days shown: a full week block covering the current streak
        int totalDays;
        // The result is always the smallest multiple of 7 above the streak, since both branches
        // agree when the streak divides by 7. Examples: a streak of 3 gives 7, and a streak of 7
        // or 0 gives 14 and 7.
        if (GloableParams.getSignPointInfo().getContinuous() % 7 == 0 && !todaySign) {
            totalDays = GloableParams.getSignPointInfo().getContinuous() + 7;
        } else {
            totalDays = 7 * (GloableParams.getSignPointInfo().getContinuous() / 7 + 1);
        }
        // With no streak, today is the first slot. When today is signed it is the last day of the
        // streak, at c-1; otherwise it follows the streak, at c. Example: for c=3, index is 2 if
        // signed and 3 if not.
        if (GloableParams.getSignPointInfo().getContinuous() == 0) {
            index = 0;
        } else {
            index = todaySign ? GloableParams.getSignPointInfo().getContinuous() - 1 : GloableParams.getSignPointInfo().getContinuous();
        }
        List<MissionSignBean> list = new ArrayList<>();
        for (int i = 0; i < totalDays; i++) {
            MissionSignBean bean = new MissionSignBean();
            // Item i lies c-i-(signed today ? 1 : 0) days ago. Example: for c=3 unsigned, item 0
            // is three days ago, item 3 is today and item 4 is tomorrow, because a negative offset
            // moves the date forward.
            bean.setDate(getDateString(GloableParams.getSignPointInfo().getContinuous() - i - (todaySign ? 1 : 0)));
            // Days before today are signed, today is signed only if todaySign is true, and later
            // days are unsigned.
            if (index > i) {
                bean.setSelected(true);
            } else if (index == i) {
                bean.setSelected(todaySign);
            } else {
                bean.setSelected(false);
            }
            list.add(bean);
        }
        mAdapter = new MissionSignAdapter(mActivity, list);
        // With no item animator, the notifyItemChanged in autoSign redraws the item without a
        // change animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(mAdapter);

        if (!todaySign) {
            // A one-shot 200 ms timer delays autoSign until after the list is set; onTick does
            // nothing.
            CountDownTimer timer = new CountDownTimer(200, 200) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    autoSign();
                }
            };
            timer.start();
        }
    }


    private void autoSign() {
        showLoading();
        AppManager.getInstance().updatePoint("sign_in_day", "", "", this, new BaseHttpViewListener<Integer>() {

            @Override
            public void setSuccess(@Nullable Integer integer, @Nullable List<Integer> list, int i, Object... objects) {
                hideLoading();
                // Marks today's slot, and the streak text is rebuilt from whatever continuous
                // value GloableParams holds when the update succeeds.
                mAdapter.getItem(index).setSelected(true);
                mAdapter.notifyItemChanged(index);
                // INVISIBLE hides the button but keeps its layout space, so the views around it do
                // not shift.
                btnSign.setVisibility(View.INVISIBLE);
                tvSignStatus.setText("已签到");
                tvSignDay.setText(MessageFormat.format("连续签到第{0}天", GloableParams.getSignPointInfo().getContinuous()));
            }

            @Override
            public void setError(HttpErrorItem item, Object... objects) {
                hideLoading();
            }
        });


    }


    @Override
    public void onClick(View v) {
        // Both buttons only close the dialog; signing happens through autoSign, not by pressing a
        // button.
        switch (v.getId()) {
            case R.id.btn_sign:
                closeDialog();
                break;
            case R.id.iv_close:
                closeDialog();
                break;
        }
    }

    /**
     *  i 天前的日期(MM-dd)
     */
    private static String getDateString(int i) {
        // The MM-dd pattern has no year, so dates across a year boundary show only month and day.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, -i);
        Date monday = cal.getTime();
        return sdf.format(monday);
    }
}
