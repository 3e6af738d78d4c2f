/*
 * Groups the audio resources of a dubbing item with the users' dubbing entries, and parcels both
 * lists as typed lists through the CREATORs of their element types.
 */
package com.evrovo.yyb.main.advanced.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 动漫配音封装实体类
 */
public class CartoonResourceBean implements Parcelable {
    /**
     * 音频列表
     */
    private List<CartoonAudioResBean> audioResList;

    public List<CartoonAudioResBean> getAudioResList() {
        return audioResList;
    }

    public List<CartoonUserAudioBean> getUserAudioList() {
        return userAudioList;
    }

    /**
     * 用户配音列表
     */
    private List<CartoonUserAudioBean> userAudioList;

    public CartoonResourceBean() {
    }

    /**
     * Reads the audio list first and the user list second, matching writeToParcel; each list is
     * rebuilt element by element through its element type's CREATOR.
     */
    protected CartoonResourceBean(Parcel in) {
        this.audioResList = in.createTypedArrayList(CartoonAudioResBean.CREATOR);
        this.userAudioList = in.createTypedArrayList(CartoonUserAudioBean.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList accepts a null list and createTypedArrayList then gives back null, so a
        // list that was never set is still unset after parceling.
        dest.writeTypedList(this.audioResList);
        dest.writeTypedList(this.userAudioList);
    }

    public static final Creator<CartoonResourceBean> CREATOR = new Creator<CartoonResourceBean>() {
        @Override
        public CartoonResourceBean createFromParcel(Parcel in) {
            return new CartoonResourceBean(in);
        }

        @Override
        public CartoonResourceBean[] newArray(int size) {
            return new CartoonResourceBean[size];
        }
    };

    public void setAudioResList(List<CartoonAudioResBean> audioResList) {
        this.audioResList = audioResList;
    }

    public void setUserAudioList(List<CartoonUserAudioBean> userAudioList) {
        this.userAudioList = userAudioList;
    }
}
