/*
 * Builds the home screen of a listening section and keeps it in step with playback. initData asks
 * the presenter for the home payload. Results come back through onSuccess or onFailure, keyed by
 * an action tag in args[0]. The home payload fills six sections: recent updates, series, boutique
 * compilations, personal ranking, audio ranking and collection ranking. Taps then lead to detail,
 * player, ranking or web screens. An EventBus registration made in onCreate lets onMessage update
 * today's listening minutes and the listened flags in the update grid, and onDestroy undoes that
 * registration, saves a study-time record and tears down player, floating-player and manager
 * state.
 */
package com.evrovo.yyb.clazz.student.panlisten;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.media.audioplayer.AudioInfo;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.GridSpacingItemDecoration;
import com.evrovo.framework.widget.floating.FloatingMgr;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyDecoration;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.panlisten.adapter.PanListenCompilationAdapter;
import com.evrovo.yyb.clazz.student.panlisten.adapter.PanListenSeriesAdapter;
import com.evrovo.yyb.clazz.student.panlisten.adapter.PanListenUpdateAdapter;
import com.evrovo.yyb.clazz.student.panlisten.mgr.PLFloatingPlayerMgr;
import com.evrovo.yyb.clazz.student.panlisten.mgr.PanListenMgr;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenAudioResInfo;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenBoutiqueResp;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenCompilationInfo;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenHomeInfo;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenSeriesInfo;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenUpdateInfo;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenUserRankingInfo;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenUserRankingResp;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenViewBean;
import com.evrovo.yyb.clazz.student.panlisten.presenter.PanListenPresenter;
import com.evrovo.yyb.clazz.student.panlisten.view.PanListenView;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as both the presenter's view callback and the click listener for every tappable view, so
 * onClick dispatches on view id and onSuccess/onFailure dispatch on the action tag in args[0].
 */
public class PanListenHomeActivity extends BaseActivity<PanListenPresenter> implements PanListenView<PanListenViewBean>, View.OnClickListener {

    /**
     * Set once in onCreate; saveUserAction reads it as the begin time and subtracts it from the
     * end time to get the study duration.
     */
    private long mEventStartTime;

    /**
     * Shown only when the home payload is null. It is tappable (to reload) only when an error
     * message was supplied.
     */
    private ConstraintLayout mEmptyTipsLayout;

    /**
     * Three-column grid that holds at most the first three recent-update items; see
     * onRefreshViewForUpdate.
     */
    private MRecyclerView mLatestUpdateRecyclerView;

    /**
     * Shared container for the series and boutique sections; either section makes it visible once
     * it has data.
     */
    private ConstraintLayout mSeriesCompilationLayout;
    private MRecyclerView mSeriesRecyclerView;

    private ConstraintLayout mCompilationLayout;
    /**
     * Tapping it requests the next page of boutique compilations, using the page number kept in
     * mBoutiqueResp.
     */
    private TextView mCompilationActionTextView;
    private MRecyclerView mCompilationRecyclerView;

    /**
     * Ranking tiles start out hidden and are revealed by their refresh methods only when the
     * matching list is non-empty; tapping one opens the full ranking.
     */
    private ConstraintLayout mPersonalRankingLayout;
    private ConstraintLayout mAudioRankingLayout;
    private ConstraintLayout mCollectRankingLayout;

    /**
     * Without the extra, getStringExtra in initView returns null, which passes through
     * TextTools.toString before reaching PanListenMgr.setStartSource.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, PanListenHomeActivity.class);
        return intent;
    }

    public static Intent newIntent(Context context, String startSource) {
        Intent intent = new Intent(context, PanListenHomeActivity.class);
        // Read back in initView under the same "startSource" key and forwarded to PanListenMgr;
        // the two key strings must stay identical.
        intent.putExtra("startSource", startSource);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pan_listen_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any Throwable from registration is swallowed, so the screen still opens; onMessage would
        // then receive no play-time refreshes.
        try {
            EventBus.getDefault().register(this);
        } catch (Throwable e) {
        }

        //行为记录
        mEventStartTime = TimeUtils.currentTimeMillis();
    }

    @Override
    protected void initView() {

        // Views are looked up here rather than in onCreate, and the refresh methods null-check
        // several of them before use.
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.interesting_story_layout).setOnClickListener(this);
        findViewById(R.id.listen_english_layout).setOnClickListener(this);
        findViewById(R.id.e_bean_layout).setOnClickListener(this);
        findViewById(R.id.my_achievement_imageview).setOnClickListener(this);
        mEmptyTipsLayout = findViewById(R.id.empty_tips_layout);
        mLevelImageView = findViewById(R.id.level_imageview);
        mLevelNameTextView = findViewById(R.id.level_name_textview);
        mListenTimeTextView = findViewById(R.id.listen_time_textview);
        mListenTimeTextView.setOnClickListener(this);
        mCollarBeanBtn = findViewById(R.id.collar_bean_btn);
        mCollarBeanBtn.setOnClickListener(this);
        mFeaturedTextView = findViewById(R.id.featured_textview);
        mFeaturedTextView.setOnClickListener(this);

        findViewById(R.id.sndd_iv).setOnClickListener(this);

        mLatestUpdateRecyclerView = findViewById(R.id.latest_update_recyclerview);
        // Three columns match the three-item cap applied when the adapter is built, so recent
        // updates fill a single row.
        mLatestUpdateRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3, GridLayoutManager.VERTICAL, false));
        // The spacing is scaled through FitUtils so the gap tracks the device's screen size rather
        // than a raw pixel count.
        mLatestUpdateRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, FitUtils.getRealSize(8), false));

        mSeriesCompilationLayout = findViewById(R.id.series_compilation_layout);
        mSeriesRecyclerView = findViewById(R.id.series_recyclerview);
        mSeriesRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        mCompilationLayout = findViewById(R.id.compilation_layout);
        mCompilationActionTextView = findViewById(R.id.compilation_action_textview);
        mCompilationActionTextView.setOnClickListener(this);
        mCompilationRecyclerView = findViewById(R.id.compilation_recyclerview);
        mCompilationRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mCompilationRecyclerView.addItemDecoration(new MyDecoration(getApplicationContext(), 1, FitUtils.getRealSize(20), ContextCompat.getColor(getApplicationContext(), R.color.white)));

        mPersonalRankingLayout = findViewById(R.id.personal_ranking_layout);
        mPersonalRankingLayout.setOnClickListener(this);

        mAudioRankingLayout = findViewById(R.id.audio_ranking_layout);
        mAudioRankingLayout.setOnClickListener(this);

        mCollectRankingLayout = findViewById(R.id.collect_ranking_layout);
        mCollectRankingLayout.setOnClickListener(this);

        //记录进入时间，用于小红点显示
        Utils.putLongValue(getApplicationContext(), "PAN_LISTEN_RED_POINT", TimeUtils.currentTimeMillis());

        // Drops player listeners registered before this screen opened; onDestroy clears them again
        // along with the player itself.
        AudioPlayerMgr.getInstance().clearOnPlayerListener();

        // PanListenMgr keeps the start source for the rest of the section, so it is set before any
        // data loads.
        PanListenMgr.getInstance().setStartSource(TextTools.toString(getIntent().getStringExtra("startSource")));
    }

    @Override
    protected void initData() {

        // The JXW authorize-devices flag is reset before every home load.
        PanListenMgr.getInstance().setJXWAuthorizeDevices(false);

        // The presenter is created lazily only if the base class did not already supply one; every
        // later use still null-checks mPresenter.
        if (mPresenter == null) {
            mPresenter = new PanListenPresenter(this);
        }

        //加载数据
        mPresenter.loadPanListenHomeInfo();
    }

    @Override
    public void onSuccess(PanListenViewBean data, List<PanListenViewBean> modelList, Object... args) {

        // action stays null when args is null or empty, and equalsIgnoreCase on a literal with a
        // null argument returns false, so such callbacks fall through every branch.
        String action = null;
        if (args != null && args.length > 0) {
            action = TextTools.toString(args[0]);
        }

        if ("PL_HOME".equalsIgnoreCase(action)) {
            // A null bean or null home info is passed on as null with no error, which makes
            // onRefreshView show the plain no-data state.
            onRefreshView(data != null ? data.getHomeInfo() : null, null);
        } else if ("PL_COMPILATION_DETAILS".equalsIgnoreCase(action)) {
            PanListenCompilationInfo compilationInfo = data != null ? data.getCompilationInfo() : null;
            // Flattens the compilation into player entries, stamping each with the compilation's
            // subject, series id, id, name and cover; the result is null if the compilation itself
            // is null.
            List<AudioInfo> audioInfos = compilationInfo != null ? PanListenAudioResInfo.toAudioInfo(compilationInfo.getSubject(), compilationInfo.getSeriesId(), compilationInfo.getId(), compilationInfo.getName(), compilationInfo.getCoverUrl(), compilationInfo.getList()) : null;

            // With no playable audio, only a toast is shown; neither the player nor the
            // listened-flag update below runs.
            if (TextTools.isEmpty(audioInfos)) {
                showToast("\u672a\u627e\u5230\u97f3\u9891\u8d44\u6e90");
                return;
            }

            //查找点击音频在集合中的位置
            String audioId = null;
            // args cannot be null here, because action could only be set from a non-empty args;
            // the clicked audio id is the optional second element.
            if (args.length > 1) {
                audioId = TextTools.toString(args[1]);
            }
            // Falls back to the first track when the id is missing or not found. For example, if
            // the id matches the item at index 2 of a five-track list, the player starts at
            // position 2.
            int clickPosition = 0;
            if (!TextUtils.isEmpty(audioId)) {
                for (int i = 0; i < audioInfos.size(); i++) {
                    AudioInfo audioInfo = audioInfos.get(i);
                    if (audioInfo != null && audioId.equals(audioInfo.getId())) {
                        clickPosition = i;
                        break;
                    }
                }
            }

            // The player opens before the listened flag is updated, so a failure in the update
            // loop cannot block playback.
            startActivity(PanListenPlayActivity.newIntent(this, audioInfos, clickPosition));

            // This reads the adapter's own list, which is a view of the first three recent-update
            // items, so only those three can be marked.
            List<PanListenAudioResInfo> audioResInfoList = mUpdateAdapter != null ? mUpdateAdapter.getListData() : null;
            if (mPresenter != null && !TextUtils.isEmpty(audioId) && !TextTools.isEmpty(audioResInfoList)) {
                for (int i = 0; i < audioResInfoList.size(); i++) {
                    PanListenAudioResInfo audioResInfo = audioResInfoList.get(i);
                    // Only the first item with the same id is handled, and only if it is still
                    // flagged "0". A repeat tap on an item already marked "1" sends no second play
                    // record.
                    if (audioResInfo != null && audioId.equals(audioResInfo.getId()) && "0".equals(audioResInfo.getIsListen())) {
                        // compilationInfo is non-null here because audioInfos was non-empty. The
                        // record uses the compilation's series id, not the empty series id that
                        // was sent with the details request.
                        mPresenter.addPanListenPlayRecord(compilationInfo.getSeriesId(), compilationInfo.getId(), audioResInfo.getId(), 1);
                        audioResInfo.setIsListen("1");
                        // Only the changed cell is rebound, rather than the whole grid.
                        mUpdateAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        } else if ("PL_BOUTIQUE_COMPILATION".equalsIgnoreCase(action)) {
            PanListenBoutiqueResp boutiqueResp = data != null ? data.getBoutiqueResp() : null;
            // A null bean yields a null response, which hides the compilation section and resets
            // the stored page.
            onRefreshViewForBoutique(boutiqueResp);
        }
    }

    @Override
    public void onFailure(HttpErrorItem item, Object... args) {

        String action = null;
        if (args != null && args.length > 0) {
            action = TextTools.toString(args[0]);
        }

        if ("PL_HOME".equalsIgnoreCase(action)) {
            // A home-load failure shows the empty-tips layout with a message chosen from the error
            // text, and makes it tappable for a retry.
            onRefreshView(null, item);
        } else if ("PL_COMPILATION_DETAILS".equalsIgnoreCase(action)) {
            if (mPresenter != null) {
                // Compilation-detail and boutique-batch failures only show a toast, and leave the
                // current sections as they are.
                mPresenter.showHttpErrorToast(item);
            }
        } else if ("PL_BOUTIQUE_COMPILATION".equalsIgnoreCase(action)) {
            //换一批精选集合
            if (mPresenter != null) {
                mPresenter.showHttpErrorToast(item);
            }
        }
    }

    /**
     * Badge and listening-time views, filled by onRefreshViewForUpdate.
     */
    private ImageView mLevelImageView;
    private TextView mLevelNameTextView;
    private TextView mListenTimeTextView;
    private Button mCollarBeanBtn;
    private TextView mFeaturedTextView;

    /**
     * Holds the full recent-update list from the server. The adapter receives a subList view of
     * its first three items, so those items are shared between the two.
     */
    private List<PanListenAudioResInfo> mUpdateAudioResInfoList;
    private PanListenUpdateAdapter mUpdateAdapter;

    private PanListenSeriesAdapter mSeriesAdapter;

    /**
     * The most recent boutique page, kept so the "next batch" tap can compute the following page
     * number; it is replaced even by a null response.
     */
    private PanListenBoutiqueResp mBoutiqueResp;
    private PanListenCompilationAdapter mCompilationAdapter;

    /**
     * Kept so the ranking tiles can pass the whole list to their detail screens; each stays null
     * until its list first arrives non-empty.
     */
    private List<PanListenAudioResInfo> mAudioRankingResInfoList;
    private List<PanListenCompilationInfo> mCollectRankingResInfoList;

    private void onRefreshView(PanListenHomeInfo homeInfo, HttpErrorItem item) {

        // A null payload means either a failed load (item set) or an empty one; neither case
        // touches the content sections.
        if (homeInfo == null) {
            if (mEmptyTipsLayout == null) {
                return;
            }
            mEmptyTipsLayout.setVisibility(View.VISIBLE);
            ImageView tipsImageView = findViewById(R.id.tips_imageview);
            TextView tipsTextView = findViewById(R.id.tips_textview);

            String tips = "";
            int tipsIcon = R.drawable.empty_no_data;

            // Only an error with a non-empty message enables retry. The first two substring checks
            // pick the no-network icon with their own text, and any other message falls to the
            // generic failure text.
            if (item != null && !TextUtils.isEmpty(item.getMsg())) {
                if (item.getMsg().contains("\u8fde\u63a5\u8d85\u65f6")) {
                    tips = "\u7f51\u7edc\u4e0d\u7ed9\u529b, \u70b9\u51fb\u91cd\u8bd5";
                    tipsIcon = R.drawable.icon_no_network;
                } else if (item.getMsg().contains("\u8bf7\u8fde\u63a5\u7f51\u7edc")) {
                    tips = "\u6ca1\u6709\u8fde\u63a5\u5230\u7f51\u7edc, \u8bf7\u68c0\u67e5\u540e\u70b9\u51fb\u91cd\u8bd5";
                    tipsIcon = R.drawable.icon_no_network;
                } else {
                    tips = "\u52a0\u8f7d\u5931\u8d25, \u70b9\u51fb\u91cd\u8bd5";
                    tipsIcon = R.drawable.empty_no_data;
                }

                if (tipsImageView != null) {
                    tipsImageView.setImageResource(tipsIcon);
                }
                if (tipsTextView != null) {
                    tipsTextView.setText(tips);
                }

                // Re-attached on every failure, so a tap calls loadPanListenHomeInfo again through
                // onClick.
                mEmptyTipsLayout.setOnClickListener(this);
            } else {
                if (tipsImageView != null) {
                    tipsImageView.setImageResource(R.drawable.dino_no_data2);
                }
                if (tipsTextView != null) {
                    tipsTextView.setText("\u6682\u65e0\u6570\u636e");
                }

                // In the plain no-data state the listener is removed, so tapping the layout does
                // nothing.
                mEmptyTipsLayout.setOnClickListener(null);
            }

            return;
        }

        // Hides the tips left over from an earlier failed load once data arrives, for example
        // after a retry.
        if (mEmptyTipsLayout != null && mEmptyTipsLayout.getVisibility() != View.GONE) {
            mEmptyTipsLayout.setVisibility(View.GONE);
        }

        // On an authorized device, every audio list in the payload is marked free before any
        // section binds, so the adapters render the adjusted state.
        if (PanListenMgr.isAuthorizeDevices()) {
            try {
                //设置音频默认免费状态
                PanListenUpdateInfo updateInfo = homeInfo.getRecentUpdateVo();
                List<PanListenAudioResInfo> audioResInfoList0 = updateInfo != null ? updateInfo.getVoList() : null;
                // Called with whatever the payload holds, possibly null when there is no
                // recent-update block.
                PanListenPresenter.updateAudioResFree(audioResInfoList0);

                List<PanListenSeriesInfo> seriesInfoList = homeInfo.getCategoryVoList();
                if (!TextTools.isEmpty(seriesInfoList)) {
                    for (int i = 0; i < seriesInfoList.size(); i++) {
                        PanListenSeriesInfo seriesInfo = seriesInfoList.get(i);
                        List<PanListenCompilationInfo> compilationInfo0List = seriesInfo != null ? seriesInfo.getCompilationVos() : null;
                        if (TextTools.isEmpty(compilationInfo0List)) {
                            continue;
                        }
                        for (PanListenCompilationInfo compilationInfo0 : compilationInfo0List) {
                            if (compilationInfo0 == null) {
                                continue;
                            }
                            // Each compilation's free-chapter count is zeroed before its audio
                            // list is updated; a null series or an empty compilation list is
                            // skipped.
                            compilationInfo0.setFreeChapter(0);
                            PanListenPresenter.updateAudioResFree(compilationInfo0.getList());
                        }
                    }
                }

                List<PanListenCompilationInfo> compilationInfoList = null;
                PanListenBoutiqueResp boutiqueResp = homeInfo.getRotateCompilationVo();
                if (boutiqueResp != null) {
                    compilationInfoList = boutiqueResp.getCompilationVoList();
                }
                if (!TextTools.isEmpty(compilationInfoList)) {
                    for (PanListenCompilationInfo compilationInfo0 : compilationInfoList) {
                        if (compilationInfo0 == null) {
                            continue;
                        }
                        compilationInfo0.setFreeChapter(0);
                        PanListenPresenter.updateAudioResFree(compilationInfo0.getList());

                        // A rotating compilation may wrap a nested audio compilation, which gets
                        // the same treatment; without one, the loop moves to the next entry.
                        if (compilationInfo0.getAudioCompilation() == null) {
                            continue;
                        }
                        compilationInfo0.getAudioCompilation().setFreeChapter(0);
                        PanListenPresenter.updateAudioResFree(compilationInfo0.getAudioCompilation().getList());
                    }
                }

                List<PanListenAudioResInfo> audioResInfoList1 = homeInfo.getAudioResourceList();
                PanListenPresenter.updateAudioResFree(audioResInfoList1);

                List<PanListenCompilationInfo> compilationInfo1List = homeInfo.getAudioCompilationList();
                if (!TextTools.isEmpty(compilationInfo1List)) {
                    for (PanListenCompilationInfo compilationInfo1 : compilationInfo1List) {
                        if (compilationInfo1 == null) {
                            continue;
                        }
                        compilationInfo1.setFreeChapter(0);
                        PanListenPresenter.updateAudioResFree(compilationInfo1.getList());
                        // Ranking compilations are handled the same way, including their nested
                        // audio compilation when present.
                        if (compilationInfo1.getAudioCompilation() != null) {
                            compilationInfo1.getAudioCompilation().setFreeChapter(0);
                            PanListenPresenter.updateAudioResFree(compilationInfo1.getAudioCompilation().getList());
                        }
                    }
                }
            } catch (Throwable e) {
                LogUtils.e(e);
            }
        }

        //最近更新
        onRefreshViewForUpdate(homeInfo.getRecentUpdateVo());

        //系列推荐
        onRefreshViewForRecomm(homeInfo.getCategoryVoList());

        //精选专辑
        onRefreshViewForBoutique(homeInfo.getRotateCompilationVo());

        //个人排行
        onRefreshViewForUserRanking(homeInfo.getUserRankVo());

        //音频榜
        onRefreshViewForAudioRanking(homeInfo.getAudioResourceList());

        //集合榜
        onRefreshViewForCollectRanking(homeInfo.getAudioCompilationList());

    }


    /**
     * A null update block leaves the badge, minutes label and grid exactly as they were.
     */
    private void onRefreshViewForUpdate(PanListenUpdateInfo updateInfo) {
        if (updateInfo == null) {
            return;
        }

        mUpdateAudioResInfoList = updateInfo.getVoList();

        // Stores today's minutes in PanListenMgr so onMessage can later show the value without the
        // payload.
        PanListenMgr.getInstance().setTodayListen(updateInfo.getTodayListen());

        if (mListenTimeTextView != null) {
            mListenTimeTextView.setText(String.format("\u4eca\u65e5\u5df2\u542c %d\u5206\u949f", updateInfo.getTodayListen()));
        }
        //设置会员徽章
        PanListenPresenter.setUserBadge(mLevelImageView, mLevelNameTextView, updateInfo.getScore());

        // An empty list keeps the latest-update section hidden while the header values above stay
        // updated.
        if (TextTools.isEmpty(mUpdateAudioResInfoList)) {
            return;
        }

        findViewById(R.id.latest_update_layout).setVisibility(View.VISIBLE);

        if (mLatestUpdateRecyclerView == null) {
            return;
        }

        // Caps the grid at three items. For example, five items give subList(0, 3), and two items
        // give subList(0, 2).
        mUpdateAdapter = new PanListenUpdateAdapter(getApplicationContext(), mUpdateAudioResInfoList.subList(0, mUpdateAudioResInfoList.size() < 3 ? mUpdateAudioResInfoList.size() : 3));
        mUpdateAdapter.setOnItemClickListener((itemView, position) -> {
            // The item is read before the double-click check, and the check runs before any
            // validation.
            PanListenAudioResInfo audioResInfo = mUpdateAdapter != null ? mUpdateAdapter.getItem(position) : null;

            //判断是否防抖
            if (BtnClickUtils.isFastDoubleClick()) {
                return;
            }

            // An item without a compilation id cannot be played, because the details request needs
            // it.
            if (audioResInfo == null || TextUtils.isEmpty(audioResInfo.getCompilationId())) {
                return;
            }
            // Locked audio needs VIP access for its subject; otherwise the recharge dialog opens
            // on the top activity and no load is made.
            if (audioResInfo.isLock() && !PanListenMgr.isVipUser(audioResInfo.getSubject())) {
                PanListenMgr.getInstance().showRechargeVipDialog(ActivityCollector.INSTANCE.peek(), audioResInfo.getSubject());
                return;
            }
            if (mPresenter != null) {
                // The series id is sent empty. onSuccess's PL_COMPILATION_DETAILS branch uses the
                // audio id from args[1] to choose the start track and to mark the item as
                // listened.
                mPresenter.loadPanListenCompilationDetails("", audioResInfo.getCompilationId(), audioResInfo.getId());
            }
        });

        mLatestUpdateRecyclerView.setAdapter(mUpdateAdapter);
    }

    private void onRefreshViewForRecomm(List<PanListenSeriesInfo> seriesInfoList) {
        // If the list is null or empty, the section keeps its earlier visibility and adapter.
        if (mSeriesRecyclerView == null) {
            return;
        }

        if (TextTools.isEmpty(seriesInfoList)) {
            return;
        }

        if (mSeriesCompilationLayout != null && mSeriesCompilationLayout.getVisibility() != View.VISIBLE) {
            mSeriesCompilationLayout.setVisibility(View.VISIBLE);
        }
        if (mSeriesRecyclerView.getVisibility() != View.VISIBLE) {
            mSeriesRecyclerView.setVisibility(View.VISIBLE);
        }

        // The adapter's event callback acts only when the event type is 1; both it and the row
        // click open series details by category id.
        mSeriesAdapter = new PanListenSeriesAdapter(PanListenHomeActivity.this, seriesInfoList, (position, eventType) -> {

            if (eventType != 1) {
                return;
            }

            PanListenSeriesInfo seriesInfo = mSeriesAdapter != null ? mSeriesAdapter.getItem(position) : null;
            if (seriesInfo == null || TextUtils.isEmpty(seriesInfo.getCategoryId())) {
                return;
            }
            startActivity(PanListenSeriesDetailsActivity.newIntent(PanListenHomeActivity.this, seriesInfo.getCategoryId()));
        });
        mSeriesAdapter.setOnItemClickListener((itemView, position) -> {
            // Rows without a category id are ignored, since series details are opened by that id.
            PanListenSeriesInfo seriesInfo = mSeriesAdapter.getItem(position);
            if (seriesInfo == null || TextUtils.isEmpty(seriesInfo.getCategoryId())) {
                return;
            }
            startActivity(PanListenSeriesDetailsActivity.newIntent(PanListenHomeActivity.this, seriesInfo.getCategoryId()));
        });
        mSeriesRecyclerView.setAdapter(mSeriesAdapter);
    }

    private void onRefreshViewForBoutique(PanListenBoutiqueResp boutiqueResp) {
        if (mCompilationRecyclerView == null) {
            return;
        }

        // The response is stored before the empty check, so a null or empty page still replaces
        // the previous one. A null response makes the next "next batch" tap request page 1.
        mBoutiqueResp = boutiqueResp;

        List<PanListenCompilationInfo> compilationInfoList = boutiqueResp != null ? boutiqueResp.getCompilationVoList() : null;
        // An empty batch hides only the compilation block, not the shared container, which the
        // series section may also be using.
        if (TextTools.isEmpty(compilationInfoList)) {
            if (mCompilationLayout != null && mCompilationLayout.getVisibility() != View.GONE) {
                mCompilationLayout.setVisibility(View.GONE);
            }
            return;
        }

        if (mSeriesCompilationLayout != null && mSeriesCompilationLayout.getVisibility() != View.VISIBLE) {
            mSeriesCompilationLayout.setVisibility(View.VISIBLE);
        }
        if (mCompilationLayout != null && mCompilationLayout.getVisibility() != View.VISIBLE) {
            mCompilationLayout.setVisibility(View.VISIBLE);
        }

        // A new adapter is built for each batch, so "next batch" swaps the whole list rather than
        // appending to it.
        mCompilationAdapter = new PanListenCompilationAdapter(getApplicationContext(), compilationInfoList, 2);
        mCompilationAdapter.setOnItemClickListener((itemView, position) -> {
            PanListenCompilationInfo compilationInfo = mCompilationAdapter.getItem(position);
            if (compilationInfo == null || TextUtils.isEmpty(compilationInfo.getId())) {
                return;
            }
            // The detail screen receives series id, compilation id and name from the tapped item;
            // entries without an id are ignored.
            startActivity(PanListenCompilationDetailActivity.newIntent(PanListenHomeActivity.this, compilationInfo.getSeriesId(), compilationInfo.getId(), compilationInfo.getName()));
        });

        mCompilationRecyclerView.setAdapter(mCompilationAdapter);
    }

    private void onRefreshViewForUserRanking(PanListenUserRankingResp userRankingResp) {
        List<PanListenUserRankingInfo> userRankingInfoList = null;

        // Only the yearly audio rank list is shown. A missing yearly block leaves the list null,
        // so the section stays hidden.
        if (userRankingResp != null && userRankingResp.getAudioYearRankList() != null) {
            List<PanListenUserRankingInfo> audioYearRankList = userRankingResp.getAudioYearRankList().getAudioRankList();
            userRankingInfoList = audioYearRankList;
        }
        if (TextTools.isEmpty(userRankingInfoList)) {
            return;
        }

        mPersonalRankingLayout.setVisibility(View.VISIBLE);

        // The first entry's row is always part of the layout; the second and third rows are
        // revealed only when those entries exist and are non-null.
        PanListenUserRankingInfo userRankingInfo0 = userRankingInfoList.get(0);
        if (userRankingInfo0 != null) {
            if (!TextUtils.isEmpty(userRankingInfo0.getUserImage())) {
                // The avatar loads only when an image name is present; until it loads, the
                // placeholder is shown.
                Glide.with(getApplicationContext()).load(Common.getUserImgUrl(userRankingInfo0.getUserImage())).apply(new RequestOptions().placeholder(R.drawable.user_default)).into(getImageView(R.id.personal_user01_imageview));
            }

            // The listening duration is inserted as the server sent it, without any unit
            // conversion.
            getTextView(R.id.personal_user01_textview).setText(String.format("\u5df2\u542c\u65f6\u957f  %s", userRankingInfo0.getListenDuration()));
        }

        // The size check guards get(1). A one-item list leaves the second and third rows
        // untouched.
        PanListenUserRankingInfo userRankingInfo1 = userRankingInfoList.size() > 1 ? userRankingInfoList.get(1) : null;
        if (userRankingInfo1 != null) {
            findViewById(R.id.personal_user02_layout).setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(userRankingInfo1.getUserImage())) {
                Glide.with(getApplicationContext()).load(Common.getUserImgUrl(userRankingInfo1.getUserImage())).apply(new RequestOptions().placeholder(R.drawable.user_default)).into(getImageView(R.id.personal_user02_imageview));
            }

            getTextView(R.id.personal_user02_textview).setText(String.format("\u5df2\u542c\u65f6\u957f  %s", userRankingInfo1.getListenDuration()));
        }

        PanListenUserRankingInfo userRankingInfo2 = userRankingInfoList.size() > 2 ? userRankingInfoList.get(2) : null;
        if (userRankingInfo2 != null) {
            findViewById(R.id.personal_user03_layout).setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(userRankingInfo2.getUserImage())) {
                Glide.with(getApplicationContext()).load(Common.getUserImgUrl(userRankingInfo2.getUserImage())).apply(new RequestOptions().placeholder(R.drawable.user_default)).into(getImageView(R.id.personal_user03_imageview));
            }

            getTextView(R.id.personal_user03_textview).setText(String.format("\u5df2\u542c\u65f6\u957f  %s", userRankingInfo2.getListenDuration()));
        }
    }

    private void onRefreshViewForAudioRanking(List<PanListenAudioResInfo> audioResInfoList) {
        if (TextTools.isEmpty(audioResInfoList)) {
            return;
        }

        // Stored before binding so the audio-ranking tile can pass the full list, not just the
        // three titles shown, to the ranking screen.
        mAudioRankingResInfoList = audioResInfoList;

        mAudioRankingLayout.setVisibility(View.VISIBLE);

        PanListenAudioResInfo audioResInfo0 = mAudioRankingResInfoList.get(0);
        if (audioResInfo0 != null) {
            // Titles are prefixed with a fixed rank; for example, the second entry titled "Rain"
            // renders as "2.Rain".
            getTextView(R.id.audio_name01_textview).setText(String.format("1.%s", audioResInfo0.getTitle()));
        }

        // A null entry leaves its row in whatever state it had before, just like a missing one.
        PanListenAudioResInfo audioResInfo1 = mAudioRankingResInfoList.size() > 1 ? mAudioRankingResInfoList.get(1) : null;
        if (audioResInfo1 != null) {
            TextView audioName02TextView = findViewById(R.id.audio_name02_textview);
            audioName02TextView.setVisibility(View.VISIBLE);
            audioName02TextView.setText(String.format("2.%s", audioResInfo1.getTitle()));
        }

        PanListenAudioResInfo audioResInfo2 = mAudioRankingResInfoList.size() > 2 ? mAudioRankingResInfoList.get(2) : null;
        if (audioResInfo2 != null) {
            TextView audioName03TextView = findViewById(R.id.audio_name03_textview);
            audioName03TextView.setVisibility(View.VISIBLE);
            audioName03TextView.setText(String.format("3.%s", audioResInfo2.getTitle()));
        }
    }

    private void onRefreshViewForCollectRanking(List<PanListenCompilationInfo> compilationInfoList) {
        if (TextTools.isEmpty(compilationInfoList)) {
            return;
        }

        // Stored so the collection-ranking tile can pass the full list to its detail screen.
        mCollectRankingResInfoList = compilationInfoList;

        mCollectRankingLayout.setVisibility(View.VISIBLE);

        PanListenCompilationInfo compilationInfo0 = mCollectRankingResInfoList.get(0);
        if (compilationInfo0 != null) {
            // Uses the compilation name rather than a title, with the same fixed 1., 2., 3.
            // prefixes.
            getTextView(R.id.collect_name01_textview).setText(String.format("1.%s", compilationInfo0.getName()));
        }

        PanListenCompilationInfo compilationInfo1 = mCollectRankingResInfoList.size() > 1 ? mCollectRankingResInfoList.get(1) : null;
        if (compilationInfo1 != null) {
            TextView collectName02TextView = findViewById(R.id.collect_name02_textview);
            collectName02TextView.setVisibility(View.VISIBLE);
            collectName02TextView.setText(String.format("2.%s", compilationInfo1.getName()));
        }

        PanListenCompilationInfo compilationInfo2 = mCollectRankingResInfoList.size() > 2 ? mCollectRankingResInfoList.get(2) : null;
        if (compilationInfo2 != null) {
            TextView collectName03TextView = findViewById(R.id.collect_name03_textview);
            collectName03TextView.setVisibility(View.VISIBLE);
            collectName03TextView.setText(String.format("3.%s", compilationInfo2.getName()));
        }

    }


    /**
     * 接收刷新播放时长事件
     *
     * @param event 接收刷新播放时长事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.RefreshPanListenPlayTimeEvent event) {
        // The minutes come from PanListenMgr, which onRefreshViewForUpdate seeds with the server
        // value.
        if (mListenTimeTextView != null) {
            mListenTimeTextView.setText(String.format("\u4eca\u65e5\u5df2\u542c %d\u5206\u949f", PanListenMgr.getInstance().getTodayListen()));
        }

        // Only the items currently in the update grid can be marked; events for other audio ids
        // change the label alone.
        List<PanListenAudioResInfo> audioResInfoList0 = mUpdateAdapter != null ? mUpdateAdapter.getListData() : null;

        if (!TextUtils.isEmpty(event.getAudioId()) && !TextTools.isEmpty(audioResInfoList0)) {
            for (int i = 0; i < audioResInfoList0.size(); i++) {
                PanListenAudioResInfo audioResInfo0 = audioResInfoList0.get(i);
                if (audioResInfo0 == null || TextUtils.isEmpty(audioResInfo0.getId())) {
                    continue;
                }
                // Stops at the first id match, whether or not the flag changed. Unlike onSuccess,
                // this path sends no play record.
                if (event.getAudioId().equals(audioResInfo0.getId())) {
                    if ("0".equals(audioResInfo0.getIsListen())) {
                        audioResInfo0.setIsListen("1");
                        mUpdateAdapter.notifyItemChanged(i);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the switch below then routes by view id.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            // This case is reachable only while onRefreshView has attached the retry listener
            // after a failed load.
            case R.id.empty_tips_layout://重新加载
                if (mPresenter != null) {
                    mPresenter.loadPanListenHomeInfo();
                }
                break;
            // Opens the category screen with the fixed "chinese" key; the free-zone screen below
            // gets an empty argument.
            case R.id.interesting_story_layout:
                startActivity(PanListenCategoryActivity.newIntent(this, "chinese"));
                break;
            case R.id.listen_english_layout:
                startActivity(PanListenFreeZoneActivity.newIntent(PanListenHomeActivity.this, ""));
                break;
            // The e-bean tile and the collar-bean button both open the same e-bean screen.
            case R.id.e_bean_layout:
                startActivity(PanListenEBeanActivity.newIntent(PanListenHomeActivity.this));
                break;
            case R.id.my_achievement_imageview://我的成就墙
                startActivity(PanListenMyAchievementActivity.newIntent(PanListenHomeActivity.this));
                break;
            case R.id.listen_time_textview://今日已听x分钟
                startActivity(PanListenBadgeActivity.newIntent(PanListenHomeActivity.this));
                break;
            case R.id.collar_bean_btn://领取听力豆
                startActivity(PanListenEBeanActivity.newIntent(PanListenHomeActivity.this));
                break;
            case R.id.featured_textview://精选专辑
                startActivity(PanListenFeaturedActivity.newIntent(PanListenHomeActivity.this));
                break;
            case R.id.compilation_action_textview://换一批精选集合
                if (mPresenter != null) {
                    // The next page is 1 when there is no stored page or it is at most 0, and
                    // otherwise the stored page plus 1. For example, a stored page of 2 requests
                    // page 3. The result returns through the PL_BOUTIQUE_COMPILATION branch of
                    // onSuccess.
                    int pageNo = mBoutiqueResp != null ? mBoutiqueResp.getPageNo() : 0;
                    mPresenter.loadPanListenBoutiqueCompilation(pageNo <= 0 ? 1 : pageNo + 1);
                }
                break;
            case R.id.personal_ranking_layout://个人排名
                startActivity(PanListenTimeRankingActivity.newIntent(PanListenHomeActivity.this, 0));
                break;
            case R.id.audio_ranking_layout://音频榜
                // Passes the list stored by onRefreshViewForAudioRanking; the tile is only visible
                // once that list exists.
                startActivity(PanListenAudioRankingActivity.newIntent(PanListenHomeActivity.this, mAudioRankingResInfoList));
                break;
            case R.id.collect_ranking_layout://集合榜
                startActivity(PanListenCollectRankingActivity.newIntent(PanListenHomeActivity.this, mCollectRankingResInfoList));
                break;

            case R.id.sndd_iv://少年得到
                // The web screen receives the fixed user-info map {fromType: findHome} wrapped in
                // a SerializableMap so it can travel in the intent.
                SerializableMap userInfo = new SerializableMap();
                Map<String, String> userMap = new HashMap<>();
                userMap.put("fromType", "findHome");
                userInfo.setMap(userMap);
                // The boolean flags and the trailing empty strings are passed positionally, so
                // their order must match WebActivity.newIntent.
                startActivity(WebActivity.newIntent(PanListenHomeActivity.this, "\u5c11\u5e74\u5f97\u5230", "75",
                        false, true, true, false,
                        false, userInfo, "", ""));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The floating widget is attached while the screen is visible and detached in onStop, so
        // the two calls always come in pairs.
        FloatingMgr.getInstance().attach(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FloatingMgr.getInstance().detach(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The study record is saved first, using the start time taken in onCreate.
        saveUserAction();

        try {
            // Unregistering mirrors the guarded register in onCreate; failures are swallowed here
            // too.
            EventBus.getDefault().unregister(this);
        } catch (Throwable e) {
        }

        // Closes any open player screen by its simple class name, so playback screens do not
        // outlive the home screen.
        ActivityCollector.INSTANCE.killActivityForSimpleName(PanListenPlayActivity.class.getSimpleName());

        // Listeners are cleared before the player is destroyed, so the teardown sends no callbacks
        // to stale listeners.
        AudioPlayerMgr.getInstance().clearOnPlayerListener();
        AudioPlayerMgr.getInstance().onDestroy();

        PLFloatingPlayerMgr.getInstance().onDestroy();

        // Resets the shared manager state last, after the player and the floating player are gone.
        PanListenMgr.onDestroy();
    }

    //行为统计
    private void saveUserAction() {

        // Builds a fixed-category study record and saves it as fastjson text through
        // Utils.saveActionData.
        EventsBean.KvBean eventBean = new EventsBean.KvBean();
        eventBean.setSubject("english");
        eventBean.setCatalog("8");
        eventBean.setCatalogId("362");
        eventBean.setCatalogName("\u5feb\u4e50\u968f\u8eab\u542c");
        eventBean.setAction("1");
        eventBean.setcType("0");
        eventBean.setEn("study");
        // enTime holds the raw start time in milliseconds, while beginTime holds the same moment
        // formatted as a date and time.
        eventBean.setEnTime(mEventStartTime + "");
        try {
            eventBean.setBeginTime(Utils.longToString(mEventStartTime, "yyyy-MM-dd HH:mm:ss"));
            Calendar calendar = Calendar.getInstance();
            long endTime = calendar.getTimeInMillis();
            eventBean.setEndTime(Utils.longToString(endTime, "yyyy-MM-dd HH:mm:ss"));
            // Study time is in whole seconds, truncated by integer division. For example, 95,400
            // ms gives "95".
            eventBean.setStudyTime((int) ((endTime - mEventStartTime) / 1000) + "");
            // Any failure in formatting or saving is swallowed, so no record is written, and
            // closing the screen still goes on.
            Utils.saveActionData(JSON.toJSONString(eventBean));
        } catch (Throwable e) {
        }

    }

}
