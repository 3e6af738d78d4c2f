/*
 * Holds one row of a word list: an int id and an itemViewType, an optional WordListBean, a title,
 * value and image, a gif flag, a play URL and a playing flag. All setters return this, so a row
 * can be built in one chained expression. Parcel writing and reading use the same field order.
 */
package com.evrovo.book.easywords.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.bean.WordListBean;

/**封装普通单词和标题
 */

public class WordListItem implements Parcelable {
  private int id;
  private int itemViewType;
  private WordListBean wordListBean;
  private String title;
  private String value;
  private String image;
  private boolean gif;
  private String playUrl;
  private boolean playing;

  @Override public int describeContents() {
    return 0;
  }

  /**
   * The booleans are written as single bytes, 1 for true and 0 for false, because Parcel is
   * written here without boolean calls.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.id);
    dest.writeInt(this.itemViewType);
    // The nested bean is written with its class, and the constructor reads it with WordListBean's
    // class loader so it can be rebuilt.
    dest.writeParcelable(this.wordListBean, flags);
    dest.writeString(this.title);
    dest.writeString(this.value);
    dest.writeString(this.image);
    dest.writeByte(this.gif ? (byte) 1 : (byte) 0);
    dest.writeString(this.playUrl);
    dest.writeByte(this.playing ? (byte) 1 : (byte) 0);
  }

  public WordListItem() {
  }

  protected WordListItem(Parcel in) {
    this.id = in.readInt();
    this.itemViewType = in.readInt();
    this.wordListBean = in.readParcelable(WordListBean.class.getClassLoader());
    this.title = in.readString();
    this.value = in.readString();
    this.image = in.readString();
    // Any nonzero byte reads as true, which matches the 1 or 0 written by writeToParcel.
    this.gif = in.readByte() != 0;
    this.playUrl = in.readString();
    this.playing = in.readByte() != 0;
  }

  public static final Parcelable.Creator<WordListItem> CREATOR =
      new Parcelable.Creator<WordListItem>() {
        @Override public WordListItem createFromParcel(Parcel source) {
          return new WordListItem(source);
        }

        @Override public WordListItem[] newArray(int size) {
          return new WordListItem[size];
        }
      };

  public int getId() {
    return id;
  }

  public String getImage() {
    return image;
  }

  public int getItemViewType() {
    return itemViewType;
  }

  public String getPlayUrl() {
    return playUrl;
  }

  public String getTitle() {
    return title;
  }

  public String getValue() {
    return value;
  }

  public WordListBean getWordListBean() {
    return wordListBean;
  }

  public boolean isGif() {
    return gif;
  }

  public boolean isPlaying() {
    return playing;
  }

  /**
   * Returns this so calls can be chained, for example new WordListItem().setId(3).setTitle(t).
   */
  public WordListItem setGif(boolean gif) {
    this.gif = gif;
    return this;
  }

  public WordListItem setId(int id) {
    this.id = id;
    return this;
  }

  public WordListItem setImage(String image) {
    this.image = image;
    return this;
  }

  public WordListItem setItemViewType(int itemViewType) {
    this.itemViewType = itemViewType;
    return this;
  }

  public WordListItem setPlayUrl(String playUrl) {
    this.playUrl = playUrl;
    return this;
  }

  /**
   * Only stores the flag; nothing in this class starts or stops playback.
   */
  public WordListItem setPlaying(boolean playing) {
    this.playing = playing;
    return this;
  }

  public WordListItem setTitle(String title) {
    this.title = title;
    return this;
  }

  public WordListItem setValue(String value) {
    this.value = value;
    return this;
  }

  public WordListItem setWordListBean(WordListBean wordListBean) {
    this.wordListBean = wordListBean;
    return this;
  }
}
