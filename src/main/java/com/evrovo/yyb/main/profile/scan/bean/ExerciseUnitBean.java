/*
 * Holds one exercise unit's record (book, unit, score and feedback fields) as a plain mutable
 * object that Android components can pass to each other inside a Parcel. Values go in through the
 * setters after the no-argument constructor and come out through the getters. writeToParcel
 * flattens every field in a fixed order. The Parcel constructor (reached through CREATOR) and
 * readFromParcel read the fields back in exactly that order, so the three sequences must stay
 * aligned. No field is checked, converted or derived; each value is stored as given.
 */
package com.evrovo.yyb.main.profile.scan.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ExerciseUnitBean implements Parcelable {

    /**
     * String fields go through writeString and readString, so a null survives a round trip; int
     * fields start at 0 when never set and cannot carry null.
     */
    private String examPaperId;
    private String exerciseBookId;
    private String bookId;
    private String exerciseBookDate;
    private String unitName;
    private String subject;
    private String grade;
    private String bookName;
    private String unitTitle;
    private String exerciseUnitId;
    private String updateDate;
    /**
     * Stored as an int, while revisionTfRate below is a String, so each travels through a
     * different Parcel call; changing either type means changing all three parcel methods
     * together.
     */
    private int tfRate;
    private int costSecond;
    private int readed;
    /**
     * Kept as a String even though tfRate is an int; its slot in the Parcel is a string slot and
     * every reader expects readString here.
     */
    private String revisionTfRate;
    private String clazzId;
    private String dateName;
    private int homeworkType;
    private int cumulativeSign;
    private int num;
    private int headSign;
    private int point;
    private int markPoint;
    private int minPoint;
    private int maxPoint;
    private String headPortraitId;
    private String headPortraitImg;
    private String tips;
    private int mark;
    private String audios;
    private String pics;
    private String leaveMessage;
    private String comment;
    private String upMark;

    public String getExamPaperId() {
        return examPaperId;
    }

    public void setExamPaperId(String examPaperId) {
        this.examPaperId = examPaperId;
    }

    public String getExerciseBookId() {
        return exerciseBookId;
    }

    public void setExerciseBookId(String exerciseBookId) {
        this.exerciseBookId = exerciseBookId;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getExerciseBookDate() {
        return exerciseBookDate;
    }

    public void setExerciseBookDate(String exerciseBookDate) {
        this.exerciseBookDate = exerciseBookDate;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getUnitTitle() {
        return unitTitle;
    }

    public void setUnitTitle(String unitTitle) {
        this.unitTitle = unitTitle;
    }

    public String getExerciseUnitId() {
        return exerciseUnitId;
    }

    public void setExerciseUnitId(String exerciseUnitId) {
        this.exerciseUnitId = exerciseUnitId;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public int getTfRate() {
        return tfRate;
    }

    public void setTfRate(int tfRate) {
        this.tfRate = tfRate;
    }

    public int getCostSecond() {
        return costSecond;
    }

    public void setCostSecond(int costSecond) {
        this.costSecond = costSecond;
    }

    public int getReaded() {
        return readed;
    }

    public void setReaded(int readed) {
        this.readed = readed;
    }

    public String getRevisionTfRate() {
        return revisionTfRate;
    }

    public void setRevisionTfRate(String revisionTfRate) {
        this.revisionTfRate = revisionTfRate;
    }

    public String getClazzId() {
        return clazzId;
    }

    public void setClazzId(String clazzId) {
        this.clazzId = clazzId;
    }

    public String getDateName() {
        return dateName;
    }

    public void setDateName(String dateName) {
        this.dateName = dateName;
    }

    public int getHomeworkType() {
        return homeworkType;
    }

    public void setHomeworkType(int homeworkType) {
        this.homeworkType = homeworkType;
    }

    public int getCumulativeSign() {
        return cumulativeSign;
    }

    public void setCumulativeSign(int cumulativeSign) {
        this.cumulativeSign = cumulativeSign;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getHeadSign() {
        return headSign;
    }

    public void setHeadSign(int headSign) {
        this.headSign = headSign;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public int getMarkPoint() {
        return markPoint;
    }

    public void setMarkPoint(int markPoint) {
        this.markPoint = markPoint;
    }

    public int getMinPoint() {
        return minPoint;
    }

    public void setMinPoint(int minPoint) {
        this.minPoint = minPoint;
    }

    public int getMaxPoint() {
        return maxPoint;
    }

    public void setMaxPoint(int maxPoint) {
        this.maxPoint = maxPoint;
    }

    public String getHeadPortraitId() {
        return headPortraitId;
    }

    public void setHeadPortraitId(String headPortraitId) {
        this.headPortraitId = headPortraitId;
    }

    public String getHeadPortraitImg() {
        return headPortraitImg;
    }

    public void setHeadPortraitImg(String headPortraitImg) {
        this.headPortraitImg = headPortraitImg;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public int getMark() {
        return mark;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public String getAudios() {
        return audios;
    }

    public void setAudios(String audios) {
        this.audios = audios;
    }

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public String getLeaveMessage() {
        return leaveMessage;
    }

    public void setLeaveMessage(String leaveMessage) {
        this.leaveMessage = leaveMessage;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getUpMark() {
        return upMark;
    }

    public void setUpMark(String upMark) {
        this.upMark = upMark;
    }

    /**
     * Leaves every String null and every int 0 until the setters fill them; this is the path for
     * building a bean in code rather than from a Parcel.
     */
    public ExerciseUnitBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.examPaperId);
        dest.writeString(this.exerciseBookId);
        dest.writeString(this.bookId);
        dest.writeString(this.exerciseBookDate);
        dest.writeString(this.unitName);
        dest.writeString(this.subject);
        dest.writeString(this.grade);
        dest.writeString(this.bookName);
        dest.writeString(this.unitTitle);
        dest.writeString(this.exerciseUnitId);
        dest.writeString(this.updateDate);
        // Ints are interleaved with strings here; each reader must use readInt at exactly these
        // positions, or a string slot is read as an int and the rest of the record is misaligned.
        dest.writeInt(this.tfRate);
        dest.writeInt(this.costSecond);
        dest.writeInt(this.readed);
        dest.writeString(this.revisionTfRate);
        dest.writeString(this.clazzId);
        dest.writeString(this.dateName);
        dest.writeInt(this.homeworkType);
        dest.writeInt(this.cumulativeSign);
        dest.writeInt(this.num);
        dest.writeInt(this.headSign);
        dest.writeInt(this.point);
        dest.writeInt(this.markPoint);
        dest.writeInt(this.minPoint);
        dest.writeInt(this.maxPoint);
        // The second run of strings resumes after the eight ints from homeworkType to maxPoint;
        // the readers switch back to readString at the same point.
        dest.writeString(this.headPortraitId);
        dest.writeString(this.headPortraitImg);
        dest.writeString(this.tips);
        // mark is the only int among the trailing strings, so its position between tips and audios
        // must match in both readers.
        dest.writeInt(this.mark);
        dest.writeString(this.audios);
        dest.writeString(this.pics);
        dest.writeString(this.leaveMessage);
        dest.writeString(this.comment);
        dest.writeString(this.upMark);
    }

    /**
     * Overwrites every field of an existing instance from the Parcel's current read position, in
     * the same order as the Parcel constructor. It can refill a reused object, but the source must
     * have been written by writeToParcel of this class.
     */
    public void readFromParcel(Parcel source) {
        this.examPaperId = source.readString();
        this.exerciseBookId = source.readString();
        this.bookId = source.readString();
        this.exerciseBookDate = source.readString();
        this.unitName = source.readString();
        this.subject = source.readString();
        this.grade = source.readString();
        this.bookName = source.readString();
        this.unitTitle = source.readString();
        this.exerciseUnitId = source.readString();
        this.updateDate = source.readString();
        this.tfRate = source.readInt();
        this.costSecond = source.readInt();
        this.readed = source.readInt();
        this.revisionTfRate = source.readString();
        this.clazzId = source.readString();
        this.dateName = source.readString();
        this.homeworkType = source.readInt();
        this.cumulativeSign = source.readInt();
        this.num = source.readInt();
        this.headSign = source.readInt();
        this.point = source.readInt();
        this.markPoint = source.readInt();
        this.minPoint = source.readInt();
        this.maxPoint = source.readInt();
        this.headPortraitId = source.readString();
        this.headPortraitImg = source.readString();
        this.tips = source.readString();
        this.mark = source.readInt();
        this.audios = source.readString();
        this.pics = source.readString();
        this.leaveMessage = source.readString();
        this.comment = source.readString();
        this.upMark = source.readString();
    }

    /**
     * Called only through CREATOR.createFromParcel here; it mirrors readFromParcel line for line,
     * so any change to the field order has to be made in both places and in writeToParcel.
     */
    protected ExerciseUnitBean(Parcel in) {
        this.examPaperId = in.readString();
        this.exerciseBookId = in.readString();
        this.bookId = in.readString();
        this.exerciseBookDate = in.readString();
        this.unitName = in.readString();
        this.subject = in.readString();
        this.grade = in.readString();
        this.bookName = in.readString();
        this.unitTitle = in.readString();
        this.exerciseUnitId = in.readString();
        this.updateDate = in.readString();
        this.tfRate = in.readInt();
        this.costSecond = in.readInt();
        this.readed = in.readInt();
        this.revisionTfRate = in.readString();
        this.clazzId = in.readString();
        this.dateName = in.readString();
        this.homeworkType = in.readInt();
        this.cumulativeSign = in.readInt();
        this.num = in.readInt();
        this.headSign = in.readInt();
        this.point = in.readInt();
        this.markPoint = in.readInt();
        this.minPoint = in.readInt();
        this.maxPoint = in.readInt();
        this.headPortraitId = in.readString();
        this.headPortraitImg = in.readString();
        this.tips = in.readString();
        this.mark = in.readInt();
        this.audios = in.readString();
        this.pics = in.readString();
        this.leaveMessage = in.readString();
        this.comment = in.readString();
        this.upMark = in.readString();
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild beans from a Parcel;
     * createFromParcel delegates to the protected constructor.
     */
    public static final Creator<ExerciseUnitBean> CREATOR = new Creator<ExerciseUnitBean>() {
        @Override
        public ExerciseUnitBean createFromParcel(Parcel source) {
            return new ExerciseUnitBean(source);
        }

        @Override
        public ExerciseUnitBean[] newArray(int size) {
            return new ExerciseUnitBean[size];
        }
    };
}
