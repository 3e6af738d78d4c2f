/*
 * Holds the payload of a bridge message: result and fillArr lists of the same type, a content
 * string, position, sort, height and a tfRate string. Because the lists hold JsBridgeDataBean
 * elements, one instance can form a tree, and parceling recurses through CREATOR at each level.
 * The fields are declared after the accessors, but parceling follows its own fixed order.
 */
package com.evrovo.book.questionbank.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * js回调参数 Params
 */
public class JsBridgeDataBean implements Parcelable {


    public JsBridgeDataBean() {
    }

    public List<JsBridgeDataBean> getResult() {
        return result;
    }

    public List<JsBridgeDataBean> getFillArr() {
        return fillArr;
    }

    public String getContent() {
        return content;
    }

    public int getPosition() {
        return position;
    }

    public int getSort() {
        return sort;
    }

    public int getHeight() {
        return height;
    }

    public void setResult(List<JsBridgeDataBean> result) {
        this.result = result;
    }

    public void setFillArr(List<JsBridgeDataBean> fillArr) {
        this.fillArr = fillArr;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setHeight(int height) {
        this.height = height;
    }
    private List<JsBridgeDataBean> result;//选择题选中结果
    private List<JsBridgeDataBean> fillArr;//填空题填写结果
    private String content;//富文本题
    private int position;//选项（选择、填空、拓词练习（第几个块发音）等）
    private int sort;//拓词位置
    private int height;//题目高度

    public String getTfRate() {
        return tfRate;
    }

    public void setTfRate(String tfRate) {
        this.tfRate = tfRate;
    }

    private String tfRate;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is result, fillArr, content, position, sort, height, then tfRate.
        // readFromParcel and the Parcel constructor both read this exact order, so all three must
        // change together. Each nested element is written by its own writeToParcel, and a null
        // list is written as a marker that reads back as null.
        dest.writeTypedList(this.result);
        dest.writeTypedList(this.fillArr);
        dest.writeString(this.content);
        dest.writeInt(this.position);
        dest.writeInt(this.sort);
        dest.writeInt(this.height);
        dest.writeString(this.tfRate);
    }

    /**
     * This overwrites every field of an existing instance from the parcel, the same way the
     * constructor does, without allocating a new object.
     */
    public void readFromParcel(Parcel source) {
        // CREATOR is a static field set when the class initialises, so it is ready before any
        // instance can call this.
        this.result = source.createTypedArrayList(CREATOR);
        this.fillArr = source.createTypedArrayList(CREATOR);
        this.content = source.readString();
        this.position = source.readInt();
        this.sort = source.readInt();
        this.height = source.readInt();
        this.tfRate = source.readString();
    }

    protected JsBridgeDataBean(Parcel in) {
        // Each level of nested lists costs one more recursive CREATOR call while reading.
        this.result = in.createTypedArrayList(CREATOR);
        this.fillArr = in.createTypedArrayList(CREATOR);
        this.content = in.readString();
        this.position = in.readInt();
        this.sort = in.readInt();
        this.height = in.readInt();
        this.tfRate = in.readString();
    }

    /**
     * Rebuilds the top-level bean and, through the constructor, every nested bean in result and
     * fillArr.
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






}
