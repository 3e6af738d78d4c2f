/*
 * Parcelable wrapper around a single string id, nested inside BookModelPermissionItem. Its Parcel
 * form is that one string, which may be null.
 */
package com.evrovo.framework.bean.book;

import android.os.Parcel;
import android.os.Parcelable;

public class BookModuleExpandInfo implements Parcelable {

  private String mId;

  public BookModuleExpandInfo() {
  }

  public String getId() {
    return mId;
  }

  public void setId(String id) {
    mId = id;
  }

  /**
   * Refills an existing instance. It must read exactly one string to mirror writeToParcel.
   */
  public void readFromParcel(Parcel source) {
    this.mId = source.readString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.mId);
  }

  protected BookModuleExpandInfo(Parcel in) {
    this.mId = in.readString();
  }

  public static final Parcelable.Creator<BookModuleExpandInfo> CREATOR = new Parcelable.Creator<BookModuleExpandInfo>() {
    @Override
    public BookModuleExpandInfo createFromParcel(Parcel source) {
      return new BookModuleExpandInfo(source);
    }

    @Override
    public BookModuleExpandInfo[] newArray(int size) {
      return new BookModuleExpandInfo[size];
    }
  };
}
