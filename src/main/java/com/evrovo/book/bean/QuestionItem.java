/*
 * Holds one exercise question with its content, media, scores, answer state and display flags, and
 * passes it between Android components as a Parcelable with its options and child questions nested
 * inside. Several setters change their input as it arrives: media paths go through
 * Common.getOssUrl, the analysis and title lose some HTML, and options get renumbered. On first
 * request the title is split into ListenExerciseViewItem pieces cached in viewItemList. The Parcel
 * constructor and writeToParcel must keep one field order.
 */
package com.evrovo.book.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovo.book.exercises.model.ListenExerciseViewItem;
import com.evrovo.book.exercises.model.QuestionConstants;
import com.evrovo.book.knowledge.bean.SubmitPracticeInfoBean;
import com.evrovo.book.statistics.bean.UnifiedTestQuestionBean;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.SysSetItem;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

/**
 * There are two ways to build an instance. The no-arg constructor keeps the field initializers
 * below. The Parcel constructor overwrites the initialized fields too, using whatever values were
 * written.
 */
public class QuestionItem implements Parcelable {

    private String remarks;
    private String createDate;
    private String updateDate;
    private String wordId;
    private String wdId;
    private String wordName;
    private String wordSymbols;
    private int isWordBook;
    private String wordMp3;
    private String subsectionName;
    private String childName;
    private String examName;
    private String ids;
    private String wordIds;
    private String groupGrade;
    private String segment;
    private String subject;
    private String difficulty;
    private String isPublic;
    private String isMust;
    private String createBy;
    private String updateBy;
    private String bookUnitId;
    private int answerTime;
    private int arranged;
    /**
     * readTime starts at 3 only for items made with the no-arg constructor. An unparceled item
     * takes the written value.
     */
    private int readTime = 3;
    private int aloudTime;
    private int position;
    private double scoreVal;
    /**
     * qsScore starts at -1 rather than Java's default of 0, so a stored 0 and a never-set value
     * stay apart until a setter or the parcel replaces it.
     */
    private double qsScore = -1;
    private double subsectionScoreVal;
    private double totalScore;
    private double examDuration;
    /**
     * tfRate also starts at -1, like qsScore.
     */
    private double tfRate = -1;
    private boolean isShowPartRight;
    private boolean isNewExpress;
    /**
     * This is the only boolean flag here with a field initializer that makes it start as true.
     */
    private boolean isAutoPlayTitleMp3 = true;
    private boolean isAutoPlayCaptionMp3;
    private boolean isHideRightTips;
    private boolean isShowCheckBtn;
    private boolean isFromCheckQuestion;
    private boolean isFromStaTest;
    private boolean isFromReport;
    private boolean isFromRevision;
    private boolean isTeacherAnswer;
    private boolean isHideScore;
    private boolean isFromEasyWord;
    private boolean isFromEasyWordReview;
    private boolean isFromDayAndRevision;
    private boolean isMDTest;
    private boolean isMDAgainTest;
    private boolean isFromSmallQuestionModel;
    private boolean isClearData;
    //互动听说练习继续答题 标识
    private boolean isContinueAnswer;
    private String grade;
    private String questionNumber;
    private String releaseState;
    private String questionTypeName;
    private String url;
    private String tf;
    private String resourcesName;
    private String resourcesId;
    private String resourceId;
    private String wordType;
    private String answerScore;
    private String qaAnswerScores;
    private String syncQuestionId;
    private String studentResult;
    private String sysResult;
    private String idKey;
    private String titleImageUp;
    private String titleMp3Up;
    private String paraphrase;
    private String audioFile;
    private String shortEssayMp3;
    private String soundRecordMp3;
    private String captionTip;
    private String captionTipMp3;
    private String keypointsJson;
    /**
     * point is kept as text. getPoint falls back to scoreVal while this is null or empty.
     */
    private String point;
    private String totalPoint;
    private int soundRecordMax;
    private int soundRecordMin;
    private int totalCount;
    private SubmitPracticeInfoBean practiceInfoBean;
    private String id;
    private String analyze;
    private String knowledgeName;
    private String analyzeFile;
    private String category;
    private String title;
    private String originalTitle;
    private String titleImage;
    private String caption;
    private String captionMp3;
    private String titleMp3;
    private String titleMp4;
    private String type;

    /**
     * Whatever is stored here through setOptionList has each option's index set to its position.
     * getOptionList fills a null value with an empty list before returning it.
     */
    private List<QuestionOptionItem> optionList;
    /**
     * setQuestionOptionList stores the same list object here and in optionList. Each is written to
     * the parcel separately, so after unparceling they are two distinct lists with equal content.
     */
    private List<QuestionOptionItem> questionOptionList;
    /**
     * Child questions are QuestionItem objects themselves, so they are parceled recursively
     * through this class's CREATOR.
     */
    private List<QuestionItem> qcList;
    private List<QuestionItem> questionChildList;

    private String removeId;
    private String translateTitle;
    private String translate;
    private boolean isAnswer;
    private boolean isAddAnswer;
    private boolean isTeacherCheck;
    private boolean isTeacherLookQuestion;
    private boolean isOnlyShowNext;
    private boolean isOnlyShowCheck;
    private boolean isNeedAgainAnswer;
    private boolean isRight;
    private String rightAnswer;
    private String userAnswer;
    private List<String> userAnswers;                         //用户答案
    private List<String> keyWordTags;                         //关键字  总是答案
    private List<UnifiedTestQuestionBean.ComObjBean> comObj;  // markdown 填空题答案
    private List<UnifiedTestQuestionBean.OptionObjBean> optionObj;

    private String name;
    private String mp3File;
    private int sort;
    private String rectInfo;
    private String imageFile;

    /**
     * This caches the render pieces built from title. createViewItem, newCreateViewItem,
     * createSpace and createText all append to it and give each item an index equal to its
     * position at the moment it is added.
     */
    private List<ListenExerciseViewItem> viewItemList;
    private String userQuestionType;     //用户添加问答题类型
    private String staQuestionType;
    private String questionType;       //题目类型（判断练习：判断题，更新练习：多选单选填空判断）
    private String havDraw;
    /**
     * The field starts as an empty string, but getQuestionChildType reports "radio" for empty or
     * null values. The view builders only ever see that fallback.
     */
    private String questionChildType = "";      //子题目类型
    private String twoUserQuestionType;//用户添加问答题类型2
    private String questionKind = "0"; //问答题的题目类型0：非问答题，1：图片，2文本，3视频，4音频
    /**
     * These two fields are exposed as getAnswerDuration and getSourceType, without the m prefix.
     */
    private int mAnswerDuration;
    private String mSourceType;
    //是否是被提交完作答的
    private boolean isCheckQuestion;

    private boolean isAiAnalysic;

    /**
     * A Parcel carries no field names, only a byte stream, so this must read values in exactly the
     * order writeToParcel writes them. If one read is skipped, reordered or has the wrong type,
     * every later field gets shifted data. Add a new field at the same position in both methods.
     */
    protected QuestionItem(Parcel in) {
        remarks = in.readString();
        createDate = in.readString();
        updateDate = in.readString();
        wordId = in.readString();
        wdId = in.readString();
        wordName = in.readString();
        wordSymbols = in.readString();
        isWordBook = in.readInt();
        wordMp3 = in.readString();
        subsectionName = in.readString();
        childName = in.readString();
        examName = in.readString();
        ids = in.readString();
        wordIds = in.readString();
        groupGrade = in.readString();
        segment = in.readString();
        subject = in.readString();
        difficulty = in.readString();
        isPublic = in.readString();
        isMust = in.readString();
        createBy = in.readString();
        updateBy = in.readString();
        bookUnitId = in.readString();
        answerTime = in.readInt();
        arranged = in.readInt();
        readTime = in.readInt();
        aloudTime = in.readInt();
        position = in.readInt();
        scoreVal = in.readDouble();
        qsScore = in.readDouble();
        subsectionScoreVal = in.readDouble();
        totalScore = in.readDouble();
        examDuration = in.readDouble();
        tfRate = in.readDouble();
        // Booleans travel as one byte each, and any nonzero byte reads back as true.
        isShowPartRight = in.readByte() != 0;
        isNewExpress = in.readByte() != 0;
        isAutoPlayTitleMp3 = in.readByte() != 0;
        isAutoPlayCaptionMp3 = in.readByte() != 0;
        isHideRightTips = in.readByte() != 0;
        isShowCheckBtn = in.readByte() != 0;
        isFromCheckQuestion = in.readByte() != 0;
        isFromStaTest = in.readByte() != 0;
        isFromReport = in.readByte() != 0;
        isFromRevision = in.readByte() != 0;
        isTeacherAnswer = in.readByte() != 0;
        isHideScore = in.readByte() != 0;
        isFromEasyWord = in.readByte() != 0;
        isFromEasyWordReview = in.readByte() != 0;
        isFromDayAndRevision = in.readByte() != 0;
        isMDTest = in.readByte() != 0;
        isMDAgainTest = in.readByte() != 0;
        isFromSmallQuestionModel = in.readByte() != 0;
        isClearData = in.readByte() != 0;
        isContinueAnswer = in.readByte() != 0;
        // The string block below mirrors the writeString sequence one for one, including the
        // resourcesId and resourceId pair, which must not be swapped.
        grade = in.readString();
        questionNumber = in.readString();
        releaseState = in.readString();
        questionTypeName = in.readString();
        url = in.readString();
        tf = in.readString();
        resourcesName = in.readString();
        resourcesId = in.readString();
        resourceId = in.readString();
        wordType = in.readString();
        answerScore = in.readString();
        qaAnswerScores = in.readString();
        syncQuestionId = in.readString();
        studentResult = in.readString();
        sysResult = in.readString();
        idKey = in.readString();
        titleImageUp = in.readString();
        titleMp3Up = in.readString();
        paraphrase = in.readString();
        audioFile = in.readString();
        shortEssayMp3 = in.readString();
        soundRecordMp3 = in.readString();
        captionTip = in.readString();
        captionTipMp3 = in.readString();
        keypointsJson = in.readString();
        point = in.readString();
        totalPoint = in.readString();
        soundRecordMax = in.readInt();
        soundRecordMin = in.readInt();
        totalCount = in.readInt();


        // readParcelable needs the class loader of SubmitPracticeInfoBean to rebuild the bean
        // written by writeParcelable. A bean written as null reads back as null.
        practiceInfoBean = in.readParcelable(SubmitPracticeInfoBean.class.getClassLoader());

        id = in.readString();
        analyze = in.readString();
        knowledgeName = in.readString();
        analyzeFile = in.readString();
        category = in.readString();
        title = in.readString();
        originalTitle = in.readString();
        titleImage = in.readString();
        caption = in.readString();
        captionMp3 = in.readString();
        titleMp3 = in.readString();
        titleMp4 = in.readString();
        type = in.readString();

        // createTypedArrayList returns null for a list that was written as null, so null lists
        // stay null across the trip. The order optionList, questionOptionList, questionChildList,
        // qcList matches the writeTypedList calls.
        optionList = in.createTypedArrayList(QuestionOptionItem.CREATOR);
        questionOptionList = in.createTypedArrayList(QuestionOptionItem.CREATOR);
        // The child lists recurse into this constructor through CREATOR, so each nested question
        // is read with the same layout, to any depth.
        questionChildList = in.createTypedArrayList(QuestionItem.CREATOR);
        qcList = in.createTypedArrayList(QuestionItem.CREATOR);

        removeId = in.readString();
        translateTitle = in.readString();
        translate = in.readString();
        isAnswer = in.readByte() != 0;
        isAddAnswer = in.readByte() != 0;
        isTeacherCheck = in.readByte() != 0;
        isTeacherLookQuestion = in.readByte() != 0;
        isOnlyShowNext = in.readByte() != 0;
        isOnlyShowCheck = in.readByte() != 0;
        isNeedAgainAnswer = in.readByte() != 0;
        isRight = in.readByte() != 0;
        rightAnswer = in.readString();
        userAnswer = in.readString();
        // String lists use the plain string-list format rather than typed lists. A null list is
        // written as a marker and comes back null.
        userAnswers = in.createStringArrayList();
        keyWordTags = in.createStringArrayList();
        comObj = in.createTypedArrayList(UnifiedTestQuestionBean.ComObjBean.CREATOR);
        optionObj = in.createTypedArrayList(UnifiedTestQuestionBean.OptionObjBean.CREATOR);

        name = in.readString();
        mp3File = in.readString();
        sort = in.readInt();
        rectInfo = in.readString();
        imageFile = in.readString();
        // The cached view items are parceled as well. An unparceled item with a non-empty list
        // therefore keeps those pieces, and getViewItemList will not rebuild them from title.
        viewItemList = in.createTypedArrayList(ListenExerciseViewItem.CREATOR);

        userQuestionType = in.readString();
        staQuestionType = in.readString();
        questionType = in.readString();
        havDraw = in.readString();
        questionChildType = in.readString();
        twoUserQuestionType = in.readString();
        questionKind = in.readString();


        // These last four values are read in the same order they are written at the end of
        // writeToParcel.
        mAnswerDuration = in.readInt();
        mSourceType = in.readString();
        isCheckQuestion = in.readByte() != 0;
        isAiAnalysic = in.readByte() != 0;

    }

    /**
     * parcelable方法
     */
    public static final Creator<QuestionItem> CREATOR = new Creator<QuestionItem>() {
        // CREATOR is the static field Android looks up by name to rebuild items. The nested child
        // lists also use it when they are read.
        @Override
        public QuestionItem createFromParcel(Parcel in) {
            return new QuestionItem(in);
        }

        @Override
        public QuestionItem[] newArray(int size) {
            return new QuestionItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(remarks);
        dest.writeString(createDate);
        dest.writeString(updateDate);
        dest.writeString(wordId);
        dest.writeString(wdId);
        dest.writeString(wordName);
        dest.writeString(wordSymbols);
        // isWordBook is written as an int, not a byte, because the field is an int.
        dest.writeInt(isWordBook);
        dest.writeString(wordMp3);
        dest.writeString(subsectionName);
        dest.writeString(childName);
        dest.writeString(examName);
        dest.writeString(ids);
        dest.writeString(wordIds);
        dest.writeString(groupGrade);
        dest.writeString(segment);
        dest.writeString(subject);
        dest.writeString(difficulty);
        dest.writeString(isPublic);
        dest.writeString(isMust);
        dest.writeString(createBy);
        dest.writeString(updateBy);
        dest.writeString(bookUnitId);
        dest.writeInt(answerTime);
        dest.writeInt(arranged);
        dest.writeInt(readTime);
        dest.writeInt(aloudTime);
        dest.writeInt(position);
        dest.writeDouble(scoreVal);
        dest.writeDouble(qsScore);
        dest.writeDouble(subsectionScoreVal);
        dest.writeDouble(totalScore);
        dest.writeDouble(examDuration);
        dest.writeDouble(tfRate);
        // Each boolean becomes a byte of 1 or 0, matching the read side's test of != 0.
        dest.writeByte((byte) (isShowPartRight ? 1 : 0));
        dest.writeByte((byte) (isNewExpress ? 1 : 0));
        dest.writeByte((byte) (isAutoPlayTitleMp3 ? 1 : 0));
        dest.writeByte((byte) (isAutoPlayCaptionMp3 ? 1 : 0));
        dest.writeByte((byte) (isHideRightTips ? 1 : 0));
        dest.writeByte((byte) (isShowCheckBtn ? 1 : 0));
        dest.writeByte((byte) (isFromCheckQuestion ? 1 : 0));
        dest.writeByte((byte) (isFromStaTest ? 1 : 0));
        dest.writeByte((byte) (isFromReport ? 1 : 0));
        dest.writeByte((byte) (isFromRevision ? 1 : 0));
        dest.writeByte((byte) (isTeacherAnswer ? 1 : 0));
        dest.writeByte((byte) (isHideScore ? 1 : 0));
        dest.writeByte((byte) (isFromEasyWord ? 1 : 0));
        dest.writeByte((byte) (isFromEasyWordReview ? 1 : 0));
        dest.writeByte((byte) (isFromDayAndRevision ? 1 : 0));
        dest.writeByte((byte) (isMDTest ? 1 : 0));
        dest.writeByte((byte) (isMDAgainTest ? 1 : 0));
        dest.writeByte((byte) (isFromSmallQuestionModel ? 1 : 0));
        dest.writeByte((byte) (isClearData ? 1 : 0));
        dest.writeByte((byte) (isContinueAnswer ? 1 : 0));
        dest.writeString(grade);
        dest.writeString(questionNumber);
        dest.writeString(releaseState);
        dest.writeString(questionTypeName);
        dest.writeString(url);
        dest.writeString(tf);
        dest.writeString(resourcesName);
        dest.writeString(resourcesId);
        dest.writeString(resourceId);
        dest.writeString(wordType);
        dest.writeString(answerScore);
        dest.writeString(qaAnswerScores);
        dest.writeString(syncQuestionId);
        dest.writeString(studentResult);
        dest.writeString(sysResult);
        dest.writeString(idKey);
        dest.writeString(titleImageUp);
        dest.writeString(titleMp3Up);
        dest.writeString(paraphrase);
        dest.writeString(audioFile);
        dest.writeString(shortEssayMp3);
        dest.writeString(soundRecordMp3);
        dest.writeString(captionTip);
        dest.writeString(captionTipMp3);
        dest.writeString(keypointsJson);
        dest.writeString(point);
        dest.writeString(totalPoint);
        dest.writeInt(soundRecordMax);
        dest.writeInt(soundRecordMin);
        dest.writeInt(totalCount);

        // writeParcelable records the bean's class along with its data so readParcelable can pick
        // the right creator. flags are passed on unchanged.
        dest.writeParcelable(practiceInfoBean, flags);


        dest.writeString(id);
        dest.writeString(analyze);
        dest.writeString(knowledgeName);
        dest.writeString(analyzeFile);
        dest.writeString(category);
        dest.writeString(title);
        dest.writeString(originalTitle);
        dest.writeString(titleImage);
        dest.writeString(caption);
        dest.writeString(captionMp3);
        dest.writeString(titleMp3);
        dest.writeString(titleMp4);
        dest.writeString(type);

        // Each typed list is written as a count followed by its elements, or as a null marker, so
        // lists that are empty and lists that are null stay distinct.
        dest.writeTypedList(optionList);
        dest.writeTypedList(questionOptionList);
        dest.writeTypedList(questionChildList);
        dest.writeTypedList(qcList);

        dest.writeString(removeId);
        dest.writeString(translateTitle);
        dest.writeString(translate);
        dest.writeByte((byte) (isAnswer ? 1 : 0));
        dest.writeByte((byte) (isAddAnswer ? 1 : 0));
        dest.writeByte((byte) (isTeacherCheck ? 1 : 0));
        dest.writeByte((byte) (isTeacherLookQuestion ? 1 : 0));
        dest.writeByte((byte) (isOnlyShowNext ? 1 : 0));
        dest.writeByte((byte) (isOnlyShowCheck ? 1 : 0));
        dest.writeByte((byte) (isNeedAgainAnswer ? 1 : 0));
        dest.writeByte((byte) (isRight ? 1 : 0));
        dest.writeString(rightAnswer);
        dest.writeString(userAnswer);
        // userAnswers and keyWordTags use writeStringList, which pairs with createStringArrayList
        // on the read side.
        dest.writeStringList(userAnswers);
        dest.writeStringList(keyWordTags);
        dest.writeTypedList(comObj);
        dest.writeTypedList(optionObj);

        dest.writeString(name);
        dest.writeString(mp3File);
        dest.writeInt(sort);
        dest.writeString(rectInfo);
        dest.writeString(imageFile);
        // viewItemList is written even while it is still null, so items that were never rendered
        // come back with a null cache and build it on first access.
        dest.writeTypedList(viewItemList);

        dest.writeString(userQuestionType);
        dest.writeString(staQuestionType);
        dest.writeString(questionType);
        dest.writeString(havDraw);
        dest.writeString(questionChildType);
        dest.writeString(twoUserQuestionType);
        dest.writeString(questionKind);


        dest.writeInt(mAnswerDuration);
        dest.writeString(mSourceType);
        dest.writeByte((byte) (isCheckQuestion ? 1 : 0));
        dest.writeByte((byte) (isAiAnalysic ? 1 : 0));
    }


    /**
     * This keeps all field initializers: readTime 3, qsScore and tfRate -1, title autoplay on,
     * questionChildType "" and questionKind "0".
     */
    public QuestionItem() {
    }

    public String getTitleMp3Up() {
        // Returns "1" while the field is null or empty, so callers never receive an empty value.
        // The field itself, and what gets parceled, stays raw.
        return TextUtils.isEmpty(titleMp3Up) ? "1" : titleMp3Up;
    }

    public String getTitleImageUp() {
        // Same fallback as getTitleMp3Up: a null or empty titleImageUp is reported as "1".
        return TextUtils.isEmpty(titleImageUp) ? "1" : titleImageUp;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getWordId() {
        return wordId;
    }

    public String getWdId() {
        return wdId;
    }

    public String getWordName() {
        return wordName;
    }

    public String getWordSymbols() {
        return wordSymbols;
    }

    public int getIsWordBook() {
        return isWordBook;
    }

    public String getSubsectionName() {
        return subsectionName;
    }

    public String getChildName() {
        return childName;
    }

    public String getExamName() {
        return examName;
    }

    public String getIds() {
        return ids;
    }

    public String getWordIds() {
        return wordIds;
    }

    public String getGroupGrade() {
        return groupGrade;
    }

    public String getSegment() {
        return segment;
    }

    public String getSubject() {
        return subject;
    }

    public String getDifficulty() {
        return difficulty;
    }

    public String getIsPublic() {
        return isPublic;
    }

    public String getIsMust() {
        return isMust;
    }

    public String getCreateBy() {
        return createBy;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public String getBookUnitId() {
        return bookUnitId;
    }

    public int getAnswerTime() {
        return answerTime;
    }

    public int getArranged() {
        return arranged;
    }

    public int getReadTime() {
        return readTime;
    }

    public int getAloudTime() {
        return aloudTime;
    }

    public int getPosition() {
        return position;
    }

    public double getScoreVal() {
        return scoreVal;
    }

    public double getQsScore() {
        return qsScore;
    }

    public double getSubsectionScoreVal() {
        return subsectionScoreVal;
    }

    public double getTotalScore() {
        return totalScore;
    }

    public double getExamDuration() {
        return examDuration;
    }

    public double getTfRate() {
        return tfRate;
    }

    public boolean isShowPartRight() {
        return isShowPartRight;
    }

    public boolean isNewExpress() {
        return isNewExpress;
    }

    public boolean isAutoPlayTitleMp3() {
        return isAutoPlayTitleMp3;
    }

    public boolean isAutoPlayCaptionMp3() {
        return isAutoPlayCaptionMp3;
    }

    public boolean isHideRightTips() {
        return isHideRightTips;
    }

    public boolean isShowCheckBtn() {
        return isShowCheckBtn;
    }

    public boolean isFromCheckQuestion() {
        return isFromCheckQuestion;
    }

    public boolean isFromStaTest() {
        return isFromStaTest;
    }

    public boolean isFromReport() {
        return isFromReport;
    }

    public boolean isFromRevision() {
        return isFromRevision;
    }

    public boolean isTeacherAnswer() {
        return isTeacherAnswer;
    }

    public boolean isHideScore() {
        return isHideScore;
    }

    public boolean isFromEasyWord() {
        return isFromEasyWord;
    }

    public boolean isFromEasyWordReview() {
        return isFromEasyWordReview;
    }

    public boolean isFromDayAndRevision() {
        return isFromDayAndRevision;
    }

    public boolean isMDTest() {
        return isMDTest;
    }

    public boolean isMDAgainTest() {
        return isMDAgainTest;
    }

    public boolean isFromSmallQuestionModel() {
        return isFromSmallQuestionModel;
    }

    public boolean isClearData() {
        return isClearData;
    }

    public boolean isContinueAnswer() {
        return isContinueAnswer;
    }

    public String getGrade() {
        return grade;
    }

    public String getQuestionNumber() {
        return questionNumber;
    }

    public String getReleaseState() {
        return releaseState;
    }

    public String getQuestionTypeName() {
        return questionTypeName;
    }

    public String getUrl() {
        return url;
    }

    public String getTf() {
        return tf;
    }

    public String getResourcesName() {
        return resourcesName;
    }

    public String getResourcesId() {
        return resourcesId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getWordType() {
        return wordType;
    }

    public String getAnswerScore() {
        return answerScore;
    }

    public String getQaAnswerScores() {
        return qaAnswerScores;
    }

    public String getSyncQuestionId() {
        return syncQuestionId;
    }

    public String getStudentResult() {
        return studentResult;
    }

    public String getSysResult() {
        return sysResult;
    }

    public String getIdKey() {
        return idKey;
    }


    public String getParaphrase() {
        return paraphrase;
    }

    public String getAudioFile() {
        return audioFile;
    }

    public String getShortEssayMp3() {
        return shortEssayMp3;
    }

    public String getSoundRecordMp3() {
        return soundRecordMp3;
    }

    public String getCaptionTip() {
        return captionTip;
    }

    public String getCaptionTipMp3() {
        return captionTipMp3;
    }

    public String getKeypointsJson() {
        return keypointsJson;
    }

    public String getPoint() {
        // When point is null or empty, the score is cut to an int and turned into text. For
        // example, scoreVal 2.5 gives "2" and an unset scoreVal gives "0". A non-empty point is
        // returned as is, even if it differs from scoreVal.
        return TextUtils.isEmpty(point) ? String.valueOf((int) scoreVal) : point;
    }

    public String getTotalPoint() {
        return totalPoint;
    }

    public int getSoundRecordMax() {
        return soundRecordMax;
    }

    public int getSoundRecordMin() {
        return soundRecordMin;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public SubmitPracticeInfoBean getPracticeInfoBean() {
        return practiceInfoBean;
    }

    public String getId() {
        return id;
    }

    public String getAnalyze() {
        return analyze;
    }

    public String getKnowledgeName() {
        return knowledgeName;
    }

    public String getAnalyzeFile() {
        return analyzeFile;
    }

    public String getCategory() {
        // A null or empty category is reported as "2". setCategory and the parcel keep the raw
        // value, so an empty category still reads "2" after a round trip.
        if (TextUtils.isEmpty(category)) {
            return "2";
        }
        return category;
    }

    public String getTitle() {
        return title;
    }

    public String getOriginalTitle() {
        return originalTitle;
    }

    public String getTitleImage() {
        return titleImage;
    }

    public String getCaption() {
        return caption;
    }

    public String getCaptionMp3() {
        return captionMp3;
    }

    public String getTitleMp3() {
        return titleMp3;
    }

    public String getTitleMp4() {
        return titleMp4;
    }

    public String getType() {
        // Same rule as getCategory: a null or empty type reads as "2", and only the getter applies
        // the default.
        if (TextUtils.isEmpty(type)) {
            return "2";
        }
        return type;
    }

    public List<QuestionOptionItem> getOptionList() {
        // The lazily created empty list is stored back, so from then on writeToParcel writes an
        // empty list instead of null. Options added through the returned list do not get setIndex;
        // only setOptionList renumbers them.
        if (optionList == null) {
            optionList = new ArrayList<>();
        }
        return optionList;
    }

    public List<QuestionOptionItem> getQuestionOptionList() {
        // Unlike getOptionList, this can return null.
        return questionOptionList;
    }

    public List<QuestionItem> getQcList() {
        return qcList;
    }

    public List<QuestionItem> getQuestionChildList() {
        return questionChildList;
    }


    public String getTranslateTitle() {
        return translateTitle;
    }

    public String getTranslate() {
        return translate;
    }

    public boolean isAnswer() {
        return isAnswer;
    }

    public boolean isAddAnswer() {
        return isAddAnswer;
    }

    public boolean isTeacherCheck() {
        return isTeacherCheck;
    }

    public boolean isTeacherLookQuestion() {
        return isTeacherLookQuestion;
    }

    public boolean isOnlyShowNext() {
        return isOnlyShowNext;
    }

    public boolean isOnlyShowCheck() {
        return isOnlyShowCheck;
    }

    public boolean isNeedAgainAnswer() {
        return isNeedAgainAnswer;
    }

    public boolean isRight() {
        return isRight;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public String getRemoveId() {
        return removeId;
    }


    public String getName() {
        return name;
    }

    public String getMp3File() {
        return mp3File;
    }

    public String getImageFile() {
        return imageFile;
    }

    public int getSort() {
        return sort;
    }

    public String getRectInfo() {
        return rectInfo;
    }

    public String getUserQuestionType() {
        return userQuestionType;
    }

    public void setUserQuestionType(String userQuestionType) {
        this.userQuestionType = userQuestionType;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setStaQuestionType(String staQuestionType) {
        this.staQuestionType = staQuestionType;
    }

    public String getStaQuestionType() {
        return staQuestionType;
    }

    public void setScoreVal(double scoreVal) {
        this.scoreVal = scoreVal;
    }

    public void setWordId(String wordId) {
        this.wordId = wordId;
    }

    public void setWdId(String wdId) {
        this.wdId = wdId;
    }

    public void setWordName(String wordName) {
        this.wordName = wordName;
    }

    public void setWordSymbols(String wordSymbols) {
        this.wordSymbols = wordSymbols;
    }

    public void setIsWordBook(int isWordBook) {
        this.isWordBook = isWordBook;
    }

    public void setSubsectionName(String subsectionName) {
        this.subsectionName = subsectionName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public void setWordIds(String wordIds) {
        this.wordIds = wordIds;
    }

    public void setGroupGrade(String groupGrade) {
        this.groupGrade = groupGrade;
    }

    public void setSegment(String segment) {
        this.segment = segment;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setDifficulty(String difficulty) {
        this.difficulty = difficulty;
    }

    public void setIsPublic(String isPublic) {
        this.isPublic = isPublic;
    }

    public void setIsMust(String isMust) {
        this.isMust = isMust;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public void setBookUnitId(String bookUnitId) {
        this.bookUnitId = bookUnitId;
    }

    public void setAnswerTime(int answerTime) {
        this.answerTime = answerTime;
    }

    public void setArranged(int arranged) {
        this.arranged = arranged;
    }

    public void setReadTime(int readTime) {
        this.readTime = readTime;
    }

    public void setAloudTime(int aloudTime) {
        this.aloudTime = aloudTime;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setQsScore(double qsScore) {
        this.qsScore = qsScore;
    }

    public void setSubsectionScoreVal(double subsectionScoreVal) {
        this.subsectionScoreVal = subsectionScoreVal;
    }

    public void setTotalScore(double totalScore) {
        this.totalScore = totalScore;
    }

    public void setExamDuration(double examDuration) {
        this.examDuration = examDuration;
    }

    public void setTfRate(double tfRate) {
        this.tfRate = tfRate;
    }

    public void setShowPartRight(boolean showPartRight) {
        isShowPartRight = showPartRight;
    }

    public void setNewExpress(boolean newExpress) {
        isNewExpress = newExpress;
    }

    public void setAutoPlayTitleMp3(boolean autoPlayTitleMp3) {
        isAutoPlayTitleMp3 = autoPlayTitleMp3;
    }

    public void setAutoPlayCaptionMp3(boolean autoPlayCaptionMp3) {
        isAutoPlayCaptionMp3 = autoPlayCaptionMp3;
    }

    public void setHideRightTips(boolean hideRightTips) {
        isHideRightTips = hideRightTips;
    }

    public void setShowCheckBtn(boolean showCheckBtn) {
        isShowCheckBtn = showCheckBtn;
    }

    public void setFromCheckQuestion(boolean fromCheckQuestion) {
        isFromCheckQuestion = fromCheckQuestion;
    }

    public void setFromStaTest(boolean fromStaTest) {
        isFromStaTest = fromStaTest;
    }

    public void setFromReport(boolean fromReport) {
        isFromReport = fromReport;
    }

    public void setFromRevision(boolean fromRevision) {
        isFromRevision = fromRevision;
    }

    public void setTeacherAnswer(boolean teacherAnswer) {
        isTeacherAnswer = teacherAnswer;
    }

    public void setHideScore(boolean hideScore) {
        isHideScore = hideScore;
    }

    public void setFromEasyWord(boolean fromEasyWord) {
        isFromEasyWord = fromEasyWord;
    }

    public void setFromEasyWordReview(boolean fromEasyWordReview) {
        isFromEasyWordReview = fromEasyWordReview;
    }

    public void setFromDayAndRevision(boolean fromDayAndRevision) {
        isFromDayAndRevision = fromDayAndRevision;
    }

    public void setMDTest(boolean MDTest) {
        isMDTest = MDTest;
    }

    public void setMDAgainTest(boolean MDAgainTest) {
        isMDAgainTest = MDAgainTest;
    }

    public void setFromSmallQuestionModel(boolean fromSmallQuestionModel) {
        isFromSmallQuestionModel = fromSmallQuestionModel;
    }

    public void setClearData(boolean clearData) {
        isClearData = clearData;
    }

    public void setContinueAnswer(boolean continueAnswer) {
        isContinueAnswer = continueAnswer;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setQuestionNumber(String questionNumber) {
        this.questionNumber = questionNumber;
    }

    public void setReleaseState(String releaseState) {
        this.releaseState = releaseState;
    }

    public void setQuestionTypeName(String questionTypeName) {
        this.questionTypeName = questionTypeName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTf(String tf) {
        this.tf = tf;
    }

    public void setResourcesName(String resourcesName) {
        this.resourcesName = resourcesName;
    }

    public void setResourcesId(String resourcesId) {
        this.resourcesId = resourcesId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setWordType(String wordType) {
        this.wordType = wordType;
    }

    public void setAnswerScore(String answerScore) {
        this.answerScore = answerScore;
    }

    public void setQaAnswerScores(String qaAnswerScores) {
        this.qaAnswerScores = qaAnswerScores;
    }

    public void setSyncQuestionId(String syncQuestionId) {
        this.syncQuestionId = syncQuestionId;
    }

    public void setStudentResult(String studentResult) {
        this.studentResult = studentResult;
    }

    public void setSysResult(String sysResult) {
        this.sysResult = sysResult;
    }

    public void setIdKey(String idKey) {
        this.idKey = idKey;
    }

    public void setTitleImageUp(String titleImageUp) {
        this.titleImageUp = titleImageUp;
    }

    public void setTitleMp3Up(String titleMp3Up) {
        this.titleMp3Up = titleMp3Up;
    }

    public void setParaphrase(String paraphrase) {
        this.paraphrase = paraphrase;
    }

    public void setAudioFile(String audioFile) {
        this.audioFile = audioFile;
    }

    public void setShortEssayMp3(String shortEssayMp3) {
        // The value is converted by Common.getOssUrl as it is stored. The field and the parcel
        // hold the converted form, and unparceling assigns the field directly without converting
        // again. The same holds for the other media setters that call getOssUrl.
        this.shortEssayMp3 = Common.getOssUrl(shortEssayMp3);
    }

    public void setSoundRecordMp3(String soundRecordMp3) {
        // Stored already converted by getOssUrl, like shortEssayMp3.
        this.soundRecordMp3 = Common.getOssUrl(soundRecordMp3);
    }

    public void setCaptionTip(String captionTip) {
        this.captionTip = captionTip;
    }

    public void setCaptionTipMp3(String captionTipMp3) {
        // captionTipMp3 is converted when set. captionTip, its text counterpart, is stored
        // unchanged.
        this.captionTipMp3 = Common.getOssUrl(captionTipMp3);
    }

    public void setKeypointsJson(String keypointsJson) {
        this.keypointsJson = keypointsJson;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public void setTotalPoint(String totalPoint) {
        this.totalPoint = totalPoint;
    }

    public void setSoundRecordMax(int soundRecordMax) {
        this.soundRecordMax = soundRecordMax;
    }

    public void setSoundRecordMin(int soundRecordMin) {
        this.soundRecordMin = soundRecordMin;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setPracticeInfoBean(SubmitPracticeInfoBean practiceInfoBean) {
        this.practiceInfoBean = practiceInfoBean;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAnalyze(String analyze) {
        // Paragraph tags become line breaks, and empty text is stored as given. For example,
        // "<p>a</p><p>b</p>" becomes "a<br/>b<br/>". Any tag written in a different form, such as
        // "<p class=x>", is left alone.
        if (!TextUtils.isEmpty(analyze)) {
            analyze = analyze.replaceAll("<p>", "");
            analyze = analyze.replaceAll("</p>", "<br/>");
        }
        this.analyze = analyze;
    }

    public void setKnowledgeName(String knowledgeName) {
        this.knowledgeName = knowledgeName;
    }

    public void setAnalyzeFile(String analyzeFile) {
        // The analysis file path is converted by getOssUrl at set time, like the other media
        // fields.
        this.analyzeFile = Common.getOssUrl(analyzeFile);
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setTitle(String title) {
        // The untouched input is kept in originalTitle before any cleanup, so callers can still
        // reach the raw markup through getOriginalTitle.
        setOriginalTitle(title);
        if (!TextUtils.isEmpty(title)) {
            // After replaceRichTextTag, at most one leading "<br>", then one "<br/>", then one
            // "\r\n" is removed, checked in that order. For example, "<br><br/>x" becomes "x", but
            // "\r\n<br>x" only loses the "\r\n" and keeps "<br>x".
            title = TextTools.replaceRichTextTag(title);
            if (title.startsWith("<br>"))
                title = title.substring(4);
            if (title.startsWith("<br/>"))
                title = title.substring(5);
            if (title.startsWith("\r\n"))
                title = title.substring(2);
        }
        // Setting a new title does not clear viewItemList. Pieces already built from an earlier
        // title stay until the list is set to null or emptied.
        this.title = title;
    }

    public void setOriginalTitle(String originalTitle) {
        this.originalTitle = originalTitle;
    }

    public void setTitleImage(String titleImage) {
        // titleImage, captionMp3, titleMp3 and titleMp4 below all store the getOssUrl form rather
        // than the raw path.
        this.titleImage = Common.getOssUrl(titleImage);
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setCaptionMp3(String captionMp3) {
        this.captionMp3 = Common.getOssUrl(captionMp3);
    }

    public void setTitleMp3(String titleMp3) {
        this.titleMp3 = Common.getOssUrl(titleMp3);
    }

    public void setTitleMp4(String titleMp4) {
        this.titleMp4 = Common.getOssUrl(titleMp4);
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setOptionList(List<QuestionOptionItem> optionList) {
        // The given items are changed in place, each receiving its position as index. For example,
        // a three-option list gets indexes 0, 1 and 2. A null list is stored without looping.
        this.optionList = optionList;
        if (optionList != null) {
            for (int i = 0; i < this.optionList.size(); i++) {
                this.optionList.get(i).setIndex(i);
            }
        }
    }

    public void setQuestionOptionList(List<QuestionOptionItem> questionOptionList) {
        // Both fields end up holding the same list object, and setOptionList renumbers its items.
        // A later setOptionList call replaces only optionList, leaving this field pointing at the
        // old list.
        this.questionOptionList = questionOptionList;
        setOptionList(questionOptionList);
    }

    public void setQcList(List<QuestionItem> qcList) {
        this.qcList = qcList;
    }

    public void setQuestionChildList(List<QuestionItem> questionChildList) {
        this.questionChildList = questionChildList;
    }

    public void setRemoveId(String removeId) {
        this.removeId = removeId;
    }

    public void setTranslateTitle(String translateTitle) {
        this.translateTitle = translateTitle;
    }

    public void setTranslate(String translate) {
        this.translate = translate;
    }

    public void setAnswer(boolean answer) {
        isAnswer = answer;
    }

    public void setAddAnswer(boolean addAnswer) {
        isAddAnswer = addAnswer;
    }

    public void setTeacherCheck(boolean teacherCheck) {
        isTeacherCheck = teacherCheck;
    }

    public void setTeacherLookQuestion(boolean teacherLookQuestion) {
        isTeacherLookQuestion = teacherLookQuestion;
    }

    public void setOnlyShowNext(boolean onlyShowNext) {
        isOnlyShowNext = onlyShowNext;
    }

    public void setOnlyShowCheck(boolean onlyShowCheck) {
        isOnlyShowCheck = onlyShowCheck;
    }

    public void setNeedAgainAnswer(boolean needAgainAnswer) {
        isNeedAgainAnswer = needAgainAnswer;
    }

    public void setRight(boolean right) {
        isRight = right;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }


    public void setName(String name) {
        this.name = name;
    }

    public void setMp3File(String mp3File) {
        // mp3File and imageFile are stored in converted form, like the other media setters.
        this.mp3File = Common.getOssUrl(mp3File);
    }

    public void setImageFile(String imageFile) {
        this.imageFile = Common.getOssUrl(imageFile);
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setRectInfo(String rectInfo) {
        this.rectInfo = rectInfo;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public String getHavDraw() {
        return havDraw;
    }

    public void setHavDraw(String havDraw) {
        this.havDraw = havDraw;
    }

    public String getWordMp3() {
        // Unlike the other media fields, wordMp3 is stored raw and converted by getOssUrl on every
        // read. The parcel therefore carries the raw value.
        return Common.getOssUrl(wordMp3);
    }

    public void setWordMp3(String wordMp3) {
        this.wordMp3 = wordMp3;
    }

    public void setUserAnswers(List<String> userAnswers) {
        this.userAnswers = userAnswers;
    }

    public List<String> getUserAnswers() {
        return userAnswers;
    }

    public List<String> getKeyWordTags() {
        return keyWordTags;
    }

    public void setKeyWordTags(List<String> keyWordTags) {
        this.keyWordTags = keyWordTags;
    }

    public List<UnifiedTestQuestionBean.ComObjBean> getComObj() {
        return comObj;
    }

    public void setComObj(List<UnifiedTestQuestionBean.ComObjBean> comObj) {
        this.comObj = comObj;
    }

    public List<UnifiedTestQuestionBean.OptionObjBean> getOptionObj() {
        return optionObj;
    }

    public void setOptionObj(List<UnifiedTestQuestionBean.OptionObjBean> optionObj) {
        this.optionObj = optionObj;
    }

    public List<ListenExerciseViewItem> getViewItemList() {
        // The list is rebuilt whenever the cache is null or empty, not just the first time. An
        // empty title, or a title that yields no pieces, gives a new empty list on each call.
        // Build errors are logged inside the builders, so a partial list can be cached.
        if (viewItemList == null || viewItemList.isEmpty()) {
            viewItemList = new ArrayList<>();
            if (!TextUtils.isEmpty(title)) {
                createViewItem(title);
            }
        }
        return viewItemList;
    }

    public void setViewItemList(List<ListenExerciseViewItem> viewItemList) {
        this.viewItemList = viewItemList;
    }

    public List<ListenExerciseViewItem> newGetViewItemList() {
        // Same caching as getViewItemList, except that the build first decodes "&amp;" to "&".
        if (viewItemList == null || viewItemList.isEmpty()) {
            viewItemList = new ArrayList<>();
            if (!TextUtils.isEmpty(title)) {
                newCreateViewItem(title);
            }
        }
        return viewItemList;
    }

    private void createViewItem(String text) {
        // Appends to the current viewItemList and returns nothing. Callers must have created the
        // list first, as both getters do.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        int start = 0;
        // Each match is classified by which capture group took part: group 1 becomes an answer
        // blank, and groups 2, 3 and 4 become disabled type 0 items. A match with none of these
        // groups adds no item but is still skipped over.
        Matcher matcher = QuestionConstants.SPACE_PATTERN.matcher(text);
        // Only the first type 3 blank is marked checked. After it, isChecked stays false for the
        // rest of the title.
        boolean isChecked = true;
        while (matcher.find()) {
            // Text before the first match, and between two matches, goes to createSpace, so each
            // item keeps its order in the title.
            if (start != matcher.start()) {
                String subText = text.substring(start, matcher.start());
                createSpace(subText);
            }
            if (matcher.group(1) != null) {
                // getQuestionChildType never returns null, so these equals calls are safe. The
                // default "radio" falls to the type 3 branch. For example, with two group 1
                // matches and no child type set, the first blank comes out checked and the second
                // unchecked.
                if (getQuestionChildType().equals("hand_written") || getQuestionChildType().equals("word_input_tk") ||
                        getQuestionChildType().equals("sentence_input_tk") || getQuestionChildType().equals("fillOpType")) {
                    // These four child types make blanks of view type 2, which carry no checked
                    // state.
                    viewItemList.add(
                            new ListenExerciseViewItem().setIndex(viewItemList.size()).setViewType(2)
                    );
                } else {
                    viewItemList.add(
                            new ListenExerciseViewItem().setChecked(isChecked).setIndex(viewItemList.size()).setViewType(3));
                    isChecked = false;
                }
            } else if (matcher.group(2) != null) {
                // A group 2 match becomes a view type 0 item with enable set to false and no
                // value.
                viewItemList.add(
                        new ListenExerciseViewItem().setIndex(viewItemList.size()).setEnable(false).setViewType(0));
            } else if (matcher.group(3) != null || matcher.group(4) != null) {
                // Groups 3 and 4 produce the same disabled type 0 item as group 2.
                viewItemList.add(
                        new ListenExerciseViewItem().setIndex(viewItemList.size()).setEnable(false).setViewType(0));
            }
            // The next gap starts right after this match, so the matched characters themselves
            // never reach createSpace.
            start = matcher.end();
        }
        // Text after the last match becomes the final pieces. When the title has no matches at
        // all, the whole title goes through createSpace.
        if (start != text.length()) {
            String subText = text.substring(start);
            createSpace(subText);
        }
    }


    private void newCreateViewItem(String text) {
        // Apart from decoding "&amp;", this follows the same walk and classification as
        // createViewItem.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // The decoding runs before matching, so match offsets and substrings refer to the decoded
        // text.
        text = text.replaceAll("&amp;", "&");
        int start = 0;
        Matcher matcher = QuestionConstants.SPACE_PATTERN.matcher(text);
        boolean isChecked = true;
        while (matcher.find()) {
            if (start != matcher.start()) {
                String subText = text.substring(start, matcher.start());
                createSpace(subText);
            }
            if (matcher.group(1) != null) {
                if (getQuestionChildType().equals("hand_written") || getQuestionChildType().equals("word_input_tk") ||
                        getQuestionChildType().equals("sentence_input_tk") || getQuestionChildType().equals("fillOpType")) {
                    viewItemList.add(
                            new ListenExerciseViewItem().setIndex(viewItemList.size()).setViewType(2)
                    );
                } else {
                    viewItemList.add(
                            new ListenExerciseViewItem().setChecked(isChecked).setIndex(viewItemList.size()).setViewType(3));
                    isChecked = false;
                }
            } else if (matcher.group(2) != null) {
                viewItemList.add(
                        new ListenExerciseViewItem().setIndex(viewItemList.size()).setEnable(false).setViewType(0));
            } else if (matcher.group(3) != null || matcher.group(4) != null) {
                viewItemList.add(
                        new ListenExerciseViewItem().setIndex(viewItemList.size()).setEnable(false).setViewType(0));
            }
            start = matcher.end();
        }
        if (start != text.length()) {
            String subText = text.substring(start);
            createSpace(subText);
        }
    }

    /**
     * Turns one gap of the title into view type 1 items. Text where HTML_PATTERN finds a match
     * keeps its markup together in a single item, and other text is cut by createText or by the
     * NBSP split.
     */
    private void createSpace(String text) {

        if (QuestionConstants.HTML_PATTERN.matcher(text).find()) {//html标签
            StringBuilder htmlBuilder = new StringBuilder();
            String endStr = "";
            try {
                // Text before the first "<" is split off as plain text, but only when a ">"
                // appears after that "<". For example, "ab<b>x</b>cd" sends "ab" to createText and
                // keeps "<b>x</b>cd".
                int startStr = text.indexOf("<");
                if (startStr >= 0 && text.lastIndexOf(">") > startStr) {
                    String preText = text.substring(0, startStr);
                    createText(preText);
                    text = text.substring(startStr);
                }

                // Text after the last ">" is set aside as endStr. Continuing the example, endIndex
                // is 7 in "<b>x</b>cd", which has 10 characters, so endStr is "cd" and text
                // becomes "<b>x</b>".
                int endIndex = text.lastIndexOf(">");

                // The tail split also requires a "<" in the original text. Without one, endStr
                // stays empty and the whole text forms a single item.
                if (startStr >= 0 && endIndex > 0 && endIndex < text.length() - 1) {
                    endStr = text.substring(endIndex + 1);
                    text = text.substring(0, endIndex + 1);
                }
            } catch (Throwable th) {
                // A failure here is only logged. Processing goes on with whatever text and endStr
                // held at that moment.
                LogUtils.e(th);

            }

            try {
                char[] c = null;
                if (!TextUtils.isEmpty(text)) {
                    c = text.toCharArray();
                }
                // After a split the text starts with "<", so this prefix is non-empty only when
                // nothing was split off. An ASCII space becomes two &nbsp; and U+3000 becomes
                // four. The loop stops at the first other character.
                if (c != null) {
                    // leading spaces are kept as non-breaking spaces
                    for (char item : c) {
                        String s = String.valueOf(item);
                        if (" ".equals(s)) {
                            htmlBuilder.append("&nbsp;&nbsp;");
                        } else if ("\u3000".equals(s)) {
                            htmlBuilder.append("&nbsp;&nbsp;&nbsp;&nbsp;");
                        } else {
                            break;
                        }
                    }
                }
            } catch (Throwable th) {
                LogUtils.e(th);
            } finally {
                // Because this is in finally, the HTML item is added even if the space loop threw.
                // It carries the space prefix followed by the text after
                // TextTools.trimChineseSpace.
                htmlBuilder.append(TextTools.trimChineseSpace(text));
                // value and defaultValue receive the same string. In the example, "<b>x</b>"
                // becomes one disabled type 1 item.
                viewItemList.add(new ListenExerciseViewItem().setViewType(1).setEnable(false).setIndex(viewItemList.size()).setValue(htmlBuilder.toString()).setDefaultValue(htmlBuilder.toString()));
                // The trailing plain text, "cd" in the example, is cut into items after the HTML
                // item. An empty endStr adds nothing.
                createText(endStr);
            }
        } else {//无标签
            // Without base constants, or without a sysSet, plain text always goes through
            // createText.
            if (GloableParams.getBaseConstants() != null) {


                SysSetItem sysset = GloableParams.getBaseConstants().getSysSet();
                // With stem wrap on, plain text is split only at NBSP_PATTERN matches. Runs
                // between matches stay whole, and each group 1 match becomes its own "&nbsp;"
                // item.
                if (sysset != null && sysset.isQuestionStemWrap()) {
                    int startIndex = 0;
                    Matcher nbspMatcher = QuestionConstants.NBSP_PATTERN.matcher(text);
                    // Unlike createText, this path converts no spaces and does not cut at word
                    // boundaries. Only NBSP_PATTERN matches split the text.
                    while (nbspMatcher.find()) {
                        if (startIndex != nbspMatcher.start()) {
                            String textItem = text.substring(startIndex, nbspMatcher.start());
                            viewItemList.add(new ListenExerciseViewItem().setViewType(1).setEnable(false).setIndex(viewItemList.size()).setValue(textItem).setDefaultValue(textItem));
                        }
                        // A match without group 1 is dropped with no item, but its characters are
                        // still skipped over.
                        if (nbspMatcher.group(1) != null) {
                            viewItemList.add(new ListenExerciseViewItem().setViewType(1).setEnable(false).setIndex(viewItemList.size()).setValue("&nbsp;").setDefaultValue("&nbsp;"));
                        }
                        startIndex = nbspMatcher.end();
                    }
                    // The remainder after the last match, or the whole text when nothing matches,
                    // becomes one item.
                    if (startIndex != text.length()) {
                        String textItem = text.substring(startIndex);
                        viewItemList.add(new ListenExerciseViewItem().setViewType(1).setEnable(false).setIndex(viewItemList.size()).setValue(textItem).setDefaultValue(textItem));
                    }
                } else {
                    createText(text);
                }
            } else {
                createText(text);
            }
        }
    }


    /**
     * Cuts plain text into view type 1 items at word-like boundaries and emits spaces as &nbsp;
     * entities. Null or empty text adds nothing.
     */
    private void createText(String text) {
        // Runs that create no items return here, and nothing else from createSpace is affected.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        try {
            char[] charArray = text.toCharArray();
            StringBuilder stringBuilder = new StringBuilder();
            // Each character is judged together with the next one only. A segment ends right after
            // the current character once the rules below agree.
            for (int i = 0; i < charArray.length; i++) {
                String item = String.valueOf(charArray[i]);
                String nextItem;//下一个词
                // For the last character nextItem is "", and whatever remains in the builder after
                // the loop is emitted by the final flush.
                if (i < (charArray.length - 1)) {
                    nextItem = String.valueOf(charArray[i + 1]);
                } else {
                    nextItem = "";
                }


                // An ASCII space becomes two &nbsp; entities (12 characters) and U+3000 becomes
                // four (24). These lengths count toward the length check below.
                if (" ".equals(item)) {
                    stringBuilder.append("&nbsp;&nbsp;");
                } else if ("\u3000".equals(item)) {
                    stringBuilder.append("&nbsp;&nbsp;&nbsp;&nbsp;");
                } else {
                    stringBuilder.append(item);
                }

                // decide whether the collected text ends a segment here
                boolean isRect = false;
                // Rule one ends a segment when the current character fails isAlphabet and the next
                // one passes it without being in EN_SPECIAL_SYMBOLS_LIST, so a letter run starts a
                // new piece.
                if (!TextTools.isAlphabet(item) && !QuestionConstants.EN_SPECIAL_SYMBOLS_LIST.contains(nextItem) && TextTools.isAlphabet(nextItem)) {
                    isRect = true;
                }

                if (!isRect) {
                    // Rule two ends a segment when the current character passes isAlphabet and the
                    // next one fails it and is not in EN_SPECIAL_SYMBOLS_LIST, so a letter run
                    // closes after its last character.
                    isRect = TextTools.isAlphabet(item) && !TextTools.isAlphabet(nextItem) && !QuestionConstants.EN_SPECIAL_SYMBOLS_LIST.contains(nextItem);
                }
                if (!isRect) {
                    // Rule three ends a segment after a non-alphabet character once the builder
                    // holds more than 2 characters. A single space already adds 12 characters, so
                    // the segment ends right after it unless a veto applies. Two other
                    // non-alphabet characters need a third before this rule fires.
                    isRect = !TextTools.isAlphabet(item) && !QuestionConstants.EN_SPECIAL_SYMBOLS_LIST.contains(nextItem)
                            && stringBuilder.length() > 2;
                }
                // A character in EN_WORD_SYMBOL_LIST that is followed by a letter does not end a
                // segment, so it stays joined to the following letters.
                if (isRect && QuestionConstants.EN_WORD_SYMBOL_LIST.contains(item) &&
                        TextTools.isAlphabet(nextItem)) {
                    isRect = false;
                }
                // If the next character is punctuation, the segment is kept open so the
                // punctuation joins the current piece.
                if (isRect && TextTools.isPunctuation(nextItem)) {
                    isRect = false;
                }

                // Example: for "a b", if isAlphabet accepts a and b and rejects the space,
                // isPunctuation rejects the space and b, and none of them is in either list, the
                // items are "a", "&nbsp;&nbsp;" and "b".
                if (isRect) {
                    viewItemList.add(new ListenExerciseViewItem().setViewType(1).setEnable(false).setIndex(viewItemList.size()).setValue(TextTools.toString(stringBuilder)).setDefaultValue(TextTools.toString(stringBuilder)));
                    // A new builder starts the next segment, so no characters carry over between
                    // items.
                    stringBuilder = new StringBuilder();
                }
            }
            // The final flush emits whatever the rules left open, which includes the last
            // character's segment.
            if (stringBuilder.length() > 0) {
                viewItemList.add(new ListenExerciseViewItem().setViewType(1).setEnable(false).setIndex(viewItemList.size()).setValue(TextTools.toString(stringBuilder)).setDefaultValue(TextTools.toString(stringBuilder)));
            }
        } catch (Throwable th) {
            // On an exception, items already added stay in the list and the text still in the
            // builder is not emitted.
            LogUtils.e(th);

        }
    }


    public String getQuestionChildType() {
        // A null or empty child type is reported as "radio". The field stays empty, and the parcel
        // writes it as empty.
        if (TextUtils.isEmpty(questionChildType)) {
            return "radio";
        }
        return questionChildType;
    }

    public void setQuestionChildType(String questionChildType) {
        this.questionChildType = questionChildType;
    }

    public String getTwoUserQuestionType() {
        return twoUserQuestionType;
    }

    public void setTwoUserQuestionType(String twoUserQuestionType) {
        this.twoUserQuestionType = twoUserQuestionType;
    }

    public String getQuestionKind() {
        // Unlike getQuestionChildType, this applies no fallback. An item built with the no-arg
        // constructor returns "0" until it is set.
        return questionKind;
    }

    public void setQuestionKind(String questionKind) {
        this.questionKind = questionKind;
    }

    public int getAnswerDuration() {
        // This reads mAnswerDuration, which is parceled as an int just before mSourceType.
        return mAnswerDuration;
    }

    public void setAnswerDuration(int answerDuration) {
        this.mAnswerDuration = answerDuration;
    }

    public String getSourceType() {
        return mSourceType;
    }

    public void setSourceType(String sourceType) {
        this.mSourceType = sourceType;
    }

    public boolean isCheckQuestion() {
        // isCheckQuestion and isAiAnalysic are the last two bytes in the parcel layout, so a new
        // field added after them must be read after them as well.
        return isCheckQuestion;
    }

    public void setCheckQuestion(boolean checkQuestion) {
        isCheckQuestion = checkQuestion;
    }

    public boolean isAiAnalysic() {
        return isAiAnalysic;
    }

    public void setAiAnalysic(boolean aiAnalysic) {
        isAiAnalysic = aiAnalysic;
    }
}
