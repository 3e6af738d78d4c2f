/*
 * Screen for the step-reading home page, which loads the user's reading state from
 * ChinesePresenter.homepage every time the activity resumes. It then shows one of three panels: no
 * plan, reading in progress, or plan made but no book chosen. The theme grid is rebuilt on every
 * successful load. The in-progress state also stores the current ladder-read id, which openDetails
 * and the book-details entry reuse. openDetails chains two requests before opening
 * SyncReadDetailsActivity. Non-member taps on locked articles open RechargeVipDialog instead,
 * which then leads to a member-centre WebActivity.
 */
package com.evrovo.yyb.main.chinese;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.RechargeVipDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.model.AppManager;
import com.evrovo.yyb.main.chinese.adapter.ReadArticleAdapter;
import com.evrovo.yyb.main.chinese.adapter.ThemeReadAdapter;
import com.evrovo.yyb.main.chinese.model.ChinesePresenter;
import com.evrovo.yyb.main.chinese.model.LadderArticleListBean;
import com.evrovo.yyb.main.chinese.model.LadderReadBean;
import com.evrovo.yyb.main.chinese.model.LadderreadHomepageBean;
import com.evrovo.yyb.me.feedback.NewMyFeedbackActivity;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.HashMap;
import java.util.List;

public class StepReadMainActivity extends BaseActivity<ChinesePresenter> {

    /**
     * Grid of theme-read entries, refilled with a new ThemeReadAdapter on each successful homepage
     * load.
     */
    private MRecyclerView mRecyclerView;

    /**
     * The panel shown for state "0"; at most one of the three panel layouts is visible after a
     * handled state.
     */
    private ConstraintLayout llNoPlan;

    private ConstraintLayout llAtRead;

    private ConstraintLayout llGoSelect;

    /**
     * Set only in the state "1" branch of loadData. Until such a load succeeds it stays null, and
     * openDetails and the book-details click then pass null on.
     */
    private String nowReadLadderReadId;

    public static Intent newIntent(Context context) {
        return new Intent(context, StepReadMainActivity.class);
    }

    /**
     * Plan from the latest non-null homepage response, handed to the sign, my-read and plan
     * screens. It is null before the first successful load.
     */
    private LadderreadHomepageBean.PlanBean currentPlan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImageToStatus();
    }

    @Override
    protected void initView() {
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        // Keeps this list out of nested scrolling with its parent container.
        mRecyclerView.setNestedScrollingEnabled(false);
        // Each of these views routes clicks to onClick below, which dispatches on the view id.
        getImageView(R.id.iv_back).setOnClickListener(this);
        getImageView(R.id.iv_sign).setOnClickListener(this);
        getImageView(R.id.iv_feedback).setOnClickListener(this);
        findViewById(R.id.ll_sync_read).setOnClickListener(this);
        findViewById(R.id.ll_topic_read).setOnClickListener(this);
        findViewById(R.id.ll_my_read).setOnClickListener(this);
        findViewById(R.id.ll_add_plan).setOnClickListener(this);
        findViewById(R.id.ll_change_plan).setOnClickListener(this);
        findViewById(R.id.ll_book_details).setOnClickListener(this);
        llNoPlan = findViewById(R.id.ll_no_plan);
        llAtRead = findViewById(R.id.ll_at_read);
        llGoSelect = findViewById(R.id.ll_go_select);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.step_read_main_activity;
    }

    @Override
    protected void initData() {
        // loadData, called from onResume, relies on the presenter created here.
        mPresenter = new ChinesePresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the panels after the user returns from the plan,
        // book or detail screens.
        loadData();
    }

    private void loadData() {
        // The loading indicator is hidden on both the success and the error path of the homepage
        // callback.
        showLoading();
        mPresenter.homepage(new BaseHttpViewListener<LadderreadHomepageBean>() {
            @Override
            public void setSuccess(@Nullable LadderreadHomepageBean bean, @Nullable List<LadderreadHomepageBean> list, int position, Object... args) {
                hideLoading();
                if (bean != null) {
                    // Stored before the state switch, so currentPlan is updated even when the
                    // state matches none of the cases.
                    currentPlan = bean.getPlan();
                    ThemeReadAdapter adapter = new ThemeReadAdapter(StepReadMainActivity.this, bean.getThemeReadList());
                    // Three columns; a new layout manager and adapter replace the old ones on each
                    // reload.
                    mRecyclerView.setLayoutManager(new GridLayoutManager(StepReadMainActivity.this, 3));
                    adapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // Looks up the tapped item through the adapter, so the id matches the
                            // list the adapter holds.
                            startActivity(ThemeReadGuideActivity.newIntent(StepReadMainActivity.this, adapter.getItem(position).getId()));
                        }
                    });
                    mRecyclerView.setAdapter(adapter);
                    // State "0" shows the no-plan panel, "1" the reading panel and "2" the
                    // choose-a-book panel. Any other value leaves all three panels as they were.
                    switch (bean.getState()) {
                        case "0":
                            llNoPlan.setVisibility(View.VISIBLE);
                            llAtRead.setVisibility(View.GONE);
                            llGoSelect.setVisibility(View.GONE);
                            break;
                        case "1":
                            llAtRead.setVisibility(View.VISIBLE);
                            llNoPlan.setVisibility(View.GONE);
                            llGoSelect.setVisibility(View.GONE);
                            getTextView(R.id.tv_plan_count).setText("" + bean.getPlan().getReadNum());
                            getTextView(R.id.tv_grade).setText(bean.getReadUser().getName());
                            nowReadLadderReadId = bean.getReadUser().getLadderReadId();
                            // Shows a label followed by the user's read count and chapter count.
                            // For example, 4 read of 20 chapters gives "已完成  4 /20".
                            getTextView(R.id.tv_already_complete).setText("已完成  " + bean.getReadUser().getReadNum() + " /" + bean.getReadUser().getChapterNum());
                            ((ProgressBar) $(R.id.progress_complete)).setProgress(bean.getReadUser().getFinishNum());
                            MRecyclerView myRecyclerView = getMRecyclerView(R.id.article_recyclerview);
                            // Horizontal article strip.
                            myRecyclerView.setLayoutManager(new MyLinearLayoutManager(StepReadMainActivity.this, LinearLayoutManager.HORIZONTAL, false));
                            ReadArticleAdapter articleAdapter = new ReadArticleAdapter(StepReadMainActivity.this, bean.getArticleList());
                            articleAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {

                                    // When GloableParams.isChineseMathUsable(false, "") is true,
                                    // any article opens. Otherwise only articles whose freeState
                                    // is "1" open, and the rest show the recharge dialog.
                                    if (GloableParams.isChineseMathUsable(false, "")) {
                                        openDetails(articleAdapter.getItem(position).getId());
                                    } else {
                                        if ("1".equals(articleAdapter.getItem(position).getFreeState())) {
                                            openDetails(articleAdapter.getItem(position).getId());
                                        } else {
                                            RechargeVipDialog.showDialog(StepReadMainActivity.this,
                                                    "chinese", "", type -> {
                                                        SerializableMap map = new SerializableMap();
                                                        HashMap params = new HashMap<>();
                                                        params.put("moduleConfigId", "118");
                                                        params.put("type", type);
                                                        params.put("channel", GloableParams.getChannel());
                                                        params.put("promote_group", "118");
                                                        // "1" when the aivip module is enabled in
                                                        // AppManager, otherwise "0".
                                                        params.put("moduleType", AppManager.getInstance().isModuleEnable("aivip") ? "1" : "0");
                                                        map.setMap(params);
                                                        startActivity(WebActivity.newIntent(StepReadMainActivity.this, "会员中心", "20",
                                                                false, true, true, false, false, map, "", ""));
                                                    });
                                        }
                                    }
                                }
                            });
                            myRecyclerView.setAdapter(articleAdapter);

                            // Posted so the scroll runs after the list has been laid out. It
                            // offsets the strip horizontally by the pixel value Utils.dip2px
                            // returns for 100.
                            myRecyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    myRecyclerView.scrollBy(Utils.dip2px(StepReadMainActivity.this, 100), 0);
                                }
                            });

                            Button button = getButton(R.id.btn_start_read);
                            button.setText("开始阅读");
                            // The click handler closes over this response's bean, so it always
                            // acts on the article list from the load that set it.
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A null or empty article list skips straight to the "no data"
                                    // confirm dialog, whose right button opens the book list.
                                    if (bean.getArticleList() != null && bean.getArticleList().size() > 0) {
                                        // Unlike an item tap in the strip, the first article also
                                        // opens when GloableParams.getChineseMathFreeCount(2)
                                        // returns 0, even without the usable check passing.
                                        if (GloableParams.isChineseMathUsable(false, "") || GloableParams.getChineseMathFreeCount(2) == 0) {
                                            // Always opens the first article in the list.
                                            openDetails(bean.getArticleList().get(0).getId());
                                        } else {
                                            if ("1".equals(bean.getArticleList().get(0).getFreeState())) {
                                                openDetails(bean.getArticleList().get(0).getId());
                                            } else {
                                                RechargeVipDialog.showDialog(StepReadMainActivity.this,
                                                        "chinese", "", type -> {
                                                            SerializableMap map = new SerializableMap();
                                                            HashMap params = new HashMap<>();
                                                            params.put("moduleConfigId", "118");
                                                            params.put("type", type);
                                                            params.put("channel", GloableParams.getChannel());
                                                            params.put("promote_group", "118");
                                                            params.put("moduleType", AppManager.getInstance().isModuleEnable("aivip") ? "1" : "0");
                                                            map.setMap(params);
                                                            startActivity(WebActivity.newIntent(StepReadMainActivity.this, "会员中心", "20",
                                                                    false, true, true, false, false, map, "", ""));
                                                        });
                                            }
                                        }
                                    } else {
                                        ConfirmDialog.showDialog(StepReadMainActivity.this,
                                                "", "暂无数据", "取消", "去挑选书本",
                                                new ConfirmDialog.OnConfirmListener() {
                                                    @Override
                                                    public boolean doRightBtn() {
                                                        startActivity(SyncReadListActivity.newIntent(StepReadMainActivity.this));
                                                        return true;
                                                    }

                                                    @Override
                                                    public boolean doLeftBtn() {
                                                        // Returning true from either button handler
                                                        // dismisses the dialog; only the right button
                                                        // navigates.
                                                        return true;
                                                    }
                                                });
                                    }
                                }
                            });

                            break;
                        case "2":
                            llNoPlan.setVisibility(View.GONE);
                            llAtRead.setVisibility(View.GONE);
                            getTextView(R.id.tv_go_count).setText("" + bean.getPlan().getReadNum());
                            // planType "1" shows interest mode with three days a week and "2"
                            // diligent mode with five days. Any other value, including null, falls
                            // to the seven-day mode.
                            if ("1".equals(bean.getPlan().getPlanType())) {
                                getTextView(R.id.tv_model).setText("兴趣模式");
                                getTextView(R.id.tv_model_detail).setText("每周3天");
                            } else if ("2".equals(bean.getPlan().getPlanType())) {
                                getTextView(R.id.tv_model).setText("勤奋模式");
                                getTextView(R.id.tv_model_detail).setText("每周5天");
                            } else {
                                getTextView(R.id.tv_model).setText("学霸模式");
                                getTextView(R.id.tv_model_detail).setText("每周7天");
                            }
                            // readTime is a comma list of day numbers 1 to 7. For example, "1,3,5"
                            // builds "周一 周三 周五 ". Day "7" adds no trailing space, and tokens
                            // outside 1 to 7 are skipped.
                            if (!TextUtils.isEmpty(bean.getPlan().getReadTime())) {
                                String[] days = bean.getPlan().getReadTime().split(",");
                                StringBuilder stringBuilder = new StringBuilder();
                                for (String s : days) {
                                    switch (s) {
                                        case "1":
                                            stringBuilder.append("周一 ");
                                            break;
                                        case "2":
                                            stringBuilder.append("周二 ");
                                            break;
                                        case "3":
                                            stringBuilder.append("周三 ");
                                            break;
                                        case "4":
                                            stringBuilder.append("周四 ");
                                            break;
                                        case "5":
                                            stringBuilder.append("周五 ");
                                            break;
                                        case "6":
                                            stringBuilder.append("周六 ");
                                            break;
                                        case "7":
                                            stringBuilder.append("周日");
                                            break;
                                    }
                                }
                                // Left untouched when readTime is empty, so the view keeps
                                // whatever text it had before.
                                getTextView(R.id.tv_model_title).setText(stringBuilder);
                            }
                            getButton(R.id.btn_start_select).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(SyncReadListActivity.newIntent(StepReadMainActivity.this));
                                }
                            });
                            llGoSelect.setVisibility(View.VISIBLE);
                            break;
                    }

                } else {
                    // A null body shows an alert whose confirm button closes the screen.
                    AlertDialog.showDialog(StepReadMainActivity.this, "", "数据不存在", new AlertDialog.OnAlertListener() {
                        @Override
                        public boolean doSureBtn() {
                            finish();
                            return true;
                        }
                    });
                }
            }

            @Override
            public void setError(HttpErrorItem error, Object... args) {
                hideLoading();
                // The left button ("退出") closes the screen and the right button ("重试") calls
                // loadData again, which shows the loading indicator anew.
                ConfirmDialog.showDialog(StepReadMainActivity.this, "", error.getMsg(), "退出", "重试", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doLeftBtn() {
                        finish();
                        return true;
                    }

                    @Override
                    public boolean doRightBtn() {
                        loadData();
                        return true;
                    }
                });
            }
        });
    }

    /**
     * Opens the detail screen for article id. It first fetches the ladder-read record, then its
     * article list, and keeps the loading indicator up across both requests. A failure in either
     * step hides the indicator and toasts the error message.
     */
    private void openDetails(String id) {
        showLoading();
        mPresenter.getladderread(nowReadLadderReadId, new BaseHttpViewListener<LadderReadBean>() {
            @Override
            public void setSuccess(@Nullable LadderReadBean ladderReadBean, @Nullable List<LadderReadBean> list, int position, Object... args) {
                // Nested inside the first success callback, so the article list is fetched only
                // after the ladder-read record arrives. The record is captured for the intent
                // below.
                mPresenter.listladderarticle(nowReadLadderReadId, "1", "50", new BaseHttpViewListener<LadderArticleListBean>() {
                    @Override
                    public void setSuccess(@Nullable LadderArticleListBean bean, @Nullable List<LadderArticleListBean> list, int position, Object... args) {
                        hideLoading();
                        // Passes the callback's list parameter, the record from the first request
                        // and the current ladder-read id. On return, onResume reloads the home
                        // page.
                        startActivityForResult(SyncReadDetailsActivity.newIntent(StepReadMainActivity.this, id, list, ladderReadBean, nowReadLadderReadId), 0);
                    }

                    @Override
                    public void setError(HttpErrorItem error, Object... args) {
                        hideLoading();
                        showToast(error.getMsg());
                    }
                });
            }

            @Override
            public void setError(HttpErrorItem error, Object... args) {
                hideLoading();
                showToast(error.getMsg());
            }
        });

    }


    @Override
    public void onClick(View v) {
        // Click targets registered in initView. ll_add_plan and ll_change_plan share one branch,
        // and unknown ids are ignored.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.iv_sign:
                // Passes currentPlan, which may still be null if no homepage load has succeeded
                // yet.
                startActivity(ReadSignActivity.newIntent(this, currentPlan));
                break;
            case R.id.iv_feedback:
                startActivity(NewMyFeedbackActivity.newIntent(this));
                break;
            case R.id.ll_sync_read:
                startActivity(SyncReadListActivity.newIntent(this));
                break;
            case R.id.ll_topic_read:
                startActivity(ThemeReadListActivity.newIntent(this));
                break;
            case R.id.ll_my_read:
                startActivity(MyReadListActivity.newIntent(this, currentPlan));
                break;
            case R.id.ll_add_plan:
            case R.id.ll_change_plan:
                startActivity(MakeReadPlanActivity.newIntent(this, currentPlan));
                break;
            case R.id.ll_book_details:
                // Uses the id stored by the last state "1" load.
                startActivity(SyncReadBookListActivity.newIntent(this, nowReadLadderReadId));
                break;
            default:
                break;
        }
    }

}
