/*
 * Shows one podcast's details and chapter list and opens the chapter player. initData loads the
 * podcast detail and fills the header, then loads the chapter list and gates each chapter tap by
 * the podcast's free count and the user's role or membership. Every allowed tap, and the play-all
 * button, goes through loadPlayList. That method fetches the full playlist and opens
 * MoorListenChapterDetailsActivity at the chosen chapter. The floating player is attached between
 * onStart and onStop, and a page opened from the home page pauses audio on destroy.
 */
package com.evrovo.yyb.main.englishlisten;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.dialog.RechargeVipDialog;
import com.evrovo.framework.dialog.TchConfirmDialog;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.floating.FloatingMgr;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.model.AppManager;
import com.evrovo.yyb.main.englishlisten.adapter.MoorListenPlayListAdapter;
import com.evrovo.yyb.main.englishlisten.model.MoorListenChapterInfo;
import com.evrovo.yyb.main.englishlisten.model.MoorListenPodcastInfo;
import com.evrovo.yyb.main.englishlisten.presenter.RefinementPresenter;

import java.util.HashMap;
import java.util.List;

/**
 * 播放列表
 */
public class MoorListenPlayListActivity extends BaseActivity<RefinementPresenter> {

    private String mModuleId;

    private String mPodcastId;

    private String mPodcastName;

    // 是否是主页跳转过来的
    private boolean mIsHomePage;

    private MRecyclerView mRecyclerView;

    /**
     * 打开播放列表页面
     *
     * @param context     context
     * @param mModuleId   模块id
     * @param mPodcastId  播客id
     * @param mPodcastName   播客名称
     */
    public static Intent newIntent(Context context, String mModuleId, String mPodcastId, String mPodcastName) {
        // This overload defaults isHomePage to false, so playback keeps going after the page
        // closes.
        return newIntent(context, mModuleId, mPodcastId, mPodcastName, false);
    }

    /**
     * 打开播放列表页面
     *
     * @param context      context
     * @param mModuleId    模块id
     * @param mPodcastId   播客id
     * @param podcastName  播客名称
     * @param isHomePage   是否是主页
     */
    public static Intent newIntent(Context context, String mModuleId, String mPodcastId, String podcastName, boolean isHomePage) {
        // These extra keys must match the ones read back in initView.
        Intent intent = new Intent(context, MoorListenPlayListActivity.class);
        intent.putExtra("module_id", mModuleId);
        intent.putExtra("id", mPodcastId);
        intent.putExtra("podcast_name", podcastName);
        intent.putExtra("is_home_page", isHomePage);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.moor_listen_play_list_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dark status bar text on the primary color, set right after the base onCreate.
        setStatusFontColorDark(true);
        setStatusBarColor(R.color.colorPrimary);
    }

    @Override
    protected void initView() {

        mModuleId = getIntent().getStringExtra("module_id");
        mPodcastId = getIntent().getStringExtra("id");
        mPodcastName = getIntent().getStringExtra("podcast_name");
        // Defaults to false when the extra is missing, which decides whether onDestroy pauses
        // playback.
        mIsHomePage = getIntent().getBooleanExtra("is_home_page", false);
        mRecyclerView = getMRecyclerView(R.id.recyclerView);
        getImageView(R.id.iv_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {

        // A new presenter is created on every initData call, and the nested requests and
        // loadPlayList reuse it.
        mPresenter = new RefinementPresenter(this);
        mPresenter.querypodcastdetail(mPodcastId, new BaseHttpViewListener<MoorListenPodcastInfo>() {

            @Override
            public void setSuccess(MoorListenPodcastInfo item, List<MoorListenPodcastInfo> mList, int all, Object... objects) {

                // A null detail only shows a toast; the chapter list is then never requested and
                // the play-all button gets no listener.
                if (item == null) {
                    showToast("数据异常！");
                    return;
                }

                ImageView iv_image = getImageView(R.id.iv_image);
                if (!TextUtils.isEmpty(item.getImage())) {
                    Glide.with(getApplicationContext()).load(Common.getOssUrl(item.getImage())).into(iv_image);
                } else {
                    iv_image.setImageResource(R.drawable.pic_default);
                }

                getTextView(R.id.tv_title).setText(item.getTitle());
                getTextView(R.id.tv_introduce).setText(item.getIntroduction());
                // The chapter count and the play count formatted by TimeUtils.parseNum fill the
                // stats lines.
                TextViewUtils.setText(getTextView(R.id.num_tv), String.format("共%d篇", item.getChapterNum()));
                TextViewUtils.setText(getTextView(R.id.play_num_tv), String.format("%s播放", TimeUtils.parseNum(item.getPlayNum(), true)));

                // 从头播放
                findViewById(R.id.play_layout).setOnClickListener(v -> loadPlayList(""));

                // 章节列表
                mPresenter.querypodcastchapterlist(mPodcastId, new BaseHttpViewListener<MoorListenChapterInfo>() {

                    @Override
                    public void setSuccess(MoorListenChapterInfo info, List<MoorListenChapterInfo> mList, int all, Object... objects) {

                        // The chapter list is requested only after the detail succeeds, so the
                        // free count from the detail can be handed to the adapter and reused to
                        // gate the taps below.
                        MoorListenPlayListAdapter adapter = new MoorListenPlayListAdapter(MoorListenPlayListActivity.this, mList, item.getFreeCount());

                        adapter.setOnItemClickListener((viewHolder, position) -> {

                            // The chapter behind the tapped row; its id becomes the starting
                            // chapter of the playlist.
                            MoorListenChapterInfo mChapterInfo = adapter.getItem(position);
                            // Teacher builds use level, experience and a confirm dialog to gate
                            // chapters; other builds use membership.
                            if (GloableParams.isIsTeacherApp()) {

                                // A free count of 0 lets every chapter play without any check.
                                if (item.getFreeCount() == 0) {

                                    loadPlayList(mChapterInfo.getId());

                                } else {

                                    // Positions below the free count are free: with a free count
                                    // of 3, positions 0 to 2 play directly and position 3 onward
                                    // goes through the checks below.
                                    if (position <= item.getFreeCount() - 1) {

                                        loadPlayList(mChapterInfo.getId());

                                    } else {

                                        // Teachers below level 1 with at least 2000 experience are
                                        // sent to the activity for code 114 instead of playing.
                                        if (Utils.getCurrentTchLevel() < 1 && GloableParams.getOtherInfoBean().getExperience() >= 2000) {
                                            BroadcastUtils.openActivity(MoorListenPlayListActivity.this, 114, null);
                                            return;
                                        }

                                        // If TchConfirmDialog reports it is needed for "375" at
                                        // the current level, only the dialog shows and nothing
                                        // plays.
                                        if (TchConfirmDialog.needShow("375", Utils.getCurrentTchLevel())) {
                                            TchConfirmDialog.showDialog(MoorListenPlayListActivity.this, "375");
                                            return;
                                        }

                                        loadPlayList(mChapterInfo.getId());
                                    }
                                }
                            } else {

                                // Students play freely when the free count is 0, when isIsPtMember
                                // is true, or when the module id is "377" and isIsGlodMember is
                                // true.
                                if (item.getFreeCount() == 0 || GloableParams.isIsPtMember()
                                        || (("377").equals(mModuleId) && GloableParams.isIsGlodMember())) {

                                    loadPlayList(mChapterInfo.getId());

                                } else {

                                    if (position <= item.getFreeCount() - 1) {

                                        loadPlayList(mChapterInfo.getId());

                                    } else {

                                        // Locked chapters show the recharge dialog, with
                                        // "sevenGrade" passed only for module "376". Its callback
                                        // opens the member-center web page with the chosen type
                                        // plus fixed module, channel and group parameters.
                                        RechargeVipDialog.showDialog(MoorListenPlayListActivity.this, "english", "376".equals(mModuleId) ? "sevenGrade" : "", type -> {
                                            SerializableMap serializableMap = new SerializableMap();
                                            HashMap<String, String> map = new HashMap();
                                            map.put("moduleConfigId", "376");
                                            map.put("type", type);
                                            map.put("channel", GloableParams.getChannel());
                                            map.put("promote_group", "1201");
                                            // moduleType is "1" only when the "aivip" module is
                                            // enabled in AppManager.
                                            map.put("moduleType", AppManager.getInstance().isModuleEnable("aivip") ? "1" : "0");
                                            serializableMap.setMap(map);
                                            BroadcastUtils.openWebActivity(MoorListenPlayListActivity.this, "会员中心", "20", true, true, serializableMap, "", "");
                                        });
                                    }
                                }
                            }
                        });

                        // The adapter is set only after the chapter list succeeds; on failure the
                        // list stays empty and only a toast appears.
                        mRecyclerView.setAdapter(adapter);
                    }

                    @Override
                    public void setError(HttpErrorItem error, Object... objects) {
                        showToast(error.getMsg());
                    }
                });
            }

            @Override
            public void setError(HttpErrorItem error, Object... objects) {
                showToast(error.getMsg());
            }
        });
    }

    /**
     * 打开播放列表
     *
     * @param mChapterId 要播放的音频id
     */
    private void loadPlayList(String mChapterId) {

        // Fetches the whole podcast playlist on each call; an empty chapter id, as sent by the
        // play-all button, is passed unchanged to the details page.
        mPresenter.querypodcastchapterplaylist(mPodcastId, new BaseHttpViewListener<MoorListenChapterInfo>() {

            @Override
            public void setSuccess(MoorListenChapterInfo item, List<MoorListenChapterInfo> mList, int all, Object... objects) {

                // An empty playlist shows a toast and opens nothing.
                if (TextTools.isEmpty(mList)) {
                    showToast("缺少播放列表资源！");
                    return;
                }

                startActivity(MoorListenChapterDetailsActivity.newIntent(MoorListenPlayListActivity.this, mModuleId, mPodcastId, mPodcastName, mList, mChapterId));
            }

            @Override
            public void setError(HttpErrorItem error, Object... objects) {
                showToast(error.getMsg());
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The floating player view is attached only while the page is started and is detached
        // again in onStop.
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
        // Only a page opened from the home page pauses playback when destroyed; otherwise audio
        // keeps playing.
        if (mIsHomePage) {
            AudioPlayerMgr.getInstance().pause();
        }
    }
}
