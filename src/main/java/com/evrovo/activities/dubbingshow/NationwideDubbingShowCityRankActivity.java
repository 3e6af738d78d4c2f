/*
 * Shows a dubbing contest ranking list for one city or division, with grade and ranking-type
 * filters, a keyword search that swaps the list for a single result card, voting and sharing. The
 * mode depends on which extras the launching Intent carries. A division bean gives the instant
 * board for one fixed province. Without it the page shows the accumulated board, with a city
 * picker. A load runs as a chain: initData fetches the user's voted ids, queryStudentMyRanking
 * fetches the user's own entry, then queryAllUserActivity loads page one, and disposeListData
 * builds or extends the adapter. mCity, mGrade, mType and activityId feed every request, and
 * mIsSearch decides whether a filter change re-runs the search or reloads the list.
 */
package com.evrovo.activities.dubbingshow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evrovo.activities.R;
import com.evrovo.activities.dubbingshow.bean.ActivityInfoItemBean;
import com.evrovo.activities.dubbingshow.entryactivity.EntryRankingListAdapter;
import com.evrovo.activities.dubbingshow.entryactivity.bean.DubbingUserItem;
import com.evrovo.activities.dubbingshow.entryactivity.bean.DubbingUserListItem;
import com.evrovo.activities.dubbingshow.model.ClazzRegisteredListBean;
import com.evrovo.activities.dubbingshow.model.DivisionBean;
import com.evrovo.activities.dubbingshow.model.MylikesBean;
import com.evrovo.activities.dubbingshow.model.UserMatchInfoBean;
import com.evrovo.activities.dubbingshow.presenter.NationwideDubbingShowPresenter;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.network.NetWorkCacheUtils;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyDecoration;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.framework.widget.spinner.OnSpinnerListener;
import com.evrovo.framework.widget.spinner.SpinnerDialog;
import com.evrovo.framework.widget.spinner.SpinnerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the share listener so that a finished share of the user's own entry is reported to
 * the server and the board is reloaded, in onComplete.
 */
public class NationwideDubbingShowCityRankActivity extends BaseActivity<NationwideDubbingShowPresenter> implements ShareDialog.OnShareListener {

    private TextView mTvSearch;
    private EditText mEtContent;
    private MRecyclerView mRecyclerView;
    private EntryRankingListAdapter mAdapter;

    /**
     * Statistics ids the current user has voted for. initData rebuilds it on each load and doLike
     * appends to it; list rows and the search card are marked as voted by looking up their id
     * here.
     */
    private ArrayList<String> likeIds;
    /**
     * mRgGrade gets one button per grade at runtime, with ids 0, 1, 2 and so on by index; mRgType
     * holds the three fixed ranking-type buttons.
     */
    private RadioGroup mRgGrade, mRgType;
    private RadioButton mRbType;
    private LinearLayout mLLCity, mLLCityBox, mLLSearchResult, mLLNoUser;
    private TextView mTvContent, mTvTitle;

    private String mGrade;
    /**
     * The default city is replaced in initView by the first configured city, the division's
     * province or the user's own city.
     */
    private String mCity = "北京", activityId;
    /**
     * Ranking type code sent with every list request; the type radio listener sets it to "over",
     * "popular" or "new".
     */
    private String mType = "over";
    /**
     * Next rank number to assign. It resets to 1 when page one is built and keeps counting across
     * appended pages, so a first page of 20 entries gives ranks 1 to 20 and the next page starts
     * at 21.
     */
    private int totalRankings = 1;


    /**
     * True while the search card replaces the list; the search button toggles it and mKeyWord
     * keeps the last searched keyword.
     */
    private boolean mIsSearch;
    private String mKeyWord;
    private View mViewSearchResult;
    private BroadcastReceiver mLookDubbingDoLikeBroadcastReceiver;//查看别人配音的点赞广播

    /**
     * myListPosition is the number of header rows before the ranked rows (0 or 1);
     * userListMyPosition is the adapter position of the user's own entry among ranked rows, or -1
     * when it is absent.
     */
    private int myListPosition, userListMyPosition;//我在列表中的位置
    /**
     * The user's own entry, shown as a header row. It is kept only when its grade equals the
     * selected grade.
     */
    private DubbingUserItem myItem;

    /**
     * One spinner entry per configured city, built only in accumulated mode; the instant board
     * hides the city box that opens the spinner.
     */
    private ArrayList<SpinnerItem> mSpinnerItems;

    /**
     * True when opened without a division bean; disposeListData also sets it once the activity has
     * ended, and it is never set back to false.
     */
    private boolean isAccumulateRank;//是否是累计排行
    private DivisionBean mDivisionBean;

    /**
     * The header entry last clicked, kept so that onComplete knows which entry a finished share
     * belongs to.
     */
    private DubbingUserItem mDubbingUserItem;
    private ActivityInfoItemBean mActivityInfoItemBean;
    private boolean mIsActivityEnd;
    /**
     * Original text colours of the search card's vote count and ticket label, captured once so
     * they can be restored after a voted result was drawn in orange.
     */
    private ColorStateList mLikeTvColors;
    private ColorStateList mTicketColors;

    private String imageUrl;
    private UserMatchInfoBean mUserMatchInfoBean;

    /**
     * Also set after a vote on the search card, so that cancelling the search reloads the list
     * with fresh counts.
     */
    private boolean mIsGradeChange;//外层搜索中，点击头部是否切换年级 或 排行榜切换

    /**
     * 即时排行榜-顶部已分割好的年级
     *
     * @param divisionBean 列表中的某一项
     * @param isEnd        活动是否已结束，true是结束，false未结束
     */
    public static Intent newIntent(Context context, DivisionBean divisionBean, UserMatchInfoBean userMatchInfoBean, String activityId, boolean isEnd, String imageUrl) {
        // initView reads these keys back; because divisionBean is present, this overload opens the
        // instant board.
        Intent intent = new Intent(context, NationwideDubbingShowCityRankActivity.class);
        intent.putExtra("divisionBean", divisionBean);
        intent.putExtra("userMatchInfoBean", userMatchInfoBean);
        intent.putExtra("activityId", activityId);
        intent.putExtra("imageUrl", imageUrl);
        intent.putExtra("isActivityEnd", isEnd);
        return intent;
    }

    /**
     * 累计排行榜 - 顶部未分割
     */
    public static Intent newIntent(Context context, ActivityInfoItemBean activityInfoItemBean, UserMatchInfoBean userMatchInfoBean) {
        // With no divisionBean extra, initView picks accumulated mode, takes activityId from the
        // bean's id, and isActivityEnd falls back to false.
        Intent intent = new Intent(context, NationwideDubbingShowCityRankActivity.class);
        intent.putExtra("activityInfoItemBean", activityInfoItemBean);
        intent.putExtra("userMatchInfoBean", userMatchInfoBean);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_nationwide_dubbing_show_city_rank;
    }

    @Override
    protected void initView() {

        // Reports an analytics click event for opening this page under the dubbing show module.
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.dubbingShow, "dubbingShowCityRank", "dubbingShowCityRank", "dubbingShowCityRank");

        mLLSearchResult = getLinearLayout(R.id.ll_my_item);
        mLLNoUser = getLinearLayout(R.id.ll_no_user);
        mViewSearchResult = $(R.id.search_item);
        // The presenter is created before any listener below can send a request through it.
        mPresenter = new NationwideDubbingShowPresenter(this);
        mTvSearch = getTextView(R.id.tv_search);
        mTvSearch.setOnClickListener(this);
        mEtContent = getEditText(R.id.et_content);

        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setTipsEmpty("还没有人提交配音作品");

        mRgGrade = (RadioGroup) $(R.id.rg_city);
        mRgType = (RadioGroup) $(R.id.rg_type);
        mRbType = (RadioButton) mRgType.getChildAt(0);
        //当手动调用check或clear时，会自动触发onCheckedChanged事件
        mRbType.setChecked(true);


        mLLCityBox = getLinearLayout(R.id.ll_city_box);
        mLLCity = getLinearLayout(R.id.ll_city);
        mLLCity.setOnClickListener(this);

        mTvTitle = getTextView(R.id.tv_title);
        // The presence of the division bean decides between the instant board and the accumulated
        // board.
        mDivisionBean = getIntent().getParcelableExtra("divisionBean");
        mActivityInfoItemBean = getIntent().getParcelableExtra("activityInfoItemBean");
        mTvContent = getTextView(R.id.tv_content);
        mUserMatchInfoBean = getIntent().getParcelableExtra("userMatchInfoBean");
        imageUrl = getIntent().getStringExtra("imageUrl");
        mIsActivityEnd = getIntent().getBooleanExtra("isActivityEnd",false);
        String grades;
        if (mDivisionBean == null) {//累计排行
            isAccumulateRank = true;
            grades = mActivityInfoItemBean.getGrades();
            String citys = mActivityInfoItemBean.getCitys();
            // The activity's cities come as a comma-separated string. For "A,B" the default city
            // is A, and two spinner items are built whose title and value are both the city name.
            String[] array = citys.split(",");
            mSpinnerItems = new ArrayList<>();
            activityId = mActivityInfoItemBean.getId();
            if (array == null) {
                showToast("获取城市失败！");
                finish();
                return;
            }
            mCity = array[0];
            mTvContent.setText(mCity + "赛区");
            for (String item : array) {
                SpinnerItem spinnerItem = new SpinnerItem();
                spinnerItem.setTitle(item);
                spinnerItem.setValue(item);
                mSpinnerItems.add(spinnerItem);
            }

            setToolBarTitle("总排行榜");

        } else {//即时排行
            isAccumulateRank = false;
            // On the instant board the city is fixed to the division's province, so the city
            // picker box and its title are hidden.
            mCity = mDivisionBean.getProvince();
            activityId = getIntent().getStringExtra("activityId");
            setToolBarTitle(mDivisionBean.getProvince() + "赛区排行");
            grades = mDivisionBean.getGrades();
            mLLCityBox.setVisibility(View.GONE);
            mTvTitle.setVisibility(View.GONE);
        }
        // Both modes need a grade list; without one the page shows a toast and closes before
        // anything is loaded.
        if (grades == null) {
            showToast("无赛组信息！");
            finish();
            return;
        }

        // One radio button per comma-separated grade, with the button id equal to its index. All
        // buttons are 86 by 35 dp. Buttons after the first also get a 10 dp left margin and a max
        // width. The first button is checked before the grade listener is attached, so building
        // the buttons starts no request.
        String[] gradeArray = grades.split(",");
        for (int i = 0; i < gradeArray.length; i++) {
            RadioButton radioButton = (RadioButton) LayoutInflater.from(NationwideDubbingShowCityRankActivity.this).inflate(R.layout.radiobutton, null);
            radioButton.setId(i);
            radioButton.setText(gradeArray[i]);

            if (i > 0) {
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(Utils.dip2px(NationwideDubbingShowCityRankActivity.this, 10), 0, 0, 0);
                params.width = Utils.dip2px(NationwideDubbingShowCityRankActivity.this, 86);
                params.height = Utils.dip2px(NationwideDubbingShowCityRankActivity.this, 35);
                radioButton.setMaxWidth(Utils.dip2px(NationwideDubbingShowCityRankActivity.this, 86));
                mRgGrade.addView(radioButton, params);
            } else {
                //默认选中第一个年级
                radioButton.setChecked(true);

                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                params.width = Utils.dip2px(NationwideDubbingShowCityRankActivity.this, 86);
                params.height = Utils.dip2px(NationwideDubbingShowCityRankActivity.this, 35);
                mRgGrade.addView(radioButton, params);
            }
        }
        // The selected grade defaults to the first grade's text, which keeps it consistent with
        // the button checked above.
        mGrade = ((RadioButton) mRgGrade.getChildAt(0)).getText().toString();

        mRecyclerView.setItemAnimator(null);
        mRecyclerView.addItemDecoration(
                new MyDecoration(this, 0));
        // Only load-more does work here. Pull-to-refresh is switched off in queryAllUserActivity,
        // and filter changes reload through the radio listeners instead.
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Fetches the next page with the current filters and an empty keyword.
                // disposeListData sees a page index above 1 and appends the rows, continuing the
                // rank numbering.
                mPresenter.queryNextAllUserActivity(mCity, mGrade, mType, "", activityId,
                        new BaseHttpViewListener<DubbingUserItem>() {
                            @Override
                            public void setSuccess(@Nullable DubbingUserItem resultItem, @Nullable List<DubbingUserItem> list, int size, Object... status) {
                                disposeListData(list);
                            }

                            @Override
                            public void setError(HttpErrorItem errorItem, Object... status) {
                                mRecyclerView.setTipsError(errorItem.getMsg());
                            }
                        });
            }

            @Override
            public void tipsClick(MRecyclerTipsItem mRecyclerTipsItem) {

            }
        });


        // Changing the grade while searching re-runs the search with the new grade and flags the
        // list for reload on cancel; otherwise initData reloads likes, the user's own entry and
        // page one.
        mRgGrade.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = findViewById(mRgGrade.getCheckedRadioButtonId());
                mGrade = radioButton.getText().toString();
                if (mIsSearch) {
                    mIsGradeChange = true;
                    doSearch(mKeyWord);
                } else {
                    initData();
                }
            }
        });

        mRgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = findViewById(checkedId);
                String typeChoicened = radioButton.getText().toString();

                // Maps the button label to the server's type code; a label matching none of the
                // cases leaves mType unchanged.
                switch (typeChoicened) {
                    case "综合榜":
                        mType = "over";
                        break;
                    case "人气榜":
                        mType = "popular";
                        break;
                    case "最新作品":
                        mType = "new";
                        break;
                }

                if (mIsSearch) {
                    mIsGradeChange = true;
                    doSearch(mKeyWord);
                } else {
                    initData();
                }
            }
        });

        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Preselects the user's own grade. Checking a different button fires the grade listener
        // attached above, which reloads; checking the button that is already checked fires
        // nothing.
        if (mUserMatchInfoBean != null) {
            String city = mUserMatchInfoBean.getCity();
            String grade = mUserMatchInfoBean.getGrade();
            if (!TextUtils.isEmpty(grade)) {
                for (int i = 0, j = mRgGrade.getChildCount(); i < j; i++) {
                    RadioButton button = (RadioButton) mRgGrade.getChildAt(i);
                    if (grade.equals((String) button.getText())) {
                        button.setChecked(true);
                    }
                }
            }
            // Only the accumulated board switches to the user's own city; the instant board stays
            // on its division's province.
            if (isAccumulateRank) {
                mCity = city;
                mTvContent.setText(city + "赛区");
            }
        }

        //二次点赞回调
        mLookDubbingDoLikeBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                initData();
            }
        };
        IntentFilter intentFilter = new IntentFilter("DOLIKE");
        // This registration is paired with the unregister call in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(mLookDubbingDoLikeBroadcastReceiver, intentFilter);
    }

    /**
     * 搜索相关初始化
     */
    private void letSearchInit() {
        // Only reached from the search button while mIsSearch is true, so this flips it back to
        // list mode and restores the list view.
        mIsSearch = !mIsSearch;
        mViewSearchResult.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        mLLNoUser.setVisibility(View.GONE);
        mTvSearch.setText("搜索");
        // A filter change or vote during the search made the hidden list stale. Only page one is
        // reloaded, using the current likeIds and own entry without fetching them again.
        if (mIsGradeChange) {
            queryAllUserActivity();
            mIsGradeChange = false;
        }

    }

    @Override
    protected void initData() {
        // The loading indicator stays up across the whole chain; it is hidden on any error, or
        // when the list request in queryAllUserActivity returns.
        showLoading();
        mPresenter.queryMylikes(GloableParams.getCurrUserId(), activityId, mCity, "0", mGrade, new BaseHttpViewListener<MylikesBean>() {
            @Override
            public void setSuccess(@Nullable MylikesBean item, @Nullable List<MylikesBean> list, int size, Object... status) {

                // Rebuilt from scratch on every load, so an empty or null answer leaves no entry
                // marked as voted.
                likeIds = new ArrayList<>();
                //将用户点赞列表加入list中
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        likeIds.add(list.get(i).getStatisticsId());
                    }
                }

                // Own entry next, and then the list, so that disposeListData marks rows using the
                // likeIds just fetched.
                queryStudentMyRanking();
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... status) {
                hideLoading();
                showToast(errorItem.getMsg());
            }
        });
    }


    /**
     * 排行榜内容
     */
    private void queryAllUserActivity() {
        // Load-more is enabled and pull-to-refresh disabled before each first-page request.
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setPullRefreshEnabled(false);

        // Passes a null keyword for the full list. disposeListData chooses between rebuilding and
        // appending from the presenter's page index after this call.
        mPresenter.refreshAllUserActivity(mCity, mGrade, mType, null, activityId,
                new BaseHttpViewListener<DubbingUserItem>() {
                    @Override
                    public void setSuccess(@Nullable DubbingUserItem resultItem, @Nullable List<DubbingUserItem> list, int size, Object... status) {
                        hideLoading();
                        disposeListData(list);
                    }

                    @Override
                    public void setError(HttpErrorItem errorItem, Object... status) {
                        hideLoading();
                        showToast(errorItem.getMsg());
                    }
                });
    }

    /**
     * 处理排行列表数据
     */
    private void disposeListData(@Nullable List<DubbingUserItem> list) {
        // Ends the recycler's loading state before the result is applied.
        mRecyclerView.refreshComplete();
        // Page one rebuilds the whole adapter and layout manager; later pages only append rows.
        if (mPresenter.getBasePagerItem().getPageIndex() == 1) {
            mRecyclerView.setShowNoMore(false);
            myListPosition = -1;
            userListMyPosition = -1;
            mRecyclerView.setLayoutManager(new MyLinearLayoutManager(this));
            List<DubbingUserListItem> listItems = new ArrayList<>();

            // The own entry becomes a header row (view type 0) only when its city is the city
            // being viewed. For example, an own entry in city B is not shown while browsing city
            // A.
            if (myItem != null && mCity.equals(myItem.getCity())) {
                myItem.setLike(likeIds.contains(myItem.getId()));
                listItems.add(new DubbingUserListItem().setItemViewType(0).setItem(myItem));
            }
            // With a header row the ranked rows start at adapter position 1, otherwise at 0.
            myListPosition = listItems.size();
            totalRankings = 1;
            for (int i = 0; i < list.size(); i++) {
                if (likeIds != null && likeIds.contains(list.get(i).getId())) {
                    list.get(i).setLike(true);
                }

                // When the own entry also appears in the ranked list, its position is recorded and
                // the header takes that row's creation date. For example, with a header and the
                // user's entry as the second ranked row, userListMyPosition is 2.
                if (myItem != null && list.get(i).getId().equals(myItem.getId())) {
                    userListMyPosition = listItems.size();
                    myItem.setCreateDate(list.get(i).getCreateDate());
                }
                list.get(i).setRanking(totalRankings++);
                listItems.add(new DubbingUserListItem().setItemViewType(1).setItem(list.get(i)));
            }
            // Once the activity has ended, the board is treated as accumulated for display and for
            // the click checks below.
            if (mIsActivityEnd) {//除了即时排行榜，其他均显示赛区
                isAccumulateRank=mIsActivityEnd;
            }
            // The adapter gets the board mode and type code for its display. Its child callback
            // receives the row position and a child view id: 0 for the vote or share button, 2 for
            // opening the entry.
            mAdapter = new EntryRankingListAdapter(NationwideDubbingShowCityRankActivity.this, listItems, isAccumulateRank, mType, new OnBaseRecyclerViewChildClick() {

                @Override
                public void childClick(int position, int childViewId) {
                    if (mAdapter.getItem(position) == null) {
                        return;
                    }
                    // On the accumulated board, clicks are ignored while the activity is still
                    // running.
                    if (isAccumulateRank && !mIsActivityEnd) {
                        return;
                    }
                    switch (mAdapter.getItemViewType(position)) {
                        case 0:
                            // Header row: button 0 opens the share dialog with a link built from
                            // the current user id, the entry id and activityId, and the finished
                            // share lands in onComplete; id 2 opens the entry's dubbing viewer.
                            mDubbingUserItem = mAdapter.getItem(position).getItem();
                            if (childViewId == 0) {
                                ShareDialog.showDialog(NationwideDubbingShowCityRankActivity.this, "我正在参加配音秀大赛，快来帮我投票吧",
                                        "英语配音秀，秀出你精彩！", String.format(Constants.DUBBING_SHOW_SHARE_URL,
                                                GloableParams.getCurrUserId(), mDubbingUserItem.getId(),
                                                activityId), imageUrl, 2);
                            } else if (childViewId == 2) {
                                ClazzRegisteredListBean clazzRegisteredListBean = new ClazzRegisteredListBean();
                                clazzRegisteredListBean.setStatisticsId(mDubbingUserItem.getId());
                                clazzRegisteredListBean.setCity(mCity);
                                clazzRegisteredListBean.setCreateDate(mDubbingUserItem.getCreateDate());
                                clazzRegisteredListBean.setGrade(mGrade);
                                clazzRegisteredListBean.setUserName(mDubbingUserItem.getName());
                                clazzRegisteredListBean.setUserPhoto(mDubbingUserItem.getUserPhoto());
                                clazzRegisteredListBean.setActivityEnd(mIsActivityEnd);
                                startActivity(LookStudentDubbingActivity.newIntent(NationwideDubbingShowCityRankActivity.this, activityId, clazzRegisteredListBean));
                            }

                            break;
                        case 1:
                            DubbingUserListItem item = mAdapter.getItem(position);
                            // Ranked row: one vote is allowed per entry while its id is in
                            // likeIds. A second tap only shows the already-voted toast.
                            if (childViewId == 0) {//点赞
                                if (!item.getItem().isLike()) {
                                    doLike(item.getItem(), position);
                                } else {
                                    showToast("今天已为他投票，请明天再来！");
                                }

                            } else if (childViewId == 2) {//点击跳转
                                DubbingUserItem dubbingUserItem = item.getItem();
                                ClazzRegisteredListBean clazzRegisteredListBean = new ClazzRegisteredListBean();
                                clazzRegisteredListBean.setStatisticsId(dubbingUserItem.getId());
                                clazzRegisteredListBean.setCity(mCity);
                                clazzRegisteredListBean.setCreateDate(dubbingUserItem.getCreateDate());
                                clazzRegisteredListBean.setGrade(mGrade);
                                clazzRegisteredListBean.setUserName(dubbingUserItem.getName());
                                clazzRegisteredListBean.setUserPhoto(dubbingUserItem.getUserPhoto());
                                clazzRegisteredListBean.setActivityEnd(mIsActivityEnd);
                                // Unlike the header row, a ranked row also passes its machine
                                // score to the viewer.
                                clazzRegisteredListBean.setMachineScore(dubbingUserItem.getMachineScore());
                                startActivity(LookStudentDubbingActivity.newIntent(NationwideDubbingShowCityRankActivity.this, activityId, clazzRegisteredListBean));
                            }
                            break;
                    }


                }
            });

            mRecyclerView.setAdapter(mAdapter);
        } else {
            // Appended rows keep counting ranks from totalRankings and get the same vote marking
            // as page one.
            mRecyclerView.setShowNoMore(true);
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setRanking(totalRankings++);
                if (likeIds != null && likeIds.contains(list.get(i).getId())) {
                    list.get(i).setLike(true);
                }
                mAdapter.add(mAdapter.getItemCount(), new DubbingUserListItem().setItemViewType(1).setItem(list.get(i)));
            }
        }
        int pageindex = mPresenter.getBasePagerItem().getPageIndex();
        int totalPage = mPresenter.getBasePagerItem().getTotalPage();
        // More pages remain while the current index is below the total. For example, page 2 of 3
        // keeps load-more on, and page 3 of 3 turns it off.
        mRecyclerView.setHasMore(pageindex < totalPage);

        LogUtils.e(pageindex + "---" + totalPage);

    }

    /**
     * 我排在什么位置
     */
    private void queryStudentMyRanking() {

        // Teachers and VIP users have no own entry to fetch and go straight to the list. myItem
        // then keeps whatever value it already had.
        if (!Common.isTeacherOrVip()) {
            mPresenter.getStudentMyRankings(
                    GloableParams.getCurrUserId(), activityId, mType, new BaseHttpViewListener<DubbingUserItem>() {
                        @Override
                        public void setSuccess(@Nullable DubbingUserItem resultItem, @Nullable List<DubbingUserItem> list, int size, Object... status) {

                            // Keeps the own entry only for the selected grade, so switching to
                            // another grade drops the header row. The city check happens later, in
                            // disposeListData.
                            if (resultItem != null && !TextUtils.isEmpty(resultItem.getGrade()) && resultItem.getGrade().equals(mGrade)) {
                                myItem = resultItem;
                            } else {
                                myItem = null;
                            }
                            queryAllUserActivity();
                        }

                        @Override
                        public void setError(HttpErrorItem errorItem, Object... status) {
                            hideLoading();
                            showToast(errorItem.getMsg());
                        }
                    });
        } else {
            queryAllUserActivity();
        }
    }

    /**
     * @param dubbingUserItem
     * @param position        列表中某个Item，（-10:外层搜索头部-1：切年级、综排、人气-变成搜索头部）
     */
    private void doLike(DubbingUserItem dubbingUserItem, int position) {
        // Sends "0" with the entry id, where a finished share sends "1" for the same call in
        // onComplete.
        showLoading();
        mPresenter.addUserLikes(GloableParams.getCurrUserId(),
                dubbingUserItem.getId(),
                "0",
                new BaseHttpViewListener<Boolean>() {
                    @Override
                    public void setSuccess(@Nullable Boolean item, @Nullable List<Boolean> list, int size, Object... status) {
                        hideLoading();
                        // Drops the cached list and vote responses so that the next reload fetches
                        // fresh counts instead of cached ones.
                        NetWorkCacheUtils.getInstance().delCacheDate("peiyinxiu/queryAllUserActivity");
                        NetWorkCacheUtils.getInstance().delCacheDate("peiyinxiu/queryMylikes");
                        showToast("投票成功");
                        // For a list row, raises the shown count by one and marks it voted, then
                        // redraws just that row without reloading. For the search card (-10),
                        // updates its count and colours and flags the list for reload on cancel.
                        // Position -1 updates only likeIds.
                        if (position != -1 && position != -10) {
                            DubbingUserListItem userListItem = mAdapter.getItem(position);
                            userListItem.getItem().setVoteNum(userListItem.getItem().getVoteNum() + 1);
                            userListItem.getItem().setLike(true);
                            mAdapter.notifyItemChanged(position);
                        } else if (position == -10) {
                            //在外层搜索中（头部）,点击点赞

                            mIsGradeChange = true;
                            ((TextView) mViewSearchResult.findViewById(R.id.like_tv)).setText((dubbingUserItem.getVoteNum() + 1) + "");
                            ((TextView) mViewSearchResult.findViewById(R.id.like_tv)).setTextColor(ContextCompat.getColor(NationwideDubbingShowCityRankActivity.this, R.color.subOrange));
                            ((TextView) mViewSearchResult.findViewById(R.id.tv_ticket)).setTextColor(ContextCompat.getColor(NationwideDubbingShowCityRankActivity.this, R.color.subOrange));
                        }
                        // Recording the id makes later taps on this entry show the already-voted
                        // toast.
                        if (likeIds == null) likeIds = new ArrayList<>();
                        likeIds.add(dubbingUserItem.getId());
                    }

                    @Override
                    public void setError(HttpErrorItem errorItem, Object... status) {
                        hideLoading();
                        showToast(errorItem.getMsg());
                    }
                });
    }


    @Override
    public void onClick(View v) {
        // The search button toggles its role. In search mode it acts as cancel: it clears the text
        // and returns to the list. Otherwise it needs a non-empty keyword, and an empty one only
        // shows a toast.
        if (v.getId() == R.id.tv_search) {
            if (mIsSearch) {
                mEtContent.setText("");
                letSearchInit();
            } else {
                mKeyWord = mEtContent.getText().toString();
                if (TextUtils.isEmpty(mKeyWord)) {
                    showToast("请输入参赛名或参赛号！");
                } else {
                    mIsSearch = !mIsSearch;
                    mTvSearch.setText("取消");
                    mViewSearchResult.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                    mLLNoUser.setVisibility(View.GONE);
                    doSearch(mKeyWord);
                }
            }
        } else if (v.getId() == R.id.ll_city) {
            // Builds the city box's bounds in window coordinates so that the spinner opens under
            // it with the same width; the box is visible only on the accumulated board.
            Rect anchorRect = new Rect();
            int[] location = new int[2];
            mLLCityBox.getLocationInWindow(location);
            anchorRect.left = location[0];
            anchorRect.top = location[1];
            anchorRect.right = anchorRect.left + mLLCityBox.getWidth();
            anchorRect.bottom = anchorRect.top + mLLCityBox.getHeight();
            SpinnerDialog.showDialog(NationwideDubbingShowCityRankActivity.this, anchorRect, mLLCityBox.getWidth(), false, mSpinnerItems, new OnSpinnerListener() {
                @Override
                public void getValue(int position, SpinnerItem item) {
                    // Choosing a city reloads the whole chain for that city.
                    mCity = item.getValue();
                    mTvContent.setText(item.getValue() + "赛区");
                    initData();
                }
            });

        }
    }

    /**
     * 搜索结果
     *
     * @param mKeyWord
     */
    private void doSearch(String mKeyWord) {
        showLoading();
        // Uses the same city, grade and type filters plus the keyword, and shows only the first
        // match. An empty result shows the no-user view and hides both the card and the list.
        mPresenter.queryAllUserActivity(mCity, mGrade, mType, mKeyWord, activityId, new BaseHttpViewListener<DubbingUserItem>() {
            @Override
            public void setSuccess(@Nullable DubbingUserItem resultItem, @Nullable List<DubbingUserItem> list, int size, Object... status) {
                hideLoading();
                if (list != null && list.size() > 0) {
                    DubbingUserItem dubbingUserItem = list.get(0);
                    refreshSearchItemUi(dubbingUserItem);
                } else {
                    mLLNoUser.setVisibility(View.VISIBLE);
                    mViewSearchResult.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... status) {
                hideLoading();
                showToast(errorItem.getMsg());
            }
        });
    }

    /**
     * 外层搜索Item赋值
     *
     * @param dubbingUserItem
     */
    private void refreshSearchItemUi(DubbingUserItem dubbingUserItem) {
        mViewSearchResult.findViewById(R.id.iv_image).setVisibility(View.GONE);

        // The accumulated board hides the vote checkbox and ticket label and shows a plain count
        // instead; the instant board shows the checkbox.
        if (isAccumulateRank) {
            mViewSearchResult.findViewById(R.id.like_cb).setVisibility(View.GONE);
            mViewSearchResult.findViewById(R.id.tv_count).setVisibility(View.VISIBLE);
            mViewSearchResult.findViewById(R.id.tv_ticket).setVisibility(View.GONE);
        } else {
            mViewSearchResult.findViewById(R.id.like_cb).setVisibility(View.VISIBLE);
            mViewSearchResult.findViewById(R.id.tv_count).setVisibility(View.GONE);
        }
        TextView tvNum = mViewSearchResult.findViewById(R.id.tv_num);
        tvNum.setVisibility(View.VISIBLE);
        // The search card always shows rank 1, because only the first match is displayed.
        tvNum.setText("1");

        ((TextView) mViewSearchResult.findViewById(R.id.username_tv)).setText(dubbingUserItem.getName());
        ((TextView) mViewSearchResult.findViewById(R.id.no_tv)).setText("得分 " + dubbingUserItem.getMachineScore() + " | " + dubbingUserItem.getAddress());
        ((TextView) mViewSearchResult.findViewById(R.id.no_tv2)).setText("参赛号 " + dubbingUserItem.getCompetitionNum() + " | 分享 " + dubbingUserItem.getShareNum());
        TextView likeTv = mViewSearchResult.findViewById(R.id.like_tv);
        TextView tvTicket = mViewSearchResult.findViewById(R.id.tv_ticket);
        // Captured before any recolouring, so the colours saved are the card's defaults and can be
        // restored for later results.
        if (mLikeTvColors == null) {
            mLikeTvColors = likeTv.getTextColors();
            mTicketColors = tvTicket.getTextColors();
        }
        ImageView head_iv = mViewSearchResult.findViewById(R.id.head_iv);
        head_iv.setImageResource(R.drawable.user_default);
        ImageLoaderUtil.getUserBitmap(this, head_iv,
                dubbingUserItem.getUserPhoto());
        ((TextView) mViewSearchResult.findViewById(R.id.like_tv)).setText(dubbingUserItem.getVoteNum() + "");
        CheckBox checkBox = (CheckBox) mViewSearchResult.findViewById(R.id.like_cb);
        // An entry already voted for on a board that allows voting gets a checked, unclickable box
        // and orange text; any other result gets default colours back.
        if (likeIds != null && likeIds.contains(dubbingUserItem.getId()) && !isAccumulateRank) {
            checkBox.setChecked(true);
            checkBox.setClickable(false);
            likeTv.setTextColor(ContextCompat.getColor(NationwideDubbingShowCityRankActivity.this, R.color.subOrange));
            tvTicket.setTextColor(ContextCompat.getColor(NationwideDubbingShowCityRankActivity.this, R.color.subOrange));
        } else {
            checkBox.setChecked(false);
            checkBox.setClickable(true);
            likeTv.setTextColor(mLikeTvColors);
            tvTicket.setTextColor(mTicketColors);
        }

        // Tapping the vote box casts a vote unless the board is accumulated while running, or the
        // entry was already voted for. The -10 position tells doLike to update this card instead
        // of a list row.
        mViewSearchResult.findViewById(R.id.like_box).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAccumulateRank && !mIsActivityEnd) {//在累计排行榜中，当活动未结束时点击没反应。
                    return;
                }else if (likeIds != null && likeIds.contains(dubbingUserItem.getId())) {
                    showToast("今天已为他投票，请明天再来！");
                }else {
                    doLike(dubbingUserItem, -10);
                }

            }
        });

        mViewSearchResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAccumulateRank && !mIsActivityEnd) {//在累计排行榜中，当活动未结束时点击没反应。
                    return;
                }else {
                    ClazzRegisteredListBean clazzRegisteredListBean = new ClazzRegisteredListBean();
                    clazzRegisteredListBean.setStatisticsId(dubbingUserItem.getId());
                    // The search card passes the entry's own address as the city rather than
                    // mCity.
                    clazzRegisteredListBean.setCity(dubbingUserItem.getAddress());
                    clazzRegisteredListBean.setCreateDate(dubbingUserItem.getCreateDate());
                    clazzRegisteredListBean.setGrade(mGrade);
                    clazzRegisteredListBean.setUserName(dubbingUserItem.getName());
                    clazzRegisteredListBean.setUserPhoto(dubbingUserItem.getUserPhoto());
                    clazzRegisteredListBean.setActivityEnd(mIsActivityEnd);
                    startActivity(LookStudentDubbingActivity.newIntent(NationwideDubbingShowCityRankActivity.this, activityId, clazzRegisteredListBean));
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        // The null check covers initView returning early, at the missing-city or missing-grade
        // exits, before the receiver was created.
        if (mLookDubbingDoLikeBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mLookDubbingDoLikeBroadcastReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onComplete(Object object) {
        // A finished share is reported for the header entry saved in mDubbingUserItem. On success
        // the caches are dropped and the whole chain reloads; a failure is ignored without any
        // message.
        mPresenter.addUserLikes(GloableParams.getCurrUserId(),
                mDubbingUserItem.getId(),
                "1",
                new BaseHttpViewListener<Boolean>() {
                    @Override
                    public void setSuccess(@Nullable Boolean item, @Nullable List<Boolean> list, int size, Object... status) {
                        NetWorkCacheUtils.getInstance().delCacheDate("peiyinxiu/queryAllUserActivity");
                        NetWorkCacheUtils.getInstance().delCacheDate("peiyinxiu/queryMylikes");
                        initData();
                    }

                    @Override
                    public void setError(HttpErrorItem errorItem, Object... status) {
                    }
                });
    }

    @Override
    public void onError(String error) {

    }
}
