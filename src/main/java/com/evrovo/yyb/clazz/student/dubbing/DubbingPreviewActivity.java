/*
 * Shows the score of a finished dubbing take and submits it. The score shows as a medal, a praise
 * line, a total, three sub-scores with bars, a one-shot animation and playback of the recorded
 * clip. Launch data travels in Intent extras that newIntent writes and initData reads back;
 * several extras are read again only at submit time or after success. On submit, type 0 first asks
 * the presenter for a ranking check, then uploads; other types upload at once. Upload results are
 * mapped to URLs for submitDubbing, and the presenter's tagged onSuccess callback then opens the
 * report and finishes this screen.
 */
package com.evrovo.yyb.clazz.student.dubbing;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.evrovo.activities.dubbingshow.model.DivisionSourceBean;
import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.book.utils.SiYuClockInTaskMgr;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.media.videoplayer.MyVideoPlayer;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.oss.OssUploadItem;
import com.evrovo.framework.utils.oss.UpLoadProgressDialog2;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.dubbing.mgr.DubbingVideoMgr;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingUploadInfo;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingVideoItem;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingViewBean;
import com.evrovo.yyb.clazz.student.dubbing.presenter.DubbingPresenter;
import com.evrovo.yyb.clazz.student.dubbing.view.DubbingView;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * 配音评测结果预览
 */
public class DubbingPreviewActivity
        extends BaseActivity<DubbingPresenter>
        implements DubbingView<DubbingViewBean> {

    /**
     * Read from the launch intent and used only once a submit succeeds, to record the clock-in
     * module entry.
     */
    private String mModuleId;
    // 配音评测结果
    private DivisionSourceBean mDivisionSource;
    // 配音类型
    private int mDubbingType;
    // 配音的角色ID
    private String mRoleId;
    // 邀请者的配音ID和用户ID
    private String mInitiatorDubbingId, mInitiatorUserId;
    // 配音缓存目录
    private String mDubbingCachePath;
    // 配音视频播放管理类
    private DubbingVideoMgr mDubbingVideoMgr;
    /**
     * Found in initView and handed to DubbingVideoMgr in initData, so it must be assigned before
     * initData runs.
     */
    private MyVideoPlayer mVideoPlayer;
    // Svga动画
    private SVGAImageView mSVGAImage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dubbing_preview;
    }

    @Override
    protected int getBarColor() {
        return R.color.black;
    }

    /**
     * 启动该Activity的公共方法, 跳转通用
     */
    public static Intent newIntent(Context context,
                                   // 模块ID
                                   String moduleId,
                                   // 配音类型
                                   int dubbingType,
                                   // 配音的资源类型
                                   String dubbingResType,
                                   // 已选择的角色ID
                                   String roleId,
                                   // 已选择的角色性别
                                   String roleSex,
                                   // 作品视频总时长
                                   int videoDuration,
                                   // 邀请者的配音ID
                                   String initiatorDubbingId,
                                   // 邀请者的用户ID
                                   String initiatorUserId,
                                   // 配音片段数据
                                   List<DubbingVideoItem> videoInfoList,
                                   // 评测结果项
                                   DivisionSourceBean divisionSource,
                                   // 配音时长
                                   long dubbingDuration,
                                   // 资源包缓存路径
                                   String resPackCachePath,
                                   // 配音保存路径
                                   String dubbingCachePath,
                                   // 入口
                                   String entrance) {

        // Every argument becomes an extra under a fixed key, and initData, submitDubbing and
        // onSuccess read those keys back, so renaming a key here means renaming it at each read.
        Intent intent = new Intent(context, DubbingPreviewActivity.class);
        // NEW_TASK lets callers start this screen from a non-Activity context such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("module_id", moduleId);
        intent.putExtra("dubbing_type", dubbingType);
        intent.putExtra("dubbing_res_type", dubbingResType);
        intent.putExtra("role_id", roleId);
        intent.putExtra("role_sex", roleSex);
        intent.putExtra("video_duration", videoDuration);
        intent.putExtra("initiator_dubbing_id", initiatorDubbingId);
        intent.putExtra("initiator_user_id", initiatorUserId);
        // The cast only succeeds when the caller passes an actual ArrayList whose items are
        // Parcelable; any other List type throws ClassCastException here.
        intent.putParcelableArrayListExtra("dubbing_video_info_list", (ArrayList<? extends Parcelable>) videoInfoList);
        intent.putExtra("division_source", divisionSource);
        intent.putExtra("dubbing_duration", dubbingDuration);
        intent.putExtra("res_pack_cache_path", resPackCachePath);
        intent.putExtra("dubbing_cache_path", dubbingCachePath);
        intent.putExtra("entrance", entrance);

        return intent;
    }

    @Override
    protected void initView() {

        // 配音视频播放器
        mVideoPlayer = this.findViewById(R.id.expand_video);

        // 返回键
        this.findViewById(R.id.back_btn).setOnClickListener(v -> this.finish());

        // VIP广告
        if (DubbingPresenter.isShowVipAd()) {
            // Hidden by default in the layout and shown only when the presenter says the VIP ad
            // applies.
            View vipAdView = this.findViewById(R.id.vip_ad_btn);
            vipAdView.setVisibility(View.VISIBLE);
            // 开通点击事件, 跳转到开通页
            vipAdView.setOnClickListener(v -> {
                BroadcastUtils.openMemberActivity(DubbingPreviewActivity.this, "367", Utils.getVipType("english"));
            });
        }

        // Type 0 detours through a ranking check whose result arrives in onSuccess; every other
        // type goes straight to upload with both the wav and the mp4.
        this.findViewById(R.id.submit_btn).setOnClickListener(v -> {

            // 类型0先校验评测结果
            if (mDubbingType == 0) {
                // Relies on mDivisionSource being present; the total is sent as its string form,
                // so a score like 85.0 goes as "85.0".
                mPresenter.loadSubmitDubbingRanking(mDivisionSource.getResourceId(),
                        String.valueOf(mDivisionSource.getTotal()));
                return;
            }

            // 其他类型直接上传音乐文件 *.wav 和 视频文件 *.mp4
            ArrayList<String> uploadFileUrlList = new ArrayList<>();
            // File names are appended directly, so the cache path must already end with a
            // separator; uploadDubbingFile later tells the files apart by the "faudio.wav" suffix.
            uploadFileUrlList.add(mDubbingCachePath + "faudio.wav");
            uploadFileUrlList.add(mDubbingCachePath + "video.mp4");
            uploadDubbingFile(uploadFileUrlList);

        });

        // 重新配音
        this.findViewById(R.id.reset_btn).setOnClickListener(v -> this.finish());
    }

    @Override
    protected void initData() {

        mPresenter = new DubbingPresenter(this);

        // A missing dubbing_type extra defaults to 0, which sends the submit button down the
        // ranking-check path.
        mModuleId = getIntent().getStringExtra("module_id");
        // 配音类型
        mDubbingType = getIntent().getIntExtra("dubbing_type", 0);
        // 配音的角色
        mRoleId = getIntent().getStringExtra("role_id");
        // 邀请者的配音作品ID
        mInitiatorDubbingId = getIntent().getStringExtra("initiator_dubbing_id");
        // 邀请者的ID
        mInitiatorUserId = getIntent().getStringExtra("initiator_user_id");
        // 评测结果项
        mDivisionSource = getIntent().getParcelableExtra("division_source");
        // 配音缓存目录
        mDubbingCachePath = getIntent().getStringExtra("dubbing_cache_path");
        // 配音视频播放管理
        mDubbingVideoMgr = new DubbingVideoMgr(DubbingPreviewActivity.this, mVideoPlayer);

        // 刷新界面数据
        if (mDivisionSource != null) {
            // Without a result bean the score views, clip playback and animation are never set up.
            this.onRefreshView();
        }
    }

    @Override
    public void onSuccess(final DubbingViewBean viewBean,
                          final List<DubbingViewBean> viewList,
                          final Object... objects) {

        // The presenter tags each callback with its first extra object; without one the tag is
        // null and no branch below matches.
        final String tag = objects != null && objects.length > 0 ? TextTools.toString(objects[0]) : null;

        // The ranking-check tag is matched ignoring case, and so are the two submit tags below.
        if ("D_SUBMIT_DUBBING_RANKING".equalsIgnoreCase(tag)) {

            // 评测结果校验
            if (viewBean.isSuccess()) {

                // Only the mp4 is uploaded for a passing check, so the music URL reaching
                // submitDubbing stays null; type 0 takes the plain-submit branch, which uses only
                // the video URL.
                ArrayList<String> uploadFileUrlList = new ArrayList<>();
                uploadFileUrlList.add(mDubbingCachePath + "video.mp4");
                uploadDubbingFile(uploadFileUrlList);

            } else {
                // 校验未通过, 以空的文件地址提交
                submitDubbing("", "");
            }

        } else if ("D_SUBMIT".equalsIgnoreCase(tag) ||
                "D_SUBMIT_COOPERATER".equalsIgnoreCase(tag)) {

            // 1.提示信息
            this.showToast("提交配音成功");

            // 剩余配音次数减一, 通知刷新配音秀主页
            GloableParams.setDubbingNum(GloableParams.getDubbingNum() - 1);
            // Type 0 in this event asks the dubbing show main page to refresh.
            EventBus.getDefault().post(new Event.RefreshDubbingShowMainActivityEvent().setType(0));

            // 提交评测成功, 更新资源评测结果
            if (mDivisionSource != null) {
                // The second callback object, when present, is taken as the new record id;
                // otherwise the id becomes an empty string.
                mDivisionSource.setId(objects.length > 1 ? TextTools.toString(objects[1]) : "");
                // Points the result bean at the local cache files so the report screen can play
                // them without downloading.
                mDivisionSource.setMp3File(mDubbingCachePath + "audio.mp3", false);
                mDivisionSource.setMp4File(mDubbingCachePath + "video.mp4", false);
            }

            // 2.页面跳转
            // 2.1 跳转配音报告界面
            String classId = objects.length > 2 ? TextTools.toString(objects[2]) : "";
            // The report takes its resource pack path, clip list and duration straight from this
            // screen's launch intent rather than from fields.
            startActivity(DubbingReportActivity.newIntent(
                getApplicationContext(),
                mDubbingType, mRoleId, mInitiatorDubbingId, classId, getIntent().getStringExtra("res_pack_cache_path"), mDubbingCachePath, mDivisionSource, getIntent().getParcelableArrayListExtra("dubbing_video_info_list"), getIntent().getLongExtra("dubbing_duration", 0)));
            EventBus.getDefault().post(new Event.DubbingUpdateRankingEvent(mDubbingType));

            // 2.2 关闭配音界面
            ActivityCollector.INSTANCE.killActivityForSimpleName(DubbingAudioActivity.class.getSimpleName());

            // 2.3 签到入口记录学生任务
            if ("sign".equalsIgnoreCase(getIntent().getStringExtra("entrance"))) {
                // Only launches whose entrance extra is "sign" record the student task.
                ModulePresenter.onSignStudentTask(getApplicationContext(), 2);
            }

            // 记录打卡任务模块的配音数据
            SiYuClockInTaskMgr.getInstance().addSiYuClockInModuleRecord(mModuleId, "dubbing");
            // 2.4 关闭当前页
            this.finish();
        }
    }

    @Override
    public void onFailure(final HttpErrorItem errorItem,
                          final Object... objects) {

        final String tag = objects != null && objects.length > 0 ? TextTools.toString(objects[0]) : null;

        // A failed ranking check only shows a toast; nothing is uploaded or submitted, so the user
        // can press submit again.
        if ("D_SUBMIT_DUBBING_RANKING".equalsIgnoreCase(tag)) {
            this.showToast("提交配音信息失败, " + DubbingPresenter.getErrorTipsMsg(
                    errorItem != null ? errorItem.getMsg() : "请稍后重试"));
        } else if ("D_SUBMIT".equals(tag) ||
                "D_SUBMIT_COOPERATER".equalsIgnoreCase(tag)) {
            if (mPresenter != null) mPresenter.showErrorTips(errorItem);
        }
    }

    /**
     * 刷新界面数据
     */
    private void onRefreshView() {

        // 勋章和点评
        TextView labelTextView = this.findViewById(R.id.label_textview);
        ImageView medalImageView = this.findViewById(R.id.medal_imageview);

        // Three bands: 80 and up, 60 up to under 80, and below 60. A total of 79.6 gets the good
        // medal and displays as 79.
        if (mDivisionSource.getTotal() >= 80) {
            medalImageView.setImageResource(R.drawable.dubbing_medal_excellent);
            labelTextView.setText("出类拔萃的你, 令人啧啧称奇");
        } else if (mDivisionSource.getTotal() >= 60) {
            medalImageView.setImageResource(R.drawable.dubbing_medal_good);
            labelTextView.setText("与众不同的你, 正在创造属于自己的精彩");
        } else {
            medalImageView.setImageResource(R.drawable.dubbing_medal_medium);
            labelTextView.setText("少年最美的姿态是努力\n恭喜你，配音作品已完成");
        }

        double total = mDivisionSource.getTotal();
        // 总分
        TextView fractionTextView = this.findViewById(R.id.fraction_textview);
        // The int cast truncates instead of rounding, so 89.9 is shown as 89; the sub-scores below
        // are shown the same way.
        fractionTextView.setText(String.valueOf((int) total));

        // 流畅度
        TextView coherenceNumTextView = this.findViewById(R.id.coherence_num_textview);
        coherenceNumTextView.setText(String.valueOf((int) mDivisionSource.getFluency()));
        // The raw fluency value, not the truncated one, goes to the presenter to style the seek
        // bar.
        DubbingPresenter.setSeekBarBg(getApplicationContext(),
                (SeekBar) this.findViewById(R.id.coherence_seekbar), mDivisionSource.getFluency());

        // 完整度
        TextView completenessNumTextView = this.findViewById(R.id.completeness_num_textview);
        completenessNumTextView.setText(String.valueOf((int) mDivisionSource.getComplete()));
        DubbingPresenter.setSeekBarBg(getApplicationContext(),
                (SeekBar) this.findViewById(R.id.completeness_seekbar), mDivisionSource.getComplete());

        // 准确度
        TextView accuracyNumTextView = this.findViewById(R.id.accuracy_num_textview);
        accuracyNumTextView.setText(String.valueOf((int) mDivisionSource.getAccrcuray()));
        DubbingPresenter.setSeekBarBg(getApplicationContext(),
                (SeekBar) this.findViewById(R.id.accuracy_seekbar), mDivisionSource.getAccrcuray());

        // 播放配音片段
        mDubbingVideoMgr.playVideo(mDubbingCachePath + "video.mp4", mDivisionSource.getResourceCover());

        // 定位到SVGA动画, 只播放1次
        mSVGAImage = (SVGAImageView) $(R.id.svga_play);
        // One loop, so the finished callback set in playSvga fires once and hides the view.
        mSVGAImage.setLoops(1);
        // 按总分分为3档播放不同的动画
        if (total < 60) {
            playSvga("dubbing_score_first.svga");
        } else if (total < 80) {
            playSvga("dubbing_score_second.svga");
        } else {
            playSvga("dubbing_score_third.svga");
        }
    }

    /**
     * 播放Svga动画
     */
    private void playSvga(String fileName) {

        // 创建SVGAParser
        SVGAParser parser = new SVGAParser(this);
        // The parsed file arrives in onComplete, which wraps it in a drawable and starts it; the
        // empty onError leaves the view without an animation.
        parser.decodeFromAssets(fileName, new SVGAParser.ParseCompletion() {
            @RequiresApi(api = Build.VERSION_CODES.P)
            @Override
            public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                mSVGAImage.setImageDrawable(drawable);
                mSVGAImage.startAnimation();
            }

            @Override
            public void onError() {

            }

        }, null);

        // Set right after the decode request, before the callback can start playback, so
        // onFinished is in place for the first and only loop.
        mSVGAImage.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                // Hiding the view when the single loop ends keeps the last frame from staying on
                // screen.
                mSVGAImage.setVisibility(View.GONE);
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onStep(int i, double v) {
            }

        });
    }

    /**
     * 上传本地文件到OSS
     */
    private void uploadDubbingFile(final ArrayList<String> uploadFileUrlList) {

        // The dialog uploads each path to the dubbing-show bucket and reports back with a success
        // flag, a map from local path to remote URL, and a list of local paths that failed.
        UpLoadProgressDialog2.showDialog(DubbingPreviewActivity.this, uploadFileUrlList,
                OssUploadItem.DUBBING_SHOW, false, (isSuccess, uploadFileMap, localUploadErrorFileUrlList) -> {

                    // Failure is judged by the error list and an empty map, not by isSuccess; any
                    // failed file or no URLs at all shows the retry dialog.
                    if (!TextTools.isEmpty(localUploadErrorFileUrlList) || uploadFileMap.isEmpty()) {

                        ConfirmDialog.showDialog(DubbingPreviewActivity.this,
                            "上传失败", "音频上传失败!", "退出",
                            "重试", new ConfirmDialog.OnConfirmListener() {
                                @Override
                                public boolean doLeftBtn() {
                                    return true;
                                }

                                @Override
                                public boolean doRightBtn() {
                                    // Retry re-runs the whole upload with the same list, so files
                                    // that succeeded before are uploaded again.
                                    uploadDubbingFile(uploadFileUrlList);
                                    return true;
                                }
                            });
                        return;
                    }

                    // Both stay null when their file was not in the upload list.
                    String musicUrl = null; // 音频文件 *.wav
                    String videoUrl = null; // 视频文件 *.mp4
                    Iterator<Map.Entry<String, String>> iterator = uploadFileMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> next = iterator.next();
                        String uploadKey = next.getKey();
                        // Entries with an empty key are skipped.
                        if (TextUtils.isEmpty(uploadKey)){
                            continue;
                        }
                        // Any non-empty key without the "faudio.wav" suffix is taken as the video;
                        // with the two-file list, "faudio.wav" becomes musicUrl and "video.mp4"
                        // becomes videoUrl.
                        if (uploadKey.endsWith("faudio.wav")) {
                            musicUrl = next.getValue();
                        } else {
                            videoUrl = next.getValue();
                        }
                    }

                    this.submitDubbing(musicUrl, videoUrl);
                });
    }

    /**
     * 提交配音
     */
    private void submitDubbing(String musicUrl, String videoUrl) {

        // Without a presenter or result bean the submit is dropped silently, and no callback
        // follows.
        if (mPresenter == null || mDivisionSource == null) return;

        // Only type 1 uses the cooperative submit; type 0 and every other type use the plain
        // submit below.
        if (mDubbingType == 1) {

            DubbingUploadInfo viewBean = new DubbingUploadInfo();
            viewBean.setResourceId(mDivisionSource.getResourceId());
            viewBean.setImageUrl(mDivisionSource.getResourceCover());
            viewBean.setResourceAddress(mDivisionSource.getResourceAddress());
            viewBean.setMusicFilePath(TextTools.toString(musicUrl));
            // The video URL is stored through setAudioFilePath, and any null URL passes through
            // TextTools.toString first.
            viewBean.setAudioFilePath(TextTools.toString(videoUrl));

            // Video duration is read from the launch intent and defaults to 0 when that extra is
            // missing.
            mPresenter.submitCooperaterDubbing(mDivisionSource.getResourceId(),
                    mDivisionSource.getResourceName(),
                    mDivisionSource.getResourceCover(),
                    getIntent().getIntExtra("video_duration", 0),
                    viewBean, mDivisionSource.getTotalScoreString(),
                    mDubbingType, GloableParams.getCurrUser().getNickName(),
                    GloableParams.getCurrUser().getPhoto(),
                    "1",
                    TextUtils.isEmpty(mInitiatorDubbingId) ? "1" : "2",
                    mRoleId,
                    getIntent().getStringExtra("role_sex"),
                    mInitiatorDubbingId,
                    mInitiatorUserId);
        } else {
            // 提交配音信息
            mPresenter.submitDubbing(getIntent().getStringExtra("dubbing_res_type"),
                    mDivisionSource.getResourceId(), TextTools.toString(videoUrl),
                    mDivisionSource.getResourceName(), mDivisionSource.getResourceCover(),
                    mDivisionSource.getResourceAddress(), mDivisionSource.getTotalScoreString());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the clip whenever the screen leaves the foreground.
        if (mDubbingVideoMgr != null) mDubbingVideoMgr.onPause();
    }

    @Override
    public void onBackPressed() {
        // The video manager gets the back press first; the activity handles it only when the
        // manager does not consume it.
        if (mDubbingVideoMgr == null || !mDubbingVideoMgr.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the video manager release playback resources after the activity is destroyed.
        if (mDubbingVideoMgr != null) mDubbingVideoMgr.onDestroy();
    }
}
