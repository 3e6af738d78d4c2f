/*
 * Shows one book's English word checkpoints as a list and lets the user open a checkpoint, buy
 * access, or move on to the next checkpoint. Loading is a chain of callbacks: initData works out a
 * grade number from the book, queryMyResource checks purchase, queryMyPoint loads finished
 * checkpoints into a map, and queryCheckPointList loads checkpoints and builds the adapter through
 * getListData. Tapping an item opens purchase or the study screen depending on the status
 * getListData gave it. An OK result from the study screen, a refresh event or a matching purchase
 * restarts the chain at different points, and every run shares isBuy, completeCheckPoint and
 * currentPosition.
 */
package com.evrovo.book.easywords;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.book.R;
import com.evrovo.book.easywords.adapter.EasyWordsAdapter;
import com.evrovo.book.easywords.bean.CheckpointListBean;
import com.evrovo.book.easywords.bean.PointFnishBean;
import com.evrovo.book.easywords.bean.RuleBean;
import com.evrovo.book.easywords.dialog.EasyWordPlainDialog;
import com.evrovo.book.easywords.model.EasyWordsLevelItem;
import com.evrovo.book.easywords.model.EasyWordsLevelModel;
import com.evrovo.book.easywords.model.IEasyWordsMainView;
import com.evrovo.book.easywords.presenter.EasyWordPresenter;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.common.AppManager;
import com.evrovo.framework.base.BuyListenerUtils;
import com.evrovo.framework.base.BuyResultListener;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.bean.book.MyResourceItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.RechargeVipDialog;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.network.NetWorkCacheUtils;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 简单记单词主界面
 */
public class EasyWordsMainActivity extends BaseActivity<EasyWordPresenter> implements IEasyWordsMainView {

    private MRecyclerView mRecyclerView;

    /**
     * currentPosition is the adapter index of the last tapped checkpoint, or -1 before any tap,
     * and is reused after a reload to scroll back and to find the next checkpoint. mGrade stays 0
     * until initData resolves it from the book, and any nonzero value makes initData skip the book
     * lookup.
     */
    private int currentPosition = -1, mGrade;

    private String mBookId;

    /**
     * Passed unchanged to both checkpoint queries; all three are null when the one-argument
     * newIntent overload starts this screen.
     */
    private String version, fascicule, grade;

    private EasyWordsAdapter mAdapter;

    /**
     * Set only by onActivityResult on an OK result and consumed once by the next successful
     * checkpoint list load.
     */
    private boolean openNextLevel = false;

    /**
     * Created lazily on the first book lookup and reused when the user retries.
     */
    private BookPresenter bookPresenter;

    /**
     * Maps checkpoint id to its finished record; rebuilt from scratch on each successful
     * queryMyPoint, so with duplicate ids the last record wins.
     */
    private Map<String, PointFnishBean> completeCheckPoint;

    /**
     * Holds the rules text after the first successful fetch so later taps show it without another
     * request.
     */
    private RuleBean ruleBean;

    /**
     * Reset to false at the start of each purchase check and copied onto every list item, padding
     * items included.
     */
    private boolean isBuy;

    /**
     * Leaves version, grade and fascicule unset, so the checkpoint queries receive nulls for them.
     */
    public static Intent newIntent(Context context, String bookId) {
        Intent intent = new Intent(context, EasyWordsMainActivity.class);
        Bundle mbBundle = new Bundle();
        mbBundle.putString("bookId", bookId);
        intent.putExtras(mbBundle);
        return intent;
    }

    public static Intent newIntent(Context context, String bookId, String version, String grade, String fascicule) {
        Intent intent = new Intent(context, EasyWordsMainActivity.class);
        Bundle mbBundle = new Bundle();
        mbBundle.putString("bookId", bookId);
        mbBundle.putString("version", version);
        mbBundle.putString("grade", grade);
        mbBundle.putString("fascicule", fascicule);
        intent.putExtras(mbBundle);
        return intent;
    }

    @Override
    protected boolean isImmersion() {
        return true;
    }

    @Override
    protected int getBarColor() {
        return R.color.transparent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_easy_words_main;
    }

    /**
     * mPresenter is created here and both checkpoint queries depend on it; the event bus and
     * purchase listener registered here are removed again in onDestroy.
     */
    @Override
    protected void initView() {

        setStatusFontColorDark(true);

        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.advance, "easyWordsMain", "easyWordsMain", "easyWordsMain");
        EventBus.getDefault().register(this);

        mBookId = getIntent().getStringExtra("bookId");

        version = getIntent().getStringExtra("version");
        grade = getIntent().getStringExtra("grade");
        fascicule = getIntent().getStringExtra("fascicule");

        mPresenter = new EasyWordPresenter(this, GloableParams.getCurrUserId());

        getImageView(R.id.iv_back).setOnClickListener(this);
        getLinearLayout(R.id.search_box).setOnClickListener(this);
        getLinearLayout(R.id.error_words).setOnClickListener(this);
        getImageView(R.id.iv_plain).setOnClickListener(this);

        mRecyclerView = getMRecyclerView(R.id.recyclerview);

        BuyListenerUtils.getInstance(this).addListener(buyResultListener);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.search_box) {
            BroadcastUtils.openActivity(this, 1, null);
        } else if (id == R.id.error_words) {
            startActivity(ErrorWordsActivity.newIntent(this));
        } else if (id == R.id.iv_plain) {
            // Uses the cached rules when present; otherwise fetches them, caches a non-null result
            // and shows it, or shows a toast when the body is null.
            if (ruleBean != null) {
                EasyWordPlainDialog.showDialog(this, ruleBean.getContent());
            } else {
                mPresenter.queryRuleContentByType(new BaseHttpViewListener<RuleBean>() {
                    @Override
                    public void setSuccess(@Nullable RuleBean ruleBean, @Nullable List<RuleBean> list, int i, Object... args) {
                        if (ruleBean != null) {
                            EasyWordsMainActivity.this.ruleBean = ruleBean;
                            EasyWordPlainDialog.showDialog(EasyWordsMainActivity.this, ruleBean.getContent());
                        } else {
                            showToast("数据不存在！");
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem httpErrorItem, Object... args) {
                        showToast(httpErrorItem.getMsg());
                    }
                });
            }

        }
    }

    @Override
    protected void initData() {
        // Zero means the grade is not yet known. A null book or an error offers exit or retry, and
        // retry calls initData again, which repeats the lookup because mGrade is still 0.
        if (mGrade == 0) {
            if (bookPresenter == null) {
                bookPresenter = new BookPresenter(this);
            }
            bookPresenter.getBook(mBookId, new BaseHttpViewListener<BookInfoItem>() {
                @Override
                public void setSuccess(@Nullable BookInfoItem bookInfoItem, @Nullable List<BookInfoItem> list, int i, Object... args) {
                    if (bookInfoItem == null) {
                        ConfirmDialog.showDialog(EasyWordsMainActivity.this, "温馨提示", "无法获取书本", "退出", "重试", new ConfirmDialog.OnConfirmListener() {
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
                    } else {
                        // Defaults to 3 when the grade text is empty or matches none of the seven
                        // labels. The following initData call now takes the else branch, so a book
                        // whose grade text is the fifth-grade label sets mGrade to 5 and moves on
                        // to queryMyResource.
                        mGrade = 3;
                        if (!TextUtils.isEmpty(bookInfoItem.getGradeStr())) {
                            switch (bookInfoItem.getGradeStr()) {
                                case "三年级":
                                    mGrade = 3;
                                    break;
                                case "四年级":
                                    mGrade = 4;
                                    break;
                                case "五年级":
                                    mGrade = 5;
                                    break;
                                case "六年级":
                                    mGrade = 6;
                                    break;
                                case "七年级":
                                    mGrade = 7;
                                    break;
                                case "八年级":
                                    mGrade = 8;
                                    break;
                                case "九年级":
                                    mGrade = 9;
                                    break;
                            }
                        }
                        initData();
                    }
                }

                @Override
                public void setError(HttpErrorItem httpErrorItem, Object... args) {
                    ConfirmDialog.showDialog(EasyWordsMainActivity.this, "无法获取书本", httpErrorItem.getMsg(), "退出", "重试", new ConfirmDialog.OnConfirmListener() {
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

        } else {
            queryMyResource();
        }
    }

    /**
     * 检测是否购买
     */
    private void queryMyResource() {
        isBuy = false;
        // Only a returned item whose resource id equals mBookId sets isBuy; a null or empty list
        // leaves it false.
        AppManager.getInstance().getMyResouce(new String[]{"3"}, new String[]{mBookId}, new String[]{}, GloableParams.getCurrUserId(), new BaseHttpViewListener<MyResourceItem>() {
            @Override
            public void setSuccess(@Nullable MyResourceItem myResourceItem, @Nullable List<MyResourceItem> list, int i, Object... args) {
                if (list != null) {
                    for (int j = 0; j < list.size(); j++) {
                        if (TextUtils.equals(mBookId, list.get(j).getResourceId())) {
                            isBuy = true;
                        }
                    }
                }
                // The chain continues whether or not the book was found among the user's
                // resources.
                queryMyPoint();

            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... args) {
                ConfirmDialog.showDialog(EasyWordsMainActivity.this, "获取购买详情失败", httpErrorItem.getMsg(), "取消", "重试", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doLeftBtn() {
                        // Cancelling skips the purchase check and continues with isBuy still
                        // false, so paid checkpoints come out locked unless the user is a teacher
                        // or VIP or the item is free.
                        queryMyPoint();
                        return true;
                    }

                    @Override
                    public boolean doRightBtn() {
                        queryMyResource();
                        return true;
                    }
                });
            }
        });
    }

    /**
     * 查询玩过关的关卡列表
     */
    private void queryMyPoint() {
        mPresenter.queryMyCheckpointList(version, "english", grade, fascicule, new BaseHttpViewListener<PointFnishBean>() {
            @Override
            public void setSuccess(@Nullable PointFnishBean pointFnishBean, @Nullable List<PointFnishBean> list, int i, Object... args) {
                // A null or empty list yields an empty map, so every checkpoint is treated as not
                // passed.
                completeCheckPoint = new HashMap<>();
                if (list != null && !list.isEmpty()) {
                    for (int j = 0; j < list.size(); j++) {
                        completeCheckPoint.put(list.get(j).getCheckpointId(), list.get(j));
                    }
                }
                queryCheckPointList();
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... args) {
                ConfirmDialog.showDialog(EasyWordsMainActivity.this, "获取闯关记录失败", httpErrorItem.getMsg(), "退出", "重试", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doLeftBtn() {
                        finish();
                        return true;
                    }

                    @Override
                    public boolean doRightBtn() {
                        queryMyPoint();
                        return true;
                    }
                });
            }
        });
    }

    /**
     * 获取关卡列表
     */
    private void queryCheckPointList() {
        mPresenter.queryCheckpointList(version, "english", grade, fascicule, new BaseHttpViewListener<CheckpointListBean>() {
            @Override
            public void setSuccess(@Nullable CheckpointListBean bean, @Nullable List<CheckpointListBean> list, int i, Object... args) {
                // A new layout manager and adapter are built on every successful load, so each
                // reload rebuilds the whole list from getListData's output.
                mRecyclerView.setLayoutManager(new MyLinearLayoutManager(EasyWordsMainActivity.this, LinearLayoutManager.VERTICAL, true));
                mAdapter = new EasyWordsAdapter(EasyWordsMainActivity.this, getListData(list != null ? list : new ArrayList<>()), new OnBaseRecyclerViewChildClick() {
                    @Override
                    public void childClick(int i, int i1) {
                        if (mAdapter.getItem(i) == null) {
                            return;
                        }
                        // The tapped index is kept so that after the study screen returns, the
                        // reload can scroll here and step to the following item.
                        currentPosition = i;
                        showEasyWordsDialog(mAdapter.getItem(currentPosition));
                    }
                });
                mRecyclerView.setAdapter(mAdapter);

                getImageView(R.id.iv_back).setImageResource(R.drawable.icon_back);
                $(R.id.easyword_main_box).setBackgroundColor(Color.parseColor("#55b4f9"));
                if (currentPosition != -1) {
                    mRecyclerView.scrollToPosition(currentPosition);
                }
                // The flag is cleared before use, so one returned result opens at most one
                // follow-up dialog. It advances only when the checkpoint just played has at least
                // one star. Padding items have no id, so reaching one also shows the "all passed"
                // message.
                if (openNextLevel) {
                    openNextLevel = false;
                    if (currentPosition >= 0 && mAdapter.getItem(currentPosition) != null) {
                        CheckpointListBean checkpointListBean = mAdapter.getItem(currentPosition);
                        if (checkpointListBean.getPointFnishBean() != null && checkpointListBean.getPointFnishBean().getLevel() >= 1) {
                            currentPosition++;
                            // Example: with real checkpoints at indexes 0 to 9 and padding after
                            // them, passing index 9 moves to 10, a padding item with an empty id,
                            // so the congratulation message shows instead of another dialog.
                            if (mAdapter.getItemCount() <= currentPosition || (mAdapter.getItem(currentPosition) != null && TextUtils.isEmpty(mAdapter.getItem(currentPosition).getId()))) {
                                AlertDialog.showDialog(EasyWordsMainActivity.this, "", "恭喜你全部过关");
                            } else if (mAdapter.getItem(currentPosition) != null) {
                                showEasyWordsDialog(mAdapter.getItem(currentPosition));
                            }
                        } else {
                            AlertDialog.showDialog(EasyWordsMainActivity.this, "", "当前关卡未通过");
                        }
                    }
                }
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... args) {
                ConfirmDialog.showDialog(EasyWordsMainActivity.this, "获取关卡失败", httpErrorItem.getMsg(), "退出", "重试", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doLeftBtn() {
                        finish();
                        return true;
                    }

                    @Override
                    public boolean doRightBtn() {
                        // Retry calls initData rather than this query; with mGrade already set, it
                        // reruns the purchase check and finished-checkpoint query before reloading
                        // the list.
                        initData();
                        return true;
                    }
                });
            }
        });
    }

    /**
     * Fills in and returns the same list it receives, then appends padding items. Each real item
     * gets its position, the buy flag, its finished record, and a clone of a layout template from
     * the grade's set. Its status is 0 (locked) when the user is not a teacher or VIP and the item
     * is neither bought nor free, otherwise 2 (not passed) or 3 (passed). Items whose name
     * contains "boss" get a GIF layout and no level number.
     */
    private List<CheckpointListBean> getListData(List<CheckpointListBean> listBeans) {

        List<EasyWordsLevelItem> easyWordsLevelItems = null;
        List<Integer> decorates = null;
        // The default label sits above case 3 and falls through to it, so grade 3 and every other
        // value, including 7 to 9, use the first template set.
        switch (mGrade) {
            default:
            case 3:
                easyWordsLevelItems = EasyWordsLevelModel.getLevelItems();
                decorates = EasyWordsLevelModel.getDecorates();
                break;
            case 4:
                easyWordsLevelItems = EasyWordsLevelModel.getLevelItems2();
                decorates = EasyWordsLevelModel.getDecorates2();
                break;
            case 5:
                easyWordsLevelItems = EasyWordsLevelModel.getLevelItems3();
                decorates = EasyWordsLevelModel.getDecorates3();
                break;
            case 6:
                easyWordsLevelItems = EasyWordsLevelModel.getLevelItems4();
                decorates = EasyWordsLevelModel.getDecorates4();
                break;
        }

        //关卡数
        int levelNum = 1;
        int levelIndex = 0;
        //当前高度
        int contentHeight = 0;
        for (int i = 0; i < listBeans.size(); i++) {
            listBeans.get(i).setPosition(i);
            boolean isPass = false;
            // Templates repeat in a cycle: with five templates, item 7 uses template 2, because
            // levelIndex wraps to 0 after reaching the set size.
            if (levelIndex >= easyWordsLevelItems.size()) {
                levelIndex = 0;
            }

            listBeans.get(i).setBuy(isBuy);

            listBeans.get(i).setPosition(i);

            // A finished record is attached even at level 0, but only a level above 0 counts as
            // passed.
            if (completeCheckPoint != null && completeCheckPoint.containsKey(listBeans.get(i).getId())) {
                listBeans.get(i).setPointFnishBean(completeCheckPoint.get(listBeans.get(i).getId()));
                if (listBeans.get(i).getPointFnishBean().getLevel() > 0) {
                    isPass = true;
                }
            }

            // Cloning keeps the per-item changes below from altering the shared template in the
            // model's list.
            EasyWordsLevelItem easyWordsLevelItem = (EasyWordsLevelItem) easyWordsLevelItems.get(levelIndex).clone();
            //设置装饰背景
            if (decorates.size() > i) {
                easyWordsLevelItem.setDecorateRes(decorates.get(i));
            }
            if (isPass) {
                // The default label falls through to case 1, so any level other than 2 or 3 shows
                // the one-star image.
                switch (listBeans.get(i).getPointFnishBean().getLevel()) {
                    default:
                    case 1:
                        easyWordsLevelItem.setStarRes(R.drawable.easyword_star1);
                        break;
                    case 2:
                        easyWordsLevelItem.setStarRes(R.drawable.easyword_star2);
                        break;
                    case 3:
                        easyWordsLevelItem.setStarRes(R.drawable.easyword_star3);
                        break;
                }
            }

            // A locked item skips all boss and status handling and keeps the cloned template's
            // layout as it is.
            if (!Common.isTeacherOrVip() && !listBeans.get(i).isBuy() && !listBeans.get(i).isFree()) {
                listBeans.get(i).setStatus(0);
            } else {
                //设置单元测试
                if (!TextUtils.isEmpty(listBeans.get(i).getName()) && listBeans.get(i).getName().toLowerCase().contains("boss")) {
                    easyWordsLevelItem.setShowGif(true);
                    easyWordsLevelItem.setPass(isPass);
                    easyWordsLevelItem.setStarWidth(FitUtils.getRealSize(35.0)).setStarHeight(FitUtils.getRealSize(11.0)).setStarY(FitUtils.getRealSize(10.3));
                    switch (mGrade) {
                        default:
                        case 3:
                            easyWordsLevelItem.setLevelRes(EasyWordsLevelModel.getLevelRes(isPass));
                            easyWordsLevelItem.setStarX(FitUtils.getRealSize(16.18));
                            break;
                        case 4:
                            easyWordsLevelItem.setLevelRes(EasyWordsLevelModel.getLevelRes2(isPass));
                            easyWordsLevelItem.setStarX(FitUtils.getRealSize(17.6));
                            break;
                        case 5:
                            easyWordsLevelItem.setLevelRes(EasyWordsLevelModel.getLevelRes3(isPass));
                            easyWordsLevelItem.setStarX(FitUtils.getRealSize(12.0));
                            break;
                        case 6:
                            easyWordsLevelItem.setLevelRes(EasyWordsLevelModel.getLevelRes4(isPass));
                            easyWordsLevelItem.setStarX(FitUtils.getRealSize(20.77));
                            break;
                    }

                    // The level square grows to 120 units when passed or 105 when not, and X and Y
                    // shift by half the size difference so the square keeps its centre. Example: X
                    // 100 and width 80 with a target of 120 give a new X of 100 - (120 - 80) / 2 =
                    // 80.
                    if (isPass) {
                        easyWordsLevelItem.setLevelX(easyWordsLevelItem.getLevelX() - (FitUtils.getRealSize(120.0) - easyWordsLevelItem.getLevelWidth()) / 2);
                        easyWordsLevelItem.setLevelY(easyWordsLevelItem.getLevelY() - (FitUtils.getRealSize(120.0) - easyWordsLevelItem.getLevelHeight()) / 2);
                        easyWordsLevelItem.setLevelWidth(FitUtils.getRealSize(120.0)).setLevelHeight(FitUtils.getRealSize(120.0));
                    } else {
                        easyWordsLevelItem.setLevelX(easyWordsLevelItem.getLevelX() - (FitUtils.getRealSize(105.0) - easyWordsLevelItem.getLevelWidth()) / 2);
                        easyWordsLevelItem.setLevelY(easyWordsLevelItem.getLevelY() - (FitUtils.getRealSize(105.0) - easyWordsLevelItem.getLevelHeight()) / 2);
                        easyWordsLevelItem.setLevelWidth(FitUtils.getRealSize(105.0)).setLevelHeight(FitUtils.getRealSize(105.0));
                    }
                    // Clamps the shifted position so an enlarged square never starts left of or
                    // above the item's origin.
                    if (easyWordsLevelItem.getLevelX() < 0) {
                        easyWordsLevelItem.setLevelX(0);
                    }
                    if (easyWordsLevelItem.getLevelY() < 0) {
                        easyWordsLevelItem.setLevelY(0);
                    }

                }

                // A passed non-boss item shows its running number on the plain level image, with a
                // star image of 61 by 22 units placed at 0, 0.
                if (!easyWordsLevelItem.isShowGif() && isPass) {
                    //已完成
                    listBeans.get(i).setStatus(3);
                    easyWordsLevelItem.setLevelText(levelNum + "");
                    easyWordsLevelItem.setLevelRes(R.drawable.easyword_level);
                    easyWordsLevelItem.setStarWidth(FitUtils.getRealSize(61.0)).setStarHeight(FitUtils.getRealSize(22.0)).setStarX(0).setStarY(0);
                }
                // Non-boss items that are not passed show the plain level image with their number;
                // boss items keep the GIF image chosen above and get status 2 when not passed or 3
                // when passed.
                if (!isPass) {
                    //未完成
                    listBeans.get(i).setStatus(2);
                    if (!easyWordsLevelItem.isShowGif()) {
                        easyWordsLevelItem.setLevelRes(R.drawable.easyword_level);
                        easyWordsLevelItem.setLevelText(levelNum + "");
                    }
                } else if (easyWordsLevelItem.isShowGif()) {
                    listBeans.get(i).setStatus(3);
                }
            }
            // Boss items do not consume a number: items normal, normal, boss, normal are labelled
            // 1, 2, none, 3.
            if (!easyWordsLevelItem.isShowGif()) {
                levelNum++;
            }
            listBeans.get(i).setLevelItem(easyWordsLevelItem);
            // The height comes from the template rather than the clone, and the running total
            // decides how much padding follows.
            contentHeight += easyWordsLevelItems.get(levelIndex).getHeight();
            levelIndex++;
        }
        int viewHeight = Utils.getScreenHeight(this);
        // Appends padding items until the content reaches the screen height. Example: a 1920-pixel
        // screen, 1500 pixels of checkpoints and 300-pixel templates give two padding items,
        // reaching 1800 and then 2100. Padding items have a zero-size level square and no id but
        // carry on the template cycle and decorations.
        while (contentHeight < viewHeight) {
            if (levelIndex >= easyWordsLevelItems.size()) {
                levelIndex = 0;
            }
            CheckpointListBean checkpointListBean = new CheckpointListBean();
            checkpointListBean.setBuy(isBuy);
            checkpointListBean.setPosition(listBeans.size());

            EasyWordsLevelItem easyWordsLevelItem = (EasyWordsLevelItem) easyWordsLevelItems.get(levelIndex).clone();
            easyWordsLevelItem.setLevelHeight(0).setLevelWidth(0).setLevelY(0).setLevelX(0);
            checkpointListBean.setLevelItem(easyWordsLevelItem);
            //设置装饰背景
            if (decorates.size() > listBeans.size()) {
                checkpointListBean.getLevelItem().setDecorateRes(decorates.get(listBeans.size()));
            }
            listBeans.add(checkpointListBean);
            contentHeight += easyWordsLevelItem.getHeight();
            levelIndex++;
        }
        return listBeans;
    }

    /**
     * 根据当前关卡显示不同的弹窗
     */
    private void showEasyWordsDialog(CheckpointListBean checkpointListBean) {
        // A null item shows an alert and opens nothing.
        if (checkpointListBean == null) {
            AlertDialog.showDialog(EasyWordsMainActivity.this, "", "关卡异常，请重试！");
            return;
        }
        // Status 0 opens the purchase dialog, statuses 1 to 3 open the study screen, and any other
        // value shows a toast.
        switch (checkpointListBean.getStatus()) {
            default:
                showToast("状态异常，请重试！");
                break;
            case 0:
                openBuy();
                break;
            case 1:
            case 2:
            case 3:
                // Whether the item uses the boss GIF layout is passed on as the tested flag.
                openStudyActivity(checkpointListBean.getId(), checkpointListBean.getQiaoxueId(), checkpointListBean.getName(), checkpointListBean.getLevelItem().isShowGif());
                break;
        }
    }

    @Override
    public void openStudyActivity(String checkpointId, String qiaoxueId, String name, boolean tested) {
        // The request code is 0; onActivityResult does not check it and reacts to any OK result.
        startActivityForResult(WordListActivity.newIntent(this, null, mBookId, checkpointId, qiaoxueId, name, 0, tested), 0);
    }

    @Override
    public void openBuy() {
        // Deletes the cached data stored under the finished-checkpoint query's path before showing
        // the purchase dialog; the dialog's callback passes its returned string on to the member
        // screen.
        NetWorkCacheUtils.getInstance().delCacheDate("v2/remember/word/queryMyCheckpointList");
        RechargeVipDialog.showDialog(this, "english", "", s -> BroadcastUtils.openMemberActivity(this, "46", s));
    }

    @Override
    protected void onDestroy() {
        // Undoes both registrations made in initView before the base class tears down.
        BuyListenerUtils.getInstance(this).removeListener(buyResultListener);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.RefreshEasyWordEvent refreshEasyWordEvent) {
        queryMyPoint();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result triggers the reload and the move to the next checkpoint; any other
        // result leaves the list as it is.
        if (resultCode == RESULT_OK) {
            openNextLevel = true;
            queryMyPoint();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reacts only to a result code of 1 for this screen's book. A one-second CountDownTimer delays
     * the refresh, and its empty onTick is needed only because the class requires it. initData
     * then, with mGrade already set, reruns the purchase check and rebuilds the list.
     */
    private BuyResultListener buyResultListener = new BuyResultListener() {
        @Override
        public void buyResult(int i, String bookId) {
            if (i == 1 && TextUtils.equals(bookId, mBookId)) {
                showToast("购买成功,正在刷新...");
                new CountDownTimer(1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        initData();
                    }
                }.start();
            }
        }
    };
}
