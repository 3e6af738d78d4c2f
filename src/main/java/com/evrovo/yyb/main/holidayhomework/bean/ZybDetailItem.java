/*
 * Holds one homework detail entry as a Parcelable bean: identifiers, status and score values,
 * student and system answers, media references and a set of nested exercise and resource beans.
 * Several answers and media are kept as one delimited string, split by "#@" or by ",". Matching
 * list getters split these strings on first use and cache the result in list fields. Media pieces
 * pass through Common.getOssUrl, and img1 passes through Common.getImgUrl in its setter. The
 * Parcel write and the Parcel constructor handle every field in one shared order. The nested
 * KindMarksBean travels inside kindMarks as a typed list.
 */
package com.evrovo.yyb.main.holidayhomework.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.evrovo.activities.dubbing.model.bean.DubbingResourceInfo;
import com.evrovo.book.bean.AppExamPaperBean;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.datalist.model.bean.FunExerciseBean;
import com.evrovo.book.readquestion.bean.DisCourseBean;
import com.evrovo.framework.base.Common;
import com.evrovo.yyb.main.holidayhomework.zzy.model.bean.ListIceBreakerBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * writeToParcel and the Parcel constructor form one contract: a field added, removed or moved in
 * one must change in the other at the same position, or every later field is read from the wrong
 * bytes.
 */
public class ZybDetailItem implements Parcelable {

    private String id;
    private String clazzId;
    private String resourceId;
    private String openStatus;
    private String homeworkId;
    private String resourceName;
    //章节ID
    private String moduleId;
    //月考，期中，期末用
    private String newModuleId;
    private String packageHomeworkId;
    private int subjectCount;
    private int remainingTime;
    private int nomustNum;
    private int kindNum;
    private String unitName;
    private String unitId;


    /**
     * The nested beans below may be null. writeParcelable and readParcelable carry a null through
     * a Parcel round trip as null.
     */
    private ZybKnItem uploadResource;
    private ZybKwItem bkVedio;

    private String right;
    private String moduleName;
    private String packageModuleId;
    private String subjectType;
    private String typeStr;
    private boolean isEnd;

    private String zybName;
    private String havUpPro;
    private String havUpPy;
    private int listenTimes;
    private String chapterNo;
    private String chapterPage;

    /**
     * 速读取题
     */
    @JSONField(serialize = false)
    private List<String> chapterNos;
    /**
     * Along with chapterNos, this field carries serialize = false, so fastjson leaves both out of
     * JSON output. Both are still written to a Parcel. The other cached lists in this class have
     * no such annotation.
     */
    @JSONField(serialize = false)
    private List<String> chapterPages;

    private ZybKfItem sysCustomHomework;
    private ModuleExerciseItem moduleOralunit;
    private ModuleExerciseItem unitWord;
    private ModuleExerciseItem moduleExercise;
    private ModuleExerciseItem moduleTrain;
    private ModuleExerciseItem bkTestPaper;
    /**
     * questionList, examQuestionList and kindMarks are written with writeTypedList and read with
     * createTypedArrayList. A null list comes back as null, not as an empty list.
     */
    private List<QuestionItem> questionList;
    //unittest
    private List<UnitTestBean> examQuestionList;
    private DubbingResourceInfo baseDubbingResource;
    private AppExamPaperBean appExamPaperBean;
    private ListIceBreakerBean listIceBreakerBean;
    private DisCourseBean disCourseBean;
    private FunExerciseBean funExerciseBean;

    //1 艾诺文 2 看口语
    private int qyType;
    //0 未完成  6 完成
    private String status;
    /**
     * Comma-separated source for getTfs.
     */
    private String tf;
    private String tfRate;
    private String completionRate;
    private int trueCount;
    private int falseCount;

    /**
     * Integer rather than int, so it can be null. writeValue records the null and readValue
     * returns it, while the int fields cannot carry one.
     */
    private Integer costSecond;
    /**
     * "#@"-separated source for getStudentResults.
     */
    private String studentResult;
    /**
     * "#@"-separated source for getAudioLists.
     */
    private String audios;
    /**
     * "#@"-separated source for getSysResults.
     */
    private String sysResult;
    private String excellentVal;
    private String updateDate;
    /**
     * This and the other List fields below cache what their getters build from the raw strings.
     * They are also parcelled, so a restored object returns the stored lists and does not split
     * again.
     */
    private List<String> studentResults;
    private int quantity;
    /**
     * setImg1 stores this already converted by Common.getImgUrl. img2 to img6 are stored as given.
     */
    private String img1;
    private String img2;
    private String img3;
    private String img4;
    private String img5;
    private String img6;
    /**
     * "#@"-separated source for getVedioLists. images, the next field, is comma-separated and
     * feeds getImageLists.
     */
    private String vedios;
    private String images;

    private String studentName;
    /**
     * Comma-separated source for getPyAudioLists. Non-empty values passed to setPyAudios are
     * stored after Common.getOssUrl.
     */
    private String pyAudios;
    /**
     * Comma-separated source for getPyImageLists.
     */
    private String pyPics;
    private String pyMessage;
    private String pyMoreJson;

    /**
     * The getters rebuild these caches only while they are null or empty. Once one holds an entry,
     * a later change to its source string leaves it as is, unless the matching setter replaces the
     * list.
     */
    private List<String> imageLists;
    private List<String> pyImageLists;
    private List<String> audioLists;
    private List<String> pyAudioLists;
    private List<String> vedioLists;
    private List<String> tfs;
    private List<String> sysResults;
    //zybkind 练习答案bean
    private String progressId;
    private String userId;
    private String answerScore;
    /**
     * Stored and parcelled with writeDouble and readDouble, separately from the string
     * answerScore.
     */
    private double scoreDou = 0;
    //综合考试答案卡
    private String examCard;
    private List<KindMarksBean> kindMarks;

    //充电棒 preview 用
    private String mReadTimes;
    private double mQnTfDou;
    private int mDubbingTimes;
    private int mQnTimes;
    private String mImgUrl;
    private String mOtName;

    public List<String> getSysResults() {
        if (sysResults == null || sysResults.isEmpty()) {
            sysResults = new ArrayList<>();
            if (!TextUtils.isEmpty(sysResult)) {
                String[] strings = sysResult.split("#@", -1);
                Collections.addAll(sysResults, strings);
            }
        }
        return sysResults;
    }

    /**
     * Same lazy rule as getSysResults, split on commas with limit -1. For example "1,0,,1" gives
     * four entries, the third empty, so indexes line up with the positions in tf.
     */
    public List<String> getTfs() {
        if (tfs == null || tfs.isEmpty()) {
            tfs = new ArrayList<>();
            if (!TextUtils.isEmpty(tf)) {
                String[] strings = tf.split(",", -1);
                Collections.addAll(tfs, strings);
            }
        }
        return tfs;
    }

    /**
     * Only a non-empty value is converted with Common.getImgUrl and stored. An empty or null value
     * leaves the previous img1 unchanged. In setPyAudios an empty value does overwrite.
     */
    public void setImg1(String img1) {
        if (!TextUtils.isEmpty(img1)) {
            this.img1 = Common.getImgUrl(img1);
        }
    }

    /**
     * Non-empty values, commas kept, go through Common.getOssUrl. Empty or null values are
     * stored unchanged, with no URL conversion.
     */
    public void setPyAudios(String pyAudios) {
        // Holds one converted string for the whole comma list. getPyAudioLists later splits that
        // string.
        if (!TextUtils.isEmpty(pyAudios)) {
            this.pyAudios = Common.getOssUrl(pyAudios);
        } else {
            this.pyAudios = pyAudios;
        }
    }

    /**
     * Skips empty pieces, so positions are not kept: "a.jpg,,b.jpg" gives two URLs, not three.
     * Each kept piece goes through Common.getOssUrl on its own.
     */
    public List<String> getPyImageLists() {
        if (pyImageLists == null || pyImageLists.isEmpty()) {
            pyImageLists = new ArrayList<>();
            if (!TextUtils.isEmpty(pyPics)) {
                String[] strings = pyPics.split(",", -1);
                for (String string : strings) {
                    if (!TextUtils.isEmpty(string)) {
                        pyImageLists.add(Common.getOssUrl(string));
                    }
                }
            }
        }
        return pyImageLists;
    }

    /**
     * Splits pyAudios on commas, one URL per audio. A value restored from a Parcel has not gone
     * through the setter.
     */
    public List<String> getPyAudioLists() {
        // Rebuilt only when the cache is null or empty. Each non-empty piece is passed to
        // Common.getOssUrl, so "x.mp3,,y.mp3" yields two entries.
        if (pyAudioLists == null || pyAudioLists.isEmpty()) {
            pyAudioLists = new ArrayList<>();
            if (!TextUtils.isEmpty(pyAudios)) {
                String[] strings = pyAudios.split(",", -1);
                for (String string : strings) {
                    // A piece produced by splitting on commas holds no comma, so in practice only
                    // the emptiness test decides what is skipped.
                    if (!TextUtils.isEmpty(string) && !string.contains(",")) {
                        pyAudioLists.add(Common.getOssUrl(string));
                    }
                }
            }
        }
        return pyAudioLists;
    }

    public List<String> getAudioLists() {
        if (audioLists == null || audioLists.isEmpty()) {
            audioLists = new ArrayList<>();
            if (!TextUtils.isEmpty(audios)) {
                String[] strings = audios.split("#@", -1);
                for (String string : strings) {
                    // The suffix test is case-sensitive, so ".MP3" is replaced by "".
                    if (string.endsWith(".mp3") || string.endsWith(".wav")) {
                        audioLists.add(Common.getOssUrl(string));
                    } else {
                        audioLists.add("");
                    }
                }
            }
        }
        return audioLists;
    }

    /**
     * Every "#@" piece, empty ones included, goes to Common.getOssUrl, so the list size matches
     * the piece count. Limit -1 keeps trailing empties: "v1#@" gives two entries.
     */
    public List<String> getVedioLists() {
        if (vedioLists == null || vedioLists.isEmpty()) {
            vedioLists = new ArrayList<>();
            if (!TextUtils.isEmpty(vedios)) {
                String[] strings = vedios.split("#@", -1);
                for (int i = 0; i < strings.length; i++) {
                    vedioLists.add(Common.getOssUrl(strings[i]));
                }
            }
        }
        return vedioLists;
    }

    /**
     * Like getVedioLists but split on commas. Every piece, empty or not, is converted, and
     * positions are kept.
     */
    public List<String> getImageLists() {
        if (imageLists == null || imageLists.isEmpty()) {
            imageLists = new ArrayList<>();
            if (!TextUtils.isEmpty(images)) {
                String[] strings = images.split(",", -1);
                for (int i = 0; i < strings.length; i++) {
                    imageLists.add(Common.getOssUrl(strings[i]));
                }
            }
        }
        return imageLists;
    }


    public List<String> getStudentResults() {
        if (studentResults == null || studentResults.isEmpty()) {
            studentResults = new ArrayList<>();
            if (!TextUtils.isEmpty(studentResult)) {
                String[] strings = studentResult.split("#@", -1);
                Collections.addAll(studentResults, strings);
            }

        }
        return studentResults;
    }


    /**
     * Unlike the other getters, this split has no limit, so trailing empty pieces are dropped:
     * "3,5," gives ["3", "5"], while ",3" keeps the leading "" and gives ["", "3"].
     */
    public List<String> getChapterNos() {
        if (chapterNos == null || chapterNos.isEmpty()) {
            chapterNos = new ArrayList<>();
            if (!TextUtils.isEmpty(chapterNo)) {
                String[] strings = chapterNo.split(",");
                for (int i = 0; i < strings.length; i++) {
                    chapterNos.add(strings[i]);
                }
            }
        }
        return chapterNos;
    }

    /**
     * Same split rule as getChapterNos, applied to chapterPage. Its index positions line up with
     * chapterNos only when both strings have the same number of pieces.
     */
    public List<String> getChapterPages() {
        if (chapterPages == null || chapterPages.isEmpty()) {
            chapterPages = new ArrayList<>();
            if (!TextUtils.isEmpty(chapterPage)) {
                String[] strings = chapterPage.split(",");
                for (int i = 0; i < strings.length; i++) {
                    chapterPages.add(strings[i]);
                }
            }
        }
        return chapterPages;
    }

    /**
     * The no-argument constructor leaves every field at its default. JSON mapping can then fill
     * the fields through the setters, which is how img1 and pyAudios get their URL conversion.
     */
    public ZybDetailItem() {
    }

    /**
     * Returns 0, meaning this object itself declares no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order below is the wire format. Each line must match, position for position, a read
        // in ZybDetailItem(Parcel).
        dest.writeString(this.id);
        dest.writeString(this.clazzId);
        dest.writeString(this.resourceId);
        dest.writeString(this.openStatus);
        dest.writeString(this.homeworkId);
        dest.writeString(this.resourceName);
        dest.writeString(this.moduleId);
        dest.writeString(this.newModuleId);
        dest.writeString(this.packageHomeworkId);
        dest.writeInt(this.subjectCount);
        dest.writeInt(this.remainingTime);
        dest.writeInt(this.nomustNum);
        dest.writeInt(this.kindNum);
        dest.writeString(this.unitName);
        dest.writeString(this.unitId);
        // writeParcelable writes the concrete class name ahead of the nested data, so the matching
        // read must pass a class loader that can load that class.
        dest.writeParcelable(this.uploadResource, flags);
        dest.writeParcelable(this.bkVedio, flags);
        dest.writeString(this.right);
        dest.writeString(this.moduleName);
        dest.writeString(this.packageModuleId);
        dest.writeString(this.subjectType);
        dest.writeString(this.typeStr);
        // A boolean is sent as one byte, 1 for true and 0 for false. The read side treats any
        // non-zero value as true.
        dest.writeByte(this.isEnd ? (byte) 1 : (byte) 0);
        dest.writeString(this.zybName);
        dest.writeString(this.havUpPro);
        dest.writeString(this.havUpPy);
        dest.writeInt(this.listenTimes);
        dest.writeString(this.chapterNo);
        dest.writeString(this.chapterPage);
        // The cached lists are sent along with their source strings. A receiver therefore gets the
        // same list contents, even where they no longer match the string.
        dest.writeStringList(this.chapterNos);
        dest.writeStringList(this.chapterPages);
        dest.writeParcelable(this.sysCustomHomework, flags);
        dest.writeParcelable(this.moduleOralunit, flags);
        dest.writeParcelable(this.unitWord, flags);
        dest.writeParcelable(this.moduleExercise, flags);
        dest.writeParcelable(this.moduleTrain, flags);
        dest.writeParcelable(this.bkTestPaper, flags);
        dest.writeTypedList(this.questionList);
        dest.writeTypedList(this.examQuestionList);
        dest.writeParcelable(this.baseDubbingResource, flags);
        dest.writeParcelable(this.appExamPaperBean, flags);
        dest.writeParcelable(this.listIceBreakerBean, flags);
        dest.writeParcelable(this.disCourseBean, flags);
        dest.writeParcelable(this.funExerciseBean, flags);
        dest.writeInt(this.qyType);
        dest.writeString(this.status);
        dest.writeString(this.tf);
        dest.writeString(this.tfRate);
        dest.writeString(this.completionRate);
        dest.writeInt(this.trueCount);
        dest.writeInt(this.falseCount);
        // writeValue writes a type tag, so costSecond must be read with readValue and cast back to
        // Integer, not with readInt.
        dest.writeValue(this.costSecond);
        dest.writeString(this.studentResult);
        dest.writeString(this.audios);
        dest.writeString(this.sysResult);
        dest.writeString(this.excellentVal);
        dest.writeString(this.updateDate);
        dest.writeStringList(this.studentResults);
        dest.writeInt(this.quantity);
        dest.writeString(this.img1);
        dest.writeString(this.img2);
        dest.writeString(this.img3);
        dest.writeString(this.img4);
        dest.writeString(this.img5);
        dest.writeString(this.img6);
        dest.writeString(this.vedios);
        dest.writeString(this.images);
        dest.writeString(this.studentName);
        // pyAudios is written as stored. For a value set through setPyAudios this is the already
        // converted string.
        dest.writeString(this.pyAudios);
        dest.writeString(this.pyPics);
        dest.writeString(this.pyMessage);
        dest.writeString(this.pyMoreJson);
        dest.writeStringList(this.imageLists);
        dest.writeStringList(this.pyImageLists);
        dest.writeStringList(this.audioLists);
        dest.writeStringList(this.pyAudioLists);
        dest.writeStringList(this.vedioLists);
        dest.writeStringList(this.tfs);
        dest.writeStringList(this.sysResults);
        dest.writeString(this.progressId);
        dest.writeString(this.userId);
        dest.writeString(this.answerScore);
        dest.writeDouble(this.scoreDou);
        dest.writeString(this.examCard);
        // kindMarks items are written with KindMarksBean.writeToParcel, so their field order is
        // governed by that nested class.
        dest.writeTypedList(this.kindMarks);
        dest.writeString(this.mReadTimes);
        dest.writeDouble(this.mQnTfDou);
        dest.writeInt(this.mDubbingTimes);
        dest.writeInt(this.mQnTimes);
        dest.writeString(this.mImgUrl);
        // This must stay the last write, matching the last read in the constructor.
        dest.writeString(this.mOtName);
    }

    /**
     * Reads each field back in exactly the order writeToParcel wrote it. Setters are bypassed, so
     * img1 and pyAudios are restored as they were stored, with no further conversion.
     */
    protected ZybDetailItem(Parcel in) {
        this.id = in.readString();
        this.clazzId = in.readString();
        this.resourceId = in.readString();
        this.openStatus = in.readString();
        this.homeworkId = in.readString();
        this.resourceName = in.readString();
        this.moduleId = in.readString();
        this.newModuleId = in.readString();
        this.packageHomeworkId = in.readString();
        this.subjectCount = in.readInt();
        this.remainingTime = in.readInt();
        this.nomustNum = in.readInt();
        this.kindNum = in.readInt();
        this.unitName = in.readString();
        this.unitId = in.readString();
        // Each nested read passes its own class's loader, so the Parcel can create a type that
        // sits outside this class's package.
        this.uploadResource = in.readParcelable(ZybKnItem.class.getClassLoader());
        this.bkVedio = in.readParcelable(ZybKwItem.class.getClassLoader());
        this.right = in.readString();
        this.moduleName = in.readString();
        this.packageModuleId = in.readString();
        this.subjectType = in.readString();
        this.typeStr = in.readString();
        // Byte to boolean: 0 gives false and any other value gives true.
        this.isEnd = in.readByte() != 0;
        this.zybName = in.readString();
        this.havUpPro = in.readString();
        this.havUpPy = in.readString();
        this.listenTimes = in.readInt();
        this.chapterNo = in.readString();
        this.chapterPage = in.readString();
        this.chapterNos = in.createStringArrayList();
        this.chapterPages = in.createStringArrayList();
        this.sysCustomHomework = in.readParcelable(ZybKfItem.class.getClassLoader());
        this.moduleOralunit = in.readParcelable(ModuleExerciseItem.class.getClassLoader());
        this.unitWord = in.readParcelable(ModuleExerciseItem.class.getClassLoader());
        this.moduleExercise = in.readParcelable(ModuleExerciseItem.class.getClassLoader());
        this.moduleTrain = in.readParcelable(ModuleExerciseItem.class.getClassLoader());
        this.bkTestPaper = in.readParcelable(ModuleExerciseItem.class.getClassLoader());
        // createTypedArrayList builds each item with that type's CREATOR, and returns null when a
        // null list was written.
        this.questionList = in.createTypedArrayList(QuestionItem.CREATOR);
        this.examQuestionList = in.createTypedArrayList(UnitTestBean.CREATOR);
        this.baseDubbingResource = in.readParcelable(DubbingResourceInfo.class.getClassLoader());
        this.appExamPaperBean = in.readParcelable(AppExamPaperBean.class.getClassLoader());
        this.listIceBreakerBean = in.readParcelable(ListIceBreakerBean.class.getClassLoader());
        this.disCourseBean = in.readParcelable(DisCourseBean.class.getClassLoader());
        this.funExerciseBean = in.readParcelable(FunExerciseBean.class.getClassLoader());
        this.qyType = in.readInt();
        this.status = in.readString();
        this.tf = in.readString();
        this.tfRate = in.readString();
        this.completionRate = in.readString();
        this.trueCount = in.readInt();
        this.falseCount = in.readInt();
        // A null written by writeValue comes back as null here, and the cast keeps that null.
        this.costSecond = (Integer) in.readValue(Integer.class.getClassLoader());
        this.studentResult = in.readString();
        this.audios = in.readString();
        this.sysResult = in.readString();
        this.excellentVal = in.readString();
        this.updateDate = in.readString();
        this.studentResults = in.createStringArrayList();
        this.quantity = in.readInt();
        this.img1 = in.readString();
        this.img2 = in.readString();
        this.img3 = in.readString();
        this.img4 = in.readString();
        this.img5 = in.readString();
        this.img6 = in.readString();
        this.vedios = in.readString();
        this.images = in.readString();
        this.studentName = in.readString();
        this.pyAudios = in.readString();
        this.pyPics = in.readString();
        this.pyMessage = in.readString();
        this.pyMoreJson = in.readString();
        // Restoring these caches means the list getters return them as they are, as long as they
        // are non-empty.
        this.imageLists = in.createStringArrayList();
        this.pyImageLists = in.createStringArrayList();
        this.audioLists = in.createStringArrayList();
        this.pyAudioLists = in.createStringArrayList();
        this.vedioLists = in.createStringArrayList();
        this.tfs = in.createStringArrayList();
        this.sysResults = in.createStringArrayList();
        this.progressId = in.readString();
        this.userId = in.readString();
        this.answerScore = in.readString();
        this.scoreDou = in.readDouble();
        this.examCard = in.readString();
        this.kindMarks = in.createTypedArrayList(KindMarksBean.CREATOR);
        this.mReadTimes = in.readString();
        this.mQnTfDou = in.readDouble();
        this.mDubbingTimes = in.readInt();
        this.mQnTimes = in.readInt();
        this.mImgUrl = in.readString();
        this.mOtName = in.readString();
    }

    /**
     * The Parcelable framework needs this static CREATOR to rebuild instances. It also lets other
     * beans read lists of this type with createTypedArrayList.
     */
    public static final Creator<ZybDetailItem> CREATOR = new Creator<ZybDetailItem>() {
        @Override
        public ZybDetailItem createFromParcel(Parcel source) {
            // Delegates to the protected Parcel constructor, which performs every read.
            return new ZybDetailItem(source);
        }

        @Override
        public ZybDetailItem[] newArray(int size) {
            // Returns an array of nulls of the requested size, for the framework to fill.
            return new ZybDetailItem[size];
        }
    };

    public String getAnswerScore() {
        return answerScore;
    }

    public AppExamPaperBean getAppExamPaperBean() {
        return appExamPaperBean;
    }

    public String getAudios() {
        return audios;
    }

    public DubbingResourceInfo getBaseDubbingResource() {
        return baseDubbingResource;
    }

    public ModuleExerciseItem getBkTestPaper() {
        return bkTestPaper;
    }

    public ZybKwItem getBkVedio() {
        return bkVedio;
    }

    public String getChapterNo() {
        return chapterNo;
    }

    public String getChapterPage() {
        return chapterPage;
    }

    public String getClazzId() {
        return clazzId;
    }

    public String getCompletionRate() {
        return completionRate;
    }

    public Integer getCostSecond() {
        return costSecond;
    }

    public DisCourseBean getDisCourseBean() {
        return disCourseBean;
    }

    /**
     * Exposes the m-prefixed preview field under a name without the prefix. getImgUrl, getOtName,
     * getQnTfDou, getQnTimes and getReadTimes follow the same pattern.
     */
    public int getDubbingTimes() {
        return mDubbingTimes;
    }

    public String getExamCard() {
        return examCard;
    }

    public List<UnitTestBean> getExamQuestionList() {
        return examQuestionList;
    }

    public String getExcellentVal() {
        return excellentVal;
    }

    public int getFalseCount() {
        return falseCount;
    }

    public FunExerciseBean getFunExerciseBean() {
        return funExerciseBean;
    }

    public String getHavUpPro() {
        return havUpPro;
    }

    public String getHavUpPy() {
        return havUpPy;
    }

    public String getHomeworkId() {
        return homeworkId;
    }

    public String getId() {
        return id;
    }

    public String getImages() {
        return images;
    }

    public String getImg1() {
        return img1;
    }

    public String getImg2() {
        return img2;
    }

    public String getImg3() {
        return img3;
    }

    public String getImg4() {
        return img4;
    }

    public String getImg5() {
        return img5;
    }

    public String getImg6() {
        return img6;
    }

    public String getImgUrl() {
        return mImgUrl;
    }

    public List<KindMarksBean> getKindMarks() {
        return kindMarks;
    }

    public int getKindNum() {
        return kindNum;
    }

    public ListIceBreakerBean getListIceBreakerBean() {
        return listIceBreakerBean;
    }

    public int getListenTimes() {
        return listenTimes;
    }

    public ModuleExerciseItem getModuleExercise() {
        return moduleExercise;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public ModuleExerciseItem getModuleOralunit() {
        return moduleOralunit;
    }

    public ModuleExerciseItem getModuleTrain() {
        return moduleTrain;
    }

    public String getNewModuleId() {
        return newModuleId;
    }

    public int getNomustNum() {
        return nomustNum;
    }

    public String getOpenStatus() {
        return openStatus;
    }

    public String getOtName() {
        return mOtName;
    }

    public String getPackageHomeworkId() {
        return packageHomeworkId;
    }

    public String getPackageModuleId() {
        return packageModuleId;
    }

    public String getProgressId() {
        return progressId;
    }

    public String getPyAudios() {
        return pyAudios;
    }

    public String getPyMessage() {
        return pyMessage;
    }

    public String getPyMoreJson() {
        return pyMoreJson;
    }

    public String getPyPics() {
        return pyPics;
    }

    public double getQnTfDou() {
        return mQnTfDou;
    }

    public int getQnTimes() {
        return mQnTimes;
    }

    public int getQuantity() {
        return quantity;
    }

    public List<QuestionItem> getQuestionList() {
        return questionList;
    }

    public int getQyType() {
        return qyType;
    }

    public String getReadTimes() {
        return mReadTimes;
    }

    public int getRemainingTime() {
        return remainingTime;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public String getRight() {
        return right;
    }

    public double getScoreDou() {
        return scoreDou;
    }

    public String getStatus() {
        return status;
    }

    public String getStudentName() {
        return studentName;
    }

    /**
     * Returns the raw "#@" string. getStudentResults gives the split form.
     */
    public String getStudentResult() {
        return studentResult;
    }

    public int getSubjectCount() {
        return subjectCount;
    }

    public String getSubjectType() {
        return subjectType;
    }

    public ZybKfItem getSysCustomHomework() {
        return sysCustomHomework;
    }

    public String getSysResult() {
        return sysResult;
    }

    /**
     * Returns the raw comma string. getTfs gives the split form.
     */
    public String getTf() {
        return tf;
    }

    public String getTfRate() {
        return tfRate;
    }

    public int getTrueCount() {
        return trueCount;
    }

    public String getTypeStr() {
        return typeStr;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public ModuleExerciseItem getUnitWord() {
        return unitWord;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public ZybKnItem getUploadResource() {
        return uploadResource;
    }

    public String getUserId() {
        return userId;
    }

    public String getVedios() {
        return vedios;
    }

    public String getZybName() {
        return zybName;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public void setAnswerScore(String answerScore) {
        this.answerScore = answerScore;
    }

    public void setAppExamPaperBean(AppExamPaperBean appExamPaperBean) {
        this.appExamPaperBean = appExamPaperBean;
    }

    /**
     * Replaces the cache directly. A non-empty list set here is returned by getAudioLists with no
     * parsing and no URL conversion.
     */
    public void setAudioLists(List<String> audioLists) {
        this.audioLists = audioLists;
    }

    /**
     * Stores the raw value without conversion. If audioLists is already non-empty, getAudioLists
     * keeps returning that old list.
     */
    public void setAudios(String audios) {
        this.audios = audios;
    }

    public void setBaseDubbingResource(DubbingResourceInfo baseDubbingResource) {
        this.baseDubbingResource = baseDubbingResource;
    }

    public void setBkTestPaper(ModuleExerciseItem bkTestPaper) {
        this.bkTestPaper = bkTestPaper;
    }

    public void setBkVedio(ZybKwItem bkVedio) {
        this.bkVedio = bkVedio;
    }

    public void setChapterNo(String chapterNo) {
        this.chapterNo = chapterNo;
    }

    /**
     * The list set here is still left out of JSON output by the field's annotation, but it is
     * parcelled.
     */
    public void setChapterNos(List<String> chapterNos) {
        this.chapterNos = chapterNos;
    }

    public void setChapterPage(String chapterPage) {
        this.chapterPage = chapterPage;
    }

    public void setChapterPages(List<String> chapterPages) {
        this.chapterPages = chapterPages;
    }

    public void setClazzId(String clazzId) {
        this.clazzId = clazzId;
    }

    public void setCompletionRate(String completionRate) {
        this.completionRate = completionRate;
    }

    public void setCostSecond(Integer costSecond) {
        this.costSecond = costSecond;
    }

    public void setDisCourseBean(DisCourseBean disCourseBean) {
        this.disCourseBean = disCourseBean;
    }

    public void setDubbingTimes(int dubbingTimes) {
        this.mDubbingTimes = dubbingTimes;
    }

    /**
     * Paired with isEnd() as the accessors of the boolean isEnd field.
     */
    public void setEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

    public void setExamCard(String examCard) {
        this.examCard = examCard;
    }

    public void setExamQuestionList(List<UnitTestBean> examQuestionList) {
        this.examQuestionList = examQuestionList;
    }

    public void setExcellentVal(String excellentVal) {
        this.excellentVal = excellentVal;
    }

    public void setFalseCount(int falseCount) {
        this.falseCount = falseCount;
    }

    public void setFunExerciseBean(FunExerciseBean funExerciseBean) {
        this.funExerciseBean = funExerciseBean;
    }

    public void setHavUpPro(String havUpPro) {
        this.havUpPro = havUpPro;
    }

    public void setHavUpPy(String havUpPy) {
        this.havUpPy = havUpPy;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageLists(List<String> imageLists) {
        this.imageLists = imageLists;
    }

    /**
     * Stores the raw comma string. Conversion to URLs happens only in getImageLists.
     */
    public void setImages(String images) {
        this.images = images;
    }

    /**
     * Stored unchanged, unlike setImg1, which converts through Common.getImgUrl.
     */
    public void setImg2(String img2) {
        this.img2 = img2;
    }

    public void setImg3(String img3) {
        this.img3 = img3;
    }

    public void setImg4(String img4) {
        this.img4 = img4;
    }

    public void setImg5(String img5) {
        this.img5 = img5;
    }

    public void setImg6(String img6) {
        this.img6 = img6;
    }

    public void setImgUrl(String imgUrl) {
        this.mImgUrl = imgUrl;
    }

    public void setKindMarks(List<KindMarksBean> kindMarks) {
        this.kindMarks = kindMarks;
    }

    public void setKindNum(int kindNum) {
        this.kindNum = kindNum;
    }

    public void setListIceBreakerBean(ListIceBreakerBean listIceBreakerBean) {
        this.listIceBreakerBean = listIceBreakerBean;
    }

    public void setListenTimes(int listenTimes) {
        this.listenTimes = listenTimes;
    }

    public void setModuleExercise(ModuleExerciseItem moduleExercise) {
        this.moduleExercise = moduleExercise;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setModuleOralunit(ModuleExerciseItem moduleOralunit) {
        this.moduleOralunit = moduleOralunit;
    }

    public void setModuleTrain(ModuleExerciseItem moduleTrain) {
        this.moduleTrain = moduleTrain;
    }

    public void setNewModuleId(String newModuleId) {
        this.newModuleId = newModuleId;
    }

    public void setNomustNum(int nomustNum) {
        this.nomustNum = nomustNum;
    }

    public void setOpenStatus(String openstatus) {
        this.openStatus = openstatus;
    }

    public void setOtName(String otName) {
        this.mOtName = otName;
    }

    public void setPackageHomeworkId(String packageHomeworkId) {
        this.packageHomeworkId = packageHomeworkId;
    }

    public void setPackageModuleId(String packageModuleId) {
        this.packageModuleId = packageModuleId;
    }

    public void setProgressId(String progressId) {
        this.progressId = progressId;
    }

    /**
     * Replaces the cache. A non-empty list set here is returned as given, with no check against
     * pyAudios.
     */
    public void setPyAudioLists(List<String> pyAudioLists) {
        this.pyAudioLists = pyAudioLists;
    }

    public void setPyImageLists(List<String> pyImageLists) {
        this.pyImageLists = pyImageLists;
    }

    public void setPyMessage(String pyMessage) {
        this.pyMessage = pyMessage;
    }

    public void setPyMoreJson(String pyMoreJson) {
        this.pyMoreJson = pyMoreJson;
    }

    public void setPyPics(String pyPics) {
        this.pyPics = pyPics;
    }

    public void setQnTfDou(double qnTfDou) {
        this.mQnTfDou = qnTfDou;
    }

    public void setQnTimes(int qnTimes) {
        this.mQnTimes = qnTimes;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setQuestionList(List<QuestionItem> questionList) {
        this.questionList = questionList;
    }

    public void setQyType(int qyType) {
        this.qyType = qyType;
    }

    public void setReadTimes(String readTimes) {
        this.mReadTimes = readTimes;
    }

    public void setRemainingTime(int remainingTime) {
        this.remainingTime = remainingTime;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public void setRight(String right) {
        this.right = right;
    }

    public void setScoreDou(double scoreDou) {
        this.scoreDou = scoreDou;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    /**
     * Stores the raw string. getStudentResults re-splits it only if studentResults is null or
     * empty.
     */
    public void setStudentResult(String studentResult) {
        this.studentResult = studentResult;
    }

    public void setStudentResults(List<String> studentResults) {
        this.studentResults = studentResults;
    }

    public void setSubjectCount(int subjectCount) {
        this.subjectCount = subjectCount;
    }

    public void setSubjectType(String subjectType) {
        this.subjectType = subjectType;
    }

    public void setSysCustomHomework(ZybKfItem sysCustomHomework) {
        this.sysCustomHomework = sysCustomHomework;
    }

    /**
     * Same rule as setStudentResult: the raw value is stored, and a non-empty sysResults cache is
     * not refreshed.
     */
    public void setSysResult(String sysResult) {
        this.sysResult = sysResult;
    }

    public void setSysResults(List<String> sysResults) {
        this.sysResults = sysResults;
    }

    /**
     * Only the raw string changes. A non-empty tfs list keeps its old values until setTfs replaces
     * it.
     */
    public void setTf(String tf) {
        this.tf = tf;
    }

    public void setTfRate(String tfRate) {
        this.tfRate = tfRate;
    }

    public void setTfs(List<String> tfs) {
        this.tfs = tfs;
    }

    public void setTrueCount(int trueCount) {
        this.trueCount = trueCount;
    }

    public void setTypeStr(String typeStr) {
        this.typeStr = typeStr;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public void setUnitWord(ModuleExerciseItem unitWord) {
        this.unitWord = unitWord;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUploadResource(ZybKnItem uploadResource) {
        this.uploadResource = uploadResource;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVedioLists(List<String> vedioLists) {
        this.vedioLists = vedioLists;
    }

    /**
     * Stored raw. getVedioLists converts each "#@" piece into a URL the first time it builds its
     * cache.
     */
    public void setVedios(String vedios) {
        this.vedios = vedios;
    }

    public void setZybName(String zybName) {
        this.zybName = zybName;
    }

    /**
     * One mark record per question, sent inside the outer kindMarks list. Its three fields travel
     * in the fixed order questionId, pyRank, safflowerNum.
     */
    public static class KindMarksBean implements Parcelable {

        private String questionId;
        private String pyRank;
        private int safflowerNum;

        /**
         * Empty constructor, so JSON mapping can create an instance and fill it through the
         * setters.
         */
        public KindMarksBean() {

        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order must match both readFromParcel and the Parcel constructor below.
            dest.writeString(this.questionId);
            dest.writeString(this.pyRank);
            dest.writeInt(this.safflowerNum);
        }

        /**
         * Fills an existing instance with the same reads as the Parcel constructor. It must be
         * called at the position where writeToParcel began writing this record.
         */
        public void readFromParcel(Parcel source) {
            this.questionId = source.readString();
            this.pyRank = source.readString();
            this.safflowerNum = source.readInt();
        }

        protected KindMarksBean(Parcel in) {
            this.questionId = in.readString();
            this.pyRank = in.readString();
            this.safflowerNum = in.readInt();
        }

        /**
         * Used by createTypedArrayList in the outer class to rebuild kindMarks items one by one.
         */
        public static final Creator<KindMarksBean> CREATOR = new Creator<KindMarksBean>() {
            @Override
            public KindMarksBean createFromParcel(Parcel source) {
                return new KindMarksBean(source);
            }

            @Override
            public KindMarksBean[] newArray(int size) {
                return new KindMarksBean[size];
            }
        };

        /**
         * Returns 0, as the outer class does: no file descriptors are declared.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        public String getPyRank() {
            return pyRank;
        }

        public String getQuestionId() {
            return questionId;
        }

        public int getSafflowerNum() {
            return safflowerNum;
        }

        public void setPyRank(String pyRank) {
            this.pyRank = pyRank;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public void setSafflowerNum(int safflowerNum) {
            this.safflowerNum = safflowerNum;
        }
    }
}
