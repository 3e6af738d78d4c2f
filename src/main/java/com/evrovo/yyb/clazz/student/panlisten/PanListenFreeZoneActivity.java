/*
 * Shows the free-zone page: a header with image, book count, introduction and end date, plus a
 * list of compilations loaded once through PanListenPresenter. initView wires the views, the
 * collapsing app bar and the optional jump button, and initData issues the load. onRefreshView
 * fills both the header and the list from the result or the error. Tapping a compilation either
 * opens its detail page or asks the presenter for its details, whose tagged reply reaches
 * onSuccess or onFailure and, on success, starts playback. onDestroy tears down shared audio state
 * unless the user left through the jump button.
 */
package com.evrovo.yyb.clazz.student.panlisten;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.adapter.AppBarStateChangeListener;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.media.audioplayer.AudioInfo;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.floating.FloatingMgr;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.panlisten.adapter.PanListenCategoryCompilationAdapter;
import com.evrovo.yyb.clazz.student.panlisten.mgr.PLFloatingPlayerMgr;
import com.evrovo.yyb.clazz.student.panlisten.mgr.PanListenMgr;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenAudioResInfo;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenCompilationInfo;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenFreeCompilationInfo;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenViewBean;
import com.evrovo.yyb.clazz.student.panlisten.presenter.PanListenPresenter;
import com.evrovo.yyb.clazz.student.panlisten.view.PanListenView;
import com.google.android.material.appbar.AppBarLayout;

import java.util.List;

/**
 * 泛听免费活动
 * <br/>
 */
public class PanListenFreeZoneActivity extends BaseActivity<PanListenPresenter> implements PanListenView<PanListenViewBean> {

    private ImageView mHeadIV;
    private TextView mBookCountTV;
    private TextView mIntroductionTV;
    private TextView mTimeTV;
    private MRecyclerView mCompilationRV;
    /**
     * Rebuilt on every onRefreshView call that has a non-empty list; the click lambda looks items
     * up through this field rather than a local.
     */
    private PanListenCategoryCompilationAdapter mCompilationAdapter;

    /**
     * Set only by the jump-to-home button, just before finish(); onDestroy checks it to keep audio
     * playback and its managers alive when the user moves on to the home page instead of leaving
     * the feature.
     */
    private boolean isOpenPanListenHome;

    /**
     * The fromType extra decides in initView whether the jump-to-home button is shown; only the
     * value "english_home" shows it, and any other value or null hides it.
     */
    public static Intent newIntent(Context context, String fromType) {
        Intent intent = new Intent(context, PanListenFreeZoneActivity.class);
        intent.putExtra("fromType", fromType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app-bar listener makes the same setImageToStatus call whenever the bar leaves the
        // collapsed state, so the initial and expanded looks match.
        setImageToStatus();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pan_listen_free_zone;
    }

    @Override
    protected void initView() {
        String fromType = getIntent().getStringExtra("fromType");
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        mHeadIV = findViewById(R.id.head_iv);
        mBookCountTV = findViewById(R.id.book_count_tv);
        mIntroductionTV = findViewById(R.id.introduction_tv);
        mTimeTV = findViewById(R.id.time_tv);

        mCompilationRV = findViewById(R.id.compilation_rv);
        mCompilationRV.setTipsEmpty("暂无限免内容");
        mCompilationRV.setTipsEmptyItem(new MRecyclerTipsItem()
                .setTipsText("暂无限免内容")
                .setImageResourceId(R.mipmap.pl_free_zone_empty_icon)
                .setImageWidth(FitUtils.getRealSize(90.0))
                .setImageHeight(FitUtils.getRealSize(109.0))
        );
        mCompilationRV.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // The loading state stays until onRefreshView calls refreshComplete with either data or an
        // error.
        mCompilationRV.showLoading();

        AppBarLayout appBarLayout = findViewById(R.id.appbarlayout);
        TextViewUtils.setText(mToolbarTitleTv, "限免专区");
        // When fully collapsed, the toolbar appears with a solid status-bar color and dark status
        // text so the title stays readable; any other state hides the toolbar and returns to a
        // transparent status bar.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.COLLAPSED) {
                    setStatusFontColorDark(true);
                    ViewUtils.setVisibility(mToolbar, View.VISIBLE);
                    setStatusBarColor(R.color.dubbing_free_time);
                } else {
                    ViewUtils.setVisibility(mToolbar, View.GONE);
                    setStatusBarColor(R.color.transparent);
                    setImageToStatus();
                }
            }
        });

        TextView openPanListenHomeTV = findViewById(R.id.open_pan_listen_tv);
        ViewUtils.setVisibility(openPanListenHomeTV, "english_home".equals(fromType) ? View.VISIBLE : View.GONE);
        openPanListenHomeTV.setOnClickListener(v -> {
            // The flag must be set before finish() so that onDestroy, which runs afterwards, skips
            // the player teardown.
            isOpenPanListenHome = true;
            startActivity(PanListenHomeActivity.newIntent(getApplicationContext()));
            finish();
        });
    }

    @Override
    protected void initData() {
        mPresenter = new PanListenPresenter(this);
        // Both callbacks funnel into onRefreshView, with the data on success and the error item on
        // failure; the list argument datas is ignored.
        mPresenter.loadPanListenFreeCompilationInfo(new BaseHttpViewListener<PanListenFreeCompilationInfo>() {
            @Override
            public void setSuccess(@Nullable PanListenFreeCompilationInfo data, @Nullable List<PanListenFreeCompilationInfo> datas, int id, Object... objects) {
                onRefreshView(data, null);
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... objects) {
                onRefreshView(null, errorItem);
            }
        });
    }

    private void onRefreshView(PanListenFreeCompilationInfo freeCompilationInfo, HttpErrorItem errorItem) {
        if (freeCompilationInfo != null) {
            // An empty head image leaves the view as the layout shows it instead of loading an
            // empty path.
            if (!TextUtils.isEmpty(freeCompilationInfo.getHeadImage())) {
                ImageLoaderUtil.loadPicture(getApplicationContext(), Common.getImgUrl(freeCompilationInfo.getHeadImage()), mHeadIV);
            }
            // A missing or empty compilation list counts as zero, e.g. three compilations give 共3本
            // and null gives 共0本.
            TextViewUtils.setText(mBookCountTV, String.format("共%s本", TextTools.isEmpty(freeCompilationInfo.getCompilationVos()) ? 0 : freeCompilationInfo.getCompilationVos().size()));
            TextViewUtils.setTextFromHtml(mIntroductionTV, freeCompilationInfo.getIntroduction());
            // The expiry date is formatted as year, month and day and wrapped in an orange font
            // tag, so it goes through setTextFromHtml rather than plain text.
            TextViewUtils.setTextFromHtml(mTimeTV, TextTools.format("活动时间: 即日起至<font color='#FC9003'>%s</font>", TimeUtils.formatTime(freeCompilationInfo.getExpireDate(), "yyyy年MM月dd日")));
        }

        // Header fields are filled before this guard, so they update even when the list view is
        // absent.
        if (mCompilationRV == null) return;
        mCompilationRV.refreshComplete();
        List<PanListenCompilationInfo> compilationInfoList = freeCompilationInfo != null ? freeCompilationInfo.getCompilationVos() : null;
        // An empty list shows the error state when the load failed and the empty tip otherwise, so
        // a successful reply with no compilations shows 暂无限免内容 with its image.
        if (TextTools.isEmpty(compilationInfoList)) {
            if (errorItem != null) {
                mCompilationRV.handleHttpError(errorItem);
            } else {
                mCompilationRV.showEmpty();
            }
            return;
        }

        // click type 1: open the compilation detail; 2: play the compilation directly
        mCompilationAdapter = new PanListenCategoryCompilationAdapter(getApplicationContext(), compilationInfoList, (position, clickedViewId) -> {
            // Items without an id are ignored for both click types.
            PanListenCompilationInfo compilationInfo = mCompilationAdapter != null ? mCompilationAdapter.getItem(position) : null;
            if (compilationInfo == null || TextUtils.isEmpty(compilationInfo.getId())) return;
            switch (clickedViewId) {
                case 1:
                    startActivity(PanListenCompilationDetailActivity.newIntent(this, compilationInfo.getSeriesId(), compilationInfo.getId(), compilationInfo.getName()));
                    break;
                case 2:
                    // Playing needs a series id; without one, or without a presenter, the tap
                    // falls back to the detail page just as type 1 does.
                    if (mPresenter != null && !TextUtils.isEmpty(compilationInfo.getSeriesId())) {
                        // The last resource id goes to the presenter; onSuccess later picks the
                        // starting track from the second extra it receives.
                        mPresenter.loadPanListenCompilationDetails(compilationInfo.getSeriesId(), compilationInfo.getId()
                                , compilationInfo.getLastResourceId());
                    } else {
                        startActivity(PanListenCompilationDetailActivity.newIntent(this, compilationInfo.getSeriesId(), compilationInfo.getId(), compilationInfo.getName()));
                    }
                    break;
            }
        });
        mCompilationRV.setAdapter(mCompilationAdapter);
    }

    @Override
    public void onSuccess(PanListenViewBean one, List<PanListenViewBean> datas, Object... o) {
        // Replies are told apart by the first extra; only the compilation-details tag is acted on
        // here, and other tags are ignored.
        String tag = o != null && o.length > 0 ? TextTools.toString(o[0]) : null;
        if ("PL_COMPILATION_DETAILS".equals(tag)) {
            PanListenCompilationInfo compilationInfo = one != null ? one.getCompilationInfo() : null;
            List<AudioInfo> audioInfoList = compilationInfo != null ? PanListenAudioResInfo.toAudioInfo(compilationInfo.getSubject()
                    , compilationInfo.getSeriesId(), compilationInfo.getId(), compilationInfo.getName(), compilationInfo.getCoverUrl(), compilationInfo.getList()) : null;
            // A compilation whose resources convert to no audio shows a toast and starts nothing.
            if (TextTools.isEmpty(audioInfoList)) {
                showToast("合辑不存在音频");
                return;
            }

            String audioId = o != null && o.length > 1 ? TextTools.toString(o[1]) : null;
            // Playback starts at the track whose id equals the second extra, else at index 0; e.g.
            // ids [a, b, c] with extra b give 1, and an unknown id or no extra gives 0.
            int audioIndex = 0;
            if (!TextUtils.isEmpty(audioId)) {
                for (int i = 0; i < audioInfoList.size(); i++) {
                    AudioInfo audioInfo = audioInfoList.get(i);
                    if (audioInfo != null && audioId.equals(audioInfo.getId())) {
                        audioIndex = i;
                        break;
                    }
                }
            }
            startActivity(PanListenPlayActivity.newIntent(this, audioInfoList, audioIndex));
        }
    }

    @Override
    public void onFailure(HttpErrorItem errorItem, Object... o) {
        String tag = o != null && o.length > 0 ? TextTools.toString(o[0]) : null;
        // Only detail-loading failures toast here; the compilation-list load reports through its
        // own listener in initData.
        if ("PL_COMPILATION_DETAILS".equals(tag)) {
            if (mPresenter != null) {
                mPresenter.showHttpErrorToast(errorItem);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Attaching in onStart and detaching in onStop ties the floating player to the period this
        // screen is visible.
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
        // Leaving the feature normally stops playback completely: the play screen is closed,
        // player listeners are cleared, and the player, floating player and PanListenMgr are
        // destroyed; going to the home page skips this so listening continues there.
        if (!isOpenPanListenHome) {
            ActivityCollector.INSTANCE.killActivityForSimpleName(PanListenPlayActivity.class.getSimpleName());
            AudioPlayerMgr.getInstance().clearOnPlayerListener();
            AudioPlayerMgr.getInstance().onDestroy();
            PLFloatingPlayerMgr.getInstance().onDestroy();
            PanListenMgr.onDestroy();
        }
    }
}
