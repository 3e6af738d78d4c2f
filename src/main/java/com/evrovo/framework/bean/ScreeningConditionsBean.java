/*
 * Holds the chosen filter values (grade, difficulty, authority, scene and dialogue) as five
 * strings and passes them between Android components inside a Parcel. The Parcel constructor and
 * writeToParcel move the fields in the same declaration order, and plain getters and setters read
 * and change them.
 */
package com.evrovo.framework.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ScreeningConditionsBean implements Parcelable {
    private String grade;
    private String difficulty;
    private String authority;
    private String scene;
    private String dialogue;

    public ScreeningConditionsBean() {
    }

    /**
     * Reads the five strings in the order writeToParcel writes them. The two methods must change
     * together, or values shift into the wrong fields.
     */
    protected ScreeningConditionsBean(Parcel in) {
        this.grade = in.readString();
        this.difficulty = in.readString();
        this.authority = in.readString();
        this.scene = in.readString();
        this.dialogue = in.readString();
    }

    /**
     * Writes the fields in declaration order. Parcel.writeString accepts null, and a null comes
     * back as null when read.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.grade);
        dest.writeString(this.difficulty);
        dest.writeString(this.authority);
        dest.writeString(this.scene);
        dest.writeString(this.dialogue);
    }

    /**
     * Android uses this to rebuild instances from a Parcel. newArray only allocates an array of
     * nulls.
     */
    public static final Creator<ScreeningConditionsBean> CREATOR = new Creator<ScreeningConditionsBean>() {
        @Override
        public ScreeningConditionsBean createFromParcel(Parcel source) {
            return new ScreeningConditionsBean(source);
        }

        @Override
        public ScreeningConditionsBean[] newArray(int size) {
            return new ScreeningConditionsBean[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getAuthority() {
        return authority;
    }

    public String getDialogue() {
        return dialogue;
    }

    public String getDifficulty() {
        return difficulty;
    }

    public String getGrade() {
        return grade;
    }

    public String getScene() {
        return scene;
    }

    public void setAuthority(String authority) {
        this.authority = authority;
    }

    public void setDialogue(String dialogue) {
        this.dialogue = dialogue;
    }

    public void setDifficulty(String difficulty) {
        this.difficulty = difficulty;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }
}
