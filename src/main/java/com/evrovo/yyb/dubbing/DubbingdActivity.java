/*
 * Screen that lists users' dubbing entries for one picture-book item passed in through the launch
 * intent, and lets the user like, comment on, open, search and page through them. Setup reads the
 * item, reports the visit, then asks the presenter for the picture list; setPictureList stores the
 * pictures and questions and requests the first page of users. setDubbingUserList and
 * setNextDubbingUserList fill the list. Likes are applied at once and undone in setAddLikeFail. A
 * non-empty searchKey stays in use for refresh, paging and reload until back or home clears it.
 * Screens opened from here reuse one request code, and an OK result reloads the list.
 */
package com.evrovo.yyb.dubbing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.network.HttpNoVerifyUtil;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.PullDownListView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.dubbing.model.DubbingPresenter;
import com.evrovo.yyb.dubbing.model.IDubbingView;
import com.evrovo.yyb.dubbing.model.KanTuPeiYinListItem;
import com.evrovo.yyb.dubbing.model.KanTuPeiYinPictureItem;
import com.evrovo.yyb.dubbing.model.KanTuPeiYinUserAudioItem;
import com.evrovo.yyb.dubbing.model.KanTuPeiYinUserItem;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class DubbingdActivity extends BaseActivity<DubbingPresenter> implements IDubbingView, ShareDialog.OnShareListener {

    /**
     * One request code shared by every screen launched from here; onActivityResult reloads the
     * user list when it comes back with RESULT_OK and data.
     */
    private final int REQUEST_DUBBING_REFRESH = 0;

    /**
     * Read from the intent in initView, so every later call that uses its id or name needs the
     * intent built by newInstance.
     */
    private KanTuPeiYinListItem listItem;
    private List<KanTuPeiYinPictureItem> listPicture;
    private List<QuestionItem> questionItems;

    private RecyclerView mRecycleView;
    private DubbingUserListAdapter mAdapter;
    private DubbingUserListAdapter.DubbingUserListItemListener mCallBack;
    /**
     * Likes sent but not yet answered, keyed by adapter position. setAddLikeFail compares the
     * stored object with the row's current item so that it only undoes its own like.
     */
    private final SparseArray<KanTuPeiYinUserItem> mPendingLikes = new SparseArray<>();
    private Button dubbed_user_original_btn;
    private PullDownListView mPullDownListView;

    /**
     * Empty means no search is active; back and the home button clear a non-empty key and reload
     * the list instead of leaving.
     */
    private String searchKey = "";
    /**
     * Adapter position of the current user's own entry in the list, or -1 when it is not in the
     * loaded rows.
     */
    private int myDubbingItemPosition = -1;

    /**
     * Stores the item under the "item" key, which initView reads back with getParcelableExtra.
     */
    public static Intent newInstance(Context context, KanTuPeiYinListItem listItem) {
        Intent intent = new Intent(context, DubbingdActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("item", listItem);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void initView() {
        listItem = getIntent().getParcelableExtra("item");
        setToolBarTitle(listItem.getName());

        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.advance, "dubbingRanking",
                "dubbingRanking", "dubbingRanking");

        mPresenter = new DubbingPresenter(GloableParams.getCurrUserId(), this);

        mRecycleView = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecycleView.setLayoutManager(manager);
        mRecycleView.setItemAnimator(null);

        mPullDownListView = (PullDownListView) findViewById(R.id.pull_down_view);
        mPullDownListView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload waits 500 ms and is skipped if the activity is finishing by then, so
                // no request starts for a closing screen.
                mPullDownListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            mPresenter.refreshDubbingUserList(listItem.getId(), searchKey);
                        }
                    }
                }, 500);
            }
        });

        // setupUI must run before any list arrives, because setDubbingUserList hands mCallBack to
        // each new adapter.
        setupUI();

        uploadInfo();

    }

    /**
     * 记录最新阅读
     */
    private void uploadInfo() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("puserId", GloableParams.getCurrUserId());
        jsonObject.put("bookReadId", listItem.getId()); //绘本ID
        jsonObject.put("bookReadName", listItem.getName()); //绘本
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),
                jsonObject.toString());
        HttpNoVerifyUtil.createReq().addBookReadRecord(body).enqueue(new HttpCallback<org.json.JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem item) {

            }

            @Override
            public void onMyError(String message) {

            }

            @Override
            public void onMyFailure(BaseCallModelItem item) {

            }
        });
    }

    @Override
    protected void initData() {
        // Starts the load chain: when setPictureList is called, it stores the result and then
        // requests the dubbing user list.
        mPresenter.getPictureList(listItem.getId());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dubbing;
    }

    private void setupUI() {
        dubbed_user_original_btn = (Button) findViewById(R.id.dubbed_user_original_btn);
        dubbed_user_original_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the details screen with both flags true and no user item, and with the
                // pictures and questions loaded so far, which are null until setPictureList has
                // run.
                Intent intent = DubbingDetailsActivity.newInstance(DubbingdActivity.this,
                        true, true, listItem, listPicture, questionItems,
                        null, false);
                startActivityForResult(intent, REQUEST_DUBBING_REFRESH);
            }
        });

        Button dubbing_user_list_btn = findViewById(R.id.dubbed_user_list_btn);
        // The button is only made visible when a network is available at setup time; otherwise it
        // keeps the visibility set in the layout.
        if (Utils.isNetworkAvailable(this)) {
            dubbing_user_list_btn.setVisibility(View.VISIBLE);
        }
        dubbing_user_list_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Competition items first show the contact info dialog; other items go straight to
                // openMyDubbing.
                if (listItem.isCompetition()) {
                    DubbingContactInfoDialog.showDialog(DubbingdActivity.this, listItem, 0);
                } else {
                    openMyDubbing();
                }
            }
        });

        //定义好回调方法
        mCallBack = new DubbingUserListAdapter.DubbingUserListItemListener() {
            @Override
            public void doLike(int position) {
                KanTuPeiYinUserItem item = mAdapter.getItem(position);

                // Rows with no item and rows already liked are ignored, so one position never has
                // two likes pending.
                if (item == null)
                    return;
                if (item.isLike())
                    return;

                mPendingLikes.put(position, item);
                // The like is sent first and then shown at once, without waiting for the reply;
                // for example 5 likes become 6 and the row shows as liked.
                mPresenter.addLikes(position, item.getPuserId(), item.getId());

                item.setLikes(item.getLikes() + 1);
                item.setLike(true);

                mAdapter.setItemByPosition(position, item);
                mAdapter.notifyItemChanged(position);

                // Keeps the two copies of the user's own dubbing in step. If the liked row has
                // view type 1, its counts are copied to the row at myDubbingItemPosition. If the
                // liked row is that position, they are copied to the adapter's
                // myKanTuPeiYinUserItem and adapter position 1 is redrawn.
                int type = mAdapter.getItemViewType(position);
                if (type == 1) {

                    if (myDubbingItemPosition >= 0) {
                        mAdapter.getItem(myDubbingItemPosition).setLikes(item.getLikes());
                        mAdapter.getItem(myDubbingItemPosition).setLike(item.isLike());
                        mAdapter.notifyItemChanged(myDubbingItemPosition);
                    }

                } else {

                    if (position == myDubbingItemPosition) {//更新“我的配音”
                        mAdapter.myKanTuPeiYinUserItem.setLikes(item.getLikes());
                        mAdapter.myKanTuPeiYinUserItem.setLike(item.isLike());
                        mAdapter.notifyItemChanged(1);
                    }

                }
            }

            @Override
            public void doEvaluate(int position) {
                KanTuPeiYinUserItem item = mAdapter.getItem(position);
                Intent intent = DubbingCommentsActivity.newInstance(DubbingdActivity.this, listItem, item, position);
                startActivityForResult(intent, REQUEST_DUBBING_REFRESH);
            }

            @Override
            public void doShare() {
                showToast("此配音暂时不能分享！");
            }

            @Override
            public void doMore() {
                Intent intent = DubbingRankingActivity.newInstance(DubbingdActivity.this, listItem, listPicture, questionItems);
                startActivityForResult(intent, REQUEST_DUBBING_REFRESH);
            }

            @Override
            public void doOpen(int position) {
                KanTuPeiYinUserItem item = mAdapter.getItem(position);
                Intent intent = DubbingDetailsActivity.newInstance(DubbingdActivity.this,
                        true, false, listItem, listPicture, questionItems,
                        item, false);
                startActivityForResult(intent, REQUEST_DUBBING_REFRESH);
            }

            @Override
            public void doSearch(String key) {
                // Shows loading and reloads the first page with the new key; the key is kept for
                // later refreshes and paging.
                showLoading();
                searchKey = key;
                mPresenter.refreshDubbingUserList(listItem.getId(), searchKey);
            }

        };

    }

    @Override
    public void setAddLikeSuccess(int position) {
        // Once confirmed, the optimistic change stays and only the pending entry is dropped.
        mPendingLikes.remove(position);
    }

    @Override
    public void setAddLikeFail(int position) {
        // Only undone while the row still holds the item that was liked; a refresh or search
        // since then has built a new list.
        KanTuPeiYinUserItem pending = mPendingLikes.get(position);
        // The pending entry is removed before the checks, so a stale failure leaves nothing
        // behind.
        mPendingLikes.remove(position);
        KanTuPeiYinUserItem item = position < mAdapter.getItemCount() ? mAdapter.getItem(position) : null;
        if (item == null || item != pending) {
            return;
        }

        // Undoes the optimistic like: 6 goes back to 5, and a count that would fall below zero is
        // held at 0. The same two copies are then brought back in step as in doLike.
        item.setLikes(item.getLikes() - 1);
        if (item.getLikes() < 0) item.setLikes(0);
        item.setLike(false);

        mAdapter.setItemByPosition(position, item);
        mAdapter.notifyItemChanged(position);

        int type = mAdapter.getItemViewType(position);
        if (type == 1) {

            if (myDubbingItemPosition >= 0) {
                mAdapter.getItem(myDubbingItemPosition).setLikes(item.getLikes());
                mAdapter.getItem(myDubbingItemPosition).setLike(item.isLike());
                mAdapter.notifyItemChanged(myDubbingItemPosition);
            }

        } else {

            if (position == myDubbingItemPosition) {//更新“我的配音”
                mAdapter.myKanTuPeiYinUserItem.setLikes(item.getLikes());
                mAdapter.myKanTuPeiYinUserItem.setLike(item.isLike());
                mAdapter.notifyItemChanged(1);
            }

        }

    }

    @Override
    public void setPictureList(boolean isCompetition, List<KanTuPeiYinPictureItem> list, List<QuestionItem> questionItems) {

        listPicture = list;
        this.questionItems = questionItems;

        // The original button is only shown for competitions; it is never hidden again here.
        if (isCompetition) dubbed_user_original_btn.setVisibility(View.VISIBLE);

        showLoading();
        // Only now, with pictures and questions stored, is the first page of users requested with
        // the current search key.
        mPresenter.refreshDubbingUserList(listItem.getId(), searchKey);

    }

    @Override
    public void setUserAudio(boolean isAllowed, List<KanTuPeiYinUserAudioItem> list) {

    }

    @Override
    public void setDubbingUserList(KanTuPeiYinUserItem myDubbingItem, int errCode,
                                   List<KanTuPeiYinUserItem> dubbingUserList) {
        mPullDownListView.setRefreshing(false);

        // Reset before the new list is scanned, so a position from the old list never points into
        // the new one.
        myDubbingItemPosition = -1;

        // With a null or empty result an empty list is shown and load-more is turned off;
        // otherwise a fresh load listener is set for paging.
        if (dubbingUserList == null || dubbingUserList.size() == 0) {
            dubbingUserList = new ArrayList<KanTuPeiYinUserItem>();
            mPullDownListView.setOnLoadListener(null);
        } else {
            mPullDownListView.setOnLoadListener(new PullDownListView.OnLoadListener() {
                @Override
                public void onLoad() {

                    // 刷新列表放到 post 中执行，避免在布局计算时直接更新
                    if (mAdapter != null && (mRecycleView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                            || !mRecycleView.isComputingLayout())) {
                        mRecycleView.post(new Runnable() {
                            @Override
                            public void run() {
                                mAdapter.notifyDataSetChanged();
                                mRecycleView.scrollToPosition(mAdapter.getItemCount() - 1);
                            }
                        });
                    }

                    mPullDownListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing()) {
                                mPresenter.loadNextDubbingUserList(listItem.getId(), searchKey);
                            }
                        }
                    }, 500);
                }
            });
        }

        // Finds the user's own entry by user id in the returned list. The last match wins, and its
        // index is shifted by 3 to give the adapter position; for example index 2 becomes position
        // 5.
        if (myDubbingItem != null) {
            for (int i = 0; i < dubbingUserList.size(); i++) {
                if (TextUtils.equals(myDubbingItem.getUserId(), dubbingUserList.get(i).getUserId())) {
                    myDubbingItemPosition = i + 3;
                }
            }
        }

        // A new adapter replaces the old one on every load, so earlier item objects are no longer
        // shown; this is why setAddLikeFail checks object identity.
        mAdapter = new DubbingUserListAdapter(this, listItem, dubbingUserList,
                myDubbingItem, errCode, mCallBack, searchKey);

        mRecycleView.setAdapter(mAdapter);

    }

    @Override
    public void setNextDubbingUserList(List<KanTuPeiYinUserItem> list) {
        // Appends each item of the next page. When an item belongs to the current user,
        // myDubbingItemPosition is set to the item count before it is added, which is the position
        // it takes.
        mPullDownListView.setLoading(false);

        if (list.size() > 0) {
            for (KanTuPeiYinUserItem item : list) {
                if (TextUtils.equals(GloableParams.getCurrUserId(), item.getUserId())) {
                    myDubbingItemPosition = mAdapter.getItemCount();
                }
                mAdapter.addItem(item);
            }
            mAdapter.notifyDataSetChanged();
        } else {
            // An empty page means the end of the list: load-more is turned off and a toast says
            // that everything has been loaded.
            mPullDownListView.setOnLoadListener(null);
            Utils.showShortToast("已加载全部内容~");
        }

    }

    @Override
    public void setUploadAudioSuccess(int type, String url, String shareUrl) {

    }

    @Override
    public void setSubmitSuccess() {

    }

    @Override
    public void setShareSuccess() {

        // Adds one to the share count of the user's own entry, redraws adapter position 1, and
        // copies the new count to its row in the list when that row is loaded.
        if (isFinishing()) return;

        if (mAdapter.myKanTuPeiYinUserItem != null) {
            mAdapter.myKanTuPeiYinUserItem.setShareTimes(mAdapter.myKanTuPeiYinUserItem.getShareTimes() + 1);
            mAdapter.notifyItemChanged(1);

            if (myDubbingItemPosition >= 0) {
                mAdapter.getItem(myDubbingItemPosition).setShareTimes(mAdapter.myKanTuPeiYinUserItem.getShareTimes());
                mAdapter.notifyItemChanged(myDubbingItemPosition);
            }
        }

    }

    ShareDialog shareDialog;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for any other request code are passed to shareDialog when it has been set.
        switch (requestCode) {
            case REQUEST_DUBBING_REFRESH:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    mPresenter.refreshDubbingUserList(listItem.getId(), searchKey);
                }
                break;
            default:
                if (null != shareDialog) shareDialog.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }


    @Override
    public void onComplete(Object platform_name) {

    }

    @Override
    public void onError(String platform_name) {

    }

    @Override
    public void onCancel() {

    }

    /**
     * Same details screen as the original button, but with both flags false and no user item.
     */
    public void openMyDubbing() {
        Intent intent = DubbingDetailsActivity.newInstance(DubbingdActivity.this, false, false,
                listItem, listPicture, questionItems, null, false);
        startActivityForResult(intent, REQUEST_DUBBING_REFRESH);
    }

    @Override
    public void onBackPressed() {
        // While a search is active, back clears the key and reloads the full list instead of
        // leaving the screen.
        if (TextUtils.isEmpty(searchKey)) {
            super.onBackPressed();
        } else {
            searchKey = "";
            mPresenter.refreshDubbingUserList(listItem.getId(), searchKey);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button works like back: it finishes only when no search is active, and
        // it always consumes the event.
        if (item.getItemId() == android.R.id.home) {
            if (TextUtils.isEmpty(searchKey)) {
                finish();
            } else {
                searchKey = "";
                mPresenter.refreshDubbingUserList(listItem.getId(), searchKey);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);

    }

}
