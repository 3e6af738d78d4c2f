/*
 * Shows one reading plan, chosen by the "id" extra. loadData fetches the plan header first and
 * then its article list. Only after both succeed does it build the tab pages: the article list,
 * the exercises, and an audio page when any article has an mp3 URL. The join button's label holds
 * the plan's join state, so onClick picks joining, a toast or a confirmed reset by comparing that
 * text alone. A "pathType" of "chinese_home" hides the join bar and makes loadData join an
 * unjoined plan automatically, while a purchase listener held from initView to onDestroy refreshes
 * the visible page.
 */
package com.evrovo.yyb.main.chinese;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evrovo.common.AppManager;
import com.evrovo.framework.adapter.BaseTabFragmentAdapter;
import com.evrovo.framework.base.BuyListenerUtils;
import com.evrovo.framework.base.BuyResultListener;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.book.MyResourceItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.widget.NoScrollViewPager;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.chinese.adapter.SyncReadBookListFragmentAdapter;
import com.evrovo.yyb.main.chinese.model.ChinesePresenter;
import com.evrovo.yyb.main.chinese.model.LadderArticleListBean;
import com.evrovo.yyb.main.chinese.model.LadderReadBean;
import com.google.android.material.tabs.TabLayout;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 描述: 美文阅读列表 展示活动
 */
public class SyncReadBookListActivity extends BaseActivity<ChinesePresenter> {

    /**
     * 阅读计划重新设置成功
     */
    public static final int RESET_READ = 0x171;

    private TabLayout mTablayout;
    private NoScrollViewPager mViewPager;
    private BaseTabFragmentAdapter mAdapter;
    /**
     * Pages in tab order: article list at index 0, exercises at 1, and the audio page at 2 only
     * when added. loadData appends to this list and nothing clears it.
     */
    private List<Fragment> mFragment = new ArrayList<>();
    /**
     * Set only when some article has a non-empty mp3 URL; otherwise it stays null.
     */
    private SyncReadPlayFragment syncReadPlayFragment;

    /**
     * Both are created in loadData once the article list arrives, so they are null until then;
     * joinReadPlan and onActivityResult check for that.
     */
    private SyncReadBookListFragment syncReadBookListFragment;
    private SyncReadExerciseFragment syncReadExerciseFragment;

    /**
     * Bar holding the join button. Its visibility at the moment the fragments are created is
     * passed to both fragments as a flag.
     */
    private LinearLayout llAddPlan;

    /**
     * The label is the join state that onClick reads: "加入阅读计划" when unjoined, "正在阅读" while
     * reading, and "重新学习" for any other read state.
     */
    private Button btnAddPlan;

    /**
     * Plan id from the "id" extra, set in initData and sent with every presenter request.
     */
    private String id;

    private ImageView bookImage;
    private TextView tvTitle;
    private TextView tvDesc;
    private TextView tvBookCount;
    private TextView tvReadCount;

    /**
     * Latest plan data. It is replaced after loadData and after a join, and handed to
     * SyncReadDetailsActivity.
     */
    private LadderReadBean ladderReadBean;

    /**
     * Taken from the plan in loadData and used only by the reset request; it is null until the
     * first load succeeds.
     */
    private String ladderReadUserId;

    private ImageView ivLike;
    private TextView tvLikeCount;
    /**
     * Like count shown in tvLikeCount. After each toggle it is adjusted locally by one instead of
     * being fetched again.
     */
    private int likeNum;

    /**
     * 阅读计划中第一篇阅读文章
     */
    private LadderArticleListBean firstLadderArticle;

    /**
     * Article list from the last successful list request, possibly null, passed on to
     * SyncReadDetailsActivity.
     */
    private List<LadderArticleListBean> ladderArticleListBeans;

    /**
     * Same as the three-argument form with a null pathType, which leaves the join bar visible on
     * the first tab.
     */
    public static Intent newIntent(Context context, String id) {
        return newIntent(context, id, null);
    }

    /**
     * Packs the plan id and optional path type as the "id" and "pathType" extras that initView and
     * initData read back.
     */
    public static Intent newIntent(Context context, String id, String pathType) {
        Intent intent = new Intent(context, SyncReadBookListActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("pathType", pathType);
        return intent;
    }

    /**
     * The value "chinese_home" hides the join bar on every tab and makes loadData call
     * joinReadPlan for an unjoined plan.
     */
    private String mPathType;

    @Override
    protected void initView() {
        setToolBarTitle("美文阅读");
        mPathType = getIntent().getStringExtra("pathType");

        mToolbar.setBackgroundResource(R.color.green10);
        setStatusBarColor(R.color.green10);

        mTablayout = (TabLayout) $(R.id.table_layout);
        mViewPager = (NoScrollViewPager) $(R.id.view_pager);

        llAddPlan = getLinearLayout(R.id.ll_add_plan);

        getLinearLayout(R.id.ll_like).setOnClickListener(this);

        ivLike = getImageView(R.id.iv_like);

        tvLikeCount = getTextView(R.id.tv_like_count);

        btnAddPlan = getButton(R.id.btn_add_plan);

        btnAddPlan.setOnClickListener(this);

        // Initial visibility matches tab 0; the tab listener keeps it in step afterwards.
        if ("chinese_home".equals(mPathType)) {
            llAddPlan.setVisibility(View.GONE);
        } else {
            llAddPlan.setVisibility(View.VISIBLE);
        }

        // Selecting a tab pages the ViewPager, which cannot be swiped, and switches the custom tab
        // view between the green and gray styles.
        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
                if (tab.getCustomView() != null) {
                    TextView tabTitle = tab.getCustomView().findViewById(R.id.tab_title_btn);
                    tabTitle.setTextColor(ContextCompat.getColor(SyncReadBookListActivity.this, R.color.green11));
                    tabTitle.setBackgroundResource(R.drawable.btn_border_green_round3);
                }

                if ("chinese_home".equals(mPathType)) {
                    llAddPlan.setVisibility(View.GONE);
                } else {
                    // Outside chinese_home the join bar appears only on the first tab, the article
                    // list.
                    llAddPlan.setVisibility(tab.getPosition() == 0 ? View.VISIBLE : View.GONE);
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    TextView tabTitle = tab.getCustomView().findViewById(R.id.tab_title_btn);
                    tabTitle.setTextColor(ContextCompat.getColor(SyncReadBookListActivity.this, R.color.textGray));
                    tabTitle.setBackgroundResource(R.drawable.btn_border_gray_round2);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        bookImage = getImageView(R.id.iv_image);
        // Sizes the cover card through FitUtils, passing 90.0 and 120.0 as width and height.
        FitUtils.setWidthAndHeight($(R.id.cardview), 90.0, 120.0);
        tvTitle = getTextView(R.id.tv_title);
        tvDesc = getTextView(R.id.tv_desc);
        tvBookCount = getTextView(R.id.tv_book_count);
        tvReadCount = getTextView(R.id.tv_read_count);

        // Paired with removeListener in onDestroy, so the listener stops receiving purchase
        // results once the activity is destroyed.
        BuyListenerUtils.getInstance(this).addListener(buyResultListener);
    }

    /**
     * Whatever the result code, this waits one second, rechecks membership through AppManager,
     * then redraws the adapter of the page on screen. Index 0 redraws the article list and index 1
     * the exercises; the audio page is not refreshed.
     */
    private BuyResultListener buyResultListener = new BuyResultListener() {

        @Override
        public void buyResult(int code, String errorMsg) {
            // A timer of 1000 ms with a 1000 ms interval serves as a one-shot delay; only onFinish
            // does any work.
            new CountDownTimer(1000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    AppManager.getInstance().checkIsMember(new BaseHttpViewListener<MyResourceItem>() {
                        @Override
                        public void setSuccess(@Nullable MyResourceItem myResourceItem, @Nullable List<MyResourceItem> list, int i, Object... objects) {
                            //更新
                            if (mViewPager.getCurrentItem()== 0) {
                                if (syncReadBookListFragment.getmAdapter() != null)
                                    syncReadBookListFragment.getmAdapter().notifyDataSetChanged();
                            } else if (mViewPager.getCurrentItem() == 1) {
                                if (syncReadExerciseFragment.getmAdapter() != null)
                                    syncReadExerciseFragment.getmAdapter().notifyDataSetChanged();
                            }

                        }

                        @Override
                        public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                            showToast(httpErrorItem.getMsg());
                        }
                    });
                }

            }.start();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BuyListenerUtils.getInstance(this).removeListener(buyResultListener);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_add_plan) {
            // The label is the only state checked here, so any label change in loadData or in the
            // callbacks below changes what a click does.
            String btnTxt = btnAddPlan.getText().toString();
            if ("加入阅读计划".equals(btnTxt)) {
                showLoading();
                // Joins the plan with the same fixed arguments "1", 1 and 20 that joinReadPlan
                // uses.
                mPresenter.saveladderreaduser(id, "1", 1, 20, new BaseHttpViewListener<Boolean>() {
                    @Override
                    public void setSuccess(@androidx.annotation.Nullable Boolean aBoolean, @androidx.annotation.Nullable List<Boolean> list, int i, Object... objects) {

                        hideLoading();
                        showToast("加入成功！");
                        // After joining, the plan is fetched again so both fragments and the
                        // details screen receive the updated state.
                        mPresenter.getladderread(id, new BaseHttpViewListener<LadderReadBean>() {

                            @Override
                            public void setSuccess(@androidx.annotation.Nullable LadderReadBean ladderReadBean, @androidx.annotation.Nullable List<LadderReadBean> list, int i, Object... objects) {

                                SyncReadBookListActivity.this.ladderReadBean = ladderReadBean;

                                syncReadBookListFragment.setLadderReadBean(ladderReadBean);

                                syncReadExerciseFragment.setLadderReadBean(ladderReadBean);

                                btnAddPlan.setText("正在阅读");

                                // App-local broadcast with action "setting.plan.time", also sent
                                // by the reset and auto-join paths.
                                Intent intent = new Intent();
                                intent.setAction("setting.plan.time");
                                LocalBroadcastManager lm = LocalBroadcastManager.getInstance(SyncReadBookListActivity.this);
                                lm.sendBroadcast(intent);

                                isAddRead = true;

                                // Opens the first article with request code 0. A result code of
                                // 0x14a from that screen is handled in onActivityResult.
                                startActivityForResult(SyncReadDetailsActivity.newIntent(SyncReadBookListActivity.this, firstLadderArticle.getId(), ladderArticleListBeans, ladderReadBean, id), 0);

                            }

                            @Override
                            public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                                showToast(httpErrorItem.getMsg());
                            }
                        });
                    }

                    @Override
                    public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                        hideLoading();
                        showToast(httpErrorItem.getMsg());
                    }
                });

            } else if ("正在阅读".equals(btnTxt)) {
                showToast("已加入阅读计划");
            } else {
                // Any other label, which loadData sets to "重新学习", asks for confirmation before
                // resetting. The left button only returns true.
                ConfirmDialog.showDialog(SyncReadBookListActivity.this, "", "你已完成该计划学习，重新学习会重置文章为未读状态，将会影响你的阅读进度且无法还原，确定重新学习吗？", "取消", "重置并学习", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doLeftBtn() {
                        return true;
                    }

                    @Override
                    public boolean doRightBtn() {
                        showLoading();
                        // The reset request uses ladderReadUserId from loadData, not the plan id.
                        mPresenter.resetladderreaduser(ladderReadUserId, new BaseHttpViewListener<Boolean>() {
                            @Override
                            public void setSuccess(@androidx.annotation.Nullable Boolean aBoolean, @androidx.annotation.Nullable List<Boolean> list, int i, Object... objects) {
                                showToast("重置成功！");
                                btnAddPlan.setText("正在阅读");

                                Intent intent = new Intent();
                                intent.setAction("setting.plan.time");
                                LocalBroadcastManager lm = LocalBroadcastManager.getInstance(SyncReadBookListActivity.this);
                                lm.sendBroadcast(intent);

                                isAddRead = true;

                                // Sets RESET_READ as this activity's result, which the screen that
                                // started it receives when this activity finishes.
                                setResult(RESET_READ);

                                // Opens the first article one second after the reset succeeds. It
                                // passes the ladderReadBean held from the last load, because this
                                // path does not fetch the plan again.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        startActivityForResult(SyncReadDetailsActivity.newIntent(SyncReadBookListActivity.this, firstLadderArticle.getId(), ladderArticleListBeans, ladderReadBean, id), 0);
                                    }
                                }, 1000);

                                // Loading is hidden at once and does not wait for the delayed
                                // launch.
                                hideLoading();

                            }

                            @Override
                            public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                                hideLoading();
                                showToast(httpErrorItem.getMsg());
                            }
                        });


                        return true;
                    }
                });

            }
        } else if (i == R.id.ll_like) {
            showLoading();
            // Toggles the like on the server; the returned string tells which way it went.
            mPresenter.saveladderreaduserlike(id, new BaseHttpViewListener<String>() {
                @Override
                public void setSuccess(@Nullable String s, @Nullable List<String> list, int i, Object... objects) {
                    hideLoading();
                    // A response of "0" counts as a new like; any other value, null included,
                    // counts as an unlike, and each moves likeNum by one. Example: with 12 shown,
                    // a response of "0" shows 13.
                    if ("0".equals(s)) {
                        ivLike.setImageResource(R.drawable.sync_read_book_list_like2);
                        showToast("点赞成功！");
                        likeNum += 1;
                        tvLikeCount.setText(likeNum + "");
                    } else {
                        ivLike.setImageResource(R.drawable.sync_read_book_list_unlike);
                        showToast("取消点赞成功！");
                        likeNum -= 1;
                        tvLikeCount.setText(likeNum + "");
                    }
                }

                @Override
                public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                    hideLoading();
                    showToast(httpErrorItem.getMsg());
                }
            });
        }
    }

    @Override
    protected void initData() {
        // The presenter is created here, before loadData issues its first request; joinReadPlan
        // returns early while it is still null.
        mPresenter = new ChinesePresenter(this);
        id = getIntent().getStringExtra("id");

        loadData();
    }

    /**
     * Loads in two steps: getladderread fills the header and button state, then listladderarticle
     * with "1" and "50" supplies the articles that the pages and tabs are built from. Loading
     * stays visible until the second request ends. If either request fails, a dialog offers to
     * exit or to rerun this whole method; a null plan only shows an alert.
     */
    private void loadData() {
        showLoading();
        mPresenter.getladderread(id, new BaseHttpViewListener<LadderReadBean>() {
            @Override
            public void setSuccess(@androidx.annotation.Nullable LadderReadBean ladderReadBean, @androidx.annotation.Nullable List<LadderReadBean> list, int i, Object... objects) {
                if (ladderReadBean != null) {
                    tvTitle.setText(ladderReadBean.getName());
                    tvDesc.setText(ladderReadBean.getDescribes());
                    tvBookCount.setText(ladderReadBean.getChapterNum() + "篇");
                    likeNum = ladderReadBean.getLikeNum();
                    tvLikeCount.setText(likeNum + "");
                    ladderReadUserId = ladderReadBean.getLadderReadUserId();

                    SyncReadBookListActivity.this.ladderReadBean = ladderReadBean;

                    // The liked icon is shown only when likeState is "1".
                    ivLike.setImageResource("1".equals(ladderReadBean.getLikeState()) ?
                            R.drawable.sync_read_book_list_like2 : R.drawable.sync_read_book_list_unlike);

                    // Counts above 10000 are shown in units of 10000 with one decimal: 12345
                    // becomes 1.2345, is formatted as "1.2" and shown as "1.2万人在阅读". Exactly 10000
                    // stays in the plain branch as "10000人在阅读".
                    if (ladderReadBean.getReadNum() > 10000) {
                        double tmp = (ladderReadBean.getReadNum() / 10000.0);
                        // Locale.US keeps '.' as the decimal separator, so Double.valueOf can
                        // parse the formatted text back in any device locale.
                        DecimalFormat df = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
                        String time = ("" + Double.valueOf(df.format(tmp)));
                        tvReadCount.setText(time + "万人在阅读");
                    } else {
                        tvReadCount.setText(ladderReadBean.getReadNum() + "人在阅读");
                    }


                    // readState "0" means unjoined, "1" means reading, and any other value gets
                    // the re-study label; isAddRead is true for the last two.
                    if ("0".equals(ladderReadBean.getReadState())) {
                        btnAddPlan.setText("加入阅读计划");
                        isAddRead = false;
                        //chinese_home模式，未加入阅读
                        if ("chinese_home".equals(mPathType)) {
                            // Only on the chinese_home path, where the join bar is hidden, is an
                            // unjoined plan joined without user action. This runs alongside the
                            // article request below.
                            joinReadPlan();
                        }

                    } else if ("1".equals(ladderReadBean.getReadState())) {
                        btnAddPlan.setText("正在阅读");
                        isAddRead = true;
                    } else {
                        isAddRead = true;
                        btnAddPlan.setText("重新学习");
                    }

                    ImageLoaderUtil.getBitmap(SyncReadBookListActivity.this, bookImage, ladderReadBean.getImgUrl());

                    mPresenter.listladderarticle(id, "1", "50", new BaseHttpViewListener<LadderArticleListBean>() {
                        @Override
                        public void setSuccess(@androidx.annotation.Nullable LadderArticleListBean articleListBean, @androidx.annotation.Nullable List<LadderArticleListBean> list, int i, Object... objects) {
                            hideLoading();

                            // An empty or null list leaves an empty bean, not null, as the first
                            // article.
                            if (list != null && list.size() > 0) {
                                firstLadderArticle = list.get(0);
                            } else {
                                firstLadderArticle = new LadderArticleListBean();
                            }

                            ladderArticleListBeans = list;

                            // Both fragments get the join bar's current visibility: true outside
                            // chinese_home and false inside it.
                            syncReadBookListFragment = SyncReadBookListFragment.newFragment(list, ladderReadBean, id, llAddPlan != null && llAddPlan.getVisibility() == View.VISIBLE,mPathType);
                            syncReadExerciseFragment = SyncReadExerciseFragment.newFragment(list, ladderReadBean, id, llAddPlan != null && llAddPlan.getVisibility() == View.VISIBLE,mPathType);

                            mFragment.add(syncReadBookListFragment);
                            mFragment.add(syncReadExerciseFragment);

                            // 存在音频时加入音频播放页
                            if (list != null && list.size() > 0) {
                                // Stops at the first article with a non-empty mp3 URL, so at most
                                // one audio page is added.
                                for (int j = 0; j < list.size(); j++) {
                                    LadderArticleListBean ladderArticleListBean = list.get(j);
                                    if (!TextUtils.isEmpty(ladderArticleListBean.getMp3Url())) {
                                        syncReadPlayFragment = SyncReadPlayFragment.newFragment(list, ladderReadBean);
                                        mFragment.add(syncReadPlayFragment);
                                        break;
                                    }
                                }
                            }

                            // The titles follow mFragment order, and the third belongs to the
                            // audio page.
                            mAdapter = new BaseTabFragmentAdapter(getSupportFragmentManager(), SyncReadBookListActivity.this, new String[]{"文章目录", "阅读训练", "音频播放"});
                            mAdapter.setsFragments(mFragment);
                            mViewPager.setAdapter(mAdapter);
                            // Swiping is turned off, so pages change only when a tab is selected.
                            mViewPager.setCanScroll(false);
                            mTablayout.setupWithViewPager(mViewPager);

                            // Each tab gets a custom view from getTabView5, and the first view is
                            // marked selected directly.
                            for (int j = 0; j < mTablayout.getTabCount(); j++) {
                                TabLayout.Tab tab = mTablayout.getTabAt(j);
                                if (tab != null) {
                                    View view = mAdapter.getTabView5(j);
                                    if (j == 0) {
                                        view.setSelected(true);
                                    }
                                    tab.setCustomView(view);
                                }
                            }

                        }

                        @Override
                        public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                            hideLoading();
                            // A failed article-list request offers to exit or to retry in full,
                            // which also fetches the plan again.
                            ConfirmDialog.showDialog(SyncReadBookListActivity.this, "", httpErrorItem.getMsg(), "退出", "重试", new ConfirmDialog.OnConfirmListener() {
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

                } else {
                    hideLoading();
                    AlertDialog.showDialog(SyncReadBookListActivity.this, "", "获取书籍信息失败！");
                }
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                hideLoading();
                ConfirmDialog.showDialog(SyncReadBookListActivity.this, "", httpErrorItem.getMsg(), "退出", "重试", new ConfirmDialog.OnConfirmListener() {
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
     * True once the plan is joined, being read or finished; false only for readState "0" until a
     * join succeeds.
     */
    private boolean isAddRead;

    /**
     * Silent join used by the chinese_home path. It sends the same request as the button, then
     * fetches the plan again and pushes the result to whichever fragments already exist. Errors at
     * either step are ignored and, unlike the button, no article is opened.
     */
    private void joinReadPlan() {
        if(mPresenter == null || TextUtils.isEmpty(id)){
            return;
        }
        mPresenter.saveladderreaduser(id, "1", 1, 20, new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(Boolean aBoolean, @Nullable List<Boolean> list, int i, Object... objects) {

                mPresenter.getladderread(id, new BaseHttpViewListener<LadderReadBean>() {

                    @Override
                    public void setSuccess(LadderReadBean ladderReadBean, List<LadderReadBean> list, int i, Object... objects) {

                        SyncReadBookListActivity.this.ladderReadBean = ladderReadBean;

                        // The null checks are needed because this can complete before loadData has
                        // created the fragments.
                        if (syncReadBookListFragment != null){
                            syncReadBookListFragment.setLadderReadBean(ladderReadBean);
                        }


                        if (syncReadExerciseFragment != null){
                            syncReadExerciseFragment.setLadderReadBean(ladderReadBean);
                        }


                        if (btnAddPlan != null){
                            btnAddPlan.setText("正在阅读");
                        }


                        Intent intent = new Intent();
                        intent.setAction("setting.plan.time");
                        LocalBroadcastManager lm = LocalBroadcastManager.getInstance(SyncReadBookListActivity.this);
                        lm.sendBroadcast(intent);

                        isAddRead = true;

                    }

                    @Override
                    public void setError(HttpErrorItem httpErrorItem, Object... objects) {

                    }
                });
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... objects) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When a started screen returns result code 0x14a, the first row of the article list gets
        // readState "1" and only that row is redrawn.
        if(resultCode == 0x14a){
            if (syncReadBookListFragment != null){
                SyncReadBookListFragmentAdapter syncReadBookListFragmentAdapter = syncReadBookListFragment.getmAdapter();
                syncReadBookListFragmentAdapter.getItem(0).setReadState("1");
                syncReadBookListFragmentAdapter.notifyItemChanged(0);
            }
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.sync_read_book_list_activity;
    }

    /**
     * Exposes the join flag, which loadData and the join and reset paths keep in step with the
     * button label.
     */
    public boolean isAddRead() {
        return isAddRead;
    }

}
