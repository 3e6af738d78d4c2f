/*
 * Shows a searchable, paged list of contest entries for one grade, with liking, sharing and a join
 * button. initView builds the list view, the presenter and a local broadcast receiver; initData
 * reads the grade from the intent and asks the presenter for the first page. The presenter answers
 * through setWritingUserList, which builds a fresh adapter each time, and through
 * setNextWritingUserList for later pages. Likes show at once and are kept in mPendingLikes until
 * setAddLikeSuccess or setAddLikeFail settles them. Row 0 and the row reported by notifyMyPosition
 * are kept in step on every like change.
 */
package com.evrovo.yyb.contest.writingcontest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.MyRecyclerView;
import com.evrovo.framework.widget.PullDownListView;
import com.evrovo.framework.widget.recyclerview.MyDecoration;
import com.evrovo.yyb.Constants;
import com.evrovo.yyb.R;
import com.evrovo.yyb.contest.adapter.WritingContestUserListAdapter;
import com.evrovo.yyb.contest.module.bean.WritingContestUserItem;
import com.evrovo.yyb.contest.presenter.WritingContestUserListPresenter;
import com.evrovo.yyb.contest.view.WritingContestUserListView;
import com.evrovo.yyb.dubbing.DubbingContactInfoDialog;

import java.util.ArrayList;
import java.util.List;

public class WritingContestUserLiseActivity extends BaseActivity<WritingContestUserListPresenter> implements WritingContestUserListView, ShareDialog.OnShareListener {

    private PullDownListView mPullDownListView;

    private WritingContestUserListAdapter mAdapter;

    private com.evrovo.framework.widget.MyRecyclerView mMyRecyclerView;

    private String mGradeId;

    private WritingContestUserItem mMyItem;

    private boolean mIsJoined;

    /**
     * Checked against the result code, not the request code, in onActivityResult; a screen that
     * finishes with result 2 makes this list reload.
     */
    public static final int REQUEST_REFRESH = 2;

    /**
     * Local broadcast action; its intent carries the "position" of a row whose like was made
     * elsewhere.
     */
    public static final String RECEIVER_REFRESH = "RECEIVER_REFRESH";

    private ShareDialog shareDialog;

    private View view;

    /**
     * Starts empty, the same key the first fetch sends; refresh and load-more reuse whatever
     * doSearch last stored.
     */
    private String searchKey="";

    private WritingContestUserListAdapter.WritingUserListItemListener mCallBack;

    /**
     * Row position mapped to the exact item object liked while its request is pending, so a
     * failure can tell whether that row still holds the same object.
     */
    private final SparseArray<WritingContestUserItem> mPendingLikes = new SparseArray<>();

    private LinearLayoutManager layoutManager;
    private View dubbing_searchview; //搜索框
    private String gradeName;

    /**
     * Both extras are read back in initData: gradeId selects the list and title is added to the
     * shared user name.
     */
    public static Intent newIntent(Context context, String gradeId,String title) {
        Intent intent = new Intent(context, WritingContestUserLiseActivity.class);
        intent.putExtra("gradeId", gradeId);
        intent.putExtra("title", title);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contest_user_list;
    }

    @Override
    protected void initView() {
        setToolBarTitle(getResources().getString(R.string.contest_title));
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.extracurricular,"writingContestUserLise","writingContestUserLise","writingContestUserLise");
        getButton(R.id.btn_join).setOnClickListener(this);
        mPullDownListView = (PullDownListView) findViewById(R.id.pull_down_view);
        mMyRecyclerView = getMyRecyclerView(R.id.recyclerview);
        layoutManager = new LinearLayoutManager(this);
        mMyRecyclerView.setLayoutManager(layoutManager);
        mMyRecyclerView.setItemAnimator(null);
        mMyRecyclerView.addItemDecoration(new MyDecoration(this, 0));

        mPresenter = new WritingContestUserListPresenter(this, GloableParams.getCurrUserId());

        // Applies a like made on another screen to the UI only, with no presenter call; the count
        // rises only if the row is not already liked, so a repeated broadcast does not count
        // twice.
        writingContestReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int position = intent.getIntExtra("position", -1);
                WritingContestUserItem item = mAdapter.getItem(position);
                if (null != item) {
                    if (!item.isLike()) {
                        item.setLikesTimes(item.getLikesTimes() + 1);
                        item.setLike(true);
                        mAdapter.setItemByPosition(position, item);
                        mAdapter.notifyItemChanged(position);
                    }
                }
                // Row 0 and the row at myPosition show the same user, so a like on one is copied
                // to the other.
                int myPosition = mAdapter.notifyMyPosition();
                if (position == 0) {
                    WritingContestUserItem mitem = mAdapter.getItem(myPosition);
                    if (null != mitem) {
                        if (!mitem.isLike()) {
                            mitem.setLikesTimes(mitem.getLikesTimes() + 1);
                            mitem.setLike(true);
                            mAdapter.setItemByPosition(myPosition, mitem);
                            mAdapter.notifyItemChanged(myPosition);
                        }
                    }
                }

                if (position == myPosition) {
                    WritingContestUserItem myItem = mAdapter.getItem(0);
                    if (null != myItem) {
                        if (!myItem.isLike()) {
                            myItem.setLikesTimes(myItem.getLikesTimes() + 1);
                            myItem.setLike(true);
                            mAdapter.setItemByPosition(0, myItem);
                            mAdapter.notifyItemChanged(0);
                        }
                    }
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(RECEIVER_REFRESH);
        // Registered here and unregistered in onDestroy, so broadcasts reach this screen only
        // while it exists.
        LocalBroadcastManager.getInstance(this).registerReceiver(writingContestReceiver, intentFilter);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of REQUEST_REFRESH reloads with the current search key; any other result
        // code goes to the share dialog, if one has been opened.
        switch (resultCode) {
            case REQUEST_REFRESH:
                mPresenter.refreshWritingUserList(mGradeId, searchKey);
                break;
            default:
                if (shareDialog != null) {
                    shareDialog.onActivityResult(requestCode, resultCode, data);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private BroadcastReceiver writingContestReceiver;

    @Override
    protected void onDestroy() {
        // Null only if initView never ran; otherwise the receiver is removed before
        // super.onDestroy.
        if (writingContestReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(writingContestReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected void initData() {
        mGradeId = getIntent().getStringExtra("gradeId");
        gradeName = getIntent().getStringExtra("title");
        showLoading();
        // The first fetch always uses an empty key; mCallBack is built below, and the adapter only
        // gets it when setWritingUserList runs.
        mPresenter.refreshWritingUserList(mGradeId, "");

        mCallBack = new WritingContestUserListAdapter.WritingUserListItemListener() {

            @Override
            public void doMore() {
            }

            @Override
            public void doLike(final int position) {
                // Optimistic like: the item goes into mPendingLikes before the request, then its
                // count rises at once, e.g. 5 becomes 6 and isLike turns true. setAddLikeFail
                // undoes this if the server refuses.
                WritingContestUserItem item = mAdapter.getItem(position);
                if (item != null) {
                    if (!item.isLike()) {
                        mPendingLikes.put(position, item);
                        mPresenter.addLikes(position, item.getUserId(), mGradeId);
                        item.setLikesTimes(item.getLikesTimes() + 1);
                        item.setLike(true);
                        mAdapter.setItemByPosition(position, item);
                        mAdapter.notifyItemChanged(position);
                    }
                }

                // Mirrors the like between row 0 and the current user's row. Each side is only
                // bumped when not already liked, so liking the same user through either row adds
                // one.
                int myPosition = mAdapter.notifyMyPosition();
                if (position == 0) {
                    WritingContestUserItem myItem = mAdapter.getItem(myPosition);
                    if (null != myItem) {
                        if (!myItem.isLike()) {
                            myItem.setLikesTimes(myItem.getLikesTimes() + 1);
                            myItem.setLike(true);
                            mAdapter.setItemByPosition(myPosition, myItem);
                            mAdapter.notifyItemChanged(myPosition);
                        }
                    }
                }

                if (position == myPosition) {
                    WritingContestUserItem mitem = mAdapter.getItem(0);
                    if (null != mitem) {
                        if (!mitem.isLike()) {
                            mitem.setLikesTimes(mitem.getLikesTimes() + 1);
                            mitem.setLike(true);
                            mAdapter.setItemByPosition(0, mitem);
                            mAdapter.notifyItemChanged(0);
                        }
                    }
                }
            }

            @Override
            public void doShare() {
                // Uses mMyItem, which is set only in setWritingUserList, so sharing depends on a
                // list having loaded. The share link is built from the item's image file and the
                // user name plus grade name.
                shareDialog = ShareDialog.newDialog(getResources().getString(R.string.contest_title),
                        "参赛人："+ GloableParams.getCurrUser().getName() + "\n快来为我点赞吧！",
                        String.format(Constants.WRITING_SHARE_URL, mMyItem.getImageFile(),Utils.getUTF8XMLString(Utils.getUTF8XMLString(mMyItem.getUserName()+"（"+gradeName+"）"))),"");
                shareDialog.showDialog(WritingContestUserLiseActivity.this, shareDialog);

            }

            @Override
            public void doEvaluate(int position) {
                WritingContestUserItem item = mAdapter.getItem(position);
            }

            @Override
            public void doOpen(int position) {
               WritingContestUserItem item = mAdapter.getItem(position);
                // Request code 0; the opened screen can trigger a reload by returning
                // REQUEST_REFRESH as its result code.
                Intent intent = WritingPhotoShowActivity.newIntent(
                        WritingContestUserLiseActivity.this,
                        item.getGradeId(),
                        item.getUserId(),
                        item.getUserName(),
                        position, item.isLike(),item.getLikesTimes());
                startActivityForResult(intent, 0);
            }

            @Override
            public void doSearch(String key) {
                // Stored so that later pull-to-refresh and load-more calls keep the same filter.
                searchKey = key;
                mPresenter.refreshWritingUserList(mGradeId, searchKey);
            }
        };

        mPullDownListView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The reload waits 500 ms and is skipped if the activity is finishing by then.
                mPullDownListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            mPresenter.refreshWritingUserList(mGradeId, searchKey);
                        }
                    }
                }, 500);
            }
        });
    }

    @Override
    public void setWritingUserList(WritingContestUserItem item, int rank, List<WritingContestUserItem> list, boolean isJoined) {
        hideLoading();
        // Both loading indicators stop here, whether the list came from the first load, a search
        // or a pull-to-refresh.
        mPullDownListView.setRefreshing(false);
        if (list != null && list.size() != 0) {
            // A full page of 20 or more suggests another page exists, so load-more is turned on. A
            // shorter non-empty page leaves the load listener as it was.
            if (list.size() >= 20) { // 大于等于20个，有可能还有下一页
                mPullDownListView.setOnLoadListener(new PullDownListView.OnLoadListener() {
                    @Override
                    public void onLoad() {
                        if (mAdapter != null) {
                            // Posts a refresh and a scroll to the last row when the list is idle
                            // or not laying out. The next page is then requested 500 ms later
                            // through loadNextWritingUserList.
                            if (mMyRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE || !mMyRecyclerView.isComputingLayout()) {
                                mMyRecyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mAdapter.notifyDataSetChanged();
                                        mMyRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                                    }
                                });
                            }
                        }
                        mPullDownListView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFinishing()) {
                                    mPresenter.loadNextWritingUserList(mGradeId, searchKey);
                                }
                            }
                        }, 500);
                    }
                });
            }
        } else {
            // A null or empty result becomes an empty list so the adapter always gets a list, and
            // load-more is turned off.
            list = new ArrayList<>();
            mPullDownListView.setOnLoadListener(null);
        }

        mMyItem = item;
        mIsJoined = isJoined;
        // A new adapter replaces the old one on each full load, so rows appended by earlier pages
        // are dropped and positions restart from 0.
        mAdapter = new WritingContestUserListAdapter(this, list, item, rank, mCallBack,searchKey,GloableParams.getCurrUserId());
        mMyRecyclerView.setAdapter(mAdapter);
        // After 300 ms, so that rows are laid out, this runs only while the
        // WRITING_CONTEST_USER_RANK_IMAGE flag is unset. It walks rows in order and stops at the
        // first laid-out row of view type 0 or 1. A type-0 row saves its rank image view and sets
        // the flag. A type-1 row sets only the search-view flag.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!Utils.getBooleanValue(WritingContestUserLiseActivity.this, "WRITING_CONTEST_USER_RANK_IMAGE")) {
                    for (int i = 0; i < mAdapter.getItemCount(); i++) {
                        if (mAdapter.getItemViewType(i) == 0) {
                            View view = layoutManager.findViewByPosition(i);
                            if (view != null) {
                                WritingContestUserLiseActivity.this.view = view.findViewById(R.id.dubbing_user_rank_image);
                                Utils.putBooleanValue(WritingContestUserLiseActivity.this, "WRITING_CONTEST_USER_RANK_IMAGE", true);
                                break;
                            }
                        } else {
                            if (mAdapter.getItemViewType(i) == 1) {
                                View view = layoutManager.findViewByPosition(i);
                                if (view != null) {
                                    if (!Utils.getBooleanValue(WritingContestUserLiseActivity.this, "WRITING_CONTEST_SEARCH_VIEW")) {
                                        Utils.putBooleanValue(WritingContestUserLiseActivity.this, "WRITING_CONTEST_SEARCH_VIEW", true);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }, 300);

    }

    @Override
    public void setNextWritingUserList(List<WritingContestUserItem> list) {
        // Ends the load-more spinner before looking at the page.
        mPullDownListView.setLoading(false);
        // Items are appended one by one and the list is redrawn once. An empty page turns off
        // load-more and tells the user everything is loaded.
        if (list.size() > 0) {
            for (WritingContestUserItem item : list) {
                mAdapter.addItem(item);
            }
            mAdapter.notifyDataSetChanged();
        } else {
            mPullDownListView.setOnLoadListener(null);
            Utils.showShortToast("已加载全部内容~");
        }
    }

    @Override
    public void setShareSuccess() {
        if (!isFinishing()) {
            // Adds one to the share count of the adapter's own user item and redraws row 0, the
            // only row refreshed for a share.
            WritingContestUserItem writingContestUserItem = mAdapter.mWritingContestUserItem;
            if (null != writingContestUserItem) {
                writingContestUserItem.setShareTimes(writingContestUserItem.getShareTimes() + 1);
                mAdapter.notifyItemChanged(0);
            }
        }
    }

    @Override
    public void setAddLikeSuccess(int position) {
        // The optimistic update from doLike already shows the result, so success only forgets the
        // pending entry.
        mPendingLikes.remove(position);

    }

    @Override
    public void setAddLikeFail(int position) {
        // This reverses the optimistic update from doLike, only if the row still holds the same
        // item that was liked.
        WritingContestUserItem pending = mPendingLikes.get(position);
        mPendingLikes.remove(position);
        // The bounds check and the identity test skip the undo when a reload has since replaced
        // the rows. For example, a like on row 3 that fails after a new search leaves whatever row
        // 3 now holds untouched.
        WritingContestUserItem item = position < mAdapter.getItemCount() ? mAdapter.getItem(position) : null;
        if (item == null || item != pending) {
            return;
        }
        // Reverses the +1 from doLike, e.g. 6 back to 5, and clears isLike.
        item.setLikesTimes(item.getLikesTimes() - 1);
        item.setLike(false);
        mAdapter.setItemByPosition(position, item);
        mAdapter.notifyItemChanged(position);
        // Undoes the mirrored like on the paired row, but only if that row is still liked,
        // matching the one-sided bump made in doLike.
        int myPosition = mAdapter.notifyMyPosition();
        if (position == 0) {
            WritingContestUserItem myItem = mAdapter.getItem(myPosition);
            if (null != myItem) {
                if (myItem.isLike()) {
                    myItem.setLikesTimes(myItem.getLikesTimes() - 1);
                    myItem.setLike(false);
                    mAdapter.setItemByPosition(myPosition, myItem);
                    mAdapter.notifyItemChanged(myPosition);
                }
            }
        }
        if (position == myPosition) {
            WritingContestUserItem mitem = mAdapter.getItem(0);
            if (null != mitem) {
                if (mitem.isLike()) {
                    mitem.setLikesTimes(mitem.getLikesTimes() - 1);
                    mitem.setLike(false);
                    mAdapter.setItemByPosition(0, mitem);
                    mAdapter.notifyItemChanged(0);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_join) {
            // Opens the contact info dialog for this grade with mode 1.
            DubbingContactInfoDialog.showDialog(this, mGradeId, 1);
        }
    }

    /**
     * Opens the submit screen with the current user's item and joined state from the last full
     * load, using request code 0 so its result comes back through onActivityResult.
     */
    public void openMyWritingSubmit() {
        startActivityForResult(WritingContestPhotoSubmitActivity.newIntent(this, mGradeId, mMyItem, mIsJoined), 0);
    }

    /**
     * The share dialog callbacks do nothing here; in this class the share count only changes in
     * setShareSuccess.
     */
    @Override
    public void onComplete(Object result) {

    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void onCancel() {

    }
}
