/*
 * Holds one row of a comment-and-award list: a sequence number, a view-type code, a title, a
 * message and an attached homework list item. Each setter returns the same instance, so a row can
 * be built in one chained expression. The row moves between Android components as a Parcelable.
 * writeToParcel and the protected Parcel constructor must handle the five fields in the same
 * order, and the platform calls CREATOR to rebuild the object.
 */
package com.evrovo.yyb.clazz.student.homework.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 评论与奖励列表项
 */
public class CommentAndAwardItem implements Parcelable {

    private int id;             // 序号
    private int itemViewType;   // 列表项类型，取值见CommentAndAwardItemType
    private String title;       // 标题
    private String message;     // 信息
    private com.evrovo.homework.bean.HomeworkListItem homeworkListItem;

    public CommentAndAwardItem() {
    }


    public int getId() {
        return id;
    }

    public CommentAndAwardItem setId(int id) {
        this.id = id;
        return this;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    /**
     * The values listed in CommentAndAwardItemType are -1, -2, 2, 7 and 8. The setter does not
     * check the value, so any int is stored and parcelled as given.
     */
    public CommentAndAwardItem setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public CommentAndAwardItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public CommentAndAwardItem setMessage(String message) {
        this.message = message;
        return this;
    }

    public com.evrovo.homework.bean.HomeworkListItem getHomeworkListItem() {
        return homeworkListItem;
    }

    public CommentAndAwardItem setHomeworkListItem(com.evrovo.homework.bean.HomeworkListItem homeworkListItem) {
        this.homeworkListItem = homeworkListItem;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.itemViewType);
        dest.writeString(this.title);
        dest.writeString(this.message);
        // The nested item is written together with its class name, so the reader below can pick
        // the right class. A null item round-trips as null.
        dest.writeParcelable(this.homeworkListItem, flags);
    }

    protected CommentAndAwardItem(Parcel in) {
        this.id = in.readInt();
        this.itemViewType = in.readInt();
        this.title = in.readString();
        this.message = in.readString();
        // The class loader passed here must be able to load the nested item's class, or reading it
        // back fails.
        this.homeworkListItem = in.readParcelable(com.evrovo.homework.bean.HomeworkListItem.class.getClassLoader());
    }

    public static final Parcelable.Creator<CommentAndAwardItem> CREATOR = new Parcelable.Creator<CommentAndAwardItem>() {
        @Override
        public CommentAndAwardItem createFromParcel(Parcel source) {
            return new CommentAndAwardItem(source);
        }

        @Override
        public CommentAndAwardItem[] newArray(int size) {
            return new CommentAndAwardItem[size];
        }
    };
}
