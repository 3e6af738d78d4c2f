/*
 * Runs the AI study home page: a role intro video with every player control hidden, a few learning
 * stats, module entries built from a server category list, an ad slot, a daily sign-in and the
 * user's coin count. initViewsAndEvents binds the views and configures the player, then initData
 * starts the network loads, and each callback fills in only its own views. Playback starts in
 * onFirstUserVisible and again on every role toggle through onChanageAiRole, which plays a raw
 * video copied into the cache directory. A frame captured shortly after prepare, or else the role
 * background, serves as the cover that showStaticCover lays over the player after completion and
 * on every resume. mRoleId, mCoverBitmap, the shared mHandler queue and the isUpdateAiCoin flag
 * link these paths: the flag ties the chat-page launch to a coin reload in the next onResume.
 */
package com.evrovo.yyb.main.aistudy;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.ad.model.AdManager;
import com.evrovo.ad.model.bean.AdListBean;
import com.evrovo.flutter.aiModule.FlutterAiEntryActivity;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.bean.book.UserOtherInfoBean;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.ChooseGradeDialog;
import com.evrovo.yyb.base.model.AppManager;
import com.evrovo.yyb.clazz.student.aiteacher.AiTeacherMainActivity;
import com.evrovo.yyb.main.aistudy.model.bean.AiStudyHomeStudyInfo;
import com.evrovo.yyb.main.aistudy.model.bean.AiStudyModuleCategoryInfo;
import com.evrovo.yyb.main.aistudy.model.bean.AiStudyModuleInfo;
import com.evrovo.yyb.main.aistudy.presenter.AiStudyPresenter;
import com.evrovo.yyb.news.model.BannerPageUtils;
import com.evrovo.yyb.webpager.WebActivity;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * AI伴学首页
 */
public class AiStudyFragment extends BaseFragment<AiStudyPresenter>{
    /**
     * Used only for the delayed frame capture, and its whole queue is cleared before each new
     * capture and at teardown, so it must not carry any other work.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set from the latest ad query and null when that query returned no items; the ad click does
     * nothing while it is null.
     */
    private AdListBean mAdInfo;

    /**
     * Takes no arguments; all state comes from the grade cache and the loads started in initData.
     */
    public static AiStudyFragment newFragment(){
        return new AiStudyFragment();
    }

    /**
     * Replaced in initData by the cached pair and later by the grade dialog; mGradeId is passed as
     * gradeId to the training camp page.
     */
    private String mGradeId = "threeGrade";
    private String mGradeName = "三年级";

    private TextView mGradeNameTV;         //切换年级名称
    private TextView mPointTV;             //积分
    private TextView mStartDialogTV;       //开始对话

    // 数字人说话，头像
    private ImageView mAiRoleIV;
    /**
     * The toggle only ever sets "teacher" or "ebao". The value picks the background, cover, icon
     * and video, and is sent as aiRoleId to the chat page.
     */
    private String mRoleId = "teacher";



    // 聆听输入
    private TextView mListenInputTV;
    // 口头输出
    private TextView mOralOutputTV;
    // 对话次数
    private TextView mDialogueNumTV;

    // 精品训练营
    private ConstraintLayout mTrainingCampLayout;
    /**
     * Shown only when both the training camp and the AI teacher entries are visible.
     */
    private View mAiTeacherDividerView;
    // ai口语老师
    private ConstraintLayout mAiTeacherLayout;
    /**
     * Set when the chat page is launched, so the next onResume reloads the coin count once and
     * then clears the flag.
     */
    private boolean isUpdateAiCoin = false;

    private ImageView mAdIV;

    private ConstraintLayout mAiStudyModuleLayout;
    private TextView mAiStudyModuleTV;
    private TextView mAiStudyModuleDescTV;
    private RecyclerView mAiModuleRV;
    /**
     * Rebuilt from scratch on every module list refresh.
     */
    private AiModuleAdapter mModuleAdapter;

    private StandardGSYVideoPlayer mVideoPlayer;
    private ImageView mBgIV;

    /**
     * Laid over the player with the role background or the captured frame; hidden about 100 ms
     * after a prepare and raised again by showStaticCover.
     */
    private ImageView mVideoCoverIV;

    /**
     * 保存视频第一帧的截图
     */
    private Bitmap mCoverBitmap;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_ai_study;
    }

    /**
     * The video first starts when the fragment is first shown to the user, not when its views are
     * created; later starts come only from role toggles.
     */
    @Override
    protected void onFirstUserVisible() {
        onChanageAiRole();
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        // These three lookups come first because the player callbacks and hideAllVideoUI below
        // read the fields.
        mVideoPlayer = rootView.findViewById(R.id.video_player);
        mBgIV = rootView.findViewById(R.id.bg_iv);
        mVideoCoverIV = rootView.findViewById(R.id.video_cover_iv);
        // 设置引擎为 IJK
        PlayerFactory.setPlayManager(IjkPlayerManager.class);
        // 关闭硬解码
        GSYVideoType.disableMediaCodec();
        // 关闭硬解码纹理
        GSYVideoType.disableMediaCodecTexture();
        // 设置渲染类型
        GSYVideoType.setRenderType(0);

        // The engine, decoder and render settings just above are static calls, so they hold for
        // every GSY player created later in the process. Looping is off so onAutoComplete fires
        // after one pass and swaps in the cover, and touch gestures are disabled.
        if (mVideoPlayer != null){
            mVideoPlayer.setLooping(false);
            mVideoPlayer.setIsTouchWiget(false);
            hideAllVideoUI();
            // Every event that can change the player's state calls hideAllVideoUI again, and the
            // click, fullscreen and gesture callbacks are left empty, so the user never gets
            // playback controls.
            mVideoPlayer.setVideoAllCallBack(new VideoAllCallBack() {
                @Override
                public void onStartPrepared(String url, Object... objects) {
                    // 准备开始播放，确保控制UI不可见
                    hideAllVideoUI();
                }

                @Override
                public void onPrepared(String url, Object... objects) {
                    // 准备完成，确保控制UI不可见
                    hideAllVideoUI();

                    // Fits the player to the screen width at the video's aspect ratio; for
                    // example, a 720x1280 video on a 1080 px wide screen gives a ratio of 0.5625
                    // and a height of 1080 / 0.5625 = 1920 px.
                    try {
                        // 视频准备完成后，调整视频容器高度
                        int videoWidth = mVideoPlayer.getCurrentVideoWidth();
                        int videoHeight = mVideoPlayer.getCurrentVideoHeight();

                        // Zero or unknown dimensions skip the resize, which also avoids dividing
                        // by zero.
                        if (videoWidth > 0 && videoHeight > 0) {
                            float videoRatio = (float) videoWidth / videoHeight;
                            int screenWidth = mActivity.getResources().getDisplayMetrics().widthPixels;
                            int videoViewHeight = (int) (screenWidth / videoRatio);

                            ViewGroup.LayoutParams layoutParams = mVideoPlayer.getLayoutParams();
                            layoutParams.height = videoViewHeight;
                            mVideoPlayer.setLayoutParams(layoutParams);

                            // 同步更新封面图容器高度，确保尺寸匹配
                            if (mVideoCoverIV != null) {
                                // The cover gets the same height so the captured frame, shown
                                // FIT_XY later, lines up with the video area.
                                ViewGroup.LayoutParams coverParams = mVideoCoverIV.getLayoutParams();
                                coverParams.height = videoViewHeight;
                                mVideoCoverIV.requestLayout();
                            }
                        }
                    } catch (Throwable e) {
                        LogUtils.e(e);
                    }

                    // 清除之前的回调，防止重复执行
                    mHandler.removeCallbacksAndMessages(null);
                    // 延迟截取第一帧，确保 Surface 已经就绪
                    mHandler.postDelayed(() -> {
                        // The host activity and the player are checked again when the task runs,
                        // because the fragment may have been torn down, or the player hidden or
                        // not yet laid out, during the 100 ms delay.
                        if (getActivity() != null && !getActivity().isFinishing()
                                && mVideoPlayer != null && mVideoPlayer.getVisibility() == View.VISIBLE
                                && mVideoPlayer.getWidth() > 0 && mVideoPlayer.getHeight() > 0) {
                            // A non-null frame replaces the stored one and the old bitmap is
                            // recycled, so only one capture is held; a null frame keeps the
                            // previous cover.
                            mVideoPlayer.taskShotPic(bitmap -> {
                                if (bitmap != null) {
                                    if (mCoverBitmap != null && !mCoverBitmap.isRecycled()) {
                                        mCoverBitmap.recycle();
                                    }
                                    mCoverBitmap = bitmap;
                                }
                            });
                        }
                        // Runs even when the capture was skipped, so the cover always drops away
                        // about 100 ms after each prepare and the playing video shows.
                        ViewUtils.setVisibility(mVideoCoverIV, View.GONE);
                    }, 100);
                }

                // After the single play-through the player is made invisible and the cover (the
                // captured frame if there is one, else the role background) takes its place.
                @Override
                public void onAutoComplete(String url, Object... objects) {
                    // 播放完成，显示封面画面
                    if (mVideoPlayer != null) {
                        mVideoPlayer.setVisibility(View.INVISIBLE);
                    }
                    showStaticCover();
                    // 确保控制UI不可见
                    hideAllVideoUI();
                }

                // An error before onPrepared leaves the cover visible, because only the delayed
                // task in onPrepared hides it.
                @Override
                public void onPlayError(String url, Object... objects) {
                    // 播放错误，隐藏控制UI
                    LogUtils.e("AiStudy - Play Error: " + url);
                    hideAllVideoUI();
                }

                // Only hides the controls again; the switch to the cover is handled in
                // onAutoComplete.
                @Override
                public void onComplete(String url, Object... objects) {
                    // 播放完成，隐藏控制UI
                    hideAllVideoUI();
                }

                // 以下方法都设为空，确保播放过程中不显示控制UI
                @Override
                public void onClickStartIcon(String url, Object... objects) {}

                @Override
                public void onClickStartError(String url, Object... objects) {}

                @Override
                public void onClickStop(String url, Object... objects) {}

                @Override
                public void onClickStopFullscreen(String url, Object... objects) {}

                @Override
                public void onClickResume(String url, Object... objects) {}

                @Override
                public void onClickResumeFullscreen(String url, Object... objects) {}

                @Override
                public void onClickSeekbar(String url, Object... objects) {}

                @Override
                public void onClickSeekbarFullscreen(String url, Object... objects) {}

                @Override
                public void onClickStartThumb(String url, Object... objects) {}

                @Override
                public void onClickBlank(String url, Object... objects) {}

                @Override
                public void onClickBlankFullscreen(String url, Object... objects) {}

                @Override
                public void onEnterFullscreen(String url, Object... objects) {}

                @Override
                public void onQuitFullscreen(String url, Object... objects) {}

                @Override
                public void onEnterSmallWidget(String url, Object... objects) {}

                @Override
                public void onQuitSmallWidget(String url, Object... objects) {}

                @Override
                public void onTouchScreenSeekVolume(String url, Object... objects) {}

                @Override
                public void onTouchScreenSeekPosition(String url, Object... objects) {}

                @Override
                public void onTouchScreenSeekLight(String url, Object... objects) {}
            });
        }

        // 切换年级
        rootView.findViewById(R.id.switch_grade_layout).setOnClickListener(this);
        mGradeNameTV = rootView.findViewById(R.id.grade_name_tv);
        mPointTV = rootView.findViewById(R.id.point_tv);
        // Shows the cached global coin count, or 0 when no user info is loaded; the sign-in and
        // resume paths replace it later.
        TextViewUtils.setText(mPointTV, GloableParams.getOtherInfoBean() != null ?
                String.valueOf(GloableParams.getOtherInfoBean().getAiCoin()) : "0");

        mStartDialogTV = rootView.findViewById(R.id.start_dialog_tv);
        mStartDialogTV.setOnClickListener(this);

        // Tapping the role area flips mRoleId and restarts the video for the new role.
        rootView.findViewById(R.id.ai_role_layout).setOnClickListener(this);
        mAiRoleIV = rootView.findViewById(R.id.ai_role_iv);
        mListenInputTV = rootView.findViewById(R.id.listen_input_tv);
        mOralOutputTV = rootView.findViewById(R.id.oral_output_tv);
        mDialogueNumTV = rootView.findViewById(R.id.dialogue_num_tv);
        mTrainingCampLayout = rootView.findViewById(R.id.training_camp_layout);
        mTrainingCampLayout.setOnClickListener(this);
        mAiTeacherDividerView = rootView.findViewById(R.id.ai_teacher_divider_view);
        mAiTeacherLayout = rootView.findViewById(R.id.ai_teacher_layout);
        mAiTeacherLayout.setOnClickListener(this);

        mAdIV = rootView.findViewById(R.id.ad_iv);
        mAdIV.setOnClickListener(this);


        mAiStudyModuleLayout = rootView.findViewById(R.id.ai_study_module_layout);
        mAiStudyModuleTV = rootView.findViewById(R.id.ai_study_module_tv);
        mAiStudyModuleDescTV = rootView.findViewById(R.id.ai_study_module_desc_tv);
        mAiModuleRV = rootView.findViewById(R.id.ai_module_rv);
        // Nested scrolling is off so the two-column grid scrolls with the outer page instead of on
        // its own.
        mAiModuleRV.setNestedScrollingEnabled(false);
        mAiModuleRV.setLayoutManager(new GridLayoutManager(getContext(), 2));
        initData();
    }

    /**
     * Starts up to four independent loads: study stats, the module list, a once-a-day sign-in and
     * the ad. Each success updates only its own views, in whatever order the responses arrive.
     * Failures are ignored, except that a failed ad query hides the ad image.
     */
    private void initData() {
        mPresenter  = new AiStudyPresenter(this);

        // The cached grade comes back as a pair, id at index 0 and name at index 1, and it
        // replaces the field defaults.
        String[] strs = AiStudyPresenter.readCacheGradeInfo();
        mGradeId = strs[0];
        mGradeName = strs[1];
        TextViewUtils.setText(mGradeNameTV, mGradeName);

        // 加载学习数据
        mPresenter.loadAiStudyHomePageStudyDataInfo(new BaseHttpViewListener<AiStudyHomeStudyInfo>() {
            @Override
            public void setSuccess(@Nullable AiStudyHomeStudyInfo result, @Nullable List<AiStudyHomeStudyInfo> list
                    , int isAuto, Object... obj) {
                // A null result leaves the stat views with their layout text.
                if (result == null) {
                    return;
                }

                // The listening value is divided by 60 for the minutes label, with truncation; for
                // example, 150 shows as 2 and anything under 60 shows as 0.
                TextViewUtils.setTextFromHtml(mListenInputTV,
                        TextTools.format("<font  color='#FE533D'>%d</font> 分钟", result.getConsumedAt() / 60));
                TextViewUtils.setTextFromHtml(mOralOutputTV,
                        TextTools.format("<font  color='#FE533D'>%d</font> 句", result.getRtcSpeak()));
                TextViewUtils.setTextFromHtml(mDialogueNumTV,
                        TextTools.format("<font  color='#FE533D'>%d</font> 次", result.getAiApeak()));
            }

            @Override
            public void setError(HttpErrorItem error, Object... obj) {

            }
        });

        // 加载模块列表
        mPresenter.loadAiStudyHomePageModuleList(new BaseHttpViewListener<AiStudyModuleCategoryInfo>() {
            @Override
            public void setSuccess(@Nullable AiStudyModuleCategoryInfo result
                    , @Nullable List<AiStudyModuleCategoryInfo> list, int isAuto, Object... obj) {
                // An empty or null list leaves the module views as the layout defines them.
                if (TextTools.isEmpty(list)) {
                    return;
                }

                onRefreshModuleView(list);
            }

            @Override
            public void setError(HttpErrorItem error, Object... obj) {

            }
        });

        // 保存签到
        String mSignInDateKey = "AI_STUDY_SIGN_DATE_" + GloableParams.getCurrUserId();
        // The last successful sign-in date is stored per user id. The request is sent only when
        // that date differs from today's yyyy-MM-dd, so once a success is saved the request runs
        // at most once a day per user on this device.
        String signInDate = Utils.getValue(BaseApp.getInstance(), mSignInDateKey, "");
        String currentDate = TimeUtils.getCurrentDate("yyyy-MM-dd");
        if (TextUtils.isEmpty(signInDate) || !signInDate.equals(currentDate)) {
            mPresenter.saveAiStudySignInfo(new BaseHttpViewListener<Boolean>() {
                // A FALSE result stops before the date is saved, so the next visit tries again; a
                // null result goes on as if the sign-in succeeded.
                @Override
                public void setSuccess(@Nullable Boolean result, @Nullable List<Boolean> list, int isAuto, Object... obj) {
                    // 保存签到成功
                    if (Boolean.FALSE.equals(result)) {
                        return;
                    }

                    // 保存本地签到
                    Utils.putValue(BaseApp.getInstance(), "AI_STUDY_SIGN_DATE_" + GloableParams.getCurrUserId(),
                            TimeUtils.getCurrentDate("yyyy-MM-dd"));

                    // 刷新哆币
                    AppManager.getInstance().getUserWithOther(new BaseHttpViewListener<UserOtherInfoBean>() {
                        // Stores the new user info globally, so the chat launch reads the updated
                        // coin count, and refreshes the label; this does the same work as
                        // loadUserAiCoin.
                        @Override
                        public void setSuccess(@Nullable UserOtherInfoBean result, @Nullable List<UserOtherInfoBean> list, int isAuto, Object... obj) {
                            if (result == null) {
                                return;
                            }

                            GloableParams.setOtherInfoBean(result);
                            TextViewUtils.setText(mPointTV, String.valueOf(result.getAiCoin()));
                        }

                        @Override
                        public void setError(HttpErrorItem error, Object... obj) {

                        }
                    });

                }

                @Override
                public void setError(HttpErrorItem error, Object... obj) {

                }
            });
        }

        // Queries a single ad slot and uses only the first item returned.
        AdManager.getInstance().queryAdInfoList(getContext(), new String[]{"ai_partner_index1"}, new BaseHttpViewListener<AdListBean>() {
            @Override
            public void setSuccess(@Nullable AdListBean result, @Nullable List<AdListBean> list, int isAuto, Object... obj) {
                // An empty list or an item without an image URL hides the ad view and leaves
                // mAdInfo null or unclickable.
                mAdInfo = TextTools.isEmpty(list) ? null : list.get(0);
                if (mAdInfo == null || TextUtils.isEmpty(mAdInfo.getImageUrl())) {
                    ViewUtils.setVisibility(mAdIV, View.GONE);
                    return;
                }

                ViewUtils.setVisibility(mAdIV, View.VISIBLE);
                if (mAdIV != null){
                    ImageLoaderUtil.loadPicture(BaseApp.getInstance(), Common.getImgUrl(mAdInfo.getImageUrl()), mAdIV);
                }
            }

            @Override
            public void setError(HttpErrorItem error, Object... obj) {
                // On error only the image is hidden; mAdInfo keeps whatever the previous query
                // stored.
                ViewUtils.setVisibility(mAdIV, View.GONE);
            }
        });
    }

    /**
     * Sorts categories by id. Modules of category "1" go into a map keyed by module id, which
     * decides the two fixed entries; category "2" becomes the grid. When a module id repeats, the
     * later one wins in the map, and if several categories have id "2", the last one is used. Any
     * other category id is ignored.
     */
    private void onRefreshModuleView(List<AiStudyModuleCategoryInfo> list) {
        if (TextTools.isEmpty(list) || mAiModuleRV == null) {
            return;
        }

        Map<String, AiStudyModuleInfo> moduleMap = new HashMap<>();
        AiStudyModuleCategoryInfo categoryInfo = null;
        for (AiStudyModuleCategoryInfo item : list) {
            // Null categories and categories without modules are skipped before their id is read.
            List<AiStudyModuleInfo> modules = item != null ? item.getModules() : null;
            if (TextTools.isEmpty(modules)) {
                continue;
            }

            // Category "1" ends with continue, so it is never also taken as the grid category.
            if ("1".equals(item.getId())) {
                for (AiStudyModuleInfo module : modules) {
                    if (module == null) {
                        continue;
                    } else if (TextUtils.isEmpty(module.getId())) {
                        continue;
                    }

                    moduleMap.put(module.getId(), module);
                }
                continue;
            }

            if ("2".equals(item.getId())) {
                categoryInfo = item;
            }
        }

        // 精品训练营 - ai练习册
        AiStudyModuleInfo mAiExcerciseBook = moduleMap.get("ai_xunlianying");
        // Training camp shows only when category "1" contains a module with id "ai_xunlianying";
        // likewise the AI teacher entry needs "ai_speak".
        ViewUtils.setVisibility(mTrainingCampLayout, mAiExcerciseBook != null ? View.VISIBLE : View.GONE);

        // ai口语老师
        AiStudyModuleInfo mAiTeacherModule = moduleMap.get("ai_speak");
        ViewUtils.setVisibility(mAiTeacherLayout, mAiTeacherModule != null ? View.VISIBLE : View.GONE);

        ViewUtils.setVisibility(mAiTeacherDividerView,
                mAiExcerciseBook != null && mAiTeacherModule != null ? View.VISIBLE : View.GONE);

        // AI学习
        if (categoryInfo == null || TextTools.isEmpty(categoryInfo.getModules())) {
            // When there is no grid category the whole block is hidden; the fixed entries above
            // have already been set by this point.
            ViewUtils.setVisibility(mAiStudyModuleLayout, View.GONE);
            return;
        }

        // 刷新模块
        ViewUtils.setVisibility(mAiStudyModuleLayout, View.VISIBLE);
        // An empty name or description keeps the previous text instead of clearing it.
        if (!TextUtils.isEmpty(categoryInfo.getName())) {
            TextViewUtils.setText(mAiStudyModuleTV, categoryInfo.getName());
        }

        if (!TextUtils.isEmpty(categoryInfo.getDesc())) {
            TextViewUtils.setText(mAiStudyModuleDescTV, categoryInfo.getDesc());
        }

        // The adapter holds the category's module list, and the click handler reads items from it
        // by position.
        mModuleAdapter = new AiModuleAdapter(getContext(), categoryInfo.getModules());
        // Ids are matched ignoring case, and any id not listed does nothing. Each matched id opens
        // a Flutter page by route name and then logs a click event with its own code.
        mModuleAdapter.setOnItemClickListener((itemView, position) -> {
            AiStudyModuleInfo moduleInfo = mModuleAdapter.getItem(position);
            if (moduleInfo == null || TextUtils.isEmpty(moduleInfo.getId())) {
                return;
            }

            if ("ai_jf_pg".equalsIgnoreCase(moduleInfo.getId())) {
                // 教辅批改
                startActivity(FlutterAiEntryActivity.newIntent(mActivity,
                        FlutterAiEntryActivity.createEntryArguments("aiCorrectMainPage", null)));
                StatsMgr.addClickEvent("通用", "3029", "AI伴学",
                        "302901", "AI伴学首页", "30290101", "教辅批改");
            } else if ("ai_jf_ctb".equalsIgnoreCase(moduleInfo.getId())) {
                // AI错题本
                startActivity(FlutterAiEntryActivity.newIntent(mActivity,
                        FlutterAiEntryActivity.createEntryArguments("AiWjkPage", null)));
                StatsMgr.addClickEvent("通用", "3029", "AI伴学",
                        "302901", "AI伴学首页", "30290102", "AI错题本");
            } else if ("ai_en_essay_correct".equalsIgnoreCase(moduleInfo.getId())
                    || "ai_cn_essay_correct".equalsIgnoreCase(moduleInfo.getId())) {
                // 作文批改
                startActivity(FlutterAiEntryActivity.newIntent(mActivity,
                        FlutterAiEntryActivity.createEntryArguments("exerciseCorrectEssay", null)));
                // Both essay ids open the same page; only the stats code and label differ between
                // them.
                boolean isChinese = "ai_cn_essay_correct".equalsIgnoreCase(moduleInfo.getId());
                StatsMgr.addClickEvent("通用", "3029", "AI伴学",
                        "302901", "AI伴学首页", isChinese ? "30290104" : "30290103",
                        isChinese ? "语文作文批改" : "英语作文批改");
            }
        });

        mAiModuleRV.setAdapter(mModuleAdapter);
    }

    /**
     * Each cell shows a module's name, description and icon. The inner class uses the fragment's
     * context to load the icon from Common.getOssUrl, and falls back to a fixed local icon when
     * there is no URL.
     */
    private class AiModuleAdapter extends MRecyclerAdapter<AiStudyModuleInfo> {

        public AiModuleAdapter(Context context, List<AiStudyModuleInfo> list) {
            super(context, list);
        }

        @Override
        public void bindData(RecyclerViewHolder holder, int position, AiStudyModuleInfo item) {
            TextViewUtils.setText(holder.getTextView(R.id.module_name_tv), item.getName());
            TextViewUtils.setText(holder.getTextView(R.id.module_desc_tv), item.getDesc());

            if (!TextUtils.isEmpty(item.getImageUrl())) {
                ImageLoaderUtil.loadPicture(AiStudyFragment.this.getContext(), Common.getOssUrl(item.getImageUrl()),
                        holder.getImageView(R.id.module_icon_iv));
            } else {
                // Setting the fallback here also clears an image a recycled holder may still show
                // from an earlier item.
                holder.getImageView(R.id.module_icon_iv).setImageResource(R.mipmap.as_ywpg_icon);
            }
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_ai_study_module;
        }
    }

    /**
     * Applies mRoleId to the views and restarts the video. The small icon shows the other role
     * (teacher gives the ebao icon), while the background and cover match the current role. The
     * cover is shown first and stays up until the delayed task after onPrepared hides it. The raw
     * video is copied to the cache again on every call.
     */
    private void onChanageAiRole() {
        boolean isTeacher = "teacher".equalsIgnoreCase(mRoleId);

        if (mAiRoleIV != null) {
            mAiRoleIV.setImageResource(isTeacher ? R.mipmap.as_ebao_icon : R.mipmap.as_teacher_icon);
        }

        if (mBgIV != null) {
            mBgIV.setImageResource(isTeacher ? R.mipmap.as_teacher_bg : R.mipmap.as_ebao_bg);
        }

        if (mVideoCoverIV != null) {
            mVideoCoverIV.setImageResource(isTeacher ? R.mipmap.as_teacher_bg : R.mipmap.as_ebao_bg);
            mVideoCoverIV.setVisibility(View.VISIBLE);
        }

        if (mVideoPlayer != null) {
            // 确保视频播放器可见
            ViewUtils.setVisibility(mVideoPlayer, View.VISIBLE);

            // 从raw目录播放视频
            String localSource = copyRawToCache(isTeacher ? R.raw.ai_main_mia : R.raw.ai_main_ebao,
                    isTeacher ? "ai_teacher.mp4" : "ai_ebao.mp4");
            // A failed copy returns an empty path, so the video is skipped and the role background
            // and cover stay as they are.
            if (!TextUtils.isEmpty(localSource)) {
                // 设置视频源
                mVideoPlayer.setUp(localSource, false, "");
                // 开始播放
                mVideoPlayer.startPlayLogic();
            }
        }
    }

    /**
     * 将raw资源文件复制到缓存目录
     *
     * @param rawId    raw资源ID
     * @param fileName 目标文件名
     * @return 缓存文件路径，失败返回空字符串
     */
    private String copyRawToCache(int rawId, String fileName) {
        // Overwrites any file of the same name in the cache directory, copying in 8 KB chunks.
        // Both streams are closed by try-with-resources even when a read or write fails. Any
        // exception is logged and the method returns an empty string.
        try {
            java.io.File cacheFile = new java.io.File(mActivity.getCacheDir(), fileName);

            try (java.io.InputStream inputStream = mActivity.getResources().openRawResource(rawId);
                 java.io.FileOutputStream outputStream = new java.io.FileOutputStream(cacheFile)) {

                byte[] buffer = new byte[8192];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }
            }

            return cacheFile.getAbsolutePath();
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return "";
    }

    /**
     * Reloads user info, stores it globally and updates the coin label; it is called from onResume
     * after the chat page has been opened.
     */
    private void loadUserAiCoin() {
        // 刷新哆币
        AppManager.getInstance().getUserWithOther(new BaseHttpViewListener<UserOtherInfoBean>() {
            @Override
            public void setSuccess(@Nullable UserOtherInfoBean result, @Nullable List<UserOtherInfoBean> list, int isAuto, Object... obj) {
                if (result == null) {
                    return;
                }

                GloableParams.setOtherInfoBean(result);
                TextViewUtils.setText(mPointTV, String.valueOf(result.getAiCoin()));
            }

            @Override
            public void setError(HttpErrorItem error, Object... obj) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.switch_grade_layout) {
            // 切换年级
            ChooseGradeDialog.showDialog(mActivity, (inId, inName) -> {
                mGradeId = inId;
                mGradeName = inName;
                TextViewUtils.setText(mGradeNameTV, mGradeName);
                AiStudyPresenter.cacheGradeInfo(mGradeId, mGradeName);
            });
        } else if (id == R.id.start_dialog_tv) {
            // 开始对话
            int mAiCoin = GloableParams.getOtherInfoBean() != null ?
                    GloableParams.getOtherInfoBean().getAiCoin() : 0;
            // The flag is set before the launch so that returning to this page triggers one coin
            // reload. The coin count is sent as a string, 0 when no user info is loaded.
            isUpdateAiCoin = true;
            Map<String, String> args = new HashMap<>();
            args.put("aiRoleId", mRoleId);
            args.put("aiCoin", String.valueOf(mAiCoin));
            startActivity(FlutterAiEntryActivity.newIntent(mActivity,
                    FlutterAiEntryActivity.createEntryArguments("aiStudyChatPage", args)));
        } else if (id == R.id.ai_role_layout) {
            // Any value other than exactly "teacher" becomes "teacher", so mRoleId alternates
            // between the two roles.
            mRoleId = "teacher".equals(mRoleId)
                    ? "ebao" : "teacher";
            onChanageAiRole();
        } else if (id == R.id.training_camp_layout) {
            // 训练营
            SerializableMap serializableMap = new SerializableMap();
            Map<String, String> map = new HashMap<>();
            map.put("haveBack", "1");
            // The web page gets haveBack "1" and the current grade id, passed through
            // TextTools.toString.
            map.put("gradeId", TextTools.toString(mGradeId));
            serializableMap.setMap(map);
            startActivity(WebActivity.newIntent(mActivity, "训练营", "74",
                    false, true, true, false, false, serializableMap, "", "index.html"));
            StatsMgr.addClickEvent("通用", "3029", "AI伴学",
                    "302901", "AI伴学首页", "30290105", "精品训练营");
        } else if (id == R.id.ai_teacher_layout) {
            // AI口语老师
            startActivity(AiTeacherMainActivity.newIntent(mActivity));
            StatsMgr.addClickEvent("通用", "3029", "AI伴学",
                    "302901", "AI伴学首页", "30290106", "AI口语老师");
        } else if (id == R.id.ad_iv) {
            // 广告
            if (mAdInfo != null) {
                // The ad opens only once a query has stored an item.
                BannerPageUtils.openBannerAd(mActivity, mAdInfo);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared before the reload, so a repeated resume does not reload again.
        if (isUpdateAiCoin) {
            isUpdateAiCoin = false;
            loadUserAiCoin();
        }

        // Every resume raises the cover, including the first; a paused video stays covered until a
        // new prepare triggers the delayed task that hides the cover.
        showStaticCover();
    }

    @Override
    public void onPause() {
        super.onPause();
        // 页面不可见时暂停视频播放
        if (mVideoPlayer != null) {
            // Only pauses; the player is released in detoryViewAndThing and onDestroy.
            mVideoPlayer.onVideoPause();
        }
    }

    /**
     * 显示封面图：有截图时用截图，否则用当前角色的静态图
     */
    private void showStaticCover() {
        // A live captured frame is stretched FIT_XY over a cover already sized to the video
        // height; otherwise the current role's background is used with CENTER_CROP. bringToFront
        // puts the cover above its sibling views, including the player if they share a parent.
        if (mVideoCoverIV != null) {
            if (mCoverBitmap == null || mCoverBitmap.isRecycled()) {
                boolean isTeacher = "teacher".equalsIgnoreCase(mRoleId);
                mVideoCoverIV.setImageResource(isTeacher ? R.mipmap.as_teacher_bg : R.mipmap.as_ebao_bg);
                mVideoCoverIV.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                mVideoCoverIV.setScaleType(ImageView.ScaleType.FIT_XY);
                mVideoCoverIV.setImageBitmap(mCoverBitmap);
            }
            mVideoCoverIV.bringToFront();
            mVideoCoverIV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Releases the player and then clears the handler queue, so a pending capture cannot run
     * afterwards. The bitmap is recycled and set to null, so a later showStaticCover falls back to
     * the role background.
     */
    @Override
    protected void detoryViewAndThing() {
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
        }
        // 清除延迟截图的回调，避免 Fragment 销毁后仍执行
        mHandler.removeCallbacksAndMessages(null);
        // 回收截图 Bitmap
        if (mCoverBitmap != null && !mCoverBitmap.isRecycled()) {
            mCoverBitmap.recycle();
            mCoverBitmap = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player and nulls the field; after that, every method that checks
        // mVideoPlayer for null skips player work.
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
            mVideoPlayer = null;
        }
    }

    /**
     * 隐藏所有视频控制UI，包括播放按钮、进度条等
     */
    private void hideAllVideoUI() {
        // The start button is also scaled to zero and made fully transparent, so it draws nothing
        // even if its visibility is later set back. The bars and the loading view are looked up by
        // id inside the player, and any Throwable is logged so a missing view does not break the
        // callbacks that call this method.
        if (mVideoPlayer == null) return;

        try {
            if (mVideoPlayer.getStartButton() != null) {
                ViewUtils.setVisibility(mVideoPlayer.getStartButton(), View.GONE);
                mVideoPlayer.getStartButton().setScaleX(0f);
                mVideoPlayer.getStartButton().setScaleY(0f);
                mVideoPlayer.getStartButton().setAlpha(0f);
            }
            // 隐藏返回按钮
            ViewUtils.setVisibility(mVideoPlayer.getBackButton(), View.GONE);
            // 隐藏全屏按钮
            ViewUtils.setVisibility(mVideoPlayer.getFullscreenButton(), View.GONE);
            // 隐藏底部控制栏
            ViewUtils.setVisibility(mVideoPlayer.findViewById(R.id.layout_bottom), View.GONE);
            // 隐藏顶部控制栏
            ViewUtils.setVisibility(mVideoPlayer.findViewById(R.id.layout_top), View.GONE);
            // 隐藏加载动画
            ViewUtils.setVisibility(mVideoPlayer.findViewById(R.id.loading), View.GONE);
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }
}
