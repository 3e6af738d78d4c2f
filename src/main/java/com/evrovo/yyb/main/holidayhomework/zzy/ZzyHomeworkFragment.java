/*
 * Shows a grid of daily practice packages and decides, when one is tapped, whether it may be
 * opened. The host creates it with newFragment, and initViewsAndEvents reads those Bundle flags to
 * pick the title, theme colours and unlock hint. The list shows a loading state until
 * setHomeworkList or setError is called. setHomeworkList gives each item a type (0 by default and
 * shown locked, 1 submitted, 2 enterable), builds a ZzyAdapter and installs a click handler. That
 * handler checks expiry, start date and the unlock rules before asking the host IzzyView to open a
 * detail screen. submitHomeworkSuccess then marks the last tapped item as submitted.
 */
package com.evrovo.yyb.main.holidayhomework.zzy;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.homework.bean.HomeworkListItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.holidayhomework.zzy.adapter.ZzyAdapter;
import com.evrovo.yyb.main.holidayhomework.zzy.view.IzzyView;

import java.util.Calendar;
import java.util.List;

public class ZzyHomeworkFragment extends BaseFragment {

    ZzyAdapter mAdapter;

    MRecyclerView mRecyclerView;

    /**
     * Read from the Bundle; true selects a 2-column grid and the open layout in ZzyAdapter, and
     * tapped items go straight to openPublicHomeworkDetailsActivity after the date checks.
     */
    private boolean mIsOpenHomework = false;

    /**
     * Changes how items become enterable (by getNoStarted instead of publish time) and makes the
     * click handler ignore UnlockTime, so the one-by-one unlock rule always applies.
     */
    private boolean isFromNewZzy;
    /**
     * 点击了的每日练
     */
    private int currentPosition = -1;
    /**
     * Host context cast in onCurrentAttach; the click handler uses it to open the detail screens.
     */
    private IzzyView izzyView;
    private boolean isFromSummer;

    /**
     * Leaves isFromNewZzy out of the Bundle, so initViewsAndEvents reads it as false.
     */
    public static ZzyHomeworkFragment newFragment(boolean isOpenHomework, boolean isFromSummer) {
        ZzyHomeworkFragment fragment = new ZzyHomeworkFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isOpenHomework", isOpenHomework);
        bundle.putBoolean("isFromSummer", isFromSummer);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static ZzyHomeworkFragment newFragment(boolean isOpenHomework, boolean isFromNewZzy, boolean isFromSummer) {
        ZzyHomeworkFragment fragment = new ZzyHomeworkFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isOpenHomework", isOpenHomework);
        bundle.putBoolean("isFromNewZzy", isFromNewZzy);
        bundle.putBoolean("isFromSummer", isFromSummer);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The attaching context is expected to implement IzzyView; if the cast fails, only an error is
     * logged and izzyView stays unset.
     */
    @Override
    public void onCurrentAttach(Context context) {
        try {
            izzyView = (IzzyView) context;
        } catch (ClassCastException e) {
            LogUtils.e("没有实现OnClickPageListener");
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.holiday_package_fragment;
    }

    @Override
    protected void initViewsAndEvents(View v) {
        // getArguments() must be non-null here, so the fragment has to be created through one of
        // the newFragment methods.
        mIsOpenHomework = getArguments().getBoolean("isOpenHomework");
        isFromNewZzy = getArguments().getBoolean("isFromNewZzy");
        isFromSummer = getArguments().getBoolean("isFromSummer");

        TextView tv_title = getTextView(R.id.tv_title);

        if (isFromNewZzy) {
            tv_title.setVisibility(android.view.View.VISIBLE);
        } else {
            // The cast assumes the title's parent is a LinearLayout; zeroing the margins limits
            // the gap left by the invisible title, which still takes layout space.
            LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) tv_title.getLayoutParams();
            para.setMargins(0, 0, 0, 0);
            tv_title.setLayoutParams(para);
            tv_title.setVisibility(android.view.View.INVISIBLE);
        }
        TextView tv_unlock_hint = getTextView(R.id.tv_unlock_hint);
        // The summer theme replaces the container background and turns the title and hint blue; in
        // both themes the unlock hint shows only outside open-homework mode.
        if (isFromSummer) {
            $(R.id.fl_container).setBackgroundResource(R.drawable.holiday_package_container_bg);
            getTextView(R.id.tv_title).setTextColor(ContextCompat.getColor(mActivity, R.color.holidayBlue));
            tv_unlock_hint.setTextColor(ContextCompat.getColor(mActivity, R.color.holidayBlue));
            if (!mIsOpenHomework) {
                tv_unlock_hint.setVisibility(android.view.View.VISIBLE);
                tv_unlock_hint.setText("温馨提示：\n每天解锁一个每日练习包");
            } else {
                tv_unlock_hint.setVisibility(android.view.View.GONE);
            }
        } else {
            tv_unlock_hint.setVisibility(mIsOpenHomework ? android.view.View.GONE : android.view.View.VISIBLE);
        }


        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setItemAnimator(null);

        // The loading state stays until setHomeworkList or setError replaces it with the grid or a
        // tip.
        mRecyclerView.showLoading();
    }
    /**
     * 解锁时间，早于当前时间时所有练习包都可直接进入
     */
    private long UnlockTime = 0;

    /**
     * 设置作业列表数据
     */
    public void setHomeworkList(List<HomeworkListItem> items, boolean isStartHomework, String ProLockTime) {
        // Expects a non-null list; an empty one shows a no-practice tip instead of a grid and
        // leaves UnlockTime and the adapter as they were.
        if (items.size() == 0) {
            setTipsItem(mRecyclerView.getEmptyTip().setBackgroundRes(R.color.transparent).setTipsText("暂无练习"));
        } else {
            boolean isLock = false;
            if (!TextUtils.isEmpty(ProLockTime)) {
                try {
                    // ProLockTime is compared with getNowTime(), so it must be on the same time
                    // scale; if parsing fails, Utils.stringToInt supplies the value.
                    UnlockTime = Long.parseLong(ProLockTime.trim());
                } catch (NumberFormatException e) {
                    UnlockTime = Utils.stringToInt(ProLockTime);
                }
                // The first item's getNowTime() serves as the current time for the whole list;
                // with UnlockTime 1000 and now 2000, isLock becomes true and every package in the
                // older mode is made enterable.
                if (UnlockTime < items.get(0).getNowTime()) {
                    isLock = true;
                }
            }
            for (int i = 0; i < items.size(); i++) {
                // Types are only raised here: an item that matches no rule keeps the type it
                // arrived with, and any non-zero status ends as 1 because that check runs last.
                if (isFromNewZzy) {
                    if (!"1".equals(items.get(i).getNoStarted())){
                        items.get(i).setItemType(2);
                    }
                } else {
                    //已到发布时间或已过解锁时间的练习包设为可进入
                    if (items.get(i).getNowTime() - items.get(i).getPublishTime() > 0 || isLock) {
                        items.get(i).setItemType(2);
                    }
                }
                if (items.get(i).getStatus() != 0) {//已提交的练习 setItemType设为1
                    items.get(i).setItemType(1);
                }
            }
            // A new adapter and listener are built on each call, so calling setHomeworkList again
            // replaces the whole grid and the items the clicks refer to.
            mAdapter = new ZzyAdapter(mActivity, items, mIsOpenHomework, isStartHomework, isFromSummer);
            mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, mIsOpenHomework ? 2 : 4));
            mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Positions with no item are ignored and leave currentPosition unchanged.
                    if (null == mAdapter.getItem(position))
                        return;
                    currentPosition = position;
                    HomeworkListItem item = mAdapter.getItem(position);
                    //截止日期超过一周
                    Calendar calendarEnd = Calendar.getInstance();
                    // calendarEnd becomes the midnight that starts the eighth day after the end
                    // day: an end at 15:00 on day D gives D+7 15:00, truncated to D+7 00:00, plus
                    // one day gives D+8 00:00. The product 7 * 86400 * 1000 is 604,800,000, within
                    // int range.
                    calendarEnd.setTimeInMillis(mAdapter.getItem(position).getEndTime() + 7 * 86400 * 1000);
                    calendarEnd.set(calendarEnd.get(Calendar.YEAR), calendarEnd.get(Calendar.MONTH), calendarEnd.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
                    calendarEnd.add(Calendar.DAY_OF_MONTH, 1);
                    Calendar cd = Calendar.getInstance();
                    // cd is the publish day at midnight; it is used both for the not-yet-open test
                    // and for the date shown in that dialog.
                    cd.setTimeInMillis(mAdapter.getItem(position).getPublishTime());
                    cd.set(cd.get(Calendar.YEAR), cd.get(Calendar.MONTH), cd.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
                    // The checks run in a fixed order. Expiry comes first and applies only to
                    // unsubmitted items (status 0), so submitted work can still be opened after
                    // the deadline.
                    if (calendarEnd.getTimeInMillis() < mAdapter.getItem(position).getNowTime() && mAdapter.getItem(position).getStatus() == 0) {
                        AlertDialog.showDialog(mActivity, "练习已结束", "本练习已截止超过一周，不可再补做哦！");
                    } else {
                        // Only a type 0 item tapped before its publish day is refused as not
                        // started; types 1 and 2 skip this test even when now is earlier.
                        if (mAdapter.getItem(position).getItemType() == 0 && mAdapter.getItem(position).getNowTime() < cd.getTimeInMillis()) {
                            AlertDialog.showDialog(mActivity,
                                    "练习暂未开启",
                                    "练习开始时间:("
                                            + Utils.dateToString(cd.getTime(), "yyyy年MM月dd日") + ")");
                        } else {
                            if (mIsOpenHomework) {
                                izzyView.openPublicHomeworkDetailsActivity(item);
                            } else {
                                // The one-by-one unlock rule applies in new-zzy mode, when no
                                // unlock time was given (0), or while the unlock time has not yet
                                // passed; once it has passed, the else branch opens any package
                                // directly.
                                if (isFromNewZzy || UnlockTime == 0 || UnlockTime >= mAdapter.getItem(position).getNowTime()) {
                                    if (mAdapter.getItem(position).getItemType() == 1 || mAdapter.getItem(position).getItemType() == 2) {
                                        izzyView.openZzyDetailActivity(item);
                                    } else {
                                        // A locked item behind an opened or submitted one gets the
                                        // one-per-day message; otherwise, including at the first
                                        // position, the user is told to unlock the previous
                                        // package first.
                                        if (position > 0) {
                                            HomeworkListItem homeworkListItem = mAdapter.getItem(position - 1);
                                            if (homeworkListItem != null) {
                                                if (homeworkListItem.getItemType() == 1 || homeworkListItem.getItemType() == 2) {
                                                    AlertDialog.showDialog(mActivity, "", "每天只能解锁一个练习包，不要贪心哦~");
                                                } else {
                                                    AlertDialog.showDialog(mActivity, "", "请先解锁前一个练习包！");
                                                }
                                            } else {
                                                AlertDialog.showDialog(mActivity, "", "请先解锁前一个练习包！");
                                            }
                                        } else {
                                            AlertDialog.showDialog(mActivity, "", "请先解锁前一个练习包！");
                                        }
                                    }
                                } else {
                                    izzyView.openZzyDetailActivity(item);
                                }
                            }
                        }
                    }
                }
            });
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    /**
     * The null check lets this run before initViewsAndEvents has created the list; the server
     * message is shown in white on a transparent tip.
     */
    public void setError(HttpErrorItem item, Object... subscriber) {
        if (null != mRecyclerView) {
            mRecyclerView.showTips(mRecyclerView.getErrorTip().setBackgroundRes(R.color.transparent).setTextColor(ContextCompat.getColor(mActivity, R.color.white)).setTipsText(item.getMsg()));
        }
    }

    /**
     * Unlike setError, this needs mRecyclerView to exist, so it may only run after
     * initViewsAndEvents.
     */
    public void setTipsItem(MRecyclerTipsItem item) {
        mRecyclerView.showTips(item.setBackgroundRes(R.color.transparent));
    }

    /**
     * Only sets the status of the last tapped item, so the expiry check in the click handler
     * treats it as submitted; does nothing if no item has been tapped yet.
     */
    public void submitHomeworkSuccess() {
        if (currentPosition != -1) {
            mAdapter.getItem(currentPosition).setStatus(1);
        }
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
}
