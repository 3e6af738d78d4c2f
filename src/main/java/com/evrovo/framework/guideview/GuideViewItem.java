/*
 * Holds the settings for one step of a guide overlay: the shape, the tip direction, an offset, an
 * id, a position, the target view, a custom tip view and a background colour. Each setter returns
 * the item, so the settings can be chained. Only position, id, direction, shape, offset and
 * bgColor go through a Parcel, always in that order. The target view and the tip view are not
 * written, so an item read back from a Parcel has both as null.
 */
package com.evrovo.framework.guideview;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public class GuideViewItem implements Parcelable {
    // 指引种类,切割种类
    private GuideView.MyShape shape;
    //提示框方向
    private GuideView.Direction direction;
    //移动位置
    private Point offset;
    /**
     * The manager passes this to the builder as the guide view id only when it is not empty.
     */
    private String id;
    private int position;
    //指定目标控件
    private View targetView;
    //指定提示语View
    private View customGuideView;
    /**
     * The manager reads 0 as "not set" and skips it, so a colour of 0 can never reach the builder.
     */
    private int bgColor;

    // Views are not parcelable, so only the fields written in writeToParcel are read back
    protected GuideViewItem(Parcel in) {
        // The read order must match writeToParcel exactly, because a Parcel has no field names and
        // each read takes the next value in turn.
        position = in.readInt();
        id = in.readString();
        int tmpDirection = in.readInt();
        // -1 stands for null. Any other value indexes values(), so the Direction and MyShape
        // constants must keep the same order between writing and reading.
        this.direction = tmpDirection == -1 ? null : GuideView.Direction.values()[tmpDirection];
        int tmpShape = in.readInt();
        this.shape = tmpShape == -1 ? null : GuideView.MyShape.values()[tmpShape];
        offset = in.readParcelable(Point.class.getClassLoader());
        bgColor = in.readInt();
    }

    /**
     * All fields start unset here: references are null, and position and bgColor are 0.
     */
    public GuideViewItem() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(position);
        dest.writeString(id);
        // The enum is stored as its ordinal, with -1 for null, to match the decoding in the Parcel
        // constructor.
        dest.writeInt(this.direction == null ? -1 : this.direction.ordinal());
        dest.writeInt(this.shape == null ? -1 : this.shape.ordinal());
        // A null offset is written as a null marker, and readParcelable returns null for it.
        dest.writeParcelable(offset, flags);
        dest.writeInt(bgColor);
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, so no content flags are set.
        return 0;
    }

    /**
     * The Parcelable mechanism looks up this static field by name to rebuild items and arrays of
     * items.
     */
    public static final Creator<GuideViewItem> CREATOR = new Creator<GuideViewItem>() {
        @Override
        public GuideViewItem createFromParcel(Parcel in) {
            return new GuideViewItem(in);
        }

        @Override
        public GuideViewItem[] newArray(int size) {
            return new GuideViewItem[size];
        }
    };

    public GuideView.MyShape getShape() {
        return shape;
    }

    public GuideViewItem setShape(GuideView.MyShape shape) {
        this.shape = shape;
        return this;
    }

    public GuideView.Direction getDirection() {
        return direction;
    }

    public GuideViewItem setDirection(GuideView.Direction direction) {
        this.direction = direction;
        return this;
    }

    public Point getOffset() {
        return offset;
    }

    /**
     * The Point is stored by reference, and the manager later changes its y value in place.
     */
    public GuideViewItem setOffset(Point offset) {
        this.offset = offset;
        return this;
    }

    public String getId() {
        return id;
    }

    public GuideViewItem setId(String id) {
        this.id = id;
        return this;
    }


    public int getPosition() {
        return position;
    }

    public GuideViewItem setPosition(int position) {
        this.position = position;
        return this;
    }

    public View getTargetView() {
        return targetView;
    }

    public GuideViewItem setTargetView(View targetView) {
        this.targetView = targetView;
        return this;
    }

    public View getCustomGuideView() {
        return customGuideView;
    }

    public GuideViewItem setCustomGuideView(View customGuideView) {
        this.customGuideView = customGuideView;
        return this;
    }

    public int getBgColor() {
        return this.bgColor;
    }

    public GuideViewItem setBgColor(int bgColor) {
        this.bgColor = bgColor;
        return this;
    }
}
