/*
 * Shows a unit's review items as a grouped list with the user's speech scores attached, and
 * launches practice or report screens from it. initView reads the Intent extras, parses the JSON
 * group list and merges the passed-in scores onto its child items, and initData builds the adapter
 * over that same list. A refresh event fetches fresh scores through the presenter, merges them
 * again and rebuilds the adapter. The activity registers with EventBus in initView and unregisters
 * in onDestroy. The settings icon opens a dialog whose choice picks a help screen or a page opened
 * through BroadcastUtils.
 */
package com.evrovo.book.newspeech;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.R;
import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.book.newspeech.adapter.UnitReviewListAdapter;
import com.evrovo.book.newspeech.bean.SpeechScoreBean;
import com.evrovo.book.newspeech.bean.UnitReviewListBean;
import com.evrovo.book.newspeechassessment.NewSpeech1Dialog;
import com.evrovo.book.newspeechassessment.NewSpeech_LowScoresActivity;
import com.evrovo.book.newspeechassessment.NewSpeech_NetworkerronActivity;
import com.evrovo.book.newspeechassessment.NewSpeech_NotRecordingAcitivty;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UnitReviewSpeechActivity extends BaseActivity<ModulePresenter> {
    private MRecyclerView mRecyclerView;
    /**
     * Groups parsed from the "list" extra; setScores writes scores into these items in place, and
     * the adapter and its click callback read the same instances.
     */
    private List<UnitReviewListBean> unitReviewLists;
    private String unitId;
    private String moduleConfigId;
    private String moduleUnitConfigId;
    private String unitName;

    /**
     * 得到Intent
     */
    public static Intent newIntent(Context context, String unitConfigId, String data, String unitId, String unitName, String moduleUnitConfigId, String moduleConfigId, List<SpeechScoreBean> bean) {
        // The extra keys here must match those read in initView; data is a JSON array of groups,
        // and bean must be null or an actual ArrayList because of the raw cast.
        Intent intent = new Intent(context, UnitReviewSpeechActivity.class);
        intent.putExtra("unitConfigId", unitConfigId);
        intent.putExtra("list", data);
        intent.putExtra("unitId", unitId);
        intent.putExtra("unitName", unitName);
        intent.putExtra("moduleUnitConfigId", moduleUnitConfigId);
        intent.putExtra("moduleConfigId", moduleConfigId);
        intent.putParcelableArrayListExtra("speechScores", (ArrayList) bean);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.unit_review_speech_activity;
    }

    @Override
    protected void initView() {
        setImageToStatus();
        mPresenter = new ModulePresenter(this);
        EventBus.getDefault().register(this);
        getIntent().getStringExtra("unitConfigId");
        unitId = getIntent().getStringExtra("unitId");
        moduleConfigId = getIntent().getStringExtra("moduleConfigId");
        moduleUnitConfigId = getIntent().getStringExtra("moduleUnitConfigId");
        unitName = getIntent().getStringExtra("unitName");
        String data = getIntent().getStringExtra("list");
        List<SpeechScoreBean> scores = getIntent().getParcelableArrayListExtra("speechScores");
        // Parsing must come before setScores, which fills scores into the parsed child items.
        unitReviewLists = JSON.parseArray(data, UnitReviewListBean.class);
        setScores(scores);
        getImageView(R.id.iv_back).setOnClickListener(view -> finish());
        $(R.id.iv_setting).setOnClickListener(this);
        getTextView(R.id.tv_unit_name).setText(unitName);
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
    }

    /**
     * Null or empty scores change nothing; otherwise each child item gets the score of the first
     * SpeechScoreBean whose id equals the child's key, and items with no match keep their current
     * score.
     */
    private void setScores(List<SpeechScoreBean> scores) {
        if (scores != null && scores.size() > 0) {
            for (int i = 0; i < unitReviewLists.size(); i++) {
                for (int j = 0; j < unitReviewLists.get(i).getList().size(); j++) {
                    String id;
                    UnitReviewListBean.ListBean bean = unitReviewLists.get(i).getList().get(j);
                    for (int k = 0; k < scores.size(); k++) {

                        // With a review category the key is oralunitId joined by "&", e.g.
                        // oralunitId "12" and category "7" give "12&7"; otherwise the item's own
                        // id is used.
                        if (!TextUtils.isEmpty(bean.getReviewCategoryId())){
                            id = bean.getOralunitId() + "&" + bean.getReviewCategoryId();
                        }else if (!TextUtils.isEmpty(bean.getId())){
                            id = bean.getId();
                    }else {
                            id = bean.getReviewCategoryId();
                        }
                        // An empty key never matches, and the break keeps the first matching
                        // score.
                        if (!TextUtils.isEmpty(id) && id.equals(scores.get(k).getId())) {
                            bean.setScore(scores.get(k).getScore());
                            break;
                        }

                    }
                }
            }
        }
    }

    /**
     * Runs on the main thread because the success path rebuilds the RecyclerView adapter; on error
     * nothing changes and the current scores stay shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.RefreshNewSpeechSubmitEvent messageEvent) {
        mPresenter.oralunitindexmyscore(new BaseHttpViewListener<SpeechScoreBean>() {
            @Override
            public void setSuccess(@Nullable SpeechScoreBean bean, @Nullable List<SpeechScoreBean> list, int requestCode, Object... reference) {
                // Fresh scores are merged into the existing items before the adapter is rebuilt,
                // so the new list shows them.
                setScores(list);
                initData();
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... reference) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        // Dialog positions 0 to 2 open the network, recording and low-score help screens; 3 and 4
        // open pages 116 and 117 through BroadcastUtils.
        if (v.getId() == R.id.iv_setting) {
            NewSpeech1Dialog.showDialog(this, false, (position) -> {
                if (position == 0) {//网络错误
                    startActivity(NewSpeech_NetworkerronActivity.newIntent(this));
                } else if (position == 1) {
                    startActivity(NewSpeech_NotRecordingAcitivty.newIntent(this));
                } else if (position == 2) {
                    startActivity(NewSpeech_LowScoresActivity.newIntent(this));
                } else if (position == 3) {
                    // Page 116 receives the unit id, unit name, the fixed module id and name, and
                    // the global book info.
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "1");
                    bundle.putString("unitId", unitId);
                    bundle.putString("moduleId", "2000");
                    bundle.putString("unitAndPart", unitName);
                    bundle.putString("moduleName", "单元复习");
                    bundle.putParcelable("bookInfoItem", GloableParams.getBookInfoItem());
                    BroadcastUtils.openActivity(this, 116, bundle);
                } else if (position == 4) {
                    BroadcastUtils.openActivity(this, 117, null);
                }
            });
        }
    }

    @Override
    protected void initData() {
        // A new adapter is created on every call; its callback gets the group, the child index and
        // a status.
        mRecyclerView.setAdapter(new UnitReviewListAdapter(this, unitReviewLists, (groupPosition, childPosition, status) -> {
            UnitReviewListBean bean = unitReviewLists.get(groupPosition);
            UnitReviewListBean.ListBean listBean = bean.getList().get(childPosition);
            // The group bean is stamped with unit and module ids and the tapped child index so the
            // launched screen receives them with the bean.
            bean.setUnitId(unitId);
            bean.setModuleConfigId(moduleConfigId);
            bean.setModuleUnitConfigId(moduleUnitConfigId);
            bean.setUnitName(unitName);
            bean.setPosition(childPosition);
            // Status 0 opens the group's item list; any other status picks a detail or report
            // screen by the group's sType.
            if (status == 0) {
                startActivity(UnitReviewSpeechListActivity.newIntent(this, bean));
            } else {
                String type = bean.getsType();
                // Title joins three parts with "-", e.g. group "A" and child "B" give "单元复习-A-B";
                // a null child gives an empty last part.
                String title = String.format("%s-%s-%s", "单元复习", TextTools.toString(bean.getName()), listBean == null ? "" : TextTools.toString(listBean.getName()));
                if ("3".equals(type) || "4".equals(type)) {
                    // Type "3" passes "cz" with the child's id, type "4" passes "jz" with the
                    // child's review category id.
                    startActivity(NewSpeechReadPracticeReportActivity.newIntent(this, unitName, bean.getParentId(), title, bean, 0, "", "3".equals(type) ? "cz" : "jz", listBean == null ? "" : "3".equals(type) ? listBean.getId() : listBean.getReviewCategoryId()));
                } else if ("2".equals(type)) {//自拼的时候
                    // Type "2" opens the ZiPin detail screen with the child's id.
                    startActivity(NewSpeechZiPinPracticeDetailsActivity.newIntent(this, unitName, bean.getParentId(), title, listBean.getId(), bean));
                } else {
                    // Every other type opens the general detail screen with "zm" and the child's
                    // id.
                    startActivity(NewSpeechPracticeDetailsActivity.newIntent(this, unitName, bean.getParentId(), title, "zm", listBean.getId(), null, bean));
                }
            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView so the event bus stops delivering refresh
        // events to this activity.
        EventBus.getDefault().unregister(this);
    }
}
