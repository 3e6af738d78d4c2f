/*
 * Describes one connecting line: its start and end Points, the start and end positions it joins,
 * and its color. It is Parcelable so it can pass between components, and Comparable so lists of
 * lines sort by start position.
 */
package com.evrovo.book.questionbank.bean;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述:线数据类
 */

public class MathLineItem implements Parcelable, Comparable<MathLineItem> {
    private Point startPoint;//起始点
    private Point endPoint;//终点
    private int startPosition;//起点位置
    private int endPosition;//终点位置
    private int lineColor;//线条颜色


    @Override
    public int compareTo(MathLineItem o) {
        // The subtraction gives a negative, zero or positive result. For example, start 2 compared
        // with start 5 yields -3, so the line at 2 sorts first. Equal start positions compare as
        // 0, and a stable sort such as Collections.sort keeps those lines in their existing
        // relative order.
        return this.getStartPosition() - o.getStartPosition();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores each Point's class name, so a null Point comes back as null. The
        // order startPoint, endPoint, startPosition, endPosition, lineColor must match the Parcel
        // constructor.
        dest.writeParcelable(this.startPoint, flags);
        dest.writeParcelable(this.endPoint, flags);
        dest.writeInt(this.startPosition);
        dest.writeInt(this.endPosition);
        dest.writeInt(this.lineColor);
    }

    public MathLineItem() {
    }

    protected MathLineItem(Parcel in) {
        // Each Point is read with Point's class loader, mirroring how writeParcelable wrote it.
        this.startPoint = in.readParcelable(Point.class.getClassLoader());
        this.endPoint = in.readParcelable(Point.class.getClassLoader());
        this.startPosition = in.readInt();
        this.endPosition = in.readInt();
        this.lineColor = in.readInt();
    }

    public static final Parcelable.Creator<MathLineItem> CREATOR = new Parcelable.Creator<MathLineItem>() {
        @Override
        public MathLineItem createFromParcel(Parcel source) {
            return new MathLineItem(source);
        }

        @Override
        public MathLineItem[] newArray(int size) {
            return new MathLineItem[size];
        }
    };

    public Point getEndPoint() {
        return endPoint;
    }

    public int getEndPosition() {
        return endPosition;
    }

    public int getLineColor() {
        return lineColor;
    }

    public Point getStartPoint() {
        return startPoint;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public MathLineItem setEndPoint(Point endPoint) {
        this.endPoint = endPoint;
        return this;
    }

    public MathLineItem setEndPosition(int endPosition) {
        this.endPosition = endPosition;
        return this;
    }

    /**
     * Unlike the other setters, this one returns void, so it cannot sit inside a setter chain.
     */
    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public MathLineItem setStartPoint(Point startPoint) {
        this.startPoint = startPoint;
        return this;
    }

    public MathLineItem setStartPosition(int startPosition) {
        this.startPosition = startPosition;
        return this;
    }
}
