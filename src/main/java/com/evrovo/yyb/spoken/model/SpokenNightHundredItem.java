/*
 * Wraps a SpokenNightHundredBean with a view type and three playback flags, so the item and its
 * bean can travel together through an Android Parcel. Every setter except setPlayAnim returns this
 * for chaining. The Parcel form holds the view type, then the bean, then the flags in the order
 * system audio, user evaluation, animation. That order differs from the field order, and both
 * writeToParcel and the Parcel constructor follow it.
 */
package com.evrovo.yyb.spoken.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SpokenNightHundredItem implements Parcelable {

    private int itemViewType;
    private SpokenNightHundredBean spokenNightHundredBean;
    private boolean playAnim;
    private boolean playSysAudio;
    private boolean playUserEvaluation;

    public SpokenNightHundredItem() {
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public SpokenNightHundredBean getSpokenNightHundredBean() {
        return spokenNightHundredBean;
    }

    public boolean isPalyAnim() {
        return playAnim;
    }

    public boolean isPlaySysAudio() {
        return playSysAudio;
    }

    public boolean isPlayUserEvaluation() {
        return playUserEvaluation;
    }

    public SpokenNightHundredItem setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    public void setPlayAnim(boolean playAnim) {
        this.playAnim = playAnim;
    }

    public SpokenNightHundredItem setPlaySysAudio(boolean playSysAudio) {
        this.playSysAudio = playSysAudio;
        return this;
    }

    public SpokenNightHundredItem setPlayUserEvaluation(boolean playUserEvaluation) {
        this.playUserEvaluation = playUserEvaluation;
        return this;
    }

    public SpokenNightHundredItem setSpokenNightHundredBean(SpokenNightHundredBean spokenNightHundredBean) {
        this.spokenNightHundredBean = spokenNightHundredBean;
        return this;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.itemViewType);
        // A null bean is written as null and is read back as null.
        dest.writeParcelable(this.spokenNightHundredBean, flags);
        // Each boolean takes one byte, 1 for true and 0 for false; reading treats any nonzero byte
        // as true.
        dest.writeByte(this.playSysAudio ? (byte) 1 : (byte) 0);
        dest.writeByte(this.playUserEvaluation ? (byte) 1 : (byte) 0);
        dest.writeByte(this.playAnim ? (byte) 1 : (byte) 0);
    }

    protected SpokenNightHundredItem(Parcel in) {
        this.itemViewType = in.readInt();
        // Passing the bean's class loader lets readParcelable find SpokenNightHundredBean.CREATOR.
        this.spokenNightHundredBean = in.readParcelable(SpokenNightHundredBean.class.getClassLoader());
        this.playSysAudio = in.readByte() != 0;
        this.playUserEvaluation = in.readByte() != 0;
        // Read last because it is written last, even though the field is declared before the other
        // two flags.
        this.playAnim = in.readByte() != 0;
    }

    public static final Creator<SpokenNightHundredItem> CREATOR = new Creator<SpokenNightHundredItem>() {
        @Override
        public SpokenNightHundredItem createFromParcel(Parcel source) {
            return new SpokenNightHundredItem(source);
        }

        @Override
        public SpokenNightHundredItem[] newArray(int size) {
            return new SpokenNightHundredItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
