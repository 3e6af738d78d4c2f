/*
 * Measures how long the user listens and reports it, and holds the listening report data. A
 * listener registered with the shared AudioPlayerMgr stamps the start time. On pause or completion
 * it sends the elapsed whole seconds to PanListenModel as a play record, and a successful save
 * adds those seconds to a local counter and posts a refresh event. getTodayListen and getSumListen
 * add that counter, in whole minutes, to server totals supplied through the setters. The class
 * also gates paid audio behind VIP checks and the recharge dialog, and builds report sections from
 * the leaderboard response.
 */
package com.evrovo.yyb.clazz.student.panlisten.mgr;

import android.app.Activity;
import android.text.TextUtils;

import com.evrovo.common.AppManager;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.dialog.RechargeVipDialog;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.media.audioplayer.AudioInfo;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
import com.evrovo.framework.media.audioplayer.OnAudioPlayerListener;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.yyb.clazz.student.panlisten.adapter.PanListenReportAdapter;
import com.evrovo.yyb.clazz.student.panlisten.adapter.PanListenReportItemAdapter;
import com.evrovo.yyb.clazz.student.panlisten.model.PanListenModel;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenFavoritesInfo;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenLeaderboardResp;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenRankingInfo;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenRecordingInfo;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PanListenMgr {

    /**
     * volatile so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile PanListenMgr sInstance;

    private PanListenModel mPanListenModel;
    /**
     * 是否JXW授权设备
     */
    private boolean isJXWAuthorizeDevices;
    /**
     * 开始播放时间
     */
    private long mStartPlayTime;
    /**
     * 添加播放记录的时间
     */
    private long mAddPlayRecordTime;
    /**
     * 延迟添加播放
     */
    private boolean isDelayAddPlayRecord;
    /**
     * 今日收听
     */
    private int mTodayListen;
    /**
     * 用户增加的播放时间 秒
     */
    private int mIncreasePlayTime;

    /**
     * When set to "noviceTask", the next recorded stretch also saves the novice task info. The
     * field is then cleared, so this happens once.
     */
    private String mStartSource;

    /**
     * 排行榜数据
     */
    private PanListenLeaderboardResp mLeaderboardResp;

    /**
     * Building the singleton attaches the tracking listener. It stays attached until the static
     * onDestroy removes it.
     */
    private PanListenMgr() {
        AudioPlayerMgr.getInstance().addOnPlayerListener(mPlayerListener);
        mPanListenModel = new PanListenModel();
    }

    public static PanListenMgr getInstance() {

        if (sInstance == null) {
            synchronized (PanListenMgr.class) {
                if (sInstance == null) {
                    sInstance = new PanListenMgr();
                }
            }
        }
        return sInstance;
    }

    private OnAudioPlayerListener mPlayerListener = new OnAudioPlayerListener() {
        @Override
        public void onStart(AudioInfo mSelectAudio) {
            super.onStart(mSelectAudio);
            // Wall-clock start of the current stretch. The next pause or completion turns the gap
            // into seconds.
            mStartPlayTime = System.currentTimeMillis();
        }

        @Override
        public void onPause(AudioInfo mSelectAudio) {
            super.onPause(mSelectAudio);
            // A pause is handled as a completion, so each start-to-pause stretch is recorded on
            // its own.
            onCompletion(mSelectAudio);
        }

        @Override
        public void onCompletion(AudioInfo mSelectAudio) {
            // A zero start time means no stretch is running, and it is reset before recording, so
            // a completion right after a pause records nothing more. Example: start at 10,000 ms
            // and pause at 75,500 ms gives 65,500 ms, sent as 65 seconds. A stretch under one
            // second becomes 0 and is dropped by addPlayRecord.
            if (mStartPlayTime > 0) {
                long playTime = System.currentTimeMillis() - mStartPlayTime;
                mStartPlayTime = 0;

                addPlayRecord(mSelectAudio, (int) (playTime / 1000));

                if ("noviceTask".equals(mStartSource)) {
                    mStartSource = null;
                    // 更新新手任务
                    AppManager.getInstance().saveusertaskinfo();
                }
            }
        }

        @Override
        public boolean onCutoverAudio(AudioInfo audioInfo, boolean isChange) {

            // Same paid-track gate as the floating player manager: non-VIP subjects get the
            // recharge dialog, and false stops the switch.
            if(isChange && audioInfo != null && audioInfo.isPayType() && !isVipUser(audioInfo.getSubject())){
                showRechargeVipDialog(ActivityCollector.INSTANCE.peek(), audioInfo.getSubject());
                return false;
            }

            return super.onCutoverAudio(audioInfo, isChange);
        }
    };

    /**
     *  添加播放记录
     * @param audioInfo
     * @param playTime
     */
    private void addPlayRecord(AudioInfo audioInfo, final int playTime) {
        // Null audio or 0 seconds records nothing.
        if(audioInfo != null && playTime > 0) {

            // Once the last successful reply set the delay flag, records are dropped while
            // TimeUtils.isTimeOut says 1,800,000 ms have not passed since the last send. Dropped
            // seconds are neither retried nor added to mIncreasePlayTime.
            if(isDelayAddPlayRecord && !TimeUtils.isTimeOut(mAddPlayRecordTime,1800000)) {// 添加30分钟间隔,播放
                return;
            }

            String seriesID = audioInfo.getExpandParam("SERIES_ID");
            String collectID = audioInfo.getExpandParam("COMPILATION_ID");

            LogUtils.d("<泛听>添加播放记录::" + seriesID + ", " + collectID + ", " + audioInfo.getId() + ", " + audioInfo.getTitle() + ", " + playTime);
            // Stamped at send time, not on success, so the delay window counts from the request.
            mAddPlayRecordTime = System.currentTimeMillis();
            mPanListenModel.addPanListenPlayRecord(seriesID, collectID, audioInfo.getId(), playTime, new BaseHttpModelListener<String[]>() {
                // On success, item[1] is posted in the refresh event when present, and an empty
                // string otherwise.
                @Override
                public void setItem(String[] item) {
                    // 更新播放时长
                    mIncreasePlayTime += playTime;
                    
                    // 刷新播放时长
                    EventBus.getDefault().post(new Event.RefreshPanListenPlayTimeEvent(item != null && item.length > 1 ? item[1] : ""));

                    // Recomputed on every successful reply, so a reply whose item[0] is not
                    // "40302" turns the delay off again.
                    isDelayAddPlayRecord = item != null && item.length > 0 && "40302".equals(item[0]);
                }

                @Override
                public void setMsg(String msg) {
                }

                @Override
                public void setListData(List<String[]> t, int pageCount) {

                }

                // Errors and messages are ignored, so a failed save adds nothing to
                // mIncreasePlayTime and its seconds are not sent again.
                @Override
                public void onError(HttpErrorItem error) {
                }
            });

        }
    }

    /**
     * 开通会员弹框提示
     */
    public void showRechargeVipDialog(Activity fromActivity, String subject) {
        // Logs the click with the fixed module id 362, then opens the dialog with that same id.
        StatsMgr.addClickEvent("english", "362", "快乐随身听", "36201", "开通会员弹出页", "3620101", "立即开通");

        showRechargeVipDialog(fromActivity, subject, "362");
    }

	/**
     * 开通会员弹框提示
     */
    public void showRechargeVipDialog(Activity fromActivity, String subject, String moduleConfigId) {
		// The dialog callback's type is passed on to the member-centre WebActivity. promote_plan
		// is "1" for english in any letter case and "2" for any other subject, including null.
		// moduleType is "1" only when the aivip module is enabled.
		RechargeVipDialog.showDialog(fromActivity, subject, "", type -> {
			SerializableMap serializableMap = new SerializableMap();
			HashMap map = new HashMap<>();
			map.put("moduleConfigId", moduleConfigId);
			map.put("type", type);
			map.put("channel", GloableParams.getChannel());
			map.put("promote_group", moduleConfigId);
			map.put("promote_plan", "english".equalsIgnoreCase(subject) ? "1" : "2");
			map.put("moduleType", !com.evrovo.yyb.base.model.AppManager.getInstance().isModuleEnable("aivip") ? "0" : "1");
			serializableMap.setMap(map);
			fromActivity.startActivity(WebActivity.newIntent(fromActivity.getApplicationContext(), "会员中心", "20", false, true, true, false, false, serializableMap, "", ""));
		});
    }

    /**
     * 是否是VIP用户
     */
    public static boolean isVipUser(String subject) {
        // An authorized device counts as VIP for every subject. With an empty subject only
        // isIsPtMember counts. english accepts isIsGlodMember or isIsPtMember, chinese only
        // isIsPtMember, and any other subject is never VIP; for example, "math" returns false even
        // with both flags true. Calling getInstance here creates the singleton, and registers its
        // listener, if it does not exist yet.
        if(PanListenMgr.getInstance().isJXWAuthorizeDevices()) {
            return true;
        } else if(TextUtils.isEmpty(subject)){
            return GloableParams.isIsPtMember();
        } else {
            return (("english".equals(subject) && (GloableParams.isIsGlodMember() || GloableParams.isIsPtMember()))
                || ("chinese".equals(subject) && GloableParams.isIsPtMember()));
        }
    }

    /**
     * 是否是JXW授权设备
     */
    public static boolean isAuthorizeDevices() {
        // Same result as getInstance().isJXWAuthorizeDevices(), and likewise creates the instance
        // when absent.
        if(PanListenMgr.getInstance().isJXWAuthorizeDevices()) {
            return true;
        }
        return false;
    }

    /**
     * 获取今日收听
     */
    public int getTodayListen() {
        // Local seconds are truncated to whole minutes. Example: 30 minutes plus 150 seconds gives
        // 30 + 2 = 32, and the leftover 30 seconds count only once the counter reaches 180.
        return mTodayListen + mIncreasePlayTime / 60;
    }

    /**
     * 获取累计收听
     */
    public int getSumListen() {
        // Returns 0 without leaderboard data, even when local seconds exist. Otherwise the same
        // whole-minute rule applies.
        return mLeaderboardResp != null ? mLeaderboardResp.getSumListen() + mIncreasePlayTime / 60 : 0;
    }

    /**
     * 获取排行榜的数据
     */
    public List<PanListenReportAdapter.ReportInfo> getLeaderboardReportList(){
        // Returns null, not an empty list, when no leaderboard is loaded. Sections come in fixed
        // order (ranking, recent listening, favorites), and any empty source list leaves its
        // section out, so the result can be empty.
        if(mLeaderboardResp == null){
            return null;
        }

        List<PanListenReportAdapter.ReportInfo> list = new ArrayList<>();

        // 排行
        if(!TextTools.isEmpty(mLeaderboardResp.getRank())){
            List<PanListenReportItemAdapter.ReportItemInfo> itemList = new ArrayList<>();
            for (PanListenRankingInfo rankingInfo : mLeaderboardResp.getRank()){
                itemList.add(new PanListenReportItemAdapter.ReportItemInfo().setRankingInfo(rankingInfo));
            }
            // The ranking section is the only one with an empty title.
            list.add(new PanListenReportAdapter.ReportInfo("", itemList));
        }

        // 收听
        if(!TextTools.isEmpty(mLeaderboardResp.getListen())) {
            List<PanListenReportItemAdapter.ReportItemInfo> itemList = new ArrayList<>();
            for (PanListenRecordingInfo recordingInfo : mLeaderboardResp.getListen()) {
                itemList.add(new PanListenReportItemAdapter.ReportItemInfo().setRecordingInfo(recordingInfo));
            }
            list.add(new PanListenReportAdapter.ReportInfo("最近收听", itemList));
        }

        // 收藏
        if(!TextTools.isEmpty(mLeaderboardResp.getFavorites())) {
            List<PanListenReportItemAdapter.ReportItemInfo> itemList = new ArrayList<>();
            for (PanListenFavoritesInfo favoritesInfo : mLeaderboardResp.getFavorites()) {
                itemList.add(new PanListenReportItemAdapter.ReportItemInfo().setFavoritesInfo(favoritesInfo));
            }
            list.add(new PanListenReportAdapter.ReportInfo("收藏合辑", itemList));
        }

        return list;
    }

    /**
     * Unhooks the listener and drops the cached leaderboard. mTodayListen and mIncreasePlayTime go
     * with the dropped instance, so the next getInstance starts both at zero.
     */
    public static void onDestroy(){
        if(sInstance == null) {
            return;
        }

        AudioPlayerMgr.getInstance().removeOnPlayerListener(sInstance.mPlayerListener);

        sInstance.mLeaderboardResp = null;
        sInstance = null;
    }

    public PanListenLeaderboardResp getLeaderboardResp(){
        return mLeaderboardResp;
    }

    public boolean isJXWAuthorizeDevices() {
        return isJXWAuthorizeDevices;
    }

    public void setJXWAuthorizeDevices(boolean JXWAuthorizeDevices) {
        isJXWAuthorizeDevices = JXWAuthorizeDevices;
    }

    public void setLeaderboardResp(PanListenLeaderboardResp mLeaderboardResp) {
        this.mLeaderboardResp = mLeaderboardResp;
    }

    public void setStartSource(String mStartSource) {
        this.mStartSource = mStartSource;
    }

    public void setTodayListen(int todayListen){
        // Negative input is clamped to 0.
        mTodayListen = todayListen < 0 ? 0 : todayListen;
    }
}
