/*
 * Screen listing the knowledge-pass stages of one unit, with an optional random points gift and
 * links to wrong-word and wrong-question pages. initView reads the four extras written by
 * newIntent and wires the buttons. initData then loads the stage list through the presenter, fills
 * the gift panel from the returned bean and builds the adapter. Tapping a stage fetches its
 * questions and starts the answer screen, which sets canRefresh so the next onRestart reloads the
 * list once. The gift button posts a random point value within the bean's reward range, and
 * onDestroy stores a study event timed from initView.
 */
package com.evrovo.book.knowledgestage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.R;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.easywords.ErrorWordsActivity;
import com.evrovo.book.grammar.bean.PublicParamsBean;
import com.evrovo.book.knowledgestage.bean.KnowledgeListBean;
import com.evrovo.book.knowledgestage.model.KnowledgeThroughPresenter;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.NscrollLinearManager;

import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

/**
 * 知识通关列表
 */
public class KnowledgePassListActivity extends BaseActivity<KnowledgeThroughPresenter> {

    /**
     * Its selected state is set whenever the gift is already claimed or not yet earned, and
     * cleared only when it can be claimed.
     */
    private Button btnGift;

    private RecyclerView recyclerView;

    private KnowledgePassListAdapter mAdapter;

    private ConstraintLayout giftBg;

    /**
     * Read from the intent in initView. id_2 is sent as the module config id both when loading the
     * list and when awarding points.
     */
    private String mModuleId;
    private String id_2;
    private String unitId;
    private String unitName;

    /**
     * Set only by a successful list response. onClick and the stage-start callback both read it.
     */
    private KnowledgeListBean knowledgeListBean;

    /**
     * Blocks a second claim on this screen after a successful award, because knowledgeListBean's
     * prize value is not updated locally.
     */
    private boolean prizeClaimed = false;

    /**
     * Packs the arguments under the keys that initView reads back, so the two sets of keys must
     * match.
     */
    public static Intent newIntent(Context context, String moduleId, String id, String unitId, String unitName) {
        Intent intent = new Intent(context, KnowledgePassListActivity.class);
        intent.putExtra("moduleId", moduleId);
        intent.putExtra("id", id);
        intent.putExtra("unitId", unitId);
        intent.putExtra("unitName", unitName);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_knowledge_pass_list;
    }

    /**
     * Wall-clock millis taken when initView runs; saveActionInfo uses it as the session start and
     * to compute the duration.
     */
    private long eventStartTime;

    @Override
    protected void initView() {
        // One color resource tints both the status bar and the toolbar.
        int idColor = R.color.knowlodge_toolbar_green;
        setStatusBarColor(idColor);
        mToolbar.setBackgroundColor(ContextCompat.getColor(this, idColor));

        mModuleId = getIntent().getStringExtra("moduleId");
        id_2 = getIntent().getStringExtra("id");
        unitId = getIntent().getStringExtra("unitId");
        unitName = getIntent().getStringExtra("unitName");
        setToolBarTitle(unitName);
        btnGift = getButton(R.id.btn_gift);
        giftBg = (ConstraintLayout) $(R.id.gift_bg);
        btnGift.setOnClickListener(this);
        $(R.id.btn_wrong_card).setOnClickListener(this);
        $(R.id.btn_wrong_topic).setOnClickListener(this);
        recyclerView = getRecyclerView(R.id.recyclerview);
        recyclerView.setLayoutManager(new NscrollLinearManager(this));

        // Created here because initData, onClick and the stage callbacks all call it.
        mPresenter = new KnowledgeThroughPresenter(this);
        eventStartTime = Calendar.getInstance().getTimeInMillis();
    }

    @Override
    protected void initData() {
        // The loading view is hidden in both callbacks. A null item returns early and leaves any
        // earlier list in place.
        showLoading();
        mPresenter.queryappknowledgeproject(id_2, GloableParams.getBookInfoItem().getId(), unitId, new BaseHttpViewListener<KnowledgeListBean>() {
            @Override
            public void setSuccess(@Nullable KnowledgeListBean item, @Nullable List<KnowledgeListBean> mList, int recordsTotal, Object... result) {
                hideLoading();
                if (null == item) {
                    return;
                }
                knowledgeListBean = item;

                // showVal "1" shows the gift panel; any other value hides it.
                if ("1".equals(item.getShowVal())) {
                    //展示随机礼包
                    giftBg.setVisibility(View.VISIBLE);
                    getTextView(R.id.tv_gift_score).setText(MessageFormat.format("随机奖励 {0}~{1}积分", item.getLeftReward(), item.getRightReward()));
                    getTextView(R.id.tv_gift_join_size).setText(MessageFormat.format("参与人数 {0}", item.getJoinNumber()));
                    // A positive prizeVal means the gift was already claimed. Otherwise awardVal
                    // "1" makes it claimable, and any other value keeps the button selected until
                    // every stage is passed.
                    if (item.getPrizeVal() > 0) {
                        //已经领取
                        btnGift.setSelected(true);
                        btnGift.setText("已领奖");
                    } else {
                        btnGift.setText("去领奖");
                        if ("1".equals(item.getAwardVal())) {
                            //可以领取
                            btnGift.setSelected(false);
                        } else {
                            //需过关后才能领取
                            btnGift.setSelected(true);
                        }
                    }
                } else {
                    //不展示礼包
                    giftBg.setVisibility(View.GONE);
                }
                // A new adapter is built on each load, including the reload from onRestart, so
                // stage statuses and join counts come fresh from the server.
                mAdapter = new KnowledgePassListAdapter(KnowledgePassListActivity.this, item.getKtList(), new KnowledgePassListAdapter.OnChildItemClickListener() {
                    @Override
                    public void onChildClick(int position) {
                        // Each tap fetches the questions of the tapped stage. position indexes the
                        // adapter that owns this listener.
                        showLoading();
                        //开始答题
                        mPresenter.queryappprojectquestion(mAdapter.getItem(position).getId(), new BaseHttpViewListener<QuestionItem>() {
                            @Override
                            public void setSuccess(@Nullable QuestionItem item, @Nullable List<QuestionItem> mList, int recordsTotal, Object... result) {
                                hideLoading();
                                // Answering starts only when the question list is non-empty. The
                                // join is reported to the server and the row's count is raised
                                // locally before launching.
                                if (mList.size() > 0) {

                                    mPresenter.addknowledgeprojectuser(mAdapter.getItem(position).getId());

                                    mAdapter.getItem(position).setJoinNumber(mAdapter.getItem(position).getJoinNumber() + 1);
                                    //构建传递的参数
                                    PublicParamsBean bean = new PublicParamsBean();
                                    bean.setProjectId(mAdapter.getItem(position).getId());
                                    bean.setProjectName(mAdapter.getItem(position).getName());
                                    bean.setType(mAdapter.getItem(position).getType());
                                    bean.setUnitId(unitId);
                                    bean.setModuleConfigId(id_2);
                                    bean.setUnitName(unitName);
                                    // The module id is fixed to "111", the same value used for the
                                    // wrong-question link and the study event's catalog id.
                                    bean.setModuleId("111");
                                    // The answer screen may open grammar only when the list
                                    // response carries a yfId.
                                    if (TextUtils.isEmpty(knowledgeListBean.getYfId())) {
                                        bean.setCanOpenGrammar(false);
                                    } else {
                                        bean.setCanOpenGrammar(true);
                                        bean.setGrammarModuleConfigId(knowledgeListBean.getYfId());
                                    }

                                    // mList is cast to ArrayList so it can go into the intent.
                                    // canRefresh then makes onRestart reload stage statuses once
                                    // the user returns.
                                    startActivity(KnowledgeAnswerActivity.newIntent(KnowledgePassListActivity.this, mModuleId, bean, (ArrayList<QuestionItem>) mList));
                                    canRefresh = true;
                                } else {
                                    showToast("关卡暂无题目");
                                }
                            }

                            @Override
                            public void setError(HttpErrorItem errorItem, Object... result) {
                                hideLoading();
                                showToast(errorItem.getMsg());
                            }
                        });
                    }
                });
                recyclerView.setAdapter(mAdapter);
                // The wrong-word and wrong-question entries are shown only outside the teacher
                // app.
                if (!GloableParams.isIsTeacherApp()) {
                    $(R.id.ll_error_container).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... result) {
                hideLoading();
                showToast(errorItem.getMsg());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A gift is attempted only when the server reported no prize and none was claimed here;
        // otherwise the tap does nothing.
        if (v.getId() == R.id.btn_gift) {
            //判断奖励状态
            if (knowledgeListBean.getPrizeVal() == 0 && !prizeClaimed) {
                // awardVal "1" means every stage is passed. The point value includes both bounds
                // (reward 5 and 10 gives any of 5 to 10), and the same value is sent to the server
                // and shown in the dialog.
                if ("1".equals(knowledgeListBean.getAwardVal())) {
                    //可以领取 生成随机积分
                    final int point = getRandom(knowledgeListBean.getLeftReward(), knowledgeListBean.getRightReward());
                    mPresenter.addUserPoint(point, id_2, "1", new BaseHttpViewListener<Boolean>() {
                        @Override
                        public void setSuccess(@Nullable Boolean item, @Nullable List<Boolean> mList, int recordsTotal, Object... result) {
                            // On success only local state changes. On error nothing changes, so
                            // the user can tap again.
                            prizeClaimed = true;
                            btnGift.setSelected(true);
                            btnGift.setText("已领奖");
                            //生成领奖成功的dialog
                            KnowledgePrizeDialog.showDialog(KnowledgePassListActivity.this, point);
                        }

                        @Override
                        public void setError(HttpErrorItem errorItem, Object... result) {
                            showToast(errorItem.getMsg());
                        }
                    });
                } else {
                    showToast("还差点哦，过全关才能领奖励!");
                }
            }
        } else if (v.getId() == R.id.btn_wrong_card) {
            startActivity(ErrorWordsActivity.newIntent(this));
        } else if (v.getId() == R.id.btn_wrong_topic) {
            Bundle bundle = new Bundle();
            bundle.putString("moduleId", "111");
            // Opens the wrong-question page through BroadcastUtils with code 7 and the fixed
            // module id "111".
            BroadcastUtils.openActivity(this, 7, bundle);
        }
    }

    //生成范围随机数
    public int getRandom(int start, int end) {
        Random random = new Random();
        // nextInt(end - start + 1) yields 0 to end - start, and adding start shifts the range so
        // both ends are included. end must be at least start, because nextInt rejects a bound that
        // is not positive.
        return random.nextInt(end - start + 1) + start;
    }

    /**
     * Set when an answer screen is launched, so returning from it reloads the stage list.
     */
    private boolean canRefresh = false;

    @Override
    protected void onRestart() {
        super.onRestart();
        // The flag is cleared before reloading, so each launch causes exactly one reload.
        if (canRefresh) {
            canRefresh = false;
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A study event is saved on every destroy and covers the whole time since initView.
        saveActionInfo();
    }

    /**
     * Builds the study event for this unit and stores it as JSON through Utils.saveActionData.
     * Book version, grade and fascicule are filled only when global book info exists.
     */
    private void saveActionInfo() {
        EventsBean.KvBean kvBean = new EventsBean.KvBean();
        kvBean.setSubject("english");
        kvBean.setCatalog("1");
        kvBean.setCatalogId("111");
        kvBean.setCatalogName("知识过关");
        kvBean.setAction("1");
        kvBean.setcType("0");
        kvBean.setContentId(unitId);
        kvBean.setContent(unitName);
        kvBean.setUnitId(unitId);
        kvBean.setUnitName(unitName);
        kvBean.setColumnName("教材精学");
        kvBean.setEn("study");
        kvBean.setEnTime(eventStartTime + "");
        if (null != GloableParams.getBookInfoItem()) {
            kvBean.setBookVersion(GloableParams.getBookInfoItem().getVersion());
            kvBean.setGrade(GloableParams.getBookInfoItem().getGrade());
            kvBean.setFascicule(GloableParams.getBookInfoItem().getFascicule());
        }
        try {
            kvBean.setBeginTime(Utils.longToString(eventStartTime, "yyyy-MM-dd HH:mm:ss"));
            long current = Calendar.getInstance().getTimeInMillis();
            kvBean.setEndTime(Utils.longToString(current, "yyyy-MM-dd HH:mm:ss"));
            // Whole seconds, truncated: 90500 ms gives 90.
            int studyTime = (int) ((current - eventStartTime) / 1000);
            kvBean.setStudyTime(studyTime + "");
            Utils.saveActionData(JSON.toJSONString(kvBean));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
