/*
 * Shows the result page for a finished self-review speech practice. The launch Intent carries
 * names, ids, a review-list bean, points and a title, and initData asks the presenter for the
 * result info. onSuccess and onFailure pass that info to onRefreshView, which fills in the counts,
 * the ranking text, a medal SVGA, an optional guidance video with a spoken tip, and a list of
 * sentences. All audio goes through the shared AudioPlayerMgr singleton, and each audio id marks
 * what is playing, so mAudioPlayerListener can route start and pause events to the right icons or
 * list row. Starting a video pauses any audio, and starting audio from this page pauses the video.
 * onPause stops both, and onDestroy releases the video and detaches the listener.
 */
package com.evrovo.book.newspeech;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.R;
import com.evrovo.book.newspeech.adapter.NewSpeechPracticeDetailsAdapter;
import com.evrovo.book.newspeech.bean.UnitReviewListBean;
import com.evrovo.book.newspeech.dialog.NewSpeechCompletionTipsDialog;
import com.evrovo.book.newspeech.model.bean.NewSpeechReadAnswerInfo;
import com.evrovo.book.newspeech.model.bean.NewSpeechViewBean;
import com.evrovo.book.newspeech.model.bean.NewSpeechZiPinResultInfo;
import com.evrovo.book.newspeech.presenter.NewSpeechPresenter;
import com.evrovo.book.newspeech.view.NewSpeechView;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.media.audioplayer.AudioInfo;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
import com.evrovo.framework.media.audioplayer.OnAudioPlayerListener;
import com.evrovo.framework.media.videoplayer.SampleCoverVideoPlayer;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.SVGAUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.opensource.svgaplayer.SVGAImageView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 自品结算详情页面
 */
public class NewSpeechZiPinPracticeDetailsActivity extends BaseActivity<NewSpeechPresenter> implements View.OnClickListener, NewSpeechView<NewSpeechViewBean> {


    /**
     * Main-thread handler used only to delay resetting the my-work icons after a "_1" audio
     * pauses. Pending posts are cancelled in mAudioPlayerListener.onStart and in onDestroy.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * 单元名称
     */
    private TextView mUnitNameTV;

    /**
     * 章节名称
     */
    private TextView mChapterNameTV;

    /**
     * 滑动ScrollView控件
     */
    private NestedScrollView mScrollView;

    /**
     * 导向奖杯SVGA控件
     */
    private SVGAImageView mMedalSvgaIV;

    /**
     * 我的作品布局
     */
    private ConstraintLayout mMyWorkLayout;

    /**
     * 播放/暂停图标
     */
    private ImageView mWorkIconIV;

    /**
     * 练习详情按钮
     */
    private TextView mPracticeDetailsTV;

    /**
     * 总数控件
     */
    private TextView mTotalTV;

    /**
     * 不错控件
     */
    private TextView mNotBadTV;

    /**
     * 略差控件
     */
    private TextView mUnderperformTV;

    /**
     * 排名比例
     */
    private TextView mRankingScaleTV;

    /**
     * 排名标签
     */
    private TextView mRankingTagTV;

    /**
     * 学习指导布局
     */
    private ConstraintLayout mStudyLayout;

    /**
     * 指导语音图标
     */
    private ImageView mStudyTipsAudioIV;

    /**
     * 学习指导内容控件
     */
    private TextView mStudyContentTV;


    /**
     * 视频播放器
     */
    private SampleCoverVideoPlayer mVideoPlayer;
    /**
     * 视频工具类
     */
    protected OrientationUtils mOrientationUtils;

    /**
     * 练习详情布局
     */
    private ConstraintLayout mDetailsLayout;

    /**
     * 详情中我的作品按钮布局
     */
    private ConstraintLayout mDetailsMyWorkLayout;

    /**
     * 我的作品按钮图标
     */
    private ImageView mMyWorkIV;

    /**
     * 句子列表详情
     */
    private RecyclerView mSentenceRV;

    /**
     * 再练一次按钮
     */
    private TextView mRePracticeTV;

    /**
     * 返回按钮
     */
    private TextView mBackTV;

    /**
     * 播放动画帧动画
     */
    private FrameAnimation mPlayAnimation;

    /**
     * 子品练习详情适配器
     */
    private NewSpeechPracticeDetailsAdapter mPracticeDetailsAdapter;

    /**
     * ScrollView顶部距离屏幕顶部距离
     */
    private int mScrollViewTop;

    /**
     * 单元自品作品列表实体类
     */
    private UnitReviewListBean reviewListBean;

    /**
     * 自品结算详情
     */
    private NewSpeechZiPinResultInfo mZiPinResultInfo;

    /**
     * 获得的积分
     */
    private int point;

    /**
     * 任务类型名称
     */
    private String title;

    /**
     * 获取启动Intent
     *
     * @param context       上下文
     * @param unitName      单元名称
     * @param chapterId     章节ID
     * @param chapterName   章节名称
     * @param ziPinId       自品ID
     * @param reviewListBean 自品列表实体类
     * @return 返回启动intent
     */
    public static Intent newIntent(Context context, String unitName, String chapterId, String chapterName, String ziPinId,UnitReviewListBean reviewListBean) {
        // These extra keys must match the ones initData reads. This overload sets no "point" or
        // "title", so initData reads point as 0 and title as null, and no completion dialog
        // appears.
        Intent mIntent = new Intent(context, NewSpeechZiPinPracticeDetailsActivity.class);

        mIntent.putExtra("unitName", unitName); //单元名称
        mIntent.putExtra("chapterId", chapterId); //章节ID
        mIntent.putExtra("chapterName", chapterName); //章节名称
        mIntent.putExtra("ziPinId", ziPinId); //自品ID
        // initData reads this back with getParcelableExtra. The "再练一次" button needs it to reopen
        // the unit self-review list.
        mIntent.putExtra("unitReviewListBean", reviewListBean); //自品列表实体类

        return mIntent;
    }

    /**
     * 获取启动Intent
     *
     * @param context       上下文
     * @param unitName      单元名称
     * @param chapterId     章节ID
     * @param chapterName   章节名称
     * @param ziPinId       自品ID
     * @param reviewListBean 自品列表实体类
     * @param point 获得的积分
     * @param title 任务类型名称
     * @return 返回启动intent
     */
    public static Intent newIntent(Context context, String unitName, String chapterId, String chapterName, String
            ziPinId,UnitReviewListBean reviewListBean,int point,String title) {
        // Same extras as the other overload, plus point and title. A point above 0 makes
        // onRefreshView show the completion dialog once the results load.
        Intent mIntent = new Intent(context, NewSpeechZiPinPracticeDetailsActivity.class);

        mIntent.putExtra("unitName", unitName); //单元名称
        mIntent.putExtra("chapterId", chapterId); //章节ID
        mIntent.putExtra("chapterName", chapterName); //章节名称
        mIntent.putExtra("ziPinId", ziPinId); //自品ID
        mIntent.putExtra("unitReviewListBean", reviewListBean); //自品列表实体类
        mIntent.putExtra("point", point); //获得的积分
        mIntent.putExtra("title", title); //任务类型名称

        return mIntent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImageToStatus();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_newspeech_zipin_practice_details;
    }

    @Override
    protected void initView() {
        findViewById(R.id.back_iv).setOnClickListener(this); //返回按钮

        mUnitNameTV = findViewById(R.id.unit_name_tv); //单元名称
        mChapterNameTV = findViewById(R.id.chapter_tv); //章节名称

        mScrollView = findViewById(R.id.scrollview); //滑动ScrollView
        mMedalSvgaIV = findViewById(R.id.medal_svga_iv); //导向奖杯SVGA控件
        mMedalSvgaIV.setLoops(1); //播放完不重复
        mMedalSvgaIV.setClearsAfterStop(false); //播放完不清除动画

        mMyWorkLayout = findViewById(R.id.my_work_layout); //我的作品布局
        mMyWorkLayout.setOnClickListener(this); //我的作品布局
        mWorkIconIV = findViewById(R.id.work_icon_iv); //播放/暂停图标

        mPracticeDetailsTV = findViewById(R.id.practice_details_tv); //练习详情按钮
        mPracticeDetailsTV.setOnClickListener(this); //练习详情按钮

        mTotalTV = findViewById(R.id.total_tv); //总数控件
        mNotBadTV = findViewById(R.id.not_bad_tv); //不错控件
        mUnderperformTV = findViewById(R.id.underperform_tv); //略差控件
        mRankingScaleTV = findViewById(R.id.ranking_scale_tv); //排名比例
        mRankingTagTV = findViewById(R.id.ranking_tag_tv); //排名标签

        mStudyLayout = findViewById(R.id.study_layout); //学习指导布局
        mStudyTipsAudioIV = findViewById(R.id.study_tips_audio_iv); //播放指导语图标
        mStudyTipsAudioIV.setOnClickListener(this); //播放指导语图标
        mStudyContentTV = findViewById(R.id.study_content_tv); //导向内容控件

        mVideoPlayer = findViewById(R.id.video_player); //视频播放器

        mDetailsLayout = findViewById(R.id.details_layout); //练习详情布局
        mDetailsMyWorkLayout = findViewById(R.id.details_my_work_layout); //我的作品布局
        mDetailsMyWorkLayout.setOnClickListener(this); //我的作品布局
        mMyWorkIV = findViewById(R.id.my_work_iv); //我的作品图标

        mSentenceRV = findViewById(R.id.sentence_rv); //句子列表
        // The sentence list sits inside mScrollView and has nested scrolling turned off, so the
        // outer scroll view moves the whole page. scrollByDistance depends on that outer scroll to
        // bring the details section into view.
        mSentenceRV.setLayoutManager(new LinearLayoutManager(getApplicationContext())); //设置线性布局管理器
        mSentenceRV.setNestedScrollingEnabled(false); //禁用嵌套滑动

        mRePracticeTV = findViewById(R.id.re_practice_tv); //再练一次按钮
        mRePracticeTV.setOnClickListener(this); //再练一次按钮
        mBackTV = findViewById(R.id.back_tv); //返回按钮
        mBackTV.setOnClickListener(this); //返回按钮
    }

    @Override
    protected void initData() {
        // The presenter reports back through onSuccess or onFailure, with the request tag in
        // params[0].
        mPresenter = new NewSpeechPresenter(this);

        String unitName = TextTools.toString(getIntent().getStringExtra("unitName")); // 单元名称
        if (mUnitNameTV != null) {
            mUnitNameTV.setText(unitName); //单元名称
        }

        String chapterId = TextTools.toString(getIntent().getStringExtra("chapterId")); // 章节ID
        String chapterName = TextTools.toString(getIntent().getStringExtra("chapterName")); // 章节名称
        if (mChapterNameTV != null) {
            mChapterNameTV.setText(chapterName); //章节名称
        }

        String ziPinId = TextTools.toString(getIntent().getStringExtra("ziPinId")); //自品ID
        reviewListBean = getIntent().getParcelableExtra("unitReviewListBean"); //自品列表实体类
        // Defaults to 0 when the first newIntent overload was used, and 0 means no completion
        // dialog.
        point = getIntent().getIntExtra("point", 0); //获得的积分
        title = getIntent().getStringExtra("title"); //任务类型名称

        // The result comes back asynchronously, tagged "ZIPIN_RESULT_INFO". Until then
        // mZiPinResultInfo and mPracticeDetailsAdapter stay null, so the click handlers that need
        // them return early.
        mPresenter.loadNewSpeechZiPinResultInfo(chapterId,ziPinId); //获取自品结算详情
    }
    /**
     * 初始化视频播放器
     */
    private void initVideoPlayer(String coverPath, String videoPath) {
        // With no video path the player is never set up and mOrientationUtils stays null. The null
        // checks in onBackPressed, onResume, onPause and onDestroy then skip the orientation
        // calls.
        if (mVideoPlayer == null || TextUtils.isEmpty(videoPath)) {
            return;
        }
        //创建视频工具类
        mOrientationUtils = new OrientationUtils(this, mVideoPlayer);
        // Turning the device does not rotate the video. Full screen only starts from the
        // full-screen button below.
        mOrientationUtils.setEnable(false); //关闭横竖屏切换
        //封面
        mVideoPlayer.loadCoverImage(TextUtils.isEmpty(coverPath) ? videoPath : coverPath, R.color.ce1f3ff);
        //加载视频资源
        mVideoPlayer.setUpLazy(videoPath, false, null, null, "");

        //初始化视频控件
        mVideoPlayer.getTitleTextView().setVisibility(View.GONE); //隐藏标题
        mVideoPlayer.getBackButton().setVisibility(View.GONE); //隐藏返回按钮
        mVideoPlayer.getTopContainer().setVisibility(View.GONE); //隐藏顶部控件

        //设置全屏按钮功能
        mVideoPlayer.getFullscreenButton().setOnClickListener(v -> {
            if (mVideoPlayer == null) {
                return;
            }
            //直接横屏
            if (mOrientationUtils != null && mOrientationUtils.getIsLand() != 1) {
                // Rotates to landscape only when the player is not already in it (getIsLand() !=
                // 1), then opens the full-screen window.
                mOrientationUtils.resolveByClick();
            }
            //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
            mVideoPlayer.startWindowFullscreen(NewSpeechZiPinPracticeDetailsActivity.this, true, true);
        });
        //设置播放的tag
        mVideoPlayer.setPlayTag("id");
        //全屏时锁定横屏
        mVideoPlayer.setLockLand(true);
        //设置播放位置
        mVideoPlayer.setPlayPosition(0);
        //不根据视频尺寸自动选择全屏方向
        mVideoPlayer.setAutoFullWithSize(false);
        //音频焦点冲突时是否释放
        mVideoPlayer.setReleaseWhenLossAudio(false);
        //全屏动画
        mVideoPlayer.setShowFullAnimation(false);
        //小屏时不触摸滑动
        mVideoPlayer.setIsTouchWiget(false);
        //不需要显示WIFI状态
        mVideoPlayer.setNeedShowWifiTip(false);
        // Back from full screen goes through onBackPressed, which returns to portrait and then
        // leaves the full-screen window.
        mVideoPlayer.setBackFromFullScreenListener(v -> onBackPressed());

        // 视频开始播放时暂停音频
        mVideoPlayer.setGSYStateUiListener(state -> {
            // Keeps only one source sounding: once the video is playing, any audio from the tips,
            // the sentences or my-work is paused.
            if (state == GSYVideoView.CURRENT_STATE_PLAYING) { //播放中
                AudioPlayerMgr.getInstance().pause(); //暂停音频播放
            }
        });
    }

    @Override
    public void onSuccess(NewSpeechViewBean data, List<NewSpeechViewBean> list, Object... params) {
        // A missing or empty params array gives a null tag, which matches no branch, so the
        // callback is ignored.
        String tag = params != null && params.length > 0 ? TextTools.toString(params[0]) : null;
        if ("ZIPIN_RESULT_INFO".equals(tag)) {
            // A success with null data passes null info and a null error, so onRefreshView shows
            // "未找到内容".
            onRefreshView(data != null ? data.getZiPinResultInfo() : null, null);
        }
    }

    @Override
    public void onFailure(HttpErrorItem errorItem, Object... params) {
        String tag = params != null && params.length > 0 ? TextTools.toString(params[0]) : null;

        if ("ZIPIN_RESULT_INFO".equals(tag)) {
            // A failure passes the error so that its message is shown as the toast.
            onRefreshView(null, errorItem);
        }
    }

    /**
     * 根据返回结果刷新页面以及显示状态
     */
    private void onRefreshView(NewSpeechZiPinResultInfo zipinResultInfo, HttpErrorItem errorItem) {
        // On no result, the page shows a toast and a zero-star medal with the text "0", then
        // returns. It returns before mZiPinResultInfo is set and before the audio listener is
        // registered, so the tip and my-work buttons stay inert.
        if (zipinResultInfo == null) {
            if (errorItem != null) {
                showToast(errorItem.getMsg()); //错误提示
            } else {
                showToast("未找到内容"); //错误提示
            }
            //加载后的SVGA
            SVGAUtils.playSvga(getApplicationContext(), mMedalSvgaIV, NewSpeechPresenter.getStarSVGA(0)
                    , "0", SVGAUtils.createSVGATextPaint(26, Color.parseColor("#F87438"), true)
                    , "66", null);
            return;
        }

        mZiPinResultInfo = zipinResultInfo; //为自品结算详情赋值

        if (mTotalTV != null) {
            mTotalTV.setText(String.valueOf(mZiPinResultInfo.getTotal())); //总数显示
        }
        if (mNotBadTV != null) {
            mNotBadTV.setText(String.valueOf(mZiPinResultInfo.getFineTotal())); //不错显示
        }
        if (mUnderperformTV != null) {
            mUnderperformTV.setText(String.valueOf(mZiPinResultInfo.getBadTotal())); //略差总数显示
        }

        String rankingText = ""; //排名比例文字
        String rankingTag = ""; //排名标签文字

        // A score of 80 or more gets tag "厉害啊", and 60 up to 80 gets "还不错"; below 60 there is no
        // tag. Below 60 the wording changes only when peopleCount is under 20. Example: score 55
        // with count 15 gives "你仅超过 15% 的用户"; score 85 with count 92 gives "你已经超过了 92% 的用户啦". The
        // "%" is joined onto the argument, so the format strings never need an escaped percent.
        float score = mZiPinResultInfo.getScore(); //得分
        if (score >= 80) { //80分以上
            rankingText = String.format("你已经超过了 %s 的用户啦", mZiPinResultInfo.getPeopleCount() + "%"); //排名
            rankingTag = "厉害啊"; //排名标签
        } else if (mZiPinResultInfo.getScore() >= 60) { //60分到80分
            rankingText = String.format("你已经超过了 %s 的用户啦", mZiPinResultInfo.getPeopleCount() + "%"); //排名
            rankingTag = "还不错"; //排名标签
        } else {
            if (mZiPinResultInfo.getPeopleCount() < 20) { //超过的用户比例低于20%
                rankingText = String.format("你仅超过 %s 的用户", mZiPinResultInfo.getPeopleCount() + "%"); //排名
            } else {
                rankingText = String.format("你已经超过了 %s 的用户啦", mZiPinResultInfo.getPeopleCount() + "%"); //排名
            }
        }

        // The dialog gets the score cut down to an int, for example 87.6 becomes 87, and its close
        // callback does nothing.
        if (point > 0) { //获得积分大于 0 时弹出弹窗动画
            NewSpeechCompletionTipsDialog.showDialog(NewSpeechZiPinPracticeDetailsActivity.this,
                    title, (int) mZiPinResultInfo.getScore(), point, "", () -> {
                    });
        }

        if (mRankingScaleTV != null) {
            mRankingScaleTV.setText(rankingText); //排名比例文字
        }

        if (mRankingTagTV != null) {
            // The tag is hidden for scores below 60, because rankingTag stays empty there.
            mRankingTagTV.setVisibility(!TextUtils.isEmpty(rankingTag) ? View.VISIBLE : View.GONE); //排名标签可见/隐藏
            mRankingTagTV.setText(rankingTag); //排名标签文字
        }

        // The whole guidance section depends on a video file being present. The tip audio icon and
        // the tip text are only checked inside this branch, so without a video neither is shown.
        if (!TextUtils.isEmpty(mZiPinResultInfo.getVideoFile()) && mStudyLayout != null) {
            mStudyLayout.setVisibility(View.VISIBLE); //学习指导可见
            if (!TextUtils.isEmpty(mZiPinResultInfo.getVocalTipUrl()) && mStudyTipsAudioIV != null) {
                mStudyTipsAudioIV.setVisibility(View.VISIBLE); //播放指导语图标可见
            }

            String studyContent = mZiPinResultInfo.getVocalTip(); //导向内容
            if (!TextUtils.isEmpty(studyContent)) {
                // The text is rendered as HTML, where plain newlines would collapse, so each one
                // becomes a <br> first.
                studyContent = studyContent.replace("\n", "<br>"); //把字符串"\n"替换为"<br>"(换行符)
                mStudyContentTV.setVisibility(View.VISIBLE); //导向内容可见
                // Two full-width spaces go before the text only when the tip audio icon is
                // visible.
                mStudyContentTV.setText(Utils.fromHtml((mStudyTipsAudioIV != null &&
                        mStudyTipsAudioIV.getVisibility() == View.VISIBLE ? "　　" : "") + studyContent)); //导向内容换行显示
            }

            // An empty cover path makes initVideoPlayer load the cover from the video URL instead.
            String coverPath = !TextUtils.isEmpty(mZiPinResultInfo.getFontImage()) ? Common.getOssUrl(mZiPinResultInfo.getFontImage()) : ""; //图片封面路径
            String videoPath = Common.getOssUrl(mZiPinResultInfo.getVideoFile()); //视频路径
            initVideoPlayer(coverPath, videoPath); //加载视频（封面图、视频）
        }

        List<NewSpeechReadAnswerInfo> mSentenceList = null; //句子详情列表
        if (!TextUtils.isEmpty(mZiPinResultInfo.getAnswers())) {
            // getAnswers is a JSON array string. If it is empty, nothing is parsed, the list stays
            // null, and the details layout and adapter are left unset.
            mSentenceList = JSON.parseArray(mZiPinResultInfo.getAnswers(), NewSpeechReadAnswerInfo.class); //句子详情列表
        }
        if (!TextTools.isEmpty(mSentenceList)) { //句子详情列表数据不为空
            mDetailsLayout.setVisibility(View.VISIBLE); //练习详情可见
            mPracticeDetailsAdapter = new NewSpeechPracticeDetailsAdapter(getApplicationContext(),  //实例化子品练习详情适配器
                    mZiPinResultInfo.getId(), mSentenceList, (position, type) -> {
                // type = 1-播放原音, 2-播放我的录音
                NewSpeechReadAnswerInfo speechReadAnswerInfo = mPracticeDetailsAdapter != null ?
                        mPracticeDetailsAdapter.getItem(position) : null; //该题详情实体类
                if (speechReadAnswerInfo == null) {
                    return;
                }

                // The adapter's type 1 (original) and type 2 (my recording) become audio-id kinds
                // 2 and 3; kind 1 is only for the my-work playlist. Example: work "w9", position
                // 4, type 2 gives an id of the form "w9_4_3", and onChangePlayState later reads
                // row 4 from it.
                if (type == 1 || type == 2) {
                    String audioId = NewSpeechPracticeDetailsAdapter.createAudioId(mZiPinResultInfo.getId(), position,
                            type == 2 ? 3 : 2); //根据作品id、位置和类型生成AudioId
                    // Tapping the same button while its audio plays pauses it, so each row button
                    // works as a play/pause toggle.
                    if (audioId.equals(AudioPlayerMgr.getInstance().getPlayingAudioId())) { //正在播放
                        AudioPlayerMgr.getInstance().pause(); //暂停播放当前音频
                    } else {
                        // The video is paused before new audio starts, matching the video
                        // listener, which pauses audio.
                        if (mVideoPlayer != null) {
                            mVideoPlayer.onVideoPause(); //暂停播放视频
                        }

                        String audioURL = type == 2 ? speechReadAnswerInfo.getUserMp3() //我的录音
                                : speechReadAnswerInfo.getMp3Url(); //原音
                        // An empty URL plays nothing, and the tap changes no state.
                        if (!TextUtils.isEmpty(audioURL)) {
                            AudioPlayerMgr.getInstance().playAudio(getApplicationContext(), new AudioInfo(
                                    audioId, Common.getOssUrl(audioURL))); //播放音频
                        }
                    }
                }
            });
            mSentenceRV.setAdapter(mPracticeDetailsAdapter); //为句子列表添加适配器
        }
        // The listener is registered only after a successful load and is removed again in
        // onDestroy.
        AudioPlayerMgr.getInstance().addOnPlayerListener(mAudioPlayerListener);

        //加载后的SVGA
        SVGAUtils.playSvga(getApplicationContext(), mMedalSvgaIV, NewSpeechPresenter.getStarSVGA(mZiPinResultInfo.getScore())
                , String.valueOf((int) mZiPinResultInfo.getScore()), SVGAUtils.createSVGATextPaint(26, Color.parseColor("#F87438"), true)
                , "66", null);
    }

    /**
     * Chooses the UI to update from the audio id. "tips_audio" animates the tip icon; a "_1"
     * suffix swaps both my-work icons; "_2" or "_3" tells the adapter which row is playing. The
     * row comes from the text between the first and second underscore, for example "w9_4_3" gives
     * row 4, and -1 when paused. An empty id changes nothing.
     */
    private void onChangePlayState(boolean isPlaying, AudioInfo audioInfo) {
        String audioId = audioInfo != null ? audioInfo.getId() : "";
        if (TextUtils.isEmpty(audioId)) { //audioId为空
            return;
        }
        if ("tips_audio".equals(audioId)) { //音频ID为指导语音,播放指导语音
            if (isPlaying) {
                // The first play creates the frame animation on the tip icon. Later plays restart
                // the same instance instead of building a new one.
                if (mPlayAnimation == null) {
                    mPlayAnimation = new FrameAnimation(getApplicationContext(), mStudyTipsAudioIV,
                            R.drawable.chinese_recita_play_anim2, true); //创建帧动画
                } else {
                    mPlayAnimation.restartAnimation(); //恢复播放动画
                }
            } else {
                if (mPlayAnimation != null) {
                    mPlayAnimation.pauseAnimation(); //暂停播放动画
                }
            }
        } else if (audioId.endsWith("_1")) { //我的作品音频
            if (mMyWorkIV != null) {
                mMyWorkIV.setImageResource(isPlaying
                        ? R.drawable.icon_yellow_pause : R.drawable.icon_yellow_play);  //我的作品按钮播放/暂停
            }
            if (mWorkIconIV != null) {
                mWorkIconIV.setImageResource(isPlaying
                        ? R.drawable.icon_yellow_pause : R.drawable.icon_yellow_play); // 我的作品播放/暂停图标
            }
        } else if (audioId.endsWith("_2") || audioId.endsWith("_3")) {
            // A null adapter or an id that does not parse is swallowed, and the row highlight is
            // simply not updated.
            try {
                this.mPracticeDetailsAdapter.setPlayingItemPos(mSentenceRV, isPlaying
                        ? Integer.parseInt(audioId.split("_")[1]) : -1); //保存播放动画的item
            } catch (Throwable throwable) {
            }
        }
    }

    /**
     * 我的作品音频暂停后延迟一秒恢复播放图标，避免连续播放时图标频繁切换
     */
    private Runnable mWorksAudioPauseRunable = new Runnable() {
        // Posted 1000 ms after a "_1" audio pauses. It is cancelled in onStart when any "_1" audio
        // begins, so while the playlist moves from one recording to the next the icons stay on
        // pause and do not flicker.
        @Override
        public void run() {
            if (mMyWorkIV != null) {
                mMyWorkIV.setImageResource(R.drawable.icon_yellow_play);  //我的作品按钮播放/暂停
            }
            if (mWorkIconIV != null) {
                mWorkIconIV.setImageResource(R.drawable.icon_yellow_play); // 我的作品播放/暂停图标
            }
        }
    };

    private OnAudioPlayerListener mAudioPlayerListener = new OnAudioPlayerListener() {
        @Override
        public void onStart(AudioInfo audioInfo) {
            super.onStart(audioInfo);
            // The play state is updated right away for every id. For "_1" ids, any pending icon
            // reset from the previous item's pause is also cancelled.
            onChangePlayState(true, audioInfo); //播放

            //自品作品需要一个缓冲周期
            if (!TextUtils.isEmpty(audioInfo.getId())
                    && audioInfo.getId().endsWith("_1") && mHandler != null ) { //音频ID
                mHandler.removeCallbacks(mWorksAudioPauseRunable); //取消Runable对象
            }
        }

        @Override
        public void onPause(AudioInfo audioInfo) {
            super.onPause(audioInfo);
            //自品作品需要一个缓冲周期
            if (!TextUtils.isEmpty(audioInfo.getId())
                    && audioInfo.getId().endsWith("_1") && mHandler != null) {  //音频ID
                // A pause of a "_1" item only takes effect on the icons after 1000 ms. Other ids
                // go straight to onChangePlayState.
                mHandler.postDelayed(mWorksAudioPauseRunable, 1000);
            } else {
                onChangePlayState(false, audioInfo); //暂停
            }
        }
    };

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int viewId = view.getId();


        if ((viewId == R.id.back_iv) || (viewId == R.id.back_tv)) { //返回键
            this.finish();
        } else if (viewId == R.id.study_tips_audio_iv) { //播放/暂停指导语图标
            // Does nothing before results load or when there is no tip audio URL.
            if (mZiPinResultInfo == null || TextUtils.isEmpty(mZiPinResultInfo.getVocalTipUrl())) { // 音频链接
                return;
            }
            // Pressing the tip icon while the tip plays pauses it; otherwise it starts the tip,
            // replacing whatever audio was playing.
            if ("tips_audio".equals(AudioPlayerMgr.getInstance().getPlayingAudioId())) { //音频ID为tips_audio
                AudioPlayerMgr.getInstance().pause(); //暂停音频
            } else {
                AudioPlayerMgr.getInstance().playAudio(getApplicationContext(), new AudioInfo(
                        "tips_audio", Common.getOssUrl(mZiPinResultInfo.getVocalTipUrl()))); //播放音频
            }
        } else if (viewId == R.id.my_work_layout || viewId == R.id.details_my_work_layout) { //我的作品布局/按钮
            // Any playing audio, not only my-work, is paused and the click ends there. The next
            // tap then starts the my-work playlist from the beginning.
            if (AudioPlayerMgr.getInstance().isPlaying()) {
                AudioPlayerMgr.getInstance().pause(); //暂停音频
                return;
            }
            if (mVideoPlayer != null) {
                mVideoPlayer.onVideoPause(); //暂停播放视频
            }

            List<NewSpeechReadAnswerInfo> list = mPracticeDetailsAdapter != null ?
                    mPracticeDetailsAdapter.getListData() : null; //子品练习详情数据
            List<AudioInfo> urlList = null;
            if (!TextTools.isEmpty(list)) {
                urlList = new ArrayList<>();
                // Builds the playlist only from entries that have a user recording. Each id keeps
                // the entry's original list index, so skipped entries leave gaps in the position
                // numbers.
                for (int i = 0; i < list.size(); i++) {
                    NewSpeechReadAnswerInfo audioInfo = list.get(i);  //答案详情
                    if (audioInfo != null && !TextUtils.isEmpty(audioInfo.getUserMp3())) {  //用户录音地址不为空
                        // id的生成规则： 作品id_位置_(1-我的作品 2-原音 3-我的录音)
                        urlList.add(new AudioInfo(NewSpeechPracticeDetailsAdapter.createAudioId(
                                mZiPinResultInfo.getId(), i, 1),  //根据作品id和位置生成AudioId
                                Common.getOssUrl(audioInfo.getUserMp3())));  //录音地址
                    }
                }
            }
            // With no recordings, or before the results load, there is nothing to play.
            if (TextTools.isEmpty(urlList)) {
                return;
            }
            // Playback starts at the first recording in the playlist.
            AudioPlayerMgr.getInstance().playAudio(getApplicationContext(), urlList, 0, true); //播放音频
        } else if (viewId == R.id.practice_details_tv) { //练习详情按钮
            if (mDetailsLayout == null) {
                return;
            }
            // Takes the details layout's y position on screen; scrollByDistance subtracts the
            // scroll view's own top to get the distance to scroll.
            int[] location = new int[2];
            mDetailsLayout.getLocationOnScreen(location);
            scrollByDistance(location[1]); //当前滑动页面到练习详情
        } else if (viewId == R.id.re_practice_tv) { // 再练一次按钮
            if (reviewListBean != null) {
                startActivity(UnitReviewSpeechListActivity.newIntent(this,reviewListBean)); //跳转单元自品列表页面
            }
            // close runs even when reviewListBean is null. It is called after startActivity, so
            // the list page is already requested before the old pages are closed.
            close(); //关闭本页面及单元自品列表页面
        }
    }

    /**
     * 关闭栈中的本页面及单元自品列表页面
     */
    public void close() {
        // The size is read again on each pass, and i-- checks the same index again after a kill.
        // That matches a stack list that shrinks as each activity is removed.
        for (int i = 0; i < ActivityCollector.INSTANCE.getStackList().size(); i++) {
            Activity activity = ActivityCollector.INSTANCE.getStackList().get(i);

            String name = activity.getClass().getSimpleName();
            // Compares simple class names, so every instance of either page in the stack is
            // closed, including this one.
            if (name.equals(NewSpeechZiPinPracticeDetailsActivity.class.getSimpleName())
                    || name.equals(UnitReviewSpeechListActivity.class.getSimpleName())) { // 自品练习详情或单元自品列表Activity
                ActivityCollector.INSTANCE.killActivity(activity);
                i--;
            }
        }
    }

    /**
     * 当前滑动页面到练习详情
     * @param y 滑动数值
     */
    public void scrollByDistance(int y) {
        // A cached top of 0 means it has not been measured yet, so the top is measured once and
        // reused. Example: details at y 1500 and scroll view top at 200 gives a scroll of 1300.
        if (mScrollViewTop == 0) {
            int[] location = new int[2];
            // 获得ScrollView距离屏幕顶部高度
            mScrollView.getLocationOnScreen(location);
            mScrollViewTop = location[1];
        }

        y = y - mScrollViewTop;
        this.mScrollView.fling(y); //当前滑动页面到练习详情
        this.mScrollView.smoothScrollBy(0, y); //当前滑动页面到练习详情
    }


    @Override
    public void onBackPressed() {
        // The view returns to portrait first. backFromWindowFull returns true when it left a
        // full-screen player, and that back press goes no further.
        if (mOrientationUtils != null) {
            mOrientationUtils.backToProtVideo(); //恢复竖屏
        }
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed(); //返回键
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mOrientationUtils != null) {
            mOrientationUtils.setIsPause(false); //恢复方向监听
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoPlayer != null) {
            mVideoPlayer.onVideoPause(); //暂停视频
        }
        if (mOrientationUtils != null) {
            mOrientationUtils.setIsPause(true); //暂停方向监听
        }

        // Leaving the page stops any audio started here, along with the video paused above.
        AudioPlayerMgr.getInstance().pause(); //暂停
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending icon reset so that it cannot run after the views are torn down.
        mHandler.removeCallbacks(mWorksAudioPauseRunable); //移除延迟恢复图标任务
        GSYVideoManager.releaseAllVideos(); //释放所有视频视图
        if (mOrientationUtils != null) {
            mOrientationUtils.releaseListener(); //释放方向监听
        }
        //移除音频播放状态回调
        if (mAudioPlayerListener != null) {
            // The listener is detached before the shared audio manager's onDestroy is called.
            AudioPlayerMgr.getInstance().removeOnPlayerListener(mAudioPlayerListener); // 移除音频播放状态回调
        }
        AudioPlayerMgr.getInstance().onDestroy();
    }
}
