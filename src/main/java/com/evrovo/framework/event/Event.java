/*
 * Plain data holders, each a static nested class, that carry a kind code or id plus optional data
 * from the code that creates them to the code that reads them. Most are built with a constructor
 * for the fixed part and chained setters that return this, so one expression can create and fill
 * an instance. Fields not set keep Java defaults: null for strings, maps and lists, 0 for ints,
 * false for booleans. Maps and lists passed in are stored as given, not copied. Two classes,
 * EnUnitSyncStudyEvent and PictureBookOperateEvent, build their own string map lazily through
 * addParam and read it back with a blank-safe getter.
 */
package com.evrovo.framework.event;

import android.text.TextUtils;

import com.evrovo.framework.utils.TextTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 事件
 */
public class Event {

    /**
     * 复合型练习中的跳转事件
     */
    public static class EnUnitSyncStudyEvent {

        /**
         * Set only in the constructor; there is no setter, so the type is fixed once built.
         */
        private String mEventType;

        /**
         * Stays null until the first addParam with a non-empty key; getParam handles the null map.
         */
        private Map<String, String> mParamMap;

        public EnUnitSyncStudyEvent(String type) {
            mEventType = type;
        }

        /**
         * Synchronized, so two threads adding at once cannot both create the map or write the
         * HashMap together. A null or empty key is ignored without error, a null value is stored,
         * and a repeated key replaces the earlier value. For example, addParam("a",
         * "1").addParam("a", "2") leaves "2".
         */
        public synchronized EnUnitSyncStudyEvent addParam(String key, String value) {

            if (!TextUtils.isEmpty(key)) {
                if (mParamMap == null) {
                    mParamMap = new HashMap<>();
                }
                mParamMap.put(key, value);
            }

            return this;
        }

        /**
         * Returns "" when the key is blank or no parameter was ever added. Otherwise the stored
         * value goes through TextTools.toString, including a value that is null or a key never
         * added.
         */
        public String getParam(String key) {
            if (!TextUtils.isEmpty(key) && (mParamMap != null)) {
                return TextTools.toString(mParamMap.get(key));
            }

            return "";
        }

        public String getEventType() {
            return mEventType;
        }
    }

    public static class RJClickReadEvent {
        private String mId;

        private int mType;

        /**
         * The type is fixed here; the id is null until setId is called.
         */
        public RJClickReadEvent(int type) {
            mType = type;
        }

        public String getId() {
            return mId;
        }

        public int getType() {
            return mType;
        }

        public RJClickReadEvent setId(String id) {
            mId = id;
            return this;
        }
    }

    /**
     * 英语自然拼音事件
     */
    public static class TCPhonicsEvent {
        private String mId;

        private String mStudyType;

        private int mEventType;

        /**
         * Only the event type is required; id and study type stay null unless their setters are
         * called.
         */
        public TCPhonicsEvent(int eventType) {
            mEventType = eventType;
        }

        public int getEventType() {
            return mEventType;
        }

        public String getId() {
            return mId;
        }

        public String getStudyType() {
            return mStudyType;
        }

        public TCPhonicsEvent setId(String id) {
            mId = id;
            return this;
        }

        public TCPhonicsEvent setStudyType(String studyType) {
            mStudyType = studyType;
            return this;
        }
    }

    public static class AITeacherEvent {
        private String mEventType;

        /**
         * The type string is stored as given and cannot be changed afterward.
         */
        public AITeacherEvent(String eventType) {
            mEventType = eventType;
        }

        public String getEventType() {
            return mEventType;
        }
    }

    /**
     * 刷新会员页面
     */
    public static class MemberPageRefreshEvent {

    }

    /**
     * 语文点读事件
     */
    public static class ChinesePointReadEvent {

        private String mId;

        private int mEventType;

        private Map<String, String> mParamMap;

        /**
         * The map is kept by reference, so later changes by the caller show through getParamMap;
         * it may be null.
         */
        public ChinesePointReadEvent(String id, int type, Map<String, String> map) {
            mId = id;
            mEventType = type;
            mParamMap = map;
        }

        public int getEventType() {
            return mEventType;
        }

        public String getId() {
            return mId;
        }

        public Map<String, String> getParamMap() {
            return mParamMap;
        }
    }

    /**
     * 英语点读事件
     */
    public static class EnClickReadEvent {

        private int mEventType;

        private String mId;

        /**
         * Only the event type is set here; the id is null until setId.
         */
        public EnClickReadEvent(int eventType) {
            mEventType = eventType;
        }

        public int getEventType() {
            return mEventType;
        }

        public String getId() {
            return mId;
        }

        public EnClickReadEvent setId(String id) {
            mId = id;
            return this;
        }
    }

    public static class MainEvent {
        private String mType;

        /**
         * The type string is fixed at construction.
         */
        public MainEvent(String type) {
            mType = type;
        }

        public String getType() {
            return mType;
        }
    }

    /**
     * 刷新作业
     */
    public static class RefreshHomeworkEvent {

    }

    /**
     * 完成阶段任务
     */
    public static class RefreshStageEvent {

    }

    /**
     * 破冰题
     */
    public static class RefreshIceBreakEvent {

    }

    /**
     * 破冰题报告
     */
    public static class RefreshReportIceBreakEvent {

    }

    /**
     * 提交了口语作业
     */
    public static class RefreshNewSpeechSubmitEvent {

    }

    /**
     * 单元学习完成
     */
    public static class RefreshUnitStudyCompleteEvent {

    }

    /**
     * 刷新教材版本
     */
    public static class RefreshBookVersionEvent {
        /**
         * Null until setSubject is called.
         */
        private String mSubject;

        public String getSubject() {
            return mSubject;
        }

        public RefreshBookVersionEvent setSubject(String subject) {
            mSubject = subject;
            return this;
        }
    }

    /**
     * 刷新书本列表
     */
    public static class RefreshBookListEvent {
        /**
         * Defaults to 0 when setType is never called, which a reader cannot tell apart from an
         * explicit setType(0).
         */
        private int type;

        public int getType() {
            return type;
        }

        public RefreshBookListEvent setType(int type) {
            this.type = type;
            return this;
        }
    }

    /**
     * 刷新口语评测模式切换
     */
    public static class RefreshSpeechEvent {
        /**
         * Defaults to false until setShowTranslate(true).
         */
        private boolean showTranslate;

        public boolean isShowTranslate() {
            return showTranslate;
        }

        public RefreshSpeechEvent setShowTranslate(boolean showTranslate) {
            this.showTranslate = showTranslate;
            return this;
        }
    }

    /**
     * 刷新趣味练习提交
     */
    public static class RefreshFunExerciseSubmitEvent {
        private String result;

        public String getResult() {
            return result;
        }

        public RefreshFunExerciseSubmitEvent setResult(String result) {
            this.result = result;
            return this;
        }
    }

    /**
     * 点亮模块事件
     */
    public static class ModulesEvent {
        /**
         * Null until setMap. It is independent of numsMap, so an event may carry either map, both
         * or neither.
         */
        private Map<String, Boolean> map;

        /**
         * 数量
         */
        private Map<String, Integer> numsMap;

        public Map<String, Boolean> getMap() {
            return map;
        }

        public ModulesEvent setMap(Map<String, Boolean> map) {
            this.map = map;
            return this;
        }

        public Map<String, Integer> getNumsMap() {
            return numsMap;
        }

        public ModulesEvent setNumsMap(Map<String, Integer> map) {
            this.numsMap = map;
            return this;
        }
    }

    /**
     * 首页留言事件
     */
    public static class HomeMessageEvent {
        /**
         * 是否有消息
         */
        private boolean showPoint;

        /**
         * The boxed argument is unboxed into the primitive field, so passing null throws
         * NullPointerException.
         */
        public HomeMessageEvent setShowPoint(Boolean showPoint) {
            this.showPoint = showPoint;
            return this;
        }

        public boolean isShowPoint() {
            return showPoint;
        }
    }

    /**
     * 剩余兑换次数事件
     */
    public static class RefreshEasyWordEvent {
        /**
         * 0 unless setType is called.
         */
        private int type;

        public int getType() {
            return type;
        }

        public RefreshEasyWordEvent setType(int type) {
            this.type = type;
            return this;
        }
    }

    /**
     * 刷新录音排行榜
     */
    public static class RefreshZybRecordEvent {
        /**
         * 0 unless setType is called.
         */
        private int type;

        public int getType() {
            return type;
        }

        public RefreshZybRecordEvent setType(int type) {
            this.type = type;
            return this;
        }
    }

    /**
     * 玩学中心口语套餐刷新序列
     */
    public static class RefreshSingSoundBalanceEvent {
        /**
         * Null until setMessage is called.
         */
        private String message;

        public String getMessage() {
            return message;
        }

        public RefreshSingSoundBalanceEvent setMessage(String message) {
            this.message = message;
            return this;
        }
    }

    /**
     * 有趣的配音口语发展
     */
    public static class RefreshDubbingShowMainActivityEvent {
        /**
         * 0 unless setType is called.
         */
        private int type;

        public int getType() {
            return type;
        }

        public RefreshDubbingShowMainActivityEvent setType(int type) {
            this.type = type;
            return this;
        }
    }

    /**
     * 投屏界面切换tab
     */
    public static class DlnaDeviceEvent {
        /**
         * 0 unless setType is called.
         */
        private int type;

        public int getType() {
            return type;
        }

        public DlnaDeviceEvent setType(int type) {
            this.type = type;
            return this;
        }
    }

    /**
     * 玩学切换tab
     */
    public static class DevelopChangeTabEvent {

        /**
         * 0 unless setPosition is called, the same value as an explicit first position.
         */
        private int position;

        public int getPosition() {
            return position;
        }

        public DevelopChangeTabEvent setPosition(int position) {
            this.position = position;
            return this;
        }
    }

    /**
     * 是否领取奖学金事件
     */
    public static class KnowledgeReciveRewardEvent {

        /**
         * False unless setCanPrize(true) is called.
         */
        private boolean canPrize;

        public boolean isCanPrize() {
            return canPrize;
        }

        public KnowledgeReciveRewardEvent setCanPrize(boolean canPrize) {
            this.canPrize = canPrize;
            return this;
        }
    }

    /**
     * 积分事件
     */
    public static class ClazzActivityEvent {
        private int mEventType;

        /**
         * The event type is fixed at construction, with no setter.
         */
        public ClazzActivityEvent(int eventType) {
            mEventType = eventType;
        }

        public int getEventType() {
            return mEventType;
        }
    }

    /**
     * 打卡事件
     */
    public static class RefreshClockinReportEvent {
        private int type;

        public int getType() {
            return type;
        }

        public RefreshClockinReportEvent setType(int type) {
            this.type = type;
            return this;
        }
    }

    public static class RefreshLittleRedFlowerEvent {

        /**
         * Stored by reference through the setter; null until set.
         */
        private List<String> mStudentIdList;

        public List<String> getStudentIdList() {
            return mStudentIdList;
        }

        public RefreshLittleRedFlowerEvent setStudentIdList(List<String> studentIdList) {
            mStudentIdList = studentIdList;
            return this;
        }
    }

    /**
     * 舌尖上的英语
     */
    public static class PracticeReportEvent {

        /**
         * 业务操作类型
         */
        private int mActionType;

        /**
         * 业务功能类型
         */
        private int mFuncType;

        /**
         * 操作次数
         */
        private int mCount;

        /**
         * All three values default to 0, so an event built without setters reports action 0,
         * function 0 and count 0.
         */
        public int getActionType() {
            return mActionType;
        }

        public int getCount() {
            return mCount;
        }

        public int getFuncType() {
            return mFuncType;
        }

        public PracticeReportEvent setActionType(int actionType) {
            mActionType = actionType;
            return this;
        }

        public PracticeReportEvent setCount(int count) {
            mCount = count;
            return this;
        }

        public PracticeReportEvent setFuncType(int funcType) {
            mFuncType = funcType;
            return this;
        }
    }

    /**
     * 刷新音频播放时间
     */
    public static class RefreshPanListenPlayTimeEvent {
        private String mAudioId;

        /**
         * The audio id is the only data and is fixed at construction.
         */
        public RefreshPanListenPlayTimeEvent(String audioId) {
            mAudioId = audioId;
        }

        public String getAudioId() {
            return mAudioId;
        }
    }

    /**
     * 短视频评论点赞事件
     */
    public static class ShortVideoActionEvent {
        private String mId;
        private boolean isHavLike;
        private int mLikeNum, mShareNum;

        /**
         * All four values come from the constructor and have no setters, so the event is unchanged
         * after it is built.
         */
        public ShortVideoActionEvent(String id, boolean hav, int likeNum, int shareNum) {
            mId = id;
            isHavLike = hav;
            mLikeNum = likeNum;
            mShareNum = shareNum;
        }

        public String getId() {
            return mId;
        }

        public int getLikeNum() {
            return mLikeNum;
        }

        public int getShareNum() {
            return mShareNum;
        }

        public boolean isHavLike() {
            return isHavLike;
        }
    }

    /**
     * 有趣的配音点赞收藏事件
     */
    public static class DubbingLikeCollectionEvent {
        //类型
        private int mType;
        //对应id
        private String mDubbingId;

        private int mCount;

        /**
         * Type, id and count are all fixed here; the class has no setters.
         */
        public DubbingLikeCollectionEvent(int type, String dubbingId, int count) {
            this.mType = type;
            this.mDubbingId = dubbingId;
            this.mCount = count;
        }

        public int getCount() {
            return mCount;
        }

        public String getDubbingId() {
            return mDubbingId;
        }

        public int getType() {
            return mType;
        }
    }

    /**
     * 有趣的配音排行榜刷新
     */
    public static class DubbingUpdateRankingEvent {

        private int mDubbingType;

        public DubbingUpdateRankingEvent(int type) {
            mDubbingType = type;
        }

        public int getDubbingType() {
            return mDubbingType;
        }
    }

    /**
     * 完成阶段任务
     */
    public static class CompleteTaskEvent {
        /**
         * Task type values 1 to 3; the constructor stores any int without checking it against
         * these.
         */
        public static final int TASK_TYPE_SENTENCE = 0x01; //说个句子
        public static final int TASK_TYPE_FUN_DUBBING = 0x02; //趣味配音
        public static final int TASK_TYPE_RECITATION_READ = 0x03; //分角色朗读

        private String mParame;
        private int mTaskType;

        /**
         * The second argument is stored as mParame and read back through getParame.
         */
        public CompleteTaskEvent(int taskType, String testCenterId) {
            mTaskType = taskType;
            mParame = testCenterId;
        }

        public String getParame() {
            return mParame;
        }

        public int getTaskType() {
            return mTaskType;
        }
    }

    /**
     * 绘本点赞收藏
     */
    public static class PictureBookOperateEvent {
        //类型
        private int mType;
        //对应id
        private String mPictureBookId;
        //绘本业务部returnID
        private String mBzzySubmitId;

        /**
         * mParamMap stays null until addParam with a non-empty key; mScore is null until setScore.
         */
        private Map<String, String> mParamMap;
        private String mScore;

        public PictureBookOperateEvent(String pictureBookId, int type) {
            this.mPictureBookId = pictureBookId;
            this.mType = type;
        }

        /**
         * Same rules as EnUnitSyncStudyEvent.addParam: a blank key is ignored, a repeated key is
         * replaced, and the map is created on first use. This method is not synchronized.
         */
        public PictureBookOperateEvent addParam(String key, String value) {
            if (!TextUtils.isEmpty(key)) {
                if (mParamMap == null) {
                    mParamMap = new HashMap<>();
                }
                mParamMap.put(key, value);
            }

            return this;
        }

        /**
         * Returns "" for a blank key or when nothing was added; otherwise passes the stored value,
         * possibly null, through TextTools.toString.
         */
        public String getParamValue(String key) {
            if (mParamMap != null && !TextUtils.isEmpty(key)) {
                return TextTools.toString(mParamMap.get(key));
            }
            return "";
        }

        public String getBzzySubmitId() {
            return mBzzySubmitId;
        }

        public String getPictureBookId() {
            return mPictureBookId;
        }

        public String getScore() {
            return mScore;
        }

        public int getType() {
            return mType;
        }

        public PictureBookOperateEvent setBzzySubmitId(String bzzySubmitId) {
            mBzzySubmitId = bzzySubmitId;
            return this;
        }

        public PictureBookOperateEvent setScore(String score) {
            mScore = score;
            return this;
        }
    }

    /**
     * 绘本点赞收藏
     */
    public static class PictureBookLikeEvent {
        //绘本id
        private String mWorkId;
        //是否点赞
        private boolean isLike;
        //点赞数量
        private int mLikeNum;

        /**
         * Id, like flag and count are all set once here, with no setters.
         */
        public PictureBookLikeEvent(String mWorkId, boolean isLike, int mLikeNum) {
            this.mWorkId = mWorkId;
            this.isLike = isLike;
            this.mLikeNum = mLikeNum;
        }

        public int getLikeNum() {
            return mLikeNum;
        }

        public String getWorkId() {
            return mWorkId;
        }

        public boolean isLike() {
            return isLike;
        }
    }

    /**
     * 口算事件
     */
    public static class MentalArithmenticEvent {
        /**
         * A fixed value callers can pass as the type argument.
         */
        public static final String EVENT_TYPE_COMPLETE_EXERCISE = "CompleteExercise";

        private String mId;
        private String mType;
        private int mNum;

        /**
         * Type only; mId stays null and mNum 0.
         */
        public MentalArithmenticEvent(String type) {
            mType = type;
        }

        /**
         * Arguments come in the order id, num, type, unlike EasyWordEvent, which takes id, type,
         * num.
         */
        public MentalArithmenticEvent(String id, int num, String type) {
            mId = id;
            mType = type;
            mNum = num;
        }

        public String getId() {
            return mId;
        }

        public int getNum() {
            return mNum;
        }

        public String getType() {
            return mType;
        }
    }

    /**
     * 轻松学1000词
     */
    public static class EasyWordEvent {

        /**
         * 刷新主页
         */
        public static final String EVENT_TYPE_REF_HOME = "RefreshHome";

        /**
         * 刷新分类
         */
        public static final String EVENT_TYPE_REF_CATEGORY = "RefreshCategory";

        /**
         * 刷新升级赛
         */
        public static final String EVENT_TYPE_REF_LADDER = "RefreshLadder";

        /**
         * 刷新闯关计划
         */
        public static final String EVENT_TYPE_REF_BREAKTHROUGH_MAP = "RefreshBreakthroughMap";

        /**
         * 生词本加词
         */
        public static final String EVENT_TYPE_WORD_BOOK_ADD = "WordBookAdd";

        /**
         * 生词本减词
         */
        public static final String EVENT_TYPE_WORD_BOOK_REMOVE = "WordBookRemove";

        /**
         * 添加喜欢单词
         */
        public static final String EVENT_TYPE_ADD_LIKE = "AddLike";

        /**
         * 取消喜欢单词
         */
        public static final String EVENT_TYPE_CANCEL_LIKE = "CancelLike";

        /**
         * 学习单词
         */
        public static final String EVENT_TYPE_LEARN_WORD = "LearnWord";

        /**
         * 学习级别
         */
        private int mLevelPos;

        /**
         * Set only by the three-argument constructor, so null after the one-argument one.
         */
        private String mId;

        private String mType;

        /**
         * 0 unless the three-argument constructor is used.
         */
        private int mNum;

        /**
         * Type only; mId stays null and mNum 0. Pass one of the EVENT_TYPE_ constants as the type.
         */
        public EasyWordEvent(String type) {
            mType = type;
        }

        /**
         * Neither constructor sets mLevelPos, so it stays 0 until setLevelPos is chained on.
         */
        public EasyWordEvent(String id, String type, int num) {
            mId = id;
            mType = type;
            mNum = num;
        }

        public String getId() {
            return mId;
        }

        public int getLevelPos() {
            return mLevelPos;
        }

        public int getNum() {
            return mNum;
        }

        public String getType() {
            return mType;
        }

        public EasyWordEvent setLevelPos(int levelPos) {
            mLevelPos = levelPos;
            return this;
        }
    }
}
