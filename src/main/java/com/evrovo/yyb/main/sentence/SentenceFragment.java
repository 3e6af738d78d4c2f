/*
 * Shows the sentences of one year and month in a pull-down list. The date starts from the device
 * calendar and later comes from the date dialog, and every reload goes through loadSentences,
 * which updates the header and asks SentencePresenter for that month. The presenter answers
 * through the SentenceView callbacks: showSentences replaces the list with a new adapter, and
 * appendSentences adds further items to that adapter. The fields year and month are shared by the
 * first load and every load-more request, so picking a new date also changes what later load-more
 * calls fetch. appendSentences relies on the adapter that showSentences creates, so a first batch
 * must arrive before any appended one.
 */
package com.evrovo.yyb.main.sentence;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.widget.recyclerview.DividerItemDecoration;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.yyb.R;
import com.evrovo.framework.widget.PullDownListView;
import com.evrovo.yyb.main.sentence.model.SentenceItem;
import com.evrovo.yyb.main.sentence.model.SentencePresenter;
import com.evrovo.yyb.main.sentence.model.SentenceView;

import java.util.Calendar;
import java.util.List;

/**
 * 句子页面，显示某个月的各个句子
 */

public class SentenceFragment extends BaseFragment<SentencePresenter> implements SentenceView {

    // 记录年月
    private int year, month;
    // 适配器
    private SentenceAdapter adapter;

    // 刷新控件
    private PullDownListView pullDownView;
    // 年月显示
    private TextView dateText;
    // 列表控件
    private MRecyclerView recyclerView;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.sentence_fragment;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        // The presenter must exist before loadSentences runs at the end of this method.
        mPresenter = new SentencePresenter(this);

        // Clicks on the date box are handled by onClick in this fragment, which opens the date
        // dialog.
        $(R.id.sentence_date_box).setOnClickListener(this);
        dateText = getTextView(R.id.sentence_date);
        recyclerView = getMRecyclerView(R.id.recyclerview);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(mActivity));
        recyclerView.addItemDecoration(new DividerItemDecoration(mActivity, 0));

        pullDownView = (PullDownListView) $(R.id.pull_down_view);
        pullDownView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh waits 1000 ms before reloading the current month; the spinner stays
                // until showSentences calls setRefreshing(false).
                pullDownView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadSentences();
                    }
                }, 1000);
            }
        });

        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added: in March get returns 2 and month becomes 3,
        // the form shown in the header and sent to the presenter.
        month = c.get(Calendar.MONTH) + 1;

        loadSentences();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sentence_date_box:
                SentenceDateDialog.showDialog(mActivity, year, month, dateSelectListener);
                break;
        }
    }

    @Override
    protected void onFirstUserVisible() {

    }

    protected void onShown() {

    }

    protected void onHidden() {

    }

    @Override
    protected void detoryViewAndThing() {

    }

    /**
     * 加载某一个月句子
     */
    private void loadSentences() {
        // The header is rebuilt from year and month on every load, so it matches the month being
        // requested.
        dateText.setText(year + "年" + month + "月");
        mPresenter.loadSentences(year, month);
    }

    /**
     * 显示句子列表
     */
    @Override
    public void showSentences(List<SentenceItem> sentenceItems) {
        // A new adapter replaces the old one wholesale, so a month's first batch never mixes with
        // items from a previously shown month.
        pullDownView.setRefreshing(false);
        // 显示列表
        adapter = new SentenceAdapter(mActivity, sentenceItems);
        adapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The clicked item is read from the current adapter and passed to SentenceActivity
                // with null as the third argument.
                startActivity(SentenceActivity.newIntent(mActivity, adapter.getItem(position), null));
            }
        });
        recyclerView.setAdapter(adapter);

        // 设置列表是否可加载
        if (sentenceItems.size() > 0) {
            pullDownView.setOnLoadListener(new PullDownListView.OnLoadListener() {
                @Override
                public void onLoad() {
                    pullDownView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Uses year and month as they are when the 1000 ms delay ends.
                            mPresenter.loadMoreSentences(year, month);
                        }
                    }, 1000);
                }
            });
        } else {
            pullDownView.setOnLoadListener(null);
        }
    }

    /**
     * 追加句子
     */
    @Override
    public void appendSentences(List<SentenceItem> sentenceItems) {
        pullDownView.setLoading(false);
        // An empty batch is taken as the end of the month and removes the load listener; otherwise
        // items are added one by one to the current adapter.
        if(sentenceItems.size()==0) {
            pullDownView.setOnLoadListener(null);
        }

        for (int i = 0; i < sentenceItems.size(); i++) {
            adapter.addItem(sentenceItems.get(i));
        }
    }

    @Override
    public void showError(int code, int type) {
    }

    /**
     * 句子日期选择事件
     */
    private SentenceDateDialog.OnSentenceDateListener dateSelectListener = new SentenceDateDialog.OnSentenceDateListener() {
        @Override
        public void saveDate(int year, int month) {
            // The chosen values overwrite the stored date before reloading, so the list restarts
            // at that month's first batch.
            SentenceFragment.this.year = year;
            SentenceFragment.this.month = month;
            loadSentences();
        }
    };
}
