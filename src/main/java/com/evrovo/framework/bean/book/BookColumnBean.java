/*
 * Holds one column entry: a name, a type, a new-flag string, an image and a list of
 * BookModelPermissionItem. It implements Parcelable so it can pass between Android components, and
 * the Parcel constructor reads the fields back in the same order that writeToParcel writes them.
 */
package com.evrovo.framework.bean.book;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BookColumnBean implements Parcelable {
    private String name;
    private String type;
    private String newFlag;
    private String image;
    private List<BookModelPermissionItem> bookModuleInfoList;

    public BookColumnBean() {
    }

    /**
     * Reads the four strings and then the list in exactly the order writeToParcel writes them.
     * Changing one side without the other shifts every later value.
     */
    protected BookColumnBean(Parcel in) {
        name = in.readString();
        type = in.readString();
        newFlag = in.readString();
        image = in.readString();
        // A list that writeTypedList wrote as null comes back null here, not as an empty list.
        bookModuleInfoList = in.createTypedArrayList(BookModelPermissionItem.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(newFlag);
        dest.writeString(image);
        dest.writeTypedList(bookModuleInfoList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<BookModelPermissionItem> getBookModuleInfoList() {
        return bookModuleInfoList;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getNewFlag() {
        return newFlag;
    }

    public String getType() {
        return type;
    }

    public void setBookModuleInfoList(List<BookModelPermissionItem> bookModuleInfoList) {
        this.bookModuleInfoList = bookModuleInfoList;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewFlag(String newFlag) {
        this.newFlag = newFlag;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Parcel.createTypedArrayList uses this to rebuild instances through the protected
     * constructor, as BookInfoItem does when it reads its bookColumnList.
     */
    public static final Creator<BookColumnBean> CREATOR = new Creator<BookColumnBean>() {
        @Override
        public BookColumnBean createFromParcel(Parcel in) {
            return new BookColumnBean(in);
        }

        @Override
        public BookColumnBean[] newArray(int size) {
            return new BookColumnBean[size];
        }
    };
}
