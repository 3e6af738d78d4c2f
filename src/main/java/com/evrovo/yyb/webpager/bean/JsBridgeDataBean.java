/*
 * Holds a flat set of strings, numbers, flags, nested Parcelable objects, lists and raw bytes
 * under one type, so they can be moved between Android components as a single Parcelable. Callers
 * fill it through the setters and read it back through the getters. The Parcel round trip is done
 * by writeToParcel on the sending side and by the protected Parcel constructor, reached through
 * CREATOR, on the receiving side. Those two methods share one rule: they must write and read the
 * fields in exactly the same order, with matching Parcel calls, because a Parcel stores values
 * without names. Two text getters, getSoundText and getXfText, fall back to content when their own
 * field is empty.
 */
package com.evrovo.yyb.webpager.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.worddictation.bean.WordDictationItem;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.bean.book.MathVideoBean;
import com.evrovo.homework.bean.HomeworkListItem;
import com.evrovo.yyb.clazz.student.homework.model.StuHomeworkRecBean;
import com.evrovo.yyb.clazz.student.homework.model.StudentHomeworkCompleteItem;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenAudioResInfo;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.SNDDAudioCompilationInfo;
import com.evrovo.yyb.clazz.teacher.checkpractice.model.bean.PracticeInfo;
import com.evrovo.yyb.clazz.teacher.checkpractice.model.bean.StuUserInfo;
import com.evrovo.yyb.dubbing.BzzyDubbingBean;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;

import java.util.List;

/**
 * Because it implements Parcelable, an instance can be put into an Intent or Bundle and rebuilt on
 * the other side. The class defines no equals, hashCode or toString of its own, so two beans
 * holding the same values are still unequal under equals.
 */
public class JsBridgeDataBean implements Parcelable {
    /**
     * This is a primitive, so an unset value and false look the same. writeToParcel sends it as
     * one byte, 1 or 0, and the Parcel constructor reads any nonzero byte back as true.
     */
    private boolean isHeader;
    private String url;
    private boolean isFinish;
    private String key;
    private String iv;
    private String value;
    /**
     * Primitive int fields such as type and code start at 0 and carry 0 through the parcel when
     * never set, so a reader cannot tell "not given" from a real 0.
     */
    private int type;
    private int code;
    private String content;
    /**
     * Stored as a String rather than an int, so the codes in the trailing note arrive and are kept
     * as text. This class never parses or checks them.
     */
    private String contentType;//内容形式 1-text 2-audio 3-video 4-image
    private String id;
    private String seriesId;
    private String seriesName;
    private String schoolId;
    private String mSchoolName;
    private String title;
    private String payInfo;
    private String summary;
    private String shareUrl;
    private String imageUrl;
    /**
     * This is the only field whose setter returns the bean, which lets setResult be chained in one
     * expression.
     */
    private String result;
    private String courseId;
    private String periodId;
    private String ccUserId;
    private String periodName;
    private String roomId;
    private String replyId;
    private String liveId;
    private String courseName;
    private String appId;
    private String appName;
    private String brandName;
    private String iconLinkUrl;
    private String ewmLinkUrl;
    /**
     * This is a nested Parcelable. It crosses the parcel through writeParcelable and
     * readParcelable, so a null here comes back as null after the round trip.
     */
    private ZybDetailItem reportObj;//假期作业报告返回对象
    /**
     * Like the other primitive booleans, it is parceled as a 1/0 byte, and false is both the
     * default and the value sent when it was never set.
     */
    private boolean hasVideo;
    private boolean hasFull;
    private String activityId;
    private String taskType;    //1-主题探究  2-科学实验
    private String taskCode;//1-官网科学实验 2-绘本讲绘 3-创意美术。
    private String resourceId;    //资源id
    private String mResourcesId;//作业任务包资源id
    private String mNewResourceId;//作业任务包系列课程 关联资源id
    private String answerId;//答题卡
    private String mLoginUserId;//宝童玩账号id
    private String competitionNum;//赛事期数
    private String userId;  //远行座登录接口返回 userId
    private String userName;    //远行座登录接口返回 userName
    private String memberId;    //远行座会员id
    private String mMemberName;//远行座用户名
    private String mOverDate;//远行座会员有效期
    private String mVipBookVersion;
    /**
     * A separate field from memberId, even though both carry the same trailing note. Each has its
     * own getter, setter and parcel slot, and setting one leaves the other unchanged.
     */
    private String mBusinessId;//远行座会员id
    private String mBusinessName;
    private String mCreateDate;
    private String autoPlay;
    private String parentId;
    private String clazzId;
    private String holidayType;
    private String holidayId;
    private String clazzName;
    private String studentName;
    private String holidayName;
    private String startTime;
    private String endTime;
    private String mBeginDate;
    private String mEndDate;
    private String from;
    private boolean hasStatus;
    /**
     * Distinct from activityId despite the similar spelling. Both are written to the parcel, each
     * has its own accessors, and neither is derived from the other.
     */
    private String activeityId;
    private String activeityImg;
    private String homeworkId;
    private String studentId;
    private String detailId;
    /**
     * Kept as text, so codes such as the negative one in the note arrive as strings. No conversion
     * or validation happens in this class.
     */
    private String mHomeworkType;//1：作业 -2：假期作业
    private boolean shouldWebBack;
    private String pageName;
    private String pageParam;
    /**
     * A boxed Boolean rather than a boolean, so it can be null, meaning no value was given. It is
     * parceled with writeValue and readValue, which preserve that null. Its getter is named
     * getLandscape.
     */
    private Boolean isLandscape;    //动画横屏
    private String subject; //科目
    private String time;
    private String coreType;
    private String score;
    private String file;
    private String cover;
    /**
     * Uses the same three-state Boolean handling as isLandscape: true, false or null. Unboxing a
     * null returned by getHasEvaluat into a boolean throws NullPointerException.
     */
    private Boolean hasEvaluat; //是否是跟读页面
    private String mModuleId;//开口说话模块
    private String moduleConfigId;
    private String unitId;
    private String breakthroughId;
    private String questionNum;
    private String upVal;
    private String questionId;
    private String hasLevel;
    private String unitName;
    private String examPaperId; //试卷Id
    private String examId;  //考试Id
    private String examDuration;    //考试时长
    /**
     * Held as plain text, like finishRate and tfRate. This class does no numeric parsing or range
     * checking on any of them.
     */
    private String accuracy;    //正确率
    private String examTypeName;//分数类型  “总分”:"成绩" “(平均分)”:"平均成绩"  “(满分)”:"成绩"
    private String jointExamineName;   //试卷名称
    private String examName;
    /**
     * The only double field. It is written with writeDouble, between mAreaName and finishRate in
     * the parcel, which is not its position in the declaration list.
     */
    private double totalScore;   //总分
    private String finishRate;  //完成率
    /**
     * Declared after totalScore but parceled before it, together with mAreaName. Only the matching
     * write/read order matters for the round trip, not the order of declaration.
     */
    private String areaCode;//区域code
    private String mAreaName;//区域Name
    private String source;
    private String category;
    private String levelName;
    private String gearName;
    private String num;
    private String dedicatedRegion; //考试密码
    private String wrongExamType; //错题科目
    private String tfRate;  //错误率
    private BookInfoItem bookInfoItem;
    private String moduleName;  //统计模块名称
    private String checkStatus;
    /**
     * A separate flag from isFinish. writeToParcel stores both; setFinish changes only isFinish,
     * while setIsfinish changes only this field, which is read back through isIsfinish.
     */
    private boolean isfinish;
    private String articleId;   //演示阅读文章Id
    private String ladderReadId;
    /**
     * height and index are plain ints with no range check. Negative values are stored and parceled
     * as given.
     */
    private int height;
    private int index;
    private String sentence;
    private String eventName;
    private String eventData;

    private String chinese;
    private String english;
    private String math;
    private String grade;
    private String mGradeId;
    private String gradeName;
    private String mEnVersion;
    private String mCnVersion;
    private String mMathVersion;
    private String mSegment;
    /**
     * An int parceled with writeInt. When unset it arrives as 0 on the receiving side.
     */
    private int mPoint;
    private String mEprovince;
    private String mEcity;
    private String mEaddress;

    /*课本剧相关参数 start*/
    private String studyPlanId;
    private String dayId;
    private String stage;   //剧本所处阶段
    private String state;   //剧本状态
    private String medalId;
    private String days;
    private String classmateId;
    private String classmateDayId;
    private String pictureBookId;
    /*课本剧相关参数 end*/

    /*复习备考*/
    private String planModuleId;
    private String moduleType;
    private String knowledgeId;
    private String resourceName;
    private String reviewModuleId;

    /*预习use参数*/
    private String clazzCode;//班级码
    private String phoneNum;
    private String bookId;
    private String wordId;
    private String version;
    private String fascicule;
    private String enTime;
    private String en;
    private String kv;
    private String name;


    /*讯飞评测用*/
    private String mLoginName;//手机号码
    private String mNickName;//用户昵称
    private String mSex;//性别
    private String mPhoto; //账号照片
    private boolean isUpload;//是否上传成绩到宝童玩
    private boolean backBool;
    private int deviceModel;
    private String provinceCity; //省份城市
    /**
     * Any int is accepted; nothing here keeps the value within the codes listed in the note.
     */
    private int qyType; //获取系统类型  -- 0：IOS 1:Android 2:其它
    private int levelNum;  //等级
    private int quantity;
    private int freeCount;  //免单倍数
    private String rankName;
    private String selectLever;
    private String res;
    private String mPearsonPaperId; //学科ID
    private String mPearsonPeriodsId; //学段ID
    private String mProgressId;
    //掌阅书城返回宝童玩
    private int mIsContinue; //是否继续跳转到掌阅   0  1
    private String qwQRCode;
    /**
     * A single string, unlike mQuestionList. Any list structure it encodes is not split or parsed
     * in this class.
     */
    private String questionIds;
    private String startDateStr;

    //点击作业列表跳转下一步
    private StuHomeworkRecBean recBean;
    private String labelId;
    private String reviewId;//复习备考
    private String subId;
    private PracticeInfo mHomeworkInfo;
    /**
     * A nested Parcelable type, read back with its own class loader. The inner class must
     * therefore remain Parcelable for the receiving side to rebuild it.
     */
    private MathVideoBean.ResultVoListBean.InfoVoList infoVo;
    /**
     * The typed lists are written element by element with writeTypedList. They are rebuilt with
     * createTypedArrayList through each element type's CREATOR, so a null list stays null and a
     * non-null list comes back as a new ArrayList.
     */
    private List<StuUserInfo> mStuList;
    private List<BzzyDubbingBean> discReadList;
    /**
     * Written with writeStringList and rebuilt as an ArrayList of strings. A null list is restored
     * as null.
     */
    private List<String> mRemindList;
    private StudentHomeworkCompleteItem mStudentInfo;
    private List<QuestionItem> mQuestionList;
    private List<WordDictationItem> mWordDictationList;
    private SNDDAudioCompilationInfo mCompilation;
    private List<PanListenAudioResInfo> mResourceList;
    /**
     * Raw bytes carried whole inside the parcel, so the array length adds directly to the parcel
     * size. A null array is restored as null.
     */
    private byte[] imgData;

    //畅享学/乐读派/字词学堂
    private String mTrainingCampId;
    private String mTcManageId;
    private String mManageId;
    private String isLearningMachine;
    /**
     * The raw value behind getSoundText2. getSoundText returns it only when it is non-empty and
     * otherwise returns content.
     */
    private String mSoundText;
    /**
     * The raw value behind getXfText2. getXfText returns it only when it is non-empty and
     * otherwise falls back to content.
     */
    private String mXfText;
    //畅享学学生手册
    private String mYybDomain;  //域名
    private String mPaperName;//试卷名称

    private String mVipType;
    //火星乐读
    private String mBookreadId;//书籍id
    private String mAcbkreadId;//模块ID 从哪个模块（如Open School，Vip阅读）进去的目录
    //火星商品介绍
    private int mVocabularyQuantity;
    private String mIsExpand;
    private String mIds;

    private String mPromoteGroup;
    private String mPromotePlan;
    private String mOrientation;
    private String mFromType;//对应跳转书籍语文（1），数学（2），英语（3），诗词（4）
    private String isNewVersion;
    private String mHkType;
    private String isFree;
    private String mSelectType;
    /**
     * The last nested Parcelable in the parcel order. It is written just after mSelectType and
     * read back at the same slot.
     */
    private HomeworkListItem mStudyHomework;
    //学期
    private String mSemesterType;
    //起始学年
    private String mBeginSemesterYear;
    //结束学年
    private String mEndSemesterYear;
    private String mCardStandard;  //标准定义
    private String mResourceTaskId; //任务包id

    /**
     * TextUtils.isEmpty is true both for null and for "", so both cases fall back to content. For
     * example, mSoundText = "" and content = "abc" gives "abc", while mSoundText = "hi" gives "hi"
     * whatever content holds. If both are empty, content itself is returned, which may be null.
     */
    public String getSoundText() {
        return !TextUtils.isEmpty(mSoundText) ? mSoundText : content;
    }

    /**
     * Applies the same rule as getSoundText but to mXfText. For example, mXfText = null with
     * content = "x" returns "x", and mXfText = "y" returns "y".
     */
    public String getXfText() {
        return !TextUtils.isEmpty(mXfText) ? mXfText : content;
    }

    /**
     * Leaves every reference field null, every int at 0, totalScore at 0.0 and every boolean
     * false. Values are then supplied through the setters.
     */
    public JsBridgeDataBean() {
    }

    /**
     * Writes the fields in a fixed order that the Parcel constructor reads back one for one.
     * Parcel values carry no names, so adding, removing or reordering a write without the
     * identical change in the constructor shifts every later read. For example, a new writeString
     * placed before url only here would be read into url, and every following field would then be
     * off by one slot. flags is passed on to each nested writeParcelable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans go out as a single byte, 1 for true and 0 for false. The constructor turns any
        // nonzero byte back into true.
        dest.writeByte(this.isHeader ? (byte) 1 : (byte) 0);
        dest.writeString(this.url);
        dest.writeByte(this.isFinish ? (byte) 1 : (byte) 0);
        dest.writeString(this.key);
        dest.writeString(this.iv);
        dest.writeString(this.value);
        // type and code are written as ints in this order, matching the two readInt calls in the
        // constructor.
        dest.writeInt(this.type);
        dest.writeInt(this.code);
        dest.writeString(this.content);
        dest.writeString(this.contentType);
        dest.writeString(this.id);
        dest.writeString(this.seriesId);
        dest.writeString(this.seriesName);
        dest.writeString(this.schoolId);
        dest.writeString(this.mSchoolName);
        dest.writeString(this.title);
        dest.writeString(this.payInfo);
        dest.writeString(this.summary);
        dest.writeString(this.shareUrl);
        dest.writeString(this.imageUrl);
        dest.writeString(this.result);
        dest.writeString(this.courseId);
        dest.writeString(this.periodId);
        dest.writeString(this.ccUserId);
        dest.writeString(this.periodName);
        dest.writeString(this.roomId);
        dest.writeString(this.replyId);
        dest.writeString(this.liveId);
        dest.writeString(this.courseName);
        dest.writeString(this.appId);
        dest.writeString(this.appName);
        dest.writeString(this.brandName);
        dest.writeString(this.iconLinkUrl);
        dest.writeString(this.ewmLinkUrl);
        // writeParcelable records the object's class name before its contents and writes a null
        // marker for null. This is why reportObj can be absent and still round-trip.
        dest.writeParcelable(this.reportObj, flags);
        dest.writeByte(this.hasVideo ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasFull ? (byte) 1 : (byte) 0);
        dest.writeString(this.activityId);
        dest.writeString(this.taskType);
        dest.writeString(this.taskCode);
        dest.writeString(this.resourceId);
        dest.writeString(this.mResourcesId);
        dest.writeString(this.mNewResourceId);
        dest.writeString(this.answerId);
        dest.writeString(this.mLoginUserId);
        dest.writeString(this.competitionNum);
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.memberId);
        dest.writeString(this.mMemberName);
        dest.writeString(this.mOverDate);
        dest.writeString(this.mVipBookVersion);
        dest.writeString(this.mBusinessId);
        dest.writeString(this.mBusinessName);
        dest.writeString(this.mCreateDate);
        dest.writeString(this.autoPlay);
        dest.writeString(this.parentId);
        dest.writeString(this.clazzId);
        dest.writeString(this.holidayType);
        dest.writeString(this.holidayId);
        dest.writeString(this.clazzName);
        dest.writeString(this.studentName);
        dest.writeString(this.holidayName);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeString(this.mBeginDate);
        dest.writeString(this.mEndDate);
        dest.writeString(this.from);
        dest.writeByte(this.hasStatus ? (byte) 1 : (byte) 0);
        dest.writeString(this.activeityId);
        dest.writeString(this.activeityImg);
        dest.writeString(this.homeworkId);
        dest.writeString(this.studentId);
        dest.writeString(this.detailId);
        dest.writeString(this.mHomeworkType);
        // Sent with the same 1/0 byte encoding as the other primitive booleans.
        dest.writeByte(this.shouldWebBack ? (byte) 1 : (byte) 0);
        dest.writeString(this.pageName);
        dest.writeString(this.pageParam);
        // Uses writeValue rather than writeByte, so a null Boolean is encoded as null instead of
        // being forced to false.
        dest.writeValue(this.isLandscape);
        dest.writeString(this.subject);
        dest.writeString(this.time);
        dest.writeString(this.coreType);
        dest.writeString(this.score);
        dest.writeString(this.file);
        dest.writeString(this.cover);
        // hasEvaluat is boxed like isLandscape, so it also goes through writeValue to keep its
        // null state.
        dest.writeValue(this.hasEvaluat);
        dest.writeString(this.mModuleId);
        dest.writeString(this.moduleConfigId);
        dest.writeString(this.unitId);
        dest.writeString(this.breakthroughId);
        dest.writeString(this.questionNum);
        dest.writeString(this.upVal);
        dest.writeString(this.questionId);
        dest.writeString(this.hasLevel);
        dest.writeString(this.unitName);
        dest.writeString(this.examPaperId);
        dest.writeString(this.examId);
        dest.writeString(this.examDuration);
        dest.writeString(this.accuracy);
        dest.writeString(this.examTypeName);
        dest.writeString(this.jointExamineName);
        dest.writeString(this.examName);
        // areaCode and mAreaName are written ahead of totalScore. The constructor reads them in
        // this same order, so their slots line up.
        dest.writeString(this.areaCode);
        dest.writeString(this.mAreaName);
        // Written as a double directly after mAreaName. The constructor calls readDouble at the
        // same position.
        dest.writeDouble(this.totalScore);
        dest.writeString(this.finishRate);
        dest.writeString(this.source);
        dest.writeString(this.category);
        dest.writeString(this.levelName);
        dest.writeString(this.gearName);
        dest.writeString(this.num);
        dest.writeString(this.dedicatedRegion);
        dest.writeString(this.wrongExamType);
        dest.writeString(this.tfRate);
        // A nested object written with the same flags. Its own writeToParcel decides what goes
        // into these bytes.
        dest.writeParcelable(this.bookInfoItem, flags);
        dest.writeString(this.moduleName);
        dest.writeString(this.checkStatus);
        // isfinish gets its own byte here, separate from the isFinish byte near the start of the
        // parcel.
        dest.writeByte(this.isfinish ? (byte) 1 : (byte) 0);
        dest.writeString(this.articleId);
        dest.writeString(this.ladderReadId);
        // height, index and the later int fields are written with writeInt. An unset field sends
        // 0.
        dest.writeInt(this.height);
        dest.writeInt(this.index);
        dest.writeString(this.sentence);
        dest.writeString(this.eventName);
        dest.writeString(this.eventData);
        dest.writeString(this.chinese);
        dest.writeString(this.english);
        dest.writeString(this.math);
        dest.writeString(this.grade);
        dest.writeString(this.mGradeId);
        dest.writeString(this.gradeName);
        dest.writeString(this.mEnVersion);
        dest.writeString(this.mCnVersion);
        dest.writeString(this.mMathVersion);
        dest.writeString(this.mSegment);
        dest.writeInt(this.mPoint);
        dest.writeString(this.mEprovince);
        dest.writeString(this.mEcity);
        dest.writeString(this.mEaddress);
        dest.writeString(this.studyPlanId);
        dest.writeString(this.dayId);
        dest.writeString(this.stage);
        dest.writeString(this.state);
        dest.writeString(this.medalId);
        dest.writeString(this.days);
        dest.writeString(this.classmateId);
        dest.writeString(this.classmateDayId);
        dest.writeString(this.pictureBookId);
        dest.writeString(this.planModuleId);
        dest.writeString(this.moduleType);
        dest.writeString(this.knowledgeId);
        dest.writeString(this.resourceName);
        dest.writeString(this.reviewModuleId);
        dest.writeString(this.clazzCode);
        dest.writeString(this.phoneNum);
        dest.writeString(this.bookId);
        dest.writeString(this.wordId);
        dest.writeString(this.version);
        dest.writeString(this.fascicule);
        dest.writeString(this.enTime);
        dest.writeString(this.en);
        dest.writeString(this.kv);
        dest.writeString(this.name);
        dest.writeString(this.mLoginName);
        dest.writeString(this.mNickName);
        dest.writeString(this.mSex);
        dest.writeString(this.mPhoto);
        // isUpload and backBool are written as two consecutive bytes, and the constructor reads
        // them back in the same order.
        dest.writeByte(this.isUpload ? (byte) 1 : (byte) 0);
        dest.writeByte(this.backBool ? (byte) 1 : (byte) 0);
        dest.writeInt(this.deviceModel);
        dest.writeString(this.provinceCity);
        dest.writeInt(this.qyType);
        dest.writeInt(this.levelNum);
        dest.writeInt(this.quantity);
        dest.writeInt(this.freeCount);
        dest.writeString(this.rankName);
        dest.writeString(this.selectLever);
        dest.writeString(this.res);
        dest.writeString(this.mPearsonPaperId);
        dest.writeString(this.mPearsonPeriodsId);
        dest.writeString(this.mProgressId);
        // mIsContinue is sent as a raw int with no normalisation to 0 or 1.
        dest.writeInt(this.mIsContinue);
        dest.writeString(this.qwQRCode);
        dest.writeString(this.questionIds);
        dest.writeString(this.startDateStr);
        dest.writeParcelable(this.recBean, flags);
        dest.writeString(this.labelId);
        dest.writeString(this.reviewId);
        dest.writeString(this.subId);
        // mHomeworkInfo and infoVo are nested Parcelables. Either may be null and still
        // round-trip.
        dest.writeParcelable(this.mHomeworkInfo, flags);
        dest.writeParcelable(this.infoVo, flags);
        // writeTypedList writes the list length, or -1 for a null list, followed by each element's
        // own writeToParcel output.
        dest.writeTypedList(this.mStuList);
        dest.writeTypedList(this.discReadList);
        // The string list gets a length prefix, with -1 for null, followed by each string.
        dest.writeStringList(this.mRemindList);
        // mStudentInfo and mCompilation are single nested objects, interleaved between the typed
        // lists. The constructor keeps this same interleaving.
        dest.writeParcelable(this.mStudentInfo, flags);
        dest.writeTypedList(this.mQuestionList);
        dest.writeTypedList(this.mWordDictationList);
        dest.writeParcelable(this.mCompilation, flags);
        dest.writeTypedList(this.mResourceList);
        // writeByteArray stores a length and then the bytes, using -1 for null. This matches
        // createByteArray in the constructor.
        dest.writeByteArray(this.imgData);
        dest.writeString(this.mTrainingCampId);
        dest.writeString(this.mTcManageId);
        dest.writeString(this.mManageId);
        dest.writeString(this.isLearningMachine);
        dest.writeString(this.mSoundText);
        dest.writeString(this.mXfText);
        dest.writeString(this.mYybDomain);
        dest.writeString(this.mPaperName);
        dest.writeString(this.mVipType);
        dest.writeString(this.mBookreadId);
        dest.writeString(this.mAcbkreadId);
        // The only int among the trailing string fields. A change of its type here must be matched
        // by the readInt at the same slot.
        dest.writeInt(this.mVocabularyQuantity);
        dest.writeString(this.mIsExpand);
        dest.writeString(this.mIds);
        dest.writeString(this.mPromoteGroup);
        dest.writeString(this.mPromotePlan);
        dest.writeString(this.mOrientation);
        dest.writeString(this.mFromType);
        dest.writeString(this.isNewVersion);
        dest.writeString(this.mHkType);
        dest.writeString(this.isFree);
        dest.writeString(this.mSelectType);
        // The last nested object written. The remaining values after it are plain strings.
        dest.writeParcelable(this.mStudyHomework, flags);
        dest.writeString(this.mSemesterType);
        dest.writeString(this.mBeginSemesterYear);
        dest.writeString(this.mEndSemesterYear);
        dest.writeString(this.mCardStandard);
        // The last value written. A new field should be appended after this line and after the
        // matching read at the end of the constructor, so the two sequences stay aligned.
        dest.writeString(this.mResourceTaskId);
    }

    /**
     * Rebuilds the bean by reading values in the same order writeToParcel wrote them. It is
     * protected and is reached through CREATOR.createFromParcel. Each read consumes the next slot,
     * so a parcel written in a different order would assign values to the wrong fields. Fields
     * that were null when written come back null.
     */
    protected JsBridgeDataBean(Parcel in) {
        // A nonzero byte reads as true, the inverse of the 1/0 written for booleans.
        this.isHeader = in.readByte() != 0;
        this.url = in.readString();
        this.isFinish = in.readByte() != 0;
        this.key = in.readString();
        this.iv = in.readString();
        this.value = in.readString();
        // Two ints read in a row, type then code, mirroring the two writeInt calls.
        this.type = in.readInt();
        this.code = in.readInt();
        this.content = in.readString();
        this.contentType = in.readString();
        this.id = in.readString();
        this.seriesId = in.readString();
        this.seriesName = in.readString();
        this.schoolId = in.readString();
        this.mSchoolName = in.readString();
        this.title = in.readString();
        this.payInfo = in.readString();
        this.summary = in.readString();
        this.shareUrl = in.readString();
        this.imageUrl = in.readString();
        this.result = in.readString();
        this.courseId = in.readString();
        this.periodId = in.readString();
        this.ccUserId = in.readString();
        this.periodName = in.readString();
        this.roomId = in.readString();
        this.replyId = in.readString();
        this.liveId = in.readString();
        this.courseName = in.readString();
        this.appId = in.readString();
        this.appName = in.readString();
        this.brandName = in.readString();
        this.iconLinkUrl = in.readString();
        this.ewmLinkUrl = in.readString();
        // readParcelable needs a class loader that can find the nested type, so the loader of
        // ZybDetailItem is used. A null written by writeParcelable comes back as null.
        this.reportObj = in.readParcelable(ZybDetailItem.class.getClassLoader());
        this.hasVideo = in.readByte() != 0;
        this.hasFull = in.readByte() != 0;
        this.activityId = in.readString();
        this.taskType = in.readString();
        this.taskCode = in.readString();
        this.resourceId = in.readString();
        this.mResourcesId = in.readString();
        this.mNewResourceId = in.readString();
        this.answerId = in.readString();
        this.mLoginUserId = in.readString();
        this.competitionNum = in.readString();
        this.userId = in.readString();
        this.userName = in.readString();
        this.memberId = in.readString();
        this.mMemberName = in.readString();
        this.mOverDate = in.readString();
        this.mVipBookVersion = in.readString();
        this.mBusinessId = in.readString();
        this.mBusinessName = in.readString();
        this.mCreateDate = in.readString();
        this.autoPlay = in.readString();
        this.parentId = in.readString();
        this.clazzId = in.readString();
        this.holidayType = in.readString();
        this.holidayId = in.readString();
        this.clazzName = in.readString();
        this.studentName = in.readString();
        this.holidayName = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.mBeginDate = in.readString();
        this.mEndDate = in.readString();
        this.from = in.readString();
        this.hasStatus = in.readByte() != 0;
        this.activeityId = in.readString();
        this.activeityImg = in.readString();
        this.homeworkId = in.readString();
        this.studentId = in.readString();
        this.detailId = in.readString();
        this.mHomeworkType = in.readString();
        this.shouldWebBack = in.readByte() != 0;
        this.pageName = in.readString();
        this.pageParam = in.readString();
        // readValue returns Object. The cast to Boolean matches because this slot holds what
        // writeValue stored for a Boolean or for null.
        this.isLandscape = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.subject = in.readString();
        this.time = in.readString();
        this.coreType = in.readString();
        this.score = in.readString();
        this.file = in.readString();
        this.cover = in.readString();
        // The same boxed read as isLandscape, so null, true and false all survive.
        this.hasEvaluat = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.mModuleId = in.readString();
        this.moduleConfigId = in.readString();
        this.unitId = in.readString();
        this.breakthroughId = in.readString();
        this.questionNum = in.readString();
        this.upVal = in.readString();
        this.questionId = in.readString();
        this.hasLevel = in.readString();
        this.unitName = in.readString();
        this.examPaperId = in.readString();
        this.examId = in.readString();
        this.examDuration = in.readString();
        this.accuracy = in.readString();
        this.examTypeName = in.readString();
        this.jointExamineName = in.readString();
        this.examName = in.readString();
        this.areaCode = in.readString();
        this.mAreaName = in.readString();
        // readDouble at the same slot where writeToParcel placed totalScore, right after
        // mAreaName.
        this.totalScore = in.readDouble();
        this.finishRate = in.readString();
        this.source = in.readString();
        this.category = in.readString();
        this.levelName = in.readString();
        this.gearName = in.readString();
        this.num = in.readString();
        this.dedicatedRegion = in.readString();
        this.wrongExamType = in.readString();
        this.tfRate = in.readString();
        // Uses the loader of BookInfoItem to resolve the class name that writeParcelable recorded.
        this.bookInfoItem = in.readParcelable(BookInfoItem.class.getClassLoader());
        this.moduleName = in.readString();
        this.checkStatus = in.readString();
        // Reads the separate isfinish byte, independent of isFinish.
        this.isfinish = in.readByte() != 0;
        this.articleId = in.readString();
        this.ladderReadId = in.readString();
        this.height = in.readInt();
        this.index = in.readInt();
        this.sentence = in.readString();
        this.eventName = in.readString();
        this.eventData = in.readString();
        this.chinese = in.readString();
        this.english = in.readString();
        this.math = in.readString();
        this.grade = in.readString();
        this.mGradeId = in.readString();
        this.gradeName = in.readString();
        this.mEnVersion = in.readString();
        this.mCnVersion = in.readString();
        this.mMathVersion = in.readString();
        this.mSegment = in.readString();
        this.mPoint = in.readInt();
        this.mEprovince = in.readString();
        this.mEcity = in.readString();
        this.mEaddress = in.readString();
        this.studyPlanId = in.readString();
        this.dayId = in.readString();
        this.stage = in.readString();
        this.state = in.readString();
        this.medalId = in.readString();
        this.days = in.readString();
        this.classmateId = in.readString();
        this.classmateDayId = in.readString();
        this.pictureBookId = in.readString();
        this.planModuleId = in.readString();
        this.moduleType = in.readString();
        this.knowledgeId = in.readString();
        this.resourceName = in.readString();
        this.reviewModuleId = in.readString();
        this.clazzCode = in.readString();
        this.phoneNum = in.readString();
        this.bookId = in.readString();
        this.wordId = in.readString();
        this.version = in.readString();
        this.fascicule = in.readString();
        this.enTime = in.readString();
        this.en = in.readString();
        this.kv = in.readString();
        this.name = in.readString();
        this.mLoginName = in.readString();
        this.mNickName = in.readString();
        this.mSex = in.readString();
        this.mPhoto = in.readString();
        // isUpload and then backBool, each decoded from one byte.
        this.isUpload = in.readByte() != 0;
        this.backBool = in.readByte() != 0;
        this.deviceModel = in.readInt();
        this.provinceCity = in.readString();
        this.qyType = in.readInt();
        this.levelNum = in.readInt();
        this.quantity = in.readInt();
        this.freeCount = in.readInt();
        this.rankName = in.readString();
        this.selectLever = in.readString();
        this.res = in.readString();
        this.mPearsonPaperId = in.readString();
        this.mPearsonPeriodsId = in.readString();
        this.mProgressId = in.readString();
        // Read as a raw int, exactly as written, with no mapping of the value.
        this.mIsContinue = in.readInt();
        this.qwQRCode = in.readString();
        this.questionIds = in.readString();
        this.startDateStr = in.readString();
        // A null recBean written earlier is restored as null here.
        this.recBean = in.readParcelable(StuHomeworkRecBean.class.getClassLoader());
        this.labelId = in.readString();
        this.reviewId = in.readString();
        this.subId = in.readString();
        this.mHomeworkInfo = in.readParcelable(PracticeInfo.class.getClassLoader());
        // The loader of the nested InfoVoList class is used to locate that type.
        this.infoVo = in.readParcelable(MathVideoBean.ResultVoListBean.InfoVoList.class.getClassLoader());
        // createTypedArrayList uses StuUserInfo.CREATOR for each element. It returns null when the
        // stored length is -1, so an unset list stays null after the round trip.
        this.mStuList = in.createTypedArrayList(StuUserInfo.CREATOR);
        this.discReadList = in.createTypedArrayList(BzzyDubbingBean.CREATOR);
        // Builds a new ArrayList of strings, or null if the list was written as null.
        this.mRemindList = in.createStringArrayList();
        // The nested objects and typed lists are read in the same interleaved order used when
        // writing.
        this.mStudentInfo = in.readParcelable(StudentHomeworkCompleteItem.class.getClassLoader());
        this.mQuestionList = in.createTypedArrayList(QuestionItem.CREATOR);
        this.mWordDictationList = in.createTypedArrayList(WordDictationItem.CREATOR);
        this.mCompilation = in.readParcelable(SNDDAudioCompilationInfo.class.getClassLoader());
        this.mResourceList = in.createTypedArrayList(PanListenAudioResInfo.CREATOR);
        // createByteArray returns a new array of the stored length, or null when -1 was written.
        this.imgData = in.createByteArray();
        this.mTrainingCampId = in.readString();
        this.mTcManageId = in.readString();
        this.mManageId = in.readString();
        this.isLearningMachine = in.readString();
        this.mSoundText = in.readString();
        this.mXfText = in.readString();
        this.mYybDomain = in.readString();
        this.mPaperName = in.readString();
        this.mVipType = in.readString();
        this.mBookreadId = in.readString();
        this.mAcbkreadId = in.readString();
        // The int read at the same position as writeInt(mVocabularyQuantity).
        this.mVocabularyQuantity = in.readInt();
        this.mIsExpand = in.readString();
        this.mIds = in.readString();
        this.mPromoteGroup = in.readString();
        this.mPromotePlan = in.readString();
        this.mOrientation = in.readString();
        this.mFromType = in.readString();
        this.isNewVersion = in.readString();
        this.mHkType = in.readString();
        this.isFree = in.readString();
        this.mSelectType = in.readString();
        // The last nested object read. Everything after it is plain strings.
        this.mStudyHomework = in.readParcelable(HomeworkListItem.class.getClassLoader());
        this.mSemesterType = in.readString();
        this.mBeginSemesterYear = in.readString();
        this.mEndSemesterYear = in.readString();
        this.mCardStandard = in.readString();
        // The final read, paired with the final write of mResourceTaskId in writeToParcel.
        this.mResourceTaskId = in.readString();
    }

    /**
     * Android looks up this public static field by name to unparcel the type. createFromParcel
     * delegates to the protected Parcel constructor.
     */
    public static final Creator<JsBridgeDataBean> CREATOR = new Creator<JsBridgeDataBean>() {
        @Override
        public JsBridgeDataBean createFromParcel(Parcel source) {
            return new JsBridgeDataBean(source);
        }

        @Override
        public JsBridgeDataBean[] newArray(int size) {
            return new JsBridgeDataBean[size];
        }
    };

    /**
     * Returning 0 declares no special contents, such as file descriptors, inside the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getAcbkreadId() {
        return mAcbkreadId;
    }

    public String getAccuracy() {
        return accuracy;
    }

    public String getActiveityId() {
        return activeityId;
    }

    public String getActiveityImg() {
        return activeityImg;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getAnswerId() {
        return answerId;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaName() {
        return mAreaName;
    }

    public String getArticleId() {
        return articleId;
    }

    public String getAutoPlay() {
        return autoPlay;
    }

    public String getBeginDate() {
        return mBeginDate;
    }

    public String getBeginSemesterYear() {
        return mBeginSemesterYear;
    }

    public String getBookId() {
        return bookId;
    }

    /**
     * Returns the stored object itself, not a copy, so changes made through the result are visible
     * in this bean.
     */
    public BookInfoItem getBookInfoItem() {
        return bookInfoItem;
    }

    public String getBookreadId() {
        return mBookreadId;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getBreakthroughId() {
        return breakthroughId;
    }

    public String getBusinessId() {
        return mBusinessId;
    }

    public String getBusinessName() {
        return mBusinessName;
    }

    public String getCardStandard() {
        return mCardStandard;
    }

    public String getCategory() {
        return category;
    }

    public String getCcUserId() {
        return ccUserId;
    }

    public String getCheckStatus() {
        return checkStatus;
    }

    public String getChinese() {
        return chinese;
    }

    public String getClassmateDayId() {
        return classmateDayId;
    }

    public String getClassmateId() {
        return classmateId;
    }

    public String getClazzCode() {
        return clazzCode;
    }

    public String getClazzId() {
        return clazzId;
    }

    public String getClazzName() {
        return clazzName;
    }

    public String getCnVersion() {
        return mCnVersion;
    }

    /**
     * 0 when never set, since code is a primitive int.
     */
    public int getCode() {
        return code;
    }

    public String getCompetitionNum() {
        return competitionNum;
    }

    public SNDDAudioCompilationInfo getCompilation() {
        return mCompilation;
    }

    public String getContent() {
        return content;
    }

    public String getContentType() {
        return contentType;
    }

    public String getCoreType() {
        return coreType;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCover() {
        return cover;
    }

    public String getCreateDate() {
        return mCreateDate;
    }

    public String getDayId() {
        return dayId;
    }

    public String getDays() {
        return days;
    }

    public String getDedicatedRegion() {
        return dedicatedRegion;
    }

    public String getDetailId() {
        return detailId;
    }

    public int getDeviceModel() {
        return deviceModel;
    }

    /**
     * Returns the stored list reference, which may be null. Edits through it change what a later
     * writeToParcel sends.
     */
    public List<BzzyDubbingBean> getDiscReadList() {
        return discReadList;
    }

    public String getEaddress() {
        return mEaddress;
    }

    public String getEcity() {
        return mEcity;
    }

    public String getEn() {
        return en;
    }

    public String getEnTime() {
        return enTime;
    }

    public String getEnVersion() {
        return mEnVersion;
    }

    public String getEndDate() {
        return mEndDate;
    }

    public String getEndSemesterYear() {
        return mEndSemesterYear;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getEnglish() {
        return english;
    }

    public String getEprovince() {
        return mEprovince;
    }

    public String getEventData() {
        return eventData;
    }

    public String getEventName() {
        return eventName;
    }

    public String getEwmLinkUrl() {
        return ewmLinkUrl;
    }

    public String getExamDuration() {
        return examDuration;
    }

    public String getExamId() {
        return examId;
    }

    public String getExamName() {
        return examName;
    }

    public String getExamPaperId() {
        return examPaperId;
    }

    public String getExamTypeName() {
        return examTypeName;
    }

    public String getFascicule() {
        return fascicule;
    }

    public String getFile() {
        return file;
    }

    public String getFinishRate() {
        return finishRate;
    }

    public int getFreeCount() {
        return freeCount;
    }

    public String getFrom() {
        return from;
    }

    public String getFromType() {
        return mFromType;
    }

    public String getGearName() {
        return gearName;
    }

    public String getGrade() {
        return grade;
    }

    public String getGradeId() {
        return mGradeId;
    }

    public String getGradeName() {
        return gradeName;
    }

    /**
     * May return null. Boolean.TRUE.equals(getHasEvaluat()) is false for null without throwing.
     */
    public Boolean getHasEvaluat() {
        return hasEvaluat;
    }

    public String getHasLevel() {
        return hasLevel;
    }

    public int getHeight() {
        return height;
    }

    public String getHkType() {
        return mHkType;
    }

    public String getHolidayId() {
        return holidayId;
    }

    public String getHolidayName() {
        return holidayName;
    }

    public String getHolidayType() {
        return holidayType;
    }

    public String getHomeworkId() {
        return homeworkId;
    }

    public PracticeInfo getHomeworkInfo() {
        return mHomeworkInfo;
    }

    public String getHomeworkType() {
        return mHomeworkType;
    }

    public String getIconLinkUrl() {
        return iconLinkUrl;
    }

    public String getId() {
        return id;
    }

    public String getIds() {
        return mIds;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Hands out the array held in the field, so writing into it changes what a later writeToParcel
     * sends.
     */
    public byte[] getImgData() {
        return imgData;
    }

    public int getIndex() {
        return index;
    }

    public MathVideoBean.ResultVoListBean.InfoVoList getInfoVo() {
        return infoVo;
    }

    /**
     * Returns mIsContinue exactly as set or parceled, with no mapping to 0 or 1.
     */
    public int getIsContinue() {
        return mIsContinue;
    }

    public String getIsExpand() {
        return mIsExpand;
    }

    public String getIsFree() {
        return isFree;
    }

    public String getIsLearningMachine() {
        return isLearningMachine;
    }

    public String getIsNewVersion() {
        return isNewVersion;
    }

    public String getIv() {
        return iv;
    }

    public String getJointExamineName() {
        return jointExamineName;
    }

    public String getKey() {
        return key;
    }

    public String getKnowledgeId() {
        return knowledgeId;
    }

    public String getKv() {
        return kv;
    }

    public String getLabelId() {
        return labelId;
    }

    public String getLadderReadId() {
        return ladderReadId;
    }

    /**
     * Returns the boxed isLandscape, where null means no value was set.
     * Boolean.TRUE.equals(getLandscape()) yields false for null instead of throwing an unboxing
     * NullPointerException.
     */
    public Boolean getLandscape() {
        return isLandscape;
    }

    public String getLevelName() {
        return levelName;
    }

    public int getLevelNum() {
        return levelNum;
    }

    public String getLiveId() {
        return liveId;
    }

    public String getLoginName() {
        return mLoginName;
    }

    public String getLoginUserId() {
        return mLoginUserId;
    }

    public String getManageId() {
        return mManageId;
    }

    public String getMath() {
        return math;
    }

    public String getMathVersion() {
        return mMathVersion;
    }

    public String getMedalId() {
        return medalId;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getMemberName() {
        return mMemberName;
    }

    public String getModuleConfigId() {
        return moduleConfigId;
    }

    public String getModuleId() {
        return mModuleId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getModuleType() {
        return moduleType;
    }

    public String getName() {
        return name;
    }

    public String getNewResourceId() {
        return mNewResourceId;
    }

    public String getNickName() {
        return mNickName;
    }

    public String getNum() {
        return num;
    }

    public String getOrientation() {
        return mOrientation;
    }

    public String getOverDate() {
        return mOverDate;
    }

    public String getPageName() {
        return pageName;
    }

    public String getPageParam() {
        return pageParam;
    }

    public String getPaperName() {
        return mPaperName;
    }

    public String getParentId() {
        return parentId;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public String getPearsonPaperId() {
        return mPearsonPaperId;
    }

    public String getPearsonPeriodsId() {
        return mPearsonPeriodsId;
    }

    public String getPeriodId() {
        return periodId;
    }

    public String getPeriodName() {
        return periodName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getPhoto() {
        return mPhoto;
    }

    public String getPictureBookId() {
        return pictureBookId;
    }

    public String getPlanModuleId() {
        return planModuleId;
    }

    public int getPoint() {
        return mPoint;
    }

    public String getProgressId() {
        return mProgressId;
    }

    public String getPromoteGroup() {
        return mPromoteGroup;
    }

    public String getPromotePlan() {
        return mPromotePlan;
    }

    public String getProvinceCity() {
        return provinceCity;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getQuestionIds() {
        return questionIds;
    }

    /**
     * The list reference as stored or as rebuilt by createTypedArrayList, so it may be null.
     */
    public List<QuestionItem> getQuestionList() {
        return mQuestionList;
    }

    public String getQuestionNum() {
        return questionNum;
    }

    public String getQwQRCode() {
        return qwQRCode;
    }

    public int getQyType() {
        return qyType;
    }

    public String getRankName() {
        return rankName;
    }

    public StuHomeworkRecBean getRecBean() {
        return recBean;
    }

    public List<String> getRemindList() {
        return mRemindList;
    }

    public String getReplyId() {
        return replyId;
    }

    public ZybDetailItem getReportObj() {
        return reportObj;
    }

    public String getRes() {
        return res;
    }

    public String getResourceId() {
        return resourceId;
    }

    public List<PanListenAudioResInfo> getResourceList() {
        return mResourceList;
    }

    public String getResourceName() {
        return resourceName;
    }

    public String getResourceTaskId() {
        return mResourceTaskId;
    }

    public String getResourcesId() {
        return mResourcesId;
    }

    public String getResult() {
        return result;
    }

    public String getReviewId() {
        return reviewId;
    }

    public String getReviewModuleId() {
        return reviewModuleId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getSchoolName() {
        return mSchoolName;
    }

    public String getScore() {
        return score;
    }

    public String getSegment() {
        return mSegment;
    }

    public String getSelectLever() {
        return selectLever;
    }

    public String getSelectType() {
        return mSelectType;
    }

    public String getSemesterType() {
        return mSemesterType;
    }

    public String getSentence() {
        return sentence;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public String getSex() {
        return mSex;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    /**
     * Returns mSoundText without the content fallback that getSoundText applies. Callers can use
     * it to tell whether a dedicated value was set.
     */
    public String getSoundText2() {
        return mSoundText;
    }

    public String getSource() {
        return source;
    }

    public String getStage() {
        return stage;
    }

    public String getStartDateStr() {
        return startDateStr;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getState() {
        return state;
    }

    public List<StuUserInfo> getStuList() {
        return mStuList;
    }

    public String getStudentId() {
        return studentId;
    }

    public StudentHomeworkCompleteItem getStudentInfo() {
        return mStudentInfo;
    }

    public String getStudentName() {
        return studentName;
    }

    public HomeworkListItem getStudyHomework() {
        return mStudyHomework;
    }

    public String getStudyPlanId() {
        return studyPlanId;
    }

    public String getSubId() {
        return subId;
    }

    public String getSubject() {
        return subject;
    }

    public String getSummary() {
        return summary;
    }

    public String getTaskCode() {
        return taskCode;
    }

    public String getTaskType() {
        return taskType;
    }

    public String getTcManageId() {
        return mTcManageId;
    }

    public String getTfRate() {
        return tfRate;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns 0.0 when never set, which cannot be told apart from a real score of zero.
     */
    public double getTotalScore() {
        return totalScore;
    }

    public String getTrainingCampId() {
        return mTrainingCampId;
    }

    public int getType() {
        return type;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getUpVal() {
        return upVal;
    }

    public String getUrl() {
        return url;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getValue() {
        return value;
    }

    public String getVersion() {
        return version;
    }

    public String getVipBookVersion() {
        return mVipBookVersion;
    }

    public String getVipType() {
        return mVipType;
    }

    public int getVocabularyQuantity() {
        return mVocabularyQuantity;
    }

    public List<WordDictationItem> getWordDictationList() {
        return mWordDictationList;
    }

    public String getWordId() {
        return wordId;
    }

    public String getWrongExamType() {
        return wrongExamType;
    }

    /**
     * Returns mXfText without the content fallback used by getXfText.
     */
    public String getXfText2() {
        return mXfText;
    }

    public String getYybDomain() {
        return mYybDomain;
    }

    public boolean isBackBool() {
        return backBool;
    }

    /**
     * Reads isFinish, not the separate isfinish field that isIsfinish returns.
     */
    public boolean isFinish() {
        return isFinish;
    }

    public boolean isHasFull() {
        return hasFull;
    }

    public boolean isHasStatus() {
        return hasStatus;
    }

    public boolean isHasVideo() {
        return hasVideo;
    }

    public boolean isHeader() {
        return isHeader;
    }

    /**
     * Reads isfinish, the second completion flag, which is independent of isFinish.
     */
    public boolean isIsfinish() {
        return isfinish;
    }

    public boolean isShouldWebBack() {
        return shouldWebBack;
    }

    /**
     * Returns the isUpload field, which setUpload sets.
     */
    public boolean isUpload() {
        return isUpload;
    }

    public void setAcbkreadId(String mAcbkreadId) {
        this.mAcbkreadId = mAcbkreadId;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public void setActiveityId(String activeityId) {
        this.activeityId = activeityId;
    }

    public void setActiveityImg(String activeityImg) {
        this.activeityImg = activeityImg;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAreaName(String mAreaName) {
        this.mAreaName = mAreaName;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setAutoPlay(String autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setBackBool(boolean backBool) {
        this.backBool = backBool;
    }

    public void setBeginDate(String mBeginDate) {
        this.mBeginDate = mBeginDate;
    }

    public void setBeginSemesterYear(String mBeginSemesterYear) {
        this.mBeginSemesterYear = mBeginSemesterYear;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setBookInfoItem(BookInfoItem bookInfoItem) {
        this.bookInfoItem = bookInfoItem;
    }

    public void setBookreadId(String mBookreadId) {
        this.mBookreadId = mBookreadId;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setBreakthroughId(String breakthroughId) {
        this.breakthroughId = breakthroughId;
    }

    public void setBusinessId(String mBusinessId) {
        this.mBusinessId = mBusinessId;
    }

    public void setBusinessName(String mBusinessName) {
        this.mBusinessName = mBusinessName;
    }

    public void setCardStandard(String mCardStandard) {
        this.mCardStandard = mCardStandard;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCcUserId(String ccUserId) {
        this.ccUserId = ccUserId;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    public void setChinese(String chinese) {
        this.chinese = chinese;
    }

    public void setClassmateDayId(String classmateDayId) {
        this.classmateDayId = classmateDayId;
    }

    public void setClassmateId(String classmateId) {
        this.classmateId = classmateId;
    }

    public void setClazzCode(String clazzCode) {
        this.clazzCode = clazzCode;
    }

    public void setClazzId(String clazzId) {
        this.clazzId = clazzId;
    }

    public void setClazzName(String clazzName) {
        this.clazzName = clazzName;
    }

    public void setCnVersion(String mCnVersion) {
        this.mCnVersion = mCnVersion;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCompetitionNum(String competitionNum) {
        this.competitionNum = competitionNum;
    }

    public void setCompilation(SNDDAudioCompilationInfo mCompilation) {
        this.mCompilation = mCompilation;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setCoreType(String coreType) {
        this.coreType = coreType;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCreateDate(String mCreateDate) {
        this.mCreateDate = mCreateDate;
    }

    public void setDayId(String dayId) {
        this.dayId = dayId;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public void setDedicatedRegion(String dedicatedRegion) {
        this.dedicatedRegion = dedicatedRegion;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public void setDeviceModel(int deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDiscReadList(List<BzzyDubbingBean> discReadList) {
        this.discReadList = discReadList;
    }

    public void setEaddress(String mEaddress) {
        this.mEaddress = mEaddress;
    }

    public void setEcity(String mEcity) {
        this.mEcity = mEcity;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public void setEnTime(String enTime) {
        this.enTime = enTime;
    }

    public void setEnVersion(String mEnVersion) {
        this.mEnVersion = mEnVersion;
    }

    public void setEndDate(String mEndDate) {
        this.mEndDate = mEndDate;
    }

    public void setEndSemesterYear(String mEndSemesterYear) {
        this.mEndSemesterYear = mEndSemesterYear;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setEnglish(String english) {
        this.english = english;
    }

    public void setEprovince(String mEprovince) {
        this.mEprovince = mEprovince;
    }

    public void setEventData(String eventData) {
        this.eventData = eventData;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setEwmLinkUrl(String ewmLinkUrl) {
        this.ewmLinkUrl = ewmLinkUrl;
    }

    public void setExamDuration(String examDuration) {
        this.examDuration = examDuration;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public void setExamPaperId(String examPaperId) {
        this.examPaperId = examPaperId;
    }

    public void setExamTypeName(String examTypeName) {
        this.examTypeName = examTypeName;
    }

    public void setFascicule(String fascicule) {
        this.fascicule = fascicule;
    }

    public void setFile(String file) {
        this.file = file;
    }

    /**
     * Writes only isFinish; isfinish keeps its own value.
     */
    public void setFinish(boolean finish) {
        isFinish = finish;
    }

    public void setFinishRate(String finishRate) {
        this.finishRate = finishRate;
    }

    public void setFreeCount(int freeCount) {
        this.freeCount = freeCount;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setFromType(String mFromType) {
        this.mFromType = mFromType;
    }

    public void setGearName(String gearName) {
        this.gearName = gearName;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setGradeId(String mGradeId) {
        this.mGradeId = mGradeId;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    /**
     * Accepts null, which is kept and parceled as null.
     */
    public void setHasEvaluat(Boolean hasEvaluat) {
        this.hasEvaluat = hasEvaluat;
    }

    public void setHasFull(boolean hasFull) {
        this.hasFull = hasFull;
    }

    public void setHasLevel(String hasLevel) {
        this.hasLevel = hasLevel;
    }

    public void setHasStatus(boolean hasStatus) {
        this.hasStatus = hasStatus;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setHkType(String mHkType) {
        this.mHkType = mHkType;
    }

    public void setHolidayId(String holidayId) {
        this.holidayId = holidayId;
    }

    public void setHolidayName(String holidayName) {
        this.holidayName = holidayName;
    }

    public void setHolidayType(String holidayType) {
        this.holidayType = holidayType;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public void setHomeworkInfo(PracticeInfo mHomeworkInfo) {
        this.mHomeworkInfo = mHomeworkInfo;
    }

    public void setHomeworkType(String mHomeworkType) {
        this.mHomeworkType = mHomeworkType;
    }

    public void setIconLinkUrl(String iconLinkUrl) {
        this.iconLinkUrl = iconLinkUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIds(String mIds) {
        this.mIds = mIds;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Stores the caller's array reference, not a copy. Later changes the caller makes to that
     * array show up in the next writeToParcel.
     */
    public void setImgData(byte[] imgData) {
        this.imgData = imgData;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setInfoVo(MathVideoBean.ResultVoListBean.InfoVoList infoVo) {
        this.infoVo = infoVo;
    }

    public void setIsContinue(int mIsContinue) {
        this.mIsContinue = mIsContinue;
    }

    public void setIsExpand(String mIsExpand) {
        this.mIsExpand = mIsExpand;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public void setIsLearningMachine(String isLearningMachine) {
        this.isLearningMachine = isLearningMachine;
    }

    public void setIsNewVersion(String isNewVersion) {
        this.isNewVersion = isNewVersion;
    }

    /**
     * Changes only isfinish; isFinish is untouched.
     */
    public void setIsfinish(boolean isfinish) {
        this.isfinish = isfinish;
    }

    public void setIv(String iv) {
        this.iv = iv;
    }

    public void setJointExamineName(String jointExamineName) {
        this.jointExamineName = jointExamineName;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setKnowledgeId(String knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public void setKv(String kv) {
        this.kv = kv;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public void setLadderReadId(String ladderReadId) {
        this.ladderReadId = ladderReadId;
    }

    /**
     * null is a valid argument and puts the value back into the unset state.
     */
    public void setLandscape(Boolean landscape) {
        isLandscape = landscape;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public void setLevelNum(int levelNum) {
        this.levelNum = levelNum;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public void setLoginName(String mLoginName) {
        this.mLoginName = mLoginName;
    }

    public void setLoginUserId(String mLoginUserId) {
        this.mLoginUserId = mLoginUserId;
    }

    public void setManageId(String mManageId) {
        this.mManageId = mManageId;
    }

    public void setMath(String math) {
        this.math = math;
    }

    public void setMathVersion(String mMathVersion) {
        this.mMathVersion = mMathVersion;
    }

    public void setMedalId(String medalId) {
        this.medalId = medalId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setMemberName(String mMemberName) {
        this.mMemberName = mMemberName;
    }

    public void setModuleConfigId(String moduleConfigId) {
        this.moduleConfigId = moduleConfigId;
    }

    public void setModuleId(String mModuleId) {
        this.mModuleId = mModuleId;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewResourceId(String mNewResourceId) {
        this.mNewResourceId = mNewResourceId;
    }

    public void setNickName(String mNickName) {
        this.mNickName = mNickName;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setOrientation(String mOrientation) {
        this.mOrientation = mOrientation;
    }

    public void setOverDate(String mOverDate) {
        this.mOverDate = mOverDate;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setPageParam(String pageParam) {
        this.pageParam = pageParam;
    }

    public void setPaperName(String mPaperName) {
        this.mPaperName = mPaperName;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    public void setPearsonPaperId(String mPearsonPaperId) {
        this.mPearsonPaperId = mPearsonPaperId;
    }

    public void setPearsonPeriodsId(String mPearsonPeriodsId) {
        this.mPearsonPeriodsId = mPearsonPeriodsId;
    }

    public void setPeriodId(String periodId) {
        this.periodId = periodId;
    }

    public void setPeriodName(String periodName) {
        this.periodName = periodName;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setPhoto(String mPhoto) {
        this.mPhoto = mPhoto;
    }

    public void setPictureBookId(String pictureBookId) {
        this.pictureBookId = pictureBookId;
    }

    public void setPlanModuleId(String planModuleId) {
        this.planModuleId = planModuleId;
    }

    public void setPoint(int mPoint) {
        this.mPoint = mPoint;
    }

    public void setProgressId(String mProgressId) {
        this.mProgressId = mProgressId;
    }

    public void setPromoteGroup(String mPromoteGroup) {
        this.mPromoteGroup = mPromoteGroup;
    }

    public void setPromotePlan(String mPromotePlan) {
        this.mPromotePlan = mPromotePlan;
    }

    public void setProvinceCity(String provinceCity) {
        this.provinceCity = provinceCity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setQuestionIds(String questionIds) {
        this.questionIds = questionIds;
    }

    /**
     * Stores the list reference. Its elements are parceled later through writeTypedList, and on
     * the receiving side they are rebuilt with QuestionItem.CREATOR.
     */
    public void setQuestionList(List<QuestionItem> mQuestionList) {
        this.mQuestionList = mQuestionList;
    }

    public void setQuestionNum(String questionNum) {
        this.questionNum = questionNum;
    }

    public void setQwQRCode(String qwQRCode) {
        this.qwQRCode = qwQRCode;
    }

    public void setQyType(int qyType) {
        this.qyType = qyType;
    }

    public void setRankName(String rankName) {
        this.rankName = rankName;
    }

    public void setRecBean(StuHomeworkRecBean recBean) {
        this.recBean = recBean;
    }

    public void setRemindList(List<String> mRemindList) {
        this.mRemindList = mRemindList;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public void setReportObj(ZybDetailItem reportObj) {
        this.reportObj = reportObj;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setResourceList(List<PanListenAudioResInfo> mResourceList) {
        this.mResourceList = mResourceList;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public void setResourceTaskId(String mResourceTaskId) {
        this.mResourceTaskId = mResourceTaskId;
    }

    public void setResourcesId(String mResourcesId) {
        this.mResourcesId = mResourcesId;
    }

    /**
     * Unlike every other setter here, it returns this. So new JsBridgeDataBean().setResult("ok")
     * produces the bean with result set in one expression.
     */
    public JsBridgeDataBean setResult(String result) {
        this.result = result;
        return this;
    }

    public void setReviewId(String reviewId) {
        this.reviewId = reviewId;
    }

    public void setReviewModuleId(String reviewModuleId) {
        this.reviewModuleId = reviewModuleId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setSchoolName(String mSchoolName) {
        this.mSchoolName = mSchoolName;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setSegment(String mSegment) {
        this.mSegment = mSegment;
    }

    public void setSelectLever(String selectLever) {
        this.selectLever = selectLever;
    }

    public void setSelectType(String mSelectType) {
        this.mSelectType = mSelectType;
    }

    public void setSemesterType(String mSemesterType) {
        this.mSemesterType = mSemesterType;
    }

    public void setSentence(String sentence) {
        this.sentence = sentence;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public void setSex(String mSex) {
        this.mSex = mSex;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setShouldWebBack(boolean shouldWebBack) {
        this.shouldWebBack = shouldWebBack;
    }

    /**
     * Setting null or "" makes getSoundText fall back to content, while getSoundText2 returns the
     * value as set.
     */
    public void setSoundText(String mSoundText) {
        this.mSoundText = mSoundText;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public void setStartDateStr(String startDateStr) {
        this.startDateStr = startDateStr;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStuList(List<StuUserInfo> mStuList) {
        this.mStuList = mStuList;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setStudentInfo(StudentHomeworkCompleteItem mStudentInfo) {
        this.mStudentInfo = mStudentInfo;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public void setStudyHomework(HomeworkListItem mStudyHomework) {
        this.mStudyHomework = mStudyHomework;
    }

    public void setStudyPlanId(String studyPlanId) {
        this.studyPlanId = studyPlanId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public void setTcManageId(String mTcManageId) {
        this.mTcManageId = mTcManageId;
    }

    public void setTfRate(String tfRate) {
        this.tfRate = tfRate;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Any double is stored, including negative values and NaN, and parceled with writeDouble.
     */
    public void setTotalScore(double totalScore) {
        this.totalScore = totalScore;
    }

    public void setTrainingCampId(String mTrainingCampId) {
        this.mTrainingCampId = mTrainingCampId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public void setUpVal(String upVal) {
        this.upVal = upVal;
    }

    /**
     * Sets the isUpload field, which the isUpload() getter returns.
     */
    public void setUpload(boolean upload) {
        isUpload = upload;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVipBookVersion(String mVipBookVersion) {
        this.mVipBookVersion = mVipBookVersion;
    }

    public void setVipType(String mVipType) {
        this.mVipType = mVipType;
    }

    public void setVocabularyQuantity(int mVocabularyQuantity) {
        this.mVocabularyQuantity = mVocabularyQuantity;
    }

    public void setWordDictationList(List<WordDictationItem> mWordDictationList) {
        this.mWordDictationList = mWordDictationList;
    }

    public void setWordId(String wordId) {
        this.wordId = wordId;
    }

    public void setWrongExamType(String wrongExamType) {
        this.wrongExamType = wrongExamType;
    }

    /**
     * Setting null or "" makes getXfText return content instead.
     */
    public void setXfText(String mXfText) {
        this.mXfText = mXfText;
    }

    /**
     * Stored as given with no format check, then parceled as a plain string near the end of the
     * write order.
     */
    public void setYybDomain(String mYybDomain) {
        this.mYybDomain = mYybDomain;
    }
}
