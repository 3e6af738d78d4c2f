/*
 * Holds the scoring result for one phoneme: the symbol, a score, and the ph2alpha, phid and pherr
 * values. It is a JSON-mapped bean that can also travel in an Android Parcel. writeToParcel and
 * the Parcel constructor move the five fields in the same fixed order, and CREATOR rebuilds
 * instances from that stream.
 */
package com.evrovo.framework.speech.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class SpeechPhone implements Parcelable {
    /**
     * The JSON key is "char", which Java reserves as a keyword, so fastjson binds that key to
     * content instead.
     */
    @JSONField(name = "char")
    private String content;
    private String ph2alpha;
    private float score;
    private String phid;
    private int pherr;

    /**
     * Labels the text as a phoneme and shows only content and score; ph2alpha, phid and pherr are
     * left out.
     */
    @Override
    public String toString() {
        return "【音素】" + content + " [得分：" + score + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        dest.writeString(this.ph2alpha);
        dest.writeFloat(this.score);
        dest.writeString(this.phid);
        dest.writeInt(this.pherr);
    }

    public SpeechPhone() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them: string, string, float, string,
     * int. Reordering either side shifts every later value.
     */
    protected SpeechPhone(Parcel in) {
        this.content = in.readString();
        this.ph2alpha = in.readString();
        this.score = in.readFloat();
        this.phid = in.readString();
        this.pherr = in.readInt();
    }

    public static final Parcelable.Creator<SpeechPhone> CREATOR = new Parcelable.Creator<SpeechPhone>() {
        @Override
        public SpeechPhone createFromParcel(Parcel source) {
            return new SpeechPhone(source);
        }

        @Override
        public SpeechPhone[] newArray(int size) {
            return new SpeechPhone[size];
        }
    };

    public String getContent() {
        return content;
    }

    public String getPh2alpha() {
        return ph2alpha;
    }

    public int getPherr() {
        return pherr;
    }

    public String getPhid() {
        return phid;
    }

    public float getScore() {
        return score;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPh2alpha(String ph2alpha) {
        this.ph2alpha = ph2alpha;
    }

    public void setPherr(int pherr) {
        this.pherr = pherr;
    }

    public void setPhid(String phid) {
        this.phid = phid;
    }

    public void setScore(float score) {
        this.score = score;
    }
}
