/*
 * Shows the result report for a finished dubbing and lets the student share it or invite
 * classmates. Intent extras built by newIntent are read into fields in initView, which fills in
 * the score texts, seek bars, medal and up to three high-scoring sentences. For cooperative
 * dubbing (type 1) the presenter loads the joined classes, and the result comes back through
 * onSuccess or onFailure tagged "D_JOINED_CLAZZ". A share button stores the channel in mShareType
 * and may first ask the presenter to upload the local video; the "D_UPDATE_DUBBING" result then
 * calls sendShareEvent, which builds the cached ShareItem. Share outcomes arrive through
 * mShareResultListener or onActivityResult and are all handled by mQQListener, which reports the
 * share to the presenter.
 */
package com.evrovo.yyb.clazz.student.dubbing;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.activities.dubbingshow.model.DivisionSourceBean;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.base.ShareListenerUtils;
import com.evrovo.framework.base.ShareResultListener;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.share.DdHelper;
import com.evrovo.framework.share.QQShareHelper;
import com.evrovo.framework.share.ShareItem;
import com.evrovo.framework.share.WXHelper;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Base64Utils;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.FlowLayoutManager;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.NestedRecyclerView;
import com.evrovo.framework.widget.recyclerview.SpaceItemDecoration;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.clazz2.ClazzHomeActivity;
import com.evrovo.yyb.clazz.student.dubbing.mgr.DubbingVideoMgr;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingVideoItem;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingViewBean;
import com.evrovo.yyb.clazz.student.dubbing.presenter.DubbingPresenter;
import com.evrovo.yyb.clazz.student.dubbing.view.DubbingView;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 配音报告
 */
public class DubbingReportActivity extends BaseActivity<DubbingPresenter> implements DubbingView<DubbingViewBean>, View.OnClickListener {
    /**
     * Read from the "dubbing_type" extra with default 0. Value 1 turns on class loading, the
     * invite share text and the cooperative flag sent after a share. Value 0 enables the
     * upload-before-share path in shareReport.
     */
    private int mDubbingType; // 0:个人配音, 1:邀请同学合作配音
    /**
     * Role filter for counting sentences: empty or "all" (any case) accepts every item, and
     * anything else must match the item's role id ignoring case.
     */
    private String mRoleId;
    /**
     * When this is empty for a personal dubbing, shareReport uploads the local video first. A
     * non-empty address returned by the "D_UPDATE_DUBBING" success replaces it, so later shares
     * skip the upload.
     */
    private String mDubbingVideoUrl;
    /**
     * Directory prefix to which "video.mp4" is appended directly when looking for the local
     * dubbing video.
     */
    private String mDubbingCachePath;
    private DivisionSourceBean mDivisionSourceInfo;
    private List<DubbingVideoItem> mDubbingVideoInfoList;
    private DubbingVideoMgr mDubbingVideoMgr;
    /**
     * Channel code 1 to 5 from the last share button pressed. It is kept in a field so
     * sendShareEvent can still use it after the asynchronous upload returns.
     */
    private int mShareType;

    /**
     * The extra keys written here must match the ones read in initView, onRefreshClass and
     * onClick. FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the screen.
     */
    public static Intent newIntent(Context context, int dubbingType, String roleId, String dubbingRoleId, String dubbingVideoUrl,
                                   String resPackCachePath, String dubbingCachePath, DivisionSourceBean divisionSourceInfo,
                                   List<DubbingVideoItem> dubbingVideoInfoList, long totalDuration) {
        Intent intent = new Intent(context, DubbingReportActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("dubbing_type", dubbingType);
        intent.putExtra("role_id", roleId);
        intent.putExtra("initiator_dubbing_id", dubbingRoleId);
        intent.putExtra("dubbing_video_url", dubbingVideoUrl);
        intent.putExtra("res_pack_cache_path", resPackCachePath);
        intent.putExtra("dubbing_cache_path", dubbingCachePath);
        intent.putExtra("division_source_info", divisionSourceInfo);
        intent.putExtra("dubbing_duration", totalDuration);
        // The cast requires the list to be an ArrayList at runtime; any other List implementation
        // throws ClassCastException here.
        intent.putParcelableArrayListExtra("dubbing_video_info_list", (ArrayList<? extends Parcelable>) dubbingVideoInfoList);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered in onCreate because activity-result launchers must be registered before the
        // activity is started. The launcher opens the class home screen from the "JOIN"
        // placeholder, and only an OK result reloads the class list so a newly joined class
        // appears.
        mActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() != RESULT_OK) {
                return;
            }

            if (mPresenter != null) {
                mPresenter.loadJoinedClazzList();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dubbing_report;
    }

    @Override
    protected int getBarColor() {
        return R.color.black;
    }

    @Override
    protected void initView() {
        // The fields set here are read again by initData, the click handlers and the share code.
        mRoleId = getIntent().getStringExtra("role_id");
        mDubbingVideoUrl = getIntent().getStringExtra("dubbing_video_url");
        mDubbingCachePath = getIntent().getStringExtra("dubbing_cache_path");
        mDivisionSourceInfo = getIntent().getParcelableExtra("division_source_info");
        mDubbingVideoInfoList = getIntent().getParcelableArrayListExtra("dubbing_video_info_list");
        mDubbingType = getIntent().getIntExtra("dubbing_type", 0);

        findViewById(R.id.back_btn).setOnClickListener(this);

        TextView labelTextView = findViewById(R.id.label_textview);

        // The total is truncated to int, so 79.9 shows as 79 and earns the middle medal. A missing
        // score source shows 0 and the lowest medal.
        int total = mDivisionSourceInfo != null ? (int) mDivisionSourceInfo.getTotal() : 0;

        TextView fractionTextView = findViewById(R.id.fraction_textview);
        fractionTextView.setText(String.valueOf(total));

        ImageView medalImageView = findViewById(R.id.medal_imageview);
        // Thresholds are inclusive: 85 or 80 gets the excellent medal and text, 72 or 60 the good
        // one, and 59 the medium one.
        if (total >= 80) {
            medalImageView.setImageResource(R.drawable.dubbing_medal_excellent);
            labelTextView.setText("出类拔萃的你, 令人啧啧称奇");
        } else if (total >= 60) {
            medalImageView.setImageResource(R.drawable.dubbing_medal_good);
            labelTextView.setText("与众不同的你, 正在创造属于自己的精彩");
        } else {
            medalImageView.setImageResource(R.drawable.dubbing_medal_medium);
            labelTextView.setText("少年最美的姿态是努力\n恭喜你, 配音作品已完成");
        }

        int fluency = (mDivisionSourceInfo != null ? (int) mDivisionSourceInfo.getFluency() : 0);
        TextView coherenceNumTextView = findViewById(R.id.coherence_num_textview);
        coherenceNumTextView.setText(String.valueOf(fluency));

        SeekBar coherenceSeekBar = findViewById(R.id.coherence_seekbar);
        // The same truncated value that is shown as text is passed to the presenter helper that
        // styles the bar. The two other sub-scores below follow the same pattern.
        DubbingPresenter.setSeekBarBg(getApplicationContext(), coherenceSeekBar, fluency);

        int complete = mDivisionSourceInfo != null ? (int) mDivisionSourceInfo.getComplete() : 0;
        TextView completenessNumTextView = findViewById(R.id.completeness_num_textview);
        completenessNumTextView.setText(String.valueOf(complete));

        SeekBar completenessSeekBar = findViewById(R.id.completeness_seekbar);
        DubbingPresenter.setSeekBarBg(getApplicationContext(), completenessSeekBar, complete);

        int accuracy = mDivisionSourceInfo != null ? (int) mDivisionSourceInfo.getAccrcuray() : 0;
        TextView accuracyNumTextView = findViewById(R.id.accuracy_num_textview);
        accuracyNumTextView.setText(String.valueOf(accuracy));

        SeekBar accuracySeekBar = findViewById(R.id.accuracy_seekbar);
        DubbingPresenter.setSeekBarBg(getApplicationContext(), accuracySeekBar, accuracy);

        // VIP广告
        if (DubbingPresenter.isShowVipAd()) {
            View vipAdBtn = findViewById(R.id.vip_ad_btn);
            vipAdBtn.setVisibility(View.VISIBLE);
            vipAdBtn.setOnClickListener(this);
        }

        TextView durationTextView = findViewById(R.id.duration_textview);
        // The duration extra defaults to 0 when absent and is formatted by TimeUtils.
        durationTextView.setText(TimeUtils.parseDuration(getIntent().getLongExtra("dubbing_duration", 0), true));

        mRecyclerView = findViewById(R.id.excellent_sentence_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mRecyclerView.setNestedScrollingEnabled(false);

        // validList stays null when the input list is empty, so the excellent-sentence layout is
        // never made visible in that case.
        List<DubbingVideoItem> validList = null;
        int count = 0;
        if (!TextTools.isEmpty(mDubbingVideoInfoList)) {
            validList = new ArrayList<>();
            for (DubbingVideoItem item : mDubbingVideoInfoList) {
                // Example with mRoleId "A" and items A(90), B(95), A(70): B is skipped, count
                // becomes 2, and only the 90 item enters validList.
                if (!TextUtils.isEmpty(mRoleId) && !mRoleId.equalsIgnoreCase("all") &&
                        !mRoleId.equalsIgnoreCase(item.getRoleId())) {
                    continue;
                }

                // count includes every role-matching item, not just the excellent ones, and it
                // drives the practice count text below.
                count++;
                if (item != null && item.getScore() >= 80) {
                    validList.add(item);
                }
            }
        }

        if (!TextTools.isEmpty(validList)) {
            findViewById(R.id.excellent_sentence_layout).setVisibility(View.VISIBLE);

            // Scores are compared as numbers in descending order, and only the first three after
            // sorting are shown.
            Collections.sort(validList, (o1, o2) -> Double.compare(o2.getScore(), o1.getScore()));

            // subList keeps the first min(size, 3) items after sorting. Five excellent items show
            // the top three, and two items show both.
            ExcellentSentenceAdapter adapter = new ExcellentSentenceAdapter(getApplicationContext(),
                    validList.subList(0, validList.size() < 3 ? validList.size() : 3));
            mRecyclerView.setAdapter(adapter);
        }

        TextView practiceCountTextView = findViewById(R.id.practice_count_textview);
        // Rendered as the count followed by the sentence unit, for example "2句".
        practiceCountTextView.setText(String.format("%d句", count));

        mClassRecyclerView = findViewById(R.id.class_recyclerview);
        // Eight dp is converted to pixels for the gap between the flowing class chips.
        mClassRecyclerView.addItemDecoration(new SpaceItemDecoration(Utils.dip2px(getApplicationContext(), 8)));
        mClassRecyclerView.setLayoutManager(new FlowLayoutManager());

        findViewById(R.id.weichat_friend_btn).setOnClickListener(this);
        findViewById(R.id.weichat_timeline_btn).setOnClickListener(this);
        findViewById(R.id.qq_friend_btn).setOnClickListener(this);
        findViewById(R.id.qq_qzone_btn).setOnClickListener(this);
        findViewById(R.id.dingding_btn).setOnClickListener(this);
        findViewById(R.id.works_analysis_btn).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Registered on the shared instance here and removed in onDestroy. Without the removal,
        // callbacks would keep reaching this activity after it is gone.
        ShareListenerUtils.getInstance(getApplicationContext()).addListener(mShareResultListener);

        mPresenter = new DubbingPresenter(this);

        // The player is created only when a resource address exists, yet it plays the mp4 file and
        // cover. Otherwise mDubbingVideoMgr stays null, which is why each lifecycle hook checks
        // it.
        if (mDivisionSourceInfo != null && !TextUtils.isEmpty(mDivisionSourceInfo.getResourceAddress())) {
            mDubbingVideoMgr = new DubbingVideoMgr(this, findViewById(R.id.expand_video));
            mDubbingVideoMgr.playVideo(mDivisionSourceInfo.getMp4File(), mDivisionSourceInfo.getResourceCover());
        }

        // Only cooperative dubbing loads classes; personal dubbing hides the whole invite section.
        if (mDubbingType == 1) {
            mPresenter.loadJoinedClazzList();
        } else {
            findViewById(R.id.invite_classmate_layout).setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccess(DubbingViewBean jsonBean, List<DubbingViewBean> dataList, Object... args) {
        // args[0] holds the request tag. "D_JOINED_CLAZZ" is matched exactly and
        // "D_UPDATE_DUBBING" ignoring case.
        String tag = null;
        if (args != null && args.length > 0) {
            tag = TextTools.toString(args[0]);
        }

        if ("D_JOINED_CLAZZ".equals(tag)) {
            onRefreshClass(jsonBean != null ? jsonBean.getClazzInfoList() : null, null);
        } else if ("D_UPDATE_DUBBING".equalsIgnoreCase(tag)) {
            String address = null;
            // An optional second argument carries the uploaded video address; an empty value keeps
            // the previous URL.
            if (args.length > 1) {
                address = TextTools.toString(args[1]);
            }
            if (!TextUtils.isEmpty(address)) {
                mDubbingVideoUrl = address;
            }

            // Sharing continues after a successful upload even when no address came back, using
            // the channel stored in mShareType.
            sendShareEvent();
        }
    }

    @Override
    public void onFailure(HttpErrorItem errorItem, Object... args) {
        String tag = null;

        if (args != null && args.length > 0) {
            tag = TextTools.toString(args[0]);
        }

        if ("D_JOINED_CLAZZ".equals(tag)) {
            onRefreshClass(null, errorItem);
        } else if ("D_UPDATE_DUBBING".equalsIgnoreCase(tag)) {
            // With no error item, the fallback retry text goes through getErrorTipsMsg instead of
            // a server message.
            showToast("分享报告失败, " + DubbingPresenter.getErrorTipsMsg(errorItem != null ? errorItem.getMsg() : "请稍后重试"));
        }
    }

    /**
     * A failed load and an empty list behave the same way: the tip asks the user to join a class,
     * and a single "JOIN" placeholder chip is shown.
     */
    private void onRefreshClass(List<ClazzInfoBean> dataList, HttpErrorItem errorItem) {
        TextView inviteClassmateTipsTextView = findViewById(R.id.invite_classmate_tips_textview);
        inviteClassmateTipsTextView.setText(TextTools.isEmpty(dataList) ? "你还未加入任何班级, 赶紧去加班吧" :
                "先选择班级再邀请同学一起合作配音吧");

        if (mClassRecyclerView != null) {
            if (TextTools.isEmpty(dataList)) {
                dataList = new ArrayList<>();

                ClazzInfoBean item = new ClazzInfoBean();
                item.setId("JOIN");
                item.setClazzFullName("加入班级");
                dataList.add(item);
            }
            ClassAdapter classAdapter = new ClassAdapter(getApplicationContext(), dataList);
            // Tapping the placeholder, or a position with no item, opens the class home screen
            // through the result launcher. Any other chip opens the invite screen with that
            // class's id and name plus the whole class list.
            classAdapter.setOnItemClickListener((itemView, position) -> {
                ClazzInfoBean item = classAdapter != null ? classAdapter.getItem(position) : null;

                if (item == null || "JOIN".equalsIgnoreCase(item.getId())) {
                    if (mActivityLauncher != null) {
                        mActivityLauncher.launch(ClazzHomeActivity.newIntent(getApplicationContext()));
                    }
                } else {
                    startActivity(DubbingInviteClassmatesActivity.newIntent(getApplicationContext(),
                            (mDivisionSourceInfo != null ? mDivisionSourceInfo.getId() : ""),
                            (mDivisionSourceInfo != null ? mDivisionSourceInfo.getResourceId() : ""),
                            getIntent().getStringExtra("initiator_dubbing_id"),
                            (mDivisionSourceInfo != null ? mDivisionSourceInfo.getResourceName() : ""),
                            item.getId(), item.getClazzFullName(), classAdapter.getListData()));
                }
            });
            mClassRecyclerView.setAdapter(classAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first so it still sees every click before this switch.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.back_btn: {
                finish();
                break;
            }
            // Channel codes 1 to 5 match the mapping documented on shareReport and the branches in
            // sendShareEvent.
            case R.id.weichat_friend_btn: {
                // 微信好友
                shareReport(1);
                break;
            }
            case R.id.weichat_timeline_btn: {
                // 微信朋友圈
                shareReport(2);
                break;
            }
            case R.id.qq_friend_btn: {
                // QQ好友
                shareReport(3);
                break;
            }
            case R.id.qq_qzone_btn: {
                // QQ空间
                shareReport(4);
                break;
            }
            case R.id.dingding_btn: {
                // 钉钉
                shareReport(5);
                break;
            }
            case R.id.works_analysis_btn: {
                // 作品解析
                startActivity(DubbingWorksAnalysisActivity.newIntent(getApplicationContext(), mDubbingType, mRoleId,
                        getIntent().getStringExtra("res_pack_cache_path"), mDubbingCachePath,
                        mDivisionSourceInfo, mDubbingVideoInfoList));
                break;
            }
            case R.id.vip_ad_btn: {
                // Reachable only when isShowVipAd made the button visible and attached this
                // listener.
                BroadcastUtils.openMemberActivity(this, "367", Utils.getVipType("english"));
                break;
            }
            default:
                break;
        }
    }

    private ShareItem mShareItem;
    /**
     * The item is built once and then cached, so later shares reuse the same title, description
     * and target. Type 1 fills DUBBING_REPORT_SHARE_URL with an empty first value, XML-escaped
     * title and description, and the Base64 cover. Type 0 fills DUBBING_SHOW_DETAIL_SHARE_URL with
     * the source id, current user id, resource name and Base64 cover. The argument counts must
     * match the placeholders in those format strings.
     */
    private ShareItem getShareItem() {
        if (mShareItem == null) {
            mShareItem = new ShareItem();

            if (mDubbingType == 1) {
                mShareItem.setTitle(String.format("%s为%s配音啦, 快来一起合作配音吧!",
                        GloableParams.getCurrUser().getName(), (mDivisionSourceInfo != null ? mDivisionSourceInfo.getResourceName() : "作品")));
                mShareItem.setDesc(String.format("提高英语口语水平, [%s]趣味配音, 让学习更有趣!",
                        GloableParams.getShowName(false)));

                // The cover URL text itself is Base64-encoded from its UTF-8 bytes, not the image
                // data.
                String imageBase64 = "";
                if (mDivisionSourceInfo != null) {
                    imageBase64 = Base64Utils.encode(Common.getUserImgUrl(mDivisionSourceInfo.getResourceCover())
                            .getBytes(StandardCharsets.UTF_8));
                }

                String shareTarget = String.format(Constants.DUBBING_REPORT_SHARE_URL,
                        "",
                        Utils.getUTF8XMLString(mShareItem.getTitle()),
                        Utils.getUTF8XMLString(mShareItem.getDesc()),
                        imageBase64);

                mShareItem.setTarget(shareTarget);
            } else {
                mShareItem.setTitle(String.format("%s为%s配音啦, 速度围观!",
                        GloableParams.getCurrUser().getName(), (mDivisionSourceInfo != null ? mDivisionSourceInfo.getResourceName() : "作品")));
                mShareItem.setDesc(String.format("提高英语口语水平, [%s]趣味配音, 让学习更有趣!",
                        (GloableParams.isIsTeacherApp() ? GloableParams.getAssociatedAppName() : GloableParams.getShowName(false))));

                String imageBase64 = "";
                if (mDivisionSourceInfo != null) {
                    // This branch builds the encoded cover from getOssUrl, whereas the cooperative
                    // branch and the cover below use getUserImgUrl.
                    imageBase64 = Base64Utils.encode(Common.getOssUrl(mDivisionSourceInfo.getResourceCover()).getBytes(StandardCharsets.UTF_8));
                }

                mShareItem.setTarget(String.format(Constants.DUBBING_SHOW_DETAIL_SHARE_URL,
                        (mDivisionSourceInfo != null ? mDivisionSourceInfo.getId() : ""),
                        GloableParams.getCurrUserId(),
                        (mDivisionSourceInfo != null ? mDivisionSourceInfo.getResourceName() : "作品"),
                        imageBase64));
            }

            // The cover is set only when the resource has one; otherwise the ShareItem keeps its
            // default cover.
            if (mDivisionSourceInfo != null && !TextUtils.isEmpty(mDivisionSourceInfo.getResourceCover())) {
                mShareItem.setCover(Common.getUserImgUrl(mDivisionSourceInfo.getResourceCover()));
            }
        }
        return mShareItem;
    }

    /**
     * 分享作品至第三方
     *
     * @param type 1.微信好友，2.微信朋友圈，3.QQ好友, 4.QQ空间, 5.钉钉
     */
    private void shareReport(int type) {
        // The channel is stored before any early return so the deferred sendShareEvent after the
        // upload uses it.
        mShareType = type;

        // Only a personal dubbing without a URL needs an upload. For example, type 0 with an empty
        // URL uploads first, while type 1, or type 0 with a URL, shares immediately.
        if (mDubbingType == 0 && TextUtils.isEmpty(mDubbingVideoUrl)) {
            // The cache path must already end with a separator, because the file name is appended
            // with no separator.
            String shareMp4FilePath = mDubbingCachePath + "video.mp4";
            if (!FileHelper.fileIsExists(shareMp4FilePath)) {
                showToast("配音已被清除, 请重新配音");
                return;
            }

            // The upload result returns through onSuccess or onFailure tagged "D_UPDATE_DUBBING".
            if (mPresenter != null && mDivisionSourceInfo != null) {
                mPresenter.updateSingleDubbingInfoForShare(DubbingReportActivity.this, mDivisionSourceInfo.getId(),
                        mDivisionSourceInfo.getResourceId(), mDivisionSourceInfo.getResourceCover(), mDivisionSourceInfo.getResourceAddress(),
                        shareMp4FilePath);
            } else {
                showToast("分享配音失败, 参数错误");
            }
            return;
        }

        sendShareEvent();
    }

    private void sendShareEvent() {
        // Any code outside 1 to 5 does nothing.
        if (mShareType == 1) {
            WXHelper.getInstance(DubbingReportActivity.this).shareToWeixin(getShareItem());
        } else if (mShareType == 2) {
            WXHelper.getInstance(DubbingReportActivity.this).shareToPengyouQuan(getShareItem());
        } else if (mShareType == 3) {
            // The flag tells onActivityResult to pass the next result to the QQ helper. The
            // boolean argument is false for friends and true for Qzone.
            isQQFlag = true;
            QQShareHelper.getInstance(getApplicationContext()).qqShare(DubbingReportActivity.this, getShareItem(), false, mQQListener);
        } else if (mShareType == 4) {
            isQQFlag = true;
            QQShareHelper.getInstance(getApplicationContext()).qqShare(DubbingReportActivity.this, getShareItem(), true, mQQListener);
        } else if (mShareType == 5) {
            DdHelper.getInstance(getApplicationContext()).shareToDd(getShareItem());
        }
    }


    private NestedRecyclerView mClassRecyclerView;
    private MRecyclerView mRecyclerView;

    private class ClassAdapter extends MRecyclerAdapter<ClazzInfoBean> {

        public ClassAdapter(Context context, List<ClazzInfoBean> dataList) {
            super(context, dataList);
        }

        @Override
        public int getItemLayoutId(int j) {
            return R.layout.item_dubbing_class;
        }

        @Override
        public void bindData(RecyclerViewHolder holder, int position, ClazzInfoBean item) {
            TextView textView = holder.getTextView(R.id.content_textview);
            // Only the "JOIN" placeholder gets the plus icon, scaled to 13 units on each side. Any
            // failure to load or size it is swallowed so binding still sets the text.
            if (item != null && "JOIN".equalsIgnoreCase(item.getId())) {
                try {
                    Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.icon_plus);
                    drawable.setBounds(0, 0, FitUtils.getRealSize(13), FitUtils.getRealSize(13));
                    textView.setCompoundDrawables(drawable, null, null, null);
                } catch (Throwable ignored) {
                }
            }

            holder.setText(R.id.content_textview, (item != null ? item.getClazzFullName() : ""));
        }
    }

    private class ExcellentSentenceAdapter extends MRecyclerAdapter<DubbingVideoItem> {

        public ExcellentSentenceAdapter(Context context, List<DubbingVideoItem> dataList) {
            super(context, dataList);
        }

        @Override
        public int getItemLayoutId(int j) {
            return R.layout.item_dubbing_excellent_sentence;
        }

        @Override
        public void bindData(RecyclerViewHolder holder, int position, DubbingVideoItem item) {
            // Shows the English text of the sentence's audio info, or an empty string when the
            // item or its audio info is missing.
            holder.setText(R.id.content_textview, item != null && item.getAudioInfo() != null ? item.getAudioInfo().getEnglish() : "");
        }
    }

    private boolean isQQFlag = false;
    /**
     * Maps states -1, 0 and 1 to error, cancel and complete on mQQListener. Other states are
     * ignored, so every channel reporting through this listener shares the same handlers.
     */
    private ShareResultListener mShareResultListener = new ShareResultListener() {
        @Override
        public void shareResult(int state, int code, String message) {
            switch (state) {
                case -1:
                    mQQListener.onError(message);
                    break;
                case 0:
                    mQQListener.onCancel();
                    break;
                case 1:
                    mQQListener.onComplete(true);
                    break;
            }
        }
    };
    private ShareDialog.OnShareListener mQQListener = new ShareDialog.OnShareListener() {
        @Override
        public void onComplete(Object o) {
            // Every outcome clears the QQ flag. Only completion reports the share to the
            // presenter, with 1 for cooperative dubbing and 0 otherwise.
            isQQFlag = false;
            Utils.showShortToast("分享成功");

            if (mPresenter != null) {
                mPresenter.sendShareMyDubbing(
                        (mDivisionSourceInfo != null ? mDivisionSourceInfo.getId() : ""),
                        (mDivisionSourceInfo != null ? mDivisionSourceInfo.getResourceId() : ""),
                        (mDubbingType == 1 ? 1 : 0));
            }
        }

        @Override
        public void onError(String error) {
            isQQFlag = false;
            Utils.showShortToast("分享出错");
        }

        @Override
        public void onCancel() {
            isQQFlag = false;
            Utils.showShortToast("分享取消");
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are forwarded only after a QQ share started, and the flag is cleared so later
        // unrelated results are not forwarded.
        if (isQQFlag) {
            QQShareHelper.getInstance(getApplicationContext()).setListener(requestCode, resultCode, data, mQQListener);
            isQQFlag = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pauses the video manager's playback while the activity is in the background.
        if (mDubbingVideoMgr != null) {
            mDubbingVideoMgr.onPause();
        }
    }

    @Override
    public void onBackPressed() {
        // When the video manager reports that it handled the back press, the activity stays open.
        if (mDubbingVideoMgr != null && mDubbingVideoMgr.onBackPressed()) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the video manager before the share listener is removed from the shared
        // instance.
        if (mDubbingVideoMgr != null) {
            mDubbingVideoMgr.onDestroy();
        }

        ShareListenerUtils.getInstance(getApplicationContext()).removeListener(mShareResultListener);
    }
}
