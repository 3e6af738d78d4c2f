/*
 * Reading check-in screen that shows the user's statistics, a horizontally paged month calendar of
 * sign-ins, and the reading records of a chosen day. initData fetches the statistics, fills the
 * text views, then calls loadCardInfo for the current month. The first calendar load builds
 * ReadSignCalendarAdapter and loads today's records, and each later load prepends an earlier
 * month. loadedMonth counts successful calendar loads and decides how far back the next month
 * request goes, and lastReadMonth holds the last earlier month requested. Tapping a record fetches
 * the reading's details and then its article list before opening SyncReadDetailsActivity. The two
 * buttons open MyReadListActivity with the intent's planBean, or the share image page.
 */
package com.evrovo.yyb.main.chinese;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.chinese.adapter.ReadSignCalendarAdapter;
import com.evrovo.yyb.main.chinese.adapter.ReadSingRecordAdapter;
import com.evrovo.yyb.main.chinese.model.ChinesePresenter;
import com.evrovo.yyb.main.chinese.model.LadderArticleListBean;
import com.evrovo.yyb.main.chinese.model.LadderReadBean;
import com.evrovo.yyb.main.chinese.model.LadderReadUserRecordBean;
import com.evrovo.yyb.main.chinese.model.LadderreadHomepageBean;
import com.evrovo.yyb.main.chinese.model.ReadUserStatisticsBean;
import com.evrovo.yyb.point.sign.calendar.model.SignCalendarBean;

import java.util.Calendar;
import java.util.List;

public class ReadSignActivity extends BaseActivity<ChinesePresenter> {


    /**
     * Read from the intent in initView and forwarded unchanged to MyReadListActivity.
     * getParcelableExtra gives null if the extra is missing.
     */
    private LadderreadHomepageBean.PlanBean planBean;

    public static Intent newIntent(Context context, LadderreadHomepageBean.PlanBean planBean) {
        Intent intent = new Intent(context, ReadSignActivity.class);
        intent.putExtra("planBean", planBean);
        return intent;
    }

    private MRecyclerView signRecyclerview;
    private MRecyclerView recordRecyclerview;
    private TextView tvUserName;
    private TextView tvDayCount;
    private TextView tvSignTotalCount;
    private TextView tvDayRead;
    private TextView tvTotalRead;
    private TextView tvTotalCount;
    private TextView tvSignCount;

    @Override
    protected int getLayoutId() {
        return R.layout.read_sign_activity;
    }

    @Override
    protected void initView() {
        mToolbar.setBackgroundResource(R.color.green10);
        setStatusBarColor(R.color.green10);
        setToolBarTitle("阅读打卡");
        tvUserName = getTextView(R.id.tv_user_name);
        tvDayCount = getTextView(R.id.tv_day_count);
        tvSignTotalCount = getTextView(R.id.tv_sign_total_count);
        tvDayRead = getTextView(R.id.tv_day_read);
        tvTotalRead = getTextView(R.id.tv_total_read);
        tvTotalCount = getTextView(R.id.tv_total_count);
        tvSignCount = getTextView(R.id.tv_sign_count);
        signRecyclerview = getMRecyclerView(R.id.sign_recyclerview);
        // Swiping is disabled, so months change only through the arrow clicks handled in
        // loadCardInfo, which call scrollToPosition.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        signRecyclerview.setLayoutManager(linearLayoutManager);


        recordRecyclerview = getMRecyclerView(R.id.record_recyclerview);
        // Shown when the selected day's record list is empty.
        recordRecyclerview.setTipsEmptyItem(new MRecyclerTipsItem().setTipsText("当日无阅读").setImageResourceId(R.drawable.dino_no_data));
        recordRecyclerview.setNestedScrollingEnabled(false);

        getButton(R.id.btn_start_read).setOnClickListener(this);
        getButton(R.id.btn_share).setOnClickListener(this);
        planBean = getIntent().getParcelableExtra("planBean");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start_read:
                startActivity(MyReadListActivity.newIntent(this, planBean));
                break;
            case R.id.btn_share:
                startActivity(ReadShareImageActivity.newIntent(this));
                break;
        }
    }

    @Override
    protected void initData() {
        // The presenter is created here rather than in initView, so every retry through the error
        // dialog creates a new presenter.
        mPresenter = new ChinesePresenter(this);
        showLoading();
        mPresenter.getreaduserstatistics(new BaseHttpViewListener<ReadUserStatisticsBean>() {
            @Override
            public void setSuccess(@Nullable ReadUserStatisticsBean o, @Nullable List<ReadUserStatisticsBean> list, int totalPage, Object... extObjs) {
                // On success the loading indicator stays up until the loadCardInfo callback hides
                // it. Only the null branch hides it here.
                if (o != null) {
                    tvUserName.setText(o.getUserName());
                    tvDayCount.setText(o.getReadDay() + "");
                    tvSignTotalCount.setText("有" + o.getCardNum() + "人与你一起在坚持，加油");
                    tvDayRead.setText(o.getPresentArticleNum() + "篇");
                    tvTotalRead.setText(o.getArticleNum() + "篇");
                    tvTotalCount.setText(o.getWordNum() + "字");
                    tvSignCount.setText(o.getCardCount() + "次");
                    // Formats the current month as yyyy-MM, the format the sign-in list request is
                    // given.
                    String month = Utils.dateToString(Calendar.getInstance().getTime(), "yyyy-MM");
                    loadCardInfo(month);

                } else {
                    hideLoading();
                    showToast("数据异常！");

                }
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... extObjs) {
                hideLoading();
                ConfirmDialog.showDialog(ReadSignActivity.this, "", httpErrorItem.getMsg(), "退出", "重试", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doLeftBtn() {
                        finish();
                        return true;
                    }

                    @Override
                    public boolean doRightBtn() {
                        initData();
                        return true;
                    }
                });
            }
        });
    }

    /**
     * Counts successful calendar loads, with 0 meaning the first. It is the month offset for the
     * next "previous" request: after the first load it is 1, so the current month minus 1 is
     * requested, and after that load it is 2.
     */
    private int loadedMonth = 0;
    /**
     * The yyyy-MM string of the last earlier month requested. A later load uses it to fetch that
     * month's first-day records.
     */
    private String lastReadMonth;

    private void loadCardInfo(String time) {
        mPresenter.listladderreadusersign(time, new BaseHttpViewListener<SignCalendarBean>() {
            @Override
            public void setSuccess(@Nullable SignCalendarBean o, @Nullable List<SignCalendarBean> list, int totalPage, Object... extObjs) {
                hideLoading();
                // First load: builds the adapter. Every later load goes to the else branch and
                // prepends.
                if (loadedMonth == 0) {
                    if (list != null) {
                        // The first entry of the current-month response gets today's day of the
                        // month.
                        list.get(0).setDay(Calendar.getInstance().get(Calendar.DATE));
                    }
                    mAdapter = new ReadSignCalendarAdapter(ReadSignActivity.this, list, new ReadSignCalendarAdapter.OnClickListener() {
                        @Override
                        public void childClick(int position, int viewType) {
                            if (viewType == 0) {  //切换到上一月
                                // Position 0 is the earliest loaded month, so an older month must
                                // be fetched. Any other position just scrolls left to a month
                                // already loaded.
                                if (position == 0) {
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.add(Calendar.MONTH, -1 * loadedMonth);
                                    lastReadMonth = Utils.dateToString(calendar.getTime(), "yyyy-MM");
                                    // Requests stop at this hard-coded month, and a "no more data"
                                    // toast is shown instead.
                                    if ("2019-12".equals(lastReadMonth)) {
                                        showToast("没有更多数据了！");
                                    } else {
                                        loadCardInfo(lastReadMonth);
                                    }
                                } else {
                                    signRecyclerview.scrollToPosition(position - 1);
                                }
                            } else if (viewType == 1) {  //切换到下一月
                                signRecyclerview.scrollToPosition(position + 1);
                                // Earlier months are prepended, so the last item is the current
                                // month. For example, with 3 items a click at position 1 scrolls
                                // to 2, and because 1 equals 3 - 2, today's records are loaded.
                                if (position == mAdapter.getItemCount() - 2) {
                                    String time = Utils.dateToString(Calendar.getInstance().getTime(), "yyyy-MM-dd");
                                    loadReadRecord(time);
                                }
                            }
                        }

                        @Override
                        public void childClick(int ViewType, int position, com.haibin.calendarview.Calendar calendar) {
                            String month;
                            String day;
                            // Month and day are zero-padded to build a yyyy-MM-dd string. For
                            // example, month 3 and day 7 give "-03-07" after the year.
                            if (calendar.getMonth() < 10) {
                                month = "0" + calendar.getMonth();
                            } else {
                                month = calendar.getMonth() + "";
                            }
                            if (calendar.getDay() < 10) {
                                day = "0" + calendar.getDay();
                            } else {
                                day = calendar.getDay() + "";
                            }
                            String date = calendar.getYear() + "-" + month + "-" + day;
                            loadReadRecord(date);
                        }
                    });
                    signRecyclerview.setAdapter(mAdapter);
                    // Despite the name, this holds today's full yyyy-MM-dd date, so the record
                    // list starts with today's reading.
                    String month = Utils.dateToString(Calendar.getInstance().getTime(), "yyyy-MM-dd");
                    loadReadRecord(month);
                } else {
                    if (list != null && list.size() > 0) {
                        // Each item is inserted at index 0, which reverses the response order. For
                        // example, [a, b] is placed as b, a ahead of the existing months.
                        for (int i = 0; i < list.size(); i++) {
                            mAdapter.add(0, list.get(i));
                        }
                        // Every existing item shifts, so the whole range is refreshed before
                        // jumping to the newly added first month.
                        mAdapter.notifyItemRangeChanged(0, mAdapter.getItemCount());
                        signRecyclerview.scrollToPosition(0);
                        // Shows the records of the first day of the month just loaded.
                        loadReadRecord(lastReadMonth + "-01");
                    }

                }
                // The counter rises on every successful load, including a later one that returns
                // an empty list. In that case the next "previous" click skips one month further
                // back.
                loadedMonth++;
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... extObjs) {
                // Errors do not change loadedMonth, so clicking "previous" again repeats the same
                // month offset.
                hideLoading();
                showToast(httpErrorItem.getMsg());
            }
        });
    }

    /**
     * Expects a yyyy-MM-dd date. Each call builds a new adapter that replaces the previous record
     * list.
     */
    private void loadReadRecord(String time) {

        showLoading();
        mPresenter.listladderreaduserrecord(time, new BaseHttpViewListener<LadderReadUserRecordBean>() {


            @Override
            public void setSuccess(@Nullable LadderReadUserRecordBean o, @Nullable List<LadderReadUserRecordBean> list, int totalPage, Object... extObjs) {
                hideLoading();
                ReadSingRecordAdapter adapter = new ReadSingRecordAdapter(ReadSignActivity.this, list);
                adapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View holder, int position) {
                        LadderReadUserRecordBean userRecordBean=adapter.getItem(position);
                        showLoading();
                        // Two chained requests: the reading's details first, then the first page
                        // of up to 50 of its articles. The indicator stays up across both and is
                        // hidden in each final callback.
                        mPresenter.getladderread(userRecordBean.getLadderReadId(), new BaseHttpViewListener<LadderReadBean>() {
                            @Override
                            public void setSuccess(@Nullable LadderReadBean ladderReadBean, @Nullable List<LadderReadBean> list, int totalPage, Object... extObjs) {
                                // 查询列表
                                mPresenter.listladderarticle(userRecordBean.getLadderReadId(), "1", "50", new BaseHttpViewListener<LadderArticleListBean>() {
                                    @Override
                                    public void setSuccess(@Nullable LadderArticleListBean ladderArticleListBean, @Nullable List<LadderArticleListBean> list, int totalPage, Object... extObjs) {
                                        hideLoading();
                                        // The details page opens only when the article list is
                                        // non-empty, and it receives the record's article id, the
                                        // list, the reading details and the reading id.
                                        if (list != null && list.size() > 0) {
                                            startActivity(SyncReadDetailsActivity.newIntent(ReadSignActivity.this, userRecordBean.getArticleId(), list, ladderReadBean,userRecordBean.getLadderReadId()));
                                        } else {
                                            showToast("数据不存在！");
                                        }

                                    }

                                    @Override
                                    public void setError(HttpErrorItem httpErrorItem, Object... extObjs) {
                                        hideLoading();
                                        showToast(httpErrorItem.getMsg());
                                    }
                                });

                            }

                            @Override
                            public void setError(HttpErrorItem httpErrorItem, Object... extObjs) {
                                hideLoading();
                                showToast(httpErrorItem.getMsg());
                            }
                        });

                    }
                });
                recordRecyclerview.setAdapter(adapter);
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... extObjs) {
                hideLoading();
                showToast(httpErrorItem.getMsg());
            }
        });

    }

    /**
     * Created on the first calendar load. Later loads prepend to it, and the "next" handler reads
     * its item count.
     */
    private ReadSignCalendarAdapter mAdapter;
}
