/*
 * Describes one tappable box on a page: its rectangle as width, height, left and top, the sentence
 * and translation it plays, begin and end values, group data, display state such as background
 * color and recorded count, and a list of integers for the other sentences on the same box. The
 * four geometry setters pass their input through Utils.formatDouble, while the other setters store
 * values as given. writeToParcel and the Parcel constructor move the fields in one shared order,
 * which differs from their declaration order and must stay identical on both sides.
 */
package com.evrovo.book.clickread.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ClickReadBoxItem implements Parcelable {

    private double width; // 宽度
    private double height; // 高度
    private double left; // 左边距
    private double top;// 上边距
    private boolean isRecite;// 句子是否可以被录制
    private String translate;// 句子翻译
    private String sentence;
    /**
     * Boxed so it can hold null; it is parcelled with writeValue and readValue, which carry a null
     * through, unlike writeInt.
     */
    private Integer group;
    private String groupNo;

    public void setWidth(double width) {
        // Only the four geometry setters go through Utils.formatDouble; the Parcel constructor
        // assigns these fields directly from values that were already formatted when they were
        // written.
        this.width = Utils.formatDouble(width);
    }

    public void setHeight(double height) {
        this.height = Utils.formatDouble(height);
    }

    public void setLeft(double left) {
        this.left = Utils.formatDouble(left);
    }

    public void setTop(double top) {
        this.top = Utils.formatDouble(top);
    }

    public double getBegin() {
        return begin;
    }

    /**
     * Unlike ChapterItem's start and end points, begin and end are stored exactly as passed, with
     * no scaling.
     */
    private double begin;
    private double end;
    private int position;
    private int index;// 句子在原文的索引
    private int spinnerIndex;
    private int bgColor; // 播放背景色
    private int playedCount;// 句子录制的次数
    private boolean isShowPlayedCount;// 是否显示已录制数量
    private int pageIndex;
    /**
     * Can be null on a newly built item; after unparcelling it is always a new list filled by
     * readList.
     */
    private List<Integer> sameItemList;// list里面存放的是这个点读块上的所有句子


    public ClickReadBoxItem() {
    }


    public void setBegin(double begin) {
        this.begin = begin;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public double getEnd() {
        return end;
    }

    public void setEnd(double end) {
        this.end = end;
    }

    public Integer getGroup() {
        return group;
    }

    public void setGroup(Integer group) {
        this.group = group;
    }

    public String getGroupNo() {
        return groupNo;
    }


    public void setGroupNo(String groupNo) {
        this.groupNo = groupNo;
    }


    public double getHeight() {
        return height;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public double getLeft() {
        return left;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPlayedCount() {
        return playedCount;
    }

    public void setPlayedCount(int playedCount) {
        this.playedCount = playedCount;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public List<Integer> getSameItemList() {
        return sameItemList;
    }

    public void setSameItemList(List<Integer> sameItemList) {
        this.sameItemList = sameItemList;
    }

    public String getSentence() {
        return sentence;
    }

    public void setSentence(String sentence) {
        this.sentence = sentence;
    }

    public int getSpinnerIndex() {
        return spinnerIndex;
    }

    public void setSpinnerIndex(int spinnerIndex) {
        this.spinnerIndex = spinnerIndex;
    }

    public double getTop() {
        return top;
    }


    public String getTranslate() {
        return translate;
    }

    public void setTranslate(String translate) {
        this.translate = translate;
    }

    public double getWidth() {
        return width;
    }


    public boolean isRecite() {
        return isRecite;
    }

    public void setRecite(boolean recite) {
        isRecite = recite;
    }

    public boolean isShowPlayedCount() {
        return isShowPlayedCount;
    }

    public void setShowPlayedCount(boolean showPlayedCount) {
        isShowPlayedCount = showPlayedCount;
    }

    /**
     * Reports only sentence and begin, so two items that differ in other fields can print the same
     * text.
     */
    @Override
    public String toString() {
        return "ClickReadBoxItem{" +
                "sentence='" + sentence + '\'' +
                ", begin=" + begin +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.width);
        dest.writeDouble(this.height);
        dest.writeDouble(this.left);
        dest.writeDouble(this.top);
        // Booleans travel as one byte, 1 for true and 0 for false; the reader treats any non-zero
        // byte as true.
        dest.writeByte(this.isRecite ? (byte) 1 : (byte) 0);
        dest.writeString(this.translate);
        dest.writeString(this.sentence);
        dest.writeValue(this.group);
        dest.writeString(this.groupNo);
        dest.writeDouble(this.begin);
        dest.writeDouble(this.end);
        dest.writeInt(this.position);
        dest.writeInt(this.index);
        dest.writeInt(this.bgColor);
        dest.writeInt(this.playedCount);
        // spinnerIndex follows playedCount here even though it is declared before them; the
        // constructor reads it at the same point, and moving one without the other would shift
        // every later field.
        dest.writeInt(this.spinnerIndex);
        dest.writeByte(this.isShowPlayedCount ? (byte) 1 : (byte) 0);
        dest.writeInt(this.pageIndex);
        dest.writeList(this.sameItemList);
    }

    protected ClickReadBoxItem(Parcel in) {
        this.width = in.readDouble();
        this.height = in.readDouble();
        this.left = in.readDouble();
        this.top = in.readDouble();
        this.isRecite = in.readByte() != 0;
        this.translate = in.readString();
        this.sentence = in.readString();
        // readValue returns an Object, hence the cast; a null written at this slot comes back as
        // null.
        this.group = (Integer) in.readValue(Integer.class.getClassLoader());
        this.groupNo = in.readString();
        this.begin = in.readDouble();
        this.end = in.readDouble();
        this.position = in.readInt();
        this.index = in.readInt();
        this.bgColor = in.readInt();
        this.playedCount = in.readInt();
        this.spinnerIndex = in.readInt();
        this.isShowPlayedCount = in.readByte() != 0;
        this.pageIndex = in.readInt();
        this.sameItemList = new ArrayList<Integer>();
        in.readList(this.sameItemList, Integer.class.getClassLoader());
    }

    /**
     * CREATOR lets the framework rebuild items from a Parcel, and newArray gives arrays of the
     * requested size with every slot null.
     */
    public static final Creator<ClickReadBoxItem> CREATOR = new Creator<ClickReadBoxItem>() {
        @Override
        public ClickReadBoxItem createFromParcel(Parcel source) {
            return new ClickReadBoxItem(source);
        }

        @Override
        public ClickReadBoxItem[] newArray(int size) {
            return new ClickReadBoxItem[size];
        }
    };
}
