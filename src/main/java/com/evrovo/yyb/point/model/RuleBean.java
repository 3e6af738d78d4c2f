/*
 * Holds a rule's content text and name, parsed by fastjson in the rule query. As a Parcelable, it
 * can be passed between Android components.
 */
package com.evrovo.yyb.point.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RuleBean implements Parcelable {
    private String content;

    private String ruleName;

    /**
     * Writes content before ruleName. The Parcel constructor reads them back in that same order,
     * so the two must be changed together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        dest.writeString(this.ruleName);
    }

    public RuleBean() {
    }

    protected RuleBean(Parcel in) {
        this.content = in.readString();
        this.ruleName = in.readString();
    }

    /**
     * CREATOR is the static field Android reads to rebuild a RuleBean from a Parcel. It delegates
     * to the protected constructor.
     */
    public static final Parcelable.Creator<RuleBean> CREATOR = new Parcelable.Creator<RuleBean>() {
        @Override
        public RuleBean createFromParcel(Parcel source) {
            return new RuleBean(source);
        }

        @Override
        public RuleBean[] newArray(int size) {
            return new RuleBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getContent() {
        return content;
    }

    public String getRuleName() {
        return ruleName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }
}
