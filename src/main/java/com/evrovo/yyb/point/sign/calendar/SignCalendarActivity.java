/*
 * Shows a scrolling list of monthly sign-in calendars, fetched one month at a time through
 * SignInfoPresenter, starting with the current month and going back. initView creates the
 * presenter and finds the list, and initData resets the month counter and starts the first
 * request. The first successful response builds the adapter and appends a trailing button item of
 * view type 2. Later responses insert their items just before that button. Tapping the button
 * loads the next older month, the loading flag blocks overlapping requests, and the button is
 * removed once seven months are shown.
 */
package com.evrovo.yyb.point.sign.calendar;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.yyb.R;
import com.evrovo.yyb.point.sign.calendar.model.SignCalendarBean;
import com.evrovo.yyb.point.sign.calendar.model.SignInfoPresenter;

import java.util.Calendar;
import java.util.List;

public class SignCalendarActivity extends BaseActivity<SignInfoPresenter> {
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, SignCalendarActivity.class);
        return intent;
    }

    private MRecyclerView mRecyclerView;
    private SignCalendarAdapter mAdapter;

    /**
     * Number of months loaded so far, which is also how many months back the next request goes; 2
     * means the current and previous months are shown and the next request is for two months ago.
     */
    private int loadedMonth = 0;

    /**
     * Set before each request and cleared on success or error, so a button tap while a request is
     * pending does nothing.
     */
    private boolean loading = false;

    @Override
    protected void initView() {
        this.setToolBarTitle("签到日历");

        mPresenter = new SignInfoPresenter(SignCalendarActivity.this);

        mRecyclerView = getMRecyclerView(R.id.recyclerview);
    }

    @Override
    protected void initData() {
        loadedMonth = 0;
        loadData();
    }

    /**
     * 加载更多
     */
    private void loadData() {
        if (loading) {
            return;
        }
        // Offsets 0 through 6 are allowed, so at most seven requests succeed before this stops
        // further loads.
        if (loadedMonth > 6) {
            showToast("最多显示6月签到信息");
            return;
        }
        Calendar calendar = Calendar.getInstance();
        // With loadedMonth 3 this moves three months back from now, and the result is sent as a
        // "yyyy-MM" string.
        calendar.add(Calendar.MONTH, loadedMonth * -1);
        String date = Utils.dateToString(calendar.getTime(), "yyyy-MM");
        loading = true;
        mPresenter.getSignInfo(date, new BaseHttpViewListener<SignCalendarBean>() {
            @Override
            public void setSuccess(@Nullable SignCalendarBean signCalendarBean, @Nullable List<SignCalendarBean> list, int i, Object... objects) {
                loading = false;
                // Runs before the null check, so the list leaves its refresh state even when no
                // data came back.
                mRecyclerView.refreshComplete();
                if(list != null) {
                    // The first response creates the layout manager and adapter; later responses
                    // only add to the existing adapter.
                    if (loadedMonth == 0) {
                        // 末尾追加“加载下一月”按钮项
                        list.add(new SignCalendarBean().setItemViewType(2));
                        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(SignCalendarActivity.this));
                        mAdapter = new SignCalendarAdapter(SignCalendarActivity.this, list);
                        mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // The button item has view type 2; taps on any other item are
                                // ignored.
                                if (mAdapter.getItem(position) == null)
                                    return;
                                if (mAdapter.getItemViewType(position) == 2) {
                                    loadData();
                                }
                            }
                        });
                        mRecyclerView.setAdapter(mAdapter);
                    } else {
                        for (int i1 = 0; i1 < list.size(); i1++) {
                            // Inserting at count minus one puts each new item before the trailing
                            // button, keeping the button last and the month's items in order.
                            mAdapter.add(mAdapter.getItemCount() - 1, list.get(i1));
                        }
                        mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                        mAdapter.notifyDataSetChanged();
                    }
                    // Only advanced on a non-null list, so an empty response leaves the same month
                    // to be requested again.
                    loadedMonth++;
                    // After the seventh month the last item, the button, is deleted, so no tap can
                    // start another load.
                    if(loadedMonth > 6) {
                        mAdapter.delete(mAdapter.getItemCount() - 1);
                    }
                }

            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... objects) {
                // The month counter is left unchanged, so the next tap retries the same month.
                loading = false;
                showToast(errorItem.getMsg());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sign_calendar_activity;
    }
}
