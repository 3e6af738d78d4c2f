/*
 * Stores one spoken exercise record as a Parcelable: an id, two string identifiers, listen, speak
 * and score ints, a result string and the path of a speech file. Unlike the other beans, it has no
 * Parcel constructor. CREATOR instead creates an empty instance and assigns each field in the
 * order writeToParcel wrote them. A field added to the class must be handled in both writeToParcel
 * and createFromParcel at the same position.
 */
package com.evrovo.framework.database.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SpokenInfo implements Parcelable {

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match createFromParcel exactly: id, did, unitId, listen, speak, score,
        // result, speakFilePath.
        dest.writeInt(id);
        dest.writeString(did);
        dest.writeString(unitId);
        dest.writeInt(listen);
        dest.writeInt(speak);
        dest.writeInt(score);
        dest.writeString(result);
        dest.writeString(speakFilePath);
    }

    /**
     * Starts at -1, and the six-argument constructor leaves it there until setId is called.
     */
    private int id = -1;
    private String did;
    private String unitId;
    private int listen;
    private int speak;
    private int score;
    private String result;

    /**
     * Starts non-null, so getSpeakFilePath returns a string even if no setter has run. After
     * unparceling, it holds whatever readString returns.
     */
    private String speakFilePath = "";

    /**
     * Sets every field except id and speakFilePath, which keep their initial values.
     */
    public SpokenInfo(String did, String unitId, int listen, int speak, int score, String result) {
        this.did = did;
        this.unitId = unitId;
        this.listen = listen;
        this.speak = speak;
        this.score = score;
        this.result = result;
    }

    public SpokenInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDid() {
        return did;
    }

    public int getId() {
        return id;
    }

    public int getListen() {
        return listen;
    }

    public String getResult() {
        return result;
    }

    public int getScore() {
        return score;
    }

    public int getSpeak() {
        return speak;
    }

    public String getSpeakFilePath() {
        return speakFilePath;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setListen(int listen) {
        this.listen = listen;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSpeak(int speak) {
        this.speak = speak;
    }

    public void setSpeakFilePath(String speakFilePath) {
        this.speakFilePath = speakFilePath;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public static final Parcelable.Creator<SpokenInfo> CREATOR = new Parcelable.Creator<SpokenInfo>() {
        @Override
        public SpokenInfo[] newArray(int size) {
            return new SpokenInfo[size];
        }


        @Override
        public SpokenInfo createFromParcel(Parcel in) {
             // The nested creator can assign the private fields directly, so it starts from the
             // no-argument constructor and overwrites each field. The initial -1 and speakFilePath
             // values are replaced by the parceled ones.
             SpokenInfo spokenInfo = new SpokenInfo();

            spokenInfo.id = in.readInt();
            spokenInfo.did = in.readString();
            spokenInfo.unitId = in.readString();
            spokenInfo.listen = in.readInt();
            spokenInfo.speak = in.readInt();
            spokenInfo.score = in.readInt();
            spokenInfo.result = in.readString();
            spokenInfo.speakFilePath = in.readString();
            return spokenInfo;
        }
    };
}
