/*
 * Shows a paged ranking of users' dubbing entries for the picture-dubbing item passed in through
 * newInstance. initView reads the extras back and wires up the pull-to-refresh and the row
 * callbacks. initData fetches page 1 and replaces the whole adapter, and loadNextPageData appends
 * later pages while the load listener stays attached. Like and comment changes are written into
 * the adapter's items and redrawn one row at a time, and each sets RESULT_CANCELED with the launch
 * intent as this screen's result. Every request uses listItem, which initView sets, so initView
 * must run before initData.
 */
package com.evrovo.yyb.dubbing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evrovo.book.bean.QuestionItem;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.PullDownListView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.dubbing.model.KanTuPeiYinListItem;
import com.evrovo.yyb.dubbing.model.KanTuPeiYinPictureItem;
import com.evrovo.yyb.dubbing.model.KanTuPeiYinUserItem;
import com.evrovo.yyb.dubbing.model.KanTuPeiYinUserModel;
import com.evrovo.yyb.framework.server.HttpUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DubbingRankingActivity extends BaseActivity {

    private PullDownListView mPullDownListView;
    private List<KanTuPeiYinPictureItem> listPicture;
    private ListView mListview;
    private KanTuPeiYinListItem listItem;
    private KanTuPeiYinUserModel listModel;

    /**
     * Ten rows per request. pageIndex is 1-based and every initData resets it to 1; totalPageSize
     * is read from the model after each first-page load.
     */
    private int pageSize = 10;
    private int pageIndex = 1;
    private int totalPageSize=0;//总页数

    private DubbingRankingAdapter myAdapter;
    private DubbingUserListAdapter.DubbingUserListItemListener mCallBack;

    private ArrayList<QuestionItem> questionItems;

    /**
     * Packs the extras that initView reads back under the same keys. listPicture must implement
     * Serializable, and questionItems must really be an ArrayList, because both are cast here and
     * a wrong list class throws ClassCastException.
     */
    public static Intent newInstance(Context context, KanTuPeiYinListItem item, List<KanTuPeiYinPictureItem> listPicture, List<QuestionItem> questionItems) {
        Intent intent = new Intent(context, DubbingRankingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("listItem", item);
        bundle.putSerializable("listPicture", (Serializable) listPicture);
        bundle.putParcelableArrayList("questionItems", (ArrayList<? extends Parcelable>) questionItems);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void initView() {
        setToolBarTitle("排行榜");
        Intent intent = getIntent();
        listItem = intent.getParcelableExtra("listItem");
        listPicture = (List<KanTuPeiYinPictureItem>) intent.getSerializableExtra("listPicture");
        questionItems = intent.getParcelableArrayListExtra("questionItems");

        mPullDownListView = findViewById(R.id.pull_down_view);
        // The model is kept so that each response can be parsed by pickListItem and its
        // totalPageSize and totalListCount read right after.
        listModel = new KanTuPeiYinUserModel(this);
        mListview = (ListView) findViewById(R.id.listview);
        // Does nothing. Row taps reach doOpen through the adapter's own click listener on each row
        // box.
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        mPullDownListView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The 500 ms delay and the isFinishing check stop a refresh from starting a
                // request while the screen is closing; initData then replaces the list with page
                // 1.
                mPullDownListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            initData();
                        }
                    }
                }, 500);
            }
        });

        // The adapter calls these with adapter positions, where 0 is the header, so
        // myAdapter.getItem(position) maps straight back to the tapped user entry.
        mCallBack = new DubbingUserListAdapter.DubbingUserListItemListener() {
            @Override
            public void doLike(final int position) {
                final KanTuPeiYinUserItem item = myAdapter.getItem(position);
                // The header (null) and entries already liked are skipped, so a second tap on a
                // liked entry sends no request.
                if (item != null && !item.isLike()) {
                    showLoading();
                    HttpUtil.createReq().dubbingAddLikes(GloableParams.getCurrUserId(), item.getUserId(), listItem.getId()).enqueue(new HttpCallback<JSONObject>() {

                        @Override
                        public void onMySuccess(BaseCallModelItem model) {
                            hideLoading();
                            // Reads the item again by position when the reply arrives, adds one
                            // like and marks it liked, then redraws only that row; for example, 12
                            // likes become 13 with the highlighted icon.
                            KanTuPeiYinUserItem kantuItem = myAdapter.getItem(position);
                            kantuItem.setLikes(kantuItem.getLikes() + 1);
                            kantuItem.setLike(true);
                            myAdapter.setItemByPosition(position, kantuItem);
                            myAdapter.updateView(position);
                            // Tells the launching screen that something changed, with the launch
                            // intent as result data; onActivityResult below sets the same result
                            // after comment changes.
                            setResult(Activity.RESULT_CANCELED, getIntent());
                        }

                        @Override
                        public void onMyFailure(BaseCallModelItem model) {
                            hideLoading();
                            Utils.showShortToast(model.msg);
                        }

                        @Override
                        public void onMyError(String errorMsg) {
                            hideLoading();
                            Utils.showShortToast(errorMsg);
                        }
                    });
                }
            }

            @Override
            public void doEvaluate(int position) {
                KanTuPeiYinUserItem item = myAdapter.getItem(position);
                // Request code 1. The position goes to the comments screen, and onActivityResult
                // expects it back under "position", with the new comment count under "listCount".
                Intent intent = DubbingCommentsActivity.newInstance(DubbingRankingActivity.this, listItem, item, position);
                DubbingRankingActivity.this.startActivityForResult(intent, 1);
            }

            @Override
            public void doOpen(int position) {
                KanTuPeiYinUserItem kantuItem = myAdapter.getItem(position);
                // Started without a result, so nothing done on the details screen updates this
                // list.
                Intent intent = DubbingDetailsActivity.newInstance(DubbingRankingActivity.this, true, false, listItem, listPicture, questionItems, kantuItem, false);
                startActivity(intent);
            }

            @Override
            public void doSearch(String name) {

            }

            @Override
            public void doShare() {

            }

            @Override
            public void doMore() {

            }
        };

    }


    @Override
    protected void initData() {
        // Always restarts at page 1, so a refresh drops any pages appended before.
        pageIndex = 1;
        HttpUtil.createReq().dubbingGetUserList(GloableParams.getCurrUserId(), listItem.getId(), "", pageSize, pageIndex).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem model) {
                hideLoading();
                try {
                    List<KanTuPeiYinUserItem> list = listModel.pickListItem(model.attributes);
                    totalPageSize = listModel.totalPageSize;//总页数
                    // Every first-page load builds a new adapter, which also rebuilds the header
                    // text from totalListCount.
                    myAdapter = new DubbingRankingAdapter(DubbingRankingActivity.this, mListview, list, listModel.totalListCount, mCallBack);
                    mListview.setAdapter(myAdapter);
                    mPullDownListView.setRefreshing(false);
                    // Load-more is attached only while pages remain. For example, totalPageSize 3
                    // at pageIndex 1 attaches it, while 1 or 0 pages detach it.
                    if (totalPageSize <= pageIndex) {
                        mPullDownListView.setOnLoadListener(null);
                    } else {
                        mPullDownListView.setOnLoadListener(new PullDownListView.OnLoadListener() {
                            @Override
                            public void onLoad() {
                                mPullDownListView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isFinishing()) {
                                            loadNextPageData();
                                        }
                                    }
                                }, 500);
                            }
                        });
                    }
                } catch (JSONException e) {
                    Utils.showShortToast(e.getMessage());
                }
            }

            @Override
            public void onMyFailure(BaseCallModelItem model) {
                hideLoading();
                mPullDownListView.setRefreshing(false);
                Utils.showShortToast(model.msg);
            }

            @Override
            public void onMyError(String errorMsg) {
                hideLoading();
                mPullDownListView.setRefreshing(false);
                Utils.showShortToast(errorMsg);
            }
        });
    }

    /**
     * 加载下一页
     */
    private void loadNextPageData() {
        // The increment is capped at totalPageSize + 1. For example, with 3 pages and pageIndex
        // already 4, it rises to 5 and is set back to 4, so the request asks for the page just
        // past the end.
        pageIndex++;
        if (pageIndex>totalPageSize) {
            pageIndex=totalPageSize+1;
        }
        HttpUtil.createReq().dubbingGetUserList(GloableParams.getCurrUserId(), listItem.getId(), "", pageSize, pageIndex).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem model) {
                hideLoading();
                try {
                    List<KanTuPeiYinUserItem> list = listModel.pickListItem(model.attributes);
                    // An empty page means the end was reached, so the load listener is removed and
                    // pulling up stops sending requests.
                    if (list.size() > 0) {
                        for (KanTuPeiYinUserItem item : list) {
                            myAdapter.addItem(item);
                        }
                        myAdapter.notifyDataSetChanged();
                    } else {
                        mPullDownListView.setOnLoadListener(null);
                        Utils.showShortToast("已加载全部内容~");
                    }
                    mPullDownListView.setLoading(false);
                } catch (JSONException e) {
                    Utils.showShortToast(e.getMessage());
                }
            }

            @Override
            public void onMyFailure(BaseCallModelItem model) {
                hideLoading();
                // Undoes the increment so that the next load attempt asks for the same page again.
                pageIndex--;
                mPullDownListView.setLoading(false);
                Utils.showShortToast(model.msg);
            }

            @Override
            public void onMyError(String errorMsg) {
                hideLoading();
                pageIndex--;
                mPullDownListView.setLoading(false);
                Utils.showShortToast(errorMsg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_CANCELED with data counts as an update from the comments screen, and
        // requestCode is not checked. A missing "position" gives -1 and is skipped, and a missing
        // "listCount" keeps the current count.
        if (resultCode == RESULT_CANCELED && data != null) {
            int position = data.getIntExtra("position", -1);
            if (position >= 0) {
                if (myAdapter != null) {
                    KanTuPeiYinUserItem item = myAdapter.getItem(position);
                    item.setEvaluateTimes(data.getIntExtra("listCount", item.getEvaluateTimes()));
                    myAdapter.setItemByPosition(position, item);
                    myAdapter.updateView(position);
                    setResult(RESULT_CANCELED, getIntent());
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.simple_pull_down_list;
    }
}
