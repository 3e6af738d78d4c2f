/*
 * Searches grammar topics by keyword, lists the matches and throttles how often searches can run.
 * The search icon checks the input and calls grammarViewModel.selectsecondbysearch. Results arrive
 * through the observer set up in addDataObserve, which counts responses, may start a block, gives
 * each item a lock status and rebuilds the adapter. Tapping an unlocked item opens
 * GrammarExplainActivity; tapping a locked one opens a teacher or membership dialog. Each search
 * click is also logged through saveUserClick.
 */
package com.evrovo.book.grammar;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProvider;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.R;
import com.evrovo.book.grammar.adapter.GrammarSearchAdapter;
import com.evrovo.book.grammar.bean.GrammarSearchBean;
import com.evrovo.book.grammar.model.GrammarViewModel;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.dialog.RechargeVipDialog;
import com.evrovo.framework.dialog.TchConfirmDialog;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class GrammarSearchActivity extends BaseActivity {

    private GrammarViewModel grammarViewModel;
    private MRecyclerView mRecyclerView;
    private String content;
    private View flEmptyContainer;

    /**
     * Throttle state: searchCount counts responses in the current window, firstSearchTime marks
     * the window start, and lastSearchTime records when its fifth response arrived.
     */
    private boolean isProhibitSearch;
    private int searchCount;
    private long lastSearchTime;
    private long firstSearchTime;

    public static Intent newIntent(Context context, String title) {
        Intent intent = new Intent(context, GrammarSearchActivity.class);
        intent.putExtra("title", title);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.grammar_search_activity;
    }

    @Override
    protected void initView() {
        setToolBarTitle(getIntent().getStringExtra("title"));
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        flEmptyContainer = $(R.id.fl_container);
        EditText editText = getEditText(R.id.et_content);
        // The text is trimmed first, so it must have at least two non-blank characters to pass.
        getImageView(R.id.iv_search).setOnClickListener(v -> {
            content = editText.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                showToast("请输入搜索内容");
                return;
            }
            if (content.length() == 1) {
                showToast("请输入至少两个字符");
                return;
            }
            // While blocked, every click shows the rest toast. Once more than 180000 ms have
            // passed since the fifth response, the flag and count are cleared and the normal empty
            // tip is restored.
            if (isProhibitSearch) {
                long nowTimeMillis = Calendar.getInstance().getTimeInMillis();
                if (nowTimeMillis - lastSearchTime > 3 * 60 * 1000) {
                    isProhibitSearch = false;
                    searchCount = 0;
                    mRecyclerView.setTipsEmpty("未搜索到结果，试试其他的吧！");
                    mRecyclerView.setTipsEmptyItem(new MRecyclerTipsItem()
                            .setTipsText("未搜索到结果，试试其他的吧！")
                            .setImageResourceId(R.drawable.no_data_icon5)
                            .setImageWidth(FitUtils.getRealSize(105.0))
                            .setImageHeight(FitUtils.getRealSize(93.0)));
                }
                showToast("请休息一下三分钟后再试。");
                return;
            }
            // Marks the start of a counting window. searchCount is reset to 0 when the block lifts
            // or when a window of five responses ends without a block.
            if (searchCount == 0) {
                firstSearchTime = Calendar.getInstance().getTimeInMillis();
            }
            // The result is not returned here; it arrives later in the observer from
            // addDataObserve.
            grammarViewModel.selectsecondbysearch(content);
            saveUserClick("搜索页", "101020", "搜索按钮", "102027");
        });
        mRecyclerView.setTipsEmpty("未搜索到结果，试试其他的吧！");
        mRecyclerView.setTipsEmptyItem(new MRecyclerTipsItem()
                .setTipsText("未搜索到结果，试试其他的吧！")
                .setImageResourceId(R.drawable.no_data_icon5)
                .setImageWidth(FitUtils.getRealSize(105.0))
                .setImageHeight(FitUtils.getRealSize(93.0)));
    }


    @Override
    protected void initData() {
        // The view model has to exist before the observers attach, and the search click handler
        // also uses it.
        grammarViewModel = new ViewModelProvider(this).get(GrammarViewModel.class);
        addDataObserve();
    }


    private void addDataObserve() {
        grammarViewModel.getUC().getIsLoading().observe(this, this::isShowLoading);
        grammarViewModel.getSecondSearchLiveData().observe(this, resp -> {
            // Counts responses, not clicks. On the fifth response within 60 s of the window start,
            // the list is emptied, the empty tip switches to the frequency message and searching
            // is blocked; otherwise the count restarts. For example, a first click at 0 s with the
            // fifth response at 40 s gives 40000 < 60000, so the block starts; at 70 s the count
            // just resets.
            searchCount++;
            if (searchCount == 5) {
                long nowTimeMillis = Calendar.getInstance().getTimeInMillis();
                lastSearchTime = nowTimeMillis;
                long intervalTimeMillis = lastSearchTime - firstSearchTime;
                if (intervalTimeMillis < 1000 * 60) {
                    resp = new ArrayList<>();
                    mRecyclerView.setTipsEmpty("搜索过于频繁，请休息一下，三分钟后再试。");
                    mRecyclerView.setTipsEmptyItem(new MRecyclerTipsItem()
                            .setTipsText("搜索过于频繁，请休息一下，三分钟后再试。")
                            .setImageResourceId(R.drawable.no_data_icon5)
                            .setImageWidth(FitUtils.getRealSize(105.0))
                            .setImageHeight(FitUtils.getRealSize(93.0)));
                    isProhibitSearch = true;
                } else {
                    searchCount = 0;
                }
            }
            // Runs on every response, including empty or blocked ones, so in those cases the empty
            // tip is what appears.
            flEmptyContainer.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            if (resp != null && resp.size() > 0) {
                // The member name is parsed after dropping its first two characters. Any exception
                // while reading or parsing it leaves 0.
                int memberName = 0;
                try {
                    memberName = Integer.parseInt(GloableParams.getCurrUser().getMemberName().substring(2));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Status 1 is always open. Otherwise isFree decides: 0 gives status 0 and any
                // other value gives 2, the only locked state. In the teacher app this isFree check
                // applies only when needShow is true; in the student app it is skipped when
                // isIsPtMember is set.
                for (int i = 0; i < resp.size(); i++) {
                    GrammarSearchBean bean = resp.get(i);
                    if (GloableParams.isIsTeacherApp()) {
                        if (TchConfirmDialog.needShow("1347", memberName)) {
                            bean.setStatus(bean.getIsFree() == 0 ? 0 : 2);
                        } else {
                            bean.setStatus(1);
                        }
                    } else {
                        if (GloableParams.isIsPtMember()) {
                            bean.setStatus(1);
                        } else {
                            bean.setStatus(bean.getIsFree() == 0 ? 0 : 2);
                        }
                    }
                }
            }

            GrammarSearchAdapter adapter = new GrammarSearchAdapter(this, resp, content);
            adapter.setOnItemClickListener((view, position) -> {
                GrammarSearchBean bean = adapter.getItem(position);
                // Locked items stop here. Users passing Common.isTeacherOrVip get the confirm
                // dialog; others get the recharge dialog, whose callback opens the member web page
                // with the chosen type and channel.
                if (bean.getStatus() == 2) {
                    if (Common.isTeacherOrVip()) {
                        TchConfirmDialog.showDialog(this, "1347");
                    } else {
                        RechargeVipDialog.showDialog(this, "english", "", type -> {
                            SerializableMap map = new SerializableMap();
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("moduleConfigId", "1347");
                            hashMap.put("type", type);
                            hashMap.put("channel", GloableParams.getChannel());
                            hashMap.put("promote_group", "803");
                            map.setMap(hashMap);
                            BroadcastUtils.openWebActivity(
                                    this, "会员中心", "20",
                                    true, true, map, "",
                                    "");
                        });
                    }
                    return;
                }
                startActivity(GrammarExplainActivity.newIntent(
                        this,
                        bean.getName(),
                        bean.getGrammarCategoryFirstId(),
                        bean.getCategoryColumnId()));
            });
            mRecyclerView.setAdapter(adapter);
        });
    }

    /**
     * Builds an action record with fixed column and subject fields plus the given catalog and
     * content values, stamps it with the current time in milliseconds, and passes its fastjson
     * string to Utils.saveActionData.
     */
    private void saveUserClick(String catalogName, String catalogId, String content, String contentId) {
        EventsBean.KvBean kvBean = new EventsBean.KvBean();
        kvBean.setColumnName("小升初语法一点通");
        kvBean.setColumnId("10042");
        kvBean.setCatalogName(catalogName);
        kvBean.setCatalogId(catalogId);
        kvBean.setContent(content);
        kvBean.setContentId(contentId);
        kvBean.setSubject("english");
        kvBean.setEnTime(Calendar.getInstance().getTimeInMillis() + "");
        kvBean.setEn("button");
        Utils.saveActionData(JSON.toJSONString(kvBean));
    }

}
